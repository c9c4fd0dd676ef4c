/*
 * Presenter for user-centre features such as registration, password reset, login tokens, member
 * profiles, fans, recipes and menus. Each request method forwards its arguments unchanged to one
 * UserCentreProcess method, and each JSON callback passes its object straight to the
 * IUserCentreView. The class keeps no state beyond those two references and makes no decisions. A
 * request returns nothing, and its result can only come back later through a callback, which the
 * process can call because it is built holding this presenter. setClientIdForPush is the one
 * override that goes to the process rather than the view.
 */
package com.selvotra.f2app.Master;

import android.content.Context;

import com.selvotra.f2app.Interface.IUserCentrePresenter;
import com.selvotra.f2app.Interface.IUserCentreView;
import com.selvotra.f2app.bean.UserInfo;
import com.selvotra.f2app.model.UserCentreProcess;

import org.json.JSONObject;

/**
 * 
 *用户中心 Presenter
 */

public class UserCentrePresenter implements IUserCentrePresenter {

	/**
	 * Set once in the constructor and never null-checked, so a null view fails only when a
	 * callback fires.
	 */
	private IUserCentreView userCentreView;
	private UserCentreProcess userCentreProcess;

	public UserCentrePresenter(Context context, IUserCentreView userCentreView) {
		this.userCentreView = userCentreView;
		// The Context is handed only to the process and not kept here; passing this gives the
		// process the presenter it can call back.
		userCentreProcess = new UserCentreProcess(context, this);
	}
	/**
	 * 退出登录
	 */
	public void logout(){
		// Logout is delegated entirely; this presenter clears nothing itself and has no callback
		// named for it.
		userCentreProcess.logout();
	}
    /**
     * 请求获取验证码
     */
    public void requestCode(String phone){
        // The phone string goes on without a format or empty check, as do the arguments of every
        // request below.
        userCentreProcess.sendCodeImpl(phone);
    }
    /**
     * 请求注册
     */
    public void requestRegistered(UserInfo userInfo){
		userCentreProcess.registered(userInfo);
	}
	/**
	 * 请求获取手机验证码接口 ---忘记密码
	 */
	public void requestBackPwdCode(String phone){
		// Uses a different process method from requestCode, so the registration and
		// forgotten-password flows keep separate code requests.
		userCentreProcess.backPwdSendCodeImpl(phone);
	}
	/**
	 * 验证验证码
	 */
	public void requestValidCode(UserInfo userInfo){
		// The whole UserInfo is passed; which of its fields get validated is decided by the
		// process.
		userCentreProcess.backPwdValidateCodeImpl(userInfo);
	}
	/**
	 * 重置密码
	 */
	public void requestResetPwd(String phone,String newPwd, String confirmNewPwd, String code) {
		// newPwd and confirmNewPwd are not compared here, so a mismatch is not caught by this
		// method.
		userCentreProcess.resetPwdImpl(phone, newPwd,confirmNewPwd, code);
	}
	/**
	 * 获取登录cas Tgt
	 */
	public void requestLoginTgt(String username, String password) {
		// First step of the login chain. The tgt that requestLoginSt and requestLoginDeviceSt take
		// is not kept here; it only arrives inside the JSON given to getLoginTgt, so the caller
		// must read it from there.
		userCentreProcess.loginTgtImpl(username, password);
	}
	/**
	 * 根据登录tgt获取登录token
	 */
	public void requestLoginSt(String tgt) {
		userCentreProcess.loginGetStImpl(tgt);
	}
	/**
	 * 根据登录tgt获取登录设备token
	 */
	public void requestLoginDeviceSt(String tgt) {
		// Takes the same kind of tgt as requestLoginSt, but nothing here ties the two requests
		// together or makes one wait for the other.
		userCentreProcess.loginGetDeviceSt(tgt);
	}
	/**
	 * 验证token
	 */
	public void requestValidateSt(String validateSt) {
		userCentreProcess.loginValidateStImpl(validateSt);
	}
	/**
     * 验证设备登录token
     */
	public void requestValidateDeviceSt(String validateDeviceSt) {
		// Kept apart from requestValidateSt, so login and device tokens are each checked by their
		// own process method.
		userCentreProcess.loginValidateDeviceSt(validateDeviceSt);
	}
	/**
	 * 请求取消收藏
	 */
	public void requestFavorite(long recipeId, long accountId) {
		// Argument order is not uniform here. requestFavorite and requestFavoriteMenu take the
		// recipe id first, while requestFavoriteMenus takes the menus id first, so check each
		// signature before calling.
		userCentreProcess.favoriteImpl(recipeId, accountId);
	}
	/**
	 * 请求取消menus收藏
	 */
	public void requestFavoriteMenus(long menusId, long memberId) {
		userCentreProcess.favoriteMenusImpl(menusId, memberId);
	}
	/**
	 * 搜索联系人
	 */
	public void requestSearchMember(String contact, long accountId) {
		userCentreProcess.searchMemberImpl(contact, accountId);
	}
	/**
	 * 搜索菜谱
	 */
	public void requestSearchMenu(String recipeName) {
		userCentreProcess.searchMenuImpl(recipeName);
	}
	
