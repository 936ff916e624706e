/*
 * Shows the row of editing tabs for the selected part. bind receives the player, the activity, the
 * bottom bar and the helper, and bindPart is called with each newly selected part to set the label
 * and choose which tabs appear. The color tab flips the part's print technology between a laser
 * type and its inverted form, in both the player and the part. The complete button ends editing
 * and calls back into DesignBottomOperationView.refreshPart. The text and laser clicks are passed
 * only to listeners set from outside, and every tab click first has to pass
 * ReClickHelper.canClick.
 */
package com.melrovel.design.view.eidtpicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.designedit.DesignActivityHelper;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.util.aeSDPlayHelper;
import com.melrovel.utils.ReClickHelper;
import com.valrovel.skindesigner.PrintTechnologyType;
import com.valrovel.skindesigner.aeSDPlayer;

/**
 * 底部操作面板，包含各编辑操作开始按钮
 */
public class EditPictureTabPanelView extends FrameLayout {

    private EditPictureTabView laserTab;
    private EditPictureTabView colorTab;
    private EditPictureTabView textTab;
    private TextView labelView;

    /**
     * Holds the part from the latest bindPart call, and the color and complete buttons act on it.
     */
    private PartBean currentPart;

    private View.OnClickListener laserClickListener;
    private View.OnClickListener textClickListener;
    private View.OnClickListener completeClickListener;

    /**
     * This helper belongs to the panel and is used only by the complete button to select the
     * edited area again.
     */
    private aeSDPlayHelper playHelper = new aeSDPlayHelper();
    private aeSDPlayer player;
    private DesignActivity activity;
    private DesignActivityHelper activityHelper;

    private DesignBottomOperationView bottomView;

    public EditPictureTabPanelView(@NonNull Context context) {
        this(context,null);
    }

    public void setDesignLaserClicklistener(View.OnClickListener laserClickListener) {
        this.laserClickListener = laserClickListener;
    }

    public void setDesignTextClicklistener(View.OnClickListener textClickListener) {
        this.textClickListener = textClickListener;
    }

    /**
     * 设置完成按钮
     */
    public void setDesignCompleteClicklistener(View.OnClickListener completeClickListener) {
        this.completeClickListener = completeClickListener;
    }

    /**
     * 设置业务相关
     */
    public void bind(aeSDPlayer player, DesignActivity activity,DesignBottomOperationView bottomView,DesignActivityHelper activityHelper,boolean single){
        // Only stores references; the tabs change when bindPart is called.
        this.singlePart = single;
        this.player = player;
        this.activity = activity;
        this.activityHelper = activityHelper;
        this.bottomView = bottomView;
    }

