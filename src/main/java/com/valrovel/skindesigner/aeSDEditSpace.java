/*
 * Wraps one native edit-space object, identified by the handle given to the constructor, and
 * exposes layer editing to Java. Each public method except getName forwards to a private native
 * method and passes the stored handle first, so the Java object itself keeps only the handle, the
 * application context and the name. Layers are addressed by integer index. getLayerInfo is the
 * only method that post-processes a native result, turning its numeric type code into the
 * layer-type enum. Touch input reaches the edit space through onButtonDown, onButtonMove and
 * onButtonUp.
 */
package com.valrovel.skindesigner;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrovel.skindesigner.layer.aeSDEditSpaceInfo;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;

import java.util.List;

public class aeSDEditSpace {

    private static final String TAG = "aeSDEditSpace";
    private Context f_Context;
    /**
     * Native handle; nothing in this class changes it after construction or checks it, so every
     * call uses whatever value the caller supplied.
     */
    private long f_NativeEditSpace = 0;
    private String name;

    public aeSDEditSpace(Context mContext, long mNativeEditSpace, String mName) {
        // Keeps the application context rather than the one passed in, so this object does not
        // hold on to a shorter-lived context such as an activity; a null context throws here.
        f_Context = mContext.getApplicationContext();
        f_NativeEditSpace = mNativeEditSpace;
        name = mName;
    }

    /**
     * The add and change methods return the native result code unchanged; its meaning is decided
     * on the native side.
     */
    public int addImageLayer(String aDir) {
        return nativeAddImageLayer(f_NativeEditSpace, aDir);
    }

    public int addMaskLayer(String aDir) {
        return nativeAddMaskLayer(f_NativeEditSpace, aDir);
    }

    public int addTemplateTextLayer(String location) {
        return nativeAddTemplateTextLayer(f_NativeEditSpace, location);
    }

    public int addTextLayer(String aDir) {
        return nativeAddTextLayer(f_NativeEditSpace, aDir);
    }

    public void changeImageFilter(String filter_path) {
        nativeChangeImageFilter(f_NativeEditSpace, filter_path);
    }

    public int changeTemplateText(int text_index, String txt) {
        return nativeChangeTemplateText(f_NativeEditSpace, text_index, txt);
    }

    public int changeText(int text_index, String txt) {
        return nativeChangeText(f_NativeEditSpace, text_index, txt);
    }

    public int clearAllLayer() {
        return nativeClearAllLayer(f_NativeEditSpace);
    }

    public void convertImageLayer() {
        nativeConvertImageLayer(f_NativeEditSpace);
    }

    /**
     * Forwards to nativeDelateLayer; index is passed through without any range check against
     * getLayerCount.
     */
    public int deleteLayer(int index) {
        return nativeDelateLayer(f_NativeEditSpace, index);
    }

    public int deleteMaskLayer() {
        return nativeDeleteMaskLayer(f_NativeEditSpace);
    }

    public aeSDEditSpaceInfo getEditSpaceInfo() {
        aeSDEditSpaceInfo mInfo = nativeGetEditSpaceInfo(f_NativeEditSpace);
        return mInfo;
    }

    public int getLayerCount() {
        return nativeGetLayerCount(f_NativeEditSpace);
    }

    /**
     * A null native result is returned as null; otherwise the enum field is filled from intType.
     * For example, intType 3 becomes ltText, while 0, 5 or any negative code becomes ltNone.
     */
    public aeSDLayerInfo getLayerInfo(int index) {
        aeSDLayerInfo info = nativeGetLayerInfo(f_NativeEditSpace, index);
        if (info != null) {
            if (info.intType == 1) {
                info.type = aeSDLayerType.ltMask;
            } else if (info.intType == 2) {
                info.type = aeSDLayerType.ltImage;
            } else if (info.intType == 3) {
                info.type = aeSDLayerType.ltText;
            } else if (info.intType == 4) {
                info.type = aeSDLayerType.ltTemplateText;
            } else {
                info.type = aeSDLayerType.ltNone;
            }
        }
        return info;
    }

    /**
     * Both colour methods pass region width, maximum component number and maximum iteration count
     * straight through; getMeanColorList adds numberOfList as a fifth argument.
     */
    public Bitmap getMeanColor(int meanColorRegionWidth,int meanColorMaxComponentNumber,int meanColorMaxIter){
        return nativeGetMeanColor(f_NativeEditSpace,meanColorRegionWidth,meanColorMaxComponentNumber,meanColorMaxIter);
    }