	/**
	 * 搜索菜谱
	 */
	public void requestSearchMenus(String keyword) {
		// Shares a doc comment with requestSearchMenu but calls a different process method, and
		// the view has separate searchMenuView and searchMenusView.
		userCentreProcess.searchMenusImpl(keyword);
	}
	
	/**
	 * 请求联系人信息
	 */
	public void requestMemberInfo(long memberId, long otherMemberId) {
		userCentreProcess.memberInfoImpl(memberId, otherMemberId);
	}
	/**
	 * 请求联系人详细信息
	 */
	public void requestMemberProfile(long contactId) {
		// Overload that sends only the contact id; the two-argument requestMemberProfile further
		// down also sends the viewer's account id, and each reaches its own overload of
		// memberProfileImpl.
		userCentreProcess.memberProfileImpl(contactId);
	}
	/**
	 * 请求个人信息----用户中心api
	 */
	public void requsetMineImformationInfoV3(long longMemberId){
		userCentreProcess.mineImformationInfoV3(longMemberId);
	}
	
	/**
	 * 请求个人信息----非用户中心api
	 */
	public void requsetOthersImformationInfoV3(long longMemberId,long longMemberIdOthers){
		// Unlike the own-profile request above, this one adds the id of the member being viewed;
		// both have a callback of the same name below.
		userCentreProcess.othersImformationInfoV3(longMemberId,longMemberIdOthers);
	}
	
    /**
     * 请求修改个人信息V3
     */
    public void requsetModifyMineImformationInfoV3(long longMemeberId,String nickname,String sex,
            String comment,String shengFen,String shi,String qu,String image,String originPlace,
            String postion,String background,String phone){
        
        // The eleven fields after the id are all Strings passed by position, so swapping two of
        // them still compiles; keep this order identical to the parameters of
        // modifymineImformationUrlV3Impl.
        userCentreProcess.modifymineImformationUrlV3Impl(longMemeberId,nickname,sex,comment,shengFen,shi,
                qu,image,originPlace,postion,background,phone);
    }
	/**
	 * 返回个人信息 --用户中心
	 */
	@Override
	public void mineImformationInfoV3(JSONObject jsonObject) {
		// Some callbacks add a View suffix on the view side and some, like this one, keep the same
		// name, so check the view interface before renaming either side.
		userCentreView.mineImformationInfoV3(jsonObject);
	}
	/**
	 * 返回个人信息 ----非用户中心
	 */
	@Override
	public void othersImformationInfoV3(JSONObject jsonObject) {
		userCentreView.othersImformationInfoV3(jsonObject);
	}
	/**
	 * 请求设备列表
	 */
	public void requestDeviceList(long accountId) {
		userCentreProcess.deviceListImpl(accountId);
	}
	/**
	 * 请求用户详细信息
	 */
	public void requestMemberProfile(long accountId, long contactId) {
		userCentreProcess.memberProfileImpl(accountId, contactId);
	}
	/**
	 * 请求用户粉丝信息
	 */
	public void requestFans(long accountId, long otherMemberId) {
		userCentreProcess.fansImpl(accountId, otherMemberId);
	}
	/**
	 * 请求个人信息头像
	 */
	public void requestMemberProfileImageSet(long accountId, String imageString) {
		userCentreProcess.memberProfileImageSetImpl(accountId, imageString);
	}
	/**
	 * 创建menus
	 */
	public void createMenus(long menusId, long memberId, String recipeName,String desc, String photos) {
		// Takes a menusId as well as the content; the callback createMenus(JSONObject) reuses the
		// name and is told apart only by its parameter type, as is deleteMenus.
		userCentreProcess.createMenusImpl(menusId, memberId, recipeName,desc, photos);
	}
	
