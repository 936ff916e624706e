/*
 * Fills a group-purchase payment result screen from a GroupPayResultBean and picks a layout from
 * groupStatus: "1" shows the waiting-for-members state with countdown, avatars and policy, "3"
 * shows the group-formed state with receiver details, and any other value hides the optional
 * sections, leaving title and tip. Views are looked up once in initView, and the click listeners
 * are bound straight after, from the one constructor the others chain to. Taps on buttons and
 * items are sent by view id to one OnResultClickListener, and they are ignored while none is set.
 */
package com.melrovel.fu.view.pay;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.pay.GroupPayResultBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 拼团支付结果页View
 *
 */
@NBSInstrumented
public class GroupPayResultView extends FrameLayout implements View.OnClickListener {

    private TextView titleText;
    private TextView tipText;
    private TextView recommendTitleView;
    private Button backGroupProductButton;

    //待成团layout，包含倒计时、按钮layout
    //成团成功，不会显示
    private LinearLayout startLayout;
    private GroupPayCountDownView countDownView;
    //邀请好友按钮，成团成功，不会显示
    private Button inviteFriendButton;
    //扫码见证奇迹按钮，成团成功，不会显示
    private Button scanQrButton;
    private GroupPayAvatarLayoutView avatarLayout;
    /*底部layout区域，成团成功，需要显示*/
    private View successDivider;
    //返回首页按钮，成团成功，需要显示
    private Button gotoHomeButton;

    /*订单详细layout，成团成功，需要显示*/
    private LinearLayout orderLayout;
    //商品名称
    private GroupPayItemView supplierNameView;
    //收货人
    private GroupPayItemView receiverNameView;
    //收货地址
    private GroupPayItemView receiverAddressView;
    //成团时间，成团成功，需要显示
    private GroupPayItemView groupSuccessTimeView;
    private GroupPayItemView groupStartTimeView;
    private GroupPayPolicyView groupPolicyView;
    /**
     * Null until setOnResultClickListener is called; onClick checks it before dispatching.
     */
    private OnResultClickListener clickListener;

    /**
     * Five callbacks; a tap on the supplier name row also goes to onBackGroupProductClick.
     */
    public interface OnResultClickListener {
        void onScanQrClick();
        void onInviteFriendClick();
        void onGotoHomeClick();
        void onBackGroupProductClick();
        void onGroupPolicyClick();
    }
    
    public GroupPayResultView(Context context) {
        // Chains down to the three-argument constructor, so inflation and binding happen in one
        // place.
        this(context, null);
    }

