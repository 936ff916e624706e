/*
 * Lays out a centered horizontal row of circular avatar views for the members of a group of
 * totalCount people. Known members are shown from their image URLs, and open slots use a default
 * image. Groups larger than five are shortened to three avatars, a dot image and one final avatar.
 * Every call clears the row and rebuilds it. Tapping a default-image avatar is forwarded to the
 * listener that was set through setNullHeaderIconClickListener.
 */
package com.melrovel.fu.activity.privilege.redpacketdetail.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.CircleImageView;

import java.util.List;

public class HeaderIconLayout extends LinearLayout {

    private Context context;
    private OnNullHeaderIconClickListener clickListener;

    public HeaderIconLayout(Context context) {
        this(context, null);
    }

    public HeaderIconLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderIconLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.setGravity(Gravity.CENTER);
    }

    /**
     * The row is rebuilt from scratch on every call. A totalCount of zero or less leaves it empty.
     * For example, totalCount 3 with one URL gives that avatar followed by two default ones, and
     * totalCount 8 with five URLs gives URLs 0 to 2, the dot, then a default avatar.
     */
    public void setHeaderIcons(List<String> headerIcons, int totalCount, int captain){
        if(getChildCount() > 0){
            removeAllViews();
        }
        // A single slot shows the first URL if there is one, otherwise the default image.
        if(totalCount == 1){
            if(headerIcons != null && headerIcons.size() > 0){
                addView(createIconView(headerIcons.get(0)));
            }else{
                addView(createIconView(null));
            }
        }else if(totalCount > 1 && totalCount <= 5){
            if(headerIcons != null && headerIcons.size() > 0){
                for(String headIcon : headerIcons){
                    addView(createIconView(headIcon));
                }
                // Placeholders fill the row up to totalCount. The two branches below add nullHeads
                // placeholders in total. If the list is longer than totalCount, nullHeads is
                // negative, so every URL is still shown and no placeholder is added.
                int nullHeads = totalCount - headerIcons.size();
                if(nullHeads > 1){
                    for(int i = 0; i < nullHeads - 1; i++){
                        addView(createIconView(null));
                    }
                    addView(createIconView(null));
                }else if(nullHeads == 1){
                    addView(createIconView(null));
                }
            }else{
                for(int i = 0; i < totalCount - 1; i++){
                    addView(createIconView(null));
                }
                addView(createIconView(null));
            }
        }else if(totalCount > 5){
            if(headerIcons != null && headerIcons.size() > 0){
                if(headerIcons.size() < 3){
                    for(String headIcon : headerIcons){
                        addView(createIconView(headIcon));
                    }
                    //补齐3个
                    int nullCount = 3 - headerIcons.size();
                    for(int i = 0 ; i < nullCount; i++){
                        addView(createIconView(null));
                    }
                    addView(createPointView());
                    addView(createIconView(null));
                }else if(headerIcons.size() >= 3 && headerIcons.size() < totalCount){
                    for(int i = 0; i < 3; i++){
                        addView(createIconView(headerIcons.get(i)));
                    }
                    addView(createPointView());
                    addView(createIconView(null));
                }else if(headerIcons.size() >= 3 && headerIcons.size() >= totalCount){
                    for(int i = 0; i < 3; i++){
                        addView(createIconView(headerIcons.get(i)));
                    }
                    addView(createPointView());
                    addView(createIconView(headerIcons.get(headerIcons.size() - 1)));
                }
            }else{
                for(int i = 0; i < 3; i++){
                    addView(createIconView(null));
                }
                addView(createPointView());
                addView(createIconView(null));
            }
        }
    }

    /**
     * Each avatar is a 41dp square with 5dp of margin on each side. Only avatars without a URL get
     * a click handler. The handler reads clickListener when it is tapped, so a listener set after
     * the row is built still receives the click.
     */
    private ImageView createIconView(String url){
        CircleImageView imageView = new CircleImageView(context);
        LinearLayout.LayoutParams lp = new LayoutParams(BYSystemHelper.dp2px(context, 41), BYSystemHelper.dp2px(context, 41));
        lp.rightMargin = BYSystemHelper.dp2px(context, 5);
        lp.leftMargin = BYSystemHelper.dp2px(context, 5);
        imageView.setLayoutParams(lp);
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.drawable.icon_user_image);
            imageView.setOnClickListener(v -> {
                if(clickListener != null){
                    clickListener.onNullIconClick();
                }
            });
        }else{
            // The default user drawable is passed along to GlideUtil with the URL.
            GlideUtil.loadCircleImage(context, url, imageView, R.drawable.icon_user_image);
        }
        return imageView;
    }

    /**
     * A 15.5dp by 2.5dp image, with the same 5dp side margins, that stands between the third
     * avatar and the last one in groups larger than five.
     */
    private ImageView createPointView(){
        ImageView imageView = new ImageView(context);
        LinearLayout.LayoutParams lp = new LayoutParams(BYSystemHelper.dp2px(context, 15.5f), BYSystemHelper.dp2px(context, 2.5f));
        lp.rightMargin = BYSystemHelper.dp2px(context, 5);
        lp.leftMargin = BYSystemHelper.dp2px(context, 5);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.mipmap.point);
        return imageView;
    }

    public void setNullHeaderIconClickListener(OnNullHeaderIconClickListener listener){
        clickListener = listener;
    }

    public interface OnNullHeaderIconClickListener{
        void onNullIconClick();
    }
}
