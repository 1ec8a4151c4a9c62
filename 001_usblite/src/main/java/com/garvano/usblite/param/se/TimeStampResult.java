/*
 * Pairs a long timestamp with a result code, where zero means the check passed; both are plain
 * fields with unchecked setters.
 */
package com.garvano.usblite.param.se;

/**
 * 时间戳的实体类
 */
public class TimeStampResult {

    /**
     * 时间戳
     */
    private long timeStamp;

    /**
     * 结果码： 00000000 为校验成功，否则为不正常
     */
    private int retCode;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
