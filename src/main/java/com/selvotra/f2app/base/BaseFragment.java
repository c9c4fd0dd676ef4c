/*
 * Gives fragments a shared view-creation sequence. onCreateView inflates the layout from
 * getLayoutId without attaching it and stores the inflater, container, view and host context. It
 * then calls checkNetWork, getIntentWord, initView, initListener and dotherThing before returning
 * the view. The $ helpers search either the stored view or a given one, and onAttach keeps the
 * host as a FragmentActivity.
 */
package com.selvotra.f2app.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selvotra.f2.cook.R;
import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.ViewUtils;
import com.selvotra.f2app.application.Tapplication;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment implements MNetworkCallback {
    public ViewGroup container;
    private View view;
    public LayoutInflater inflater;
    public Context context;
    private Dialog loadingDialog;
    private LinearLayout network_broken_tip_layout;

    protected abstract int getLayoutId();

    public FragmentActivity mActivity;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(getLayoutId(), container, false);
        // Cleared for each new view so setNetWorkBroke does not reuse a tip layout from an
        // earlier, discarded view hierarchy.
        network_broken_tip_layout = null;
        this.inflater = inflater;
        this.container = container;
        // showToast relies on this context, so it is set before the hooks run.
        this.context = getActivity();
        checkNetWork();
        getIntentWord();
        initView();
        initListener();
        dotherThing();
        MobclickAgent.setCatchUncaughtExceptions(true);
        return view;
    }

    /**
     * 拆分方法需要在各自的Fragment中实现，这里只做一次网络判断
     */
    protected void setNetWorkBroke(View view) {

        // Unlike the activity version, the lookup searches the view passed in, and the result is
        // cached; if the lookup throws, nothing changes. The tip is shown when Utils reports no
        // network and hidden otherwise.
        try {
            if (network_broken_tip_layout == null) {
                network_broken_tip_layout = (LinearLayout) $(R.id.network_broken_tip_layout, view);
            }
        } catch (Exception ex) {
            return;
        }
        if (!Utils.isNetworkAvailable(Tapplication.tapp)) {
            network_broken_tip_layout.setVisibility(View.VISIBLE);
        } else {
            network_broken_tip_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取传递的参数
     */
    protected void getIntentWord() {

    }

    /**
     * 加载主界面UI
     */
    protected void initView() {

    }

    /**
     * 加载监听器
     */
    protected void initListener() {

    }

    /**
     * 干些别的事儿
     */
    protected void dotherThing() {
    }

    /**
     * 检查网络是否有效
     */
    protected void checkNetWork() {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a FragmentActivity. onAttach runs
        // before onCreateView, so getMyActivity already has a value when the hooks run.
        mActivity = (FragmentActivity) activity;
    }

    public FragmentActivity getMyActivity() {
        return mActivity;
    }


    public void showToast(String str) {
        Toast.makeText(context, str, Toast.LENGTH_SHORT).show();
    }

    /**
     * Searches the view stored in onCreateView, so it can only find views after that call.
     */
    public <E extends View> E $(int id) {
        return ViewUtils.findViewById(view, id);
    }

    public <E extends View> E $(int id, View view) {
        return ViewUtils.findViewById(view, id);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
