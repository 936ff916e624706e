/*
 * This screen creates or edits a dream factory: a name, an identity, a description, head and cover
 * images, and a list of selected custom goods, all gathered into infoModel. If a shopId was passed
 * in, the saved record is fetched and fills the form. Each image goes from camera or gallery to
 * BYScaleImageActivity, and an image URL comes back under request 17; the shared editingHead flag
 * decides whether the head or the cover receives it. Submit stays disabled until all five required
 * values are non-empty. Submitting posts the model as a sticky RelatedEvent and opens customer
 * selection, and an OK result from that screen closes this one.
 */
package com.melrovel.fu.business.friends.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYScaleImageActivity;
import com.melrovel.fu.business.friends.bean.DesignGoodsModel;
import com.melrovel.fu.business.friends.bean.DreamFactoryInfoModel;
import com.melrovel.fu.business.friends.dialog.BigVHeaderBgWrongDialog;
import com.melrovel.fu.business.friends.dialog.FriendHeadPreviewDialog;
import com.melrovel.fu.business.friends.dialog.ProxyDreamFactoryGoodsDialog;
import com.melrovel.fu.business.friends.event.RelatedEvent;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.fu.view.NiceImageView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增保存梦工厂
 *
 */
@Route(path = "/friend/moment/addDreamFactory")
@NBSInstrumented
public class DreamFactoryInfoActivity extends TitleBarActivity implements View.OnClickListener {

    /*UI模块*/
    private BYDeleteableEditText nameEdit;
    private LinearLayout headLayout;
    private ImageView headImage;
    private LinearLayout coverLayout;
    private NiceImageView coverImage;
    private BYDeleteableEditText identityEdit;
    private EditText describeEdit;
    /**
     * Shows the description length as "n/40" and is enabled once the length reaches 40.
     */
    private TextView describeNumber;
    private TextView submitButton;
    private View goodsAddLayout;
    private ImageView goodsAddIcon;
    private TextView selectTipText;
    private TextView goodsNum;

