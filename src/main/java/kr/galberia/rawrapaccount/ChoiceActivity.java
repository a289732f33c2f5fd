/*
 * Shows three readiness tiers, active, normal and safe, each with a name, a background icon and a
 * "min ~ max" range band, and lets the user open GuideActivity for one tier. A tap opens the guide
 * only if the session's readiness allows that tier; otherwise a message dialog names that tier's
 * item. The account count sent to the guide comes from the launching intent or, when the intent
 * has none, from the size of the list that AccountRepository returns. When the guide finishes with
 * result code 11, this screen sets the same code and closes.
 */
package kr.galberia.rawrapaccount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;

import androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import app.databinding.ChoiceBinding;

public final class ChoiceActivity extends BaseActivity {
    private final ActivityResultLauncher<Intent> resultLauncher;
    /**
     * -1 means the count is not known yet. It is replaced by the intent extra or by the size of
     * the account list.
     */
    private int count = -1;

    public ChoiceActivity() {
        // registerForActivityResult is called in the constructor, because AndroidX requires
        // registration before the activity reaches STARTED.
        ActivityResultLauncher<Intent> registerForActivityResult = registerForActivityResult(new StartActivityForResult(), new ActivityResultCallback() {
            @Override // androidx.activity.result.ActivityResultCallback
            public final void onActivityResult(Object obj) {
                ChoiceActivity.onLauncherResult(ChoiceActivity.this, (ActivityResult) obj);
            }
        });
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResul… finish()\n        }\n    }");
        this.resultLauncher = registerForActivityResult;
    }

    private static final void onLauncherResult(ChoiceActivity this$0, ActivityResult it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // BaseActivity handles every result first. Only result code 11 is then passed back to this
        // screen's caller, and this screen finishes, so the code travels up through each screen
        // that handles it this way.
        this$0.handleLauncherResult(it);
        if (it.getResultCode() == 11) {
            this$0.setResult(11);
            this$0.finish();
        }
    }

    private final void bindItemView(TextView textView, ReadinessTable.ReadinessItem readinessItem) {
        textView.setText(readinessItem.getName());
        textView.setBackgroundResource(readinessItem.getImageIcon());
        // The height is set through the BaseActivity helper with a fixed ratio.
        setTextViewHeightRatio(textView, 0.314f);
    }

    private final void bindLayouts(ChoiceBinding choiceBinding, ReadinessTable readinessTable, DisclosureRepository.RangeBand[] rangeBandArr) {
        TextView textView = choiceBinding.activeLayout.nameTextView;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.activeLayout.nameTextView");
        bindItemView(textView, readinessTable.getActiveItem());
        TextView textView2 = choiceBinding.normalLayout.nameTextView;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.normalLayout.nameTextView");
        bindItemView(textView2, readinessTable.getNormalItem());
        TextView textView3 = choiceBinding.safeLayout.nameTextView;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.safeLayout.nameTextView");
        bindItemView(textView3, readinessTable.getSafeItem());
        // The bands are used by position: index 0 for active, 1 for normal and 2 for safe, so the
        // array needs at least three entries.
        choiceBinding.activeLayout.rangeTextView.setText(rangeBandArr[0].getMin() + " ~ " + rangeBandArr[0].getMax());
        choiceBinding.normalLayout.rangeTextView.setText(rangeBandArr[1].getMin() + " ~ " + rangeBandArr[1].getMax());
        choiceBinding.safeLayout.rangeTextView.setText(rangeBandArr[2].getMin() + " ~ " + rangeBandArr[2].getMax());
    }

    private final void setupClickListeners(ChoiceBinding choiceBinding, ReadinessTable readinessTable) {
        choiceBinding.backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceActivity.onBackClick(ChoiceActivity.this, view);
            }
        });
        // Readiness is read once, when the listeners are set up. Value 1 unlocks all three tiers,
        // 2 unlocks normal and safe, 3 unlocks safe only, and any other value unlocks none. The
        // two message parts are also resolved once and shared by every listener.
        final int readiness = getUserSessionOrNew().getReadiness();
        String string = getString(R.string.readiness_allow_1);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.readiness_allow_1)");
        String string2 = getString(R.string.readiness_allow_2);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.readiness_allow_2)");
        choiceBinding.activeLayout.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceActivity.onActiveClick(readiness, ChoiceActivity.this, string, readinessTable, string2, view);
            }
        });
        choiceBinding.normalLayout.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceActivity.onNormalClick(readiness, ChoiceActivity.this, string, readinessTable, string2, view);
            }
        });
        choiceBinding.safeLayout.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View view) {
                ChoiceActivity.onSafeClick(readiness, ChoiceActivity.this, string, readinessTable, string2, view);
            }
        });
    }

    private static final void onBackClick(ChoiceActivity this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.finish();
    }

    /**
     * This tier opens the guide only when readiness is 1. Otherwise a message naming the active
     * item is shown.
     */
    private static final void onActiveClick(int readiness, ChoiceActivity this$0, String msg1, ReadinessTable rdn, String msg2, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(msg1, "$msg1");
        Intrinsics.checkNotNullParameter(rdn, "$rdn");
        Intrinsics.checkNotNullParameter(msg2, "$msg2");
        if (readiness == 1) {
            this$0.openGuide(1);
            return;
        }
        // The message is msg1, a space, the item name in double quotes, a space, then msg2. The
        // tag passed to showDialog is the tier name.
        BaseActivity.showDialog$default(this$0, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, msg1 + " " + ('\"' + rdn.getActiveItem().getName() + '\"') + ' ' + msg2, false, false, null, null, null, false, 0, 508, null), "active", null, 4, null);
    }

    private static final void onNormalClick(int readiness, ChoiceActivity this$0, String msg1, ReadinessTable rdn, String msg2, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(msg1, "$msg1");
        Intrinsics.checkNotNullParameter(rdn, "$rdn");
        Intrinsics.checkNotNullParameter(msg2, "$msg2");
        // Readiness 1 or 2 opens the guide for tier 2. Any other value shows a message naming the
        // normal item.
        if (readiness != 1) {
            if (readiness != 2) {
                BaseActivity.showDialog$default(this$0, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, msg1 + " " + ('\"' + rdn.getNormalItem().getName() + '\"') + ' ' + msg2, false, false, null, null, null, false, 0, 508, null), "normal", null, 4, null);
                return;
            }
        }
        this$0.openGuide(2);
    }

    private static final void onSafeClick(int readiness, ChoiceActivity this$0, String msg1, ReadinessTable rdn, String msg2, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(msg1, "$msg1");
        Intrinsics.checkNotNullParameter(rdn, "$rdn");
        Intrinsics.checkNotNullParameter(msg2, "$msg2");
        // Readiness 1, 2 or 3 opens the guide for tier 3. Any other value shows a message naming
        // the safe item.
        if (readiness != 1 && readiness != 2 && readiness != 3) {
            BaseActivity.showDialog$default(this$0, MsgDialogFragment.Companion.newInstance$default(MsgDialogFragment.Companion, 0, msg1 + " " + ('\"' + rdn.getSafeItem().getName() + '\"') + ' ' + msg2, false, false, null, null, null, false, 0, 508, null), "safe", null, 4, null);
        } else {
            this$0.openGuide(3);
        }
    }

    /**
     * The readiness argument is the tier that was tapped, not the session value. count is sent as
     * it stands at the time of the tap, which is still -1 if no count came in the intent and the
     * account callback has not run yet.
     */
    private final void openGuide(int readiness) {
        Intent intent = new Intent(getApplicationContext(), GuideActivity.class);
        intent.putExtra("readiness", readiness);
        intent.putExtra("count", this.count);
        getResultLauncher().launch(intent);
    }

    @Override // kr.galberia.rawrapaccount.BaseActivity
    public ActivityResultLauncher<Intent> getResultLauncher() {
        return this.resultLauncher;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ChoiceBinding binding = ChoiceBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setContentView(binding.getRoot());
        UserSession sess = getUserSessionOrNew();
        final ReadinessTable rdn = new ReadinessTable(this);
        int intExtra = getIntent().getIntExtra("count", -1);
        // A negative or missing "count" extra means the count has to be found by loading the
        // accounts.
        if (intExtra < 0) {
            final class AccountsCallback extends Lambda implements Function1 {
                AccountsCallback() {
                    super(1);
                }

                @Override // kotlin.jvm.functions.Function1
                public Object invoke(Object o) {
                    invoke((ArrayList) o);
                    return Unit.INSTANCE;
                }

                public final void invoke(ArrayList<AccountRepository.AccountItem> it) {
                    Intrinsics.checkNotNullParameter(it, "it");
                    // Only the number of accounts is kept; the items themselves are not stored.
                    count = it.size();
                }
            }
            new AccountRepository(this, sess, rdn).loadAccounts(new AccountsCallback());
        } else {
            this.count = intExtra;
        }
        // Click listeners are attached before the range bands are requested, so they do not wait
        // on fetchExpectation.
        setupClickListeners(binding, rdn);
        final class ExpectationCallback extends Lambda implements Function3 {
            ExpectationCallback() {
                super(3);
            }

            @Override // kotlin.jvm.functions.Function3
            public Object invoke(Object o, Object o2, Object o3) {
                invoke((DisclosureRepository.RangeBand[]) o, (String) o2, (DisclosureRepository.ReferencePoint[]) o3);
                return Unit.INSTANCE;
            }

            public final void invoke(DisclosureRepository.RangeBand[] list, String date, DisclosureRepository.ReferencePoint[] ref) {
                Intrinsics.checkNotNullParameter(list, "list");
                Intrinsics.checkNotNullParameter(date, "date");
                Intrinsics.checkNotNullParameter(ref, "ref");
                // Only the range bands are used; the date and reference points in the callback are
                // ignored.
                bindLayouts(binding, rdn, list);
            }
        }
        new DisclosureRepository(this, sess).fetchExpectation(null, true, new ExpectationCallback());
    }
}
