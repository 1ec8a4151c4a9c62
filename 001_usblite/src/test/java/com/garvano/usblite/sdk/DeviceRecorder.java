/*
 * Records device callbacks as short strings in arrival order, so a test can compare the whole
 * sequence, such as attach then open:0, with one list equality.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.IDeviceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按顺序记录设备回调
 */
public class DeviceRecorder implements IDeviceListener {

    public final List<String> events = new CopyOnWriteArrayList<>();

    @Override
    public void onAttach() {
        events.add("attach");
    }

    @Override
    public void onDetach() {
        events.add("detach");
    }

    @Override
    public void onOpenResult(int result) {
        events.add("open:" + result);
    }
}
