/*
 * Network model behind the user-centre presenter: each request method packs its arguments into
 * loopj RequestParams, sends them through AsyncHttpUtil to an endpoint read from Constant or
 * Tapplication, and returns at once. The response arrives later in an anonymous
 * JsonHttpResponseHandler, and most onSuccess handlers pass the raw JSONObject to one matching
 * method of the IUserCentrePresenter given to the constructor, where parsing and UI work happen.
 * Many Impl methods delegate to a private helper that builds the request, while others build it
 * inline. Login runs as separate calls (credentials for a tgt, a tgt for a service ticket, a
 * ticket for validation), and each result reaches only the presenter, so the next step can only
 * start after that callback. Most failures fall through to the base handler; a toast appears only
 * in the code-sending, login and avatar requests.
 */
package com.selvotra.f2app.model;

import android.content.Context;
import android.util.Log;

import com.selvotra.f2app.Interface.IUserCentrePresenter;
import com.selvotra.f2app.Interface.IUserCentreProcess;
import com.selvotra.f2app.Util.AesUtils;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Constant;
import com.selvotra.f2app.application.Tapplication;
import com.selvotra.f2app.bean.UserInfo;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * No request state is kept between calls: every method builds fresh params and a fresh handler, so
 * calls never share a buffer, and nothing here orders replies relative to the calls that started
 * them.
 */
public class UserCentreProcess implements IUserCentreProcess {

	/**
	 * Call the public method of the attribute IUserCenterPresenter to
	 * implement.
	 */
	private IUserCentrePresenter userCentrePresenter;
	private Context context;

	/**
	 * The presenter must be non-null, because every forwarding onSuccess dereferences it without a
	 * check; a null here only fails later, when the first reply arrives.
	 */
	public UserCentreProcess(Context context, IUserCentrePresenter presenter) {

		this.context = context;
		this.userCentrePresenter = presenter;
	}

	public void logout() {

		// No params and no handler are passed, so nothing in this class learns of the server's
		// reply, success or failure.
		AsyncHttpUtil.logoutRequest(Constant.LogoutUrl, null, null);
	}

