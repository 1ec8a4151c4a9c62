/*
 * Runs one end-to-end camera session against the SDK under Robolectric, and main turns the outcome
 * of its single test into the process exit code. The test builds a host that has granted the
 * storage and camera permissions and has one USB device attached with access already allowed. It
 * then opens the camera and waits on a latch for a zero open result before reading the identity
 * strings. Next it configures and starts a combined colour-and-depth stream and collects six
 * frames through a blocking queue that the stream listener fills. Finally it renders the last
 * depth frame seen into a colour byte array and closes the camera.
 */
package com.garvano.usblite.example;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.garvano.usblite.callback.IDeviceListener;
import com.garvano.usblite.param.DTFrameStreamBean;
import com.garvano.usblite.param.StreamParam;
import com.garvano.usblite.param.StreamType;
import com.garvano.usblite.sdk.GarvanoSdkApi;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 示例：应用调用 SDK 打开相机、取流、渲染深度图并关闭。Robolectric 扮演 Android 宿主，
 * stubs/ 中的替身扮演 Aurora 900 相机。
 */
@RunWith(RobolectricTestRunner.class)
public class UsbliteExample {

    /**
     * Each failure's stack trace is printed first, and the exit status is 0 only when every test
     * passed.
     */
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(UsbliteExample.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws InterruptedException {
        // 宿主：用户已授予权限，并插上了一台相机
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The serial reader returns the same string that is given to the builder.
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x3251, 0x1900, 0, 0, 0,
                "Garvano", "Aurora 900", "1.0", new UsbConfiguration[0], "AU900-20261217",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return "AU900-20261217";
            }
        });
        // The true argument makes the shadow manager report that permission is already held for
        // this device.
        shadowOf((UsbManager) app.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);

        // 应用：打开相机
        GarvanoSdkApi api = GarvanoSdkApi.getApi();
        // Counted down only on a zero error code; any other open result leaves it at one, so the
        // await below times out after five seconds and the method returns before any stream step.
        CountDownLatch opened = new CountDownLatch(1);
        api.open(app, new IDeviceListener() {
            public void onAttach() {
                System.out.println("camera attached");
            }

            public void onDetach() {
                System.out.println("camera detached");
            }

            public void onOpenResult(int errorCode) {
                System.out.println("open result: " + errorCode);
                if (errorCode == 0)
                    opened.countDown();
            }

            public void onErrorEvent(String jsonStr, int errorCode) {
                System.out.println("device event " + errorCode + ": " + jsonStr);
            }
        });
        if (!opened.await(5, TimeUnit.SECONDS))
            return;
        System.out.println("serial number: " + api.getSerialNumber());
        System.out.println("firmware version: " + api.getCameraFwVersion());
        System.out.println("camera name: " + api.getCameraName());

        // 取 640x480 的彩色与深度流
        StreamParam param = new StreamParam();
        param.width = 640;
        param.height = 480;
        param.streamType = StreamType.STREAM_RGB_DEPTH;
        param.fps = 25;
        api.setStreamParam(param);
        BlockingQueue<DTFrameStreamBean> frames = new LinkedBlockingQueue<>();
        // Frames are appended as they arrive, and this thread takes them in order, waiting up to
        // two seconds for each.
        api.setStreamListener(frames::add);
        api.startStream(StreamType.STREAM_RGB_DEPTH);
        DTFrameStreamBean depth = null;
        for (int i = 0; i < 6; i++) {
            DTFrameStreamBean frame = frames.poll(2, TimeUnit.SECONDS);
            System.out.println("frame " + frame.getFrameIndex() + ": " + frame.getImageType()
                    + " " + frame.getWidth() + "x" + frame.getHeight());
            // Later depth frames overwrite earlier ones, so depth ends up holding the last depth
            // frame among the six.
            if (frame.getImageType() == DTFrameStreamBean.IMAGE_TYPE.DEPTH)
                depth = frame;
        }

        // 把一帧深度图渲染为彩色图（0.3m 到 1.0m）
        byte[] colour = api.drawDepthMapInColor(depth.getHeight(), depth.getWidth(), 300, 650, 1000, depth.getData());
        System.out.println("depth frame in colour: " + colour.length + " bytes");
        // The value close returns is printed, not checked.
        System.out.println("close: " + api.close());
    }
}
