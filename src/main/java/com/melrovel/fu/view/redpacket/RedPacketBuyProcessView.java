/*
 * Draws a three-step purchase progress bar, with icons for the steps of choosing a quantity,
 * paying and gifting to a friend. The step reached comes from the first attribute of the
 * RedPacketBuyProcessView styleable, read once in the constructor. initViews then enables step
 * icons and colors the two connectors to match. No method changes the state after construction.
 * onDraw paints a centered text label under each icon, using the icons' laid-out positions, so the
 * labels follow wherever the layout places them.
 */
package com.melrovel.fu.view.redpacket;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

/**
 * Description:红包购买流程指示器
 */
public class RedPacketBuyProcessView extends FrameLayout {

    /**
     * 0 means only the first step is active, 1 means payment is active as well, and any other
     * value means all three steps are active. It stays 0 when the view is created without
     * attributes. It becomes 2 when attributes are given but this one is missing.
     */
    private int processState;

    private Paint paint;

    private ImageView quantityImage;

    private ImageView payImage;

    private ImageView presentImage;

    private TextView textLayout;

    public RedPacketBuyProcessView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketBuyProcessView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketBuyProcessView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default. Without this call the step labels would never be
        // painted.
        setWillNotDraw(false);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedPacketBuyProcessView);
            // Must run before initViews, which reads processState to choose which icons and
            // connectors are active.
            processState = typedArray.getInt(0, 2);
            typedArray.recycle();
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.parseColor("#808080"));
        // Centre alignment makes the x passed to drawText the middle of the text, so each label
        // can be centred on its icon.
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(BYSystemHelper.dp2px(context, 12f));

        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_red_packet_process_buy, this, true);
        quantityImage = findViewById(R.id.quantityImage);
        payImage = findViewById(R.id.payImage);
        View dividerView = findViewById(R.id.dividerView);
        View startDividerView = findViewById(R.id.startDividerView);
        presentImage = findViewById(R.id.presentImage);
        textLayout = findViewById(R.id.textLayout);
        // The three branches differ only in the enabled state of the pay and present icons and the
        // color of each connector. Any state from 2 upward takes the last branch.
        if (processState == 0) {
            payImage.setEnabled(false);
            presentImage.setEnabled(false);
            startDividerView.setBackgroundColor(getContext().getResources().getColor(R.color.cccccc));
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.cccccc));
        } else if (processState == 1) {
            payImage.setEnabled(true);
            presentImage.setEnabled(false);
            startDividerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_7f4395));
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.cccccc));
        } else {
            payImage.setEnabled(true);
            presentImage.setEnabled(true);
            startDividerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_7f4395));
            dividerView.setBackgroundColor(getContext().getResources().getColor(R.color.color_7f4395));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLabels(canvas);
    }

    private void drawLabels(Canvas canvas) {
        int quantityLeft = quantityImage.getLeft();
        int quantityWidth = quantityImage.getWidth();
        // Subtracting the descent raises the baseline, so that characters dropping below it still
        // end at the bottom edge of textLayout. All three labels share this baseline.
        float y = textLayout.getBottom() - paint.descent();
        String text = "确定数量";
        // The halving uses integer division. For example, left 40 and width 25 give x = 40 + 12 =
        // 52.
        float x = quantityLeft + quantityWidth / 2;
        canvas.drawText(text, x, y, paint);

        int payLeft = payImage.getLeft();
        int payWidth = payImage.getWidth();
        text = "完成支付";
        x = payLeft + payWidth / 2;
        canvas.drawText(text, x, y, paint);

        int presentLeft = presentImage.getLeft();
        int presentWidth = presentImage.getWidth();
        text = "赠送好友";
        x = presentLeft + presentWidth / 2;
        canvas.drawText(text, x, y, paint);
    }

}
