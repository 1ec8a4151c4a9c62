/*
 * Single-method callback receiving a device event text with an int result code.
 */
package com.garvano.usblite.callback;

/**
 * 设备事件回调，事件文本与int结果码
 */
public interface ILoggerListener {
    void onLogger(String event, int resultCode);
}
