/*
 * Presenter callbacks for a cookbook detail screen. Each receives a JSONObject result, except
 * addToShoppingbasket, which takes only a success flag.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface ICookbookDetailsPresenter {

    //分享详情到我的菜单
    public void addToMyMenu(JSONObject obj);

    //加入到购物清单
    public void addToShoppingbasket(boolean isSuccess);

    public void found(JSONObject obj);

    //新建菜单
    public void newMenus(JSONObject obj);

    //获取评论
    public void getCommentDetails(JSONObject obj);

    //发布评论
    public void setCommentDetails(JSONObject obj);

}
