/*
 * Shows scene groups as rich cards. Each card has a main image, up to four matching-goods
 * thumbnails, a split-size price, an optional manufacturer label, title and comment, a section
 * divider, a video flag and a footer under the last row. Groups only accumulate through addGroups.
 * Every click on a card area is forwarded, together with its group, to the SceneOnclickListener
 * set from outside. Each bound row is also registered for exposure tracking under the group's
 * exposure URL, with the hosting activity.
 */
package com.melrovel.fu.business.repurchase.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.PageSignPointActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.bean.SceneBean;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SpanUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is raw-typed and always creates SceneViewHolder, which is why onBindViewHolder can
 * cast without checking.
 */
public class SceneAdapter extends RecyclerView.Adapter {

    /**
     * Public and checked only at bind time, so after changing it the last row must be redrawn for
     * the footer to appear or disappear.
     */
    public boolean showFooter = false;

    private List<SceneBean.GroupListBean> groups = new ArrayList<>();

    private PageSignPointActivity activity;

    /**
     * The activity serves as the image-loading context, the inflater source and the
     * exposure-tracking page; sceneId is not stored.
     */
    public SceneAdapter(PageSignPointActivity activity,String sceneId) {
        this.activity = activity;
    }

    /**
     * Appends to the existing groups and never clears them, so paging works by calling this once
     * per page. The full notify runs even when add is null.
     */
    public void addGroups(List<SceneBean.GroupListBean> add){
        if (add != null){
            groups.addAll(add);
        }
        notifyDataSetChanged();
    }


    @Override
    public int getItemCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        final SceneBean.GroupListBean group = groups.get(position);
        SceneViewHolder viewHolder = (SceneViewHolder) holder;

        // Loads the main image, with a fallback drawable when the URL fails or is empty.
        BYImageLoaderUtil.loadImageWithFallback(activity,group.imageUrl,viewHolder.productImage, R.drawable.img_tuodi_bg);

        List<SceneBean.GroupListBean.ColloquialGoodsListBean> listBeans = group.colloquialGoodsList;
        // Thumbnail slots 1 to 4 map to list indexes 0 to 3. A slot is shown only when the list
        // has at least that many entries. Example: with two goods, slots 1 and 2 load images and
        // slots 3 and 4 are hidden. Extra goods beyond four are not shown.
        if (listBeans != null && listBeans.size() >=1){
            viewHolder.matchingGoodsImage1.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithFallback(activity,group.colloquialGoodsList.get(0).imageUrl,viewHolder.matchingGoodsImage1,R.drawable.img_melrovel);
        }else {
            viewHolder.matchingGoodsImage1.setVisibility(View.GONE);
        }

        if (listBeans != null && listBeans.size() >=2){
            viewHolder.matchingGoodsImage2.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithFallback(activity,group.colloquialGoodsList.get(1).imageUrl,viewHolder.matchingGoodsImage2,R.drawable.img_melrovel);
        }else {
            viewHolder.matchingGoodsImage2.setVisibility(View.GONE);
        }
        if (listBeans != null && listBeans.size() >=3){
            viewHolder.matchingGoodsImage3.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithFallback(activity,group.colloquialGoodsList.get(2).imageUrl,viewHolder.matchingGoodsImage3,R.drawable.img_melrovel);
        }else {
            viewHolder.matchingGoodsImage3.setVisibility(View.GONE);
        }
        if (listBeans != null && listBeans.size() >=4){
            viewHolder.matchingGoodsImage4.setVisibility(View.VISIBLE);
            BYImageLoaderUtil.loadImageWithFallback(activity,group.colloquialGoodsList.get(3).imageUrl,viewHolder.matchingGoodsImage4,R.drawable.img_melrovel);
        }else {
            viewHolder.matchingGoodsImage4.setVisibility(View.GONE);
        }

        // With an empty priceStr the price text is cleared in this bind.
        if (!TextUtils.isEmpty(group.priceStr)){

            if (group.priceStr.contains(".")){
                String priceBeginStr = group.priceStr.substring(0,group.priceStr.indexOf("."));
                String priceEndStr = group.priceStr.substring(group.priceStr.indexOf("."),group.priceStr.length());
                SpanUtils.with(viewHolder.priceText)
                        .append("¥ ")
                        .setFontSize(16, true)
                        .append(priceBeginStr)
                        .setFontSize(25, true)
                        .append(priceEndStr)
                        .setFontSize(16, true)
                        .create();
            }else {
                // A price without a decimal point is drawn whole at the large size after the small
                // currency sign.
                SpanUtils.with(viewHolder.priceText)
                        .append("¥ ")
                        .setFontSize(16, true)
                        .append(group.priceStr)
                        .setFontSize(25, true)
                        .create();
            }

        }else {
            viewHolder.priceText.setText("");
        }
        // The text is set even when empty and the whole layout is then hidden, so a recycled row
        // never shows a previous group's manufacturer.
        viewHolder.manufacturerText.setText(group.manufacturerLabel);
        if (TextUtils.isEmpty(group.manufacturerLabel)){
            viewHolder.manufacturerLayout.setVisibility(View.GONE);
        }else {
            viewHolder.manufacturerLayout.setVisibility(View.VISIBLE);
        }
        viewHolder.titleText.setText(group.title);
        // The commenter avatar falls back to the default avatar icon.
        BYImageLoaderUtil.loadImageWithFallback(activity,group.commentImageUrl,viewHolder.avatarImage,R.mipmap.icon_personal_center_avatar_default);
        viewHolder.commentText.setText(group.comment);
        // The comment and title views are hidden when their text is empty. Their text is still set
        // first, so a recycled holder never shows old content.
        if (TextUtils.isEmpty(group.comment)){
            viewHolder.commentLayout.setVisibility(View.GONE);
        }else {
            viewHolder.commentLayout.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(group.title)){
            viewHolder.titleText.setVisibility(View.GONE);
        }else {
            viewHolder.titleText.setVisibility(View.VISIBLE);
        }

