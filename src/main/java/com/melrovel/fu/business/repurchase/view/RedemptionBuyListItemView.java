/*
 * One row of the redemption purchase list. bind fills image, name, spec, quantity, price and sale
 * state from a goods bean and replaces every click listener with closures over that bean and
 * position, reporting to a RedemptionBuyListGoodsHandle set beforehand. A saleStatus of "0" or
 * empty shows the row as on sale with checkbox, spec and count; other states dim name and image,
 * show the status text and a delete icon. Row, spec and delete clicks are throttled through
 * ReClickHelper.canClick, while checkbox clicks are not.
 */
package com.melrovel.fu.business.repurchase.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsItemBean;
import com.melrovel.fu.business.repurchase.bean.RedemptionBuyListGoodsStatusBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.UBReportUtils;

/**
 * 功能描述: 兑换购买列表item
 *
 */
public class RedemptionBuyListItemView extends FrameLayout {

    private TextView specText;
    private CheckBox checkBox;
    public ImageView circleImage;
    private RedemptionBuyListGoodsHandle goodsHandle;
    private ImageView goodsImage;
    private TextView nameText;
    private View priceView;
    private TextView priceText;
    private TextView originalPriceText;
    private TextView numText;
    private TextView statusText;
    private ImageView deleteIcon;
    private View topTip;
    // 保留当前商品数量
    private String quantity = "1";

    public RedemptionBuyListItemView(@NonNull Context context) {
        this(context, null);
    }

