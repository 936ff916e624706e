/*
 * Builds a long share card. bindData fills the title, the merged image, a QR image with caption
 * and a background from bitmaps already downloaded into a map keyed by URL, and uses bundled
 * drawables for any bitmap that is missing. After filling the views, it renders the content layout
 * to a bitmap, saves it to the gallery and records the saved path on the image model. A toast
 * reports the result, and isSave tells it whether this was a save or a share.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.ShareUtils;
import com.melrovel.utils.BitmapUtils;
import com.melrovel.utils.Utils;

import java.util.HashMap;

public class FaceMergeWeChatPostCardStyle extends LinearLayout {
    private Context context;
    private Resources resources;
    private View contentLayout;
    private TextView titleText;
    private ImageView mergeImageView;
    private ImageView qrImageView;
    private TextView qrDescText;
    
    public FaceMergeWeChatPostCardStyle(@NonNull Context context) {
        this(context, null);
    }
    
    public FaceMergeWeChatPostCardStyle(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public FaceMergeWeChatPostCardStyle(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    
    private void initView(Context context) {
        this.context = context;
        this.resources = getResources();
        LayoutInflater.from(context).inflate(R.layout.fragment_long_image_face_merge, this);
        contentLayout = findViewById(R.id.face_long_img_ll);
        titleText = findViewById(R.id.long_img_title);
        mergeImageView = findViewById(R.id.merge_img_iv);
        qrImageView = findViewById(R.id.qr_iv);
        qrDescText = findViewById(R.id.qr_desc_tv);
    }
    
    /**
     * 绑定数据
     *
     * @param mergedImgModel 当前合成图片Model，用于保存合成后图片
     * @param shareMergeBean 分享内容
     */
    public void bindData(FaceMergedImgInfoModel mergedImgModel, FaceMergeShareBean shareMergeBean, HashMap<String, Bitmap> downloadImgMap) {
        // Both models are required; if either is null, nothing is bound or saved.
        if(mergedImgModel == null || shareMergeBean == null){
            return;
        }
        // An empty or null firstContent falls back to the default share title string.
        if(!TextUtils.isEmpty(shareMergeBean.firstContent)){
            titleText.setText(shareMergeBean.firstContent);
        }else{
            titleText.setText(StringUtil.getString(R.string.face_share_default_title));
        }
        // Bitmaps come only from the prepared map; nothing is downloaded here.
        Bitmap mergedBitmap = FaceUtils.getBitmapFromMap(shareMergeBean.firstImgUrl, downloadImgMap);
        if(mergedBitmap != null) {
            int srcWidth = mergedBitmap.getWidth();
            int srcHeight = mergedBitmap.getHeight();
            int srcNewHeight = BYSystemHelper.dp2px(context, 364.0F);
            Utils.getLogUtils().logDebug("srcWidth = " + srcWidth + ", srcHeight = " + srcHeight + ", srcNewHeight = " + srcNewHeight);
            // A bitmap taller than 364dp is cropped from the top, keeping its full width: at 3x
            // density the limit is 1092 px, so 1080x1500 becomes 1080x1092, while 1080x900 is used
            // as is.
            if(srcHeight > srcNewHeight) {
                final Bitmap newMergedBitmap = Bitmap.createBitmap(mergedBitmap, 0, 0, srcWidth, srcNewHeight);
                mergedBitmap = newMergedBitmap;
            }
            mergeImageView.setImageDrawable(new BitmapDrawable(resources, mergedBitmap));
        }else{
            mergeImageView.setImageDrawable(resources.getDrawable(R.drawable.img_face_merge_default_share));
        }
        
        String secondImgUrl = shareMergeBean.secondImgUrl;
        Bitmap qrBitmap = FaceUtils.getBitmapFromMap(secondImgUrl, downloadImgMap);
        // The caption is shown only with a QR image; without one, the caption is cleared and a
        // placeholder icon is shown.
        if(qrBitmap != null) {
            qrImageView.setImageDrawable(new BitmapDrawable(resources, qrBitmap));
            qrDescText.setText("长按识别小程序码，为我点赞吧");
        }else{
            qrDescText.setText("");
            qrImageView.setImageResource(R.drawable.icon_nopic);
        }
        String bgImgUrl = shareMergeBean.bgImgUrl;
        Bitmap bgBitmap = FaceUtils.getBitmapFromMap(bgImgUrl, downloadImgMap);
        // A missing background falls back to the bundled share background instead of leaving the
        // previous one.
        if(bgBitmap == null) {
            contentLayout.setBackground(resources.getDrawable(R.drawable.img_beauty_share_bg));
        }else{
            BitmapDrawable bitmapDrawable = new BitmapDrawable(resources, bgBitmap);
            contentLayout.setBackground(bitmapDrawable);
        }
        // 保存合成图片
        saveMergedImage(mergedImgModel);
    }
    
    // 保存合成图片
    private void saveMergedImage(FaceMergedImgInfoModel imgInfoModel) {
        if (imgInfoModel == null) {
            return;
        }
        // Only a save (SHARE_TYPE_SAVE) shows its result in a toast; a share saves its card silently.
        boolean isSave = imgInfoModel.mCurrentShareType == ShareUtils.SHARE_TYPE_SAVE;
        // Captures the layout as it stands, which is why bindData calls this last, after every
        // view is set.
        Bitmap captureBitmap = BitmapUtils.captureView(contentLayout);
        // The gallery write uses the application context rather than this view's context.
        String savedImgPath = FaceUtils.saveBitmapToGallery(BYApplication.getContext(), captureBitmap);
        // An empty path means failure: the model keeps its earlier saved path and the toast
        // reports failure.
        if(!TextUtils.isEmpty(savedImgPath)){
            imgInfoModel.savedMontageLocalImgPath = savedImgPath;
            FaceUtils.showSaveResultToast(isSave, true);
        }else{
            FaceUtils.showSaveResultToast(isSave, false);
        }
    }
}
