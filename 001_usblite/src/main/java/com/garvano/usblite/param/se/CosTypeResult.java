/*
 * Plain holder pairing the secure chip's operating-system type string with the result code of the
 * query; it has only getters and setters, with no checks.
 */
package com.garvano.usblite.param.se;

/**
 * 安全芯片操作系统类型的实体类
 */
public class CosTypeResult {

    /**
     * 操作系统类型
     */
    private String cosType;

    /**
     * 结果码： 00000000 为获取成功
     */
    private int retCode;

    public String getCosType() {
        return cosType;
    }

    public void setCosType(String cosType) {
        this.cosType = cosType;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
