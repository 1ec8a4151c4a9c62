/*
 * Holds one camera frame: pixel bytes, a signature, size, timing, a face exposure region and mode
 * flags, all kept as raw integers or arrays. The getters for type, rate, pixel depth, rotation and
 * mirror turn those integers into small enums, and they map any unrecognised code to a default
 * instead of failing. Only the current mode has a setter here.
 */
package com.garvano.usblite.param;

import java.util.Arrays;

public class DTFrameStreamBean {


    /**
     * 图像的类型：
     * #define RGB_FRAME 0x00
     * #define IR_FRAME 0x01
     * #define DEPTH_FRAME 0x02
     */
    private int imageType;
    /**
     * 图像宽
     */
    private int width;
    /**
     * 图像高
     */
    private int height;

    /**
     * 一秒显示的图像个数
     * #define IMAGE_13FPS 13
     * #define IMAGE_25FPS 25
     */
    private int fps;

    /**
     * 类型类型： 默认24
     * #define PIXEL_24BIT DT_PIXEL_FORMAT_RGB888  24位的RGB888  默认
     * #define PIXEL_16BIT DT_PIXEL_FORMAT_16BIT  //深度图像
     * #define PIXEL_08BIT DT_PIXEL_FORMAT_GRAY  8位灰度图
     */
    private int bitPerPixel;

    /**
     * 旋转角度 默认0
     * #define IMAGE_ROTATION_0 0
     * #define IMAGE_ROTATION_90 1
     * #define IMAGE_ROTATION_180 2
     * #define IMAGE_ROTATION_270 3
     */
    private int rotation;

    /**
     * 镜像： 默认0为不镜像
     */
    private int mirror;

    /**
     * 图像时间戳
     */
    private long frameStamp;

    /**
     * 图像帧序号
     */
    private long frameIndex;

    /**
     * 人脸感兴趣区域ROI 人脸中心点位置 X
     */
    private int faceAeAreaSX;

    /**
     * 人脸感兴趣区域ROI 人脸中心点位置Y
     */
    private int faceAeAreaSY;

    /**
     * 人脸宽
     */
    private int faceAeAreaW;

    /**
     * 人脸高
     */
    private int faceAeAreaH;

    /**
     * 图像数据
     */
    private byte[] data;

    /**
     * 图像签名数据
     */
    private byte[] sign;

    /**
     * 图像签名状态
     */
    private int signStatus;


    /**
     * 当前红外状态
     */
    private int currentMode;


    /**
     * Returns the stored array reference, not a copy, so a caller's writes change this frame's
     * pixels.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Shares the signature array the same way, by reference.
     */
    public byte[] getSign() {
        return sign;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getFrameStamp() {
        return frameStamp;
    }

    public long getFrameIndex() {
        return frameIndex;
    }

    public int getFaceAeAreaSX() {
        return faceAeAreaSX;
    }

    public int getFaceAeAreaSY() {
        return faceAeAreaSY;
    }

    public int getFaceAeAreaW() {
        return faceAeAreaW;
    }

    public int getFaceAeAreaH() {
        return faceAeAreaH;
    }

    public int getSignStatus() {
        return signStatus;
    }

    /**
     * Maps 0x01 to IR and 0x02 to DEPTH; 0x00 and every other code, such as 0x07, fall through to
     * RGB.
     */
    public IMAGE_TYPE getImageType() {
        switch (imageType) {
            case 0x01:
                return IMAGE_TYPE.IR;
            case 0x02:
                return IMAGE_TYPE.DEPTH;
            case 0x00:
            default:
                return IMAGE_TYPE.RGB;
        }
    }

    /**
     * Only 25 yields FPS_25; 13 and any other rate, for example 30, report FPS_13.
     */
    public IMAGE_FPS getFps() {
        switch (fps) {
            case 25:
                return IMAGE_FPS.FPS_25;
            case 13:
            default:
                return IMAGE_FPS.FPS_13;
        }
    }

    /**
     * Reads the field as a bit count: 8 and 16 map directly, while 24 and anything else, such as
     * 32, report BIT_24.
     */
    public IMAGE_BIT_PIXEL getBitPerPixel() {
        switch (bitPerPixel) {
            case 8:
                return IMAGE_BIT_PIXEL.BIT_8;
            case 16:
                return IMAGE_BIT_PIXEL.BIT_16;
            case 24:
            default:
                return IMAGE_BIT_PIXEL.BIT_24;
        }
    }

    /**
     * The stored value is a quarter-turn index, not degrees: 1, 2 and 3 give 90, 180 and 270, so a
     * stored 90 falls through to ROTATE_0.
     */
    public IMAGE_ROTATION getRotation() {
        switch (rotation) {
            case 1:
                return IMAGE_ROTATION.ROTATE_90;
            case 2:
                return IMAGE_ROTATION.ROTATE_180;
            case 3:
                return IMAGE_ROTATION.ROTATE_270;
            case 0:
            default:
                return IMAGE_ROTATION.ROTATE_0;
        }
    }

    /**
     * Any value of 1 or more counts as horizontal mirroring, so 1 and 2 both give MIRROR_HOR; zero
     * and negatives mean none.
     */
    public IMAGE_MIRROR getMirror() {
        if (mirror >= 1) {
            return IMAGE_MIRROR.MIRROR_HOR;
        } else {
            return IMAGE_MIRROR.MIRROR_NONE;
        }
    }

    public int getCurrentMode() {
        return currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    /**
     * Prints every byte of both data and sign through Arrays.toString, so a full frame gives a
     * very long string; a null array prints as null.
     */
    @Override
    public String toString() {
        return "DTFrameStreamBean{" +
                "data=" + Arrays.toString(data) + "sign=" + Arrays.toString(sign) +
                ", imageType=" + imageType +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", bitPerPixel=" + bitPerPixel +
                ", rotation=" + rotation +
                ", mirror=" + mirror +
                ", frameStamp=" + frameStamp +
                ", frameIndex=" + frameIndex +
                ", faceAeAreaSX=" + faceAeAreaSX +
                ", faceAeAreaSY=" + faceAeAreaSY +
                ", faceAeAreaW=" + faceAeAreaW +
                ", faceAeAreaH=" + faceAeAreaH +
                ", currentMode=" + currentMode +
                '}';
    }

    public enum IMAGE_TYPE {
        /**
         * RGB图
         */
        RGB,
        /**
         * 红外图
         */
        IR,
        /**
         * 深度图
         */
        DEPTH
    }

    /**
     * The ordinals line up with the raw rotation codes 0 to 3, but getRotation maps each code
     * explicitly rather than by ordinal.
     */
    public enum IMAGE_ROTATION {
        ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270
    }

    /**
     * MIRROR_HOR comes first and has ordinal 0, although the raw value that selects it is 1 or
     * more.
     */
    public enum IMAGE_MIRROR {
        MIRROR_HOR, MIRROR_NONE
    }

    public enum IMAGE_FPS {
        FPS_13, FPS_25
    }

    /**
     * 图像帧像素精度
     */
    public enum IMAGE_BIT_PIXEL {
        BIT_8, BIT_16, BIT_24
    }


}
