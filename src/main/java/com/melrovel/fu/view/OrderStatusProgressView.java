/*
 * A three-step order progress bar. It inflates a layout of three icons, two connecting lines and
 * three labels, and gathers them into arrays indexed left to right. It then draws a State: steps
 * before selectIndex are done, the step at it is current, and later steps are not started. Lines
 * before selectIndex are coloured. setBillStateBySystemCode maps an integer code to the first
 * State that lists it, and leaves the view unchanged when no State does. The view starts in PAID.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.fu.R;

public class OrderStatusProgressView extends FrameLayout {

    //OrderStatusItemView
    private OrderStatusItemView mLeftItem;
    private OrderStatusItemView mCenterItem;
    private OrderStatusItemView mRightItem;

    /**
     * Index 0 is left, 1 is centre and 2 is right, shared by the icons and texts. Line i joins
     * step i to step i+1.
     */
    private OrderStatusItemView[] mItemIcons = new OrderStatusItemView[3];
    private TextView[] mItemTexts = new TextView[3];
    private View[] mItemLines = new View[2];

    //TextView
    private TextView mTxtLeft;
    private TextView mTxtCenter;
    private TextView mTxtRight;
    
    //View
    private View mLeftCenterLine;
    private View mCenterRightLine;

    public OrderStatusProgressView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public OrderStatusProgressView(Context context){
        this(context, null);
    }

    public OrderStatusProgressView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }
    
    private void init(){
        // Passing this as the root attaches the inflated children directly to this frame, so the
        // findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_bill_status_progress, this);
        mLeftItem = (OrderStatusItemView) findViewById(R.id.item_left);
        mLeftCenterLine = findViewById(R.id.line_left_to_center);
        mCenterItem = (OrderStatusItemView) findViewById(R.id.item_center);
        mCenterRightLine = findViewById(R.id.line_center_to_right);
        mRightItem = (OrderStatusItemView) findViewById(R.id.item_right);

        mTxtLeft = (TextView) findViewById(R.id.txt_item_left);
        mTxtCenter = (TextView) findViewById(R.id.txt_item_center);
        mTxtRight = (TextView) findViewById(R.id.txt_item_right);

        mItemIcons[0] = mLeftItem;
        mItemIcons[1] = mCenterItem;
        mItemIcons[2] = mRightItem;

        mItemLines[0] = mLeftCenterLine;
        mItemLines[1] = mCenterRightLine;

        mItemTexts[0] = mTxtLeft;
        mItemTexts[1] = mTxtCenter;
        mItemTexts[2] = mTxtRight;

        // This sets the starting display before any order status is known.
        setBillState(State.PAID);
    }

    public void setBillState(State state){
        setItemIcons(state.selectIndex);
        setItemLines(state.selectIndex);
        setItemTexts(state.itemTexts);
    }

    public void setBillStateBySystemCode(int code){
        // States are checked in declaration order and the first match wins, for example code 7
        // selects SUCCESS.
        for(State state : State.values()){
            for(int i : state.systemCode){
                if(i==code){
                    setBillState(state);
                    return;
                }
            }
        }
    }

    private void setItemIcons(int selectIndex){
        int len = mItemIcons.length;
        for(int i=0; i<len; i++){
            // With selectIndex 1, the left icon is done, the centre is current and the right is
            // not started. The first two labels get the darker colour.
            if( i<selectIndex){
                mItemIcons[i].setState(OrderStatusItemView.STATE_BEGAN);
                mItemTexts[i].setTextColor(getResources().getColor(R.color.color_333333));
            }
            else if( i==selectIndex){
                mItemIcons[i].setState(OrderStatusItemView.STATE_END);
                mItemTexts[i].setTextColor(getResources().getColor(R.color.color_333333));
            }
            else{
                mItemIcons[i].setState(OrderStatusItemView.STATE_NOT_BEGIN);
                mItemTexts[i].setTextColor(getResources().getColor(R.color.color_666666));
            }
        }
    }

    private void setItemLines(int selectIndex){
        int len = mItemLines.length;
        for(int i=0; i<len; i++){
            // With selectIndex 1 only the left line is coloured; with 2 both are.
            if( i<selectIndex){
                mItemLines[i].setBackgroundResource(R.color.text_color_b768a5);
            }else{
                mItemLines[i].setBackgroundResource(R.color.color_grey_cccccc);
            }
        }
    }

    private void setItemTexts(String[] texts){
        // The loop follows the length of texts, so a State may not give more than three labels;
        // every State declared here has exactly three.
        int len = texts.length;
        for(int i=0; i<len; i++){
            mItemTexts[i].setText(texts[i]);
        }
    }

    public enum State{
        PAID(1,
                new String[]{"待付款", "已付款", "生产中"},
                new int[]{2}),
        PRODUCINE(1,
                new String[]{"已付款", "生产中", "已发货"},
                new int[]{3}),
        DELIVERED(1,
                new String[]{"生产中", "已发货", "交易成功"},
                new int[]{4}),
        /**
         * SUCCESS shows the same labels as DELIVERED but moves the highlight to the last step, and
         * it answers to two codes.
         */
        SUCCESS(2,
                new String[]{"生产中", "已发货", "交易成功"},
                new int[]{5, 7});

        /**
         * selectIndex is the current step, from 0 to 2. systemCode lists the codes that map to
         * this State.
         */
        public int selectIndex;
        public String[] itemTexts;
        public int[] systemCode;

        private State(int selectIndex, String[] itemTexts, int[] systemCode) {
            this.selectIndex = selectIndex;
            this.itemTexts = itemTexts;
            this.systemCode = systemCode;
        }
    }

}
