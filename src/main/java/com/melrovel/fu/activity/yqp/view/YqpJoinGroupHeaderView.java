/*
 * Builds the header shown after joining a group purchase, which has two layouts. setData picks the
 * layout from the result: with group info it fills the product card, member avatars, tip and
 * countdown; without it, it shows only the group-order status block. The join button posts the
 * parameters stored by setSubmitParams, plus the groupId kept from the last setData, to the join
 * endpoint. On success it opens the returned router URL and closes the host Activity; on failure
 * it passes the error to YqpCodeHandle or shows a toast. When the countdown ends, the button is
 * disabled.
 */
package com.melrovel.fu.activity.yqp.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.Spanny;
import com.melrovel.fu.activity.yqp.YqpCodeHandle;
import com.melrovel.fu.activity.yqp.YqpJoinGroupResultActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.pay.CustomerListBean;
import com.melrovel.fu.model.SuccessfulModel;
import com.melrovel.fu.model.yqp.JoinGroupResult;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.GroupOrderCountDownView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

/**
 * 参团成功 表头view
 * 拼单状态 表头view
 */
@NBSInstrumented
public class YqpJoinGroupHeaderView extends FrameLayout implements View.OnClickListener {

    //参团成功UI
    protected View groupSuccessTopView;
    protected TextView groupSuccessTopTip;
    protected View topViewLine;
    protected View topGoodsDetail;
    protected View productView;
    protected ImageView productImage;
    protected TextView productName;
    protected TextView productSpec;
    protected TextView productCount;
    protected TextView productManufacturer;
    protected TextView productYqpPrice;
    protected TextView productNormalPrice;
    protected View productBottomLine;

    protected View groupInfoLayout;
    protected TextView groupTipText;
    protected GroupOrderCountDownView groupTime;
    protected View groupTip;
    protected View avatarView;
    protected YqpStatusAvatarView avatar1;
    protected YqpStatusAvatarView avatar2;
    protected View buttonOneView;
    protected TextView buttonOne;

    //拼单状态UI
    protected View dayNewProductTopView;

    /**
     * suId, num and type are set only by setSubmitParams and are read by joinGroup, so
     * setSubmitParams must run before the join button is clicked.
     */
    String suId;
    String num;
    String type;
    /**
     * Set by setData; initProductView binds it only when it is non-null, and during construction
     * it is still null.
     */
    protected JoinGroupResult data;
    String groupId;

    public YqpJoinGroupHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpJoinGroupHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpJoinGroupHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Fills the product card from inData.product and returns without changes when either the
     * result or its product is null, so the card keeps its previous text in that case.
     */
    private void bindProduct(JoinGroupResult inData) {
        if (inData == null) {
            return;
        }
        JoinGroupResult.Product product = inData.product;
        if (product == null) {
            return;
        }
        ImageLoaderUtil.displayImage(product.imageUrl, productImage, ImageLoaderUtil.defaultOptions);

        productName.setText(inData.product.title);
        productSpec.setText("规格：" + inData.product.sizeDes);

        productCount.setText("x" + inData.product.num);  //数量

        // INVISIBLE rather than GONE keeps the manufacturer line's space, so the rows below it do
        // not shift when the value is empty.
        if (TextUtils.isEmpty(inData.product.manufacturer)) {
            productManufacturer.setVisibility(View.INVISIBLE);
        } else {
            productManufacturer.setVisibility(View.VISIBLE);
            productManufacturer.setText(inData.product.manufacturer);
        }

        // The group price gets a two-size red span from buildPriceSpan, while the pre-group price
        // stays plain text after its label.
        productYqpPrice.setText(buildPriceSpan(inData.product.groupPriceStr));  //开团价
        productNormalPrice.setText(StringUtil.getString(R.string.price_before_group_txt) + "：¥ " + inData.product.priceStr);

        productBottomLine.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Looks up the product-card children inside topGoodsDetail and binds data if any is set, so it
     * can be called again after data arrives.
     */
    protected void initProductView() {
        topGoodsDetail.setVisibility(VISIBLE);
        productView = topGoodsDetail.findViewById(R.id.productView);
        productImage = topGoodsDetail.findViewById(R.id.productImage);
        productName = topGoodsDetail.findViewById(R.id.productName);
        productSpec = topGoodsDetail.findViewById(R.id.productSpec);
        productCount = topGoodsDetail.findViewById(R.id.productCount);
        productManufacturer = topGoodsDetail.findViewById(R.id.productManufacturer);
        productYqpPrice = topGoodsDetail.findViewById(R.id.productYqpPrice);
        productNormalPrice = topGoodsDetail.findViewById(R.id.productNormalPrice);
        productBottomLine = topGoodsDetail.findViewById(R.id.productBottomLine);

        if (data != null) {
            bindProduct(data);
        }
    }

    /**
     * Asks the host YqpJoinGroupResultActivity for its page view id and returns "" when the view
     * sits in any other context.
     */
    protected String getPageViewId() {
        if (getContext() != null && getContext() instanceof YqpJoinGroupResultActivity) {
            return ((YqpJoinGroupResultActivity) getContext()).getPageViewId();
        }
        return "";
    }


    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // ReClickHelper filters rapid repeat taps; the instrumentation exit is called on both the
        // early-return path and the normal path so every enter is matched.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        if (v.getId() == R.id.buttonOneView) {
            joinGroup();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * A null result hides the whole header; otherwise the view is shown and the result is kept for
     * initProductView and later binding.
     */
    public void setData(JoinGroupResult inData) {
        if (inData == null) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);
        data = inData;

        // Group info present means the join succeeded and the full success layout is filled;
        // absent means only the status tip and the group-order block are shown.
        if (inData.groupInfo != null) { // 参团成功
            //头部
            if (inData.groupResult == null) {
                groupSuccessTopTip.setText("");
            } else {
                groupSuccessTopTip.setText(inData.groupResult.resultTip);
            }

            groupTime.setNum(inData.groupInfo.memberLeftNum);
            groupTime.setType(4);
            // The countdown gets the remaining time together with the current wall-clock time as
            // its reference point.
            groupTime.startCountDown(inData.groupInfo.leftTime, System.currentTimeMillis());
            groupTipText.setText(inData.groupInfo.groupTip);

            // Kept so a later joinGroup call sends this group's id.
            groupId = inData.groupInfo.groupId;
            setDayNewProductTopViewVisible(false);
            bindProduct(inData);

            bindCustomerAvatars(inData);
            // False switches setGroupVisible to the success layout;
            // setDayNewProductTopViewVisible(false) above already hid the same block it controls.
            setGroupVisible(false);
        } else {  // 拼单状态
            if (inData.groupResult == null) {
                groupSuccessTopTip.setText("");
            } else {
                groupSuccessTopTip.setText(inData.groupResult.resultTip);
            }
            setGroupVisible(true);
            setDayNewProductTopViewVisible(true);
        }
    }

