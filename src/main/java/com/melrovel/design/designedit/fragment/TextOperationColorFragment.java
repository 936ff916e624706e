/*
 * Hosts the colour tab: it fills a TextOperationColorView with the part's palette, sends alpha
 * changes straight to the player's controller, and sends colour picks to DesignActivity.updateText
 * through the part's DesignTextBean. populateColors runs only from onCreateView, so loadPreinstall
 * must come before the view is created for the palette to appear. Attaching to a DesignActivity
 * supplies the activity reference that colour picks need.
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
import com.melrovel.design.module.TextOperationColorsBean;
import com.melrovel.design.view.textoperation.TextOperationColorView;
import com.valrovel.skindesigner.aeSDPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色tab
 */
public class TextOperationColorFragment extends Fragment implements TextOperationColorView.OnColorListener {

    public aeSDPlayer player;
    public PartBean partBean;
    private TextOperationColorView colorView;
    private DesignActivity designActivity;

    public static TextOperationColorFragment newInstance() {
        return new TextOperationColorFragment();
    }

    private void populateColors() {
        if (partBean == null || partBean.colors == null) {
            return;
        }
        ArrayList<TextOperationColorsBean.ColorsBean> colorList = new ArrayList<>();
        for (int i = 0; i < partBean.colors.length; i++) {
            // Formats the value as eight hex digits and drops the first two, the alpha byte:
            // 0xFF112233 becomes "ff112233", then "112233", and the entry is "#112233".
            String color = String.format("%08x", partBean.colors[i]);
            if (color.length() > 2) {
                color = color.substring(2);
            }
            // Every entry starts unselected.
            colorList.add(new TextOperationColorsBean.ColorsBean("#" + color, false));
        }
        colorView.setColors(colorList);
    }

    public void loadPreinstall(PreinstallTextOperationBean textOperationBean) {
        player = textOperationBean.aeSDPlayer;
        partBean = textOperationBean.partBean;
    }

    @Override
    public void onValueChanged(float value) {
        if (player != null && player.getController() != null) {
            // The value is divided by 100 before it reaches the controller, so 50 becomes 0.5 for
            // this part's area.
            player.getController().setTextAlpha(value / 100f, partBean.areaSysName);
        }
    }

    @Override
    public void onColorSelected(int index, String color) {
        if (TextUtils.isEmpty(color) || partBean == null || designActivity == null) {
            return;
        }
        // Appends "FF" after the picked colour, so "#112233" becomes "#112233FF", with the alpha
        // at the end of the string rather than in front as in the palette value.
        color = new StringBuilder(color).append("FF").toString();
        DesignTextBean designTextBean = partBean.designTextBean;
        designTextBean.color = color;
        designActivity.updateText(designTextBean);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof DesignActivity) {
            designActivity = (DesignActivity) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        colorView = new TextOperationColorView(getContext());
        colorView.setmOnColorListener(this);
        populateColors();
        return colorView;
    }

    /**
     * Does nothing until onCreateView has built the view.
     */
    public void reset() {
        if (colorView != null) {
            colorView.refresh();
        }
    }
}
