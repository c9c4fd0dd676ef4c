/*
 * Gives fragments one base that answers the remote-device and cookbook view callbacks with no-ops,
 * so a subclass overrides only the callbacks its screen uses. onAttach stores the host as a
 * BaseUserCenterFragmentActivity, and getMyActivity hands it back. The waiting-dialog helpers wrap
 * a WaitingDialogManager that is fetched on first use. The fragment also tells the scrollable
 * library it cannot scroll vertically, and offers a generic view lookup.
 */
package com.selvotra.f2app.view.fragment.base;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.selvotra.f2app.Interface.ICookbookDetailsView;
import com.selvotra.f2app.Interface.IRemoteView;
import com.selvotra.f2app.Manager.WaitingDialogManager;
import com.selvotra.f2app.Util.ViewUtils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.bean.DeviceSimpleState;
import com.selvotra.f2app.bean.DeviceState;

import java.util.List;

import org.json.JSONObject;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class BaseFragment extends Fragment implements CanScrollVerticallyDelegate, IRemoteView,ICookbookDetailsView{
    /**
     * Set only in onAttach, so it stays null until the fragment is attached; getMyActivity returns
     * it as it is.
     */
    public BaseUserCenterFragmentActivity activity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseUserCenterFragmentActivity; any other activity makes this cast
        // throw ClassCastException while attaching.
        this.activity= (BaseUserCenterFragmentActivity) activity;
    }

    public FragmentActivity getMyActivity(){
        return activity;
    }
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Answers false for every direction, so the scrolling container treats this fragment as
        // having no scrollable content of its own; a subclass with a scrolling list has to
        // override this.
        return false;
    }

    @Override
    public void onDestroy() {
        XLog.d("BaseFragment","onDestory");
        super.onDestroy();
    }


    @Override public void getDeviceInfoListView(JSONObject data) {

    }

    @Override public void getDeviceOnlineState(JSONObject data) {

    }

    @Override public void setLocalStateView(JSONObject data) {

    }

    @Override public void getImage(byte[] data) {

    }

    @Override public void getMakeFood(JSONObject data) {

    }

    @Override public void foundView(JSONObject data) {

    }

    @Override public void newMenusView(JSONObject data) {

    }

    @Override public void addToMyMenuView(JSONObject data) {

    }

    @Override public void stop(JSONObject data) {

    }

    @Override public void getHttpTimeOutView(JSONObject data) {

    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> deviceSimpleStates) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject data) {

    }

    @Override
    public void unbind(JSONObject data) {

    }

    @Override
    public void rename(JSONObject data) {

    }

    @Override
    public void onTrust(int trust) {

    }

    @Override
    public void deviceDynamicList(List<DeviceState> deviceStateList) {

    }

    @Override
    public void requestWashDeviceOnSuccess(JSONObject data) {

    }

    public WaitingDialogManager waitingDialog;

    public void showWaitingDialog(String text) {

        if (waitingDialog == null)
            waitingDialog = WaitingDialogManager.getInstance();

        // Uses getActivity rather than the stored field, and shows nothing while the fragment is
        // detached, so a call after detach is ignored.
        if(getActivity()!=null){
            waitingDialog.showWaitingDialog(this.getActivity(), text);
        }
    }

    public void dismissDialog() {
        // Does nothing if showWaitingDialog was never called, since the manager is fetched only
        // there.
        if (waitingDialog != null) {
            waitingDialog.dismissDialog();
        }
    }

    public <E extends View> E $(int id, View view) {
        // The cast is unchecked: E is inferred from the assignment, so a view of the wrong type
        // throws ClassCastException at the caller, not here.
        return (E) ViewUtils.findViewById(view, id);
    }


    @Override
    public void addCommentDetailsView(JSONObject json) {

    }

    @Override
    public void getCommentDetailsView(JSONObject json) {

    }

    @Override
    public void addToShoppingbasketView(boolean b) {

    }

    @Override
    public void getHttpCookbookList() {

    }

    @Override
    public void getHttpCookbookListDataView(JSONObject data) {

    }

    @Override
    public void requestUserImageViewBgOnSuccess(JSONObject data) {

    }
}
