/*
 * Baidu's LocationClient applies these options; this stub's stored values change nothing.
 */
package com.baidu.location;

/**
 * Stand-in for Baidu's location options: the setters store their values, nothing reads them.
 */
public class LocationClientOption {
    private boolean openGps;
    private String coorType;
    private String addrType;
    private String prodName;
    private int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
