/*
 * Keeps the right compound drawable in step with the text, showing the clear icon only while the
 * box is non-empty. It does this by listening to its own text changes. A touch released inside the
 * icon's area empties the text, which in turn hides the icon through the same listener.
 */
package com.selvotra.f2app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: while it holds text, a clear icon shows at its right end (the layout's
 * drawableRight, or the platform's clear icon); tapping the icon empties the box.
 */
public class MyClearEditText extends EditText implements TextWatcher {

    private Drawable clearDrawable;

    public MyClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 is the right drawable, as set in the layout.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // Bounds are needed because setCompoundDrawables uses the drawable's own bounds; without
        // them the icon would have zero size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // Run once here so that text already in the box when it is created shows the icon at once.
        afterTextChanged(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area is the horizontal band between the drawable's left edge and the right
        // padding. For example, with width 300, paddingRight 10 and totalPaddingRight 34, it
        // covers x from 266 to 290.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            // Emptying the text triggers afterTextChanged, which removes the icon.
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {
        Drawable[] d = getCompoundDrawables();
        // The left, top and bottom drawables are kept as they are; only the right one changes.
        setCompoundDrawables(d[0], d[1], s.length() > 0 ? clearDrawable : null, d[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
    }
}
