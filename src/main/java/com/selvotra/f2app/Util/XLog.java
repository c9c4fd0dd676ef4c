/*
 * Wraps Android logging behind level-named static methods v, d, i, w and e, each with a
 * one-argument form using the shared TAG and a two-argument form taking a tag. Every method first
 * checks DEBUG, which compares "release" with "debug" and is therefore false, so with this value
 * every call returns without logging. When DEBUG is true, isShowFormat picks the output: the
 * orhanobut Logger if true, android.util.Log otherwise. e(Throwable) differs from the rest in
 * returning a String.
 */
package com.selvotra.f2app.Util;

import android.util.Log;

import com.orhanobut.logger.Logger;

/**
 * 打印日志的工具类
 */
public class XLog {
    //是否是调试模式
    public static final boolean DEBUG = "release".equals("debug");
    /**
     * Mutable switch read on every call, not cached; true sends output through Logger, false
     * through android.util.Log with an explicit tag.
     */
    public static boolean isShowFormat = false;
    //保存默认日志标签
    public static String TAG = "company";

    /**
     * Through Log the message goes under the shared TAG, while through Logger it goes under
     * whatever tag Logger itself is configured with, so TAG has no effect in that branch.
     */
    @Deprecated
    public static void v(String msg) {
        if (DEBUG) {
            // The null check sits inside the DEBUG block, so when DEBUG is false a null message is
            // simply ignored rather than reported.
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.v(msg);
            } else {
                Log.v(TAG, msg);
            }
        }
    }

    /**
     * Verbose是详细型日志
     *
     * @param tag
     * @param msg
     */
    public static void v(String tag, String msg) {
        if (DEBUG) {
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                // Logger.v takes the message followed by varargs used to format it, so here the
                // tag becomes a format argument of msg rather than the log tag.
                Logger.v(msg, tag);
            } else {
                Log.v(tag, msg);
            }
        }
    }

    @Deprecated
    public static void d(String msg) {
        if (DEBUG) {
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.d(msg);
            } else {
                Log.d(TAG, msg);
            }
        }
    }

    /**
     * Debug 调试型日志
     *
     * @param tag
     * @param msg
     */
    public static void d(String tag, String msg) {
        if (DEBUG) {
            // A null tag is reported with the same "msg is null" warning as a null message, and
            // nothing else is logged.
            if (null == tag) {
                Logger.w("msg is null");
                return;
            }
            if (null == msg) {
                // Unlike most other methods, a null message here is reported at verbose level
                // instead of as a warning; i(tag, msg) does the same.
                Logger.v("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.d(msg, tag);
            } else {
                Log.d(tag, msg);
            }
        }
    }

    public static void i(String msg) {
        if (DEBUG) {
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.i(msg);
            } else {
                Log.i(TAG, msg);
            }
        }
    }

    /**
     * Info 消息型日志
     *
     * @param tag
     * @param msg
     */
    public static void i(String tag, String msg) {
        if (DEBUG) {
            if (null == tag) {
                Logger.w("msg is null");
                return;
            }
            if (null == msg) {
                Logger.v("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.i(msg, tag);
            } else {
                Log.i(tag, msg);
            }
        }
    }

    public static void w(String msg) {
        if (DEBUG) {
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.w(msg);
            } else {
                Log.w(TAG, msg);
            }
        }
    }


    /**
     * Warn 警告型日志
     *
     * @param tag
     * @param msg
     */
    public static void w(String tag, String msg) {
        if (DEBUG) {
            if (null == tag) {
                Logger.w("msg is null");
                return;
            }
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.w(msg, tag);
            } else {
                Log.w(tag, msg);
            }
        }
    }


    /**
     * Always returns an empty string, whether or not anything was printed, so callers can use the
     * call inside an expression; printStackTrace writes to standard error only when DEBUG holds.
     */
    public static String e(Throwable e) {
        if (DEBUG) {
            e.printStackTrace();
        }
        return "";
    }

    public static void e(String msg) {
        if (DEBUG) {
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.e(msg);
            } else {
                Log.e(TAG, msg);
            }
        }
    }

    /**
     * Error消息型日志
     *
     * @param tag
     * @param msg
     */
    public static void e(String tag, String msg) {
        if (DEBUG) {
            if (null == tag) {
                Logger.w("msg is null");
                return;
            }
            if (null == msg) {
                Logger.w("msg is null");
                return;
            }
            if (isShowFormat) {
                Logger.e(msg, tag);
            } else {
                Log.e(tag, msg);
            }
        }
    }
}
