/*
 * View counterparts of the detail presenter callbacks, suffixed View and taking the same argument
 * types; publishing a comment is named addCommentDetailsView here.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface ICookbookDetailsView {

    //分享详情到我的菜单
    public void addToMyMenuView(JSONObject obj);

    //加入到购物清单
    public void addToShoppingbasketView(boolean isSuccess);

    public void foundView(JSONObject obj);

    //新建菜单
    public void newMenusView(JSONObject obj);

    //获取评论
    public void getCommentDetailsView(JSONObject obj);


    //提交评论
    public void addCommentDetailsView(JSONObject obj);

}
