/*
 * Renders one product card that switches between a limited-time low-price style and a normal style
 * according to isShowLimitDiscountStyle. In the limited style, goodStatus picks one of three
 * states: a running countdown to expireDate, sold out, or expired. The countdown timer is created
 * during bindData and stopped and cleared in reset, so each bind after a reset starts a fresh
 * timer. The tap action recomputes the target URL from the same flags and from the current time,
 * and an exposure event is tracked whenever a page container is set.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSingleRowsForFeedBigPicModel;
import com.melrovel.fu.ui.template.view.TemplateProductMarkView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 *
 * @Description:首页商品模块 限时底价样式
 */
public class TemplateSingleRowsForLimitedTimeOfferView extends TemplateBaseView {

    private ImageView productImage;
    private TextView title, subTitle;
    private TextView thirdContent, priceDesc;
    private LinearLayout labelContainer;
    private View dividerLine;
    private TemplateProductMarkView markIcon;
    private TextView newTimeText;
    private TextView limitedPriceText;
    private TextView priceDescView;
    private TextView originalPriceText;
    private LinearLayout timeLayout;
    private TextView leftTimeText;
    private LinearLayout noLayout;
    /**
     * The countdown driving leftTimeText; owned by this view, created only while it is null, and
     * stopped and set to null by reset.
     */
    private BYCountDownTimer countDownTimer;

    public TemplateSingleRowsForLimitedTimeOfferView(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_single_rows_for_limited_time_offer_pic;
    }

    /**
     * Runs after super(context), so the layout must already be inflated for these ids to resolve;
     * tvProductPriceDes is looked up twice, into priceDesc and priceDescView.
     */
    private void initViews() {
        productImage = (ImageView) findViewById(R.id.ivProductImg);
        priceDesc = (TextView) findViewById(R.id.tvProductPriceDes);
        subTitle = (TextView) findViewById(R.id.tvProductSubTitle);
        labelContainer = (LinearLayout) findViewById(R.id.labelContainer);
        title = (TextView) findViewById(R.id.tvProductTitle);
        thirdContent = (TextView) findViewById(R.id.thirdContent);
        dividerLine = findViewById(R.id.viewLine);
        markIcon = (TemplateProductMarkView) findViewById(R.id.iconMark);
        timeLayout=findViewById(R.id.llProductTime);
        leftTimeText=findViewById(R.id.tvProductLeftTime);
        noLayout=findViewById(R.id.llProductNo);
        limitedPriceText=findViewById(R.id.tvProductLimitedPriceText);
        priceDescView=findViewById(R.id.tvProductPriceDes);
        originalPriceText=findViewById(R.id.tvProductOriginalPrice);
        newTimeText = findViewById(R.id.tvProductNewTime);
    }

    @Override
    public void reset() {
        super.reset();
        // Stopping the timer here and clearing the field lets the next bindData build a new timer
        // for the new item's expireDate instead of keeping the old one.
        if(countDownTimer!=null){
            countDownTimer.stop();
            countDownTimer=null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(GONE);
            return;
        }
        // data 为空或者长度小于 1 模块隐藏
        // data 的长度只支持 1
        Type type = new TypeToken<ArrayList<TemplateSingleRowsForFeedBigPicModel>>() {
        }.getType();
        // This view reuses the big-picture model type; only the first parsed element is shown.
        ArrayList<TemplateSingleRowsForFeedBigPicModel> data = (ArrayList<TemplateSingleRowsForFeedBigPicModel>) parseData(type);
        if (data == null || data.size() < 1) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);
        TemplateSingleRowsForFeedBigPicModel item = data.get(0);

        GlideUtil.loadCircleImage(getContext(), item.image, productImage, R.drawable.icon_nopic);

