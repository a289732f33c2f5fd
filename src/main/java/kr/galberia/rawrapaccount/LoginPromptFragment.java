/*
 * Onboarding page fragment that shows an image, an optional title, a message and an optional
 * button, all given as resource ids through the factory's arguments bundle. onCreate copies the
 * ids into fields, and onCreateView binds them, showing the title and button only when their ids
 * are non-zero. Tapping the button launches LoginActivity through the host's result launcher, if
 * the host has one, and then finishes the host activity.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;

import app.databinding.OpeningPageBinding;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class LoginPromptFragment extends BaseFragment {

    public static final LoginPromptFactory factory = new LoginPromptFactory(null);

    public static final class LoginPromptFactory {
        private LoginPromptFactory() {
        }

        public LoginPromptFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Every argument except position is a resource id. Pass 0 for title or btn to leave that
         * view's visibility as the layout sets it.
         */
        public final LoginPromptFragment newInstance(int position, int img, int title,
                                                     int msg, int btn) {
            LoginPromptFragment fragment = new LoginPromptFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putInt("img", img);
            bundle.putInt("title", title);
            bundle.putInt("msg", msg);
            bundle.putInt("btn", btn);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    /**
     * Each id stays 0 when the fragment has no arguments.
     */
    private int imageRes;
    private int titleRes;
    private int messageRes;
    private int buttonRes;
    public Map<Integer, View> viewCache = new LinkedHashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.getInt("position");
            imageRes = arguments.getInt("img");
            titleRes = arguments.getInt("title");
            messageRes = arguments.getInt("msg");
            buttonRes = arguments.getInt("btn");
        }
    }

    private void bindButton(OpeningPageBinding binding) {
        // The host is captured when the view is built, not looked up again at click time.
        BaseActivity base = getBaseActivity();
        binding.nextButton.setOnClickListener(view -> {
            if (base != null) {
                ActivityResultLauncher<Intent> launcher = base.getResultLauncher();
                if (launcher != null) {
                    launcher.launch(new Intent(base, LoginActivity.class));
                }
            }
            // The host finishes even when it has no launcher, in which case no login screen is
            // started.
            if (base != null) {
                base.finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        OpeningPageBinding b = OpeningPageBinding.inflate(getLayoutInflater(), container, false);

        // The image and message ids are applied without a zero check, unlike title and button, so
        // both must be valid resources.
        b.iconImageView.setImageResource(imageRes);

        if (titleRes != 0) {
            b.titleTextView.setText(titleRes);
            b.titleTextView.setVisibility(View.VISIBLE);
        }

        b.msgTextView.setText(messageRes);

        if (buttonRes != 0) {
            b.nextButton.setText(buttonRes);
            b.nextButton.setVisibility(View.VISIBLE);
        }

        bindButton(b);
        return b.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    @Override
    public void clearViews() {
        viewCache.clear();
    }
}
