/*
 * Lists experience coupons, each row showing price, usage range, usage dates and minimum spend. In
 * displayMode 0 a status button is shown, and its label, enabled state and row background follow
 * the coupon's status string. In displayMode 1 the button is hidden and a status text is shown on
 * the normal background. A button click opens useRouterUrl through the router when present,
 * otherwise the goods list for ticketId. updateExperiences either appends a page to the list or
 * replaces it, then redraws.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.activity.ExperienceGoodsListActivity;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class MyExperienceAdapter extends BaseAdapter
{
    private List<ExperienceInfo> experiences;

    private int displayMode;

    private Context context;

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public MyExperienceAdapter(Context context, List<ExperienceInfo> experiences, int displayMode)
    {
        super();
        this.context = context;
        this.experiences = experiences;
        this.displayMode = displayMode;
    }

    @Override
    public int getCount()
    {
        return experiences == null ? 0 : experiences.size();
    }

    /**
     * Returns null for every row, and getItemId returns 0 for every row.
     */
    @Override
    public Object getItem(int position)
    {
        return null;
    }

    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder vh = null;
        if (convertView != null)
        {
            vh = (ViewHolder) convertView.getTag();
        }
        else
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_experience, null);

            vh = new ViewHolder();
            vh.statusButton = (Button) convertView.findViewById(R.id.btn_status);
            vh.useRangeText = (TextView) convertView.findViewById(R.id.tv_use_range);
            vh.useDateText = (TextView) convertView.findViewById(R.id.tv_use_date);
            vh.priceText = (TextView) convertView.findViewById(R.id.tv_price);
            vh.conditionPriceText = (TextView)convertView.findViewById(R.id.tv_condition_price);
            vh.leftLayout = convertView.findViewById(R.id.ll_experience_left);
            vh.statusText = (TextView) convertView.findViewById(R.id.tv_status);

            convertView.setTag(vh);
        }

        final ExperienceInfo experience = experiences.get(position);

        vh.priceText.setText(experience.priceStr);
        vh.useRangeText.setText(experience.useRangeText);
        vh.useDateText.setText(experience.useTimeText);
        // With conditionPriceStr "100" this shows "（满100可用）" in full-width brackets.
        vh.conditionPriceText.setText("（满" +experience.conditionPriceStr+"可用）");


        if (displayMode == 0)
        {
            vh.statusText.setVisibility(View.GONE);
            vh.statusButton.setVisibility(View.VISIBLE);
            // "2" is usable, "3" and "4" are used and "5" is expired. Any other value leaves the
            // button's state, label and background as an earlier bind of a recycled row set them.
            switch (experience.status)
            {
                case "2":
                	vh.statusButton.setEnabled(true);
                	vh.statusButton.setText("立即使用");
                	vh.leftLayout.setBackgroundResource(R.drawable.icon_coupon_normal);
                    break;
                case "3":
                case "4":
                	vh.statusButton.setEnabled(false);
                	vh.statusButton.setText("已使用");
                	vh.leftLayout.setBackgroundResource(R.drawable.icon_coupon_disable);
                    break;
                case "5":
                	vh.statusButton.setEnabled(false);
                	vh.statusButton.setText("已过期");
                	vh.leftLayout.setBackgroundResource(R.drawable.icon_coupon_disable);
                	break;
                default:
            }
        }
        else if (displayMode == 1)
        {
            // The status text is not set here, so it keeps whatever the layout gives it; a
            // displayMode other than 0 or 1 changes no visibility at all.
            vh.statusButton.setVisibility(View.GONE);
            vh.statusText.setVisibility(View.VISIBLE);
            vh.leftLayout.setBackgroundResource(R.drawable.icon_coupon_normal);
        }

        vh.statusButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The enter and exit calls bracket the click for the instrumentation agent and
                // must stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // useRouterUrl wins over ticketId. The router call casts context to Activity, so a
                // non-Activity context throws ClassCastException.
                if (experience != null && !TextUtils.isEmpty(experience.useRouterUrl))
                {
                    Utils.getRouterUtils().openUrl((Activity) context, experience.useRouterUrl);
                }
                else if (experience != null && !TextUtils.isEmpty(experience.ticketId))
                {
                    ExperienceGoodsListActivity.openUrl(context, experience.ticketId);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return convertView;
    }

    public void updateExperiences(List<ExperienceInfo> experiences, boolean isLoadMore)
    {
        // Appending adds each entry of the new page in order to the current list, which must be
        // non-null and mutable; a null or empty page adds nothing but still redraws.
        if (isLoadMore)
        {
            if (experiences != null && experiences.size() > 0)
            {
                for (int i = 0; i < experiences.size(); i++)
                {
                    this.experiences.add(experiences.get(i));
                }
            }
        }
        else
        {
            // The old list is emptied in place before the new one is adopted by reference, so
            // anyone else holding the old list also sees it cleared.
            this.experiences.clear();
            this.experiences = experiences;
        }
        this.notifyDataSetChanged();
    }

    class ViewHolder
    {
        Button statusButton;

        TextView useRangeText;

        TextView useDateText;

        TextView priceText;

        TextView conditionPriceText;

        View leftLayout;

        TextView statusText;
    }
}
