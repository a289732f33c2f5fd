/*
 * Shows the holdings of the selected account in a list. When the inherited updateSelectedChain
 * reports a change, the fragment asks the DataFetcher for that account's portfolio, and the
 * callback fills the holding count and the list adapter using the binding created in onCreateView.
 * If that step throws, for example because the binding is null before onCreateView or after
 * onDestroyView, one retry is posted to the main thread 300 ms later. Tapping a row launches
 * StockActivity through the host activity's result launcher.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import app.databinding.FragmentListBinding;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 선택된 계정의 종목 목록을 보여주는 프래그먼트
 */
public final class StockListFragment extends BaseChainFragment {
    public static final StockListCompanion companion = new StockListCompanion(null);
    private FragmentListBinding binding;
    // 뷰 캐시
    public Map<Integer, View> viewCache4 = new LinkedHashMap();

    @Override
    public void clearViews() {
        this.viewCache4.clear();
    }

    @Override
    public boolean updateSelectedChain(AccountRepository.AccountItem selectedItem, boolean show) {
        // The work below runs only when the base class reports that the selection changed and an
        // item is given.
        boolean updated = super.updateSelectedChain(selectedItem, show);
        if (updated && selectedItem != null) {
            BaseActivity baseActivity = getBaseActivity();
            UserSession user = getUser();
            // The portfolio is fetched only when the user requires a subscription; the not-plan
            // dialog below does not depend on this.
            if (baseActivity != null && user != null && user.isSubscriptionRequired()) {
                try {
                    FragmentListBinding fragmentListBinding = this.binding;
                    if (fragmentListBinding == null) {
                        // This throws UninitializedPropertyAccessException, which is a
                        // RuntimeException, so a missing binding lands in the catch below and
                        // triggers the retry.
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        fragmentListBinding = null;
                    }
                    observePerformance(baseActivity, fragmentListBinding);
                } catch (Exception e) {
                    // The retry reuses the activity captured here rather than looking it up again.
                    new Handler(Looper.getMainLooper()).postDelayed(
                            () -> retryObserve(StockListFragment.this, baseActivity), 300L);
                }
            }
            // Shown for any selected item that is not a plan, whether or not the portfolio was
            // fetched.
            if (!selectedItem.isPlan() && baseActivity != null) {
                BaseActivity.showDialog$default(baseActivity,
                        MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion,
                                0, getString(R.string.not_plan), false, false,
                                null, null, null, false, 0, 508, null),
                        "not_plan", null, 4, null);
            }
        }
        return updated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // The position must be stored before isSelectedPosition is checked on the next line.
            setSelectedPosition(args.getInt("position"));
        }
        if (isSelectedPosition()) {
            refreshChain();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflates with the fragment's own layoutInflater; the inflater parameter is only
        // null-checked.
        FragmentListBinding inflate = FragmentListBinding.inflate(
                getLayoutInflater(), container, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater, container, false)");
        // Stored before returning, so that later updateSelectedChain calls and the retry can reach
        // the views.
        this.binding = inflate;
        bindListeners(inflate);
        return inflate.getRoot();
    }

    /**
     * 포트폴리오 조회 결과를 UI에 업데이트
     * 보유 종목 수 표시, 리스트 어댑터 설정 (하이라이트 비율은 1.5배, 최대 1.0)
     */
    private final void observePerformance(BaseActivity activity, FragmentListBinding binding) {
        AccountRepository.AccountItem selectedChain = getSelectedChain();
        if (selectedChain != null) {
            DataFetcher dataFetcher = getDataFetcher();
            if (dataFetcher != null) {
                // The callback's arguments arrive untyped and are cast here: the row list, a map,
                // two highlight maxima and the holding count.
                dataFetcher.fetchPortfolio(selectedChain.getId(), (list, map, highlight1, highlight2, posNum) -> {
                    ArrayList list1 = (ArrayList) list;
                    HashMap map2 = (HashMap) map;
                    float marginMax = ((Number) highlight1).floatValue();
                    float gravityMax = ((Number) highlight2).floatValue();
                    int posNumInt = ((Number) posNum).intValue();
                    Intrinsics.checkNotNullParameter(list1, "list");
                    Intrinsics.checkNotNullParameter(map2, "map");
                    // The text is list_num, a space, the count formatted by formatLong, and then
                    // num, with no space before num.
                    binding.numTextView.setText(
                            getString(R.string.list_num) + " " + activity.formatLong(posNumInt) + getString(R.string.num));
                    // The adapter gets each highlight maximum multiplied by 1.5 and capped at 1.0:
                    // 0.4 becomes 0.6, while 0.8 becomes 1.2 and is capped to 1.0.
                    binding.listView.setAdapter(new StockAdapter(
                            activity, list1,
                            Math.min(marginMax * 1.5f, 1.0f),
                            Math.min(gravityMax * 1.5f, 1.0f)));
                    return Unit.INSTANCE;
                });
            }
        }
    }

    /**
     * 포트폴리오 조회 실패 후 300ms 뒤 한 번 재시도
     */
    private static final void retryObserve(StockListFragment this$0, BaseActivity activity) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        try {
            FragmentListBinding fragmentListBinding = this$0.binding;
            if (fragmentListBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                fragmentListBinding = null;
            }
            // Takes the same path as the first attempt. If the binding is still null, the
            // exception is caught and printed, with no further retry.
            this$0.observePerformance(activity, fragmentListBinding);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 도움말 버튼 클릭 리스너 및 리스트 터치 리스너 등록
     * 도움말 버튼: 도움말 다이얼로그 표시
     * 리스트 터치: StockActivity로 이동 (id, position, performance 함께 전달)
     */
    private final void bindListeners(FragmentListBinding binding) {
        StockListFragment this$0 = this;
        // The activity is looked up once, when the listeners are bound, and both listeners reuse
        // it. If it is null, help taps show nothing and row taps launch nothing.
        BaseActivity activity = getBaseActivity();
        binding.helpButton.setOnClickListener(v -> {
            if (activity != null) {
                BaseActivity.showDialog$default(activity, new HelpListDialogFragment(), "helpList", null, 4, null);
            }
        });
        binding.listView.setOnItemClickListener((parent, view, position, id) -> {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intent intent = new Intent(this$0.getContext(), StockActivity.class);
            AccountRepository.AccountItem selectedChain = this$0.getSelectedChain();
            // id is null when no account is selected.
            intent.putExtra("id", selectedChain == null ? null : Integer.valueOf(selectedChain.getId()));
            // position is the index of the tapped row in the list.
            intent.putExtra("position", position);
            DataFetcher dataFetcher = this$0.getDataFetcher();
            if (dataFetcher != null) {
                // The fetcher's state is added as a bundle only when a fetcher exists.
                intent.putExtra("performance", dataFetcher.toBundle());
            }
            if (activity != null) {
                ActivityResultLauncher<Intent> resultLauncher = activity.getResultLauncher();
                if (resultLauncher != null) {
                    // With no activity or no launcher, the tap is silently ignored.
                    resultLauncher.launch(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache and the binding are emptied on every view teardown so no views of the
        // destroyed hierarchy are kept; a later load takes its delayed retry instead.
        clearViews();
        binding = null;
    }

    /**
     * position을 arguments 번들에 담아 생성하는 팩토리
     */
    public static final class StockListCompanion {
        private StockListCompanion() {
        }

        public StockListCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * The position stored here is read back in onCreate, before the selection check.
         */
        public final StockListFragment newInstance(int position) {
            StockListFragment fragment = new StockListFragment();
            Bundle args = new Bundle();
            args.putInt("position", position);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
