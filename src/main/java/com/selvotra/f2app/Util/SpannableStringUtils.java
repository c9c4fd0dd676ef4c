package com.selvotra.f2app.Util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

/**
 * Builds styled text piece by piece: getBuilder(first piece), the setters style the piece added
 * last, append adds the next piece, create gives the text.
 */
public class SpannableStringUtils {

    public static Builder getBuilder(String text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private int start;

        private Builder(String text) {
            builder.append(text);
        }

        public Builder setForegroundColor(int color) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Text size relative to the view's, e.g. 2.0f doubles it.
         */
        public Builder setProportion(float proportion) {
            builder.setSpan(new RelativeSizeSpan(proportion), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }

        public Builder append(String text) {
            start = builder.length();
            builder.append(text);
            return this;
        }

        public SpannableStringBuilder create() {
            return builder;
        }
    }
}