    public void setDayNewProductTopViewVisible(boolean visible) {
        if (visible) {
            dayNewProductTopView.setVisibility(View.VISIBLE);
        } else {
            dayNewProductTopView.setVisibility(View.GONE);
        }
    }

    /**
     * Posts a join request built from the stored submit parameters; groupId is added only when
     * non-empty, so a join without a known group omits it.
     */
    protected void joinGroup() {
        TextSignParams params = new TextSignParams();
        params.put("suId", suId);
        params.put("num", String.valueOf(num));
        params.put("type", String.valueOf(type));
        // This flag is sent as "1" on every request.
        params.put("isBuyIfGroupFailed", "1");
        if (!TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        Net.postWithTag(API.YQP_JOIN_GROUP,
                params,
                new GsonCallback<SuccessfulModel>(SuccessfulModel.class) {
                    @Override
                    public void onSuccess(SuccessfulModel result) {
                        // A null result, which parseJson returns on any parse exception, or a
                        // missing routerUrl leaves the page unchanged.
                        if (result == null || TextUtils.isEmpty(result.routerUrl)) {
                            return;
                        }
                        // Opens the router URL with request code 11 and then finishes the host;
                        // both casts require the view's context to be an Activity, or they throw
                        // ClassCastException.
                        Utils.getRouterUtils().openUrlForResult((Activity) YqpJoinGroupHeaderView.this.getContext(),
                                result.routerUrl,
                                11);
                        ((Activity) YqpJoinGroupHeaderView.this.getContext()).finish();
                    }

                    @Override
                    public void onFail(BYError error) {
                        // Errors that isCardInvalid accepts go to a YqpCodeHandle given the
                        // button, page id, suId and num; all other errors show their message in a
                        // short toast.
                        if (YqpCodeHandle.isCardInvalid(error)) {
                            YqpCodeHandle yqpCodeHandle = new YqpCodeHandle(YqpJoinGroupHeaderView.this.getContext(), error);
                            yqpCodeHandle.setPageInfo(buttonOneView, getPageViewId(), suId, "", num);
                            yqpCodeHandle.handleError(error);
                        } else {
                            BYMyToast.makeShortToast(YqpJoinGroupHeaderView.this.getContext(), error.getMessage()).show();
                        }
                    }

                    @Override
                    protected SuccessfulModel parseJson(String json) {
                        // Parses with a fresh Gson through the instrumentation wrapper and turns
                        // any exception into a null result.
                        try {
                            return NBSGsonInstrumentation.fromJson(new Gson(), json, mClazz);
                        } catch (Exception e) {
                            return null;
                        }
                    }
                }, getContext());
    }


    /**
     * Inflates the header layout into this view and caches its children; initProductView runs here
     * while data is still null, so no product is bound yet.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_yqp_join_detail_header, this, true);
        groupSuccessTopView = findViewById(R.id.groupSuccessTopView);
        groupSuccessTopTip = (TextView) findViewById(R.id.groupSuccessTopTipStr);
        topViewLine = findViewById(R.id.topViewLine);
        topGoodsDetail = findViewById(R.id.topGoodsDetail);
        initProductView();

        avatarView = findViewById(R.id.avatarView);
        avatar1 = (YqpStatusAvatarView) findViewById(R.id.avatar1);
        avatar2 = (YqpStatusAvatarView) findViewById(R.id.avatar2);
        buttonOneView = findViewById(R.id.buttonOneView);
        buttonOne = (TextView) findViewById(R.id.buttonOne);

        dayNewProductTopView = findViewById(R.id.dayNewProductTopView);

        groupSuccessTopView = findViewById(R.id.groupTip);
        groupTipText = (TextView) findViewById(R.id.groupTipText);
        groupTip = findViewById(R.id.groupTip);
        groupTime = (GroupOrderCountDownView) findViewById(R.id.groupTime);

        groupInfoLayout = findViewById(R.id.groupInfoLayout);

        // The button is the only view wired to onClick, which reacts to R.id.buttonOneView.
        buttonOneView.setOnClickListener(this);

        groupTime.setListener(new GroupOrderCountDownView.OnCountDownFinishListener() {
            @Override
            public void onFinish() {
                // When the group countdown finishes, the join button stops accepting clicks.
                buttonOneView.setEnabled(false);
            }
        });
    }


    /**
     * 设置拼单状态和参团成功状态显示
     */
    public void setGroupVisible(boolean isGroupOrder) {
        // true shows only the group-order block; false hides it and shows the product card,
        // avatars, tip, countdown, join button and group info layout.
        dayNewProductTopView.setVisibility(isGroupOrder ? View.VISIBLE : View.GONE);
        topGoodsDetail.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        avatarView.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        groupTip.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        groupTime.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
        buttonOneView.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);

        groupInfoLayout.setVisibility(isGroupOrder ? View.GONE : View.VISIBLE);
    }

