/*
 * Renders one refund record as a row: commit time, supplier name, goods image, refund id,
 * formatted amount and status text, plus an action row whose contents depend on the refund status.
 * bindData fills the views from a model and keeps that model and its position, which onClick hands
 * to the listener on each tap. The return button's label is chosen in bindData and read back in
 * onClick to pick the return type code, so the two must agree.
 */
package com.melrovel.fu.activity.order;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.order.RefundOrderItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RefundOrderItemView extends FrameLayout implements View.OnClickListener {

    /**
     * Tap callbacks, each given the position and model from the last bindData; onReturnTypeClick
     * also receives "1", "2" or "0", derived from the return button's label.
     */
    public interface RefundOrderItemViewListener{
        void onShopClick(int position, RefundOrderItemModel model);
        void onShopNameClick(int position, RefundOrderItemModel model);
        void onAppealClick(int position, RefundOrderItemModel model);
        void onReturnTypeClick(int position, String returnType, RefundOrderItemModel model);
    }

    private View shopView;
    private TextView createTimeView;
    private TextView shopNameView;
    private View goodsContainer;
    private ImageView goodsImageView;
    private TextView refundIdView;
    private TextView refundMoneyView;
    private TextView refundStatusView;
    private View lineTwoView;
    private View operateContainer;
    private TextView tuiHuoView;
    private View shenSuView;

    private RefundOrderItemViewListener listener;
    private RefundOrderItemModel model;

    /**
     * Pixel sizes, computed once in initView from 74 dp and 8 dp at the current display density.
     */
    private int buttonWidth = 0;
    private int horizontalPadding = 0;
    private int position;

    public RefundOrderItemView(Context context) {
        super(context);

        initView(context);
    }

    public RefundOrderItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public RefundOrderItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    /**
     * Shared by all three constructors: converts the dp sizes, inflates the layout into this frame
     * and routes every clickable child to onClick.
     */
    private void initView(Context context){
        horizontalPadding = BYSystemHelper.dp2px(context, 8);
        buttonWidth = BYSystemHelper.dp2px(context, 74);

        LayoutInflater.from(context).inflate(R.layout.refund_order_item_view, this, true);

        shopView = findViewById(R.id.shopView);
        createTimeView = (TextView)findViewById(R.id.createTime);
        shopNameView = (TextView)findViewById(R.id.shopName);
        goodsContainer = findViewById(R.id.goodsContainer);
        goodsImageView = (ImageView)findViewById(R.id.goodsImage);
        refundIdView = (TextView)findViewById(R.id.refundId);
        refundMoneyView = (TextView)findViewById(R.id.refundMoney);
        refundStatusView = (TextView)findViewById(R.id.refundStatus);
        lineTwoView = findViewById(R.id.lineTwoView);
        operateContainer = findViewById(R.id.operateContainer);
        tuiHuoView = (TextView)findViewById(R.id.tuiHuoView);
        shenSuView = findViewById(R.id.shenSuView);

        tuiHuoView.setOnClickListener(this);
        shenSuView.setOnClickListener(this);
        shopView.setOnClickListener(this);
        shopNameView.setOnClickListener(this);
        goodsContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The instrumentation enter and exit calls bracket the dispatch; every case ends in break,
        // so exit runs after each tap, handled or not.
        NBSActionInstrumentation.onClickEventEnter(view, this);
        switch (view.getId()){
            case R.id.tuiHuoView:
                if(listener != null){
                    // Maps the label back to a return type code: the label bindData sets for
                    // returnType "1" gives "1", the one for "2" gives "2", and the fallback label
                    // gives "0". Any other text sends nothing.
                    String text = tuiHuoView.getText().toString().trim();
                    if("顺丰上门退货".equals(text)){
                        listener.onReturnTypeClick(position, "1", model);
                    }else if("德邦上门退货".equals(text)){
                        listener.onReturnTypeClick(position, "2", model);
                    }else if("自行邮寄".equals(text)){
                        listener.onReturnTypeClick(position, "0", model);
                    }
                }
                break;
            case R.id.shenSuView:
                if(listener != null){
                    listener.onAppealClick(position, model);
                }
                break;
            case R.id.shopName:
                if(listener != null){
                    listener.onShopNameClick(position, model);
                }
                break;
            // The shop header and the goods area share one callback.
            case R.id.shopView:
            case R.id.goodsContainer:
                if(listener != null){
                    listener.onShopClick(position, model);
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setListener(RefundOrderItemViewListener listener) {
        this.listener = listener;
    }

    public void bindData(int position, RefundOrderItemModel model){
        // Position and model are stored before the null check, so after a null bind, taps report a
        // null model while the views still show the earlier record.
        this.model = model;
        this.position = position;

        if(this.model == null){
            return;
        }

        // Each text field falls back to an empty string, so a reused row never keeps the previous
        // record's text.
        if(!TextUtils.isEmpty(model.commitTime)){
            createTimeView.setText(model.commitTime);
        }else{
            createTimeView.setText("");
        }

        if(!TextUtils.isEmpty(model.supplierName)){
            shopNameView.setText(model.supplierName);
        }else{
            shopNameView.setText("");
        }

        if(!TextUtils.isEmpty(model.imageUrl)){
            ImageLoaderUtil.displayDefaultImage(model.imageUrl, goodsImageView);
        }else{
            // An empty url still goes through the loader instead of leaving the image view as it
            // was.
            ImageLoaderUtil.displayDefaultImage("", goodsImageView);
        }

        if(!TextUtils.isEmpty(model.refundID)){
            refundIdView.setText(model.refundID);
        }else{
            refundIdView.setText("");
        }

        if(!TextUtils.isEmpty(model.refundPrice)){
            // The amount is shown with a ¥ prefix and trimmed by formatPrice; for example, "30.00"
            // is shown as ¥30.
            refundMoneyView.setText("¥" + formatPrice(model.refundPrice));
        }else{
            refundMoneyView.setText("");
        }

        if(!TextUtils.isEmpty(model.refundStatusName)){
            refundStatusView.setText(model.refundStatusName);
        }else{
            refundStatusView.setText("");
        }

        // 操作按钮
        if(!TextUtils.isEmpty(model.refundStatus)){
            // Status "6": the action row is shown with the return button hidden, and the appeal
            // button appears only when appealStatus is "0".
            if("6".equals(model.refundStatus)){
                setOperateVisible(true);
                tuiHuoView.setVisibility(View.GONE);
                if("0".equals(model.appealStatus)){
                    shenSuView.setVisibility(View.VISIBLE);
                }else {
                    shenSuView.setVisibility(View.GONE);
                }
            }else if("2".equals(model.refundStatus)){
                // Status "2": only the return button is shown, and its label and width come from
                // returnType and isEveryOneGroupType.
                setOperateVisible(true);
                tuiHuoView.setVisibility(View.VISIBLE);
                shenSuView.setVisibility(View.GONE);

                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)tuiHuoView.getLayoutParams();
                // A returnType of "1" or "2" with isEveryOneGroupType "0" gets a pickup label
                // sized to its text, with 8 dp side padding. Every other combination, such as
                // returnType "1" with isEveryOneGroupType "1", falls through to the fixed-width 74
                // dp mail label with no padding.
                if("1".equals(model.returnType) && "0".equals(model.isEveryOneGroupType)){
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    tuiHuoView.setLayoutParams(lp);
                    tuiHuoView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    tuiHuoView.setText("顺丰上门退货");
                }else if("2".equals(model.returnType) && "0".equals(model.isEveryOneGroupType)){
                    lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
                    tuiHuoView.setLayoutParams(lp);
                    tuiHuoView.setPadding(horizontalPadding, 0, horizontalPadding, 0);
                    tuiHuoView.setText("德邦上门退货");
                }else {
                    lp.width = buttonWidth;
                    tuiHuoView.setLayoutParams(lp);
                    tuiHuoView.setPadding(0, 0, 0, 0);
                    tuiHuoView.setText("自行邮寄");
                }
            }else{
                // Any other status hides the divider and the action row together, and so does a
                // missing status.
                setOperateVisible(false);
            }
        }else{
            setOperateVisible(false);
        }
    }

    /**
     * Drops the fraction only when it is zero: "12.0" parses to 12.0, equals its int cast 12, and
     * gives "12"; "12.5" does not equal 12 and returns "12.5". Text that is not a number makes
     * Float.valueOf throw NumberFormatException.
     */
    private String formatPrice(String priceStr){
        if(TextUtils.isEmpty(priceStr)){
            return "0";
        }

        float price = Float.valueOf(priceStr);
        float floor = (int)price;

        if(price == floor){
            return String.valueOf((int)price);
        }else{
            return String.valueOf(price);
        }
    }

    /**
     * The divider above the actions and the action container are shown or hidden together.
     */
    private void setOperateVisible(boolean visible){
        if(visible){
            lineTwoView.setVisibility(View.VISIBLE);
            operateContainer.setVisibility(View.VISIBLE);
        }else{
            lineTwoView.setVisibility(View.GONE);
            operateContainer.setVisibility(View.GONE);
        }
    }
}
