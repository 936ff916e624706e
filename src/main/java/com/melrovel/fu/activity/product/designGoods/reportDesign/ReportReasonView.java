/*
 * One report-reason row: a text label and a choice icon bound to a ReportReason object. Tapping
 * the row flips isChoosed on that bound object itself and swaps the icon, so the owner reads the
 * selections from its model list. All three constructors inflate the same layout and attach the
 * click handler.
 */
package com.melrovel.fu.activity.product.designGoods.reportDesign;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.model.designGoodsDetail.ReportDesignInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ReportReasonView extends FrameLayout {

    private ReportDesignInfoModel.ReportReason reason;
    private TextView reasonTextView;
    private ImageView chooseImageView;

    public ReportReasonView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Requires setData to have bound a non-null reason first.
     */
    public String getReasonType() {
        return reason.type;
    }

    /**
     * A null bean is stored and returns early, leaving the label unchanged; later taps then need a
     * bound reason.
     */
    public void setData(ReportDesignInfoModel.ReportReason bean) {
        reason = bean;
        if (reason == null) {
            return;
        }
        if (!TextUtils.isEmpty(bean.reasonStr)) {
            reasonTextView.setText(bean.reasonStr);
        } else {
            // A null or empty reason text clears the label, so a reused row shows no stale text.
            reasonTextView.setText("");
        }
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.report_reason_view, this, true);
        chooseImageView = findViewById(R.id.chooseImageView);
        reasonTextView = findViewById(R.id.reasonTextView);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                toggleChoice();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public ReportReasonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReportReasonView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The initial icon comes from the layout. This only changes it after a tap, and the model flag
     * and the icon stay in step from that point on.
     */
    private void toggleChoice() {
        reason.isChoosed = !reason.isChoosed;
        if (reason.isChoosed) {
            chooseImageView.setImageResource(R.drawable.btn_cart_selected);
        } else {
            chooseImageView.setImageResource(R.drawable.btn_cart_normal_disable);
        }
    }
}
