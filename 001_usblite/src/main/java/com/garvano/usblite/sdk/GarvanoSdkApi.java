/*
 * Wraps a native USB depth-camera library behind one process-wide instance. open() checks the
 * context and runtime permissions, finds the matching USB device through UsbManager, passes its
 * bus number, address and file descriptor to the native open, then reads camera parameters. The
 * stream, mode, version, security-chip and rendering methods call native functions and return
 * their codes or filled result objects. Open, streaming and upgrade flags, the cached version
 * lines and the receiver registration are fields of the singleton, and close() unwinds them in
 * order: stop streams, drop the listener, close natively, unregister the receiver. A broadcast
 * receiver reacts to USB detach events, and a separate thread runs firmware upgrades and polls for
 * the device to come back.
 */
package com.garvano.usblite.sdk;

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
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.garvano.usblite.callback.IDeviceListener;
import com.garvano.usblite.callback.IPsensorListener;
import com.garvano.usblite.callback.IStreamListener;
import com.garvano.usblite.callback.IUpdateListener;
import com.garvano.usblite.constant.AEMode;
import com.garvano.usblite.constant.CameraErrorCode;
import com.garvano.usblite.param.GarvanoCameraInfo;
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

/**
 * Description :  所有Java接口放在这个类下
 */
public class GarvanoSdkApi {

    /**
     * The only instance is built by the static field initializer, so the native library is loaded
     * once, when the class is initialized, and before any native method can be reached.
     */
    private GarvanoSdkApi() {
        //静态加载本地方法运行库，调用本地方法前必须要已经进行加载
        System.loadLibrary("garvano_lite.jni");
    }

    private static final String TAG = "garvano_usblite_sdk_java";

    /**
     * enumDevice picks devices by this product id alone; the vendor id is not compared there.
     */
    private static final int AURORA_900_PID = 0x1900;
    private static final int AURORA_900_VID = 0x3251;
    private static final int FRAME_NONE = 0;     //none frame
    private static final int FRAME_RAW = 1;
    private static final int FRAME_RGB = 2;

    //设备是否已打开
    private volatile boolean mIsNowOpen = false;
    //上下文引用对象，当持有Activity对象时防止内存泄漏
    private WeakReference<Context> mWeakRef;
    //Android USB管理对象
    private UsbManager mUsbManager;
    //Android USB权限接口
    private PendingIntent mPendingIntent;
    //是否进行了注册
    private boolean mHasRegister;
    //是否更新中
    private volatile boolean mIsNowUpgrade;
    //当前工作模式， 0：扫码模式 1 ：扫脸模式
    private static int mCurrentMode = -1;
    //获取版本信息
    private String[] mVersionArray;
    //深度数据回调接口
    private IStreamListener mStreamListener;

    //USB权限广播的action
    private final String ACTION_USB_PERMISSION = "com.serenegiant.USB_PERMISSION." + this.hashCode();
    /**
     * Eagerly created singleton. ACTION_USB_PERMISSION mixes in this instance's hashCode, so the
     * permission broadcast action is unique to this one object.
     */
    private static final GarvanoSdkApi api = new GarvanoSdkApi();
    private static final int PERMISSION_PASS_CODE = 10;//权限校验码

    /**
     * Holds the thread started by startUpgrade; it is replaced on each new upgrade and is not read
     * elsewhere in this class.
     */
    private UpgradeThread mUpThread;

    /**
     * 获取单例对象
     */
    public static GarvanoSdkApi getApi() {
        return api;
    }

