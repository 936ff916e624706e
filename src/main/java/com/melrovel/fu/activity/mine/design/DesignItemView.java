/*
 * Shows one design image as a square cell in a two-column grid and reports taps to a listener.
 * initView sizes the image from the screen width, and setData stores the model and loads its
 * image. A tap passes the stored model to the listener given to the two-argument constructor;
 * cells built by the other constructors have no listener and ignore taps.
 */
package com.melrovel.fu.activity.mine.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.BaseView;
import com.melrovel.fu.model.mine.DesignItemModel;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 设计作品宫格单元视图
 */
@Deprecated
public class DesignItemView extends BaseView<DesignItemModel> {
    private int imageWidth;
    private int imageHeight;
    private ImageView imageView;

    /**
     * Set only by the two-argument constructor; in every other case it stays null and taps do
     * nothing.
     */
    private DesignItemViewListener listener;

    public DesignItemView(@NonNull Context context) {
        super(context);
    }

    public DesignItemView(@NonNull Context context, DesignItemViewListener listener) {
        super(context);
        this.listener = listener;
    }

    public DesignItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DesignItemView(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void initView(Context context) {

        View.inflate(context, R.layout.design_item_view, this);

        // Three 6dp gaps (left, middle and right) are taken from the screen width before splitting
        // it into two columns; for example, with 6dp = 18px, a 1080px screen gives (1080 − 54) / 2
        // = 513px.
        int horizontalInnerMargin = BYSystemHelper.dp2px(context, 6.0F);
        int screenWidth = BYSystemHelper.getScreenWidth(context);

        //计算长度
        imageWidth = (screenWidth - 3 * horizontalInnerMargin) / 2;
        // The cell is square, with height equal to width.
        imageHeight = imageWidth;

        // view 布局
        imageView = findViewById(R.id.designImage);
        imageView.getLayoutParams().width = imageWidth;
        imageView.getLayoutParams().height = imageHeight;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // data is the field inherited from BaseView; it stays null until setData
                    // receives a non-null model, so a tap before then passes null.
                    listener.onItemClick(data);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void setData(DesignItemModel model) {
        // A null model is ignored, so the cell keeps its previous model and image.
        if (model == null) {
            return;
        }

        data = model;
        ImageLoaderUtil.displayStretched(data.designImage, imageView);
    }

    /**
     * 宫格点击事件回调
     */
    public interface DesignItemViewListener {
        void onItemClick(DesignItemModel model);
    }
}
