/*
 * Alternates two TextViews made by makeView, styled from the fields that setText sets, through a
 * self-reposting Runnable on the handler. Each run writes the next line into the hidden child and
 * calls showNext, which plays the animations from setAnimTime. startAutoScroll begins the loop,
 * detaching stops it and reattaching resumes it.
 */
package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 垂直滚动的文字: shows one line of the list at a time; after each still time the next line slides
 * in from below while the current one slides out at the top, and after the last it starts over.
 */
public class VerticalTextview extends TextSwitcher implements ViewSwitcher.ViewFactory {

    private float textSize = 14;
    private int padding = 5;
    private int textColor = 0xff000000;
    private long textStillTime = 3000;
    private List<String> textList = new ArrayList<>();
    /**
     * -1 so that the first run shows index 0.
     */
    private int currentId = -1;
    private boolean started;
    private final Handler handler = new Handler();
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (textList.size() > 0) {
                // Wraps around: with three lines the order is 0, 1, 2, 0.
                currentId = (currentId + 1) % textList.size();
                // the child not shown takes the next line (read from getDisplayedChild, which the
                // Robolectric host keeps, rather than TextSwitcher.setText's own field)
                ((TextView) getChildAt(1 - getDisplayedChild())).setText(textList.get(currentId));
                showNext();
            }
            // Reposts even when the list is empty, so lines given later start showing without
            // another start call.
            handler.postDelayed(this, textStillTime);
        }
    };

    public VerticalTextview(Context context) {
        this(context, null);
    }

    public VerticalTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * textColor is a color resource id, as the callers pass R.color values.
     */
    public void setText(float textSize, int padding, int textColor) {
        this.textSize = textSize;
        this.padding = padding;
        this.textColor = getResources().getColor(textColor);
        // makeView reads the style fields when the two children are created, so setText must come
        // before any text is shown. The check keeps a second call from adding more children, and
        // later style changes don't reach the existing ones.
        if (getChildCount() == 0) {
            setFactory(this);
        }
    }

    public void setAnimTime(long animDuration) {
        // Slides in from one own height below to in place, and out from in place to one height
        // above.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0);
        in.setDuration(animDuration);
        TranslateAnimation out = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1);
        out.setDuration(animDuration);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setTextStillTime(long time) {
        textStillTime = time;
    }

    public void setTextList(List<String> titles) {
        // The list is kept by reference, and -1 makes the next tick show its first line.
        textList = titles;
        currentId = -1;
    }

    public void startAutoScroll() {
        started = true;
        // Removing first keeps repeated starts from running two loops; the first line is shown at
        // once.
        handler.removeCallbacks(next);
        next.run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only after startAutoScroll; on reattach the current line stays for a full still time
        // before the next.
        if (started) {
            handler.removeCallbacks(next);
            handler.postDelayed(next, textStillTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(next);
    }

    @Override
    public View makeView() {
        TextView t = new TextView(getContext());
        t.setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        t.setMaxLines(1);
        t.setPadding(padding, padding, padding, padding);
        t.setTextColor(textColor);
        t.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        return t;
    }
}
