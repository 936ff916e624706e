/*
 * Abstract FrameLayout base for cells that take one typed data object: every constructor calls
 * initView to build the subviews, and setData later fills them.
 */
package com.melrovel.fu.activity.mine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class BaseView<T> extends FrameLayout {

    protected T data;

    public BaseView(@NonNull Context context) {
        super(context);
        // initView runs inside the superclass constructor, before any subclass field initializers
        // have run.
        initView(context);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseView(@NonNull Context context, @Nullable AttributeSet attrs,
                    @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 在构造函数中调用
     */
    protected abstract void initView(Context context);

    /**
     * data在子类中声明为相应的泛型，在此更新UI
     */
    public abstract void setData(T data);

}
