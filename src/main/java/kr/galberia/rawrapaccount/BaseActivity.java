/*
 * Gives the app's screens a shared base. Its constructor registers one result launcher whose
 * result codes can close this activity in turn. In onCreate it reads the Portfolio extra, opens a
 * UserSession and fixes the two number formats. Dialogs go through showDialog, which records each
 * one by tag in a lazily created map so that a tag still recorded is not shown again;
 * DismissAction clears the tag. Many other members either pick a color, icon or background by the
 * sign of a value and format it, or pass work to ChartHelper.ChartHelperDefaults with this
 * activity as the helper.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

import org.json.JSONArray;
import org.json.JSONException;

public class BaseActivity extends FragmentActivity implements ChartHelper {
    /**
     * Set by the first successful playAnimation and stopped in onDestroy. While it is non-null,
     * later playAnimation calls do nothing, even for another view or resource.
     */
    private AnimationDrawable animation;
    /**
     * Created with the locale's defaults and switched to exactly two fraction digits in onCreate,
     * so formatDecimal prints 2.5 as "2.50" once onCreate has run.
     */
    private final NumberFormat decimalFormat = DecimalFormat.getNumberInstance();
    /**
     * Read only by handleLauncherResult, where it blocks the code 11 path alone.
     */
    private boolean finishOnResult;
    /**
     * Maps each tag to its dialog. It stays null until the first dialog is shown successfully,
     * which is why every reader checks for null.
     */
    private HashMap<String, DialogFragment> fragments;
    /**
     * Limited to zero fraction digits in onCreate; formatLong uses it for grouping, so 1234567
     * prints as "1,234,567" in an English locale.
     */
    private final NumberFormat integerFormat = NumberFormat.getNumberInstance();
    private UserSession userSession;
    /**
     * Read from the Portfolio extra in onCreate; it is 0 when the extra is absent.
     */
    private int portfolioIndex;
    private final ActivityResultLauncher<Intent> resultLauncher;

    static {
        new Companion(null);
    }

    private static final void onResult(BaseActivity baseActivity, ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(baseActivity, "this$0");
        Intrinsics.checkNotNullExpressionValue(activityResult, "it");
        baseActivity.handleLauncherResult(activityResult);
    }

    // Default-argument bridge of showDialog: bit 4 of the mask leaves the dismiss callback out
    public static void showDialog$default(BaseActivity baseActivity, BaseDialogFragment popupDialog, String tag, Function0 onDismiss, int mask, Object handler) {
        if (handler != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showDialog");
        } else if ((mask & 4) != 0) {
            baseActivity.showDialog(popupDialog, tag, null);
        } else {
            baseActivity.showDialog(popupDialog, tag, onDismiss);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Before onCreate, or whenever the field is null, a new UserSession is built for this call and
     * not stored, so repeated calls then return different objects.
     */
    public final UserSession getUserSessionOrNew() {
        UserSession userSession = this.userSession;
        return userSession == null ? new UserSession(this) : userSession;
    }

    public BaseActivity() {
        new LinkedHashMap<>();
        // Registration happens during construction because AndroidX requires result callbacks to
        // be registered before the activity is started. Every result then flows through onResult
        // to handleLauncherResult.
        ActivityResultLauncher<Intent> launcher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), activityResult -> onResult(this, activityResult));
        Intrinsics.checkNotNullExpressionValue(launcher, "registerForActivityResul\u2026 launcherResult(it)\n    }");
        this.resultLauncher = launcher;
    }

    /**
     * The drawable is cast to AnimationDrawable, so animationRes must name an animation list. On
     * OutOfMemoryError the field stays null, so a later call tries the animation again.
     */
    public final void playAnimation(ImageView imageView, int animationRes, int fallbackRes) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        try {
            if (this.animation == null) {
                AnimationDrawable animationDrawable = (AnimationDrawable) getDrawableCompat(animationRes);
                animationDrawable.start();
                imageView.setImageDrawable(animationDrawable);
                this.animation = animationDrawable;
            }
        } catch (OutOfMemoryError unused) {
            // Falls back to a still image when the frames do not fit in memory
            imageView.setImageResource(fallbackRes);
        }
    }

    /**
     * This method and the next four setSelected methods only forward to
     * ChartHelper.ChartHelperDefaults, passing this activity as the helper.
     */
    public void setSelectedView(View[] views, View selectedView, int normalRes, int selectedRes) {
        ChartHelper.ChartHelperDefaults.setBackgroundForSelection(this, views, selectedView, normalRes, selectedRes);
    }

    public void setSelectedButton(Button[] buttons, View selectedView, int normalRes, int selectedRes, int normalColor, int selectedColor) {
        ChartHelper.ChartHelperDefaults.setButtonStyles(this, buttons, selectedView, normalRes, selectedRes, normalColor, selectedColor);
    }

    public void setSelectedImageButton(ImageButton[] imageButtons, View selectedView, int[] normalRes, int[] selectedRes) {
        ChartHelper.ChartHelperDefaults.setImageButtonResources(this, imageButtons, selectedView, normalRes, selectedRes);
    }

    public void setSelectedImageView(ImageView[] imageViews, View selectedView, Integer normalRes, Integer selectedRes) {
        ChartHelper.ChartHelperDefaults.setImageViewColors(this, imageViews, selectedView, normalRes, selectedRes);
    }

    public void setSelectedTextView(TextView[] textViews, View selectedView, int normalColor, int selectedColor, Float normalSize, Float selectedSize) {
        ChartHelper.ChartHelperDefaults.setTextViewStyles(this, textViews, selectedView, normalColor, selectedColor, normalSize, selectedSize);
    }

    /**
     * Calls dismiss on the dialog under this tag, if any, then forgets the tag. An unknown tag or a
     * missing map does nothing.
     */
    public final void removeFragment(String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        HashMap<String, DialogFragment> fragments = this.fragments;
        DialogFragment dialogFragment = fragments == null ? null : fragments.get(tag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
        HashMap<String, DialogFragment> fragments2 = this.fragments;
        if (fragments2 != null) {
            fragments2.remove(tag);
        }
    }

    /**
     * Only strictly positive or strictly negative values pick those images. Zero, negative zero
     * and NaN fail both tests and fall through to zeroRes.
     */
    public final void setImageByValue(ImageView imageView, double value, int zeroRes, int positiveRes, int negativeRes) {
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (value > 0.0d) {
            imageView.setImageResource(positiveRes);
        } else if (value < 0.0d) {
            imageView.setImageResource(negativeRes);
        } else {
            imageView.setImageResource(zeroRes);
        }
    }

    public final String formatDecimal(double value) {
        String format = this.decimalFormat.format(value);
        Intrinsics.checkNotNullExpressionValue(format, "decimalFormat.format(value)");
        return format;
    }

    /**
     * The sign is shown by color and icon only, because the text is formatted from the absolute
     * value. For example, -3.456 gets the negative color and icon with the text "3.46" once
     * onCreate has set two fraction digits.
     */
    public final void setValueColorIcon(TextView textView, ImageView imageView, double value, int zeroColor, int positiveColor, int negativeColor, int zeroIcon, int positiveIcon, int negativeIcon) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        if (value > 0.0d) {
            textView.setTextColor(positiveColor);
            imageView.setImageResource(positiveIcon);
        } else if (value < 0.0d) {
            textView.setTextColor(negativeColor);
            imageView.setImageResource(negativeIcon);
        } else {
            textView.setTextColor(zeroColor);
            imageView.setImageResource(zeroIcon);
        }
        textView.setText(formatDecimal(Math.abs(value)));
    }

    public final void setValueBackground(TextView textView, double value, int zeroRes, int positiveRes, int negativeRes) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        if (value > 0.0d) {
            textView.setBackgroundResource(positiveRes);
        } else if (value < 0.0d) {
            textView.setBackgroundResource(negativeRes);
        } else {
            textView.setBackgroundResource(zeroRes);
        }
        // Unlike setValueColorIcon, the text keeps its sign, so -2 is shown as "-2.00".
        textView.setText(formatDecimal(value));
    }

    public final void setValueBackgroundIcon(TextView textView, ImageView imageView, View view, double value, int zeroBg, int positiveBg, int negativeBg, Integer zeroIcon, int positiveIcon, int negativeIcon) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        Intrinsics.checkNotNullParameter(imageView, "imageView");
        Intrinsics.checkNotNullParameter(view, "bgView");
        // Visibility is reset first because an earlier zero value with a null zeroIcon may have
        // hidden the icon on a reused view.
        imageView.setVisibility(View.VISIBLE);
        if (value > 0.0d) {
            view.setBackgroundResource(positiveBg);
            imageView.setImageResource(positiveIcon);
        } else if (value < 0.0d) {
            view.setBackgroundResource(negativeBg);
            imageView.setImageResource(negativeIcon);
        } else {
            view.setBackgroundResource(zeroBg);
            if (zeroIcon == null) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setImageResource(zeroIcon.intValue());
            }
        }
        textView.setText(formatDecimal(Math.abs(value)));
    }

    public final int getColorCompat(int id) {
        // Context.getColor exists from API 23 (M); older devices use the Resources method, which
        // takes no theme.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return getResources().getColor(id);
        }
        return getColor(id);
    }

    public final NumberFormat getDecimalFormat() {
        return this.decimalFormat;
    }

    protected final HashMap<String, DialogFragment> getFragments() {
        return this.fragments;
    }

    protected final Drawable getDrawableCompat(int id) {
        // Same API 23 split as getColorCompat; the newer overload is given a null theme.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? getResources().getDrawable(id) : getResources().getDrawable(id, null);
    }

    public ActivityResultLauncher<Intent> getResultLauncher() {
        return this.resultLauncher;
    }

    protected final int getPortfolioIndex() {
        return this.portfolioIndex;
    }

    protected final UserSession getUserSession() {
        return this.userSession;
    }

    public String getAppVersion(Context context) {
        return ChartHelper.ChartHelperDefaults.getAppVersionName(this, context);
    }

    public JSONArray insertDoubleAt(JSONArray jSONArray, int index, double value) throws JSONException {
        return ChartHelper.ChartHelperDefaults.insertDoubleAt(this, jSONArray, index, value);
    }

    public JSONArray insertStringAt(JSONArray jSONArray, int index, String value) throws JSONException {
        return ChartHelper.ChartHelperDefaults.insertStringAt(this, jSONArray, index, value);
    }

    public final boolean isPortfolioEmpty() {
        // A readiness of 0 counts as an empty portfolio. The session is created on the fly if
        // onCreate has not yet run.
        return getUserSessionOrNew().getReadiness() == 0;
    }

    /**
     * Code 10 always finishes this activity and forwards 10 to its own caller, so a chain of
     * screens unwinds one by one. Code 11 does the same unless finishOnResult is set;
     * AccountFinishActivity returns 11, so a screen that started it through this launcher also
     * closes. Any other code, including the standard OK (-1) and canceled (0) codes, leaves this
     * activity open.
     */
    protected final void handleLauncherResult(ActivityResult activityResult) {
        Intrinsics.checkNotNullParameter(activityResult, "ar");
        if (activityResult.getResultCode() == 10) {
            setResult(10);
            finish();
        }
        if (!this.finishOnResult && activityResult.getResultCode() == 11) {
            setResult(11);
            finish();
        }
    }

    @Override
    public float[][] toUpDownArrays(float[] values, float base) {
        return ChartHelper.ChartHelperDefaults.buildUpDownArrays(this, values, base);
    }

    public final String formatLong(long value) {
        String format = this.integerFormat.format(value);
        Intrinsics.checkNotNullExpressionValue(format, "numberFormat.format(value)");
        return format;
    }

    public final void setSignedLongColor(TextView textView, long value, int zeroColor, int positiveColor, int negativeColor) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        String str = "";
        // Only positive values get an explicit "+", since negatives already carry the formatter's
        // minus sign. In an English locale, 1500 becomes "+1,500", -1500 becomes "-1,500" and 0
        // becomes "0".
        if (value > 0) {
            textView.setTextColor(positiveColor);
            str = "+";
        } else if (value < 0) {
            textView.setTextColor(negativeColor);
        } else {
            textView.setTextColor(zeroColor);
        }
        textView.setText(Intrinsics.stringPlus(str, formatLong(value)));
    }

    public final void setSignedLongBackground(TextView textView, long value, int zeroRes, int positiveRes, int negativeRes) {
        Intrinsics.checkNotNullParameter(textView, "textView");
        String str = "";
        // Same sign and prefix rule as setSignedLongColor, applied to the background resource
        // instead of the text color.
        if (value > 0) {
            textView.setBackgroundResource(positiveRes);
            str = "+";
        } else if (value < 0) {
            textView.setBackgroundResource(negativeRes);
        } else {
            textView.setBackgroundResource(zeroRes);
        }
        textView.setText(Intrinsics.stringPlus(str, formatLong(value)));
    }

    public final void showDialog(BaseDialogFragment popupDialog, String tag) {
        // Shows the dialog without a dismiss callback; DismissAction is still attached, so the tag
        // can be cleared on dismissal.
        showDialog(popupDialog, tag, null);
    }

    /**
     * A tag that is already tracked makes the call return and ignores the new dialog. The tag is
     * recorded only after show returns; if show throws, the stack trace is printed and nothing is
     * recorded.
     */
    public final void showDialog(BaseDialogFragment popupDialog, String tag, Function0<Unit> onDismiss) {
        Intrinsics.checkNotNullParameter(popupDialog, "fragment");
        Intrinsics.checkNotNullParameter(tag, "tag");
        // A dialog already shown under this tag is not shown twice
        if (this.fragments != null && !this.fragments.isEmpty()) {
            HashMap<String, DialogFragment> hashMap = this.fragments;
            Intrinsics.checkNotNull(hashMap);
            if (hashMap.containsKey(tag)) {
                return;
            }
        }
        // The callback is attached before show so that a dismissal at any point runs
        // DismissAction. DismissAction calls onDismiss when one is given and removes this tag from
        // fragments.
        popupDialog.setDismissCallback(new DismissAction(onDismiss, this, tag));
        try {
            // Because the tag is recorded only after a successful show, a failed show leaves the
            // tag free for a later call.
            popupDialog.show(getSupportFragmentManager(), tag);
            if (this.fragments == null) {
                this.fragments = new HashMap<>();
            }
            HashMap<String, DialogFragment> fragments = this.fragments;
            if (fragments != null) {
                fragments.put(tag, popupDialog);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the asset decoded with Charsets.UTF_8, or null when opening or reading throws
     * IOException.
     */
    public final String readAssetText(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        byte[] bArr = null;
        try {
            InputStream open = getAssets().open(path);
            Intrinsics.checkNotNullExpressionValue(open, "assets.open(path)");
            bArr = new byte[open.available()];
            open.read(bArr);
            open.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bArr == null) {
            return null;
        }
        // The bytes are decoded as UTF-8 whatever the platform's default charset is.
        return new String(bArr, Charsets.UTF_8);
    }

    public void setImageHeightRatio(ImageView imageView, float ratio) {
        ChartHelper.ChartHelperDefaults.setImageViewHeightRatio(this, imageView, ratio);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Subclasses get these values by calling super.onCreate before their own setup, as the
        // activities in this document do.
        this.portfolioIndex = getIntent().getIntExtra("Portfolio", 0);
        this.userSession = new UserSession(this);
        // Setting both the maximum and minimum to 2 pins formatDecimal to exactly two decimals.
        // DecimalFormat's default half-even rounding prints 0.125 as "0.12".
        this.decimalFormat.setMaximumFractionDigits(2);
        this.decimalFormat.setMinimumFractionDigits(2);
        this.integerFormat.setMaximumFractionDigits(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AnimationDrawable animationDrawable = this.animation;
        // The field is null if playAnimation never ran or ran out of memory, hence the check.
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void setLinearLayoutHeightRatio(LinearLayout linearLayout, float ratio) {
        ChartHelper.ChartHelperDefaults.setLinearLayoutHeightRatio(this, linearLayout, ratio);
    }

    public void setRelativeLayoutHeightRatio(RelativeLayout relativeLayout, float ratio) {
        ChartHelper.ChartHelperDefaults.setRelativeLayoutHeightRatio(this, relativeLayout, ratio);
    }

    public void setTextViewHeightRatio(TextView textView, float ratio) {
        ChartHelper.ChartHelperDefaults.setTextViewHeightRatio(this, textView, ratio);
    }

    protected final void setFinishOnResult(boolean finishOnResult) {
        this.finishOnResult = finishOnResult;
    }

    public float[] getFloatValues(JSONArray jSONArray, float value) throws JSONException {
        // Converts through ChartHelperDefaults.toFloatArrayOffset; the JSONException declared
        // there propagates to the caller.
        return ChartHelper.ChartHelperDefaults.toFloatArrayOffset(this, jSONArray, value);
    }

    public String[] getStringValues(JSONArray jSONArray) throws JSONException {
        return ChartHelper.ChartHelperDefaults.toStringArray(this, jSONArray);
    }
}
