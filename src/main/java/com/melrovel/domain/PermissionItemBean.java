/*
 * Serializable list item that pairs a permission name with an icon resource id. The constructor
 * sets both values, setters can replace them, and toString prints both.
 */
package com.melrovel.domain;

import java.io.Serializable;

/**
 * item 的范型
 */

public class PermissionItemBean implements Serializable {

    private String permissionName;//权限名字
    private int permissionIconRes;//icon R.mipmap.xxx

    public PermissionItemBean(String permissionName, int permissionIconRes) {
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }

    public int getPermissionIconRes() {
        return permissionIconRes;
    }

    public String getPermissionName() {
        return permissionName;
    }

    public void setPermissionIconRes(int permissionIconRes) {
        this.permissionIconRes = permissionIconRes;
    }

    public void setPermissionName(String permissionName) {
        this.permissionName = permissionName;
    }

    @Override
    public String toString() {
        // For the name Camera and the icon 5, this yields
        // PermissionItemBean{permissionName='Camera', permissionIconRes=5}.
        return "PermissionItemBean{" +
                "permissionName='" + permissionName + '\'' +
                ", permissionIconRes=" + permissionIconRes +
                '}';
    }
}
