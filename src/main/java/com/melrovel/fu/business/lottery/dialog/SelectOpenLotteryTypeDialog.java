/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists lottery types by name
 * and reports the one tapped. The constructor stores the context, the type list and a listener.
 * onCreate sets the window style and loads the layout, then finds the views, wires the cancel and
 * item clicks and attaches MyAdapter over the same list, in that order. Tapping a row passes the
 * type at that position to the listener and dismisses the dialog; Cancel only dismisses it.
 */
package com.melrovel.fu.business.lottery.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.CustomLotteryModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class SelectOpenLotteryTypeDialog extends Dialog {
    private ListView listView;
    private TextView cancelView;

    private Context context;

    private GetOpenLotteryTypeImp listener;

    /**
     * The same list object is handed to MyAdapter, so row positions in the ListView map straight
     * to indexes here.
     */
    private List<CustomLotteryModel.LotteryTypeBean> lotteryTypes;

    public SelectOpenLotteryTypeDialog(@NonNull Context context,
                                       List<CustomLotteryModel.LotteryTypeBean> infoModels,
                                       GetOpenLotteryTypeImp listener) {
        super(context);
        this.context = context;
        this.lotteryTypes = infoModels;
        this.listener = listener;
    }

    /**
     * Must run after setContentView in onCreate; before that, findViewById would not find these
     * views.
     */
    private void initViews() {
        cancelView = (TextView) findViewById(R.id.tvCancel);
        listView = (ListView) findViewById(R.id.listView);
    }

    /**
     * Needs initViews first, since both views are dereferenced here.
     */
    private void bindListeners() {
        cancelView.setOnClickListener(this::onCancelClick);

        listView.setOnItemClickListener(this::onTypeItemClick);
    }

    private void bindAdapter() {
        listView.setAdapter(new MyAdapter(lotteryTypes, context));
    }

    /**
     * Builds each row in code instead of inflating a layout: a full-width, centred TextView whose
     * height is 57 passed through BYSystemHelper.dp2px, with 15sp text (one-argument setTextSize
     * takes sp) in dark grey on a light grey background.
     */
    public TextView createItemView(Context context) {
        TextView textView = new TextView(context);

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                BYSystemHelper.dp2px(context, 57.0F));
        textView.setTextColor(Color.parseColor("#4a4a4a"));
        textView.setTextSize(15);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(params);
        textView.setBackgroundColor(Color.parseColor("#f6f6f6"));
        return textView;
    }

    /**
     * Closes without calling the listener, so no selection is reported.
     */
    final void onCancelClick(View view) {
        dismiss();
    }

    /**
     * Calls the listener before dismiss, and uses it without a null check, so one must be supplied
     * to the constructor; for example, tapping the third row passes lotteryTypes.get(2).
     */
    final void onTypeItemClick(AdapterView adapterView, View view, int position, long id) {
        listener.onLotteryTypeSelected(lotteryTypes.get(position));
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes ahead of
        // setContentView.
        requestWindowFeature( Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_select_open_lottery_type);

        Window dialogWindow = getWindow();
        dialogWindow.setWindowAnimations(R.style.anim_dialog_bottom);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Bottom gravity, full width and wrapped height together make the dialog sit as a sheet
        // along the bottom edge.
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Removing the decor padding and making its background fully transparent lets the layout
        // reach the screen edges without the default dialog frame.
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        dialogWindow.getDecorView().setBackgroundColor(Color.parseColor("#00ffffff"));

        // Applies the gravity, width and height set on lp to the window.
        dialogWindow.setAttributes(lp);
        // Views must be found before the listeners and the adapter are attached, because both use
        // them.
        initViews();
        bindListeners();
        bindAdapter();
    }

    /**
     * Callback to the dialog's creator with the chosen type; it fires once per tap, just before
     * dismissal.
     */
    public interface GetOpenLotteryTypeImp {
        void onLotteryTypeSelected(CustomLotteryModel.LotteryTypeBean typeBean);
    }

    /**
     * Non-static inner class, so getView can call the dialog's createItemView.
     */
    private class MyAdapter extends BaseAdapter {
        private List<CustomLotteryModel.LotteryTypeBean> lotteryTypes;
        private Context context;

        public MyAdapter(List<CustomLotteryModel.LotteryTypeBean> lotteryTypes, Context context) {
            this.lotteryTypes = lotteryTypes;
            this.context = context;
        }

        public CustomLotteryModel.LotteryTypeBean getTypeAt(int position) {
            return lotteryTypes.get(position);
        }

        @Override
        public int getCount() {
            // A null type list yields an empty picker rather than an error.
            return lotteryTypes == null ? 0 : lotteryTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return getTypeAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Any recycled view is a TextView made by createItemView, so the cast below holds and
            // only the text changes per row.
            View view = convertView;
            if (view == null) {
                view = createItemView(context);
            }
            ((TextView) view).setText(getTypeAt(position).nameType);
            return view;
        }
    }
}
