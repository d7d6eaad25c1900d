/*
 * Autocomplete text field that opens its suggestion list as soon as it gains focus, even when
 * empty. enoughToFilter always returning true lets filtering run on any text, and onDraw sizes the
 * drop-down to the field's drawn width with a margin on each side.
 */
package com.valsavex.dancebugs.Shop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class InstantAutoComplete extends AppCompatAutoCompleteTextView {

    public InstantAutoComplete(Context context) {
        super(context);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InstantAutoComplete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * To activate the autocomplete drop down list on the focus
     */
    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Runs only on gaining focus with an adapter filter present; filtering the current text
        // and showing the list lets suggestions appear before typing.
        if (focused && getFilter() != null) {
            performFiltering(getText(), 0);
            showDropDown();
        }
    }

    /**
     * adjusts the size of drop down list
     */
    @Override
    protected void onDraw(Canvas canvas){
        super.onDraw(canvas);
        // Offset 32 with width minus 64 leaves 32 on each side: a 1000-pixel canvas gives a
        // 936-pixel list starting at 32.
        this.setDropDownHorizontalOffset(32);
        this.setDropDownWidth(canvas.getWidth()-64);

    }
    @Override
    public boolean enoughToFilter() {
        // Returning true drops the threshold, so even empty text is filtered.
        return true;
    }
}
