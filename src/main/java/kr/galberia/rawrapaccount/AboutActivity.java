/*
 * Shows the app's version and offers two actions. The back button closes the activity, and the
 * homepage button sends the home_url string as a view request to whichever app the system picks.
 * Views come from ActivityAboutBinding, and the listeners are attached only after the content view
 * is set.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.databinding.ActivityAboutBinding;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AboutActivity extends BaseActivity {
    public AboutActivity() {
        new LinkedHashMap<>();
    }

    private final void bindListeners(ActivityAboutBinding aboutBinding) {
        aboutBinding.backImageButton.setOnClickListener(view -> onBackClick(this, view));
        aboutBinding.homepageButton.setOnClickListener(view -> onHomepageClick(this, view));
    }

    private static final void onBackClick(AboutActivity aboutActivity, View view) {
        Intrinsics.checkNotNullParameter(aboutActivity, "this$0");
        aboutActivity.finish();
    }

    private static final void onHomepageClick(AboutActivity aboutActivity, View view) {
        Intrinsics.checkNotNullParameter(aboutActivity, "this$0");
        aboutActivity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(aboutActivity.getString(R.string.home_url))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAboutBinding binding = ActivityAboutBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setContentView(binding.getRoot());
        // The label is the about_ver string, one space, then the version name that getAppVersion
        // gets through ChartHelper for this context.
        binding.verTextView.setText(getString(R.string.about_ver) + ' ' + getAppVersion(this));
        bindListeners(binding);
    }
}