    /*数据模块*/
    @Autowired(name = "shopId")
    public String dreamWorksId;
    /**
     * Holds the form state that is posted on submit; setGlobalData assigns it and a successful
     * load replaces it.
     */
    private DreamFactoryInfoModel infoModel;
    /**
     * Set by the head or cover click and read later by the camera file choice, the crop source tag
     * and request 17. It therefore records which image the whole pick-crop-return chain is for.
     */
    private boolean editingHead;
    private BYPortraitDialog portraitDialog;
    // goodsInfo对应的是复合定制及其商品信息
    private List<DesignGoodsModel> selectedGoods = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(DreamFactoryInfoActivity.class.getName());
        // Injection runs before super.onCreate so that dreamWorksId is already filled for
        // setGlobalData.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_dream_factory_info);
        getTitleBar().setTitle("新增梦工厂");
        getTitleBar().setDividerShow(false);
        nameEdit = (BYDeleteableEditText) findViewById(R.id.et_info_name);
        headLayout = (LinearLayout) findViewById(R.id.ll_info_head);
        headImage = (ImageView) findViewById(R.id.iv_info_head);
        coverLayout = (LinearLayout) findViewById(R.id.ll_info_cover);
        coverImage = (NiceImageView) findViewById(R.id.iv_info_cover);
        identityEdit = (BYDeleteableEditText) findViewById(R.id.et_info_identity);
        describeEdit = (EditText) findViewById(R.id.et_info_describe);
        submitButton = (TextView) findViewById(R.id.tv_info_submit);
        goodsAddLayout = findViewById(R.id.rl_info_goods_add);
        selectTipText = (TextView) findViewById(R.id.tv_info_select_tip_text);
        goodsAddIcon = (ImageView) findViewById(R.id.iv_info_goods_add_icon);
        goodsNum = (TextView) findViewById(R.id.tv_info_goods_num);
        describeNumber = (TextView) findViewById(R.id.tv_info_describe_number);
        // Shared by the name and identity fields so that each edit re-checks whether submit may be
        // enabled.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitState();
            }
        };
        nameEdit.addTextChangedListener(textWatcher);
        identityEdit.addTextChangedListener(textWatcher);
        describeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: 12 characters give "12/40" with the counter disabled; 40 characters
                // give "40/40" with it enabled. Nothing here caps the length.
                if (s.length() < 40) {
                    describeNumber.setEnabled(false);
                } else {
                    describeNumber.setEnabled(true);
                }
                describeNumber.setText(String.format("%d/40", s.length()));
                updateSubmitState();
            }
        });
    }

    @Override
    protected void setGlobalData() {
        // The load is asynchronous, so the fresh model assigned next is in place first, and
        // onSuccess swaps in the server model later.
        if (!TextUtils.isEmpty(dreamWorksId)) {
            loadDreamFactoryInfo();
        }
        // Must come before refreshGoodsView and updateSubmitState, since both read infoModel.
        infoModel = new DreamFactoryInfoModel();
        refreshGoodsView();
        updateSubmitState();
    }

    @Override
    protected void setEvent() {
        submitButton.setOnClickListener(this);
        headLayout.setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        goodsAddLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Throttles repeated taps; the exit marker is still recorded so instrumentation enter and
        // exit calls stay paired.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (v.getId()) {
            case R.id.tv_info_submit:
                // Customer selection is opened with request 50, whose OK result finishes this
                // screen. Because the event is posted sticky, a subscriber that registers after
                // this still receives the model.
                Utils.getRouterUtils().openUrlForResult(this, "/friend/moment/customerSelect", 50);
                infoModel.setDreamWorksName(nameEdit.getText().toString());
                infoModel.setIdentity(identityEdit.getText().toString());
                infoModel.setDescription(describeEdit.getText().toString());
                EventBus.getDefault().postSticky(new RelatedEvent(infoModel));
                break;
            case R.id.ll_info_head: {
                // Each image click records its target before the preview dialog opens, because
                // later results only carry the flag, not the image type.
                editingHead = true;
                showPreviewDialog(FriendHeadPreviewDialog.Type.HEAD,
                        infoModel.getHeadImgUrl());
            }
            break;
            case R.id.ll_info_cover: {
                editingHead = false;
                showPreviewDialog(FriendHeadPreviewDialog.Type.COVER,
                        infoModel.getCoverImgUrl());
            }
            break;
            case R.id.rl_info_goods_add:
                // A null list leaves the current selection untouched. Otherwise only items flagged
                // isSelected are kept; for example, 3 items with 2 selected give a count of "2".
                ProxyDreamFactoryGoodsDialog dialog = new ProxyDreamFactoryGoodsDialog(this, "", goodsList -> {
                    if (goodsList != null) {
                        selectedGoods.clear();
                        for (int i = 0; i < goodsList.size(); i++) {
                            DesignGoodsModel goodsModel = goodsList.get(i);
                            if (goodsModel.isSelected) {
                                selectedGoods.add(goodsModel);
                            }
                        }
                        refreshGoodsView();
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // OK from customer selection means the flow is complete, so this screen closes.
            case 50:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
            // The camera wrote to the same file name that showPortraitDialog chose from
            // editingHead. That path goes to the crop screen with a head or cover source tag.
            case 15:
                if (resultCode == Activity.RESULT_OK) {
                    if (editingHead) {
                        File file = new File(getExternalFilesDir(null), "shopHead.jpg");
                        BYScaleImageActivity.startWithSource(ct, file.getAbsolutePath(), "fromDreamFactoryHead");
                    } else {
                        File file = new File(getExternalFilesDir(null), "shopCover.jpg");
                        BYScaleImageActivity.startWithSource(ct, file.getAbsolutePath(), "fromDreamFactoryCover");
                    }
                }
                break;
            // A gallery pick returns a content URI, which is converted to a file path before
            // cropping.
            case 16:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    String ss = UriUtils.getPathFromUri(getContentResolver(), uri);
                    if (editingHead) {
                        BYScaleImageActivity.startWithSource(ct,
                                ss, "fromDreamFactoryHead");
                    } else {
                        BYScaleImageActivity.startWithSource(ct,
                                ss, "fromDreamFactoryCover");
                    }

                }
                break;
            // The image result arrives with result code 100 rather than RESULT_OK and carries
            // "imgUrl". The value "auditNotPassed" shows a rejection dialog and returns without
            // touching the images or the submit state.
            case 17:
                if (resultCode == 100) {
                    String imgUrl = data.getStringExtra("imgUrl");
                    if (!TextUtils.isEmpty(imgUrl)) {
                        if ("auditNotPassed".equals(imgUrl)) {
                            BigVHeaderBgWrongDialog.Action action = new BigVHeaderBgWrongDialog.Action(this);
                            action.setClickListener(v -> action.dismissDialog());
                            action.execute();
                            return;
                        }
                        // Stores the URL in the model because updateSubmitState checks the model's
                        // URLs, not the image views.
                        if (editingHead) {
                            GlideUtil.loadImage(getContext(), imgUrl, headImage);
                            infoModel.setHeadImgUrl(imgUrl);
                        } else {
                            GlideUtil.loadImage(getContext(), imgUrl, coverImage);
                            infoModel.setCoverImgUrl(imgUrl);
                        }
                    }
                    updateSubmitState();
                }
                break;
            default:
                break;
        }
    }


    /*******************************
     * tool methods
     ************************************/
    private void refreshGoodsView() {
        // With goods selected, the tip changes to a re-select prompt and the count replaces the
        // add icon; for example, 2 items give the count "2" and designNum "2个". The model's
        // designNum and goodsInfo are always rewritten from selectedGoods, including after a
        // server load.
        if (selectedGoods != null && selectedGoods.size() > 0) {
            selectTipText.setText("重新选择定制商品");
            selectTipText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
            goodsAddIcon.setVisibility(View.GONE);
            goodsNum.setText("" + selectedGoods.size());
            goodsNum.setVisibility(View.VISIBLE);
        } else {
            selectTipText.setText("添加定制商品");
            selectTipText.setTextColor(ContextCompat.getColor(getContext(), R.color.cccccc));
            goodsAddIcon.setVisibility(View.VISIBLE);
            goodsNum.setVisibility(View.GONE);
        }
        infoModel.setDesignNum(selectedGoods != null ? selectedGoods.size() + "个" : "0个");
        infoModel.setGoodsInfo(buildGoodsInfo());
    }

    private void updateSubmitState() {
        // All five values are required. Head and cover come from infoModel, so this depends on
        // infoModel being non-null when it runs.
        boolean enabled = !TextUtils.isEmpty(nameEdit.getText()) &&
                !TextUtils.isEmpty(identityEdit.getText()) &&
                !TextUtils.isEmpty(describeEdit.getText()) &&
                !TextUtils.isEmpty(infoModel.getHeadImgUrl()) &&
                !TextUtils.isEmpty(infoModel.getCoverImgUrl());
        submitButton.setEnabled(enabled);
    }

    /**
     * 查询梦工厂信息
     */
    private void loadDreamFactoryInfo() {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("dreamWorksId", dreamWorksId);
        // The request sends only dreamWorksId, and the response is parsed into a
        // DreamFactoryInfoModel.
        Net.postWithTag(API.DREAM_FACTORY_INFO, params, new GsonCallback2<DreamFactoryInfoModel>(DreamFactoryInfoModel.class) {
            @Override
            public void onSuccess(DreamFactoryInfoModel result) throws Exception {
                hideLoading();
                infoModel = result;
                // Tags the returned model with the id used for the request.
                infoModel.setShopId(dreamWorksId);

                // Setting text fires the text watchers, which re-check submit; the cursor is then
                // moved to the end of the name.
                nameEdit.setText(infoModel.getDreamWorksName());
                nameEdit.setSelection(nameEdit.getText().length());
                // Placeholders show when a URL is empty or fails to load.
                GlideUtil.loadImageWithPlaceholder(getContext(), infoModel.getHeadImgUrl(), headImage, R.mipmap.img_dream_factory_default_head);
                GlideUtil.loadImageWithPlaceholder(getContext(), infoModel.getCoverImgUrl(), coverImage, R.mipmap.img_dream_factory_default_cover);
                identityEdit.setText(infoModel.getIdentity());
                describeEdit.setText(infoModel.getDescription());
                // Runs with selectedGoods still as it was, so the loaded model's count and goods
                // string are rebuilt from the local selection.
                refreshGoodsView();
                updateSubmitState();

            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, getNetTag());
    }

    /**
     * Builds "type|suId|id" for each item, joined by commas. The id is designId when goodsType is
     * "1" and customCoffeeId otherwise. Example: (type "1", suId "a", designId "d1") and (type
     * "2", suId "b", customCoffeeId "c2") give "1|a|d1,2|b|c2". An empty list gives "".
     */
    private String buildGoodsInfo() {
        if (selectedGoods == null || selectedGoods.isEmpty()) {
            return "";
        }
        StringBuilder goodsInfo = new StringBuilder();
        int size = selectedGoods.size();
        for (int i = 0; i < size; i++) {
            DesignGoodsModel goodsModel = selectedGoods.get(i);
            goodsInfo.append(goodsModel.goodsType).append("|")
                    .append(goodsModel.suId).append("|")
                    .append("1".equals(goodsModel.goodsType) ? goodsModel.designId : goodsModel.customCoffeeId);
            if (i < size - 1) {
                goodsInfo.append(",");
            }
        }
        return goodsInfo.toString();
    }

    private void showPreviewDialog(FriendHeadPreviewDialog.Type type, String imageUrl) {
        FriendHeadPreviewDialog dialog = new FriendHeadPreviewDialog(this,
                type, imageUrl);
        // Choosing replace in the preview opens the camera or gallery chooser.
        dialog.setReplaceClickListener(() -> {
            showPortraitDialog();
        });
        dialog.show();
    }

    private void showPortraitDialog() {
        // The dialog is built once and reused. Its listener reads editingHead when clicked, so
        // reuse still targets the current image.
        if (portraitDialog == null) {
            portraitDialog = new BYPortraitDialog(this, null,
                    (parent, view, position, id) -> {
                        // Position 0 captures with the camera into a file, with request 15;
                        // position 1 picks from the gallery, with request 16. Any other position
                        // just dismisses the dialog.
                        switch (position) {
                            case 0:
                                File file;
                                if (editingHead) {
                                    file = new File(getExternalFilesDir(null), "shopHead.jpg");
                                } else {
                                    file = new File(getExternalFilesDir(null), "shopCover.jpg");
                                }
                                AndPermissionUtils.getInstance().chooseImageFromCamera(DreamFactoryInfoActivity.this, file, 15);
                                break;
                            case 1:
                                AndPermissionUtils.getInstance().chooseImageFromGallery(DreamFactoryInfoActivity.this, 16);
                                break;
                        }
                        portraitDialog.dismiss();
                    });
        }
        portraitDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, DreamFactoryInfoActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each lifecycle override brackets its super call with NBS agent begin and end markers; super
     * must stay between them.
     */
    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(DreamFactoryInfoActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(DreamFactoryInfoActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(DreamFactoryInfoActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(DreamFactoryInfoActivity.class.getName());
        super.onStop();
    }
}