    public List<Bitmap> getMeanColorList(int meanColorRegionWidth,int meanColorMaxComponentNumber,int meanColorMaxIter,int numberOfList){
        return nativeGetMeanColorList(f_NativeEditSpace,meanColorRegionWidth,meanColorMaxComponentNumber,meanColorMaxIter,numberOfList);
    }

    public String getName() {
        return this.name;
    }

    public Bitmap getPreviewImageData(String image_path, int width, float height) {
        return nativeGetPreviewImageData(f_NativeEditSpace, image_path, width, height);
    }

    public int getSelectLayerIndex() {
        return nativeGetSelectLayerIndex(f_NativeEditSpace);
    }

    public void mirroringLayer() {
        nativeMirroringLayer(f_NativeEditSpace);
    }

    public void moveDownLayer() {
        nativeMoveDownLayer(f_NativeEditSpace);
    }

    public void moveUpLayer() {
        nativeMoveUpLayer(f_NativeEditSpace);
    }

    /**
     * Coordinates are forwarded as given, with no scaling or filtering on the Java side.
     */
    public void onButtonDown(int x, int y) {
        nativeOnButtonDown(f_NativeEditSpace, x, y);
    }

    public void onButtonMove(int x, int y) {
        nativeOnButtonMove(f_NativeEditSpace, x, y);
    }

    public void onButtonUp(int x, int y) {
        nativeOnButtonUp(f_NativeEditSpace, x, y);
    }

    public void recoverLayer() {
        nativeRecoverLayer(f_NativeEditSpace);
    }

    /**
     * Returns the native boolean result of selecting the layer at index; getSelectLayerIndex reads
     * the current selection back.
     */
    public boolean selectLayer(int index) {
        return nativeSelectLayer(f_NativeEditSpace, index);
    }

    public int selectMeanColor(int meanColorRegionWidth) {
        return nativeSelectMeanColor(f_NativeEditSpace, meanColorRegionWidth);
    }

    public int setEditSpaceEnabled(boolean enabled) {
        return nativeSetEditSpaceEnabled(f_NativeEditSpace, enabled);
    }

    public void setMeanColorPath(String mask_path) {
        nativeSetMeanColorPath(f_NativeEditSpace, mask_path);
    }

    /**
     * Native counterparts of the public methods; their long first argument is the edit-space
     * handle from f_NativeEditSpace.
     */
    private native int nativeAddImageLayer(long p0, String p1);

    private native int nativeAddMaskLayer(long p0, String p1);

    private native int nativeAddTemplateTextLayer(long p0, String p1);

    private native int nativeAddTextLayer(long p0, String p1);

    private native void nativeChangeImageFilter(long p0, String p1);

    private native int nativeChangeTemplateText(long p0, int p1, String p2);

    private native int nativeChangeText(long p0, int p1, String p2);

    private native int nativeClearAllLayer(long p0);

    private native void nativeConvertImageLayer(long p0);

    private native int nativeDelateLayer(long p0, int p1);

    private native int nativeDeleteMaskLayer(long p0);

    private native aeSDEditSpaceInfo nativeGetEditSpaceInfo(long p0);

    private native int nativeGetLayerCount(long p0);

    private native aeSDLayerInfo nativeGetLayerInfo(long p0, int p1);

    private native Bitmap nativeGetMeanColor(long p0, int p1, int p2, int p3);

    private native List<Bitmap> nativeGetMeanColorList(long p0, int p1, int p2, int p3, int p4);

    private native Bitmap nativeGetPreviewImageData(long p0, String p1, int p2, float p3);

    private native int nativeGetSelectLayerIndex(long p0);

    private native void nativeMirroringLayer(long p0);

    private native void nativeMoveDownLayer(long p0);

    private native void nativeMoveUpLayer(long p0);

    private native void nativeOnButtonDown(long p0, int p1, int p2);

    private native void nativeOnButtonMove(long p0, int p1, int p2);

    private native void nativeOnButtonUp(long p0, int p1, int p2);

    private native void nativeRecoverLayer(long p0);

    private native boolean nativeSelectLayer(long p0, int p1);

    private native int nativeSelectMeanColor(long p0, int p1);

    private native int nativeSetEditSpaceEnabled(long p0, boolean p1);

    private native void nativeSetMeanColorPath(long p0, String p1);
}
