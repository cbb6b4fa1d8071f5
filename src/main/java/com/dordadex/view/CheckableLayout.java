/*
 * A LinearLayout that keeps a checked flag and mirrors it into the selected state, so
 * state_selected drawables show the check. toggle flips the flag through setChecked.
 */
package com.dordadex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A row that can be checked; checked shows as selected.
 */
public class CheckableLayout extends LinearLayout implements Checkable {
    private boolean checked;

    public CheckableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Selection also passes to the child views, so their selectors follow the row.
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
