/*
 * Welcome screen with two buttons, where every way out sets result code 11 before the activity
 * closes. Start also launches DiagnosisActivity with the extra "Portfolio" set to 11 through the
 * result launcher; skip and back only set the result and close.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.Intrinsics;

import app.databinding.WelcomeBinding;

public final class WelcomeActivity extends BaseActivity {
    public WelcomeActivity(){
        new LinkedHashMap();
    }

    private final void bindClicks(WelcomeBinding binding){
        binding.nextButton.setOnClickListener((v)->onStartClicked(this, v));
        binding.homeButton.setOnClickListener((v)->onSkipClicked(this, v));
    }

    private static final void onStartClicked(WelcomeActivity activity, View v){
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intent i = new Intent(activity.getApplicationContext(), DiagnosisActivity.class);
        i.putExtra("Portfolio", 11);
        activity.getResultLauncher().launch(i);
        // The result is set before finish so the caller receives 11; because this activity
        // finishes right after the launch, leaving DiagnosisActivity does not return here.
        activity.setResult(11);
        activity.finish();
    }

    private static final void onSkipClicked(WelcomeActivity activity, View v){
        Intrinsics.checkNotNullParameter(activity, "this$0");
        activity.setResult(11);
        activity.finish();

    }

    @Override
    public void onBackPressed(){
        // The result must be set before super.onBackPressed finishes the activity, or it would not
        // reach the caller.
        this.setResult(11);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        WelcomeBinding binding = WelcomeBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.setContentView(binding.getRoot());
        this.bindClicks(binding);
    }
}
