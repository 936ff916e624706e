/*
 * Java side of a native scene controller: the constructor creates the native object, and loading,
 * unloading, rotation, reset and image capture forward to it with that handle. getNavtiveObject
 * lets aePlayer attach the same object to its native player. The do-methods relay events to the
 * registered IAeControllerCallback. Selection events go through a Handler, while load and error
 * events reach the callback on the caller's thread.
 */
package com.valrovel.renderer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class aeController {
    public interface IAeControllerCallback{
        public void onSelectObject(boolean isSelected);
        public String onBeforeLoad(String name);
        public void onEndLoad();
        public void onError(int type,String errmsg,String path);
    }

    private Context f_Context = null;
    /**
     * Set once in the constructor and released only in finalize.
     */
    private long f_NativeObject = 0;
    protected IAeControllerCallback f_Callback = null;


    public aeController(Context context)
    {
        f_Context = context;
        f_NativeObject = nativeInit();
    }
    public void setAeControllerCallback(IAeControllerCallback callback)
    {
        f_Callback = callback;
    }


    public boolean LoadScene(String path)
    {
        return nativeLoadScene(f_NativeObject,path);
    }
    public void     UnloadScene()
    {
        nativeUnloadScene(f_NativeObject);
    }


    public void rotateXAxis(float f,boolean b)
    {
        nativeRotateXAxis(f_NativeObject,f, b);
    }

    public void resetObj()
    {
        nativeResetObj(f_NativeObject);
    }
    public Bitmap getAEviewImage()
    {
        return nativeGetImage(f_NativeObject);
    }


    //////////////////////////////////////////////////////////////////////////////////////////
    //Engine Callbacks

    public long getNavtiveObject()
    {
        return f_NativeObject;
    }
    /**
     * Returns the callback's result, or an empty string when no callback is set.
     */
    public String doOnBeforeLoad(String path)
    {
        if(f_Callback != null){
            return f_Callback.onBeforeLoad(path);
        }
        return "";
    }
    public void doOnEndLoad()
    {
        if(f_Callback != null) {
            f_Callback.onEndLoad();
        }
    }

    private static final int HandlerMessageOnSelectObject = 0;
    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread
     * constructing this object. That thread needs a Looper, and onSelectObject runs on it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerMessageOnSelectObject:
                    if(f_Callback != null) {
                        boolean isSelected = msg.arg1 != 0;
                        f_Callback.onSelectObject(isSelected);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The boolean travels as arg1, 1 or 0, and is decoded back in handleMessage. If no callback is
     * set when the message is handled, the event is dropped.
     */
    public void doOnSelectObject(boolean isSelected)
    {
        Message msg = new Message();
        msg.what = HandlerMessageOnSelectObject;
        msg.arg1 = isSelected ? 1:0;
        handler.sendMessage(msg);
    }
    public void doOnError(int type,String errmsg,String path)
    {
        if(f_Callback != null) {
            f_Callback.onError(type,errmsg, path);
        }
    }

    /**
     * 释放JAVA对象的同时释放掉对应的C++对象
     */
    @Override
    protected void finalize()
    {
        // Frees the native object, then still runs the superclass finalizer even if the native
        // call throws.
        try
        {
            nativeFinalizer(f_NativeObject);
        }
        finally
        {
            try
            {
                super.finalize();
            } catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    private native void nativeFinalizer(long nativeObject);
    private native long nativeInit();
    private native boolean  nativeLoadScene(long nativeObject, String path);
    private native void     nativeUnloadScene(long nativeObject);

    private native void nativeRotateXAxis(long nativeObject,float angle,boolean bool);
    private native void nativeResetObj(long nativeObject);
    private native Bitmap nativeGetImage(long nativeObject);
}
