/*
 * Dialog that explains an allowance. It shows a title with an optional highlighted part, a list of
 * card images with optional prices, and an optional scrolling introduction, and a "know" button
 * closes it. The constructor inflates the layout and sets up the list. setInfo fills all content
 * from an XBuyAlertInfo and is the only place that sets the window size. The inner adapter and
 * view holder bind each card entry to a row of the list.
 */
package com.melrovel.fu.activity.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.custom.CommonItemDecoration;
import com.melrovel.fu.model.order.XBuyAlertInfo;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.fu.activity.report.view.NoScrollRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllowanceIntroDialog extends Dialog {

    private TextView titleView;
    private NoScrollRecyclerView cardList;
    private TextView introView;
    private TextView knowButton;

    private ScrollView scrollView;

    public AllowanceIntroDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_order_allowance_intro);
        // Tapping outside the dialog closes it, as the "know" button does, but without logging the
        // button's event.
        setCanceledOnTouchOutside(true);
        titleView = findViewById(R.id.title);
        cardList = findViewById(R.id.list);
        introView = findViewById(R.id.intro);
        knowButton = findViewById(R.id.know);
        scrollView = findViewById(R.id.scroll);
        cardList.addItemDecoration(new CommonItemDecoration(0, BYSystemHelper.dpToPx(10f)));
        cardList.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * The width is fixed at 250dp. The height is 360dp unless the screen is shorter than that, in
     * which case the window wraps its content. For example, if 360dp converts to 1080px and the
     * screen is 1000px tall, WRAP_CONTENT is used; if the screen is 1920px tall, the height is
     * 1080px.
     */
    private void adjustWindowSize() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int minH = BYSystemHelper.dpToPx(360f);

        int width = BYSystemHelper.dpToPx(250f);

        if (outMetrics.heightPixels < minH) {
            getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(width, minH);
        }
    }

    public void setInfo(XBuyAlertInfo alertInfo) {
        // With null info nothing is filled and the window keeps its default size.
        if (alertInfo == null) {
            return;
        }
        // The first occurrence of titleParam is colored. For example, the title "Get 3 cards" with
        // the param "3" gives start 4 and end 5, so only the "3" is recolored.
        if (!TextUtils.isEmpty(alertInfo.titleParam) && alertInfo.title.contains(alertInfo.titleParam)) {
            SpannableString spannableString = new SpannableString(alertInfo.title);
            int start = alertInfo.title.indexOf(alertInfo.titleParam);
            int end = start + alertInfo.titleParam.length();
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#FF5750"));
            spannableString.setSpan(span, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        } else {
            titleView.setText(alertInfo.title);
        }
        // A new adapter is set on each call. A null card list shows as an empty list, as handled
        // in the adapter constructor.
        cardList.setAdapter(new AllowanceIntroAdapter(getContext(), alertInfo.list));
        // The scroll container, not only the text, is hidden when there is no introduction, so it
        // takes no space.
        if (!TextUtils.isEmpty(alertInfo.introduce)) {
            scrollView.setVisibility(View.VISIBLE);
            introView.setText(alertInfo.introduce);
        } else {
            scrollView.setVisibility(View.GONE);
        }
        // Closing through this button also logs the window click event.
        ReClickHelper.setOnClickListener(knowButton, view -> {
            dismiss();
            Utils.getBiUtils().getUbUtils().trackUb("xbuy_orderconfirm_windowclick", null,
                    getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
        });
        // Sizing runs last, after all content has been set.
        adjustWindowSize();
    }

    /**
     * Inner adapter: it needs an enclosing dialog instance and inflates each row with the context
     * it was given.
     */
    public class AllowanceIntroAdapter extends RecyclerView.Adapter<ViewHolder> {

        private List<XBuyAlertInfo.CardInfo> items;

        private Context context;

        public AllowanceIntroAdapter(Context context, List<XBuyAlertInfo.CardInfo> items) {
            this.context = context;
            this.items = items;
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            XBuyAlertInfo.CardInfo cardInfo = items.get(position);
            GlideUtil.loadImage(context, cardInfo.bgImgUrl, holder.backgroundView);
            // The price and its unit are shown or hidden together, so a unit never appears without
            // a price.
            if (!TextUtils.isEmpty(cardInfo.priceStr)) {
                holder.priceView.setVisibility(View.VISIBLE);
                holder.priceUnitView.setVisibility(View.VISIBLE);
                holder.priceView.setText(cardInfo.priceStr);
            } else {
                holder.priceView.setVisibility(View.GONE);
                holder.priceUnitView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_order_allowance_intro, parent, false);
            return new ViewHolder(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView priceView;
        public TextView priceUnitView;
        public ImageView backgroundView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            priceView = itemView.findViewById(R.id.price);
            priceUnitView = itemView.findViewById(R.id.price_unit);
            backgroundView = itemView.findViewById(R.id.background);
        }
    }

}
