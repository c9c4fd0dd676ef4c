/*
 * Home page presenter callbacks for menus, pictures, rankings, followed-user feeds, menu details
 * and categories. Each receives one JSONObject result, except getHomePageImage, which receives raw
 * image bytes.
 */
package com.selvotra.f2app.Interface;

import org.json.JSONObject;

/**
 * IHomePageView declares a matching method with a View suffix for each of these, taking the same
 * parameter type.
 */
public interface IHomePagePresenter {
    //获取首页菜谱列表
    public void getMenus(JSONObject jsonObject);

    //获取首页图片列表
    public void getHomePagePic(JSONObject jsonObject);

    //获取人气菜谱排行榜列表
    public void getHomePageRunkList(JSONObject jsonObject);

    //获取首页所有菜谱
    public void getHomePageMenus(JSONObject jsonObject);
    //获取图片
    public void getHomePageImage(byte[] bytes);

    //获取首页
    public void getIndex(JSONObject jsonObject);

    //获取首页排行榜
    public void getIndexRank(JSONObject jsonObject);

    //获取首页动态（关注的人）
    public void getDynamic(JSONObject jsonObject);

    //获取首页动态（关注的人）
    public void getDynamicPage(JSONObject jsonObject);

    //获取菜谱详情
    public void getMenuInfo(JSONObject jsonObject);

    //分类
    public void getClassify(JSONObject jsonObject);


}
