/*
 * Shows designers in a ListView, one inflated row per designer with child views cached in a
 * ViewHolder tag. Each bind loads the avatar and sets the intro and nickname. It also builds two
 * colored HTML labels, one for the on-sale product count and one for the follower count. A row
 * click opens the designer's router URL, and the divider under the last row is hidden.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.designer.DesignerList;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DesignerListAdapter extends BaseAdapter {

    private List<DesignerList.Designer> designers;
    private Context context;

    public DesignerListAdapter(Context context, List<DesignerList.Designer> designers) {
        this.context = context;
        this.designers = designers;
    }

    @Override
    public int getCount() {
        return designers.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Looks up the row's child views once per inflated row, so recycled rows skip findViewById.
     */
    class ViewHolder {

        public ImageView imageView;
        public TextView introduceView;
        public TextView nickNameView;
        public TextView designCountView;
        public TextView followNumView;
        public View lineView;

        public ViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.image);
            introduceView = (TextView) view.findViewById(R.id.introduce);
            nickNameView = (TextView) view.findViewById(R.id.nickName);
            designCountView = (TextView) view.findViewById(R.id.designCount);
            followNumView = (TextView) view.findViewById(R.id.followNum);
            lineView = view.findViewById(R.id.line);
        }
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder viewHolder;
        if(v == null){
            v = View.inflate(context, R.layout.designer_list_item, null);
            viewHolder = new ViewHolder(v);
            v.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)v.getTag();
        }

        final DesignerList.Designer designer = designers.get(position);

        ImageLoaderUtil.displayImage(designer.headImageUrl, viewHolder.imageView, ImageLoaderUtil.personAvatarOptions);
        viewHolder.introduceView.setText(designer.designerIntroduce);
        viewHolder.nickNameView.setText(designer.designerNickName);
        // The listener is recreated on each bind so that it captures the designer now shown, not
        // the one the recycled row first held.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The context must be an Activity, otherwise this cast throws ClassCastException
                // on click.
                Utils.getRouterUtils().openUrl((Activity) context, designer.routerUrl);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //在售商品
        int color1 = Color.parseColor("#808080");
        int color2 = Color.parseColor("#333333");
        // An empty count string is shown as 0, so the label never ends in a bare space.
        StringBuffer buffer = new StringBuffer()
                .append("<font color = "+color1+">在售商品 </font>")
                .append("<font color = "+color2+">"+(TextUtils.isEmpty(designer.onSellDesignProductCount) ? 0 : designer.onSellDesignProductCount)+" </font>");

        viewHolder.designCountView.setText(Html.fromHtml(buffer.toString()));

        //关注数
        StringBuffer buffer2 = new StringBuffer()
                .append("<font color = "+color1+">关注数 </font>")
                .append("<font color = "+color2+">"+(TextUtils.isEmpty(designer.followNum) ? 0 : designer.followNum)+" </font>");

        viewHolder.followNumView.setText(Html.fromHtml(buffer2.toString()));

        //如果是最后一项，底部线不显示
        if(position == designers.size()-1){
            // INVISIBLE keeps the divider's height, so the last row stays as tall as the others.
            viewHolder.lineView.setVisibility(View.INVISIBLE);
        }else{
            // Restores the divider on a recycled view that was last used for the final row.
            viewHolder.lineView.setVisibility(View.VISIBLE);
        }

        return v;
    }


}