    public GroupPayResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupPayResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        // Has to follow initView, since it uses the fields that initView looks up.
        bindClickListeners();
    }

    private void bindClickListeners() {
        inviteFriendButton.setOnClickListener(this);
        scanQrButton.setOnClickListener(this);
        backGroupProductButton.setOnClickListener(this);
        gotoHomeButton.setOnClickListener(this);
        supplierNameView.setOnClickListener(this);
        groupPolicyView.setOnClickListener(this);
    }

    private void initView() {
        // The two-argument inflate with a non-null root attaches the layout to this view.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_pay_group_result, this);
        titleText = (TextView) findViewById(R.id.payResultTitle);
        tipText = (TextView) findViewById(R.id.payResultTip);
        backGroupProductButton = findViewById(R.id.backGroupProduct);
        startLayout = findViewById(R.id.startLayout);
        countDownView = findViewById(R.id.countDown);
        inviteFriendButton = findViewById(R.id.inviteFriend);
        scanQrButton = findViewById(R.id.scanQR);
        avatarLayout = findViewById(R.id.avatarLayout);
        successDivider = findViewById(R.id.success_divider);
        gotoHomeButton = findViewById(R.id.gotoHome);
        orderLayout = findViewById(R.id.orderLayout);
        supplierNameView = findViewById(R.id.supplierName);
        receiverNameView = findViewById(R.id.receiverName);
        receiverAddressView = findViewById(R.id.receiverAddress);
        groupSuccessTimeView = findViewById(R.id.groupSuccessTime);
        groupStartTimeView = findViewById(R.id.groupStartTime);
        groupPolicyView = findViewById(R.id.groupPolicy);
        recommendTitleView = findViewById(R.id.recommendTitle);
    }

    /**
     * Used for statuses other than "1" and "3"; the title and tip, already set, stay as they are.
     */
    private void hideOptionalViews() {
        startLayout.setVisibility(GONE);
        successDivider.setVisibility(GONE);
        orderLayout.setVisibility(GONE);
        gotoHomeButton.setVisibility(GONE);
        avatarLayout.setVisibility(GONE);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (clickListener == null) {
            // The exit hook still runs on the early return so that every enter call is paired with
            // an exit.
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        // These cases must match the ids in layout_pay_group_result; unknown ids fall to default
        // and do nothing.
        switch (v.getId()) {
            case R.id.backGroupProduct:
                clickListener.onBackGroupProductClick();
                break;
            case R.id.gotoHome:
                clickListener.onGotoHomeClick();
                break;
            case R.id.groupPolicy:
                clickListener.onGroupPolicyClick();
                break;
            case R.id.inviteFriend:
                clickListener.onInviteFriendClick();
                break;
            case R.id.scanQR:
                clickListener.onScanQrClick();
                break;
            case R.id.supplierName:
                // The supplier name row and the back button lead to the same action.
                clickListener.onBackGroupProductClick();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCountDownVisibility(int visibility) {
        // Guarded against a null countDownView, which the layout may not contain.
        if (countDownView != null) {
            countDownView.setVisibility(visibility);
        }
    }

    public void setData(GroupPayResultBean data) {
        // A null bean hides the whole result view.
        if (data == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        //主标题
        titleText.setText(data.statusTitle);

        //副标题
        if (TextUtils.isEmpty(data.statusTip)) {
            // An empty or null tip hides the subtitle instead of showing a blank line.
            tipText.setVisibility(GONE);
        } else {
            tipText.setVisibility(VISIBLE);
            tipText.setText(data.statusTip);
        }

        //待组团
        if ("1".equals(data.groupStatus)) {
            // Status is compared as a string, so a null groupStatus safely falls through to the
            // default branch.
            showGroupingState(data);
        } else if ("3".equals(data.groupStatus)) {
            showSuccessState(data);
        } else {
            hideOptionalViews();
        }

    }

    public void setOnResultClickListener(OnResultClickListener listener) {
        clickListener = listener;
    }

    /**
     * Hides success-only views and sets startLayout, orderLayout and avatarLayout to VISIBLE.
     */
    private void showGroupingState(GroupPayResultBean data) {
        startLayout.setVisibility(VISIBLE);
        orderLayout.setVisibility(VISIBLE);
        avatarLayout.setVisibility(VISIBLE);
        successDivider.setVisibility(GONE);
        receiverNameView.setVisibility(GONE);
        receiverAddressView.setVisibility(GONE);
        groupSuccessTimeView.setVisibility(GONE);
        backGroupProductButton.setVisibility(GONE);
        gotoHomeButton.setVisibility(GONE);

        // endTime arrives as a string and is converted with StringUtil.toLong before the countdown
        // starts.
        countDownView.startCountDown(StringUtil.toLong(data.endTime));
        avatarLayout.setAvatars(data.groupLimitCount, data.customerList);
        supplierNameView.setContent(data.goodsName);
        groupStartTimeView.setContent(data.orderTime);
        // The policy view hides itself when notice is null or empty, and shows itself otherwise.
        groupPolicyView.setData(data.notice);
    }

    private void showSuccessState(GroupPayResultBean data) {
        startLayout.setVisibility(GONE);
        orderLayout.setVisibility(VISIBLE);
        groupStartTimeView.setVisibility(GONE);
        groupPolicyView.setVisibility(GONE);
        backGroupProductButton.setVisibility(GONE);
        successDivider.setVisibility(VISIBLE);
        receiverNameView.setVisibility(VISIBLE);
        receiverAddressView.setVisibility(VISIBLE);
        groupSuccessTimeView.setVisibility(VISIBLE);
        gotoHomeButton.setVisibility(VISIBLE);
        avatarLayout.setVisibility(VISIBLE);

        supplierNameView.setContent(data.goodsName);
        GroupPayResultBean.AddressBean addressBean = data.address;
        // Without an address, the receiver rows are left with whatever content they had before.
        if (addressBean != null) {
            
            // Receiver and mobile are joined with two spaces; for example, "A" and "1" give "A
            // 1".
            receiverNameView.setContent(addressBean.receiver + "  " + addressBean.mobile);
            receiverAddressView.setContent(addressBean.address);
            
        }

        groupSuccessTimeView.setContent(data.orderTime);

        // 10dp is converted to pixels and used as top and bottom padding of the avatar row in this
        // state.
        int paddingFourDp = BYSystemHelper.dp2px(getContext(), 10);
        avatarLayout.setPadding(0, paddingFourDp, 0, paddingFourDp);
        avatarLayout.setAvatars(data.groupLimitCount, data.customerList);
    }

    public void setRecommendTitleVisibility(int visibility) {
        // Null-guarded like setCountDownVisibility, in case the layout has no recommend title.
        if (recommendTitleView != null) {
            recommendTitleView.setVisibility(visibility);
        }
    }
}
