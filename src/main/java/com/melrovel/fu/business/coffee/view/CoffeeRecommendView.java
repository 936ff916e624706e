/*
 * Shows a horizontal grid of coffee recommendations in pages of up to four, drawn from a full list
 * handed in through setShowDatas. Each page is built by loadRecommends, which walks a shared
 * selectIndex cursor around the list and hands the slice to GridViewAdapter. The refresh button
 * advances that same cursor, and it also sends a tracking event carrying how many times it has
 * been clicked. Taps on an item, its avatar or its praise area go to the OnFunctionClick listener
 * with the item's position in the current page.
 */
package com.melrovel.fu.business.coffee.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.coffee.model.CoffeeRecommendBean;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class CoffeeRecommendView extends FrameLayout {

    /**
     * Full list from the last setShowDatas call, kept in this instance; GridViewAdapter only ever
     * holds the current slice of at most four.
     */
    private List<CoffeeRecommendBean.RecommendInfo> recommendList;
    private GridViewAdapter adapter;
    /**
     * Index in recommendList of the next item to show, carried between refresh clicks so that each
     * page continues where the last one ended.
     */
    private int selectIndex;
    private GridView gridView;
    private OnFunctionClick listener;
    private View refreshView;

    public CoffeeRecommendView(Context context) {
        super(context);
        initView();
    }

    public void setListener(OnFunctionClick listener) {
        this.listener = listener;
    }

    /**
     * A null or empty list hides the whole view. Otherwise the list is copied in, and the first
     * page is shown starting from index 0.
     */
    public void setShowDatas(List<CoffeeRecommendBean.RecommendInfo> datas) {
        if (datas != null && datas.size() != 0) {
            // The refresh button is shown only when there are at least five items, because with
            // four or fewer every item already fits on one page.
            refreshView.setVisibility(datas.size() >= 5 ? VISIBLE : GONE);
            recommendList.clear();
            this.recommendList.addAll(datas);
            loadRecommends(true);
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Both constructors run initView, so the grid, the adapter and recommendList exist before
     * setShowDatas can be called.
     */
    public CoffeeRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.coffee_recommend_view, this);
        gridView = findViewById(R.id.recommendView);
        adapter = new GridViewAdapter();
        gridView.setAdapter(adapter);

        refreshView = findViewById(R.id.refresh);
        refreshView.setOnClickListener(new View.OnClickListener() {
            // Counts the clicks on this refresh button since the view was created, and is sent as
            // p=1, p=2 and so on.
            int clickCount = 0;
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                String message = String.format("p=%d", ++clickCount);
                sendBiTrack("coffee_commodity_details_change_goods", message);
                loadRecommends(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recommendList = new ArrayList<>();
    }

    // Shows the next (up to) four recommendations, wrapping around the list
    private void loadRecommends(boolean isFirst) {
        // The first load resets the cursor. A refresh keeps it, so the next four items follow on
        // from the ones just shown.
        if (isFirst) {
            selectIndex = 0;
        }
        List<CoffeeRecommendBean.RecommendInfo> coffeeList = new ArrayList<>();
        for (int i = 0; i < Math.min(4, recommendList.size()); i++) {
            // The modulo wraps the cursor to the start of the list. With six items, the first page
            // is 0,1,2,3 and leaves selectIndex at 4, and a refresh then shows 4,5,0,1 and leaves
            // it at 2. With three items, only three are taken, because of Math.min.
            selectIndex %= recommendList.size();
            coffeeList.add(recommendList.get(selectIndex));
            selectIndex += 1;
        }
        adapter.setItems(coffeeList);
    }

    private class GridViewAdapter extends BaseAdapter {

        private List<CoffeeRecommendBean.RecommendInfo> items = new ArrayList<>();

        /**
         * Copies the given slice into the adapter's own list and redraws the grid. The position
         * passed to the callbacks is the index within this slice, not within the full list.
         */
        public void setItems(List<CoffeeRecommendBean.RecommendInfo> items) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses a recycled cell when there is one, so every field and listener below is set
            // again on each bind, to overwrite whatever an earlier item left there.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.coffee_recommend_item, gridView, false);
            }
            final CoffeeRecommendBean.RecommendInfo recommend = items.get(position);
            ImageView coffeeCup = convertView.findViewById(R.id.coffeeCup);
            ImageView avatar = convertView.findViewById(R.id.avatar);
            TextView nickName = convertView.findViewById(R.id.nickName);
            final CoffeePraiseContainer praiseContainer = convertView.findViewById(R.id.praise);
            View tagContainerView = convertView.findViewById(R.id.coffeeTagContainer);
            TextView tagTextView = convertView.findViewById(R.id.coffeeTag);
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), recommend.coffeeCupImg, coffeeCup, R.drawable.base_bg_default_image, R.drawable.img_coffe_productpic_360);
            GlideUtil.loadImageWithPlaceholderAndError(getContext(), recommend.nickImg, avatar, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
            nickName.setText(recommend.nickName);
            praiseContainer.setPraiseData(recommend.likeNumber, recommend.hasLike, recommend.customCoffeeId);

            // The lambdas capture this bind's position and item. Because they are attached again
            // on every getView call, a recycled cell never reports the item it showed before.
            convertView.findViewById(R.id.avatarContainer).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAvatarClick(position, recommend);
                }
            });
            convertView.findViewById(R.id.praiseClick).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onPraiseClick(position, praiseContainer, recommend);
                }
            });
            // Both branches set visibility, because a recycled cell may still have the tag shown
            // from an item that had one.
            if(!TextUtils.isEmpty(recommend.coffeeTag)){
                tagContainerView.setVisibility(VISIBLE);
                tagTextView.setText(recommend.coffeeTag);
            }else{
                tagContainerView.setVisibility(GONE);
            }
            convertView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position, recommend);
                }
            });

            return convertView;
        }
    }

    public interface OnFunctionClick {

        void onItemClick(int position, CoffeeRecommendBean.RecommendInfo info);

        void onPraiseClick(int position, CoffeePraiseContainer container, CoffeeRecommendBean.RecommendInfo info);

        void onAvatarClick(int position, CoffeeRecommendBean.RecommendInfo info);
    }

    /**
     * Passes the hosting Context as the parameter source when it implements IBiParamSource.
     * Otherwise it passes null.
     */
    private void sendBiTrack(String eventId, String params) {
        IBiParamSource source = null;
        if (getContext() instanceof IBiParamSource) {
            source = (IBiParamSource) getContext();
        }
        Utils.getBiUtils().getUbUtils().trackUb(eventId, params, source);
    }
}
