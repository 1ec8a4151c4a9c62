/*
 * Runs upgrade and rollback; each ends with the camera closed, so a new open is needed. Rollback
 * is checked like an upgrade: a repeated call while it runs is ignored, no camera gives a single
 * fail, and a camera removed after start ends in timeout.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 第二部分的升级（等本地层的传输结果）与版本回滚
 */
public class UpgradeFlowTest extends SdkTest {

    @Test
    public void upgradeStartsProgressesAndSucceeds() throws Exception {
        List<Integer> progress = upgradeWithAFile().progress;
        // 传输结果到达后进度直接报 100
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void rollBackStartsProgressesAndSucceeds() throws Exception {
        openCamera();
        RollBackRecorder rollBack = new RollBackRecorder();
        api.rollBack(rollBack);
        // 紧接着的第二次调用在回滚进行中，应被忽略
        api.rollBack(rollBack);
        assertEquals("start", rollBack.results.poll(10, TimeUnit.SECONDS));
        assertEquals("success", rollBack.results.poll(120, TimeUnit.SECONDS));
        // Rollback must report more than ten progress values before success, while the upgrade
        // above ends its progress with 100.
        assertTrue(rollBack.progress.size() > 10);
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void rollBackWithoutCameraFailsAndGoesNoFurther() throws Exception {
        UsbHost.detach(camera);
        RollBackRecorder rollBack = new RollBackRecorder();
        api.rollBack(rollBack);
        assertEquals("fail", rollBack.results.poll(5, TimeUnit.SECONDS));
        // After the fail, nothing further arrives for 4 seconds, so no start or timeout follows.
        assertNull(rollBack.results.poll(4, TimeUnit.SECONDS));
    }

    @Test
    public void rollBackTimesOutWhenTheCameraDoesNotComeBack() throws Exception {
        openCamera();
        RollBackRecorder rollBack = new RollBackRecorder();
        api.rollBack(rollBack);
        assertEquals("start", rollBack.results.poll(10, TimeUnit.SECONDS));
        UsbHost.detach(camera);
        assertEquals("timeout", rollBack.results.poll(120, TimeUnit.SECONDS));
    }
}
