/*
 * Drives the bottom editing bar of the picture editor. setup stores the activity, the player and
 * the helper views, then chooses a mode from the size of the part list: single-part mode uses the
 * outside add, edit and check buttons, and multi-part mode uses the scrolling area list in
 * spaceAreaView. showOperation and hideOperation slide the whole bar up by 130dp or back, and swap
 * the title bar and the area label against it. The activity reports selection through
 * setSelectedPart and refreshPart, while the inner EditPictureTabPanelView calls back into
 * showOperation and refreshPart, so both classes share the bar's shown state in operationShown.
 * Most methods use references that only setup stores, so setup has to run first.
 */
package com.melrovel.design.view.eidtpicture;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.designedit.DesignActivityHelper;
import com.melrovel.design.module.DesignBean;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.view.AddImageToModelView;
import com.melrovel.design.view.DesignTitleBar;
import com.melrovel.design.view.FingerOperationTipView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.valrovel.skindesigner.aeSDPlayer;

import java.util.ArrayList;

/**
 * 编辑图片主界面底部操作View，包含各编辑面板（激光、调色、完成）
 */
public class DesignBottomOperationView extends FrameLayout {

    /**
     * These are set from outside. setup wraps them in lambdas on the tab panel, so they can be
     * replaced after setup and each click uses the newest one.
     */
    private View.OnClickListener laserClickListener;
    private View.OnClickListener textClickListener;
    private EditPictureTabPanelView tabPanelView;
    private AdjustLaserView laserView;
    private ChooseEditSpaceAreaView spaceAreaView;
    private AddImageToModelView addImageView;
    private View editImageView;
    /**
     * This field is public and is not assigned in this class. showOperation, hideOperation and
     * setupSinglePart check it for null, while hideSpaceArea and showSpaceArea use it only in
     * multi-part mode.
     */
    public ChooseDesignAreaLabelView areaLabelView;
    private View pictureCheckView;
    /**
     * Holds the part from the latest setSelectedPart call, and the laser button hands it to
     * laserView.
     */
    private PartBean currentPart;
    /**
     * Both animators are built on first use and then reused, so the 130dp offset is converted to
     * pixels only once.
     */
    private ObjectAnimator showAnimator;
    private ObjectAnimator hideAnimator;
    private aeSDPlayer player;

    /**
     * Stays true when the part list is null or empty, because setup changes it only when there is
     * at least one part.
     */
    private boolean singlePart = true;
    /**
     * True while the bar is slid up. EditPictureTabPanelView.bindPart reads it so that it does not
     * start the show animation again.
     */
    public boolean operationShown = false;

    /**
     * 手势提示
     */

    public FingerOperationTipView fingerTipView;
    /**
     * title
     */
    public DesignTitleBar titleBar;

    public DesignActivity activity;

    public DesignBottomOperationView(Context context) {
        this(context,null);
    }

    public void setDesignLaserClicklistener(View.OnClickListener laserClickListener) {
        this.laserClickListener = laserClickListener;
    }

    public void setDesignTextClicklistener(View.OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    public DesignBottomOperationView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DesignBottomOperationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating into this view makes the panels its children, so they can be looked up here,
        // before setup.
        LayoutInflater.from(context).inflate(R.layout.view_design_bottom_operation, this);
        spaceAreaView = findViewById(R.id.chooseEditSpaceAreaView);
        tabPanelView = findViewById(R.id.editPictureTabPanelView);
        laserView = findViewById(R.id.adjustLaserView);
    }

