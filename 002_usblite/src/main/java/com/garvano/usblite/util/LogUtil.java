/*
 * Routes SDK error and debug lines through the GarvanoCamera instance, which hands them to the
 * sink set with setDTLog; no throwable is ever passed.
 */
package com.garvano.usblite.util;

import com.garvano.usblite.sdk.GarvanoCamera;

/**
 * sdk日志输出，经 {@link GarvanoCamera} 中转给用户设置的log
 */
public class LogUtil {

    public static void e(String tag, String msg) {
        GarvanoCamera.getInstance().e(tag, msg, null);
    }

    public static void d(String tag, String msg) {
        GarvanoCamera.getInstance().d(tag, msg, null);
    }
}