    public RedemptionBuyListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_redemptionbuylist_goodslist, this);
        topTip = findViewById(R.id.tv_topTip);
        deleteIcon = findViewById(R.id.iv_del_goods);
        checkBox = findViewById(R.id.cb_select_goods);
        goodsImage = findViewById(R.id.iv_goodsImg);
        nameText = findViewById(R.id.tv_goodsName);
        specText = findViewById(R.id.tv_goodsSpec);
        priceView = findViewById(R.id.price_view);
        priceText = findViewById(R.id.tv_goodsPrice);
        originalPriceText = findViewById(R.id.tv_goodsOriginalPrice);
        statusText = findViewById(R.id.tv_goodsState);
        numText = findViewById(R.id.tv_num);
        circleImage = findViewById(R.id.iv_goodsImg_circle);
    }

    public void setRedemptionBuyListGoodsHandle(RedemptionBuyListGoodsHandle handle) {
        this.goodsHandle = handle;
    }

    /**
     * updatePrice runs after updateStatus, so its decision about the price view wins: with an
     * empty saleStatus, updateStatus shows the price view but updatePrice hides it, because only
     * the exact value "0" counts as on sale there.
     */
    public void bind(RedemptionBuyListGoodsItemBean itemBean, int position) {
        if (itemBean == null) {
            return;
        }
        if (itemBean.isSelected) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // 商品图片
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(),
                itemBean.goodsImage, goodsImage, BYSystemHelper.dpToPx(5f), R.drawable.base_bg_default_image);
        // 商品名称
        nameText.setText(itemBean.goodsName);
        // 商品规格
        specText.setText(itemBean.goodsSpec);
        // 商品数量
        numText.setText("x" + itemBean.num);
        this.quantity = itemBean.num;
        // 商品状态
        updateStatus(itemBean);
        // 商品价格
        updatePrice(itemBean);
        // 商品规格点击
        bindSpecClick(position, itemBean.specInfo, itemBean.customCoffeeId);
        // 选择框点击
        bindCheckClick(itemBean, position);
        // 删除按钮
        bindDeleteClick(position, itemBean);
        // 商品点击
        bindItemClick(position, itemBean, itemBean.routerUrl, itemBean.saleStatus);
    }

    /**
     * Rows are reused, so this replaces the previous listener on every bind. Clicks are ignored
     * unless saleStatus is exactly "0" and then throttled; isSelected is read from the bean when
     * the click happens, not at bind time.
     */
    private void bindItemClick(int position, RedemptionBuyListGoodsItemBean itemBean, String routerUrl, String saleStatus) {
        setOnClickListener(view -> {
            // 是否失效
            boolean onSale = isOnSale(saleStatus);
            if (!onSale) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }

            goodsHandle.onItemClick(position, itemBean.isSelected, itemBean.suId, itemBean.customCoffeeId);
        });
    }

    /**
     * True only for the exact value "0"; null, empty or any other value is not on sale.
     */
    private boolean isOnSale(String saleStatus) {
        return !TextUtils.isEmpty(saleStatus) && "0".equals(saleStatus);
    }

    private void bindDeleteClick(int position, RedemptionBuyListGoodsItemBean bean) {
        if (bean == null) {
            return;
        }
        // The handle is checked at click time, so it may be set after bind.
        deleteIcon.setOnClickListener(view -> {
            if (goodsHandle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            goodsHandle.onDeleteClick(position, bean.suId, bean.customCoffeeId);
        });
    }

    /**
     * With no spec info, any listener from a previous bind is removed from the spec text, and a
     * tap on it goes to the row.
     */
    private void bindSpecClick(int position, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String customCoffeeId) {
        if (specInfo == null) {
            specText.setOnClickListener(null);
            specText.setClickable(false);
            return;
        }
        // Setting a listener makes the spec text clickable again after an earlier bind with no
        // spec info set it unclickable.
        specText.setOnClickListener(view -> {
            if (goodsHandle == null) {
                return;
            }
            if (!ReClickHelper.canClick()) {
                return;
            }
            goodsHandle.onSpecClick(position, specInfo, quantity, customCoffeeId);
        });
    }

    /**
     * Price is shown only for on-sale goods with a non-empty priceStr. Example: priceStr "9.9" and
     * originalPriceStr "19.9" show "9.9" and a struck-through "¥19.9"; setFlags replaces the paint
     * flags with strike-through plus anti-alias.
     */
    private void updatePrice(RedemptionBuyListGoodsItemBean itemBean) {
        if (itemBean == null || !isOnSale(itemBean.saleStatus)) {
            priceView.setVisibility(GONE);
            return;
        }
        if (TextUtils.isEmpty(itemBean.priceStr)) {
            priceView.setVisibility(GONE);
        } else {
            priceView.setVisibility(VISIBLE);
            priceText.setText(itemBean.priceStr);
            originalPriceText.setText('¥' + itemBean.originalPriceStr);
            // 划横线
            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }

    /**
     * The checkbox toggles itself on click, but the callback gets the negation of the bean's
     * isSelected, not the box's state. When the activity's isLimitReached flag is set the box is
     * forced back to unchecked, yet the callback still fires; circleImage is handed over with it.
     */
    private void bindCheckClick(RedemptionBuyListGoodsItemBean itemBean, int position) {
        if (itemBean == null) {
            return;
        }
        checkBox.setOnClickListener(view -> {
            if (goodsHandle == null) {
                return;
            }
            // 如果已达上限点击，恢复未选中
            if (RedemptionBuyListActivity.isLimitReached) {
                checkBox.setChecked(false);
            }
            goodsHandle.onCheckChanged(circleImage, position, !itemBean.isSelected, itemBean.suId, itemBean.customCoffeeId);
        });
    }

    /**
     * Null, empty or "0" saleStatus gives the on-sale layout; any other value hides checkbox,
     * price and spec, shows the delete icon and status description, and keeps the count INVISIBLE
     * so it still takes up its space.
     */
    private void updateStatus(RedemptionBuyListGoodsItemBean itemBean) {
        if (itemBean == null
                || TextUtils.isEmpty(itemBean.saleStatus)
                || "0".equals(itemBean.saleStatus)) {
            // 销售中
            statusText.setVisibility(GONE);
            deleteIcon.setVisibility(GONE);
            checkBox.setVisibility(VISIBLE);
            priceView.setVisibility(VISIBLE);
            specText.setVisibility(VISIBLE);
            numText.setVisibility(VISIBLE);
            nameText.setAlpha(1f);
            goodsImage.setAlpha(1f);
        } else {
            statusText.setVisibility(VISIBLE);
            deleteIcon.setVisibility(VISIBLE);
            checkBox.setVisibility(GONE);
            priceView.setVisibility(GONE);
            specText.setVisibility(GONE);
            numText.setVisibility(View.INVISIBLE);
            statusText.setText(itemBean.saleStatusDesc);
            statusText.setAlpha(0.7f);
            nameText.setAlpha(0.4f);
            goodsImage.setAlpha(0.4f);
        }
    }

    /**
     * Every callback carries the adapter position from the last bind plus the goods' suId and
     * customCoffeeId where applicable.
     */
    public interface RedemptionBuyListGoodsHandle {
        void onSpecClick(int position, RedemptionBuyListGoodsStatusBean.SpecInfo specInfo, String num, String customCoffeeId);
        void onDeleteClick(int position, String suId, String customCoffeeId);
        void onItemClick(int position, boolean isSelected, String suId, String customCoffeeId);
        // 点击选择框
        void onCheckChanged(View circleView, int position, boolean isSelected, String suId, String customCoffeeId);
    }

    // 设置最高推荐可见性
    public void setRecommendVisible(boolean visible, int position) {
        // The tip appears only for position 0 with visible true, and the show event is reported
        // each time that happens, including on every rebind of the first row.
        if (topTip == null) {
            return;
        }
        if (visible && position == 0) {
            topTip.setVisibility(VISIBLE);
            UBReportUtils.reportEventWithSource("dyfl_addlist.event_recommend_show", "", getContext());
        } else {
            topTip.setVisibility(GONE);
        }
    }
}
