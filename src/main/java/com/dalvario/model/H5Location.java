/*
 * Holds addr, city, lon and lat as strings plus an integer errorCode.
 */
package com.dalvario.model;

public class H5Location {
    public String addr;
    public String city;
    public String lon;
    public String lat;
    public int errorCode;
}
