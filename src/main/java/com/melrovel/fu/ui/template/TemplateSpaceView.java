/*
 * Spacer template: takes the first parsed TemplateSpaceModel and applies it to a single
 * placeholder view. The placeholder gets full width, a height from BYSystemHelper.dp2px of 0 dp,
 * and the model's colour when that colour parses. Missing or empty data sets the view GONE early,
 * as in the other templates. On the normal path the size and colour are still applied before both
 * the view and the placeholder are set GONE at the end.
 */
package com.melrovel.fu.ui.template;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.model.template.TemplateSpaceModel;
import com.melrovel.helper.BYSystemHelper;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 描述：留白模板
 * 类名：TemplateSpaceView
 */
public class TemplateSpaceView extends TemplateBaseView {
    /**
     * The only child; its layout params and background are rewritten on each bind.
     */
    private View placeholderView;

    public TemplateSpaceView(@NonNull Context context) {
        super(context);
        initViews();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.template_space_view;
    }

    private void initViews() {
        placeholderView = findViewById(R.id.vPlaceHolder);
    }

    @Override
    protected void bindData() {
        if (templateModel == null || templateModel.data == null) {
            setVisibility(View.GONE);
            return;
        }

        TypeToken typeToken = new TypeToken<ArrayList<TemplateSpaceModel>>() {};

        ArrayList<TemplateSpaceModel> data = (ArrayList<TemplateSpaceModel>) parseData(typeToken.getType());

        if (data == null || data.size() < 1) {
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);

        TemplateSpaceModel model = data.get(0);

        int by0 = BYSystemHelper.dp2px(getContext(), 0f);
        // Width fills the parent; the height is the pixel value converted on the line above.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                by0
        );
        placeholderView.setLayoutParams(layoutParams);
        // The colour is only applied when one is given; Color.parseColor throws
        // IllegalArgumentException for an unrecognised string, which is ignored here.
        if (!TextUtils.isEmpty(model.color)) {
            try {
                int color = Color.parseColor(model.color);
                placeholderView.setBackgroundColor(color);
            } catch (IllegalArgumentException ignored) {
            }
        }

        //该模板始终隐藏
        setVisibility(View.GONE); placeholderView.setVisibility(View.GONE);

    }

}
