/*
 * User-centre presenter callbacks for codes and sign-up, password reset, search, staged login,
 * member info, favourites, fans and follows, menus, devices and the V3 profile calls. All take one
 * JSONObject result except setClientIdForPush, which takes a plain String.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IUserCentrePresenter {

    //获取验证码
    void getValidateCode(JSONObject codeJson);

    //注册
    void getRegisteredInfo(JSONObject infoJson);

    //通过电话号码获取验证码
    void getPhoneCode(JSONObject phoneJson);

    //更改密码
    void getResetPwd(JSONObject pwdJson);

    //搜索
    void searchMember(JSONObject searchJson);
    //搜索
    void searchMenus(JSONObject menusJson);
    //搜索
    void searchMenu(JSONObject menuJson);

    //登录
    void getLoginTgt(JSONObject loginTgtJson);

    /**
     * IUserCentreProcess takes a tgt in loginGetStImpl and an st in loginValidateStImpl, so these
     * St callbacks come after getLoginTgt in the login sequence.
     */
    void getLoginSt(JSONObject loginStJson);

    void getLoginValidateSt(JSONObject loginStJson);

    void getLoginDeviceSt(JSONObject loginStJson);

    void getLoginValidateDeviceSt(JSONObject loginStJson);

    //发送密码重置验证码
    void getBackPwdCode(JSONObject codeJson);

    /**
     * Pairs with memberInfoImpl, which takes the caller's member id and the queried member's id.
     */
    void memberInfo(JSONObject memberJson);

    //用户热菜
    void userCooked(JSONObject cookedJson);

    //用户热菜详情
    void userCookedInfo(JSONObject cookedInfoJson);

    /**
     * Favourite and created items come as separate dish and menus callbacks; the V3 callbacks
     * below cover these lists page by page.
     */
    void userFavoriteDish(JSONObject userFavoriteDishJson);

    void userFavoriteMenus(JSONObject userFavoriteMenusJson);

    void userCreateDish(JSONObject userCreateDishJson);

    void userCreateMenus(JSONObject userCreateMenusJson);

    // 想要粉他(喜欢用户TA)
    void favorite(JSONObject favoriteJson);

    // 想要粉他(喜欢用户菜单TA)
    void favoriteMenu(JSONObject favoriteMenuJson);

    void fans(JSONObject fansJson);

    void viewFans(JSONObject viewFansJson);

    void viewFollows(JSONObject viewFollowsJson);

    // 用户菜单
    void menuType(JSONObject menuTypeJson);

    void userMenu(JSONObject userMenuJson);

    void userMenus(JSONObject userMenusJson);

    //用户关于
    void memberProfile(JSONObject jsonObject);

    void createMenus(JSONObject jsonObject);

    //删除指定菜谱
    void deleteMenus(JSONObject jsonObject);

    //用户设备列表接口
    void deviceList(JSONObject jsonObject);

    void setClientIdForPush(String clientId);

    //其他用户信息
    void othersImformationInfoV3(JSONObject jsonObject);

    //修改我的信息
    void modifymineImformationUrlV3(JSONObject jsonObject);

    /**
     * This and the following V3 callbacks match process methods that take a memberId and userId,
     * and for the list queries also page and pageSize.
     */
    void mineImformationInfoV3(JSONObject jsonObject);

    void userCookedInfoV3(JSONObject jsonObject);

    void userFavoriteDishV3(JSONObject jsonObject);

    void userCreateDishV3(JSONObject jsonObject);

    void moreCreateMenusUrlV3(JSONObject jsonObject);

    void moreFavoriteMenusUrlV3(JSONObject jsonObject);
}
