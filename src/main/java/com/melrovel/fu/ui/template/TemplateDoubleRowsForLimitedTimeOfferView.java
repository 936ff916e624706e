/*
 * Renders one or two product cards from the template's JSON data. Each card shows either a
 * limited-time discount block with a live countdown or a plain price block with labels. bindData
 * parses the list, hides the whole view when it is missing or empty, and binds items 0 and 1
 * through bindProductItem with exposure tracking and click handlers. onModelBound hands the bound
 * model to openProductDetail, which picks the target URL from the discount, purchase and expiry
 * fields. Each card position has its own countdown timer, created lazily during binding and
 * stopped and cleared only by reset.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.fu.ui.template.view.TemplateCoverView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class TemplateDoubleRowsForLimitedTimeOfferView extends TemplateBaseView {

    private View product1View;
    private View product2View;

    /**
     * Timers belong to card positions 0 and 1, not to items. A timer is built only while its field
     * is null, so rebinding leaves a running countdown alone; reset() nulls them so the next bind
     * starts fresh ones.
     */
    private BYCountDownTimer limitedTimer1;
    private BYCountDownTimer limitedTimer2;

    public TemplateDoubleRowsForLimitedTimeOfferView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        product1View = findViewById(R.id.product1Container);
        product2View = findViewById(R.id.product2Container);
    }

    @Override
    protected void bindData() {
        final TemplateModel model = templateModel;
        if (model == null || model.data == null) {
            setVisibility(GONE);
            return;
        }
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so parseData
        // can build feed models instead of untyped maps.
        java.lang.reflect.Type type = new TypeToken<ArrayList<TemplateDoubleRowsForFeedModel>>() {
        }.getType();
        List<TemplateDoubleRowsForFeedModel> dataList = (List<TemplateDoubleRowsForFeedModel>) parseData(type);
        if (dataList == null || dataList.size() < 1) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        // Both cards are hidden before binding, so a one-item list does not leave the second card
        // from an earlier two-item bind on screen.
        product1View.setVisibility(GONE);
        product2View.setVisibility(GONE);

        // 设置商品数据
        if (dataList.size() > 0) {
            product1View.setVisibility(VISIBLE);
            // 第一项

            TemplateDoubleRowsForFeedModel item = dataList.get(0);

            bindProductItem(item, product1View, 0);
            if (pageContainer != null) {
                // Exposure is tracked per card, keyed by its routerUrl, and only when a page
                // container is attached.
                Utils.getBiUtils().getExpUtils().trackSpot(product1View, item.routerUrl, pageContainer.getBiParamSource());
            }
            // The lambda captures this item, so the click reports position 0 and handles the model
            // that was bound at this moment.
            product1View.setOnClickListener(v -> {
                notifyStatistics(0);
                handleClick((TemplateV25FieldMode) item);
            });
        }

        if (dataList.size() > 1) {
            product2View.setVisibility(VISIBLE);
            // 第二项
            TemplateDoubleRowsForFeedModel item = dataList.get(1);
            bindProductItem(item, product2View, 1);
            if (pageContainer != null) {
                Utils.getBiUtils().getExpUtils().trackSpot(product2View, item.routerUrl, pageContainer.getBiParamSource());
            }
            product2View.setOnClickListener(v -> {
                notifyStatistics(1);
                handleClick((TemplateV25FieldMode) item);
            });

        }

    }

    /**
     * Only delegates; the countdown timers are not stopped here and keep running until reset() is
     * called.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void reset() {
        // Stopping and nulling both timers is what lets bindProductItem create new ones for the
        // next data set.
        super.reset();
        if (limitedTimer1 != null) {
            limitedTimer1.stop();
            limitedTimer1 = null;
        }
        if (limitedTimer2 != null) {
            limitedTimer2.stop();
            limitedTimer2 = null;
        }
    }

    /**
     * Returns 0 when the text is null, empty or not a whole number, because every parse exception
     * is swallowed. For example "1500" gives 1500 and "abc" gives 0; openProductDetail then treats
     * 0 as an expiry already in the past.
     */
    public long parseMillis(String millis) {
        long ret = 0;
        try {
            ret = Long.valueOf(millis);
        } catch (Exception e) {

        }

        return ret;
    }

    @Override
    protected <T extends TemplateV25FieldMode> void onModelBound(T data) {
        super.onModelBound(data);
        // The cast assumes the bound model is a feed model, which holds for the items bindData
        // binds here.
        openProductDetail((TemplateDoubleRowsForFeedModel) data);
    }

    /**
     * position picks which of the two timer fields this card uses, so it must be 0 or 1 for a
     * countdown to appear.
     */
    private void bindProductItem(TemplateDoubleRowsForFeedModel item, View productView, final int position) {
        ImageView imgImg = productView.findViewById(R.id.ivProductImg);

        ProductMarkView productMarkView = productView.findViewById(R.id.productMark);

        TextView titleView = productView.findViewById(R.id.tvProductTitle);
        TextView manufacturerView = productView.findViewById(R.id.tvManufacturer);
        LinearLayout labelLayout = (LinearLayout) productView.findViewById(R.id.labelContainer);
        TextView descView = productView.findViewById(R.id.tvProductPriceDes);
        TextView commentView = productView.findViewById(R.id.tvComment);
        LinearLayout llLeftTime = (LinearLayout) productView.findViewById(R.id.llProductLeftTime);
        final TextView tvLeftTime = productView.findViewById(R.id.tvProductLeftTime);
        LinearLayout llProductNo = (LinearLayout) productView.findViewById(R.id.llProductNo);
        TextView tvProductLimitedPriceText = (TextView) productView.findViewById(R.id.tvProductLimitedPriceText);
        TextView tvProductPriceDes = (TextView) productView.findViewById(R.id.tvProductPriceDes);
        TextView tvProductOriginalPrice = (TextView) productView.findViewById(R.id.tvProductOriginalPrice);
        TextView newTimeText = (TextView) productView.findViewById(R.id.tvProductNewTime);

        // 商品图片
        GlideUtil.loadImageWithPlaceholder(getContext(), item.image, imgImg, R.drawable.icon_nopic);
        // 商品角标
        productMarkView.setMarkType(ProductMarkView.parseMarkType(item.isShowIcon));
        // 主标题
        titleView.setText(item.mainTitle);
        // 子标题
        setTextOrHide(manufacturerView, item.subtitle);
        // 三行文案
        setTextOrHide(commentView, item.thirdContent);
        // The value "1" selects the limited-discount layout: labels and the new-time text are
        // hidden, and the description shows originalPriceStr instead of priceStr.
        if (!TextUtils.isEmpty(item.isShowLimitDiscountStyle) && "1".equals(item.isShowLimitDiscountStyle)) {
            labelLayout.setVisibility(View.GONE);
            newTimeText.setVisibility(View.GONE);
            // 价格描述
            descView.setText(parseHtml(item.originalPriceStr));
            // goodStatus "0" shows the offer price label, the struck price and the countdown. "1"
            // shows the no-product row instead of the countdown. "2" hides all four views, and any
            // other value leaves them as an earlier bind set them.
            if ("0".equals(item.goodStatus)) {
                tvProductLimitedPriceText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.priceStr)) {
                    tvProductOriginalPrice.setVisibility(View.VISIBLE);
                    // With priceStr "99" this shows "价格¥99". setFlags replaces every paint flag
                    // with strike-through only.
                    tvProductOriginalPrice.setText("价格" + "¥" + item.priceStr);
                    tvProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvProductOriginalPrice.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.expireDate)) {
                    llLeftTime.setVisibility(View.VISIBLE);
                    // 通过position匹配当前的timer
                    if (position == 0) {
                        // 当前计时器为空的时候进行创建
                        if (null == limitedTimer1) {
                            // The duration is the parsed expireDate minus the current time, so an
                            // expiry 10,000 ms ahead gives 10,000. tvLeftTime is captured from
                            // this card, so the ticks update only its own row.
                            limitedTimer1 = new BYCountDownTimer(parseMillis(StringUtil.toSafeString(item.expireDate)) - System.currentTimeMillis()) {
                                @Override
                                protected void updateDisplay(String day, String hour, String minutes, String second, String millis) {
                                    // The day part is dropped when it is empty, "00" or "0". For
                                    // example, day "02", hour "03", minutes "04", second "05",
                                    // millis "6" gives "02天03:04:05.6", and with day "00" it gives
                                    // "03:04:05.6".
                                    if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                                        tvLeftTime.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s", day, hour, minutes, second, millis));
                                    } else {
                                        tvLeftTime.setText(String.format("%1$s:%2$s:%3$s.%4$s", hour, minutes, second, millis));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    // At the end the row is fixed at "00:00:00.0", matching the
                                    // no-day format.
                                    tvLeftTime.setText(String.format("%1$s:%2$s:%3$s.%4$s", "00", "00", "00", "0"));
                                }
                            };
                            limitedTimer1.start();
                        }
                    } else if (position == 1) {
                        if (null == limitedTimer2) {
                            // Same countdown as the first slot, bound to the second card's time
                            // view and the second timer field.
                            limitedTimer2 = new BYCountDownTimer(parseMillis(StringUtil.toSafeString(item.expireDate)) - System.currentTimeMillis()) {
                                @Override
                                protected void updateDisplay(String day, String hour, String minutes, String second, String millis) {
                                    if (!TextUtils.isEmpty(day) && !"00".equals(day) && !"0".equals(day)) {
                                        tvLeftTime.setText(String.format("%1$s天%2$s:%3$s:%4$s.%5$s", day, hour, minutes, second, millis));
                                    } else {
                                        tvLeftTime.setText(String.format("%1$s:%2$s:%3$s.%4$s", hour, minutes, second, millis));
                                    }

                                }

                                @Override
                                public void onFinish() {
                                    tvLeftTime.setText(String.format("%1$s:%2$s:%3$s.%4$s", "00", "00", "00", "0"));
                                }
                            };
                            limitedTimer2.start();
                        }
                    }
                } else {
                    llLeftTime.setVisibility(View.GONE);
                }
                // The no-product row stays hidden while an offer is active.
                llProductNo.setVisibility(View.GONE);
            } else if ("1".equals(item.goodStatus)) {
                tvProductLimitedPriceText.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(item.priceStr)) {
                    tvProductOriginalPrice.setVisibility(View.VISIBLE);
                    tvProductOriginalPrice.setText("价格" + "¥" + item.priceStr);
                    tvProductOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    tvProductOriginalPrice.setVisibility(View.GONE);
                }
                llProductNo.setVisibility(View.VISIBLE);
                llLeftTime.setVisibility(View.GONE);
            } else if ("2".equals(item.goodStatus)) {
                tvProductLimitedPriceText.setVisibility(View.GONE);
                tvProductOriginalPrice.setVisibility(View.GONE);
                llProductNo.setVisibility(View.GONE);
                llLeftTime.setVisibility(View.GONE);
            }
        } else {
            // 价格描述
            descView.setText(parseHtml(item.priceStr));

            // The plain layout hides every discount-only view and shows priceStr as HTML, the
            // optional new-time text and the labels.
            tvProductLimitedPriceText.setVisibility(View.GONE);
            tvProductOriginalPrice.setVisibility(View.GONE);
            llLeftTime.setVisibility(View.GONE);
            llProductNo.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.otherGoodShowTimeInfo)) {
                newTimeText.setText(item.otherGoodShowTimeInfo);
                newTimeText.setVisibility(View.VISIBLE);
            } else {
                newTimeText.setVisibility(View.GONE);
            }
            labelLayout.setVisibility(View.VISIBLE);
            //　标签
            addLabels(labelLayout, item.labels);
        }

        TemplateCoverView coverView = productView.findViewById(R.id.tcvCover);
        if (!item.isSupportRecommendFilter()) {
            productView.setLongClickable(false);
            // Clearing the block listener keeps a card that no longer supports filtering from
            // running an earlier item's delete and report.
            coverView.setOnBlockListener(null);
        } else {
           productView.setLongClickable(true);
           // A long press opens the cover and reports that the feedback popup was shown; returning
           // true consumes the press so no click follows.
           productView.setOnLongClickListener(v -> {
            coverView.show();
            if (pageContainer != null) {
                Utils.getBiUtils().getUbUtils().trackUb("feedback_popout", null, pageContainer.getBiParamSource());
            }
            return true;
        });
        coverView.setOnBlockListener(() -> {
            notifyDelete(position);
            if (pageContainer != null) {
                String id = item.id;
                String routerUrl = item.routerUrl;
                if (id == null) {
                    id = "";
                }
                if (routerUrl == null) {
                    routerUrl = "";
                }
                // Null id and URL become "" first, so the extra never contains the text "null".
                // For example, id "12" and routerUrl "a b" give "spuid=12&url=a%20b".
                String extra = "spuid=" + Uri.encode(id) + "&url=" + Uri.encode(routerUrl);
                Utils.getBiUtils().getUbUtils().trackUbUrgent("not_interest", extra, pageContainer.getBiParamSource());
            }
        });
        }

        // Runs for every card after the layout-specific binding, whichever price branch was taken.
        bindExtraViews(item, productView);
    }

    /**
     * The URL is chosen in three steps: routerUrl by default; otherRouterUrl for the discount
     * style; back to routerUrl when isHasBuy is "1", with the purchase toast shown.
     */
    protected void openProductDetail(TemplateDoubleRowsForFeedModel item) {
        String routerUrl = item.routerUrl;
        // 如果是限时折扣则用otherRouterUrl
        if (!TextUtils.isEmpty(item.isShowLimitDiscountStyle) && "1".equals(item.isShowLimitDiscountStyle)) {
            routerUrl = item.otherRouterUrl;
            // 如果商品已经购买的时候用routerUrl
            if (!TextUtils.isEmpty(item.isHasBuy) && "1".equals(item.isHasBuy)) {
                routerUrl = item.routerUrl;
                // 弹出toast
                if (!TextUtils.isEmpty(item.hasBuyToast)) {
                    BYMyToast.makeShortToast(context, item.hasBuyToast).show();
                }
            }
        }
        // 限时折扣到期时跳转
        if (parseMillis(StringUtil.toSafeString(item.expireDate)) <= System.currentTimeMillis()) {
            // An expireDate that is missing or not a number parses to 0, so discount items without
            // one always fall back to routerUrl. Items whose expiry time has passed do the same.
            routerUrl = item.routerUrl;
        }
        // Opening by URL needs an Activity context and a non-empty URL. Otherwise a non-empty suId
        // opens the goods detail screen, and with neither nothing opens.
        if (this.context != null && this.context instanceof Activity && !TextUtils.isEmpty(routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) this.context, routerUrl);
        } else if (!TextUtils.isEmpty(item.suId)) {
            GoodsDetailActivity.start(this.context, item.suId);
        }
        if (this.context instanceof MyPrivilegeActivity) {
            // Reported only when hosted in MyPrivilegeActivity, using the context as the parameter
            // source when it implements IBiParamSource.
            Utils.getBiUtils().getUbUtils().trackUbUrgent("tqj_list_commodity", null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        }
    }

    @Override
    protected <T extends TemplateV25FieldMode> void handleClick(T data) {
        super.handleClick(data);
    }

    @Override
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T data, View productView) {
        super.bindExtraViews(data, productView);
    }

    @Override
    protected int getLayoutResId() {
        // The layout must provide product1Container, product2Container and every per-card id
        // looked up in bindProductItem.
        return R.layout.template_double_rows_for_limited_time_offer;
    }
}
