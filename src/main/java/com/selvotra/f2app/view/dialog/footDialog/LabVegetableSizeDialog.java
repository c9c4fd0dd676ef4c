/*
 * Draws two rectangles at the real physical size of a food item and labels its length, width and
 * thickness in centimetres. The constructor's three sizes are in millimetres, since each is
 * divided by 10 for cm. weight sets the width of both rectangles, length the height of the first,
 * and height the height of the second. Pixels per centimetre come from the real display size and
 * the xdpi and ydpi metrics. The close icon notifies DialogDismissInterface before dismissing.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.widget.RectangleView;

/**
 * 微联课堂 食材尺寸
 */
public class LabVegetableSizeDialog extends Dialog {

    private final Context context;
    private final DialogDismissInterface dismissInterface;
    private int length;
    private int weight;
    private int height;

    public LabVegetableSizeDialog(Context context, DialogDismissInterface dismissInterface, int length, int weight, int height) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.dismissInterface = dismissInterface;
        this.length = length;
        this.weight = weight;
        this.height = height;
    }

    /**
     * The annotation marks the API 17 level that getRealSize below requires.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_lab_vegetable_size);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        setCanceledOnTouchOutside(true);

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close icon reports; an outside touch closes without the callback.
                if (dismissInterface != null) {
                    dismissInterface.dismissCallBack();
                }
                dismiss();
            }
        });


        RectangleView rectangleView = (RectangleView) findViewById(R.id.rectangle_view);
        RectangleView rectangleView2 = (RectangleView) findViewById(R.id.rectangle_view2);
        TextView tv_length = (TextView) findViewById(R.id.tv_length);
        TextView tv_length2 = (TextView) findViewById(R.id.tv_length2);
        TextView tv_width = (TextView) findViewById(R.id.tv_width);
        TextView tv_height = (TextView) findViewById(R.id.tv_height);
        RelativeLayout relativelayout_1 = (RelativeLayout) findViewById(R.id.relativelayout_1);
        LinearLayout linearLayout_2 = (LinearLayout) findViewById(R.id.linearLayout_2);

        Point point = new Point();
        ((Activity) context).getWindowManager().getDefaultDisplay().getRealSize(point);//获得屏幕大小
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches, and times 2.54 give cm. For example, 1080
        // px at xdpi 432 is 2.5 in, which is 6.35 cm.
        double screenX = point.x / displayMetrics.xdpi * 2.54;//屏幕宽度换算cm
        double screenY = point.y / displayMetrics.ydpi * 2.54;//屏幕高度换算成cm
        //两个矩形宽度取一样的，取样本宽度值(如果是矩形实际宽度，根据比例取屏幕真实的宽度)
        ViewGroup.LayoutParams lp = rectangleView.getLayoutParams();
        // Converts mm to px as (mm / 10) times pixels per cm. With the screen above, weight 30
        // gives 30 / 6.35 * 1080 / 10 ≈ 510 px, the same as 3 cm at 432 dpi. The int cast
        // truncates the result.
        lp.width = (int) (weight / screenX * point.x / 10.0);//10：一厘米等于10毫米
        lp.height = (int) (length / screenY * point.y / 10.0);
        rectangleView.setLayoutParams(lp);
        ViewGroup.LayoutParams lp2 = rectangleView2.getLayoutParams();
        lp2.width = (int) (weight / screenX * point.x / 10.0);//10：一厘米等于10毫米
        // The same conversion runs vertically with height, so a height of 0 gives a 0-px
        // rectangle.
        lp2.height = (int) (point.y * (height / screenY) / 10);
        rectangleView2.setLayoutParams(lp2);//取样本物料识别宽度

        // A width of 30 mm or more shows tv_length2 instead of tv_length. Both get the same text;
        // only which one is visible changes.
        if (weight >= 30) {
            tv_length.setVisibility(View.GONE);
            tv_length2.setVisibility(View.VISIBLE);
        } else {
            tv_length.setVisibility(View.VISIBLE);
            tv_length2.setVisibility(View.GONE);
        }
        // A zero or negative size hides its block, but the labels below are still set.
        if (length <= 0) {
            relativelayout_1.setVisibility(View.GONE);
        }
        if (height <= 0) {
            linearLayout_2.setVisibility(View.GONE);
        }
        // Each value is divided by 10.0 and then formatted by Utils.doubleTrans; for example,
        // length 45 gives 4.5 before formatting.
        tv_length.setText("长：" + Utils.doubleTrans(length / 10.0) + "cm");
        tv_length2.setText("长：" + Utils.doubleTrans(length / 10.0) + "cm");
        tv_width.setText("宽：" + Utils.doubleTrans(weight / 10.0) + "cm");
        tv_height.setText("厚：" + Utils.doubleTrans(height / 10.0) + "cm");
    }


    public interface DialogDismissInterface {
        void dismissCallBack();
    }
}
