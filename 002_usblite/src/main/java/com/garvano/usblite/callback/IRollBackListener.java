/*
 * Five callbacks that report a rollback's start, its int progress, success, a failure reason or a
 * timeout.
 */
package com.garvano.usblite.callback;

public interface IRollBackListener {
    void onRollBackStart();
    void onRollBackProgress(int progress);
    void onRollBackSuccess();
    void onRollBackFail(String errorReason);
    void onRollBackTimeout();
}
