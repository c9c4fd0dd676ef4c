/*
 * Coupon dialog filled from a HavaCoupon. The constructor only stores the coupon and the callback,
 * and onCreate sets the layout, centers a full-width window and writes the amount, spending
 * threshold, time window and description. The close icon does not dismiss the dialog itself; it
 * only calls the caller's DialogDismissInterface, so with a null callback the icon does nothing.
 * Touching outside the window never closes it.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.bean.F2Bean.HavaCoupon;

/**
 * 有优惠券弹窗
 */
public class HavaCouponDialog extends Dialog {
    private final HavaCoupon havaCoupon;
    private final DialogDismissInterface dismissInterface;
    private final Context context;
    private CheckBox lab_test_ck;
    private TextView lab_test_next;

    public HavaCouponDialog(final Context context, HavaCoupon havaCoupon, final DialogDismissInterface dismissInterface) {
        super(context, R.style.transparentFrameWindowStyle);
        this.context = context;
        this.havaCoupon = havaCoupon;
        this.dismissInterface = dismissInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hava_coupon);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Applies the width and height set on lp to the window.
        onWindowAttributesChanged(lp);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is left open unless the callback dismisses it.
                if (dismissInterface != null) {
                    dismissInterface.dismissCallBack();
                }
            }
        });
        TextView tv_coupon_value = (TextView) findViewById(R.id.tv_coupon_value);   //金额
        TextView tv_coupon_allowed = (TextView) findViewById(R.id.tv_coupon_allowed); //满多少...
        TextView tv_coupon_CanuseTime = (TextView) findViewById(R.id.tv_coupon_CanuseTime); //时间
        TextView tv_coupon_detail = (TextView) findViewById(R.id.tv_coupon_detail);
        // The amount is divided by 100 before formatting; a couponAmount of 1500 becomes 15.0F.
        tv_coupon_value.setText("" + Utils.floatTrans(havaCoupon.getCouponVO().getCouponAmount() / 100.0F));
        // The spending threshold uses the same scale: a consumptionAmount of 10000 gives 100.0F
        // inside "满…元可用".
        tv_coupon_allowed.setText("满" + Utils.floatTrans(havaCoupon.getCouponVO().getConsumptionAmount() / 100.0F) + "元可用");
        // If either end of the time window is empty, only the date text is shown; with sTime
        // "10:00" and eTime "14:00" the result is "仅次日10:00-14:00可用".
        if (TextUtils.isEmpty(havaCoupon.getCouponVO().getSTime()) || TextUtils.isEmpty(havaCoupon.getCouponVO().getETime())) {
            tv_coupon_CanuseTime.setText("仅次日可用");
        } else {
            tv_coupon_CanuseTime.setText("仅次日" + havaCoupon.getCouponVO().getSTime() + "-" + havaCoupon.getCouponVO().getETime() + "可用");
        }
        tv_coupon_detail.setText(havaCoupon.getDescription());
    }

    /**
     * Implemented by the caller to react to the close icon, and usually to dismiss the dialog.
     */
    public interface DialogDismissInterface {
        void dismissCallBack();
    }
}