    public void setSubmitParams(String suId, String num, String type) {
        this.suId = suId;
        this.num = num;
        this.type = type;
    }


    /**
     * Builds "label：¥ " at 12dp followed by the price at 16dp, both in the same red; for example
     * "99" renders as a small red label with a larger red 99.
     */
    private Spannable buildPriceSpan(String price) {
        Spanny spanny = new Spanny();
        spanny.appendWithSpans(StringUtil.getString(R.string.price_after_group_txt) + "：¥ ",
                new ForegroundColorSpan(Color.parseColor("#FFFF3333")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 12)));
        spanny.appendWithSpans((price), new ForegroundColorSpan(Color.parseColor("#FFFF3333")),
                new AbsoluteSizeSpan(BYSystemHelper.dp2px(BYApplication.getAppContext(), 16)));
        return spanny;
    }

    /**
     * Needs data.groupInfo to be non-null, which setData guarantees by calling this only in its
     * group-info branch. A null or empty member list hides the avatar row.
     */
    protected void bindCustomerAvatars(JoinGroupResult data) {
        List<CustomerListBean> customerList = data.groupInfo.customerList;
        if (customerList == null) {
            avatarView.setVisibility(GONE);
            return;
        }
        if (customerList == null || customerList.size() <= 0) {
            avatarView.setVisibility(GONE);
            return;
        }
        avatarView.setVisibility(VISIBLE);

        // Only the first two members are shown; with three members, entries 0 and 1 fill the two
        // avatars and the third is ignored.
        CustomerListBean customerBean1 = data.groupInfo.customerList.get(0);

        // A customerStatus of "1" labels the member 团长; any other value, including null, labels
        // them 团员.
        String tips = "1".equals(customerBean1.customerStatus) ? "团长" : "团员";
        avatar1.setStatus(customerBean1.avaterUrl, tips, customerBean1.nickname);
        if (data.groupInfo.customerList.size() > 1) {
            CustomerListBean customerBean2 = data.groupInfo.customerList.get(1);
            tips = "1".equals(customerBean2.customerStatus) ? "团长" : "团员";
            avatar2.setStatus(customerBean2.avaterUrl, tips, customerBean2.nickname);
        } else {
            // With a single member, the second avatar is cleared with empty strings so it does not
            // keep a member from an earlier bind.
            avatar2.setStatus("", "", "");
        }
    }

}
