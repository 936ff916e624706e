/*
 * Shows one product tile (image, title, price and two optional labels) from a ClickInfoModel. On a
 * tap it records a floor click with the tile's row, column and source tag, then hands the model to
 * JumpUtil.jumpByClickInfo. Each of the three constructors inflates the same layout into this view
 * and sets the click listener. bindData must then be called to supply the model and position, and
 * calling it again replaces them.
 */
package com.melrovel.fu.fragment.home;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.ClickInfoModel;
import com.melrovel.fu.utils.statistic.HomeRecommendBehaviorUtil;
import com.melrovel.utils.PriceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 简单的单个商品item view
 */
public class SimpleGoodsItemView extends FrameLayout{
    private ImageView productImage;

    private TextView titleView;
    private TextView groupLabel;
    private TextView privilegeLabel;
    private TextView priceView;

    /**
     * Position and tag are stored only to pass to the click tracking call.
     */
    private int rowIndex;
    private int columnIndex;
    private String sourceTag;

    /**
     * Null until bindData supplies a model. While it is null, taps are ignored.
     */
    private ClickInfoModel clickInfo;
    public SimpleGoodsItemView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context){

        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.template_three_rows_for_feed_view_item,this, true);

        productImage = (ImageView)findViewById(R.id.ivProductImg);

        titleView = (TextView)findViewById(R.id.tvProductTitle);
        groupLabel = (TextView)findViewById(R.id.tv_label_yqp);
        privilegeLabel = (TextView)findViewById(R.id.tv_label_tqj);
        priceView = (TextView)findViewById(R.id.tvPrice);

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the whole click handling.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Nothing is tracked or opened until bindData has supplied a non-null model.
                if(clickInfo != null){
                    HomeRecommendBehaviorUtil.trackFloorClick(getContext(),rowIndex,columnIndex,sourceTag,clickInfo.routerUrl);
                    JumpUtil.jumpByClickInfo(getContext(),clickInfo);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    public SimpleGoodsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SimpleGoodsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The model is stored even when it is null, and the method then returns before touching the
     * views. The views keep whatever the previous bind set.
     */
    public void bindData(ClickInfoModel clickInfoModel,int rowIndex , int columnIndex ,String sourceTag){
        this.clickInfo = clickInfoModel;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.sourceTag = sourceTag;
        if(clickInfo == null){
            return;
        }
        if(!TextUtils.isEmpty(clickInfo.image)){
            ImageLoaderUtil.displayBigFailed(clickInfo.image,productImage);
        }
        else {
            // An empty image url still goes through the loader, so the old picture is replaced
            // rather than left over from an earlier bind.
            ImageLoaderUtil.displayBigFailed("",productImage);
        }
        //特权金
        if(!TextUtils.isEmpty(clickInfo.showPrivilege) && clickInfo.showPrivilege.equals("1")){
           privilegeLabel.setText("特权金");
            privilegeLabel.setVisibility(View.VISIBLE);
        }
        else {
            privilegeLabel.setVisibility(View.GONE);
        }


        // A name that is only whitespace shows an empty title.
        if(TextUtils.isEmpty(clickInfo.itemName) || TextUtils.isEmpty(clickInfo.itemName.trim())){
            titleView.setText("");
        }else{
            titleView.setText(clickInfo.itemName);
        }
        if(TextUtils.isEmpty(clickInfo.itemPrice)){
            priceView.setText("");
        }else{
            // A non-empty price is formatted by PriceUtils with the fixed float argument shown. An
            // empty price clears the text.
            priceView.setText(PriceUtils.getInstance().formatPrice(clickInfo.itemPrice,0.71428573f));
        }

        // The group label shows only when isShowIcon is exactly "3"; any other value hides it.
        if(!TextUtils.isEmpty(clickInfo.isShowIcon) && clickInfo.isShowIcon.equals("3")){
            groupLabel.setText("一起拼");
            groupLabel.setVisibility(View.VISIBLE);
        }
        else {
            groupLabel.setVisibility(View.GONE);
        }
    }
}
