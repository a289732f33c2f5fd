/*
 * Groups chart and view helpers behind one interface whose only abstract method, toUpDownArrays,
 * has no body here. The nested ChartHelperDefaults holds static bodies that take the implementing
 * object as their first argument. They round floats to decimal places or powers of ten, restyle a
 * set of views so the one equal to a selected view gets the alternate look, and convert between
 * JSONArray and Java arrays. The mask-taking toUpDownArrays fills in a default max before calling
 * the implementation.
 */
package kr.galberia.rawrapaccount;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;

public interface ChartHelper {
    float[][] toUpDownArrays(float[] array, float max);

    /**
     * Each method only checks that the ChartHelper argument is non-null; apart from the mask
     * bridge none of them calls it.
     */
    final class ChartHelperDefaults {
        /**
         * Rounds up at the given decimal place by scaling by 10^decimals, e.g. 1.231 with decimals
         * 2 gives ceil(123.1)/100 = 1.24; decimals of 0 or less return the value unchanged, and
         * float scaling can leave the result slightly off the exact decimal.
         */
        public static float ceilToDecimals(ChartHelper chart, float value, int decimals) {
            Intrinsics.checkNotNullParameter(chart, "this");
            if (decimals > 0) {
                float factor = (float) Math.pow(10.0, decimals);
                value = (float) Math.ceil(value * factor) / factor;
            }
            return value;
        }

        /**
         * Rounds up to a multiple of 10^boundary, e.g. 1234 with boundary 2 gives ceil(12.34)*100
         * = 1300; a boundary of 0 or less returns the input, so steps finer than 1 cannot be asked
         * for.
         */
        public static float ceilToStep(ChartHelper chart, float original, int boundary) {
            Intrinsics.checkNotNullParameter(chart, "this");
            if (boundary > 0) {
                float factor = (float) Math.pow(10.0, boundary);
                original = (float) Math.ceil(original / factor) * factor;
            }
            return original;
        }

        public static float roundToStep(ChartHelper chart, float original, int boundary) {
            Intrinsics.checkNotNullParameter(chart, "this");
            if (boundary > 0) {
                float step = (float) Math.pow(10.0, boundary);
                float rounded = (float) Math.rint(original / step) * step;
                // Math.rint picks the nearest multiple, ties to even; when that lands below the
                // input, half a step is added instead. With boundary 2, 1234 rounds to 1200, which
                // is lower, so 1250 is returned; 1260 rounds to 1300 and is kept; 1250 ties down
                // to 1200 and comes back as 1250.
                return rounded < original ? rounded + step / 2 : rounded;
            }
            return original;
        }

        public static void setBackgroundForSelection(ChartHelper chart, View[] views, View select, int enabledId, int disabledId) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(views, "views");
            Intrinsics.checkNotNullParameter(select, "select");
            // Views are matched with equals, so the one matching select takes disabledId and every
            // other takes enabledId; if select is not among views, all get enabledId.
            for (View view : views) {
                if (Intrinsics.areEqual(select, view)) {
                    view.setBackgroundResource(disabledId);
                } else {
                    view.setBackgroundResource(enabledId);
                }
            }
        }

