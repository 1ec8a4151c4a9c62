package com.garvano.usblite.callback;

/**
 * Callbacks for physical attach and detach, and the result of opening the camera.
 */
public interface IDeviceListener {

    /**
     * 相机物理插入
     */
    void onAttach();

    /**
     * 相机物理拔出
     */
    void onDetach();

    /**
     * 相机打开结果
     *
     * @param result 错误码
     */
    void onOpenResult(int result);
}
