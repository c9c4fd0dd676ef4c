/*
 * Gives fragments that show user-centre data a base that takes the presenter from the subclass
 * whenever the view is created and reads the member id through Tapplication. It answers every
 * user-centre and remote-device callback with a no-op, so a subclass overrides only what its
 * screen handles. The remote-device and cookbook callbacks that BaseFragment already answers are
 * overridden again here, with the same empty bodies.
 */
package com.selvotra.f2app.view.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvotra.f2app.Interface.IUserCentreView;
import com.selvotra.f2app.Master.UserCentrePresenter;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.DeviceSimpleState;

import java.util.List;

import org.json.JSONObject;

public abstract class BaseUserCenterFragment extends BaseFragment implements IUserCentreView {
    /**
     * Null until onCreateView first runs, and replaced each time the view is created again, for
     * example when the fragment comes back from the back stack.
     */
    protected UserCentrePresenter userCentrePresenter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The presenter is fetched before the view is returned, so subclass code that runs after
        // calling super.onCreateView can use it. A subclass that overrides onCreateView without
        // calling super never gets a presenter.
        userCentrePresenter = getUserCentrePresenter();
        // Fragment's own onCreateView returns null, so the fragment has no view unless a subclass
        // inflates a layout itself.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Called on every onCreateView, so an implementation that builds a new presenter produces a
     * fresh one each time the view is created.
     */
    public abstract UserCentrePresenter getUserCentrePresenter();


    protected long getMemberId() {
        // Reads the member id from Tapplication, as BaseUserCenterActivity.getMemberId does.
        return Tapplication.getMemberId();
    }

    @Override public void deviceListView(JSONObject data) {

    }

    @Override public void fansView(JSONObject data) {

    }

    @Override public void getRegisteredCodeView(JSONObject data) {

    }

    @Override public void getRegisteredView(JSONObject data) {

    }

    @Override public void viewFansView(JSONObject data) {

    }

    @Override public void getBackPwdCodeView(JSONObject data) {

    }

    @Override public void viewFollowsView(JSONObject data) {

    }

    @Override public void getValidateCodeView(JSONObject data) {

    }

    @Override public void getResetPwdView(JSONObject data) {

    }

    @Override public void getLoginTgtView(JSONObject data) {

    }

    @Override public void getLoginStView(JSONObject data) {

    }

    @Override public void getLoginValidateStView(JSONObject data) {

    }

    @Override public void favoriteView(JSONObject data) {

    }

    @Override public void searchMemberView(JSONObject data) {

    }

    @Override public void searchMenuView(JSONObject data) {

    }

    @Override public void searchMenusView(JSONObject data) {

    }

    @Override public void memberInfoView(JSONObject data) {

    }

    @Override public void memberProfileView(JSONObject data) {

    }

    @Override public void favoriteMenuView(JSONObject data) {

    }

    @Override public void userMenusView(JSONObject data) {

    }

    @Override public void userCookedView(JSONObject data) {

    }

    @Override public void userMenuView(JSONObject data) {
    }

    @Override public void menuTypeView(JSONObject data) {
    }

    @Override public void createMenus(JSONObject data) {
    }

    @Override public void userCookedInfoView(JSONObject data) {
    }

    @Override public void userFavoriteDish(JSONObject data) {
    }

    @Override public void userFavoriteMenus(JSONObject data) {
    }

    @Override public void userCreateDish(JSONObject data) {
    }

    @Override public void userCreateMenus(JSONObject data) {
    }

    @Override public void deleteMenus(JSONObject data) {
    }

    @Override public void getLoginDeviceStView(JSONObject data) {

    }

    @Override public void getLoginValidateDeviceStView(JSONObject data) {

    }

    @Override
    public void userFavoriteDishV3(JSONObject data) {

    }

    @Override
    public void userCookedInfoV3(JSONObject data) {

    }

    @Override
    public void userCreateDishV3(JSONObject data) {

    }

    @Override
    public void getHttpCookbookListDataView(JSONObject data) {

    }

    @Override
    public void getHttpCookbookList() {

    }


    @Override
    public void getDeviceInfoListView(JSONObject data) {

    }

    @Override
    public void getDeviceOnlineState(JSONObject data) {

    }

    @Override
    public void setLocalStateView(JSONObject data) {

    }

    @Override
    public void getImage(byte[] data) {

    }

    @Override
    public void getMakeFood(JSONObject data) {

    }

    @Override
    public void stop(JSONObject data) {

    }

    @Override
    public void getHttpTimeOutView(JSONObject data) {

    }

    @Override
    public void showLocalDevices(List<DeviceSimpleState> deviceSimpleStates) {

    }

    @Override
    public void getUploadMenuJsonDataView(JSONObject data) {

    }

    @Override
    public void onTrust(int trust) {

    }

    @Override
    public void unbind(JSONObject data) {

    }

    @Override
    public void rename(JSONObject data) {

    }

    @Override
    public void moreFavoriteMenusUrlV3(JSONObject data) {

    }

    @Override
    public void moreCreateMenusUrlV3(JSONObject data) {

    }

    @Override
    public void requestUserImageViewBgOnSuccess(JSONObject data) {

    }

    @Override
    public void mineImformationInfoV3(JSONObject data) {

    }

    @Override
    public void othersImformationInfoV3(JSONObject data) {

    }

    @Override
    public void modifymineImformationUrlV3(JSONObject data) {

    }

}
