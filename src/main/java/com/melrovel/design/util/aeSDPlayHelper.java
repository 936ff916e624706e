/*
 * Wraps an aeSDPlayer's controller and edit spaces with null-guarded helpers for selecting an edit
 * space, querying, adding, changing and deleting layers, releasing the player, and exporting
 * images. Preview and share images come from the engine, go through scaleBitmap so the shorter
 * side is at most 750, are then optionally centered on a 750x750 white or transparent canvas, and
 * are written under MapFileUtil's image directory with BYImageHelper. The padding helpers always
 * recycle their input, and scaleBitmap recycles it whenever it returns a new bitmap, so callers
 * must not reuse a bitmap after handing it over. Most layer edits act on the controller's selected
 * edit space and count an engine return code of 0 as success.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.DesignSaveData;
import com.melrovel.design.module.Image;
import com.melrovel.design.module.PartBean;
import com.melrovel.helper.BYImageHelper;
import com.melrovel.ui.BYMyToast;
import com.google.gson.JsonObject;
import com.valrovel.skindesigner.aeSDController;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields; every method works only on the player, beans, context or paths passed in, so
 * one instance can serve any number of players, though changeTextLayer locks on the instance.
 */
@NBSInstrumented
public class aeSDPlayHelper {

    /**
     * 将图片居中放到 750x750 的白色背景上
     */
    private Bitmap padToWhiteSquare(Bitmap sourceBitmap) {
        // Fixed output edge length, the same 750 that callers pass to scaleBitmap before padding.
        int targetSize = 750;

        Bitmap target = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        // Fully opaque white fill, so any pixel the source does not cover stays white, which suits
        // the JPEG output this canvas is saved to.
        canvas.drawARGB(255, 255, 255, 255);

        // Centers the source; a side longer than 750 gives a negative offset and only its middle
        // 750 pixels land on the canvas, e.g. a 750x1000 source gives top = -125.
        int left = (targetSize - sourceBitmap.getWidth()) / 2;
        int top = (targetSize - sourceBitmap.getHeight()) / 2;
        canvas.drawBitmap(sourceBitmap, left, top, null);

        // The source is recycled here, so the caller may only use the returned bitmap afterwards.
        sourceBitmap.recycle();

        return target;
    }

    /**
     * 切换编辑区域
     *
     * @param erpKey           编辑区域唯一标志
     * @param pictureSysName   图片区域唯一标志
     * @param isBottom         是否底面编辑区
     * @param isHideBoundingBox 是否隐藏包围框
     */
    public void selectEditSpace2(aeSDPlayer player,
                                 String erpKey,
                                 String pictureSysName,
                                 boolean isBottom,
                                 boolean isIgnoreEditable,
                                 boolean isNeedRefresh,
                                 boolean isHideBoundingBox
    ) {
        if (player != null) {
            // A null or empty key makes the call a silent no-op; the remaining flags are passed to
            // the controller unchanged.
            if (!TextUtils.isEmpty(erpKey)) {
                player.getController().selectEditSpace(erpKey, pictureSysName,
                        isBottom, isIgnoreEditable, isNeedRefresh, isHideBoundingBox);
            }
        }
    }

