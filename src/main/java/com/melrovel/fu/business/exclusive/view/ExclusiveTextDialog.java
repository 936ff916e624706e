/*
 * Two-button text dialog built through the nested Action. Action's setters record texts,
 * listeners, colors and flags. execute then creates the dialog and applies, in this order, the
 * title and content, the content color, the cancel button, the confirm button, their colors and
 * the cancel flags before showing it. The dialog's own setters are private; they switch between a
 * content-only layout and a title layout with an optional subtitle, and they hide any button whose
 * text is empty. dismissDialog needs execute to have run first, because execute is what assigns
 * the dialog.
 */
package com.melrovel.fu.business.exclusive.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.helper.BYSystemHelper;

public class ExclusiveTextDialog extends Dialog {


    private TextView contentText;
    private View titleLayout;
    private TextView titleText;
    private TextView subtitleText;
    private TextView cancelButton;
    private TextView confirmButton;

    private ExclusiveTextDialog(@NonNull Context context) {
        // Private, so only code inside this class, here Action.execute, can create it; the
        // TransparentDialog style is applied at this point.
        super(context, R.style.TransparentDialog);
        initView(context);
    }



    private void setConfirmTextColor(@ColorInt int color) {
        confirmButton.setTextColor(color);
    }

    private void setCancelTextColor(@ColorInt int color) {
        cancelButton.setTextColor(color);
    }

    private void initView(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_exclusive_text, null);
        // The ids below are looked up after setContentView, because Dialog.findViewById searches
        // the content view.
        setContentView(contentView);
        contentText = findViewById(R.id.tv_content);
        titleLayout = findViewById(R.id.layout_content_with_title);
        titleText = findViewById(R.id.tv_title);
        subtitleText = findViewById(R.id.tv_content_below_title);
        cancelButton = findViewById(R.id.tv_left_btn);
        confirmButton = findViewById(R.id.tv_right_btn);
    }

    private void setConfirmButton(String confirmText, View.OnClickListener confirmClickListener) {
        // Empty text hides the button and skips the listener; with a null listener no click
        // listener is assigned here.
        if (TextUtils.isEmpty(confirmText)) {
            confirmButton.setVisibility(View.GONE);
            return;
        }
        confirmButton.setText(TextUtils.isEmpty(confirmText) ? "确认" : confirmText);
        if (confirmClickListener != null) {
            confirmButton.setOnClickListener(confirmClickListener);
        }
    }

    private void setContent(String content, int maxLines) {
        // Empty content changes nothing. Otherwise the title block is hidden and maxLines is
        // raised to at least 1, so 0 or -3 becomes 1.
        if (!TextUtils.isEmpty(content)) {
            titleLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(content);
            contentText.setMaxLines(Math.max(maxLines, 1));
        }
    }

    private void setTitleAndContent(String title,
                                    int titleMaxLine,
                                    String subContent,
                                    int subContentMaxLine) {
        // With no title, the subtitle text goes to the single content view instead, so an empty
        // title with empty content leaves the layout as inflated.
        if (TextUtils.isEmpty(title)) {
            setContent(subContent, subContentMaxLine);
            return;
        }
        if (!TextUtils.isEmpty(subContent)) {
            titleLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            titleText.setText(title);
            // titleMaxLine is passed unclamped, unlike the subtitle limit.
            titleText.setMaxLines(titleMaxLine);
            subtitleText.setVisibility(View.VISIBLE);
            subtitleText.setText(subContent);
            subtitleText.setMaxLines(Math.max(subContentMaxLine, 1));
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.GONE);
            // A title shown alone gets its margins reset to 24, 28, 24 and 32 dp (left, top,
            // right, bottom).
            adjustTitleMargin();
            titleText.setText(title);
            titleText.setMaxLines(titleMaxLine);
            subtitleText.setVisibility(View.GONE);
        }

    }

    private void adjustTitleMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        layoutParams.setMargins(BYSystemHelper.dpToPx(24), BYSystemHelper.dpToPx(28), BYSystemHelper.dpToPx(24), BYSystemHelper.dpToPx(32));
        titleText.setLayoutParams(layoutParams);
    }

    private void setCancelButton(String cancelText, View.OnClickListener cancelClickListener) {
        // Same rule as the confirm button: empty text hides it.
        if (TextUtils.isEmpty(cancelText)) {
            cancelButton.setVisibility(View.GONE);
            return;
        }
        cancelButton.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        if (cancelClickListener != null) {
            cancelButton.setOnClickListener(cancelClickListener);
        }
    }

    private void setContentColor(@ColorInt int color) {
        contentText.setTextColor(color);
    }

    public static class Action extends ActionChain {
        // 标题
        private String title;
        private String content;
        // 取消文本
        private String cancelText;
        private String confirmText;
        private View.OnClickListener cancelListener;
        /**
         * The defaults are opaque ARGB colors, and execute applies them even when no setter has
         * changed them.
         */
        private int cancelTextColor = 0xFF222222;

        private View.OnClickListener confirmListener;
        private int confirmTextColor = 0xFF784CFA;
        private int contentColor = 0xFF999999;
        private Context context;
        private ExclusiveTextDialog dialog;
        /**
         * Both line limits default to 1; setTitle replaces the title limit.
         */
        private int titleMaxLines = 1;
        private int contentMaxLines = 1;
        /**
         * Not cancelable by default; cancelOnTouchOutside takes effect only when cancelable is
         * true.
         */
        private boolean cancelable = false;
        private boolean cancelOnTouchOutside = true;

        public Action(Context context) {
            this.context = context;
        }

        public Action setTitle(String title, int maxLines) {
            this.title = title;
            this.titleMaxLines = maxLines;
            return this;
        }

        public Action setConfirmButton(String text, View.OnClickListener listener) {
            confirmText = text;
            confirmListener = listener;
            return this;
        }

        @Override
        public void execute() {
            dialog = new ExclusiveTextDialog(context);
            // A non-empty title with empty content takes the title-only branch, which also adjusts
            // the title margins; an empty title goes to setContent.
            dialog.setTitleAndContent(title, titleMaxLines, content, contentMaxLines);
            dialog.setContentColor(contentColor);
            dialog.setCancelButton(cancelText, cancelListener);
            dialog.setCancelTextColor(cancelTextColor);
            dialog.setConfirmButton(confirmText, confirmListener);
            dialog.setConfirmTextColor(confirmTextColor);
            // setCanceledOnTouchOutside is called only for cancelable dialogs, so with cancelable
            // false both the back press and outside taps leave the dialog open.
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
            dialog.show();
        }

        public void dismissDialog() {
            // dialog is null until execute runs, so calling this first throws
            // NullPointerException.
            dialog.dismiss();
        }

        public Action setCancelTextColor(@ColorInt int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Action setCancelButton(String cancelText, View.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        public Action setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }
    }
}