	/**
	 * 删除menus
	 */
	public void deleteMenus(long menusId, long memberId) {
		userCentreProcess.deleteMenusImpl(menusId, memberId);
	}
	/**
	 * 收藏menu
	 */
	public void requestFavoriteMenu(long recipeId, long accountId) {
		userCentreProcess.favoriteMenuImpl(recipeId, accountId);
	}
	/**
	 * 获取用户菜单
	 */
	public void requestUserMenus(long accountId) {
		// This and requestMenus both call userMenusImpl: this one with the account id alone,
		// requestMenus with a menus id and a member id, so they reach different overloads.
		userCentreProcess.userMenusImpl(accountId);
	}
	/**
	 * 获取用户已做菜谱
	 */
	public void requestUserCooked(long accountId) {
		userCentreProcess.userCookedImpl(accountId);
	}
	/**
	 * 获取用户已做菜谱
	 */
	public void requestUserCookedInfo(long accountId) {
		userCentreProcess.userCookedInfoImpl(accountId);
	}
	
	/**
	 * 查看粉丝信息
	 */
	public void requestViewFans(long accountId,long  otherMemberId) {
		userCentreProcess.viewFansImpl(accountId,otherMemberId);
	}
	/**
	 *查看用户关注信息
	 */
	public void requestViewFollows(long accountId,long  otherMemberId) {
		userCentreProcess.viewFollowsImpl(accountId,otherMemberId);
	}
	/**
	 * 查看用户已做菜谱 
	 */
	public void requestUserCookedInfoV3(long memberId,long userId,int pageNo,int pageSize) {
		// pageNo and pageSize go through without range checks; the same holds for the other V3
		// paged requests below.
		userCentreProcess.userCookedInfoV3Impl(memberId,userId,pageNo,pageSize);
	}
	/**
	 * 查看用户收藏的菜谱
	 */
	public void requestUserFavoriteDish(long memberId,long otherMemberId) {
		userCentreProcess.userFavoriteDishImpl(memberId,otherMemberId);
	}
	/**
	 * 查看用户收藏的菜谱 V3
	 */
	public void requestUserFavoriteDishV3(long memberId,long userId,int pageNo,int pageSize) {
		userCentreProcess.userFavoriteDishV3Impl(memberId,userId,pageNo,pageSize);
	}
	/**
	 * 查看更多用户收藏Menus V3
	 */
	public void requestMoreFavoriteMenusV3(long memberId,long userId,int pageNo,int pageSize) {
		userCentreProcess.moreFavoriteMenusV3Impl(memberId,userId,pageNo,pageSize);
	}
	/**
	 * 查看更多用户创建Menus V3
	 */
	public void requestMoreCreateMenusV3(long memberId,long userId,int pageNo,int pageSize) {
		userCentreProcess.moreCreateMenusV3Impl(memberId,userId,pageNo,pageSize);
	}
	/**
	 * 查看用户创建的菜谱
	 */
	public void requestUserCreateDish(long memberId,long otherMemberId) {
		userCentreProcess.userCreateDishImpl(memberId,otherMemberId);
	}
	/**
	 * 查看用户创建的菜谱 V3
	 */
	public void requestUserCreateDishV3(long memberId,long userId,int pageNo,int pageSize) {
		userCentreProcess.userCreateDishV3Impl(memberId,userId,pageNo,pageSize);
	}
	/**
	 * 查看用户收藏的Menus
	 */
	public void requestUserFavoriteMenus(long memberId,long otherMemberId) {
		userCentreProcess.userFavoriteMenusImpl(memberId,otherMemberId);
	}
	/**
	 * 查看用户创建的Menus
	 */
	public void requestUserCreateMenus(long memberId, long otherMemberId) {
		userCentreProcess.userCreateMenusImpl(memberId, otherMemberId);
	}
	/**
	 * 搜索菜单recipe/menu收藏
	 */
	public void requestSearchFeedBack(int page, long accountId) {
		// page comes before accountId here, the reverse of the V3 paged methods, which put ids
		// first.
		userCentreProcess.searchFeedBackImpl(page, accountId);
		
	}
	/**
	 * 获取用户菜单（分页）
	 */
	public void requestMenus(long menusId, long memberId) {
		userCentreProcess.userMenusImpl(menusId, memberId);
		
	}
	/**
	 * 获取单个用户菜单
	 */
	public void requestUserMenu(long memberId) {
		// Single-menu counterpart of requestUserMenus; the view has a separate userMenuView,
		// reached from the userMenu callback.
		userCentreProcess.userMenuImpl(memberId);
	}
	/**
	 * 获取菜单类型
	 */
	public void requestMenuType() {
		userCentreProcess.menuTypeImpl();
	}
	@Override
	public void userCookedInfoV3(JSONObject jsonObject) {
		userCentreView.userCookedInfoV3(jsonObject);
	}
	
