package com.selvotra.f2app.custommethod;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评分星级: whole stars only; every change, by touch or in code, is reported as a star count.
 */
public class RatingBar extends android.widget.RatingBar {

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setStepSize(1);
    }

    public void setOnRatingChangeListener(final OnRatingChangeListener listener) {
        setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(android.widget.RatingBar ratingBar, float rating, boolean fromUser) {
                listener.onRatingChange(rating);
            }
        });
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}
