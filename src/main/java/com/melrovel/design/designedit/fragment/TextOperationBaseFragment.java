/*
 * Hosts the basic text-settings view and turns its orientation and character-count events into
 * edits of the part's DesignTextBean, which it then passes to DesignActivity.updateText.
 * loadPreinstall must supply the PartBean, and the fragment must be attached to a DesignActivity;
 * otherwise both handlers return without doing anything. The bean is changed in place, so every
 * holder of the same PartBean sees the edit.
 */
package com.melrovel.design.designedit.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.module.DesignTextBean;
import com.melrovel.design.module.PartBean;
import com.melrovel.design.module.PreinstallTextOperationBean;
import com.melrovel.design.view.textoperation.TextOperationBaseView;
import com.valrovel.skindesigner.aeSDPlayer;

/**
 * 基础tab
 */
public class TextOperationBaseFragment extends Fragment implements TextOperationBaseView.OnBaseListener {

    private aeSDPlayer player;
    private PartBean partBean;
    private TextOperationBaseView baseView;
    private DesignActivity designActivity;

    public static TextOperationBaseFragment newInstance() {
        return new TextOperationBaseFragment();
    }

    /**
     * Handlers read partBean when an event arrives, so this can run before or after the view is
     * created.
     */
    public void loadPreinstall(PreinstallTextOperationBean textOperationBean) {
        player = textOperationBean.aeSDPlayer;
        partBean = textOperationBean.partBean;
    }

    @Override
    public void onOrientationChanged(String orientation) {
        if (TextUtils.isEmpty(orientation) || partBean == null || designActivity == null) {
            return;
        }
        DesignTextBean designTextBean = partBean.designTextBean;
        // Only "1" means vertical; any other non-empty value sets the text horizontal.
        designTextBean.vertical = "1".equals(orientation) ? true : false;
        designActivity.updateText(designTextBean);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DesignActivity) {
            designActivity = (DesignActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        baseView = new TextOperationBaseView(getContext());
        baseView.setmOnBaseListener(this);
        return baseView;
    }

    /**
     * Does nothing until onCreateView has built the view.
     */
    public void reset() {
        if (baseView != null) {
            baseView.resetState();
        }
    }

    @Override
    public void onNumChanged(int num) {
        // Counts below 1 are ignored, so this handler never sets the content to an empty string.
        if (num < 1 || partBean == null || designActivity == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        String[] content = new String[]{"示", "例", "文", "字"};

        // Cycles through the four sample characters: for num 6 the indices are 0,1,2,3,0,1, which
        // gives the four characters followed by the first two again.
        for (int i = 0; i < num; i++) {
            int index = i % 4;
            if (index >= 4) {
                continue;
            }
            builder.append(content[index]);
        }
        DesignTextBean designTextBean = partBean.designTextBean;
        designTextBean.content = builder.toString();
        designActivity.updateText(designTextBean);
    }
}
