/*
 * Shows one record in a list row: its type, income and time, each in its own text view inflated
 * from the row layout. Each constructor runs initView, so the text views exist before setData is
 * called.
 */
package com.melrovel.fu.activity.shop.withdrawDesc;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.withdraw.WithdrawItemModel;

@Deprecated
public class WithDrawItemView extends FrameLayout {
    private TextView typeText, profitText, timeText;

    public WithDrawItemView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.withdraw_item_view,this,true);
        typeText = findViewById(R.id.withdrawType);
        profitText = findViewById(R.id.profit);
        timeText = findViewById(R.id.time);
    }

    /**
     * A null model leaves the row unchanged; otherwise each text view is either filled or cleared,
     * so a reused row shows no stale text.
     */
    public void setData(WithdrawItemModel itemModel) {
        if (itemModel == null) {
            return;
        }
        if (!TextUtils.isEmpty(itemModel.type)) {
            typeText.setText(itemModel.type);
        } else {
            typeText.setText("");
        }

        if (!TextUtils.isEmpty(itemModel.income)) {
            // The income is shown behind a fixed label prefix; an empty income clears the view,
            // label included.
            profitText.setText("收益："+itemModel.income);
        } else {
            profitText.setText("");
        }

        if (!TextUtils.isEmpty(itemModel.time)) {
            timeText.setText(itemModel.time);
        } else {
            timeText.setText("");
        }
    }

    public WithDrawItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WithDrawItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
