/*
 * Routes SDK log calls through one shared instance to a user-supplied IGarvanoLog. getInstance
 * creates that instance lazily with double-checked locking, and setDTLog installs the sink. Each
 * level method forwards its tag, message and throwable to the sink. Calls made before setDTLog, or
 * after it is given null, are dropped without error.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.api.IGarvanoLog;

/**
 * 这是一个中转类
 * sdk内部调用log使用这个类作为中转，创建方法统一使用{@link #getInstance()}接口方法
 */
public class GarvanoCamera {

    /**
     * The volatile modifier makes the double-checked locking in getInstance work: without it,
     * another thread could see a non-null reference before construction finishes.
     */
    private volatile static GarvanoCamera singleton;
    private IGarvanoLog mIGarvanoLog;
    private GarvanoCamera() {

    }

    public static GarvanoCamera getInstance() {
        // The first check skips locking once the instance exists, and the second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (singleton == null) {
            synchronized (GarvanoCamera.class) {
                if (singleton == null) {
                    singleton = new GarvanoCamera();
                }
            }
        }
        return singleton;
    }

    /**
     * 需要用户实现的log功能
     * @param log 实现{@link IGarvanoLog}的接口
     */
    public void setDTLog(IGarvanoLog log) {
        // A later call replaces the earlier sink, and passing null turns forwarding off.
        this.mIGarvanoLog = log;
    }

    public void v(String tag, String msg, Throwable tr) {
        if (null != mIGarvanoLog) {
            mIGarvanoLog.v(tag, msg, tr);
        }
    }

    public void d(String tag, String msg, Throwable tr) {
        if (null != mIGarvanoLog) {
            mIGarvanoLog.d(tag, msg, tr);
        }
    }

    public void i(String tag, String msg, Throwable tr) {
        if (null != mIGarvanoLog) {
            mIGarvanoLog.i(tag, msg, tr);
        }
    }

    public void w(String tag, String msg, Throwable tr) {
        if (null != mIGarvanoLog) {
            mIGarvanoLog.w(tag, msg, tr);
        }
    }

    public void e(String tag, String msg, Throwable tr) {
        if (null != mIGarvanoLog) {
            mIGarvanoLog.e(tag, msg, tr);
        }
    }

}
