/*
 * Wraps a native camera library behind one shared instance and finds the camera by USB product ID.
 * open() registers a broadcast receiver, gets USB permission and builds a camera info with the
 * connection's file descriptor. It then opens the native device and reports through
 * IDeviceListener. When open() runs on the main thread, the permission answer arrives through the
 * receiver, which runs a deferred task; a worker thread instead waits on a latch. Open, streaming,
 * cached version lines and the held USB connection are shared state that close() tears down.
 * Firmware upgrade and rollback run on their own threads and poll until the device can be opened
 * again.
 */
package com.garvano.usblite.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garvano.usblite.callback.IDelay;
import com.garvano.usblite.callback.IDeviceListener;
import com.garvano.usblite.callback.ILoggerListener;
import com.garvano.usblite.callback.ILoggerLongListener;
import com.garvano.usblite.callback.INativeUpdateListener;
import com.garvano.usblite.callback.IPsensorListener;
import com.garvano.usblite.callback.IRollBackListener;
import com.garvano.usblite.callback.IStreamListener;
import com.garvano.usblite.callback.IUpdateListener;
import com.garvano.usblite.constant.AEMode;
import com.garvano.usblite.constant.CameraErrorCode;
import com.garvano.usblite.param.GarvanoCameraInfo;
import com.garvano.usblite.param.DeviceLoggerInfo;
import com.garvano.usblite.param.FaceArea;
import com.garvano.usblite.param.StreamParam;
import com.garvano.usblite.param.StreamType;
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
import com.garvano.usblite.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GarvanoSdkApi {

    private final static String TAG = "garvano_usblite_sdk_java";
    /**
     * The same action string builds the permission PendingIntent and is listed in the receiver's
     * filter, so a permission answer reaches usbReceiver only while both match.
     */
    private final String ACTION_ANDROID_USB_PERMISSION = "com.android.usb.USB_PERMISSION";
    private final static int PERMISSION_PASS_CODE = 10;
    private final static int AURORA_900_PID = 0x1900;
    private final static int AURORA_900_VID = 0x3251;

    private final static int FRAME_NONE = 0x00;
    private final static int FRAME_RAW = 0x01;
    private final static int FRAME_RGB = 0x02;

    private IDeviceListener mIDeviceListener;
    private UpgradeThread mUpThread;
    private RollBackThread mRollThread;
    /**
     * These flags are volatile because the upgrade and rollback threads read and write them
     * outside the synchronized methods.
     */
    private volatile boolean mIsNowUpgrade;
    private volatile boolean mIsNowRollBack;
    private volatile boolean mIsNowOpen = false;
    /**
     * Set by startStream and the three scan-mode methods, and cleared only by close(), which then
     * stops every stream type.
     */
    private boolean mIsNowStreaming;
    /**
     * Holds the lines of nativeGetVersionInfo() split on newlines, filled lazily by the version
     * getters. Index 0 is the serial, 1 the firmware version, 9 the name and 10 the Himax version;
     * it is dropped on close() and whenever a getter runs while the device is closed.
     */
    private String[] mVersionArray;
    private PendingIntent mPendingIntent;
    private UsbManager mUsbManager;
    private IStreamListener mStreamListener;
    /**
     * The most recent connection opened by createCameraInfo; it is closed when replaced, when the
     * native open fails, and in close().
     */
    private UsbDeviceConnection mConnection;

    /**
     * The context passed to the latest open(), held weakly so the caller's Activity is not kept
     * reachable by this singleton; used for the permission checks, the PendingIntent and the USB
     * service.
     */
    private WeakReference<Context> mWeakRef;

    /**
     * Guards against registering or unregistering usbReceiver twice; it is set only when
     * registration actually happened.
     */
    private boolean mHasRegister;

    /**
     * Every action is added to the receiver's filter, but only the permission answer and device
     * detach lead to any work in usbReceiver.
     */
    private String[] mActionArray =
            new String[]{UsbManager.ACTION_USB_DEVICE_ATTACHED,
                    UsbManager.ACTION_USB_DEVICE_DETACHED,
                    UsbManager.ACTION_USB_ACCESSORY_ATTACHED,
                    UsbManager.ACTION_USB_ACCESSORY_DETACHED,
                    Intent.ACTION_BATTERY_CHANGED, ACTION_ANDROID_USB_PERMISSION};


    /**
     * Set by hardResetDevice before the reboot; the detach branch of usbReceiver clears it after
     * closing, which ends the reset wait early.
     */
    private volatile static boolean mHardResetFlag = false;

    /**
     * The application context taken from the first open() with a non-null context; the receiver is
     * registered and unregistered on it, never on the caller's context.
     */
    private Context mContext = null;

    /**
     * Loading the native library here means it is loaded when the class initialises the shared
     * instance; a load failure surfaces as an initialisation error on first use of the class.
     */
    private GarvanoSdkApi(){
       System.loadLibrary("garvano_lite.jni");
    }

    /**
     * Eagerly created single instance; every caller shares the flags, listener and connection
     * below.
     */
    private static final GarvanoSdkApi api = new GarvanoSdkApi();

    public static GarvanoSdkApi getApi(){
        return api;
    }

    /**
     * open device
     * @param context context
     * @param listener listener
     */
    public void open(Context context,final IDeviceListener listener){
        // Any other context type returns silently, without calling the listener.
        if(!checkContextType(context)){
            LogUtil.e(TAG,"this context is not instance of activity or application context !");
            return;
        }
        mIDeviceListener = listener;
        // Only the first non-null context is kept as mContext; later calls with other contexts do
        // not change where the receiver lives.
        if (null == mContext && null != context){
            mContext = context.getApplicationContext();
        }

        // The listener and context are replaced even when the device is already open, so later
        // error events go to the newest listener.
        mWeakRef = new WeakReference<>(context);
        // An already open device reports 0 at once and skips enumeration and permission handling.
        if (mIsNowOpen) {
            if (null != listener) {
                listener.onOpenResult(0);
            }
            return;
        }

        // Missing storage or camera permission is only logged; opening continues either way.
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mWeakRef.get(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) || PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(mWeakRef.get(),
                Manifest.permission.READ_EXTERNAL_STORAGE) || PackageManager.PERMISSION_GRANTED
                != ContextCompat.checkSelfPermission(mWeakRef.get(),
                Manifest.permission.CAMERA)) {
            LogUtil.e(TAG, "------nativeOpenDevice: ------no permission");
        }

        // The PendingIntent and UsbManager are created once, on the first open(), and reused
        // afterwards.
        if (null ==mPendingIntent && null == mUsbManager) {
            mPendingIntent = PendingIntent.getBroadcast(mWeakRef.get(), 0, new Intent(ACTION_ANDROID_USB_PERMISSION), 0);
            mUsbManager = (UsbManager) mWeakRef.get().getSystemService(Context.USB_SERVICE);
        }

        // The receiver is registered before enumeration so the permission answer broadcast can be
        // caught.
        registerUsbReceiver(mWeakRef.get(), mActionArray);

        // With no device of the expected product ID attached, no permission is requested and the
        // listener gets onDetach.
        if (!isAurora900Device()) {
            LogUtil.e(TAG, "------nativeOpenDevice: ------device detached");
            if (null != listener){
                listener.onDetach();
            }
            mIsNowOpen = false;
            return;
        }
        // processOpen may run at once, later on the main thread once the user answers, or on this
        // worker thread after the latch wait, depending on the caller's thread and current
        // permission.
        enumDeviceDelay(new IDelay<GarvanoCameraInfo>() {
            @Override
            public void call(GarvanoCameraInfo cameraInfo) {
               processOpen(listener,cameraInfo);
            }
        });
    }

    /**
     * Runs the native open sequence for one enumerated device: attach callback, native open,
     * camera parameter fetch, then marking the device open. The result goes to the listener's
     * onOpenResult.
     */
    private void processOpen(IDeviceListener listener, GarvanoCameraInfo cameraInfo){
        // A null info is handled the same as a detached device.
        if (null == cameraInfo) {
            LogUtil.e(TAG, "------nativeOpenDevice: ------device detached");
            if (null != listener) {
                listener.onDetach();
            }
            mIsNowOpen = false;
            return;
        }

        if (null != listener){
            // onAttach is sent before the native open, so a listener can see onAttach followed by
            // a non-zero onOpenResult.
            listener.onAttach();
        }

        LogUtil.e(TAG, "------nativeOpenDevice: ------start");
        int ret = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);
        // These two native calls run whatever nativeOpenDevice returned, before its result is
        // checked.
        NativeGarvanoSdk.nativeOpenYT(1);
        NativeGarvanoSdk.nativeOpenLog(true);
        LogUtil.e(TAG, "------nativeOpenDevice: " + Integer.toHexString(ret) + "------");
        // On a native open failure mIsNowOpen stays false, so a later open() tries again from the
        // start. close() would then do nothing, so the receiver and the USB connection are
        // released here.
        if (0 != ret) {
            if (null != listener) {
                listener.onOpenResult(ret);
            }
            unRegisterUsbReceiver(mWeakRef.get());
            if (null != mConnection) {
                mConnection.close();
            }
            return;
        }

        // The empty string is passed to the native call unchanged.
        LogUtil.e(TAG, "----------nativeGetCameraParameter: -------start");
        int retParameter = NativeGarvanoSdk.nativeGetCameraParameter("");
        if (0 != retParameter) {
            if (null != listener) {
                listener.onOpenResult(retParameter);
            }
            // The open flag is set first so that close() does its full teardown: native close,
            // receiver removal and release of the USB connection.
            mIsNowOpen = true;
            close();
            return;
        }
        // The flag is raised before the listener hears 0, so a listener that calls other methods
        // from onOpenResult already sees the device as open.
        mIsNowOpen = true;
        if (null != listener) {
            listener.onOpenResult(retParameter);
        }
        LogUtil.e(TAG, "----------nativeGetCameraParameter: " + Integer.toHexString(retParameter));
        // The info object is filled only so getDeviceDebugInfo can log it; it is not kept.
        DeviceLoggerInfo info = new DeviceLoggerInfo();
        getDeviceDebugInfo(info);
        // From here native error events are forwarded to mIDeviceListener.onErrorEvent.
        setItoListener();
    }

    /**
     * Passes the parameters straight to native code; there is no check that the device is open.
     */
    public synchronized int setStreamParam(StreamParam param){
        LogUtil.e(TAG, "----------setStreamParam: -------start");
        int ret = NativeGarvanoSdk.nativeSetStreamParam(param);
        LogUtil.e(TAG, "----------setStreamParam: "+ ret);
        return ret;
    }

    /**
     * Returns what nativeStartStream reports. It marks streaming either way so that close()
     * stops the stream.
     */
    public synchronized int startStream(int mask){
        LogUtil.e(TAG, "----------nativeStartStream: -------start");
        int retCap = NativeGarvanoSdk.nativeStartStream(mask);
        LogUtil.e(TAG, "----------nativeStartStream: "+ retCap);
        mIsNowStreaming = true;
        return retCap;
    }

    /**
     * Does not clear mIsNowStreaming; only close() does.
     */
    public synchronized int stopStream(int mask){
        LogUtil.e(TAG, "----------stopStream: -------start");
        int ret = NativeGarvanoSdk.nativeCaptureStop(mask);
        LogUtil.e(TAG, "----------stopStream: "+ ret);
        return ret;
    }

    /**
     * A non-null listener first installs the native logger listener and, after the callback,
     * registers raw capture. Null only clears the native callback, which is how close() and
     * hardResetDevice detach frame delivery.
     */
    public synchronized int setStreamListener(IStreamListener listener){
        if (null != listener){
            setLoggerListener();
        }
        mStreamListener = listener;
        NativeGarvanoSdk.nativeSetCallback(listener);
        if (null != mStreamListener){
            NativeGarvanoSdk.nativeRegisterRawCapture();
        }
        return 0;
    }

    /**
     * Teardown order is: stop streams, drop cached version lines, detach the frame callback, close
     * natively, unregister the receiver, release the USB connection, then clear the open flag. On
     * a closed device it returns 0 and does nothing.
     */
    public synchronized int close() {
        LogUtil.e(TAG, "----------nativeCloseDevice: -----------start");
        int ret = 0;
        if (!mIsNowOpen) {
            LogUtil.e(TAG, "----------nativeCloseDevice 设备已经关闭过 : " + Integer.toHexString(ret));
            return ret;
        }
        if (mIsNowStreaming) {
            // The combined mask stops all stream types at once, since the flag does not record
            // which mask was started.
            stopStream(StreamType.STREAM_RGB_IR_DEPTH);
            mIsNowStreaming = false;
        }
        if (null != mVersionArray && mVersionArray.length > 0) {
            mVersionArray = null;
        }
        setStreamListener(null);
        ret = NativeGarvanoSdk.nativeCloseDevice();
        unRegisterUsbReceiver(mWeakRef.get());
        if (null != mConnection){
            mConnection.close();
        }
        mIsNowOpen = false;
        LogUtil.e(TAG, "----------nativeCloseDevice: " + Integer.toHexString(ret));
        return ret;
    }

    public synchronized int softResetDevice() {
        LogUtil.e(TAG, "----------nativeSoftResetDevice: -----------start");
        int ret = NativeGarvanoSdk.nativeSoftResetDevice();
        LogUtil.e(TAG, "----------nativeSoftResetDevice: " + ret);
        return ret;
    }

    /**
     * 设备硬重启
     *
     * @return int
     */
    public int hardResetDevice() {
        LogUtil.e(TAG, "-------hardResetDevice：-------start");
        if (!mIsNowOpen) {
            LogUtil.e(TAG, "-------hardResetDevice：" + Integer.toHexString(CameraErrorCode.KCameraIsNotOpen));
            return CameraErrorCode.KCameraIsNotOpen;
        }
        // Frame callbacks are detached before the reboot command.
        setStreamListener(null);
        mHardResetFlag = true;
        int ret = NativeGarvanoSdk.nativeRebootDevice();
        long curTime = System.currentTimeMillis();
        // Spins without sleeping until the detach branch of usbReceiver clears the flag or 6000 ms
        // pass. The returned value is still nativeRebootDevice's code, not whether the wait ended
        // early.
        while (mHardResetFlag) {
            if (System.currentTimeMillis() - curTime > 6000) {
                break;
            }
        }
        LogUtil.e(TAG, "-------hardResetDevice：" + Integer.toHexString(ret));
        return ret;
    }

    public synchronized int setFaceAEMode(AEMode mode){
        LogUtil.e(TAG, "-------nativeSetAeMode：-------start");
        // The enum's ordinal is what reaches native code, so reordering AEMode constants changes
        // the value sent.
        int ret = NativeGarvanoSdk.nativeSetAeMode(mode.ordinal());
        LogUtil.e(TAG, "-------nativeSetAeMode：" + ret);
        return ret;
    }

    public synchronized int setFaceArea(FaceArea area){
        LogUtil.e(TAG, "-------nativeSetFaceArea：-------start");
        int ret = NativeGarvanoSdk.nativeSetFaceArea(area);
        LogUtil.e(TAG, "-------nativeSetFaceArea：" + ret);
        return ret;
    }

    /**
     * The returned text is fixed; mVersionArray only affects the log line.
     */
    public synchronized String getSupportInfo(){
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知相机支持信息!";
        }
        LogUtil.e(TAG, "-------getSupportInfo：-------start");
        LogUtil.e(TAG, "-------getSupportInfo：" + (mVersionArray == null ? "false" : "true"));
        return "是否支持三图同出：true\n" +
                "是否支持扫码模式：true\n" +
                "是否支持设备常开(7x24小时): true\n" +
                "深度图有效范围：0.3m——1.0m";
    }

    public synchronized String getSerialNumber(){
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知序列号!";
        }
        LogUtil.e(TAG, "-------getSerialNumber：-------start");
        // Filled on first use and reused until close() or a call made while the device is closed.
        if (null == mVersionArray || mVersionArray.length <= 0) {
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");
        }
        LogUtil.e(TAG, "-------getSerialNumber：" + (mVersionArray == null ? "false" : "true"));
        // At least five lines are needed. For version text "A\nB\nC\nD\nE" the split gives five
        // entries and "A" is returned.
        if (mVersionArray.length < 5) {
            return "无法获知序列号!";
        }
        return mVersionArray[0];
    }

    /**
     * A fixed string; native code is not asked.
     */
    public synchronized String getCameraSDKVersion(){
        return "1.0.8";
    }

    public synchronized String getCameraFwVersion(){
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知固件版本号!";
        }
        LogUtil.e(TAG, "-------getCameraFwVersion：-------start");
        if (null == mVersionArray || mVersionArray.length <= 0) {
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");
        }
        LogUtil.e(TAG, "-------getCameraFwVersion：" + (mVersionArray == null ? "false" : "true"));
        if (mVersionArray.length < 5) {
            return "无法获知固件版本号!";
        }
        return mVersionArray[1];
    }

    public synchronized String getCameraName(){
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知相机名称!";
        }
        LogUtil.e(TAG, "-------getCameraName：-------start");
        if (null == mVersionArray || mVersionArray.length <= 0) {
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");
        }
        LogUtil.e(TAG, "-------getCameraName：" + (mVersionArray == null ? "false" : "true"));
        // A name needs at least ten lines, so a reply with five to nine lines passes the first
        // check but still gets the fallback text.
        if (mVersionArray.length < 5) {
            return "无法获知相机名称!";
        }
        if (mVersionArray.length > 9) {
            return mVersionArray[9];
        } else {
            return "无法获知相机名称!";
        }
    }

    public synchronized String getHimaxFwVersion(){
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知固件版本号!";
        }
        LogUtil.e(TAG, "-------getHimaxFwVersion：-------start");
        if (null == mVersionArray || mVersionArray.length <= 0) {
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");
        }
        LogUtil.e(TAG, "-------getHimaxFwVersion：" + (mVersionArray == null ? "false" : "true"));
        // Only the length check applies here: eleven or more lines give index 10; fewer give the
        // fallback text.
        if (mVersionArray.length > 10) {
            return mVersionArray[10];
        } else {
            return "无法获知相机名称!";
        }
    }

    public synchronized int setScanFaceMode(){
        // Marked as streaming before the native call so close() stops the stream even if the mode
        // switch fails; the scan-code and scan-palm modes do the same.
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanFaceMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanFaceMode();
        LogUtil.e(TAG, "-------nativeScanFaceMode：" + ret);
        return ret;
    }

    public synchronized int setScanCodeMode(){
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanCodeMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanCodeMode();
        LogUtil.e(TAG, "-------nativeScanCodeMode：" + ret);
        return ret;
    }

    public synchronized int setScanPalmMode(){
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanPalmMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanPalmMode();
        LogUtil.e(TAG, "-------nativeScanPalmMode：" + ret);
        return ret;
    }

    /**
     * Starts a new thread only when no upgrade is flagged as running. The flag is set here, before
     * the thread starts, so a second call at once starts no other. It always returns 0, and
     * results arrive through the listener.
     */
    public synchronized int startUpgrade(String updatePath, IUpdateListener listener) {
        if (!mIsNowUpgrade) {
            mIsNowUpgrade = true;
            mUpThread = new UpgradeThread(updatePath, listener);
            mUpThread.start();
        }
        return 0;
    }

    /**
     * Follows the same pattern as startUpgrade: the flag is set before the thread starts, a second
     * call while it runs starts nothing, it returns 0 and results arrive through the listener.
     */
    public synchronized int rollBack(IRollBackListener listener) {
        if (!mIsNowRollBack) {
            mIsNowRollBack = true;
            mRollThread = new RollBackThread(listener);
            mRollThread.start();
        }
        return 0;
    }

    public synchronized void openYt(int type){
        NativeGarvanoSdk.nativeOpenYT(type);
    }

    public synchronized int configSet(String key, String value){
        return NativeGarvanoSdk.nativeConfigSet(key, value);
    }

    /**
     * Writes the bytes exactly as given; any existing file is deleted first so the result holds
     * only these bytes. I/O failures are logged, not thrown.
     */
    public synchronized void saveDepth(String filePath,int width,int height,byte[] data){
        File file = new File(filePath);
        if (file.exists()){
            file.delete();
        }
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(data);
            outputStream.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * Returns null when the file does not exist. Otherwise it reads the whole file, whatever its
     * size, using a buffer of width*height*2 bytes per read; for 640x480 each read takes up to
     * 614400 bytes.
     */
    public synchronized byte[] readDepth(String filePath,int width,int height){
        File file = new File(filePath);
        if (!file.exists()){
            return null;
        }
        byte[] b = null;
        try (FileInputStream inputStream = new FileInputStream(file)) {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
            int len = 0;
            b = new byte[width * height * 2];
            while ((len = inputStream.read(b)) != -1) {
                byteStream.write(b, 0, len);
            }
            b = byteStream.toByteArray();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
        return b;
    }

    /**
     * These P-sensor methods return fixed values (KNotSupported or false) without calling native
     * code.
     */
    public int openPSensor(){
        LogUtil.e(TAG, "------openPSensor: ------start");
        int ret = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------openPSensor：" + ret);
        return ret;
    }

    public int closePSensor(){
        LogUtil.e(TAG, "------closePSensor: ------start");
        int ret = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------closePSensor：" + ret);
        return ret;
    }

    public boolean isPSensorHWSupport(){
        LogUtil.e(TAG, "------isPSensorHWSupport: ------start");
        boolean ret = false;
        LogUtil.e(TAG, "-------isPSensorHWSupport：" + ret);
        return ret;
    }

    public boolean isPSensorFactoryCali(){
        LogUtil.e(TAG, "------isPSensorFactoryCali: ------start");
        boolean ret = false;
        LogUtil.e(TAG, "-------isPSensorFactoryCali：" + ret);
        return ret;
    }

    public boolean isPSensorDefenseProtectTriggered(){
        LogUtil.e(TAG, "------isPSensorDefenseProtectTriggered: ------start");
        boolean ret = false;
        LogUtil.e(TAG, "-------isPSensorDefenseProtectTriggered：" + ret);
        return ret;
    }

    public int disablePSensorDefenseProtect(){
        LogUtil.e(TAG, "------disablePSensorDefenseProtect: ------start");
        int ret = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------disablePSensorDefenseProtect：" + ret);
        return ret;
    }

    public int setDFPTSTime(int times){
        LogUtil.e(TAG, "------setDFPTSTime: ------start");
        int ret = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------setDFPTSTime：" + ret);
        return ret;
    }

    public void setPSensorListener(IPsensorListener listener){

    }

    /**
     * Not synchronized and not checked against the open flag; the native return value is passed
     * through unchanged.
     */
    public int getCameraTemp(int type){
        LogUtil.e(TAG, "------getCameraTemp: ------start");
        int ret = NativeGarvanoSdk.nativeGetCameraTemp(type);
        LogUtil.e(TAG, "-------getCameraTemp：" + ret);
        return ret;
    }

    /**
     * Each secure-element getter follows one pattern: native code fills a new result object, and
     * the native return code is stored in that object, so callers check the code on the result
     * rather than a separate value.
     */
    public SNResult getSeSeriaNumber(){
        SNResult result = new SNResult();
        LogUtil.e(TAG, "------getSeSeriaNumber: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeSerialNumber(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeSeriaNumber retCode： " + retCode);
        return result;
    }

    public SdkVersionResult getSeSDKVersion(){
        SdkVersionResult result = new SdkVersionResult();
        LogUtil.e(TAG, "------getSeSDKVersion: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeSdkVersion(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeSDKVersion retCode： " + retCode);
        return result;
    }

    public CosTypeResult getSeCosType(){
        CosTypeResult result = new CosTypeResult();
        LogUtil.e(TAG, "------getSeCosType: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeCosType(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeCosType retCode ： " + retCode);
        return result;
    }

    public FwVersionResult getSeFwVersion(){
        FwVersionResult result = new FwVersionResult();
        LogUtil.e(TAG, "------getSeFwVersion: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeFwVersion(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeFwVersion retCode： " + retCode);
        return result;
    }

    public FwRunModeResult getSeFwRunMode(){
        FwRunModeResult result = new FwRunModeResult();
        LogUtil.e(TAG, "------getSeFwRunMode: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeFwRunMode(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeFwRunMode retCode： " + retCode);
        return result;
    }

    public DisassemblyStatusResult getDisassemblyStatus(){
        DisassemblyStatusResult result = new DisassemblyStatusResult();
        LogUtil.e(TAG, "------getDisassemblyStatus: ------start");
        int retCode = NativeGarvanoSdk.nativeGetDisassemblyStatus(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getDisassemblyStatus retCode： " + retCode);
        return result;
    }

    public TimeStampResult getSeCurrentTimeStamp(){
        TimeStampResult result = new TimeStampResult();
        LogUtil.e(TAG, "------getSeCurrentTimeStamp: ------start");
        int retCode = NativeGarvanoSdk.nativeGetSeCurrentTimeStamp(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getSeCurrentTimeStamp retCode： " + retCode);
        return result;
    }

    /**
     * Unlike the getters, this setter returns the native code directly.
     */
    public int setSeTimeStamp(long timeStamp){
        LogUtil.e(TAG, "------setSeTimeStamp: ------start");
        int retCode = NativeGarvanoSdk.nativeSetSeTimeStamp(timeStamp);
        LogUtil.e(TAG, "-------setSeTimeStamp retCode： " + retCode);
        return retCode;
    }

    public UnlockCommandResult getUnlockCommand(){
        UnlockCommandResult result = new UnlockCommandResult();
        LogUtil.e(TAG, "------getUnlockCommand: ------start");
        int retCode = NativeGarvanoSdk.nativeGetUnlockCommand(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getUnlockCommand retCode： " + retCode);
        return result;
    }

    /**
     * Returns KInvalidArguments without calling native code when the array is null or the declared
     * length differs from its real length. writeSeConfig and computePartAuthSign use the same check.
     */
    public int unlockSe(byte[] unlockCommand, int unlockCommandLen){
        if (null == unlockCommand || unlockCommandLen != unlockCommand.length){
            return CameraErrorCode.KInvalidArguments;
        }
        LogUtil.e(TAG, "------unlockSe: ------start");
        int retCode = NativeGarvanoSdk.nativeUnlockSe(unlockCommand, unlockCommandLen);
        LogUtil.e(TAG, "-------unlockSe retCode： " + retCode);
        return retCode;
    }

    public int writeSeConfig(byte[] seConfigCommand, int seConfigCommandLen){
        if (null == seConfigCommand || seConfigCommandLen != seConfigCommand.length){
            return CameraErrorCode.KInvalidArguments;
        }
        LogUtil.e(TAG, "------writeSeConfig: ------start");
        int retCode = NativeGarvanoSdk.nativeWriteSeConfig(seConfigCommand,seConfigCommandLen);
        LogUtil.e(TAG, "-------writeSeConfig retCode： " + retCode);
        return retCode;
    }

    public ConfigSm3HashValueResult getConfigSm3HashValue(){
        ConfigSm3HashValueResult result = new ConfigSm3HashValueResult();
        LogUtil.e(TAG, "------getConfigSm3HashValue: ------start");
        int retCode = NativeGarvanoSdk.nativeGetConfigSm3HashValue(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getConfigSm3HashValue retCode： " + retCode);
        return result;
    }

    public InspectRequestParamResult getInspectRequestParam(){
        InspectRequestParamResult result = new InspectRequestParamResult();
        LogUtil.e(TAG, "------getInspectRequestParam: ------start");
        int retCode = NativeGarvanoSdk.nativeGetInspectRequestParam(result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------getInspectRequestParam retCode： " + retCode);
        return result;
    }

    /**
     * A bad argument is reported in the result's code, so callers always get a non-null result
     * object.
     */
    public AuthSignResult computePartAuthSign(byte[] payLoad, int payLoadLen){
        AuthSignResult result = new AuthSignResult();
        if (null == payLoad || payLoadLen != payLoad.length){
            result.setRetCode(CameraErrorCode.KInvalidArguments);
            return result;
        }
        LogUtil.e(TAG, "------computePartAuthSign: ------start");
        int retCode = NativeGarvanoSdk.nativeComputePartAuthSign(payLoad, payLoadLen, result);
        result.setRetCode(retCode);
        LogUtil.e(TAG, "-------computePartAuthSign retCode： " + retCode);
        return result;
    }

    /**
     * Passes the depth buffer and the three range bounds to native code and returns its colour
     * buffer unchanged.
     */
    public synchronized byte[] drawDepthMapInColor(int rows, int cols, int range_min, int range_mid, int range_max, byte[] depth_map){
        return NativeGarvanoSdk.nativeDrawDepthMapInColor(rows, cols, range_min, range_mid, range_max, depth_map);
    }

    /**
     * Used by the upgrade and rollback threads. It requests permission for each matching device
     * without waiting and builds the info at once; the last matching device wins. It returns null
     * when none match or when open() never set mUsbManager.
     */
    private GarvanoCameraInfo enumDevice() {
        if (null == mWeakRef || null == mUsbManager) {
            return null;
        }
        GarvanoCameraInfo cameraInfo = null;
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> devIter = deviceList.values().iterator();
        while (devIter.hasNext()) {
            UsbDevice device = devIter.next();
            if (device.getProductId() == AURORA_900_PID ) {
                mUsbManager.requestPermission(device, mPendingIntent);
                cameraInfo = createCameraInfo(device);
            }
        }
        return cameraInfo;
    }

    /**
     * Created by a worker thread waiting in enumDeviceDelay and counted down by usbReceiver on a
     * grant; reset to null after the wait so later broadcasts find nothing to release.
     */
    private  CountDownLatch countDownLatch;
    /**
     * Bound to the main looper; permission requests from worker threads and the deferred open task
     * are posted here.
     */
    private  final Handler mainHandler = new Handler(Looper.getMainLooper());
    // 主线程上等待用户应答USB权限的打开任务
    private Runnable mPermissionTask;

    /**
     * Calls iDelay once for every attached device whose product ID matches AURORA_900_PID, and
     * never calls it when none match. The camera info is built whether or not permission was
     * granted in the end. On the main thread, when several devices wait for permission, only the
     * last one is opened.
     */
    private void enumDeviceDelay(IDelay<GarvanoCameraInfo> iDelay) {
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> devIter = deviceList.values().iterator();
        while (devIter.hasNext()) {
            final UsbDevice device = devIter.next();
            if (device.getProductId() == AURORA_900_PID ) {

                // The main thread must not block, so it asks for permission and leaves the rest to
                // the receiver, which runs it once the user answers. A worker thread can block, so
                // it waits on a latch for the grant broadcast instead.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    //Caller is Main Thread
                    LogUtil.e(TAG, "Caller is Main Thread");
                    if (!mUsbManager.hasPermission(device)){
                        LogUtil.e(TAG, "usbManager requestPermission");
                        mUsbManager.requestPermission(device, mPendingIntent);
                        // Each device that lacks permission replaces the task, which is why only
                        // the last one is opened after the answer.
                        mPermissionTask = new Runnable() {
                            @Override
                            public void run() {
                                if (iDelay != null){
                                    iDelay.call(createCameraInfo(device));
                                }
                            }
                        };
                    }else {
                        LogUtil.e(TAG, "device has Permission");
                        // With permission already held, the open continues synchronously on the
                        // caller's thread.
                        iDelay.call(createCameraInfo(device));
                    }
                } else {
                    //Caller is Child Thread
                    LogUtil.e(TAG, "Caller is Child Thread");
                    if (!mUsbManager.hasPermission(device)){
                        LogUtil.e(TAG, "usbManager requestPermission");
                        // The permission request is posted to the main thread while this thread
                        // blocks on the latch.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mUsbManager.requestPermission(device, mPendingIntent);
                            }
                        });
                        countDownLatch = new CountDownLatch(1);
                        try {
                            // Waits at most 5000 ms. A denial does not count down, so it uses the
                            // full timeout, and the open continues either way.
                            countDownLatch.await(5000,TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        countDownLatch = null;

                        if (iDelay != null){
                            // Without a grant, openDevice in createCameraInfo returns null and the
                            // info keeps a descriptor of -1 for the native open to deal with.
                            iDelay.call(createCameraInfo(device));
                        }
                    }else {
                        LogUtil.e(TAG, "device has Permission");
                        iDelay.call(createCameraInfo(device));
                    }
                }

            }
        }
    }

    /**
     * Compares the product ID only. It returns false before the first open(), since mUsbManager is
     * still null then.
     */
    private boolean isAurora900Device(){
        if (null == mWeakRef || null == mUsbManager) {
            return false;
        }
        HashMap<String, UsbDevice> deviceList = mUsbManager.getDeviceList();
        Iterator<UsbDevice> devIter = deviceList.values().iterator();
        while (devIter.hasNext()) {
            UsbDevice device = devIter.next();
            if (device.getProductId() == AURORA_900_PID ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the device's identifiers into a new info and fills the bus number and address from
     * the device path. For "/dev/bus/usb/001/005" the last two parts give bus 1 and address 5,
     * replacing the device ID set above.
     */
    private GarvanoCameraInfo createCameraInfo(UsbDevice device) {
        GarvanoCameraInfo cameraInfo = new GarvanoCameraInfo();
        cameraInfo.setPid(device.getProductId());
        cameraInfo.setVid(device.getVendorId());
        cameraInfo.setName(device.getDeviceName());
        cameraInfo.setDeviceAddr(device.getDeviceId());
        cameraInfo.setSerialNumber(device.getSerialNumber());
        String name = device.getDeviceName();
        cameraInfo.setUsbFs("/dev/bus/usb");
        String[] v = !TextUtils.isEmpty(name) ? name.split("/") : null;
        if (v != null) {
            // Integer.parseInt throws if those path parts are not numeric; this happens before the
            // try block, so the exception reaches the caller.
            cameraInfo.setBusNum(Integer.parseInt(v[v.length - 2]));
            cameraInfo.setDeviceAddr(Integer.parseInt(v[v.length - 1]));
        }
        try {
            // The descriptor stays -1 when openDevice fails, for example without permission. The
            // opened connection is kept so that close() can release it; the one kept before is
            // released first.
            cameraInfo.setFd(-1);

            if (null != mWeakRef) {
                UsbDeviceConnection connection = mUsbManager.openDevice(device);

                if (null != connection) {
                    cameraInfo.setFd(connection.getFileDescriptor());
                    if (null != mConnection) {
                        mConnection.close();
                    }
                    mConnection = connection;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraInfo;
    }


    /**
     * Raised by the upgrade thread before its native listener is installed and cleared by that
     * listener's result callback; the progress loop ends when it drops.
     */
    public static volatile boolean transfering = false;

    /**
     * Runs an upgrade start to finish: open natively if needed, start the native upgrade, poll for
     * the transfer result, wait, then poll until the device can be reopened. Every exit path
     * clears mIsNowUpgrade so a new upgrade can start.
     */
    private class UpgradeThread extends Thread {

        String updatePath;
        IUpdateListener updateListener;
        int transferResult = 0;

        UpgradeThread(String path, IUpdateListener listener) {
            updatePath = path;
            updateListener = listener;
        }

        @Override
        public void run() {
            mIsNowUpgrade = true;
            File updateFile = new File(updatePath);
            if (!updateFile.exists()) {
                if (null != updateListener) {
                    updateListener.onUpdateFail("指定更新文件不存在!");
                }
                mIsNowUpgrade = false;
                return;
            }

            // When the device was not opened through open(), the thread enumerates and opens it
            // natively itself after a 3 s wait.
            if (!mIsNowOpen) {
                GarvanoCameraInfo cameraInfo = enumDevice();
                if (null == cameraInfo) {
                    if (null != updateListener) {
                        updateListener.onUpdateFail("相机未连接!");
                    }
                    mIsNowUpgrade = false;
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int ret = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);

                // Only positive codes count as failure here; zero or a negative code goes on to
                // the upgrade.
                if (ret > 0) {
                    if (null != updateListener) {
                        updateListener.onUpdateFail("相机open失败，错误码:" + ret);
                    }
                    mIsNowUpgrade = false;
                    return;
                }
            }

            long time = System.currentTimeMillis();

            // The listener is also passed to native code, together with a fixed archive name.
            int ret = NativeGarvanoSdk.nativeUpgrade(updatePath, "update.tar.gz", updateListener);

            if (null != updateListener) {
                if (ret > 0) {
                    updateListener.onUpdateFail("startUpgrade升级失败，错误码:" + ret);
                    mIsNowUpgrade = false;
                    return;
                } else {
                    updateListener.onUpdateStart();
                }
            }

            // Set before the listener is installed so a result that arrives at once is not
            // overwritten by a late true.
            transfering = true;
            transferResult = 0;
            NativeGarvanoSdk.nativeSetUpdateListener(new INativeUpdateListener() {
                @Override
                public void onUpdateResult(int event) {
                    LogUtil.e(TAG, "onUpdateResult event " + event);
                    transferResult = event;
                    transfering = false;
                }
            });

            long timeThres = 0;
            // Busy-polls for up to 120000 ms, reporting progress and checking the transfer flag
            // only when the elapsed time is an exact multiple of 1200 ms. At 60000 ms it reports
            // 50. Because it spins, a multiple can be sampled more than once or skipped.
            while (timeThres <= 100 * 1200) {
                timeThres = System.currentTimeMillis() - time;
                if (timeThres % 1200 != 0) {
                    continue;
                }

                if (null != updateListener) {
                    updateListener.onUpdateProgress((int) (timeThres / 1200));
                }

                if (!transfering) {
                    LogUtil.e(TAG, "UpgradeThread break");
                    if (null != updateListener) {
                        updateListener.onUpdateProgress(100);
                    }
                    break;
                }
            }

            // A transfer still running at the time limit is treated as a timeout: the native
            // device is closed and KTimeout is reported.
            if (transfering) {
                LogUtil.e(TAG, "UpgradeThread transfering  timeout");
                NativeGarvanoSdk.nativeCloseDevice();
                if (null != updateListener) {
                    updateListener.onUpdateFail("startUpgrade升级失败，错误码:" + CameraErrorCode.KTimeout);
                }
                mIsNowUpgrade = false;
                return;
            }

            // A non-zero event from the native callback is reported as the failure code.
            if (0 != transferResult) {
                LogUtil.e(TAG, "UpgradeThread transferResult " + transferResult);
                NativeGarvanoSdk.nativeCloseDevice();
                if (null != updateListener) {
                    updateListener.onUpdateFail("startUpgrade升级失败，错误码:" + transferResult);
                }
                mIsNowUpgrade = false;
                return;
            }

            LogUtil.e(TAG, "UpgradeThread sleep 15 s");
            try {
                Thread.sleep(15000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The native handle is closed before polling so the next nativeOpenDevice starts
            // fresh.
            NativeGarvanoSdk.nativeCloseDevice();

            // Makes up to 31 attempts, each after a 2 s sleep, which is about 62 s in all. An
            // attempt counts only when the device enumerates and nativeOpenDevice returns 0. If
            // the device never enumerates, openRet stays -1 and the upgrade times out.
            int openRet = -1;
            for (int i = 0; i <= 30; i++) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GarvanoCameraInfo cameraInfo = enumDevice();
                if (null == cameraInfo) {
                    continue;
                }
                openRet = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);
                if (openRet == 0) {
                    break;
                }
            }

            if (0 != openRet) {
                if (null != updateListener) {
                    updateListener.onUpdateTimeout();
                }
                mIsNowUpgrade = false;
                return;
            }

            // After a successful reopen the device is closed again and marked closed, so callers
            // must call open() before using the camera.
            NativeGarvanoSdk.nativeCloseDevice();

            mIsNowUpgrade = false;
            mIsNowOpen = false;
            if (null != updateListener) {
                updateListener.onUpdateSuccess();
            }
        }
    }

    /**
     * Runs a firmware rollback the same way the upgrade does, except that it has no completion
     * signal from native code: progress runs on a fixed 30 s timer and then the device is polled
     * until it can be reopened.
     */
    private class RollBackThread extends Thread {

        IRollBackListener rollBackListener;

        RollBackThread(IRollBackListener listener) {
            rollBackListener = listener;
        }

        @Override
        public void run() {
            mIsNowRollBack = true;
            if (!mIsNowOpen) {
                GarvanoCameraInfo cameraInfo = enumDevice();
                if (null == cameraInfo) {
                    if (null != rollBackListener) {
                        rollBackListener.onRollBackFail("相机未连接!");
                    }
                    mIsNowRollBack = false;
                    return;
                }
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int ret = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);

                // Unlike the upgrade thread, a failed open here also calls nativeCloseDevice.
                if (ret > 0) {
                    if (null != rollBackListener) {
                        rollBackListener.onRollBackFail("相机open失败，错误码:" + ret);
                    }
                    mIsNowRollBack = false;
                    NativeGarvanoSdk.nativeCloseDevice();
                    return;
                }
            }

            long time = System.currentTimeMillis();

            int ret = NativeGarvanoSdk.nativeVersionRollback();

            if (null != rollBackListener) {
                if (ret > 0) {
                    rollBackListener.onRollBackFail("Rollback回滚失败，错误码:" + ret);
                    mIsNowRollBack = false;
                    NativeGarvanoSdk.nativeCloseDevice();
                    return;
                } else {
                    rollBackListener.onRollBackStart();
                }
            }

            long timeThres = 0;
            // Busy-polls for 30000 ms in all, reporting the elapsed time divided by 300 on exact
            // multiples of 300 ms; 15000 ms reports 50. It ends on time alone, not on any rollback
            // result.
            while (timeThres <= 100 * 300) {
                timeThres = System.currentTimeMillis() - time;
                if (timeThres % 300 != 0) {
                    continue;
                }

                if (null != rollBackListener) {
                    rollBackListener.onRollBackProgress((int) (timeThres / 300));
                }
            }

            NativeGarvanoSdk.nativeCloseDevice();

            // Up to 31 attempts, each after a 2 s sleep; openRet stays -1 if the device never
            // enumerates.
            int openRet = -1;
            for (int i = 0; i <= 30; i++) {
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                GarvanoCameraInfo cameraInfo = enumDevice();
                if (null == cameraInfo) {
                    continue;
                }
                openRet = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);
                if (openRet == 0) {
                    break;
                }
            }

            // The native device is closed after polling whatever the outcome, and success leaves
            // mIsNowOpen false, so open() is needed again.
            NativeGarvanoSdk.nativeCloseDevice();

            if (0 != openRet) {
                if (null != rollBackListener) {
                    rollBackListener.onRollBackTimeout();
                }
                mIsNowRollBack = false;
                return;
            }

            mIsNowRollBack = false;
            mIsNowOpen = false;
            if (null != rollBackListener) {
                rollBackListener.onRollBackSuccess();
            }
        }
    }


    /**
     * Only an Activity or Application passes; a Service or other wrapper context is refused.
     */
    public boolean checkContextType(Context context){
       return context instanceof Activity || context instanceof Application;
    }

    /**
     * Registers on mContext, the application context, so the receiver outlives the calling
     * Activity. Nothing is registered until open() has set mContext.
     */
    public void registerUsbReceiver(Context context, String[] actions) {
        if (mHasRegister) return;
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        if (null != usbReceiver && null != mContext){
            mContext.registerReceiver(usbReceiver, filter);
            mHasRegister = true;
        }
    }

    /**
     * Unregisters only what was registered, so calling it twice or before registration does
     * nothing.
     */
    public void unRegisterUsbReceiver(Context context) {
        if (mHasRegister && null != usbReceiver && null != mContext){
            mContext.unregisterReceiver(usbReceiver);
            mHasRegister = false;
        }
    }

    /**
     * Handles two broadcasts. A permission answer releases a waiting worker thread or runs the
     * deferred main-thread open. A detach closes the device once no matching camera is attached;
     * other actions are ignored.
     */
    private BroadcastReceiver usbReceiver =
            new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {

                    switch (intent.getAction()) {
                        case ACTION_ANDROID_USB_PERMISSION:
                            LogUtil.d(TAG, "------ACTION_ANDROID_USB_PERMISSION------" + intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
                            boolean isGrant = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                            // Only a grant counts down; after a denial the waiting worker runs to
                            // its 5000 ms timeout.
                            if (isGrant && null != countDownLatch) {
                                countDownLatch.countDown();
                            }
                            // An open on the main thread goes on with either answer.
                            if (null != mPermissionTask) {
                                mainHandler.post(mPermissionTask);
                                // Cleared after posting so a later permission broadcast does not
                                // run the same open twice.
                                mPermissionTask = null;
                            }
                            break;
                        case UsbManager.ACTION_USB_ACCESSORY_ATTACHED:
                            break;
                        case UsbManager.ACTION_USB_DEVICE_ATTACHED:
                            break;
                        case UsbManager.ACTION_USB_ACCESSORY_DETACHED:
                            break;
                        case UsbManager.ACTION_USB_DEVICE_DETACHED:

                            // Detaching another USB device leaves the camera open, because close()
                            // runs only when no device with the expected product ID remains.
                            if (!isAurora900Device()) {
                                if (mIsNowOpen){
                                    LogUtil.d(TAG, "garvano camera is detached!");
                                    // close() unregisters this receiver, so later detach events
                                    // are not seen until the next open().
                                    close();
                                    // Clearing the flag ends the busy wait in hardResetDevice.
                                    mHardResetFlag = false;
                                }
                            }

                            LogUtil.d(TAG, "-------recv broadcast DETACHED-------");
                            break;
                        case Intent.ACTION_BATTERY_CHANGED:
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * This and the three methods below pass straight to native code without checking that the
     * device is open or taking the instance lock.
     */
    public int openIrAeCheck(){
        LogUtil.e(TAG, "------openIrAeCheck: ------start");
        int ret = NativeGarvanoSdk.nativeOpenIrAeCheck();
        LogUtil.e(TAG, "-------openIrAeCheck：" + ret);
        return ret;
    }

    public int closeIrAeCheck(){
        LogUtil.e(TAG, "------closeIrAeCheck: ------start");
        int ret = NativeGarvanoSdk.nativeCloseIrAeCheck();
        LogUtil.e(TAG, "-------closeIrAeCheck：" + ret);
        return ret;
    }

    public int openColorSign(){
        LogUtil.e(TAG, "------openColorSign: ------start");
        int ret = NativeGarvanoSdk.nativeOpenColorSign();
        LogUtil.e(TAG, "-------openColorSign：" + ret);
        return ret;
    }

    public int closeColorSign(){
        LogUtil.e(TAG, "------closeColorSign: ------start");
        int ret = NativeGarvanoSdk.nativeCloseColorSign();
        LogUtil.e(TAG, "-------closeColorSign：" + ret);
        return ret;
    }

    /**
     * Native code fills the fields it knows, then the DOE status is set from a separate native
     * call before the info is logged.
     */
    public void getDeviceDebugInfo(DeviceLoggerInfo info){
        LogUtil.e(TAG, "------getDeviceDebugInfo: ------start");
        if (null == info){
            return;
        }

        NativeGarvanoSdk.nativeGetDeviceDebugInfo(info);
        info.setDoeStatus(NativeGarvanoSdk.nativeGetDoeStatus());
        LogUtil.d(TAG,info.toString());
        LogUtil.e(TAG, "------getDeviceDebugInfo: ------end");
    }

    public synchronized int setLaserDriver(int mode){
        LogUtil.e(TAG, "-------setLaserDriver：-------start");
        int ret = NativeGarvanoSdk.nativeSetLaserDriver(mode);
        LogUtil.e(TAG, "-------setLaserDriver：" + ret);
        return ret;
    }

    /**
     * Installed each time a non-null stream listener is set; events are only logged, and empty
     * events are dropped.
     */
    private void setLoggerListener(){
        LogUtil.e(TAG, "-------setLoggerListener");
        NativeGarvanoSdk.nativeSetLoggerListener(mILoggerListener);
    }

    private ILoggerLongListener mILoggerListener = new ILoggerLongListener() {
        @Override
        public void onLogger(String event, long resultCode) {
            if (TextUtils.isEmpty(event)){
                return;
            }
            LogUtil.d(TAG," event " + event + " resultCode " + resultCode);
        }
    };

    private void setItoListener(){
        LogUtil.e(TAG, "-------setItoListener");
        NativeGarvanoSdk.nativeSetItoListener(mITOListener);
    }

    /**
     * Every event, including an empty one, reaches the device listener from the latest open()
     * before the empty check; only the logging is skipped for empty events.
     */
    private ILoggerListener mITOListener = new ILoggerListener() {
        @Override
        public void onLogger(String event, int resultCode) {
            if (null != mIDeviceListener){
                mIDeviceListener.onErrorEvent(event,resultCode);
            }
            if (TextUtils.isEmpty(event)){
                return;
            }
            LogUtil.d(TAG," event " + event + " resultCode " + resultCode);
        }
    };
}
