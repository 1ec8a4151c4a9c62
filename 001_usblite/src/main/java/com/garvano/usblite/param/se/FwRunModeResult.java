/*
 * Plain holder for the secure chip firmware's run mode, documented as 0 for application and 1 for
 * upgrade, plus the result code of the query.
 */
package com.garvano.usblite.param.se;

/**
 * 安全芯片Firmware运行模式的实体类
 */
public class FwRunModeResult {

    /**
     * 运行模式： 0 为应用模式，1 为升级模式
     */
    private int runMode;

    /**
     * 结果码： 00000000 为获取成功
     */
    private int retCode;

    public int getRunMode() {
        return runMode;
    }

    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
