/*
 * Shows one or two open buying groups side by side, each with the organiser's avatar and nickname,
 * how many members are still missing, a countdown and a join button. setCreateTime, setListener
 * and setType only store values that bindItem reads when setGroups runs, so they must be called
 * first for a bind to use them. setGroups hides any slot whose group is null and binds the others.
 * Tapping a join button records a tracking event and then hands that slot's group to the listener.
 */
package com.melrovel.fu.activity.yqp.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.yqp.YqpProductDetailFragment;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.view.GroupOrderCountDownView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;

public class YqpProductJoinListItemView extends FrameLayout {
    /**
     * Kept from initView so the click handler can test whether the hosting context supplies
     * tracking parameters.
     */
    Context context;

    public YqpProductJoinListItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public YqpProductJoinListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public YqpProductJoinListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Both slots come from the inflated layout and are looked up once; bindItem then finds its
     * widgets inside whichever slot it is given.
     */
    private View product1Container;
    private View product2Container;

    public void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_yqp_product_join_list,this,true);
        product1Container = findViewById(R.id.product1Container);
        product2Container = findViewById(R.id.product2Container);
    }
    /**
     * Countdown start in milliseconds; zero or a negative value makes bindItem count from the
     * moment of binding instead.
     */
    public long createTime;
    public void setCreateTime(long theCreateTime){
        createTime = theCreateTime;
    }

    YqpProductDetailFragment.JoinAction listener;

    public void setListener(YqpProductDetailFragment.JoinAction action){
        listener = action;
    }

    /**
     * type =1 可参团 type =2 不可参团
     */
    private int type = 1;
    public void setType(int theType){
        type = theType;
    }
    public void setGroups(GoodsDetailModel.GroupInfo firstGroup, GoodsDetailModel.GroupInfo secondGroup) {
        if (firstGroup != null) {
            product1Container.setVisibility(View.VISIBLE);
            bindItem(firstGroup, product1Container);
        } else {
            product1Container.setVisibility(View.GONE);
        }

        if (secondGroup != null) {
            product2Container.setVisibility(View.VISIBLE);
            bindItem(secondGroup, product2Container);
        } else {
            product2Container.setVisibility(View.GONE);
        }
    }

    private void bindItem(GoodsDetailModel.GroupInfo group,View theView) {
       GroupOrderCountDownView timeText =  theView.findViewById(R.id.timeText);
       TextView nameText =  theView.findViewById(R.id.nameText);
       TextView  leftNum =  theView.findViewById(R.id.leftNum);
       CircleImageView avatar =  theView.findViewById(R.id.img);
       TextView  joinText =  theView.findViewById(R.id.joinText);
        ImageLoaderUtil.displayImage(group.avaterUrl, avatar, ImageLoaderUtil.userImageOptions);
        nameText.setText(group.nickname);
        StringBuffer sb = new StringBuffer();
        // Builds the "还差 N 人拼成" line with N in orange; each colour is inserted as the int that
        // Color.parseColor returns, written in decimal.
        sb.append("<font color = " + Color.parseColor("#333333") + ">" + "还差" + "</font>")
                .append("<font color = " + Color.parseColor("#ff4200") + ">" + group.memberLeftNum + "</font>")
                .append("<font color = " + Color.parseColor("#333333") + ">" + "人拼成");

        leftNum.setText(Html.fromHtml(sb.toString()));
        timeText.setType(3);
        // On expiry the button is disabled and tagged 3. The tag is cleared on each bind, so it
        // only overrides type for the group currently bound.
        joinText.setTag(null);
        timeText.setListener(() -> {
            joinText.setText("过期");
            joinText.setTag(3);
            joinText.setEnabled(false);
        });

        // Example: with createTime 0, the countdown for leftTime starts from
        // System.currentTimeMillis() at bind time.
        timeText.startCountDown(group.leftTime, createTime > 0 ? createTime : System.currentTimeMillis());

        // For a type other than 1 or 2 the label follows the button's current enabled state; types
        // 1 and 2 overwrite it just below.
        joinText.setText(joinText.isEnabled() ? "参团" : "过期");

        if (type == 1) {
            joinText.setText("参团");
            joinText.setEnabled(true);
        } else if (type == 2) {
            joinText.setText("参团");
            joinText.setEnabled(false);
        }
        // Checked after the type branch, so an expired group stays disabled even when type 1 has
        // just re-enabled the button.
        if (joinText.getTag() != null && joinText.getTag() instanceof Integer) {
            if ((int) joinText.getTag() == 3) {
                joinText.setEnabled(false);
                joinText.setText("过期");
            }
        }
        joinText.setOnClickListener(v -> {
            // The context is passed as the tracking source only if it implements IBiParamSource,
            // otherwise null.
            IBiParamSource ibp = context instanceof IBiParamSource ? (IBiParamSource) context:null;
            Utils.getBiUtils().getUbUtils().trackUb("yqp_kt_details.event_ct_button", null, ibp);
            // With no listener the tap is still tracked, but nothing else happens.
            if(listener == null){
                return;
            }
            listener.onJoinGroup(group);
        });
    }
}
