// Stand-in for Umeng push's notification tap handler; apps subclass it.
package com.umeng.message;

public class UmengNotificationClickHandler {
}
