/*
 * Shows a full-screen dialog listing recommended glasses, each row an image and a name, or a
 * placeholder layout when the list is empty. The constructor trims the list, stores the context
 * and listener, then builds the views and wires the title bar's right button. Tapping a row passes
 * that item's suId to OnOpenNewProductListener and then dismisses, while the right title button
 * only dismisses. The inner adapter reads recommendGlassInfos directly, so that field is the
 * shared state for both rendering and click handling.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.RecommendGlassInfo;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class AutoRecommendDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ListView mListView;
    private TitleBar mTitleBar;
    private List<RecommendGlassInfo> recommendGlassInfos;
    private AutoRecommendAdapter adapter;
    /**
     * Optional callback; row clicks check it for null before calling it.
     */
    private OnOpenNewProductListener listener;
    private RelativeLayout mRL;

    /**
     * Receives the suId of the tapped row just before the dialog dismisses itself.
     */
    public interface OnOpenNewProductListener {
        void openNewProduct(String productId);
    }

    public AutoRecommendDialog(Context context, List<RecommendGlassInfo> recommendGlassInfos, OnOpenNewProductListener listener) {
        super(context, R.style.CustomDialog);
        // Lists longer than 10 keep their first 11 items: 15 items become 11, while 10 or fewer
        // are used as given. subList returns a view over the caller's list rather than a copy.
        if (recommendGlassInfos.size() > 10) {
            this.recommendGlassInfos = recommendGlassInfos.subList(0, 11);//最多取11个
        } else {
            this.recommendGlassInfos = recommendGlassInfos;
        }
        // context must be assigned before initView, because the list header built inside it reads
        // the context field.
        this.context = context;
        this.listener = listener;
        initView(context);
        setListener();
    }


    private void setListener() {
        mTitleBar.setRightBtnOnClickListener(this);

    }

    /**
     * Inflates the layout, then picks between the placeholder and the list based on the already
     * trimmed data; the window is sized only after the content view is set.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(
                R.layout.fragment_auto_recommend, null, false);
        mTitleBar = (TitleBar) rootView.findViewById(R.id.tb_auto_recommend_title);
        mListView = (ListView) rootView.findViewById(R.id.lv_auto_recommend);
        mRL = (RelativeLayout) rootView.findViewById(R.id.rl_glass_null);
        mTitleBar.hideBackButton();

        int width = BYSystemHelper.getScreenWidth(context);
        int height = BYSystemHelper.getScreenHeight(context);
        // An empty list shows the placeholder and never creates the adapter, so in that case there
        // is no header and no rows.
        if(recommendGlassInfos == null || recommendGlassInfos.size()==0){
            mRL.setVisibility(View.VISIBLE);
        }else{
            mRL.setVisibility(View.GONE);
            //设置列表
            setListView();

        }
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
        // Multiplying by 1.00 leaves the height equal to the screen height, so the window covers
        // the full screen width and height.
        getWindow().setLayout(width, (int)(height*1.00));
    }

    /**
     * Adds a centred explanation text as the list's first row, spanning listWidth, with 18 dp of
     * vertical padding converted to pixels.
     */
    private void addListViewHeader(int listWidth) {
        TextView textView = new TextView(context);
        mListView.addHeaderView(textView);
        textView.setTextColor(context.getResources().getColor(R.color.color_523568));
        textView.setTextSize(14);
        textView.setWidth(listWidth);
        textView.setBackgroundResource(R.color.eeeeee);
        textView.setGravity(Gravity.CENTER);//设置居中
        int padding = BYSystemHelper.dp2px(context,18);
        textView.setPadding(0, padding, 0, padding);
        textView.setText(R.string.product_edit_shopping_auto_recommend_explain);
    }

    /**
     * The header is added before setAdapter, the order that older ListView versions require for
     * header views.
     */
    private void setListView() {
        int listWidth = BYSystemHelper.getScreenWidth(context);
        //添加header
        addListViewHeader(listWidth);

        //添加数据源
        if (adapter == null) {
            adapter = new AutoRecommendAdapter();
            mListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * Rows map one-to-one onto recommendGlassInfos; the ListView shifts positions past the header
     * before calling in, so position 0 is the first item.
     */
    public class AutoRecommendAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return recommendGlassInfos.size();
        }

        @Override
        public Object getItem(int position) {
            return recommendGlassInfos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows are reused through the ViewHolder tag, so the inflate and findViewById
            // lookups happen only for newly created rows.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.fragment_auto_recommend_listview_item, null);
                holder = new ViewHolder();
                holder.mImageIV = (ImageView) convertView.findViewById(R.id.iv_goods_detail_product_img);
                holder.mTextTV = (TextView) convertView.findViewById(R.id.tv_goods_detail_product_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final RecommendGlassInfo recommendGlassInfo = recommendGlassInfos.get(position);
            ImageLoaderUtils.displayImage2(recommendGlassInfo.suImgUrl, holder.mImageIV);
            holder.mTextTV.setText(recommendGlassInfo.suName);
            // A new listener is set on every bind, so a recycled row opens the item it now shows,
            // not the one it showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The callback runs before close, so it is invoked while the dialog is still
                    // showing.
                    if (listener != null) {
                        listener.openNewProduct(recommendGlassInfo.suId);
                    }
                    close();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            return convertView;
        }

        public class ViewHolder {
            private ImageView mImageIV;
            private TextView mTextTV;
        }

    }

    /**
     * Only the view with id title_bar_txt_right closes the dialog; clicks from any other id do
     * nothing between the trace calls.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.title_bar_txt_right:
                close();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Single dismiss point shared by the title button and the row clicks.
     */
    private void close() {
        dismiss();
    }


}
