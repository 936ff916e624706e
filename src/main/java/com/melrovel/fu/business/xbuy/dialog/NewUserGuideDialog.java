/*
 * Shows the new-user guide bitmap in a sized card, records an exposure for it, and marks the guide
 * as shown in shared preferences as soon as the dialog is created. Back presses and outside taps
 * cannot cancel it. A plain tap on the image logs an event and closes the dialog, while a vertical
 * drag is ignored. The touch handler keeps downY and moved across the events of a single gesture.
 */
package com.melrovel.fu.business.xbuy.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean;
import com.melrovel.fu.business.xbuy.util.XBuySharedPreInfo;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;

/**
 * 新用户引导弹窗
 */
public class NewUserGuideDialog extends Dialog {

    private Context context;
    /**
     * Gesture state for the current touch, reset on every ACTION_DOWN.
     */
    private float downY;
    private float moveDistance;
    private boolean moved = false;
    private Bitmap bitmap;
    private ImageView guideImageView;
    private XBuyCategoryBean.NewUserGuide newUserGuide;

    public NewUserGuideDialog(@NonNull Context context, Bitmap bitmap,XBuyCategoryBean.NewUserGuide newUserGuide) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.bitmap = bitmap;
        this.newUserGuide = newUserGuide;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_user_guide);
        setCancelable(false);
        getWindow().setDimAmount(0.6f);

        CardView guideBar = findViewById(R.id.cv_new_user_guide);

        // The card is 67% of the screen width and 43% of the app screen height; for example a
        // 1080-pixel width gives 723 after the int cast.
        guideBar.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth() * 0.67f);
        guideBar.getLayoutParams().height = (int) (ScreenUtils.getAppScreenHeight() * 0.43f);

        guideImageView = findViewById(R.id.iv_new_user_guide);
        guideImageView.getLayoutParams().width = (int) (ScreenUtils.getScreenWidth() * 0.67f);

        // The height keeps the bitmap's aspect ratio at the image width; for example a 750x1000
        // bitmap at width 723 gives 964. The bitmap must be non-null with a non-zero width.
        guideImageView.getLayoutParams().height = (int) ((bitmap.getHeight() * 1.0f / bitmap.getWidth()) * guideImageView.getLayoutParams().width);
        guideImageView.setImageBitmap(bitmap);
        // Exposure is tied to the image view with the guide's URL; the context supplies tracking
        // params only if it implements IBiParamSource, otherwise null is passed.
        Utils.getBiUtils().getExpUtils().trackSpot(guideImageView,newUserGuide.expRouterUrl,context instanceof  IBiParamSource ? (IBiParamSource) context : null);
        // The flag is cleared on create rather than on dismiss, so the guide counts as shown even
        // if the user never taps it.
        XBuySharedPreInfo.getInstance(getContext()).setIsShowNewUserDialog(false);
        guideImageView.setOnTouchListener((v,event)->{
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                downY = event.getY();
                moved = false;
            } else if(event.getAction() == MotionEvent.ACTION_MOVE) {
                // Only vertical movement counts; moving more than 3 pixels from the down point
                // marks the gesture as a drag.
                moveDistance = Math.abs(event.getY() - downY);
                if (moveDistance > 3) {
                    moved = true;
                }
            } else if(event.getAction() == MotionEvent.ACTION_UP) {
                // A drag ends without tracking or closing.
                if (moved) {
                    return true;
                }

                Utils.getBiUtils().getUbUtils().trackUbUrgent("xbuy_activitypage_newer",null,context instanceof  IBiParamSource ? (IBiParamSource) context : null);
                dismiss();
            }
            // Returning true for every action keeps the rest of the gesture coming to this
            // listener, and the ACTION_UP branch depends on that.
            return true;
        });
    }
}
