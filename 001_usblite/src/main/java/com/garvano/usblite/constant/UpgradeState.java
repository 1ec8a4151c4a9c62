/*
 * Numbers the upgrade phases 1 to 5: begin, progress, success, fail and stage timeout; no phase
 * uses 0.
 */
package com.garvano.usblite.constant;

public interface UpgradeState {


    /**
     * 升级开始
     */
    int UPGRADE_BEGIN = 1;
    /**
     * 升级进度
     */
    int UPGRADE_SPEED_OF_PROGRESS = 2;

    /**
     * 升级成功
     */
    int UPGRADE_SUCCESS = 3;

    /**
     * 升级失败
     */
    int UPGRADE_FAIL = 4;

    /**
     * 升级阶段超时
     */
    int UPGRADE_TIMEOUT = 5;


}
