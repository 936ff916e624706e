/*
 * Provides a two-button text dialog that shows either one content block or a title with an
 * optional subtitle. It also provides Action, an ActionChain step that gathers texts, listeners
 * and colours, then builds and shows the dialog when execute runs. The constructor inflates the
 * layout and looks up each view field, so the setters can be called right after construction.
 * setContentWithTitle picks the layout: with no title it falls back to the plain content view, and
 * with a title it shows the titled block, where a missing subtitle hides that line and widens the
 * title margins.
 */
package com.melrovel.fu.business.friends.dialog;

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

public class SelectDetailCommonTextDialog extends Dialog {

    private TextView contentView;
    private View titleLayout;
    private TextView titleView;
    private TextView subtitleView;
    private TextView leftButton;
    private TextView rightButton;

    public SelectDetailCommonTextDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews(context);
    }

    public void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_select_detail_common_text, null);
        setContentView(rootView);

        contentView = (TextView) findViewById(R.id.tv_content);
        titleLayout = (View) findViewById(R.id.layout_content_with_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_content_below_title);

        leftButton = (TextView) findViewById(R.id.tv_left_btn);
        rightButton = (TextView) findViewById(R.id.tv_right_btn);
    }

    public void setLeftButtonColor(@ColorInt int color) {
        leftButton.setTextColor(color);
    }

    public void setRightButtonColor(@ColorInt int color) {
        rightButton.setTextColor(color);
    }

    /**
     * Empty or null text hides the button and skips the listener; with a null listener the button
     * stays visible but no click handler is set here.
     */
    public void setRightButton(String text, View.OnClickListener listener) {
        if(TextUtils.isEmpty(text)) {
            rightButton.setVisibility(View.GONE);
            return;
        }

        rightButton.setText(TextUtils.isEmpty(text) ? "确认" : text);
        if(listener != null) {
            rightButton.setOnClickListener(listener);
        }
    }

    /**
     * Empty content changes nothing and leaves visibility as inflated. maxLine is clamped to at
     * least 1, so 0 or a negative value gives one line.
     */
    public void setContent(String content, int maxLine) {
        if (!TextUtils.isEmpty(content)) {
            titleLayout.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
            contentView.setMaxLines(Math.max(maxLine, 1));
        }
    }

    /**
     * The text goes in as the title with no subtitle, so non-empty text shows in the title-only
     * layout on one line with the adjusted margins.
     */
    public void setSimpleContent(String content) {
        setContentWithTitle(content, 1, "", 1);
    }

    public void setContentWithTitle(String title, int maxLineTitle, String content, int maxLineContent) {
        if (TextUtils.isEmpty(title)) {
            setContent(content, maxLineContent);
            return;
        }
        if(!TextUtils.isEmpty(content)){
            titleLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            titleView.setText(title);
            // Unlike the content line limits, the title limit is not clamped.
            titleView.setMaxLines(maxLineTitle);
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(content);
            subtitleView.setMaxLines(Math.max(maxLineContent, 1));
        }else{
            titleLayout.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            // With a title alone the margins become 24dp on each side, 28dp on top and 32dp at the
            // bottom.
            adjustTitleMargin();
            titleView.setText(title);
            titleView.setMaxLines(maxLineTitle);
            subtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The cast needs the title's layout params to be margin params; all four margins are
     * overwritten, not added to.
     */
    public void adjustTitleMargin(){
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) titleView.getLayoutParams();
        marginLayoutParams.setMargins(BYSystemHelper.dpToPx(24), BYSystemHelper.dpToPx(28), BYSystemHelper.dpToPx(24), BYSystemHelper.dpToPx(32));
        titleView.setLayoutParams(marginLayoutParams);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        if (TextUtils.isEmpty(text)) {
            leftButton.setVisibility(View.GONE);
            return;
        }

        leftButton.setText(TextUtils.isEmpty(text) ? "取消" : text);
        if(listener != null) {
            leftButton.setOnClickListener(listener);
        }
    }

    /**
     * Colours only the single content view; the subtitle in the titled layout keeps its own
     * colour.
     */
    public void setContentColor(@ColorInt int color) {
        contentView.setTextColor(color);
    }

    /**
     * 操作具体调用前的设置
     */
    public static class Action extends ActionChain {

        private Context context;
        private String title;
        private String subtitle;
        private String leftText;
        private View.OnClickListener leftListener;
        private String rightText;
        private View.OnClickListener rightListener;

        /**
         * The button text defaults are ARGB values, as is contentColor below.
         */
        private int leftColor = 0xFF222222;
        private int rightColor = 0xFF784CFA;

        private SelectDetailCommonTextDialog dialog;
        private int contentColor = 0xFF999999;

        private int titleMaxLines = 1;
        private int subtitleMaxLines = 1;

        /**
         * While cancelable is false, back and outside taps cannot close the dialog and
         * cancelOnTouchOutside is not applied.
         */
        private boolean cancelable = false;
        private boolean cancelOnTouchOutside = true;

        public Action(Context context) {
            this.context = context;
        }

        public Action setTitle(String title) {
            this.title = title;
            return this;
        }

        public Action setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Action setLeftButton(String leftText, View.OnClickListener leftListener) {
            this.leftText = leftText;
            this.leftListener = leftListener;
            return this;
        }

        public Action setRightButton(String rightText, View.OnClickListener rightListener) {
            this.rightText = rightText;
            this.rightListener = rightListener;
            return this;
        }

        /**
         * Valid only after execute, since the dialog is created there and is null before.
         */
        public void dismissDialog() {
            dialog.dismiss();
        }

        @Override
        public void execute() {
            // Each execute builds a new dialog and replaces the stored one, so dismissDialog
            // reaches only the latest.
            dialog = new SelectDetailCommonTextDialog(context);
            dialog.setContentWithTitle(title, titleMaxLines, subtitle, subtitleMaxLines);
            dialog.setContentColor(contentColor);

            dialog.setLeftButton(leftText, leftListener);
            dialog.setLeftButtonColor(leftColor);

            dialog.setRightButton(rightText, rightListener);
            dialog.setRightButtonColor(rightColor);
            // 默认限制dialog必须点击按钮才能消失，接受点击边缘为True
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
            dialog.show();
        }
    }
}
