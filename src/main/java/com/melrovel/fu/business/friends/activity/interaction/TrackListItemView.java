/*
 * Shows one entry of the track list: two time labels, a title, and one card per element of the
 * item's jumpCardArray. setShowData binds the item and rebuilds the cards each time it is called.
 * Taps on the title and on each card are debounced through ReClickHelper and forwarded to
 * OnTrackItemClickListener; the lambdas read the listener field when tapped, so it may be set
 * before or after binding.
 */
package com.melrovel.fu.business.friends.activity.interaction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.TrackListBean;
import com.melrovel.utils.ReClickHelper;

public class TrackListItemView extends FrameLayout {

    private TextView topTimeText;
    private TextView bottomTimeText;
    private TextView titleText;

    private LinearLayout itemContainer;

    /**
     * Last non-null item bound by setShowData; the title tap reports this field, not the value
     * captured at binding.
     */
    private TrackListBean.TrackListItem item;

    private LayoutInflater inflater;

    private OnTrackItemClickListener clickListener;

    public TrackListItemView(@NonNull Context context) {
        this(context, null);
    }

    public TrackListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_interact_track_list_item, this);

        topTimeText = (TextView)findViewById(R.id.topTime);
        bottomTimeText = (TextView)findViewById(R.id.bottomTime);
        titleText = (TextView)findViewById(R.id.trackTitle);

        itemContainer = (LinearLayout)findViewById(R.id.trackItemContainer);
    }

    public void setShowData(TrackListBean.TrackListItem item) {

        // A null item returns early, keeping the previous texts and cards on screen.
        if (item==null){
            return;
        }

        this.item = item;

        topTimeText.setText(item.topTime);
        // setTextSize with a float uses sp units, so "today" rows use 19 sp and others 25 sp.
        topTimeText.setTextSize(this.item.isTodayStyle() ? 19 : 25);
        bottomTimeText.setText(item.bottomTime);
        titleText.setText(item.interactContent);
        titleText.setOnClickListener(view -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            if (clickListener != null) {
                clickListener.onTrackClick(this.item);
            }
        });

        populateJumpCards();
    }

    private void populateJumpCards() {
        // With no cards the container is only hidden; its old children stay until the next
        // non-empty list clears them.
        if (item == null || item.jumpCardArray == null || item.jumpCardArray.size() == 0) {
            itemContainer.setVisibility(GONE);
            return;
        }
        // Clearing first keeps a reused view from piling up cards from earlier items.
        itemContainer.removeAllViews();
        itemContainer.setVisibility(VISIBLE);
        for (TrackListBean.TrackItem trackItem : item.jumpCardArray) {
            // Inflated without a parent, so the layout parameters come from the addView call
            // below.
            View trackItemView = inflater.inflate(R.layout.view_interact_track_item, null);
            ImageView imageView = (ImageView)trackItemView.findViewById(R.id.image);
            TextView titleView = (TextView)trackItemView.findViewById(R.id.title);
            TextView invalidView = (TextView)trackItemView.findViewById(R.id.invalid);

            trackItemView.setOnClickListener(view -> {
                if (!ReClickHelper.canClick()) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onCardClick(trackItem);
                }
            });

            GlideUtil.loadCircleImage(getContext(), trackItem.imgUrl, imageView, R.drawable.img_default_gray);
            titleView.setText(trackItem.cardContent);
            // Either flag set to "1" shows the invalid label and disables the title, but the card
            // still forwards taps to onCardClick.
            if ("1".equals(trackItem.isInvalid) || "1".equals(trackItem.isDelete)) {
                invalidView.setVisibility(VISIBLE);
                titleView.setEnabled(false);
            }
            else {
                invalidView.setVisibility(GONE);
                titleView.setEnabled(true);
            }
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            itemContainer.addView(trackItemView, layoutParams);
        }
    }

    public void setTrackItemClickListener(OnTrackItemClickListener listener) {
        this.clickListener = listener;
    }

    public interface OnTrackItemClickListener {
        void onTrackClick(TrackListBean.TrackListItem item);
        void onCardClick(TrackListBean.TrackItem item);
    }
}
