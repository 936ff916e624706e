/*
 * Shows a bottom-anchored dialog listing friends whose cards can be grabbed, in a three-column
 * grid, above an optional exchange section. Data arrives in one of two ways: showDialog posts a
 * request through loadCardData, or showDialogWithModel passes a model in directly. Both paths
 * store type, suId and cardModel and render through updateView. Later grab and exchange requests
 * reuse those stored values. Tapping a grid item goes through onBtnClick to grabFriend, which
 * posts the chosen friend's uid. The exchange button either hands off to OnGrabEventListener or
 * posts an exchange request. Views are looked up in onCreate, so rendering relies on the dialog
 * having been created first.
 */
package com.melrovel.fu.business.signin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.adapter.GrabCardAdapter;
import com.melrovel.fu.business.signin.model.ExchangeCardModel;
import com.melrovel.fu.business.signin.model.GrabCardModel;
import com.melrovel.fu.business.signin.model.GrabFriendBean;
import com.melrovel.fu.business.signin.model.GrabFriendCardModel;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * The dialog is its own click listener for two things: the exchange button, through onClick, and
 * grid items reported by GrabCardAdapter, through onBtnClick.
 */
@NBSInstrumented
public class GrabFriendCardDialog extends Dialog implements View.OnClickListener, GrabCardAdapter.OnBtnClickListener {

    private ImageView closeButton;
    private TextView titleView;
    private TextView listTitleView;
    private RecyclerView recyclerView;
    private LinearLayout exchangeLayout;
    private TextView exchangeTitleView;
    private TextView exchangeDescView;
    private TextView remainderDescView;
    private Button exchangeButton;
    /**
     * Empty-state view, shown instead of the grid when the model carries no friends.
     */
    private View nullLayout;
    private GrabCardAdapter adapter;

    /**
     * Assigned from the loadCardData response or from the model given to showDialogWithModel, so
     * exchangeCard has exchange data only once one of those has provided it.
     */
    private GrabFriendCardModel cardModel;

    /**
     * Business type sent with every request. The value "103" makes the exchange button call the
     * listener instead of posting an exchange.
     */
    private String type;
    private String suId;
    /**
     * Backing list handed to the adapter. grabFriend indexes into it by adapter position, so it
     * must hold the same items the grid shows.
     */
    private List<GrabFriendBean> friends = new ArrayList<>();

    /**
     * Receives grab-success and go-to-exchange events. It is called directly, so it needs to be
     * set before those events can fire.
     */
    private OnGrabEventListener eventListener;

    public GrabFriendCardDialog(@NonNull Context context) {
        super(context, R.style.GrabDialog);
    }

    private void bindListeners() {

        // Closing sends no request and fires no listener event.
        closeButton.setOnClickListener(v -> dismiss());

        adapter.setClickListener(this);

        exchangeButton.setOnClickListener(this);
    }

