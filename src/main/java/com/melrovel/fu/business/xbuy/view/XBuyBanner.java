/*
 * Shows the X-Buy activity page header: a background image, an optional rule link and a rotating
 * list of notice tips. setData decides what is visible. The rule link is handled only when a
 * background image is given, and the flip list is shown only for a non-empty tip list. The inner
 * adapter holds its own copy of the tips and inflates one row per tip.
 */
package com.melrovel.fu.business.xbuy.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.xbuy.bean.Rule;
import com.melrovel.fu.business.xbuy.bean.XBuyCategoryBean;
import com.melrovel.fu.business.xbuy.dialog.XBuyGuideDialog;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.melrovel.view.FlipView;
import com.blankj.utilcode.util.ScreenUtils;

import java.util.ArrayList;

public class XBuyBanner extends FrameLayout {
    private Activity activity;

    private ImageView bgImage;
    private FlipView flipView;
    private MsgFlipAdapter adapter;
    private TextView ruleView;
    private Rule rule;

    public XBuyBanner(@NonNull Context context) {
        this(context, null);
    }

    private void openRule() {
        // Tracks the rule click, passing the activity as the source only if it implements
        // IBiParamSource, then opens the guide dialog with the stored rule.
        Utils.getBiUtils().getUbUtils().trackUbUrgent("xbuy_activitypage_rule_click",null,(IBiParamSource) (this.activity instanceof IBiParamSource ? this.activity : null));
        new XBuyGuideDialog(activity,1).showRule(rule);
    }

    public XBuyBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Casts the context to Activity, so the banner must be inflated with an Activity context.
        activity = (Activity) context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_banner, this);
        bgImage = (ImageView) findViewById(R.id.ivBannerBg);
        flipView = (FlipView) findViewById(R.id.flipView);
        ruleView = (TextView) findViewById(R.id.tv_x_buy_Rule);

        adapter = new MsgFlipAdapter();
        flipView.setAnimateFirst(false);
        flipView.setAdapter(adapter);
        // Passes 3000 to FlipView as the interval between flips.
        flipView.setFlipInterval(3000);

    }

    public void setData(String bgImg, Rule inrule, ArrayList<XBuyCategoryBean.NoticeTip> tips) {
        this.rule = inrule;
        // The background counts as present only when the URL is non-empty. It is still passed to
        // GlideUtil in either case.
        boolean show = !TextUtils.isEmpty(bgImg);
        setBgVisible(show);
        GlideUtil.loadObject(getContext(), (Object) bgImg, bgImage, R.mipmap.bg_x_buy_banner);
        if (show) {
            // Only runs when the background is shown. Without a background, the rule view keeps
            // whatever visibility it had before.
            if (this.rule == null) {
                ruleView.setVisibility(GONE);
            } else {
                ruleView.setVisibility(VISIBLE);
                ruleView.setOnClickListener((v -> {
                    openRule();
                }));
            }
        }
        // A null or empty tip list hides the flip view and leaves the adapter's earlier tips as
        // they were.
        if (tips != null && tips.size() > 0) {
            flipView.setVisibility(VISIBLE);
            adapter.setTips(tips);
        } else {
            flipView.setVisibility(GONE);
        }

    }

    private class MsgFlipAdapter extends FlipView.Adapter {

        private ArrayList<XBuyCategoryBean.NoticeTip> tips = new ArrayList<>();

        public MsgFlipAdapter() {
        }

        public void setTips(ArrayList<XBuyCategoryBean.NoticeTip> tips) {
            // Copies the tips into the adapter's own list, so later changes to the caller's list
            // do not affect what is shown.
            this.tips.clear();
            this.tips.addAll(tips);
            flipWithAnimation(true);
        }

        @NonNull
        @Override
        public View createView() {
            return LayoutInflater.from(getContext()).inflate(R.layout.view_x_buy_flip_item, flipView, false);
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public void bindView(View view, int i) {
            // The index passed to bindView must be below getCount, which is the size of this list.
            XBuyCategoryBean.NoticeTip tip = tips.get(i);
            TextView tipInfo = view.findViewById(R.id.tip);
            ImageView headImg = view.findViewById(R.id.iv_x_buy_flip_head);
            tipInfo.setText(tip.noticeTipText);
            GlideUtil.loadCircleImage(getContext(), tip.headImgUrl, headImg, R.mipmap.icon_personal_center_avatar_default);
        }
    }

    private void setBgVisible(boolean show){
        ViewGroup.LayoutParams lp=bgImage.getLayoutParams();
        if(show){
            bgImage.setVisibility(VISIBLE);
            // Sets the height to 68 percent of the screen width. For example, a width of 1080
            // gives (int) 734.4, which is 734.
            lp.height = (int)((ScreenUtils.getScreenWidth()*0.68));
            bgImage.setLayoutParams(lp);
        }else {
            bgImage.setVisibility(GONE);
        }
    }
}
