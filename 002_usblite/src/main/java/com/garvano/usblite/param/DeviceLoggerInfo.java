/*
 * Mutable holder for device status flags and counters, and the type that
 * NativeGarvanoSdk.nativeGetDeviceDebugInfo takes. Each field has a plain getter and setter that
 * do no validation. The int fields default to 0 and crashTime defaults to null until something
 * sets them.
 */
package com.garvano.usblite.param;

public class DeviceLoggerInfo {

    private int doeStatus;
    private int doeBroken;
    private int itoSupport;
    private int crashCount;
    private int wdtCount;
    private int hardresetCount;
    private int bootTotal;
    /**
     * This is the only reference-typed field, and toString prints "null" for it while it is unset.
     */
    private String crashTime;

    public int getDoeStatus() {
        return doeStatus;
    }

    public void setDoeStatus(int doeStatus) {
        this.doeStatus = doeStatus;
    }

    public int getDoeBroken() {
        return doeBroken;
    }

    public void setDoeBroken(int doeBroken) {
        this.doeBroken = doeBroken;
    }

    public int getItoSupport() {
        return itoSupport;
    }

    public void setItoSupport(int itoSupport) {
        this.itoSupport = itoSupport;
    }

    public int getCrashCount() {
        return crashCount;
    }

    public void setCrashCount(int crashCount) {
        this.crashCount = crashCount;
    }

    public int getWdtCount() {
        return wdtCount;
    }

    public void setWdtCount(int wdtCount) {
        this.wdtCount = wdtCount;
    }

    public int getHardresetCount() {
        return hardresetCount;
    }

    public void setHardresetCount(int hardresetCount) {
        this.hardresetCount = hardresetCount;
    }

    public int getBootTotal() {
        return bootTotal;
    }

    public void setBootTotal(int bootTotal) {
        this.bootTotal = bootTotal;
    }

    public String getCrashTime() {
        return crashTime;
    }

    /**
     * The string is stored as given, so null or any text is accepted.
     */
    public void setCrashTime(String crashTime) {
        this.crashTime = crashTime;
    }

    @Override
    public String toString() {
        // Unlike DTFrameStreamBean.toString, the result has no class name or braces, only the
        // eight name=value pairs joined by commas.
        return  "doeStatus=" + doeStatus +
                ", doeBroken=" + doeBroken +
                ", itoSupport=" + itoSupport +
                ", crashCount=" + crashCount +
                ", wdtCount=" + wdtCount +
                ", hardresetCount=" + hardresetCount +
                ", bootTotal=" + bootTotal +
                ", crashTime=" + crashTime;
    }
}
