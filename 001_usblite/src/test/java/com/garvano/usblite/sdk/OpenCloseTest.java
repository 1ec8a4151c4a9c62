/*
 * Covers the open paths that end before a device opens, and the ways an open camera gets closed.
 * Outcomes are judged by the recorded events and by the serial query returning the not-open text.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContextWrapper;

import org.junit.Test;

import java.util.Collections;

public class OpenCloseTest extends SdkTest {

    @Test
    public void openWithoutCameraReportsDetach() {
        UsbHost.detach(camera);
        api.open(UsbHost.app(), listener);
        assertEquals(Collections.singletonList("detach"), events);
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void openRefusesOtherContexts() {
        ContextWrapper service = new ContextWrapper(UsbHost.app());
        // A plain ContextWrapper fails checkContextType, and open on it produces no callback at
        // all, not even detach.
        assertFalse(api.checkContextType(service));
        api.open(service, listener);
        assertTrue(events.isEmpty());
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }

    @Test
    public void closeClosesOnceAndAgainHarmlessly() {
        openCamera();
        assertEquals(0, api.close());
        assertEquals(NOT_OPEN, api.getSerialNumber());
        // Close returns 0 on an open camera and again when called a second time afterwards.
        assertEquals(0, api.close());
    }

    @Test
    public void detachBroadcastClosesTheCamera() {
        openCamera();
        UsbHost.detach(camera);
        assertEquals(NOT_OPEN, api.getSerialNumber());
    }
}
