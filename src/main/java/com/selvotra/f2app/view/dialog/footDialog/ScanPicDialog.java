/*
 * An Activity laid out as a dialog with fixed labels, set in initView, that offer the user a
 * barcode scan; it reports the choice through its activity result. The result is preset to
 * RESULT_CANCELED and becomes RESULT_OK only when the confirm button is pressed. A broadcast
 * receiver registered on the application context finishes the screen when either close action
 * arrives, and onDestroy unregisters it. Intent extras are read into fields in onCreate before the
 * views are set up.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.custommethod.SystemStatusManager;

public class ScanPicDialog extends Activity implements View.OnClickListener {
    private Button confirm;
    private Button cancel;
    private TextView confirmTitle;
    private TextView confirmContent;
    private ImageView imgClose;//关闭按钮
    private LinearLayout layout_cancel;
    private LinearLayout layout_confirm;
    private View line;
    private String okStr;
    private String cancelStr;
    private String title;
    private String content;
    private String background_image;
    private int canHandle;
    private int skipType;
    private int cancelType;
    private ImageView imageView;
    private ImageView image_background;
    private int drawableId = R.mipmap.cooking_home_pic_fal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView; requesting a window feature after the content is set
        // throws AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.confirm_pic_dialog_float);
        Tapplication.tapp.addActivity(this);
        initData();
        initView();
        setTranslucentStatus();//勿动，透明才能占满全部屏幕
        receiverInit();
    }
    /**
     * Registers on the application context rather than on this activity, so onDestroy must
     * unregister the same receiver from Tapplication.tapp.
     */
    private void receiverInit() {
        IntentFilter actionFilter = new IntentFilter();
        actionFilter.addAction("Close_Dialog");
        actionFilter.addAction("Close_Pic_Dialog");
        Tapplication.tapp.registerReceiver(receiver, actionFilter);//注册接收器
    }
    private void setTranslucentStatus() {
        // On API 19 and later, FLAG_TRANSLUCENT_STATUS lets the window draw beneath the status
        // bar; the tint manager then sets that bar from resource 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
        SystemStatusManager tintManager = new SystemStatusManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(0); //通知栏所需颜色
    }

    /**
     * Missing extras fall back to 0 for the ints, cooking_home_pic_fal for the drawable and null
     * for the strings.
     */
    private void initData() {
        background_image = getIntent().getStringExtra("menuImage");
        drawableId = getIntent().getIntExtra("drawable", R.mipmap.cooking_home_pic_fal);
        canHandle=getIntent().getIntExtra("canHandle",0);
        canHandle=getIntent().getIntExtra("canHandle",0);
        skipType=getIntent().getIntExtra("skipType",0);
        cancelType=getIntent().getIntExtra("cancelType",0);
        content=getIntent().getStringExtra("content");
        title=getIntent().getStringExtra("title");
        cancelStr = getIntent().getStringExtra("cancelStr");
        okStr = getIntent().getStringExtra("okStr");
    }

    private void initView() {
        line = findViewById(R.id.line);
        cancel = (Button) findViewById(R.id.btn_no);
        confirm = (Button) findViewById(R.id.btn_yes);
        imgClose = (ImageView) findViewById(R.id.img_close);
        confirmTitle = (TextView) findViewById(R.id.confirm_title);
        confirmContent = (TextView) findViewById(R.id.confirm_content);
        layout_cancel=(LinearLayout) findViewById(R.id.layout_no);
        layout_confirm=(LinearLayout) findViewById(R.id.layout_yes);
        imageView = (ImageView) findViewById(R.id.imageView);
        image_background = (ImageView) findViewById(R.id.image_background);

        cancel.setText("取消");
        confirm.setText("扫码获取");
        confirmTitle.setText("无法获取设备信息，建议通过扫描设备条形码来获取");
        confirmContent.setText("(条形码位于设备底部)");

        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        // Presetting RESULT_CANCELED means a back press, or a finish triggered by the receiver,
        // reports a cancel to the caller; only btn_yes changes it.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Close also clears Tapplication.isDlgShowing; the result stays RESULT_CANCELED from
            // initView.
            case R.id.img_close:
                Tapplication.isDlgShowing = false;
                ScanPicDialog.this.finish();
                break;
            case R.id.btn_no:
                setResult(Activity.RESULT_CANCELED);
                finish();
                break;

            case R.id.btn_yes://确认
                // RESULT_OK tells a caller that started this activity for a result that the scan
                // option was chosen.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
    /**
     * Finishes the activity on either close action after clearing the shared showing flag; any
     * exception thrown during handling is caught and dropped.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive (Context context, Intent intent){
            try {
                if ("Close_Dialog".equals(intent.getAction()) ||
                        "Close_Pic_Dialog".equals(intent.getAction())) {
                    Tapplication.isDlgShowing = false;
                    ScanPicDialog.this.finish();
                }
            } catch (Exception e){
            }
        }
    };
    /**
     * Unregisters from the same application context used in receiverInit; without this the
     * application would keep delivering to the finished activity and keep a reference to it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Tapplication.tapp.unregisterReceiver(receiver);
    }
}
