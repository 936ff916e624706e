/*
 * Builds the app's modal dialogs. Each static factory inflates a layout into a Dialog with the
 * TransparentDialog style, fills in the title, message or list rows, sets the button labels and
 * wires click handlers. It then returns the dialog without calling show(), so the caller must show
 * it. Clicks reach caller code in one of three ways: a plain View.OnClickListener that gets the
 * clicked view, an OnDialogButtonClickListener that gets the dialog, or a DialogListener that gets
 * the dialog plus an index (0 for posButton, 1 otherwise). Where a listener may be null, many
 * variants fall back to dismiss() or cancel(); the others leave closing to the callback. The
 * factories keep no shared state and only call BYSystemHelper and MaxHeightScrollView.
 */
package com.melrovel.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.R;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

/**
 * Holds only static factories and keeps no fields. Every call builds a fresh Dialog and view tree,
 * so calling the same factory twice gives two independent dialogs.
 */
public class PromptManager {

    /**
     * Button callback that is handed the owning dialog, so the handler can dismiss or cancel it
     * without keeping its own reference. The factories wrap it in a View.OnClickListener that
     * closes over the local final dialog.
     */
    public interface OnDialogButtonClickListener {

        /**
         * Gets the same Dialog instance the factory returned. Only showOrderDeleteDialog dismisses
         * the dialog before this call; every other factory that uses this interface leaves closing
         * to the implementation.
         */
        void onButtonClick(Dialog dialog);
    }

    /**
     * Callback shared by several buttons of one dialog, which tells them apart by an index instead
     * of separate listener objects.
     */
    public interface DialogListener {

        /**
         * which is 0 when the clicked view's id is posButton and 1 for any other view that carries
         * the same listener. No factory dismisses around this call, so the dialog stays open until
         * the implementation closes it.
         */
        void onIndexedButtonClick(Dialog dialog, int which);
    }

