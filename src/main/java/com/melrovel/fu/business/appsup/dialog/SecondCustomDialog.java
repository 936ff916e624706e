/*
 * Shows a full-screen, bottom-anchored dialog where the user types custom text, optionally next to
 * a design image with a pulsing placement spot. bindData must run after construction: it stores
 * the SecondCustomInfo that the image-loading callback reads and fills the thumbnail list. Picking
 * a thumbnail reloads the large image. When the first image loads and its spot coordinates fit the
 * bitmap, the code places the spot, an arrow and a hint label by hand-computed RelativeLayout
 * margins and animates them in; any other image moves the spot back to the corner and hides it.
 * Save and cancel pass control to ISaveListener or to cancel().
 */
package com.melrovel.fu.business.appsup.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.view.BackEditText;
import com.melrovel.fu.business.appsup.model.SecondCustomInfo;
import com.melrovel.fu.ui.SquareImageView;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYModelLoadingView;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.WeakHandler;

import java.util.List;
import java.util.regex.Pattern;

public class SecondCustomDialog extends Dialog {
    /**
     * Distance below the image's top edge that decides the layout: a spot whose top margin is
     * within it gets an up arrow with the hint below it, otherwise a down arrow with the hint
     * above.
     */
    public static final int SPOT_OFFSET = BYSystemHelper.dpToPx(71);
    /**
     * Vertical gap between the spot and the arrow. animateHint also uses it as part of the hint's
     * slide distance.
     */
    public static final int TRIANGLE_GAP = BYSystemHelper.dpToPx(11);
    /**
     * Space kept between the arrow and the image's left and right edges when the arrow position is
     * clamped.
     */
    public static final int EDGE_MARGIN = BYSystemHelper.dpToPx(6);
    private TextView titleView;
    private TextView noImageTitleView;
    private BackEditText contentEditText;
    private TextView limitView;//限制字数
    private TextView lengthView;//内容长度
    private TextView limitTipView;
    private TextView angleView;
    private SquareImageView customImage;
    private ImageView triangleImage;
    private RecyclerView thumbnailList;
    private View spotView;
    private TextView designTextView;
    private ThumbnailAdapter thumbnailAdapter;
    private ISaveListener saveListener;
    /**
     * One shared animator for moving the spot in or out; each move cancels a running one before
     * replacing it.
     */
    private ValueAnimator spotMoveAnimator;
    /**
     * Endless pulse on the spot. It is created once and restarted on every qualifying image load.
     */
    private ValueAnimator spotAnimator;
    private ValueAnimator textAnimator;
    private SecondCustomInfo customInfo;
    private BYModelLoadingView loadingView;

