/*
 * A title bar that inflates one layout holding two alternative headers, a normal one and a
 * transitional one, and shows only one at a time according to setTransitionProgress. Clicks on the
 * two back icons and the rule text go to an optional OnTitleBtnClickListener. A click on the
 * search hint logs an event and opens BuyTwoReturnOneSearchDialog. When a word is chosen, the
 * dialog callback stores it on disk and opens a search route built from a fixed base, the host's
 * BI query string and the encoded word.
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
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.fu.publiclib.cache.StringDiskCache;
import com.blankj.utilcode.util.ActivityUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class AllowanceChannelTitleBar extends FrameLayout implements View.OnClickListener {
    private View normalLayout;
    private View transLayout;
    private TextView titleWhite;
    private TextView ruleWhite;
    private ImageView backWhite;
    private ImageView backBlack;

    private TextView hintTrans;
    private Context context;

    /**
     * May be null; back and rule clicks are then ignored.
     */
    private OnTitleBtnClickListener titleBtnListener;

    public interface OnTitleBtnClickListener{
        void onBackClick();
        void onRuleClick();
    }

    public AllowanceChannelTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public AllowanceChannelTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AllowanceChannelTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initView must run first, because bindListener attaches to the views it finds.
        initView();
        bindListener();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_allowance_channel_title_bar, this, true);
        normalLayout = findViewById(R.id.title_normal_layout);
        transLayout = findViewById(R.id.title_trans_layout);
        ruleWhite = findViewById(R.id.rule_white);
        backWhite = findViewById(R.id.back_white);
        backBlack = findViewById(R.id.back_black);
        titleWhite = findViewById(R.id.title_white);
        hintTrans = findViewById(R.id.tvHintTrans);
    }

    private void bindListener() {
        backWhite.setOnClickListener(this);
        backBlack.setOnClickListener(this);
        ruleWhite.setOnClickListener(this);
        hintTrans.setOnClickListener(this);
    }

    private void showSearchDialog() {
        // The stored word is read under the same key the callback writes, so the dialog receives
        // the previous search.
        StringDiskCache cache = StringDiskCache.getInstance(MelrovelApplication.getAppContext());
        String searchHistory = cache.get("search_word_allowance");
        final BuyTwoReturnOneSearchDialog ftCheckSearchWordDialog = new BuyTwoReturnOneSearchDialog(context, searchHistory);
        ftCheckSearchWordDialog.setKeyClickListener(searchWord -> {
            // The dialog closes first; a word that is blank after trimming is not stored, but the
            // search route is still opened.
            ftCheckSearchWordDialog.dismiss();
            if (!TextUtils.isEmpty(searchWord.trim())) {
                StringDiskCache cache1 = StringDiskCache.getInstance(MelrovelApplication.getAppContext());
                cache1.cache("search_word_allowance", searchWord);
            }
            String schemeMain =
                    "melrovel://app.c8la6jmt/market/repurchase/allowancesSearch";
            // When the host context is an IBiParamSource, the query part of its BI URL is carried
            // over: for "page?a=1" the string "?a=1" is appended, and a URL without "?" adds
            // nothing.
            if (context instanceof IBiParamSource) {
                String biCtpUrl = ((IBiParamSource) context).getBiCtpUrl();
                if (biCtpUrl.indexOf("?") == -1) {
                    schemeMain +=
                            "";
                } else {
                    String params = biCtpUrl.substring(biCtpUrl.indexOf("?"));
                    schemeMain +=
                            params;
                }
            }
            // Joins with "&" if a query is already present, else with "?": with "?a=1" and the
            // word "x y" the result ends in "?a=1&searchWord=x%20y&type=2".
            String schemeSearch =
                    schemeMain + (schemeMain.contains("?") ? "&" : "?") + "searchWord=" + Uri.encode(searchWord) + "&type=2";
            // The cast needs the view's context to be an Activity.
            Utils.getRouterUtils().openUrl((Activity) getContext(), schemeSearch);
        });
        if (!ftCheckSearchWordDialog.isShowing()) {
            ftCheckSearchWordDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Dropped clicks still call onClickEventExit, so every onClickEventEnter is paired.
        if(!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()){
            // The two back icons, one per header, share one action.
            case R.id.back_white:
            case R.id.back_black:
                if(titleBtnListener != null){
                    titleBtnListener.onBackClick();
                }
                break;
            case R.id.rule_white:
                if(titleBtnListener != null){
                    titleBtnListener.onRuleClick();
                }
                break;
            case R.id.tvHintTrans:
                // The event is logged before the dialog opens; the cast needs the hosting activity
                // to be an IBiParamSource.
                Utils.getBiUtils().getUbUtils().trackUb(
                        "jintie_home.event_sousuo", null,(IBiParamSource) ActivityUtils.getActivityByContext(getContext()));
                showSearchDialog();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 设置标题
     */
    public void setNormalTitle(String normalTitle) {
        titleWhite.setText(normalTitle);
    }

    public void setOnTitleBtnClickListener(OnTitleBtnClickListener onTitleBtnClickListener){
        this.titleBtnListener = onTitleBtnClickListener;
    }

    /**
     * Clamps the value to 0..1 and then switches without fading: only 1 shows the normal header,
     * and any lower value, such as 0.5, shows the transitional one. Both layouts are made
     * clickable so that they consume touches rather than pass them to views beneath.
     */
    public void setTransitionProgress(float alphaIn){

        alphaIn = Math.max(0,Math.min(1,alphaIn));
        normalLayout.setClickable(true);
        transLayout.setClickable(true);
        if(alphaIn>=1){
            normalLayout.setVisibility(View.VISIBLE);
            transLayout.setVisibility(View.GONE);
        }else{
            transLayout.setVisibility(View.VISIBLE);
            normalLayout.setVisibility(View.GONE);
        }

        return;
    }



}
