/*
 * Supplies the rows of the comment marquee on the big-picture screen. Each row is inflated from a
 * layout item and shows one comment's text and its author's avatar. setComments copies the given
 * list into the adapter's own list, and getCount and bindView read only that copy.
 */
package com.melrovel.fu.activity.animation_image;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.view.FlipView;

import java.util.ArrayList;

/**
 * FlipView adapter whose item count and bound content both come from the private comments list.
 */
public class CommentFlipAdapter extends FlipView.Adapter {

    private final Activity activity;
    private final FlipView flipView2;
    private final ArrayList<GoodsDetailModel.CommentArray> comments;

    public CommentFlipAdapter(Activity activity, FlipView flipView2) {
        this.activity = activity;
        this.flipView2 = flipView2;
        comments = new ArrayList<>();
    }

    /**
     * Clears and refills the adapter's own list instead of keeping the caller's reference, so
     * later edits to the caller's list are not seen until setComments runs again; it then calls
     * flipWithAnimation(true).
     */
    public void setComments(ArrayList<GoodsDetailModel.CommentArray> comments) {
        this.comments.clear();
        this.comments.addAll(comments);
        flipWithAnimation(true);
    }

    @NonNull
    @Override
    public View createView() {
        // Passing the FlipView as root with attachToRoot false gives the item the FlipView's
        // layout params without adding it to the FlipView here.
        return LayoutInflater.from(activity).inflate(R.layout.view_big_pic_flip_item, flipView2, false);
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public void bindView(View view, int index) {
        // index must lie in 0..getCount()-1; ArrayList.get throws outside that range.
        GoodsDetailModel.CommentArray comment = comments.get(index);
        TextView tip = view.findViewById(R.id.tip);
        ImageView ivBigPicFlipHead = view.findViewById(R.id.ivBigPicFlipHead);
        tip.setText(comment.content);
        // Shows the default avatar resource as placeholder while the comment's avatar URL loads.
        GlideUtil.loadImageWithPlaceholder(activity, comment.avatar, ivBigPicFlipHead, R.mipmap.icon_personal_center_avatar_default);
    }

}
