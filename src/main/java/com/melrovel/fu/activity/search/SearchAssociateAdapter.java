/*
 * Shows search suggestions in a list, colors the typed keyword inside each suggestion and passes
 * taps to a listener. setData replaces the suggestions and the keyword together, then refreshes
 * the list. getView reuses rows through a ViewHolder stored in the view tag and rebinds text,
 * click handlers and background on every call. Tapping the row body reports the word with its
 * param, and tapping the icon reports only the word.
 */
package com.melrovel.fu.activity.search;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchAssociateBean;

import java.util.ArrayList;
import java.util.List;

public class SearchAssociateAdapter extends BaseAdapter {
    private String searchKeyword;
    private List<SearchAssociateBean.SuggestionWord> suggestions = new ArrayList<>();
    private IOnAssociateClickListener listener;

    /**
     * Entries are copied into the adapter's own list, so later changes to the caller's list do not
     * show here. A null list leaves the adapter empty.
     */
    public void setData(List<SearchAssociateBean.SuggestionWord> suggestions, String searchKeyword) {
        this.searchKeyword = searchKeyword;
        this.suggestions.clear();
        if (suggestions != null) {
            this.suggestions.addAll(suggestions);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public SearchAssociateBean.SuggestionWord getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_search_associate_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Click handlers are set again on every bind because a recycled row still holds the
        // handler from its previous position. Each handler reads the item by position when it is
        // tapped.
        holder.textView.setText(highlightKeyword(getItem(position).sw));
        holder.contentLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSuggestionClick(getItem(position).sw, getItem(position).param);
            }
        });
        holder.chooseIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSuggestionChoose(getItem(position).sw);
            }
        });
        // Both branches set a background because a recycled row may have been the first row
        // before. Only position 0 gets the rounded top.
        if (position == 0) {
            holder.container.setBackground(parent.getContext().getDrawable(R.drawable.bg_white_radius_top_6dp));
        } else {
            holder.container.setBackground(parent.getContext().getDrawable(R.color.white));
        }
        return convertView;
    }

    /**
     * Only the first case-sensitive occurrence is colored. For example, content "red apple" with
     * keyword "apple" gets the span over 4..9, and "Apple" would get no span.
     */
    private SpannableString highlightKeyword(String content) {
        if (TextUtils.isEmpty(content) || TextUtils.isEmpty(searchKeyword)) {
            return new SpannableString(content);
        }

        SpannableString spannableString = new SpannableString(content);
        if (content.contains(searchKeyword)) {
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xFF784DFA);
            spannableString.setSpan(foregroundColorSpan, content.indexOf(searchKeyword),
                    content.indexOf(searchKeyword) + searchKeyword.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spannableString;
    }

    public void setOnAssociateClickListener(IOnAssociateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Caches the four view lookups, so findViewById runs once per inflated row and not on every
     * bind.
     */
    private class ViewHolder {
        public View container;
        public TextView textView;
        public ImageView chooseIcon;
        private View contentLayout;

        public ViewHolder(View convertView) {
            contentLayout = convertView.findViewById(R.id.layout_content_search_associate);
            textView = convertView.findViewById(R.id.tv_content_search_associate);
            chooseIcon = convertView.findViewById(R.id.iv_choose_search_associate);
            container = convertView.findViewById(R.id.container);
        }
    }

    /**
     * The row tap gives the suggestion and its param, while the icon tap gives only the suggestion
     * text.
     */
    public interface IOnAssociateClickListener {
        void onSuggestionClick(String suggestion, String param);

        void onSuggestionChoose(String suggestion);
    }
}
