/*
 * Turns one camera preview frame, given as NV21 bytes sized by the camera's current preview size,
 * into a Bitmap. It compresses the frame to JPEG in memory and then decodes the JPEG bytes back.
 */
package com.valrovel.camera;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayOutputStream;

@NBSInstrumented
public class DecodeCameraBitmap {
    private static final String TAG = "jwl";

    /**
     * radio is the JPEG quality handed to compressToJpeg. The result is null when camera or data
     * is null or when compression fails. It is also null when any exception is thrown on the way,
     * which is only logged.
     */
    public static Bitmap getBmp( byte[] data, Camera camera , int radio) {
        Bitmap bmp =null;
        if (camera != null&&data!=null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            try {
                YuvImage image = new YuvImage(data, ImageFormat.NV21, size.width, size.height, null);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                if(!image.compressToJpeg(new Rect(0, 0, size.width, size.height), radio, stream)){
                    return null;
                }
                bmp = NBSBitmapFactoryInstrumentation.decodeByteArray(stream.toByteArray(), 0, stream.size());
                stream.close();
            } catch (Exception ex) {
                Log.e("TAG", "error:"+ex.getMessage());
            }
        }
        return bmp;
    }
}
