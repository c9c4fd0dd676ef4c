// Stand-in for the scrollable library's layout: a vertical ScrollView.
package ru.noties.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ScrollableLayout extends ScrollView {
    public ScrollableLayout(Context context) {
        super(context);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
