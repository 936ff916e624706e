/*
 * Title bar inflated from a fixed layout, with a back button at the left, a title text and image
 * in the middle, and a right slot that shows either a text or an image button. XML attributes are
 * read into the title, right text, right drawable and right text size fields before the layout is
 * inflated, because initView uses them. The right slot's visibility is recomputed from the
 * rightText and rightDrawable fields by updateRightView, which the right-side setters call after
 * changing those fields. By default the back button finishes the hosting Activity with a slide
 * transition. Public setters replace that listener or swap in custom left, center or right views.
 */
package com.melrovel.app.lib.ui.titlebarview.widget.deprecated;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.melrovel.app.lib.ui.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class TitleBar extends FrameLayout implements DeprecatedLayoutManager {
    // 返回按钮/右边图片按钮的 view id, for click handlers that compare v.getId()
    public static final int ID_BACK_BUTTON = R.id.title_bar_btn_back;
    public static final int ID_RIGHT_IMAGE_BUTTTON = R.id.title_bar_imgbtn_right;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes must be read before inflation, since initView sets the title text from the
        // title field and calls updateRightView with the right-side fields.
        readAttributes(attrs);
        initView();
    }

    // 中间文字
    private String title;
    // 右边文字
    private String rightText;
    // 右边图片
    private Drawable rightDrawable;
    // 右边文字大小
    private int rightTextSize;

    // 标题栏
    private ImageButton backButton;
    // 左边layout/ 中间layout/ 右边lqyout
    private FrameLayout leftLayout, centerLayout, rightLayout;
    // 右边按钮/标题文字/右边文字/标题图片
    private ImageButton rightButton;
    private TextView titleTextView, rightTextView;
    private ImageView titleImageView;
    // 分割线/标题栏内容
    private View dividerView, contentView;

    /**
     * 读取自定义属性
     *
     * @param attrs
     */
    private void readAttributes(AttributeSet attrs) {
        // Absent attributes leave title, rightText and rightDrawable null, which updateRightView
        // treats as an empty right slot.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.lib_ui_TitleBar);
        // 设置标题栏
        title = typedArray.getString(R.styleable.lib_ui_TitleBar_lib_ui_tbTitle);

        // 右边文字内容
        rightText = typedArray.getString(R.styleable.lib_ui_TitleBar_lib_ui_rightText);

        // 右边图片
        rightDrawable = typedArray.getDrawable(R.styleable.lib_ui_TitleBar_lib_ui_rightImage);

        // 右边文字大小
        int txtSizeResId = typedArray.getResourceId(R.styleable.lib_ui_TitleBar_lib_ui_rightTextSize, -1);
        // A positive id means the attribute references a dimension resource, which is resolved
        // here to pixels. Otherwise the raw dimension is read, with -1 meaning unset;
        // updateRightView ignores it because it only applies sizes above zero.
        if (txtSizeResId > 0) {
            rightTextSize = getResources().getDimensionPixelSize(txtSizeResId);
        } else {
            rightTextSize = typedArray.getDimensionPixelSize(R.styleable.lib_ui_TitleBar_lib_ui_rightTextSize, -1);
        }

        // Returns the TypedArray to the framework, so it must not be read after this line.
        typedArray.recycle();

    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        // 标题栏
        LayoutInflater.from(getContext()).inflate(R.layout.lib_ui_view_title_bar,
                this);

        // 返回按钮
        backButton = (ImageButton) findViewById(R.id.title_bar_btn_back);

        // 左边layout
        leftLayout = (FrameLayout) findViewById(R.id.title_bar_layout_left);

        // 中间layout
        centerLayout = (FrameLayout) findViewById(R.id.title_bar_layout_center);
        // 设置标题
        titleImageView = (ImageView) findViewById(R.id.titleImageView);
        titleTextView = (TextView) findViewById(R.id.tv_title);
        // title is null when the attribute is absent, which leaves the text view empty.
        titleTextView.setText(title);

        // 右边layout
        rightLayout = (FrameLayout) findViewById(R.id.title_bar_layout_right);

        // 右边文字
        rightTextView = (TextView) findViewById(R.id.title_bar_txt_right);

        // 右边按钮
        rightButton = (ImageButton) findViewById(R.id.title_bar_imgbtn_right);

        // 更新
        updateRightView();

        // 设置返回按钮监听
        setupBackListener();

        // 分割线
        dividerView = findViewById(R.id.titleBarDivider);
        // The divider and content views are looked up last; setDividerShow and the background
        // setters rely on them being found in the inflated layout.
        contentView = findViewById(R.id.titleBarContent);

    }

    /**
     * 设置返回按钮监听
     */
    private void setupBackListener() {
        // Default back action: when the context is an Activity, it finishes it and plays the
        // left-in/right-out slide; any other context makes the click do nothing.
        // setLeftBtnListener and setOnBackListener replace this listener entirely.
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Context context = getContext();
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    activity.finish();
                    // Called after finish so the given animations apply to this closing Activity.
                    activity.overridePendingTransition(R.anim.lib_ui_activity_left_in,
                            R.anim.lib_ui_activity_right_out);
                } else if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    activity.finish();
                    activity.overridePendingTransition(R.anim.lib_ui_activity_left_in,
                            R.anim.lib_ui_activity_right_out);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    public void hideBackButton() {
        // GONE rather than INVISIBLE, so the button also gives up its space in the layout.
        backButton.setVisibility(GONE);
    }

    public ImageButton getImgBtnBack() {
        return backButton;
    }

    /**
     * Replaces the default finish-on-click listener, with the same effect as setOnBackListener.
     */
    public void setLeftBtnListener(View.OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setLeftBtnImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    public ImageButton getImgBtnRight() {
        return rightButton;
    }

    /**
     * Shows the image button directly without touching rightText or rightDrawable. A later
     * updateRightView call, for example from setRightBtnTextSize, recomputes the slot from those
     * fields and may hide this image again.
     */
    public void setRightBtnImageResource(int resId) {
        rightLayout.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);

        rightButton.setVisibility(View.VISIBLE);
        rightButton.setImageResource(resId);

    }

    /**
     * 右边图片
     *
     * @param drawable
     */
    public void setRightBtnImage(Drawable drawable) {
        // Clearing rightText is needed because updateRightView gives text priority; with text left
        // set, the drawable would stay hidden. A null drawable hides the whole right slot.
        this.rightDrawable = drawable;
        this.rightText = null;
        updateRightView();
    }

    /**
     * 设置右边监听
     *
     * @param listener
     */
    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        // Attaches the listener only to whichever of the button or the text is showing at call
        // time, so call it after choosing text or image. In any other visibility combination
        // nothing is attached. Switching between text and image later does not move the listener.
        if (rightButton.getVisibility() == View.VISIBLE && rightTextView.getVisibility() == View.GONE) {
            rightButton.setOnClickListener(listener);
        } else if (rightButton.getVisibility() == View.GONE && rightTextView.getVisibility() == View.VISIBLE) {
            rightTextView.setOnClickListener(listener);
        }

    }

    /**
     * 右边按钮的文字
     *
     * @param text
     */
    public void setRightBtnText(String text) {
        // Clears the drawable so the text alone decides the slot; null or zero-length text then
        // hides the right slot.
        this.rightDrawable = null;
        this.rightText = text;

        updateRightView();
    }

    /**
     * 右边按钮的文字颜色
     *
     * @param color
     */
    public void setRightBtnTextColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * 右边文字可用性
     *
     * @param enable
     */
    public void setRightBtnTextEnable(boolean enable) {
        if (rightTextView != null) {
            rightTextView.setEnabled(enable);
        }
    }

    /**
     * 右边文字大小
     *
     * @param sizeInPixel
     */
    public void setRightBtnTextSize(int sizeInPixel) {
        // Value is in pixels. Values of zero or below are stored but not applied by
        // updateRightView, so the view keeps its previous size.
        this.rightTextSize = sizeInPixel;
        updateRightView();
    }

    /**
     * 获取右边文字
     *
     * @return
     */
    public TextView getTxtRight() {
        return rightTextView;
    }

    public void setTitleTextSize(float size) {
        // TextView.setTextSize(float) reads the size as scaled pixels (sp), unlike the right text,
        // which is set in raw pixels.
        titleTextView.setTextSize(size);
    }

    public void setTitle(int resId) {
        titleTextView.setText(resId);
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    /**
     * 设置字体颜色
     *
     * @param color
     */
    public void setTitleColor(int color) {
        titleTextView.setTextColor(color);
    }


    public String getTitle() {
        // Returns the title currently shown in the title view.
        return titleTextView.getText().toString();
    }

    public TextView getmTxtTitle() {
        return titleTextView;
    }

    public void setDividerShow(boolean bShow) {
        // GONE removes the divider's space as well as hiding it.
        dividerView.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void setOnBackListener(View.OnClickListener onClickListener) {
        backButton.setOnClickListener(onClickListener);
    }

    public void setTitleBarBackgroundColor(int color) {
        // Colors the inflated content view, not this frame itself.
        contentView.setBackgroundColor(color);
    }

    public void setTitleBarBackgroundRes(int resId) {
        contentView.setBackgroundResource(resId);
    }

    public void setTitleImage(int resId) {
        // Sets the image view's background, not its source drawable.
        titleImageView.setBackgroundResource(resId);
    }

    public void setLeftView(View view) {
        // The slot is cleared first so repeated calls replace views rather than stacking them; the
        // center and right setters do the same.
        leftLayout.removeAllViews();
        leftLayout.addView(view);
    }

    public void setCenterView(View view) {
        centerLayout.removeAllViews();
        centerLayout.addView(view);
    }

    public void setRightView(View view) {
        rightLayout.removeAllViews();
        rightLayout.addView(view);
        // Forces the slot visible, since updateRightView hides it when no right text or drawable
        // is set. A later updateRightView call can hide it again.
        rightLayout.setVisibility(VISIBLE);
    }

    public FrameLayout getLayoutRight() {
        return this.rightLayout;
    }


    /**
     * 更新右边文字与图片控制
     */
    private void updateRightView() {
        // 更新右边按钮显示
        if (TextUtils.isEmpty(rightText) && rightDrawable == null) {
            // Neither text nor drawable: the whole slot is hidden; null or zero-length text counts
            // as no text.
            rightLayout.setVisibility(GONE);
            return;
        }
        // Text wins over the drawable: with both set, which XML attributes allow, the text shows
        // and the image button is hidden.
        if (!TextUtils.isEmpty(rightText)) {
            rightLayout.setVisibility(VISIBLE);
            rightTextView.setVisibility(VISIBLE);
            rightTextView.setText(rightText);

            rightButton.setVisibility(GONE);

            // 设置文字大小
            if (this.rightTextSize > 0) {
                // Applied in raw pixels, matching how readAttributes and setRightBtnTextSize store
                // it. For example, a 16dp dimen at density 3 arrives as 48 and is set as 48px.
                rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        rightTextSize);
            }

        } else if (rightDrawable != null) {
            // Image branch: reached only when text is empty, so the text view is hidden in favor
            // of the button.
            rightLayout.setVisibility(VISIBLE);
            rightTextView.setVisibility(GONE);

            rightButton.setVisibility(VISIBLE);
            rightButton.setImageDrawable(rightDrawable);
        }
    }

}
