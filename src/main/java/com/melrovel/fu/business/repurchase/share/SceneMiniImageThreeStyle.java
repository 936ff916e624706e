/*
 * Renders a compact scene share image with a main product picture, up to four goods slots and a
 * manufacturer line. The runtime type picks a three-slot or four-slot layout. The constructor
 * inflates the layout and caches its views. render() first resets slot visibility, then shows and
 * loads each slot whose URL is not "initUrl", treating every slot on its own.
 */
package com.melrovel.fu.business.repurchase.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

public class SceneMiniImageThreeStyle extends BaseTemplateView {

    private ImageView mainProductImage;
    private ImageView matchingGoods1;
    private ImageView matchingGoods2;
    private ImageView matchingGoods3;
    private ImageView matchingGoods4;

    private TextView manufInfoView;

    /**
     * Set in initViews() from the runtime type; the false initializer runs before this class's
     * constructor body calls initViews(), so it does not undo that assignment.
     */
    private boolean isFourStyle = false;

    public SceneMiniImageThreeStyle(@NonNull Context context) {
        this(context, null);
    }

    public SceneMiniImageThreeStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneMiniImageThreeStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {

        View itemView;

        // This runs inside the constructor chain, but instanceof already sees the final runtime
        // type, so a SceneMiniImageFourStyle instance takes this branch.
        if(this instanceof SceneMiniImageFourStyle) {

            itemView = LayoutInflater.from(context).inflate(R.layout.scene_mini_bg_four, this);
            isFourStyle = true;

        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.scene_mini_bg_three, this);
            isFourStyle = false;
        }

        mainProductImage = itemView.findViewById(R.id.mainProductImag);
        matchingGoods1 = itemView.findViewById(R.id.matchingGoods1);
        matchingGoods2 = itemView.findViewById(R.id.matchingGoods2);
        matchingGoods3 = itemView.findViewById(R.id.matchingGoods3);
        matchingGoods4 = itemView.findViewById(R.id.matchingGoods4);

        manufInfoView = itemView.findViewById(R.id.manufInfo);
    }

    public void render(String mainPic, String goods1ImgUrl, String goods2ImgUrl, String goods3ImgUrl,
                       String goods4ImgUrl, String manufInfo,
                       OnRenderListener onRenderListener) {

        setRenderListener(onRenderListener);

        loadImageWithFallback(mainPic, mainProductImage, R.drawable.img_tuodi_bg);

        // Slots are reset before loading: INVISIBLE keeps the space of an empty slot so the grid
        // keeps its shape, while the three-slot layout drops slot 4 with GONE.
        if(isFourStyle) {

            matchingGoods1.setVisibility(INVISIBLE);
            matchingGoods2.setVisibility(INVISIBLE);
            matchingGoods3.setVisibility(INVISIBLE);
            matchingGoods4.setVisibility(INVISIBLE);

        } else {

            matchingGoods1.setVisibility(INVISIBLE);
            matchingGoods2.setVisibility(INVISIBLE);
            matchingGoods3.setVisibility(INVISIBLE);
            matchingGoods4.setVisibility(GONE);
        }

        // Each slot is decided on its own: only a URL other than "initUrl" (null included) makes
        // it visible and loads it with the shared fallback drawable.
        if (!"initUrl".equals(goods1ImgUrl)) {

            matchingGoods1.setVisibility(VISIBLE);

            loadImageWithFallback(goods1ImgUrl, matchingGoods1, R.drawable.img_melrovel);
        }

        if (!"initUrl".equals(goods2ImgUrl)) {

            matchingGoods2.setVisibility(VISIBLE);

            loadImageWithFallback(goods2ImgUrl, matchingGoods2, R.drawable.img_melrovel);
        }

        if (!"initUrl".equals(goods3ImgUrl)) {

            matchingGoods3.setVisibility(VISIBLE);

            loadImageWithFallback(goods3ImgUrl, matchingGoods3, R.drawable.img_melrovel);
        }

        if (!"initUrl".equals(goods4ImgUrl)) {

            matchingGoods4.setVisibility(VISIBLE);

            loadImageWithFallback(goods4ImgUrl, matchingGoods4, R.drawable.img_melrovel);
        }

        manufInfoView.setText(manufInfo);
    }
}
