package kr.galberia.rawrapaccount;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;

/**
 * Robolectric's spinner tells its listener of a selection even in an empty list, where Android
 * selects nothing and tells nobody; this one does as Android does.
 */
@Implements(AbsSpinner.class)
public class AndroidSpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner spinner;

    @Implementation
    @Override
    protected void setSelection(int position) {
        if (spinner.getCount() > 0) {
            super.setSelection(position);
        }
    }
}
