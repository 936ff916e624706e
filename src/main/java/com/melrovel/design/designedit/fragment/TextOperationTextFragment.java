/*
 * Hosts the font settings view and caches the latest font list, so the list is applied whether
 * updateFonts arrives before or after the view exists. onCreateView replays the cached list, and
 * onActivityCreated registers DesignActivity as the font listener. selectFont and selectFontIndex
 * are dropped until the view has been created.
 */
package com.melrovel.design.designedit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.design.designedit.DesignActivity;
import com.melrovel.design.module.TextFontBean;
import com.melrovel.design.view.editText.DesignTextFontSettingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字tab
 */
public class TextOperationTextFragment extends Fragment {

    private DesignTextFontSettingView fontSettingView;
    /**
     * Starts empty, so the replay in onCreateView passes a null list only if updateFonts was given
     * null.
     */
    private List<TextFontBean> fontList = new ArrayList<>();

    public static TextOperationTextFragment newInstance() {
        return new TextOperationTextFragment();
    }

    public void updateFonts(List<TextFontBean> fontList, boolean isFromPreinstall) {
        // Cached first so that a call made before the view exists is replayed later.
        this.fontList = fontList;
        if (fontSettingView != null) {
            fontSettingView.setFontList(fontList, isFromPreinstall);
        }
    }

    public void selectFont(String fontId) {
        if (fontSettingView != null) {
            fontSettingView.setSelectFontId(fontId);
        }
    }

    public void selectFontIndex(int position) {
        if (fontSettingView != null) {
            fontSettingView.updateProgress(position);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null && getActivity() instanceof DesignActivity) {
            fontSettingView.setTextFontSettingListener((DesignActivity) getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        fontSettingView = new DesignTextFontSettingView(getContext());
        // The replay always passes isFromPreinstall as true, whatever flag came with the cached
        // list.
        updateFonts(fontList, true);
        return fontSettingView;
    }
}
