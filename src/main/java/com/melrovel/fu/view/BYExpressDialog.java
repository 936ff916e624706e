/*
 * Shows a centered dialog listing express types with their prices, optionally under a title and a
 * 1dp divider, and closes it on a touch outside. The constructor builds the views first and only
 * then attaches the adapter and sizes the window; that order matters because the window height is
 * measured from the adapter's rows. Choosing a row dismisses the dialog and then forwards the
 * click to the caller's listener.
 */
package com.melrovel.fu.view;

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
import com.melrovel.fu.domain.BYExpressType;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class BYExpressDialog extends Dialog{

    private ListView listView;
    /**
     * The adapter keeps this same list reference, so rows show whatever the list holds when they
     * are drawn.
     */
    private List<BYExpressType.ExpressType> expressTypes;
    private AdapterView.OnItemClickListener itemClickListener;
    private AddressAdapter addressAdapter;
    private TextView titleView;
    private View divider;
    private String title;

    public BYExpressDialog(Context context, String title, AdapterView.OnItemClickListener listener, List<BYExpressType.ExpressType> expressTypes) {
        super(context, R.style.CustomDialog);
        this.title = title;
        this.expressTypes = expressTypes;
        this.itemClickListener = listener;
        initViews(context);
        setupListAndWindow(context);
    }

    /**
     * Inflates every row fresh, measures it with unspecified specs (0,0) and sums the heights,
     * then adds one divider between each pair of rows. Example: 3 rows of 50px with a 2px divider
     * give 150 + 2*2 = 154. With an empty list the divider term comes out as minus one divider
     * height.
     */
    private int getListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        totalHeight += listView.getDividerHeight() * (listView.getCount() - 1);
        return totalHeight;
    }

    private void initViews(Context context){
        listView = new ListView(context);
        // When isNotEmpty(title) is false the list alone is the content; otherwise the title,
        // divider and list are stacked vertically.
        if(!BYStringHelper.isNotEmpty(title)){
            setContentView(listView);
        }else{
            titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextColor(context.getResources().getColor(R.color.text_color_b767a5));
            titleView.setTextSize(14);
            titleView.setGravity(Gravity.CENTER_VERTICAL);
            // The title row is 43dp tall with 18dp margins on each side.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 43f));
            layoutParams.setMargins(BYSystemHelper.dp2px(context, 18f), 0, BYSystemHelper.dp2px(context, 18f), 0);
            titleView.setLayoutParams(layoutParams);

            divider = new View(context);
            divider.setBackgroundColor(context.getResources().getColor(R.color.text_color_b767a5));
            divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, BYSystemHelper.dp2px(context, 1f)));

            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(titleView);
            linearLayout.addView(divider);
            linearLayout.addView(listView);

            setContentView(linearLayout);
        }
        setCanceledOnTouchOutside(true);
    }

    private void setupListAndWindow(Context context) {
        addressAdapter = new AddressAdapter(context, expressTypes);
        listView.setAdapter(addressAdapter);
        // This internal listener wraps the caller's listener: it dismisses first, so the caller's
        // handler runs after the dialog has begun closing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                dismiss();
                if(itemClickListener != null){
                    itemClickListener.onItemClick(parent, view, position, id);//点击后处理事件
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        int listHeight = getListViewHeight(listView);
        // 44dp covers the 43dp title plus the 1dp divider, so the window height matches the full
        // content whenever a title is shown.
        if(BYStringHelper.isNotEmpty(title)) listHeight += BYSystemHelper.dp2px(context, 44f);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        // The width is fixed at 270dp, and the height is the pixel total computed above.
        p.width = BYSystemHelper.dp2px(getContext(), 270f);
        p.height = listHeight;
        getWindow().setAttributes(p);
    }

    /**
     * Binds each express type to a layout_express_list_item row and reuses recycled rows through a
     * ViewHolder kept as the view's tag.
     */
    class AddressAdapter extends BaseAdapter {
        private Context context;
        private List<BYExpressType.ExpressType> expressTypes;

        public AddressAdapter(Context context, List<BYExpressType.ExpressType> expressTypes){
            this.context = context;
            this.expressTypes = expressTypes;
        }

        @Override
        public int getCount() {
            return expressTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return expressTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Only a newly inflated row looks up its two TextViews; a recycled row reads them back
            // from its tag.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.layout_express_list_item, null);
                viewHolder = new ViewHolder();
                viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_express_name);
                viewHolder.priceView = (TextView)convertView.findViewById(R.id.tv_express_price);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder)convertView.getTag();
            }

            BYExpressType.ExpressType expressType = expressTypes.get(position);
            viewHolder.nameView.setText(expressType.expresstype_name);
            // A price of exactly 0 shows 免运费; any other value is shown as the fullwidth yen sign
            // followed by the number, e.g. 12 becomes ￥12.
            viewHolder.priceView.setText(expressType.actualExpressTotalPrice == 0 ? "免运费" : ("\uffe5" + expressType.actualExpressTotalPrice));
            return convertView;
        }

        class ViewHolder{
            TextView nameView;
            TextView priceView;
        }
    }
}
