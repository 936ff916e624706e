/*
 * Binds a list of received privileges into list rows, each showing a price with a scaled-down
 * symbol and decimals, a countdown or a deadline text, and a status label. getView reuses rows
 * through ViewHolder and chooses every visual from the string codes privilegeStatus and
 * privilegeType. refreshTime is stamped on construction and on each setPrivileges, and every
 * countdown uses it as its shared base time. Tapping a row or its button for a privilege that has
 * a privilegeId goes through usePrivilege. That method posts the id to PRIVILEGE_BOTTOM_CLICK,
 * then either opens the returned router URL or shows a toast.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeCountDownView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.model.privilege.MyPrivilegeReceivedBean;
import com.melrovel.fu.model.privilege.PrivilegeBottomClickBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;

import java.util.List;

public class MyPrivilegeReceivedAdapter extends BaseAdapter {
    private Context context;
    private List<MyPrivilegeReceivedBean.Privilege> privileges;
    /**
     * Elapsed-realtime stamp of the last data load, passed to every countdown as its start base.
     * Because it is stamped on load rather than at bind, rebinding a recycled row does not restart
     * its timer. It is public, and a value of zero or less makes getView fall back to the current
     * time.
     */
    public long refreshTime;

    public MyPrivilegeReceivedAdapter(Context context, List<MyPrivilegeReceivedBean.Privilege> privileges) {
        this.context = context;
        this.privileges = privileges;
        // The base is stamped here so the first bind already has a load time to count from.
        refreshTime = SystemClock.elapsedRealtime();
    }

    public void setPrivileges(List<MyPrivilegeReceivedBean.Privilege> privileges) {
        this.privileges = privileges;
        // The base is re-stamped before notifyDataSetChanged, so the rebind that follows counts
        // from the new load.
        refreshTime = SystemClock.elapsedRealtime();
        notifyDataSetChanged();

    }

    @Override
    public int getCount() {
        // Assumes the list is non-null; neither the constructor nor setPrivileges guards against
        // null.
        return privileges.size();
    }

    @Override
    public Object getItem(int i) {
        return privileges.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final MyPrivilegeReceivedBean.Privilege privilege = privileges.get(i);
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_my_privilege_received, viewGroup, false);
            holder = new ViewHolder();
            holder.backgroundImage = (ImageView) view.findViewById(R.id.backgroundIv);
            holder.groupView = view.findViewById(R.id.cl_group);
            holder.moneyView = view.findViewById(R.id.view_money);
            holder.descView = view.findViewById(R.id.tv_desc);
            holder.btnStatusView = view.findViewById(R.id.tv_btn_status);
            holder.deadlineView = view.findViewById(R.id.tv_deadline);
            holder.countDownView = view.findViewById(R.id.tv_countdown);
            holder.oldPrivilegeTextView = view.findViewById(R.id.tv_old_privilege_text);
            // The layout's own button colours are captured once per inflated row. Each bind
            // restores them before a status branch may grey the text, so a recycled row that
            // showed an expired item does not stay grey.
            holder.btnStatusColors = holder.btnStatusView.getTextColors();
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Status "1" gets the active placeholder and error image. Every other status gets the
        // used-looking one.
        if ("1".equals(privilege.privilegeStatus)) {
            GlideUtil.loadImageWithPlaceholderAndError(context, privilege.privilegeBackgroudImage, holder.backgroundImage,
                    R.drawable.bg_welfare_collection_privilege_cash, R.drawable.bg_welfare_collection_privilege_cash);
        } else {
            GlideUtil.loadImageWithPlaceholderAndError(context, privilege.privilegeBackgroudImage, holder.backgroundImage,
                    R.drawable.bg_welfare_collection_privilege_cash_used, R.drawable.bg_welfare_collection_privilege_cash_used);
        }
        // Long prices drop from 32sp to 28sp so they fit the row.
        if (StringUtil.isLongPrice(privilege.privilegePrice)) {
            holder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        } else {
            holder.moneyView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        }

        // A factor of 0.4375 at 32sp renders the currency symbol and decimals at 14sp.
        holder.moneyView.setText(formatPrice(privilege.privilegePrice, 0.4375f));

        // The countdown is shown only for active privileges of type "1" or "3". Every other case
        // shows the server's deadline text instead.
        if ("1".equals(privilege.privilegeStatus) && ("1".equals(privilege.privilegeType) || "3".equals(privilege.privilegeType))) {
            if (TextUtils.isEmpty(privilege.privilegeTime)) {
                holder.countDownView.setText("00 : 00 : 00 后作废");
            } else {
                // privilegeTime is read as seconds and converted to milliseconds; for example
                // "3600" becomes 3,600,000. A non-numeric value throws here.
                long time = Long.valueOf(privilege.privilegeTime) * 1000;
                if (time <= 0) {
                    holder.countDownView.setText("00 : 00 : 00 后作废");
                } else {
                    // The count runs from refreshTime rather than now, so time spent scrolling is
                    // not added back. The timer is then paused unless it is already paused.
                    holder.countDownView.startCountDown(time, refreshTime <= 0 ? SystemClock.elapsedRealtime() : refreshTime);
                    if (!holder.countDownView.isPaused()) holder.countDownView.pauseTimer();
                }
            }
            holder.deadlineView.setVisibility(View.GONE);
            holder.countDownView.setVisibility(View.VISIBLE);
        } else {
            holder.countDownView.setVisibility(View.GONE);
            holder.deadlineView.setVisibility(View.VISIBLE);
            holder.deadlineView.setText(!TextUtils.isEmpty(privilege.deadlineDesc) ? privilege.deadlineDesc : "");
        }
        holder.descView.setText(!TextUtils.isEmpty(privilege.xbDesc) ? privilege.xbDesc : "");
        holder.oldPrivilegeTextView.setText(!TextUtils.isEmpty(privilege.privilegeText) ? privilege.privilegeText : "");
        holder.oldPrivilegeTextView.setVisibility(!TextUtils.isEmpty(privilege.privilegeText) ? View.VISIBLE : View.GONE);
        // The captured colours are reset first, because only the inactive branch below overrides
        // them.
        holder.btnStatusView.setTextColor(holder.btnStatusColors);
        if ("1".equals(privilege.privilegeStatus)) {
            if ("1".equals(privilege.privilegeType) || "0".equals(privilege.privilegeType)) {
                holder.btnStatusView.setText("立即使用");
            } else if ("2".equals(privilege.privilegeType)) {
                holder.btnStatusView.setText("可使用");
            } else if ("3".equals(privilege.privilegeType)) {
                holder.btnStatusView.setText("立即使用");
            }
        } else if ("0".equals(privilege.privilegeStatus)) {
            holder.btnStatusView.setText("待激活");
        } else {
            // Every status other than "0" and "1" gets grey text and a label per status code.
            holder.btnStatusView.setTextColor(ContextCompat.getColor(context, R.color.color_bbbbbb));
            if ("2".equals(privilege.privilegeStatus)) {
                holder.btnStatusView.setText("冻结");
            } else if ("3".equals(privilege.privilegeStatus)) {
                holder.btnStatusView.setText("已使用");
            } else if ("4".equals(privilege.privilegeStatus)) {
                holder.btnStatusView.setText("已过期");
            } else if ("5".equals(privilege.privilegeStatus)) {
                holder.btnStatusView.setText("已失效");
            } else if ("6".equals(privilege.privilegeStatus)) {
                holder.btnStatusView.setText("被抢走");
            }
        }
        // Only active privileges of type "0", "1" or "3" enable the row and its button. Type "2"
        // shows "可使用" but stays disabled.
        view.setEnabled("1".equals(privilege.privilegeStatus) &&
                ("0".equals(privilege.privilegeType) || "1".equals(privilege.privilegeType) || "3".equals(privilege.privilegeType)));
        holder.btnStatusView.setEnabled("1".equals(privilege.privilegeStatus) &&
                ("0".equals(privilege.privilegeType) || "1".equals(privilege.privilegeType) || "3".equals(privilege.privilegeType)));
        // Rows without a privilegeId have their listeners cleared.
        if (!TextUtils.isEmpty(privilege.privilegeId)) {
            view.setOnClickListener(v -> {
                // ReClickHelper throttles rapid repeat taps so one tap does not post twice.
                if (!ReClickHelper.canClick()) {
                    return;
                }
                usePrivilege(privilege.privilegeId);
            });
            holder.btnStatusView.setOnClickListener(v -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                usePrivilege(privilege.privilegeId);
            });
        } else {
            view.setOnClickListener(null);
            holder.btnStatusView.setOnClickListener(null);
        }
        return view;
    }

    /**
     * Checks the network first so that no tracking event or request is sent while offline.
     */
    private void usePrivilege(String id) {
        /*
          判断网络状况
         */
        if (!BYNetworkHelper.isNetworkAvailable(BYApplication.getContext())) {
            BYMyToast.makeShortToast(BYApplication.getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
            return;
        }
        // The tracking event name depends on the static MyPrivilegeActivity.currentTab: tab 0
        // gives "privilege_package_coupon1", and any other tab gives "privilege_package_coupon2".
        Utils.getBiUtils().getUbUtils().trackUb(MyPrivilegeActivity.currentTab == 0 ? "privilege_package_coupon1" : "privilege_package_coupon2",
                null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
        TextSignParams params = new TextSignParams();
        params.put("privilegeAmountId", id);
        params.put("type", "0");
        // The request sends the id as privilegeAmountId with type "0". The callback parses the
        // response into PrivilegeBottomClickBean.
        Net.post(API.PRIVILEGE_BOTTOM_CLICK, params, new GsonCallback2<PrivilegeBottomClickBean>(
                PrivilegeBottomClickBean.class) {
            @Override
            public void onSuccess(PrivilegeBottomClickBean obj) {
                if (obj == null) {
                    return;
                }
                // When isPageJumps is "1" the response navigates; otherwise it may only show a
                // toast. The cast requires the adapter to have been built with an Activity
                // context.
                if (!TextUtils.isEmpty(obj.isPageJumps) && obj.isPageJumps.equals("1")) {
                    if (!TextUtils.isEmpty(obj.jumpRouterUrl)) {
                        Utils.getRouterUtils().openUrl((Activity) context, obj.jumpRouterUrl);
                    }
                } else {
                    if (!TextUtils.isEmpty(obj.toastStr)) {
                        BYMyToast.makeShortToast(BYApplication.getContext(), obj.toastStr).show();
                    }
                }
            }

            @Override
            public void onFail(BYError error) {
                // Failures with no message are ignored silently.
                if (error == null || TextUtils.isEmpty(error.getMessage())) {
                    return;
                }
                BYMyToast.makeShortToast(BYApplication.getContext(), error.getMessage()).show();
            }
        });
    }

    /**
     * 格式化金额，货币符号和小数部分按比例缩小
     */
    public Spanned formatPrice(String price, float f) {
        // An empty price returns null, which leaves the money view blank.
        if (TextUtils.isEmpty(price)) return null;

        // An unparsable price leaves num at 0, so it displays as the symbol followed by "0".
        double num = 0;
        try {
            num = Double.valueOf(price); //double
        } catch (Exception e) {
        }
        // Truncating to int detects a fractional part: "12.5" gives i = 12, which differs from
        // 12.5. "12.0" gives 12 == 12.0 and takes the whole-number branch.
        int i = (int) num; //int
        SpannableString spannableString; //结果
        if (num != i) { //有小数
            // The count of digits typed after the dot picks the precision. "12.5" has one digit
            // and is shown as "12.5", while "12.35" or "12.345" uses two decimals, giving "12.35".
            // The span over the first two characters assumes a one-character symbol plus the
            // space.
            if (price.split("\\.")[1].length() == 1) { //已有小数位保留1位
                String formatPrice = String.format(PriceUtils.getInstance().getPriceSymbol() + " %.1f", num);
                spannableString = SpannableString.valueOf(formatPrice);
                spannableString.setSpan(new RelativeSizeSpan(f), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The last two characters are the dot and the single decimal, for example ".5".
                spannableString.setSpan(new RelativeSizeSpan(f), formatPrice.length() - 2, formatPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                String formatPrice = String.format(PriceUtils.getInstance().getPriceSymbol() + " %.2f", num);
                spannableString = SpannableString.valueOf(formatPrice);
                spannableString.setSpan(new RelativeSizeSpan(f), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                // The last three characters are the dot and two decimals, for example ".35".
                spannableString.setSpan(new RelativeSizeSpan(f), formatPrice.length() - 3, formatPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        } else {//整数不保留小数位
            // Whole amounts print without decimals, so only the symbol and space are scaled.
            String formatPrice = String.format(PriceUtils.getInstance().getPriceSymbol() + " %.0f", num);
            spannableString = SpannableString.valueOf(formatPrice);
            spannableString.setSpan(new RelativeSizeSpan(f), 0, 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }


    /**
     * Holds the row's looked-up views plus the captured default button colours, and is stored as
     * the row's tag.
     */
    static class ViewHolder {
        private ImageView backgroundImage;
        private View groupView;
        private TextView moneyView;
        private TextView descView;
        private TextView btnStatusView;
        private TextView deadlineView;
        private MyPrivilegeCountDownView countDownView;
        private TextView oldPrivilegeTextView;
        private ColorStateList btnStatusColors;
    }
}
