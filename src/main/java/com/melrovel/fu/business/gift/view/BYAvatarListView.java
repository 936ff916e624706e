/*
 * Shows up to maxShow avatars in a horizontal row where neighbours overlap. It is configured from
 * XML attributes, with defaults of 25dp size, -6dp spacing, 3 avatars, reversed order and a
 * built-in placeholder. The constructor sets up the RecyclerView, an item decoration for the
 * overlap and an AvatarListAdapter. setAvatarImgUrlList trims the URL list and hands it to that
 * adapter together with the placeholder and the order.
 */
package com.melrovel.fu.business.gift.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

public class BYAvatarListView extends FrameLayout {

    // 以下为属性
    private int itemSize; // item头像大小
    private int itemOverlap; // 头像间的重叠距离
    private int maxShow; // 展示头像数
    private boolean reverseOrder; // 是否反序展示头像
    private int defaultAvatarRes;


    private AvatarListAdapter avatarAdapter;

    /**
     * The AttributeSet constructor builds the list and adapter that setAvatarImgUrlList uses; this one delegates to it.
     */
    public BYAvatarListView(Context context) {
        this(context, null);
    }

    public void setAvatarImgUrlList(List<String> avatarUrlList) {
        if (avatarUrlList != null) {
            // Keeps only the first maxShow URLs, so 5 URLs with maxShow 3 pass the first 3. A null
            // list leaves the shown avatars unchanged.
            avatarAdapter.setAvatarUrls(avatarUrlList.size() > maxShow ? avatarUrlList.subList(0, maxShow) : avatarUrlList, defaultAvatarRes, reverseOrder);
        }

        invalidate();
    }

    public BYAvatarListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BYAvatarListView);
        itemSize = typedArray.getDimensionPixelOffset(1, BYSystemHelper.dp2px(context, 25));
        itemOverlap = typedArray.getDimensionPixelOffset(4, BYSystemHelper.dp2px(context, -6));
        maxShow = typedArray.getInteger(2,3);
        reverseOrder = typedArray.getBoolean(3,true);
        defaultAvatarRes = typedArray.getResourceId(0, R.drawable.icon_user_image);
        typedArray.recycle();

        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_avatar_list, this);

        RecyclerView avatarRecyclerView = contentView.findViewById(R.id.rv_avatar_list);
        avatarRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // A negative itemOverlap pulls the neighbouring avatar over this one. The item at
                // the end of the row (position 0 when reversed, the last position otherwise) gets
                // no offset.
                if (reverseOrder) {
                    if (parent.getChildAdapterPosition(view) != 0) {
                        outRect.right = itemOverlap;
                    }
                } else {
                    if (parent.getChildAdapterPosition(view) != avatarAdapter.getItemCount() - 1) {
                        outRect.right = itemOverlap;
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The layout reversal works together with the adapter's own index reversal; both are
        // driven by reverseOrder.
        layoutManager.setReverseLayout(reverseOrder);
        avatarRecyclerView.setLayoutManager(layoutManager);

        // The adapter is created after the decoration, which reads avatarAdapter only when items
        // are laid out.
        avatarAdapter = new AvatarListAdapter(itemSize);
        avatarRecyclerView.setAdapter(avatarAdapter);
    }
}
