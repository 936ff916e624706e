/*
 * Shows a row of six square image cells that mirror how many password characters have been
 * entered, with a mask image in each filled cell and the rest cleared. The constructors size the
 * cells from the screen width and then build the row, so addCells relies on cellSize and
 * cellMargin already being set. The view takes no text input itself; callers pass the current text
 * to setPassword.
 */
package com.melrovel.fu.view.remainder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * 支付密码输入框
 */
public class PayPwdEditText extends RelativeLayout {

    /**
     * 存放输入框
     */
    private ImageView[] cells;

    /**
     * 宽高大小
     */
    private int cellSize;

    /**
     * 图片之间的距离大小
     */
    private int cellMargin;

    /**
     * 遮罩图片
     */
    private Drawable maskDrawable;

    public PayPwdEditText(Context context) {
        this(context, null);
    }

    public PayPwdEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PayPwdEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSizes();
        addCells();
    }

    /**
     * Fits six cells into the screen width less 25dp on each side. Example: with 44dp at 132px and
     * 25dp at 75px on a 1080px screen, avail is 930 and six cells need 792, so the extra 138
     * becomes five gaps of 27px. With avail 700 the cells would shrink to 116px with no gaps.
     */
    private void initSizes() {
        cellSize = BYSystemHelper.dp2px(getContext(), 44.0F);
        int avail = BYSystemHelper.getScreenWidth(getContext()) - 2 * BYSystemHelper.dp2px(getContext(), 25.0F);
        int needSize = cellSize * 6;

        if (avail <= needSize) {
            cellSize = avail / 6;
            cellMargin = 0;
        } else {
            cellMargin = (avail - needSize) / 5;
        }
    }

    /**
     * Every cell but the last gets a right margin, so five gaps sit between six cells and the row
     * width matches what initSizes computed.
     */
    public void addCells() {
        LinearLayout viewGroup = new LinearLayout(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, cellSize);
        viewGroup.setLayoutParams(params);
        viewGroup.setOrientation(LinearLayout.HORIZONTAL);
        addView(viewGroup);
        cells = new ImageView[6];
        for (int i = 0; i < 6; i++) {
            ImageView imageView = new PwdImageView(getContext());
            cells[i] = imageView;
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(cellSize,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            if (i != 5) {
                params1.rightMargin = cellMargin;
            }
            viewGroup.addView(imageView, params1);
        }
    }

    public class PwdImageView extends AppCompatImageView {
        public PwdImageView(Context context) {
            super(context);
            initStyle();
        }

        private void initStyle() {
            setBackgroundResource(R.drawable.bg_password_cccccc_frame);
            setScaleType(ScaleType.CENTER_INSIDE);
        }
    }

    /**
     * Null or empty text clears all cells. Otherwise cells with an index below the text length
     * show the shared mask, which is loaded on first use, and the rest are cleared. For example,
     * "123" fills cells 0 to 2 and empties cells 3 to 5.
     */
    public void setPassword(String password) {
        if(password == null || password.length() <= 0){
            for(int i = 0 ; i < 6 ; i++) {
                cells[i].setImageDrawable(null);
            }
            return;
        }
        int length = password.length();
        for (int i = 0 ; i < 6 ; i++) {
            if (i < length ) {
                for (int j = 0 ; j < length ; j++) {
                    if (maskDrawable == null) {
                        maskDrawable = getResources().getDrawable(R.mipmap.icon_asterisk);
                    }
                    cells[j].setImageDrawable(maskDrawable);
                }
            } else {
                cells[i].setImageDrawable(null);
            }
        }
    }
}
