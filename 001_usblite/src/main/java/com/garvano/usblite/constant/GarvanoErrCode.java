package com.garvano.usblite.constant;

/**
 * Holds the same codes as CameraErrorCode, as class constants instead of interface fields. The
 * values match one for one, except KNOPermission (0x0002100e), which exists only in
 * CameraErrorCode. A code added to one file is not seen through the other. Codes 0x00 to 0x12
 * follow the C interface. 0x00021xxx covers finding, opening and streaming the device. 0x00022xxx
 * covers data, mode, file and upgrade states. The values are not contiguous, with gaps such as
 * 0x07 to 0x0f and 0x00022003. So a value lying between the lowest and highest code is not proof
 * that it is a defined code. KOk (0) is the only value named as success.
 */
public class GarvanoErrCode {
    /**
     * Compatible with c interface definition
     * Function executed successfully
     */
    public static final int KOk = 0x00000000;

    /**
     * Unknown error, description is used to return a detailed description of the
     * error
     */
    public static final int KUnkownError = 0x00000001;

    /**
     * Compatible with c interface definition
     * The function is not implemented
     */
    public static final int KNotimplemented = 0x00000002;

    /**
     * Compatible with c interface definition
     * Invalid input parameters
     */
    public static final int KInvalidArguments = 0x00000003;

    /**
     * Compatible with c interface definition
     * Does not support the operation
     */
    public static final int KNotSupported = 0x00000004;

    /**
     * Compatible with c interface definition
     * Memory allocation failed
     */
    public static final int KFailedAllocateMemory = 0x00000005;

    /**
     * Compatible with c interface definition
     * The interface is deprecated, the interface is still callable, but the result is unstable when called in a concurrent situation
     */
    public static final int KDeprecatedInterface = 0x00000006;


    /**
     * Compatible with c interface definition
     * The transmission failed and may be retried
     */
    public static final int KTransferFailed = 0x00000010;

    /**
     * Compatible with c interface definition
     * Depth streams and alignment requirements
     * of depth streams are not supported and
     * depth streams or alignment is not enabled
     */
    public static final int KDepthCalcFailed = 0x00000011;


    /**
     * Compatible with c interface definition
     * The camera configuration does not exist
     */
    public static final int KConfigNotExist = 0x00000012;

    /**
     * Searching for available camera devices failed
     */
    public static final int KFailedFindDevices = 0x00021001;

    /**
     * Accessing a null pointer
     */
    public static final int KAccessToNullPointer = 0x00021002;

    /**
     * Open Camera Failed
     */
    public static final int KFailedOpenCamera = 0x00021003;

    /**
     * Close Camera Failed
     */
    public static final int KFailedCloseCamera = 0x00021004;

    /**
     * Starting camera data stream failed
     */
    public static final int KFailedStartStream = 0x00021005;

    /**
     * Set Or Get Data Failed
     */
    public static final int KFailedSetOrGetData = 0x00021006;

    /**
     * Verify camera data failed
     */
    public static final int KFailedCheckData = 0x00021007;

    /**
     * Open IR (including 3D) camera failed
     */
    public static final int KFailedOpenIrCamera = 0x00021008;

    /**
     * Failed to open the color camera
     */
    public static final int KFailedOpenRgbCamera = 0x00021009;

    /**
     * 操作串口失败
     */
    public static final int KFailedOperateUsbSerial = 0x0002100a;

    /**
     * 相机没启动 (考虑相机视频流与深度流相关联)
     */
    public static final int KCameraIsNotRunning = 0x0002100b;

    /**
     * 相机没开启
     */
    public static final int KCameraIsNotOpen = 0x0002100c;

    /**
     * 相机驱动没安装
     */
    public static final int KDriverError = 0x0002100d;


    /**
     * Data size error
     */
    public static final int KDataSizerError = 0x00022001;

    /**
     * Data not ready
     */
    public static final int KDataNotReady = 0x00022002;

    /**
     * Unsupported camera resolution mode
     */
    public static final int KUnsupportedCameraMode = 0x00022004;

    /**
     * Camera is streaming
     */
    public static final int KCameraIsRunning = 0x00022005;


    /**
     * 超时
     */
    public static final int KTimeout = 0x00022010;

    /**
     * Camera scanning mode is not set
     */
    public static final int KNotSetScanMode = 0x00022011;

    /**
     * File does not exist
     */
    public static final int KFileIsNotExist = 0x00022100;

    /**
     * File operation failure
     */
    public static final int KFileOperateFailed = 0x00022101;

    /**
     * Matching color data failed
     */
    public static final int KFailedMatchRgbData = 0x00022102;

    /**
     * Failed to upgrade version unchanged
     */
    public static final int KFailedUpgradeVersionUnchanged = 0x00022103;

    /**
     * 设备正在升级
     */
    public static final int KTheDeviceIsUpgrading = 0x00022104;


}