    /**
     * Posts the exchange using goldAmount, scene and privilegeAmount from cardModel.exchange. With
     * no model or no exchange data it returns without a request. The outcome is reported only as a
     * toast.
     */
    private void exchangeCard() {
        if (cardModel == null || cardModel.exchange == null) {
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("goldAmount", cardModel.exchange.goldAmount);
        params.put("scene", cardModel.exchange.scene);
        params.put("privilegeAmount", cardModel.exchange.privilegeAmount);
        Net.postWithTag(API.GRAB_CARD_EXCHANGE, params, new GsonCallback2<ExchangeCardModel>(ExchangeCardModel.class) {
            @Override
            public void onSuccess(ExchangeCardModel response) throws Exception {
                if (response != null && response.exchangeTip != null) {
                    // The toast uses the application context because onClick dismisses the dialog
                    // right after starting this request, so the reply arrives after the dialog is
                    // gone.
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), response.exchangeTip).show();
                }

            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        }, getContext());
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls must pair up on every path, which is why the
        // early return below calls exit first.
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (v.getId() == R.id.grab_friend_card_exchange_button) {
            // For type "103" no exchange request is posted; the listener's onGoToExchange decides
            // what happens, and the dialog closes.
            if (type != null && type.equals("103")) {
                eventListener.onGoToExchange();
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            exchangeCard();
            // The dialog closes at once; the exchange result only shows later as a toast.
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grab_friend_card_layout);
        setCanceledOnTouchOutside(true);
        //设置dialog布局
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        getWindow().setWindowAnimations(R.style.lib_share_anim_dialog_bottom);
        // initViews must run first: bindListeners attaches to the views and the adapter it
        // creates.
        initViews();
        bindListeners();
    }

    /**
     * Fetches the card data for the stored type and suId. On success the response becomes
     * cardModel and is rendered. On failure the error message is toasted and the dialog closes,
     * since it has nothing to show.
     */
    private void loadCardData() {
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("suId", suId);

        Net.postWithTag(API.GRAB_FRIEND_CARD_INFO, params, new GsonCallback2<GrabFriendCardModel>(GrabFriendCardModel.class) {

            @Override
            public void onSuccess(GrabFriendCardModel response) throws Exception {
                // A null response is still stored here; updateView ignores it, and exchangeCard
                // returns early on a null model.
                cardModel = response;
                updateView(response);
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
                dismiss();
            }
        }, getContext());
    }

    private void initViews() {
        closeButton = findViewById(R.id.grab_friend_card_close);

        titleView = findViewById(R.id.grab_friend_card_title);

        listTitleView = findViewById(R.id.grab_friend_card_list_title);
        recyclerView = findViewById(R.id.grab_friend_card_recycler);

        exchangeTitleView = findViewById(R.id.grab_friend_card_exchange_title);
        exchangeLayout = findViewById(R.id.grab_friend_card_exchange_layout);
        exchangeDescView = findViewById(R.id.grab_friend_card_exchange_desc);
        remainderDescView = findViewById(R.id.grab_friend_card_remainder_desc);
        exchangeButton = findViewById(R.id.grab_friend_card_exchange_button);

        nullLayout = findViewById(R.id.layout_grab_card_null);
        adapter = new GrabCardAdapter(getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter);
    }

    private void bindExchangeInfo(GrabFriendCardModel model) {

        // With no exchange data the whole section is hidden, and the exchange button cannot be
        // pressed.
        if(model.exchange == null) {
            exchangeLayout.setVisibility(View.GONE);
            return;
        }
        exchangeLayout.setVisibility(View.VISIBLE);

        // Only canExchange "1" enables the button. Any other value, including null or empty, gives
        // the grey disabled style, so onClick cannot reach exchangeCard from a disabled state.
        if(!TextUtils.isEmpty(model.exchange.canExchange) && "1".equals(model.exchange.canExchange)){
            exchangeButton.setBackgroundResource(R.drawable.bg_grab_friend_card_exchange_button);
            exchangeButton.setTextColor(Color.parseColor("#784DFA"));
            exchangeButton.setEnabled(true);
        }else {
            exchangeButton.setBackgroundResource(R.drawable.bg_grab_friend_card_exchange_button_gray);
            exchangeButton.setTextColor(Color.parseColor("#999999"));
            exchangeButton.setEnabled(false);
        }

        // Empty texts are skipped, so the layout's own or earlier text stays in place.
        if(!TextUtils.isEmpty(model.exchangeTitle)) {
            exchangeTitleView.setText(model.exchangeTitle);
        }

        if(!TextUtils.isEmpty(model.exchange.exchangeDesc)) {
            exchangeDescView.setText(model.exchange.exchangeDesc);
        }

        if(!TextUtils.isEmpty(model.exchange.remainderDesc)) {
            remainderDescView.setText(model.exchange.remainderDesc);
        }

    }

    /**
     * 显示卡片抢好友 Dialog
     *
     * @param suId    SuId
     * @param type    业务类型
     * @param isAutoPopup 是否自动弹出
     * @param detailsId 埋点中的商品详情参数
     */
    public void showDialog(String suId, String type, boolean isAutoPopup, String detailsId) {
        this.suId = suId;
        this.type = type;
        // The request is asynchronous; rendering happens in its callback.
        loadCardData();
        // Logs the popup with the detail id and is_zidongtanchu as "1" or "0" from isAutoPopup.
        // The context is passed as the parameter source only when it implements IBiParamSource.
        Utils.getBiUtils().getUbUtils().trackUbUrgent("shangpin_details_qiangyiqiang",
                "shangpin_details="+detailsId+"&is_zidongtanchu="+(isAutoPopup ? "1" : "0"),
                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    /**
     * 显示卡片抢好友 Dialog
     *
     * @param suId    SuId
     * @param type    业务类型
     * @param model   要显示的数据
     * @param isAutoPopup 是否自动弹出
     * @param detailsId 埋点中的商品详情参数
     */
    public void showDialogWithModel(String suId, String type, GrabFriendCardModel model, boolean isAutoPopup, String detailsId) {
        // cardModel is kept for exchangeCard. updateView writes to views created in onCreate,
        // so the dialog must already have been created.
        this.suId = suId;
        this.type = type;
        cardModel = model;

        updateView(model);

        Utils.getBiUtils().getUbUtils().trackUbUrgent("shangpin_details_qiangyiqiang",
                "shangpin_details="+detailsId+"&is_zidongtanchu="+(isAutoPopup ? "1" : "0"),
                getContext() instanceof IBiParamSource ? (IBiParamSource) getContext() : null);
    }

    /**
     * 抢好友
     *
     * @param position 位置
     */
    private void grabFriend(int position) {
        // Posts a grab for the friend at the adapter position, together with the stored type and
        // suId.
        TextSignParams params = new TextSignParams();
        params.put("type", type);
        params.put("suId", suId);
        params.put("grabTargetUid", friends.get(position).uid);

        Net.postWithTag(API.GRAB_FRIEND_CARD, params, new GsonCallback2<GrabCardModel>(GrabCardModel.class) {
            @Override
            public void onSuccess(GrabCardModel result) throws Exception {
                if (result == null) {
                    return;
                }
                String status = result.grabStatus;
                if (status != null) {
                    // Status "1" with a tip toasts it, closes the dialog and notifies the
                    // listener. Status "1" without a tip does nothing. Any other non-null status
                    // only toasts the tip and keeps the dialog open. A null status shows nothing.
                    if ("1".equals(status)) {
                        if (result.grabTip != null) {
                            BYMyToast.makeShortToast(BYApplication.getAppContext(), result.grabTip).show();
                            dismiss();
                            eventListener.onGrabSuccess();
                        }
                        return;
                    }

                    if (result.grabTip != null) {
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), result.grabTip).show();
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                if (byError != null && !TextUtils.isEmpty(byError.getMessage())) {
                    BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
                }
            }
        }, getContext());
    }

    public void setOnGrabEventListener(OnGrabEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Renders a model: titles, the exchange section, then either the grid or the empty state. A
     * null model leaves the views as they were.
     */
    private void updateView(GrabFriendCardModel model) {
        if (model == null) {
            return;
        }

        if (!TextUtils.isEmpty(model.title)) {
            titleView.setText(model.title);
        }

        if (!TextUtils.isEmpty(model.friendTitle)) {
            listTitleView.setText(model.friendTitle);
        }

        bindExchangeInfo(model);

        // 数据为空
        if (model.friendList == null || model.friendList.size() == 0) {
            nullLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            if (nullLayout.getVisibility() != View.GONE) {
                nullLayout.setVisibility(View.GONE);
            }
            if (friends != null) {
                // Copies the list rather than sharing it, so friends stays the list that
                // grabFriend indexes.
                friends.clear();
                friends.addAll(model.friendList);
                adapter.replaceItems(friends);
            }
        }
    }

    @Override
    public void onBtnClick(int position) {
        grabFriend(position);
    }

    /**
     * Callbacks to the host screen: onGrabSuccess after a successful grab, onGoToExchange when the
     * type-"103" exchange button is pressed.
     */
    public interface OnGrabEventListener {
        void onGrabSuccess();
        void onGoToExchange();
    }
}
