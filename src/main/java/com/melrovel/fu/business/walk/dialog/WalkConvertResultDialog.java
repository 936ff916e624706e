/*
 * Full-screen transparent dialog that shows the result of a privilege exchange. onCreate inflates
 * the layout, then binds views, then listeners, then renders; this order is needed because the
 * listeners and the rendering use the view fields that bindViews sets. A success result shows the
 * price and expiry tip, and its button opens the result's route. A failure, or a null result,
 * leaves the button to share through WalkHomeActivity and report a walk sync. A tap on the
 * backdrop, the close icon or the button dismisses the dialog.
 */
package com.melrovel.fu.business.walk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.domain.ShareSourceBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.walk.activity.home.WalkHomeActivity;
import com.melrovel.fu.business.walk.bean.ConvertPrivilegeResultModel;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class WalkConvertResultDialog extends Dialog{
    private View rootView;
    private ImageView closeButton;
    private ImageView imageBg;
    private TextView titleText;
    private TextView subtitleText;
    //成功
    private TextView priceText;
    private TextView overTipsText;
    private TextView actionButton;
    private RelativeLayout priceLayout;

    private Context context;
    private ConvertPrivilegeResultModel result;
    private List<ShareSourceBean> shareList;

    /**
     * shareList is read only on the failure path, and only when context is a WalkHomeActivity; the
     * success path casts context to Activity.
     */
    public WalkConvertResultDialog(@NonNull Context context,ConvertPrivilegeResultModel result,List<ShareSourceBean> shareList) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.result = result;
        this.shareList = shareList;
    }

    private void bindViews(View rootView){
        closeButton = rootView.findViewById(R.id.imgClose);
        imageBg = rootView.findViewById(R.id.imageBg);
        titleText = rootView.findViewById(R.id.tvTitle);
        subtitleText = rootView.findViewById(R.id.tvSubtitle);
        priceText = rootView.findViewById(R.id.tvPrice);
        overTipsText = rootView.findViewById(R.id.tvOverTips);
        actionButton = rootView.findViewById(R.id.tvBtn);
        priceLayout = rootView.findViewById(R.id.rlPrice);
    }

    private void bindListeners(){
        // Tapping the full-screen backdrop closes the dialog.
        rootView.setOnClickListener(v->{
            dismiss();
        });
        closeButton.setOnClickListener(v->{
            dismiss();
        });
        actionButton.setOnClickListener(v->{
            // Uses the same success test as renderResult, so the action matches what was drawn; a
            // null result falls to the invite path even though nothing was rendered.
            if (result != null && "1".equals(result.isSuccess)) {
                Utils.getRouterUtils().openUrl((Activity)context,result.routerUrl);
            } else {
                if (context instanceof WalkHomeActivity) {
                   ((WalkHomeActivity) context).share(shareList);
                }
                // The sync report runs on every failure tap, whether or not the share branch ran.
                NetApi.reportWalkSync();
            }
            dismiss();
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = getLayoutInflater().inflate(R.layout.dialog_walk_convert_result,null);
        setContentView(rootView);
        // Zero dim with a MATCH_PARENT window lets the layout cover the screen without the default
        // dark scrim.
        getWindow().setDimAmount(0.0f);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);

        bindViews(rootView);
        bindListeners();
        renderResult();
    }

    /**
     * Switches between the success and failure looks by toggling visibility on one inflated
     * layout, not by inflating separate views.
     */
    private void renderResult(){
        if (result == null) {
            return;
        }
        titleText.setText(result.title);
        // The cast assumes the button sits in a RelativeLayout; the same params object is edited
        // in either branch and then set back at the end.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)actionButton.getLayoutParams();
        if ("1".equals(result.isSuccess)) {//兑换成功
            imageBg.setBackgroundResource(R.mipmap.walk_exchange_success_img);
            subtitleText.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
            priceText.setText(result.price);
            overTipsText.setVisibility(View.VISIBLE);
            overTipsText.setText(result.overTips);
            actionButton.setText("立即使用");
            // The branches differ in this bottom margin, 32.5 here against 58.5 for failure, so
            // the button moves with the result.
            params.setMargins(0,0,0,BYSystemHelper.dp2px(context,32.5f));
        } else {//兑换失败
            imageBg.setBackgroundResource(R.mipmap.walk_exchange_failure_img);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(result.subtitle);
            priceLayout.setVisibility(View.GONE);
            overTipsText.setVisibility(View.GONE);
            actionButton.setText("邀请好友");
            params.setMargins(0,0,0,BYSystemHelper.dp2px(context,58.5f));
        }
        // Setting the params again requests a relayout, so the new margin takes effect.
        actionButton.setLayoutParams(params);
    }
}
