/*
 * Pairs raw unlock status bytes with a result code, where zero means unlocked; the getter hands
 * back the stored array reference, not a copy.
 */
package com.garvano.usblite.param.se;

/**
 * 解锁相机返回码的实体类
 */
public class UnlockCommandResult {

    /**
     * 解锁状态
     */
    private byte[] unlockResult;

    /**
     * 结果码 00000000为解锁成功，否者解锁失败
     */
    private int retCode;

    public byte[] getUnlockResult() {
        return unlockResult;
    }

    public void setUnlockResult(byte[] unlockResult) {
        this.unlockResult = unlockResult;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
