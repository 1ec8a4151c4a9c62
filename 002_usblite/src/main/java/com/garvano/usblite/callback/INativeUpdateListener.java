/*
 * Single-method callback for the native upgrade transfer result, where 0 means success.
 */
package com.garvano.usblite.callback;

/**
 * 本地层升级传输结果回调，0 为成功
 */
public interface INativeUpdateListener {
    void onUpdateResult(int event);
}
