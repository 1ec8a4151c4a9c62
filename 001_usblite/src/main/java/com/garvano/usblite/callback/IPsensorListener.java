package com.garvano.usblite.callback;

/**
 * 接近传感器相关接口回调
 */
public interface IPsensorListener {

    /**
     * P-Sensor状态回调
     *
     * @param state P-Sensor状态
     */
    void onResult(int state);

    /**
     * P-Sensor硬件状态出错回调
     *
     * @param state 错误状态
     */
    void onErrorCount(int state);

}
