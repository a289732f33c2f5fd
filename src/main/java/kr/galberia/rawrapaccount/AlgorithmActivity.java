/*
 * Presents two swipeable carousels and a set of outbound links. The upper ViewPager2 pages through
 * six layouts, each built by AlgorithmPageFragment, and the lower one through five image and title
 * pairs shown by IconFragment. Each carousel has a row of dot buttons: tapping a dot scrolls
 * smoothly to its page, and a page-change callback moves the highlight to the dot at the new
 * position. Dot counts, adapter sizes and loop bounds must therefore all stay equal. The other
 * buttons open URLs from string resources, or for FAQ a message dialog with the ready string.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import app.databinding.AlgorithmBinding;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AlgorithmActivity extends BaseActivity {
    public AlgorithmActivity() {
        new LinkedHashMap<>();
    }

    private final void bindListeners(final AlgorithmBinding algorithmBinding) {
        algorithmBinding.backImageButton.setOnClickListener(view -> onBackClick(this, view));
        final View[] pointButtons = {algorithmBinding.point0Button, algorithmBinding.point1Button, algorithmBinding.point2Button, algorithmBinding.point3Button, algorithmBinding.point4Button, algorithmBinding.point5Button};
        // The bound 6 matches the six dots and the six layoutIds. Copying index into the final
        // local page gives each lambda its own page number, since a lambda cannot capture the
        // changing loop variable.
        for (int index = 0; index < 6; index++) {
            final int page = index;
            pointButtons[index].setOnClickListener(view -> onPointClick(algorithmBinding, page, view));
        }
        // Keeps the page indicator in step with the swiped page
        algorithmBinding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // The position is used directly as an index into pointButtons. LayoutPagerAdapter must
                // therefore never report more pages than there are dots.
                AlgorithmActivity.this.setSelectedView(pointButtons, pointButtons[position], R.drawable.circle_stoke_gray, R.drawable.circle_g4);
            }
        });
        final View[] managePointButtons = {algorithmBinding.managePoint0Button, algorithmBinding.managePoint1Button, algorithmBinding.managePoint2Button, algorithmBinding.managePoint3Button, algorithmBinding.managePoint4Button};
        int manageIndex = 0;
        // Five dots for five manage pages, bound the same way, so the dot at index 3 scrolls
        // manageViewPager to page 3.
        while (manageIndex < 5) {
            final int managePage = manageIndex;
            managePointButtons[manageIndex].setOnClickListener(view -> onManagePointClick(algorithmBinding, managePage, view));
            manageIndex++;
        }
        algorithmBinding.manageViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // As with the upper carousel, position indexes managePointButtons directly, so
                // ImagePagerAdapter's count of 5 must not exceed the five dots.
                AlgorithmActivity.this.setSelectedView(managePointButtons, managePointButtons[position], R.drawable.circle_stoke_gray, R.drawable.circle_g4);
            }
        });
        algorithmBinding.videoButtonView.setOnClickListener(view -> onVideoClick(this, view));
        algorithmBinding.instagramButtonLayout.setOnClickListener(view -> onInstagramClick(this, view));
        algorithmBinding.facebookButtonLayout.setOnClickListener(view -> onFacebookClick(this, view));
        algorithmBinding.blogButtonLayout.setOnClickListener(view -> onBlogClick(this, view));
        algorithmBinding.faqButtonLayout.setOnClickListener(view -> onFaqClick(this, view));
    }

    private static final void onBackClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        algorithmActivity.finish();
    }

    private static final void onPointClick(AlgorithmBinding algorithmBinding, int i, View view) {
        Intrinsics.checkNotNullParameter(algorithmBinding, "$binding");
        // Passing true animates the scroll. The onPageSelected callback that follows updates the
        // dot highlight, so this handler does not touch the dots itself.
        algorithmBinding.viewPager.setCurrentItem(i, true);
    }

    private static final void onManagePointClick(AlgorithmBinding algorithmBinding, int i, View view) {
        Intrinsics.checkNotNullParameter(algorithmBinding, "$binding");
        algorithmBinding.manageViewPager.setCurrentItem(i, true);
    }

    private static final void onVideoClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        // An ACTION_VIEW intent with a parsed URL leaves the choice of handling app to the system.
        // The Instagram, Facebook and blog handlers below follow the same pattern with their own
        // string resources.
        algorithmActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(algorithmActivity.getString(R.string.algorithm_url))));
    }

    private static final void onInstagramClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        algorithmActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(algorithmActivity.getString(R.string.algorithm_instagram_url))));
    }

    private static final void onFacebookClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        algorithmActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(algorithmActivity.getString(R.string.algorithm_facebook_url))));
    }

    private static final void onBlogClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        algorithmActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(algorithmActivity.getString(R.string.algorithm_blog_url))));
    }

    private static final void onFaqClick(AlgorithmActivity algorithmActivity, View view) {
        Intrinsics.checkNotNullParameter(algorithmActivity, "this$0");
        // Mask 4 in showDialog$default drops the dismiss callback, so this amounts to
        // showDialog(dialog, "ready", null). While the "ready" tag is still recorded in
        // BaseActivity, further taps show nothing new.
        BaseActivity.showDialog$default(algorithmActivity, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, algorithmActivity.getString(R.string.ready), false, false, null, null, null, false, 0, 508, null), "ready", null, 4, null);
    }

    /**
     * The page count comes from layoutIds. Adding a layout here also needs another dot in
     * pointButtons and a matching loop bound in bindListeners, or onPageSelected will index past
     * the dots.
     */
    private final class LayoutPagerAdapter extends FragmentStateAdapter {
        private final int[] layoutIds = {R.layout.fragment_algorithm_page, R.layout.fragment_algorithm_page_1, R.layout.fragment_algorithm_page_2, R.layout.fragment_algorithm_page_3, R.layout.fragment_algorithm_page_4, R.layout.fragment_algorithm_page_5};

        public LayoutPagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            return this.layoutIds.length;
        }

        @Override
        public Fragment createFragment(int position) {
            // Each position maps to one layout resource. FragmentStateAdapter may destroy and
            // recreate these fragments as pages scroll away and back, so the fragment is rebuilt
            // from this id alone.
            return AlgorithmPageFragment.companion.newInstance(this.layoutIds[position]);
        }
    }

    /**
     * Holds two parallel arrays: drawableIds[i] and titleIds[i] describe the same page, so both
     * must keep the same order and length.
     */
    private final class ImagePagerAdapter extends FragmentStateAdapter {
        private final int[] drawableIds = {R.drawable.manage_0, R.drawable.manage_1, R.drawable.manage_2, R.drawable.manage_3, R.drawable.manage_4};
        private final int[] titleIds = {R.string.algorithm_manage_0, R.string.algorithm_manage_1, R.string.algorithm_manage_2, R.string.algorithm_manage_3, R.string.algorithm_manage_4};

        public ImagePagerAdapter(FragmentActivity fa) {
            super(fa);
        }

        @Override
        public int getItemCount() {
            // The count is fixed rather than read from the arrays. It must stay equal to the
            // lengths of drawableIds and titleIds and to the five manage dots, or createFragment
            // or onPageSelected will index out of range.
            return 5;
        }

        @Override
        public Fragment createFragment(int position) {
            return IconFragment.Companion.newInstance(this.drawableIds[position], this.titleIds[position]);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AlgorithmBinding binding = AlgorithmBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setContentView(binding.getRoot());
        binding.viewPager.setAdapter(new LayoutPagerAdapter(this));
        binding.manageViewPager.setAdapter(new ImagePagerAdapter(this));
        bindListeners(binding);
    }
}
