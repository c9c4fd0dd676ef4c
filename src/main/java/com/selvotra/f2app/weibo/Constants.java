package com.selvotra.f2app.weibo;

/**
 * @ClassName: Constants
 * @Description: 项目中需要用到的一些常量
 */
public interface Constants {
    /**
     * 新浪微博 APP key
     */
    public static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

    /**
     * 新浪微博分享RedirectUrl
     */
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * 新浪微博分享Scope(权限)
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";

}
