package com.garvano.usblite.param.se;

/**
 * SN的实体类
 */
public class SNResult {

    /**
     * sn的值
     */
    private String sn;

    /**
     * 结果码：
     * A. 返回0,代表使用的Model 中 SN
     * B. 返回1, 代表使用的SE 中 SN
     */
    private int retCode;

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * Tells where sn came from: 0 is the Model, 1 is the SE. It is not a success flag.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
