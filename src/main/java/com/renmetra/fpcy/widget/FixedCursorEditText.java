/*
 * Moves every selection change back to the end of the text.
 */
package com.renmetra.fpcy.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An input whose cursor stays at the end of its text, so typing always appends.
 */
public class FixedCursorEditText extends AppCompatEditText {

    public FixedCursorEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        int end = getText() == null ? 0 : getText().length();
        // Any other selection is replaced by one at the end. setSelection calls this method again
        // with both ends at the end, which then reaches super, so it goes around only once; for
        // example, a tap at offset 2 of "1234" puts the cursor at 4.
        if (selStart != end || selEnd != end) {
            setSelection(end);
            return;
        }
        super.onSelectionChanged(selStart, selEnd);
    }
}
