/*
 * A framed card for adding an ID card picture. It inflates its own layout, and its caption comes
 * from an XML attribute. It shows an "add" prompt until setImageUrl receives a non-empty URL. It
 * then loads that image and switches to a shaded "modify" state. Any tap on the card is passed to
 * the registered OnOperateImageListener.
 */
package com.melrovel.fu.view.shop;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * 去添加身份证
 */
public class AddIdCardView extends FrameLayout {

    /**
     * 身份证图片
     */
    private ImageView imageView;
    /**
     * 阴影
     */
    private View shadeView;
    /**
     * 添加
     */
    private TextView addTextView;
    /**
     * 修改
     */
    private TextView modifyTextView;

    private String imageUrl;

    private OnOperateImageListener onOperateImageListener;

    public AddIdCardView(@NonNull Context context) {
        this(context, null);
    }

    public AddIdCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads index 0 of the AddIdCardView styleable before inflating, but applies the text only
     * after initView. addTextView is null until the layout is inflated.
     */
    public AddIdCardView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.AddIdCardView);
        String text = typedArray.getString(0);
        // The TypedArray is recycled as soon as the string is copied out, so it is not read again
        // after this point.
        typedArray.recycle();
        initView();
        addTextView.setText(text);
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_add_id_card, this);
        imageView = findViewById(R.id.image);
        shadeView = findViewById(R.id.shade);
        addTextView = findViewById(R.id.add);
        modifyTextView = findViewById(R.id.modify);
        // The click handler is set on the card itself, so the whole card is the tap target. With
        // no listener set, a tap does nothing apart from the instrumentation enter and exit calls
        // around it.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (onOperateImageListener != null) {
                    onOperateImageListener.onOperate();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The URL is stored even when empty. A null or empty URL changes no view, so the card keeps
     * its current state and does not go back to the add prompt.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderUtil.displayBigFailed(this.imageUrl, imageView);
            shadeView.setVisibility(VISIBLE);
            addTextView.setVisibility(GONE);
            modifyTextView.setVisibility(VISIBLE);
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setOnOperateImageListener(OnOperateImageListener onOperateImageListener) {
        this.onOperateImageListener = onOperateImageListener;
    }

    public interface OnOperateImageListener {

        void onOperate();
    }
}
