/*
 * Supports DesignActivity with dialogs, analytics events and the checks run before a design is
 * saved. The save path starts at checkUnfilledAreas: if some part has no image, it asks whether to
 * go back and edit that part or save anyway. Saving anyway goes on to promptAddText, which asks
 * the user to add text when no part has any, or else calls activity.startSaveTask. Most dialog
 * builders show a tip from designBean.tipInfo when one is set, and a built-in Chinese message
 * otherwise. The clear methods empty an edit space's layers through the aeSDPlayer controller and
 * refresh the bottom operation view.
 */
package com.melrovel.design.designedit;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.view.eidtpicture.DesignBottomOperationView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.UniversalDialogInDesign;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.valrovel.skindesigner.aeSDEditSpace;
import com.valrovel.skindesigner.aeSDPlayer;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.valrovel.skindesigner.layer.aeSDLayerType;

import java.util.ArrayList;
import java.util.List;

public class DesignActivityHelper {
    String defaultFont = "ftNone";

    /**
     * Uses the server tip when it is non-empty, otherwise a built-in message. Only the right "去添加"
     * button runs presenter; back cancels the dialog.
     */
    private Dialog createAddTextTipDialog(@NonNull Activity activity, @NonNull DesignBean designBean, Runnable presenter) {
        Dialog mEnsureDialog;
        // Falls back when tipInfo is null or textNotAddTip is null or empty. The two branches
        // differ only in the tip text, so keep their button setup in step.
        if (designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.textNotAddTip)) {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText(designBean.tipInfo.textNotAddTip);
            builder.setRightAction(presenter);
            builder.setRightText("去添加");
            builder.setSingleButton(true);
            builder.setCancelable(true);
            mEnsureDialog = builder.build();
        } else {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText("您还没有添加预设文字哦~");
            builder.setRightAction(presenter);
            builder.setRightText("去添加");
            builder.setSingleButton(true);
            builder.setCancelable(true);
            mEnsureDialog = builder.build();
        }
        return mEnsureDialog;
    }

    /**
     * A null or empty identifier reports nothing. The context is passed as the parameter source
     * only when it implements IBiParamSource; otherwise null is passed.
     */
    public void reportEvent(Context context, String biIdentifier) {
        if (TextUtils.isEmpty(biIdentifier)) {
            return;
        }
        Utils.getBiUtils().getUbUtils().trackUb(biIdentifier, "", context instanceof IBiParamSource ? (IBiParamSource) context : null);
    }



    /**
     * The left exit button runs presenter; the right continue button gets no action here.
     */
    Dialog createExitDialog(@NonNull Activity activity, @NonNull DesignBean designBean, Runnable presenter) {
        Dialog mEnsureDialog;
        if (designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.exitTip)) {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText(designBean.tipInfo.exitTip);
            builder.setLeftText("退出");
            builder.setLeftAction(presenter);
            builder.setRightText("继续定制");
            builder.setSingleButton(false);
            builder.setCancelable(true);
            mEnsureDialog = builder.build();
        } else {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText("是否退出此次定制，退出后将不会保存当前定制商品");
            builder.setLeftText("退出");
            builder.setLeftAction(presenter);
            builder.setRightText("继续定制");
            builder.setSingleButton(false);
            builder.setCancelable(true);
            mEnsureDialog = builder.build();
        }
        return mEnsureDialog;
    }

    /**
     * Same as reportEvent, but sends message as the event's second argument instead of an empty
     * string.
     */
    void reportEventWithParam(Context context, String bi, String message) {
        if (TextUtils.isEmpty(bi)) {
            return;
        }
        Utils.getBiUtils().getUbUtils().trackUb(bi, message, context instanceof IBiParamSource ? (IBiParamSource) context : null);
    }

    /**
     * 是否包含不符合要求的image layer
     */
    boolean hasUnsupportedImageLayer(aeSDPlayer mPlayer, String areaName) {
        // Returns false when the area has no edit space. Otherwise it checks layers in order and
        // stops at the first image layer whose dpiValue is false. With layers text, image(dpiValue
        // true), image(dpiValue false), it logs and returns true at index 2. Non-image layers and
        // null entries never count.
        aeSDEditSpace editSpace = mPlayer.getController().getEditSpace(areaName);
        if (editSpace != null) {
            int layerCount = editSpace.getLayerCount();
            if (layerCount >= 0) {
                for (int i = 0; i < layerCount; i++) {
                    aeSDLayerInfo layerInfo = editSpace.getLayerInfo(i);
                    if (layerInfo != null && layerInfo.type == aeSDLayerType.ltImage && !layerInfo.dpiValue) {
                        Utils.getLogUtils().logDebugWithTag("Design--activityHelper", areaName + ":hasNotSupportImage");
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 获取部位的数组索引
     */
    synchronized int indexOfPart(List<PartBean> partBeans, String sysName) {
        // Gives -1 for a null or empty list or a null name. Parts with a null area name are
        // skipped, and when names repeat, the lowest index wins. The method locks on this helper
        // instance.
        if (partBeans == null || partBeans.size() <= 0 || sysName == null) {
            return -1;
        }
        for (int i = 0; i < partBeans.size(); i++) {
            if (partBeans.get(i).getAreaSysName() != null && partBeans.get(i).getAreaSysName().equals(sysName)) {
                return i;
            }
        }
        return -1;
    }

    Dialog createImageOverSizeDialog(@NonNull Activity activity, @NonNull DesignBean designBean, Runnable deletePresenter) {
        Dialog overSizeDialog;
        // The right re-upload button runs deletePresenter; the cancel button on the left has no
        // action set.
        if (designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.imageOverSizeTip)) {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText(designBean.tipInfo.imageOverSizeTip);
            builder.setLeftText("取消");
            builder.setRightText("重新上传");
            builder.setRightAction(deletePresenter);
            builder.setSingleButton(false);
            builder.setCancelable(true);
            overSizeDialog = builder.build();
        } else {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText("图片太大了，换一张图吧");
            builder.setLeftText("取消");
            builder.setRightText("重新上传");
            builder.setRightAction(deletePresenter);
            builder.setSingleButton(false);
            builder.setCancelable(true);
            overSizeDialog = builder.build();
        }
        return overSizeDialog;
    }

    void promptAddText(@NonNull aeSDPlayer mPlayer, @NonNull DesignActivity activity, @NonNull DesignBean designBean, @NonNull ArrayList<PartBean> list) {
        // Saves at once when any part already has text. Otherwise the dialog's add button selects
        // the edit space of the first part in list, so the list must hold at least one part. That
        // path does not start the save.
        if (!hasAddedText(list)) {
            Dialog mAddTextTipDialog = createAddTextTipDialog(activity, designBean, () -> {
                mPlayer.getController().selectEditSpace(list.get(0).areaSysName, list.get(0).partAngle, true, true, false, false);
            });
            // Dismissing the dialog sets touchBlocked back to false, so the activity takes touches
            // again.
            mAddTextTipDialog.setOnDismissListener(dialog -> activity.touchBlocked = false);
            if (mAddTextTipDialog != null) {
                mAddTextTipDialog.show();
            } else {
                activity.startSaveTask();
            }
        } else {
            activity.startSaveTask();
        }
    }

    /**
     * 删除区域图片前弹出确认框
     */
    public void confirmDeleteAreaImage(@NonNull DesignActivity activity, aeSDPlayer mPlayer, PartBean partBean, DesignBottomOperationView designBottomOperationView) {
        // Nothing happens unless ReClickHelper.canClick() returns true. Confirming clears every
        // layer of the part and resets its flags through clearPartLayers.
        if (ReClickHelper.canClick()) {
            Dialog deleteAreaAlert = createDeleteImageDialog(activity, () -> {
                //删除part所有的layer
                clearPartLayers(activity, mPlayer, partBean, designBottomOperationView);
            });
            if (!deleteAreaAlert.isShowing()) {
                deleteAreaAlert.show();
            }
        }
    }

    /**
     * Returns the first part whose isAddedImage is false, or null when every part has an image or
     * the list is empty.
     */
    private PartBean findFirstNonImagePart(ArrayList<PartBean> list) {
        for (PartBean partBean : list) {
            if (!partBean.isAddedImage) return partBean;
        }
        return null;
    }

    /**
     * 创建删除区域图片的dialog
     */
    public Dialog createDeleteImageDialog(@NonNull Activity activity, Runnable runnable) {
        // Uses fixed text, not tipInfo; only the right confirm button runs runnable.
        UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
        builder.setTipText("确定删除此定制区域图片？");
        builder.setLeftText("取消");
        builder.setRightText("确定");
        builder.setRightAction(runnable);
        builder.setSingleButton(false);
        builder.setCancelable(true);
        return builder.build();
    }

    private Dialog createNoDesignAreaDialog(@NonNull Activity activity, @NonNull DesignBean designBean, Runnable runnable, Runnable runnable1) {
        Dialog uncompletedDialog;
        // runnable backs the left return-to-edit button and runnable1 the right save button. The
        // tip comes from noDesignAreaTip when it is set.
        if (designBean.tipInfo != null && !TextUtils.isEmpty(designBean.tipInfo.noDesignAreaTip)) {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText(designBean.tipInfo.noDesignAreaTip);
            builder.setLeftText("返回编辑");
            builder.setLeftAction(runnable);
            builder.setRightAction(runnable1);
            builder.setRightText("保存");
            builder.setSingleButton(false);
            builder.setCancelable(true);
            uncompletedDialog = builder.build();
        } else {
            UniversalDialogInDesign.Builder builder = new UniversalDialogInDesign.Builder(activity);
            builder.setTipText("存在未定制的区域，是否继续保存？");
            builder.setLeftText("返回编辑");
            builder.setLeftAction(runnable);
            builder.setRightAction(runnable1);
            builder.setRightText("保存");
            builder.setSingleButton(false);
            builder.setCancelable(true);
            uncompletedDialog = builder.build();
        }
        return uncompletedDialog;
    }

    void checkUnfilledAreas(@NonNull aeSDPlayer mPlayer, @NonNull DesignActivity activity, @NonNull DesignBean designBean, ArrayList<PartBean> list) {
        // Example: with part A holding an image and part B without one, this returns B. The
        // dialog's return button then opens B's edit space, while save moves on to promptAddText.
        // If every part has an image, the dialog is skipped.
        PartBean partBean = findFirstNonImagePart(list);

        if (partBean != null) {
            Dialog noDesignAreaDialog = createNoDesignAreaDialog(activity, designBean, () -> {
                mPlayer.getController().selectEditSpace(partBean.areaSysName, partBean.partAngle, true, true, false, false);
            }, () -> promptAddText(mPlayer, activity, designBean, list));
            noDesignAreaDialog.setOnDismissListener(dialog -> {
                //恢复触摸交互
                activity.touchBlocked = false;
            });
            if (noDesignAreaDialog != null) {
                noDesignAreaDialog.show();
            } else {
                promptAddText(mPlayer, activity, designBean, list);
            }
        } else {
            promptAddText(mPlayer, activity, designBean, list);
        }
    }

    /**
     * 是否已添加文本layer
     */
    private boolean hasAddedText(ArrayList<PartBean> list) {
        // An empty list gives false, which makes promptAddText show its dialog.
        for (PartBean partBean : list) {
            if (partBean.isAddedText) return true;
        }
        return false;
    }

    /**
     * 移除部位对应的编辑
     */
    public void clearPartLayers(@NonNull DesignActivity activity, aeSDPlayer mPlayer, PartBean partBean, DesignBottomOperationView designBottomOperationView) {
        // A missing player, controller or part returns silently, but a missing edit space shows
        // the toast asking the user to pick a part first.
        if (mPlayer == null || mPlayer.getController() == null || partBean == null) return;
        aeSDEditSpace editSpace = mPlayer.getController().getEditSpace(partBean.areaSysName);
        if (editSpace == null) {
            BYMyToast.makeShortToast(activity, "请先选择部位").show();
            return;
        }
        editSpace.clearAllLayer();
        // 恢复初始状态标识
        partBean.isAddedText = false;
        partBean.isAddedImage = false;
        // isAddedTrueImage goes back to true while the other flags go to false, and both image
        // paths are dropped, putting the part back in its initial state.
        partBean.isAddedTrueImage = true;
        partBean.originImagePath = null;
        partBean.compressedImagePath = null;
        // The controller and the activity are told only after the layers and flags are reset, and
        // the bottom view refreshes this part last.
        mPlayer.getController().onPopUpMenu();
        activity.updateAddImageState();
        activity.hideRenderImages();
        if (designBottomOperationView != null) {
            designBottomOperationView.refreshPart(partBean, false);
        }
    }

    /**
     * Unlike clearPartLayers, this leaves PartBean flags and image paths alone, shows no toast for
     * a missing edit space, and selects the area in the bottom view instead of refreshing a part.
     */
    public void clearLayersByArea(@NonNull DesignActivity activity, aeSDPlayer mPlayer, String partAreaSysName, DesignBottomOperationView designBottomOperationView) {
        if (mPlayer == null || mPlayer.getController() == null || TextUtils.isEmpty(partAreaSysName)) return;
        aeSDEditSpace editSpace = mPlayer.getController().getEditSpace(partAreaSysName);
        if (editSpace == null) {
            return;
        }
        editSpace.clearAllLayer();
        mPlayer.getController().onPopUpMenu();

        if (designBottomOperationView != null) {
            designBottomOperationView.selectSpaceArea(partAreaSysName);
        }
    }

    /**
     * 部位列表为空或所有部位都已添加图片时，返回是否设置了遮挡；否则返回false
     */
    boolean isOffsetSettingComplete(@NonNull DesignBean designBean) {
        // Examples: two parts that both have images give hasOffsetSetting(); one part lacking an
        // image gives false at once; a null or empty part list gives hasOffsetSetting().
        if (designBean.partList != null && designBean.partList.size() > 0) {
            boolean onlyContainImage = true; //是否只有图片
            for (PartBean partBean : designBean.partList) {
                if (!partBean.isAddedImage) {
                    onlyContainImage = false;
                    break;
                }
            }

            if (onlyContainImage) { //只有图片
                return designBean.hasOffsetSetting();
            }
            return false;
        } else
            return designBean.hasOffsetSetting();
    }

}
