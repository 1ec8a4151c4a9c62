package com.garvano.usblite.constant;

/**
 * 人脸AE模式，下发给设备的是枚举的序号
 */
public enum AEMode {
    /**
     * 全局AE
     */
    GLOBAL,
    /**
     * 人脸区域AE
     */
    FACE
}
