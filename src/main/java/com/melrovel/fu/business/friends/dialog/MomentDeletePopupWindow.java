/*
 * A wrap-content popup offering delete and a privacy toggle for a moment. The constructor builds
 * all views and listeners through initViews, so the popup is ready to show once built. Each action
 * calls the listener, if one is set, and then dismisses the popup.
 */
package com.melrovel.fu.business.friends.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;

public class MomentDeletePopupWindow extends PopupWindow {

    private Context context;
    private OnDeleteClickListener listener;
    private TextView deleteView;
    private TextView privateView;
    private View deleteLayout;
    private String privacyFlag;

    public MomentDeletePopupWindow(Context context, OnDeleteClickListener listener, String privacyFlag) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.privacyFlag = privacyFlag;
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_friend_moment_delete, null, false);
        deleteView = contentView.findViewById(R.id.tvMomentDelete);
        privateView = contentView.findViewById(R.id.tvMomentPrivate);
        deleteLayout = contentView.findViewById(R.id.deleteLayout);

        // Tapping the surrounding layout only dismisses; the listener is not called.
        deleteLayout.setOnClickListener(v -> {
            dismiss();
        });

        deleteView.setOnClickListener(v -> {
            // The delete event is tracked before the listener runs, whether or not a listener is
            // set.
            Utils.getBiUtils().getUbUtils().trackUbUrgent("home_delete",
                    null, context instanceof IBiParamSource ? (IBiParamSource) context : null);
            if(listener != null){
                listener.onDelete();
            }
            dismiss();
        });

        // A null or empty flag hides the privacy option. "1" labels it "设为公开", and any other
        // non-empty value labels it "设为私密".
        if (TextUtils.isEmpty(privacyFlag)) {
            privateView.setVisibility(View.GONE);
        } else {
            privateView.setVisibility(View.VISIBLE);
            privateView.setText("1".equals(privacyFlag) ? "设为公开" : "设为私密");
        }

        privateView.setOnClickListener(v -> {
            if(listener != null){
                listener.onPrivacyToggle();
            }
            dismiss();
        });

        // Being focusable with a background drawable set lets the popup take key events and close
        // on touches outside it.
        setFocusable(true);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
    }

    public interface OnDeleteClickListener {
        void onDelete();
        void onPrivacyToggle();
    }
}
