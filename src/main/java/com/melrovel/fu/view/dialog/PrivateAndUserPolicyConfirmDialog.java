/*
 * Builds a confirmation dialog whose body text holds two clickable titles, one for the user
 * agreement and one for the privacy policy, and each opens a web page in H5WebActivity. The
 * constructor inflates the layout and wires everything, so the dialog is ready before show is
 * called. initView looks up the views and then calls setupLinksAndButtons, which builds one
 * SpannableString and passes it through applyLinks twice so that both spans end up on the same
 * text object. Each of the two buttons closes the dialog and then reports the choice to the
 * Callback given by the caller.
 */
package com.melrovel.fu.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @Description 用户协议与隐私政策确认弹窗
 */
public class PrivateAndUserPolicyConfirmDialog extends Dialog {
    private TextView titleText;
    private TextView contentText;
    private TextView leftButton;
    private TextView rightButton;

    /**
     * Both button handlers call this without a null check, so it must be non-null.
     */
    private Callback callback;
    /**
     * Kept so the anonymous span click handlers can start the web activity from it.
     */
    private Context context;

    /**
     * The two patterns below must appear in this text exactly as written, or applyLinks finds no
     * match and the text stays plain.
     */
    private static String policyText = "点击同意即表示您已阅读并同意《用户协议》与《必要隐私政策》";

    /**
     * Neither pattern contains regex metacharacters, so each matches its bracketed title exactly
     * as written.
     */
    private final static Pattern userAgreementPattern = Pattern.compile("《用户协议》");
    private final static Pattern privacyPolicyPattern = Pattern.compile("《必要隐私政策》");

    public PrivateAndUserPolicyConfirmDialog(@NonNull Context context, Callback callback) {
        super(context, R.style.TransparentDialog);
        this.context = context;
        this.callback = callback;
        initView(context);
    }

    public void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_private_user_policy_confirm, null);
        this.setContentView(view);
        contentText = findViewById(R.id.tv_content);
        titleText = findViewById(R.id.tv_title);
        // Plain text for now; setLinkSpan later replaces it with the spannable version.
        contentText.setText(policyText);
        leftButton = findViewById(R.id.tv_left_btn);
        rightButton = findViewById(R.id.tv_right_btn);
        setupLinksAndButtons();
    }

    private void setupLinksAndButtons() {
        // One spannable is shared by both applyLinks calls, so the second call's setText shows
        // both spans.
        SpannableString sp = new SpannableString(policyText);
        applyLinks(contentText, sp, userAgreementPattern, new ClickableSpan() {
            @Override
            public CharacterStyle getUnderlying() {
                return super.getUnderlying();
            }

            @Override
            public void onClick(@NonNull View view) {
                // The enter and exit instrumentation calls bracket the click work; the page start
                // runs between them.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                H5WebActivity.start(context, "https://news.company.example/termsAndPrivacy/AndroidAndPC/agreement.html");
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                // Replaces the default link colour: the title is drawn in black with an underline.
                tp.setColor(Color.parseColor("#000000"));
                tp.setUnderlineText(true);
            }
        });
        applyLinks(contentText, sp, privacyPolicyPattern, new ClickableSpan() {
            @Override
            public CharacterStyle getUnderlying() {
                return super.getUnderlying();
            }

            @Override
            public void onClick(@NonNull View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                H5WebActivity.start(context, "https://news.company.example/termsAndPrivacy/AndroidAndPC/privacyPolicy.html");
                NBSActionInstrumentation.onClickEventExit();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint tp) {
                tp.setColor(Color.parseColor("#000000"));
                tp.setUnderlineText(true);
            }
        });
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The dialog is dismissed before the callback runs, so the callback sees the
                // dialog already closed.
                PrivateAndUserPolicyConfirmDialog.this.dismiss();
                callback.onLeftClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                PrivateAndUserPolicyConfirmDialog.this.dismiss();
                callback.onRightClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void applyLinks(TextView textViiew, SpannableString spannableString, Pattern pattern, ClickableSpan clickableSpan) {
        // Matching runs on a plain string copy; spans do not change characters, so the offsets
        // apply to the spannable too.
        Matcher matcher = pattern.matcher(spannableString.toString());
        while (matcher.find()) {
            String word = matcher.group();
            if (!"".equals(word)) {
                // The offset comes from indexOf, which finds the first occurrence of the matched
                // text, not from the matcher position; each title appears once in policyText, so
                // here the two agree.
                int start = spannableString.toString().indexOf(word);
                // Example: the agreement title starts after 14 leading characters, so start is 14
                // and its 6 characters give an exclusive end of 20.
                int end = start + word.length();
                setLinkSpan(textViiew, spannableString, start, end, clickableSpan);
            }
        }
    }

    private void setLinkSpan(TextView textView, SpannableString spannableString, int start, int end, ClickableSpan clickableSpan) {
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the link; setText
        // then shows the spans added so far.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
        // This runs on every call; the view keeps the last one set, which is the same getInstance
        // result each time.
        textView.setMovementMethod(CustomerLinkMovementMethod.getInstance());
    }

    /**
     * Left and right refer only to the two buttons' positions; which one means accept is decided
     * by the layout and the caller.
     */
    public interface Callback {
        void onLeftClick();

        void onRightClick();
    }
}
