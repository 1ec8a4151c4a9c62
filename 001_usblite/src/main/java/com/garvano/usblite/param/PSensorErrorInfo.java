/*
 * Numbers the proximity sensor outcomes 1 to 6: switch, hardware and face engine errors, then face
 * too far, distance normal and sensor closed.
 */
package com.garvano.usblite.param;

public class PSensorErrorInfo {

    /**
     * P-Sensor开关错误
     */
    public static final int P_SENSOR_ENABLE_ERROR = 1;

    /**
     * P-Sensor硬件状态出错
     */
    public static final int P_SENSOR_HARDWARE_ERROR = 2;

    /**
     * 人脸检测引擎出错
     */
    public static final int P_SENSOR_FACE_ERROR = 3;

    /**
     * 人脸距离过远
     */
    public static final int P_SENSOR_DISTANCE_ERROR = 4;

    /**
     * 人脸距离正常
     */
    public static final int P_SENSOR_DISTANCE_NORMAL = 5;

    /**
     * 人脸传感器关闭
     */
    public static final int P_SENSOR_CLOSED = 6;

}
