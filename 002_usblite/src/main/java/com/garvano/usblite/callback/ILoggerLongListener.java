/*
 * Same shape as ILoggerListener, but the result code is a long.
 */
package com.garvano.usblite.callback;

/**
 * 设备日志回调，事件文本与long结果码
 */
public interface ILoggerLongListener {
    void onLogger(String event, long resultCode);
}
