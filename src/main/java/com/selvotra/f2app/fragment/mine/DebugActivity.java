/*
 * Debug screen that lets a tester choose which server realm the app is set to use. onCreate binds
 * one status view and five option views. The status view shows the realm stored in the
 * Constant.sp_info preferences, and onCreate then keeps a handle to those preferences. A click on
 * an option writes one of Constant.realmName_one through realmName_five under
 * Constant.realmName_sp and shows the new choice in the status view.
 */
package com.selvotra.f2app.fragment.mine;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.base.BaseActivity;

/**
 * <p>
 * 用于切换环境
 */
public class DebugActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Five option views, one per realm constant; in onClick, textview_n stores realmName_n.
     */
    private TextView textview_1;
    private TextView textview_2;
    private TextView textview_3;
    private TextView textview_4;
    private TextView textview_5;
    /**
     * Status line showing either the stored realm or the one just chosen.
     */
    private TextView textview;

    /**
     * Set in onCreate after findView has run; onClick uses it, so it must be assigned before any
     * option click is handled.
     */
    private SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findView();
        // This is the same Constant.sp_info file that findView reads.
        preferences = getSharedPreferences(Constant.sp_info, MODE_PRIVATE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_debug;
    }

    @Override
    public void onNetWorkSuccess(int tag, int responseState, Object obj) {

    }

    @Override
    public void onNetWorkFailed(int tag, int responseCode, String message) {

    }

    private void findView() {
        textview = (TextView) findViewById(R.id.textview);
        textview_1 = (TextView) findViewById(R.id.textview_1);
        textview_2 = (TextView) findViewById(R.id.textview_2);
        textview_3 = (TextView) findViewById(R.id.textview_3);
        textview_4 = (TextView) findViewById(R.id.textview_4);
        textview_5 = (TextView) findViewById(R.id.textview_5);
        // Only the five options get listeners; the status view is not routed to onClick.
        textview_1.setOnClickListener(this);
        textview_2.setOnClickListener(this);
        textview_3.setOnClickListener(this);
        textview_4.setOnClickListener(this);
        textview_5.setOnClickListener(this);
        // Read through the application instance rather than this activity; both contexts resolve
        // the same app-private preferences file by name.
        SharedPreferences preferences = Tapplication.tapp.getSharedPreferences(Constant.sp_info, MODE_PRIVATE);
        // With no stored realm, realmName_three (Constant's default) is shown as the current environment.
        textview.setText("当前环境 " + preferences.getString(Constant.realmName_sp, Constant.realmName_three));

    }

    /**
     * Each branch saves with commit, which writes to storage synchronously before returning, so
     * the choice is saved even if the process is killed right after the click. The message uses
     * https for realms three and five and http for the others, but only the bare realm name is
     * stored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textview_1:
                preferences.edit().putString(Constant.realmName_sp, Constant.realmName_one).commit();
                textview.setText("环境已经切换为 http://" + Constant.realmName_one);
                break;
            case R.id.textview_2:
                preferences.edit().putString(Constant.realmName_sp, Constant.realmName_two).commit();
                textview.setText("当前环境已经切换为 http://" + Constant.realmName_two);
                break;
            case R.id.textview_3:
                preferences.edit().putString(Constant.realmName_sp, Constant.realmName_three).commit();
                textview.setText("当前环境已经切换为 https://" + Constant.realmName_three);
                break;
            case R.id.textview_4:
                preferences.edit().putString(Constant.realmName_sp, Constant.realmName_four).commit();
                textview.setText("当前环境已经切换为 http://" + Constant.realmName_four);
                break;
            case R.id.textview_5:
                preferences.edit().putString(Constant.realmName_sp, Constant.realmName_five).commit();
                textview.setText("当前环境已经切换为 https://" + Constant.realmName_five);
                break;
        }
    }

    /**
     * Labels only the first three options, each with an environment name, its scheme plus realm,
     * and a note to restart the app; the fourth and fifth options keep their layout text.
     */
    private void setText() {
        textview_1.setText("本地开发环境" + "http://" + Constant.realmName_one + "\n杀掉APP进程重新打开即可生效");
        textview_2.setText("测试环境" + "http://" + Constant.realmName_two + "\n杀掉APP进程重新打开即可生效");
        textview_3.setText("正式环境" + "https://" + Constant.realmName_three + "\n杀掉APP进程重新打开即可生效");
    }

}
