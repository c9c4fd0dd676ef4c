/*
 * View-side results for the home page screen, one per IHomePagePresenter callback, each taking a
 * JSONObject.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

public interface IHomePageView {

    public void getMenusView(JSONObject jsonObject);

    public void getHomePagePicView(JSONObject jsonObject);

    public void getHomePageRunkListView(JSONObject jsonObject);

    public void getHomePageMenusView(JSONObject jsonObject);

    /**
     * The only member here taking raw bytes instead of a JSONObject.
     */
    public void getHomePageImageView(byte[] bytes);

    public void getIndexView(JSONObject jsonObject);

    public void getIndexRankView(JSONObject jsonObject);

    public void getDynamicView(JSONObject jsonObject);

    public void getDynamicPageView(JSONObject jsonObject);

    public void getMenuInfoView(JSONObject jsonObject);

    public void getClassifyView(JSONObject jsonObject);
}
