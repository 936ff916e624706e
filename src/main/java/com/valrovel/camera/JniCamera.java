/*
 * Binds a camera preview to a native C++ camera object that the constructor creates and finalize
 * releases. Every preview frame is handed to that object after the superclass has handled it.
 * getInstance gives a process-wide instance, whose handle aePlayer attaches to its native player.
 * decodeYUV420SP converts an NV21 buffer to packed RGB for getPreviewData.
 */
package com.valrovel.camera;

import android.hardware.Camera;

/**
 * 覆盖CameraPreview类
 * 增加CameraPreview类适应native层的功能
 * <li>获取摄像机native层C++对象类
 * <li>onPreviewFrame回调函数调用native函数传递数据，如果需要在JAVA层使用原始预览数据，调用getPreviewData()函数获取。
 *
 */
public class JniCamera extends CameraPreview {

    /**
     * Handle returned by nativeInit; passed back to every native call and exposed through
     * getNativeClass.
     */
    private long f_NativeClass;
    // 定义一个全局变量instance
    private static volatile JniCamera instance = null;

    public JniCamera() {
        super();
        f_NativeClass = nativeInit();
    }
    /**
     * Double-checked locking: the volatile field makes the fully built instance visible to other
     * threads, and the lock stops two threads from both creating one.
     */
    public static JniCamera getInstance() {
        if (instance == null) {
            synchronized (JniCamera.class) {
                if (instance == null) {
                    instance = new JniCamera();
                }
            }
        }
        return instance;
    }
    /**
     * 释放JAVA对象的同时释放掉对应的C++对象
     */
    @Override
    protected void finalize() {
        try {
            nativeFinalizer(f_NativeClass);
        } finally {
            try {
                super.finalize();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
    public void InitDevice(int type){
        AeCameraPreviewUtils.initDevice(type);
    }
    public void Update(){
        AeCameraPreviewUtils.update();
    }
    public long getNativeClass() {
        return f_NativeClass;
    }
    public native void nativeFinalizer(long nativeCameraManager);  //* 摄像机对象指针

    public native long nativeInit();  //* 初始化摄像机
    public native void nativeSetData(long nativeCameraManager, int width, int height,
                                     byte[] data);  //* 摄像机原始数据处理

    // 输出的RGB行顺序上下翻转
    public static void decodeYUV420SP(byte[] rgbBuf, byte[] yuv420sp, int width, int height) {
        // For 640x480, frameSize is 307200, so rgbBuf needs at least 921600 bytes and yuv420sp at
        // least 460800, the Y plane plus interleaved chroma at half height.
        final int frameSize = width * height;
        if (rgbBuf == null)        throw new NullPointerException("buffer 'rgbBuf' is null");        if (rgbBuf.length < frameSize * 3)        {
            throw new IllegalArgumentException("buffer 'rgbBuf' size " + rgbBuf.length + " < minimum " + frameSize * 3);
        } if (yuv420sp == null)        throw new NullPointerException("buffer 'yuv420sp' is null");        if (yuv420sp.length < frameSize * 3/2)        {
            throw new IllegalArgumentException("buffer 'yuv420sp' size " + yuv420sp.length + " < minimum " + frameSize * 3 / 2);
        }  int i = 0, y = 0;
        int uvp = 0, u = 0, v = 0;
        int y1192 = 0, r = 0, g = 0, b = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each pair of rows shares one chroma row starting at frameSize + (j>>1)*width, so
            // rows 0 and 1 both read from frameSize.
            uvp = frameSize + (j >> 1) * width; u = 0; v = 0; for (i = 0; i < width; i++, yp++) {
                // Chroma is read as V then U only on even columns, so each pair of neighbouring
                // pixels shares one chroma pair.
                y = (0xff & ((int) yuv420sp[yp])) - 16;                 if (y < 0) y = 0;                 if ((i & 1) == 0) {
                    v = (0xff & yuv420sp[uvp++]) - 128; u = (0xff & yuv420sp[uvp++]) - 128;
                } y1192 = 1192 * y; r = (y1192 + 1634 * v); g = (y1192 - 833 * v - 400 * u); b = (y1192 + 2066 * u); if (r < 0) r = 0; else if (r > 262143) r = 262143; if (g < 0) g = 0; else if (g > 262143) g = 262143; if (b < 0) b = 0; else if (b > 262143) b = 262143;
                // Channels were clamped to 0..262143, so shifting right by 10 gives 0..255. Output
                // row j lands in row height-j-1; with height 480, row 0 goes to row 479. Bytes are
                // written as R, G, B.
                int rgbp = ((height - j - 1) * width + i) * 3;
                rgbBuf[rgbp] = (byte) (r >> 10);
                rgbBuf[rgbp + 1] = (byte) (g >> 10);
                rgbBuf[rgbp + 2] = (byte) (b >> 10);
            }
        }
    }
    @Override
    public synchronized byte[] getPreviewData(int type) {
        try {
            // Any failure, such as a null mData or a too-short buffer rejected by decodeYUV420SP,
            // ends in null rather than an exception.
            byte[] rawData = new byte[mDataWidth * mDataHeight * 3];
            decodeYUV420SP(rawData,mData,mDataWidth,mDataHeight);
            return rawData;
        } catch (Exception ex) {
            return null;
        }

    }

    /**
     * 摄像机预览，持有的原始数据回调
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        super.onPreviewFrame(data, camera);

        // Runs after the superclass has handled the frame, so native code gets whatever mData and
        // its dimensions hold at that point.
        nativeSetData(f_NativeClass, mDataWidth, mDataHeight, mData);
    }
}
