/*
 * Shows a centred notice dialog whose picture comes from a HomeNoticeBean. The close icon
 * dismisses it. Tapping the picture may open WebBannerActivity with the bean's url and title, then
 * dismisses. The bean and context are kept from construction and are read only in onCreate and its
 * click listeners.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.GlideUtils;
import com.selvotra.f2app.bean.F2Bean.HomeNoticeBean;
import com.selvotra.f2app.fragment.WebBannerActivity;

/**
 * 首页公告
 */
public class HomeNoticeDialog extends Dialog {

    private final HomeNoticeBean homeNoticeBean;
    private final Context context;

    public HomeNoticeDialog(Context context, HomeNoticeBean homeNoticeBean) {
        super(context, R.style.transparentFrameWindowStyle);
        this.homeNoticeBean = homeNoticeBean;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_home_notice);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        onWindowAttributesChanged(wl);
        // Touching outside does not close it, so the ways out are the close icon, the picture tap
        // or the back key.
        setCanceledOnTouchOutside(false);

        // 关闭
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView notice_image = (ImageView) findViewById(R.id.notice_image);
        // The picture goes through GlideUtils.loadRoundImg with 5 as the last argument, and the
        // same view is the link target.
        GlideUtils.loadRoundImg(context, homeNoticeBean.getImage(), notice_image, 5);
        notice_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A page opens only when url type is 1 and the url is non-empty; for type 0, type
                // 2 or an empty url the tap only dismisses. Both operands are evaluated on every
                // tap.
                if (homeNoticeBean.getUrlType() == 1 & !TextUtils.isEmpty(homeNoticeBean.getUrl())) {
                    Intent intent = new Intent(context, WebBannerActivity.class);
                    intent.putExtra("url", homeNoticeBean.getUrl());
                    intent.putExtra("title", homeNoticeBean.getTitle());
                    context.startActivity(intent);
                }
                // Runs on every tap, whether or not a page was started.
                dismiss();
            }
        });
    }
}
