/*
 * Checks open, device-information and reset behaviour against the simulated camera that SdkTest
 * sets up. Each test starts with permissions granted and a camera plugged in. It then reads the
 * DeviceRecorder event list to see which callbacks arrived and in what order.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

/**
 * 第一部分独有的打开、信息与重启行为
 */
public class CameraTest extends SdkTest {

    @Test
    public void openReportsAttachThenSuccess() {
        openCamera();
        assertEquals(UsbHost.SERIAL, api.getSerialNumber());
        // 已打开时再次 open 直接回报成功
        api.open(UsbHost.app(), listener);
        assertEquals(Arrays.asList("attach", "open:0", "open:0"), events);
    }

    @Test
    public void openWithoutPermissionReportsNoPermission() {
        shadowOf(UsbHost.app()).denyPermissions(Manifest.permission.CAMERA);
        api.open(UsbHost.app(), listener);
        // Denying only the camera permission makes open report 135182 with no attach event, so the
        // serial query still returns the not-open text.
        assertEquals(Collections.singletonList("open:135182"), events);
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void cameraInformation() {
        assertEquals("相机未open，无法获知固件版本号!", api.getCameraFwVersion());
        assertEquals("相机未open，无法获知相机名称!", api.getCameraName());
        assertEquals("相机未open，无法获知相机支持信息!", api.getSupportInfo());
        openCamera();
        assertEquals(UsbHost.SERIAL, api.getSerialNumber());
        assertEquals("AU900_FW_2.3.1", api.getCameraFwVersion());
        assertEquals("Aurora 900", api.getCameraName());
        assertEquals("0.9.32", api.getCameraSDKVersion());
        assertTrue(api.getSupportInfo().contains("深度图有效范围：0.3m——1.0m"));
    }

    @Test
    public void resets() {
        // Before open the hard reset returns 135180; after a successful open, both resets return
        // 0.
        assertEquals(135180, api.hardResetDevice());
        openCamera();
        assertEquals(0, api.softResetDevice());
        assertEquals(0, api.hardResetDevice());
    }
}
