/*
 * Shows a scrolling list of live-room barrage messages above a toggle button, and passes user
 * input from a host-supplied EditText and panel out through BarrageListener. The constructor
 * inflates the layout and attaches the adapter. The button, the send action and keyboard-hide
 * handling are only wired once bindInput is called, so bindInput must come before showInput,
 * hideInput or sending. Incoming messages arrive through toBarrageBeans and addBarrages, while the
 * user's own message is added locally by sendSelfBarrage from the text captured on the send
 * action. The two mute flags decide list visibility and the button image through
 * refreshVisibility.
 */
package com.melrovel.play.view.live_room;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.helper.InputPermissionChecker;
import com.melrovel.helper.KeyboardHeightObserver;
import com.melrovel.constants.LoginUser;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.play.R;
import com.melrovel.play.model.BarrageBean;
import com.melrovel.play.protocol.PbCommentNotification;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.KeyboardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BarrageView extends FrameLayout {

    private ListView barrageListView;
    private ImageView toBarrageButton;

    /**
     * Backing list read by BarrageAdapter and appended to by addBarrages and sendSelfBarrage;
     * addBarrages trims it once it holds more than 200 entries.
     */
    private List<BarrageBean> barrageBeans = Collections.synchronizedList(new ArrayList<BarrageBean>());
    private BarrageAdapter adapter;

    private ViewGroup inputPanel;
    private EditText inputEditText;

    //正在发送的弹幕
    private String pendingText;

    //禁言状态
    private boolean allCanBarrage = true;
    private boolean selfCanBarrage = true;

    private BarrageListener barrageListener;

    public BarrageView(Context context) {
        super(context);
        initView();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BarrageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * The list is shown only while allCanBarrage is true, the button shows the enabled icon only
     * when both flags are true, and the listener is told whether the list is now visible. Example:
     * allCanBarrage true and selfCanBarrage false give a visible list, a grey button and
     * onBarrageStateChanged(true).
     */
    private void refreshVisibility() {
        if (allCanBarrage) {
            barrageListView.setVisibility(View.VISIBLE);
        } else {
            barrageListView.setVisibility(View.GONE);
        }

        if (allCanBarrage && selfCanBarrage) {
            //button pic
            toBarrageButton.setImageResource(R.drawable.live_icon_barrage);
        } else {
            //灰色button
            toBarrageButton.setImageResource(R.drawable.live_icon_barrage_disable);
        }

        boolean barrageState = barrageListView.getVisibility() == View.VISIBLE;
        if (barrageListener != null) {
            barrageListener.onBarrageStateChanged(barrageState);
        }
    }

    /**
     * Runs from bindInput because the editor and keyboard handlers need inputEditText; until then
     * the button has no click handler.
     */
    private void bindListeners() {
        toBarrageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The room-wide mute is checked before the personal mute, so when both apply only
                // the first toast appears.
                if (!allCanBarrage) {
                    BYMyToast.makeShortToast(getContext(), "直播弹幕已关闭").show();
                    return;
                }
                if (!selfCanBarrage) {
                    BYMyToast.makeShortToast(getContext(), "被禁言").show();
                    return;
                }

                if (barrageListener != null) {
                    barrageListener.onBarrageButtonClick();
                }
            }
        });
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Any send action is consumed once input permission is granted, even when the text
                // is blank; other actions return false so the editor keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEND && InputPermissionChecker.isGranted()) {
                    if (hasInputText()) {
                        // The trimmed text is kept in pendingText for sendSelfBarrage; the
                        // EditText itself is not cleared here.
                        pendingText = inputEditText.getText().toString().trim();
                        if (barrageListener != null) {
                            barrageListener.onBarrageSend(pendingText);
                        }
                    }

                    return true;
                }

                return false;
            }
        });

        // The keyboard observer needs an Activity, so in any other context closing the keyboard
        // does not hide the input panel.
        if (getContext() instanceof Activity) {
            new KeyboardHeightObserver((Activity) getContext())
                    .setKeyboardListener(new KeyboardHeightObserver.KeyboardListener() {
                        @Override
                        public void onKeyboardShow(int height) {}

                        @Override
                        public void onKeyboardHide(int height) {
                            hideInput();
                        }
                    });
        }
    }

    /**
     * True only when the text has a non-whitespace character, e.g. "  " counts as empty.
     */
    private boolean hasInputText() {
        return !TextUtils.isEmpty(inputEditText.getText().toString().trim());
    }

    private void setupList() {
        // Because this listener returns true, the ListView's own touch handling is skipped and the
        // list cannot be scrolled by finger.
        barrageListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //消费event，防止ListView 消费这些事件导致播放器层touch失效
                return true;
            }
        });
        adapter = new BarrageAdapter();
        barrageListView.setAdapter(adapter);
    }

    /**
     * Rows are ItemBarrage views; a recycled row is reused and refilled, and the row id is just
     * its position.
     */
    private class BarrageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return barrageBeans.size();
        }

        @Override
        public Object getItem(int position) {
            return barrageBeans.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = new ItemBarrage(getContext());
            }
            BarrageBean bean = barrageBeans.get(position);
            ((ItemBarrage)view).showBarrage(bean.name, bean.content);
            return view;
        }
    }

    /**
     * Requires bindInput first, since inputPanel and inputEditText are only set there; the button
     * is made invisible rather than gone, so it keeps its space in the layout.
     */
    public void showInput() {
        inputPanel.setVisibility(VISIBLE);
        toBarrageButton.setVisibility(INVISIBLE);
        KeyboardUtil.showKeyboard(getContext(), inputEditText);
    }

    public void hideInput() {
        inputPanel.setVisibility(GONE);
        toBarrageButton.setVisibility(VISIBLE);
        KeyboardUtil.hideKeyboard(getContext(), inputEditText);
    }

    /**
     * Appends the logged-in user's message built from pendingText, then clears pendingText so a
     * repeated call adds nothing until the next send action.
     */
    public void sendSelfBarrage() {
        if (!TextUtils.isEmpty(pendingText)) {
            UserInfo userInfo = LoginUser.getInstance(getContext()).getUserInfo();
            BarrageBean bean = new BarrageBean(userInfo.userID, userInfo.nickname, pendingText);
            barrageBeans.add(bean);
            adapter.notifyDataSetChanged();
            pendingText = null;
        }
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_barrage, this, true);

        barrageListView = (ListView) findViewById(R.id.barrageListView);
        toBarrageButton = (ImageView) findViewById(R.id.toBarrageButton);

        setupList();
    }

    public void bindInput(EditText editText, ViewGroup inputContainer) {
        inputEditText = editText;
        inputPanel = inputContainer;

        bindListeners();
    }

    /**
     * Keeps an item only while a user is logged in and the item's uid differs from that user's id;
     * with nobody logged in the result is empty. The user's own messages enter the list through
     * sendSelfBarrage.
     */
    public static List<BarrageBean> toBarrageBeans(List<PbCommentNotification.CommentNotification.CommentItem> items) {
        List<BarrageBean> barrageBeans = new ArrayList<>();
        for (PbCommentNotification.CommentNotification.CommentItem item : items) {
            if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()
                    && !LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID
                    .equals(item.getUid())) {
                //用户自己的不显示
                barrageBeans.add(new BarrageBean(item.getUid(), item.getNickName(), item.getContent()));
            }
        }
        return barrageBeans;
    }

    /**
     * Null or empty input is ignored. When the list holds more than 200 entries, the oldest 100
     * are dropped before appending, e.g. 230 stored plus 20 new leaves 150.
     */
    public void addBarrages(List<BarrageBean> items) {
        if (items == null || items.isEmpty()) {
            return;
        }

        if (barrageBeans.size() > 200) {
            //clear
            for (int i = 0; i < 100; i ++) {
                barrageBeans.remove(0);
            }
        }

        barrageBeans.addAll(items);
        Log.d("clear", "barrageList size:" + barrageBeans.size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Room-wide switch; refreshVisibility applies it together with the personal flag.
     */
    public void setAllCanBarrage(boolean canBarrage) {
        allCanBarrage = canBarrage;
        refreshVisibility();
    }
    public void setSelfCanBarrage(boolean selfCanBarrage) {
        this.selfCanBarrage = selfCanBarrage;
        refreshVisibility();
    }

    public void setOnBarrageListener(BarrageListener listener) {
        this.barrageListener = listener;
    }

    /**
     * onBarrageButtonClick fires only when both mute flags allow it, onBarrageSend gets trimmed
     * non-blank text, and onBarrageStateChanged gets the list's visibility.
     */
    public interface BarrageListener {
        void onBarrageButtonClick();

        void onBarrageSend(String text);

        void onBarrageStateChanged(boolean isShow);
    }
}
