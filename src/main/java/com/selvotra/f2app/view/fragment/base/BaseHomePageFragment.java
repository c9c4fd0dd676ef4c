/*
 * Adds no-op versions of the home page view callbacks on top of BaseFragment's, so a concrete home
 * page fragment overrides only the parts of the home page it shows. The class stays abstract and
 * cannot be created directly.
 */
package com.selvotra.f2app.view.fragment.base;

import com.selvotra.f2app.Interface.IHomePageView;

import org.json.JSONObject;

public abstract class BaseHomePageFragment extends BaseFragment implements IHomePageView{

    @Override
    public void getHomePagePicView(JSONObject data) {

    }

    @Override
    public void getIndexView(JSONObject data) {

    }

    @Override
    public void getHomePageMenusView(JSONObject data) {

    }

    @Override
    public void getHomePageRunkListView(JSONObject data) {

    }

    @Override
    public void getHomePageImageView(byte[] data) {

    }
    @Override
    public void getMenuInfoView(JSONObject data) {

    }

    @Override
    public void getMenusView(JSONObject data) {

    }
    @Override
    public void getIndexRankView(JSONObject data) {}
    @Override
    public void getDynamicView(JSONObject data) {}
    @Override
    public void getDynamicPageView(JSONObject data) {}
    @Override
    public void getClassifyView(JSONObject data) {}
}
