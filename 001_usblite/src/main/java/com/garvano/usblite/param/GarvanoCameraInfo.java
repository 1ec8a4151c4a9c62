/*
 * Carries the identity of one USB camera: vendor and product ids, bus number and device address,
 * serial number, name, a file descriptor and a usbfs path string. Each field has a plain getter
 * and setter with no validation, so unset ints read 0 and unset strings read null.
 */
package com.garvano.usblite.param;

public class GarvanoCameraInfo {
    private int vid;
    private int pid;
    private int deviceAddr;
    private String serialNumber;
    private String name;
    private int fd;
    private int busNum;
    private String usbFs;

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(int deviceAddr) {
        this.deviceAddr = deviceAddr;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFd() {
        return fd;
    }

    public void setFd(int fd) {
        this.fd = fd;
    }

    public int getBusNum() {
        return busNum;
    }

    public void setBusNum(int busNum) {
        this.busNum = busNum;
    }

    public String getUsbFs() {
        return usbFs;
    }

    public void setUsbFs(String usbFs) {
        this.usbFs = usbFs;
    }

    /**
     * Prints vid and pid in lowercase hex with no 0x prefix, so 4660 becomes 1234; the other ints
     * stay decimal, and a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "GarvanoCameraInfo{" +
                "vid=" + Integer.toHexString(vid) +
                ", pid=" + Integer.toHexString(pid) +
                ", deviceAddr=" + deviceAddr +
                ", serialNumber='" + serialNumber + '\'' +
                ", name='" + name + '\'' +
                ", fd=" + fd +
                ", busNum=" + busNum +
                ", usbFs='" + usbFs + '\'' +
                '}';
    }
}
