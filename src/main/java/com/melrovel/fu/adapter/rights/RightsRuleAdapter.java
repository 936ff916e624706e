/*
 * Shows a numbered list of rule question-and-answer pairs in a ListView, coloured according to a
 * mode flag. setRules replaces the list and refreshes the rows. setMode only stores the flag,
 * which each later getView call reads.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.model.rights.RightsRuleBean;

import java.util.List;

public class RightsRuleAdapter extends BaseAdapter {

    private Context context;
    /**
     * Defaults to 0; any value other than 1 gets the second colour in getView.
     */
    private int mode;

    private List<RightsRuleBean.RuleBean> rules;

    public RightsRuleAdapter(Context context) {

        this.context = context;
    }

    public void setMode(int mode) {

        this.mode = mode;
    }

    public void setRules(List<RightsRuleBean.RuleBean> rules) {

        this.rules = rules;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        // A null rule list, which is the state before setRules is called, shows no rows.
        return rules == null ? 0 : rules.size();
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;

        if (convertView != null) {

            vh = (ViewHolder) convertView.getTag();
        } else {

            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_rights_rule_item, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        RightsRuleBean.RuleBean rule = rules.get(position);

        // Numbering starts at 1, so position 0 shows as "1) " followed by the key.
        vh.question.setText((position + 1) + ") " + rule.key);

        if (!TextUtils.isEmpty(rule.value)) {

            vh.answer.setText(rule.value);
            vh.answer.setVisibility(View.VISIBLE);
        } else {

            // Hidden for an empty answer; the other branch shows it again because a recycled row
            // may arrive hidden.
            vh.answer.setVisibility(View.GONE);
        }

        // mode 1 uses the grey text colour
        if(mode == 1) {

            // Both views get a colour in either branch, so a recycled row never keeps the colour
            // of an earlier mode.
            vh.question.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
            vh.answer.setTextColor(context.getResources().getColor(R.color.color_9b9b9b));
        } else {

            vh.question.setTextColor(context.getResources().getColor(R.color.color_666666));
            vh.answer.setTextColor(context.getResources().getColor(R.color.color_666666));
        }

        return convertView;
    }

    class ViewHolder {

        TextView question;
        TextView answer;

        public ViewHolder(View convertView) {

            question = (TextView) convertView.findViewById(R.id.tv_question);
            answer = (TextView) convertView.findViewById(R.id.tv_answer);
        }
    }
}
