/*
 * Stand-in for the BetterSpinner view of the com.weiwangcn.betterspinner library, which no package
 * registry here serves. Written from this app's callers only: an AutoCompleteTextView that is not
 * typed into; touching it opens its whole list of choices, and a pick sets its text.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_NULL);
        setFocusable(false);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performFiltering("", 0);
            showDropDown();
        }
        return super.onTouchEvent(event);
    }
}
