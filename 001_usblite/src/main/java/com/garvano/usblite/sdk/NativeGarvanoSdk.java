/*
 * Declares the Java side of the camera module's JNI bridge: each method is a static native, so all
 * logic sits in the native library and this package-private class only fixes the signatures that
 * other classes in the package call. The calls cover device open, close, reset and upgrade, stream
 * setup and capture, scan modes, the proximity sensor, the secure element, and depth-on-colour
 * drawing. Most return an int status, and several take listener or result objects from the
 * callback and param packages. Calling any of them before the native library is loaded makes Java
 * throw UnsatisfiedLinkError.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.IPsensorListener;
import com.garvano.usblite.callback.IStreamListener;
import com.garvano.usblite.callback.IUpdateListener;
import com.garvano.usblite.param.GarvanoCameraInfo;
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

class NativeGarvanoSdk {

    /**
     * Fixed capability text built from four lines: simultaneous output of three images, scan-code
     * mode, always-on 24/7 operation, and a valid depth-map range of 0.3 m to 1.0 m.
     */
    final static String info = "是否支持三图同出：true\n" +
            "是否支持扫码模式：true\n" +
            "是否支持设备常开(7x24小时): true\n" +
            "深度图有效范围：0.3m——1.0m";

    /**
     * Constant SDK version string held on the Java side, separate from the string that
     * nativeGetVersionInfo returns at run time.
     */
    final static String sdkVer = "0.9.32";

    static native void nativeOpenLog(boolean open);

    static native void nativeOpenYT(int type);

    static native int nativeOpenDevice(GarvanoCameraInfo info);

    static native int nativeCloseDevice();

    static native int nativeRebootDevice();

    static native int nativeSoftResetDevice();

    /**
     * Passes the upgrade file path and an info string along with an IUpdateListener, and the
     * native side holds the listener reference.
     */
    static native int nativeUpgrade(final String filePath,
                                    final String upgradeInfo,
                                    IUpdateListener callback);

    static native int nativeConfirmUpgrade();

    static native int nativeVersionRollback();

    static native int nativeRawCapture(int count, int dumpLevel);

    static native int nativeSetStreamParam(StreamParam streamParam);

    static native int nativeStartStream(int param);

    static native int nativeRegisterRawCapture();

    static native int nativeCaptureStop(int type);

    static native int nativeTriggerSelfCalibration();

    static native int nativeProximityCalib(boolean enable);

    static native String nativeGetVersionInfo();

    static native int nativeGetCameraParameter(String type);

    static native int nativeSetSN(String sn);

    static native int nativeGetRunningMode();

    static native int nativeScanFaceMode();

    static native int nativeScanCodeMode();

    static native int nativeScanPalmMode();

    static native int nativeSetAeMode(int mode);

    static native int nativeSetFaceArea(FaceArea area);

    /**
     * Stream frames reach Java through this IStreamListener, and nativeSetPSensorListener does the
     * same for proximity-sensor events.
     */
    static native int nativeSetCallback(IStreamListener listener);

    static native int nativeConfigSet(String type,String init);

    static native int nativeOpenPSensor();

    static native int nativeClosePSensor();

    static native boolean nativeIsPSensorHWSupport();

    static native boolean nativeIsPSensorFactoryCali();

    static native int nativeDisablePSensorDefenseProtect();

    static native boolean nativeIsPSensorDefenseProtectTriggered();

    static native int nativeSetDFPTSTime(int time);

    static native int nativeSetPSensorListener(IPsensorListener listener);

    static native int nativeGetCameraTemp(int type);

    /**
     * The secure-element getters from here on each take a result object from the param.se package
     * next to their int status.
     */
    static native int nativeGetSeSerialNumber(SNResult snResult);

    static native int nativeGetSeSdkVersion(SdkVersionResult result);

    static native int nativeGetSeCosType(CosTypeResult result);

    static native int nativeGetSeFwVersion(FwVersionResult result);

    static native int nativeGetSeFwRunMode(FwRunModeResult result);

    static native int nativeGetDisassemblyStatus(DisassemblyStatusResult result);

    static native int nativeGetSeCurrentTimeStamp(TimeStampResult result);

    static native int nativeSetSeTimeStamp(long timestamp);

    static native int nativeGetUnlockCommand(UnlockCommandResult result);

    /**
     * The caller passes both the byte array and a separate size count, so the two must agree.
     */
    static native int nativeUnlockSe(byte[] unLockRes, int size);

    static native int nativeWriteSeConfig(byte[]  data, int size);

    static native int nativeGetConfigSm3HashValue(ConfigSm3HashValueResult result);

    static native int nativeGetInspectRequestParam(InspectRequestParamResult result);

    /**
     * Takes the source bytes and their size, plus an AuthSignResult object for the signature.
     */
    static native int nativeComputePartAuthSign(byte[]  srcData, int size, AuthSignResult result);

    static native int nativeOpenIrAeCheck();

    static native int nativeCloseIrAeCheck();

    static native int nativeOpenColorSign();

    static native int nativeCloseColorSign();

    /**
     * 深度、彩色融合
     */
    static native byte[] nativeDrawDepthMapInColor(int rows, int cols, int range_min, int range_mid, int range_max, byte[] depth_map);
}
