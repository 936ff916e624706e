/*
 * Runs the coffee-art design screen. It loads template data from the server, lets the user place a
 * camera photo, a gallery image or rendered text inside a circular canvas, and saves the result.
 * loadModelInfo downloads the fonts, sets modelInfo and calls bindModelInfo; the guide checks, the
 * text panel and the save request all read modelInfo later. Content arrives through
 * loadCustomImage or onFillImageLoaded, which decode off the main thread and then post view work
 * back. Both share imageScale, imageRotation, centerX and centerY with updateImageMatrix and the
 * touch handler. Saving runs a login check, an optional fill confirmation, screenshot rendering
 * and up to four uploads, and trySubmitDesign sends the design only once all four upload flags are
 * set.
 */
package com.melrovel.coffee.activity.design;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.customview.CompleteCoffeeDesignView;
import com.melrovel.coffee.customview.ConfirmMessageDialog;
import com.melrovel.coffee.customview.DesignOperationButtonView;
import com.melrovel.coffee.customview.GuideViewOfOperateImage;
import com.melrovel.coffee.customview.OperationCoffeeContentView;
import com.melrovel.coffee.customview.OperationForTextView;
import com.melrovel.coffee.customview.UploadCoffeeDesignInfoDialog;
import com.melrovel.coffee.fragment.InputTextFragment;
import com.melrovel.coffee.model.CoffeeCompleteBean;
import com.melrovel.coffee.model.CoffeeDesignInfoBean;
import com.melrovel.coffee.model.CoffeeIllegalBean;
import com.melrovel.coffee.model.CoffeeModelInfoBean;
import com.melrovel.coffee.printutil.ImageArrayUploadUtil;
import com.melrovel.coffee.utils.MatrixOperationTouch;
import com.melrovel.constants.LoginUser;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.IAliyunUploader;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.google.gson.JsonArray;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.Random;

@Route(path = "/coffee/design/editorPage")
@NBSInstrumented
public class CoffeeDesignActivity extends BYBaseActivity implements View.OnClickListener{
    private FrameLayout rootLayout;
    private ImageView closeButton;
    private OperationCoffeeContentView contentView;

    //灰色背景图
    private ImageView grayBgImage;
    //前景网格图
    private ImageView foreGridImage;
    //三个操作按钮
    private DesignOperationButtonView operationButtons;
    //文字编辑操作区域
    private OperationForTextView textOperationView;
    //截屏用的容器
    private FrameLayout screenShotLayout;

    //加载状态
    private BYLoadingProgressBar loadingBar;
    /**
     * Shows the current content. Its width becomes canvasWidth, and its image matrix carries the
     * scale, rotation and position.
     */
    private ImageView contentImage;
    /**
     * Clickable only while no content is placed; onClick then shows the fade hint in tipText.
     */
    private View addBlankView;
    //二维码图片
    private ImageView erCode;
    private NetErrorView netErrorView;
    //上传后的图片地址集合
    private ImageArrayUploadUtil imageArrayUtil;
    //上传内容弹窗
    private UploadCoffeeDesignInfoDialog uploadDialog;
    //编辑完成后操作
    private CompleteCoffeeDesignView completeView;
    /**
     * Receives the template image whose imageType is "0". Its width is one of the sizes pushed to
     * designHelper.setSizes.
     */
    private ImageView coffeeLabel;
    /**
     * Local file of the circular render, written by uploadDesignImages and uploaded by
     * uploadCircleImage.
     */
    private String circleFilePath;
    /**
     * Local file of the white-background render written by uploadDesignImages.
     */
    private String bgFilePath;
    /**
     * Entry scene from the intent. Only "1" and "2" allow the fill image, and the value is sent
     * with both the template request and the save request.
     */
    public String enterDesignScene;

    private AliyunUploadHelper imageUploader;
    //添加图片或文字的提示
    private TextView tipText;

    //完成视图提供的触摸区域
    private Rect viewRect;
    //左上角图标区域
    private Rect addRect;
    //底部左侧按钮区域
    private Rect leftButtonRect;
    //底部右侧按钮区域
    private Rect rightButtonRect;
    //完成视图提供的另一触摸区域
    private Rect viewRectAlt;
    //由intent传入的productShowType
    public String productShowType;

    /**
     * URL of an image to place automatically. resetDesign clears it, which makes isFillImageValid
     * false from then on.
     */
    public String fillImg;

    /**
     * Registered at most once by updateLayoutRects and kept for the activity's lifetime.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    //触摸区域
    private View touchAreaView;


    //操作类
    private MatrixOperationTouch matrixTouch;

    //图片位置表示
    private Matrix imageMatrix = new Matrix();

    //缩放比例
    private float imageScale = 0.4f;
    //旋转角度
    private float imageRotation = 0.0f;
    //图片中心点坐标
    private float centerX = 0, centerY = 0;
    //图片宽度和高度
    private int imageWidth, imageHeight;
    //图片左上角偏移
    private float offsetX, offsetY;

    //screen宽高，用于检查屏幕尺寸变化
    private int screenWidth;
    private int screenHeight;
    //是否已自动填充过外部图片
    private boolean isAutoFilled;
    //屏幕尺寸已经变化
    private boolean screenSizeChanged;
    /**
     * True for pictures (camera, gallery or fill image) and false for rendered text. It selects
     * the delete path, whether the fill check runs before saving, and which content check the
     * circle upload triggers.
     */
    private boolean isFillImageMode;


    /**
     * Holds the font data, the text placeholder, the render helpers and the uploaded image path
     * (extraPath) shared by every step below.
     */
    private CoffeeDesignHelpUtil designHelper = new CoffeeDesignHelpUtil();
    //当前图片路径
    private String currentImagePath = "";
    /**
     * When false, uploadBackgroundImages marks the white and transparent uploads done without
     * sending them.
     */
    public boolean needBgUpload = true;
    //新图案标志位
    public boolean isNewDesign = true;
    /**
     * Created once, already hidden, by showTextInputFragment; until then showInputFragment and
     * hideInputFragment do nothing.
     */
    private InputTextFragment inputTextFragment;
    //四个图片上传的状态
    private boolean imageUploaded = false;
    /**
     * Together with imageUploaded, these three flags must all be true before trySubmitDesign sends
     * anything. cancelUploads and a submit clear them again.
     */
    private boolean whiteBgUploaded = false;
    private boolean transBgUploaded = false;
    private boolean circleUploaded = false;


    //模板图信息
    private CoffeeModelInfoBean modelInfo;
    //图片上传错误
    private boolean uploadFailed = false;
    /**
     * Overlay guide shown before the first picture or text placement; its close callback, set in
     * setLayout, builds the content view.
     */
    private GuideViewOfOperateImage guideView;
    private AliyunUploadHelper whiteBgUploader;
    private AliyunUploadHelper transBgUploader;
    private AliyunUploadHelper circleUploader;
    /**
     * Each upload's name tag is a number from this generator followed by a letter: a, b, c or d.
     */
    private Random random = new Random(10);
    /**
     * Pixel sizes converted from dp on first use by updateLayoutRects; a zero in any of them
     * triggers a fresh conversion of all five.
     */
    private int iconSize = 0;
    private int buttonHeight = 0;
    private int buttonAreaHeight = 0;
    private int buttonWidth = 0;
    private int buttonGap = 0;

    // 图片画布宽度
    private float canvasWidth = 0;

    public static String defaultValue = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Each lifecycle override in this class wraps its superclass call with instrumentation
        // begin and end calls.
        NBSTraceEngine.startTracing(CoffeeDesignActivity.class.getName());
        super.onCreate(savedInstanceState);
        // The current size is compared with the one saved by onSaveInstanceState. After
        // recreation, a difference sets screenSizeChanged, so loadFillImage places the fill image
        // again even though isAutoFilled was restored as true.
        screenWidth = BYSystemHelper.getScreenWidth(this);
        screenHeight = BYSystemHelper.getScreenHeight(this);

