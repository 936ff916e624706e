package com.melrovel.fu.business.face.service;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.business.face.bean.FaceValueScoreInfoBean;
import com.melrovel.fu.business.face.entity.FaceMergeTplModel;
import com.melrovel.fu.business.face.entity.event.FaceImgCheckEventModel;
import com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel;
import com.melrovel.fu.business.face.entity.event.FaceImgUpload2AliyunEventModel;
import com.melrovel.fu.business.face.entity.event.FaceMergeMontageSaveEventModel;
import com.melrovel.fu.business.face.entity.event.FaceScoreGetEventModel;
import com.melrovel.fu.business.face.entity.face.FaceMergeShareListModel;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.face.entity.face.FaceModel;
import com.melrovel.fu.business.face.entity.request.FaceDetectRequestModel;
import com.melrovel.fu.business.face.entity.request.FaceMergeRequestModel;
import com.melrovel.fu.business.face.entity.response.FaceDetectResponseModel;
import com.melrovel.fu.business.face.entity.response.FaceMergeResponseModel;
import com.melrovel.fu.business.face.utils.CompressImgUtils;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.share.ShareUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 颜值/换脸的后台任务。Each step runs on one worker thread, in call order, and posts its result
 * event on EventBus for FaceHomeActivity / FaceMergeActivity.
 * Face++ (detect, mergeface) is an outside service that is not reachable here; a plain stand-in
 * answers in its place: detect finds one face, the middle half of a picture that decodes (no
 * attributes), and "no face found" for one that does not; mergeface draws the merge picture into the
 * template picture (template_url) at template_rectangle ("top,left,width,height") and answers that
 * picture as base64 in result, or an error message when a picture cannot be read.
 */
public class FacePlusPlusService {

    public static final String NO_FACE_FOUND = "未检测到人脸，请换一张照片";
    public static final String MERGE_FAILED = "人脸融合失败，请稍后重试";

    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private FacePlusPlusService() {
    }

    /**
     * 检查选中的图片：存在、是 jpeg、可压缩。结果为 FaceImgCheckEventModel。
     */
    public static void start(Context context, String action, final File imgFile) {
        WORKER.execute(() -> {
            FaceImgCheckEventModel model = new FaceImgCheckEventModel();
            if (imgFile != null && imgFile.exists()) {
                String path = CompressImgUtils.getInstance().compressImage(imgFile.getAbsolutePath());
                if (!TextUtils.isEmpty(path)) {
                    model.checkSuccess = true;
                    model.checkImgFilePath = path;
                }
            }
            EventBusUtil.post(model);
        });
    }

    /**
     * 人脸检测，取面积最大的人脸。结果为 FaceImgDetectEventModel。
     */
    public static void startDetect(Context context, final FaceImgCheckEventModel checkModel) {
        WORKER.execute(() -> {
            FaceImgDetectEventModel model = new FaceImgDetectEventModel();
            if (checkModel != null) {
                model.checkImgFilePath = checkModel.checkImgFilePath;
                model.uploadUrl = checkModel.uploadUrl;
                FaceDetectRequestModel request = new FaceDetectRequestModel();
                request.setImage_file(new File(checkModel.checkImgFilePath));
                request.setReturn_attributes("gender,age,beauty");
                FaceDetectResponseModel response = detect(request);
                FaceModel maxFace = FaceUtils.findLargestFace(response.getFaces());
                if (maxFace != null) {
                    model.detectSuccess = true;
                    model.maxFace = maxFace;
                } else {
                    model.errMsg = response.getError_message();
                }
            }
            EventBusUtil.post(model);
        });
    }

    /**
     * 把检测到的人脸融合进模板。结果为 FaceMergeResponseModel（result 为 base64 图片）。
     */
    public static void mergeFace(Context context, String action, final FaceMergeTplModel tplModel,
                                 final FaceImgDetectEventModel detectModel) {
        WORKER.execute(() -> {
            FaceMergeRequestModel request = new FaceMergeRequestModel();
            if (tplModel != null) {
                request.setTemplate_url(tplModel.tplImgUrl);
                request.setTemplate_rectangle(tplModel.tplRectangle);
            }
            if (detectModel != null && detectModel.checkImgFilePath != null) {
                request.setMerge_file(new File(detectModel.checkImgFilePath));
            }
            EventBusUtil.post(merge(request));
        });
    }

    /**
     * 保存：上传合成图，取分享卡片列表，由页面下载卡片图并存入相册。
     */
    public static void saveMergedImg(Context context, FaceMergedImgInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        infoModel.mCurrentShareType = ShareUtils.SHARE_TYPE_SAVE;
        upload(infoModel);
        postShareList(infoModel, true);
    }

