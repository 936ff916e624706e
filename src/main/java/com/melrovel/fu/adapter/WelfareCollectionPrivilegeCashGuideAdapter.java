/*
 * Shows a RecyclerView list of privilege cash offers still to be unlocked, and lets the user
 * either open a router URL or spend coins on an exchange. The host passes its activity and a scene
 * string. That string is compared with welfareCollectionScene and privilegeListScene to choose
 * which tracking events each bind and tap reports. Binding sizes the card, fills its texts and
 * image, reports an exposure event, and wires the cover area and exchange button by canExchange.
 * An exchangeable offer goes through showExchangeDialog, whose submit callback calls
 * exchangePrivilege to post the exchange. Success or failure then calls the refresh listener so
 * the host can reload the list.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.WelfareCollectionActivity;
import com.melrovel.fu.business.signin.dialog.ExchangePrivilegeDialog;
import com.melrovel.fu.business.signin.model.ExchangePrivilegeModel;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.feedback.OnRefreshListener;
import com.melrovel.fu.model.mine.WelfareCollectionBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;

import java.util.List;

public class WelfareCollectionPrivilegeCashGuideAdapter extends RecyclerView.Adapter<WelfareCollectionPrivilegeCashGuideAdapter.PrivilegeCashGuideViewHolder> {
    //福利集合页代表；我的特权列表页代表；

    public static String welfareCollectionScene = "WELFARE_COLLECTION";
    /**
     * Scene values for pageType, both public, static and not final. Because the comparisons call
     * equals on these constants, a pageType matching neither, including null, sends no tracking
     * events.
     */
    public static String privilegeListScene = "PRIVILEGE_LIST";

    /**
     * 要解锁的特权现金列表
     */
    private List<WelfareCollectionBean.PrivilegeCashGuide> guideList;

    /**
     * 活动页
     */
    private BYBaseActivity activity;

    /**
     * 刷新数据接口
     */
    private OnRefreshListener refreshListener;

    /**
     * 场景（WELFARE_COLLECTION场景 PRIVILEGE_LIST场景）
     */
    private String pageType;

    /**
     * 兑换特权dialog
     */
    private ExchangePrivilegeDialog exchangeDialog;

    /**
     * The activity is the context for toasts, tracking, routing and the dialog. exchangePrivilege
     * casts it to TitleBarActivity for the loading indicator, so it must be one, and checks
     * whether it is a WelfareCollectionActivity to pick the scene sent to the server.
     */
    public WelfareCollectionPrivilegeCashGuideAdapter(BYBaseActivity welfareCollectionActivity, String pageType) {
        activity = welfareCollectionActivity;
        this.pageType = pageType;
    }

    @Override
    public int getItemCount() {
        return guideList == null ? 0 : guideList.size();
    }

    /**
     * Only replaces the reference without notifying, so the caller must notify the adapter. A null
     * list counts as empty in getItemCount.
     */
    public void setGuideList(List<WelfareCollectionBean.PrivilegeCashGuide> guideList) {
        this.guideList = guideList;
    }

    @NonNull
    @Override
    public PrivilegeCashGuideViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_welfare_collection_privilege_cash_guide, parent, false);
        return new PrivilegeCashGuideViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PrivilegeCashGuideViewHolder holder, int position) {
        // Same height rule as the cash card list: screen width minus four 12 dp margins, times 270
        // / 981 with integer division. It is set on every bind because recycled items keep their
        // old params.
        ViewGroup.MarginLayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        //根据屏幕宽度，按981:270的比例计算高度
        layoutParams.height = (BYSystemHelper.getScreenWidth(BYApplication.getContext()) - BYSystemHelper.dpToPx(12)*2 - BYSystemHelper.dpToPx(12)*2) * 270 / 981;
        holder.itemView.setLayoutParams(layoutParams);

        final WelfareCollectionBean.PrivilegeCashGuide guide = guideList.get(position);
        // For cashAmount "20" the text "￥20" has length 3, so the span from 1 to 3 enlarges only
        // "20" by 2.286.
        SpannableString ss = new SpannableString("￥" + guide.cashAmount);
        RelativeSizeSpan span = new RelativeSizeSpan(2.286f);
        //起始位置：1，金额前面有人民币符号￥
        ss.setSpan(span, 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.amountText.setText(ss);

        holder.cashNameText.setText(guide.source);
        holder.descText.setText(guide.desc);
        BYImageLoaderUtil.loadRoundImageWithPlaceholder(holder.itemView.getContext(), guide.backgroudImage, holder.backgroundIv, BYSystemHelper.dpToPx(5), R.drawable.bg_welfare_collection_privilege_cash);
        holder.exchangeDescText.setText(guide.exchangeDesc);
        holder.exchangeBtn.setText(guide.exchangeButtonText);

        // The exposure event fires on every bind, so scrolling an item back into view reports it
        // again. canExchange "1" sends zhuangtai=1, and any other value, including null, sends
        // zhuangtai=2.
        if("1".equals(guide.canExchange)){
            if(privilegeListScene.equals(pageType)){
                //我的特权现金列表页展示
                Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button_show", "zhuangtai=1&miane="+guide.cashAmount,activity);
            }else if(welfareCollectionScene.equals(pageType)){
                //福利集合页展示
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_show", "zhuangtai=1&miane="+guide.cashAmount,activity);
            }
        }else{
            if(privilegeListScene.equals(pageType)){
                //我的特权现金列表页展示
                Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button_show", "zhuangtai=2&miane="+guide.cashAmount,activity);
            }else if(welfareCollectionScene.equals(pageType)){
                //福利集合页展示
                Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_show", "zhuangtai=2&miane="+guide.cashAmount,activity);
            }
        }
        //canExchange   0不可购买，直接点击按钮和图片区域都跳转routerUrl；1可购买，按钮增加兑换逻辑
        if("0".equals(guide.canExchange)){
            // Only a card with canExchange "0" gets a clickable cover. Its tap checks canExchange
            // again, so with the value still "0" it reports zhuangtai=2 or 4 by scene and opens
            // guide.routerUrl.
            holder.coverLayout.setOnClickListener(view -> {
                if("1".equals(guide.canExchange)){
                    //1可兑换
                    if(privilegeListScene.equals(pageType)){
                        //我的特权现金列表页可点击
                        Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button", "zhuangtai=1&miane="+guide.cashAmount,activity);
                    }else if(welfareCollectionScene.equals(pageType)){
                        //福利集合页可点击
                        Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_button", "zhuangtai=3&miane="+guide.cashAmount,activity);
                    }
                    showExchangeDialog(guide);
                }else{
                    if(privilegeListScene.equals(pageType)){
                        //我的特权现金列表页可点击
                        Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button", "zhuangtai=2&miane="+guide.cashAmount,activity);
                    }else if(welfareCollectionScene.equals(pageType)){
                        //福利集合页可点击
                        Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_button", "zhuangtai=4&miane="+guide.cashAmount,activity);
                    }
                    Utils.getRouterUtils().openUrl(activity, guide.routerUrl);
                }
            });
        }else{
            // Clearing the listener matters because holders are recycled. Without it, a card with
            // another canExchange value would keep the cover action of an earlier "0" card.
            holder.coverLayout.setOnClickListener(null);
        }

        // The button is wired for every card. With canExchange "1" it reports zhuangtai=1 on the
        // privilege list page or 3 on the welfare collection page, then opens the exchange dialog.
        // With any other value it reports 2 or 4 and opens guide.routerUrl.
        holder.exchangeBtn.setOnClickListener(view -> {
            if("1".equals(guide.canExchange)){
                if(privilegeListScene.equals(pageType)){
                    //我的特权现金列表页可点击
                    Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button", "zhuangtai=1&miane="+guide.cashAmount,activity);
                }else if(welfareCollectionScene.equals(pageType)){
                    //福利集合页可点击
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_button", "zhuangtai=3&miane="+guide.cashAmount,activity);
                }
                showExchangeDialog(guide);
            }else{
                if(privilegeListScene.equals(pageType)){
                    //我的特权现金列表页可点击
                    Utils.getBiUtils().getUbUtils().trackUb("tequanjin_liebiaoye_button", "zhuangtai=2&miane="+guide.cashAmount,activity);
                }else if(welfareCollectionScene.equals(pageType)){
                    //福利集合页可点击
                    Utils.getBiUtils().getUbUtils().trackUb("fuli_jiheye_tequanjin_button", "zhuangtai=4&miane="+guide.cashAmount,activity);
                }
                Utils.getRouterUtils().openUrl(activity, guide.routerUrl);
            }
        });
    }

    /**
     * 兑换特权现金
     */
    private void exchangePrivilege(SignInHomeModel.PrivilegeListItemInfo item){
        // A null item ends here, before the loading indicator is shown, so nothing is left to
        // hide.
        if(item == null){
            return;
        }
        // Without a network only a toast is shown, and this return also comes before showLoading3.
        if (!BYNetworkHelper.isNetworkAvailable(activity)) {
            BYMyToast.makeShortToast(activity, StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        ((TitleBarActivity)activity).showLoading3();

        // Every parameter is read from the item the dialog's submit callback handed over, not from
        // the guide directly.
        TextSignParams textSignParams = new TextSignParams();
        //特权类型
        textSignParams.put("rewardType", item.rewardType);
        //特权奖励渠道
        textSignParams.put("rewardScene", item.rewardScene);
        //特权面额
        textSignParams.put("privilegePriceStr", item.privilegePriceStr);
        //兑换消耗的币数
        textSignParams.put("costCoin", item.costCoin);
        //3: 福利集合页 4:我的特权列表页
        textSignParams.put("scene", activity instanceof WelfareCollectionActivity ? "3" : "4");

        // The loading is hidden first in both callbacks, and the request is tagged with the
        // activity's net tag.
        Net.postWithTag(API.EXCHANGE_PRIVILEGE, textSignParams,
                new GsonCallback2<ExchangePrivilegeModel>(ExchangePrivilegeModel.class) {
                    @Override
                    public void onSuccess(ExchangePrivilegeModel model) throws Exception {
                        ((TitleBarActivity)activity).hideLoading();
                        // A null model only hides the loading, with no toast, route or refresh.
                        if(model != null){
                            BYMyToast.makeShortToast(activity, "兑换成功").show();
                            // After the toast the reply's routerUrl is opened, and the list is
                            // then refreshed.
                            Utils.getRouterUtils().openUrl(activity, model.routerUrl);
                            if(null != refreshListener){
                                refreshListener.onRefresh();
                            }
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        ((TitleBarActivity)activity).hideLoading();
                        // An empty error message shows no toast, but the refresh still runs.
                        if (!TextUtils.isEmpty(byError.getMessage())) {
                            BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                        }
                        if(null != refreshListener){
                            refreshListener.onRefresh();
                        }
                    }
                }
                , activity.getNetTag());
    }

    /**
     * 显示兑换特权弹框
     */
    private void showExchangeDialog(WelfareCollectionBean.PrivilegeCashGuide guide){
        // Only one dialog is kept. A dialog that is still showing is cancelled before the field is
        // replaced, otherwise it would stay on screen with no reference left to it.
        if(exchangeDialog != null && exchangeDialog.isShowing()){
            exchangeDialog.cancel();
        }
        exchangeDialog = new ExchangePrivilegeDialog(activity);
        // The dialog works with a SignInHomeModel.PrivilegeListItemInfo, so the guide's fields are
        // copied into one. exchangeCoin becomes costCoin and cashAmount becomes privilegePriceStr.
        SignInHomeModel.PrivilegeListItemInfo itemInfo = new SignInHomeModel.PrivilegeListItemInfo();
        itemInfo.rewardScene = guide.rewardScene;
        itemInfo.rewardType = guide.rewardType;
        itemInfo.costCoin = guide.exchangeCoin;
        itemInfo.privilegePriceStr = guide.cashAmount;
        itemInfo.privilegeLeftTimeText = guide.privilegeConvertLeftTimeText;
        exchangeDialog.setPrivilegeAndTips(itemInfo, guide.privilegeConvertDialogTips);
        // Submit hands an item to exchangePrivilege, which posts the exchange and refreshes on
        // either outcome of the request.
        exchangeDialog.setSubmitListener(item -> {
            exchangePrivilege(item);
        });
        // Cancelable, so the back key can dismiss the dialog without any exchange.
        exchangeDialog.setCancelable(true);
        exchangeDialog.show();
    }

    /**
     * May be left unset, since every call site checks for null before refreshing.
     */
    public void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Holds the views found once in the constructor. coverLayout is the tappable layer over the
     * image area, and only cards with canExchange "0" give it a listener.
     */
    public class PrivilegeCashGuideViewHolder extends RecyclerView.ViewHolder {


        /**
         * 金额
         */
        private TextView amountText;

        /**
         * 名字，即来源
         */
        private TextView cashNameText;

        /**
         * 描述
         */
        private TextView descText;

        /**
         * 背景图
         */
        private ImageView backgroundIv;
        /**
         * 遮盖层，控制点击图片区域
         */
        private RelativeLayout coverLayout;

        /**
         * 兑换文案
         */
        private TextView exchangeDescText;

        /**
         * 兑换按钮
         */
        private Button exchangeBtn;

        /**
         * Each id must exist in adapter_welfare_collection_privilege_cash_guide, the layout
         * onCreateViewHolder inflates, because onBindViewHolder uses every field without a null
         * check.
         */
        public PrivilegeCashGuideViewHolder(View itemView) {
            super(itemView);
            amountText = itemView.findViewById(R.id.amountText);
            cashNameText = itemView.findViewById(R.id.cashNameText);
            descText = itemView.findViewById(R.id.descText);
            backgroundIv = itemView.findViewById(R.id.backgroundIv);
            coverLayout = itemView.findViewById(R.id.coverLayout);
            exchangeDescText = itemView.findViewById(R.id.exchangeDescText);
            exchangeBtn = itemView.findViewById(R.id.exchangeBtn);
        }
    }
}
