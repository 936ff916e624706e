/*
 * Lets a designer name a design product, set a whole-number markup on top of its base price and
 * then put it up for sale. setGlobalData reads the design id and calls loadProductSetting. Its
 * response goes to bindProductSetting, which stores basePrice and addPrice, caps the length of the
 * price field and draws the tip. Each edit of the price field reruns refreshTip, which rebuilds
 * the tip with the live final price. The start-sale button runs submitSale, which checks the input
 * before posting and, on success, opens the success page and closes this screen.
 */
package com.melrovel.fu.activity.shop;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shop.ProductSettingBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@Deprecated
@Route(path = "/design/designer/setGoodsInfo")
@NBSInstrumented
public class DesignProductSettingActivity extends TitleBarActivity {

    String designId;
    private ImageView productImage;
    private TextView titleText;
    private EditText nameEdit;
    private TextView priceIcon;
    private EditText priceEdit;
    private TextView tipText;
    private Button startSaleButton;
    /**
     * Id sent with both the detail request and the price submission; setGlobalData overwrites it
     * with the "designId" extra.
     */
    public String mDesignId;

    /**
     * Base price and markup cap as strings from the server; both stay null until
     * bindProductSetting runs.
     */
    private String basePrice;
    private String addPrice;

    /**
     * Called after binding and on every price edit; while either price is empty the tip is cleared
     * rather than showing a sentence with missing amounts.
     */
    private void refreshTip() {
        if (!TextUtils.isEmpty(addPrice) && !TextUtils.isEmpty(basePrice)) {
            tipText.setText(buildTipText());
        } else {
            tipText.setText("");
        }
    }

    /**
     * The final price is the base price plus the typed markup, or the base price alone when the
     * field is empty. Example: basePrice "120", addPrice "50" and typed "30" end the sentence with
     * a red ¥150.
     */
    private Spanned buildTipText() {
        SpannableStringBuilder builder = new SpannableStringBuilder("此商品基础售价为¥");
        builder.append(basePrice).append("，您可以自主加价，加价上限¥");
        builder.append(addPrice).append("，仅支持整数加价。商品最终售价为");
        // The red span starts here, before the currency sign, so the sign is colored together with
        // the amount.
        int start = builder.length();
        builder.append("¥");
        String price = priceEdit.getText().toString();
        if (!TextUtils.isEmpty(price)) {
            builder.append(String.valueOf(StringUtil.toLong(basePrice) + StringUtil.toLong(price)));
        } else {
            builder.append(basePrice);
        }
        // highlight the final price in red
        builder.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3333")), start, builder.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Appended after setSpan, so the closing punctuation stays outside the highlighted range.
        builder.append("。");
        return builder;
    }

    /**
     * Shows the loading view, fetches the settings for mDesignId and passes a non-null result to
     * bindProductSetting; a null result or a failure shows the network error view, from which
     * onNetRetry calls this again.
     */
    private void loadProductSetting() {
        showLoading3();
        NetApi.getDesignDetail(new GsonCallback<ProductSettingBean>(ProductSettingBean.class) {
            @Override
            public void onSuccess(ProductSettingBean result) throws Exception {
                hideLoading();
                if (result == null) {
                    showNetErrorView();
                    showMessage(getString(R.string.net_error_msg));
                } else {
                    hideNetErrorView();
                    bindProductSetting(result);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showNetErrorView();
                showMessage(error.getMessage());
            }
        }, mDesignId, getTag());
    }

    /**
     * Checks run in order, and the first failure shows a message and returns without a request:
     * empty name, then empty markup, then markup above the cap. Example: with addPrice "50", typed
     * "60" fails because 60 > 50 and the message names 50; typed "50" passes because equal is
     * allowed.
     */
    private void submitSale() {
        String name = nameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showMessage("请填写商品名称");
            return;
        }
        String price = priceEdit.getText().toString();
        if (TextUtils.isEmpty(price)) {
            showMessage("请填写商品加价");
            return;
        }
        long priceV = StringUtil.toLong(price);
        long addPriceV = StringUtil.toLong(addPrice);
        if (priceV > addPriceV) {
            showMessage("您最高可加价" + addPriceV + "元");
            return;
        }
        showLoading3();
        NetApi.submitDesignPrice(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                hideLoading();
                // The id for the success page comes from the response, not from mDesignId.
                String designId = result.optString("designId");
                Utils.getRouterUtils().openSetGoodsInfoSuccess(DesignProductSettingActivity.this, designId);
                // Closes this screen so that going back from the success page does not return to
                // the form that was already submitted.
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                showMessage(error.getMessage());
            }
        }, mDesignId, name, price, getTag());
    }

    @Override
    protected void onNetRetry() {
        loadProductSetting();
    }

    @Override
    protected void setEvent() {
        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The currency sign next to the field shows only while something is typed.
                priceIcon.setVisibility(s == null || TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                refreshTip();
            }
        });
        startSaleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                submitSale();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        setTitle("设置商品信息");
        mDesignId = getIntent().getStringExtra("designId");
        loadProductSetting();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_design_product_setting);
        productImage = findViewById(R.id.productImage);
        titleText = findViewById(R.id.titleText);
        nameEdit = findViewById(R.id.nameEdit);
        priceIcon = findViewById(R.id.priceIcon);
        priceEdit = findViewById(R.id.priceEdit);
        tipText = findViewById(R.id.tipText);
        startSaleButton = findViewById(R.id.startSaleBtn);
    }

    /**
     * Opens the same success page that a successful submitSale opens, for callers outside this
     * activity.
     */
    public static void openSaleSuccess(Activity activity, String designId) {
        Utils.getRouterUtils().openSetGoodsInfoSuccess(activity, designId);
    }

    /**
     * Stores both prices first, so the refreshTip call at the end and any later submitSale checks
     * see them.
     */
    private void bindProductSetting(ProductSettingBean bean) {
        addPrice = bean.getGoodsAddPrice();
        basePrice = bean.getGoodsBasePrice();
        ImageLoaderUtil.displayDefaultImage(bean.getGoodsPreviewImageUrl(), productImage);
        titleText.setText(bean.getGoodsTitle());
        // With no cap, any earlier length filter is removed and no hint is set.
        if (TextUtils.isEmpty(addPrice)) {
            priceEdit.setFilters(new InputFilter[]{});
        } else {
            // The length filter only bounds the number of digits. With addPrice "50", values up to
            // "99" can still be typed, so submitSale must still compare the values.
            String hit = "给自己的设计开个价，最高" + addPrice + "元";
            priceEdit.setHint(hit);
            // input may not have more digits than the price cap
            priceEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(addPrice.length())});
        }
        refreshTip();
    }

    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(DesignProductSettingActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DesignProductSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DesignProductSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DesignProductSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DesignProductSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DesignProductSettingActivity.class.getName());
        super.onStop();
    }

}