        // "0" hides the divider and "1" shows it with the scene title. Any other value, null
        // included, changes neither, so the recycled holder keeps whatever state its previous bind
        // left.
        if ("0".equals(group.isShowTitle)){//不展示
            viewHolder.dividerView.setVisibility(View.GONE);
        }else if ("1".equals(group.isShowTitle)){
            viewHolder.dividerView.setVisibility(View.VISIBLE);

            viewHolder.dividerTitleText.setText(group.sceneTitle);
        }

        // The footer appears only under the final row while showFooter is true. When more groups
        // are appended, the old last row is redrawn by the full notify in addGroups, which hides
        // its footer.
        if (position == getItemCount() - 1 && showFooter){
            viewHolder.footerView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.footerView.setVisibility(View.GONE);
        }

        // Only "1" shows the video flag; every other value hides it.
        if ("1".equals(group.isShowVideo)){
            viewHolder.videoFlagImage.setVisibility(View.VISIBLE);
        }else {
            viewHolder.videoFlagImage.setVisibility(View.GONE);
        }

        //container
        viewHolder.hotContainer.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onContainerClick(group);
            }
        });

        viewHolder.commentLayout.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onCommentClick(group);
            }
        });
        viewHolder.addToCartText.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onAddToCartClick(group);
            }
        });
        viewHolder.buyNowText.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onBuyNowClick(group);
            }
        });
        viewHolder.shareButton.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onShareClick(group);
            }
        });
        // The index passed to onGoodsClick matches the list index used for that thumbnail. Hidden
        // slots receive no clicks.
        viewHolder.matchingGoodsImage1.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onGoodsClick(group, 0);
            }
        });
        viewHolder.matchingGoodsImage2.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onGoodsClick(group, 1);
            }
        });
        viewHolder.matchingGoodsImage3.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onGoodsClick(group, 2);
            }
        });
        viewHolder.matchingGoodsImage4.setOnClickListener(view -> {
            if (clickListener != null){
                clickListener.onGoodsClick(group, 3);
            }
        });

        // register the item for exposure tracking
        Utils.getBiUtils().getExpUtils()
                .trackSpot(viewHolder.itemView,group.exposureRouterUrl,activity);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Inflating against the parent without attaching lets the row keep the layout parameters
        // from its XML, while RecyclerView does the attaching.
        View view = LayoutInflater.from(activity).inflate(R.layout.scene_item,viewGroup,false);
        return new SceneViewHolder(view);
    }

    /**
     * Caches every view that onBindViewHolder sets, looked up once per holder, so binding does no
     * view searches.
     */
    private static class SceneViewHolder extends RecyclerView.ViewHolder{

        private ImageView productImage;
        private ImageView matchingGoodsImage1;
        private ImageView matchingGoodsImage2;
        private ImageView matchingGoodsImage3;
        private ImageView matchingGoodsImage4;
        private TextView priceText;
        private TextView manufacturerText;
        private TextView titleText;
        private ImageView avatarImage;
        private TextView commentText;
        private RelativeLayout commentLayout;
        private ImageView shareButton;
        private TextView addToCartText;
        private TextView buyNowText;
        private ImageView videoFlagImage;
        private View dividerView;
        private TextView dividerTitleText;
        private View footerView;
        private View hotContainer;
        private View manufacturerLayout;


        public SceneViewHolder(@NonNull View view) {
            super(view);
            productImage = view.findViewById(R.id.mainProductImag);
            matchingGoodsImage1 = view.findViewById(R.id.matchingGoods1);
            matchingGoodsImage2 = view.findViewById(R.id.matchingGoods2);
            matchingGoodsImage3 = view.findViewById(R.id.matchingGoods3);
            matchingGoodsImage4 = view.findViewById(R.id.matchingGoods4);
            priceText = view.findViewById(R.id.price);
            manufacturerText = view.findViewById(R.id.manuf_info);
            titleText = view.findViewById(R.id.goodsTitle);
            avatarImage = view.findViewById(R.id.imageHeader);
            commentText = view.findViewById(R.id.comment_content);
            commentLayout = view.findViewById(R.id.comment_rl);
            shareButton = view.findViewById(R.id.share);
            addToCartText = view.findViewById(R.id.addToShopCar);
            buyNowText = view.findViewById(R.id.buyNow);
            videoFlagImage = view.findViewById(R.id.videoFlag);
            dividerView = view.findViewById(R.id.divider);
            dividerTitleText = view.findViewById(R.id.divider_title);
            footerView = view.findViewById(R.id.footer);
            hotContainer = view.findViewById(R.id.hotContainer);
            manufacturerLayout= view.findViewById(R.id.manuf_ll);
        }
    }

    /**
     * Read by the click lambdas at click time; may stay null.
     */
    private SceneOnclickListener clickListener;

    public void setClickListener(SceneOnclickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Each method receives the bound group, and onGoodsClick also gets the thumbnail index from 0
     * to 3.
     */
    public interface SceneOnclickListener{
        void onShareClick(SceneBean.GroupListBean data);

        void onGoodsClick(SceneBean.GroupListBean data, int goodsIndex);

        void onBuyNowClick(SceneBean.GroupListBean data);

        void onAddToCartClick(SceneBean.GroupListBean data);

        void onCommentClick(SceneBean.GroupListBean data);

        void onContainerClick(SceneBean.GroupListBean data);
    }
}
