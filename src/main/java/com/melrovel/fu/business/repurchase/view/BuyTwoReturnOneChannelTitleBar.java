/*
 * Builds a fixed-height title bar that holds two overlaid layouts and routes their clicks: a
 * translucent layout shown while scroll progress is below 1, and a normal layout shown at exactly
 * 1. The constructor computes the height first, then inflates and looks up the child views, then
 * binds this view as their click listener; inflation needs the height and binding needs the found
 * views. Back and rule taps are forwarded to an optional listener. The hint view opens a search
 * dialog, and the keyword chosen there is cached and turned into a routed search URL.
 */
package com.melrovel.fu.business.repurchase.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.dialog.BuyTwoReturnOneSearchDialog;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.StatusBarUtil;
import com.melrovel.utils.Utils;
import com.melrovel.fu.publiclib.cache.StringDiskCache;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BuyTwoReturnOneChannelTitleBar extends FrameLayout implements View.OnClickListener {
    private Context context;
    private ImageView backWhiteButton;
    private ImageView backBlackButton;
    private TextView ruleWhiteButton;
    private View transLayout;
    private View normalLayout;
    private TextView hintTransView;
    private TextView titleWhiteView;
    /**
     * Status bar height plus 44dp, set before inflation so the inflated root can be given this
     * exact height.
     */
    private int titleHeight;
    private OnTitleBtnClickListener titleBtnClickListener;

    public BuyTwoReturnOneChannelTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public BuyTwoReturnOneChannelTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes -1 as defStyleAttr through to the three-argument constructor, which does all the
        // setup.
        this(context, attrs, -1);
    }

    public BuyTwoReturnOneChannelTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initTitleHeight();
        initView();
        bindClickListeners();
    }

    private void bindClickListeners() {
        backWhiteButton.setOnClickListener(this);
        backBlackButton.setOnClickListener(this);
        ruleWhiteButton.setOnClickListener(this);
        hintTransView.setOnClickListener(this);
    }

    private void initView() {
        // Inflated with attachToRoot false so the root carries FrameLayout params that can be
        // resized before addView; the cast on the next line depends on this.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_buy_two_return_one_channel_title_bar, this, false);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) view.getLayoutParams();
        layoutParams.height = titleHeight;
        view.setLayoutParams(layoutParams);
        addView(view);
        normalLayout = findViewById(R.id.title_normal_layout);
        transLayout = findViewById(R.id.title_trans_layout);
        ruleWhiteButton = findViewById(R.id.rule_white);

        backWhiteButton = findViewById(R.id.back_white);
        backBlackButton = findViewById(R.id.back_black);
        titleWhiteView = findViewById(R.id.title_white);
        hintTransView = findViewById(R.id.tvHintTrans);
    }

    private void initTitleHeight() {
        // For example, a 72px status bar plus 44dp at density 3 (132px) gives a 204px title
        // height.
        titleHeight = StatusBarUtil.getStatusBarHeight(context) + BYSystemHelper.dp2px(context, 44f);
    }

    public void setTransitionProgress(float progress) {
        // The clamp keeps alpha in range and lets the exact-1 check below fire; the translucent
        // layout fades twice as fast, so progress 0.25 gives alpha 0.5 and any progress from 0.5
        // up gives 0.
        progress = Math.max(0, Math.min(1, progress));
        normalLayout.setClickable(true);
        transLayout.setAlpha(1f - Math.min(1f, 2 * progress));

        transLayout.setClickable(true);

        // The layouts swap only at exactly 1, so between 0.5 and 1 the translucent layout stays
        // visible but fully transparent.
        if (progress == 1.0) {
            normalLayout.setVisibility(VISIBLE);
            transLayout.setVisibility(GONE);
        } else {
            transLayout.setVisibility(VISIBLE);
            normalLayout.setVisibility(GONE);
        }
    }

    public int getTitleHeight() {
        return titleHeight;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Rapid repeat taps are dropped; the exit call before returning keeps every
        // instrumentation enter paired with an exit.
        boolean clickable = ReClickHelper.canClick();
        if (!clickable) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()){
            case R.id.back_white:
            // Both back buttons lead to the same listener callback, whichever layout is showing.
            case R.id.back_black:
                if (titleBtnClickListener != null) {
                    titleBtnClickListener.onBackClick();
                }
                break;
            case R.id.rule_white:
                if (titleBtnClickListener != null) {
                    titleBtnClickListener.onRuleClick();
                }
                break;
            case R.id.tvHintTrans:
                // The context supplies tracking parameters only when it implements IBiParamSource;
                // otherwise null is passed.
                Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_nocard_get_button",null, context instanceof IBiParamSource ? (IBiParamSource)context : null);
                showSearchDialog();
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void showSearchDialog() {
        // The dialog is pre-filled with the last search word stored under the same cache key that
        // the keyword callback writes.
        final BuyTwoReturnOneSearchDialog dialog = new BuyTwoReturnOneSearchDialog(context,StringDiskCache.getInstance(MelrovelApplication.getAppContext()).get("search_word_mefy"));
        dialog.setKeyClickListener(keyword -> {
            Utils.getBiUtils().getUbUtils().trackUb("mefy_home.event_search_button","text="+keyword, context instanceof IBiParamSource ? (IBiParamSource)context : null);

            dialog.dismiss();
            // Blank keywords are not cached, but the search still opens with them.
            if(!TextUtils.isEmpty(keyword.trim())){
                StringDiskCache.getInstance(MelrovelApplication.getAppContext()).cache("search_word_mefy",keyword);//记录用户输入的搜索词
            }
            String url = "melrovel://app.c8la6jmt/market/mefy/searchResult";
            if(context instanceof IBiParamSource){
                String contextUrl = ((IBiParamSource)context).getBiCtpUrl();
                // The query part of the context's URL is carried over, for example from contextUrl
                // "page?x=1" the text "?x=1" is appended; a URL without "?" adds nothing.
                url += contextUrl.indexOf("?") == -1 ? "": contextUrl.substring(contextUrl.indexOf("?"));
            }
            // Picks the separator from the URL built so far: "...?x=1" becomes
            // "...?x=1&searchWord=...", and a base with no query gets "?searchWord=...".
            url += url.contains("?")?"&" : "?";
            url += "searchWord=" + Uri.encode(keyword) + "&" + "type=" + 1;
            // Requires the view's context to be an Activity, because it is cast for routing.
            Utils.getRouterUtils().openUrl((Activity) getContext(),url);
        });
        // Avoids calling show again on a dialog that is already showing.
        if (!dialog.isShowing()){
            dialog.show();
        }
    }

    public void setNormalTitle(String title) {
        titleWhiteView.setText(title);
    }

    public void setBackGround(int backGround){
    }

    public interface OnTitleBtnClickListener {
        void onBackClick();

        void onRuleClick();
    }

    public void setOnTitleBtnClickListener(OnTitleBtnClickListener listener) {
        this.titleBtnClickListener = listener;
    }
}
