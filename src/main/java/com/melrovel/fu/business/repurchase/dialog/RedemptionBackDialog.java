/*
 * Builds a two-button dialog through a nested Builder. The setters only store the title, the
 * button texts and the listeners; create() inflates the layout, applies what was stored and
 * returns a dialog that touching outside will not close. Callers show the returned dialog
 * themselves.
 */
package com.melrovel.fu.business.repurchase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * create() uses the themed constructor with R.style.backDialog. The single-argument constructor
 * applies no layout of its own.
 */
public class RedemptionBackDialog extends Dialog {
    public RedemptionBackDialog(@NonNull Context context) {
        super(context);
    }

    public RedemptionBackDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Fields left unset stay null, and create() reads them only when it runs, so every setter must
     * be called before create().
     */
    public static class Builder {
        private Context context;
        private String title;
        private String rightText;
        private String leftText;
        private DialogInterface.OnClickListener rightListener;
        private DialogInterface.OnClickListener leftListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * A null title leaves the title text defined in the layout.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the right button text and its listener
         */
        public Builder setRightButton(String rightText, DialogInterface.OnClickListener listener) {
            // A null text hides this button in create() even when a listener is supplied.
            this.rightText = rightText;
            this.rightListener = listener;
            return this;
        }

        /**
         * Set the left button text and its listener
         */
        public Builder setLeftButton(String leftText,DialogInterface.OnClickListener listener) {
            // Follows the same rules as the right button: a null text hides the left button.
            this.leftText = leftText;
            this.leftListener = listener;
            return this;
        }


        /**
         * Each call makes a new dialog and inflates a new layout, so repeated calls give separate
         * dialogs that share the same listeners.
         */
        public RedemptionBackDialog create() {

            LayoutInflater inflater = (LayoutInflater) context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final RedemptionBackDialog dialog = new RedemptionBackDialog(context,R.style.backDialog);
            // Inflating with a null parent drops the layout attributes of the root view.
            // setContentView later attaches the root to the dialog window.
            View layout = inflater.inflate(R.layout.dialog_redemption_back, null);

            // set the title
            if (title != null) {
                ((TextView) layout.findViewById(R.id.dialog_title))
                        .setText(title);
            }
            // With text but no listener, the button is visible but create() attaches no click
            // handler to it. Neither button dismisses the dialog by itself, so the listeners must
            // do it.
            if (rightText != null) {
                ((TextView) layout.findViewById(R.id.dialog_right_btn)).setText(rightText);
                if (rightListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_right_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The enter and exit calls surround the callback so the
                                    // instrumentation library records the click.
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    // The right button reports BUTTON_POSITIVE and the left
                                    // reports BUTTON_NEGATIVE, so one listener can tell them apart
                                    // by `which`.
                                    rightListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                }
            }else {
                ((TextView) layout.findViewById(R.id.dialog_right_btn)).setVisibility(View.GONE);
            }
            if (leftText != null) {
                ((TextView) layout.findViewById(R.id.dialog_left_btn)).setText(leftText);
                if (leftListener != null) {
                    ((TextView) layout.findViewById(R.id.dialog_left_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);
                                    leftListener.onClick(dialog,DialogInterface.BUTTON_NEGATIVE);
                                    NBSActionInstrumentation.onClickEventExit();
                                }
                            });
                }
            }else {
                ((TextView) layout.findViewById(R.id.dialog_left_btn)).setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Only outside touches are blocked, and the back key can still cancel the dialog.
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }


    }
}
