/*
 * Top text block of the save-success screen: it inflates a title and a subtitle TextView into
 * itself and fills them from a SaveDesignBean.
 */
package com.melrovel.design.view.save;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.design.R;
import com.melrovel.design.designedit.SaveDesignBean;

/**
 * 保存完成类型，保存完成的顶部文案提示view
 */
public class SaveSucTopView extends FrameLayout {
    private TextView titleView;
    private TextView descView;

    public SaveSucTopView(@NonNull Context context) {
        this(context, null);
    }

    public SaveSucTopView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SaveSucTopView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);

        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_save_suc_topview, this,
                true);
        titleView = rootView.findViewById(R.id.saveSucTitleTv);
        descView = rootView.findViewById(R.id.saveSucDescTv);
    }

    /**
     * A null bean leaves both texts unchanged. Each tip is applied only when it is non-empty, so
     * an empty or null value keeps the text already set by the layout or an earlier call. For
     * example, a bean with the title "Saved" and an empty subtitle changes only the title.
     */
    public void setData(SaveDesignBean saveDesignBean) {
        if (saveDesignBean == null) {
            return;
        }
        if(!TextUtils.isEmpty(saveDesignBean.saveSuccessTitleTip)) {
            titleView.setText(saveDesignBean.saveSuccessTitleTip);
        }
        if(!TextUtils.isEmpty(saveDesignBean.saveSuccessSubtitleTip)) {
            descView.setText(saveDesignBean.saveSuccessSubtitleTip);
        }
    }
}
