/*
 * Static helpers over Robolectric's shadows: they grant permissions, register a simulated USB
 * camera with its permission granted, or remove it and deliver the detach broadcast. The serial is
 * given both to the builder and to the serial reader stub, so lookups either way return SERIAL.
 */
package com.garvano.usblite.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

/**
 * 测试宿主：授予 open 所查的权限，插入或拔出一台 Aurora 900 相机（两部分的测试共用）
 */
public final class UsbHost {

    public static final String SERIAL = "AU900-TEST-0001";

    private UsbHost() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    public static UsbDevice attach() {
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x3251, 0x1900, 0, 0, 0,
                "Garvano", "Aurora 900", "1.0", new UsbConfiguration[0], SERIAL,
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
            @Override
            public String getSerial(String packageName) {
                return SERIAL;
            }
        });
        // The true argument records USB permission as granted for this device, so open goes ahead
        // without waiting for a permission broadcast.
        shadowOf(usbManager()).addOrUpdateUsbDevice(device, true);
        return device;
    }

    public static void detach(UsbDevice device) {
        shadowOf(usbManager()).removeUsbDevice(device);
        app().sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED));
        // Broadcast receivers run on the main looper, so idling it makes the SDK handle the detach
        // before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static UsbManager usbManager() {
        return (UsbManager) app().getSystemService(Context.USB_SERVICE);
    }
}