        setTextOrHide(subTitle, item.subtitle);
        setTextOrHide(title, item.mainTitle);
        setTextOrHide(thirdContent, item.thirdContent);
        markIcon.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));

        setOnClickListener( (View v)->{
            // Starting target: otherRouterUrl in the limited style and routerUrl otherwise; the
            // block below sets the same value again for the limited style.
            String routerUrl=(!TextUtils.isEmpty(item.isShowLimitDiscountStyle)&&"1".equals(item.isShowLimitDiscountStyle))
                    ? item.otherRouterUrl:item.routerUrl;

            if(!TextUtils.isEmpty(item.isShowLimitDiscountStyle)&&"1".equals(item.isShowLimitDiscountStyle)){
                //限时底价
                routerUrl=item.otherRouterUrl;
                // Once the item has been bought (isHasBuy "1"), the tap goes back to routerUrl and
                // shows hasBuyToast if it is non-empty.
                if(!TextUtils.isEmpty(item.isHasBuy)&&"1".equals(item.isHasBuy)){
                    routerUrl=item.routerUrl;
                    if(!TextUtils.isEmpty(item.hasBuyToast)){
                        BYMyToast.makeShortToast(context,item.hasBuyToast).show();
                    }
                }
            }

            // Once expireDate is not after the current time, the tap always falls back to
            // routerUrl. An expireDate that does not parse becomes 0 and so always counts as
            // expired. Example: expireDate "abc" gives 0, so routerUrl is used even in the limited
            // style.
            routerUrl=parseMillis(StringUtil.toSafeString(item.expireDate))>System.currentTimeMillis()?routerUrl:item.routerUrl;

            openRouterUrl(routerUrl);
            // The click statistic is sent after the page is opened, with argument 0.
            notifyStatistics(0);
        });

        if (templateModel.isLastItem) {
            dividerLine.setVisibility(GONE);
        } else {
            dividerLine.setVisibility(VISIBLE);
        }
        // Limited-price style: the main price line shows originalPriceStr, and the labels and the
        // normal-style time text are hidden.
        if(!TextUtils.isEmpty(item.isShowLimitDiscountStyle)&&"1".equals(item.isShowLimitDiscountStyle)){

            //限时底价样式
            setTextOrHide(priceDesc, parseHtml(item.originalPriceStr));
            labelContainer.setVisibility(GONE);
            newTimeText.setVisibility(View.GONE);

            if("0".equals(item.goodStatus)){
                //未结束
                limitedPriceText.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(item.priceStr)) {
                    originalPriceText.setVisibility(View.VISIBLE);
                    // The regular price is shown with a "价格¥" prefix and a strike-through;
                    // setFlags replaces the paint's flags rather than adding to them.
                    originalPriceText.setText("价格¥"+item.priceStr);
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else{
                    originalPriceText.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(item.expireDate)){
                    timeLayout.setVisibility(View.VISIBLE);

                    // Only the first bind after a reset creates a timer; a later bind without a
                    // reset keeps the running one. Its duration is expireDate in milliseconds
                    // minus the current time, so a past or unparseable date gives a zero or
                    // negative duration.
                    if(countDownTimer==null){
                        countDownTimer=new BYCountDownTimer(parseMillis(StringUtil.toSafeString(item.expireDate))-System.currentTimeMillis()) {

                            @Override
                            protected void updateDisplay(String dd, String hh, String mm, String ss, String ms) {

                                // The day part is shown only when dd is non-empty and not "00" or
                                // "0". Example: dd "01", hh "02", mm "03", ss "04", ms "5" gives
                                // "01天02:03:04.5"; with dd "00" it gives "02:03:04.5".
                                if(!TextUtils.isEmpty(dd)&&!"00".equals(dd)&&!"0".equals(dd)){

                                    leftTimeText.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s",
                                            dd,
                                            hh,
                                            mm,
                                            ss,
                                            ms));
                                }else{
                                    leftTimeText.setText(String.format("%1$s:%2$s:%3$s.%4$s",
                                            hh,
                                            mm,
                                            ss,
                                            ms));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // At the end the display is pinned to "00:00:00.0" instead of the
                                // last computed tick.
                                leftTimeText.setText(String.format("%1$s:%2$s:%3$s.%4$s",
                                        "00",
                                        "00",
                                        "00",
                                        "0"));
                            };

                        };
                        countDownTimer.start();
                    }
                }else{
                    timeLayout.setVisibility(View.GONE);
                }


                noLayout.setVisibility(View.GONE);
            }
            else if("1".equals(item.goodStatus)){
                //售罄状态
                limitedPriceText.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(item.priceStr)) {
                    originalPriceText.setVisibility(View.VISIBLE);
                    originalPriceText.setText("价格¥"+item.priceStr);
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                }
                else{
                    originalPriceText.setVisibility(View.GONE);
                }
                noLayout.setVisibility(View.VISIBLE);

                timeLayout.setVisibility(View.GONE);
            }
            else if("2".equals(item.goodStatus)){
                //过期状态
                limitedPriceText.setVisibility(View.GONE);
                noLayout.setVisibility(View.GONE);
                timeLayout.setVisibility(View.GONE);
            }

        }
        else{
            // Normal style: each limited-style view is hidden explicitly, so a view that last
            // showed a limited item is fully reset.
            setTextOrHide(priceDesc, parseHtml(item.priceStr));
            limitedPriceText.setVisibility(View.GONE);
            originalPriceText.setVisibility(View.GONE);
            timeLayout.setVisibility(View.GONE);
            noLayout.setVisibility(View.GONE);

            if(!TextUtils.isEmpty(item.otherGoodShowTimeInfo)) {
                newTimeText.setText(item.otherGoodShowTimeInfo);
                newTimeText.setVisibility(View.VISIBLE);
            } else {
                newTimeText.setVisibility(View.GONE);
            }

            // The label container is made visible again here because the limited style hides it.
            labelContainer.setVisibility(VISIBLE);
            addLabels(labelContainer, item.labels);
        }

        // The exposure event is keyed by item.routerUrl in both styles, even when the tap would
        // open otherRouterUrl.
        if(pageContainer!=null){
        	// 资源位曝光PV
        	Utils.getBiUtils().getExpUtils().trackSpot(this,
        			item.routerUrl,pageContainer.getBiParamSource());
        }
    }

    /**
     * Parses a millisecond value from a decimal string; any exception, such as null, a non-numeric
     * string or a value outside the long range, gives 0. Example: "1500" gives 1500 and "abc"
     * gives 0.
     */
    public long parseMillis(String str){
        long millis=0;

        try{
            millis=Long.valueOf(str)*1;
        }
        catch (Exception e){
            millis=0;
        }

        return millis;
    }

}
