/*
 * Maps each rollback callback onto the matching UpdateRecorder method, so rollback tests read the
 * same progress list and result strings as upgrade tests.
 */
package com.garvano.usblite.sdk;

import com.garvano.usblite.callback.IRollBackListener;

/**
 * 回滚回调记入与升级相同的进度与结果
 */
public class RollBackRecorder extends UpdateRecorder implements IRollBackListener {

    @Override
    public void onRollBackStart() {
        onUpdateStart();
    }

    @Override
    public void onRollBackProgress(int progress) {
        onUpdateProgress(progress);
    }

    @Override
    public void onRollBackSuccess() {
        onUpdateSuccess();
    }

    @Override
    public void onRollBackFail(String errorReason) {
        onUpdateFail(errorReason);
    }

    @Override
    public void onRollBackTimeout() {
        onUpdateTimeout();
    }
}
