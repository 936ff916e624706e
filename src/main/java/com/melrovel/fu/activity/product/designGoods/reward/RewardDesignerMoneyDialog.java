/*
 * Acts as a modal tip-amount dialog: a full-screen FrameLayout added to and removed from the
 * activity's android.R.id.content layout instead of opening a window. Its mode is read from the
 * title text. "其他金额" shows an amount input; any other title shows a fixed amount with a pay
 * button. In input mode a confirm validates the number and switches to pay mode, while in pay mode
 * a confirm reports selectedMoney to the listener and leaves the dialog open. Static helpers find
 * the instance through its fixed view id, which lets the activity close it on Back.
 */
package com.melrovel.fu.activity.product.designGoods.reward;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class RewardDesignerMoneyDialog extends FrameLayout {
    /**
     * Inclusive bounds in yuan for a typed amount; only input mode checks them.
     */
    private int minMoney = 1;
    private int maxMoney = 100;
    /**
     * Preset by the caller or replaced by a validated typed amount; this is the value reported on
     * the final confirm.
     */
    private int selectedMoney = 0;

    private FrameLayout contentLayout;


    private View container;
    private TextView titleView;
    private ImageView cancelBtn;
    private View moneyNotSureView;
    private EditText moneyEditText;
    private View moneySureView;
    private TextView sureMoneyView;
    private TextView sureView;


    private RewardDesignerMoneyDialogListener listener;


    public static boolean isShowing(Activity activity) {
        RewardDesignerMoneyDialog view = findDialog(activity);
        return view != null && view.isVisibleDialog();
    }


    /**
     * Each call creates and shows a new instance; findDialog returns the first view carrying the
     * shared id.
     */
    public static RewardDesignerMoneyDialog showDialog(Activity ctx, int selectedMoney, String title, RewardDesignerMoneyDialogListener listener) {
        RewardDesignerMoneyDialog view = new RewardDesignerMoneyDialog(ctx, selectedMoney, title, listener);
        view.show();

        return view;
    }


    /**
     * Traced inputs in input mode: "abc" or "99999999999" fails to parse, leaving money at -1 and
     * giving the format toast, and a typed "-1" does the same. "0" is below minMoney and asks for
     * an amount, and "150" is over maxMoney. "20" becomes selectedMoney, the title changes to
     * "支付打赏" and the next confirm reports 20.
     */
    private void onConfirm() {
        if (titleView.getText().toString().equals("其他金额")) {
            String moneyStr = moneyEditText.getText().toString();
            if (TextUtils.isEmpty(moneyStr)) {
                BYMyToast.makeShortToast(getContext(), "请输入金额").show();
                return;
            }

            int money = -1;
            try {
                money = Integer.valueOf(moneyStr);
            } catch (Exception e) {
            }
            if (money == -1) {
                BYMyToast.makeShortToast(getContext(), "金额格式有误，请重新输入").show();
                return;
            }

            if (money < minMoney) {
                BYMyToast.makeShortToast(getContext(), "请输入金额").show();
                return;
            }

            if (money > maxMoney) {
                BYMyToast.makeShortToast(getContext(), "每次最多可打赏100元").show();
                return;
            }

            selectedMoney = money;
            titleView.setText("支付打赏");
            refreshViews();
        } else {
            // The dialog is not dismissed here; it stays until cancel, Back or the caller closes
            // it.
            if (listener != null) {
                listener.onMoneySelected(selectedMoney);
            }
        }
    }


    /**
     * Swaps the input block and the confirmed-amount block and relabels the button. It must run
     * after every title change because the title is the only mode flag.
     */
    private void refreshViews() {
        if (titleView.getText().toString().equals("其他金额")) {
            moneyNotSureView.setVisibility(View.VISIBLE);
            moneySureView.setVisibility(View.GONE);
            sureView.setText("打赏");
        } else {
            moneyNotSureView.setVisibility(View.GONE);
            moneySureView.setVisibility(View.VISIBLE);
            sureMoneyView.setText(String.valueOf(selectedMoney));
            sureView.setText("确认支付");
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);

        if (!rect.contains((int) x, (int) y)) {
            event.getAction();
        }

        return true; //不往下传递触摸事件
    }


    /**
     * Looks up the view by the id set in the constructor; returns null when no instance is
     * attached to the content layout.
     */
    public static RewardDesignerMoneyDialog findDialog(Activity ctx) {
        RewardDesignerMoneyDialog view = getContentLayout(ctx).findViewById(
                R.id.reward_designer_money_dialog);
        return view;
    }

    public static boolean dismissIfShowing(Activity ctx) {
        RewardDesignerMoneyDialog view = findDialog(ctx);
        if (view != null && view.isVisibleDialog()) {
            view.dismiss();
            return true;
        }
        return false;
    }


    /**
     * Casts the activity's content root, so that root has to be a FrameLayout.
     */
    private static FrameLayout getContentLayout(Activity context) {
        View view = context.findViewById(android.R.id.content);
        return (FrameLayout) view;
    }


    public interface RewardDesignerMoneyDialogListener {
        void onMoneySelected(int money);
    }


    public RewardDesignerMoneyDialog(Context context) {
        super(context);
    }

    /**
     * Inflates and binds the layout and stays hidden until show(). Match-parent params (-1, -1)
     * make it fill the whole content area, and it takes the fixed id the static lookups search
     * for.
     */
    public RewardDesignerMoneyDialog(Activity ctx, int selectedMoney, String title, RewardDesignerMoneyDialogListener listener) {
        super(ctx);
        LayoutInflater.from(ctx).inflate(R.layout.reward_designer_money_dialog, this, true);
        initViews(selectedMoney, title, listener);
        setVisibility(View.GONE);

        contentLayout = getContentLayout(ctx);
        LayoutParams fl = new LayoutParams(-1, -1);

        setLayoutParams(fl);

        setId(R.id.reward_designer_money_dialog);
    }

    public boolean isVisibleDialog() {
        return getVisibility() == View.VISIBLE;
    }

    /**
     * A null or empty title keeps the layout's own title text, which then decides the mode.
     */
    private void initViews(int selectedMoney, String title, RewardDesignerMoneyDialogListener listener) {
        this.selectedMoney = selectedMoney;
        this.listener = listener;

        container = findViewById(R.id.container);
        titleView = (TextView) findViewById(R.id.title);
        cancelBtn = (ImageView) findViewById(R.id.cancelBtn);
        moneyNotSureView = findViewById(R.id.moneyNotSureView);
        moneyEditText = (EditText) findViewById(R.id.moneyEditText);
        moneySureView = findViewById(R.id.moneySureView);
        sureMoneyView = (TextView) findViewById(R.id.sureMoney);
        sureView = (TextView) findViewById(R.id.sureView);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        refreshViews();

        moneyEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // An empty field, showing only the hint, uses 12 sp regular text; once digits are
            // typed it switches to 18 sp fake bold.
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    moneyEditText.setTextSize(12);
                    moneyEditText.getPaint().setFakeBoldText(false);
                } else {
                    moneyEditText.setTextSize(18);
                    moneyEditText.getPaint().setFakeBoldText(true);
                }
            }
        });

        // Cancel removes the dialog without calling the listener.
        cancelBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        sureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onConfirm();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Returns early when already attached, since addView rejects a view that already has a parent.
     */
    public void show() {
        if (getParent() != null) {
            return;
        }
        contentLayout.addView(this);
        setVisibility(View.VISIBLE);
    }


    /**
     * Removing the view clears its parent, so the same instance can be shown again later.
     */
    public void dismiss() {
        if (getParent() == null) {
            return;
        }

        setVisibility(View.GONE);
        contentLayout.removeView(this);
    }

}
