/*
 * Presenter for a cookbook detail screen. It passes requests to a CookbookDetailsProcess: the
 * cookbook list, comments, adding a comment, found, new menus and adding to a menu. The process is
 * given this presenter as its ICookbookDetailsPresenter, so its results come back through the
 * overridden methods. Those methods hand each JSONObject or flag straight to the matching view
 * method. Requests and their results are asynchronous to the caller: no request method returns a
 * value.
 */
package com.selvotra.f2app.Master;

import com.selvotra.f2app.Interface.ICookbookDetailsPresenter;
import com.selvotra.f2app.Interface.ICookbookDetailsView;
import com.selvotra.f2app.model.CookbookDetailsProcess;

import org.json.JSONObject;

public class CookbookDetailsPresenter implements ICookbookDetailsPresenter {
	private ICookbookDetailsView mICookbookDetailsView;
	private CookbookDetailsProcess mCookbookDetailsProcess;

	public CookbookDetailsPresenter(ICookbookDetailsView ICookbookView) {
		this.mICookbookDetailsView = ICookbookView;
		// Passing this lets the process call back into the override methods below; it is built in
		// the constructor so every request method can use it at once.
		mCookbookDetailsProcess = new CookbookDetailsProcess(this);
	}

	public void requestCookbookList(long id) {
		mCookbookDetailsProcess.getCookbookListImpl(id);
	}

	public void requestCommentDetails(long id) {
		mCookbookDetailsProcess.requestCommentDetailsImpl(id);
	}

	/**
	 * imgJson is passed on as a plain string; no parsing happens here.
	 */
	public void addCommentDetails(long id, long member_id, String content, String imgJson) {
		mCookbookDetailsProcess.addCommentDetailsImpl(id, member_id, content, imgJson);
	}

	@Override
	public void getCommentDetails(JSONObject object) {
		mICookbookDetailsView.getCommentDetailsView(object);
	}

	/**
	 * The result of adding a comment arrives under the name setCommentDetails and reaches the view
	 * as addCommentDetailsView.
	 */
	@Override
	public void setCommentDetails(JSONObject object) {
		mICookbookDetailsView.addCommentDetailsView(object);
	}

	public void requestFound(long id) {
		mCookbookDetailsProcess.foundImpl(id);
	}

	public void requestNewMenus(String menusName, String memos, long memberId, int isPublish) {
		mCookbookDetailsProcess.newMenusImpl(menusName, memos, memberId, isPublish);
	}

	public void requestAddToMyMenu(long menuId, long memberId, long menusId) {
		mCookbookDetailsProcess.addToMyMenuImpl(menuId, memberId, menusId);
	}

	@Override
	public void found(JSONObject object) {
		mICookbookDetailsView.foundView(object);
	}

	@Override
	public void newMenus(JSONObject object) {
		mICookbookDetailsView.newMenusView(object);
	}

	@Override
	public void addToMyMenu(JSONObject object) {
		mICookbookDetailsView.addToMyMenuView(object);
	}

	/**
	 * This is the only result passed as a boolean rather than JSON, and no request method in this
	 * class starts it.
	 */
	@Override
	public void addToShoppingbasket(boolean flag) {
		mICookbookDetailsView.addToShoppingbasketView(flag);
	}

}