    /**
     * 右上角带取消按钮的多行列表对话框
     */
    public static Dialog showListDialogWithCancel(@NonNull Context context, @NonNull
            String title, @NonNull final List<String> contentStrList, final View.OnClickListener listener) {
        // Each string becomes one row: a dot view followed by grey 14-size text. A close icon sits
        // at the top right. A null or empty list adds no rows and leaves only the title and icon.
        // The dialog is final so the default close handler below can capture it.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_multi_line_righttop_cancel_title,
                        null);
        dialog.setContentView(view);
        // Outside taps are ignored. setCancelable is never called, so the Dialog default still
        // lets the back key cancel it.
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        ImageView cancelBtn = (ImageView) view.findViewById(R.id.cancelBtn);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        // Hands 800 to MaxHeightScrollView as its maximum height, so a long list scrolls inside
        // that view rather than growing the dialog without limit.
        scrollView.setMaxHeight(800);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.contentContainer);
        // w is used for the dot's width, its height and the gap to its right. The dot is therefore
        // square and separated from the text by its own size.
        int w = BYSystemHelper.dp2px(context, 5);
        // The null check makes a null list behave like an empty one instead of throwing at size().
        if (contentStrList != null && contentStrList.size() > 0) {
            for (int i = 0; i < contentStrList.size(); i++) {
                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                // CENTER_VERTICAL lines the dot up with the middle of the text; this matters most
                // when a long string wraps to several lines.
                layout.setGravity(Gravity.CENTER_VERTICAL);
                // add dot
                LinearLayout.LayoutParams dotParam =
                        new LinearLayout.LayoutParams(w, w);
                // The right margin equals the dot size, e.g. w=10 gives a 10x10 dot followed by a
                // 10 gap.
                dotParam.rightMargin = w;
                View dot = new View(context);
                dot.setBackgroundResource(R.drawable.shape_group_pay_dot);
                layout.addView(dot, dotParam);

                TextView textView = new TextView(context);
                textView.setGravity(Gravity.LEFT);
                textView.setTextColor(context.getResources()
                        .getColor(R.color.color_808080));
                textView.setTextSize(14);

                // Turning off font padding removes the extra space above and below the glyphs, so
                // the vertically centred dot sits against the text itself rather than its padded
                // box.
                textView.setIncludeFontPadding(false);
                textView.setText(contentStrList.get(i));
                // The text view is added without explicit params, so the LinearLayout gives it
                // default wrap-content params after the dot.
                layout.addView(textView);
                LinearLayout.LayoutParams
                        params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                // Each row spans the container width minus 18 on each side. A new params object is
                // made per row because the top and bottom margins differ by position.
                params.leftMargin = BYSystemHelper.dp2px(context, 18);
                params.rightMargin = BYSystemHelper.dp2px(context, 18);

                // Spacing example with three strings: row 0 gets a top margin of 16 and a bottom
                // margin of 12, row 1 gets a bottom margin of 12, and row 2 gets a bottom margin
                // of 16. A single string is both first and last, so it gets 16 above and 16 below.
                if (i == 0) {
                    params.topMargin = BYSystemHelper.dp2px(context, 16);
                }
                // 不是最后一项
                if (i != contentStrList.size() - 1) {
                    params.bottomMargin = BYSystemHelper.dp2px(context, 12);
                }
                // 最后一项
                if (i == contentStrList.size() - 1) {
                    // The second test checks the same condition as the one above in reverse, so
                    // exactly one of the two bottom margins is applied to each row.
                    params.bottomMargin = BYSystemHelper.dp2px(context, 16);
                }
                contentContainer.addView(layout, params);
            }
        }
        titleTxt.setText(title);

        // A caller listener replaces the default close handler. It gets only the icon View, so it
        // must use its own reference to the returned dialog if it wants the icon to close it.
        if (listener != null) {
            cancelBtn.setOnClickListener(listener);
        } else {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss() does not fire an OnCancelListener, so closing through the icon
                    // looks different from a back-key cancel.
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * 底部列表Dialog框
     */
    public static Dialog showBottomListDialog(@NonNull Context context,
                                              @NonNull final List<String> contentList,
                                              String buttonName,
                                              @NonNull final View.OnClickListener listener) {
        // Builds a bottom-anchored picker. The window is full width, each string becomes a 50-high
        // centred row with a 1-high divider between rows, and a 6-high gap separates the rows from
        // one bottom button. A row click reaches the listener and then closes the dialog.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context, R.layout.dialog_multi_line_confirm_title, null);
        dialog.setContentView(view);
        // Unlike the centred dialogs, this one closes on a tap outside it.
        dialog.setCanceledOnTouchOutside(true);
        // The attributes are read after setContentView and written back whole. MATCH_PARENT width
        // stretches the window edge to edge, and WRAP_CONTENT height keeps it as tall as its
        // content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        // BOTTOM gravity anchors the window to the bottom of the screen instead of the centre.
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        // The shared layout's title is hidden here, so the list starts right at the top of the
        // sheet.
        titleTxt.setVisibility(View.GONE);
        TextView btn = (TextView) view.findViewById(R.id.button);
        View line = view.findViewById(R.id.line);
        // The cast needs the view with id line to sit inside a LinearLayout in this layout;
        // otherwise it throws ClassCastException. Its height becomes 6 so it acts as a thick
        // separator.
        LinearLayout.LayoutParams
                params =
                (LinearLayout.LayoutParams) line.getLayoutParams();
        params.height = BYSystemHelper.dp2px(context, 6);
        line.setLayoutParams(params);
        line.setBackgroundColor(Color.parseColor("#f4f4f4"));

        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        // ll wraps the caller's listener: it first passes the clicked row TextView to the
        // listener, then dismisses. The null check lets a null listener still close the dialog.
        View.OnClickListener ll = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dialog.dismiss();
            }
        };
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id
                .contentContainer);
        if (contentList != null && contentList.size() > 0) {
            // params1 and params2 are created once and shared by every row and every divider.
            // addView keeps that same object for each child, so changing one of them would change
            // all rows.
            LinearLayout.LayoutParams
                    params1 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            BYSystemHelper.dp2px(context, 50));
            LinearLayout.LayoutParams
                    params2 =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            BYSystemHelper.dp2px(context, 1));
            for (int i = 0; i < contentList.size(); i++) {
                TextView textView = new TextView(context);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources()
                        .getColor(R.color.color_333333));
                textView.setTextSize(14);
                textView.setText(contentList.get(i));
                // The tag holds the row's list index, so the listener can read it with (Integer)
                // v.getTag(). For example, tapping the third string gives 2.
                textView.setTag(i);
                textView.setOnClickListener(ll);
                contentContainer.addView(textView, params1);
                // Dividers go only between rows: n strings produce n-1 dividers, e.g. three
                // strings give two.
                if (i != contentList.size() - 1) {
                    View cutLine = new View(context);
                    cutLine.setBackgroundColor(Color.parseColor("#f4f4f4"));
                    contentContainer.addView(cutLine, params2);
                }
            }
        }

        // A null or empty buttonName falls back to the literal "取消" label instead of the layout's
        // own text.
        btn.setText(TextUtils.isEmpty(buttonName) ? "取消" : buttonName);
        btn.setTextColor(context.getResources().getColor(R.color.color_333333));

        // The bottom button only dismisses and never calls listener, so the caller gets no
        // callback when the user closes the sheet this way.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 内容居中带标题的两个按钮对话框，未传监听时点击取消对话框
     */
    public static Dialog showCenterContentTwoButtonDialog(@NonNull Context context, @NonNull
            String title, @NonNull String content, String
            buttonText,
            final OnDialogButtonClickListener listener2, String finishButton, @NonNull
                                                                  final OnDialogButtonClickListener
                                                                  listener3) {
        // Title plus message with two buttons. Each button passes the dialog to its own
        // OnDialogButtonClickListener, or cancels the dialog when that listener is null. Empty
        // labels keep the layout's default button texts.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_with_title_center_content,
                        null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        // A null or empty title sets the title view to GONE, so no blank space is left above the
        // message.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        contentTxt.setText(content);

        // finishButton labels posButton (paired with listener3), and buttonText labels navButton
        // (paired with listener2), even though the nav parameters come first in the signature.
        if (!TextUtils.isEmpty(finishButton)) {
            posButton.setText(finishButton);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            navButton.setText(buttonText);
        }

        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When listener3 is given, nothing here closes the dialog, so listener3 has to
                // dismiss or cancel it. When it is null, cancel() closes the dialog and fires any
                // OnCancelListener first.
                if (listener3 != null) {
                    listener3.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // navButton follows the same rule with listener2: it delegates when the listener
                // is given and cancels when it is null.
                if (listener2 != null) {
                    listener2.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        return dialog;
    }

    /**
     * 内容居中带标题的两个按钮对话框，未传监听时点击取消对话框
     *
     * @param isTitleCenter 点击对话框外部是否可取消
     */
    public static Dialog showCancelableCenterContentDialog(@NonNull Context context, @NonNull
            String title, @NonNull String msgString, boolean isTitleCenter, String buttonText,
            final OnDialogButtonClickListener listener2, String finishButton, @NonNull
                                                                  final OnDialogButtonClickListener
                                                                  listener3) {
        // Same flow as showCenterContentTwoButtonDialog, but it uses the
        // dialog_with_title_center_content_2 layout and the caller chooses whether an outside tap
        // cancels.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_with_title_center_content_2,
                        null);
        dialog.setContentView(view);
        // isTitleCenter is read only here. true lets a tap outside cancel the dialog and false
        // ignores it. showCenterContentDialog always passes false.
        dialog.setCanceledOnTouchOutside(isTitleCenter);
        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        // The message is set even when empty. Only the title is hidden for empty input.
        contentTxt.setText(msgString);

        if (!TextUtils.isEmpty(finishButton)) {
            posButton.setText(finishButton);
        }
        if (!TextUtils.isEmpty(buttonText)) {
            navButton.setText(buttonText);
        }

        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a null listener the button cancels the dialog, so a dialog built with both
                // listeners null can always be closed from either button.
                if (listener2 != null) {
                    listener2.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener3 != null) {
                    listener3.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        return dialog;
    }

    /**
     * 只有确定按钮的无标题对话框
     */
    public static Dialog showOnlyConfirmDialog(@NonNull Context context, @NonNull
            String contentStr, String btnTitle, @NonNull final View.OnClickListener listener) {
        // Untitled message dialog with one button, which gets the caller's View.OnClickListener
        // directly.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_with_no_title_only_confirm,
                        null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // The message is set before the height cap, but the order does not matter because both
        // only configure views that are not laid out yet.
        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        // An empty btnTitle keeps whatever label the layout defines.
        if (!TextUtils.isEmpty(btnTitle)) {
            posButton.setText(btnTitle);
        }

        // The listener is attached as is. It receives the button View, not the dialog, and nothing
        // here dismisses. The caller must keep the returned Dialog to close it. A null listener
        // makes the click do nothing.
        posButton.setOnClickListener(listener);

        return dialog;
    }

    /**
     * 只有确定按钮的无标题对话框
     */
    public static Dialog showOnlyConfirmListenerDialog(@NonNull Context context, @NonNull
            String contentStr, String btnTitle,
                                                       @NonNull final OnDialogButtonClickListener listener) {

        // Same layout and text handling as showOnlyConfirmDialog, but the click is passed on as
        // onButtonClick(dialog), so the callback can close the dialog without its own reference.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_with_no_title_only_confirm,
                        null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(btnTitle)) {
            posButton.setText(btnTitle);
        }

        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // There is no null check, so listener must be non-null. A null one throws
                // NullPointerException when clicked, not when the dialog is created.
                listener.onButtonClick(dialog);
            }
        });

        return dialog;
    }

    /**
     * 带标题图标、只有确定按钮的对话框
     */
    public static Dialog showIconConfirmDialog(@NonNull Context context, Drawable icon, @NonNull
            String contentStr, String btnTitle,
                                               @NonNull final OnDialogButtonClickListener listener) {

        // Confirm dialog with an icon above the message. It uses the
        // dialog_with_title_icon_only_confirm layout and one callback button.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View
                view =
                View.inflate(context,
                        R.layout.dialog_with_title_icon_only_confirm,
                        null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        ImageView iconImg = (ImageView) view.findViewById(R.id.titleIcon);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // The drawable is shown as given. A null icon clears the ImageView's image and leaves an
        // empty image slot.
        iconImg.setImageDrawable(icon);
        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(btnTitle)) {
            posButton.setText(btnTitle);
        }

        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open after the click until the listener dismisses or cancels
                // it.
                listener.onButtonClick(dialog);
            }
        });

        return dialog;
    }

    /**
     * 带可选标题的确定/取消文字对话框，回调中 0 为确定，1 为取消；内容超过一行时居左显示
     */
    public static Dialog showTextConfirmDialog(@NonNull Context context, String title, @NonNull
            String contentStr, String confirmText,
                                               String cancelText,
                                               @NonNull final DialogListener listener) {

        // Confirm/cancel dialog with an optional title and a window 75% as wide as the screen.
        // Both buttons share one DialogListener that reports 0 for confirm and 1 for cancel, and
        // neither closes the dialog by itself.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_text_confirm, null);
        dialog.setContentView(view);
        // context must be an Activity, or the cast throws ClassCastException. The width truncates
        // toward zero, e.g. 1080 gives 810 and 1081 gives (int) 810.75 = 810.
        int min = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        // The width is changed on the window's attributes after setContentView and written back
        // with setAttributes, so it applies to the dialog window rather than to the inflated view.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = min;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView confirmButton = (TextView) view.findViewById(R.id.posButton);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_title);
        View verticalLine = view.findViewById(R.id.dialog_vertical_line);
        TextView cancelButton = (TextView) view.findViewById(R.id.navButton);
        contentTxt.setText(contentStr);
        // The line count exists only after layout, so alignment is decided in a pre-draw callback:
        // one line stays centred and wrapped text turns left-aligned. The listener is never
        // removed, so the check runs again before every draw. Returning true lets each draw go
        // ahead.
        contentTxt.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (contentTxt.getLineCount() > 1) {
                    contentTxt.setGravity(Gravity.LEFT);
                } else {
                    contentTxt.setGravity(Gravity.CENTER);
                }
                return true;
            }
        });
        // The title is optional here. An empty one is set to GONE, and any other value is made
        // VISIBLE explicitly, so the result does not depend on the layout's initial visibility.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        // An empty cancelText hides both the cancel button and the vertical divider, leaving the
        // confirm button alone. For example, "" or null gives a single-button dialog.
        if (TextUtils.isEmpty(cancelText)) {
            verticalLine.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        } else {
            verticalLine.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setText(cancelText);
        }
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // which starts at 0. Any clicked view other than posButton reports 1, which here
                // can only be navButton.
                int which = 0;
                if (v.getId() == R.id.posButton) {
                    which = 0;
                } else {
                    which = 1;
                }

                listener.onIndexedButtonClick(dialog, which);
            }
        };
        confirmButton.setOnClickListener(l);
        cancelButton.setOnClickListener(l);

        return dialog;
    }

    /**
     * 不用设计稿的确认对话框
     */
    public static Dialog showNoDesignConfirmDialog(@NonNull Context context, @NonNull
            String contentStr, String cancelButton,
                                                   final OnDialogButtonClickListener listener2, String
                                                           confirmButton,
                                                   @NonNull final
                                                   OnDialogButtonClickListener listener3) {

        // Untitled two-button confirm dialog on the dialog_confirm_no_design layout. The message
        // and both labels replace the layout's defaults only when they are non-empty.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_confirm_no_design, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // Unlike most variants, an empty contentStr leaves the layout's own message text instead
        // of clearing it.
        if (!TextUtils.isEmpty(contentStr)) {
            contentTxt.setText(contentStr);
        }

        if (!TextUtils.isEmpty(confirmButton)) {
            posButton.setText(confirmButton);
        }

        if (!TextUtils.isEmpty(cancelButton)) {
            navButton.setText(cancelButton);
        }

        // A given listener2 receives the dialog and must close it. A null listener2 makes
        // navButton dismiss, which does not fire an OnCancelListener.
        if (listener2 != null) {
            navButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener2.onButtonClick(dialog);
                }
            });
        } else {
            navButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // listener3 must be non-null. The confirm click calls it without a check and
                // leaves the dialog open.
                listener3.onButtonClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * 不用设计稿的对话框 (删除订单专用)，点击按钮先关闭对话框再回调
     */
    public static Dialog showOrderDeleteDialog(@NonNull Context context, @NonNull
            String contentStr, String cancelButton,
                                               final OnDialogButtonClickListener listener2,
                                               String
                                                       confirmButton,
                                               @NonNull final
                                               OnDialogButtonClickListener listener3) {

        // Two-button dialog on dialog_order_delete. Every click closes the dialog first and then
        // notifies the caller, so both callbacks receive an already dismissed Dialog.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_order_delete, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // The message is set even when empty, while the button labels fall back to the layout's
        // own text when empty.
        contentTxt.setText(contentStr);

        if (!TextUtils.isEmpty(confirmButton)) {
            posButton.setText(confirmButton);
        }

        if (!TextUtils.isEmpty(cancelButton)) {
            navButton.setText(cancelButton);
        }

        // The order is dismiss, then callback. Either listener may be null; then the click only
        // closes the dialog.
        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener2 != null) {
                    listener2.onButtonClick(dialog);
                }
            }
        });
        // posButton follows the same order with listener3. A null listener3 is also tolerated and
        // just closes the dialog.
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (listener3 != null) {
                    listener3.onButtonClick(dialog);
                }
            }
        });
        return dialog;
    }

    /**
     * 不带标题的两个按钮对话框
     */
    public static Dialog showNoTitleTwoButtonDialog(@NonNull Context context, @NonNull String contentStr,
                                                    String topButtonTitle, View.OnClickListener
                                                            topButtonListtener,
                                                    String bottomButtonTitle, @NonNull
                                                    final View.OnClickListener
                                                            bottomButtonListtener) {

        // Untitled two-button dialog. navButton acts as the top button and posButton as the bottom
        // one, and both take plain View.OnClickListeners that receive the clicked View.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_no_title, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView topButton = (TextView) view.findViewById(R.id.navButton);
        TextView bottomButton = (TextView) view.findViewById(R.id.posButton);

        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        // Each label replaces the layout default only when non-empty, and each is checked on its
        // own.
        if (!TextUtils.isEmpty(bottomButtonTitle)) {
            bottomButton.setText(bottomButtonTitle);
        }
        if (!TextUtils.isEmpty(topButtonTitle)) {
            topButton.setText(topButtonTitle);
        }
        // A given top listener replaces the default dismiss, so closing becomes its job. It needs
        // its own reference to the returned dialog to do that.
        if (topButtonListtener != null) {
            topButton.setOnClickListener(topButtonListtener);
        } else {
            topButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        // The bottom listener is attached with no fallback. A null one makes the bottom button do
        // nothing, and the dialog stays open.
        bottomButton.setOnClickListener(bottomButtonListtener);
        return dialog;
    }

    /**
     * 带标题的两个按钮对话框，未传监听时点击关闭对话框
     */
    public static Dialog showMultiLineConfirmDialog(@NonNull Context context, @NonNull
            String title, @NonNull String contentStr, String
                                                            finishButton,
                                                    View.OnClickListener
                                                            posListener2, String bottomButtonTitle,
                                                    @NonNull
                                                    final View.OnClickListener
                                                            cancelButtonListtener) {
        // Titled two-button dialog on dialog_with_title. finishButton and posListener2 go to
        // navButton, and bottomButtonTitle and cancelButtonListtener go to posButton. A null
        // listener on either button makes that button dismiss.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_title, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // An empty title is hidden with GONE rather than shown as a blank line.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(bottomButtonTitle)) {
            posButton.setText(bottomButtonTitle);
        }
        if (!TextUtils.isEmpty(finishButton)) {
            navButton.setText(finishButton);
        }
        // A given posListener2 receives only the button View and must close the dialog itself. A
        // null one falls back to dismiss().
        if (posListener2 != null) {
            navButton.setOnClickListener(posListener2);
        } else {
            navButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The same rule applies to posButton: cancelButtonListtener takes over when given, and
        // dismiss() is the fallback.
        if (cancelButtonListtener != null) {
            posButton.setOnClickListener(cancelButtonListtener);
        } else {
            posButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        return dialog;
    }

    /**
     * 圆角无标题的两个按钮对话框，按钮文字为空时隐藏该按钮
     */
    public static Dialog showRoundTwoButtonDialog(@NonNull Context context, @NonNull
            String contentStr,
                                                  String bottomButtonTitle,
                                                  final OnDialogButtonClickListener listener2,
                                                  String topButtonTitle,
                                                  final OnDialogButtonClickListener listener3) {

        // Rounded untitled dialog 75% as wide as the screen. A button is shown only when its title
        // is non-empty, e.g. a null topButtonTitle leaves only button0.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_round_notitle, null);
        dialog.setContentView(view);
        // context must be an Activity for this cast. The width is then (int)(screen width * 0.75),
        // e.g. 720 gives 540.
        int min = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = min;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.msg);
        TextView bottomButton = (TextView) view.findViewById(R.id.button0);
        TextView topButton = (TextView) view.findViewById(R.id.button1);

        contentTxt.setText(contentStr);

        // bottomButton is button0 and is paired with listener2. Its click handler is attached only
        // when the button is visible.
        if (!TextUtils.isEmpty(bottomButtonTitle)) {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText(bottomButtonTitle);
            bottomButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // No fallback here: with a null listener the click does nothing and the dialog
                    // stays open.
                    if (listener2 != null) {
                        listener2.onButtonClick(dialog);
                    }
                }
            });
        } else {
            bottomButton.setVisibility(View.GONE);
        }
        // topButton is button1 and is paired with listener3. If both titles are empty the dialog
        // has no buttons, and only the back key (cancelable by Dialog default) closes it.
        if (!TextUtils.isEmpty(topButtonTitle)) {
            topButton.setVisibility(View.VISIBLE);
            topButton.setText(topButtonTitle);
            topButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener3 != null) {
                        listener3.onButtonClick(dialog);
                    }
                }
            });
        } else {
            topButton.setVisibility(View.GONE);
        }
        return dialog;
    }

    /**
     * 带标题和关闭按钮的两个按钮对话框，未传监听时点击取消对话框
     */
    public static Dialog showTitleTwoButtonDialog(@NonNull Context context, @NonNull
            String title, @NonNull
                                                          String contentStr, String
                                                          finishButton,
                                                  final
                                                  OnDialogButtonClickListener
                                                          posListener2, String bottomButtonTitle,
                                                  @NonNull
                                                  final
                                                  OnDialogButtonClickListener
                                                          cancelButtonListtener) {
        // Titled dialog on dialog_with_title_v4 with a close control and two buttons. Each button
        // calls its callback with the dialog or cancels when the callback is null.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_title_v4, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        View closeBtn = view.findViewById(R.id.close);

        // The title is always set. Unlike several other variants, this one does not hide an empty
        // title.
        titleTxt.setText(title);
        contentTxt.setText(contentStr);

        if (!TextUtils.isEmpty(bottomButtonTitle)) {
            posButton.setText(bottomButtonTitle);
        }
        if (!TextUtils.isEmpty(finishButton)) {
            navButton.setText(finishButton);
        }

        // The close control always cancels and never calls either listener, so a caller can only
        // detect this path through an OnCancelListener.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // finishButton labels navButton, which is served by posListener2.
                // bottomButtonTitle labels posButton, which is served by cancelButtonListtener.
                if (posListener2 != null) {
                    posListener2.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });

        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (cancelButtonListtener != null) {
                    cancelButtonListtener.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });

        return dialog;
    }

    /**
     * 内容居中的矩形两个按钮对话框，取消文字为空时只显示确定按钮；回调中 0 为确定，1 为取消
     */
    public static Dialog showRectDialogWithListener(@NonNull Context context,
                                                    @NonNull String msg,
                                                    String confirmButton,
                                                    String cancelButton,
                                                    @NonNull final DialogListener listener) {
        // Rectangular dialog with a centred message and a window 75% as wide as the screen. The
        // confirm button is always shown; the cancel button and its divider appear only when
        // cancelButton is non-empty.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_title_center_content_rect, null);
        dialog.setContentView(view);
        // context must be an Activity, or this cast throws ClassCastException.
        int min = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = min;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        View space = view.findViewById(R.id.divider);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        contentTxt.setText(msg);
        // Centre gravity is forced in code, whatever alignment the layout declares.
        contentTxt.setGravity(Gravity.CENTER);

        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(confirmButton)) {
            posButton.setText(confirmButton);
        }

        // An empty cancelButton hides both navButton and the divider, e.g. null leaves a single
        // confirm button spanning the row.
        if (TextUtils.isEmpty(cancelButton)) {
            space.setVisibility(View.GONE);
            navButton.setVisibility(View.GONE);
        } else {
            space.setVisibility(View.VISIBLE);
            navButton.setVisibility(View.VISIBLE);
            navButton.setText(cancelButton);
        }

        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The index is 0 for posButton and 1 for navButton. The listener has to close the
                // dialog itself.
                int which = 0;
                if (v.getId() == R.id.posButton) {
                    which = 0;
                } else {
                    which = 1;
                }
                listener.onIndexedButtonClick(dialog, which);
            }
        };
        posButton.setOnClickListener(l);
        navButton.setOnClickListener(l);
        return dialog;
    }

    /**
     * 标题居中、内容居左的单按钮对话框，点击回调 0
     */
    public static Dialog showTwoButtonLeftRightContentDialog(@NonNull Context context, @NonNull
            String title, @NonNull
                                                                     String contentStr, String
                                                                     finishButton,
                                                             @NonNull
                                                             final
                                                             DialogListener
                                                                     listener) {
        // Dialog with a title, a message and one posButton, 75% as wide as the screen. The click
        // is reported through DialogListener with index 0.
        final Dialog
                dialog =
                new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_ctitle_lcontent_cbtn, null);
        dialog.setContentView(view);
        // This is the same Activity cast and width rule as in the other fixed-width variants, e.g.
        // 1440 gives 1080.
        int min = (int) (((Activity) context).getWindowManager().getDefaultDisplay().getWidth() * 0.75);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = min;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        titleTxt.setText(title);
        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(finishButton)) {
            posButton.setText(finishButton);
        }
        View.OnClickListener l = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only posButton receives l, so which is 0 in every click this dialog produces.
                // The else branch would only run if l were attached to another view.
                int which = 0;
                if (v.getId() == R.id.posButton) {
                    which = 0;
                } else {
                    which = 1;
                }
                listener.onIndexedButtonClick(dialog, which);
            }
        };

        posButton.setOnClickListener(l);

        return dialog;
    }

    /**
     * 内容居左的单按钮无标题对话框
     */
    public static Dialog showLeftAlignedConfirmDialog(@NonNull Context context,
                                                      @NonNull String msg,
                                                      String confirmButton,
                                                      @NonNull final OnDialogButtonClickListener
                                                              listener) {
        // Reuses the dialog_with_no_title_only_confirm layout of showOnlyConfirmDialog but forces
        // the message to left alignment and reports the click with the dialog.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_no_title_only_confirm, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        // Gravity is set in code, overriding the layout's alignment. Setting it before the text
        // does not matter, since neither is laid out yet.
        contentTxt.setGravity(Gravity.LEFT);
        contentTxt.setText(msg);

        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(confirmButton)) {
            posButton.setText(confirmButton);
        }

        posButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // listener must be non-null. The dialog stays open until the listener closes it.
                listener.onButtonClick(dialog);
            }
        });
        return dialog;
    }

    /**
     * 带标题的单按钮确认对话框，按钮文字为空时显示“确定”，未传监听时点击关闭对话框
     */
    public static Dialog showTitleConfirmDialog(@NonNull Context context, @NonNull String title,
                                                @NonNull String contentStr, String btnTitle,
                                                View.OnClickListener listener) {
        // Titled dialog on dialog_confirm_title with one button.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_confirm_title, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView button = (TextView) view.findViewById(R.id.button);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        titleTxt.setText(title);
        contentTxt.setText(contentStr);
        // An empty btnTitle becomes the literal "确定", not the layout's own label.
        if (TextUtils.isEmpty(btnTitle)) {
            button.setText("确定");
        } else {
            button.setText(btnTitle);
        }
        // A given listener receives only the button View and must dismiss through its own
        // reference. A null one makes the button dismiss.
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * 带标题、高度为屏幕 55% 的两个按钮对话框，按钮文字为空时隐藏该按钮和分隔线
     */
    public static Dialog showTallTitleTwoButtonDialog(@NonNull Context context, @NonNull String title,
                                                      @NonNull String contentStr, String navButtonTitle,
                                                      final OnDialogButtonClickListener navListener,
                                                      String posButtonTitle,
                                                      @NonNull final OnDialogButtonClickListener posListener) {
        // Titled two-button dialog whose root view is sized to 55% of the screen height. An empty
        // label hides that button and the shared divider.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_title_v2, null);
        dialog.setContentView(view);
        // This must come after setContentView. View.inflate with a null root gives the view no
        // layout params until the dialog window attaches it, so reading them earlier would return
        // null. Example: a screen height of 2000 gives (int)(2000 * 0.55F) = 1100.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.height = (int) (BYSystemHelper.getScreenHeight(context) * 0.55F);
        view.setLayoutParams(layoutParams);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);
        View divider = view.findViewById(R.id.divider);

        titleTxt.setText(title);
        contentTxt.setText(contentStr);

        // The divider is hidden if either button is hidden. For example, an empty navButtonTitle
        // with posButtonTitle "OK" leaves only posButton and no divider.
        if (!TextUtils.isEmpty(posButtonTitle)) {
            posButton.setText(posButtonTitle);
        } else {
            posButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(navButtonTitle)) {
            navButton.setText(navButtonTitle);
        } else {
            navButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The handler is attached even to a hidden button. A non-null listener receives
                // the dialog, and a null one cancels.
                if (navListener != null) {
                    navListener.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // posListener is marked @NonNull, but a null value still falls back to cancel()
                // instead of throwing.
                if (posListener != null) {
                    posListener.onButtonClick(dialog);
                } else {
                    dialog.cancel();
                }
            }
        });
        return dialog;
    }

    /**
     * 固定宽度带标题的两个按钮对话框，点击按钮回调后关闭对话框
     */
    public static Dialog showTitleTwoButtonAutoDismissDialog(@NonNull Context context, @NonNull String title,
                                                             @NonNull String contentStr, String navButtonTitle,
                                                             final View.OnClickListener navListener,
                                                             String posButtonTitle,
                                                             @NonNull final View.OnClickListener posListener) {
        // Titled two-button dialog with a fixed window width. Each button calls its
        // View.OnClickListener and then dismisses, so callers never close it themselves.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_title_v3, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width comes from BYSystemHelper.dp2px(context, 295) rather than from the screen
        // width, so it stays the same across screen sizes.
        attributes.width = BYSystemHelper.dp2px(context, 295);
        window.setAttributes(attributes);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView navButton = (TextView) view.findViewById(R.id.navButton);
        TextView posButton = (TextView) view.findViewById(R.id.posButton);

        // An empty title is hidden, so this dialog can also show just a message and two buttons.
        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        } else {
            titleTxt.setVisibility(View.GONE);
        }
        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(posButtonTitle)) {
            posButton.setText(posButtonTitle);
        }
        if (!TextUtils.isEmpty(navButtonTitle)) {
            navButton.setText(navButtonTitle);
        }

        navButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener runs first while the dialog is still showing, and dismiss() always
                // follows, so the callback cannot keep the dialog open.
                if (navListener != null) {
                    navListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        posButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same order applies to posButton: the optional callback runs, then the dialog
                // is dismissed.
                if (posListener != null) {
                    posListener.onClick(v);
                }
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 带标题、多行居中内容的单按钮确认对话框，按钮文字为空时显示“确定”
     */
    public static Dialog showMultiLineListConfirmDialog(@NonNull Context context, @NonNull String title,
                                                        @NonNull final List<String> contentStrList,
                                                        String btnTitle,
                                                        View.OnClickListener listener) {
        // Titled dialog that lists each string as a centred 12-size row above one button. It
        // shares dialog_multi_line_confirm_title with showBottomListDialog but keeps the title and
        // centres the window.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_multi_line_confirm_title, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView titleTxt = (TextView) view.findViewById(R.id.title);
        TextView button = (TextView) view.findViewById(R.id.button);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.contentContainer);
        // A null or empty list adds no rows, leaving only the title and the button.
        if (contentStrList != null && contentStrList.size() > 0) {
            for (int i = 0; i < contentStrList.size(); i++) {
                TextView textView = new TextView(context);
                // Each row gets its own params because only the rows before the last one get a
                // bottom margin.
                LinearLayout.LayoutParams
                        params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = BYSystemHelper.dp2px(context, 18);
                params.rightMargin = BYSystemHelper.dp2px(context, 18);
                textView.setGravity(Gravity.CENTER);
                textView.setTextColor(context.getResources()
                        .getColor(R.color.color_333333));
                textView.setTextSize(12);
                textView.setText(contentStrList.get(i));
                // 不是最后一项
                if (i != contentStrList.size() - 1) {
                    params.bottomMargin = BYSystemHelper.dp2px(context, 6);
                }
                // 最后一项
                if (i == contentStrList.size() - 1) {
                    textView.setPadding(0, 0, 0, BYSystemHelper.dp2px(context, 24));
                }
                contentContainer.addView(textView, params);
            }
        }
        titleTxt.setText(title);
        // An empty btnTitle becomes "确定".
        if (TextUtils.isEmpty(btnTitle)) {
            button.setText("确定");
        } else {
            button.setText(btnTitle);
        }
        // A given listener receives only the button View and does not close the dialog. A null one
        // makes the button dismiss.
        if (listener != null) {
            button.setOnClickListener(listener);
        } else {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        return dialog;
    }

    /**
     * 点击外部不可取消的内容居中两个按钮对话框
     */
    public static Dialog showCenterContentDialog(@NonNull Context context, @NonNull String title,
                                                 @NonNull String msgString, String buttonText,
                                                 OnDialogButtonClickListener listener2, String finishButton,
                                                 @NonNull OnDialogButtonClickListener listener3) {
        // Delegates with outside-tap cancelling turned off. It therefore uses the
        // dialog_with_title_center_content_2 layout, not the layout of
        // showCenterContentTwoButtonDialog, with the same null-listener cancel fallback.
        return showCancelableCenterContentDialog(context, title, msgString, false, buttonText, listener2,
                finishButton, listener3);
    }

    /**
     * 不带标题的两个按钮对话框，上方按钮未传监听时点击关闭对话框
     */
    public static Dialog showNoTitleTwoButtonListenerDialog(@NonNull Context context, @NonNull String contentStr,
                                                            String topButtonTitle,
                                                            final OnDialogButtonClickListener topButtonListener,
                                                            String bottomButtonTitle,
                                                            @NonNull final OnDialogButtonClickListener
                                                                    bottomButtonListener) {
        // Same layout and top/bottom mapping as showNoTitleTwoButtonDialog, but both callbacks
        // receive the dialog instead of the clicked View.
        final Dialog dialog = new Dialog(context, R.style.TransparentDialog);
        View view = View.inflate(context, R.layout.dialog_with_no_title, null);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        TextView contentTxt = (TextView) view.findViewById(R.id.content);
        TextView topButton = (TextView) view.findViewById(R.id.navButton);
        TextView bottomButton = (TextView) view.findViewById(R.id.posButton);

        contentTxt.setText(contentStr);
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.scrollView);
        scrollView.setMaxHeight(800);

        if (!TextUtils.isEmpty(bottomButtonTitle)) {
            bottomButton.setText(bottomButtonTitle);
        }
        if (!TextUtils.isEmpty(topButtonTitle)) {
            topButton.setText(topButtonTitle);
        }
        // A given topButtonListener receives the dialog and decides whether to close it. A null
        // one makes the top button dismiss.
        if (topButtonListener != null) {
            topButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    topButtonListener.onButtonClick(dialog);
                }
            });
        } else {
            topButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
        bottomButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // bottomButtonListener must be non-null. It is called without a check and leaves
                // the dialog open.
                bottomButtonListener.onButtonClick(dialog);
            }
        });
        return dialog;
    }
}
