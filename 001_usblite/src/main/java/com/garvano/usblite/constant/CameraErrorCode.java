package com.garvano.usblite.constant;

/**
 * 功能：相机错误码定义
 */
public interface CameraErrorCode {

    /**
     * Compatible with c interface definition
     * Function executed successfully
     */
    int KOk = 0x00000000;

    /**
     * Unknown error, description is used to return a detailed description of the
     * error
     */
    int KUnkownError = 0x00000001;

    /**
     * Compatible with c interface definition
     * The function is not implemented
     */
    int KNotimplemented = 0x00000002;

    /**
     * Compatible with c interface definition
     * Invalid input parameters
     */
    int KInvalidArguments = 0x00000003;

    /**
     * Compatible with c interface definition
     * Does not support the operation
     */
    int KNotSupported = 0x00000004;

    /**
     * Compatible with c interface definition
     * Memory allocation failed
     */
    int KFailedAllocateMemory = 0x00000005;

    /**
     * Compatible with c interface definition
     * The interface is deprecated, the interface is still callable, but the result is unstable when called in a concurrent situation
     */
    int KDeprecatedInterface = 0x00000006;


    /**
     * Compatible with c interface definition
     * The transmission failed and may be retried
     */
    int KTransferFailed = 0x00000010;

    /**
     * Compatible with c interface definition
     * Depth streams and alignment requirements
     * of depth streams are not supported and
     * depth streams or alignment is not enabled
     */
    int KDepthCalcFailed = 0x00000011;


    /**
     * Compatible with c interface definition
     * The camera configuration does not exist
     */
    int KConfigNotExist = 0x00000012;

    /**
     * Searching for available camera devices failed
     */
    int KFailedFindDevices = 0x00021001;

    /**
     * Accessing a null pointer
     */
    int KAccessToNullPointer = 0x00021002;

    /**
     * Open Camera Failed
     */
    int KFailedOpenCamera = 0x00021003;

    /**
     * Close Camera Failed
     */
    int KFailedCloseCamera = 0x00021004;

    /**
     * Starting camera data stream failed
     */
    int KFailedStartStream = 0x00021005;

    /**
     * Set Or Get Data Failed
     */
    int KFailedSetOrGetData = 0x00021006;

    /**
     * Verify camera data failed
     */
    int KFailedCheckData = 0x00021007;

    /**
     * Open IR (including 3D) camera failed
     */
    int KFailedOpenIrCamera = 0x00021008;

    /**
     * Failed to open the color camera
     */
    int KFailedOpenRgbCamera = 0x00021009;

    /**
     * 操作串口失败
     */
    int KFailedOperateUsbSerial = 0x0002100a;

    /**
     * 相机没启动 (考虑相机视频流与深度流相关联)
     */
    int KCameraIsNotRunning = 0x0002100b;

    /**
     * 相机没开启
     */
    int KCameraIsNotOpen = 0x0002100c;

    /**
     * 相机驱动没安装
     */
    int KDriverError = 0x0002100d;

    /**
     * 没有访问USB的权限
     */
    int KNOPermission = 0x0002100e;

    /**
     * Data size error
     */
    int KDataSizerError = 0x00022001;

    /**
     * Data not ready
     */
    int KDataNotReady = 0x00022002;

    /**
     * Unsupported camera resolution mode
     */
    int KUnsupportedCameraMode = 0x00022004;

    /**
     * Camera is streaming
     */
    int KCameraIsRunning = 0x00022005;


    /**
     * 超时
     */
    int KTimeout = 0x00022010;

    /**
     * Camera scanning mode is not set
     */
    int KNotSetScanMode = 0x00022011;

    /**
     * File does not exist
     */
    int KFileIsNotExist = 0x00022100;

    /**
     * File operation failure
     */
    int KFileOperateFailed = 0x00022101;

    /**
     * Matching color data failed
     */
    int KFailedMatchRgbData = 0x00022102;

    /**
     * Failed to upgrade version unchanged
     */
    int KFailedUpgradeVersionUnchanged = 0x00022103;

    /**
     * 设备正在升级
     */
    int KTheDeviceIsUpgrading = 0x00022104;


}
