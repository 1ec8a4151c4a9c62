/*
 * Pairs the SE self-check text with an integer result code; per the field note, a code of zero
 * means the check passed.
 */
package com.garvano.usblite.param.se;

/**
 * se自检的结果的实体类
 */
public class InspectRequestParamResult {

    /**
     * 自检的结果
     */
    private String seInspect;

    /**
     * 结果码： 00000000 为自检正常，否则为不正常
     */
    private int retCode;

    public String getSeInspect() {
        return seInspect;
    }

    public void setSeInspect(String seInspect) {
        this.seInspect = seInspect;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
