package com.garvano.usblite.callback;

import com.garvano.usblite.param.DTFrameStreamBean;

/**
 * 数据流回调，由本地层在其自己的线程上调用
 */
public interface IStreamListener {

    /**
     * 一帧图像数据
     *
     * @param frame 图像帧
     */
    void onFrame(DTFrameStreamBean frame);
}