	@Override
	public void userFavoriteDishV3(JSONObject jsonObject) {
		userCentreView.userFavoriteDishV3(jsonObject);
	}
	
	@Override
	public void userCreateDishV3(JSONObject jsonObject) {
		userCentreView.userCreateDishV3(jsonObject);
	}
	@Override
	public void modifymineImformationUrlV3(JSONObject jsonObject) {
		userCentreView.modifymineImformationUrlV3(jsonObject);
	}
	
	@Override
	public void moreFavoriteMenusUrlV3(JSONObject jsonObject) {
		userCentreView.moreFavoriteMenusUrlV3(jsonObject);
	}
	
	@Override
	public void moreCreateMenusUrlV3(JSONObject jsonObject) {
		userCentreView.moreCreateMenusUrlV3(jsonObject);
	}
	@Override
	public void menuType(JSONObject jsonObject) {
		userCentreView.menuTypeView(jsonObject);
	}
	@Override
	public void userMenu(JSONObject jsonObject) {
		userCentreView.userMenuView(jsonObject);
	}




	/* Login Callback */
	@Override
	public void getPhoneCode(JSONObject jsonObject) {
		// From here on, callback names differ from the view names they call, for example
		// getPhoneCode calls getRegisteredCodeView, so trace a screen back to its response by the
		// view method name.
		userCentreView.getRegisteredCodeView(jsonObject);
	}

