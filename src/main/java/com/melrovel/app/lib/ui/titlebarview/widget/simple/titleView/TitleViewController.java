package com.melrovel.app.lib.ui.titlebarview.widget.simple.titleView;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.app.lib.ui.titlebarview.widget.utils.DimensionUtil;

/**
 * Owns the view of one title bar slot. The bar is told through OnViewUpdateListener whenever
 * the view is replaced.
 */
public class TitleViewController implements SimpleTitleViewManager {

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_BACK = 1;
    public static final int TYPE_FUNCTION = 2;

    public interface OnViewUpdateListener {
        void onViewUpdate(View oldView, View newView);
    }

    private final Context context;
    private final int type;
    private final SimpleTitleViewBuilder builder;
    private View view;
    private OnViewUpdateListener listener;

    public TitleViewController(Context context, int type) {
        this.context = context;
        this.type = type;
        this.builder = new SimpleTitleViewBuilder(this);
    }

    public void setOnViewUpdateListener(OnViewUpdateListener listener) {
        this.listener = listener;
    }

    @Override
    public SimpleTitleViewBuilder builder() {
        return builder;
    }

    @Override
    public View getView() {
        return view;
    }

    void build(SimpleTitleViewBuilder b) {
        View newView;
        if (b.iconResId != 0 && TextUtils.isEmpty(b.text)) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            newView = imageView;
        } else {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.BLACK);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, type == TYPE_TITLE ? 17 : 14);
            newView = textView;
        }
        View oldView = view;
        view = newView;
        apply(b);
        if (listener != null) {
            listener.onViewUpdate(oldView, newView);
        }
    }

    void update(SimpleTitleViewBuilder b) {
        boolean wantsImage = b.iconResId != 0 && TextUtils.isEmpty(b.text);
        if (view == null || (view instanceof ImageView) != wantsImage) {
            build(b);
        } else {
            apply(b);
        }
    }

    private void apply(SimpleTitleViewBuilder b) {
        int margin = DimensionUtil.dp2px(context, b.marginDp);
        view.setPadding(margin, 0, margin, 0);
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(b.iconResId);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(b.text);
        }
        view.setOnClickListener(b.onClickListener);
        if (b.onClickListener == null) {
            view.setClickable(false);
        }
    }
}