    /**
     * 打开摄像头,权限校验成功才允许打开摄像头
     * 完整流程
     * 1、open() --> 2、setStreamParam() -->3、setStreamListener() -->4、startStream() -->5、close()
     *
     * @param context
     */
    public void open(Context context, IDeviceListener listener) {

        //1.校验上下文类型
        if (!checkContextType(context)) {
            // A context that is neither an Activity nor an Application ends the call here without
            // invoking the listener, so the caller receives no result at all.
            LogUtil.e(TAG, "this context is not instance of activity or application context !");
            return;
        }

        //2.设置全局上下文对象
        if (null == mContext && null != context)
            mContext = context.getApplicationContext();

        // The weak reference is replaced on every call, so getSystemService, the permission
        // PendingIntent and registerUsbReceiver use the latest context passed in, while mContext
        // keeps the first application context.
        mWeakRef = new WeakReference<>(context);

        //3.如果已经打开，则直接返回
        if (mIsNowOpen) {
            // A repeated open while already open reports 0 without touching the device or
            // re-reading parameters.
            if (null != listener)
                listener.onOpenResult(0);
            return;
        }

        //4.判断权限，只允许在获得Android权限验证后才允许打开摄像头
        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mWeakRef.get(), "android.permission.WRITE_EXTERNAL_STORAGE")
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mWeakRef.get(), "android.permission.READ_EXTERNAL_STORAGE")
                || PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(mWeakRef.get(), "android.permission.CAMERA")) {
            // Missing any of the three reports KNOPermission.
            if (null != listener)
                listener.onOpenResult(CameraErrorCode.KNOPermission);
            return;
        }


        //5.配置USB
        if (null == mPendingIntent && null == mUsbManager) {
            // The PendingIntent and UsbManager are created together, only once, and before
            // enumDevice, which returns null while mUsbManager is null.
            mPendingIntent = PendingIntent.getBroadcast
                    (mWeakRef.get(), 0, new Intent(ACTION_USB_PERMISSION), 0);
            mUsbManager = (UsbManager) mWeakRef.get().getSystemService(Context.USB_SERVICE);
        }

        //6.注册广播接收器
        registerUsbReceiver(mWeakRef.get(), mActionArray);

        //7.开启sdk，直接传递fd 给sdk
        GarvanoCameraInfo cameraInfo = enumDevice();
        // A null result means no listed USB device has the matching product id; this is reported
        // as a detach and no native call is made.
        if (null == cameraInfo) {
            LogUtil.e(TAG, "------nativeOpenDevice: ------device detached");
            if (null != listener)
                listener.onDetach();
            mIsNowOpen = false;
            return;
        } else if (null != listener) {
            // onAttach fires before the native open, so a listener can receive onAttach followed
            // by a non-zero onOpenResult.
            listener.onAttach();
        }

        LogUtil.e(TAG, "------nativeOpenDevice: ------start");
        // The camera info carries the file descriptor from createCameraInfo, which is -1 when no
        // UsbDeviceConnection was obtained.
        int ret = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);
        // The debug-print and log switches are set right after the native open, before its result
        // is checked, so they run whether or not the open succeeded.
        NativeGarvanoSdk.nativeOpenYT(2);
        NativeGarvanoSdk.nativeOpenLog(true);
        LogUtil.e(TAG, "------nativeOpenDevice: " + Integer.toHexString(ret) + "------");

        // A non-zero code goes to the listener unchanged and mIsNowOpen stays false, so the next
        // open() repeats the whole sequence; the receiver stays registered and mHasRegister keeps
        // it from being registered twice.
        if (0 != ret) {
            if (null != listener)
                listener.onOpenResult(ret);
            return;
        }
        LogUtil.e(TAG, "----------nativeGetCameraParameter: -------start");
        // Camera parameters are read with an empty string argument; a failure here is reported
        // like an open failure, and the device is left natively open while mIsNowOpen stays false.
        int ret1 = NativeGarvanoSdk.nativeGetCameraParameter("");
        if (0 != ret1) {
            if (null != listener)
                listener.onOpenResult(ret1);
            return;
        }

        // The only place mIsNowOpen becomes true; the listener then receives ret1, which is 0 on
        // this path.
        mIsNowOpen = true;
        if (null != listener)
            listener.onOpenResult(ret1);
        LogUtil.e(TAG, "----------nativeGetCameraParameter: " + Integer.toHexString(ret1));
    }


    /**
     * 设置流参数
     *
     * @param param 流参数
     */
    public synchronized int setStreamParam(StreamParam param) {
        LogUtil.e(TAG, "----------setStreamParam: -------start");
        int ret = NativeGarvanoSdk.nativeSetStreamParam(param);
        LogUtil.e(TAG, "----------setStreamParam: " + ret);
        return ret;
    }

    //数据流状态标志位
    private boolean mIsNowStreaming;

    /**
     * 启动采流
     */
    public synchronized int startStream(int mask) {
        LogUtil.e(TAG, "----------nativeStartStream: -------start");
        int retCap = NativeGarvanoSdk.nativeStartStream(mask);
        LogUtil.e(TAG, "----------nativeStartStream: " + retCap);
        // mCurrentMode moves from its initial -1 to 0 only on a successful start and only if no
        // mode method has set it yet.
        if (0 == retCap && -1 == mCurrentMode)
            mCurrentMode = 0;
        // Set whatever retCap was, so close() will issue a stop. The native result is returned.
        mIsNowStreaming = true;
        return retCap;
    }

    /**
     * 终止采流
     */
    public synchronized int stopStream(int mask) {
        LogUtil.e(TAG, "----------stopStream: -------start");
        // Does not clear mIsNowStreaming; only close() does that, after stopping every stream.
        int ret = NativeGarvanoSdk.nativeCaptureStop(mask);
        LogUtil.e(TAG, "----------stopStream: " + ret);
        return ret;
    }

    /**
     * Mirrors whether a non-null stream listener is set.
     */
    private boolean mIsStreamListen;

    /**
     * 设置深度流回调
     */
    public synchronized int setStreamListener(IStreamListener listener) {
        // Passing null clears the native callback as well; raw capture is registered only for a
        // non-null listener. The method returns 0 whatever the native calls do.
        mStreamListener = listener;
        mIsStreamListen = mStreamListener != null;
        NativeGarvanoSdk.nativeSetCallback(listener);
        if (mIsStreamListen)
            NativeGarvanoSdk.nativeRegisterRawCapture();
        return 0;
    }


    /**
     * 关闭设备
     */
    public synchronized int close() {
        LogUtil.e(TAG, "----------nativeCloseDevice: -----------start");
        int ret = 0;
        // Closing a device that is not open returns 0 with no native call and leaves the USB
        // receiver registered.
        if (!mIsNowOpen) {
            LogUtil.e(TAG, "----------nativeCloseDevice 设备已经关闭过 : " + Integer.toHexString(ret));
            return ret;
        }

        if (mIsNowStreaming) {
            // The combined RGB, IR and depth mask stops every stream in one call; its return code
            // is not checked and the flag is cleared regardless.
            stopStream(StreamType.STREAM_RGB_IR_DEPTH);
            mIsNowStreaming = false;
        }

        //清除sdk版本信息
        if (null != mVersionArray && mVersionArray.length > 0)
            mVersionArray = null;

        //注销流回调
        setStreamListener(null);
        // The stream callback is cleared before the native close, and the receiver is unregistered
        // only after it.
        ret = NativeGarvanoSdk.nativeCloseDevice();
        // unRegisterUsbReceiver ignores this argument and uses mContext, so a context already
        // collected from the weak reference does not affect unregistration.
        unRegisterUsbReceiver(mWeakRef.get());
        // close() is also invoked from the receiver when the device is found to be detached.
        mIsNowOpen = false;
        LogUtil.e(TAG, "----------nativeCloseDevice: " + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 软件重启SDK
     */
    public synchronized int softResetDevice() {
        LogUtil.e(TAG, "----------nativeSoftResetDevice: -----------start");
        int ret = NativeGarvanoSdk.nativeSoftResetDevice();
        LogUtil.e(TAG, "----------nativeSoftResetDevice: " + ret);
        return ret;
    }

    /**
     * Static and volatile so the waiting loop in hardResetDevice sees the clear written by the
     * receiver on another thread. It is cleared by any USB device detach broadcast, not only one
     * from this camera.
     */
    private static volatile boolean mHardResetFlag = false;

    /**
     * 热拔插方式重启sdk
     */
    public int hardResetDevice() {
        LogUtil.e(TAG, "-------hardResetDevice：-------start");
        if (!mIsNowOpen) {
            LogUtil.e(TAG, "-------hardResetDevice：" + Integer.toHexString(CameraErrorCode.KCameraIsNotOpen));
            return CameraErrorCode.KCameraIsNotOpen;
        }

        // The stream listener is dropped before the reboot and is not restored, so the caller has
        // to call setStreamListener again once the device is back.
        setStreamListener(null);
        mHardResetFlag = true;
        int ret = NativeGarvanoSdk.nativeRebootDevice();
        // The wait ends when a detach broadcast clears the flag or after 6000 ms, whichever comes
        // first. The return value is the reboot call's native code and does not say whether a
        // detach was seen.
        long curTime = System.currentTimeMillis();
        //这里使用一个标志位和一个线程阻塞等待硬重启成功，热拔插回调中会重置flag
        while (mHardResetFlag && System.currentTimeMillis() - curTime <= 6000) ;
        LogUtil.e(TAG, "-------hardResetDevice：" + Integer.toHexString(ret));
        return ret;
    }

    /**
     * 设置人脸AE模式
     */
    public synchronized int setFaceAEMode(AEMode mode) {
        LogUtil.e(TAG, "-------nativeSetAeMode：-------start");
        // The native side receives the enum's declaration position, so reordering AEMode constants
        // changes the value sent to the camera.
        int ret = NativeGarvanoSdk.nativeSetAeMode(mode.ordinal());
        LogUtil.e(TAG, "-------nativeSetAeMode：" + ret);
        return ret;
    }

    /**
     * 设置人脸框
     */
    public synchronized int setFaceArea(FaceArea area) {
        LogUtil.e(TAG, "-------nativeSetFaceArea：-------start");
        int ret = NativeGarvanoSdk.nativeSetFaceArea(area);
        LogUtil.e(TAG, "-------nativeSetFaceArea：" + ret);
        return ret;
    }

    /**
     * 获取设备支持能力
     */
    public synchronized String getSupportInfo() {
        // Every getter in this group returns a message string instead of an error code when the
        // camera is closed, and also drops the cached version lines.
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知相机支持信息!";
        }
        LogUtil.e(TAG, "-------getSupportInfo：-------start");

        LogUtil.e(TAG, "-------getSupportInfo：" + (mVersionArray == null ? "false" : "true"));

        // The text is fixed; only the log line above depends on whether version lines are cached.
        return "是否支持三图同出：true\n"
                + "是否支持扫码模式：true\n"
                + "是否支持设备常开(7x24小时): true\n"
                + "深度图有效范围：0.3m——1.0m";
    }

    /**
     * 获取软SN
     */
    public synchronized String getSerialNumber() {
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知序列号!";
        }

        LogUtil.e(TAG, "-------getSerialNumber：-------start");

        // The version text is fetched once and split on newlines; the cache is shared with
        // getCameraFwVersion and getCameraName and cleared by close() or by any of these getters
        // called while closed.
        if (null == mVersionArray || mVersionArray.length <= 0)
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");

        LogUtil.e(TAG, "-------getSerialNumber：" + (mVersionArray == null ? "false" : "true"));

        if (mVersionArray.length < 5)
            return "无法获知序列号!";
        return mVersionArray[0];
    }

    /**
     * 获取CameraSDK版本号
     */
    public synchronized String getCameraSDKVersion() {
        //快捷获取版本号，无需每次去访问设备端IO
        return "0.9.32";
    }


    /**
     * 获取Camera 固件版本号
     */
    public synchronized String getCameraFwVersion() {

        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知固件版本号!";
        }

        LogUtil.e(TAG, "-------getCameraFwVersion：-------start");

        if (null == mVersionArray || mVersionArray.length <= 0)
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");

        LogUtil.e(TAG, "-------getCameraFwVersion：" + (mVersionArray == null ? "false" : "true"));

        // Same five-line minimum as getSerialNumber; the firmware version is the second line.
        if (mVersionArray.length < 5)
            return "无法获知固件版本号!";
        return mVersionArray[1];
    }

    /**
     * 获取相机名称
     */
    public synchronized String getCameraName() {
        if (!mIsNowOpen) {
            mVersionArray = null;
            return "相机未open，无法获知相机名称!";
        }

        LogUtil.e(TAG, "-------getCameraName：-------start");

        if (null == mVersionArray || mVersionArray.length <= 0)
            mVersionArray = NativeGarvanoSdk.nativeGetVersionInfo().split("\n");

        LogUtil.e(TAG, "-------getCameraName：" + (mVersionArray == null ? "false" : "true"));

        if (mVersionArray.length < 5)
            return "无法获知相机名称!";

        if (mVersionArray.length > 9)
            return mVersionArray[9];
        else
            return "无法获知相机名称!";

    }


    /**
     * 切换扫脸模式
     */
    public synchronized int setScanFaceMode() {
        // Each mode switch marks streaming as active, so a later close() stops all streams even if
        // startStream was never called.
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanFaceMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanFaceMode();
        // Face mode records 1; code mode and palm mode both record 0, so mCurrentMode alone does
        // not tell those two apart.
        mCurrentMode = 1;
        LogUtil.e(TAG, "-------nativeScanFaceMode：" + ret);
        return ret;
    }

    /**
     * 切换扫码模式
     */
    public synchronized int setScanCodeMode() {
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanCodeMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanCodeMode();
        mCurrentMode = 0;
        LogUtil.e(TAG, "-------nativeScanCodeMode：" + ret);
        return ret;
    }

    /**
     * 启动掌静脉模式
     */
    public synchronized int setScanPalmMode() {
        mIsNowStreaming = true;
        LogUtil.e(TAG, "-------nativeScanPalmMode：-------start");
        int ret = NativeGarvanoSdk.nativeScanPalmMode();
        // Palm mode stores the same value as scan-code mode.
        mCurrentMode = 0;
        LogUtil.e(TAG, "-------nativeScanPalmMode：" + ret);
        return ret;
    }


    /**
     * 触发相机升级
     */
    public synchronized int startUpgrade(String updatePath, IUpdateListener listener) {
        // The flag is set here, before the thread starts, so a second call made before the first
        // thread runs starts no other. The method always returns 0, and results arrive through the
        // listener.
        if (!mIsNowUpgrade) {
            mIsNowUpgrade = true;
            mUpThread = new UpgradeThread(updatePath, listener);
            mUpThread.start();
        }
        return 0;
    }

    /**
     * Inner class, so it reads and writes the outer open and upgrade flags directly. The run is:
     * check the file, open the camera if needed, run the native upgrade, close, report timed
     * progress, poll until the device reopens, then close again. Each return path clears
     * mIsNowUpgrade.
     */
    private class UpgradeThread extends Thread {
        String updatePath;
        IUpdateListener updateListener;

        UpgradeThread(String path, IUpdateListener listener) {
            updatePath = path;
            updateListener = listener;
        }

        @Override
        public void run() {
            mIsNowUpgrade = true;
            long time;
            //对更新文件进行校验，是否存在
            File updateFile = new File(updatePath);
            // Only existence is checked here; the path and the fixed name "update.tar.gz" are both
            // handed to the native upgrade.
            if (!updateFile.exists()) {
                if (null != updateListener)
                    updateListener.onUpdateFail("指定更新文件不存在!");
                mIsNowUpgrade = false;
                return;
            }

            //如果相机未Open，则提前去Open相机
            if (!mIsNowOpen) {
                // enumDevice needs mUsbManager, which only open() creates, so an upgrade started
                // before any open() ends here with the not-connected message.
                GarvanoCameraInfo cameraInfo = enumDevice();
                if (null == cameraInfo) {
                    if (null != updateListener)
                        updateListener.onUpdateFail("相机未连接！");
                    mIsNowUpgrade = false;
                    return;
                }

                try {
                    // A 3 s pause separates the enumeration, which also requests USB permission,
                    // from the native open.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                int ret = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);

                // Only a positive code ends the upgrade here; zero or a negative code goes on to
                // nativeUpgrade.
                if (ret > 0) {
                    if (null != updateListener)
                        updateListener.onUpdateFail("相机open失败，错误码:" + ret);
                    mIsNowUpgrade = false;
                    return;
                }
            }


            time = System.currentTimeMillis();
            // time is taken just before the native upgrade, so the progress window below counts
            // from the start of this call.
            int ret = NativeGarvanoSdk.nativeUpgrade(updatePath, "update.tar.gz", updateListener);

            // The device is closed natively and marked closed whatever the upgrade returned, even
            // if open() had opened it earlier.
            NativeGarvanoSdk.nativeCloseDevice();
            mIsNowOpen = false;

            if (null != updateListener) {
                // onUpdateStart is sent after the native upgrade call returns, and only when the
                // code is not positive.
                if (ret > 0) {
                    updateListener.onUpdateFail("startUpgrade升级失败，错误码:" + ret);
                    mIsNowUpgrade = false;
                    return;
                } else
                    updateListener.onUpdateStart();
            }

            //等待升级期间回调进度
            long timeThres = 0;
            // Busy loop until 35000 ms have passed since the upgrade began. Progress is
            // elapsed/350 and is sent whenever a sampled elapsed time is an exact multiple of 350,
            // so 35000 ms gives 100, and a step can be sent more than once within one millisecond
            // or not at all.
            while (timeThres <= (40000 - 5000)) {
                timeThres = System.currentTimeMillis() - time;
                //每350ms 更新一次
                if (timeThres % 350 == 0 && null != updateListener)
                    updateListener.onUpdateProgress((int) (timeThres / 350));
            }

            //轮询设备，等待Open返回结果
            int count = 0, ret1 = -1;
            // Up to 31 attempts, each waiting 2000 ms after enumeration, whether or not the device
            // is listed, so about 62 s in all. ret1 stays non-zero unless the device opens.
            while (count <= 30) {
                count++;
                GarvanoCameraInfo cameraInfo = enumDevice();
                try {
                    Thread.sleep(2000);//设备重新枚举后延时再打开
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (null == cameraInfo)
                    continue;
                // Any non-zero code leads to another attempt; only 0 ends the polling early.
                ret1 = NativeGarvanoSdk.nativeOpenDevice(cameraInfo);
                if (ret1 == 0) {//open成功跳出
                    break;
                }
            }

            // No attempt opened the device: a timeout is reported and the camera stays closed.
            if (0 != ret1) {
                if (null != updateListener)
                    updateListener.onUpdateTimeout();
                mIsNowUpgrade = false;
                return;
            }

            // After a successful reopen the device is closed again, so the upgrade always finishes
            // with the camera closed and the caller must call open() before using it.
            NativeGarvanoSdk.nativeCloseDevice();
            mIsNowUpgrade = false;
            mIsNowOpen = false;
            if (null != updateListener)
                updateListener.onUpdateSuccess();
        }
    }


    //----JNI接口二次封装----

    /**
     * 设置JNI层调试打印开关
     */
    public synchronized void openYt(int type) {
        // open() itself always passes 2 to this same native switch.
        NativeGarvanoSdk.nativeOpenYT(type);
    }

    /**
     * 设置配置项
     */
    public synchronized int configSet(String key, String value) {
        return NativeGarvanoSdk.nativeConfigSet(key, value);
    }

    /**
     * 保存深度图
     */
    public synchronized void saveDepth(String filePath, int width, int height, byte[] data) {
        // The file ends up holding exactly the bytes of data; width and height do not affect what
        // is written. An existing file is deleted first, and errors are only logged.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }

        // try-with-resources closes the stream after the flush, on success and on failure.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            //清空缓存到硬盘
            fos.flush();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    /**
     * 读取深度图
     */
    public synchronized byte[] readDepth(String filePath, int width, int height) {
        // Returns null when the file does not exist.
        File file = new File(filePath);
        byte[] depthData = null;
        if (!file.exists()) {
            return depthData;
        }

        try (FileInputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            //创建对应的字节数组
            depthData = new byte[width * height * 2];
            int len = 0;
            //当len等于-1时说明读到了文件末尾
            while ((len = in.read(depthData)) != -1) {
                bos.write(depthData, 0, len);
            }
            depthData = bos.toByteArray();
        } catch (Exception e) {
            // If reading throws after the buffer was allocated, the method returns that chunk
            // buffer, not the file contents.
            LogUtil.e(TAG, e.toString());
        }

        return depthData;
    }


    //----P传感器API----

    /**
     * 开启人体接近检测功能
     */
    public int openPSensor() {
        // These proximity-sensor methods make no native call: the int methods return
        // KNotSupported, the boolean ones return false, and setPSensorListener does nothing.
        LogUtil.e(TAG, "------openPSensor: ------start");
        int status = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------openPSensor：" + status);
        return status;
    }

    /**
     * 关闭人体接近检测功能
     */
    public int closePSensor() {
        LogUtil.e(TAG, "------closePSensor: ------start");
        int status = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------closePSensor：" + status);
        return status;
    }


    /**
     * 判断是否包含P传感器硬件
     */
    public boolean isPSensorHWSupport() {
        LogUtil.e(TAG, "------isPSensorHWSupport: ------start");
        boolean status = false;
        LogUtil.e(TAG, "-------isPSensorHWSupport：" + status);
        return status;
    }

    /**
     * 判断是否出厂校准
     */
    public boolean isPSensorFactoryCali() {
        LogUtil.e(TAG, "------isPSensorFactoryCali: ------start");
        boolean status = false;
        LogUtil.e(TAG, "-------isPSensorFactoryCali：" + status);
        return status;
    }

    /**
     * 状态查询
     */
    public boolean isPSensorDefenseProtectTriggered() {
        LogUtil.e(TAG, "------isPSensorDefenseProtectTriggered: ------start");
        boolean status = false;
        LogUtil.e(TAG, "-------isPSensorDefenseProtectTriggered：" + status);
        return status;
    }

    /**
     * 禁用防护功能
     */
    public int disablePSensorDefenseProtect() {
        LogUtil.e(TAG, "------disablePSensorDefenseProtect: ------start");
        int status = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------disablePSensorDefenseProtect：" + status);
        return status;
    }

    /**
     * 设置DFPTS时间
     */
    public int setDFPTSTime(int times) {
        LogUtil.e(TAG, "------setDFPTSTime: ------start");
        int status = CameraErrorCode.KNotSupported;
        LogUtil.e(TAG, "-------setDFPTSTime：" + status);
        return status;
    }

    /**
     * 设置回调监听
     */
    public void setPSensorListener(IPsensorListener listener) {
    }


    //----相机状态接口----

    /**
     * 获取相机温度
     */
    public int getCameraTemp(int type) {
        LogUtil.e(TAG, "------getCameraTemp: ------start");
        // The type is passed to the native call unchanged. Like the security-chip methods, this
        // does not check whether the camera is open.
        int ret = NativeGarvanoSdk.nativeGetCameraTemp(type);
        LogUtil.e(TAG, "-------getCameraTemp：" + ret);
        return ret;
    }


    //----安全芯片接口----

    /**
     * 获取安全芯片SN号
     */
    public SNResult getSeSeriaNumber() {
        // Security-chip readers share one pattern: a fresh result object is filled by the native
        // call and the native return code is stored into it, so the caller checks the code held in
        // the returned object.
        SNResult result = new SNResult();
        LogUtil.e(TAG, "------getSeSeriaNumber: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeSerialNumber(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeSeriaNumber retCode： " + ret);
        return result;
    }

    /**
     * 获取安全芯片SDK 版本号
     */
    public SdkVersionResult getSeSDKVersion() {
        SdkVersionResult result = new SdkVersionResult();
        LogUtil.e(TAG, "------getSeSDKVersion: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeSdkVersion(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeSDKVersion retCode： " + ret);
        return result;
    }

    /**
     * 查询安全芯片 操作系统类型
     */
    public CosTypeResult getSeCosType() {
        CosTypeResult result = new CosTypeResult();
        LogUtil.e(TAG, "------getSeCosType: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeCosType(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeCosType retCode ： " + ret);
        return result;
    }

    /**
     * 查询安全芯片 Firmware版本号
     */
    public FwVersionResult getSeFwVersion() {
        FwVersionResult result = new FwVersionResult();
        LogUtil.e(TAG, "------getSeFwVersion: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeFwVersion(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeFwVersion retCode： " + ret);
        return result;
    }

    /**
     * 查询安全芯片 Firmware运行模式
     */
    public FwRunModeResult getSeFwRunMode() {
        FwRunModeResult result = new FwRunModeResult();
        LogUtil.e(TAG, "------getSeFwRunMode: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeFwRunMode(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeFwRunMode retCode： " + ret);
        return result;
    }

    /**
     * 查询安全芯片拆解状态
     */
    public DisassemblyStatusResult getDisassemblyStatus() {
        DisassemblyStatusResult result = new DisassemblyStatusResult();
        LogUtil.e(TAG, "------getDisassemblyStatus: ------start");
        int ret = NativeGarvanoSdk.nativeGetDisassemblyStatus(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getDisassemblyStatus retCode： " + ret);
        return result;
    }

    /**
     * 读取安全芯片系统当前时间戳
     */
    public TimeStampResult getSeCurrentTimeStamp() {
        TimeStampResult result = new TimeStampResult();
        LogUtil.e(TAG, "------getSeCurrentTimeStamp: ------start");
        int ret = NativeGarvanoSdk.nativeGetSeCurrentTimeStamp(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getSeCurrentTimeStamp retCode： " + ret);
        return result;
    }

    /**
     * 设置安全芯片时间戳
     */
    public int setSeTimeStamp(long timeStamp) {
        LogUtil.e(TAG, "------setSeTimeStamp: ------start");
        // Unlike the readers, this returns the raw native code with no result object.
        int ret = NativeGarvanoSdk.nativeSetSeTimeStamp(timeStamp);
        LogUtil.e(TAG, "-------setSeTimeStamp retCode： " + ret);
        return ret;
    }

    /**
     * 读取安全芯片解锁命令数据
     */
    public UnlockCommandResult getUnlockCommand() {
        UnlockCommandResult result = new UnlockCommandResult();
        LogUtil.e(TAG, "------getUnlockCommand: ------start");
        int ret = NativeGarvanoSdk.nativeGetUnlockCommand(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getUnlockCommand retCode： " + ret);
        return result;
    }

    /**
     * 安全芯片解锁
     */
    public int unlockSe(byte[] unlockCommand, int unlockCommandLen) {
        // KInvalidArguments is returned before any native call when the array is null or the
        // length disagrees. writeSeConfig and computePartAuthSign use the same code.
        if (null == unlockCommand || unlockCommandLen != unlockCommand.length)
            return CameraErrorCode.KInvalidArguments;

        LogUtil.e(TAG, "------unlockSe: ------start");
        int ret = NativeGarvanoSdk.nativeUnlockSe(unlockCommand, unlockCommandLen);
        LogUtil.e(TAG, "-------unlockSe retCode： " + ret);
        return ret;
    }

    /**
     * 安全芯片nor数据写入
     */
    public int writeSeConfig(byte[] seConfigCommand, int seConfigCommandLen) {
        if (null == seConfigCommand || seConfigCommandLen != seConfigCommand.length)
            return CameraErrorCode.KInvalidArguments;

        LogUtil.e(TAG, "------writeSeConfig: ------start");
        int ret = NativeGarvanoSdk.nativeWriteSeConfig(seConfigCommand, seConfigCommandLen);
        LogUtil.e(TAG, "-------writeSeConfig retCode： " + ret);
        return ret;
    }

    /**
     * 读取安全芯片配置HASH值
     */
    public ConfigSm3HashValueResult getConfigSm3HashValue() {
        ConfigSm3HashValueResult result = new ConfigSm3HashValueResult();
        LogUtil.e(TAG, "------getConfigSm3HashValue: ------start");
        int ret = NativeGarvanoSdk.nativeGetConfigSm3HashValue(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getConfigSm3HashValue retCode： " + ret);
        return result;
    }

    /**
     * 获取安全芯片生成的认证命令数据
     */
    public InspectRequestParamResult getInspectRequestParam() {
        InspectRequestParamResult result = new InspectRequestParamResult();
        LogUtil.e(TAG, "------getInspectRequestParam: ------start");
        int ret = NativeGarvanoSdk.nativeGetInspectRequestParam(result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------getInspectRequestParam retCode： " + ret);
        return result;
    }

    /**
     * 安全芯片对部分数据进行签名数据
     */
    public AuthSignResult computePartAuthSign(byte[] payLoad, int payLoadLen) {
        AuthSignResult result = new AuthSignResult();
        // An invalid argument still yields a result object, with only the error code set.
        if (null == payLoad || payLoadLen != payLoad.length) {
            result.setRetCode(CameraErrorCode.KInvalidArguments);
            return result;
        }

        LogUtil.e(TAG, "------computePartAuthSign: ------start");
        int ret = NativeGarvanoSdk.nativeComputePartAuthSign(payLoad, payLoadLen, result);
        result.setRetCode(ret);
        LogUtil.e(TAG, "-------computePartAuthSign retCode： " + ret);
        return result;
    }

    /**
     * 将深度图渲染为彩色图
     */
    public synchronized byte[] drawDepthMapInColor(int rows, int cols, int range_min,
                                                   int range_mid, int range_max, byte[] depth_map) {

        // Passes straight through to the native renderer; the three range values and the depth map
        // go over unchanged.
        return NativeGarvanoSdk.nativeDrawDepthMapInColor(rows, cols, range_min, range_mid, range_max,
                depth_map);
    }

    //----tool method----

    /**
     * 读取设备枚举列表中PID匹配AURORA 900的设备(有多个时取最后一个)
     */
    private GarvanoCameraInfo enumDevice() {
        // Works only after open() has set both the weak reference and the UsbManager; before that
        // it always returns null.
        if (null == mWeakRef || null == mUsbManager)
            return null;

        GarvanoCameraInfo cameraInfo = null;
        UsbDevice device;

        //设备列表map
        HashMap<String, UsbDevice> map = mUsbManager.getDeviceList();
        Iterator<UsbDevice> devIter = map.values().iterator();

        while (devIter.hasNext()) {
            device = devIter.next();
            // Every matching device gets a permission request and a connection opened in
            // createCameraInfo, and the last match wins. HashMap iteration order is not specified,
            // so with several matching devices which one is returned is not fixed.
            if (device.getProductId() == AURORA_900_PID) {
                // The result broadcast carries ACTION_USB_PERMISSION, which is in the receiver's
                // filter and falls to its default branch.
                mUsbManager.requestPermission(device, mPendingIntent);
                cameraInfo = createCameraInfo(device);
            }
        }
        return cameraInfo;
    }

    /**
     * 创建GarvanoCameraInfo对象
     */
    private GarvanoCameraInfo createCameraInfo(UsbDevice device) {
        GarvanoCameraInfo cameraInfo = new GarvanoCameraInfo();

        // The device id set below is overwritten by the address parsed from the device name
        // whenever that name is non-empty.
        cameraInfo.setPid(device.getProductId());
        cameraInfo.setVid(device.getVendorId());
        cameraInfo.setName(device.getDeviceName());
        cameraInfo.setDeviceAddr(device.getDeviceId());
        cameraInfo.setSerialNumber(device.getSerialNumber());

        String v[] = null;

        // get USBFS path, bus number and device address
        String devname = device.getDeviceName();
        // /dev/bus/usb/XXX/YYY
        final String USB_FS = "/dev/bus/usb";
        cameraInfo.setUsbFs(USB_FS);
        if (!TextUtils.isEmpty(devname))
            v = devname.split("/");

        if (v != null) {
            // For a name such as /dev/bus/usb/001/005 the last two segments give bus 1 and address
            // 5. A non-numeric segment throws NumberFormatException, which this method does not
            // catch.
            cameraInfo.setBusNum(Integer.parseInt(v[v.length - 2]));
            cameraInfo.setDeviceAddr(Integer.parseInt(v[v.length - 1]));
        }

        //打开设备设置fd
        try {
            //初始化默认fd
            cameraInfo.setFd(-1);
            if (null != mWeakRef) {
                UsbDeviceConnection connection = mUsbManager.openDevice(device);
                if (null != connection)
                    cameraInfo.setFd(connection.getFileDescriptor());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cameraInfo;
    }

    /**
     * 检测是否正确的Context
     */
    public boolean checkContextType(Context context) {
        // Only these two types pass; open() rejects any other context.
        return context instanceof Activity || context instanceof Application;
    }

    //监听action 数组
    private String[] mActionArray = new String[]{
            UsbManager.ACTION_USB_DEVICE_ATTACHED,
            UsbManager.ACTION_USB_DEVICE_DETACHED,
            UsbManager.ACTION_USB_ACCESSORY_ATTACHED,
            UsbManager.ACTION_USB_ACCESSORY_DETACHED,
            Intent.ACTION_BATTERY_CHANGED
    };
    /**
     * Application context set once by open(); receiver registration and unregistration both go
     * through it, so the Activity held weakly is never the registrant.
     */
    private Context mContext = null;

    /**
     * 注册广播接收器
     */
    public void registerUsbReceiver(Context context, String[] actions) {
        //已注册则直接返回
        if (mHasRegister)
            return;

        //IntentFilter 提前做好准备
        IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
        // The filter always includes the permission action plus every action in the array passed
        // in.
        for (String action : actions)
            filter.addAction(action);

        // If mContext is still null nothing is registered and mHasRegister stays false, so a later
        // call tries again.
        if (null != usbReceiver && null != mContext) {
            //使用ApplicationContext注册
            mContext.registerReceiver(usbReceiver, filter);
            mHasRegister = true;
        }
    }

    /**
     * 解注册广播接收器
     */
    public void unRegisterUsbReceiver(Context context) {
        // The context argument is ignored; unregistration uses the same mContext that registered
        // the receiver.
        if (mHasRegister && null != usbReceiver && null != mContext) {
            mContext.unregisterReceiver(usbReceiver);
            mHasRegister = false;
        }
    }


    private BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            switch (action) {
                // Attach, permission, accessory and battery broadcasts are all received, but none
                // of them leads to any action.
                case UsbManager.ACTION_USB_DEVICE_ATTACHED:

                    break;

                //热拔插回调，防止硬件热拔插后导致open方法阻塞
                case UsbManager.ACTION_USB_DEVICE_DETACHED:
                    // Any USB detach triggers a fresh enumeration, which also requests permission
                    // again and opens a connection if a matching device is still present.
                    GarvanoCameraInfo cameraInfo = enumDevice();
                    //如果Camera Info 已经为空说明设备已经拔出
                    if (null == cameraInfo && mIsNowOpen) {
                        LogUtil.d("xjk  detached ", "garvano camera is detached!");
                        close();
                    }
                    // Cleared on every detach broadcast, which ends hardResetDevice's wait early.
                    mHardResetFlag = false;
                    LogUtil.d(TAG, "-------recv broadcast DETACHED: " + mHardResetFlag);
                    //这里过来的广播可能是当前设备相机的广播也可能不是本相机 广播过来的 判断之后再做操作
                    break;

                default:
                    break;
            }

        }
    };


    /**
     * These four wrappers call native code directly and return its code; they are not synchronized
     * and do not check whether the camera is open.
     */
    public int openIrAeCheck() {
        LogUtil.e(TAG, "------openIrAeCheck: ------start");
        int ret = NativeGarvanoSdk.nativeOpenIrAeCheck();
        LogUtil.e(TAG, "-------openIrAeCheck：" + ret);
        return ret;
    }

    public int closeIrAeCheck() {
        LogUtil.e(TAG, "------closeIrAeCheck: ------start");
        int ret = NativeGarvanoSdk.nativeCloseIrAeCheck();
        LogUtil.e(TAG, "-------closeIrAeCheck：" + ret);
        return ret;
    }

    public int openColorSign() {
        LogUtil.e(TAG, "------openColorSign: ------start");
        int ret = NativeGarvanoSdk.nativeOpenColorSign();
        LogUtil.e(TAG, "-------openColorSign：" + ret);
        return ret;
    }

    public int closeColorSign() {
        LogUtil.e(TAG, "------closeColorSign: ------start");
        int ret = NativeGarvanoSdk.nativeCloseColorSign();
        LogUtil.e(TAG, "-------closeColorSign：" + ret);
        return ret;
    }
}
