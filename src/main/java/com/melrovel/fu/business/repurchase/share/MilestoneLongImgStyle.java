/*
 * Renders a milestone share poster. Construction inflates a fixed layout and caches its views.
 * render() then fills in the background, avatar, nickname, mini code image and a templated
 * message. The message's {time}, {bill} and {x1} placeholders become custom myFont tags, which
 * HtmlTagHandler turns into colour and size spans. render() relies on the views cached by
 * initViews(), so it only works after construction.
 */
package com.melrovel.fu.business.repurchase.share;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.util.HtmlTagHandler;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.templatelayout.BaseTemplateView;
import com.melrovel.ui.BYCircleImageView;

public class MilestoneLongImgStyle extends BaseTemplateView {

    private RelativeLayout rootLayout;

    private BYCircleImageView headImage;

    private TextView nicknameView;
    private TextView contentView;

    private ImageView miniCodeView;

    public MilestoneLongImgStyle(@NonNull Context context) {
        this(context, null);
    }

    public MilestoneLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MilestoneLongImgStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflating with this view as the parent attaches the layout at once, so every lookup below
     * searches this view's own children, and render() expects all of them to be found.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_milestone_share_long_img, this);

        rootLayout = findViewById(R.id.layout_milestone_share);

        headImage = findViewById(R.id.iv_milestone_share_head_img);

        nicknameView = findViewById(R.id.tv_milestone_share_nickname);

        contentView = findViewById(R.id.tv_milestone_share_content);

        miniCodeView = findViewById(R.id.iv_milestone_share_mini_code);

    }

    /**
     * time, money and x1 are never shown on their own; they reach the screen only through
     * placeholders in content, so a template without those placeholders shows none of these
     * values.
     */
    public void render(String bgUrl, String headImgUrl, String nickname,
                       String content, String time, String money, String x1, String miniCodeUrl) {

        loadBackgroundWithFallback(bgUrl, rootLayout, R.mipmap.bg_milestone_share_long_img);

        loadImage(headImgUrl, headImage);

        nicknameView.setText(nickname);

        // Each value is wrapped with a space on either side, e.g. time "30" becomes "<myFont
        // color=#FFC162 size=…> 30 </myFont>"; content must be non-null because replace is called
        // on it directly.
        content = content.replace("{time}",
                "<myFont color=#FFC162 size=" + BYSystemHelper.dpToPx(22.0F) + "> " + time + " </myFont>")
                .replace("{bill}",
                        "<myFont color=#FFC162 size=" + BYSystemHelper.dpToPx(22.0F) + "> " + money + " </myFont>")
                .replace("{x1}",
                        "<myFont color=#FFC162 size=" + BYSystemHelper.dpToPx(22.0F) + "> " + x1 + " </myFont>");

        // The pattern \n is a regex for a newline character; Html.fromHtml treats raw newlines as
        // plain whitespace, so they are turned into <br> to keep the line breaks.
        content = content.replaceAll("\\n", "<br>");

        // The overload that takes flags exists only from API 24; older devices use the overload
        // without flags, and both pass the same handler for myFont.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Spanned spanned = Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY, null, new HtmlTagHandler("myFont"));
            contentView.setText(spanned);

        } else {

            Spanned spanned = Html.fromHtml(content, null, new HtmlTagHandler("myFont"));
            contentView.setText(spanned);
        }


        loadImage(miniCodeUrl, miniCodeView);

    }
}
