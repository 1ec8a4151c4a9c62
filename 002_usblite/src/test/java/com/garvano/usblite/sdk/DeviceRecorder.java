/*
 * Records device callbacks as strings in arrival order and keeps error events apart as code, colon
 * and JSON text. Ordering checks on events are therefore unaffected by error reports.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.IDeviceListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 按顺序记录设备回调，设备错误事件另记
 */
public class DeviceRecorder implements IDeviceListener {

    public final List<String> events = new CopyOnWriteArrayList<>();
    public final List<String> errors = new CopyOnWriteArrayList<>();

    @Override
    public void onAttach() {
        events.add("attach");
    }

    @Override
    public void onDetach() {
        events.add("detach");
    }

    @Override
    public void onOpenResult(int errorCode) {
        events.add("open:" + errorCode);
    }

    @Override
    public void onErrorEvent(String jsonStr, int errorCode) {
        errors.add(errorCode + ":" + jsonStr);
    }
}
