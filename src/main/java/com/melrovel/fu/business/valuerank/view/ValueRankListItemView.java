/*
 * Row view that renders one ranking entry from ValueRankListBean.ValueRankItem. setData stores the
 * item, then refreshRankView picks one of two rank views: ranks 1 to 3 get a medal drawable in the
 * top view, and any other value shows the raw rank text. A trend icon derived from riseFlag is
 * attached to whichever rank view is visible. The two description strings fill the subtitle lines
 * in order, skipping empty ones, and the button hides when its text is empty.
 */
package com.melrovel.fu.business.valuerank.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.valuerank.model.ValueRankListBean;

import java.util.ArrayList;

public class ValueRankListItemView extends FrameLayout {

    private TextView topRankText;
    private TextView normalRankText;
    private ImageView avatarImage;
    private TextView nickNameText;
    private TextView subTitle1Text;
    private TextView subTitle2Text;
    private TextView actionBtn;

    private ValueRankListBean.ValueRankItem item;

    /**
     * Delegates to the two-argument constructor, which is the only one that inflates the layout.
     */
    public ValueRankListItemView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * GONE also frees the view's space in the layout, so the row does not keep a gap for an empty
     * field.
     */
    private void setTextOrHide(TextView textView, String str) {
        if (!TextUtils.isEmpty(str)) {
            textView.setText(str);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_value_rank_list_item, this);

        topRankText = findViewById(R.id.topRank);
        normalRankText = findViewById(R.id.normalRank);
        avatarImage = findViewById(R.id.avatar);
        nickNameText = findViewById(R.id.nickName);
        subTitle1Text = findViewById(R.id.subTitle1);
        subTitle2Text = findViewById(R.id.subTitle2);
        actionBtn = findViewById(R.id.btn);
    }

    public ValueRankListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * A missing item, or rank text that is null, empty or non-numeric, becomes 0, which falls
     * outside 1 to 3 and routes to the plain rank text.
     */
    private int getRank() {
        if (item == null) {
            return 0;
        }

        int rank;
        try {
            rank = Integer.parseInt(item.rank);
        } catch (Exception e) {
            rank = 0;
        }

        return rank;
    }

    private Drawable getRiseDrawable() {
        if (item != null && !TextUtils.isEmpty(item.riseFlag)) {
            int resId = 0;
            // Codes "0", "1" and "2" each map to an icon; any other code gives null, so no trend
            // icon is shown.
            switch (item.riseFlag) {
                case "0":
                    resId = R.drawable.icon_pace;
                    break;
                case "1":
                    resId = R.drawable.icon_up;
                    break;
                case "2":
                    resId = R.drawable.icon_down;
                    break;
            }

            if (resId == 0) {
                return null;
            }

            Drawable drawable = getContext().getDrawable(resId);
            // setCompoundDrawables draws only within explicit bounds, so the intrinsic size is set
            // here to show the icon at its natural size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
        return null;
    }

    private Drawable getRankDrawable(int rank) {
        int resId = 0;
        switch (rank) {
            case 1:
                resId = R.drawable.icon_one;
                break;
            case 2:
                resId = R.drawable.icon_two;
                break;
            case 3:
                resId = R.drawable.icon_three;
                break;
        }

        if (resId == 0) {
            return null;
        }

        // Same bounds rule as the trend icon, since this drawable also goes through
        // setCompoundDrawables.
        Drawable drawable = getContext().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    private void refreshRankView() {
        // top/normal 二选一
        normalRankText.setVisibility(GONE);
        topRankText.setVisibility(GONE);

        Drawable riseDrawable = getRiseDrawable();

        int rank = getRank();
        if (rank > 0 && rank <= 3) {
            Drawable rankDrawable = getRankDrawable(rank);
            topRankText.setVisibility(VISIBLE);
            // The medal goes above the text and the trend icon below; rank "2" with riseFlag "1"
            // shows the second medal over the up icon.
            topRankText.setCompoundDrawables(null, rankDrawable, null, riseDrawable);
        } else {
            normalRankText.setVisibility(VISIBLE);
            // Shows the original string, so rank text that does not parse, such as "--", still
            // appears as written.
            normalRankText.setText(item.rank);
            normalRankText.setCompoundDrawables(null, null, null, riseDrawable);
        }
    }

    public void setData(ValueRankListBean.ValueRankItem item) {
        // A null item leaves the previous content in place.
        if (item == null) {
            return;
        }

        this.item = item;
        refreshRankView();
        GlideUtil.loadImageWithPlaceholder(getContext(), this.item.avatarUrl, avatarImage, R.mipmap.icon_personal_center_avatar_default);
        nickNameText.setText(this.item.nickname);
        // Both subtitles are reset before being refilled, so reused rows do not keep old text.
        subTitle1Text.setVisibility(GONE);
        subTitle2Text.setVisibility(GONE);

        // Collects the non-empty strings in order, so the second moves up when the first is empty:
        // with only contributeAndBillStr set, it lands in subTitle1 and subTitle2 stays hidden.
        ArrayList<String> contents = new ArrayList<>(2);
        if (!TextUtils.isEmpty(this.item.valueDescribeStr)) {
            contents.add(this.item.valueDescribeStr);
        }

        if (!TextUtils.isEmpty(this.item.contributeAndBillStr)) {
            contents.add(this.item.contributeAndBillStr);
        }

        if (contents.size() > 0) {
            subTitle1Text.setVisibility(VISIBLE);
            subTitle1Text.setText(contents.get(0));
        }

        if (contents.size() > 1) {
            subTitle2Text.setVisibility(VISIBLE);
            subTitle2Text.setText(contents.get(1));
        }

        setTextOrHide(actionBtn, this.item.btnText);
    }
}
