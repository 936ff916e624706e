/*
 * Shows a quantity picker made of a minus image, a number and a plus image, and keeps the count
 * between 1 and 99 when it is changed by clicks. Every change, whether from a click or from
 * setGoodsNumber, goes through refreshViews. That method writes the number, notifies the listener
 * if one is set, and swaps the two icons to their enabled or disabled forms. Each click also sends
 * a tracking event before the count changes.
 */
package com.melrovel.coffee.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.coffee.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class CustomGoodsCounterView extends FrameLayout implements View.OnClickListener{

    /**
     * Starts at 1, so the minus icon shows as disabled right after construction.
     */
    private int goodsNumber = 1;
    private ImageView leftMinusImage,rightAddImage;
    private TextView numberText;
    private UpdateGoodsNumberListener goodsNumberListener;
    private Context context;

    public CustomGoodsCounterView(Context context) {
        this(context, null);

    }

    public CustomGoodsCounterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomGoodsCounterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The layout is inflated without attaching and then added, so its root keeps its own
        // layout params as a child of this FrameLayout.
        View contentView = inflater.inflate(R.layout.item_car_number_add_sub_layout, this, false);
        addView(contentView);

        leftMinusImage = (ImageView) contentView.findViewById(R.id.img_left_minus);
        rightAddImage = (ImageView) contentView.findViewById(R.id.img_right_add);
        numberText = (TextView) contentView.findViewById(R.id.tv_count_content);

        rightAddImage.setOnClickListener(this);
        leftMinusImage.setOnClickListener(this);

        // Runs before any listener can be set, so the initial value is drawn but reported to no
        // one.
        refreshViews();
    }

    private void refreshViews(){

        numberText.setText(String.valueOf(goodsNumber));

        // Fires on every refresh, including clicks at a bound where the value did not change, so a
        // listener can receive the same number twice.
        if (goodsNumberListener!=null){
            goodsNumberListener.onGoodsNumberChanged(goodsNumber);
        }

        // Icons follow the range: 1 disables minus, 2 to 98 enables both, and 99 or above disables
        // plus.
        if (goodsNumber == 1){
            leftMinusImage.setImageResource(R.mipmap.icon_minus_disable);
            rightAddImage.setImageResource(R.mipmap.icon_plus);
        }else if (1<goodsNumber && goodsNumber<99){
            leftMinusImage.setImageResource(R.mipmap.icon_minus);
            rightAddImage.setImageResource(R.mipmap.icon_plus);
        }else if (goodsNumber>=99){
            leftMinusImage.setImageResource(R.mipmap.icon_minus);
            rightAddImage.setImageResource(R.mipmap.icon_plus_disable);
        }
    }

    private void increaseGoodsNumber(){

        // Caps at 99: 98 becomes 99, and 99 stays 99 because 100 is not below 99.
        goodsNumber = goodsNumber + 1 < 99 ? goodsNumber + 1 : 99;
    }

    private void decreaseGoodsNumber(){

        // Floors at 1: 2 becomes 1, and 1 stays 1.
        goodsNumber = goodsNumber - 1 < 1 ? 1 : goodsNumber - 1;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.img_left_minus){
            // The context is passed as the parameter source only when it implements
            // IBiParamSource; otherwise null is passed.
            Utils.getBiUtils().getUbUtils().trackUb("custom_coffee_projectile_frame_reduce", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);

            decreaseGoodsNumber();
        }else if (v.getId() == R.id.img_right_add){
            Utils.getBiUtils().getUbUtils().trackUb("custom_coffee_projectile_frame_add", null, (getContext() instanceof IBiParamSource) ? (IBiParamSource) getContext() : null);

            increaseGoodsNumber();
        }
        // Runs after either branch, so the new value is shown and reported before the click
        // handling ends.
        refreshViews();
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
        refreshViews();
    }

    public void setUpdateGoodsNumberListener(UpdateGoodsNumberListener listener){
        // Setting the listener does not report the current value; the listener only hears later
        // refreshes.
        this.goodsNumberListener = listener;
    }

    public interface UpdateGoodsNumberListener{
        void onGoodsNumberChanged(int goodsNumber);
    }
}
