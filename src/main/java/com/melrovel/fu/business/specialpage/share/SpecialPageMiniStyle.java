/*
 * A share template whose layout holds only a background image. The one- and two-argument
 * constructors pass null attributes and a zero style down to the three-argument one. That
 * constructor inflates the layout into this view and looks up the image.
 */
package com.melrovel.fu.business.specialpage.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.share.templatelayout.BaseTemplateView;

/**
 * 小程序样式View
 * 只有一个背景图 就OK了
 */
public class SpecialPageMiniStyle extends BaseTemplateView {

    private ImageView bacImage;

    public SpecialPageMiniStyle(@NonNull Context context) {
        this(context,null);
    }

    public SpecialPageMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * The other constructors delegate here; it inflates the layout and looks up the background image.
     */
    public SpecialPageMiniStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        // Inflating with this as root attaches the layout's views directly under this template.
        LayoutInflater.from(context).inflate(R.layout.layout_special_page_mini,this);

        bacImage = (ImageView) findViewById(R.id.imageBac);
    }
}
