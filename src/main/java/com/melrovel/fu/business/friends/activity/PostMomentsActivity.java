/*
 * Screen for composing and publishing a moment: text with a live counter shown against 500, photos
 * in a three-column grid, and at most one attached design good or card. Photos from the chooser
 * are compressed and uploaded one at a time, and the adapter records the uploaded URL for each
 * local path so submitMoment can send them joined. The text, the photo count, designGood and card
 * together decide whether the title bar's publish button is enabled, so updatePublishButton runs
 * after each change to any of them. Leaving with content asks whether to keep it; kept drafts go
 * to SharedPrefInfo and setGlobalData restores them on the next open.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.android.volley.VolleyError;
import com.melrovel.app.lib.util.imgcompress.Luban;
import com.melrovel.app.lib.util.imgcompress.OnCompressListener;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.base.photo.activity.PhotoChooseActivity;
import com.melrovel.base.photo.activity.PreviewActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.adapter.MomentPhotoPostAdapter;
import com.melrovel.fu.business.friends.bean.MomentPostDesignGoodsBean;
import com.melrovel.fu.business.friends.bean.PostMomentCardBean;
import com.melrovel.fu.business.friends.dialog.CommonTextDialog;
import com.melrovel.fu.business.friends.dialog.MomentPostDesignGoodsDialog;
import com.melrovel.fu.business.friends.dialog.PostMomentChooseOtherDialog;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.PriceUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.ReClickProxy;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ConvertUtils;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 发布朋友圈
 */
@Route(path = "/friend/moment/postMoment")
@NBSInstrumented
public class PostMomentsActivity extends TitleBarActivity {


    /**
     * These view fields are assigned only in setLayout, so setLayout must run before setEvent and
     * setGlobalData, which dereference them without null checks.
     */
    private EditText contentEditText;
    private TextView contentSizeText;
    private GridView imagesGrid;
    private TextView chooseDesignGoodText;
    private TextView chooseOthersText;
    private RelativeLayout designGoodLayout;
    private ImageView designGoodImage;
    private TextView designGoodNameText;
    private TextView designGoodFromText;
    private TextView designGoodFromRightText;
    private TextView designGoodPriceText;
    private TextView designGoodPublishText;
    private View cardLayout;
    private ImageView cardImage;
    private TextView cardNameText;
    private TextView cardSupplierText;

    /**
     * The attached design good, or null when none is attached; it is read by updatePublishButton,
     * confirmExit, saveStashAndExit, submitMoment and fetchDesignGoodDetail.
     */
    private MomentPostDesignGoodsBean.DesignGood designGood;
    /**
     * The attached card, or null; showCard sets it and removeCard clears it.
     */
    private PostMomentCardBean.CardBean card;

    /**
     * Holds the local photo paths and their uploaded URLs; the grid item that starts the photo
     * chooser is recognised by isAddPhotoPosition.
     */
    MomentPhotoPostAdapter photoAdapter;

