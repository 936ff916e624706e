/*
 * Plain data holder for one device's settings: a type, an on/off flag, field of view, the
 * frame-rate range and the supported resolutions, each with a getter and setter.
 */
package com.valrovel.camera;

import java.util.List;

public class DeviceInfoBean {
    private int type;
    // 是否开启
    private boolean isStart;
    //视场角
    private float fov;
    //最大帧率
    private int maxFrameRate;
    //最小帧率
    private int minFrameRate;
    //可支持的分辨率集合
    private List<int[]> resolution;

    public float getFov() {
        return fov;
    }

    public int getMaxFrameRate() {
        return maxFrameRate;
    }

    public int getMinFrameRate() {
        return minFrameRate;
    }

    public List<int[]> getResolution() {
        return resolution;
    }

    public int getType() {
        return type;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }

    public void setIsStart(boolean start) {
        isStart = start;
    }

    public void setMaxFrameRate(int maxFrameRate) {
        this.maxFrameRate = maxFrameRate;
    }

    public void setMinFrameRate(int minFrameRate) {
        this.minFrameRate = minFrameRate;
    }

    /**
     * The list is stored as given, not copied, and getResolution returns that same list, so later
     * changes by the caller show through.
     */
    public void setResolution(List<int[]> resolution) {
        this.resolution = resolution;
    }

    public void setType(int type) {
        this.type = type;
    }
}