    public EditPictureTabPanelView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public EditPictureTabPanelView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.view_edit_picture_tab_panel, this);
        initViews();
    }

    /**
     * 是否是单块模板
     */
    private boolean singlePart = false;
    private void initViews() {
        labelView = findViewById(R.id.tvEditLabel);
        TextView completeView = findViewById(R.id.tvCompleteEdit);
        textTab = findViewById(R.id.editTextTab);
        colorTab = findViewById(R.id.editColorTab);
        laserTab = findViewById(R.id.laserImageTab);

        // The completion steps need the player, and without it only the outside listener runs.
        completeView.setOnClickListener((v) -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            if (player != null) {
                // The steps run in this order: the player closes its pop-up menu, and the activity
                // updates the part view. The player then selects the part's area again at the
                // part's angle. Next the bottom bar restores its buttons, slides down and hides
                // the finger tip, and the event is reported last.
                player.getController().onPopUpMenu();
                if (activity != null) {
                    activity.updatePartView(currentPart, false);
                }

                if (currentPart != null) {
                    playHelper.selectEditSpace2(player, currentPart.getAreaSysName(),currentPart.getPartAngle(),true,true,true,false);
                }
                bottomView.refreshPart(currentPart,false);
                activityHelper.reportEvent(getContext(), "dz_customization_edit_accomplish");
            }

            if (completeClickListener != null) {
                completeClickListener.onClick(v);
            }
        });

        textTab.setOnClickListener((v) -> {
            if (ReClickHelper.canClick()) {
                if (textClickListener != null) {
                    textClickListener.onClick(v);
                }
            }
        });
        colorTab.setOnClickListener((v) -> {
            if (player != null && ReClickHelper.canClick()) {
                // Each click swaps the current type with its partner: TTLASER with
                // TTLASERINVERTION, and TTLASER_2 with TTLASER_2_INVERTION. The player and the
                // part are changed together, so a later bindPart shows the same state. For any
                // other type the click has no effect.
                if (PrintTechnologyType.TTLASER.equals(currentPart.printTechnologyType)) {
                    player.getController().setTechnologyType(PrintTechnologyType.TTLASERINVERTION);
                    currentPart.printTechnologyType = PrintTechnologyType.TTLASERINVERTION;
                    updateTabVisibility(PrintTechnologyType.TTLASERINVERTION);
                } else if (PrintTechnologyType.TTLASERINVERTION.equals(currentPart.printTechnologyType)) {
                    player.getController().setTechnologyType(PrintTechnologyType.TTLASER);
                    currentPart.printTechnologyType = PrintTechnologyType.TTLASER;
                    updateTabVisibility(PrintTechnologyType.TTLASER);
                } else if (PrintTechnologyType.TTLASER_2.equals(currentPart.printTechnologyType)) {
                    player.getController().setTechnologyType(PrintTechnologyType.TTLASER_2_INVERTION);
                    currentPart.printTechnologyType = PrintTechnologyType.TTLASER_2_INVERTION;
                    updateTabVisibility(PrintTechnologyType.TTLASER_2_INVERTION);
                } else if (PrintTechnologyType.TTLASER_2_INVERTION.equals(currentPart.printTechnologyType)) {
                    player.getController().setTechnologyType(PrintTechnologyType.TTLASER_2);
                    currentPart.printTechnologyType = PrintTechnologyType.TTLASER_2;
                    updateTabVisibility(PrintTechnologyType.TTLASER_2);
                }
            }
        });
        laserTab.setOnClickListener((v) -> {
            if (ReClickHelper.canClick()) {
                if (laserClickListener != null) {
                    laserClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 更新数据
     */
    public void bindPart(@NonNull PartBean part) {
        // The part name goes into the label only in multi-part mode.
        this.currentPart = part;
        if (!singlePart) {
            labelView.setText(String.format("编辑%s图片", part.partName));
        }
        // The text tab is shown for every part.
        textTab.setVisibility(View.VISIBLE);
        updateTabVisibility(part.printTechnologyType);
        // The laser tab appears only for the TTLASER_2 pair and is hidden for every other type.
        // This hiding happens here, because updateTabVisibility never hides the laser tab.
        if (PrintTechnologyType.TTLASER_2.equals(part.printTechnologyType) || PrintTechnologyType.TTLASER_2_INVERTION.equals(part.printTechnologyType)) {
            if (laserTab.getVisibility() != VISIBLE) {
                laserTab.setVisibility(VISIBLE);
            }
        } else if (laserTab.getVisibility() != GONE) {
            laserTab.setVisibility(GONE);
        }

        // Binding a part opens the bottom bar when it is closed, so selecting a part and sliding
        // the bar up happen together.
        if (bottomView != null && !bottomView.operationShown){
            bottomView.showOperation();
        }
    }


    private void updateTabVisibility(PrintTechnologyType type) {
        // The TTLASER pair shows the color tab, and TT3D, TTLLOOP and TTDIGITAL hide it. The
        // TTLASER_2 pair shows both the laser tab and the color tab, and any other value changes
        // nothing.
        switch (type) {
            case TTLASER:
            case TTLASERINVERTION:
                if (colorTab.getVisibility() != VISIBLE) {
                    colorTab.setVisibility(VISIBLE);
                }
                // The color tab takes its normal look for the plain type and its highlighted look
                // for the inverted one. For example, TTLASERINVERTION passes false and switches
                // the tab to its high icon and color.
                colorTab.updateState(type.equals(PrintTechnologyType.TTLASER));
                break;
            case TT3D:
            case TTLLOOP:
            case TTDIGITAL:
                if (colorTab.getVisibility() != GONE) {
                    colorTab.setVisibility(GONE);
                }
                break;
            case TTLASER_2:
            case TTLASER_2_INVERTION:
                if (laserTab.getVisibility() != VISIBLE) {
                    laserTab.setVisibility(VISIBLE);
                }
                if (colorTab.getVisibility() != VISIBLE) {
                    colorTab.setVisibility(VISIBLE);
                }
                colorTab.updateState(type.equals(PrintTechnologyType.TTLASER_2));
                break;
            default:
                break;
        }
    }
}
