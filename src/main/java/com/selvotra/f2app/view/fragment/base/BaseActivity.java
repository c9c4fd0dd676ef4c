package com.selvotra.f2app.view.fragment.base;

import android.app.Activity;

import com.selvotra.f2app.Manager.AppManager;

/**
 * Plain base of BaseUserCenterActivity and the web and crop screens: each sets its own content
 * view in onCreate. Screens that Tapplication.addActivity put on the AppManager stack leave it
 * here when destroyed.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
