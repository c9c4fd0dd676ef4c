/*
 * User-centre request methods, all returning nothing. They cover verification codes and
 * registration, password reset, searches, and a login that goes from user name and password to a
 * tgt and then an st. The rest are profile queries, favourites, fans, menus, devices and paged V3
 * queries. Most name users by long ids, often the caller's memberId and the viewed otherMemberId.
 */
package com.selvotra.f2app.Interface;

import com.selvotra.f2app.bean.UserInfo;

/**
 * userMenusImpl(long, long), deleteMenusImpl and createMenusImpl all take menusId before memberId;
 * both are plain longs, so swapped arguments still compile.
 */
public interface IUserCentreProcess {

    void sendCodeImpl(String phone);

    void registered(UserInfo userInfo);
    //获取手机验证码
    void backPwdSendCodeImpl(String phoneNum);
    //重设密码
    void backPwdValidateCodeImpl(UserInfo userInfo);
    //重设密码
    void resetPwdImpl(String phone, String pwd, String againPwd, String code);
    //查找用户
    void searchMemberImpl(String key, long userId);
    //查找菜谱
    void searchMenusImpl(String key);
    //查找菜品
    void searchMenuImpl(String key);

    /**
     * Unlike the other searches it takes a page number and a userId, not a search key.
     */
    void searchFeedBackImpl(int page, long userId);

    //获取登录信息
    void loginTgtImpl(String userName, String password);
    //获取登录信息
    void loginGetStImpl(String tgt);
    //获取登录信息
    void loginValidateStImpl(String st);



    //对指定用户进行查询
    void memberInfoImpl(long memberId, long otherMemberId);

    //获取该用户热菜
    void userCookedImpl(long userId);

    //获取该用户热菜详情
    void userCookedInfoImpl(long userId);

    //获取该用户关注的热菜
    void userFavoriteDishImpl(long memberId, long otherMemberId);

    /**
     * Argument order differs across these three. favoriteImpl and favoriteMenusImpl put the menu
     * id first, while favoriteMenuImpl puts the user id first, and all are longs.
     */
    void favoriteImpl(long menuId, long memberId);

    void favoriteMenuImpl(long userId, long MenuId);

    void favoriteMenusImpl(long menusId, long memberId);

    //获取该用户喜欢的菜单
    void userFavoriteMenusImpl(long memberId, long otherMemberId);

    //获取该用户创建的热菜
    void userCreateDishImpl(long memberId, long otherMemberId);

    //获取该用户创建的菜单
    void userCreateMenusImpl(long memberId, long otherMemberId);

    //查询是否有新的粉丝
    void fansImpl(long memberId, long otherMemberId);

    //获取关注用户列表
    void viewFansImpl(long memberId, long otherMemberId);

    void viewFollowsImpl(long memberId, long otherMemberId);

    void menuTypeImpl();

    //获取我的菜单列表
    void userMenuImpl(long userId);

    //获取我的菜单列表
    void userMenusImpl(long userId);

    //获取该用户的菜谱列表
    void userMenusImpl(long menusId, long memberId);

    //用户关于
    void memberProfileImpl(long userId);

    //用户关于
    void memberProfileImpl(long memberId, long otherMemberId);

    //删除指定菜谱
    void deleteMenusImpl(long menusId, long memberId);

    //设置头像
    void memberProfileImageSetImpl(long userId, String url);

    //用户设备列表接口
    void deviceListImpl(long userId);

    //建立新菜谱+url+头像url
    void createMenusImpl(long menusId, long memberId, String menuName, String menuDescription, String url);

    //其他用户信息
    void othersImformationInfoV3(long userId, long memberId);

    //修改信息请求url
    void modifymineImformationUrlV3Impl(long memberId, String nickname, String sex, String comment, String province, String city, String address, String image, String originPlace, String postion, String background, String phone);

    /**
     * Shares its name with the IUserCentrePresenter callback but takes a long userId instead of a
     * JSONObject, and has no Impl suffix.
     */
    void mineImformationInfoV3(long userId);


    /**
     * page and pageSize are ints; this method and the four after it all use the order memberId,
     * userId, page, pageSize.
     */
    void userCookedInfoV3Impl(long memberId, long userId, int page, int pageSize);

    void userFavoriteDishV3Impl(long memberId, long userId, int page, int pageSize);

    void userCreateDishV3Impl(long memberId, long userId, int page, int pageSize);

    void moreCreateMenusV3Impl(long memberId, long userId, int page, int pageSize);

    void moreFavoriteMenusV3Impl(long memberId, long userId, int page, int pageSize);
}