	@Override
	public void deleteMenusImpl(long menusId, long memberId) {

		RequestParams params = new RequestParams();
		params.put("menusId", menusId);
		params.put("memberId", memberId);
		// The handler reads the userCentrePresenter field when the reply arrives, not when it is
		// created, so the reply goes to whichever presenter this instance holds at that moment.
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.deleteMenus(arg2);
			}

		};
		// Returns before the request completes, so callers cannot assume the menu is gone when
		// this method returns.
		AsyncHttpUtil.post(Tapplication.deleteMenusUrl, params, mHandler);
	};

	@Override
	public void createMenusImpl(long menusId, long memberId, String menusName,
			String memos, String image) {
		// All five values are sent as form fields, and image travels as a plain string field
		// rather than a file part.
		RequestParams params = new RequestParams();
		params.put("menusId", menusId);
		params.put("memberId", memberId);
		params.put("menusName", menusName);
		params.put("memos", memos);
		params.put("image", image);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.createMenus(arg2);
			}

		};
		AsyncHttpUtil.post(Tapplication.saveMenusUrl, params, mHandler);
	}

	@Override
	public void sendCodeImpl(String phoneNum) {

		// Delegates to sendCode, which posts only the phone number and shows an error toast if the
		// request fails.
		sendCode(phoneNum);
	}

	@Override
	public void registered(UserInfo userInfo) {

		// Only the phone, code and AES-encoded password are taken from userInfo; any other
		// UserInfo fields are not sent.
		userRegistered(userInfo);
	}

	@Override
	public void backPwdSendCodeImpl(String phoneNum) {

		backPwdSendCode(phoneNum);
	}

	@Override
	public void backPwdValidateCodeImpl(UserInfo userinfo) {

		// This step sends the phone number under the key name, while the code-sending and reset
		// steps send it under phone.
		backPwdValidCode(userinfo);
	}

	@Override
	public void resetPwdImpl(String phoneNum, String pwd, String againPwd,
			String code) {

		resetPwd(phoneNum, pwd, againPwd, code);
	}

	@Override
	public void loginTgtImpl(String phoneNum, String userPass) {

		// First login step; loginTgt adds a token, device and network details to the credentials.
		loginTgt(phoneNum, userPass);
	}

	@Override
	public void loginGetStImpl(String tgt) {

		// Second login step: the tgt becomes part of the request path, and the service value names
		// the SNS endpoint.
		loginGetSt(tgt);
	}

	@Override
	public void loginValidateStImpl(String st) {

		// Third login step: the ticket is posted to SNSUrl itself for validation.
		loginValidateSt(st);
	}

	/*
	 * Via the memberId and menuId to set favorite.
	 */
	@Override
	public void favoriteImpl(long menuId, long memberId) {

		favorite(menuId, memberId);
	}

	@Override
	public void favoriteMenusImpl(long menusId, long memberId) {
		RequestParams params = new RequestParams();
		params.put("menusId", menusId);
		params.put("memberId", memberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				// favoriteImpl reaches favoriteUrl with a menuId key, while this method reaches
				// favoriteMenusUrl with menusId; both report through presenter.favorite, so that
				// callback receives replies from either endpoint.
				userCentrePresenter.favorite(arg2);
			}

		};
		AsyncHttpUtil.post(Tapplication.favoriteMenusUrl, params, mHandler);
	}

	@Override
	public void searchMemberImpl(String keyword, long memberId) {

		searchMember(keyword, memberId);
	}

	@Override
	public void searchMenuImpl(String keyword) {

		// No member id is taken from the caller: searchMenu reads it from Tapplication and posts
		// to newSearchMenuUrl.
		searchMenu(keyword);
	}

	// for 搜索菜单
	@Override
	public void searchMenusImpl(String keyword) {

		// Sends only the keyword, to searchMenusUrl, and reports through presenter.searchMenus
		// rather than searchMenu.
		searchMenus(keyword);
	}

	/*
	 * Via the memberId to access memberInfo.
	 */
	@Override
	public void memberInfoImpl(long memberId, long otherMemberId) {

		// The first argument goes out as memberId and the second as userId, the split this class
		// uses between the member making the request and the member asked about.
		memberInfo(memberId, otherMemberId);
	}

	@Override
	public void memberProfileImpl(long memberId) {

		// One-argument overload: memberProfileUrl with memberId only. The two-argument overload
		// posts to memberInfosUrl instead, yet both report through presenter.memberProfile, so
		// that callback cannot tell which request answered.
		memberProfile(memberId);
	}

	@Override
	public void deviceListImpl(long memberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				// The device-list JSON is passed on untouched; no filtering or parsing happens
				// here.
				userCentrePresenter.deviceList(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.deivcesListUrl, params, mHandler);
	}

	@Override
	public void memberProfileImpl(long memberId, long otherMemberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		// otherMemberId is sent under the key userId, as in the other member-to-member requests in
		// this class.
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.memberProfile(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.memberInfosUrl, params, mHandler);
	}

	// for setting fans
	@Override
	public void fansImpl(long memberId, long otherMemberId) {

		// Same memberId and userId pair as the two-argument memberProfileImpl, sent to fansUrl,
		// with the reply going to presenter.fans.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.fans(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.fansUrl, params, mHandler);
	}

	@Override
	public void favoriteMenuImpl(long memberId, long menuId) {

		// The argument order here is memberId first, then menuId, the reverse of favoriteImpl, so
		// swapping them at a call site compiles silently.
		favoriteMenu(memberId, menuId);
	}

	@Override
	public void userMenusImpl(long memberId) {

		// One-argument overload: userMenusUrl with memberId. The two-argument overload posts to
		// menusUrl with a menusId, and both report through presenter.userMenus.
		userMenus(memberId);
	}

	/*
	 * For userCooked 
	 */
	@Override
	public void userCookedImpl(long memberId) {

		// Fetches from userCookedUrl by memberId; userCookedInfoImpl below uses userCookedInfoUrl
		// and a different presenter callback.
		userCooked(memberId);
	}

	/*
	 * For userCooked
	 */
	@Override
	public void userCookedInfoImpl(long otherMemberId) {
		RequestParams params = new RequestParams();
		// The otherMemberId argument is sent under the key memberId, not userId, and no second id
		// goes with it.
		params.put("memberId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.userCookedInfo(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.userCookedInfoUrl, params, mHandler);
	}

	/**
	 * Setting the viewFans.
	 * 
	 * @param memberId
	 * @param otherMemberId
	 */
	@Override
	public void viewFansImpl(long memberId, long otherMemberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.viewFans(arg2);
			}

		};

		// Returns immediately; the fan list arrives later through presenter.viewFans.
		AsyncHttpUtil.post(Tapplication.viewFansUrl, params, mHandler);

	}

	/**
	 * Setting the viewFollows.
	 * 
	 * @param memberId
	 * @param otherMemberId
	 */
	@Override
	public void viewFollowsImpl(long memberId, long otherMemberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.viewFollows(arg2);
			}

		};

		// Mirrors viewFansImpl field for field, differing only in the URL and the presenter
		// callback.
		AsyncHttpUtil.post(Tapplication.viewFollowsUrl, params, mHandler);
	}

	@Override
	public void userFavoriteDishImpl(long memberId, long otherMemberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.userFavoriteDish(arg2);
			}

		};

		// Same memberId and userId pair, sent to userFavoriteDishUrl; the reply goes to
		// presenter.userFavoriteDish.
		AsyncHttpUtil.post(Tapplication.userFavoriteDishUrl, params, mHandler);
	}

	@Override
	public void userCreateDishImpl(long memberId, long otherMemberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2.toString() != null) {
					userCentrePresenter.userCreateDish(arg2);
				}
			}

		};

		AsyncHttpUtil.post(Tapplication.userCreateDishUrl, params, mHandler);
	}

	@Override
	public void userFavoriteMenusImpl(long memberId, long otherMemberId) {
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.userFavoriteMenus(arg2);
			}

		};
		AsyncHttpUtil.post(Tapplication.userFavoriteMenusUrl, params, mHandler);
	}

	@Override
	public void userMenusImpl(long menusId, long memberId) {
		RequestParams params = new RequestParams();
		// menusId names one menu; this overload fetches it from menusUrl for the given member.
		params.put("menusId", menusId);
		params.put("memberId", memberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.userMenus(arg2);
			}

		};
		AsyncHttpUtil.post(Tapplication.menusUrl, params, mHandler);
	}

	@Override
	public void userCreateMenusImpl(long memberId, long otherMemberId) {
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", otherMemberId);
		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.userCreateMenus(arg2);
			}

		};
		// Same pair of ids as userFavoriteMenusImpl, sent to userCreateMenusUrl instead.
		AsyncHttpUtil.post(Tapplication.userCreateMenusUrl, params, mHandler);
	}

	@Override
	public void userMenuImpl(long memberId) {

		// The singular userMenu and plural userMenus hit different endpoints and report through
		// different presenter methods.
		userMenu(memberId);
	}

	@Override
	public void menuTypeImpl() {

		// The menu type list is requested with no form fields at all.
		menuType();
	}

	@Override
	public void memberProfileImageSetImpl(long memberId, String url) {

		// The url argument is sent under the key image and the member id under tid; on success the
		// profile is fetched again.
		memberProfileImageSet(memberId, url);
	}

	@Override
	public void searchFeedBackImpl(int id, long uid) {

		// The reply is never handed to the presenter, so nothing outside this class sees the
		// feedback search result.
		searchFeedBack(id, uid);
	}

	/**
	 * 发送验证验码到用户手机
	 */
	private void sendCode(String phoneNum) {

		RequestParams params = new RequestParams();
		params.put("phone", phoneNum);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
				// Runs for failed requests such as network errors or non-2xx statuses; a 2xx reply
				// whose JSON reports a problem still goes to onSuccess, where the presenter has to
				// judge it.
				Tapplication.showErrorToast("网络不给力，请稍后再试");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.getPhoneCode(arg2);

			}

		};

		// The URL comes from Constant, whereas most member and menu requests read theirs from
		// Tapplication.
		AsyncHttpUtil.post(Constant.sendCodeUrl, params, mHandler);
	}

	/**
	 * 用户注册信息
	 */
	private void userRegistered(UserInfo userInfo) {

		RequestParams params = new RequestParams();
		params.put("phone", userInfo.getPhoneNum());
		// The password is sent only in its AesUtils-encoded form; the phone and code go as
		// entered.
		params.put("password", AesUtils.encode(userInfo.getUserPass()));
		params.put("code", userInfo.getCode());

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);

			}
			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.getRegisteredInfo(arg2);

			}

		};

		AsyncHttpUtil.post(Constant.registeredUrl, params, mHandler);

	}

	/**
	 * 找回密码发送验证码
	 */
	private void backPwdSendCode(String phone) {

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		Date now = new Date(System.currentTimeMillis());

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
				// Same failure toast as sendCode; the later recovery steps, validation and reset,
				// show none.
				Tapplication.showErrorToast("网络不给力，请稍后再试");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getBackPwdCode(arg2);

			}
		};

		AsyncHttpUtil.post(Constant.backPwdSendCodeUrl, params, mHandler);

	}

	/**
	 * 找回密码时验证验证码
	 */
	private void backPwdValidCode(UserInfo info) {

		RequestParams params = new RequestParams();
		params.put("name", info.getPhoneNum());
		params.put("code", info.getCode());

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getValidateCode(arg2);

			}

		};

		// Unlike the neighbouring recovery calls, this URL comes from Tapplication rather than
		// Constant.
		AsyncHttpUtil.post(Tapplication.backPwdValidCodeUrl, params, mHandler);
	}

	/**
	 * 重设密码
	 * 
	 * @param phone
	 * @param pwd
	 * @param againPwd
	 * @param code
	 */
	private void resetPwd(String phone, String pwd, String againPwd, String code) {

		RequestParams params = new RequestParams();
		params.put("phone", phone);
		// The value sent as password is the AES-encoded againPwd; this method does not compare it
		// with pwd.
		params.put("password", AesUtils.encode(againPwd));
		params.put("code", code);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {

				super.onFailure(arg0, arg1, arg2, arg3);
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getResetPwd(arg2);

			}

		};

		AsyncHttpUtil.post(Constant.registeredUrl, params, mHandler);
	}

	/**
	 * Requests the TGT with the encoded credentials.
	 * 
	 * @param phone
	 * @param password
	 */
	private void loginTgt(String phone, String password) {

		RequestParams params = new RequestParams();
		params.put("username", phone);
		params.put("password", AesUtils.encode(password));
		// The token Tapplication holds is read when the request is built and goes with every login
		// attempt.
		params.put("token", Tapplication.getToken());
		params.put("os", "Android");
		// The three build values are joined with commas; a model X1 with SDK 19 and release 4.4
		// gives X1,19,4.4.
		params.put("osv",
				android.os.Build.MODEL + "," + android.os.Build.VERSION.SDK
						+ "," + android.os.Build.VERSION.RELEASE);
		// appv is a literal here, not read from the package info.
		params.put("appv", "2.0.8");
		// The network type is sampled once, when the params are built.
		params.put("network", Utils.getNetworkType());

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject errorResponse) {
				super.onFailure(arg0, arg1, arg2, errorResponse);

				// Every failure of this step, whatever its cause, is reported to the user as a
				// login timeout.
				Tapplication.showErrorToast("登录超时");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getLoginTgt(arg2);
			}

		};

		// Sent through validateSTRequest rather than post, the same call loginValidateSt uses.
		AsyncHttpUtil.validateSTRequest(Constant.LoginUrl, params, mHandler);
	}

	/**
	 * Via the tgt to get the st of the login.
	 * 
	 * @param tgt
	 */
	private void loginGetSt(String tgt) {

		// The tgt becomes the last path segment, so a tgt of abc gives loginTGTUrl followed by
		// /abc.
		String url = Tapplication.loginTGTUrl + "/" + tgt;
		RequestParams params = new RequestParams();
		// ISHTTPS selects the service value: 0 sends a fixed literal address, and any other value
		// sends Tapplication.SNSUrl, the same URL loginValidateSt posts tickets to.
		if (AsyncHttpUtil.ISHTTPS == 0)
			params.put("service", "http://192.168.2.251:81/selvotra-sns/");
		else
			params.put("service", Tapplication.SNSUrl);
		AsyncHttpUtil.stRequest(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject errorResponse) {

				super.onFailure(arg0, arg1, arg2, errorResponse);

				Tapplication.showErrorToast("登录超时");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getLoginSt(arg2);
			}

		});
	}

	/**
	 * 获取到的设备列表的st
	 * 
	 * @param tgt
	 */
	public void loginGetDeviceSt(String tgt) {

		// Same exchange as loginGetSt with the same tgt; only the service value and the presenter
		// callback differ, so one tgt can yield tickets for both services.
		String url = Tapplication.loginTGTUrl + "/" + tgt;
		RequestParams params = new RequestParams();
		// With ISHTTPS 0 a fixed literal address is used; otherwise Tapplication.deviceUrl, the
		// URL loginValidateDeviceSt posts to.
		if (AsyncHttpUtil.ISHTTPS == 0)
			params.put("service", "http://192.168.2.251:81/device-interface/");
		else

			params.put("service", Tapplication.deviceUrl);
		AsyncHttpUtil.stRequest(url, params, new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject errorResponse) {

				super.onFailure(arg0, arg1, arg2, errorResponse);

				Tapplication.showErrorToast("登录超时");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.getLoginDeviceSt(arg2);
			}

		});
	}

	/**
	 * Validates the login st ticket.
	 * 
	 * @param ticket
	 */
	private void loginValidateSt(String ticket) {

		RequestParams params = new RequestParams();
		params.put("ticket", ticket);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject errorResponse) {
				super.onFailure(arg0, arg1, arg2, errorResponse);

				Tapplication.showErrorToast("登录超时");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.getLoginValidateSt(arg2);

			}

		};
		// When ISHTTPS is not 0, the URL here equals the service value loginGetSt asked for, so
		// the ticket is checked against the service it was issued for.
		AsyncHttpUtil.validateSTRequest(Tapplication.SNSUrl, params, mHandler);
	}

	/**
	 * 登录成功后请求设备列表接口返回的st验证
	 * 
	 * @param ticket
	 */
	public void loginValidateDeviceSt(String ticket) {

		RequestParams params = new RequestParams();
		params.put("ticket", ticket);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject errorResponse) {
				super.onFailure(arg0, arg1, arg2, errorResponse);

				Tapplication.showErrorToast("登录超时");
			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.getLoginValidateDeviceSt(arg2);

			}

		};
		// Device counterpart of loginValidateSt: posts to deviceUrl, which is also the service
		// value loginGetDeviceSt uses when ISHTTPS is not 0.
		AsyncHttpUtil.validateSTRequest(Tapplication.deviceUrl, params,
				mHandler);
	}

	/**
	 * Sets whether the menu is a favorite.
	 * 
	 * @param menuId
	 * @param memberId
	 */
	private void favorite(long menuId, long memberId) {

		RequestParams params = new RequestParams();
		// The key is the singular menuId here, while favoriteMenusImpl sends menusId; the two
		// requests use different keys.
		params.put("menuId", menuId);
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.favorite(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.favoriteUrl, params, mHandler);
	}

	/**
	 * 搜索会员
	 * 
	 * @param keyWord
	 */
	private void searchMember(String keyWord, long memberId) {

		RequestParams params = new RequestParams();
		params.put("keyword", keyWord);
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				// A null body skips the presenter entirely, so the UI gets no callback for it.
				if (arg2 != null) {

					userCentrePresenter.searchMember(arg2);
				}

			}

		};

		AsyncHttpUtil.post(Tapplication.searchMemberUrl, params, mHandler);
	}

	/**
	 * 搜索菜谱
	 * 
	 * @param keyWord
	 */
	private void searchMenu(String keyWord) {

		RequestParams params = new RequestParams();
		// The member id is read from Tapplication at call time, so a search made before login
		// sends whatever id Tapplication holds then.
		params.put("memberId", Tapplication.getMemberId());
		params.put("keyword", keyWord);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2 != null) {
					XLog.d("dengji", "搜索菜谱====>" + arg2);
					userCentrePresenter.searchMenu(arg2);
				}

			}

		};

		AsyncHttpUtil.post(Tapplication.newSearchMenuUrl, params, mHandler);
	}

	// 通过搜索菜单获取信息
	private void searchMenus(String keyWord) {

		RequestParams params = new RequestParams();
		params.put("keyword", keyWord);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2 != null) {

					userCentrePresenter.searchMenus(arg2);
				}

			}

		};

		AsyncHttpUtil.post(Tapplication.searchMenusUrl, params, mHandler);
	}

	/**
	 * Via the memberId to access the memberInfo.
	 * 
	 * @param loginMemberId
	 * @param reqMemberId
	 */
	private void memberInfo(long loginMemberId, long reqMemberId) {

		RequestParams params = new RequestParams();
		// loginMemberId goes out as memberId and reqMemberId as userId.
		params.put("memberId", loginMemberId);
		params.put("userId", reqMemberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.memberInfo(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.memberInfoUrl, params, mHandler);
	}

	private void memberProfile(long memberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.memberProfile(arg2);

			}

		};

		// Shares presenter.memberProfile with the two-argument overload and with the refetch after
		// an avatar change.
		AsyncHttpUtil.post(Tapplication.memberProfileUrl, params, mHandler);
	}

	/**
	 * Via the memberId and menuId to set favoriteMenu.
	 */
	private void favoriteMenu(long memberId, long menuId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", menuId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				// Logs the body, status and error before delegating; no other handler in this
				// class logs failures.
				Log.e("error--->", arg3 + "===" + arg0 + "==" + arg2);
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.favoriteMenu(arg2);
			}

		};

		AsyncHttpUtil.post(Tapplication.favoriteMenuUrl, params, mHandler);
	}

	/**
	 * 获取我的菜单
	 * 
	 * @param memberId
	 */
	private void userMenus(long memberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.userMenus(arg2);

			}

		};

		// Reports through presenter.userMenus, the same callback used by the two-argument
		// userMenusImpl.
		AsyncHttpUtil.post(Tapplication.userMenusUrl, params, mHandler);
	}

	/**
	 * 获取会员的已做菜谱
	 * 
	 * @param memberId
	 */
	private void userCooked(long memberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.userCooked(arg2);

			}

		};

		// The member id is the only field; the reply goes to presenter.userCooked without a null
		// check.
		AsyncHttpUtil.post(Tapplication.userCookedUrl, params, mHandler);
	}

	/**
	 * 获取会员的菜单的详情
	 * 
	 * @param memberId
	 */
	private void userMenu(long memberId) {

		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.userMenu(arg2);

			}

		};

		AsyncHttpUtil.post(Tapplication.userMenuUrl, params, mHandler);
	}

	/**
	 * 获取所有菜单类型
	 */
	private void menuType() {

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				userCentrePresenter.menuType(arg2);

			}

		};

		// Null params: the request carries no form fields.
		AsyncHttpUtil.post(Tapplication.menuTypeUrl, null, mHandler);
	}

	/**
	 * 设置头像
	 * 
	 * @param memberId
	 * @param image
	 */
	private void memberProfileImageSet(long memberId, String image) {

		RequestParams params = new RequestParams();
		// The member id goes under tid here, not memberId as in the other requests.
		params.put("tid", memberId);
		params.put("image", image);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
				Tapplication.showErrorToast("修改图片失败");

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				Tapplication.showErrorToast("修改图片成功");

				// Re-requests the profile with the same memberId so presenter.memberProfile
				// receives fresh data; the reply body of the set request itself is not passed on.
				memberProfile(memberId);

			}

		};

		AsyncHttpUtil.post(Tapplication.memberProfileSetUrl, params, mHandler);
	}

	// For search feed back
	private void searchFeedBack(int index, long searchTo) {

		// index and searchTo carry the id and uid arguments of searchFeedBackImpl.
		RequestParams params = new RequestParams();
		params.put("index", index);
		params.put("searchTo", searchTo);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			// Neither callback forwards the reply, so this call only has an effect on the server
			// side.
			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);
			}

		};

		AsyncHttpUtil.post(Tapplication.searchFeedBack, params, mHandler);

	}

	@Override
	public void userCookedInfoV3Impl(long memberId, long userId, int pageNo,
			int pageSize) {
		// pageNo and pageSize are sent unchanged; no bounds or defaults are applied here, so
		// paging is entirely the caller's job.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2.toString() != null) {

					XLog.d("3.0版本做过接口-->" + arg2.toString());
					userCentrePresenter.userCookedInfoV3(arg2);
				}
			}

		};

		AsyncHttpUtil
				.post(Tapplication.userCookedMenusUrlV3, params, mHandler);

	}

	@Override
	public void userCreateDishV3Impl(long memberId, long userId, int pageNo,
			int pageSize) {
		// Same paging fields as userCookedInfoV3Impl, sent to userCreateDishUrlV3 and reported
		// through presenter.userCreateDishV3.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2.toString() != null) {

					XLog.d("3.0版本创建接口--->" + arg2.toString());
					userCentrePresenter.userCreateDishV3(arg2);
				}
			}

		};

		AsyncHttpUtil.post(Tapplication.userCreateDishUrlV3, params,
				mHandler);
	}

	@Override
	public void userFavoriteDishV3Impl(long memberId, long userId, int pageNo,
			int pageSize) {
		// Same paging fields again, sent to userFavoriteDishUrlV3 and reported through
		// presenter.userFavoriteDishV3.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				if (arg2.toString() != null) {

					XLog.d("3.0版本喜欢接口--->" + arg2.toString());
					userCentrePresenter.userFavoriteDishV3(arg2);
				}
			}

		};

		AsyncHttpUtil.post(Tapplication.userFavoriteDishUrlV3, params,
				mHandler);
	}

	@Override
	public void othersImformationInfoV3(long memberId, long userId) {

		RequestParams params = new RequestParams();
		params.put("userId", memberId);
		params.put("memberId", userId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);
				// A null body is dropped without a callback, as in the search requests.
				if (arg2 != null) {

					userCentrePresenter.othersImformationInfoV3(arg2);
				}

			}

		};

		AsyncHttpUtil.post(Tapplication.othersImformationUrlV3, params,
				mHandler);

	}

	@Override
	public void mineImformationInfoV3(long memberId) {

		// Only the member id is sent; the reply goes to presenter.mineImformationInfoV3 without a
		// null check.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.mineImformationInfoV3(arg2);

			}

		};

		AsyncHttpUtil.post(Tapplication.mineImformationUrlV3, params,
				mHandler);
	}

	@Override
	public void modifymineImformationUrlV3Impl(long memberId, String nickname,
			String sex, String comment, String province, String city,
			String address, String image, String originPlace, String postion,
			String background, String phone) {

		// All twelve arguments become form fields under their own names, and there is no per-field
		// selection, so every call sends the full set.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("nickname", nickname);
		params.put("sex", sex);
		params.put("comment", comment);
		params.put("province", province);
		params.put("city", city);
		params.put("address", address);
		params.put("image", image);
		params.put("originPlace", originPlace);
		params.put("postion", postion);
		params.put("background", background);
		params.put("phone", phone);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				XLog.d("个人信息：" + arg2.toString());

				userCentrePresenter.modifymineImformationUrlV3(arg2);

			}
		};

		// Reads its URL from Constant, while the other V3 requests read theirs from Tapplication.
		AsyncHttpUtil.post(Constant.modifymineImformationUrlV3, params,
				mHandler);

	}

	/**
	 * 
	 * @param memberId
	 * @param userId
	 * @param pageNo
	 * @param pageSize
	 */
	@Override
	public void moreFavoriteMenusV3Impl(long memberId, long userId, int pageNo,
			int pageSize) {

		// Paged like the other V3 lists; pageNo and pageSize are passed through as given.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.moreFavoriteMenusUrlV3(arg2);

			}
		};

		AsyncHttpUtil.post(Tapplication.moreFavoriteMenusUrlV3, params,
				mHandler);

	}

	@Override
	public void moreCreateMenusV3Impl(long memberId, long userId, int pageNo,
			int pageSize) {
		// Same fields as moreFavoriteMenusV3Impl, sent to moreCreateMenusUrlV3 and reported
		// through presenter.moreCreateMenusUrlV3.
		RequestParams params = new RequestParams();
		params.put("memberId", memberId);
		params.put("userId", userId);
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {

				super.onSuccess(arg0, arg1, arg2);

				userCentrePresenter.moreCreateMenusUrlV3(arg2);

			}
		};

		AsyncHttpUtil.post(Tapplication.moreCreateMenusUrlV3, params,
				mHandler);
	}

	/**
	 * 个推用到，上传clientId
	 * 
	 * @param clientId
	 */
	public void setClientIdForPush(String clientId) {

		RequestParams params = new RequestParams();
		// The member id is read from Tapplication at call time, so calling this before a member id
		// is set sends whatever Tapplication returns then.
		params.put("memberId", Tapplication.getMemberId());
		params.put("clientId", clientId);

		JsonHttpResponseHandler mHandler = new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int arg0, Header[] arg1, Throwable arg2,
					JSONObject arg3) {
				super.onFailure(arg0, arg1, arg2, arg3);

			}

			@Override
			public void onSuccess(int arg0, Header[] arg1, JSONObject arg2) {
				super.onSuccess(arg0, arg1, arg2);
				// Success is only logged and no presenter method runs, so the upload result never
				// reaches the UI.
				XLog.d("clide","上传成功");
			}

		};

		AsyncHttpUtil.post(Constant.clientIdForPushUrl, params, mHandler);

	}
}