        if (savedInstanceState != null) {
            isAutoFilled = savedInstanceState.getBoolean("isAutoFilled");
            // 检查屏幕尺寸是否变化
            int savedScreenWidth = savedInstanceState.getInt("screenWidth", screenWidth);
            int savedScreenHeight = savedInstanceState.getInt("screenHeight", screenHeight);
            screenSizeChanged = (savedScreenWidth != screenWidth) || (savedScreenHeight != screenHeight);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    //恢复是否已自动填充的标记
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The flag is read both here and in onCreate, so it holds the saved value before the
        // template load reaches loadFillImage.
        isAutoFilled = savedInstanceState.getBoolean("isAutoFilled");
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAutoFilled", isAutoFilled);
        // For example, a saved width of 1080 against a new width of 2340 sets screenSizeChanged in
        // the next onCreate.
        outState.putInt("screenWidth", screenWidth);
        outState.putInt("screenHeight", screenHeight);
    }

    @Override
    protected void setLayout() {
        // Swipe-back is turned off so drag gestures on the canvas are not taken as dismissals.
        setSwipeBackEnable(false);
        getSwipeBackLayout().setTouchDismissKeybord(false);
        setContentView(R.layout.activity_coffee_design);
        rootLayout = findViewById(R.id.fl_coffeeRootView);
        closeButton = findViewById(R.id.iv_close);
        contentImage = findViewById(R.id.ivContent);
        grayBgImage = findViewById(R.id.iv_grayBg);
        foreGridImage = findViewById(R.id.iv_foreGrid);
        operationButtons = findViewById(R.id.operationButtonView);
        textOperationView = findViewById(R.id.operationForTextView);
        completeView = findViewById(R.id.completeCoffeeDesign);
        tipText = findViewById(R.id.tv_addImageOrTextTip);
        touchAreaView = findViewById(R.id.fl_touchArea);
        screenShotLayout = findViewById(R.id.ll_needScreenShot);
        loadingBar = findViewById(R.id.progressBar);
        coffeeLabel = findViewById(R.id.coffeeLabel);
        erCode = findViewById(R.id.erCode);
        netErrorView = findViewById(R.id.netErrorView);
        addBlankView = findViewById(R.id.v_addBlank);

        guideView = findViewById(R.id.guideViewOfOperateImage);
        // When the guide closes, the matching shown flag is stored and reported ("4" for a
        // picture, "3" for text). Only then is the content view built, so touch editing starts
        // after the guide.
        guideView.browsedGuideListener = fromImage -> {
            guideView.setVisibility(View.GONE);
            if (fromImage) {
                SharedPrefInfo.getInstance(CoffeeDesignActivity.this).setHasShowCoffeeImageContentGuide();
                reportGuideShown("4");
            } else {
                SharedPrefInfo.getInstance(CoffeeDesignActivity.this).setHasShowCoffeeTextContentGuide();
                reportGuideShown("3");
            }
            createContentView(fromImage);
        };


        bindListeners();

        ViewTreeObserver vto = rootLayout.getViewTreeObserver();
        // Child widths are zero before layout, so the sizes are pushed on every pre-draw until
        // setSizes returns true. Returning true lets each frame draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (designHelper.setSizes(contentImage.getWidth(),
                        coffeeLabel.getWidth() ,
                        erCode.getWidth(),
                        erCode.getWidth()) && vto.isAlive()) {
                    vto.removeOnPreDrawListener(this);
                }
                return true;
            }
        });

    }


    /**
     * Adds the touch overlay sized to the scaled content and attaches a new touch handler to it.
     * For example, an 800x400 image at scale 0.4 gives an overlay of 320x160 after rounding.
     */
    private void createContentView(boolean fromImage) {
        contentView = new OperationCoffeeContentView(this);
        contentView.indicatorImage = foreGridImage;
        // Starts the overlay's vertical reference at the current root height; the global layout
        // listener compares against it to detect height changes.
        contentView.scrollOffset = rootLayout.getHeight();
        contentView.setHighlighted(true);
        contentView.editHidden = fromImage;
        rootLayout.addView(contentView);
        contentView.setupSize((int) (imageWidth * imageScale + 0.5f), (int) (imageHeight * imageScale + 0.5f), rootLayout.getHeight(), fromImage, CoffeeDesignActivity.this);
        initTouchOperation();
    }


    /**
     * Builds the hit rectangles used by the touch handler: a top-left icon square, two bottom
     * buttons centered as a pair, and two rects supplied by completeView. The rects are rebuilt
     * only when forced or while any of them is still null.
     */
    private void updateLayoutRects(boolean force) {
        if (force || addRect == null || viewRect == null || leftButtonRect == null || rightButtonRect == null || viewRectAlt == null) {

            if (iconSize == 0 || buttonHeight == 0 || buttonAreaHeight == 0 || buttonWidth == 0 || buttonGap == 0) {
                iconSize = BYSystemHelper.dp2px(this, 49);
                buttonHeight = BYSystemHelper.dp2px(this, 96);
                buttonAreaHeight = BYSystemHelper.dp2px(this, 126);
                buttonWidth = BYSystemHelper.dp2px(this, 135);
                buttonGap = BYSystemHelper.dp2px(this, 28);
            }


            Point screenSize = new Point();
            screenSize.x = rootLayout.getWidth();
            screenSize.y = rootLayout.getHeight();
            if (addRect == null) {
                addRect = new Rect(0,0,iconSize,iconSize);
            }
            // Centers both buttons and the gap. At three pixels per dp, a 1080-wide root gives
            // (1080 - 810 - 84) / 2 = 93, so the left button spans 93 to 498 and the right one
            // spans 582 to 987. Both run from 378 px to 288 px above the bottom.
            int startX = (screenSize.x - buttonWidth * 2 - buttonGap) / 2;
            leftButtonRect = new Rect(startX, screenSize.y - buttonAreaHeight, buttonWidth + startX, screenSize.y - buttonHeight);
            rightButtonRect = new Rect(leftButtonRect.right + buttonGap, screenSize.y - buttonAreaHeight, leftButtonRect.right + buttonGap + buttonWidth, screenSize.y - buttonHeight);
            viewRect = completeView.getViewRect();
            viewRectAlt = completeView.getViewRectAlt();
            // The handler may not exist yet; initTouchOperation passes these same fields when it
            // creates one.
            if (matrixTouch != null) {
                matrixTouch.setActionRects(addRect, leftButtonRect, rightButtonRect);
                matrixTouch.setEditRects(viewRect, viewRectAlt);
            }
        }

        final ViewTreeObserver viewTreeObserver = rootLayout.getViewTreeObserver();
        // Added only once. Whenever the root height differs from the overlay's scrollOffset, the
        // rects are rebuilt and the overlay's vertical offset follows the new height.
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (contentView != null && contentView.scrollOffset != rootLayout.getHeight()) {
                        updateLayoutRects(true);
                        contentView.setVerticalOffset(rootLayout.getHeight());
                    }
                }
            };

            viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    @Override
    protected void setEvent() {
        closeButton.setOnClickListener(this);
        //底部操作
        operationButtons.listener = new DesignOperationButtonView.OperationButtonListener() {
            @Override
            public void onTextClick() {
                designHelper.hideView(tipText);
                showInputFragment();
                inputTextFragment.resetInput();
                operationButtons.hide();
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_words", null, CoffeeDesignActivity.this);
            }

            @Override
            public void onPhotoClick() {
                designHelper.hideView(tipText);
                //拍照
                File tempFile;
                // The camera writes map.jpg to the external app files dir when available,
                // otherwise to the internal one. onActivityResult rebuilds this exact path for
                // request 15, so the two branches must stay identical.
                if (designHelper.isExternalStorageAvailable()) {
                    tempFile = new File(getExternalFilesDir(null), "map.jpg");
                } else {
                    tempFile = new File(getFilesDir(), "map.jpg");
                }

                AndPermissionUtils.getInstance().chooseImageFromCamera(CoffeeDesignActivity.this, tempFile, 15);
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_take_a_picture", null, CoffeeDesignActivity.this);
            }

            @Override
            public void onAlbumClick() {
                designHelper.hideView(tipText);
                // Request code 16 is matched in onActivityResult, which resolves the returned Uri
                // to a file path.
                AndPermissionUtils.getInstance().chooseImageFromGallery(CoffeeDesignActivity.this, 16);
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_album", null, CoffeeDesignActivity.this);
            }

            @Override
            public boolean canOperate() {
                return true;
            }
        };

        //文字编辑操作区
        textOperationView.listener = new OperationForTextView.OnOperationClickListener() {
            @Override
            public void onRightClick() {//字体方案2
                // Font buttons of the text panel: the right one re-renders with the second font
                // and the left one with the first.
                applyWordStyle(designHelper.secondFontName);
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_change_words_style", "2", CoffeeDesignActivity.this);
            }

            @Override
            public void onLeftClick() {//字体方案1
                applyWordStyle(designHelper.firstFontName);
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_change_words_style", "1", CoffeeDesignActivity.this);
            }
        };

    }

    /**
     * Replaces the text image with another font's rendering while keeping the scale, rotation and
     * center. The file is decoded on the thread pool and the matrix is rebuilt on the UI thread.
     */
    private void applyWordStyle(String style) {
        loadingBar.setVisible(true);
        final String $tempPath = designHelper.getFontPath(style);
        BYVolleyHelper.getThreadPool().execute(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            Drawable localDrawable = new BitmapDrawable(getResources(), NBSBitmapFactoryInstrumentation.decodeFile($tempPath, o));

            imageWidth = localDrawable.getIntrinsicWidth();
            imageHeight = localDrawable.getIntrinsicHeight();

            designHelper.selectedFontName = style;
            runOnUiThread(() -> {
                loadingBar.setVisible(false);
                contentImage.setImageDrawable(localDrawable);
                currentImagePath = $tempPath;
                // The offsets keep the center fixed. At scale 0.4, a 500x200 image has half sizes
                // 100 and 40, so a center of (300, 300) puts the top-left at (200, 260).
                float len = imageWidth * imageScale / 2;
                float hei = imageHeight * imageScale / 2;
                offsetX = centerX - len;
                offsetY = centerY - hei;
                // Order matters: scale first, then rotate about the scaled image's center, then
                // translate. updateImageMatrix uses the same sequence.
                imageMatrix.reset();
                imageMatrix.postScale(imageScale, imageScale);
                imageMatrix.postRotate(imageRotation, len, hei);
                imageMatrix.postTranslate(offsetX, offsetY);
                contentImage.setImageMatrix(imageMatrix);

            });
        });
    }

    //触摸处理
    private void initTouchOperation() {
        // Creates the touch handler for the new overlay with the same hit rects as
        // updateLayoutRects. The handler reports gestures and taps on those regions through the
        // listener below.
        matrixTouch = new MatrixOperationTouch(CoffeeDesignActivity.this, contentView);
        matrixTouch.setActionRects(addRect, leftButtonRect, rightButtonRect);
        matrixTouch.setEditRects(viewRect, viewRectAlt);
        matrixTouch.overlayView = grayBgImage;
        contentView.setOnTouchListener(matrixTouch);
        matrixTouch.listener = new MatrixOperationTouch.OperationCoffeeContentViewListener() {
            @Override
            public void onTouchEnd() {
                // hit, set by the handler, means the gesture ended on the content: the gray
                // overlay stays and the angle snaps. Otherwise the touch area, overlay and
                // highlight are cleared.
                if  (matrixTouch.hit) {
                    grayBgImage.setVisibility(View.VISIBLE);
                    snapRotation();
                } else {
                    if (touchAreaView.getVisibility() != View.GONE) {
                        touchAreaView.setVisibility(View.GONE);
                    }
                    grayBgImage.setVisibility(View.GONE);
                    contentView.setHighlighted(false);
                    contentView.postInvalidate();
                }
            }

            @Override
            public void onRotateClick() {
                // Removes the content. For text, the font panel slides out before the reset and
                // the helper's current image is cleared; a picture resets at once. ReClickHelper
                // drops rapid repeats.
                if (ReClickHelper.canClick(500)) {
                    if (touchAreaView.getVisibility() != View.VISIBLE) {
                        touchAreaView.setVisibility(View.VISIBLE);
                    }
                    if (!isFillImageMode) {
                        textOperationView.hideWithAnimation(() -> resetDesign());
                        designHelper.clearCurrentImage();
                        Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_words_delete", null, CoffeeDesignActivity.this);
                    } else {
                        resetDesign();
                        Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_picture_delete", null, CoffeeDesignActivity.this);
                    }
                }
            }

            @Override
            public void onTouchCancel() {
                contentView.setHighlighted(false);
                contentView.postInvalidate();
            }
            @Override
            public void onFlipClick() {
                // Clears the highlight, the touch area and the gray overlay, then starts the same
                // save as the complete view's save button if the network is available.
                if (ReClickHelper.canClick()) {
                    if (contentView != null) {
                        contentView.setHighlighted(false);
                        contentView.postInvalidate();
                    }
                    if (touchAreaView.getVisibility() != View.GONE) {
                        touchAreaView.setVisibility(View.GONE);
                    }
                    grayBgImage.setVisibility(View.GONE);
                    if (BYNetworkHelper.isNetworkAvailable(CoffeeDesignActivity.this)) {
                        checkLoginAndSave();
                    } else {
                        BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_check_msg)).show();
                    }
                    Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_keep", null, CoffeeDesignActivity.this);
                }
            }

            @Override
            public void onMirrorClick() {
                if (ReClickHelper.canClick()) {
                    // Marks the second font in the panel and re-renders with it; onCopyClick does
                    // the same with the first font.
                    textOperationView.updateSelection(designHelper.secondFontName);
                    applyWordStyle(designHelper.secondFontName);
                    Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_change_words_style", "2", CoffeeDesignActivity.this);
                }
            }

            @Override
            public void onCopyClick() {
                if (ReClickHelper.canClick()) {
                    textOperationView.updateSelection(designHelper.firstFontName);
                    applyWordStyle(designHelper.firstFontName);
                    Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_change_words_style", "1", CoffeeDesignActivity.this);
                }
            }

            @Override
            public void onMoveClick() {
                // Reopens the editor on the current text. Touch is detached and the image hidden
                // until onBackPressed or the editor's confirm callback restores a state.
                if (ReClickHelper.canClick()) {
                    contentView.setOnTouchListener(null);
                    contentView.setHighlighted(false);
                    contentView.postInvalidate();
                    showInputFragment();
                    contentImage.setVisibility(View.INVISIBLE);
                    inputTextFragment.setInputContent(designHelper.placeholder, designHelper.selectedFontName);
                    textOperationView.hideWithAnimation(null);
                    Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_words_edit", null, CoffeeDesignActivity.this);
                }
            }

            @Override
            public void onScaleClick() {
                if (ReClickHelper.canClick()) {
                    CoffeeDesignActivity.this.onBackPressed();
                }
            }

            @Override
            public void onDeleteClick() {
                // Delegates the delete action to the complete view.
                completeView.handleDelete();
            }

            @Override
            public void onTransform(float m, float n, float s, float r) {
                centerX += m;
                centerY += n;
                imageScale = imageScale * s;
                imageRotation = imageRotation + r;
                updateImageMatrix();
            }

            //点击是否在内部
            @Override
            public boolean onHitTest(PointF point, PointF[] polygon) {
                // The handler calls this to decide whether a touch point lies within the content's
                // corner polygon.
                return designHelper.isRectOverlapping(point, polygon);
            }

            @Override
            public void onMissedTouch() {
            }
        };
    }

    //加载外部传入的填充图
    private void loadFillImage() {
        // 检查是否有有效的填充图片，并且（未自动填充 或 屏幕尺寸变化）
        boolean shouldAutoFill = isFillImageValid() && (!isAutoFilled || screenSizeChanged);
        // The flag is set before the download starts, so a later call during the same instance
        // state does nothing unless the screen size changed.
        if (shouldAutoFill) {
            isAutoFilled = true;
            loadingBar.setVisible(true);
            GlideUtil.loadImageWithCallback(this, fillImg, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {
                }

                @Override
                public void onLoadFailed() {
                    loadingBar.setVisible(false);
                }

                @Override
                public void onLoadSuccess(Bitmap bm) {
                    loadingBar.setVisible(false);
                    onFillImageLoaded(bm);

                }
            });
        }

    }

    /**
     * Auto fill needs a non-empty URL and a scene of exactly "1" or "2"; null and empty values
     * fail both tests.
     */
    private boolean isFillImageValid() {
        boolean sceneValid = !TextUtils.isEmpty(enterDesignScene) &&
                ("1".equals(enterDesignScene) || "2".equals(enterDesignScene));
        boolean imageValid = !TextUtils.isEmpty(fillImg);
        return imageValid && sceneValid;
    }

    //填充图加载完成后处理
    private void onFillImageLoaded(Bitmap bm) {
        // A null or recycled bitmap is ignored, and the loading bar stays hidden.
        if (bm == null || bm.isRecycled()) {
            return;
        }
        // Checked again because a reset during the download clears fillImg, which drops the late
        // bitmap.
        if (!isFillImageValid()) {
            return;
        }
        // The fill URL is already remote, so it becomes extraPath and imageUploaded is set, which
        // makes uploadEditedImage skip. isNewDesign false makes the circle upload skip the content
        // check.
        designHelper.extraPath = fillImg;
        imageUploaded = true;
        isNewDesign = false;
        isFillImageMode = true;
        removeContentView();
        // The canvas width is taken once from the content view and reused after that. Both center
        // coordinates use it, so the canvas is treated as a square.
        if (Float.compare(canvasWidth, 0) == 0) {
            canvasWidth = contentImage.getWidth();
        }
        BYVolleyHelper.getThreadPool().execute(()-> {
            Drawable bitmapDrawable = new BitmapDrawable(getResources(), bm);

            imageWidth = bitmapDrawable.getIntrinsicWidth();
            imageHeight = bitmapDrawable.getIntrinsicHeight();

            updateLayoutRects(false);
            // Passed as the guide's third argument. It is true when the template disables the
            // picture guide or the guide was already seen.
            boolean needShowGuide = "0".equals(modelInfo.isNeedShowImageGuide) || SharedPrefInfo.getInstance(CoffeeDesignActivity.this).hasShowCoffeeImageContentGuide();
            boolean needShowImageGuide = shouldShowImageGuide();

            // Cover scaling takes the larger ratio, so the shorter side fills the canvas. A 600
            // canvas and a 1200x800 image give ratios 0.5 and 0.75, scale 0.75, a 900x600 result
            // and top-left (-150, 0).
            float scaleX = canvasWidth / (float) imageWidth;
            float scaleY = canvasWidth / (float) imageHeight;
            if (scaleX < scaleY) {
                scaleX = scaleY;
            }
            imageScale = scaleX;
            imageRotation = 0;
            float len = imageWidth * imageScale / 2;
            float hei = imageHeight * imageScale / 2;
            centerX = canvasWidth/2;
            centerY = canvasWidth/2;

            offsetX = centerX - len;
            offsetY = centerY - hei;
            imageMatrix.reset();
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(offsetX, offsetY);

            runOnUiThread(() -> {
                foreGridImage.setVisibility(View.VISIBLE);
                loadingBar.setVisible(false);
                // The complete view's rects are read again after its show animation and handed to
                // any existing touch handler.
                completeView.showWithAnimation(() -> {
                    viewRect = completeView.getViewRect();
                    viewRectAlt = completeView.getViewRectAlt();
                    if (matrixTouch != null) {
                        matrixTouch.setEditRects(viewRect, viewRectAlt);
                    }
                });
                contentImage.setVisibility(View.VISIBLE);
                contentImage.setImageDrawable(bitmapDrawable);
                contentImage.setImageMatrix(imageMatrix);
                addBlankView.setClickable(false);
                // With a guide, the overlay is built when the guide closes. Without one, it is
                // built right away.
                if (needShowImageGuide) {
                    guideView.show(CoffeeDesignActivity.this, true, needShowGuide);
                } else {
                    createContentView(true);
                }
                operationButtons.setVisibility(View.GONE);
            });
        });


    }


    //角度接近90度的倍数时吸附到该角度
    private void snapRotation() {
        // Snaps to the nearest multiple of 90 within 5 degrees. For 93.7, 93 % 90 = 3 gives 90.
        // For -178, 178 % 90 = 88 gives -180. For 45, it returns without change.
        float rotation = imageRotation;
        int absValue = (int) Math.abs(rotation);
        if (absValue % 90 <= 5) {
            // Integer division drops the remainder, so 93 / 90 is 1 before the sign is applied.
            imageRotation = absValue / 90 * (rotation > 0 ? 90 : -90);
        } else if (absValue % 90 >= 85) {
            imageRotation = (absValue / 90 + 1) * (rotation > 0 ? 90 : -90);
        } else {
            return;
        }

        // The snapped angle is also written to the handler and the overlay, so the next gesture
        // starts from the same angle the image shows.
        updateImageMatrix();
        matrixTouch.rotation = imageRotation;

        contentView.applyTransform(matrixTouch.offsetX, matrixTouch.offsetY, matrixTouch.scale, matrixTouch.rotation);
    }

    //重置
    private void resetDesign() {
        // Returns to the empty canvas. It drops the fill URL, the uploaded path and the current
        // image, detaches and removes the overlay, and slides the buttons back in. The blank tap
        // area is re-enabled only after that animation.
        fillImg = "";
        designHelper.extraPath = "";
        imageUploaded = false;
        isNewDesign = true;
        if (contentView != null) {
            contentView.setOnTouchListener(null);
            contentView.indicatorImage = null;
            rootLayout.removeView(contentView);
        }
        currentImagePath = "";
        contentImage.setImageBitmap(null);
        grayBgImage.setVisibility(View.VISIBLE);
        completeView.hideWithAnimation(() -> {
            operationButtons.slideIn(() -> addBlankView.setClickable(true));
        });
        foreGridImage.setVisibility(View.GONE);
    }


    /**
     * Unlike resetDesign, this also nulls the field, so the touch handler's callbacks guarded by a
     * null check skip it.
     */
    private void removeContentView() {
        if (contentView != null) {
            contentView.setOnTouchListener(null);
            rootLayout.removeView(contentView);
            contentView = null;
        }
    }

    //绑定
    private void bindListeners() {
        // Same save path as the handler's save tap: checkLoginAndSave runs only when the network
        // is available.
        completeView.saveListener = () -> {
            if (ReClickHelper.canClick()) {
                if (BYNetworkHelper.isNetworkAvailable(CoffeeDesignActivity.this)) {
                    checkLoginAndSave();
                } else {
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_check_msg)).show();
                }
                Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_keep", null, CoffeeDesignActivity.this);
            }
        };
        // Retry repeats the full template load.
        netErrorView.setRetryClickListener(view -> loadModelInfo());
        addBlankView.setOnClickListener(this);
    }


    //覆盖Matrix数值
    private void updateImageMatrix() {
        // Rebuilds the matrix from the shared state. A center of (300, 300) at scale 0.5 on an
        // 800x600 image gives half sizes 200 and 150 and top-left (100, 150); the rotation turns
        // about the scaled center before that shift.
        float len = imageWidth * imageScale / 2;
        float hei = imageHeight * imageScale / 2;
        imageMatrix.reset();
        imageMatrix.postScale(imageScale, imageScale);
        imageMatrix.postRotate(imageRotation, len, hei);
        offsetX = centerX - len;
        offsetY = centerY - hei;
        imageMatrix.postTranslate(offsetX, offsetY);
        contentImage.setImageMatrix(imageMatrix);
    }

    //加载模板信息
    private void loadModelInfo() {
        loadingBar.setVisible(true);
        NetApi.getCoffeeModelInfo(new GsonCallback2<CoffeeModelInfoBean>(CoffeeModelInfoBean.class) {
            @Override
            public void onSuccess(CoffeeModelInfoBean result) {
                // A missing text list, or one with fewer than two entries, counts as a failed load
                // and shows the retry view.
                if (result.text == null || result.text.size() < 2) {
                    loadingBar.setVisible(false);
                    netErrorView.setVisibility(View.VISIBLE);
                } else {
                    String coffeeShopId = "0";
                    // An empty shop id falls back to "0", giving "is_coffee=1&coffee_shop_id=0".
                    String abtest = TextUtils.isEmpty(result.coffeeShopId) ? "is_coffee=1&coffee_shop_id=" + coffeeShopId : "is_coffee=1&coffee_shop_id=" + result.coffeeShopId;
                    Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_view", abtest, CoffeeDesignActivity.this);

                    // modelInfo is assigned only after the fonts load, so a font failure leaves it
                    // unchanged and shows the retry view instead.
                    designHelper.loadFonts(CoffeeDesignActivity.this, result.text,
                            () -> {
                                modelInfo = result;

                                designHelper.imageBeans = modelInfo.image;
                                designHelper.fontBeans = modelInfo.text;
                                loadingBar.setVisible(false);
                                netErrorView.setVisibility(View.GONE);
                                bindModelInfo();
                            },
                            () -> {
                                loadingBar.setVisible(false);
                                netErrorView.setVisibility(View.VISIBLE);
                            });

                }
            }

            @Override
            public void onFail(BYError error) {
                loadingBar.setVisible(false);
                netErrorView.setVisibility(View.VISIBLE);
            }
        }, this.enterDesignScene, getNetTag());
    }


    /**
     * Creates the hidden text editor, binds the template to the complete view and loads the label
     * and QR images, then tries the fill image.
     */
    private void bindModelInfo() {
        showTextInputFragment();

        completeView.bindData(modelInfo);
        for (CoffeeModelInfoBean.ImageBean imageBean : modelInfo.image) {
            if (imageBean.imageType != null) {
                switch (imageBean.imageType) {
                    // Type "0" fills the label and "1" fills the QR code; other types and null
                    // types are skipped.
                    case "0":
                        GlideUtil.loadImage(CoffeeDesignActivity.this, imageBean.imageUrl, coffeeLabel);
                        break;
                    case "1":
                        GlideUtil.loadImage(CoffeeDesignActivity.this, imageBean.imageUrl, erCode);
                        break;
                    default:
                        break;
                }
            }
        }

        //检查是否需要填充图
        loadFillImage();
    }

    @Override
    protected void setGlobalData() {
        // Reads the intent extras and starts the template load. Without network, it shows the
        // retry view, whose button calls loadModelInfo.
        designHelper.applyUploadConfig(this);
        enterDesignScene = getIntent().getStringExtra("enterDesignScene");
        fillImg = getIntent().getStringExtra("fillImg");
        productShowType = getIntent().getStringExtra("productShowType");
        if (BYNetworkHelper.isNetworkAvailable(this)) {
            loadModelInfo();
        } else {
            netErrorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Close leaves through onBackPressed. A tap on the blank area while no content is placed
        // shows the hint. Both are guarded against quick repeats.
        if (v.getId() == R.id.iv_close && ReClickHelper.canClick(500)) {
            onBackPressed();
        } else if (v.getId() == R.id.v_addBlank && ReClickHelper.canClick(500)) {
            designHelper.showFadeHint(tipText);
            Utils.getBiUtils().getUbUtils().trackUb("coffee_custom_edit_circle", null, this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                // The camera returns no data here; the result is read from the same map.jpg path
                // onPhotoClick passed to the camera.
                if (resultCode == RESULT_OK) {
                    loadingBar.setVisible(true);
                    operationButtons.hide();
                    String tempPath;
                    File tempFile;
                    if (designHelper.isExternalStorageAvailable()) {
                        tempFile = new File(getExternalFilesDir(null), "map.jpg");
                    } else {
                        tempFile = new File(getFilesDir(), "map.jpg");
                    }
                    tempPath = tempFile.getAbsolutePath();
                    handleImagePath(tempPath);
                }
                break;
            case 16:

                // The gallery must return a Uri; a cancel or an empty result leaves the buttons as
                // they are.
                if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                    loadingBar.setVisible(true);
                    operationButtons.hide();
                    //获得路径
                    String path = designHelper.getPathFromUri(data.getData(), this);
                    handleImagePath(path);
                }
                break;
            case 4003:
                // 4003 is the login request from checkLoginAndSave. Only result 6003 runs the
                // pending save and returns early; any other result just hides the loading bar.
                if (resultCode == 6003) {
                    if (pendingAction != null) {
                        pendingAction.run();
                        return;
                    }
                }
                loadingBar.setVisible(false);
                break;
        }
    }

    //图片处理
    private void handleImagePath(final String path) {
        // Only paths the helper accepts as image files proceed. The temp dir is cleared and the
        // image prepared into a new path on the pool. An empty result or an oversize file puts the
        // buttons back with a toast.
        if (designHelper.isImageFile(path)) {
            BYVolleyHelper.getThreadPool().execute(() -> {
                designHelper.deleteTempDir();
                String tempPath = designHelper.prepareImage(path);
                boolean tooLarge = designHelper.isFileTooLarge(tempPath);
                runOnUiThread(() -> {
                    loadingBar.setVisible(false);
                    if (!TextUtils.isEmpty(tempPath)) {
                        if (tooLarge) {
                            operationButtons.show();
                            BYMyToast.makeToast(this, "图片太大了", Toast.LENGTH_SHORT).show();
                        } else {
                            loadCustomImage(tempPath,true);
                        }
                    } else {
                        operationButtons.show();
                        BYMyToast.makeToast(this, "图片异常", Toast.LENGTH_SHORT).show();
                    }
                });
            });
        } else {
            loadingBar.setVisible(false);
            operationButtons.show();
            BYMyToast.makeShortToast(this, "系统当前仅支持png和jpg的图片").show();
        }
    }

    /**
     * Creates the text editor once and adds it hidden to the container, so later show and hide
     * calls reuse the same instance and its callbacks.
     */
    private void showTextInputFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (inputTextFragment == null) {
            inputTextFragment = InputTextFragment.newInstance();
            inputTextFragment.designHelpUtil = designHelper;
            inputTextFragment.confirmClickListener = new InputTextFragment.OnConfirmClickListener() {
                @Override
                public void onConfirm(final String content, final String fontName) {
                    hideInputFragment();
                    // Non-empty text is rendered in the background; buildRunnable then places the
                    // image for the chosen font and shows the font panel.
                    if (!TextUtils.isEmpty(content)) {
                        loadingBar.setVisible(true);

                        final Runnable buildRunnable = () -> {
                            String tempPath = designHelper.getFontPath(fontName);
                            designHelper.selectedFontName = fontName;
                            if (!TextUtils.isEmpty(tempPath)) {
                                // Any existing overlay is removed before loadCustomImage builds a
                                // new one for the text.
                                if (contentView != null) {
                                    rootLayout.removeView(contentView);
                                    contentView = null;
                                }
                                loadCustomImage(tempPath, false);
                                textOperationView.bindData(modelInfo, content, designHelper);
                                textOperationView.updateSelection(fontName);
                                textOperationView.showWithAnimation(null);
                            } else {
                                Toast.makeText(CoffeeDesignActivity.this, "添加文字失败", Toast.LENGTH_SHORT).show();
                            }
                            loadingBar.setVisible(false);
                        };
                        // Renders the text images at the content view's width, then runs
                        // buildRunnable.
                        designHelper.generateFontImagesAsync(CoffeeDesignActivity.this, contentImage.getWidth(), content, buildRunnable);
                    } else {
                        // Confirming empty text clears the design; the font panel first slides out
                        // when it is visible.
                        if (textOperationView.getVisibility() == View.VISIBLE) {
                            textOperationView.hideWithAnimation(() -> {
                                resetDesign();
                            });
                        } else {
                            resetDesign();
                        }
                    }
                }

                @Override
                public void onFontUnavailable() {
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, "字体库异常").show();
                    hideInputFragment();
                    CoffeeDesignActivity.this.finish();
                }
            };

            transaction.add(R.id.fl_container, inputTextFragment);
            transaction.hide(inputTextFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void showInputFragment() {
        if (inputTextFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(inputTextFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideInputFragment() {
        if (inputTextFragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(inputTextFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * True when loadCustomImage or applyWordStyle has recorded a path and no reset or exit
     * confirmation has cleared it.
     */
    private boolean hasTextContent() {
        return !TextUtils.isEmpty(currentImagePath);
    }

    /**
     * Shared entry for pictures (fromImage true) and rendered text. It decodes the file off the
     * main thread and fits it: cover scale for pictures, designHelper.textScale for text. It then
     * centers the image on the canvas and shows the complete view plus either the guide or the
     * overlay.
     */
    private void loadCustomImage(final String financePath, final boolean fromImage) {
        loadingBar.setVisible(true);
        isFillImageMode = fromImage;
        removeContentView();

        if (Float.compare(canvasWidth, 0) == 0) {
            canvasWidth = contentImage.getWidth();
        }
        //解码和计算放在子线程处理

        BYVolleyHelper.getThreadPool().execute(() -> {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            o.inSampleSize = 1;
            Drawable localDrawable = new BitmapDrawable(getResources(), NBSBitmapFactoryInstrumentation.decodeFile(financePath, o));

            imageWidth = localDrawable.getIntrinsicWidth();
            imageHeight = localDrawable.getIntrinsicHeight();

            updateLayoutRects(false);
            boolean needShowGuide = "0".equals(modelInfo.isNeedShowImageGuide) || SharedPrefInfo.getInstance(CoffeeDesignActivity.this).hasShowCoffeeImageContentGuide();
            // Each guide check also stores the shown flag and reports it, so calling it counts as
            // a showing.
            boolean needShowImageGuide = fromImage ? shouldShowImageGuide() : shouldShowTextGuide();
            // Both copies are set here; the activity's copy drives exit confirmation and the
            // upload in uploadEditedImage.
            currentImagePath = financePath;
            designHelper.currentImagePath = financePath;
            if (fromImage) {
                float scaleX = canvasWidth / (float) imageWidth;
                float scaleY = canvasWidth / (float) imageHeight;
                if (scaleX < scaleY) {
                    scaleX = scaleY;
                }
                imageScale = scaleX;
            } else {
                imageScale = designHelper.textScale;
            }
            imageRotation = 0;
            float len = imageWidth * imageScale / 2;
            float hei = imageHeight * imageScale / 2;
            centerX = canvasWidth / 2;
            centerY = canvasWidth / 2;
            offsetX = centerX - len;
            offsetY = centerY - hei;
            imageMatrix.reset();
            imageMatrix.postScale(imageScale, imageScale);
            imageMatrix.postTranslate(offsetX, offsetY);
            runOnUiThread(() -> {
                foreGridImage.setVisibility(View.VISIBLE);
                loadingBar.setVisible(false);
                completeView.showWithAnimation(() -> {
                    viewRect = completeView.getViewRect();
                    viewRectAlt = completeView.getViewRectAlt();
                    if (matrixTouch != null) {
                        matrixTouch.setEditRects(viewRect, viewRectAlt);
                    }
                });
                contentImage.setVisibility(View.VISIBLE);
                contentImage.setImageDrawable(localDrawable);
                // A new local file needs uploading, so imageUploaded is cleared; only the fill
                // path starts with it set.
                imageUploaded = false;
                contentImage.setImageMatrix(imageMatrix);
                addBlankView.setClickable(false);
                if (needShowImageGuide) {
                    guideView.show(CoffeeDesignActivity.this, fromImage, needShowGuide);
                } else {
                    createContentView(fromImage);
                }
            });
        });
    }

    //上报引导展示类型
    private void reportGuideShown(String type) {
        // Reports which guide was shown ("3" text, "4" picture) with no response handler.
        TextSignParams textSignParams = new TextSignParams();
        textSignParams.put("type", type);
        Net.postWithTag(CoffeeApi.popCallBack, textSignParams, null, getNetTag());
    }

    /**
     * Decides on the picture guide and records it. A template-disabled guide is marked as shown. A
     * seen guide is re-reported only for logged-in users. A first showing is reported and marked
     * before the return value is chosen.
     */
    private boolean shouldShowImageGuide() {
        boolean isGuideDisabled = "0".equals(modelInfo.isNeedShowImageGuide);
        if (isGuideDisabled) {
            // 引导被禁用时直接标记为已显示
            SharedPrefInfo.getInstance(this).setHasShowCoffeeImageContentGuide();
            return false;
        }

        boolean hasShownBefore = SharedPrefInfo.getInstance(this).hasShowCoffeeImageContentGuide();
        if (hasShownBefore) {
            // 已显示过时，登录状态下上报
            if (LoginUser.getInstance(this).isLoggedIn()) {
                reportGuideShown("4");
            }
            return false;
        } else {
            // 首次显示，上报并标记已显示
            reportGuideShown("4");
            SharedPrefInfo.getInstance(this).setHasShowCoffeeImageContentGuide();

            // 文字引导未禁用且未显示过时返回true
            boolean hasShownTextGuide = "0".equals(modelInfo.isNeedShowTextGuide) || SharedPrefInfo.getInstance(this).hasShowCoffeeTextContentGuide();
            return !hasShownTextGuide;
        }
    }


    /**
     * Text counterpart: returns true only on the first showing with the guide enabled. It marks
     * the flag and reports "3" in that case, and also re-reports "3" for logged-in users who have
     * seen it.
     */
    private boolean shouldShowTextGuide() {
        if ("0".equals(modelInfo.isNeedShowTextGuide)) {
            SharedPrefInfo.getInstance(this).setHasShowCoffeeTextContentGuide();
            return false;
        } else if (SharedPrefInfo.getInstance(this).hasShowCoffeeTextContentGuide()) {
            if (LoginUser.getInstance(this).isLoggedIn()) {
                reportGuideShown("3");
            }
            return false;
        } else {
            reportGuideShown("3");
            SharedPrefInfo.getInstance(this).setHasShowCoffeeTextContentGuide();
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        designHelper.cancelDownload();
        if (contentImage != null) {
            contentImage.setImageBitmap(null);
        }
        dismissUploadDialog();
        cancelUploads();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While the editor is visible, Back only closes it. An empty placeholder means no text
        // exists yet, so the buttons return; otherwise editing of the existing text resumes.
        if (inputTextFragment != null && !inputTextFragment.isHidden()) {
            contentImage.setVisibility(View.VISIBLE);
            hideInputFragment();
            if (TextUtils.isEmpty(designHelper.placeholder)) {//隐藏了InputTextFragment，显示中间按钮组
                operationButtons.show();
            } else {
                contentView.setOnTouchListener(matrixTouch);
                contentView.setHighlighted(true);
                contentView.postInvalidate();
                textOperationView.showWithAnimation(null);
            }
        } else {
            // With content placed, leaving needs confirmation. Otherwise uploads and the dialog
            // are cleared before the normal back handling.
            if (!hasTextContent()) {
                cancelUploads();
                dismissUploadDialog();
                super.onBackPressed();
            } else {
                showExitConfirm();
            }
        }
    }

    //返回时的提示
    private void showExitConfirm() {
        ConfirmMessageDialog dialog = new ConfirmMessageDialog(this);
        dialog.confirmListener = () -> {
            // Clearing the path makes the repeated onBackPressed take the leave branch.
            currentImagePath = "";
            onBackPressed();
        };
        dialog.show();
    }

    private void checkLoginAndSave() {
        loadingBar.setVisible(true);
        // Kept in a field so the login result in onActivityResult can resume the save.
        pendingAction = () -> startSaveProcess();

        if (!LoginUser.getInstance(this).isLoggedIn()) {
            loadingBar.setVisible(false);
            // The login page comes from the template's router URL and is opened for request code
            // 4003.
            Utils.getRouterUtils().openUrlForResult(this,modelInfo.channelLoginRouterUrl,
                    4003);
        } else {
            pendingAction.run();
        }
    }

    private void startSaveProcess() {
        uploadFailed = false;
        loadingBar.setVisible(true);

        if (isFillImageMode) {
            // For pictures, a true result from isInsideBounds saves at once; otherwise the user
            // confirms in a dialog first. Text always saves directly.
            boolean illegal = designHelper.isInsideBounds(imageScale, centerX, centerY, imageWidth, imageHeight, imageRotation);
            Runnable saveRunnable = () -> {
                startUploadFlow();
            };
            if (illegal) {
                saveRunnable.run();
            } else {
                showConfirmDialog(saveRunnable);
                loadingBar.setVisible(false);
            }
        } else {
            startUploadFlow();
        }
    }
    //挂起的等待动作
    private Runnable pendingAction = null;

    private void startUploadFlow() {
        // Starts the render-and-upload chain and the edited image upload together. The background
        // and circle uploads start only after the renders are written, and each success calls
        // trySubmitDesign.
        loadingBar.setVisible(false);
        showUploadDialog();
        // A fresh URL collector per attempt, keyed by the names trySubmitDesign reads.
        imageArrayUtil = new ImageArrayUploadUtil();
        uploadDesignImages();
        uploadEditedImage();
    }

    //截屏操作
    private void uploadDesignImages() {
        // Writes three files on the pool: the content cropped to a circle at the content view's
        // width, the screenshot layout on white, and the same layout on a transparent card.
        BYVolleyHelper.getThreadPool().execute(()-> {

            Bitmap bmp = designHelper.getViewBitmap(contentImage);
            bmp = designHelper.toCircle(bmp, contentImage.getWidth());
            this.contentImage.setDrawingCacheEnabled(false);
            circleFilePath = designHelper.saveShareImageFormat(this, bmp, true, true);


            Bitmap bitmap = designHelper.getViewBitmap(this.screenShotLayout);
            Bitmap result = designHelper.composeOnWhite(bitmap);

            bgFilePath = designHelper.saveShareImageFormat(this, result, false, false);

            result = designHelper.composeTransparentCard(bitmap);
            String modelPath = designHelper.saveShareImageFormat(CoffeeDesignActivity.this, result, true, false);

            screenShotLayout.setDrawingCacheEnabled(false);

            // The white render goes in with true and the transparent one with false;
            // uploadBackgroundImages then uploads designHelper.shareJpgPath and sharePngPath.
            designHelper.processPhoto(this, true, bgFilePath);
            designHelper.processPhoto(this, false, modelPath);
            runOnUiThread(()-> {
                // If the edited image upload already failed, the chain stops here and only the
                // dialog is closed.
                if (uploadFailed) {
                    dismissUploadDialog();
                } else {
                    uploadBackgroundImages();
                }
            });

        });
    }

    //上传编辑的图片
    private void uploadEditedImage() {
        // Skipped when the path is already remote: a fill image, or an earlier success not yet
        // reset.
        if (imageUploaded) return;
        if (imageUploader == null) {
            imageUploader = new AliyunUploadHelper(this);
        }
        imageUploader.resume();


        imageUploader.upload(currentImagePath, random.nextInt() + "d", false, new IAliyunUploader.UploadListener() {
            @Override
            public void onSuccess(final String filePath) {
                runOnUiThread(() -> {
                    designHelper.extraPath = filePath;
                    imageUploaded = true;
                    trySubmitDesign();
                });
            }

            // This listener's onStart handler shows the network error, marks uploadFailed, cancels
            // every upload and closes the dialog.
            @Override
            public void onStart() {
                runOnUiThread(() -> {
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_msg)).show();
                    uploadFailed = true;
                    cancelUploads();
                    dismissUploadDialog();
                });
            }
        });
    }

    private void trySubmitDesign() {
        // Called by each upload success; only the call that finds all four flags set proceeds.
        if (transBgUploaded && whiteBgUploaded && imageUploaded && circleUploaded) {

            // A missing uploaded path stops the submit with a toast, and the flags stay set.
            if (TextUtils.isEmpty(designHelper.extraPath)) {
                BYMyToast.makeShortToast(getContext(), getString(R.string.net_error_msg)).show();
                return;
            }

            //重置上传状态
            imageUploaded = false;
            // The flags are cleared before the request, so another success arriving later cannot
            // submit twice.
            transBgUploaded = false;
            whiteBgUploaded = false;
            circleUploaded = false;
            // buildImageDesign reads these canvas values from the helper and also gets the
            // uploaded path, scale and rotation.
            designHelper.canvasWidth = imageWidth;
            designHelper.canvasHeight = imageHeight;
            designHelper.offsetX = offsetX;
            designHelper.offsetY = offsetY;
            CoffeeDesignInfoBean coffeeDesignInfoBean;
            coffeeDesignInfoBean = designHelper.buildImageDesign(designHelper.extraPath, imageScale, imageRotation);
            NetApi.saveCustomCoffeeInfo(new GsonCallback2<CoffeeCompleteBean>(CoffeeCompleteBean.class) {
                @Override
                public void onSuccess(final CoffeeCompleteBean result) {
                    // Status "1" means saved. The success event is posted, the result page opens
                    // and the activity finishes with RESULT_OK.
                    if ("1".equals(result.saveResultStatus)) {
                        EventBusUtil.post(new SaveSuccessBean());
                        // Adds autoShare with the right separator: "page?id=5" becomes
                        // "page?id=5&autoShare=1", and "page" becomes "page?autoShare=1".
                        if (result.routerUrl.contains("?")) {
                            result.routerUrl += "&autoShare=1";
                        } else {
                            result.routerUrl += "?autoShare=1";
                        }
                        Utils.getRouterUtils().openUrl(CoffeeDesignActivity.this, result.routerUrl);
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // On any other status the dialog closes. Only a non-empty fail message
                        // shows a dialog, whose confirm opens the returned route and finishes.
                        dismissUploadDialog();
                        if (!TextUtils.isEmpty(result.saveFailMessage)) {
                            designHelper.showConfirmDialog(CoffeeDesignActivity.this, result.saveFailMessage, ()-> {
                                Utils.getRouterUtils().openUrl(CoffeeDesignActivity.this, result.routerUrl);
                                setResult(RESULT_OK);
                                finish();
                            });
                        }
                    }
                }

                @Override
                public void onFail(BYError error) {
                    dismissUploadDialog();
                    // For the three listed error codes, a non-empty server message is shown. A
                    // null error or any other code shows the generic retry toast.
                    if (error == null || !(error.getCode() == 200104 || error.getCode() == 200108 || error.getCode() == 200203)) {
                        BYMyToast.makeShortToast(CoffeeDesignActivity.this, "系统服务异常，请重试").show();
                    } else if (!TextUtils.isEmpty(error.getMessage())) {
                        BYMyToast.makeShortToast(CoffeeDesignActivity.this, error.getMessage()).show();
                    }
                }
            }, imageArrayUtil.getImageUrl("whiteBigBgImage"),
                    imageArrayUtil.getImageUrl("whiteSmallBgImage"),
                    imageArrayUtil.getImageUrl("transBigBgImage"),
                    imageArrayUtil.getImageUrl("transSmallBgImage"),
                    imageArrayUtil.getImageUrl("circleImageUrl"),
                    completeView.isOptionChecked(),
                    designHelper.placeholder,
                    designHelper.extraPath, this.enterDesignScene,
                    coffeeDesignInfoBean, this.modelInfo.qrCodeColor, productShowType, getNetTag());

        }
    }


    //取消所有上传
    private void cancelUploads() {
        // Stops every uploader that exists and clears all four flags, so the next attempt must
        // upload everything again.
        if (imageUploader != null) {
            imageUploader.cancel();
        }
        if (whiteBgUploader != null) {
            whiteBgUploader.cancel();
        }
        if (transBgUploader != null) {
            transBgUploader.cancel();
        }
        if (circleUploader != null) {
            circleUploader.cancel();
        }
        imageUploaded = false;
        transBgUploaded = false;
        whiteBgUploaded = false;
        circleUploaded = false;
    }

    private void uploadBackgroundImages() {
        // Uploads the white and transparent renders in parallel. Each success stores a full URL
        // and a 360x360 fill-resized variant made with an OSS image-processing suffix.
        if (needBgUpload) {
            if (whiteBgUploader == null) {
                whiteBgUploader = new AliyunUploadHelper(this);
            }
            whiteBgUploader.resume();

            whiteBgUploader.upload(designHelper.shareJpgPath, random.nextInt() + "a", true, new IAliyunUploader.UploadListener() {
                @Override
                public void onSuccess(String filePath) {
                    // The local white render is stored in the image cache under its remote URL.
                    Bitmap whiteBackground = NBSBitmapFactoryInstrumentation.decodeFile(designHelper.shareJpgPath);
                    ImageLoaderUtil.saveToDiskCache(filePath, whiteBackground);

                    runOnUiThread(() -> {
                        imageArrayUtil.imageUrls.put("whiteBigBgImage", filePath);
                        imageArrayUtil.imageUrls.put("whiteSmallBgImage", filePath + "?x-oss-process=image/resize,m_fill,h_360,w_360");
                        whiteBgUploaded = true;
                        trySubmitDesign();
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(() -> {
                        cancelUploads();
                        dismissUploadDialog();
                        BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_msg)).show();
                        uploadFailed = true;
                    });
                }
            });



            if (transBgUploader == null) {
                transBgUploader = new AliyunUploadHelper(this);
            }
            transBgUploader.resume();
            transBgUploader.upload(designHelper.sharePngPath, random.nextInt() + "b", true, new IAliyunUploader.UploadListener() {
                @Override
                public void onSuccess(final String filePath) {
                    runOnUiThread(() -> {

                        imageArrayUtil.imageUrls.put("transBigBgImage", filePath);
                        imageArrayUtil.imageUrls.put("transSmallBgImage", filePath + "?x-oss-process=image/resize,m_fill,h_360,w_360");
                        transBgUploaded = true;
                        trySubmitDesign();
                    });
                }

                @Override
                public void onStart() {
                    runOnUiThread(() -> {
                        uploadFailed = true;
                        cancelUploads();
                        dismissUploadDialog();
                        BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_msg)).show();
                    });
                }
            });
        } else {
            // Marking both done here lets the circle upload alone complete the set together with
            // the edited image.
            whiteBgUploaded = true;
            transBgUploaded = true;
        }


        // The circle image is always uploaded, whether or not the backgrounds were.
        uploadCircleImage();
    }

    private void uploadCircleImage() {
        if (circleUploader == null) {
            circleUploader = new AliyunUploadHelper(this);
        }
        circleUploader.resume();
        // Its onStart handler treats the call as a failure, like the other uploads here.
        circleUploader.upload(circleFilePath, random.nextInt() + "c", true, new IAliyunUploader.UploadListener() {
            @Override
            public void onSuccess(final String filePath) {
                runOnUiThread(() -> {
                    imageArrayUtil.imageUrls.put("circleImageUrl", filePath);
                    // New designs pass a content check before the circle counts as done: pictures
                    // are checked by the circle image URL and text by the placeholder.
                    if (isNewDesign) {
                        if (isFillImageMode) {
                            checkContentIllegal("", filePath);
                        } else {
                            checkContentIllegal(designHelper.placeholder, null);
                        }
                    } else {
                        circleUploaded = true;
                        trySubmitDesign();
                    }
                });
            }

            @Override
            public void onStart() {
                runOnUiThread(() -> {
                    uploadFailed = true;
                    cancelUploads();
                    dismissUploadDialog();
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, getString(R.string.net_error_msg)).show();
                });
            }
        });
    }

    /**
     * Sends text and image as JSON array strings, for example ["hello"], or as an empty string
     * when absent. A clean result sets circleUploaded and tries the submit.
     */
    private void checkContentIllegal(String text, String imageUrl) {
        showUploadDialog();
        String imageArray = "";
        if (!TextUtils.isEmpty(imageUrl)) {
            JsonArray images = new JsonArray();
            images.add(imageUrl);
            imageArray = images.toString();
        }

        String textArray = "";
        if (!TextUtils.isEmpty(text)) {
            JsonArray commonText = new JsonArray();
            commonText.add(text);
            textArray = commonText.toString();
        }

        NetApi.checkTextAndPicture(new GsonCallback2<CoffeeIllegalBean>(CoffeeIllegalBean.class) {
            @Override
            public void onSuccess(CoffeeIllegalBean result) {
                // Rejected images are checked first, then rejected text. Each rejection cancels
                // uploads with a toast, and a result with neither text nor image counts as a data
                // error.
                if (result.illegalImage != null && result.illegalImage.size() > 0) {
                    cancelUploads();
                    dismissUploadDialog();
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, "您上传的图片未通过审核，请重新上传").show();
                    return;

                } else if (result.illegalText != null && result.illegalText.size() > 0) {
                    cancelUploads();
                    dismissUploadDialog();
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, "您输入的文字未通过审核，请重新上传").show();
                } else if (!TextUtils.isEmpty(imageUrl)) {
                    circleUploaded = true;
                    trySubmitDesign();
                } else if (!TextUtils.isEmpty(text)) {
                    circleUploaded = true;
                    trySubmitDesign();
                } else {
                    cancelUploads();
                    dismissUploadDialog();
                    BYMyToast.makeShortToast(CoffeeDesignActivity.this, "数据异常").show();
                }
            }

            @Override
            public void onFail(BYError error) {
                cancelUploads();
                dismissUploadDialog();
                // Setting uploadFailed here stops a render chain that is still running from
                // starting the next uploads.
                uploadFailed = true;
                BYMyToast.makeShortToast(CoffeeDesignActivity.this, "系统服务异常，请重试").show();
            }
        }, textArray, imageArray, getNetTag());
    }

    private void showUploadDialog() {
        // One dialog is reused, and show is skipped while it is already visible, so repeated calls
        // during a save stack nothing.
        if (uploadDialog == null) {
            uploadDialog = new UploadCoffeeDesignInfoDialog(this);
        }
        if (!uploadDialog.isShowing()) {
            uploadDialog.show();
        }
    }

    private void dismissUploadDialog() {
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();
        }
    }

    //图案未填满编辑区时的确认弹窗
    private void showConfirmDialog(Runnable runnable) {
        // The runnable runs only on confirm; dismissing the dialog leaves the loading bar hidden
        // and nothing saved.
        ConfirmMessageDialog dialog = new ConfirmMessageDialog(this);
        dialog.confirmListener = () -> {
            if (runnable != null) {
                runnable.run();
            }
        };
        dialog.setMessage("图案未填满圆形编辑区，确认使用该样式吗？","确定");
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CoffeeDesignActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CoffeeDesignActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();;
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CoffeeDesignActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();;
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CoffeeDesignActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CoffeeDesignActivity.class.getName());
        super.onStop();
    }

    /**
     * Empty event posted on the event bus after a successful save.
     */
    public static class SaveSuccessBean {

    }
}