    /**
     * The layout is inflated and wired at construction, so bindData and the loading methods can be
     * called before show().
     */
    public SecondCustomDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
        initViews(context);
    }


    @Override
    public void onBackPressed() {
        // The dialog is made non-cancelable in initViews, so the framework's back handling does
        // nothing here. Back closes the dialog only while the loading view is not visible.
        super.onBackPressed();
        if(loadingView.getVisibility() == View.VISIBLE){
            return;
        }
        cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Waits 300 ms before asking for the keyboard, so the request happens after onCreate has
        // finished rather than during it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtil.showKeyboard(getContext(), contentEditText);
            }
        }, 300);

    }

    /**
     * Moves the spot from a fixed point near the top-right corner (40 dp in from the right edge,
     * 40 dp down, shifted by the list's scroll offset) to the margins that loadDesignImage just
     * set. The current margins are captured before animating because they are the target.
     */
    private void animateSpotIn(){
        // The thumbnail list stays non-focusable for the 300 ms of the move and is restored by the
        // delayed runnable below.
        thumbnailList.setFocusable(false);
        if(spotMoveAnimator != null && spotMoveAnimator.isRunning()){
            spotMoveAnimator.cancel();
        }

        spotMoveAnimator = new ValueAnimator();
        spotMoveAnimator.setDuration(300);
        spotMoveAnimator.setFloatValues(0, 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spotView.getLayoutParams();
        int measuredWidth = spotView.getMeasuredWidth();
        int locationX = BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dpToPx(40);
        int locationY = BYSystemHelper.dpToPx(40);
        int originLeftMargin = locationX - measuredWidth / 2;
        int originTopMargin = locationY - measuredWidth / 2 - thumbnailList.computeVerticalScrollOffset();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        spotMoveAnimator.addUpdateListener(valueAnimator -> {
            // Linear interpolation, e.g. origin 900, target 300, at value 0.5: 900 + 0.5 × (300 −
            // 900) = 600.
            layoutParams.leftMargin = (int) (originLeftMargin + (Float) valueAnimator.getAnimatedValue() * ((leftMargin - originLeftMargin)));
            layoutParams.topMargin = (int) (originTopMargin + (Float) valueAnimator.getAnimatedValue() * ((topMargin - originTopMargin)));
            spotView.setLayoutParams(layoutParams);
        });

        spotMoveAnimator.start();

        Handler handler = new Handler(getContext().getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                thumbnailList.setFocusable(true);
            }
        }, 300);
    }

    /**
     * Shows the loading view with no timeout; it stays until hideLoading is called.
     */
    public void showLoading() {
        showLoadingForTimeout("");
    }

    private void initViews(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_second_custom, null);
        setContentView(contentView);
        // -1 is MATCH_PARENT, so the dialog window fills the screen.
        getWindow().setLayout(-1, -1);
        getWindow().setGravity(Gravity.BOTTOM);
        // Outside touches and the framework's back handling do not close the dialog; onBackPressed
        // and the cancel buttons call cancel() themselves.
        setCancelable(false);

        findViewById(R.id.tv_cancel).setOnClickListener(
                v -> cancel()
        );
        // The image layout and the no-image layout each have their own cancel and save buttons
        // with the same behaviour; bindData decides which layout is visible.
        findViewById(R.id.tv_save).setOnClickListener(
                v -> {
                    KeyboardUtil.hideKeyboard(getContext(), contentEditText);
                    if (saveListener != null) {
                        // Passes the raw text, which the watcher below has already filtered, and
                        // leaves closing the dialog to the listener.
                        saveListener.onSave(contentEditText.getText().toString());
                    }
                }
        );

        findViewById(R.id.tv_no_image_cancel).setOnClickListener(
                v -> cancel()
        );
        findViewById(R.id.tv_no_image_save).setOnClickListener(
                v -> {
                    KeyboardUtil.hideKeyboard(getContext(), contentEditText);
                    if (saveListener != null) {
                        saveListener.onSave(contentEditText.getText().toString());
                    }
                }
        );
        titleView = findViewById(R.id.tv_title);
        noImageTitleView = findViewById(R.id.tv_no_image_title);
        contentEditText = findViewById(R.id.et_second_custom_content);
        limitView = findViewById(R.id.tv_second_custom_limit);
        lengthView = findViewById(R.id.tv_second_custom_length);
        limitTipView = findViewById(R.id.tv_second_custom_limit_tip);
        customImage = findViewById(R.id.iv_custom_image);
        customImage.setOnClickListener(view -> {
            //隐藏键盘
            KeyboardUtil.hideKeyboard(getContext(), contentEditText);
        });

        angleView = findViewById(R.id.tv_second_custom_angle);
        spotView = findViewById(R.id.iv_custom_place_spot);
        triangleImage = findViewById(R.id.iv_design_text_space_triangle);
        designTextView = findViewById(R.id.tv_design_text_space);
        thumbnailList = findViewById(R.id.rv_second_custom_thumbnail);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        thumbnailList.setLayoutManager(layoutManager);
        thumbnailAdapter = new ThumbnailAdapter();
        // Only the icon next to the angle text differs between the first image and the others. The
        // actual image swap happens in onThumbnailSelected.
        thumbnailAdapter.setOnThumbnailSelectListener((position, item) -> {

            if (position == 0) {
                angleView.setText(item.designAngleStr);
                Drawable drawable = getContext().getDrawable(R.mipmap.icon_second_custom_design_angle);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                angleView.setCompoundDrawables(drawable, null, null, null);
            } else {
                angleView.setText(item.designAngleStr);
                Drawable drawable = getContext().getDrawable(R.mipmap.icon_second_custom_other_angle);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                angleView.setCompoundDrawables(drawable, null, null, null);
            }

            onThumbnailSelected(position, item);
        });
        thumbnailList.setAdapter(thumbnailAdapter);
        loadingView = findViewById(R.id.model_loading_bar);
        // Tapping the text field clears the thumbnail selection before showing the keyboard.
        contentEditText.setOnClickListener(view -> {
            thumbnailAdapter.resetSelection();

            KeyboardUtil.showKeyboard(getContext(), contentEditText);
        });
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // 过滤掉中英文、数字和空格以外的字符
                String inputStr = contentEditText.getText().toString();
                // Removes disallowed characters from the whole text. Calling setText fires this
                // watcher again, but the second pass finds nothing to remove, so the change
                // happens only once. The cursor is then moved to the end.
                CharSequence inputString = filterInput(charSequence);
                // filterInput returns null for empty text, and that case is left unchanged.
                if (inputString != null && !inputStr.equals(inputString.toString())) {
                    contentEditText.setText(inputString.toString());
                    contentEditText.setSelection(inputString.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //内容长度
                lengthView.setText(String.valueOf(contentEditText.getText().length()) + "/");
                // Both save buttons are enabled only while the field holds at least one character.
                findViewById(R.id.tv_save).setEnabled(contentEditText.getText().length() != 0);
                findViewById(R.id.tv_no_image_save).setEnabled(contentEditText.getText().length() != 0);
            }
        });

        // The field's own back callback closes the dialog directly, without the loading check in
        // onBackPressed.
        contentEditText.setBackListener(view -> {
            cancel();
        });
    }

    /**
     * Selecting a thumbnail always animates, unlike the first load in bindData.
     */
    private void onThumbnailSelected(int position, SecondCustomInfo.DesignImageInfo item) {
        loadDesignImage(position, item, true);
    }

    /**
     * Moves the spot from its current margins back to the same top-right corner point used by
     * animateSpotIn. After 300 ms it hides the spot and stops the pulse.
     */
    private void animateSpotOut() {
        thumbnailList.setFocusable(false);

        if (spotMoveAnimator != null && spotMoveAnimator.isRunning()) {
            spotMoveAnimator.cancel();
        }

        spotMoveAnimator = new ValueAnimator();
        spotMoveAnimator.setDuration(300);
        spotMoveAnimator.setFloatValues(0, 1);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) spotView.getLayoutParams();
        int measuredWidth = spotView.getMeasuredWidth();
        int leftMargin = layoutParams.leftMargin;
        int topMargin = layoutParams.topMargin;
        int originLeftMargin = BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dpToPx(40) - measuredWidth / 2;
        int originTopMargin = BYSystemHelper.dpToPx(40) - measuredWidth / 2 - thumbnailList.computeVerticalScrollOffset();
        spotMoveAnimator.addUpdateListener(valueAnimator -> {
            layoutParams.leftMargin = (int) (leftMargin + (Float) valueAnimator.getAnimatedValue() * ((originLeftMargin - leftMargin)));
            layoutParams.topMargin = (int) (topMargin + (Float) valueAnimator.getAnimatedValue() * ((originTopMargin - topMargin)));

            spotView.setLayoutParams(layoutParams);
        });

        spotMoveAnimator.start();

        Handler handler = new Handler(getContext().getMainLooper());
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                thumbnailList.setFocusable(true);
                spotView.setVisibility(View.GONE);

                if (spotAnimator != null){
                    if (spotAnimator.isRunning()){
                        spotAnimator.cancel();
                    }
                }
            }
        }, 300);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the image URL is empty. Everything else runs in the load callback because
     * the bitmap's size is needed to scale the spot coordinates.
     */
    private void loadDesignImage(int position, SecondCustomInfo.DesignImageInfo item, boolean needAnimate) {
        if (!TextUtils.isEmpty(item.imageUrl)) {
            GlideUtil.loadImageWithCallback(getContext(), item.imageUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadSuccess(Bitmap resource) {
                    customImage.setImageBitmap(resource);
                    // DST_OVER paints white behind the image, so transparent areas show as white.
                    customImage.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_OVER);

                    //没有定位点
                    if (position != 0
                            || customInfo.getSpotX() > resource.getWidth()
                            || customInfo.getSpotY() > resource.getHeight()) {
                        // Only position 0 can show a spot, and only when the spot lies within the
                        // bitmap's width and height. Otherwise the arrow and hint are hidden and
                        // the spot animates out.
                        triangleImage.setVisibility(View.GONE);
                        designTextView.setVisibility(View.GONE);
                        KeyboardUtil.hideKeyboard(getContext(), contentEditText);
                        animateSpotOut();
                        return;
                    }

                    designTextView.setVisibility(View.VISIBLE);
                    triangleImage.setVisibility(View.VISIBLE);
                    spotView.setVisibility(View.VISIBLE);
                    try {
                        // Views are measured by hand here because their sizes are needed for the
                        // margins before the next layout pass.
                        spotView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int spotViewHalfWidth = spotView.getMeasuredWidth() / 2;

                        // The image width is forced to the screen width minus 99 dp; its height is
                        // measured AT_MOST 0.
                        customImage.measure(View.MeasureSpec.makeMeasureSpec(BYSystemHelper.getScreenWidth(getContext()) - BYSystemHelper.dpToPx(99), View.MeasureSpec.EXACTLY),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST));
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) customImage.getLayoutParams();
                        // Maps bitmap pixels to view pixels, centres the spot, then adds the
                        // image's margins. For example, a 600 px wide view showing a 1200 px
                        // bitmap with spotX 300 gives 600 × 300 / 1200 = 150; with a 20 px
                        // half-width and a 40 px left margin the result is 150 − 20 + 40 = 170.
                        int spotXInParent = customImage.getMeasuredWidth() * customInfo.getSpotX() / resource.getWidth() - spotViewHalfWidth + layoutParams.leftMargin;
                        int spotYInParent = customImage.getMeasuredHeight() * customInfo.getSpotY() / resource.getHeight() - spotViewHalfWidth + layoutParams.topMargin;
                        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) spotView.getLayoutParams();
                        layoutParams1.setMargins(spotXInParent, spotYInParent,
                                0, 0);
                        spotView.setLayoutParams(layoutParams1);

                        int triangleTopMargin;
                        int triangleHeight;
                        int triangleLeftMargin;
                        if (spotYInParent < (layoutParams.topMargin + SPOT_OFFSET)) {
                            triangleImage.setImageResource(R.mipmap.icon_triangle_up);
                            triangleImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            triangleHeight = triangleImage.getMeasuredHeight();
                            int triangleWidth = triangleImage.getMeasuredWidth();

                            // The up arrow sits below the spot: spot top + full spot width (used
                            // as its height) + gap.
                            triangleTopMargin = spotYInParent + 2 * spotViewHalfWidth + TRIANGLE_GAP;
                            triangleLeftMargin = spotXInParent + spotViewHalfWidth - triangleWidth / 2;
                        } else{
                            triangleImage.setImageResource(R.mipmap.icon_triangle_down);
                            triangleImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                            triangleHeight = triangleImage.getMeasuredHeight();
                            int triangleWidth = triangleImage.getMeasuredWidth();

                            // The down arrow sits above the spot: spot top − gap − arrow height.
                            triangleTopMargin = spotYInParent - TRIANGLE_GAP - triangleHeight;
                            triangleLeftMargin = spotXInParent + spotViewHalfWidth - triangleWidth / 2;

                        }

                        // Keeps the arrow's left edge between image left + 6 dp and image right −
                        // 6 dp.
                        triangleLeftMargin = Math.max(layoutParams.leftMargin + EDGE_MARGIN, triangleLeftMargin);
                        triangleLeftMargin = Math.min(layoutParams.leftMargin + customImage.getMeasuredWidth() - EDGE_MARGIN, triangleLeftMargin);
                        RelativeLayout.LayoutParams triangleLayoutParams = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
                        triangleLayoutParams.setMargins(triangleLeftMargin, triangleTopMargin, 0, 0);
                        triangleImage.setLayoutParams(triangleLayoutParams);

                        designTextView.setText(customInfo.designHint);
                        designTextView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        int textWidth = designTextView.getMeasuredWidth();
                        int textHeight = designTextView.getMeasuredHeight();
                        // Centres the hint under or over the arrow, then clamps it so it does not
                        // extend past the image's left or right edge.
                        int textLeftMargin = triangleLeftMargin + triangleImage.getMeasuredWidth() / 2 - textWidth / 2;
                        textLeftMargin = Math.max(textLeftMargin, layoutParams.leftMargin);
                        textLeftMargin = Math.min(textLeftMargin, layoutParams.leftMargin + customImage.getMeasuredWidth() - textWidth);

                        // Uses the same test as the arrow: the hint goes below an up arrow or
                        // above a down arrow.
                        int textTopMargin = spotYInParent < (layoutParams.topMargin + SPOT_OFFSET) ? triangleTopMargin + triangleHeight : triangleTopMargin - textHeight;

                        RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) designTextView.getLayoutParams();
                        textLayoutParams.setMargins(textLeftMargin, textTopMargin, 0, 0);
                        designTextView.setLayoutParams(textLayoutParams);

                        if (spotAnimator == null) {
                            spotAnimator = new ValueAnimator();
                            spotAnimator.setRepeatCount(ValueAnimator.INFINITE);
                            spotAnimator.setRepeatMode(ValueAnimator.RESTART);
                            spotAnimator.setDuration(1500);
                            // Over 1500 ms the value runs from 0 to 1.5. Up to 1 it drives alpha
                            // and scale directly, so the spot grows for 1000 ms. Past 1 it uses 3
                            // − 2v, e.g. 1.25 → 0.5 and 1.5 → 0, so the spot shrinks back over 500
                            // ms before the next repeat.
                            spotAnimator.setFloatValues(0, 1.5f);
                            spotAnimator.addUpdateListener(valueAnimator -> {
                                if ((Float) valueAnimator.getAnimatedValue() <= 1) {
                                    spotView.setAlpha((Float) valueAnimator.getAnimatedValue());
                                    spotView.setScaleX((Float) valueAnimator.getAnimatedValue());
                                    spotView.setScaleY((Float) valueAnimator.getAnimatedValue());
                                } else {
                                    spotView.setAlpha(3 - 2 * (Float) valueAnimator.getAnimatedValue());
                                    spotView.setScaleX(3 - 2 * (Float) valueAnimator.getAnimatedValue());
                                    spotView.setScaleY(3 - 2 * (Float) valueAnimator.getAnimatedValue());
                                }
                            });
                        } else {
                            if (spotAnimator.isRunning()) {
                                spotAnimator.cancel();
                            }
                        }
                        // The pulse starts after 300 ms, the same length as the move-in animation.
                        spotAnimator.setStartDelay(300);
                        spotAnimator.start();

                        // The first load from bindData sets the positions with no move or hint
                        // animation; only later thumbnail selections animate.
                        if (needAnimate) {
                            animateSpotIn();
                            animateHint(spotYInParent < (layoutParams.topMargin + SPOT_OFFSET));
                        }

                    } catch (NumberFormatException exception) {
                        exception.printStackTrace();
                        spotView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    /**
     * Fades the hint and the arrow in from 0 to 1 while sliding them to their final top margins.
     * With positive (hint below the spot) they start higher by the gap plus the spot's half-width,
     * and otherwise lower by that amount. For example, with a 33 px gap and 30 px half-width, at
     * value 0 they are offset by 63 px, and at 0.5 by 31 px.
     */
    private void animateHint(boolean positive) {
        if (textAnimator != null && textAnimator.isRunning()) {
            textAnimator.cancel();
        }

        textAnimator = new ValueAnimator();
        textAnimator.setDuration(300);
        textAnimator.setFloatValues(0, 1);
        int spotViewHalfWidth = spotView.getMeasuredWidth() / 2;
        // The final margins are read before animating. Both listeners are on one animator, so the
        // hint and the arrow move in step.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) designTextView.getLayoutParams();
        int topMargin = layoutParams.topMargin;
        textAnimator.addUpdateListener(valueAnimator -> {
            if (positive) {
                layoutParams.topMargin = (int) (topMargin - (TRIANGLE_GAP + spotViewHalfWidth) * (1 - (Float) valueAnimator.getAnimatedValue()));
            } else {
                layoutParams.topMargin = (int) (topMargin + (TRIANGLE_GAP + spotViewHalfWidth) * (1 - (Float) valueAnimator.getAnimatedValue()));
            }
            designTextView.setLayoutParams(layoutParams);
            designTextView.setAlpha((Float) valueAnimator.getAnimatedValue());
        });

        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) triangleImage.getLayoutParams();
        int topMargin1 = layoutParams1.topMargin;
        textAnimator.addUpdateListener(valueAnimator -> {
            if (positive) {
                layoutParams1.topMargin = (int) (topMargin1 - (TRIANGLE_GAP + spotViewHalfWidth) * (1 - (Float) valueAnimator.getAnimatedValue()));
            } else {
                layoutParams1.topMargin = (int) (topMargin1 + (TRIANGLE_GAP + spotViewHalfWidth) * (1 - (Float) valueAnimator.getAnimatedValue()));
            }
            triangleImage.setLayoutParams(layoutParams1);
            triangleImage.setAlpha((Float) valueAnimator.getAnimatedValue());
        });
        textAnimator.start();
    }

    /**
     * Must be called before the user can interact, because the image callback and animations read
     * customInfo. The placeholder, limit, tip and initial value come from the data.
     */
    public void bindData(@NonNull SecondCustomInfo data, ISaveListener saveListener) {
        customInfo = data;
        titleView.setText(TextUtils.isEmpty(data.title) ? "" : data.title);
        noImageTitleView.setText(!TextUtils.isEmpty(data.title) ? data.title : "");
        contentEditText.setHint(data.placeholder);
        //填入接口的value
        if (!TextUtils.isEmpty(data.value)) {
            contentEditText.setText(data.value);
            contentEditText.setSelection(contentEditText.getText().length());
        }

        // This replaces every filter on the field with a single length filter. It is installed
        // after the initial value is set, so it applies to later edits.
        contentEditText.setFilters(
                new InputFilter[]{
                        //限制长度
                        new InputFilter.LengthFilter(data.limit)
                });
        //限制字数
        limitView.setText(String.valueOf(data.limit));
        //实时内容长度
        lengthView.setText((TextUtils.isEmpty(data.value) ? "0" : contentEditText.getText().length()) + "/");
        //限制说明
        limitTipView.setText(data.tip);
        List<SecondCustomInfo.DesignImageInfo> images = data.images;
        // With no images, the no-image title layout is shown and the image and title layouts are
        // made invisible (not gone), so they still take up space.
        if (images == null || images.size() == 0) {
            findViewById(R.id.layout_no_image_title).setVisibility(View.VISIBLE);
            findViewById(R.id.layout_image).setVisibility(View.INVISIBLE);
            findViewById(R.id.layout_title).setVisibility(View.INVISIBLE);

        } else {
            thumbnailAdapter.addItems(data.images);
            // The first image is loaded without animation. Its angle text is set here because no
            // selection callback fires for it.
            loadDesignImage(0, data.images.get(0), false);
            angleView.setText(data.images.get(0).designAngleStr);
        }

        this.saveListener = saveListener;
    }

    public String getContent() {
        return TextUtils.isEmpty(contentEditText.getText()) ? "" : contentEditText.getText().toString();
    }

    private CharSequence filterInput(CharSequence s) {
        if (s.length() < 1) return null;
        char[] tempCharText = s.toString().toCharArray();
        StringBuilder buf = new StringBuilder();

        Pattern p = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z ]{0,}$");
        for (int i = 0; i < tempCharText.length; i++) {
            if (p.matcher(String.valueOf(tempCharText[i])).matches()) { //只保留中英文、数字和空格
                buf.append(tempCharText[i]);
            }
        }
        return buf.toString();
    }

    public interface ISaveListener {
        void onSave(String content);
    }
    /**
     * The loading view is always shown. It is hidden automatically only when delayTime is numeric
     * and greater than zero, e.g. "2000" hides it after 2000 ms; an empty, non-numeric or zero
     * value leaves it shown until hideLoading is called.
     */
    public void showLoadingForTimeout(String delayTime){
        loadingView.setVisibility(View.VISIBLE);  //默认进来就展示loading吧
        if(!TextUtils.isEmpty(delayTime) && StringUtil.isNumeric(delayTime)){
            long delay = StringUtil.toLong(delayTime);
            if(delay > 0){
                new WeakHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                },delay);
            }
        }

    }
}
