/*
 * Renders a template as one full-width product, taken from the first item of the decoded product
 * list. Further items are ignored, and an empty or undecodable list leaves the views untouched.
 * refresh fills the image, mark, live badge, title, sale point, manufacturer, labels and price.
 * customFlag then decides between the designer block and the comment line. The whole view is the
 * click target, reporting the product to the listener, and is registered for exposure tracking
 * when a page container is set. Shared overlays are bound last through bindCommonViews, with this
 * view as the container.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

public class TemplateSingleProductView extends TemplateProductBaseView {
    // 商品
    private ImageView productImage;
    /**
     * Product views, looked up once in initViews and rebound on each refresh.
     */
    private ProductMarkView productMark;
    private LiveGifView liveGif;
    private TextView titleText;
    private TextView salePointText;
    private LinearLayout labelContainer;
    private TextView priceText;
    private TextView commentText;
    private TextView manufacturerText;
    //设计信息
    private LinearLayout designContainer;
    /**
     * Designer block views, used only when the product's customFlag is 1.
     */
    private BYCircleImageView designAvatar;
    private ImageView designVerifyIcon;
    private TextView designNameText;

    public TemplateSingleProductView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_template_single_product, this, true);
        initViews();
    }

    // ----- 点击事件
    public interface OnItemClickListener {
        void onItemClick(TemplateSingleProductView view, SearchResultBean.TemplateItemProduct templateItemProduct);
    }

    private OnItemClickListener itemClickListener;

    //----------设计师信息相关
    public int getIdentityIconRes(String type) {
        if (TextUtils.isEmpty(type)) {
            return -1;
        }
        switch (type) {
            case "2":
                return R.mipmap.icon_moment_list_friend_v;
            case "3":
            case "6":
                return R.mipmap.icon_friend_official;
            case "4":
                return R.mipmap.icon_friend_shop;
            default:
                return -1;
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void initViews() {
        // 商品信息
        productImage = findViewById(R.id.ivProductImg);
        productMark = findViewById(R.id.productMark);
        liveGif = findViewById(R.id.liveGif);
        titleText = findViewById(R.id.tvProductTitle);
        salePointText = findViewById(R.id.tvProductSalePoint);
        manufacturerText = findViewById(R.id.tvManufacturer);
        labelContainer = findViewById(R.id.labelContainer);
        priceText = findViewById(R.id.tvPrice);
        commentText = findViewById(R.id.tvComment);
        // 设计信息
        designContainer = findViewById(R.id.layoutDisign);
        designAvatar = findViewById(R.id.imgTemplateDisignAvatar);
        designVerifyIcon = findViewById(R.id.imgTemplateDisignV);
        designNameText = findViewById(R.id.tvTemplateDisign);
    }

    @Override
    protected void refresh() {
        if (template == null ||
                template.data == null) {
            return;
        }
        ArrayList<SearchResultBean.TemplateItemProduct> dataList = parseTemplateData(
                new TypeToken<ArrayList<SearchResultBean.TemplateItemProduct>>() {
                }.getType());
        // Stops before changing any view when nothing decoded, so the previous product stays
        // shown.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        SearchResultBean.TemplateItemProduct product = dataList.get(0);

        // 图片
        GlideUtil.loadImageWithPlaceholder(getContext(),
                product.imageWebp,
                productImage,
                R.drawable.icon_nopic
        );

        // 角标信息
        int isShowIcon = product.isShowIcon;
        // Concatenating with "" turns the int into its decimal string before parseMarkType reads
        // it.
        productMark.setMarkType(ProductMarkView.parseMarkType("" + isShowIcon));

        // 直播标志
        liveGif.updateLiveVisibility(product.liveStatus);

        // 商品标题
        titleText.setText(product.title);

        // 卖点
        setTextOrHide(salePointText,product.salePoint);

        // 制造商
        setTextOrHide(manufacturerText,product.background);

        // 标签
        setLabels(labelContainer, product.labels);

        // 价格
        priceText.setText(toSpannedWithScale(product.priceStr, 0.667f));

        // customFlag 1 shows the designer block and hides the comment line, and any other value
        // does the reverse. Both branches set both visibilities, so a reused view never shows
        // both.
        if (1 == product.customFlag) {//设计定制品
            //价格下设计相关补充信息
            commentText.setVisibility(View.GONE);
            designContainer.setVisibility(View.VISIBLE);
            // The avatar loads only when portrait is non-empty. Otherwise the avatar keeps
            // whatever image it showed before.
            if (null != product.saleAgent && !TextUtils.isEmpty(product.saleAgent.portrait)) {
                GlideUtil.loadCircleImage(getContext(), product.saleAgent.portrait, designAvatar, R.mipmap.icon_personal_center_avatar_default);
            }

            // The badge is shown whenever identityType is non-empty, with its icon taken from
            // getIdentityIconRes.
            if (null != product.saleAgent && !TextUtils.isEmpty(product.saleAgent.identityType)) {
                designVerifyIcon.setVisibility(View.VISIBLE);
                designVerifyIcon.setImageResource(getIdentityIconRes(product.saleAgent.identityType));
            } else {
                designVerifyIcon.setVisibility(View.GONE);
            }
            // With no saleAgent, the name view keeps its previous visibility and text.
            if (null != product.saleAgent) {
                setTextOrHide(designNameText,product.saleAgent.nickName);
            }
        } else {
            // The comment line is first made visible, then setTextOrHide hides it again if
            // commentInfo is empty.
            commentText.setVisibility(View.VISIBLE);
            designContainer.setVisibility(View.GONE);
            // 评论
            setTextOrHide(commentText,product.commentInfo);
        }


        // A new listener replaces the old one on each refresh, so a click always reports the
        // latest product.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(TemplateSingleProductView.this, product);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Exposure tracking uses this whole view and happens only when a page container was set
        // before this refresh.
        if (pageContainer != null) {
            Utils.getBiUtils().getExpUtils().trackSpot(this, product.redirectUrl, pageContainer.getBiParamSource());
        }

        // 视频角标、配图角标
        bindCommonViews(product, this);
    }


}
