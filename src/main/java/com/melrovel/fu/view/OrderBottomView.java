/*
 * Shows the order action buttons switched on by an OrderDetailBean.ToolButtons and hides itself
 * when none is visible. initViews inflates the layout and hides the whole bar and every button.
 * setData stores the bean, then updateButtons sets each button's visibility, then the comment
 * group's, and last this view's own. setButtonsClickListener hands one listener to all buttons, so
 * the handler has to tell them apart by view id.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.OrderDetailBean;
import com.blankj.utilcode.util.StringUtils;

/**
 * 订单底部按钮栏
 * 
 */
public class OrderBottomView extends FrameLayout {

    /**
     * The last bean passed to setData; updateButtons reads its flags.
     */
    private OrderDetailBean.ToolButtons toolButtons;

    /** 拼团详情 */
    private TextView txtGroupBuyDetail;
    /** 原始订单 */
    private TextView txtOriginalOrder;
    /** 取消订单 */
    private TextView txtCancelOrder;
    /** 去付款 */
    private TextView txtToPay;
    /** 删除订单 */
    private TextView txtDeleteOrder;
    /** 再次购买 */
    private TextView txtRebuy;
    /** 确认收货 */
    private TextView txtConfirmReceive;
    /** 评论布局。控制了“写评价”“追评”“查看”布局显示/隐藏 */
    private FrameLayout commentLayout;
    /** 写评价 */
    private TextView txtAddComment;
    /** 追评 */
    private TextView txtAppendComment;
    /** 查看评论 */
    private TextView txtCheckComment;
    /** 幸运商品详情 */
    private TextView txtLotteryDetail;
    /** 延长收货 */
    private TextView txtExtendReceive;
    /** 买二返一详情 */
    private TextView txtBuyTwoReturnOneDetail;
    /** 折扣详情 */
    private TextView txtBuyTwoDiscountDetail;
    /** 按钮容器，用于判断是否全部按钮都不可见 */
    private ViewGroup rootLayout;

    /**
     * Each constructor calls initViews itself rather than chaining, so every path inflates the
     * layout exactly once.
     */
    public OrderBottomView(Context context) {
        super(context);
        initViews();
    }

