/*
 * Reports a distribution outcome from a DistributeResultModel: status "1" shows success, and
 * anything else shows failure with a retry button. The model must be set before the first show,
 * because onCreate reads it only once, through updateViews. Confirm on status "0" calls the
 * confirm listener and leaves the dialog open; any other status just dismisses it. Both buttons
 * ignore taps that ReClickHelper rejects.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.DistributeResultModel;
import com.melrovel.utils.ReClickHelper;

public class DistributeResultDialog extends Dialog {

    private Context context;
    private DistributeResultModel resultModel;
    private ImageView statusImage;
    private TextView resultText;
    private TextView tipText;
    private TextView confirmButton;
    private ConfirmListener confirmListener;

    public DistributeResultDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置触摸屏幕区域不消失
        setCanceledOnTouchOutside(false);
        // The title feature is requested before setContentView, which Android requires for window
        // features.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_distribute_result, null);

        // The context must be an Activity, or this cast fails. The content width is 80% of the
        // display width, so a 1080 px display gives 864 px, and the height wraps the content.
        Display defaultDisplay = ((Activity)context).getWindowManager().getDefaultDisplay();
        Point outSize = new Point();
        defaultDisplay.getSize(outSize);
        setContentView(view, new ViewGroup.LayoutParams((int)(outSize.x * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));

        statusImage = (ImageView) view.findViewById(R.id.status);
        resultText = (TextView) view.findViewById(R.id.result);
        tipText = (TextView) view.findViewById(R.id.tip);
        confirmButton = (TextView) view.findViewById(R.id.confirm);

        view.findViewById(R.id.close).setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            cancel();
        });

        confirmButton.setOnClickListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }

            // Status "0" is the retryable failure: the listener handles the retry and the dialog
            // stays up. Success and every other status close the dialog.
            if (resultModel != null && "0".equals(resultModel.status)) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            } else {
                dismiss();
            }
        });

        updateViews();
    }

    public void setResultModel(DistributeResultModel resultModel) {
        this.resultModel = resultModel;
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private void updateViews() {
        // With no model set, the views keep the defaults from the layout.
        if (resultModel == null) {
            return;
        }

        if ("1".equals(resultModel.status)) {
            statusImage.setImageResource(R.drawable.icon_distribute_right);
            resultText.setText("分发成功");
            confirmButton.setText("确定");
        } else {
            statusImage.setImageResource(R.drawable.icon_distribute_error);
            resultText.setText("分发失败");
            confirmButton.setText("重试");
        }

        // The server's tip text is shown only for status "0" with non-empty content; success and
        // other failures hide it.
        if ("0".equals(resultModel.status) && !TextUtils.isEmpty(resultModel.content)) {
            tipText.setText(resultModel.content);
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }

}
