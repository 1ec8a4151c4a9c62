/*
 * Plain holder for the secure chip's disassembly status, 0 or 1 per its field comment, alongside
 * the query's result code; neither value is validated.
 */
package com.garvano.usblite.param.se;

/**
 * 安全芯片拆解状态的实体类
 */
public class DisassemblyStatusResult {

    /**
     * 拆解状态： 0 为未拆解，1 为已拆解
     */
    private int status;

    /**
     * 结果码： 00000000 为获取成功
     */
    private int retCode;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
