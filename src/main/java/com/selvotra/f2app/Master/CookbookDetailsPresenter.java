package com.selvotra.f2app.Master;

import com.selvotra.f2app.Interface.ICookbookDetailsPresenter;
import com.selvotra.f2app.Interface.ICookbookDetailsView;
import com.selvotra.f2app.model.CookbookDetailsProcess;

import org.json.JSONObject;

/**
 * request methods go out to CookbookDetailsProcess. The overridden methods bring JSON results back
 * to the view.
 */
public class CookbookDetailsPresenter implements ICookbookDetailsPresenter {
	private ICookbookDetailsView mICookbookDetailsView;
	private CookbookDetailsProcess mCookbookDetailsProcess;

	public CookbookDetailsPresenter(ICookbookDetailsView ICookbookView) {
		this.mICookbookDetailsView = ICookbookView;
		// The view is stored before the process is built with this presenter as its callback.
		// Results can then always reach a view.
		mCookbookDetailsProcess = new CookbookDetailsProcess(this);
	}

	public void requestCookbookList(long id) {
		mCookbookDetailsProcess.getCookbookListImpl(id);
	}

	public void requestCommentDetails(long id) {
		mCookbookDetailsProcess.requestCommentDetailsImpl(id);
	}

	public void addCommentDetails(long id, long member_id, String content, String create_at) {
		mCookbookDetailsProcess.addCommentDetailsImpl(id, member_id, content, create_at);
	}

	@Override
	public void getCommentDetails(JSONObject object) {
		mICookbookDetailsView.getCommentDetailsView(object);
	}

	@Override
	public void setCommentDetails(JSONObject object) {
		mICookbookDetailsView.addCommentDetailsView(object);
	}

	public void requestFound(long id) {
		mCookbookDetailsProcess.foundImpl(id);
	}

	public void requestNewMenus(String cooks, String icon_url, long cooks_id, int count) {
		mCookbookDetailsProcess.newMenusImpl(cooks, icon_url, cooks_id, count);
	}

	public void requestAddToMyMenu(long id, long cooks_id, long member_id) {
		mCookbookDetailsProcess.addToMyMenuImpl(id, cooks_id, member_id);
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

	@Override
	public void addToShoppingbasket(boolean flag) {
		mICookbookDetailsView.addToShoppingbasketView(flag);
	}

}
