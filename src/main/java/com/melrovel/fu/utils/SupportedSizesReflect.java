package com.melrovel.fu.utils;

import android.hardware.Camera;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 读取相机支持的预览/拍照尺寸。经反射调用，以兼容不提供这些方法的旧系统（此时返回null）。
 */
@SuppressWarnings("deprecation")
public class SupportedSizesReflect {

    public static List<Camera.Size> getSupportedPreviewSizes(Camera.Parameters params) {
        return getSizes(params, "getSupportedPreviewSizes");
    }

    public static List<Camera.Size> getSupportedPictureSizes(Camera.Parameters params) {
        return getSizes(params, "getSupportedPictureSizes");
    }

    /**
     * 预览尺寸
     */
    public static List<Camera.Size> getSupportedSizes(Camera.Parameters params) {
        return getSupportedPreviewSizes(params);
    }

    @SuppressWarnings("unchecked")
    private static List<Camera.Size> getSizes(Camera.Parameters params, String methodName) {
        if (params == null) {
            return null;
        }
        try {
            Method method = Camera.Parameters.class.getMethod(methodName);
            return (List<Camera.Size>) method.invoke(params);
        } catch (Exception e) {
            return null;
        }
    }
}
