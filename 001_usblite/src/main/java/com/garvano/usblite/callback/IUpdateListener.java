package com.garvano.usblite.callback;

/**
 * 升级状态回调
 */
public interface IUpdateListener {
    /**
     * 开始升级
     */
    void onUpdateStart();

    /**
     * 升级进度
     *
     * @param progress 进度数
     */
    void onUpdateProgress(int progress);

    /**
     * 升级成功
     */
    void onUpdateSuccess();

    /**
     * 升级失败
     *
     * @param errorMsg 错误信息
     */
    void onUpdateFail(String errorMsg);

    /**
     * 升级阶段超时
     */
    void onUpdateTimeout();
}
