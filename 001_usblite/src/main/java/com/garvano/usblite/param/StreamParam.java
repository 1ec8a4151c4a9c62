/*
 * Public fields for one stream: size, type flag, frame rate, pixel depth.
 */
package com.garvano.usblite.param;

public class StreamParam {
    public int width;
    public int height;
    public int streamType; //1 RGB, 2 depth, 4 IR
    public int fps;
    public int bitPerPixel;
}
