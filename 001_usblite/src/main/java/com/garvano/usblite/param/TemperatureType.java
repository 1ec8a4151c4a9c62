/*
 * Numbers three temperature sources: camera 1, VCSEL 2, CPU 3.
 */
package com.garvano.usblite.param;

public class TemperatureType {

    public static final int TEMPERATURE_MODE_CAMERA = 1;
    public static final int TEMPERATURE_MODE_VCSEL = 2;
    public static final int TEMPERATURE_MODE_CPU = 3;

}
