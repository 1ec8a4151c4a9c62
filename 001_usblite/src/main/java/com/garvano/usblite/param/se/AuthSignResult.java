/*
 * Plain holder pairing the signature bytes that the secure chip returns for part of the data with
 * the integer result code of that signing call.
 */
package com.garvano.usblite.param.se;

/**
 * 安全芯片对部分数据签名结果的实体类
 */
public class AuthSignResult {

    /**
     * 签名数据
     */
    private byte[] sign;

    /**
     * 结果码： 00000000 为签名成功
     */
    private int retCode;

    public byte[] getSign() {
        return sign;
    }

    public void setSign(byte[] sign) {
        this.sign = sign;
    }

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
