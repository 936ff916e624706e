/*
 * Fetches the resource bag list from the server and makes sure the needed bags are on the device
 * before reporting back through a listener. fetchResources shows the loading view and posts the
 * request. The response is filtered to bags of type "1" plus the requested type, and
 * downloadResources then separates the ones missing locally. Missing bags are downloaded through
 * DownLoadResourceDialog, which needs the listener's activity; when nothing is missing the result
 * is reported at once. For bag type "4" the first font file and font image found on disk are
 * stored, and both must exist for onReady.
 */
package com.melrovel.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.R;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.API;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.DownloadSdkResourceModel;
import com.melrovel.domain.SdkResourceBean;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.utils.downloadresource.dialog.DownLoadResourceDialog;
import com.melrovel.utils.downloadresource.utils.DownLoadSdkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新版sdk下载view
 */

public class DownloadSdkResourceView extends FrameLayout {

    private BYLoadingProgressBar loadingView;
    /**
     * Public field that receives every outcome; each call is null-checked, so results are dropped
     * when it is unset.
     */
    public DownLoadSdkResourceListener listener;


    /**
     * 获取到的字体文件路径
     */
    private String localFontPath;
    /**
     * 获取到的字体图片路径
     */
    private String localFontImagePath;

    /**
     * Both font paths are null until a type "4" request completes, then hold the first entry of
     * the default font and font image directories, or an empty string.
     */
    public String getLocalFontImagePath() {
        return localFontImagePath;
    }

    public String getLocalFontPath() {
        return localFontPath;
    }

    public DownloadSdkResourceView(@NonNull Context context) {
        this(context, null);
    }

    public DownloadSdkResourceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_download_xgsdk_resource, this);
        initViews();
    }

    private void initViews() {
        loadingView = findViewById(R.id.download_loading_view);
    }


    public void fetchResources(String downloadBagType, String tag) {

        loadingView.setVisible(true);
        TextSignParams params = new TextSignParams();

        Net.postWithTag(API.arResourceUrl, params, new GsonCallback2<SdkResourceBean>(SdkResourceBean.class) {
            @Override
            public void onSuccess(SdkResourceBean resourceBean) throws Exception {
                // A missing body or an empty bag list ends the request as unavailable.
                if (resourceBean == null || resourceBean.bagList == null || resourceBean.bagList.size() == 0) {
                    loadingView.setVisible(false);
                    if (listener != null) {
                        listener.onUnavailable();
                    }
                    return;
                }
                ArrayList<DownloadSdkResourceModel> resources = null;
                for (DownloadSdkResourceModel model : resourceBean.bagList) {
                    // Type "1" bags are kept whatever the request; requesting "4" keeps both "1"
                    // and "4" bags, while an empty type keeps only "1" bags.
                    if ("1".equals(model.bagType) || (!TextUtils.isEmpty(downloadBagType) && downloadBagType.equals(model.bagType))) {

                        if (resources == null) {
                            resources = new ArrayList<>();
                        }
                        resources.add(model);
                    }
                }
                if (resources == null || resources.size() == 0) {
                    loadingView.setVisible(false);
                    if (listener != null) {
                        listener.onUnavailable();
                    }
                    return;
                }
                downloadResources(resources, downloadBagType);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                loadingView.setVisible(false);
                if (listener != null) {
                    listener.onUnavailable();
                }
            }
        }, tag);
    }

    private void downloadResources(ArrayList<DownloadSdkResourceModel> resources, final String downloadBagType) {
        ArrayList<DownloadSdkResourceModel> downloadingModels = filterUndownloaded(resources);
        // At least one bag is not yet on the device, so the loading view is hidden and the dialog
        // takes over.
        if (downloadingModels.size() > 0) {
            loadingView.setVisible(false);
            // Without a listener or its activity the dialog is not shown and no callback fires.
            if (listener != null && listener.getActivity() != null) {
                DownLoadResourceDialog.showDialog(listener.getActivity(), downloadingModels, new DownLoadResourceDialog.OnDownLoadAndUnzipSuccessListener() {
                    @Override
                    public void onSuccess2(List<String> downLoadResourcePaths) {
                        // Runs after the dialog reports that downloads finished and were unzipped;
                        // the paths are read from disk rather than from downLoadResourcePaths.
                        if (downloadBagType.equals("4")) {
                            //字体资源的区分
                            localFontPath = getFirstFilePath(DownLoadSdkUtil.getDefaultFontDir(MelrovelApplication.getAppContext()));
                            localFontImagePath = getFirstFilePath(DownLoadSdkUtil.getDefaultFontImageDir(MelrovelApplication.getAppContext()));
                            if (listener != null) {
                                // Font bags count as ready only when both a font file and a font
                                // image were found.
                                if (!TextUtils.isEmpty(localFontPath) && !TextUtils.isEmpty(localFontImagePath)) {
                                    listener.onReady();
                                } else {
                                    listener.onUnavailable();
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onReady();
                            }
                        }
                    }

                    @Override
                    public void onCancelled() {
                        if (listener != null) {
                            listener.onDialogDismiss();
                        }
                    }
                });
            }
        } else {
            // Every selected bag is already stored, so the same result logic runs without a
            // dialog.
            if (downloadBagType.equals("4")) {
                //字体资源的区分
                localFontPath = getFirstFilePath(DownLoadSdkUtil.getDefaultFontDir(MelrovelApplication.getAppContext()));
                localFontImagePath = getFirstFilePath(DownLoadSdkUtil.getDefaultFontImageDir(MelrovelApplication.getAppContext()));
                if (listener != null) {
                    if (!TextUtils.isEmpty(localFontPath) && !TextUtils.isEmpty(localFontImagePath)) {
                        listener.onReady();
                    } else {
                        listener.onUnavailable();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onReady();
                }
            }
        }
    }

    private ArrayList<DownloadSdkResourceModel> filterUndownloaded(ArrayList<DownloadSdkResourceModel> resources) {
        ArrayList<DownloadSdkResourceModel> downloadModels = new ArrayList<>();
        for (DownloadSdkResourceModel model : resources) {
            // Keeps only models whose zip is not found locally, preserving the input order.
            if (!DownloadSdkResourceModel.isLocalHasSdkResourceZip(MelrovelApplication.getAppContext(), model)) {
                downloadModels.add(model);
            }
        }
        return downloadModels;
    }

    private String getFirstFilePath(String dirPath) {
        File file = new File(dirPath);
        // listFiles returns null for a missing or unreadable directory, and its order is not
        // specified, so the first file is whichever entry the file system lists first.
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            return files[0].getAbsolutePath();
        }
        return "";
    }


    /**
     * onUnavailable covers a failed request, no matching bags and missing font files;
     * onDialogDismiss follows a cancelled download dialog; getActivity supplies the host for that
     * dialog.
     */
    public interface DownLoadSdkResourceListener {
        void onUnavailable();

        void onReady();

        Activity getActivity();

        //点击弹窗的差号
        void onDialogDismiss();
    }


}
