// Stand-in for the Alipay SDK's text helper (named a_2 in the first commit): a() tells a blank string.
package com.alipay.b.a.a.a;

public class a_2 {
    public static boolean a(String s) {
        return s == null || s.trim().length() == 0;
    }
}
