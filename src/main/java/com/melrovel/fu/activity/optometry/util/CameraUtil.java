/*
 * Static camera helpers built on the android.hardware.Camera API: display orientation for a
 * preview, detection of a front camera and choice of a preview size, plus a copy of a raw resource
 * into app storage. None of them keep state; each call queries the camera service or the window
 * manager afresh.
 */
package com.melrovel.fu.activity.optometry.util;

import android.content.Context;
import android.content.res.Resources;
import android.hardware.Camera;
import android.os.Build;
import androidx.annotation.RawRes;
import android.view.Surface;
import android.view.WindowManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CameraUtil {
    /**
     * Returns the degrees to rotate a preview so it looks upright for the display's current
     * rotation; any exception, such as a bad camera ID, is printed and 90 is returned.
     */
    public static int getCameraDisplayOrientation(Context context,int cameraId){
        try{
            Camera.CameraInfo cameraInfo=new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId,cameraInfo);
            WindowManager windowManager= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            int rotation=windowManager.getDefaultDisplay().getRotation();
            int degrees=0;
            switch (rotation){
                case Surface.ROTATION_0:
                    degrees=0;
                    break;
                case Surface.ROTATION_90:
                    degrees=90;
                    break;
                case Surface.ROTATION_180:
                    degrees=180;
                    break;
                case Surface.ROTATION_270:
                    degrees=270;
                    break;
            }

            int result;
            // Front example: sensor 270 with the display rotated 90 gives (270+90)%360 = 0, then
            // (360-0)%360 = 0; the second step reverses the direction because the front preview is
            // mirrored.
            if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = (cameraInfo.orientation + degrees) % 360;
                result = (360 - result) % 360;  // compensate the mirror
            } else {  // back-facing
                // Back example: sensor 90 with display 0 gives (90-0+360)%360 = 90; adding 360
                // keeps the dividend positive when degrees exceeds the sensor angle.
                result = (cameraInfo.orientation - degrees + 360) % 360;
            }
            return result;
        }catch (Exception e){
            e.printStackTrace();
        }
        return 90;
    }
    /**
     * Copies a raw resource to a file named ofName in the app's files directory; the buffer is
     * sized from is.available() and filled by one read. FileOutputStream truncates an existing
     * file, so an older copy is overwritten; createNewFile only makes sure the file exists first.
     */
    public static void saveRawResource(Context context, @RawRes int res, String ofName) throws IOException {
        Resources resources = context.getResources();
        InputStream is = resources.openRawResource(res);
        byte[] buffer;
        try {
            buffer = new byte[is.available()];
            is.read(buffer);
        } finally {
            is.close();
        }

        File file = new File(context.getFilesDir() + "/" + ofName);
        file.createNewFile();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(buffer);
        } finally {
            fos.close();
        }
    }
    /**
     * 判断是否有前置摄像头
     *
     * @return 是否有前置摄像头
     */
    public static boolean isFrontCameraAvailable() {
        return hasCameraFacing(Camera.CameraInfo.CAMERA_FACING_FRONT);
    }

    /**
     * 判断是否有指定朝向的摄像头
     *
     * @return 是否有指定朝向的摄像头
     */
    private static boolean hasCameraFacing(int facing) {
        // 判断sdk版本是否在android 2.3以上 没有前置摄像头
        if (getSdkVersion() < 9) {
            return false;
        }
        // 获取当前设备摄像头个数
        int numberOfCameras = Camera.getNumberOfCameras();
        // One CameraInfo is reused; getCameraInfo overwrites it for each index.
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        for (int i = 0; i < numberOfCameras; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            // 判断摄像头类型是前置还是后置
            if (facing == cameraInfo.facing) {
                return true;
            }
        }
        return false;
    }

    /**
     * Orders Camera.Size by width alone; equal widths compare as 0, and Collections.sort is
     * stable, so they keep their input order.
     */
    private static class CameraSizeComparator implements Comparator {
        public int compareWidth(Camera.Size lhs, Camera.Size rhs) {
            if (lhs.width > rhs.width) {
                return 1;
            } else if (lhs.width == rhs.width) {
                return 0;
            } else {
                return -1;
            }
        }

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareWidth((Camera.Size) lhs, (Camera.Size) rhs);
        }
    }

    /**
     * 从可获取的预览尺寸中选取宽度最大的尺寸，足够大时使用1280x720
     *
     * @return 是否使用了1280x720
     */
    public static boolean setOptimalPreviewSize(List<Camera.Size> sizes, Camera.Parameters parameters) {
        // Sorts the caller's list in place, ascending by width, so the last entry is the widest;
        // an empty list makes sizes.get(-1) throw IndexOutOfBoundsException.
        Collections.sort(sizes, new CameraSizeComparator());

        Camera.Size size = sizes.get(sizes.size() - 1);
        boolean find;
        // A widest size of 1920x1080 sets 1280x720 and returns true; 960x540 sets 960x540 and
        // returns false. Only the widest size's height is checked.
        if (size.width >= 1280 && size.height >= 720) {
            parameters.setPreviewSize(1280, 720);
            find = true;
        } else {
            parameters.setPreviewSize(size.width, size.height);
            find = false;
        }
        return find;
    }

    /**
     * 获取系统sdk版本
     *
     * @return int sdk版本
     */
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }
}
