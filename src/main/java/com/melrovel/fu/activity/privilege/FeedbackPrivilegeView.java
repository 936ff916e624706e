/*
 * A compound view that inflates a feedback-privilege item into itself and fills it from one of two
 * bean types. Both setData overloads show "¥ " followed by the price, plus the description, and
 * pick a coloured price background when the bean's flag is "1" and a grey one otherwise. The
 * received-privilege overload also makes the whole view open the search page on click. The detail
 * overload shows the deadline line and sets the description to a grey colour.
 */
package com.melrovel.fu.activity.privilege;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.privilege.MyPrivilegeDetailBean;
import com.melrovel.fu.model.privilege.MyPrivilegeOutboxBean;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class FeedbackPrivilegeView extends FrameLayout {

    private TextView priceText;
    private TextView describeText;

    private TextView deadlineText;

    public FeedbackPrivilegeView(@NonNull Context context) {
        super(context);
        // Every constructor inflates the layout, so the text fields are set before any setData
        // call, however the view was created.
        initViews();
    }

    public FeedbackPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FeedbackPrivilegeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the layout is added under this FrameLayout and the findViewById
        // calls below search inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.item_my_privilege_detail_feedback, this, true);
        priceText = findViewById(R.id.tvMoney);
        describeText = findViewById(R.id.tvDesc);
        deadlineText = findViewById(R.id.tvDeadLine);
    }

    /**
     * 设置领取的特权数据
     */
    public void setData(final MyPrivilegeOutboxBean.ReceivePrivilege receivePrivilege) {
        // Example: privilegePrice "5" displays as "¥ 5".
        priceText.setText("¥ " + receivePrivilege.privilegePrice);
        describeText.setText(receivePrivilege.describe);
        priceText.setBackgroundResource("1".equals(receivePrivilege.isActivite) ?
                R.drawable.bg_privilege_feedback_privilege
                :
                R.drawable.bg_privilege_feedback_privilege_gray);

        // The listener is replaced on each call, so a rebound view follows the latest bean it was
        // given.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // 到搜索页
                if (receivePrivilege == null) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // Only privileges whose isActivite is "1" navigate; for others the click does
                // nothing.
                if ("1".equals(receivePrivilege.isActivite)) {
                    // 到搜索页面
                    if (!TextUtils.isEmpty(receivePrivilege.searchPageRouterUrl)) {
                        // The cast requires the view's context to be an Activity.
                        Utils.getRouterUtils().openUrl((Activity) priceText.getContext(), receivePrivilege.searchPageRouterUrl);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(MyPrivilegeDetailBean.FeedbackPrivilege privilege) {
        // This overload makes the deadline visible and greys the description; the other overload
        // leaves both as the layout defines them.
        deadlineText.setVisibility(VISIBLE);
        describeText.setTextColor(Color.parseColor("#666666"));
        priceText.setText("¥ " + privilege.privilegePrice);
        describeText.setText(privilege.describe);
        deadlineText.setText(privilege.deadline);
        // The detail bean uses status for the colour choice, where the received bean uses
        // isActivite.
        priceText.setBackgroundResource("1".equals(privilege.status) ?
                R.drawable.bg_privilege_feedback_privilege
                :
                R.drawable.bg_privilege_feedback_privilege_gray);
    }
}
