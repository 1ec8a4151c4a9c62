/*
 * Holds one frame: the raw data bytes, optional sign and JPEG bytes, the size, the stamp and
 * index, and a face auto-exposure rectangle. Every field but currentMode has only a getter, and
 * currentMode is the only one with a setter. The enum getters turn stored ints into enums and fall
 * back on a default. An unknown image type gives RGB, and an fps other than 25 gives FPS_13. A bit
 * depth other than 8 or 16 gives BIT_24, and a rotation outside 1 to 3 gives ROTATE_0.
 */
package com.garvano.usblite.param;

import java.util.Arrays;

public class DTFrameStreamBean {
    private byte[] data;
    private byte[] sign;
    private byte[] jpeg;
    private int imageType;
    private int width;
    private int height;
    private int fps;
    private int bitPerPixel;
    private int rotation;
    private int mirror;
    private long frameStamp;
    private long frameIndex;
    /**
     * The four face-area values are returned as stored, with no range or bounds check.
     */
    private int faceAeAreaSX;
    private int faceAeAreaSY;
    private int faceAeAreaW;
    private int faceAeAreaH;
    private int currentMode;
    private int signStatus;

    public byte[] getData() {
        return data;
    }

    public byte[] getSign() {
        return sign;
    }

    public byte[] getJpeg() {
        return jpeg;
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
     * An imageType of 0, or any value other than 1 or 2, reads as RGB; for example 2 gives DEPTH
     * and 5 gives RGB.
     */
    public IMAGE_TYPE getImageType() {
        switch (imageType) {
            case 1:
                return IMAGE_TYPE.IR;
            case 2:
                return IMAGE_TYPE.DEPTH;
        }
        return IMAGE_TYPE.RGB;
    }

    /**
     * Only exactly 25 maps to FPS_25, so a stored 30 or 0 reads as FPS_13.
     */
    public IMAGE_FPS getFps() {
        switch (fps) {
            case 25:
                return IMAGE_FPS.FPS_25;
        }
        return IMAGE_FPS.FPS_13;
    }

    /**
     * A stored 16 gives BIT_16, while 24 and any other value, such as 32, give BIT_24.
     */
    public IMAGE_BIT_PIXEL getBitPerPixel() {
        switch (bitPerPixel) {
            case 8:
                return IMAGE_BIT_PIXEL.BIT_8;
            case 16:
                return IMAGE_BIT_PIXEL.BIT_16;
        }
        return IMAGE_BIT_PIXEL.BIT_24;
    }

    /**
     * The stored value works as an index: 3 gives ROTATE_270, and 0, 4 or -1 give ROTATE_0.
     */
    public IMAGE_ROTATION getRotation() {
        switch (rotation) {
            case 1:
                return IMAGE_ROTATION.ROTATE_90;
            case 2:
                return IMAGE_ROTATION.ROTATE_180;
            case 3:
                return IMAGE_ROTATION.ROTATE_270;
        }
        return IMAGE_ROTATION.ROTATE_0;
    }

    /**
     * Any value of 1 or more, such as 2, counts as horizontal mirroring; 0 and negative values
     * give MIRROR_NONE.
     */
    public IMAGE_MIRROR getMirror() {
        if (mirror >= 1) {
            return IMAGE_MIRROR.MIRROR_HOR;
        }

        return IMAGE_MIRROR.MIRROR_NONE;
    }

    public int getCurrentMode() {
        return this.currentMode;
    }

    public void setCurrentMode(int currentMode) {
        this.currentMode = currentMode;
    }

    @Override
    public String toString() {
        // Arrays.toString prints every byte, so a full frame yields one number per byte, and a
        // null array prints as "null".
        return "DTFrameStreamBean{" +
                "data=" + Arrays.toString(data) +
                "sign=" + Arrays.toString(sign) +
                "jpeg=" + Arrays.toString(jpeg) +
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

    public enum IMAGE_TYPE {RGB, IR, DEPTH}

    public enum IMAGE_ROTATION {ROTATE_0, ROTATE_90, ROTATE_180, ROTATE_270}

    /**
     * MIRROR_HOR is declared first, so its ordinal 0 is not the stored mirror value that selects
     * it.
     */
    public enum IMAGE_MIRROR {MIRROR_HOR, MIRROR_NONE}

    public enum IMAGE_FPS {FPS_13, FPS_25}

    public enum IMAGE_BIT_PIXEL {BIT_8, BIT_16, BIT_24}

}
