/*
 * Declares the callbacks a user-centre view implements to receive results. Each one takes a single
 * JSONObject and returns nothing, so every outcome reaches the view only through the object it is
 * handed. The callbacks cover login ticket and device steps, registration and password codes,
 * cooked, created and favourite dishes, menus and menu searches, member profiles, follows and
 * fans, the device list and a wash request. The interface holds no state and requires no order of
 * calls; the sender decides which method fires.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IUserCentreView {

    public void getLoginTgtView(JSONObject json);

    public void getLoginStView(JSONObject json);

    public void getLoginValidateStView(JSONObject json);

    public void getLoginDeviceStView(JSONObject json);

    public void getLoginValidateDeviceStView(JSONObject json);

    public void getRegisteredView(JSONObject json);

    public void getResetPwdView(JSONObject json);

    public void getValidateCodeView(JSONObject json);

    public void getBackPwdCodeView(JSONObject json);

    public void getRegisteredCodeView(JSONObject json);

    public void userCookedInfoView(JSONObject json);

    public void userCookedInfoV3(JSONObject json);

    public void userCookedView(JSONObject json);

    public void userMenuView(JSONObject json);

    public void userFavoriteDish(JSONObject json);

    public void userFavoriteDishV3(JSONObject json);

    public void userFavoriteMenus(JSONObject json);

    public void favoriteMenuView(JSONObject json);

    public void mineImformationInfoV3(JSONObject json);

    public void othersImformationInfoV3(JSONObject json);

    public void modifymineImformationUrlV3(JSONObject json);

    public void userMenusView(JSONObject json);

    public void moreCreateMenusUrlV3(JSONObject json);

    public void moreFavoriteMenusUrlV3(JSONObject json);

    public void userCreateDish(JSONObject json);

    public void userCreateDishV3(JSONObject json);

    public void userCreateMenus(JSONObject json);

    public void createMenus(JSONObject json);

    public void searchMenuView(JSONObject json);

    public void searchMenusView(JSONObject json);

    public void searchMemberView(JSONObject json);

    public void menuTypeView(JSONObject json);

    public void memberInfoView(JSONObject json);

    public void memberProfileView(JSONObject json);

    public void favoriteView(JSONObject json);

    public void fansView(JSONObject json);

    public void viewFollowsView(JSONObject json);

    public void viewFansView(JSONObject json);

    public void deleteMenus(JSONObject json);

    public void deviceListView(JSONObject json);

    /**
     * RemotePresenter calls a method with this same name and argument on its IRemoteView, so a
     * class implementing both interfaces handles that result in one method.
     */
    public void requestWashDeviceOnSuccess(JSONObject json);

}
