/*
 * Pairs an SDK version string with a result code, where zero marks success per the field note;
 * until set, the fields are null and 0.
 */
package com.garvano.usblite.param.se;

/**
 * 获取sdk版本的实体类
 */
public class SdkVersionResult {

    /**
     * sdk版本
     */
    private String sdkVersion;

    /**
     * 结果码： 00000000 为获取sdk成功
     */
    private int retCode;

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
