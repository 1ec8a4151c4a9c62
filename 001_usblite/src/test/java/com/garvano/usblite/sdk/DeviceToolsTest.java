/*
 * Exercises the secure-element, settings, depth-file and proximity-sensor calls against the
 * simulated camera. The identity, time, unlock, config, sign and settings tests open the camera
 * first through openCamera. The length-check, depth-file and proximity-sensor tests never open it,
 * so their results come without an open device.
 */
package com.garvano.usblite.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garvano.usblite.param.TemperatureType;
import com.garvano.usblite.param.se.AuthSignResult;
import com.garvano.usblite.param.se.ConfigSm3HashValueResult;
import com.garvano.usblite.param.se.SNResult;
import com.garvano.usblite.param.se.TimeStampResult;
import com.garvano.usblite.param.se.UnlockCommandResult;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class DeviceToolsTest extends SdkTest {

    @Test
    public void secureElementIdentity() {
        openCamera();
        SNResult sn = api.getSeSeriaNumber();
        // The serial-number call reports result code 1 here while the other identity calls report
        // 0; the returned serial string contains the USB serial.
        assertEquals(1, sn.getRetCode());
        assertTrue(sn.getSn().contains(UsbHost.SERIAL));
        assertEquals(0, api.getSeSDKVersion().getRetCode());
        assertFalse(api.getSeSDKVersion().getSdkVersion().isEmpty());
        assertFalse(api.getSeCosType().getCosType().isEmpty());
        assertFalse(api.getSeFwVersion().getFwVersion().isEmpty());
        assertEquals(0, api.getSeFwRunMode().getRetCode());
        assertEquals(0, api.getDisassemblyStatus().getStatus());
    }

    @Test
    public void secureElementTimeUnlockConfigAndSign() {
        openCamera();
        assertEquals(0, api.setSeTimeStamp(1700000000L));
        TimeStampResult time = api.getSeCurrentTimeStamp();
        assertEquals(0, time.getRetCode());
        // The read-back time must lie in the range from 1700000000 up to, but not including,
        // 1700000005, so the chip clock keeps counting from the value just set.
        assertTrue(time.getTimeStamp() >= 1700000000L && time.getTimeStamp() < 1700000005L);

        UnlockCommandResult command = api.getUnlockCommand();
        assertEquals(0, command.getRetCode());
        // Two requests must yield different unlock bytes, and feeding the first one back to
        // unlockSe with its own length gives 0.
        assertFalse(Arrays.equals(command.getUnlockResult(), api.getUnlockCommand().getUnlockResult()));
        assertEquals(0, api.unlockSe(command.getUnlockResult(), command.getUnlockResult().length));

        byte[] config = {1, 2, 3, 4};
        assertEquals(0, api.writeSeConfig(config, config.length));
        ConfigSm3HashValueResult hash = api.getConfigSm3HashValue();
        // The SM3 hash is 32 bytes long. Changing one config byte changes it, and rewriting the
        // original bytes restores the first hash, so the hash follows the last written config.
        assertEquals(32, hash.getSeHash().length);
        api.writeSeConfig(new byte[]{1, 2, 3, 5}, 4);
        assertFalse(Arrays.equals(hash.getSeHash(), api.getConfigSm3HashValue().getSeHash()));
        api.writeSeConfig(config, config.length);
        assertArrayEquals(hash.getSeHash(), api.getConfigSm3HashValue().getSeHash());

        assertEquals(0, api.getInspectRequestParam().getRetCode());
        assertFalse(api.getInspectRequestParam().getSeInspect().isEmpty());
        AuthSignResult sign = api.computePartAuthSign(config, config.length);
        assertEquals(0, sign.getRetCode());
        assertArrayEquals(sign.getSign(), api.computePartAuthSign(config, config.length).getSign());
    }

    @Test
    public void secureElementLengthCheck() {
        // A null buffer, or a length that differs from the buffer size in either direction, gives
        // result code 3; the failed sign result carries no bytes.
        assertEquals(3, api.unlockSe(null, 0));
        assertEquals(3, api.unlockSe(new byte[4], 5));
        assertEquals(3, api.writeSeConfig(new byte[4], 3));
        AuthSignResult sign = api.computePartAuthSign(new byte[4], 2);
        assertEquals(3, sign.getRetCode());
        assertNull(sign.getSign());
    }

    @Test
    public void settings() {
        openCamera();
        assertEquals(0, api.configSet("ae_target", "120"));
        api.openYt(1);
        // The camera temperature is read while the stream is idle and again after a 16x16 stream
        // starts; the second reading must be higher.
        int idle = api.getCameraTemp(TemperatureType.TEMPERATURE_MODE_CAMERA);
        assertTrue(idle > 0);
        startStream(16, 16, 1);
        assertTrue(api.getCameraTemp(TemperatureType.TEMPERATURE_MODE_CAMERA) > idle);
        assertEquals(0, api.openIrAeCheck());
        assertEquals(0, api.closeIrAeCheck());
    }

    @Test
    public void depthFilesRoundTrip() throws Exception {
        File file = File.createTempFile("depth", ".raw");
        // Eight bytes hold a 2x2 depth map at two bytes per pixel, so width 2 and height 2 cover
        // the whole array; once the file is deleted, readDepth returns null.
        byte[] depth = {44, 1, (byte) 138, 2, (byte) 232, 3, 0, 0};
        api.saveDepth(file.getPath(), 2, 2, depth);
        assertArrayEquals(depth, api.readDepth(file.getPath(), 2, 2));
        assertTrue(file.delete());
        assertNull(api.readDepth(file.getPath(), 2, 2));
    }

    @Test
    public void pSensorIsNotSupported() {
        // Each proximity-sensor command returns 4 and each proximity-sensor query returns false,
        // here without an open camera.
        assertEquals(4, api.openPSensor());
        assertEquals(4, api.closePSensor());
        assertEquals(4, api.disablePSensorDefenseProtect());
        assertEquals(4, api.setDFPTSTime(10));
        assertFalse(api.isPSensorHWSupport());
        assertFalse(api.isPSensorFactoryCali());
        assertFalse(api.isPSensorDefenseProtectTriggered());
    }
}
