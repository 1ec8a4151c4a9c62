/*
 * Implements the upgrade callbacks for tests: progress values go to a list, while start, success,
 * fail and timeout go as strings into a blocking queue that tests poll with a time limit. The fail
 * message itself is dropped. Both collections are concurrent, so callbacks on another thread can
 * add while the test reads.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.IUpdateListener;

import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 记录升级回调：进度另记，其余按到达顺序排队
 */
public class UpdateRecorder implements IUpdateListener {

    public final List<Integer> progress = new CopyOnWriteArrayList<>();
    public final BlockingQueue<String> results = new LinkedBlockingQueue<>();

    @Override
    public void onUpdateStart() {
        results.add("start");
    }

    @Override
    public void onUpdateProgress(int value) {
        progress.add(value);
    }

    @Override
    public void onUpdateSuccess() {
        results.add("success");
    }

    @Override
    public void onUpdateFail(String errorMsg) {
        results.add("fail");
    }

    @Override
    public void onUpdateTimeout() {
        results.add("timeout");
    }
}
