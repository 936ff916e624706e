/*
 * Shows the privacy-protocol prompt described by a PrivacyPolicyAlert and turns policy titles in
 * its text into tappable links that open an in-app web page. For bottom-style content, only the
 * first fixed policy title is linked. Other content carries placeholders, which are swapped for
 * agreement and policy titles with one link span per occurrence. Button clicks reach the listener
 * through the base class, and each show reports the alert's exposure URL.
 */
package com.melrovel.fu.business.privacy.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.business.privacy.model.PrivacyPolicyInfoBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class PrivacyProtocolDialog extends PrivacyBaseDialog {

    private TextView titleText;
    private TextView contentText;
    private View posButton;
    private View negButton;

    private PrivacyPolicyInfoBean.PrivacyPolicyAlert alert;


    /**
     * alert and its alertContent must be non-null, because initViews dereferences both without
     * checks.
     */
    public PrivacyProtocolDialog(@NonNull Activity activity, PrivacyPolicyInfoBean.PrivacyPolicyAlert alert) {
        super(activity);
        this.activity = activity;
        this.alert = alert;
        // The layout must be set before initViews, because its findViewById calls search the
        // dialog's content view.
        setContentView(R.layout.dialog_privacy_protocol_layout);
        initViews();
    }

    private void initViews() {
        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.content);
        posButton = findViewById(R.id.posBtn);
        negButton = findViewById(R.id.negBtn);
        titleText.setText(alert.alertTitle);
        contentText.setText(alert.alertContent);
        if (alert.isContentBottom()) {
            // Only the first occurrence is linked, because indexOf is called once.
            if (alert.alertContent.contains("《隐私政策》")) {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(alert.alertContent);
                int startIndex = alert.alertContent.indexOf("《隐私政策》");
                // The bracketed title is six characters long, so the span runs from its opening
                // bracket to its closing bracket.
                int endIndex = startIndex + 6;
                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public CharacterStyle getUnderlying() {
                        return super.getUnderlying();
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        H5WebActivity.start(getContext(), "https://news.shop.example/termsAndPrivacy/AndroidAndPC/privacyPolicy.html");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Draws the link in black and underlined instead of the default link
                        // colour.
                        ds.setColor(Color.parseColor("#000000"));
                        ds.setUnderlineText(true);
                    }
                }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                contentText.setText(spannableStringBuilder);
                // Without a link movement method, the ClickableSpan receives no taps.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }

            else{
                contentText.setText(alert.alertContent);
            }

        } else {
            // The builder holds the text as it is displayed. The source string built next keeps
            // the placeholders so their positions can be found.
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(alert.alertContent.replaceAll("\\{yinsizhengce\\}", "《必要隐私政策》").replaceAll("\\{yonghuxieyi\\}", "《用户协议》"));
            // Placeholders in the source string have the same lengths as their replacements, so indices match the builder
            String source = alert.alertContent.replaceAll("\\{yinsizhengce\\}", "\\{byyszc\\}").replaceAll("\\{yonghuxieyi\\}", "\\{yhxy\\}");
            int startIndex = 0;
            // Each pass finds the next placeholder, searching from the last match, and then
            // replaces only the first remaining one, which is the one just found. The loop ends
            // when none remain. Example: with "{yhxy}" at 3 and 20, the spans cover 3–9 and 20–26.
            while (source.contains("{yhxy}")) {
                startIndex = source.indexOf("{yhxy}", startIndex);
                source = source.replaceFirst("\\{yhxy\\}", "《用户协议》");

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public CharacterStyle getUnderlying() {
                        return super.getUnderlying();
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        H5WebActivity.start(getContext(), "https://news.shop.example/termsAndPrivacy/AndroidAndPC/agreement.html");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#000000"));
                        ds.setUnderlineText(true);
                    }
                }, startIndex, startIndex + 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // The first loop left agreement titles of equal length in source, so the policy
            // placeholder positions still match the builder.
            startIndex = 0;

            // Same scheme with the eight-character placeholder and the eight-character title,
            // linking each one to the policy page.
            while (source.contains("{byyszc}")) {
                startIndex = source.indexOf("{byyszc}", startIndex);
                source = source.replaceFirst("\\{byyszc\\}", "《必要隐私政策》");

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public CharacterStyle getUnderlying() {
                        return super.getUnderlying();
                    }

                    @Override
                    public void onClick(@NonNull View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        H5WebActivity.start(getContext(), "https://news.shop.example/termsAndPrivacy/AndroidAndPC/privacyPolicy.html");
                        NBSActionInstrumentation.onClickEventExit();
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setColor(Color.parseColor("#000000"));
                        ds.setUnderlineText(true);
                    }
                }, startIndex, startIndex + 8, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            contentText.setText(spannableStringBuilder);
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
        }

        posButton.setOnClickListener(view -> notifyPositiveClick());
        negButton.setOnClickListener(view -> notifyNegativeClick());
    }

    @Override
    public void show() {
        super.show();
        // Runs on every show call, after the dialog has been shown.
        reportStatistics(alert.alertExpRouterUrl);
    }
}
