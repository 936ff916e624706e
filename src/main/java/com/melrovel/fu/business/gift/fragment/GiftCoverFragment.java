/*
 * Shows and edits one gift package's cover image and wish text, backed by a GiftPackageCoverBean
 * passed in through newInstance. A new cover comes from the camera or the gallery. The image
 * returned in onActivityResult is cropped on a worker thread to a centred 304x170 dp bitmap,
 * written to app storage, uploaded, and then sent for a content check whose verdict either stores
 * the cover in the bean or restores the default. The wish text switches between a read-only label
 * and an EditText whose watcher writes edits back into the bean. Two event-bus messages keyed by
 * the bean's indexInCoverArray let the host redraw the label or end editing in one fragment among
 * several, while the host's loading listener is shown before each picker launch and hidden again
 * on the cancel, failure and result paths.
 */
package com.melrovel.fu.business.gift.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.PageSignPointFragment;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.CornerTransform;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.gift.bean.GiftContentIllegalBean;
import com.melrovel.fu.business.gift.bean.GiftPackageCoverBean;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AliyunUploadHelper;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.BitmapFillet;
import com.melrovel.utils.IAliyunUploader;
import com.melrovel.utils.KeyboardUtil;
import com.melrovel.utils.ObtainImageAbsolutePathUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.ObtainPhotoOrGalleryImageDialog;
import com.blankj.utilcode.util.UriUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.FileOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * description: 大礼物礼品装封面
 */
@NBSInstrumented
public class GiftCoverFragment extends PageSignPointFragment implements View.OnClickListener {
    /**
     * Passed as the quality argument to Bitmap.compress in cropImage; the PNG format ignores
     * quality, so this only affects JPEG and WEBP output.
     */
    public static int compressQuality = 50;//压缩比例
    private ImageView coverImage;
    private ImageView deleteButton;

    private TextView changeCoverText;
    private ImageView addButton;

    private FrameLayout bottomEditLayout;
    private View editView;
    private EditText wishEditText;
    private TextView wishLabel;
    private TextWatcher textWatcher;
    /**
     * Set by the host. showLoading runs before the camera or gallery intent starts, hideLoading
     * runs when a step is cancelled or fails or the check returns, and getRequestTag tags the
     * content-check request; while it is null none of these happen.
     */
    public GiftCoverLoadingBarListener loadingBarListener;//加载loading监听器
    /**
     * Holds the cover URLs, the wish texts, the review ids and indexInCoverArray, which matches
     * event-bus messages to this fragment.
     */
    public GiftPackageCoverBean coverBean;
    private KeyboardUtil keyboardUtil;

    /**
     * Written by cropImage on the worker thread before it returns, then read on the UI thread by
     * the upload and by checkCoverContent; each crop gets a new time-stamped file name.
     */
    private String cropPath;//裁剪后路径
    /**
     * Replaced by each upload; onDestroy cancels only the one held here.
     */
    private AliyunUploadHelper uploadHelper;
    private ObtainPhotoOrGalleryImageDialog photoDialog;
    /**
     * The fixed file the camera writes into; it is set in takePhoto and read when request code 6
     * returns.
     */
    private File originFile;

    /**
     * Posted to the event bus so that the fragment whose bean has the same indexInCoverArray
     * redraws its wish label from the bean.
     */
    public static class ContentIsIllegalBean {
        private int indexInCoverArray;

        public ContentIsIllegalBean(int indexInCoverArray) {
            this.indexInCoverArray = indexInCoverArray;
        }
    }

    /**
     * Posted to the event bus to end wish editing in the fragment whose bean has the same
     * indexInCoverArray; an index of -1 matches no fragment.
     */
    public static class CancelCursorBean {
        private int indexInCoverArray;

        public CancelCursorBean(int indexInCoverArray) {
            this.indexInCoverArray = indexInCoverArray;
        }

    }

    /**
     * The bean is stored straight in a field rather than an arguments Bundle, so it is present
     * only when the fragment is built through this method.
     */
    public static GiftCoverFragment newInstance(GiftPackageCoverBean itemBean) {
        GiftCoverFragment fragment = new GiftCoverFragment();
        fragment.coverBean = itemBean;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment", container);
        // Views are built and the event bus is registered here, and onDestroyView unregisters, so
        // messages are handled only while the view exists.
        View rootView = inflater.inflate(R.layout.fragment_gift_cover, null);
        initViews(rootView);
        EventBusUtil.register(this);
        NBSFragmentSession.fragmentOnCreateViewEnd(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment");
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() != null) {
            // keyboardUtil stays null without an activity, and the edit click checks for that
            // before showing the keyboard.
            keyboardUtil = new KeyboardUtil(getActivity());
        }
    }

