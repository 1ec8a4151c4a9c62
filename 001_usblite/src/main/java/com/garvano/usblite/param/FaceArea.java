package com.garvano.usblite.param;

/**
 * 人脸框，帧数据中以 faceAeAreaSX、SY、W、H 回传
 */
public class FaceArea {
    public int sx; //人脸中心点位置 X
    public int sy; //人脸中心点位置 Y
    public int w;  //人脸宽
    public int h;  //人脸高
}
