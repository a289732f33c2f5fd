/*
 * Shows the donation-agency ranking: the first entry fills the top name and rate labels, and the
 * rest go into a list. onCreate wires the back button and, when a user session exists, loads all
 * rankings through DonationRepository with a callback. Views are looked up through findCachedView,
 * which memoizes findViewById results by id.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VoteRankActivity extends BaseActivity {
    /**
     * Maps a view id to the View found for it; only non-null lookups are stored.
     */
    public Map<Integer, View> viewCache;

    public VoteRankActivity() {
        this.viewCache = new LinkedHashMap();
    }

    private final void setupBackButton() {
        VoteRankActivity activity = VoteRankActivity.this;
        ((ImageButton)activity.findCachedView(R.id.backButton)).setOnClickListener((view) -> {
            onBackClicked(activity, view);
        });
    }

    private static final void onBackClicked(VoteRankActivity activity, View it) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_vote_rank);
        this.setupBackButton();
        UserSession session = getUserSession();
        // Without a session, no ranking is requested and only the back button does anything.
        if (session != null) {
            // 순위 목록 로딩 후 1위는 상단에, 나머지는 목록에 표시
            final class RankCallback extends Lambda implements Function1 {
                // 생성자 시작
                RankCallback() {
                    super(1);
                }

                public Object invoke(Object list) {
                    onRanksLoaded((List<DonationRepository.Agency>)list);
                    return Unit.INSTANCE;
                }

                public final void onRanksLoaded(List<DonationRepository.Agency> list) {
                    Intrinsics.checkNotNullParameter(list, "list");
                    // An empty list leaves the labels and the list unchanged.
                    if (!list.isEmpty()) {
                        // The rate is multiplied by 100 for display, so 0.125 is passed to
                        // formatDecimal as 12.5 and followed by the percent string. The list is
                        // then cast to ArrayList and its first element removed in place, so the
                        // adapter receives ranks from second place on; any other List type would
                        // throw ClassCastException.
                        DonationRepository.Agency agency = list.get(0);
                        ((TextView) findCachedView(R.id.topNameText)).setText(agency.getName());
                        ((TextView) findCachedView(R.id.topRateText)).setText(getString(R.string.vote_rank_rate) + " " + formatDecimal(agency.getRate() * 100.0) + getString(R.string.percent));
                        ((ArrayList)list).remove(0);
                        ((ListView) findCachedView(R.id.rankList)).setAdapter(new RankAdapter(VoteRankActivity.this, list));
                    }

                }
            }
            (new DonationRepository(this, session)).loadAllRanking(true, new RankCallback());
        }

    }

    public View findCachedView(int id) {
        View view = this.viewCache.get(id);
        if(view == null) {
            // On a cache miss the lookup falls back to findViewById. A null result is returned but
            // not cached, so later calls search again.
            view = this.findViewById(id);
            if( view == null) {

            } else {
                this.viewCache.put(id,view);
            }
        }
        return view;
    }
}
