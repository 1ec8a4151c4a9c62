/*
 * Runs a full upgrade through upgradeWithAFile and checks a rejected package, using UpdateRecorder
 * to see the callbacks in order.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 第一部分的升级：传输后等满 35 秒逐步报进度，再等设备重新枚举
 */
public class UpgradeFlowTest extends SdkTest {

    @Test
    public void upgradeStartsProgressesAndSucceeds() throws Exception {
        List<Integer> progress = upgradeWithAFile().progress;
        // More than ten progress reports are expected before success, none lower than the one
        // before it.
        assertTrue(progress.size() > 10);
        for (int i = 1; i < progress.size(); i++)
            assertTrue(progress.get(i - 1) <= progress.get(i));
        // 升级后需重新 open
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void refusedPackageFailsAndLeavesTheCameraClosed() throws Exception {
        openCamera();
        UpdateRecorder updates = new UpdateRecorder();
        // Four bytes without the gzip header bytes are refused, and fail arrives within 5 seconds.
        api.startUpgrade(firmware(new byte[]{1, 2, 3, 4}), updates);
        assertEquals("fail", updates.results.poll(5, TimeUnit.SECONDS));
        // 升级调用后设备已被关闭
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }
}
