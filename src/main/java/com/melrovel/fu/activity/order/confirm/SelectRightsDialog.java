/*
 * Builds a transparent dialog that lists rights cards in a scrollable column and reports the
 * user's choice. The caller must display it, which runs onCreate; onCreate sizes the window and
 * calls initViews to add one RightsView per bean. Picking a card or the select-none link dismisses
 * the dialog and passes the bean, or null, to OnSelectListener. Close, back and outside touches
 * dismiss it without calling the listener.
 */
package com.melrovel.fu.activity.order.confirm;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.order.OrderConfirmInfoBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class SelectRightsDialog extends Dialog implements View.OnClickListener, RightsView.OnSelectViewClickListener {

    private Activity activity;
    List<OrderConfirmInfoBean.RightsBean> rightsList;
    private TextView selectNone;
    private ScrollView rightsScroll;
    private LinearLayout rightsContainer;

    /**
     * Private, so instances come only from the static show(). The Activity is kept for inflating
     * the layout and reading the screen width.
     */
    private SelectRightsDialog(@NonNull Activity context, int themeResId) {
        super(context, themeResId);
        this.activity = context;
    }

    /**
     * Despite its name, this does not call Dialog.show(). The list and listener are stored before
     * display so initViews can read them when onCreate runs.
     */
    public static SelectRightsDialog show(Activity context, List<OrderConfirmInfoBean.RightsBean> mRightsBeanList, OnSelectListener onSelectListener) {
        SelectRightsDialog dialog = new SelectRightsDialog(context, R.style.TransparentDialog);
        dialog.setRightsList(mRightsBeanList);
        dialog.setSelectListener(onSelectListener);
        return  dialog;
    }

    private void initViews() {
        rightsScroll = (ScrollView) findViewById(R.id.svRightsContainer);
        rightsContainer = (LinearLayout) findViewById(R.id.lvRightsContainer);
        selectNone = (TextView) findViewById(R.id.tvSelectNone);

        findViewById(R.id.close).setOnClickListener(this);
        selectNone.setOnClickListener(this);
        selectNone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // A null or empty list adds no cards, leaving only the close button and the select-none
        // link.
        if (rightsList != null && rightsList.size() > 0) {
            for (int i = 0; i < rightsList.size(); i++) {
                // Position code is 1 for the first item, 2 for the last and 0 otherwise. A
                // one-item list gets 1 because the i == 0 test comes first, and three items give
                // 1, 0, 2.
                addRightsView(rightsContainer, rightsList.get(i), i == 0 ? 1 : i == rightsList.size() - 1 ? 2 : 0, this);
            }
        }
        // Posted so it runs after layout, when getHeight returns the measured height. Content
        // taller than 310dp is capped so the list scrolls, and shorter content keeps its height.
        rightsScroll.post(new Runnable() {
            @Override
            public void run() {
                int maxHeight = BYSystemHelper.dp2px(getContext(), 310.0F);
                if (rightsScroll.getHeight() > maxHeight) {
                    rightsScroll.getLayoutParams().height = maxHeight;
                    rightsScroll.requestLayout();
                }
            }
        });
    }

    private void addRightsView(LinearLayout rightsContainer, OrderConfirmInfoBean.RightsBean rights, int isFirst, RightsView.OnSelectViewClickListener listener) {
        RightsView view = new RightsView(getContext());
        view.bindRights(rights);
        view.setOnSelectViewClickListener(listener);
        view.setBackgroundResource(R.drawable.img_select_equity_bg);
        int height = BYSystemHelper.dp2px(getContext(), 79.0F);
        int sideMagine = BYSystemHelper.dp2px(getContext(), 12.0F);
        int paddingMagine = BYSystemHelper.dp2px(getContext(), 5.0F);
        // The first card has no top margin, the last no bottom margin, and middle cards 5dp on
        // both. LinearLayout does not merge margins, so adjacent cards sit 10dp apart (5 bottom
        // plus 5 top).
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        if (isFirst == 1) {
            params.setMargins(sideMagine, 0, sideMagine, paddingMagine);
        } else if (isFirst == 2) {
            params.setMargins(sideMagine, paddingMagine, sideMagine, 0);
        } else {
            params.setMargins(sideMagine, paddingMagine, sideMagine, paddingMagine);
        }
        rightsContainer.addView(view, params);
    }

    private void setRightsList(List<OrderConfirmInfoBean.RightsBean> mRightsBeanList) {
        this.rightsList = mRightsBeanList;
    }

    private void finishWithSelection(@Nullable OrderConfirmInfoBean.RightsBean rights) {
        // Dismisses before notifying, so the listener runs while the dialog is already closing. A
        // null argument means the select-none link was used.
        dismiss();
        if (selectListener != null) {
            selectListener.onRightsChosen(rights);
        }
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    private OnSelectListener selectListener;

    @Override
    public void onRightsSelected(OrderConfirmInfoBean.RightsBean rights) {
        finishWithSelection(rights);
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        //防止重复点击
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        int id = view.getId();
        if (id == R.id.close) {
            this.dismiss();
        } else if (id == R.id.tvSelectNone) {
            finishWithSelection(null);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface OnSelectListener {
        void onRightsChosen(@Nullable OrderConfirmInfoBean.RightsBean rights);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_select_rights, null);
        int screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        int rightPadding = BYSystemHelper.dp2px(getContext(), 20.0F);
        // The window width leaves 20dp on each side. If dp2px returns 60 on a 1080-pixel-wide
        // screen, the width is 1080 - 2 * 60 = 960.
        int width = (screenWidth - rightPadding * 2);
        setContentView(view, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

        initViews();

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }
}