    public OrderBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OrderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_order_bottom, this, true);

        txtGroupBuyDetail = findViewById(R.id.txt_group_buy_detail);
        txtOriginalOrder = findViewById(R.id.txt_original_order);
        txtCancelOrder = findViewById(R.id.txt_cancel_order);
        txtToPay = findViewById(R.id.txt_to_pay);
        txtDeleteOrder = findViewById(R.id.txt_delete_order);
        txtRebuy = findViewById(R.id.txt_rebuy);
        txtConfirmReceive = findViewById(R.id.txt_confirm_receive);
        commentLayout = findViewById(R.id.layout_comment);
        txtAddComment = findViewById(R.id.txt_add_comment);
        txtAppendComment = findViewById(R.id.txt_append_comment);
        txtCheckComment = findViewById(R.id.txt_check_comment);
        txtLotteryDetail = findViewById(R.id.txt_lottery_detail);
        txtExtendReceive = findViewById(R.id.tvExtendReceive);
        txtBuyTwoReturnOneDetail = findViewById(R.id.txt_buy_two_return_one_detail);
        txtBuyTwoDiscountDetail = findViewById(R.id.txt_buy_two_discount_detail);
        rootLayout = findViewById(R.id.layout_root);

        // 默认全部隐藏
        setVisibility(GONE);
        // Until setData runs with a non-null bean, the bar stays gone, so an order with no button
        // data shows no empty bar.
        txtGroupBuyDetail.setVisibility(GONE);
        txtOriginalOrder.setVisibility(GONE);
        txtCancelOrder.setVisibility(GONE);
        txtToPay.setVisibility(GONE);
        txtDeleteOrder.setVisibility(GONE);
        txtRebuy.setVisibility(GONE);
        txtConfirmReceive.setVisibility(GONE);
        commentLayout.setVisibility(GONE);
        txtAddComment.setVisibility(GONE);
        txtAppendComment.setVisibility(GONE);
        txtCheckComment.setVisibility(GONE);
        txtLotteryDetail.setVisibility(GONE);
        txtExtendReceive.setVisibility(GONE);
        txtBuyTwoReturnOneDetail.setVisibility(GONE);
        txtBuyTwoDiscountDetail.setVisibility(GONE);

    }

    private void updateButtons() {
        // A null bean returns before touching any view, so the visibility left by the previous
        // call, or the all-hidden start, stays.
        if (toolButtons == null) {
            return;
        }

        // A button shows only when its flag equals the string "1"; null, "0" or any other value
        // hides it.
        txtGroupBuyDetail.setVisibility("1".equals(toolButtons.groupBuyDetail) ? VISIBLE : GONE);
        txtOriginalOrder.setVisibility("1".equals(toolButtons.originalOrder) ? VISIBLE : GONE);
        txtCancelOrder.setVisibility("1".equals(toolButtons.cancelOrder) ? VISIBLE : GONE);
        txtToPay.setVisibility("1".equals(toolButtons.toPay) ? VISIBLE : GONE);
        txtDeleteOrder.setVisibility("1".equals(toolButtons.deleteOrder) ? VISIBLE : GONE);
        txtRebuy.setVisibility("1".equals(toolButtons.rebuy) ? VISIBLE : GONE);
        txtConfirmReceive.setVisibility("1".equals(toolButtons.confirmReceive) ? VISIBLE : GONE);
        txtAddComment.setVisibility("1".equals(toolButtons.toComment) ? VISIBLE : GONE);
        // The label is set whether or not the button is shown.
        txtAddComment.setText(toolButtons.toCommentBtnStr);
        txtAppendComment.setVisibility("1".equals(toolButtons.appendComment) ? VISIBLE : GONE);
        txtCheckComment.setVisibility("1".equals(toolButtons.checkComment) ? VISIBLE : GONE);
        txtLotteryDetail.setVisibility("1".equals(toolButtons.lotteryProductDetail) ? VISIBLE : GONE);
        txtExtendReceive.setVisibility("1".equals(toolButtons.extendReceive) ? VISIBLE : GONE);
        txtBuyTwoReturnOneDetail.setVisibility("1".equals(toolButtons.buyTwoAgainstOne) ? VISIBLE : GONE);
        // The discount button shows at most the first four characters of its label, e.g. "ABCDEF"
        // becomes "ABCD"; shorter labels are used as they are.
        if ("1".equals(toolButtons.firstOrderDiscount)) {
            // 控制折扣详情文字显示，如果过大，截取一部分
            String btnStr = toolButtons.firstOrderDiscountBtnStr;
            if (StringUtils.length(btnStr) > 4) {
                btnStr = toolButtons.firstOrderDiscountBtnStr.substring(0, 4);
            }
            txtBuyTwoDiscountDetail.setText(btnStr);
            txtBuyTwoDiscountDetail.setVisibility(VISIBLE);
        } else {
            txtBuyTwoDiscountDetail.setVisibility(GONE);
        }

        // 评论布局
        if (txtAddComment.getVisibility() == GONE && txtAppendComment.getVisibility() == GONE && txtCheckComment.getVisibility() == GONE) {
            // The comment group is visible only if at least one of its three buttons is; this must
            // run before the loop below, which checks the group as one of rootLayout's children.
            commentLayout.setVisibility(GONE);
        } else {
            commentLayout.setVisibility(VISIBLE);
        }

        // 判断全部按钮是否都不可见
        boolean isAllBtnHide = true;
        // Checks only the direct children of rootLayout; INVISIBLE counts as hidden just like
        // GONE, and a rootLayout with no children leaves isAllBtnHide true.
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            isAllBtnHide &= (rootLayout.getChildAt(i).getVisibility() != VISIBLE);
        }

        // 全部按钮都不可见时本Layout也不可见
        if (isAllBtnHide) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Gives the same listener to every button but not to commentLayout itself; the constructors
     * have already looked up the buttons, so this can be called at any time.
     */
    public void setButtonsClickListener(OnClickListener onClickListener) {
        txtGroupBuyDetail.setOnClickListener(onClickListener);
        txtOriginalOrder.setOnClickListener(onClickListener);
        txtCancelOrder.setOnClickListener(onClickListener);
        txtToPay.setOnClickListener(onClickListener);
        txtDeleteOrder.setOnClickListener(onClickListener);
        txtRebuy.setOnClickListener(onClickListener);
        txtConfirmReceive.setOnClickListener(onClickListener);
        txtAddComment.setOnClickListener(onClickListener);
        txtAppendComment.setOnClickListener(onClickListener);
        txtCheckComment.setOnClickListener(onClickListener);
        txtLotteryDetail.setOnClickListener(onClickListener);
        txtExtendReceive.setOnClickListener(onClickListener);
        txtBuyTwoReturnOneDetail.setOnClickListener(onClickListener);
        txtBuyTwoDiscountDetail.setOnClickListener(onClickListener);
    }

    /**
     * Replaces the stored bean and refreshes the bar right away; passing null changes nothing on
     * screen.
     */
    public void setData(OrderDetailBean.ToolButtons buttons) {
        toolButtons = buttons;
        updateButtons();
    }
}
