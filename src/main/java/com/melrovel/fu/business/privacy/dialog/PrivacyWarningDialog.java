/*
 * Shows a privacy warning whose title, text and button labels are supplied on each call, and
 * reports an exposure statistic each time. Clicks are wired once, in the constructor, to the base
 * listener.
 */
package com.melrovel.fu.business.privacy.dialog;

import android.app.Activity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;

public class PrivacyWarningDialog extends PrivacyBaseDialog {
    private TextView titleText, contentText, negButton, posButton;

    public PrivacyWarningDialog(@NonNull Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_privacy_warn_layout);
        titleText = findViewById(R.id.title);
        contentText = findViewById(R.id.content);
        negButton = findViewById(R.id.negBtn);
        posButton = findViewById(R.id.posBtn);
        negButton.setOnClickListener(view -> notifyNegativeClick());
        posButton.setOnClickListener(view -> notifyPositiveClick());
    }

    /**
     * The texts are set after super.show, and all four are replaced on every call. url goes to
     * reportStatistics.
     */
    public void showWarning(String title, String content, String negDesp, String posDesp, String url) {
        super.show();
        titleText.setText(title);
        contentText.setText(content);
        negButton.setText(negDesp);
        posButton.setText(posDesp);
        reportStatistics(url);
    }
}
