package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.concurrent.TimeUnit;

public class UpgradeTest extends SdkTest {

    @Test
    public void upgradeWithMissingFileFails() throws Exception {
        UpdateRecorder updates = new UpdateRecorder();
        api.startUpgrade("/nonexistent/update.tar.gz", updates);
        assertEquals("fail", updates.results.poll(5, TimeUnit.SECONDS));
    }
}