    /**
     * 激活业务逻辑
     */
    public void setup(@NonNull DesignActivity activity, aeSDPlayer player, @NonNull DesignBean bean , FingerOperationTipView fingerOperationTipView, DesignActivityHelper activityHelper,DesignTitleBar titleBar,AddImageToModelView addImage,View editImage,View pictureCheck) {
        this.activity = activity;
        this.player = player;
        this.titleBar = titleBar;
        this.fingerTipView = fingerOperationTipView;

        // With exactly one part, the outside add, edit and check views are kept for single-part
        // mode. With two or more, the area list receives the player and the activity.
        if (bean.partList != null) {
            if (bean.partList.size() == 1) {
                singlePart = true;
                addImageView = addImage;
                editImageView = editImage;
                pictureCheckView = pictureCheck;
                setupSinglePart(bean.partList);
            } else if (bean.partList.size() > 1) {
                singlePart = false;
                setupMultiParts(activity, bean.partList);
                spaceAreaView.player = player;
                spaceAreaView.designActivity = activity;
            }
        }
        laserView.player = this.player;
        // The flag is true for a null list or a list of exactly one part, and in that case the tab
        // panel does not write the part name into its label.
        tabPanelView.bind(player,activity,this,activityHelper,bean.partList == null || bean.partList.size() == 1);
        tabPanelView.setDesignTextClicklistener((v) -> {
            if (textClickListener != null) {
                textClickListener.onClick(v);
            }
        });
        // The outside listener runs first, then the laser panel opens with the part from the
        // latest setSelectedPart call.
        tabPanelView.setDesignLaserClicklistener((v) -> {
            if (laserClickListener != null) {
                laserClickListener.onClick(v);
            }
            laserView.setPartBean(currentPart);
            laserView.show();
        });
        tabPanelView.setDesignCompleteClicklistener((v) -> {
        });
    }

    /**
     * 隐藏边框
     */
    public void hideSpaceArea(){
        // In single-part mode neither method changes anything, because the area list and its label
        // are used only in multi-part mode.
        if (!singlePart){
            spaceAreaView.setVisibility(GONE);
            areaLabelView.setVisibility(GONE);
        }
    }

    /**
     *  显示边框
     */
    public void showSpaceArea(){
        if (!singlePart){
            spaceAreaView.setVisibility(VISIBLE);
            areaLabelView.setVisibility(VISIBLE);
        }
    }

    public void showOperation() {
        operationShown = true;
        if (showAnimator == null) {
            // A negative translationY moves the bar up. With a density of 3, -130dp becomes -390
            // px, so the bar slides from 0 to -390 over 300 ms.
            showAnimator = ObjectAnimator.ofFloat(this, "translationY", 0, BYSystemHelper.dp2px(getContext(), -130f));
            showAnimator.setDuration(300);
        }
        showAnimator.start();
        if (areaLabelView != null) {
            // The area label fades out and the title bar is removed while the bar is up, and
            // hideOperation reverses both.
            areaLabelView.fadeOut();
        }
        if (titleBar != null && titleBar.getVisibility() != GONE) {
            titleBar.setVisibility(GONE);
        }
    }

    public void hideOperation() {
        operationShown = false;
        if (hideAnimator == null) {
            hideAnimator = ObjectAnimator.ofFloat(this, "translationY", BYSystemHelper.dp2px(getContext(), -130f), 0);
            hideAnimator.setDuration(300);
        }
        hideAnimator.start();
        // The delay matches the 300 ms slide, so the laser panel is hidden only once the bar is
        // back at 0.
        postDelayed(() -> {
            if (laserView != null && laserView.getVisibility() != GONE) {
                laserView.setVisibility(GONE);
            }
        }, 300);
        if (areaLabelView != null) {
            areaLabelView.fadeIn();
        }
        if (titleBar != null && titleBar.getVisibility() != VISIBLE) {
            titleBar.setVisibility(VISIBLE);
        }
    }

