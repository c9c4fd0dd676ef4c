/*
 * Network model for a recipe's detail screen. Each public *Impl method forwards to a private
 * request method, which builds RequestParams and POSTs them through AsyncHttpUtil to a URL held on
 * Tapplication. The JSON reply goes back through the ICookbookDetailsPresenter given to the
 * constructor. Calls return at once, and results arrive later in the response handlers. Only the
 * shopping-basket request interprets its reply, checking retCode and saving the reply locally; the
 * others pass the JSON on, and only the new-menu request reacts to a network failure, with a
 * toast.
 */
package com.selvotra.f2app.model;

import com.selvotra.f2app.Interface.ICookbookDetailsPresenter;
import com.selvotra.f2app.Interface.ICookbookDetailsProcess;
import com.selvotra.f2app.Util.AsyncHttpUtil;
import com.selvotra.f2app.Util.Utils;
import com.selvotra.f2app.Util.XLog;
import com.selvotra.f2app.application.Tapplication;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CookbookDetailsProcess implements ICookbookDetailsProcess {
    private boolean LogShow = true;
    /**
     * Receives every asynchronous result from the response handlers. It is set once in the
     * constructor.
     */
    private ICookbookDetailsPresenter mCookbookDetailsPresenter;

    public CookbookDetailsProcess(ICookbookDetailsPresenter mCookbookDetailsPresenter) {
        this.mCookbookDetailsPresenter = mCookbookDetailsPresenter;
    }


    @Override
    public void getCookbookListImpl(long recipes_id) {
        // Forwards to addToShoppingBasket, so calling this adds the recipe to the basket and saves
        // the reply locally rather than fetching a list.
        addToShoppingBasket(recipes_id);
    }


    @Override
    public void foundImpl(long recipes_id) {
        getFound(recipes_id);

    }
    @Override
    public void newMenusImpl(String menusName, String memos, long memberId, int isPublish) {
        newMenus(menusName, memos, memberId, isPublish);
    }
    @Override
    public void addToMyMenuImpl(long menuId, long memberId, long menusId) {
        addToMyMenu(menuId, memberId, menusId);
    }
    @Override
    public void requestCommentDetailsImpl(long menuId) {
        requestCommentDetails(menuId);
    }

    @Override
    public void addCommentDetailsImpl(long menuId, long memberId, String content, String imgJson) {
        addCommentDetails(menuId, memberId, content, imgJson);
    }


    /***
     * 加入菜篮子
     */
    private void addToShoppingBasket(long recipes_id) {
        RequestParams params = new RequestParams();
        params.put("menuId", recipes_id);
        // The member id is taken from Tapplication, whereas newMenus, addToMyMenu and
        // addCommentDetails take it from the caller.
        params.put("memberId", Tapplication.getMemberId());
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // A network failure does not reach the presenter, so the view gets no result for
                // this request.
                super.onFailure(i, headers, throwable, jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                XLog.d("dengji", "修改后的菜谱列表" + jsonObject);
                if (jsonObject != null) {

                    try {
                        int retCode = jsonObject.getInt("retCode");
                        String retMsg = jsonObject.getString("retMsg");
                        // retCode 1 counts as success, and the whole reply is then saved with
                        // Utils.saveToLocal under recipes_id. The presenter is told true only when
                        // that save succeeds; a failed save shows a toast. Any other retCode shows
                        // a toast with retMsg appended. A reply lacking retCode or retMsg throws
                        // JSONException, which is printed and leaves the presenter uncalled.
                        if (retCode == 1) {
                            boolean issuccess = Utils.saveToLocal(jsonObject.toString(), recipes_id);
                            if (!issuccess) {
                                Tapplication.showErrorToast("加入菜篮子失败！");
                            } else {
                                mCookbookDetailsPresenter.addToShoppingbasket(true);
                            }
                        } else {
                            Tapplication.showErrorToast("加入菜篮子失败！" + retMsg);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        };

        AsyncHttpUtil.post(Tapplication.addNewShoppingBasketUrl, params, responseHandler);

    }

    /***
     * 菜谱评价 请求评价详情
     *
     */
    private void requestCommentDetails(long menuId) {
        RequestParams params = new RequestParams();
        // Only the recipe id is sent; the comment list is not tied to the current member.
        params.put("menuId", menuId);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i,headers,throwable,jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                XLog.d("菜谱评论数据==>" + jsonObject);
                // Null replies are dropped, so the presenter only ever receives non-null comment
                // data.
                if (jsonObject != null) {
                    mCookbookDetailsPresenter.getCommentDetails(jsonObject);
                }
            }
        };
        AsyncHttpUtil.post(Tapplication.getCookbookCommentUrl, params, responseHandler);
    }

    /***
     * 菜谱评价* 提交评价详情
     *
     */
    private void addCommentDetails(long menuId, long memberId, String content, String imgJson) {
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        params.put("memberId", memberId);
        params.put("content", content);
        // imgJson is sent as given, as one string field next to the text content.
        params.put("imgJson", imgJson);

        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i,headers,throwable,jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                XLog.d("菜谱评论数据==>" + jsonObject);
                if (jsonObject != null) {
                    // Passes the raw reply on without checking a result code; the presenter
                    // decides whether the comment was accepted.
                    mCookbookDetailsPresenter.setCommentDetails(jsonObject);
                }
            }
        };
        AsyncHttpUtil.post(Tapplication.setCookbookCommentUrl, params, responseHandler);
    }




    /* ***
      * 更多界面
      */
    private void getFound(long recipes_id) {
        RequestParams params = new RequestParams();
        params.put("menuId", recipes_id);
        params.put("memberId",Tapplication.getMemberId());
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i,headers,throwable,jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {

                super.onSuccess(i, headers, jsonObject);
                XLog.d("菜谱发现数据==>" + jsonObject);
                // Unlike the comment requests, the reply is passed on without a null check, so the
                // presenter must cope with null.
                mCookbookDetailsPresenter.found(jsonObject);
            }
        };
        AsyncHttpUtil.post(Tapplication.foundUrl, params, responseHandler);
    }

    /* ***
     * 新建菜单
     */
    private void newMenus(String menusName, String memos, long memberId, int isPublish) {
        RequestParams params = new RequestParams();
        params.put("menusName", menusName);
        params.put("memos", memos);
        params.put("memberId", memberId);
        params.put("isPublish", isPublish);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // This is the only handler in this class that tells the user about a network
                // failure.
                Tapplication.showErrorToast("网络连接失败");
                super.onFailure(i,headers,throwable,jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                // The raw reply is handed over unparsed, without a null check.
                mCookbookDetailsPresenter.newMenus(jsonObject);
            }
        };
        AsyncHttpUtil.post(Tapplication.newMenusUrl, params, responseHandler);
    }

    /* ***
     * 添加菜谱到自定义菜谱
    */
    private void addToMyMenu(long menuId, long memberId, long menusId) {
        RequestParams params = new RequestParams();
        params.put("menuId", menuId);
        params.put("memberId", memberId);
        params.put("menusId", menusId);
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                super.onFailure(i, headers, throwable, jsonObject);
            }

            @Override
            public void onSuccess(int i, Header[] headers, JSONObject jsonObject) {
                super.onSuccess(i, headers, jsonObject);
                // The raw reply is handed over unparsed, without a null check, and failure only
                // delegates to the superclass.
                mCookbookDetailsPresenter.addToMyMenu(jsonObject);
            }
        };
        AsyncHttpUtil.post(Tapplication.addToMyMenuUrl, params, responseHandler);
    }

}