        public static void setButtonStyles(ChartHelper chart, Button[] views, View select, int enabledId, int disabledId, int enabledColor, int disabledColor) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(views, "views");
            Intrinsics.checkNotNullParameter(select, "select");
            // Same matching as setBackgroundForSelection, with the text color switched alongside
            // the background.
            for (Button view : views) {
                if (Intrinsics.areEqual(select, view)) {
                    view.setBackgroundResource(disabledId);
                    view.setTextColor(disabledColor);
                } else {
                    view.setBackgroundResource(enabledId);
                    view.setTextColor(enabledColor);
                }
            }
        }

        public static void setImageButtonResources(ChartHelper chart, ImageButton[] views, View select, int[] normal, int[] press) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(views, "views");
            Intrinsics.checkNotNullParameter(select, "select");
            Intrinsics.checkNotNullParameter(normal, "normal");
            Intrinsics.checkNotNullParameter(press, "press");
            // normal and press are read at the same index as views, so each must be at least as
            // long as views or an ArrayIndexOutOfBoundsException is thrown.
            for (int i = 0, l = views.length; i < l; ++i) {
                ImageButton view = views[i];
                view.setImageResource(Intrinsics.areEqual(select, view) ?
                        press[i] : normal[i]);
            }
        }

        public static void setImageViewColors(ChartHelper chart, ImageView[] views, View select, Integer enabledId, Integer disabledId) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(views, "views");
            Intrinsics.checkNotNullParameter(select, "select");
            for (ImageView view : views) {
                Integer target = Intrinsics.areEqual(select, view) ? disabledId : enabledId;
                if (target != null) {
                    view.setImageResource(target);
                } else {
                    // A null resource id clears the image with a fully transparent color drawable.
                    view.setImageDrawable(new ColorDrawable(0));
                }
            }
        }

        public static void setTextViewStyles(ChartHelper chart, TextView[] views, View select, int enabledColor, int disabledColor, Float enabledSize, Float disabledSize) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(views, "views");
            Intrinsics.checkNotNullParameter(select, "select");
            for (TextView view : views) {
                if (Intrinsics.areEqual(select, view)) {
                    view.setTextColor(disabledColor);
                    if (disabledSize != null) {
                        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so sizes are raw pixels; a null
                        // size leaves that view's text size unchanged.
                        view.setTextSize(0, disabledSize);
                    }
                } else {
                    view.setTextColor(enabledColor);
                    if (enabledSize != null) {
                        view.setTextSize(0, enabledSize);
                    }
                }
            }
        }

        public static float floorToDecimals(ChartHelper chart, float value, int decimals) {
            Intrinsics.checkNotNullParameter(chart, "this");
            if (decimals > 0) {
                float factor = (float) Math.pow(10.0, decimals);
                // Rounds down, e.g. 1.239 with decimals 2 gives floor(123.9)/100 = 1.23; decimals
                // of 0 or less return the value unchanged.
                value = (float) Math.floor(value * factor) / factor;
            }
            return value;
        }

        public static String getAppVersionName(ChartHelper chart, Context context) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(context, "context");
            // Stays null when the package manager reports the app's own package as not found, and
            // is also null when the package has no version name.
            String versionName = null;
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                versionName = info.versionName;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            return versionName;
        }

        public static JSONArray insertDoubleAt(ChartHelper chart, JSONArray json, int index, double value) throws JSONException {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(json, "json");
            // Builds a new array one longer than json, with value at index and later elements
            // shifted right; json must be non-empty and value is placed only when index is within
            // 0 to length-1. For [1, 2, 3], index 1 and value 9, the loop yields 1, 9, 2 and the
            // final put adds 3, giving [1, 9, 2, 3].
            JSONArray res = new JSONArray();
            int l = json.length();
            for (int i = 0; i < l; ++i) {
                res.put(i, i < index ? json.getDouble(i) :
                        i > index ? json.getDouble(i - 1) : value);
            }
            // The loop fills only length slots, so the last original element, pushed out by the
            // shift, is appended here.
            res.put(l, json.getDouble(l - 1));
            return res;
        }

        public static JSONArray insertStringAt(ChartHelper chart, JSONArray json, int index, String value) throws JSONException {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(json, "json");
            Intrinsics.checkNotNullParameter(value, "value");
            // Same shifting insert as insertDoubleAt, read with getString; for ["a", "b"], index 0
            // and "z" it gives ["z", "a", "b"].
            JSONArray res = new JSONArray();
            int l = json.length();
            for (int i = 0; i < l; ++i) {
                res.put(i, i < index ? json.getString(i) :
                        i > index ? json.getString(i - 1) : value);
            }
            res.put(l, json.getString(l - 1));
            return res;
        }

        public static void setImageViewHeightRatio(ChartHelper chart, ImageView view, float ratio) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(view, "view");
            // Height comes from the width as currently laid out, truncated toward zero, e.g. width
            // 300 and ratio 0.5 give 150; before the first layout pass the width is 0. Writing the
            // params field does not request a layout by itself, and a view with no layout params
            // throws here.
            view.getLayoutParams().height = (int) (view.getWidth() * ratio);
        }

        public static void setLinearLayoutHeightRatio(ChartHelper chart, LinearLayout layout, float ratio) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(layout, "layout");
            // Same width-to-height rule as setImageViewHeightRatio.
            layout.getLayoutParams().height = (int) (layout.getWidth() * ratio);
        }

        public static void setRelativeLayoutHeightRatio(ChartHelper chart, RelativeLayout layout, float ratio) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(layout, "layout");
            layout.getLayoutParams().height = (int) (layout.getWidth() * ratio);
        }

        public static void setTextViewHeightRatio(ChartHelper chart, TextView view, float ratio) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(view, "view");
            view.getLayoutParams().height = (int) (view.getWidth() * ratio);
        }

        public static float roundToDecimals(ChartHelper chart, float value, int decimals) {
            Intrinsics.checkNotNullParameter(chart, "this");
            if (decimals > 0) {
                float factor = (float) Math.pow(10.0, decimals);
                // Rounds to nearest with ties to even, so 1.25 with decimals 1 gives rint(12.5)/10
                // = 1.2, not 1.3; decimals of 0 or less return the value unchanged.
                value = (float) Math.rint(value * factor) / factor;
            }
            return value;
        }

        public static float[] toFloatArrayOffset(ChartHelper chart, JSONArray json, float offset) throws JSONException {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(json, "json");
            int l = json.length();
            float[] array = new float[l];
            for (int i = 0; i < l; ++i) {
                // The cast narrows each double to float before offset is subtracted, e.g. [10,
                // 12.5] with offset 10 gives [0, 2.5]; an element that is not a number makes
                // getDouble throw JSONException.
                array[i] = (float) json.getDouble(i) - offset;
            }
            return array;
        }

        public static String[] toStringArray(ChartHelper chart, JSONArray json) throws JSONException {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(json, "json");
            int l = json.length();
            String[] array = new String[l];
            for (int i = 0; i < l; ++i) {
                array[i] = "";
            }
            // Element i of the result comes from json.getString(i), and any JSONException from it
            // propagates to the caller.
            for (int i = 0; i < l; ++i) {
                String text = json.getString(i);
                Intrinsics.checkNotNullExpressionValue(text, "json.getString(i)");
                array[i] = text;
            }
            return array;
        }

        public static float[][] buildUpDownArrays(ChartHelper chart, float[] array, float max) {
            Intrinsics.checkNotNullParameter(chart, "this");
            Intrinsics.checkNotNullParameter(array, "array");
            float[] arrayUp = new float[array.length];
            float[] arrayDown = new float[array.length];
            for (int i = 0, l = array.length; i < l; ++i) {
                float value = array[i];
                // A value counts as falling only when strictly below its predecessor; it then goes
                // into arrayDown with max in arrayUp, otherwise the reverse, and the first element
                // always counts as rising. With [3, 5, 4] and max 0, up is [3, 5, 0] and down is
                // [0, 0, 4].
                if (i > 0 && array[i - 1] > value) {
                    arrayUp[i] = max;
                    arrayDown[i] = value;
                } else {
                    arrayUp[i] = value;
                    arrayDown[i] = max;
                }
            }
            return new float[][]{arrayUp, arrayDown};
        }

        // Default-argument bridge: bit 2 of mask means max was left out and defaults to 0.
        public static float[][] toUpDownArrays(ChartHelper chart, float[] array, float max, int mask, Object handler) {
            // Only a null handler is accepted; any other value throws before the default is
            // applied.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: toUpDownArrays");
            }
            if ((mask & 2) != 0) {
                max = 0.0F;
            }
            // Dispatches to the implementing object's own toUpDownArrays, so the defaulted max
            // reaches whatever body that class provides.
            return chart.toUpDownArrays(array, max);
        }
    }
}