	@Override
	public void getRegisteredInfo(JSONObject jsonObject) {
		userCentreView.getRegisteredView(jsonObject);
		
	}
	@Override
	public void getBackPwdCode(JSONObject jsonObject) {
		userCentreView.getBackPwdCodeView(jsonObject);
	}
	@Override
	public void getValidateCode(JSONObject jsonObject) {
		userCentreView.getValidateCodeView(jsonObject);
	}
	@Override
	public void getResetPwd(JSONObject jsonObject) {
		userCentreView.getResetPwdView(jsonObject);
	}
	@Override
	public void getLoginTgt(JSONObject jsonObject) {
		// Nothing from the response is pulled out or stored here, so whatever value the next login
		// step needs must be taken from this JSON by the view.
		userCentreView.getLoginTgtView(jsonObject);
	}
	@Override
	public void getLoginSt(JSONObject jsonObject) {
		userCentreView.getLoginStView(jsonObject);
	}
	@Override
	public void getLoginValidateSt(JSONObject jsonObject) {
		userCentreView.getLoginValidateStView(jsonObject);
	}
     
	@Override
	public void getLoginDeviceSt(JSONObject jsonObject) {
		userCentreView.getLoginDeviceStView(jsonObject);
	}
	
	@Override
	public void getLoginValidateDeviceSt(JSONObject jsonObject) {
		userCentreView.getLoginValidateDeviceStView(jsonObject);
	}
	
	/* Menu Callback */
	@Override
	public void favorite(JSONObject jsonObject) {
		// favorite calls favoriteView and favoriteMenu calls favoriteMenuView; this class has no
		// callback named for favoriteMenus.
		userCentreView.favoriteView(jsonObject);
	}
	@Override
	public void searchMember(JSONObject jsonObject) {
		userCentreView.searchMemberView(jsonObject);
		
	}
	@Override
	public void searchMenu(JSONObject jsonObject) {
		userCentreView.searchMenuView(jsonObject);
	}
	@Override
	public void searchMenus(JSONObject jsonObject) {
		userCentreView.searchMenusView(jsonObject);
	}
	@Override
	public void memberInfo(JSONObject jsonObject) {
		userCentreView.memberInfoView(jsonObject);
		
	}
	@Override
	public void memberProfile(JSONObject jsonObject) {
		userCentreView.memberProfileView(jsonObject);
	}
	@Override
	public void fans(JSONObject jsonObject) {
		userCentreView.fansView(jsonObject);
	}
	@Override
	public void favoriteMenu(JSONObject jsonObject) {
		userCentreView.favoriteMenuView(jsonObject);
	}
	@Override
	public void deviceList(JSONObject jsonObject) {
		userCentreView.deviceListView(jsonObject);
	}
	@Override
	public void userMenus(JSONObject jsonObject) {
		userCentreView.userMenusView(jsonObject);
	}
	@Override
	public void userCooked(JSONObject jsonObject) {
		userCentreView.userCookedView(jsonObject);
	}
	@Override
	public void userCookedInfo(JSONObject jsonObject) {
		userCentreView.userCookedInfoView(jsonObject);
	}
	@Override
	public void viewFans(JSONObject jsonObject) {
		userCentreView.viewFansView(jsonObject);
	}
	@Override
	public void viewFollows(JSONObject jsonObject) {
		userCentreView.viewFollowsView(jsonObject);
	}
	@Override
	public void userFavoriteDish(JSONObject jsonObject) {
		userCentreView.userFavoriteDish(jsonObject);
	}
	@Override
	public void userFavoriteMenus(JSONObject jsonObject) {
		userCentreView.userFavoriteMenus(jsonObject);
	}
	@Override
	public void userCreateDish(JSONObject jsonObject) {
		userCentreView.userCreateDish(jsonObject);
	}
	@Override
	public void userCreateMenus(JSONObject jsonObject) {
		userCentreView.userCreateMenus(jsonObject);
	}
	@Override
	public void createMenus(JSONObject jsonObject) {
		userCentreView.createMenus(jsonObject);
	}
	
	@Override
	public void deleteMenus(JSONObject jsonObject) {
		userCentreView.deleteMenus(jsonObject);
	}
	@Override
	public void setClientIdForPush(String clientID) {
		// Goes the opposite way from the other overrides: the client id is handed to the process,
		// not the view, and this class has no callback for its outcome.
		userCentreProcess.setClientIdForPush(clientID);
		
	}
}