    /**
     * 任意一个编辑区域是否含有非蒙版、非空类型的图层
     */
    public boolean hasAnyVisibleLayer(aeSDPlayer player) {
        // Only the player is checked; each edit space returned for a listed key is used without a
        // null check.
        if (player == null) {
            return false;
        }

        aeSDController controller = player.getController();
        String[] editSpaceKeyList = controller.getEditSpaceList();
        // Returns on the first matching layer, so the scan stops early and the result does not
        // depend on which edit space is selected.
        for (String editSpaceKey : editSpaceKeyList) {
            aeSDEditSpace editSpace = controller.getEditSpace(editSpaceKey);
            int layerCount = editSpace.getLayerCount();
            if (layerCount > 0) {
                for (int i = 0; i < layerCount; i++) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    aeSDLayerType type = layerInfo.type;
                    // Both masks and ltNone layers are ignored; any other layer type, such as
                    // image or text, counts.
                    if (type != aeSDLayerType.ltMask && type != aeSDLayerType.ltNone) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * 获取当前编辑区域是否有图片图层被选中
     */
    public boolean isImageLayerSelected(aeSDPlayer aeSDPlayer) {
        // The player is not null-checked here, unlike addImageLayer and deleteSelectedLayer, so a
        // null player throws.
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());

        if (editSpace == null) {
            return false;
        } else {
            int layerIndex = editSpace.getSelectLayerIndex();
            // An index of -1 means the edit space has no selected layer.
            if (layerIndex == -1) {
                return false;
            } else {
                aeSDLayerInfo layerInfo = editSpace.getLayerInfo(layerIndex);
                if (layerInfo != null && layerInfo.type == aeSDLayerType.ltImage) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 获取当前编辑区域是否有文字图层被选中
     */
    public boolean isTextLayerSelected(aeSDPlayer aeSDPlayer) {
        // Same lookup as isImageLayerSelected; only the accepted layer type differs.
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());

        if (editSpace == null) {
            return false;
        } else {
            int layerIndex = editSpace.getSelectLayerIndex();
            if (layerIndex == -1) {
                return false;
            } else {
                aeSDLayerInfo layerInfo = editSpace.getLayerInfo(layerIndex);
                if (layerInfo != null && layerInfo.type == aeSDLayerType.ltText) {
                    return true;
                } else {
                    return false;
                }
            }
        }
    }

    /**
     * 添加图片图层
     */
    public boolean addImageLayer(ImageFile localImageFile, aeSDPlayer aeSDPlayer, int type, String filter) {
        // Any null link in player, controller or selected edit space makes the method return false
        // before a layer is built.
        if (aeSDPlayer == null || aeSDPlayer.getController() == null) {
            return false;
        }
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());
        if (editSpace == null) {
            return false;
        }
        // The layer is described to the engine as a JSON string with keys image, filter and type,
        // e.g. {"image":"/x/a.png","filter":"f","type":1}.
        JsonObject localImage = new JsonObject();
        localImage.addProperty("image", localImageFile.getPath());
        localImage.addProperty("filter", filter);
        localImage.addProperty("type", type);
        // The engine reports success as 0; every other value maps to false.
        int ret = editSpace.addImageLayer(localImage.toString());
        if (ret == 0) {
            return true;
        }
        return false;
    }

    /**
     * 删除渲染器，播放的资源文件也会清空
     */
    public void releasePlayer(aeSDPlayer player) {
        // Unloads the scene before stopping the engine, then clears the player, controller and
        // layer callbacks before finalize, so no callback is left registered on the released
        // objects.
        if (player != null) {
            //释放播放的资源
            player.getController().UnloadScene();

            player.StopEngine();//释放渲染器

            player.setAeCallback(null);
            player.getController().setAeControllerCallback(null);
            player.getController().setAeLayerCallback(null);
            player.finalize();
        }
    }

    /**
     * 应用模板文字放大系数、蒙版放大系数、相机半径放大系数
     */
    public void applyTemplateScale(aeSDPlayer player, float cameraRadiusScale) {
        //模板字体放大系数
        int fontSize = (int) (100 * 0.7f);

        // The constant works out to a font size of 70, so the template text scale set here is 0.7.
        player.getController().setTemplateTextScale((float) fontSize / 100);
        //默认等比例
        player.getController().setMaskScale(1, 1);
        // Unlike the text and mask scales, the camera radius scale is the only value taken from
        // the caller.
        player.getController().setCameraRadiusScale(cameraRadiusScale);
    }

    /**
     * 删除当前选中的层
     */
    public boolean deleteSelectedLayer(aeSDPlayer aeSDPlayer) {
        // The player and controller are each checked before the selected edit space is looked up.
        if (aeSDPlayer == null) {
            return false;
        }
        if (aeSDPlayer.getController() == null) {
            return false;
        }
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());

        if (editSpace == null) {
            return false;
        } else {
            // Nothing is deleted when no layer is selected (-1); the layer count check also blocks
            // deletion from an empty edit space.
            int layerIndex = editSpace.getSelectLayerIndex();
            if (layerIndex == -1) {
                return false;
            } else {
                if (editSpace.getLayerCount() > 0) {
                    int ret = editSpace.deleteLayer(layerIndex);
                    if (ret == 0) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * True as soon as one part in the list has isAddedImage set; a null bean or null part list
     * gives false.
     */
    public boolean hasAddedImagePart(DesignBean designBean) {
        if (designBean != null && designBean.partList != null) {
            for (PartBean partBean : designBean.partList) {
                if (partBean.isAddedImage) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 保存平均色图片，并设置到第一个部件的编辑区域
     */
    public boolean saveMeanColorImage(Context context, final aeSDPlayer aeSDPlayer, List<PartBean> partBeans,
                                      List<String> imageFileList, Bitmap bitmap) {
        // A null list is replaced with a local list that the caller never sees; a list that is
        // passed in is cleared before any check, so it is empty on every false return.
        if (imageFileList == null) {
            imageFileList = new ArrayList<>();
        }
        imageFileList.clear();
        if (aeSDPlayer == null) {
            return false;
        }

        // Only the first part is considered, and only when it carries an added image; every other
        // case falls through to false.
        if (partBeans != null && partBeans.size() > 0) {
            PartBean partBean = partBeans.get(0);
            if (partBean.isAddedImage) {
                String areaSysName = partBean.getAreaSysName();
                aeSDController controller = aeSDPlayer.getController();
                aeSDEditSpace editSpace = controller.getEditSpace(areaSysName);
                if (editSpace == null) {
                    return false;
                }
                if (bitmap == null) {
                    return false;
                }
                // The file name includes the current time in milliseconds, so repeated saves write
                // new files rather than overwrite the last one.
                String saveFilePath = MapFileUtil.getImageDirPath(context) + File.separator + "close_color_image" + "_0" + System.currentTimeMillis() + ".png";
                // The path is recorded in the list and set as the edit space's mean-colour path
                // only after the PNG write succeeds.
                if (BYImageHelper.saveAsPng(bitmap, saveFilePath)) {
                    imageFileList.add(saveFilePath);
                    editSpace.setMeanColorPath(saveFilePath);
                } else {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 收集封面生成所需的数据
     */
    public boolean collectDesignData(
            aeSDPlayer aeSDPlayer,
            ArrayList<DesignSaveData> designSaveDataList,
            ArrayList<String> linkedHashSetImageFiles,
            List<PartBean> partBeanList,
            Context context,
            float sceneFps,
            String category

    ) {
        // Returns false on the first failure in either pass, so the two output lists may already
        // hold entries for the parts processed before it.
        if (aeSDPlayer == null || partBeanList == null) {
            return false;
        }
        // Two passes over partBeanList put every part with an added image into designSaveDataList
        // ahead of all other parts, each group keeping list order.
        aeSDController controller = aeSDPlayer.getController();
        //先收集已添加图片的部件
        for (int i = 0; i < partBeanList.size(); i++) {
            PartBean partBean = partBeanList.get(i);
            if (partBean.isAddedImage) {
                String areaSysName = partBean.getAreaSysName();
                aeSDEditSpace editSpace = controller.getEditSpace(areaSysName);
                if (editSpace == null) {
                    return false;
                }
                int layerCount = editSpace.getLayerCount();
                DesignSaveData designSaveData = new DesignSaveData();
                //生成预览图
                Bitmap previewImageData = editSpace.getPreviewImageData(areaSysName, 1, sceneFps);
                // The engine's preview is taken at a frame count of 1 and the given fps, then
                // scaled to a 750 shorter side and padded onto a 750x750 white square before it is
                // saved as JPEG.
                if (previewImageData == null) {
                    return false;
                }
                previewImageData = scaleBitmap(previewImageData, 750);
                if (previewImageData == null) {
                    return false;
                }
                previewImageData = padToWhiteSquare(previewImageData);
                if (previewImageData == null) {
                    return false;
                }
                //生成文件
                String previewImagePath = MapFileUtil.getImageDirPath(context) + File.separator + "preview_image" + "_" + i + System.currentTimeMillis() + ".jpg";
                // The index i and the current time go into the file name, so parts saved in the
                // same millisecond still get distinct names.
                if (!BYImageHelper.saveAsJpeg(previewImageData, previewImagePath)) {
                    return false;
                }
                designSaveData.imageUrl = previewImagePath;
                // The padded bitmap is recycled only after the save; the intermediate ones were
                // already recycled inside scaleBitmap and padToWhiteSquare.
                previewImageData.recycle();

                //有图层则标记为已设计
                designSaveData.isDesign = layerCount > 0 ? 1 : 0;
                // isDesign is 1 when the edit space holds at least one layer of any type,
                // otherwise 0; isTextArea copies the part's isAddedText flag.
                designSaveData.partId = partBean.getPartId();
                designSaveData.partName = partBean.getPartName();
                designSaveData.isTextArea = partBean.isAddedText ? 1 : 0;
                designSaveDataList.add(designSaveData);

                // Each image layer's JSON is parsed; a malformed JSON string aborts the whole
                // collection with false.
                for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(layerIndex);
                    if (layerInfo.type == aeSDLayerType.ltImage) {
                        String json = layerInfo.json;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }
                        // For category "8" the path is read from the srcImage key, otherwise from
                        // the image key; layers whose chosen key is empty or absent add nothing.
                        if ("8".equals(category)) {
                            if (!TextUtils.isEmpty(jsonObject.optString("srcImage")) && layerInfo.type == aeSDLayerType.ltImage) {
                                Image image = Image.fromJson(NBSJSONObjectInstrumentation.toString(jsonObject));
                                linkedHashSetImageFiles.add(image.srcImage);
                            }

                        } else {
                            if (!TextUtils.isEmpty(jsonObject.optString("image")) && layerInfo.type == aeSDLayerType.ltImage) {
                                Image image = Image.fromJson(NBSJSONObjectInstrumentation.toString(jsonObject));
                                linkedHashSetImageFiles.add(image.image);
                            }
                        }
                    }
                }
            }
        }
        //再收集其余部件
        for (int i = 0; i < partBeanList.size(); i++) {
            // The second pass repeats the first for parts without an added image, except that it
            // always reads the image key, whatever the category.
            PartBean partBean = partBeanList.get(i);
            if (!partBean.isAddedImage) {
                String areaSysName = partBean.getAreaSysName();
                aeSDEditSpace editSpace = controller.getEditSpace(areaSysName);
                if (editSpace == null) {
                    return false;
                }
                int layerCount = editSpace.getLayerCount();
                DesignSaveData designSaveData = new DesignSaveData();
                //生成预览图
                Bitmap previewImageData = editSpace.getPreviewImageData(areaSysName, 1, sceneFps);
                if (previewImageData == null) {
                    return false;
                }
                previewImageData = scaleBitmap(previewImageData, 750);
                if (previewImageData == null) {
                    return false;
                }
                previewImageData = padToWhiteSquare(previewImageData);
                if (previewImageData == null) {
                    return false;
                }
                //生成文件
                String previewImagePath = MapFileUtil.getImageDirPath(context) + File.separator + "preview_image" + "_" + i + System.currentTimeMillis() + ".jpg";
                if (!BYImageHelper.saveAsJpeg(previewImageData, previewImagePath)) {
                    return false;
                }
                designSaveData.imageUrl = previewImagePath;
                previewImageData.recycle();

                //有图层则标记为已设计
                designSaveData.isDesign = layerCount > 0 ? 1 : 0;
                designSaveData.partId = partBean.getPartId();
                designSaveData.partName = partBean.getPartName();
                designSaveData.isTextArea = partBean.isAddedText ? 1 : 0;
                designSaveDataList.add(designSaveData);

                for (int layerIndex = 0; layerIndex < layerCount; layerIndex++) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(layerIndex);
                    if (layerInfo.type == aeSDLayerType.ltImage) {
                        String json = layerInfo.json;
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return false;
                        }
                        // optString returns an empty string for a missing key, so layers without
                        // an image path are skipped rather than failing.
                        if (!TextUtils.isEmpty(jsonObject.optString("image")) && layerInfo.type == aeSDLayerType.ltImage) {
                            Image image = Image.fromJson(NBSJSONObjectInstrumentation.toString(jsonObject));
                            linkedHashSetImageFiles.add(image.image);
                        }
                    }
                }
            }
        }
        return true;
    }


    /**
     * 生成部件的分享预览图（透明背景 png）
     */
    public String buildPartShareImage(Context context, @NonNull aeSDPlayer aeSDPlayer, @NonNull PartBean partBean, float sceneFps) {
        // Every failure path returns an empty string rather than null, so callers test the result
        // with an emptiness check.
        aeSDController controller = aeSDPlayer.getController();
        if (controller == null) {
            return "";
        }
        // Only parts with an added image produce a share image; any other part gets an empty
        // string.
        if (partBean.isAddedImage) {
            String areaSysName = partBean.getAreaSysName();
            aeSDEditSpace editSpace = controller.getEditSpace(areaSysName);
            if (editSpace == null) {
                return "";
            }
            //生成预览图
            Bitmap previewImageData = editSpace.getPreviewImageData(areaSysName, 1, sceneFps);
            if (previewImageData == null) {
                return "";
            }
            previewImageData = scaleBitmap(previewImageData, 750);
            if (previewImageData == null) {
                return "";
            }
            // The preview is padded onto a transparent 750x750 canvas, which is why it is saved as
            // PNG and not JPEG.
            previewImageData = padToTransparentSquare(previewImageData);
            if (previewImageData == null) {
                return "";
            }
            //生成文件
            String previewImagePath = MapFileUtil.getImageDirPath(context) + File.separator + "share_image" + "_" + System.currentTimeMillis() + ".png";
            // The padded bitmap is recycled on both outcomes; only a successful write returns the
            // path.
            if (BYImageHelper.saveAsPng(previewImageData, previewImagePath)) {
                previewImageData.recycle();
            } else {
                previewImageData.recycle();
                return "";
            }

            return previewImagePath;
        }
        return "";
    }

    /**
     * 生成分享预览图（png）
     */
    public String exportShareImage(aeSDPlayer aeSDPlayer, Context context, float sceneFps, int w, int h) {
        if (aeSDPlayer == null) {
            return null;
        }
        // Renders the whole view, passing h before w, with a frame count of 2 at the given fps.
        Bitmap aeviewImageData = aeSDPlayer.getController().getAEviewImageData(h, w, 2, sceneFps);
        if (aeviewImageData != null) {
            // Only scaled, not padded, so the saved PNG keeps the rendered aspect ratio with a
            // shorter side of at most 750.
            Bitmap previewImageData = scaleBitmap(aeviewImageData, 750);
            String previewImagePath = MapFileUtil.getImageDirPath(context) + File.separator + "share_image" + "_" + System.currentTimeMillis() + ".png";
            if (BYImageHelper.saveAsPng(previewImageData, previewImagePath)) {
                previewImageData.recycle();
                return previewImagePath;
            }
        }
        return null;
    }

    /**
     * 生成分享预览图，根据格式决定背景为透明或白色
     *
     * @param isPng true则用png格式（透明背景），false则用jpg格式（白色背景）
     */
    public String exportShareImageWithFormat(aeSDPlayer aeSDPlayer, Context context, float sceneFps, int w, int h, boolean isPng) {
        if (aeSDPlayer == null) {
            return null;
        }
        Bitmap aeviewImageData = aeSDPlayer.getController().getAEviewImageData(h, w, 2, sceneFps);
        if (aeviewImageData != null) {
            // Scaling comes before padding, so in the normal case the padded square only has to
            // cover at most 750 on the shorter side.
            Bitmap previewImageData = scaleBitmap(aeviewImageData, 750);
            
            // 根据格式决定背景色
            if (isPng) {
                // PNG格式：透明背景
                previewImageData = padToTransparentSquare(previewImageData);
            } else {
                // JPG格式：白色背景
                previewImageData = padToWhiteSquare(previewImageData);
            }
            
            if (previewImageData == null) {
                return null;
            }
            
            // The extension and the encoder are both chosen from isPng, so a .jpg file always
            // holds JPEG data and a .png file PNG data.
            String extension = isPng ? ".png" : ".jpg";
            String previewImagePath = MapFileUtil.getImageDirPath(context) + File.separator + "share_image" + "_" + System.currentTimeMillis() + extension;
            
            boolean success = false;
            if (isPng) {
                success = BYImageHelper.saveAsPng(previewImageData, previewImagePath);
            } else {
                success = BYImageHelper.saveAsJpeg(previewImageData, previewImagePath);
            }
            
            if (success) {
                return previewImagePath;
            }
        }
        return null;
    }

    /**
     * 按最短边等比缩放到 targetWidth，最短边不超过 targetWidth 时返回原图
     */
    @Nullable
    private Bitmap scaleBitmap(@Nullable Bitmap origin, int targetWidth) {
        // Null input and a zero or negative dimension both give null, which every caller treats as
        // failure.
        if (origin == null) {
            return null;
        }
        if (origin.getWidth() <= 0 || origin.getHeight() <= 0) {
            return null;
        }
        // The shorter side decides the scale; when it is already at most targetWidth the original
        // bitmap is returned as is, without a copy.
        int finalWidth = Math.min(origin.getWidth(), origin.getHeight());
        if (finalWidth <= targetWidth) {
            return origin;
        }
        // Example: 1500x1000 with target 750 gives shorter side 1000 and ratio 0.75.
        float scaleRatio = targetWidth * 1.0f / finalWidth;

        Bitmap result;
        // The shorter side is set to exactly targetWidth and the other side is scaled and rounded
        // by adding 0.5 before truncation; in the example the width becomes 1125 and the height
        // 750.
        if (finalWidth == origin.getWidth()) {
            result = Bitmap.createScaledBitmap(origin, targetWidth, (int) (origin.getHeight() * scaleRatio + 0.5F), true);
        } else {
            result = Bitmap.createScaledBitmap(origin, (int) (origin.getWidth() * scaleRatio + 0.5F), targetWidth, true);
        }

        // createScaledBitmap can hand back the source object itself, so the source is recycled
        // only when a different bitmap came back.
        if (result != origin) {
            origin.recycle();
        }
        return result;
    }

    /**
     * 将图片补齐到透明背景的正方形
     * 
     * @param sourceBitmap 源图片
     * @return 补齐后的透明背景图片
     */
    private Bitmap padToTransparentSquare(Bitmap sourceBitmap) {
        // Same 750 square and centering rules as padToWhiteSquare; only the background fill
        // differs.
        int targetSize = 750;
        
        Bitmap target = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        
        // A zero-alpha fill leaves the canvas fully transparent wherever the source does not cover
        // it.
        canvas.drawARGB(0, 0, 0, 0);
        
        int left = (targetSize - sourceBitmap.getWidth()) / 2;
        int top = (targetSize - sourceBitmap.getHeight()) / 2;
        canvas.drawBitmap(sourceBitmap, left, top, null);
        
        sourceBitmap.recycle();
        
        return target;
    }

    /**
     * The player is not null-checked; with no selected edit space, or a non-zero engine result, a
     * short toast is shown and false returned.
     */
    public boolean addTextLayer(final aeSDPlayer aeSDPlayer, Context context, String editText) {
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());
        if (editSpace == null) {
            BYMyToast.makeShortToast(context, "\u8bf7\u9009\u62e9\u7f16\u8f91\u533a").show();
            return false;
        } else {
            int ret = editSpace.addTextLayer(editText);
            if (ret == 0) {
                return true;
            } else {
                BYMyToast.makeShortToast(context, "\u6dfb\u52a0\u6587\u5b57\u5931\u8d25").show();
                return false;
            }
        }
    }

    /**
     * Synchronized on this helper, so concurrent text changes made through the same instance run
     * one after another.
     */
    public synchronized boolean changeTextLayer(final aeSDPlayer aeSDPlayer, Context context, String editText, int selectLayerIndex) {
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());

        if (editSpace == null) {
            BYMyToast.makeShortToast(context, "\u8bf7\u9009\u62e9\u7f16\u8f91\u533a").show();
            return false;
        } else {
            // The selection is re-read from the edit space and must match selectLayerIndex, so
            // text is never written into a layer other than the one the caller read.
            int layerIndex = editSpace.getSelectLayerIndex();
            if (layerIndex == -1) {
                BYMyToast.makeShortToast(context, "\u8bf7\u9009\u62e9\u5c42").show();
                return false;
            } else {
                if (layerIndex != selectLayerIndex) {
                    BYMyToast.makeShortToast(context, "\u9009\u62e9\u7684\u5c42\u53d1\u751f\u53d8\u5316").show();
                    return false;
                }
                aeSDLayerInfo layerInfo = editSpace.getLayerInfo(layerIndex);
                // Only a text layer is changed; a selected image or other layer shows a toast and
                // returns false.
                if (layerInfo != null && layerInfo.type == aeSDLayerType.ltText) {
                    int ret = editSpace.changeText(layerIndex, editText);
                    if (ret != 0) {
                        BYMyToast.makeShortToast(context, "\u4fee\u6539\u6587\u5b57\u5931\u8d25").show();
                        return false;
                    }
                    return true;
                } else {
                    BYMyToast.makeShortToast(context, "\u8bf7\u9009\u62e9\u6587\u5b57\u5c42").show();
                    return false;
                }
            }
        }
    }

    /**
     * Returns null with a toast when there is no selected edit space or it holds no layers.
     */
    public aeSDLayerInfo getLastLayerInfo(final aeSDPlayer aeSDPlayer, Context context) {
        aeSDEditSpace editSpace = aeSDPlayer.getController().getEditSpace(aeSDPlayer.getController().getSelectedEditSpaceName());
        if (editSpace == null) {
            BYMyToast.makeShortToast(context, "\u8bf7\u9009\u62e9\u7f16\u8f91\u533a").show();
            return null;
        } else {
            int layerCount = editSpace.getLayerCount();
            if (layerCount <= 0) {
                BYMyToast.makeShortToast(context, "\u6ca1\u6709\u56fe\u5c42").show();
                return null;
            } else {
                // The highest valid index is count minus one, e.g. 3 layers give index 2.
                layerCount--;
                return editSpace.getLayerInfo(layerCount);
            }
        }
    }

    /**
     * 按最短边等比缩放图片文件，并保存到输出路径
     */
    public @Nullable
    String scaleImageFile(String filePath, String outFilePath, int exceedSize, int quality) {
        // Decodes twice: first bounds-only to read the MIME type without allocating pixels, then
        // the full image with the same options.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        String mimeType = options.outMimeType;
        // The flag must be reset before the second decode, otherwise it would again return no
        // bitmap.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = null;
        try {
            bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A decode that threw leaves bitmap null, which scaleBitmap turns into null and so into a
        // null result; the shorter side is scaled to at most exceedSize.
        bitmap = scaleBitmap(bitmap, exceedSize);
        if (bitmap == null) {
            return null;
        }
        // The bitmap is encoded in the format given by the source file's MIME type and saved to
        // outFilePath at the given quality.
        if (saveBitmapToFile(bitmap, outFilePath, mimeType, quality)) {
            return outFilePath;
        }
        return null;
    }

    /**
     * 将 Bitmap 保存为图片文件
     *
     * @param bitmap   要保存的图片
     * @param filePath 保存的文件路径
     * @param format   图片的 MIME 类型，为空时取文件扩展名
     */
    private boolean saveBitmapToFile(@Nullable Bitmap bitmap, String filePath, String format, int quality) {
        // 设置图片格式

        if (TextUtils.isEmpty(format)) {
            // Without a MIME type the text after the last dot is used, e.g. "out.jpg" gives "jpg";
            // a path with no dot yields the whole path.
            format = filePath.substring(filePath.lastIndexOf(".") + 1);
        } else {
            // Drops the six-character "image/" prefix, e.g. "image/jpeg" becomes "jpeg".
            format = format.substring(6);
        }
        // Only jpg and jpeg select JPEG; every other format, including webp, is written as PNG.
        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG; // 默认为 PNG
        if (bitmap == null) {
            return false;
        }
        // 保存图片到文件
        File file = new File(filePath);
        // try-with-resources closes the stream on every path; an exception while opening or
        // writing falls through to false.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            if ("jpg".equals(format) || "jpeg".equals(format)) {
                compressFormat = Bitmap.CompressFormat.JPEG;
            }
            // The bitmap is recycled on both a successful and a failed compress, so the caller
            // must not use it after this call.
            boolean isOk = bitmap.compress(compressFormat, quality, fos);
            if (isOk) {
                bitmap.recycle();
                return true;
            } else {
                bitmap.recycle();
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 查看指定文件是否大于指定字节数
     */
    public boolean isFileLargerThan(String filePath, int limitNumberByte) {
        // A null or empty path is never reported as larger.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean isLarger = false;
        long fileSize = 0;
        File file = new File(filePath);
        try {
            fileSize = getFileSize(file);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any error while reading the size leaves it at 0, so the result is false then as well;
        // the comparison is strictly greater than.
        isLarger = fileSize > limitNumberByte;
        return isLarger;
    }

    /**
     * 获取文件大小
     */
    private long getFileSize(File file) throws Exception {
        // A missing file reports 0 bytes without opening a stream.
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = new FileInputStream(file);
            // The size is taken from the bytes available on a freshly opened stream, then the
            // stream is closed.
            size = fis.available();
            fis.close();
        }
        return size;
    }
}
