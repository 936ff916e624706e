/*
 * Shows one review card on the lottery product detail page. The constructors give it full width
 * and content height, then inflate the layout and keep its five child views. setData fills the
 * title, subtitle, avatar, nickname and review text from an EvaluateInfoModel and makes the
 * subtitle tappable. A tap opens the model's routerUrl and records a tracking event.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.EvaluateInfoModel;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

/**
 * Function：评论模块
 */

public class EvaluateModuleView extends FrameLayout {


    /**
     * Used for inflation, image loading and routing; onEvaluateClick casts it to Activity, so the
     * view must be built with an Activity context.
     */
    private Context context;

    private ImageView iconView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView nicknameView;
    private TextView contentView;

    private EvaluateInfoModel info;

    public EvaluateModuleView(@NonNull Context context) {
        this(context, null);
    }

    public EvaluateModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EvaluateModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // A parent that adds this view without its own params still gets full width and a height
        // that fits the content.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }


    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_evaluate_module, this, true);
        iconView = view.findViewById(R.id.imageIcon);
        titleView = view.findViewById(R.id.tvTitle);
        subtitleView = view.findViewById(R.id.tvSubtitle);
        nicknameView = view.findViewById(R.id.tvNickname);
        contentView = view.findViewById(R.id.tvContent);
    }

    final void onEvaluateClick(final EvaluateInfoModel info, View view) {
        Utils.getRouterUtils().openUrl((Activity) context, info.routerUrl);
        // The tracking source is the context only when it implements IBiParamSource; otherwise
        // null is passed.
        IBiParamSource source = context instanceof IBiParamSource ? (IBiParamSource) context : null;
        Utils.getBiUtils().getUbUtils().trackUb("cj_flg_details_page.event_product_button", null, source);
    }


    public void setData(final EvaluateInfoModel info) {
        // Null is ignored, and the same instance again is a no-op, so editing a bound model in
        // place and calling again does not refresh the text.
        if (info == null || this.info == info) return;
        this.info = info;
        titleView.setText(info.title);
        subtitleView.setText(info.subtitle);
        // The avatar from iconUrl loads with icon_team_user_default_photo shown as its
        // placeholder.
        GlideUtil.loadImageWithPlaceholder(context, info.iconUrl, iconView, R.drawable.icon_team_user_default_photo);
        nicknameView.setText(info.nickname);
        contentView.setText(info.content);
        // The listener is set again for each new model, so a tap routes with the model currently
        // shown.
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onEvaluateClick(info, view);
            }
        });
    }
}
