/*
 * Tests open, device information, resets and debug counters, plus log forwarding through
 * GarvanoCamera. Open here also raises one error event mentioning ito with code 0. Open on the
 * main thread waits for a USB permission broadcast. The log test installs a sink on the shared
 * GarvanoCamera instance and removes it afterwards.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.garvano.usblite.api.IGarvanoLog;
import com.garvano.usblite.param.DeviceLoggerInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowUsbManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 第二部分的打开、信息、重启与调试信息，以及日志中转
 */
public class CameraTest extends SdkTest {

    @Test
    public void openReportsAttachSuccessAndTheItoEvent() {
        openCamera();
        assertEquals(UsbHost.SERIAL, api.getSerialNumber());
        assertEquals(1, listener.errors.size());
        // The single error event arrives with code 0 and a JSON object body that mentions ito.
        assertTrue(listener.errors.get(0).startsWith("0:{") && listener.errors.get(0).contains("ito"));
        api.open(UsbHost.app(), listener);
        assertEquals(Arrays.asList("attach", "open:0", "open:0"), events);
    }

    @Test
    public void openOnTheMainThreadWaitsForTheUsbPermission() {
        ShadowUsbManager usb = shadowOf((UsbManager) UsbHost.app().getSystemService(Context.USB_SERVICE));
        // Registering the camera with permission false leaves open waiting, so no callback arrives
        // while the main looper runs for two seconds.
        usb.addOrUpdateUsbDevice(camera, false);
        api.open(UsbHost.app(), listener);
        // 用户还没应答权限对话框
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(events.isEmpty());
        usb.addOrUpdateUsbDevice(camera, true);
        // The SDK carries on once the permission-result broadcast with the granted extra is
        // delivered and the main looper idles; then attach and open:0 follow.
        UsbHost.app().sendBroadcast(new Intent("com.android.usb.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("attach", "open:0"), events);
    }

    @Test
    public void cameraInformation() {
        // Before open, the firmware and name queries return fixed not-open texts.
        assertEquals("相机未open，无法获知固件版本号!", api.getHimaxFwVersion());
        assertEquals("相机未open，无法获知相机名称!", api.getCameraName());
        openCamera();
        assertEquals(UsbHost.SERIAL, api.getSerialNumber());
        assertEquals("AU900_FW_2.3.1", api.getCameraFwVersion());
        assertEquals("Aurora 900", api.getCameraName());
        assertEquals("HX_FW_1.0.4", api.getHimaxFwVersion());
        assertEquals("1.0.8", api.getCameraSDKVersion());
        assertTrue(api.getSupportInfo().contains("深度图有效范围：0.3m——1.0m"));
    }

    @Test
    public void resetsAndDebugInfo() {
        assertEquals(135180, api.hardResetDevice());
        openCamera();
        DeviceLoggerInfo before = new DeviceLoggerInfo();
        api.getDeviceDebugInfo(before);
        assertTrue(before.getBootTotal() > 0);
        assertEquals(0, before.getDoeStatus());
        assertEquals(0, api.softResetDevice());
        assertEquals(0, api.hardResetDevice());
        DeviceLoggerInfo after = new DeviceLoggerInfo();
        api.getDeviceDebugInfo(after);
        // A hard reset between the two debug reads raises the hard-reset count by exactly one.
        assertEquals(before.getHardresetCount() + 1, after.getHardresetCount());
        assertEquals(0, api.setLaserDriver(1));
    }

    @Test
    public void logSinkReceivesTheSdkLogLines() {
        List<String> lines = new CopyOnWriteArrayList<>();
        GarvanoCamera.getInstance().setDTLog(new IGarvanoLog() {
            public void v(String tag, String msg, Throwable tr) {
            }

            public void d(String tag, String msg, Throwable tr) {
                lines.add("d " + tag + " " + msg);
            }

            public void i(String tag, String msg, Throwable tr) {
            }

            public void w(String tag, String msg, Throwable tr) {
            }

            public void e(String tag, String msg, Throwable tr) {
                lines.add("e " + tag + " " + msg);
            }
        });
        // The try-finally puts back a null sink even when an assertion fails, because a sink set
        // on the shared instance would otherwise outlive this test.
        try {
            openCamera();
            assertTrue(lines.contains("e garvano_usblite_sdk_java ------nativeOpenDevice: ------start"));
            assertTrue(lines.stream().anyMatch(l -> l.startsWith("d garvano_usblite_sdk_java doeStatus=0")));
        } finally {
            GarvanoCamera.getInstance().setDTLog(null);
        }
    }
}
