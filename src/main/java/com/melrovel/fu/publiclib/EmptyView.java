/*
 * Builds a placeholder view for empty screens: an icon, a message and an optional button inflated
 * from a layout, with content read from XML attributes. Every constructor runs init, which stores
 * those attribute values in fields and then calls updateUi to push them onto the child views;
 * updateUi can be called again later to re-apply them.
 */
package com.melrovel.fu.publiclib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;

public class EmptyView extends FrameLayout {

    /**
     * Same id as the inflated button, so callers can locate it with findViewById.
     */
    public static final int ID_BUTTON;

    static {
        ID_BUTTON = R.id.btn;
    }

    private ImageView mImgviIcon;
    private TextView mTxtMessage;
    private Button mBtn;

    private Drawable mIcon;
    private String mMessage;
    private String mButtonText;
    /**
     * -1 means no size was given; updateUi applies a size only when it is positive.
     */
    private int mMessageTextSize = -1;


    public EmptyView(Context context) {
        super(context);
        init(null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_empty, this, true);
        mImgviIcon = (ImageView) findViewById(R.id.imgvi_icon);
        mTxtMessage = (TextView) findViewById(R.id.txt_message);
        mBtn = (Button) findViewById(R.id.btn);

        // styleable indices: 0 = button text, 1 = icon, 2 = message, 3 = message text size
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView);
        mIcon = typedArray.getDrawable(1);
        mMessage = typedArray.getString(2);
        mButtonText = typedArray.getString(0);
        // Truncates to whole pixels, e.g. 14.6px becomes 14; if the attribute is absent the -1
        // default is kept.
        mMessageTextSize = typedArray.getDimensionPixelOffset(3,
                mMessageTextSize);
        typedArray.recycle();
        updateUi();
    }

    public void setButtonClickListener(OnClickListener listener) {
        // Forces the button visible even without text; a later updateUi call with empty button
        // text hides it again.
        mBtn.setVisibility(VISIBLE);
        mBtn.setOnClickListener(listener);
    }

    public void updateUi(){
        if (null != mIcon) {
            mImgviIcon.setImageDrawable(mIcon);
        }

        mTxtMessage.setText(mMessage);
        if(mMessageTextSize > 0){
            mTxtMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, mMessageTextSize);
        }

        if(!TextUtils.isEmpty(mButtonText)){
            mBtn.setVisibility(VISIBLE);
            mBtn.setText(mButtonText);
        }else {
            mBtn.setVisibility(GONE);
        }

    }
}
