/*
 * Dialog that shows the result of a help action. It has a status line with an optional amount, a
 * product block, an interaction block and an optional CashbackCardForHelpView card. setHelpData
 * stores the bean and refreshContent fills every part from it. show does nothing while the dialog
 * is already up, and dismisses instead of opening when no bean has been set. Two confirm buttons
 * take turns depending on whether the bean carries a supported card type. Both send the same
 * tracking event, with parameters from buildStatParams, before dismissing.
 */
package com.melrovel.fu.business.cashback.cashbackchannel.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.cashback.cashbackchannel.model.CashBackHelpBean;
import com.melrovel.fu.business.gift.view.BYAvatarListView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.Utils;

public class CashbackHelpDialog extends Dialog {

    /**
     * The context the dialog was built with. It is used for image loading and, when it implements
     * IBiParamSource, as the tracking source.
     */
    private Context context;

    /**
     * Set only by setHelpData. show, refreshContent and buildStatParams all treat null as no data.
     */
    private CashBackHelpBean helpBean;

    private RelativeLayout dialogLayout;

    //助力成功视图
    private LinearLayout statusLayout;
    private TextView resultText;
    private TextView resultNoMoneyText;
    private LinearLayout statusMoneyLayout;
    private TextView statusMoneyText;

    //商品视图
    private RoundCornerImageView productImage;
    private TextView productTitleText;
    private TextView productSubtitleText;
    private TextView productPriceText;
    private TextView cashBackPriceLabelText;
    private TextView cashBackPriceText;
    private BYAvatarListView avatarList;

    //互动区视图
    private BYCircleImageView interactHeader;
    private TextView interactNameText;
    private TextView interactContentText;

    /**
     * Card held in the layout. It is shown and fed data only when cardArea has type "1" or "2".
     */
    private CashbackCardForHelpView cardView;

    /**
     * Confirm button used when a card is shown. Its twin below is used when no card is shown.
     */
    private TextView cashBackButton;
    private TextView cashBackButtonNoCard;
    

    public CashbackHelpDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // setContentView must come before the findViewById calls below, which search the dialog's
        // content view.
        setContentView(R.layout.dialog_cash_back_help);
        
        dialogLayout = (RelativeLayout) findViewById(R.id.layout_help_dialog);

        statusLayout = (LinearLayout) findViewById(R.id.layout_help_status);
        resultText = (TextView) findViewById(R.id.help_result_text);
        statusMoneyLayout = (LinearLayout) findViewById(R.id.layout_help_status_money);
        statusMoneyText = (TextView) findViewById(R.id.help_status_money_text);

        productImage = (RoundCornerImageView) findViewById(R.id.help_product_img);
        productTitleText = (TextView) findViewById(R.id.help_product_title);
        productSubtitleText = (TextView) findViewById(R.id.help_product_subtitle);
        productPriceText = (TextView) findViewById(R.id.help_product_price);
        cashBackPriceLabelText = (TextView) findViewById(R.id.help_product_cash_back_price_text);
        cashBackPriceText = (TextView) findViewById(R.id.help_product_cash_back_price);
        avatarList = (BYAvatarListView) findViewById(R.id.help_product_avatars);

        interactHeader = (BYCircleImageView) findViewById(R.id.help_interact_header);
        interactNameText = (TextView) findViewById(R.id.help_interact_name);
        interactContentText = (TextView) findViewById(R.id.help_interact_content);

        cardView = (CashbackCardForHelpView) findViewById(R.id.help_card_cash_back_view);
        cashBackButton = (TextView) findViewById(R.id.help_cash_back_btn);
        resultNoMoneyText = (TextView) findViewById(R.id.help_result_text_no_money);
        cashBackButtonNoCard = (TextView) findViewById(R.id.help_cash_back_btn_no_card);

        cashBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the tracking source only when it implements IBiParamSource;
                // otherwise null is passed.
                IBiParamSource source = null;
                if (context instanceof IBiParamSource) {
                    source = (IBiParamSource) context;
                }
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_zhuli_card_zhidao_button", CashbackHelpDialog.this.buildStatParams(), source);
                dismiss();
            }
        });

        cashBackButtonNoCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IBiParamSource source = null;
                if (context instanceof IBiParamSource) {
                    source = (IBiParamSource) context;
                }
                // Same event key and parameters as the card button, so the tracking does not tell
                // which of the two buttons was tapped.
                Utils.getBiUtils().getUbUtils().trackUb("fanxian_home.event_zhuli_card_zhidao_button", CashbackHelpDialog.this.buildStatParams(), source);
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        // Repeated calls while the dialog is showing do nothing. With no bean set, it dismisses
        // rather than opening an empty dialog, so setHelpData must come before show.
        if (isShowing()) {
            return;
        }
        if (helpBean == null) {
            this.dismiss();
            return;
        }
        super.show();
    }
    

    /**
     * Rebuilds every part from helpBean. It is called from setHelpData, so the content is in place
     * before show. Any part whose sub-bean is null keeps whatever an earlier call put there.
     */
    private void refreshContent() {
        if (helpBean == null) {
            this.dismiss();
            return;
        }
        // Only helpStatus "1" counts as success. Any other value, null included, takes the failure
        // branch.
        if ("1".equals(helpBean.helpStatus)) { 
            //助力成功
            if (TextUtils.isEmpty(helpBean.helpMoneyValue) || "0".equals(helpBean.helpMoneyValue)) {//助力金额为0或不存在
                statusLayout.setVisibility(View.GONE);
                resultNoMoneyText.setVisibility(View.VISIBLE);
                resultNoMoneyText.setText(helpBean.helpResultText);
            } else {
                statusLayout.setVisibility(View.VISIBLE);
                resultNoMoneyText.setVisibility(View.GONE);
                resultText.setText(helpBean.helpResultText);
                statusMoneyText.setText(helpBean.helpMoneyValue);
            }
            cashBackButton.setText("收下了");
            cashBackButtonNoCard.setText("收下了");
        } else {
            statusLayout.setVisibility(View.GONE);
            resultNoMoneyText.setVisibility(View.VISIBLE);
            resultNoMoneyText.setText(helpBean.helpResultText);
            cashBackButton.setText("知道了");
            cashBackButtonNoCard.setText("知道了");
        }

        if (helpBean.productArea != null) {
            // A null URL skips loading, so the image keeps whatever it showed before.
            if (helpBean.productArea.imageUrl != null) {
                GlideUtil.loadImage(context, helpBean.productArea.imageUrl, productImage);
            }
            productTitleText.setText(helpBean.productArea.title);
            productSubtitleText.setText(helpBean.productArea.subTitle);
            // The price line is set only when price is non-empty; otherwise it keeps its earlier
            // text.
            if (!TextUtils.isEmpty(helpBean.productArea.price)) {
                productPriceText.setText(StringUtil.toSafeString(helpBean.productArea.priceText) + "¥" + helpBean.productArea.price);
            }
            // With no cash-back value the label is made INVISIBLE, which keeps its space, while
            // cashBackPriceText keeps its earlier text.
            if (!TextUtils.isEmpty(helpBean.productArea.cashBackValue)) {
                cashBackPriceLabelText.setVisibility(View.VISIBLE);
                cashBackPriceText.setText("¥" + helpBean.productArea.cashBackValue);
            } else {
                cashBackPriceLabelText.setVisibility(View.INVISIBLE);
            }

            // The avatar row is removed from the layout (GONE) when the list is null or empty.
            if (helpBean.productArea.headImageList != null
                    && helpBean.productArea.headImageList.size() > 0) {
                avatarList.setVisibility(View.VISIBLE);
                avatarList.setAvatarImgUrlList(helpBean.productArea.headImageList);
            } else {
                avatarList.setVisibility(View.GONE);
            }
        }

        if (helpBean.interactArea != null) {
            if (helpBean.interactArea.headImageUrl != null) {
                GlideUtil.loadImageWithPlaceholder(context, helpBean.interactArea.headImageUrl, interactHeader, R.mipmap.icon_personal_center_avatar_default);
            }
            interactNameText.setText(helpBean.interactArea.nickName);
            interactContentText.setText(helpBean.interactArea.text);
        }

        // Only card types "1" and "2" count as a card, matching the two types
        // CashbackCardForHelpView renders. A null cardArea or any other type gets the no-card
        // button and the no-card background.
        if (helpBean.cardArea == null
                || !("1".equals(helpBean.cardArea.cardType)
                || "2".equals(helpBean.cardArea.cardType))) {
            cardView.setVisibility(View.GONE);
            cashBackButton.setVisibility(View.GONE);
            cashBackButtonNoCard.setVisibility(View.VISIBLE);
            dialogLayout.setBackgroundResource(R.drawable.cash_back_help_no_card);
        } else {
            cardView.setVisibility(View.VISIBLE);
            cardView.setData(helpBean.cardArea);
            cashBackButton.setVisibility(View.VISIBLE);
            cashBackButtonNoCard.setVisibility(View.GONE);
            dialogLayout.setBackgroundResource(R.drawable.cash_back_help_has_card);
        }
    }

    /**
     * Must be called before show, which dismisses when no bean has been set.
     */
    public void setHelpData(CashBackHelpBean helpBean) {
        this.helpBean = helpBean;
        refreshContent();
    }

    /**
     * Builds a query-style string. For example, helpStatus "1", helpResultStatus "3" and
     * cardStatus "1" give help_zhuangtai=1&help_yuanyin=c&has_fxcard=1. With no bean it returns
     * the empty string, and a null cardStatus is appended by StringBuilder as the text "null".
     */
    private String buildStatParams() {
        if (helpBean == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if ("1".equals(helpBean.helpStatus)) {
            sb.append("help_zhuangtai=1");
        } else {
            sb.append("help_zhuangtai=0");
        }
        sb.append("&help_yuanyin=")
                .append(mapReasonCode(helpBean.helpResultStatus))
                .append("&has_fxcard=")
                .append(helpBean.cardStatus);
        return sb.toString();
    }

    /**
     * Maps result codes "1" to "4" onto letters "a" to "d". Null and any other code map to the
     * empty string.
     */
    private String mapReasonCode(String original) {
        if (original == null) {
            return "";
        }
        switch (original) {
            case "1":
                return "a";
            case "2":
                return "b";
            case "3":
                return "c";
            case "4":
                return "d";
            default:
                return "";
        }
    }

}