    /**
     * 单区编辑按钮
     */
    private void setupSinglePart(ArrayList<PartBean> list) {
        PartBean part;
        if (list != null) {
            // Only the first part is read, since setup enters single-part mode only for a list of
            // size one. selectedPart keeps that part for both click handlers below.
            part = list.get(0);
            selectedPart = part;
        }
        addImageView.setVisibility(View.VISIBLE);
        if (areaLabelView != null) {
            areaLabelView.setVisibility(View.GONE);
        }
        // Gives the edit button a rounded background in a fixed colour with 5dp corners.
        editImageView.setBackground(ByDrawableUtils.createRoundedDrawable(0xFF784CFA, BYSystemHelper.dp2px(getContext(), 5)));
        editImageView.setOnClickListener((v) -> {
            // The edit button does nothing while the activity blocks touches. Otherwise it
            // schedules a save and asks the player controller to select the part's area for
            // editing.
            if (!activity.touchBlocked) {
                activity.setSaveDelayed();
                player.getController().selectPatchAndEditedStatus(selectedPart.getAreaSysName());
            }
        });
        addImageView.setOnClickListener((v) -> {
            // Selects the same area as the edit button and records a tracking event. The context
            // is passed as the parameter source only when it implements IBiParamSource, and null
            // is passed otherwise.
            player.getController().selectPatchAndEditedStatus(selectedPart.getAreaSysName());
            Utils.getBiUtils().getUbUtils().trackUb("dz_sdk_edit_addbutton1", null, getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
    }

    /**
     * Restores the area list or the single-part buttons and slides the bar down if it is up. It
     * then sets the finger tip. The tab panel's complete button calls this with showFingerTip
     * false, which hides the tip.
     */
    public void refreshPart(PartBean currentPart, boolean showFingerTip) {
        if (!singlePart) {
            showSpaceArea();
            spaceAreaView.clearSelection(currentPart);
        } else if (currentPart != null) {
            // Once the part has an image, Edit replaces Add. The check view is hidden only when
            // isAddedTrueImage is set.
            if (currentPart.isAddedImage) {
                editImageView.setVisibility(View.VISIBLE);
                addImageView.setVisibility(View.GONE);
            } else {
                addImageView.setVisibility(View.VISIBLE);
                editImageView.setVisibility(View.GONE);
            }
            if (currentPart.isAddedTrueImage) {
                pictureCheckView.setVisibility(View.GONE);
            } else {
                pictureCheckView.setVisibility(View.VISIBLE);
            }
        }
        if (operationShown) {
            hideOperation();
        }
        // Any tip type other than 1 is switched to the model tip before its visibility is set
        // below.
        if (fingerTipView.getTipType() != 1) {
            fingerTipView.showModelTip();
        }
        if (showFingerTip) {
            fingerTipView.setVisibility(View.VISIBLE);
            fingerTipView.startAnimations();
        } else {
            fingerTipView.setVisibility(View.GONE);
        }

    }

    /**
     * 边框复位
     */
    public void selectSpaceArea(String areaDesc) {
        if (spaceAreaView != null) {
            spaceAreaView.resetAreaState(areaDesc);
        }
    }

    /**
     * 设置当前选中部件
     */
    public void setSelectedPart(PartBean part, int index,boolean resetScroll) {
        // The part is stored first, so the laser button and the laser panel use it even when it is
        // null.
        currentPart = part;
        if (singlePart) {
            if (part != null) {
                if (part.isAddedImage) {
                    if (addImageView.getVisibility() != GONE) {
                        addImageView.setVisibility(GONE);
                    }
                    if (editImageView.getVisibility() != VISIBLE) {
                        editImageView.setVisibility(VISIBLE);
                    }
                    if (part.isAddedTrueImage) {
                        pictureCheckView.setVisibility(View.GONE);
                    } else {
                        pictureCheckView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (addImageView.getVisibility() != VISIBLE) {
                        addImageView.setVisibility(VISIBLE);
                    }
                    if (editImageView.getVisibility() != GONE) {
                        editImageView.setVisibility(GONE);
                    }
                }
            }
        } else {
            // A negative index means no part is selected: the list loses its highlight and the bar
            // slides back down. Any other index scrolls the list to that item.
            if (index < 0) {
                spaceAreaView.clearSelection((PartBean) null);
                if (operationShown) {
                    hideOperation();
                }
            } else
            {
                spaceAreaView.scrollToItem(index);
            }
        }
        if (part != null) {
            // Binding the tab panel also slides the bar up when it is down, so selecting a part
            // opens the editing tabs. The laser panel follows the new part only while it is
            // visible.
            tabPanelView.bindPart(part);
            if (laserView != null && laserView.getVisibility() == VISIBLE) {
                laserView.setPartBean(currentPart);
            }
        }
    }

    /**
     * 多区编辑按钮
     */
    private void setupMultiParts(@NonNull Activity context, @NonNull ArrayList<PartBean> list) {
        spaceAreaView.setVisibility(View.VISIBLE);
        // Fills the area list with every part. The label is shown only if something has already
        // assigned it.
        spaceAreaView.showEditAreas(context, -1, list);
        if (areaLabelView != null) {
            areaLabelView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Any slide animation still running is cancelled when the view leaves the window.
        if (hideAnimator != null && hideAnimator.isRunning()) {
            hideAnimator.cancel();
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel();
        }
    }

    /**
     * Set by setupSinglePart and read by the edit and add click handlers. It stays null in
     * multi-part mode.
     */
    private PartBean selectedPart = null;
}
