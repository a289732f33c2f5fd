/*
 * Shows one page whose layout resource comes from the "layout" argument, falling back to
 * fragment_algorithm_page when the fragment has no arguments at all. The companion's newInstance
 * writes that id into the arguments, and onCreate reads it into layoutRes. onCreateView then
 * inflates that layout and, if it contains linkLayout, makes that view open a web page when
 * tapped.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 번들로 받은 레이아웃을 표시하는 페이지 프래그먼트
 */
public final class AlgorithmPageFragment extends Fragment {
    public static final AlgorithmPageCompanion companion = new AlgorithmPageCompanion(null);
    /**
     * Default layout, kept only when getArguments() returns null.
     */
    private int layoutRes = R.layout.fragment_algorithm_page;
    public Map<Integer, View> viewCache = new LinkedHashMap();

    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // 번들에서 layout ID를 꺼내 표시할 레이아웃 결정
        if (args != null) {
            // A bundle without the "layout" key still replaces the default, because Bundle.getInt
            // returns 0 for a missing key.
            this.layoutRes = args.getInt("layout");
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself; attaching here would add it twice.
        View view = inflater.inflate(this.layoutRes, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        setupLinkClick(view);
        return view;
    }

    /**
     * 뷰 파괴 시 캐시 초기화
     */
    @Override // androidx.fragment.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * linkLayout 클릭 시 외부 웹 페이지를 열기
     * 레이아웃에 linkLayout이 없으면 무시
     */
    private final void setupLinkClick(View view) {
        LinearLayout linkLayout = view.findViewById(R.id.linkLayout);
        if (linkLayout != null) {
            linkLayout.setOnClickListener(v -> {
                // Sends a generic ACTION_VIEW intent, so whichever installed app handles web
                // addresses opens the page.
                startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse("http://www.ratestbed.kr/portal/pblntf/listProgrsInfo2.do?menuNo=200006")));
            });
        }
    }

    /**
     * layout 인자를 번들에 담아 생성하는 정적 팩토리 함수
     */
    public static final class AlgorithmPageCompanion {
        private AlgorithmPageCompanion() {
        }

        /**
         * The marker argument is ignored; the call only forwards to the private constructor.
         */
        public AlgorithmPageCompanion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AlgorithmPageFragment newInstance(int layout) {
            AlgorithmPageFragment fragment = new AlgorithmPageFragment();
            Bundle args = new Bundle();
            args.putInt("layout", layout);
            fragment.setArguments(args);
            return fragment;
        }
    }
}
