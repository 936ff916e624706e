/*
 * Shows a RecyclerView list of privilege cash cards, each with a ￥ amount, source, description,
 * background image, an optional expiry countdown and an action button. The host sets the data with
 * setPrivilegeCashes and a refresh callback with setRefreshListener. Binding sizes each card from
 * the screen width, restarts or stops the holder's countdown timer, and wires the button. A tap
 * reports a tracking event, then requestPrivilegeCash asks the server what to do. The reply either
 * opens a router URL or shows a toast and calls the refresh listener, which is also called when a
 * request fails and when a countdown finishes.
 */
package com.melrovel.fu.adapter;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.model.yqp.XBuyStatusBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYCountDownTimer;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class WelfareCollectionPrivilegeCashAdapter extends RecyclerView.Adapter<WelfareCollectionPrivilegeCashAdapter.PrivilegeCashViewHolder> {

    /**
     * Backing list. Null counts as empty in getItemCount, but onBindViewHolder reads it by
     * position without a null check.
     */
    private List<WelfareCollectionBean.PrivilegeCashInfo> privilegeCashes;

    /**
     * 活动页
     */
    private BYBaseActivity activity;

    /**
     * 刷新数据接口
     */
    private OnRefreshListener refreshListener;

    /**
     * The activity is the context for toasts, tracking and routing, and also the host whose
     * loading indicator is shown. requestPrivilegeCash casts it to TitleBarActivity, so it must be
     * one.
     */
    public WelfareCollectionPrivilegeCashAdapter(WelfareCollectionActivity welfareCollectionActivity) {
        activity = welfareCollectionActivity;
    }

    @Override
    public int getItemCount() {
        return privilegeCashes == null ? 0 : privilegeCashes.size();
    }

    @NonNull
    @Override
    public PrivilegeCashViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfare_collection_privilege_cash, parent, false);
        return new PrivilegeCashViewHolder(view);
    }

    /**
     * Only swaps the reference and makes no notify call, so the caller must notify the adapter for
     * the list to redraw.
     */
    public void setPrivilegeCashes(List<WelfareCollectionBean.PrivilegeCashInfo> privilegeCashes) {
        this.privilegeCashes = privilegeCashes;
    }

    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeCashViewHolder holder, int position) {
        // The height is set on every bind because a recycled item keeps the params of its last
        // use. Example: a 1080 px wide screen at 3 px per dp loses four 36 px margins, which
        // leaves 936 px, and 936 × 270 / 981 gives 257 px after integer division.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        //根据屏幕宽度，按981:270的比例计算高度
        layoutParams.height = (BYSystemHelper.getScreenWidth(BYApplication.getContext()) - BYSystemHelper.dpToPx(12)*2 - BYSystemHelper.dpToPx(12)*2) * 270 / 981;
        holder.itemView.setLayoutParams(layoutParams);

        final WelfareCollectionBean.PrivilegeCashInfo info = privilegeCashes.get(position);
        // The countdown starts only for a leftTime that is non-empty, not "0" and numeric. Any
        // other value stops and drops a timer left on this recycled holder, so an earlier card's
        // countdown cannot keep writing into this card.
        if (TextUtils.isEmpty(info.leftTime) == false &&
                "0".equals(info.leftTime) == false &&
                StringUtil.isNumeric(info.leftTime)) {
            // Parses the already checked string and passes the value to BYCountDownTimer as its
            // total.
            long leftTime = Long.valueOf(info.leftTime);
            startCountDown(holder, leftTime);
        } else if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
            holder.countDownTimer = null;
        }

        // For cashAmount "50" the text is "￥50" of length 3, so the span from 1 to 3 enlarges only
        // the digits by 2.286 and the ￥ keeps its normal size.
        SpannableString ss = new SpannableString("￥" + info.cashAmount);
        RelativeSizeSpan span = new RelativeSizeSpan(2.286f);
        //起始位置：1，金额前面有人民币符号￥
        ss.setSpan(span, 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amountText.setText(ss);

        holder.cashNameText.setText(info.source);
        holder.descText.setText(info.desc);
        // Loads the image with a 5 dp corner radius, and the placeholder drawable shows until
        // info.backgroudImage has loaded.
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(), info.backgroudImage, holder.backgroundIv, BYSystemHelper.dpToPx(5), R.drawable.bg_welfare_collection_privilege_cash);
        //1.立即使用；2.去支付
        if("1".equals(info.status)){
            holder.operateBtn.setText("立即使用");
        }else if("2".equals(info.status)){
            holder.operateBtn.setText("去支付");
        }else{
            // Any status other than "1" or "2" clears the label, so a recycled button never keeps
            // the previous card's text.
            holder.operateBtn.setText("");
        }

        // A new listener is set on every bind and captures this position's info, so a tap acts on
        // the card currently shown.
        holder.operateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                //1.立即使用；2.去支付
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_button","zhuangtai="+info.status+"&miane="+ info.cashAmount,activity);
                // The tap does not branch on info.status. The server reply handled in
                // requestPrivilegeCash decides what happens.
                requestPrivilegeCash(info.privilegeCashId);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void requestPrivilegeCash(String privilegeCashId) {
        ((TitleBarActivity)activity).showLoading3();
        // The loading shown above is hidden in both callbacks, and the request is tagged with the
        // activity's net tag.
        NetApi.getPrivilegeCash(privilegeCashId, new GsonCallback2<XBuyStatusBean>(XBuyStatusBean.class) {
            @Override
            public void onSuccess(XBuyStatusBean entity) {
                ((TitleBarActivity)activity).hideLoading();
                // A null entity only hides the loading, with no route, toast or refresh.
                if (null != entity) {
                    //1立即使用；2去支付类型，点击步骤不同
                    //1立即使用；2去支付类型，点击跳转新页面，返回时 不刷新
                    if("1".equals(entity.status) || "2".equals(entity.status) ){
                        // Branches on the status in the reply, not on the status the card showed,
                        // and opens the route without refreshing.
                        Utils.getRouterUtils().openUrl(activity, entity.routerUrl);
                    }else{
                        //这里只为toast后再刷新
                        BYMyToast.makeShortToast(activity, entity.toast).show();
                        if(null != refreshListener){
                            refreshListener.onRefresh();
                        }
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                ((TitleBarActivity)activity).hideLoading();
                // Any failure shows the error message and then asks the host to refresh.
                BYMyToast.makeShortToast(activity, error.getMessage()).show();
                if(null != refreshListener){
                    refreshListener.onRefresh();
                }
            }
        }, activity.getNetTag());
    }

    /**
     * 开始倒计时 并刷新界面
     */
    private void startCountDown(final PrivilegeCashViewHolder holder, long countTime) {
        // A holder owns one timer at a time. The old one is stopped before it is replaced,
        // otherwise two timers would write to the same leftTimeText.
        if (holder.countDownTimer != null) {
            holder.countDownTimer.stop();
        }
        holder.countDownTimer = new BYCountDownTimer(countTime, 100) {
            @Override
            protected void updateDisplay(String day, String hour, String minute, String second, String second50) {
                String leftTimeShow;
                // An empty day is treated as "0", so it takes the shorter format below.
                if (TextUtils.isEmpty(day)) {
                    day = "0";
                }
                // Example: day "2", hour "05", minute "10", second "30", second50 "4" gives
                // "2天05:10:30.4后作废". With day "0" the 天 part is left out, giving "05:10:30.4后作废".
                if ("0".equals(day)) {
                    leftTimeShow = String.format("%s:%s:%s.%s后作废", hour, minute, second, second50);
                } else {
                    leftTimeShow = String.format("%s天%s:%s:%s.%s后作废", day, hour, minute, second, second50);
                }
                holder.leftTimeText.setText(leftTimeShow);
            }

            @Override
            public void onFinish() {
                // On expiry the host is asked to reload before the countdown text is hidden.
                if(null != refreshListener){
                    refreshListener.onRefresh();
                }
                holder.leftTimeText.setVisibility(View.GONE);
            }
        };
        // Made visible before start so the first updateDisplay shows, and onFinish hides it again.
        holder.leftTimeText.setVisibility(View.VISIBLE);
        holder.countDownTimer.start();
    }

    /**
     * Holds the views found once in the constructor plus the card's countdown timer. The timer
     * stays with the holder across rebinds, so onBindViewHolder and startCountDown can stop it.
     */
    public class PrivilegeCashViewHolder extends RecyclerView.ViewHolder {

        /**
         * 金额
         */
        private TextView amountText;

        /**
         * 名字，即来源
         */
        private TextView cashNameText;

        /**
         * 剩余时间
         */
        private TextView leftTimeText;

        /**
         * 描述
         */
        private TextView descText;

        /**
         * 操作按钮
         */
        private Button operateBtn;

        /**
         * 背景图
         */
        private ImageView backgroundIv;

        /**
         * 倒计时
         */
        private BYCountDownTimer countDownTimer;

        /**
         * countDownTimer is not set here and stays null until startCountDown creates one.
         */
        public PrivilegeCashViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.amountText);
            cashNameText = itemView.findViewById(R.id.cashNameText);
            leftTimeText = itemView.findViewById(R.id.leftTimeText);
            descText = itemView.findViewById(R.id.descText);
            operateBtn = itemView.findViewById(R.id.operateBtn);
            backgroundIv = itemView.findViewById(R.id.backgroundIv);
        }
    }
}
