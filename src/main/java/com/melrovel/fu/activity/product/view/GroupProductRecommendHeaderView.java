/*
 * Inflates a recommendation header holding a single tip TextView and lets callers replace its
 * text. All three constructors run initView, so tipTextView is bound before setData can be called.
 */
package com.melrovel.fu.activity.product.view;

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

/**
 * 组品推荐头部视图
 */
public class GroupProductRecommendHeaderView extends FrameLayout {

    private TextView tipTextView;

    public GroupProductRecommendHeaderView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public GroupProductRecommendHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GroupProductRecommendHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.group_product_recommend_header_view,this,true);
        tipTextView = (TextView)findViewById(R.id.tipTextView);
    }

    public void setData(String text){
        // Null or empty text is skipped, so the tip keeps its previous text or the layout default
        // instead of being cleared.
        if(!TextUtils.isEmpty(text))
        tipTextView.setText(text);
    }
}
