/*
 * Plain holder pairing the secure chip's firmware version string with the query's result code; the
 * setters store values as given without checking them.
 */
package com.garvano.usblite.param.se;

/**
 * 安全芯片Firmware版本的实体类
 */
public class FwVersionResult {

    /**
     * Firmware版本号
     */
    private String fwVersion;

    /**
     * 结果码： 00000000 为获取成功
     */
    private int retCode;

    public String getFwVersion() {
        return fwVersion;
    }

    public void setFwVersion(String fwVersion) {
        this.fwVersion = fwVersion;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