    /**
     * Wires listeners to views created in setLayout; each click goes through ReClickProxy, and
     * every path that changes text, photos, good or card ends in updatePublishButton.
     */
    @Override
    protected void setEvent() {
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the displayed counter is updated here, for example 12 characters shows
                // "12/500"; nothing in this watcher stops input past 500.
                contentSizeText.setText(String.format("%1$d/500", s.length()));
                updatePublishButton();
            }
        });

        chooseDesignGoodText.setOnClickListener(new ReClickProxy(v -> {
            showDesignGoodDialog();
        }));
        chooseOthersText.setOnClickListener(new ReClickProxy(v -> {
            showChooseOtherDialog();
        }));
        designGoodLayout.setOnClickListener(new ReClickProxy(v -> {
            showDesignGoodDialog();
        }));
        findViewById(R.id.iv_remove_design_good).setOnClickListener(new ReClickProxy(v -> {
            confirmRemoveDesignGood();
        } ));
        findViewById(R.id.iv_card_remove).setOnClickListener(new ReClickProxy(v -> {
            removeCard();
        } ));

        // A tap on the add cell opens the chooser with the current paths preselected and a limit
        // of 9; any other cell opens a preview starting at that position.
        imagesGrid.setOnItemClickListener((parent, view, position, id) -> {
            if (photoAdapter.isAddPhotoPosition(position)) {
                Intent intent = new Intent(PostMomentsActivity.this, PhotoChooseActivity.class);
                intent.putExtra("maxNumber", 9);
                intent.putStringArrayListExtra("selectList", photoAdapter.getPhotoPaths());

                // Request code 16 is handled in onActivityResult, which reads the returned
                // "selectList" and uploads it.
                startActivityForResult(intent, 16);
            } else {
                PreviewActivity.startPreview(PostMomentsActivity.this, photoAdapter.getPhotoPaths(), position);
            }
        });

        // Photo additions and removals inside the adapter report back here so the publish button
        // follows the photo count.
        if (null != photoAdapter) {
            photoAdapter.photoNumChangeListener = new MomentPhotoPostAdapter.IOnPhotoNumChangeListener() {
                @Override
                public void onPhotoNumChanged(int photoNum) {
                    updatePublishButton();
                }
            };
        }
    }

    /**
     * Asks before detaching the design good; only the confirm button clears designGood and brings
     * back both pickers, while cancel leaves everything as it was.
     */
    private void confirmRemoveDesignGood() {
        CommonTextDialog.Action dialog = new CommonTextDialog.Action(this);
        dialog.setContent("确认删除该商品吗？");
        dialog.setLeftButton("取消", v -> {
            dialog.dismissDialog();
        });
        dialog.setRightButton("确认", v -> {
            chooseDesignGoodText.setVisibility(View.VISIBLE);
            chooseOthersText.setVisibility(View.VISIBLE);
            designGoodLayout.setVisibility(View.GONE);
            designGood = null;

            dialog.dismissDialog();
            updatePublishButton();
        });
        dialog.execute();
    }

    /**
     * Detaches the card without a confirmation dialog, restoring both pickers so a good or another
     * card can be chosen.
     */
    private void removeCard() {
        chooseDesignGoodText.setVisibility(View.VISIBLE);
        chooseOthersText.setVisibility(View.VISIBLE);
        cardLayout.setVisibility(View.GONE);
        card = null;
        updatePublishButton();
    }

    /**
     * Strips leading and trailing spaces and newlines only, then enables publish if any of text,
     * photos, good or card is present. For example "  \n" becomes empty and, with no photos, good
     * or card, the button stays disabled, while a lone tab is kept and enables it.
     */
    private void updatePublishButton() {
        String content = contentEditText.getText().toString();
        while (!TextUtils.isEmpty(content) && (content.startsWith("\n") || content.startsWith(" "))) {
            content = content.substring(1);
        }

        while (!TextUtils.isEmpty(content) && (content.endsWith("\n") || content.endsWith(" "))) {
            content = content.substring(0, content.length() - 1);
        }

        // An adapter count of at most 1 is treated as no photos here, so a single grid item alone
        // does not enable publishing.
        getTitleBar().getTxtRight().setEnabled(!(TextUtils.isEmpty(content)
                && photoAdapter.getCount() <= 1
                && null == designGood
                && null == card) );
    }

    /**
     * The dialog passes back a clipboard item title, which is sent to the server to resolve a
     * card.
     */
    private void showChooseOtherDialog() {
        PostMomentChooseOtherDialog dialog = new PostMomentChooseOtherDialog(this.getContext());
        dialog.setConfirmListener(clipBoardItemTitle -> {
            fetchCardFromPaste(clipBoardItemTitle);
        });
        dialog.show();
    }

    private void showDesignGoodDialog() {
        // Records a behaviour event before opening the picker; the cast passes this screen as the
        // parameter source only when it implements IBiParamSource.
        Utils.getBiUtils().getUbUtils().trackUb("issue_selection", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);

        MomentPostDesignGoodsDialog dialog = new MomentPostDesignGoodsDialog(this.getContext());
        // Passing the current good to the dialog lets it start with that selection.
        if (null != designGood) {
            dialog.addGood(designGood);
        }
        // The selected good replaces any earlier one, since showDesignGood overwrites designGood.
        dialog.setGoodsSelectListener(good -> {
            showDesignGood(good);
            updatePublishButton();
        });
        dialog.show();
    }

    /**
     * Resolves pasted text into a card on the server. Loading is hidden in both callbacks; a
     * response without cardInfo leaves the screen unchanged and shows nothing.
     */
    private void fetchCardFromPaste(String str) {
        showLoading3();

        TextSignParams params = new TextSignParams();
        params.put("pasteContent", str);

        Net.postWithTag(API.POST_MOMENT_CARD, params, new GsonCallback2<PostMomentCardBean>(PostMomentCardBean.class) {

            @Override
            public void onSuccess(PostMomentCardBean data) throws Exception {
                hideLoading();

                if (null != data) {
                    if (null != data.cardInfo) {
                        showCard(data.cardInfo);
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                hideLoading();
                showError(e);
            }
        }, getNetTag());
    }

    /**
     * The system back key follows the same path as the title bar's left button set in setLayout.
     */
    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * With no text after trim, no more than one grid item and no good or card, the draft flag is
     * cleared and the screen closes at once; otherwise the user chooses between discarding, which
     * also clears the flag, and keeping the draft.
     */
    private void confirmExit() {
        if (TextUtils.isEmpty(contentEditText.getText().toString().trim())
                && photoAdapter.getCount() <= 1
                && designGood == null
                && card == null) {

            SharedPrefInfo.getInstance(this).stashMoment(this, false);
            finish();
            return;
        }
        CommonTextDialog.Action dialog = new CommonTextDialog.Action(this);
        dialog.setContent("保留已编辑内容？");
        dialog.setLeftButton("不保留", v -> {
            dialog.dismissDialog();
            SharedPrefInfo.getInstance(this).stashMoment(this, false);
            finish();
        });
        dialog.setRightButton("保留", v -> {
            dialog.dismissDialog();
            saveStashAndExit();
        });
        dialog.setCancelable(true);
        dialog.execute();
    }

    /**
     * Stores the draft flag, the raw text, the joined photo paths and JSON for the good and card.
     * A null good or card is serialised by Gson as "null", which setGlobalData reads back as null
     * and so leaves that section hidden.
     */
    private void saveStashAndExit() {
        SharedPrefInfo.getInstance(this).stashMoment(this, true);
        SharedPrefInfo.getInstance(this).setStashMomentContent(contentEditText.getText().toString());
        SharedPrefInfo.getInstance(this).setStashMomentPhotos(photoAdapter.getJoinedPhotoPaths());
        SharedPrefInfo.getInstance(this).setStashMomentDesignGood(NBSGsonInstrumentation.toJson(new Gson(), designGood));
        SharedPrefInfo.getInstance(this).setStashMomentCard(NBSGsonInstrumentation.toJson(new Gson(), card));
        finish();
    }

    /**
     * Returns without doing anything when ReClickHelper.canClick() is false, so a repeated tap
     * does not send a second submission.
     */
    private void onPublishClick() {
        if (!ReClickHelper.canClick()) {
            return;
        }

        Utils.getBiUtils().getUbUtils().trackUb("issue_release", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
        showLoading3();
        submitMoment();
    }

    /**
     * Builds the publish request: UTF-8 URL-encoded trimmed text, the joined uploaded photo URLs,
     * and the design good and card ids, each sent as an empty string when nothing is attached.
     */
    private void submitMoment() {
        TextSignParams params = new TextSignParams();
        try {
            String content = contentEditText.getText().toString();

            while (!TextUtils.isEmpty(content) && (content.startsWith("\n") || content.startsWith(" "))) {
                content = content.substring(1);
            }

            while (!TextUtils.isEmpty(content) && (content.endsWith("\n") || content.endsWith(" "))) {
                content = content.substring(0, content.length() - 1);
            }
            // The value sent is re-derived from the field with trim(), so the stripped local
            // content computed just above is not what goes into the request.
            params.put("content", URLEncoder.encode(contentEditText.getText().toString().trim(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Only uploaded URLs are sent, so a photo whose upload failed and was dropped in
        // uploadPhotosFrom is not part of the post.
        params.put("imgs", photoAdapter.getJoinedUploadedUrls());
        params.put("suId", null == designGood ? "" : designGood.suId);
        params.put("coffeeId", null == designGood ? "" : designGood.customCoffeeId);
        params.put("designId", null == designGood ? "" : designGood.designId);
        params.put("cardId", null == card ? "" : card.cardId);
        params.put("cardType", null == card ? "" : card.cardType);

        // On success the draft flag is cleared before finishing with RESULT_OK, so the next open
        // starts empty.
        Net.postWithTag(API.POST_MOMENT_CARD_CHECK, params, new GsonCallback2<Object>(Object.class) {

            @Override
            public void onSuccess(Object response) {
                hideLoading();
                SharedPrefInfo.getInstance(PostMomentsActivity.this).stashMoment(PostMomentsActivity.this, false);

                BYMyToast.makeShortToast(PostMomentsActivity.this, "发布动态成功").show();
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                showError(e);

                // After the error is shown, the two codes checked below still close the screen
                // with RESULT_OK; any other code keeps the screen open for another attempt.
                if (null != e) {
                    boolean goAhead = false;
                    if ((e.getCode() == 605020) || (e.getCode() == 605031)) {
                        goAhead = true;
                    }

                    if (goAhead) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

            }
        }, getNetTag());
    }

    /**
     * Both request codes upload the returned list from index 0; paths whose uploaded URL the
     * adapter already has are skipped inside uploadPhotosFrom.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 32:
                if (resultCode == RESULT_OK) {

                    // For request code 32 the upload starts only when the returned list size
                    // differs from the adapter count, for example 3 returned paths against a count
                    // of 3 skips it.
                    ArrayList<String> selectList = data.getStringArrayListExtra("select_list");
                    if (photoAdapter.getCount() != selectList.size()) {
                        showLoading3();
                        uploadPhotosFrom(selectList, 0);
                    }
                }
                break;
            // Request code 16 comes from the chooser started in setEvent.
            case 16:
                if (resultCode == RESULT_OK) {
                    ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("selectList");
                    if (photoAdapter != null) {
                        showLoading3();
                        uploadPhotosFrom(stringArrayListExtra, 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restores a kept draft if SharedPrefInfo reports one, then updates the publish button in
     * every case so its state matches the restored or empty content.
     */
    @Override
    protected void setGlobalData() {
        if (SharedPrefInfo.getInstance(this).hasStashMoment(this)) {
            contentEditText.setText(SharedPrefInfo.getInstance(this).getStashMomentContent());
            if (!TextUtils.isEmpty(contentEditText.getText())) {
                contentSizeText.setText(String.format("%1$d/500",
                        contentEditText.getText().toString().length()));
            }

            // The stored paths are split on commas, so "a.jpg,b.jpg" becomes two entries; they are
            // set on the adapter first so the grid shows them while the upload chain runs.
            String photos = SharedPrefInfo.getInstance(this).getStashMomentPhotos();
            if (!TextUtils.isEmpty(photos)) {
                ArrayList<String> photoList = new ArrayList();
                String[] split = photos.split(",");
                for (String photo: split) {
                    photoList.add(photo);
                }

                photoAdapter.setPhotoPaths(photoList);
                showLoading3();
                uploadPhotosFrom(photoList, 0);
            }

            // A restored design good is shown at once and then checked with the server; success
            // keeps it, and failure shows the error and detaches it as if it had been removed.
            MomentPostDesignGoodsBean.DesignGood savedDesignGood = NBSGsonInstrumentation.fromJson(new Gson(), SharedPrefInfo.getInstance(this).getStashMomentDesignGood(), MomentPostDesignGoodsBean.DesignGood.class);
            if (null != savedDesignGood) {
                showDesignGood(savedDesignGood);
                fetchDesignGoodDetail(new GsonCallback2<Object>(Object.class) {
                    @Override
                    public void onSuccess(Object response) throws Exception {

                    }

                    @Override
                    public void onFail(BYError e) throws Exception {
                        showError(e);

                        chooseDesignGoodText.setVisibility(View.VISIBLE);
                        chooseOthersText.setVisibility(View.VISIBLE);
                        designGoodLayout.setVisibility(View.GONE);
                        designGood = null;
                        updatePublishButton();
                    }
                });
            }

            // A restored card is shown without any server check.
            PostMomentCardBean.CardBean savedCard = NBSGsonInstrumentation.fromJson(new Gson(), SharedPrefInfo.getInstance(this).getStashMomentCard(), PostMomentCardBean.CardBean.class);
            if (null != savedCard) {
                showCard(savedCard);
            }
        }
        updatePublishButton();
    }

    /**
     * Styles the title bar's right button as the publish action, inflates the content, binds the
     * views and creates the photo adapter; the listeners and restored data are added later in
     * setEvent and setGlobalData.
     */
    @Override
    protected void setLayout() {
        getTitleBar().setLeftBtnListener(v -> confirmExit());

        getTitleBar().setRightBtnText("发布");
        getTitleBar().getTxtRight().setGravity(Gravity.CENTER);
        // The text is white and the background comes from a drawable resource, with 12dp
        // horizontal padding and 8dp top and bottom margins.
        getTitleBar().getTxtRight().setTextColor(0xffffffff);
        getTitleBar().getTxtRight().setPadding(BYSystemHelper.dp2px(this, 12), 0,
                BYSystemHelper.dp2px(this, 12), 0);
        getTitleBar().getTxtRight().setBackgroundResource(R.drawable.bg_solid_784cfa_corner_3);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getTitleBar().getTxtRight().getLayoutParams();
        lp.setMargins(0, BYSystemHelper.dp2px(this, 8),
                BYSystemHelper.dp2px(this, 12), BYSystemHelper.dp2px(this, 8));
        getTitleBar().setRightBtnOnClickListener(v -> onPublishClick());
        getTitleBar().setDividerShow(false);

        inflateContent(R.layout.activity_post_moments);

        contentEditText = (EditText)findViewById(R.id.et_moment_post_content);
        contentSizeText = (TextView)findViewById(R.id.tv_moment_post_content_size);
        imagesGrid = (GridView)findViewById(R.id.gv_moment_post_images);
        chooseDesignGoodText = (TextView)findViewById(R.id.tv_moment_post_choose_design_good);
        chooseOthersText = (TextView)findViewById(R.id.tv_moment_post_choose_others);
        designGoodLayout = (RelativeLayout)findViewById(R.id.layout_moment_post_design_good);
        designGoodImage = (ImageView)findViewById(R.id.iv_design_good_img);
        designGoodNameText = (TextView)findViewById(R.id.tv_design_good_name);
        designGoodFromText= (TextView)findViewById(R.id.tv_design_good_from);
        designGoodFromRightText= (TextView)findViewById(R.id.tv_design_good_from_right);
        designGoodPriceText= (TextView)findViewById(R.id.tv_design_good_price);
        designGoodPublishText= (TextView)findViewById(R.id.tv_design_good_publish);

        cardLayout = findViewById(R.id.layout_moment_post_card);
        cardImage = (ImageView)findViewById(R.id.iv_card_img);
        cardNameText = (TextView)findViewById(R.id.tv_card_name);
        cardSupplierText = (TextView)findViewById(R.id.tv_card_supplier);


        photoAdapter = new MomentPhotoPostAdapter(this);
        imagesGrid.setAdapter(photoAdapter);
        imagesGrid.setNumColumns(3);
    }

    /**
     * Passing null resets the section and clears designGood; a non-null good hides both pickers
     * and fills image, title, watermark texts and formatted price. This method does not call
     * updatePublishButton itself, so callers do it.
     */
    private void showDesignGood(MomentPostDesignGoodsBean.DesignGood good) {
        if (null == good) {
            chooseDesignGoodText.setVisibility(View.VISIBLE);
            chooseOthersText.setVisibility(View.VISIBLE);
            designGoodLayout.setVisibility(View.GONE);
            designGood = null;
            return;
        }
        chooseDesignGoodText.setVisibility(View.GONE);
        chooseOthersText.setVisibility(View.GONE);
        designGoodLayout.setVisibility(View.VISIBLE);
        designGood = good;

        BYImageLoaderUtil.loadRoundImageWithPlaceholder((Context) this, good.image, designGoodImage,
                ConvertUtils.dp2px(2), R.drawable.bg_nopic);
        designGoodNameText.setText(good.mainTitle);
        designGoodFromText.setText(good.watermark);
        designGoodFromRightText.setText(good.watermarkRightStr);
        designGoodPriceText.setText(PriceUtils.getInstance().formatPrice(good.priceStr));
        // The extra publish label shows only when publishType is exactly "0"; any other value,
        // including null, hides it.
        designGoodPublishText.setVisibility("0".equals(good.publishType) ? View.VISIBLE : View.GONE);
    }

    /**
     * card is assigned before the null check, so a null argument also clears the field; both
     * branches end by updating the publish button.
     */
    private void showCard(PostMomentCardBean.CardBean cardBean) {
        card = cardBean;
        if (null == cardBean) {
            chooseDesignGoodText.setVisibility(View.VISIBLE);
            chooseOthersText.setVisibility(View.VISIBLE);
            cardLayout.setVisibility(View.GONE);
            updatePublishButton();
            return;
        }
        chooseDesignGoodText.setVisibility(View.GONE);
        chooseOthersText.setVisibility(View.GONE);
        cardLayout.setVisibility(View.VISIBLE);

        BYImageLoaderUtil.loadRoundImageWithPlaceholder(getContext(), cardBean.imgUrl, cardImage,
                ConvertUtils.dp2px(2), R.drawable.bg_nopic);
        cardNameText.setText(cardBean.title);
        // The supplier line is shown only when supplierInfo is non-empty, so no blank row is left
        // for a card without it.
        if (!TextUtils.isEmpty(cardBean.supplierInfo)) {
            cardSupplierText.setText(cardBean.supplierInfo);
            cardSupplierText.setVisibility(View.VISIBLE);
        } else {
            cardSupplierText.setVisibility(View.GONE);
        }

        updatePublishButton();
    }

    /**
     * Checks the current design good on the server; with no good attached the callback's onFail is
     * called at once with an empty VolleyError and nothing is sent.
     */
    private void fetchDesignGoodDetail(Callback callback) {
        if (null == designGood) {
            callback.onFail(new VolleyError());
            return;
        }
        TextSignParams params = new TextSignParams();
        params.put("suId", designGood.suId);
        params.put("coffeeId", designGood.customCoffeeId);
        params.put("designId", designGood.designId);

        Net.postWithTag(API.POST_MOMENT_DESIGN_CHECK, params, callback, getNetTag());
    }

    /**
     * Uploads the list one path at a time by recursion: each async success calls this again with
     * index + 1, and each failure removes that path and retries the same index, which now holds
     * the next path. For example with [a, b, c] and b failing, the list becomes [a, c] and index 1
     * now refers to c. When index reaches the list size, the adapter takes the surviving list, the
     * publish button is updated and loading is hidden.
     */
    private void uploadPhotosFrom(final ArrayList<String> list, final int index) {
        if (index >= list.size()) {
            photoAdapter.setPhotoPaths(list);
            updatePublishButton();
            hideLoading();
        } else if (photoAdapter.hasUploadedUrl(list.get(index))) {
            uploadPhotosFrom(list, index + 1);
        } else {
            // Each photo is compressed before upload; the compressed file, not the original, is
            // what gets sent.
            Luban.Builder builder = Luban.with(this);
            builder.load(list.get(index));
            builder.ignoreBy(1024);
            builder.setCompressListener(new OnCompressListener() {
                @Override
                public void onError(Throwable th) {
                    // Only a compression failure shows this toast; an upload failure below drops
                    // the photo without a message.
                    BYMyToast.makeShortToast(PostMomentsActivity.this, "上传失败，请重新尝试").show();
                    list.remove(index);
                    uploadPhotosFrom(list, index);
                }

                @Override
                public void onSuccess(File file) {
                    // The string passed to onSuccess is stored as the uploaded URL for the
                    // original local path, which is the key used by hasUploadedUrl.
                    new BYCommentServiceImpl().loadComments(PostMomentsActivity.this, file.getAbsolutePath(),
                            new BYBaseService.OnServiceRespListener<String>() {
                        @Override
                        public void onSuccess(String str) {
                            photoAdapter.putUploadedUrl(list.get(index), str);
                            uploadPhotosFrom(list, index + 1);
                        }

                        @Override
                        public void onFail(BYError BYError) {
                            // drop the photo that failed to upload and continue with the next one
                            list.remove(index);
                            uploadPhotosFrom(list, index);
                        }
                    });
                }

                @Override
                public void onStart() {
                }
            });
            builder.launch();
        }
    }

    /**
     * These lifecycle overrides wrap each super call in tracing calls and change no screen state.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(PostMomentsActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PostMomentsActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PostMomentsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PostMomentsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PostMomentsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PostMomentsActivity.class.getName());
        super.onStop();
    }
}