    /**
     * 朋友圈分享：已存过的拼图直接分享，否则先取分享卡片列表生成拼图。
     */
    public static void createMontageShareImg(Context context, FaceMergedImgInfoModel infoModel) {
        if (infoModel == null) {
            return;
        }
        infoModel.mCurrentShareType = ShareUtils.wechatTimeLineShareId;
        if (!TextUtils.isEmpty(infoModel.savedMontageLocalImgPath)
                && new File(infoModel.savedMontageLocalImgPath).exists()) {
            FaceMergeMontageSaveEventModel event = new FaceMergeMontageSaveEventModel();
            event.success = true;
            event.faceMergedImgInfoModel = infoModel;
            event.montageLocalImgPath = infoModel.savedMontageLocalImgPath;
            EventBusUtil.post(event);
            return;
        }
        postShareList(infoModel, false);
    }

    /**
     * 上传合成图；上传地址是合成图在本机的位置（没有对象存储时）。结果为 FaceImgUpload2AliyunEventModel。
     */
    public static void uploadMergedImg(Context context, final FaceMergedImgInfoModel infoModel) {
        WORKER.execute(() -> {
            upload(infoModel);
            FaceImgUpload2AliyunEventModel event = new FaceImgUpload2AliyunEventModel();
            event.faceMergedImgInfoModel = infoModel;
            EventBusUtil.post(event);
        });
    }

    private static void upload(FaceMergedImgInfoModel infoModel) {
        if (infoModel != null && !TextUtils.isEmpty(infoModel.mergedImgPath)
                && new File(infoModel.mergedImgPath).exists()) {
            infoModel.mergedAliyunUploadUrl = new File(infoModel.mergedImgPath).toURI().toString();
        }
    }

    /**
     * 刷新颜值分。结果为 FaceScoreGetEventModel。
     */
    public static void refreshFaceScore(Context context) {
        NetApi.getFaceValueScoreInfo(new GsonCallback2<FaceValueScoreInfoBean>(FaceValueScoreInfoBean.class) {
            @Override
            public void onSuccess(FaceValueScoreInfoBean response) throws Exception {
                FaceScoreGetEventModel event = new FaceScoreGetEventModel();
                event.getFaceScoreSuccess = true;
                event.faceValueScoreInfoBean = response;
                EventBusUtil.post(event);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                FaceScoreGetEventModel event = new FaceScoreGetEventModel();
                event.byError = error;
                EventBusUtil.post(event);
            }
        }, null);
    }

    private static void postShareList(final FaceMergedImgInfoModel infoModel, final boolean showToast) {
        NetApi.shareFaceImage(new GsonCallback2<FaceMergeShareListModel>(FaceMergeShareListModel.class) {
            @Override
            public void onSuccess(FaceMergeShareListModel listModel) throws Exception {
                infoModel.mFaceMergeShareListModel = listModel;
                FaceMergeMontageSaveEventModel event = new FaceMergeMontageSaveEventModel();
                event.success = true;
                event.showToast = showToast;
                event.faceMergedImgInfoModel = infoModel;
                event.list = listModel == null ? null : listModel.mFaceMergeShareBeans;
                EventBusUtil.post(event);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                FaceMergeMontageSaveEventModel event = new FaceMergeMontageSaveEventModel();
                event.faceMergedImgInfoModel = infoModel;
                event.showToast = showToast;
                EventBusUtil.post(event);
            }
        }, infoModel, null);
    }

    /**
     * Face++ detect's stand-in: one face, the middle half of a picture that decodes; else "no face found".
     */
    private static FaceDetectResponseModel detect(FaceDetectRequestModel request) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(request.getImage_file().getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            FaceDetectResponseModel response = new FaceDetectResponseModel();
            response.setError_message(NO_FACE_FOUND);
            return response;
        }
        return new Gson().fromJson("{\"faces\":[{\"face_rectangle\":{\"top\":" + options.outHeight / 4
                + ",\"left\":" + options.outWidth / 4 + ",\"width\":" + options.outWidth / 2
                + ",\"height\":" + options.outHeight / 2 + "}}]}", FaceDetectResponseModel.class);
    }

    /**
     * Face++ mergeface's stand-in: the merge picture drawn into the template picture at its
     * rectangle ("top,left,width,height"), as base64 in result; an error message when a picture cannot be read.
     */
    private static FaceMergeResponseModel merge(FaceMergeRequestModel request) {
        FaceMergeResponseModel response = new FaceMergeResponseModel();
        try (InputStream in = new URL(request.getTemplate_url()).openStream()) {
            Bitmap picture = BitmapFactory.decodeStream(in).copy(Bitmap.Config.ARGB_8888, true);
            String[] r = request.getTemplate_rectangle().split(",");
            int top = Integer.parseInt(r[0].trim());
            int left = Integer.parseInt(r[1].trim());
            new Canvas(picture).drawBitmap(BitmapFactory.decodeFile(request.getMerge_file().getAbsolutePath()), null,
                    new Rect(left, top, left + Integer.parseInt(r[2].trim()), top + Integer.parseInt(r[3].trim())), null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            response.setResult(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
        } catch (Exception e) {
            response.setError_message(MERGE_FAILED);
        }
        return response;
    }
}
