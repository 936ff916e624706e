/*
 * Shows a full-screen transparent dialog anchored at the bottom, with a nickname, a title, a
 * vertical list of help-dig records and an invite button. Views are built once in the constructor.
 * The caller supplies data through setListInfo and setInviteButtonInfo, then calls show, which
 * rebinds everything on each showing. Tapping the background or the close icon cancels; tapping
 * the button forwards to OnActionListener.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.adapter.HelpDigListAdapter;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.helper.BYSystemHelper;

public class HelpDigListDialog extends Dialog {
    private Context context;

    private SignInHomeModel.HelpDigListInfo listInfo;
    private SignInHomeModel.InviteButtonInfo inviteButtonInfo;

    private HelpDigListAdapter adapter;

    private TextView nicknameView, contentView;
    private Button helpDigButton;
    private ImageView closeView;
    private RecyclerView helpDigList;

    private OnActionListener actionListener;

    public HelpDigListDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Fits the nickname into 78dp, measured in pixels, by cutting it and adding an ellipsis. For
     * example, with a 234 px limit and a 12 px ellipsis, characters are dropped from the end until
     * the kept prefix measures at most 222 px. An empty nickname leaves the view's text unchanged;
     * the title is set either way.
     */
    private void updateNickname() {
        if (!TextUtils.isEmpty(listInfo.nickname)) {
            Paint paint = nicknameView.getPaint();

            Rect ellipsizeRect = new Rect();
            paint.getTextBounds("…", 0, "…".length(), ellipsizeRect);

            Rect rect = new Rect();
            paint.getTextBounds(listInfo.nickname, 0, listInfo.nickname.length(), rect);
            //单位 px
            if (rect.width() > BYSystemHelper.dp2px(context, 78.0F)) {
                // 逐字缩短昵称，直到加上省略号后不超过最大宽度
                int keepLength = listInfo.nickname.length();
                // The loop always removes at least one character, because it is entered only when
                // the full nickname is too wide.
                do {
                    keepLength--;
                    paint.getTextBounds(listInfo.nickname, 0, keepLength, rect);
                } while (rect.width() > BYSystemHelper.dp2px(context, 78.0F) - ellipsizeRect.width());

                nicknameView.setText(listInfo.nickname.substring(0, keepLength) + "…");
            } else {
                nicknameView.setText(listInfo.nickname);
            }
        }
        contentView.setText(listInfo.title);
    }

    public void setListInfo(SignInHomeModel.HelpDigListInfo listInfo) {
        this.listInfo = listInfo;
    }

    @Override
    public void show() {
        // A repeated show while visible is ignored, so the data is not rebound mid-display.
        if (isShowing()) {
            return;
        }

        // Without list data there is nothing to render, so the dialog closes instead of showing.
        if (listInfo == null) {
            dismiss();
            return;
        }

        // Views are filled before super.show so the first frame already shows current data.
        updateNickname();
        bindAdapter();
        updateHelpButton();

        super.show();
    }

    /**
     * The adapter is created once and reused; rebuildItems repopulates it from the current
     * listInfo on every show.
     */
    private void bindAdapter() {
        if (adapter == null) {
            adapter = new HelpDigListAdapter(context);
        }
        helpDigList.setAdapter(adapter);
        adapter.rebuildItems(listInfo);
    }

    public void setInviteButtonInfo(SignInHomeModel.InviteButtonInfo inviteButtonInfo) {
        this.inviteButtonInfo = inviteButtonInfo;
    }

    private void updateHelpButton() {

        // The button is enabled only when isEnable is "1". A missing info object or any other
        // value shows the ended-for-today label with the button disabled.
        if(inviteButtonInfo!= null && "1".equals(inviteButtonInfo.isEnable)) {
            helpDigButton.setText("邀请好友帮挖");
            helpDigButton.setEnabled(true);
        }
        else {
            helpDigButton.setText("今日已结束");
            helpDigButton.setEnabled(false);
        }
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * requestFeature is called before setContentView, as Android requires. The window fills the
     * screen with no dimming and a transparent background, so the layout draws its own backdrop.
     */
    private void initViews() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        FrameLayout parent = (FrameLayout) getWindow().getDecorView();
        parent.setPadding(0, 0, 0, 0);

        setContentView(R.layout.dialog_signin_home_help_dig);

        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        attributes.windowAnimations = -1;
        getWindow().setAttributes(attributes);
        getWindow().setBackgroundDrawableResource(R.drawable.transparent);

        // A tap on the content root, outside any child that handles its own clicks, cancels the
        // dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> cancel());

        nicknameView = findViewById(R.id.tvNickname);
        contentView = findViewById(R.id.tvContent);
        helpDigButton = findViewById(R.id.btnHelpDig);
        closeView = findViewById(R.id.imgClose);

        // Taps are dropped silently when no listener is set.
        helpDigButton.setOnClickListener(v -> {
            if (actionListener != null) {
                actionListener.onHelpDigClick();
            }
        });

        closeView.setOnClickListener(v -> cancel());

        helpDigList = findViewById(R.id.rvHelpDig);
        helpDigList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public interface OnActionListener {
        void onHelpDigClick();
    }
}