    private void initViews(View rootView) {
        coverImage = rootView.findViewById(R.id.ivGiftCover);
        deleteButton = rootView.findViewById(R.id.ivCoverDelete);
        changeCoverText = rootView.findViewById(R.id.tvChangeCover);
        addButton = rootView.findViewById(R.id.ivGiftAdd);
        bottomEditLayout = rootView.findViewById(R.id.flBottomEditWish);
        editView = rootView.findViewById(R.id.vEditView);
        wishEditText = rootView.findViewById(R.id.etWishLabel);
        wishLabel = rootView.findViewById(R.id.tvWishLabel);
        // Posted so it runs after layout, when bottomEditLayout has a measured width. For example,
        // a 300 px layout with 12 px start and end margins gives the EditText a width of 276 px.
        wishEditText.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) wishEditText.getLayoutParams();
                layoutParams.width = bottomEditLayout.getMeasuredWidth() - layoutParams.getMarginStart() - layoutParams.getMarginEnd();
                wishEditText.setLayoutParams(layoutParams);
            }
        });
        float radius = BYSystemHelper.dp2px(getContext(), 4);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(0x66000000);
        // setCornerRadii takes x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // only the top-right and bottom-left corners of the change-cover label are rounded.
        // 0x66000000 is black at alpha 0x66, about 40 percent opacity.
        shape.setCornerRadii(new float[]{0, 0, radius, radius, 0, 0, radius, radius});
        changeCoverText.setBackground(shape);

        GradientDrawable shape1 = new GradientDrawable();
        shape1.setShape(GradientDrawable.RECTANGLE);//默认corner为左下和右下圆角
        shape1.setColor(0x66000000);
        // Same translucent black, with only the two bottom corners rounded.
        shape1.setCornerRadii(new float[]{0, 0, 0, 0, radius, radius, radius, radius});
        bottomEditLayout.setBackground(shape1);
        // Focus rests on the layout rather than the EditText; bindPvLogTracker does the same when
        // editing ends.
        bottomEditLayout.requestFocus();
        addButton.setVisibility(View.VISIBLE);
        deleteButton.setVisibility(View.GONE);
        changeCoverText.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        editView.setOnClickListener(this);
        // Every text change goes into the bean: the trimmed text replaces editOkuruKotoba and
        // illegalTextReviewId is cleared, so any edit drops the earlier text review id.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null) {
                    coverBean.editOkuruKotoba = s.toString().trim();
                } else {
                    coverBean.editOkuruKotoba = null;
                }
                coverBean.illegalTextReviewId = null;
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        wishEditText.addTextChangedListener(textWatcher);
        // With a null bean the views keep the defaults set above: add button visible and delete
        // button hidden.
        if (coverBean != null) {
            resetWishLabel();
            refreshCoverImage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void contentIsIllegal(ContentIsIllegalBean object) {
        if (object != null && coverBean != null) {
            // Every fragment instance receives the message; only the one whose bean index matches
            // redraws its label.
            if (object.indexInCoverArray != coverBean.indexInCoverArray) {
               return;
            }
            resetWishLabel();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cancelCursor(CancelCursorBean object) {
        if (object != null && coverBean != null && wishEditText != null) {
            // isEnabled works as the edit-mode flag: the edit click enables the EditText and
            // bindPvLogTracker disables it.
            if (!wishEditText.isEnabled()) {//非编辑状态下，无需处理
                return;
            }
            if (object.indexInCoverArray == -1 || object.indexInCoverArray != coverBean.indexInCoverArray) {//不为当前编辑中item，无需处理
                return;
            }
            bindPvLogTracker();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request codes 6 and 66 match the ones passed to startActivityForResult in takePhoto
            // and pickImageFromGallery. Every other result hides the loading bar shown before
            // launch.
            case 6://拍照
                // The camera wrote into originFile. getImageContentUri turns that path into a
                // MediaStore content URI, which is null when the file is absent.
                if (resultCode == Activity.RESULT_OK) {
                    cropAndUpload(getImageContentUri(getActivity(), originFile));
                } else {
                    hideLoadingBar();
                }
                break;
            case 66://本地相册
                // The gallery returns the picked image's URI in the Intent data; a missing Intent
                // is handled like a cancel.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    cropAndUpload(data.getData());
                } else {
                    hideLoadingBar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.ivCoverDelete:
                // ReClickHelper.canClick gates each action so that quick repeated taps do not run
                // it twice.
                if (ReClickHelper.canClick()) {
                    deleteCover();
                }
                break;
            case R.id.ivGiftAdd:
            case R.id.tvChangeCover:
                if (ReClickHelper.canClick() && getActivity() != null) {
                    showPhotoOrGalleryDialog();
                    if (v.getId() == R.id.tvChangeCover) {
                        // Only the change-cover label is tracked; the add button opens the same
                        // dialog without tracking.
                        Utils.getBiUtils().getUbUtils().trackUb("gift_situp_coverclick", null, this);
                    }
                }
                break;
            case R.id.vEditView://处理点击事件
                // Entering edit mode hides the label, shows and enables the EditText, and removes
                // the editView overlay so taps reach the EditText.
                if (ReClickHelper.canClick()) {
                    wishLabel.setVisibility(View.INVISIBLE);
                    wishEditText.setVisibility(View.VISIBLE);
                    wishEditText.setEnabled(true);
                    wishEditText.setFocusable(true);
                    // With no user text, the EditText still shows the default or placeholder copy
                    // from resetWishLabel, and clearing it lets typing start from empty. Because
                    // the watcher is attached, this also writes an empty string into
                    // editOkuruKotoba.
                    if (TextUtils.isEmpty(coverBean.editOkuruKotoba)) {//如果为空，设置为空字符串
                        wishEditText.setText(null);
                        wishLabel.setText(null);
                    } else if (wishEditText.getText() != null) {//设置输入框编辑位置在最后边
                        // With existing user text, the caret is moved to its end instead.
                        wishEditText.setSelection(wishEditText.getText().length());
                    }
                    if (keyboardUtil != null) {
                        keyboardUtil.showKeyboard(wishEditText);
                    }
                    editView.setVisibility(View.GONE);
                    Utils.getBiUtils().getUbUtils().trackUb("gift_situp_messageclick", null, this);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusUtil.unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the latest upload so its listener does not run after the fragment is destroyed.
        if (uploadHelper != null) {
            uploadHelper.cancel();
        }
    }

    //退出编辑状态并回填赠言
    public void bindPvLogTracker() {
        // Leaving edit mode: resetWishLabel copies the bean's text back and swaps visibility, the
        // overlay returns to catch the next tap, and the disabled EditText makes cancelCursor
        // ignore later messages.
        resetWishLabel();
        editView.setVisibility(View.VISIBLE);
        wishEditText.setEnabled(false);
        if (bottomEditLayout != null) {
            bottomEditLayout.requestFocus();
        }
    }

    //刷新wishLabel及输入框文案
    public void resetWishLabel() {
        if (wishLabel == null || coverBean == null || wishEditText == null) {
            return;
        }
        // The watcher is detached while text is set from code; otherwise the default or
        // placeholder copy would be stored in editOkuruKotoba and illegalTextReviewId would be
        // cleared.
        wishEditText.removeTextChangedListener(textWatcher);
        // Order of choice: the user's text, then the package's default text, then the fixed
        // placeholder string.
        if (TextUtils.isEmpty(coverBean.editOkuruKotoba)) {
            if (TextUtils.isEmpty(coverBean.giftPackageOkuruKotoba)) {
                wishLabel.setText("点击输入赠言");
                wishEditText.setText("点击输入赠言");
            } else {
                wishLabel.setText(coverBean.giftPackageOkuruKotoba);
                wishEditText.setText(coverBean.giftPackageOkuruKotoba);
            }
        } else {
            wishLabel.setText(coverBean.editOkuruKotoba);
            wishEditText.setText(coverBean.editOkuruKotoba);
        }
        wishLabel.setVisibility(View.VISIBLE);
        wishEditText.setVisibility(View.INVISIBLE);
        wishEditText.addTextChangedListener(textWatcher);
    }

    private void deleteCover() {
        // Only a user-chosen cover can be deleted; on a default or empty cover the call does
        // nothing.
        if (coverBean.isEditGiftPackageCover()) {
            coverBean.recoverDefaultGiftCover();
            refreshCoverImage();
        }
    }

    private void loadCoverFromFile(String localPath) {
        // Decodes the local cropped file and rounds its corners through BitmapFillet.fillet with a
        // 4 dp radius.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(localPath);
        if (bitmap != null) {
            Bitmap filletBitmap = BitmapFillet.fillet(bitmap,
                    BYSystemHelper.dp2px(getContext(), 4), 15);
            if (filletBitmap != null) {
                coverImage.setImageBitmap(filletBitmap);
                showCoverImage();
                // The source bitmap is recycled only after the rounded copy is on screen; if
                // fillet returns null, the view is left unchanged.
                bitmap.recycle();
            }
        }
    }

    //刷新封面图片
    private void refreshCoverImage() {
        // Handles three states: a user cover loaded with a delete button, a server default cover
        // that can only be changed, and an empty package showing the blank image and the add
        // button.
        CornerTransform cornerTransform = new CornerTransform(
                BYApplication.getAppContext(), BYSystemHelper.dp2px(BYApplication.getAppContext(), 4));
        if (coverBean.isEditGiftPackageCover()) {//自定义图片封面
            // Glide loads are posted to the image view, so they run on the UI thread after the
            // current message; the empty case updates its views at once.
            coverImage.post(() -> {
                GlideUtil.loadWithCornerTransform(BYApplication.getAppContext(), coverBean.editGiftPackageCoverImgUrl,
                        coverImage, cornerTransform);
                showCoverImage();
            });
        } else {//后台默认图片封面/无封面
            if (!TextUtils.isEmpty(coverBean.giftPackageCoverImgUrl)) {//非的空包
                coverImage.post(() -> {
                    GlideUtil.loadWithCornerTransform(
                            BYApplication.getAppContext(), coverBean.giftPackageCoverImgUrl, coverImage, cornerTransform);
                    deleteButton.setVisibility(View.GONE);//删除按钮为隐藏
                    //添加封面为隐藏
                    addButton.setVisibility(View.GONE);
                    //更改封面为显示
                    changeCoverText.setVisibility(View.VISIBLE);
                });
            } else {//空包
                addButton.setVisibility(View.VISIBLE);
                //更改封面为隐藏
                changeCoverText.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);//删除按钮为隐藏
                coverImage.setImageResource(R.mipmap.gift_blank_cover_image);
            }
        }
    }

    private void showCoverImage() {
        deleteButton.setVisibility(View.VISIBLE);//删除按钮为显示
        //添加封面为隐藏
        addButton.setVisibility(View.GONE);
        //更改封面为显示
        changeCoverText.setVisibility(View.VISIBLE);
    }

    /**
     * 调到相册
     */
    private void pickImageFromGallery() {
        if (getActivity() != null) {
            // The gallery opens only from the permission-granted callback. The loading bar is
            // shown before the intent, and onActivityResult hides it on cancel.
            AndPermissionUtils.getInstance().requestStoragePermission(getActivity(), () -> {
                showLoadingBar();
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 66);
            });
        }
    }

    /**
     * 调到拍照
     */
    private void takePhoto() {
        if (getActivity() != null) {
            AndPermissionUtils.getInstance().requestCameraRelatedPermission(getActivity(), () -> {
                showLoadingBar();
                // Uses the app's external files directory when isExternalStorageReady allows it,
                // otherwise internal files. The file name is the same for every capture, so each
                // capture overwrites the previous one.
                originFile = new File(isExternalStorageReady() ?
                        getActivity().getExternalFilesDir(null) : getActivity().getFilesDir(),
                        "giftCoverOrigin.png");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full image into originFile through this URI, so
                // onActivityResult reads the file, not the result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, UriUtils.file2Uri(originFile));
                startActivityForResult(intent, 6);
            });
        }
    }

    /**
     * 展示拍照 从相册选择照片的界面
     */
    private void showPhotoOrGalleryDialog() {
        if (getActivity() == null) {
            return;
        }
        // An open dialog is dismissed before the field is replaced, so no earlier dialog from this
        // fragment stays on screen.
        if (photoDialog != null && photoDialog.isShowing()) {
            photoDialog.dismiss();
        }
        photoDialog = new ObtainPhotoOrGalleryImageDialog(getActivity());
        // Each choice starts its flow first and then dismisses the dialog.
        photoDialog.listener = new ObtainPhotoOrGalleryImageDialog.PhotoOrGalleryListener() {
            @Override
            public void onGallerySelected() {
                pickImageFromGallery();
                photoDialog.dismiss();
            }

            @Override
            public void onTakePhotoSelected() {
                takePhoto();
                photoDialog.dismiss();
            }
        };
        photoDialog.show();

    }

    final void hideLoadingBar() {
        if (loadingBarListener != null) {
            loadingBarListener.hideLoading();
        }
    }

    private void showLoadingBar() {
        if (loadingBarListener != null) {
            loadingBarListener.showLoading();
        }
    }

    /**
     * 换图并检查图片内容合法性
     */
    final void checkCoverContent(String filePath)
    {
        // If the verdict's illegalImage is empty, the bean takes the uploaded path and the local
        // crop path, keeps the returned review id and shows the crop. A non-empty illegalImage
        // reverts the bean to its default cover and shows a toast, and a null verdict changes
        // nothing. Both callbacks hide the loading bar.
        GsonCallback2<GiftContentIllegalBean> callback = new GsonCallback2<GiftContentIllegalBean>(GiftContentIllegalBean.class) {
            @Override
            public void onSuccess(GiftContentIllegalBean giftContentIllegalBean) {
                if (giftContentIllegalBean != null) {
                    if (TextUtils.isEmpty(giftContentIllegalBean.illegalImage)) {
                        coverBean.updateGiftCover(filePath, cropPath);
                        coverBean.illegalImageReviewId = giftContentIllegalBean.illegalImageReviewId;
                        loadCoverFromFile(coverBean.obtainLocalCoverPath());
                    } else {
                        coverBean.recoverDefaultGiftCover();
                        refreshCoverImage();
                        BYMyToast.makeShortToast(BYApplication.getAppContext(), "您上传的图片有违规嫌疑，请重新上传").show();
                    }
                }
                hideLoadingBar();
            }

            @Override
            public void onFail(BYError byError) {
                hideLoadingBar();
                BYMyToast.makeShortToast(BYApplication.getAppContext(), byError.getMessage()).show();
            }
        };
        // The local cropPath is submitted for the check, not the uploaded path; with no loading
        // listener an empty tag is passed.
        NetApi.submitImageText(cropPath, null,
                callback, loadingBarListener != null ? loadingBarListener.getRequestTag() : "");
    }

    /**
     * 对指定的图片进行 裁剪
     */
    private boolean cropImage(Uri uri) {
        // Returns false without writing a file when the activity or URI is missing or the image
        // cannot be decoded.
        if (getActivity() == null || uri == null) {
            return false;
        }
        String path = ObtainImageAbsolutePathUtil.getImageAbsolutePath(getActivity(), uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A full decode that also fills outWidth, outHeight and outMimeType, which the scaling and
        // the format choice below read.
        options.inJustDecodeBounds = false;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path, options);
        if (bitmap == null) {
            return false;
        }
        // Target size of 304x170 dp converted to pixels, rounded by adding 0.5 before truncation.
        int desWidth = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 304.0f, getResources().getDisplayMetrics()) + 0.5f);
        int desHeight = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 170.0f, getResources().getDisplayMetrics()) + 0.5f);
        // The smaller of the two ratios is used, so after scaling both sides are at least the
        // target size. On a density-2 screen (target 608x340), a 1200x1000 photo gives ratios
        // 1.974 and 2.941, so rate is 1.974 and the scaled size is 608x507.
        float rate = Math.min(options.outWidth * 1.0f / desWidth, options.outHeight * 1.0f / desHeight);
        int scWidth = (int) ((options.outWidth * 1.0f / rate) + 0.5f);
        int scHeight = (int) ((options.outHeight * 1.0f / rate) + 0.5f);
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scWidth, scHeight, true);
        bitmap.recycle();
        // Centre crop: half the excess on each axis is skipped. For 608x507 the offsets are (0,
        // 83) and the result is 608x340.
        Bitmap desBitmap = Bitmap.createBitmap(scaledBitmap, (scWidth - desWidth) >> 1, (scHeight - desHeight) >> 1, desWidth, desHeight);
        scaledBitmap.recycle();
        String type = options.outMimeType;
        // outMimeType is null when the decoder cannot tell the type; PNG is used then.
        if (TextUtils.isEmpty(type)) {
            type = "image/png";
        }

        //保存图片到本地
        File file;
        Bitmap.CompressFormat com;
        // The MIME type sets both the file extension and the compression format, and the
        // millisecond prefix gives each crop a new file.
        if (type.contains("webp")) {
            file = new File(isExternalStorageReady() ?
                    getActivity().getExternalFilesDir(null) : getActivity().getFilesDir(),
                    System.currentTimeMillis() + "giftCoverCrop.webp");
            com = Bitmap.CompressFormat.WEBP;
        } else if (type.contains("jpeg") || type.contains("jpg")) {
            file = new File(isExternalStorageReady() ?
                    getActivity().getExternalFilesDir(null) : getActivity().getFilesDir(),
                    System.currentTimeMillis() + "giftCoverCrop.jpg");
            com = Bitmap.CompressFormat.JPEG;
        } else {
            file = new File(isExternalStorageReady() ?
                    getActivity().getExternalFilesDir(null) : getActivity().getFilesDir(),
                    System.currentTimeMillis() + "giftCoverCrop.png");
            com = Bitmap.CompressFormat.PNG;
        }

        cropPath = file.getAbsolutePath();

        return saveBitmapToFile(desBitmap, cropPath, com, compressQuality);
    }

    /**
     * 保存图片到本地
     */
    private static boolean saveBitmapToFile(Bitmap mBitmap, String bt32, Bitmap.CompressFormat com, int quality) {
        // Returns false without touching the bitmap when the bitmap or the path is missing.
        // Otherwise the bitmap is recycled whether or not compression succeeds, so callers must
        // not use it afterwards.
        if (mBitmap == null || TextUtils.isEmpty(bt32)) {
            return false;
        }
        File file = new File(bt32);
        // try-with-resources closes the stream on every path, and any I/O error is printed and
        // reported as false.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            boolean compressed = mBitmap.compress(com, quality, fos);
            if (compressed) {
                fos.close();
            }
            mBitmap.recycle();
            return compressed;
        } catch (Exception e) {
            e.printStackTrace();
            mBitmap.recycle();
            return false;
        }
    }

    //判断外部存储是否可用
    private static boolean isExternalStorageReady() {
        // True when external storage is mounted, otherwise only when it is not removable;
        // cropImage and takePhoto use the result to choose between getExternalFilesDir and
        // getFilesDir.
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        } else {
            return !Environment.isExternalStorageRemovable();
        }
    }

    /**
     * Maps a file to a MediaStore images content URI. A row whose DATA matches the path gives
     * EXTERNAL_CONTENT_URI plus its _ID, so id 42 yields that base URI with "/42" appended.
     * Otherwise an existing file is inserted as a new row and that URI is returned, while a
     * missing file or any exception yields null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (null != cursor && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    private void cropAndUpload(Uri data) {
        // Decoding, scaling and file writing run on the shared Volley thread pool, and the upload
        // is started back on the UI thread.
        BYVolleyHelper.getThreadPool().execute(() -> {
            boolean cropResult = cropImage(data);
                    // 上传图片
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    if (cropResult) {
                        uploadHelper = new AliyunUploadHelper(getActivity());
                        // Gets the crop path and true. onSuccess passes the returned encoded path
                        // to checkCoverContent, and each callback moves to the UI thread only
                        // while an activity is attached.
                        uploadHelper.uploadWithScheme(cropPath, true, new IAliyunUploader.UploadListener() {
                            @Override
                            public void onSuccess(String encodedPath) {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        checkCoverContent(encodedPath);
                                    });
                                }
                            }

                            @Override
                            public void onStart() {
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(() -> {
                                        BYMyToast.makeShortToast(BYApplication.getAppContext(), "图片上传失败").show();
                                        hideLoadingBar();
                                    });
                                }
                            }
                        });
                    } else {
                        // A failed crop only hides the loading bar; no message is shown.
                        hideLoadingBar();
                    }
                });

            }
        });
    }

    /**
     * The tracing-session hooks here and below wrap each lifecycle call, pairing a begin or start
     * call and an end call with the super call.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GiftCoverFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(GiftCoverFragment.class.getName());
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment");
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GiftCoverFragment.class.getName(), GiftCoverFragment.this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GiftCoverFragment.class.getName(), "com.melrovel.fu.business.gift.fragment.GiftCoverFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GiftCoverFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Implemented by the host that shows the loading state; the value from getRequestTag becomes
     * the tag of the content-check request.
     */
    public interface GiftCoverLoadingBarListener {
        void showLoading();

        void hideLoading();

        String getRequestTag();

    }

}
