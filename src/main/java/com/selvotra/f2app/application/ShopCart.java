/*
 * Keeps one process-wide cart cached in the static shopcart bean and keeps it in step with the
 * server. Local edits through setProuct and setReduceProuct change the cached list at once.
 * pushShopCart then debounces the upload: a worker thread counts down about 300 ms and posts the
 * last changed product to mHandler, which sends it with pushShopCartList. Server replies come back
 * in onNetWorkSuccess, which may swap in the returned cart and post a sticky refresh event over
 * EventBus. The timers, productBean and the cart are shared between the handler's thread and the
 * worker threads, and the countdown handoff is guarded by the ShopCart monitor.
 */
package com.selvotra.f2app.application;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.selvotra.f2app.Interface.MNetworkCallback;
import com.selvotra.f2app.bean.F2Bean.BackBaseBean;
import com.selvotra.f2app.bean.F2Bean.ProductBean;
import com.selvotra.f2app.bean.F2Bean.ShopCartBean;
import com.selvotra.f2app.bean.updateStatuBean;
import com.selvotra.f2app.request.Request;
import com.loopj.android.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShopCart implements MNetworkCallback {

	/**
	 * Ticks left before PushShopCartThread uploads. Each tick is a 10 ms sleep, so 30 is about 300
	 * ms. pushShopCart and update() reset it, and the thread decrements it under the ShopCart
	 * lock.
	 */
	private int countDown = 0;
	/**
	 * Ticks left for PullShopCartThread; 80 ticks of 10 ms is about 800 ms before the cart is
	 * fetched again.
	 */
	private int countDownPull = 0;
	private static ShopCart mShopCart = null;
	/**
	 * Replaced wholesale by the bean from a list reply or a mode-0 edit reply, so a list taken
	 * from getShopCartList can go stale after a refresh.
	 */
	public static ShopCartBean shopcart; // 维护一个订单缓存对象

	private static final int REQUEST_SHOPCART_LIST = 1;
	private static final int REQUEST_SHOPCART_EDIT = 2;
	private static final int REQUEST_SHOPCART_CLEAR = 3;
	/**
	 * Shared by list and edit requests; setParams reconfigures the same object for each call.
	 */
	private Request<ShopCartBean> shopCartRequest = null;
	private Request<BackBaseBean> setShopCartRequest = null;
	private PullShopCartThread pullShopCartThread;
	private PushShopCartThread pushShopCartThread;
	/**
	 * Latest product waiting for a debounced upload; null means nothing is pending.
	 */
	private ProductBean productBean;
	/**
	 * Sent as isOutOrder with every list and edit request.
	 */
	private int isOutOrder = 0;

	/**
	 * Clearing productBean drops a pending upload: when the timer ends, the thread posts a null
	 * product, which mHandler skips.
	 */
	public void setIsOutOrder(int isOutOrder) {
		this.isOutOrder = isOutOrder;
		if (pushShopCartThread != null && !pushShopCartThread.isInterrupted()) {
			pushShopCartThread.interrupt();
		}
		productBean = null;
	}

	private ShopCart() {
		shopcart = new ShopCartBean();
		shopcart.setCartItem(new ArrayList<ProductBean>());
	}

	/**
	 * Synchronized so two threads calling at once cannot build two carts. The first call also
	 * creates mHandler, which binds to the calling thread's Looper, so that thread needs one.
	 */
	public static synchronized ShopCart getIntance() {
		if (mShopCart == null) {
			mShopCart = new ShopCart();
		}
		return mShopCart;

	}

	/**
	 * Sets the push timer directly; a running PushShopCartThread uses the new value on its next
	 * tick.
	 */
	public void setCountDown(int countDown) {
		this.countDown = countDown;
	}

	public void clearShopCart() {
		requestClearShopCart();
	}

	public List<ProductBean> getShopCartList() {
		return shopcart.getCartItem();
	}

	/**
	 * Fetches the server cart with mode 0; onNetWorkSuccess replaces shopcart with the reply.
	 */
	public void pullShopCartList() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("isOutOrder", isOutOrder);
		if (shopCartRequest == null) {
			shopCartRequest = new Request<ShopCartBean>(REQUEST_SHOPCART_LIST,
					0, params, Constant.productShopCartList,
					ShopCartBean.class, this);
		} else {
			shopCartRequest.setParams(REQUEST_SHOPCART_LIST, 0, params,
					Constant.productShopCartList, ShopCartBean.class, this);
		}
		shopCartRequest.startRequest();
	}

	/**
	 * Same as pullShopCartList() but also tags the request with shopId.
	 */
	public void pullShopCartList(int shopId) {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("isOutOrder", isOutOrder);
		if (shopCartRequest == null) {
			shopCartRequest = new Request<ShopCartBean>(REQUEST_SHOPCART_LIST,
					0, params, Constant.productShopCartList,
					ShopCartBean.class, this);
		} else {
			shopCartRequest.setParams(REQUEST_SHOPCART_LIST, 0, params,
					Constant.productShopCartList, ShopCartBean.class, this);
		}
		shopCartRequest.setShopId(shopId);
		shopCartRequest.startRequest();
	}

	/**
	 * Uses its own request object, so a clear does not reconfigure shopCartRequest.
	 */
	public void requestClearShopCart() {
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		if (setShopCartRequest == null) {
			setShopCartRequest = new Request<BackBaseBean>(
					REQUEST_SHOPCART_CLEAR, 0, params, Constant.clearShopCart,
					BackBaseBean.class, this);
		} else {
			setShopCartRequest.setParams(REQUEST_SHOPCART_CLEAR, 0, params,
					Constant.clearShopCart, BackBaseBean.class, this);
		}
		setShopCartRequest.startRequest();
	}

	/**
	 * mode travels with the request and back into onNetWorkSuccess: 0 lets the reply replace the
	 * cart, while a reply with mode 1 is ignored.
	 */
	public void pushShopCartList(int menuId, int menuCount, int mode) {
		Log.e("acme1", "pushShopCartList " + menuId + " : " + menuCount);
		RequestParams params = new RequestParams();
		params.put("memberId", Tapplication.getMemberId());
		params.put("productId", menuId);
		params.put("productCount", menuCount);
		params.put("isOutOrder", isOutOrder);
		if (shopCartRequest == null) {
			shopCartRequest = new Request<ShopCartBean>(REQUEST_SHOPCART_EDIT,
					mode, params, Constant.productShopCartEdit,
					ShopCartBean.class, this);
		} else {
			shopCartRequest.setParams(REQUEST_SHOPCART_EDIT, mode, params,
					Constant.productShopCartEdit, ShopCartBean.class, this);
		}
		shopCartRequest.startRequest();
	}

	/**
	 * Returns the count of the first item whose menuId matches, or 0 when the cart is empty or
	 * holds no such item.
	 */
	public int getProuctCount(long id) {
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return 0;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == id) {
				return shopcart.getCartItem().get(j).getMenuCount();
			}
		}
		return 0;
	}

	/**
	 * Updates stock on the first match only; does nothing if the product is not in the cart.
	 */
	public void setProuctStock(long id, int stock) {
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == id) {
				shopcart.getCartItem().get(j).setStock(stock);
				return;
			}
		}
	}

	/**
	 * Returns {total count, total price} as floats, or {0, 0} for an empty or null list.
	 */
	public float[] getSumCountPrice() {
		float[] price = { 0, 0 };
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return price;
		}
		float sumPrice = 0;
		int sumCount = 0;
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			sumCount += shopcart.getCartItem().get(j).getMenuCount();
			// With single-item discount on, up to discountCount items are charged menuPrice and the
			// rest normalPrice. Example: count 3, discountCount 1, normal 20, menu 15 gives 2*20 +
			// 15 = 55; count 1, discountCount 2 gives 15.
			if (shopcart.getIsSingleDisccount() == 1) {
				int discounted = Math.min(shopcart.getCartItem().get(j).getMenuCount(), shopcart
						.getCartItem().get(j).getDiscountCount());
				sumPrice += (shopcart.getCartItem().get(j).getMenuCount() - discounted)
						* shopcart.getCartItem().get(j).getNormalPrice()
						+ discounted
						* shopcart.getCartItem().get(j).getMenuPrice();
			} else {
				sumPrice += shopcart.getCartItem().get(j).getMenuCount()
						* shopcart.getCartItem().get(j).getMenuPrice();
			}
		}
		price[0] = sumCount;
		price[1] = sumPrice;
		return price;
	}

	/**
	 * Returns {total count, total at normalPrice}, ignoring any discount. Example: 2 items at 20
	 * and 1 at 10 give {3, 50}.
	 */
	public float[] getSumCountNormalPrice() {
		float[] price = { 0, 0 };
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return price;
		}
		float sumPrice = 0;
		int sumCount = 0;
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			sumCount += shopcart.getCartItem().get(j).getMenuCount();
			sumPrice += shopcart.getCartItem().get(j).getMenuCount()
					* shopcart.getCartItem().get(j).getNormalPrice();
		}
		price[0] = sumCount;
		price[1] = sumPrice;

		return price;
	}

	/**
	 * Copies cart counts onto the entries of mDatas with a matching menuId; entries not in the
	 * cart keep their own count and are not reset to 0.
	 */
	public void getProuctCountList(List<ProductBean> mDatas) {
		if (mDatas == null || shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return;
		}
		for (int i = 0; i < mDatas.size(); i++) {
			for (int j = 0; j < shopcart.getCartItem().size(); j++) {
				if (shopcart.getCartItem().get(j) != null
						&& shopcart.getCartItem().get(j).getMenuId() == mDatas
								.get(i).getMenuId()) {
					mDatas.get(i).setMenuCount(
							shopcart.getCartItem().get(j).getMenuCount());
				}
			}
		}
	}

	/**
	 * Comma-joined menuIds in cart order, e.g. items 5 and 7 give "5,7"; returns null for an empty
	 * cart. Null entries after the first are skipped.
	 */
	public String getProuctIds() {
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return null;
		}
		StringBuilder sb = new StringBuilder("");
		sb.append("").append(shopcart.getCartItem().get(0).getMenuId());
		for (int i = 1; i < shopcart.getCartItem().size(); i++) {
			if (shopcart.getCartItem().get(i) != null) {
				sb.append(",").append(shopcart.getCartItem().get(i).getMenuId());
			}
		}
		return sb.toString();
	}

	/**
	 * Uses the same skipping rule as getProuctIds, so the nth count lines up with the nth id.
	 */
	public String getProuctCounts() {
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			return null;
		}
		StringBuilder sb = new StringBuilder("");
		sb.append("").append(shopcart.getCartItem().get(0).getMenuCount());
		for (int i = 1; i < shopcart.getCartItem().size(); i++) {
			if (shopcart.getCartItem().get(i) != null) {
				sb.append(",")
						.append(shopcart.getCartItem().get(i).getMenuCount());
			}
		}
		return sb.toString();
	}

	/**
	 * Sets the cart quantity of one product and schedules an upload: a positive count updates or
	 * adds the item, and zero or less removes it. For an item already in the cart only the count
	 * is copied, so the stored object stays the same.
	 */
	public void setProuct(ProductBean mProductBean) {
		if (mProductBean==null) {
			return ;
		}
		if (shopcart.getCartItem() == null) {
			shopcart.setCartItem(new ArrayList<ProductBean>());
		}
		// 单规格菜处理,只考虑增加的情形
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			// On an empty cart, a zero or negative count is neither added nor pushed.
			if (mProductBean.getMenuCount() > 0) {
				shopcart.getCartItem().add(mProductBean);
				pushShopCart(mProductBean);
			}
			return;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == mProductBean
							.getMenuId()) {
				if (mProductBean.getMenuCount() > 0) {
					shopcart.getCartItem().get(j)
							.setMenuCount(mProductBean.getMenuCount());
					pushShopCart(mProductBean);
					// Warns if the new count is more than the discount allows.
					isHaveSingleDisccount(mProductBean);
				} else {
					// 删除
					shopcart.getCartItem().remove(j);
					pushShopCart(mProductBean);
				}
				return;
			}
		}
		// A product not yet in the cart is added only with a positive count, but its change is
		// pushed either way.
		if (mProductBean.getMenuCount() > 0) {
			shopcart.getCartItem().add(mProductBean);
		}
		pushShopCart(mProductBean);
		isHaveSingleDisccount(mProductBean);
	}

	/**
	 * Same as setProuct but without the discount warning.
	 */
	public void setReduceProuct(ProductBean mProductBean) {
		if (mProductBean==null) {
			return ;
		}
		if (shopcart.getCartItem() == null) {
			shopcart.setCartItem(new ArrayList<ProductBean>());
		}
		// 单规格菜处理,只考虑增加的情形
		if (shopcart.getCartItem() == null
				|| shopcart.getCartItem().size() < 1) {
			if (mProductBean.getMenuCount() > 0) {
				shopcart.getCartItem().add(mProductBean);
				pushShopCart(mProductBean);
			}
			return;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == mProductBean
							.getMenuId()) {
				if (mProductBean.getMenuCount() > 0) {
					shopcart.getCartItem().get(j)
							.setMenuCount(mProductBean.getMenuCount());
					pushShopCart(mProductBean);
				} else {
					// 删除
					shopcart.getCartItem().remove(j);
					pushShopCart(mProductBean);
				}
				return;
			}
		}
		if (mProductBean.getMenuCount() > 0) {
			shopcart.getCartItem().add(mProductBean);
		}
		pushShopCart(mProductBean);
	}

	/**
	 * Shows an error toast when single-item discount is on, the product's menuPrice differs from
	 * its normalPrice, and its count is above discountCount. The first loop returns early for an
	 * item priced at normal, which has no discount to lose.
	 */
	private void isHaveSingleDisccount(ProductBean mProductBean){
		if (shopcart.getIsSingleDisccount()!=1) {
			return ;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == mProductBean
							.getMenuId()
							&&shopcart.getCartItem().get(j).getMenuPrice()==shopcart.getCartItem().get(j).getNormalPrice()) {
					return;
			}
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == mProductBean
					.getMenuId()
					&&shopcart.getCartItem().get(j).getMenuCount()>shopcart.getCartItem().get(j).getDiscountCount()) {
				Tapplication.showErrorToast("折扣菜品限购1份，超过1份恢复原价");
				return;
			}
		}

	}

	/**
	 * Debounce timer for fetching the cart again: after about 800 ms with no update() call, it
	 * posts what 2, which mHandler turns into pullShopCartList.
	 */
	private class PullShopCartThread extends Thread {
		public PullShopCartThread() {
		}

		public void update() {
			countDownPull = 80;
		}

		@Override
		public void run() {
			countDownPull = 80;
			while (countDownPull > 0) {
				try {
					Thread.sleep(10);
					countDownPull--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			Message msg = new Message();
			msg.what = 2;
			mHandler.sendMessage(msg);
			this.interrupt();
		}
	}

	/**
	 * Debounce timer for uploads. It runs until countDown reaches 0, then posts what 1 with arg1 0
	 * carrying the latest productBean.
	 */
	private class PushShopCartThread extends Thread {
		public PushShopCartThread() {
		}

		public void update() {
			countDown = 30;
		}

		@Override
		public void run() {
			// Reads productBean only when the timer expires, so the most recent change wins. Mode
			// 0 lets the response replace the local cart. pushShopCart has set countDown to 30.
			Message msg = new Message();
			while (true) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The decrement and the read of productBean share the lock with pushShopCart, so a
				// product stored there either resets this running timer or is read when it
				// expires.
				synchronized (ShopCart.this) {
					if (--countDown <= 0) {
						msg.obj = productBean;
						break;
					}
				}
			}
			msg.what = 1;
			msg.arg1 = 0;
			mHandler.sendMessage(msg);
			this.interrupt();
		}
	}

	/**
	 * If a different product is already pending, it is sent at once with mode 1, so its reply
	 * cannot overwrite the cart, and the new product takes its place. Example: changing A and then
	 * B within 300 ms sends A at once and B after 300 ms of quiet, and only B's reply refreshes
	 * the cart.
	 */
	private synchronized void pushShopCart(ProductBean mProductBean) {
		if (mProductBean==null) {
			return ;
		}
		if (productBean!=null&&mProductBean!=null&&productBean.getMenuId()!=mProductBean.getMenuId()) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = productBean;
			msg.arg1 = 1;
			mHandler.sendMessage(msg);
		}
		productBean = mProductBean;
		// A live timer with ticks left is only reset to 30. A timer that has reached 0 has already
		// taken its product, so a new thread is started.
		if (pushShopCartThread != null && !pushShopCartThread.isInterrupted()
				&& countDown >= 1) {
			pushShopCartThread.update();
			return;
		}
		countDown = 30;
		pushShopCartThread = new PushShopCartThread();
		pushShopCartThread.start();
	}

	/**
	 * Resets the 800 ms timer, or starts a new PullShopCartThread when none is counting down.
	 */
	private void pullShopCart() {
		if (pullShopCartThread != null && !pullShopCartThread.isInterrupted()
				&& countDownPull >= 1) {
			pullShopCartThread.update();
			return;
		}
		pullShopCartThread = new PullShopCartThread();
		pullShopCartThread.start();
	}

	/**
	 * Removes the first matching item locally only; nothing is sent to the server and no refresh
	 * event is posted.
	 */
	public void deleteProduct(int menuId) {
		if (shopcart.getCartItem() == null) {
			shopcart.setCartItem(new ArrayList<ProductBean>());
		}
		if (shopcart.getCartItem().size() < 1) {
			return;
		}
		for (int j = 0; j < shopcart.getCartItem().size(); j++) {
			if (shopcart.getCartItem().get(j) != null
					&& shopcart.getCartItem().get(j).getMenuId() == menuId) {
				shopcart.getCartItem().remove(j);
				return;
			}
		}

	}

	/**
	 * mode is the value passed when the request was built: 0 for pulls, clears and timed uploads,
	 * and 1 for uploads sent early by pushShopCart.
	 */
	@Override
	public void onNetWorkSuccess(int mRequestTag, int mode, Object successData) {
		switch (mRequestTag) {
		case REQUEST_SHOPCART_LIST:
			// For a list reply, a failed cast or an empty list keeps the old cart, but the refresh
			// event is still posted.
			List<ShopCartBean> beans = null;
			try {
				beans = (List<ShopCartBean>) successData;
				shopcart = beans.get(0);
			} catch (Exception e) {

			}
			// postSticky keeps the latest event, so subscribers that register later still receive
			// it.
			EventBus.getDefault().postSticky(
					new updateStatuBean("reFreshShopCart", "", "", ""));
			break;
		case REQUEST_SHOPCART_EDIT:
			List<ShopCartBean> cartBeans = null;
			// Mode 1 replies come from uploads sent early because another product became pending;
			// dropping them keeps local edits made since then from being overwritten.
			if (mode == 1) {
				break;
			}
			try {
				cartBeans = (List<ShopCartBean>) successData;
				shopcart = cartBeans.get(0);
			} catch (Exception e) {
				break;
			}
			EventBus.getDefault().postSticky(
					new updateStatuBean("reFreshShopCart", "", "", ""));
			break;
		case REQUEST_SHOPCART_CLEAR:
			// Clears the local list only when retCode is 1; any other code leaves the cart as it
			// is and posts nothing.
			if (((BackBaseBean) successData).getRetCode() == 1) {
				if (shopcart.getCartItem() == null) {
					shopcart.setCartItem(new ArrayList<ProductBean>());
				}
				shopcart.getCartItem().clear();
				EventBus.getDefault().postSticky(
						new updateStatuBean("reFreshShopCart", "", "", ""));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any failed request, whether list, edit or clear, posts the separate "reFreshShopCart2"
	 * sticky event and leaves shopcart untouched.
	 */
	@Override
	public void onNetWorkFailed(int mRequestTag, int mode, String msg) {
		EventBus.getDefault().postSticky(
				new updateStatuBean("reFreshShopCart2", "", "", ""));
	}

	/**
	 * Bound to the Looper of the thread that built the singleton. Worker threads post here, so
	 * network requests start on that thread. what 1 carries a product with its mode in arg1, and
	 * what 2 asks for a list pull.
	 */
	public Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				ProductBean product = (ProductBean) msg.obj;
				// The product is null when setIsOutOrder cleared the pending upload; nothing is
				// sent then.
				if (product!=null) {
					int type = msg.arg1;
					pushShopCartList((int) product.getMenuId(), product.getMenuCount(),
							type);
				}
				break;
			case 2:
				pullShopCartList();
				break;
			default:
				break;
			}
		}
	};

}
