/*
 * Runs a form for posting text, up to five photos and one chosen product, restoring and saving the
 * unfinished form as a JSON draft in SharedPrefInfo. Photos picked in the chooser go through
 * compressAndUpload one at a time, and the adapter keeps a map from local path to returned image
 * URL. submitPost sends the text, the joined URLs and the product ids, and returns the new
 * selectId to the caller. updateSubmitEnabled is called after every text, photo or product change
 * so the title-bar button tracks those three inputs. The reward and rule section is filled once
 * per screen by loadRewardRule.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.app.lib.util.imgcompress.Luban;
import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.base.photo.activity.PreviewActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.MomentPhotoPostAdapter;
import com.melrovel.fu.business.friends.bean.PostSelectResultBean;
import com.melrovel.fu.business.friends.bean.SelectContentPostSaveBean;
import com.melrovel.fu.business.friends.bean.SelectPostProductItemBean;
import com.melrovel.fu.business.friends.bean.SelectPostRewardRuleBean;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.friends.dialog.PostSelectRewardDialog;
import com.melrovel.fu.business.friends.dialog.SelectPostProductsDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.ReClickProxy;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import org.json.JSONObject;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

@Route(path = "/friend/moment/postSelectContent")
public class PostSelectContentActivity extends TitleBarActivity {
    private EditText contentEdit;
    private TextView contentSizeText;
    private GridView photoGrid;
    MomentPhotoPostAdapter photoAdapter;
    private TextView chooseGoodText;
    private View designGoodLayout;
    private ImageView designGoodImage;
    private TextView designGoodName;
    private TextView designGoodFrom;
    private View rewardLayout;
    private TextView rewardContentText;
    private ImageView rewardIcon;
    private TextView ruleText;

    /**
     * Guards against double submission; it is set only after the text passes validation and
     * cleared only in the failure callback, because success finishes the activity.
     */
    private boolean submitting = false;

    //选择的商品
    private SelectPostProductItemBean selectedProduct;
    /**
     * Set only when the reward row is shown, and passed to PostSelectRewardDialog, so it is null
     * if the rule request failed or reported no reward.
     */
    private String ruleImageUrl;
    /**
     * Holds the most recent error from the current batch of photo work; compressAndUpload shows it
     * once after the last photo and then clears it.
     */
    String errorMessage;

    @Override
    protected void setLayout() {
        // The left title button and onBackPressed both route to handleBackPressed, so both exits
        // can offer to keep a draft.
        getTitleBar().setLeftBtnListener(v -> {
            handleBackPressed();
        });
        getTitleBar().setRightBtnText("发布");
        getTitleBar().getTxtRight().setGravity(Gravity.CENTER);
        getTitleBar().getTxtRight().setTextColor(Color.WHITE);
        getTitleBar().getTxtRight().setPadding(BYSystemHelper.dp2px(this, 12), 0, BYSystemHelper.dp2px(this, 12), 0);
        getTitleBar().getTxtRight().setBackgroundResource(R.drawable.bg_solid_784cfa_bbbbbb_corner_3);
        ((FrameLayout.LayoutParams)getTitleBar().getTxtRight().getLayoutParams()).setMargins(0, BYSystemHelper.dp2px(this, 8),
                                                                                             BYSystemHelper.dp2px(this, 12), BYSystemHelper.dp2px(this, 8));
        getTitleBar().setRightBtnOnClickListener(v -> {
            onReleaseClick();
        });
        getTitleBar().setDividerShow(false);

        // Swipe-back is disabled for this screen.
        setSwipeBackEnable(false);

        inflateContent(R.layout.activity_post_select_content);

        contentEdit = findViewById(R.id.et_moment_post_content);
        contentSizeText = findViewById(R.id.tv_moment_post_content_size);
        photoGrid = findViewById(R.id.gv_moment_post_images);

        chooseGoodText = findViewById(R.id.tv_moment_post_choose_design_good);
        chooseGoodText.setVisibility(View.VISIBLE);
        designGoodLayout = findViewById(R.id.layout_moment_post_design_good);
        designGoodImage = findViewById(R.id.iv_design_good_img);
        designGoodName = findViewById(R.id.tv_design_good_name);
        designGoodFrom = findViewById(R.id.tv_design_good_from);

        rewardLayout = findViewById(R.id.layout_select_post_reward);
        rewardContentText = findViewById(R.id.tv_select_post_reward_content);
        rewardIcon = findViewById(R.id.iv_select_post_reward_icon);
        ruleText = findViewById(R.id.tv_select_post_rule);

        // The limit of 5 matches the maxNumber extra sent to PhotoChooseActivity in setEvent.
        photoAdapter = new MomentPhotoPostAdapter(this);
        photoAdapter.setMaxPhotos(5);
        photoGrid.setAdapter(photoAdapter);
        photoGrid.setNumColumns(3);

        // Attached after contentEdit is found; from then on every edit refreshes the counter and
        // the submit button.
        addContentWatcher();
    }

    private void onReleaseClick() {
        // Returns early when ReClickHelper.canClick() is false, so the tracking event and the
        // submit only run on clicks it accepts.
        if(!ReClickHelper.canClick()) {
            return;
        }

        Utils.getBiUtils().getUbUtils().trackUb("release_submit", "", this);

        submitPost();
    }

    private void submitPost() {
        // A request is already pending.
        if(submitting) {
            return;
        }

        TextSignParams params = new TextSignParams();
        String content = contentEdit.getText().toString().trim();
        // Counts the trimmed text: "  hello  " has 5 characters and is rejected with a toast, and
        // no loading or request starts. The button can be enabled with fewer than 10 characters,
        // so this check is still needed.
        if(content.length() < 10) {
            BYMyToast.makeShortToast(getContext(), "文字最少10个字符").show();
            return;
        }
        // If encoding throws, the content key is simply not put into params and the request still
        // goes out.
        try {
            params.put("content", URLEncoder.encode(content, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        submitting = true;
        showLoading3();
        params.put("imgs", photoAdapter.getJoinedUploadedUrls());

        // When no product is chosen, both ids go out as empty strings instead of being left out.
        params.put("suId", selectedProduct == null ? "" : selectedProduct.suId);
        params.put("coffeeId", selectedProduct == null ? "" : selectedProduct.customCoffeeId);

        Net.postWithTag(API.POST_SELECT_CONTENT,
                params,
                new GsonCallback2<PostSelectResultBean>(PostSelectResultBean.class) {
                    @Override
                    public void onSuccess(PostSelectResultBean t) {
                        hideLoading();
                        // 清除缓存信息
                        SharedPrefInfo.getInstance(PostSelectContentActivity.this).setStashSelectInfo("");
                        BYMyToast.makeShortToast(PostSelectContentActivity.this, "提交成功").show();
                        Intent intent = new Intent();
                        intent.putExtra("selectId", t.selectId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onFail(BYError error) {
                        submitting = false;
                        hideLoading();
                        showError(error);
                        // Besides showing the error, code 605113 drops the chosen product and
                        // re-evaluates the button. Code 605114 closes the screen with result code
                        // 2 instead of RESULT_OK.
                        if (error.getCode() == 605113) {
                            setSelectedProduct(null);
                            updateSubmitEnabled();
                        } else if (error.getCode() == 605114) {
                            setResult(2);
                            finish();
                        }
                    }
                },
                getNetTag()
        );
    }

    private void loadRewardRule() {
        showLoading3();

        Net.postWithTag(API.POST_SELECT_REWARD_RULE,
                new TextSignParams(),
                new GsonCallback2<SelectPostRewardRuleBean>(SelectPostRewardRuleBean.class) {
                    @Override
                    public void onSuccess(SelectPostRewardRuleBean t) throws Exception {
                        hideLoading();

                        // A null body hides both the reward row and the rule text, the same as a
                        // failed request.
                        if(t == null) {
                            rewardLayout.setVisibility(View.GONE);
                            ruleText.setVisibility(View.GONE);
                            return;
                        }

                        if(TextUtils.isEmpty(t.ruleContent)) {
                            ruleText.setVisibility(View.GONE);
                        } else {
                            ruleText.setVisibility(View.VISIBLE);
                            ruleText.setText(t.ruleContent);
                        }

                        // The reward row needs showRewardInfo to be exactly "1" and a non-empty
                        // rewardContent. Otherwise it stays hidden and ruleImageUrl is not set.
                        if("1".equals(t.showRewardInfo)
                                && !TextUtils.isEmpty(t.rewardContent)) {
                            rewardLayout.setVisibility(View.VISIBLE);
                            rewardContentText.setText(t.rewardContent);
                            ruleImageUrl = t.ruleImageUrl;
                        } else {
                            rewardLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFail(BYError error) throws Exception {
                        hideLoading();
                        showError(error);
                        rewardLayout.setVisibility(View.GONE);
                        ruleText.setVisibility(View.GONE);
                    }
                },
                getNetTag()
        );
    }

    /**
     * Restores the draft first and then loads the reward rule, so the loading indicator from
     * checkProductStatus may be replaced by the one in loadRewardRule.
     */
    @Override
    protected void setGlobalData() {
        // 获取缓存信息
        String stashInfo = SharedPrefInfo.getInstance(getContext()).getStashSelectInfo();
        SelectContentPostSaveBean saveBean = NBSGsonInstrumentation.fromJson(new Gson(), stashInfo, SelectContentPostSaveBean.class);
        if(saveBean != null) {
            // 恢复数据
            if(!TextUtils.isEmpty(saveBean.content)) {
                contentEdit.setText(saveBean.content);
            }
            // The draft is restored only when both the path list and the URL map are present. URLs
            // go in before setPhotoPaths so the adapter already knows which paths are uploaded.
            if(saveBean.photos != null && saveBean.photoMap != null) {
                for(Map.Entry<String, String> entry : saveBean.photoMap.entrySet()) {
                    photoAdapter.putUploadedUrl(entry.getKey(), entry.getValue());
                }
                photoAdapter.setPhotoPaths(saveBean.photos);
            }
            if(saveBean.product != null) {
                setSelectedProduct(saveBean.product);
                // The product came from the draft, so it is checked with the server again; if that
                // check fails, the product is cleared.
                checkProductStatus();
            }
        }
        // Runs even without a draft, so the button starts disabled on an empty form.
        updateSubmitEnabled();
        loadRewardRule();
    }

    @Override
    protected void setEvent() {
        chooseGoodText.setOnClickListener(new ReClickProxy(v -> {
            showProductDialog();
        }));
        designGoodLayout.setOnClickListener(new ReClickProxy(v -> {
            showProductDialog();
        }));
        // The add cell opens the chooser with the current paths preselected under request code 16.
        // Any other cell opens a preview of the current paths at that position.
        photoGrid.setOnItemClickListener((parent, view, position, id) -> {
            if(photoAdapter.isAddPhotoPosition(position)) {
                Intent intent = new Intent(PostSelectContentActivity.this, PhotoChooseActivity.class);
                intent.putExtra("maxNumber", 5);
                intent.putStringArrayListExtra("selectList", photoAdapter.getPhotoPaths());
                startActivityForResult(intent, 16);
            } else {
                PreviewActivity.startPreview(PostSelectContentActivity.this, photoAdapter.getPhotoPaths(), position);
            }
        });
        if (photoAdapter != null) {
            // Keeps the submit button in step when the adapter's photo count changes.
            photoAdapter.photoNumChangeListener = new MomentPhotoPostAdapter.IOnPhotoNumChangeListener() {
                @Override
                public void onPhotoNumChanged(int num) {
                    updateSubmitEnabled();
                }
            };
        }
        rewardIcon.setOnClickListener(new ReClickProxy(v -> {
            showRewardDialog();
        }));
        rewardLayout.setOnClickListener(new ReClickProxy(v -> {
            showRewardDialog();
        }));
    }

    /**
     * Needs non-blank text, an adapter count above 1 and a chosen product. handleBackPressed
     * treats a count of 1 the same as an empty form.
     */
    private void updateSubmitEnabled() {
        getTitleBar().getTxtRight().setEnabled(
                !TextUtils.isEmpty(contentEdit.getText().toString().trim())
                        && photoAdapter.getCount() > 1
                        && selectedProduct != null
        );
    }

    /**
     * Passes the current product to the dialog, and the choice from the listener replaces it.
     */
    private void showProductDialog() {
        SelectPostProductsDialog dialog = new SelectPostProductsDialog(getContext());
        if(selectedProduct != null) {
            dialog.addProduct(selectedProduct);
        }
        dialog.setSelectListener(product -> {
            setSelectedProduct(product);
            updateSubmitEnabled();
        });
        dialog.show();
    }

    private void showRewardDialog() {
        PostSelectRewardDialog dialog = new PostSelectRewardDialog(getContext(), ruleImageUrl);
        dialog.show();
    }

    /**
     * Uses Net.post without the screen's net tag. A failed check shows the error, clears the
     * product and disables submit; a successful check only hides loading.
     */
    private void checkProductStatus() {
        if(selectedProduct == null) {
            return;
        }

        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("suId", selectedProduct.suId);
        params.put("coffeeId", selectedProduct.customCoffeeId);

        Net.post(API.POST_SELECT_CONTENT_CHECK,
                params,
                new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object o) {
                        hideLoading();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        showError(error);
                        setSelectedProduct(null);
                        updateSubmitEnabled();
                    }
                }
        );
    }

    /**
     * With null, the picker prompt shows and the product card hides. Otherwise the card shows the
     * image, title and supplier line, and the supplier line is hidden when supplierInfo is empty.
     */
    private void setSelectedProduct(SelectPostProductItemBean product) {
        if(product == null) {
            chooseGoodText.setVisibility(View.VISIBLE);
            designGoodLayout.setVisibility(View.GONE);

            selectedProduct = null;
        } else {
            chooseGoodText.setVisibility(View.GONE);
            designGoodLayout.setVisibility(View.VISIBLE);

            selectedProduct = product;
            BYImageLoaderUtil.loadRoundImageWithPlaceholder(this, selectedProduct.image, designGoodImage, ConvertUtils.dp2px(2.0F), R.drawable.bg_nopic);
            designGoodName.setText(selectedProduct.mainTitle);
            if(!TextUtils.isEmpty(selectedProduct.supplierInfo)) {
                designGoodFrom.setText(selectedProduct.supplierInfo);
                designGoodFrom.setVisibility(View.VISIBLE);
            } else {
                designGoodFrom.setVisibility(View.GONE);
            }
        }
    }

    private void addContentWatcher() {
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // For 499 characters the counter reads "499/500" in grey; 500 gives "500/500" in
                // red with no change. For 620 characters a toast appears and the text is cut to
                // 500; that setText runs this callback again with 500 and the cursor is moved to
                // the end.
                if (s.length() < 500) {
                    contentSizeText.setText(String.format("%1$d/500", s.length()));
                    contentSizeText.setTextColor(0xffbbbbbb);
                } else {
                    if (s.length() > 500) {
                        BYMyToast.makeShortToast(getContext(), "最多输入500个字符哦").show();
                        contentEdit.setText(s.subSequence(0, 500));
                        contentEdit.setSelection(contentEdit.getText().length());
                    }
                    contentSizeText.setText("500/500");
                    contentSizeText.setTextColor(0xffff524d);
                }

                updateSubmitEnabled();
            }
        });
    }

    /**
     * The form counts as empty when the trimmed text is blank, the adapter count is at most 1 and
     * no product is chosen; the screen then closes with no prompt. Otherwise a keep-or-discard
     * dialog is shown.
     */
    private void handleBackPressed() {
        if(TextUtils.isEmpty(contentEdit.getText().toString().trim())
                && photoAdapter.getCount() <= 1
                && selectedProduct == null) {
            finish();
        } else {
            CommonTextDialog.Action saveDialog = new CommonTextDialog.Action(this);
            saveDialog.setContent("保留已编辑内容？");
            saveDialog.setLeftTextColor(0xff666666);
            saveDialog.setLeftTypeface(0);
            // Discarding also erases any older draft in the stash before closing.
            saveDialog.setLeftButton("不保留", v1 -> {
                saveDialog.dismissDialog();
                SharedPrefInfo.getInstance(this).setStashSelectInfo("");
                finish();
            });
            saveDialog.setRightTypeface(0);
            saveDialog.setRightButton("保留", v2 -> {
                saveDialog.dismissDialog();
                saveDraft();
            });
            saveDialog.setCancelable(true);
            saveDialog.execute();
        }
    }

    /**
     * Stores the untrimmed text, the photo paths, the path-to-URL map and the product as one JSON
     * string, which setGlobalData reads back next time.
     */
    private void saveDraft() {
        SelectContentPostSaveBean saveBean = new SelectContentPostSaveBean();
        saveBean.content = contentEdit.getText().toString();
        saveBean.photos = photoAdapter.getPhotoPaths();
        saveBean.photoMap = photoAdapter.getUploadedUrlMap();
        saveBean.product = selectedProduct;
        SharedPrefInfo.getInstance(this).setStashSelectInfo(NBSGsonInstrumentation.toJson(new Gson(), saveBean));

        finish();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 16, the chosen list under "selectList" is compressed and uploaded from
        // index 0 even if it equals the current paths; paths that already have URLs are skipped.
        if(requestCode == 16) {
            if(resultCode == RESULT_OK) {
                ArrayList<String> photoList = data.getStringArrayListExtra("selectList");
                if(photoAdapter != null) {
                    showLoading3();
                    compressAndUpload(photoList, 0);
                }
            }
        } else if(requestCode == 32) {
            // For request code 32, the list under "select_list" is processed only when its size
            // differs from the adapter count.
            if (resultCode == RESULT_OK) {
                ArrayList<String> photoList = data.getStringArrayListExtra("select_list");
                if (photoAdapter.getCount() != photoList.size()) {
                    showLoading3();
                    compressAndUpload(photoList, 0);
                }
            }
        }
    }

    /**
     * Goes through the list one photo at a time by calling itself from async callbacks. When the
     * index passes the end, it commits the list that is left to the adapter. Example: for [a,b,c]
     * where a is already uploaded, it skips to index 1. If b fails, b is removed, giving [a,c],
     * and the call repeats at index 1, which is now c. When index 2 reaches the size of 2, the
     * adapter gets [a,c].
     */
    private void compressAndUpload(ArrayList<String> photoList, int index) {
        if(index >= photoList.size()) {
            photoAdapter.setPhotoPaths(photoList);
            updateSubmitEnabled();
            hideLoading();
            if(!TextUtils.isEmpty(errorMessage)) {
                showMessage(errorMessage);
                errorMessage = null;
            }
            return ;
        }
        // A path that already has a URL, from a draft or an earlier batch, is not compressed or
        // sent again.
        if(photoAdapter.hasUploadedUrl(photoList.get(index))) {
            compressAndUpload(photoList, index + 1);
        } else {
            Luban.Builder builder = Luban.with(this);
            builder.load(photoList.get(index));
            builder.ignoreBy(1024);
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(File file) {
                        JsonCallback callback = new JsonCallback() {
                            @Override
                            public void onSuccess(JSONObject data) throws Exception {
                                // Records the imageUrl from the response under the original local
                                // path, not the compressed file's path.
                                photoAdapter.putUploadedUrl(photoList.get(index), data.optString("imageUrl"));
                                compressAndUpload(photoList, index + 1);
                            }

                            @Override
                            public void onFail(BYError error) throws Exception {
                                // Removing the entry changes the caller's list and moves later
                                // photos down by one, so the same index is retried. The server
                                // message is kept only if it is not empty.
                                photoList.remove(index);
                                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                                    errorMessage = error.getMessage();
                                }
                                compressAndUpload(photoList, index);
                            }
                        };
                        NetApi.getArGlassShareInfo(callback, file.getAbsolutePath(), getNetTag());
                }

                @Override
                public void onError(Throwable e) {
                    // When compression fails, the photo is dropped in the same way as an upload
                    // failure, but a fixed message is shown instead of one from the server.
                    errorMessage = "上传失败，请重新尝试";
                    photoList.remove(index);
                    compressAndUpload(photoList, index);
                }
            });
            builder.launch();
        }
    }

}
