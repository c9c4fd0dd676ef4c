/*
 * Home page request methods, all returning nothing. Most take only ids, a last id or paging
 * values. The two deletion methods also take an IHandlerView to report back to.
 */
package com.selvotra.f2app.Interface;

public interface IHomePageProcess {

    /**
     * userType is passed as a long, like userId.
     */
    public void getMenusImpl(long userId,long userType);

    public void getHomePagePicImpl();

    public void getHomePageRunkListImpl();

    public void getHomePageMenusImpl();

    public void getHomePageImageImpl(String requestStr);

    //获取首页
    public void getIndexImpl();

    //首页排行榜
    public void getIndexRankImpl(long lastId);

    //获取首页动态（关注的人）
    public void getDynamicImpl(long userId);

    //获取首页动态（关注的人）
    public void getDynamicPageImpl(long userId,int pageSize,int page);

    //获取菜谱详情
    public void getMenuInfoImpl(int id,int userId);

    //删除所有
    public void getMenusDelActionImpl(long memberId, long menuId, IHandlerView delView);

    /**
     * Differs from getMenusDelActionImpl only by the extra detailId argument.
     */
    public void getMenuDelImpl(long memberId, long menuId,long detailId, IHandlerView delView);
}
