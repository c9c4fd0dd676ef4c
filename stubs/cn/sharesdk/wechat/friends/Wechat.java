// Stand-in for ShareSDK's WeChat chat platform, used by its name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
