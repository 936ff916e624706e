/*
 * Shows a centered list dialog of Express items, each row showing a name and a description, with
 * an optional title bar above the list. The constructor stores its inputs, then initViews builds
 * the content view, and then initListAndWindow attaches the adapter and sizes the window. That
 * order matters: the list must exist before it gets an adapter, and the adapter must be set before
 * the list can be measured. The window height is computed up front by measuring every row, so the
 * dialog is sized to fit all items at once. Tapping a row dismisses the dialog and then forwards
 * the click to the caller's listener.
 */
package com.melrovel.fu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/**
 * 列表窗口
 *
 */
public class ExpressDialog extends Dialog {

    /**
     * Items shown in the list; the same list reference is handed to the adapter, which reads rows
     * from it directly.
     */
    private List<? extends Express> expresses;
    private ListView listView;
    private AddressAdapter adapter;
    private TextView titleView;
    private View dividerView;
    private String title;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * The listener may be null, in which case a row tap only dismisses the dialog; a null or empty
     * title leaves out the title bar entirely.
     */
    public ExpressDialog(Context context, String title, AdapterView.OnItemClickListener itemClickListener, List<? extends Express> expresses) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.expresses = expresses;
        this.itemClickListener = itemClickListener;
        initViews(context);
        initListAndWindow(context);
    }

    /**
     * With a title, the content is a vertical stack of a 43dp title row, a 1dp divider and the
     * list; without one, the list alone is the content view. Outside taps cancel the dialog in
     * both cases.
     */
    private void initViews(Context context) {
        listView = new ListView(context);
        if (BYStringHelper.isNotEmpty(title)) {
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(context.getResources().getColor(R.color.text_color_b767a5));
            titleView.setTextSize(14);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams titleViewParam
                    = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    BYSystemHelper.dp2px(context, 43));
            titleViewParam.setMargins(BYSystemHelper.dp2px(context, 18), 0, BYSystemHelper.dp2px(context, 18), 0);
            titleView.setLayoutParams(titleViewParam);
            dividerView = new View(context);
            dividerView.setBackgroundColor(context.getResources().getColor(R.color.text_color_b767a5));
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    BYSystemHelper.dp2px(context, 1)));
            LinearLayout titleLinerLayout = new LinearLayout(context);
            titleLinerLayout.setOrientation(LinearLayout.VERTICAL);
            titleLinerLayout.addView(titleView);
            titleLinerLayout.addView(dividerView);
            titleLinerLayout.addView(listView);
            setContentView(titleLinerLayout);
        }else {
            setContentView(listView);
        }
        setCanceledOnTouchOutside(true);
    }

    /**
     * 初始化列表和 window
     *
     * @param context
     */
    private void initListAndWindow(Context context) {
        // The adapter must be installed here before getListHeight runs below, because that method
        // reads it back from the list.
        adapter = new AddressAdapter(context, expresses);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Dismisses before calling the caller's listener, so the listener runs with the
                // dialog already closing; the instrumentation enter and exit calls bracket the
                // whole handler.
                NBSActionInstrumentation.onItemClickEnter(view,position,this);
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        // The height is the sum of the measured rows, plus 44dp when there is a title, matching
        // the 43dp title row and the 1dp divider built in initViews. For example, three 48px rows
        // with 1px dividers give 146px before the title is added.
        int listviewHeight = getListHeight(listView);
        if (BYStringHelper.isNotEmpty(title)) {
            listviewHeight += BYSystemHelper.dp2px(context, 44);
        }
        final android.view.WindowManager.LayoutParams lp = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // The width is fixed at 270dp while the height is the exact measured content; both take
        // effect only through the setAttributes call below.
        lp.width = BYSystemHelper.dp2px(getContext(), 270);

        lp.height = listviewHeight;
        getWindow().setAttributes(lp);
    }

    /**
     * 测量列表高度
     *
     * @param listView
     * @return
     */
    private int getListHeight(ListView listView) {
        // Builds a fresh row view for each position, with no recycled view, and measures it with
        // zero specs, which mean UNSPECIFIED, so each row reports its natural height. Dividers are
        // counted as rows minus one, and Math.max keeps that count at zero for an empty list,
        // where the result is 0.
        ListAdapter adapter = listView.getAdapter();
        int count = adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; ++i) {
            View child = adapter.getView(i, null, listView);
            child.measure(0, 0);
            totalHeight += child.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * Math.max(0, listView.getCount() - 1);
        return totalHeight;
    }

    /**
     * Binds each Express to a row from layout_express_list_item, reusing a recycled row's
     * ViewHolder from its tag instead of looking the text views up again.
     */
    class AddressAdapter extends BaseAdapter {
        private List<? extends Express> expresses;
        private Context context;

        public AddressAdapter(Context context, List<? extends Express> expresses) {
            this.context = context;
            this.expresses = expresses;
        }

        @Override
        public int getCount() {
            return expresses.size();
        }

        @Override
        public Object getItem(int i) {
            return expresses.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position, so ids shift whenever the list contents change.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHoder = null;
            // A newly inflated row gets its holder stored as the tag, which the else branch relies
            // on when that row is recycled.
            if (view == null) {
                view = View.inflate(context, R.layout.layout_express_list_item, null);
                viewHoder = new ViewHolder();
                viewHoder.nameView = (TextView) view.findViewById(R.id.tv_express_name);
                viewHoder.priceView = (TextView) view.findViewById(R.id.tv_express_price);
                view.setTag(viewHoder);
            } else {
                viewHoder = (ViewHolder) view.getTag();
            }
            Express express = expresses.get(i);
            viewHoder.nameView.setText(express.expressName());
            viewHoder.priceView.setText(express.expressDes());
            return view;
        }

        class ViewHolder {
            TextView nameView;
            TextView priceView;
        }
    }

    /**
     * Items implement this to supply the two texts shown per row: expressName goes in the name
     * view and expressDes in the price view.
     */
    public interface Express {
        String expressName();

        String expressDes();
    }
}
