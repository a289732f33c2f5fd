/*
 * Robolectric shadow for AbsSpinner that hands setSelection to Robolectric's own handling only
 * while the real spinner has rows.
 */
package kr.galberia.rawrapaccount;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Filter;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner tells its listener of a selection even in an empty list, where Android
 * selects nothing and tells nobody; this one does as Android does. As a filter it lets the real
 * setSelection run first, so the row is selected (getSelectedItem) as on a phone.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Filter(order = Filter.Order.AFTER)
    @Override
    protected void setSelection(int position) {
        // getCount() reads the injected real spinner, so with zero rows the super call and its
        // listener notice are skipped entirely.
        if (spinner.getCount() > 0) {
            super.setSelection(position);
        }
    }
}
