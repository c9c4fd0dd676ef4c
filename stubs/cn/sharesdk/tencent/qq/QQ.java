// Stand-in for ShareSDK's QQ platform, used by its name.
package cn.sharesdk.tencent.qq;

public class QQ {
    public static final String NAME = "QQ";
}
