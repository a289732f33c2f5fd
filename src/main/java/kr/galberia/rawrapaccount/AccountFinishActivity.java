/*
 * Shows a closing summary built only from the launching Intent: the name, account and budget
 * strings, plus a readiness index looked up in ReadinessTable for its icon and name. Leaving by
 * the home button or by back both report result code 11. If the launching screen started this one
 * through its BaseActivity launcher, handleLauncherResult there sets 11 and finishes as well,
 * unless that screen has set finishOnResult.
 */
package kr.galberia.rawrapaccount;

import android.os.Bundle;
import android.view.View;

import app.databinding.ActivityAccountFinishBinding;

import java.util.LinkedHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AccountFinishActivity extends BaseActivity {
    static {
        new Companion(null);
    }

    public AccountFinishActivity() {
        new LinkedHashMap<>();
    }

    private final void bindListeners(ActivityAccountFinishBinding activityAccountFinishBinding) {
        activityAccountFinishBinding.homeButton.setOnClickListener(view -> onHomeClick(this, view));
    }

    private static final void onHomeClick(AccountFinishActivity accountFinishActivity, View view) {
        Intrinsics.checkNotNullParameter(accountFinishActivity, "this$0");
        // The result is set before finish so that it travels with the closing activity;
        // onBackPressed keeps the same order before calling super.
        accountFinishActivity.setResult(11);
        accountFinishActivity.finish();
    }

    @Override
    public void onBackPressed() {
        setResult(11);
        super.onBackPressed();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAccountFinishBinding binding = ActivityAccountFinishBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setContentView(binding.getRoot());
        ReadinessTable readinessTable = new ReadinessTable(this);
        // A missing readiness extra selects item 1. Any value that is passed must be a valid index
        // into getItems(), because the array access is not range-checked.
        ReadinessTable.ReadinessItem readinessItem = readinessTable.getItems()[getIntent().getIntExtra("readiness", 1)];
        binding.nameTextView.setText(getIntent().getStringExtra("name"));
        binding.accountTextView.setText(getIntent().getStringExtra("account"));
        binding.readinessImageView.setImageResource(readinessItem.getMenuIcon());
        binding.readinessTextView.setText(readinessItem.getName());
        binding.amountTextView.setText(getIntent().getStringExtra("budget"));
        bindListeners(binding);
    }
}
