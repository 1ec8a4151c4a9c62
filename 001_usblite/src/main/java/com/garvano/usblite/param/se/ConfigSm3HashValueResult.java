package com.garvano.usblite.param.se;

/**
 * 从se端获取配置参数的hash值数据结果的实体类
 */
public class ConfigSm3HashValueResult {

    /**
     * se的hash值
     */
    private byte[] seHash;

    /**
     * 结果码：
     * A.单据号回传数据为0 时，hash 为SE 中的Hash 值
     * B. 单据号回传数据为1 时， Hash 为芯片固化的Hash 值
     * C. 单据号回传数据为2 时，Hash 为 SE 中 SN 的 Hash 值
     * D. 单据号回传数据为99 时，Hash 为出厂Model 中 SN 计算的hash 值
     * E. 单据号回传数据为100 时，Hash 为保存在主机端配置文件的 hash 值
     * F. 单据号回传数据为101 时，Hash 为保存或者写入在 Model 中的Hash 值
     */
    private int retCode;

    public byte[] getSeHash() {
        return seHash;
    }

    public void setSeHash(byte[] seHash) {
        this.seHash = seHash;
    }

    /**
     * Here retCode names the source of seHash (0, 1, 2, 99, 100 or 101). It is not a success flag.
     */
    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }
}
