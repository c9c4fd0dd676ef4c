/*
 * Shows a full-screen blocking dialog and polls the index endpoint every 20 seconds until a reply
 * with a non-negative retCode arrives. That reply clears the application's error flags and
 * dismisses the dialog. The constructor builds the view and queues the first poll, and handler
 * messages with what 1 drive each poll. onStart restarts the queue and onStop empties it. The HTTP
 * callback sets isOK, which the handler reads to stop rescheduling.
 */
package com.selvotra.f2app.view.dialog.footDialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.StringUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class HttpDialog extends Dialog {
    private int count = 1;
    private boolean isOK = false;
    /**
     * The Handler binds to the looper of the thread that creates the dialog. Message 1 runs a poll
     * and then queues the next. isOK is set later by the asynchronous reply, so the check right
     * after getIndexImpl sees earlier results, and polling stops at the first tick after a
     * successful reply. count grows by one per rescheduled poll.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    getIndexImpl();
                    if (!isOK) {
                        count++;
                        handler.sendEmptyMessageDelayed(1, 20000);
                    }
                    break;
            }
        }
    };
    private View longinDialogView;
    private TextView mTitle;
    private TextView mContant;
    private LinearLayout httpDialogLayout;
    private Activity context;
    private String title, contant;

    public HttpDialog(Activity context, int theme, String title, String contant) {
        super(context, theme);
        this.longinDialogView = LayoutInflater.from(context).inflate(R.layout.http_dialog, null);
        Window dialogWindow = this.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        init(longinDialogView);
        this.context = context;
        this.title = title;
        this.contant = contant;
        setContentView(longinDialogView);
        doTherThing();
    }

    private void init(View view) {
        mTitle = (TextView) view.findViewById(R.id.http_dialog_title);
        mContant = (TextView) view.findViewById(R.id.http_dialog_contant);
        httpDialogLayout = (LinearLayout) view.findViewById(R.id.http_dialog_layout);
    }

    private void doTherThing() {
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height = dm.heightPixels; // 屏幕高度（像素，如：800p）
        // Minimum height is two thirds of the screen height; for example, 1920 px gives 1280 px.
        httpDialogLayout.setMinimumHeight(height * 4 / 6);
        mTitle.setText(title);
        // An empty contant leaves the text view as the layout defines it.
        if (StringUtils.isNotEmpty(contant)) {
            mContant.setText(contant);
        }
        handler.sendEmptyMessageDelayed(1, 20000);
    }

    /**
     * 获取首页接口判断服务器是否通了
     */
    public void getIndexImpl() {

        JsonHttpResponseHandler handler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Any retCode of 0 or more counts as the server being reachable. The Tapplication
                // flags are cleared so other code stops treating the connection as failed.
                if (JSON.parseObject(response.toString()).getInteger("retCode") > -1) {
                    XLog.d("asdasd", "接口通了");
                    isOK = true;
                    Tapplication.isShowHttpDialog = false;
                    Tapplication.isHttpError = false;
                    // The reply can arrive after the dialog is hidden, so dismiss runs only while
                    // it is showing.
                    if (HttpDialog.this.isShowing()) {
                        dismiss();
                    }
                }
            }
        };
        AsyncHttpUtil.post(Tapplication.indexUrl, null, handler);
    }

    @Override
    public void onBackPressed() {
        /*
        禁止点击返回键来关闭或者消失
         */
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Removing first keeps a single pending poll: the constructor already queued one, and each
        // start would otherwise add another chain.
        handler.removeMessages(1);
        if (!isOK) {
            handler.sendEmptyMessageDelayed(1, 20000);
        }
    }

    @Override
    protected void onStop() {
        Tapplication.isShowHttpDialog = false;
        // Drops every queued poll while the dialog is stopped; onStart queues one again if isOK is
        // still false.
        handler.removeCallbacksAndMessages(null);
    }
}
