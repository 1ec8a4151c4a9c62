/*
 * Holds the Java declarations of the SDK's native entry points; apart from the two constants,
 * every member is a static native method. The methods cover device control, streaming, the
 * proximity sensor, the secure element, upgrade and rollback, and logging. Most of them return an
 * int status code. The getters take a caller-supplied result object, and listeners are handed over
 * through their own setter calls. The native library has to be loaded before the first call, or
 * Java throws UnsatisfiedLinkError.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.ILoggerListener;
import com.garvano.usblite.callback.ILoggerLongListener;
import com.garvano.usblite.callback.INativeUpdateListener;
import com.garvano.usblite.callback.IPsensorListener;
import com.garvano.usblite.callback.IStreamListener;
import com.garvano.usblite.callback.IUpdateListener;
import com.garvano.usblite.param.GarvanoCameraInfo;
import com.garvano.usblite.param.DeviceLoggerInfo;
import com.garvano.usblite.param.FaceArea;
import com.garvano.usblite.param.StreamParam;
import com.garvano.usblite.param.se.AuthSignResult;
import com.garvano.usblite.param.se.ConfigSm3HashValueResult;
import com.garvano.usblite.param.se.CosTypeResult;
import com.garvano.usblite.param.se.DisassemblyStatusResult;
import com.garvano.usblite.param.se.FwRunModeResult;
import com.garvano.usblite.param.se.FwVersionResult;
import com.garvano.usblite.param.se.InspectRequestParamResult;
import com.garvano.usblite.param.se.SNResult;
import com.garvano.usblite.param.se.SdkVersionResult;
import com.garvano.usblite.param.se.TimeStampResult;
import com.garvano.usblite.param.se.UnlockCommandResult;

/**
 * sdk的jni接口类，仅供包内使用
 */
class NativeGarvanoSdk {
    /**
     * The class is package-private and has only static members, so nothing outside
     * com.garvano.usblite.sdk can call it. This capability text is a fixed constant and is not
     * read from the device.
     */
    static final String info = "是否支持三图同出：true\n" + "是否支持扫码模式：true\n" + "是否支持设备常开(7x24小时): true\n" + "深度图有效范围：0.3m——1.0m";
    /**
     * This is a hard-coded version string, separate from whatever nativeGetVersionInfo returns.
     */
    static final String sdkVer = "1.0.8";

    /**
     * 打开或关闭sdk jni层的log
     *
     * @param enable 是否打开
     */
    static native void nativeOpenLog(boolean enable);

    static native void nativeOpenYT(int type);
    /**
     * 打开设备
     * @param info 设备信息
     * @return 打开设备的状态错误码
     */
    static native int nativeOpenDevice(GarvanoCameraInfo info);

    static native int nativeCloseDevice();

    static native int nativeRebootDevice();

    static native int nativeSoftResetDevice();

    /**
     * The progress listener is passed with this call, unlike nativeSetUpdateListener, which
     * registers an INativeUpdateListener on its own.
     */
    static native int nativeUpgrade(String filePath, String upgradeInfo, IUpdateListener progressListener);

    /**
     * Confirming an upgrade and rolling back take no arguments, so the caller identifies neither a
     * file nor a version here.
     */
    static native int nativeConfirmUpgrade();

    static native int nativeVersionRollback();

    static native int nativeRawCapture(int count, int dumpLevel);

    static native int nativeSetStreamParam(StreamParam streamParam);

    /**
     * nativeStartStream and nativeCaptureStop both take an int image type, so a stream is named by
     * its type when it starts and when it stops.
     */
    static native int nativeStartStream(int imageType);

    static native int nativeRegisterRawCapture();

    static native int nativeCaptureStop(int imageType);

    static native int nativeTriggerSelfCalibration();

    static native int nativeProximityCalib(boolean on);

    static native String nativeGetVersionInfo();

    static native int nativeGetCameraParameter(String cameraID);

    static native int nativeSetSN(String snCode);

