// Stand-in for a Umeng push message: title, text and the custom extras.
package com.umeng.message.entity;

import java.util.Map;

public class UMessage {
    public String title;
    public String text;
    public Map<String, String> extra;
}
