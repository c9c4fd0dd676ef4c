package com.selvotra.f2app.Util;

import android.view.View;
import android.view.ViewGroup;

public class WidgetController {

    /**
     * Moves the view to y (its top margin in the RelativeLayout around it); negative y slides it
     * up under the views above.
     */
    public static void setRelativeLayoutY(View view, int y) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = y;
        view.setLayoutParams(params);
    }
}
