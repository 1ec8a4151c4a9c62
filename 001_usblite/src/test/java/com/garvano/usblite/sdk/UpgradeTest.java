/*
 * Covers upgrade runs that end without success: a missing file, no camera attached, and a camera
 * that leaves after start and never returns.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class UpgradeTest extends SdkTest {

    @Test
    public void upgradeWithMissingFileFails() throws Exception {
        UpdateRecorder updates = new UpdateRecorder();
        // No open is done first; a path to a nonexistent file is enough for fail to arrive within
        // 5 seconds.
        api.startUpgrade("/nonexistent/update.tar.gz", updates);
        assertEquals("fail", updates.results.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void upgradeWithoutCameraFailsAndGoesNoFurther() throws Exception {
        UsbHost.detach(camera);
        UpdateRecorder updates = new UpdateRecorder();
        api.startUpgrade(firmware(GZIP_PACKAGE), updates);
        assertEquals("fail", updates.results.poll(5, TimeUnit.SECONDS));
        // 不再去打开空设备、也不再升级
        assertNull(updates.results.poll(4, TimeUnit.SECONDS));
    }

    @Test
    public void upgradeTimesOutWhenTheCameraDoesNotComeBack() throws Exception {
        openCamera();
        UpdateRecorder updates = new UpdateRecorder();
        api.startUpgrade(firmware(GZIP_PACKAGE), updates);
        assertEquals("start", updates.results.poll(10, TimeUnit.SECONDS));
        UsbHost.detach(camera);
        // After the detach the camera never comes back, so the wait ends in timeout instead of
        // success; the poll allows up to 120 seconds.
        assertEquals("timeout", updates.results.poll(120, TimeUnit.SECONDS));
    }
}
