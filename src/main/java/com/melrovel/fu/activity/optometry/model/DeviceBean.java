/*
 * Plain holder for a field of view and a device width and height.
 */
package com.melrovel.fu.activity.optometry.model;

public class DeviceBean {

    public float fov;
    public float deviceWidth;
    public float deviceHeight;
}