    static native int nativeGetRunningMode();

    /**
     * Each of the three scan modes is selected by its own argument-free call, while
     * nativeGetRunningMode returns an int that nothing here maps.
     */
    static native int nativeScanFaceMode();

    static native int nativeScanCodeMode();

    static native int nativeScanPalmMode();

    static native int nativeSetAeMode(int mode);

    static native int nativeSetFaceArea(FaceArea faceArea);

    /**
     * The frame callback is registered through this separate call, not through nativeStartStream.
     */
    static native int nativeSetCallback(IStreamListener callback);

    static native int nativeConfigSet(String key, String value);

    static native int nativeOpenPSensor();

    static native int nativeClosePSensor();

    /**
     * These proximity-sensor queries return a boolean directly, not an int status code.
     */
    static native boolean nativeIsPSensorHWSupport();

    static native boolean nativeIsPSensorFactoryCali();

    static native int nativeDisablePSensorDefenseProtect();

    static native boolean nativeIsPSensorDefenseProtectTriggered();

    /**
     * The value is passed as a plain int, and the declaration states no unit.
     */
    static native int nativeSetDFPTSTime(int warmingTime);

    static native int nativeSetPSensorListener(IPsensorListener listener);

    static native int nativeGetCameraTemp(int type);

    /**
     * The secure-element getters return only an int status and deliver their value through the
     * result object passed in, so a caller checks the status before reading that object.
     */
    static native int nativeGetSeSerialNumber(SNResult snBean);

    static native int nativeGetSeSdkVersion(SdkVersionResult versionBean);

    static native int nativeGetSeCosType(CosTypeResult cosType);

    static native int nativeGetSeFwVersion(FwVersionResult fwVersionResult);

    static native int nativeGetSeFwRunMode(FwRunModeResult fwMode);

    static native int nativeGetDisassemblyStatus(DisassemblyStatusResult status);

    static native int nativeGetSeCurrentTimeStamp(TimeStampResult timeStampBean);

    /**
     * The setter takes a long directly, while the matching getter uses a TimeStampResult object.
     */
    static native int nativeSetSeTimeStamp(long timestamp);

    static native int nativeGetUnlockCommand(UnlockCommandResult command);

    /**
     * The size is passed apart from the array, and nothing here checks it against the array
     * length. The same holds for nativeWriteSeConfig and nativeComputePartAuthSign.
     */
    static native int nativeUnlockSe(byte[] command, int size);

    static native int nativeWriteSeConfig(byte[] data, int size);

    static native int nativeGetConfigSm3HashValue(ConfigSm3HashValueResult smHashValueBean);

    static native int nativeGetInspectRequestParam(InspectRequestParamResult inspectRequestBean);

    static native int nativeComputePartAuthSign(byte[] jniReqData, int size, AuthSignResult authSignBean);

    static native int nativeOpenIrAeCheck();

    static native int nativeCloseIrAeCheck();

    static native int nativeOpenColorSign();

    static native int nativeCloseColorSign();

    /**
     * This method returns a byte array, not a status code; rows, cols and the min, mid and max
     * range values are passed beside depth_map, and no Java-side check is made.
     */
    static native byte[] nativeDrawDepthMapInColor(int rows, int cols, int range_min, int range_mid, int range_max, byte[] depth_map);

    /**
     * The two logger listeners have different types, are set through separate calls, and return no
     * status.
     */
    static native void nativeSetLoggerListener(ILoggerLongListener listener);

    static native void nativeSetItoListener(ILoggerListener listener);

    static native int nativeGetDoeStatus();

    /**
     * This method pairs a DeviceLoggerInfo result object with an int status, like the
     * secure-element getters.
     */
    static native int nativeGetDeviceDebugInfo(DeviceLoggerInfo info);

    static native int nativeSetLaserDriver(int laserDriver);

    static native void nativeSetUpdateListener(INativeUpdateListener iUpdateListener);
}
