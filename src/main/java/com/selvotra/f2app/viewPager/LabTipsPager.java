/*
 * Displays a tips string, given at construction, in a single TextView. The text is set once when
 * intiView builds the view, and intiData and onDestroy do nothing.
 */
package com.selvotra.f2app.viewPager;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selvotra.f2.cook.R;

public class LabTipsPager extends BasePager {
    private final String tips;

    public LabTipsPager(Context context,String tips) {
        super(context);
        this.tips = tips;

    }

    @Override
    public View intiView() {
        View view = View.inflate(context, R.layout.pager_lab_tips, null);
        findview(view);
        return view;
    }

    @Override
    public void onDestroy() {

    }

    private void findview(View view) {
        TextView tv_tips = (TextView) view.findViewById(R.id.tv_tips);
        tv_tips.setText(tips);

    }

    @Override
    public void intiData(String s) {

    }
}
