/*
 * Shows the text "more settings" view and, once the host activity is created, registers that
 * DesignActivity as the view's listener. onCreateView runs before onActivityCreated, so the view
 * field is already set when the listener is attached.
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
import com.melrovel.design.view.editText.DesignTextMoreSettingView;

/**
 * 更多tab
 */
public class TextOperationMoreFragment extends Fragment {

    private DesignTextMoreSettingView moreSettingView;

    public static TextOperationMoreFragment newInstance() {
        return new TextOperationMoreFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any other host leaves the view without a listener.
        if (getActivity() != null && getActivity() instanceof DesignActivity) {
            moreSettingView.setDesignTextMoreListener((DesignActivity) getActivity());
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        moreSettingView = new DesignTextMoreSettingView(getContext());
        return moreSettingView;
    }
}
