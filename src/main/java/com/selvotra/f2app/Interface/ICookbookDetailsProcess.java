/*
 * Request methods for the cookbook detail screen, each taking the ids and text its call needs and
 * returning nothing.
 */
package com.selvotra.f2app.Interface;

public interface ICookbookDetailsProcess {

    //分享详情到我的菜单
    public void addToMyMenuImpl(long menuId,long memberId,long menusId);

    //获取我的菜单列表
    public void getCookbookListImpl(long recipes_id);

    public void foundImpl(long id);

    /**
     * isOpen is passed as an int, not a boolean, alongside the menu name, description and user id.
     */
    public void newMenusImpl(String menuName,String description,long userId,int isOpen);

    //获取评论
    public void requestCommentDetailsImpl(long id);

    //评论,发布评论
    public void addCommentDetailsImpl(long id,long userId,String content,String imgUrl);
}
