/*
 * Builds a text dialog with an optional title, body text and up to two buttons, and it is
 * configured only through the nested Action builder. Action stores texts, colors, typefaces, line
 * limits and cancel flags in its fields. Its execute() then creates a new dialog, pushes each
 * setting in through the dialog's private setters and shows it. The layout is inflated in the
 * constructor, so every setter can reach its views before show(). An empty button text hides that
 * button, and the title and content strings decide between a body-only layout and a
 * title-with-body layout.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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

public class CommonTextDialog extends Dialog {
    private TextView contentText;
    private View contentWithTitleLayout;
    private TextView titleText;
    private TextView contentBelowTitleText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Private, so instances come only from Action.execute(). The views are inflated here rather
     * than in onCreate so that the setters called before show() find them non-null.
     */
    private CommonTextDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);

        initViews(context);
    }

    /**
     * The int is a Typeface style constant such as Typeface.BOLD, which is turned into the
     * matching default typeface.
     */
    private void setLeftButtonTypeface(int typeface) {
        leftButton.setTypeface(Typeface.defaultFromStyle(typeface));
    }

    private void setRightButtonTextColor(@ColorInt int rightButtonTextColor) {
        rightButton.setTextColor(rightButtonTextColor);
    }

    private void setRightButtonTypeface(int typeface) {
        rightButton.setTypeface(Typeface.defaultFromStyle(typeface));
    }

    private void setLeftButtonTextColor(@ColorInt int leftButtonTextColor) {
        leftButton.setTextColor(leftButtonTextColor);
    }

    private void initViews(Context context) {
        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_common_text, null));

        contentText = (TextView) findViewById(R.id.tv_content);
        contentWithTitleLayout = findViewById(R.id.layout_content_with_title);
        titleText = (TextView) findViewById(R.id.tv_title);
        contentBelowTitleText = (TextView) findViewById(R.id.tv_content_below_title);
        leftButton = (TextView) findViewById(R.id.tv_left_btn);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
    }

    /**
     * A null or empty text hides the button. The listener is attached only when it is non-null,
     * and nothing in this class dismisses the dialog on a button click.
     */
    private void setRightButton(String rightBtnText, View.OnClickListener rightButtonClickListener) {
        if (TextUtils.isEmpty(rightBtnText)) {
            rightButton.setVisibility(View.GONE);
        } else {
            rightButton.setText(TextUtils.isEmpty(rightBtnText) ? "确认" : rightBtnText);
            if (rightButtonClickListener != null) {
                rightButton.setOnClickListener(rightButtonClickListener);
            }
        }
    }

    /**
     * Does nothing when content is empty, which leaves both layouts as the inflated layout
     * declares them. Max lines is clamped to at least 1, so 0 or -3 becomes 1.
     */
    private void showContentOnly(String content, int maxLine) {
        if (!TextUtils.isEmpty(content)) {
            contentWithTitleLayout.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);

            contentText.setText(content);
            contentText.setMaxLines(Math.max(maxLine, 1));
        }
    }

    /**
     * There are three cases. Title and content fill the title layout with both texts. A title
     * alone uses the same layout with the body hidden and wider title margins. No title falls
     * through to the body-only layout. Only the body line limit is clamped to at least 1; the
     * title limit is passed on as given.
     */
    private void showTitleAndContent(String title, int titleMaxLine, String content, int contentMaxLine) {
        if (!TextUtils.isEmpty(title)) {
            if (!TextUtils.isEmpty(content)) {
                contentWithTitleLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);

                titleText.setText(title);
                titleText.setMaxLines(titleMaxLine);

                contentBelowTitleText.setVisibility(View.VISIBLE);
                contentBelowTitleText.setText(content);
                contentBelowTitleText.setMaxLines(Math.max(contentMaxLine, 1));
            } else {
                contentWithTitleLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);

                // The title-only case gets extra space above and below, because no body text sits
                // under the title.
                adjustTitleMargin();
                titleText.setText(title);
                titleText.setMaxLines(titleMaxLine);

                contentBelowTitleText.setVisibility(View.GONE);
            }
        } else {
            showContentOnly(content, contentMaxLine);
        }
    }

    /**
     * Replaces all four margins of the title's current layout params with 24dp left and right,
     * 28dp top and 32dp bottom. The params are set back on the view so the new margins take
     * effect.
     */
    private void adjustTitleMargin() {
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleText.getLayoutParams();
        marginLayoutParams.setMargins(BYSystemHelper.dpToPx(24.0F), BYSystemHelper.dpToPx(28.0F), BYSystemHelper.dpToPx(24.0F), BYSystemHelper.dpToPx(32.0F));
        titleText.setLayoutParams(marginLayoutParams);
    }

    private void setLeftButton(String leftBtnText, View.OnClickListener leftButtonClickListener) {
        if (TextUtils.isEmpty(leftBtnText)) {
            leftButton.setVisibility(View.GONE);
        } else {
            leftButton.setText(TextUtils.isEmpty(leftBtnText) ? "取消" : leftBtnText);
            if (leftButtonClickListener != null) {
                leftButton.setOnClickListener(leftButtonClickListener);
            }
        }
    }

    /**
     * Colors only the body-only text view; the body shown under a title keeps the color from its
     * layout.
     */
    private void setContentTextColor(@ColorInt int contentTextColor) {
        contentText.setTextColor(contentTextColor);
    }

    /**
     * Chainable builder: each setter stores a value and returns this, and nothing reaches a dialog
     * until execute() runs.
     */
    public static class Action extends ActionChain {
        private Context context;
        private CommonTextDialog dialog;
        /**
         * These are the defaults when no setter is called: dark grey left text, purple right text,
         * light grey body, bold buttons, and one line each for title and body.
         */
        private int leftTextColor = 0xff222222;
        private View.OnClickListener leftListener;
        private String title;
        private String leftText;

        private int rightTextColor = 0xff784CFA;

        int leftTypeface = Typeface.BOLD;
        int rightTypeface = Typeface.BOLD;

        private View.OnClickListener rightListener;
        private String rightText;
        private String content;
        private int contentTextColor = 0xff999999;

        private int titleMaxLine = 1;
        private int contentMaxLine = 1;

        /**
         * The dialog starts non-cancelable, so canceledOnTouchOutside has effect only after
         * cancelable is set to true.
         */
        private boolean cancelable = false;
        private boolean canceledOnTouchOutside = true;

        public Action(Context context) {
            this.context = context;
        }

        public Action setContent(String content) {
            this.content = content;
            return this;
        }

        public Action setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * 设置取消按钮的字体样式，如加粗{@link Typeface#BOLD}
         * @param leftTypeface
         * @return
         */
        public Action setLeftTypeface(int leftTypeface) {
            this.leftTypeface = leftTypeface;
            return this;
        }

        public Action setRightTextColor(@ColorInt int rightTextColor) {
            this.rightTextColor = rightTextColor;
            return this;
        }

        /**
         * 设置确定按钮的字体样式，如加粗{@link Typeface#BOLD}
         * @param rightTypeface
         * @return
         */
        public Action setRightTypeface(int rightTypeface) {
            this.rightTypeface = rightTypeface;
            return this;
        }

        /**
         * 设置正文内容和最大行数
         * @param content
         * @param contentMaxLine
         * @return
         */
        public Action setContent(String content, int contentMaxLine) {
            this.content = content;
            this.contentMaxLine = contentMaxLine;
            return this;
        }

        /**
         * 设置标题和最大行数
         * @param title
         * @param titleMaxLine
         * @return
         */
        public Action setTitle(String title, int titleMaxLine) {
            this.title = title;
            this.titleMaxLine = titleMaxLine;
            return this;
        }

        @Override
        public void execute() {
            // Each call builds a new dialog. Calling execute() twice shows two dialogs, and the
            // dialog field then refers to the latest one.
            dialog = new CommonTextDialog(context);
            dialog.showTitleAndContent(title, titleMaxLine, content, contentMaxLine);
            dialog.setContentTextColor(contentTextColor);
            dialog.setLeftButton(leftText, leftListener);
            dialog.setLeftButtonTextColor(leftTextColor);
            dialog.setLeftButtonTypeface(leftTypeface);

            dialog.setRightButton(rightText, rightListener);
            dialog.setRightButtonTextColor(rightTextColor);
            dialog.setRightButtonTypeface(rightTypeface);
            // Touch-outside cancelling is applied only when cancelable is true; when it is false,
            // the stored flag is ignored.
            dialog.setCancelable(cancelable);
            if(cancelable){
                dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            }
            dialog.show();
        }

        /**
         * Valid only after execute(); before that the dialog field is null.
         */
        public void dismissDialog(){
            dialog.dismiss();
        }

        /**
         * 设置正文内容的颜色
         * @param contentTextColor
         * @return
         */
        public Action setContentTextColor(@ColorInt int contentTextColor) {
            this.contentTextColor = contentTextColor;
            return this;
        }

        /**
         * 设置左侧按钮文案颜色
         * @param leftTextColor
         * @return
         */
        public Action setLeftTextColor(@ColorInt int leftTextColor) {
            this.leftTextColor = leftTextColor;
            return this;
        }

        /**
         * 设置左侧按钮文案和点击回调
         * @param leftText
         * @param leftListener
         * @return
         */
        public Action setLeftButton(String leftText, View.OnClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        /**
         * 设置右侧按钮文案和点击回调
         * @param rightText
         * @param rightListener
         * @return
         */
        public Action setRightButton(String rightText, View.OnClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        public Action setCancelable(boolean flag) {
            this.cancelable = flag;
            return this;
        }

        public Action setCanceledOnTouchOutside(boolean flag){
            this.canceledOnTouchOutside = flag;
            return this;
        }
    }
}
