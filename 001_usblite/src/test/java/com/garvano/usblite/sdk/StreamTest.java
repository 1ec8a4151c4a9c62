/*
 * Drives the frame stream of the simulated camera and checks that settings sent through the SDK
 * show up in later frames. Each test starts a stream with startStream and changes a mode or
 * setting. It then waits with awaitFrame for a frame whose fields reflect the change, skipping
 * older frames still in flight.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvano.usblite.constant.AEMode;
import com.garvano.usblite.constant.CameraErrorCode;
import com.garvano.usblite.param.DTFrameStreamBean;
import com.garvano.usblite.param.DTFrameStreamBean.IMAGE_BIT_PIXEL;
import com.garvano.usblite.param.DTFrameStreamBean.IMAGE_TYPE;
import com.garvano.usblite.param.FaceArea;
import com.garvano.usblite.param.StreamType;

import org.junit.Test;

import java.util.EnumSet;
import java.util.Set;

public class StreamTest extends SdkTest {

    @Test
    public void streamDeliversFramesOfTheSetSizeAndTypesUntilStopped() throws Exception {
        openCamera();
        startStream(64, 48, StreamType.STREAM_RGB_DEPTH);
        Set<IMAGE_TYPE> types = EnumSet.noneOf(IMAGE_TYPE.class);
        for (int i = 0; i < 6; i++) {
            DTFrameStreamBean frame = awaitFrame(f -> true);
            assertEquals(64, frame.getWidth());
            assertEquals(48, frame.getHeight());
            boolean depth = frame.getImageType() == IMAGE_TYPE.DEPTH;
            assertEquals(depth ? IMAGE_BIT_PIXEL.BIT_16 : IMAGE_BIT_PIXEL.BIT_24, frame.getBitPerPixel());
            // Data length is width times height times bytes per pixel: a 64x48 depth frame at 16
            // bits is 6144 bytes, and an RGB frame at 24 bits is 9216.
            assertEquals(64 * 48 * (depth ? 2 : 3), frame.getData().length);
            types.add(frame.getImageType());
        }
        assertEquals(EnumSet.of(IMAGE_TYPE.RGB, IMAGE_TYPE.DEPTH), types);

        assertEquals(0, api.stopStream(StreamType.STREAM_RGB_DEPTH));
        // Frames already in flight may still arrive after stopStream. The first sleep lets them
        // land before the queue is cleared, and the second sleep checks that nothing new comes.
        Thread.sleep(200);
        frames.clear();
        Thread.sleep(300);
        assertTrue(frames.isEmpty());
    }

    @Test
    public void startStreamOnAClosedCameraReportsTheFailure() {
        assertEquals(CameraErrorCode.KCameraIsNotOpen, api.startStream(StreamType.STREAM_RGB));
    }

    @Test
    public void scanModesReachTheDevice() throws Exception {
        openCamera();
        startStream(16, 16, StreamType.STREAM_IR);
        assertEquals(0, api.setScanFaceMode());
        // Each scan mode shows up in the frames' current mode: face gives 1, palm gives 2 and code
        // gives 0.
        awaitFrame(f -> f.getCurrentMode() == 1);
        assertEquals(0, api.setScanPalmMode());
        awaitFrame(f -> f.getCurrentMode() == 2);
        assertEquals(0, api.setScanCodeMode());
        awaitFrame(f -> f.getCurrentMode() == 0);
    }

    @Test
    public void faceExposureReachesTheDevice() throws Exception {
        openCamera();
        startStream(16, 16, StreamType.STREAM_RGB);
        assertEquals(0, api.setFaceAEMode(AEMode.FACE));
        FaceArea area = new FaceArea();
        area.sx = 8;
        area.sy = 6;
        area.w = 4;
        area.h = 5;
        assertEquals(0, api.setFaceArea(area));
        awaitFrame(f -> f.getFaceAeAreaSX() == 8 && f.getFaceAeAreaSY() == 6
                && f.getFaceAeAreaW() == 4 && f.getFaceAeAreaH() == 5);
    }

    @Test
    public void colourSignOnAndOff() throws Exception {
        openCamera();
        startStream(16, 16, StreamType.STREAM_RGB);
        assertEquals(0, api.openColorSign());
        // Signed frames carry sign bytes and a sign status of 1; after closing, a frame with no
        // sign and status 0 must follow.
        DTFrameStreamBean signed = awaitFrame(f -> f.getSign() != null);
        assertEquals(1, signed.getSignStatus());
        assertEquals(0, api.closeColorSign());
        assertEquals(0, awaitFrame(f -> f.getSign() == null).getSignStatus());
    }

    @Test
    public void depthMapInColourFollowsTheDepths() {
        // 2x2 深度：无深度、最近、中间、最远（毫米，小端）
        byte[] depth = {0, 0, 44, 1, (byte) 138, 2, (byte) 232, 3};
        // Little-endian pairs decode to 0, 300, 650 and 1000 mm, and the limits are 300, 650 and
        // 1000. Zero gives 0,0,0; 300 gives 0,0,255; 650 gives 0,255,0; 1000 gives 255,0,0, three
        // bytes per pixel.
        byte[] rgb = api.drawDepthMapInColor(2, 2, 300, 650, 1000, depth);
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, (byte) 255, 0, (byte) 255, 0, (byte) 255, 0, 0}, rgb);
    }
}
