/*
 * Inflates the optometry title layout and looks up its back, title, help, video and version
 * children and its bottom line. Clicks on back, help and video all go through one onClick. Back
 * finishes the hosting activity through the page-jump helper. Help and video are forwarded to an
 * optional TitleBarListener supplied by the host. The show and hide methods only toggle the
 * visibility of the help, video, version and line children, so the host page decides which extras
 * appear.
 */
package com.melrovel.fu.activity.optometry.view;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYPageJumpHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 验光页面 自定义标题栏
 */
@NBSInstrumented
public class OptometryTitleBar extends FrameLayout implements View.OnClickListener {

    /**
     * Null until setOnTitleBarListener is called; onClick checks it, so help and video taps do
     * nothing while no listener is set.
     */
    private TitleBarListener titleBarListener;

    private ImageView backView;

    private TextView titleView;

    private ImageView helpView;

    private ImageView videoView;

    private TextView versionView;

    private View bottomLine;

    public OptometryTitleBar(@NonNull Context context) {
        this(context, null);
    }

    public OptometryTitleBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OptometryTitleBar(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Views must be inflated and their fields filled before bindClickListeners runs, or it
        // would call setOnClickListener on null fields.
        initViews();
        bindClickListeners();
    }

    private void bindClickListeners() {
        // setOnLeftClickListener can later replace this listener on the back view only.
        backView.setOnClickListener(this);
        helpView.setOnClickListener(this);
        videoView.setOnClickListener(this);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_optometry_title, this);
        backView = (ImageView) findViewById(R.id.iv_back);
        videoView = (ImageView) findViewById(R.id.iv_video);
        helpView = (ImageView) findViewById(R.id.iv_help);
        titleView = (TextView) findViewById(R.id.tv_title);
        versionView = (TextView) findViewById(R.id.tv_title_version);
        bottomLine = findViewById(R.id.line_bottom);
    }

    public void showHelpAndVersion() {
        helpView.setVisibility(View.VISIBLE);
        versionView.setVisibility(View.VISIBLE);
    }

    public void showHelpAndVideo() {
        helpView.setVisibility(View.VISIBLE);
        // Unlike showHelpAndVersion, this also sets the help icon image to icon_help before
        // showing it.
        helpView.setImageResource(R.drawable.icon_help);
        videoView.setVisibility(View.VISIBLE);
    }

    public void hideHelpAndVideo() {
        helpView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
    }

    public void hideBottomLine() {
        bottomLine.setVisibility(View.GONE);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    @Override
    public void onClick(View v) {
        // The enter call here and the exit call at the end bracket the whole dispatch; no case
        // returns early, so the exit runs for every id.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.iv_back:
                // The bar's own context is passed, so the activity it was inflated in is the one
                // finished.
                BYPageJumpHelper.finishActivity(getContext());
                break;
            case R.id.iv_help:
                if (titleBarListener != null) {
                    titleBarListener.onHelpClick();
                }
                break;
            case R.id.iv_video:
                if (titleBarListener != null) {
                    titleBarListener.onVideoClick();
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Replaces the bar itself as the back view's listener, so after this call the default finish
     * in onClick no longer runs for back taps.
     */
    public void setOnLeftClickListener(OnClickListener onClickListener) {
        backView.setOnClickListener(onClickListener);
    }

    public void setOnTitleBarListener(TitleBarListener titleBarListener) {
        this.titleBarListener = titleBarListener;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Host callback for the help and video icons; back taps are handled by the bar itself.
     */
    public interface TitleBarListener {

        void onHelpClick();

        void onVideoClick();

    }
}
