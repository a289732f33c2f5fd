package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.OpeningBinding;

import java.util.LinkedHashMap;

/**
 * 온보딩(Opening) 화면 엑티비티
 *
 * 이 액티비티는 사용자에게 온보딩 페이지를 보여줍니다.
 *
 *
 * - 좌우 스와이프로 페이지 이동 가능
 * - 점(indicator)을 클릭하여 페이지 전환 가능
 * - 뒤로가기 버튼 클릭 시 로그인 화면으로 전환
 * - ViewPager2와 FragmentStateAdapter를 활용한 구조
 */
public final class OpeningActivity extends BaseActivity {
    /**
     * The page count comes from the adapter's arrays (3 pages). The indicator count comes from the
     * children of pageLayout. These two counts must stay in step.
     */
    private OpeningBinding binding;

    public OpeningActivity() {
        new LinkedHashMap<>();
    }

    /**
     * 액티비티 초기화
     * - 레이아웃 설정
     * - ViewPager2 어댑터 연결
     * - 페이지 인디케이터 구성
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated and set before the adapter and the indicators are wired, because
        // both read views from the binding.
        binding = OpeningBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        binding.viewPager.setAdapter(new OnboardingAdapter(this));
        setupPageIndicators();
    }

    /**
     * 인디케이터 점을 클릭하거나 ViewPager 스와이프 시 선택 상태 동기화
     */
    private void setupPageIndicators() {
        // onPageSelected indexes pageViews by page position. pageLayout therefore needs at least
        // as many children as the adapter has pages (3), or selecting a later page throws.
        int pageCount = binding.pageLayout.getChildCount();
        final View[] pageViews = new View[pageCount];

        for (int i = 0; i < pageCount; i++) pageViews[i] = binding.pageLayout.getChildAt(0);

        for (int i = 0; i < pageCount; i++) {
            View view = binding.pageLayout.getChildAt(i);
            final int pos = i;
            // Each dot captures its own index in pos and scrolls smoothly to that page.
            view.setOnClickListener(vw -> binding.viewPager.setCurrentItem(pos, true));
            pageViews[i] = view;
        }

        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Every indicator gets one of the two drawables, and the dot at the selected
                // position gets the other.
                setSelectedView(pageViews, pageViews[position], R.drawable.circle_g4, R.drawable.circle_p5);
            }
        });
    }

    /**
     * 뒤로가기 버튼 클릭 시 로그인 화면으로 이동
     */
    @Override
    public void onBackPressed() {
        // The login screen is launched first. super then runs the default back handling, which
        // finishes this screen.
        getResultLauncher().launch(new Intent(getApplicationContext(), LoginActivity.class));
        super.onBackPressed();
    }

    /**
     *  ViewPager2용 어댑터. 각 페이지를 LoginPromptFragment로 구성.
     */
    private final class OnboardingAdapter extends FragmentStateAdapter {
        /**
         * All four arrays are read with the same position, so each needs at least getItemCount()
         * entries. pageImages alone sets that count.
         */
        private final int[] pageImages = {R.drawable.onboard_0, R.drawable.onboard_1, R.drawable.onboard_2};
        private final int[] pageTitles = {R.string.opening_page_0_title, 0, 0};
        private final int[] pageMessages = {R.string.opening_page_0_msg, R.string.opening_page_1_msg, R.string.opening_page_2_msg};
        private final int[] pageButtons = {0, 0, R.string.opening_page_2_btn};

        public OnboardingAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            return pageImages.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // A new fragment is built per position, because FragmentStateAdapter may destroy and
            // recreate pages as they scroll away.
            return LoginPromptFragment.factory.newInstance(
                    position,
                    pageImages[position],
                    pageTitles[position],
                    pageMessages[position],
                    pageButtons[position]);
        }
    }
}
