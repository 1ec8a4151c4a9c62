/*
 * Base for the Robolectric tests: before each test it grants the permissions open checks and plugs
 * in a simulated camera, and after it closes the shared SDK and unregisters its USB receiver.
 * Helpers open the camera and assert attach then success, start a stream whose frames are queued,
 * write temporary firmware files and run an upgrade until start and success. The api field comes
 * from the static getApi, so state left by one test is cleared only by closeSdk.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.hardware.usb.UsbDevice;

import com.garvano.usblite.param.DTFrameStreamBean;
import com.garvano.usblite.param.StreamParam;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

/**
 * 各测试的宿主：授权并插入相机，记录设备回调与帧，测试后关闭单例 SDK
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTest {

    protected static final String NOT_OPEN = "相机未open，无法获知序列号!";
    /** 以 gzip 文件头开始的升级包 */
    protected static final byte[] GZIP_PACKAGE = {31, -117, 8, 0};

    protected final GarvanoSdkApi api = GarvanoSdkApi.getApi();
    protected final DeviceRecorder listener = new DeviceRecorder();
    protected final List<String> events = listener.events;
    /**
     * Frames arrive on the native layer's thread, so they go into a blocking queue that awaitFrame
     * polls from the test thread.
     */
    protected final BlockingQueue<DTFrameStreamBean> frames = new LinkedBlockingQueue<>();
    protected UsbDevice camera;

    @Before
    public void attachCamera() {
        UsbHost.grantPermissions();
        camera = UsbHost.attach();
    }

    /**
     * Robolectric 每个测试换一个 Application 并忘掉其上注册的接收器，而单例 SDK 仍记着已注册：
     * 在同一测试内注销，下一测试的 open 才会重新注册
     */
    @After
    public void closeSdk() {
        api.close();
        api.unRegisterUsbReceiver(UsbHost.app());
    }

    protected void openCamera() {
        api.open(UsbHost.app(), listener);
        // The equality needs an empty event list: any earlier callback in the same test makes it
        // fail, so this helper works at most once per test.
        assertEquals(Arrays.asList("attach", "open:0"), events);
    }

    protected void startStream(int width, int height, int streamType) {
        StreamParam param = new StreamParam();
        param.width = width;
        param.height = height;
        param.streamType = streamType;
        param.fps = 25;
        assertEquals(0, api.setStreamParam(param));
        // The listener is set after the stream parameters are accepted and before startStream, so
        // frames from the start already land in the queue.
        api.setStreamListener(frames::add);
        assertEquals(0, api.startStream(streamType));
    }

    /**
     * 打开相机，用一个临时固件文件升级，等到开始与成功
     */
    protected UpdateRecorder upgradeWithAFile() throws Exception {
        openCamera();
        String firmware = firmware(GZIP_PACKAGE);
        UpdateRecorder updates = new UpdateRecorder();
        api.startUpgrade(firmware, updates);
        // 紧接着的第二次调用在升级进行中，应被忽略
        api.startUpgrade(firmware, updates);
        assertEquals("start", updates.results.poll(10, TimeUnit.SECONDS));
        assertEquals("success", updates.results.poll(120, TimeUnit.SECONDS));
        return updates;
    }

    /**
     * 写一个临时固件文件，返回其路径
     */
    protected String firmware(byte[] content) throws Exception {
        File firmware = File.createTempFile("update", ".tar.gz");
        firmware.deleteOnExit();
        Files.write(firmware.toPath(), content);
        return firmware.getPath();
    }

    /**
     * 等到一帧满足条件（新设置下发后，途中的旧帧被跳过）
     */
    protected DTFrameStreamBean awaitFrame(Predicate<DTFrameStreamBean> condition) throws InterruptedException {
        // Polls in 100 ms slices for up to 3 seconds; frames that do not match are dropped and
        // only counted for the failure message.
        long end = System.currentTimeMillis() + 3000;
        int skipped = 0;
        while (System.currentTimeMillis() < end) {
            DTFrameStreamBean frame = frames.poll(100, TimeUnit.MILLISECONDS);
            if (frame != null && condition.test(frame))
                return frame;
            if (frame != null)
                skipped++;
        }
        fail("no such frame among " + skipped);
        // Never reached, because fail throws; the return only satisfies the method's return type.
        return null;
    }
}
