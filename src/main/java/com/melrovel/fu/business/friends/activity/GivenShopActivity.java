/*
 * Screen where the user fills in a customer's phone, name, avatar, cover, identity, description,
 * identity type and domains, then sends them to the server. setGlobalData loads prefilled design
 * info for the injected phoneNum. It fills the inputs, picks the default identity type, locks
 * fields by the editable control and builds the domain grid. Every text change, image set or
 * domain callback re-runs updateSubmitEnabled. Image picking is a chain of activity results that
 * shares state through chooseImageListener and imageHandledListener. Submitting goes through a
 * phone check, a confirm dialog and the submit request, which closes the screen on success.
 */
package com.melrovel.fu.business.friends.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYScaleImageActivity;
import com.melrovel.fu.business.friends.adapter.ProxyDomainAdapter;
import com.melrovel.fu.business.friends.bean.EventMessage;
import com.melrovel.fu.business.friends.bean.GivenShopDesignInfoBean;
import com.melrovel.fu.business.friends.bean.GivenShopInfo;
import com.melrovel.fu.business.friends.bean.SubmitSendSupplierInfoBean;
import com.melrovel.fu.business.friends.dialog.BigVHeaderBgWrongDialog;
import com.melrovel.fu.business.friends.dialog.FriendHeadPreviewDialog;
import com.melrovel.fu.business.friends.dialog.GivenShopConfirmDialog;
import com.melrovel.fu.business.friends.view.ManageCustomerTabView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.AndPermissionUtils;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.Utils;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.CollectionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.melrovel.statistics.pv.IBiParamSource;
/**
 * 送店 页面
 */
@Route(path = "/friend/moment/givenShop")
public class GivenShopActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Called with a local file path once the camera or gallery returns; it is set before the
     * picker opens so onActivityResult knows which flow it serves.
     */
    private interface OnChooseImageListener {
        void onImageChosen(String imagePath);
    }

    /**
     * Receives the image URL from the request code 17 result; chooseHeadImage and chooseCoverImage
     * point it at setHeadImage or setCoverImage.
     */
    private interface OnImageHandledListener {
        void onImageHandled(String imageUrl);
    }

    //客户手机号
    @Autowired(name = "phoneNum")
    public String phoneNum;
    //客户id
    @Autowired(name = "customerId")
    public String customerId;

    /**
     * Last design info loaded by setGlobalData, null until that request succeeds; its domain list
     * both drives the grid and holds the selection read by getDomainIds.
     */
    private GivenShopDesignInfoBean designInfo;
    /**
     * Remote URLs of the current avatar and cover; both must be non-empty before submit is
     * enabled, and they are sent as they are.
     */
    private String headImgUrl;
    private String coverImgUrl;
    /**
     * Copy of designInfo.editableControl that onClick checks to lock identity type switching; null
     * means switching is allowed.
     */
    private GivenShopDesignInfoBean.Control editableControl;

    private BYDeleteableEditText phoneInput;
    private BYDeleteableEditText nameInput;
    private View avatarArea;
    private ImageView avatarImage;
    private View coverArea;
    private ImageView coverImage;
    private BYDeleteableEditText identityInput;
    private EditText describeInput;
    private TextView submitButton;
    private RelativeLayout identityVLayout;
    private CheckedTextView identityVCheck;
    private CheckedTextView designCheck;
    private ImageView identityVIcon;
    private ImageView designIcon;
    private View identityBlank;
    private TextView domainTab;
    private TextView domainStar;
    private BYNoScrollGridView domainGrid;

    /**
     * Rebuilt on every showImagePicker call; the field lets the dialog's own click handler dismiss
     * it.
     */
    private BYPortraitDialog portraitDialog;
    /**
     * Both listeners survive across activity results, so if a head flow and a cover flow overlap,
     * the one started last decides where the result goes.
     */
    private OnChooseImageListener chooseImageListener;
    private OnImageHandledListener imageHandledListener;
    /**
     * Created on the first confirm and reused afterwards; submitGivenShop dismisses it after both
     * success and failure.
     */
    private GivenShopConfirmDialog.Action confirmAction;

    /**
     * Submit is enabled only when all four text inputs and both image URLs are non-empty. When the
     * loaded design info has a non-empty domain list, at least one domain must also be selected.
     */
    private void updateSubmitEnabled() {
        boolean enabled = !TextUtils.isEmpty(phoneInput.getText())
                && !TextUtils.isEmpty(nameInput.getText())
                && !TextUtils.isEmpty(identityInput.getText())
                && !TextUtils.isEmpty(describeInput.getText())
                && !TextUtils.isEmpty(headImgUrl)
                && !TextUtils.isEmpty(coverImgUrl);
        if (designInfo != null
                && !CollectionUtils.isEmpty(designInfo.domain)) {
            // For example, if domains exist but none has isSelected "1", getDomainIds returns an
            // empty string and the button stays disabled.
            enabled = enabled && !TextUtils.isEmpty(getDomainIds());
        }
        submitButton.setEnabled(enabled);
    }

    /**
     * Stores the URL before the check so updateSubmitEnabled sees the new value.
     */
    private void setHeadImage(String imageUrl) {
        headImgUrl = imageUrl;
        GlideUtil.loadCircleImage(this, imageUrl, avatarImage, R.mipmap.img_dream_factory_default_head);
        updateSubmitEnabled();
    }

    /**
     * Same as setHeadImage but for the cover; it also uses the circular loader.
     */
    private void setCoverImage(String imageUrl) {
        coverImgUrl = imageUrl;
        GlideUtil.loadCircleImage(this, imageUrl, coverImage, R.mipmap.img_dream_factory_default_cover);
        updateSubmitEnabled();
    }

    /**
     * After a pick, sends the path to BYScaleImageActivity tagged as a head image, and only then
     * routes the later request code 17 result to setHeadImage.
     */
    private void chooseHeadImage() {
        chooseImageListener = path -> {
            BYScaleImageActivity.startWithSource(ct, path, "fromDreamFactoryHead");
            imageHandledListener = this::setHeadImage;
        };
        showImagePicker("修改头像", chooseImageListener);
    }

    /**
     * Same chain as chooseHeadImage, tagged as a cover so the later result goes to setCoverImage.
     */
    private void chooseCoverImage() {
        chooseImageListener = path -> {
            BYScaleImageActivity.startWithSource(ct, path, "fromDreamFactoryCover");
            imageHandledListener = this::setCoverImage;
        };
        showImagePicker("修改封面图", chooseImageListener);
    }

    /**
     * Joins the ids of domains whose isSelected is "1" with commas and drops the trailing comma.
     * With ids 3 and 7 selected the result is "3,7"; with none selected, or no design info, it is
     * an empty string.
     */
    private String getDomainIds() {
        StringBuilder domainIds = new StringBuilder();
        if (designInfo != null && designInfo.domain != null) {
            for (int i = 0; i < designInfo.domain.size(); i++) {
                GivenShopDesignInfoBean.Domain domain = designInfo.domain.get(i);
                if ("1".equals(domain.isSelected)) {
                    domainIds.append(domain.domainId);
                    domainIds.append(",");
                }
            }
            String result = domainIds.toString();
            if (result.endsWith(",")) {
                return result.substring(0, result.length() - 1);
            }
        }
        return domainIds.toString();
    }

    /**
     * Names of the selected domains in list order, shown in the confirm dialog; empty when nothing
     * is loaded or selected.
     */
    private List<String> getSelectedDomainNames() {
        List<String> names = new ArrayList<>();
        if (designInfo != null && designInfo.domain != null) {
            for (int i = 0; i < designInfo.domain.size(); i++) {
                GivenShopDesignInfoBean.Domain domain = designInfo.domain.get(i);
                if ("1".equals(domain.isSelected)) {
                    names.add(domain.domainName);
                }
            }
        }
        return names;
    }

    /**
     * The phone must be 11 characters starting with 1, with a second character other than 0, 1 or
     * 2: 13812345678 passes, 12812345678 fails. The length test runs first, so charAt(1) never
     * reads past a short string.
     */
    private void showConfirmDialog() {
        String phoneNum = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phoneNum)
                || phoneNum.length() != 11
                || !phoneNum.startsWith("1")
                || phoneNum.charAt(1) == '0'
                || phoneNum.charAt(1) == '1'
                || phoneNum.charAt(1) == '2') {

            BYMyToast.makeShortToast(this, "接收手机号有误，请重新填写").show();
            return;
        }
        String name = nameInput.getText().toString();
        String identity = identityInput.getText().toString();
        String describe = describeInput.getText().toString();

        // Summary shown in the dialog; the identity label follows identityVCheck, the same flag
        // that picks identifyType on submit.
        GivenShopInfo givenShopInfo = new GivenShopInfo();
        givenShopInfo.phone = phoneNum;
        givenShopInfo.name = name;
        givenShopInfo.identity = identity;
        givenShopInfo.describe = describe;
        givenShopInfo.identityTypeText = identityVCheck.isChecked() ? "大V" : "企业定制";
        givenShopInfo.domains = getSelectedDomainNames();
        givenShopInfo.headImgUrl = headImgUrl;
        givenShopInfo.coverImgUrl = coverImgUrl;

        if (confirmAction == null) {
            confirmAction = new GivenShopConfirmDialog.Action(this);
        }
        confirmAction.setInfo(givenShopInfo);
        // The listener is set again on every call so it captures the current state; repeated
        // confirm taps are filtered by ReClickHelper.canClick before submitting.
        confirmAction.setConfirmListener(v -> {
            if (!ReClickHelper.canClick()) {
                return;
            }
            submitGivenShop();
        });
        confirmAction.execute();

    }

    /**
     * Reads the inputs again at confirm time rather than from the summary object, so the request
     * matches what the fields hold when the user confirms.
     */
    private void submitGivenShop() {
        Utils.getBiUtils().getUbUtils().trackUb("frind_transfershop_sureclick", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);

        TextSignParams params = new TextSignParams();
        params.put("phoneNum", phoneInput.getText().toString());
        params.put("name", nameInput.getText().toString());
        params.put("headImgUrl", headImgUrl);
        params.put("coverImgUrl", coverImgUrl);
        params.put("identity", identityInput.getText().toString());
        params.put("description", describeInput.getText().toString());
        // identifyType is "2" when the V option is checked and "6" otherwise; setGlobalData treats
        // a loaded "6" as the design option.
        params.put("identifyType", identityVCheck.isChecked() ? "2" : "6");
        // Comma-joined id string from getDomainIds, empty when no domain is selected.
        params.put("domainsInfo", getDomainIds());
        // customerId is whatever the launch intent carried, and may be absent.
        params.put("customerId", customerId);

        showLoading3();
        Net.postWithTag(API.submitSendSupplierInfo, params, new GsonCallback2<SubmitSendSupplierInfoBean>(SubmitSendSupplierInfoBean.class) {
            @Override
            public void onSuccess(SubmitSendSupplierInfoBean ret) throws Exception {
                hideLoading();
                // A null body only hides the loading state; the dialog and the screen stay open.
                if (ret == null) {
                    return;
                }
                if (!TextUtils.isEmpty(ret.toast)) {
                    BYMyToast.makeShortToast(getContext(), ret.toast).show();
                }
                if (null != confirmAction) {
                    confirmAction.dismissDialog();
                }
                //发通知 上级的列表刷新
                EventBusUtil.post(new ManageCustomerTabView.OnCustomerItemListChangedEvent());
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // Shows the error and closes the confirm dialog before acting on specific codes;
                // any other code leaves the user on the form.
                showError(error);
                confirmAction.dismissDialog();
                if (error != null) {
                    switch (error.getCode()) {
                        // This code clears the stack back to the profile route, closes this screen
                        // and posts EventMessage 0x001.
                        case 605037:
                            Postcard postcard = ARouter.getInstance().build("/friend/moment/profile");
                            postcard.withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            postcard.navigation(getContext());
                            finish();

                            EventBusUtil.post(new EventMessage(0x001));
                            break;
                        // These two codes return RESULT_OK to the caller and close the screen.
                        case 605039:
                        case 605041:
                            setResult(RESULT_OK);
                            finish();
                            break;
                    }
                }
            }
        }, GivenShopActivity.class.getName());

    }

    /**
     * Option 0 has the camera write to a fixed temporaryImage.jpg in the app's external files dir
     * with request code 15. Option 1 opens the gallery with request code 16. The dialog closes
     * after any option.
     */
    private void showImagePicker(String title, final OnChooseImageListener listener) {
        portraitDialog = new BYPortraitDialog(ct, title, (dialog, holder, which, position) -> {
            switch (which) {
                case 0:
                    File temporaryFile = new File(getExternalFilesDir(null), "temporaryImage.jpg");
                    AndPermissionUtils.getInstance().chooseImageFromCamera(this, temporaryFile, 15);
                    break;
                case 1:
                    AndPermissionUtils.getInstance().chooseImageFromGallery(this, 16);
                    break;
                default:
                    break;
            }
            portraitDialog.dismiss();
        });
        portraitDialog.show();

        // Set again here so the listener is in place whichever caller opens the picker.
        chooseImageListener = listener;
    }

    /**
     * Results 15 or 16 pass a file path to chooseImageListener; a later result 17 carries the
     * final imgUrl to imageHandledListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 15:
                if (resultCode == RESULT_OK && chooseImageListener != null) {
                    // Rebuilds the same path the camera was given, because the shot is read from
                    // that file rather than from data.
                    File temporaryFile = new File(getExternalFilesDir(null), "temporaryImage.jpg");
                    chooseImageListener.onImageChosen(temporaryFile.getAbsolutePath());
                }
                break;
            case 16:
                if (resultCode == RESULT_OK && chooseImageListener != null) {
                    // Gallery results carry a content Uri, which is turned into a file path.
                    String imagePath = UriUtils.getPathFromUri(getContentResolver(), data.getData());
                    chooseImageListener.onImageChosen(imagePath);
                }
                break;
            case 17:
                // Only result code 100 is handled; an imgUrl of "auditNotPassed" opens an error
                // dialog instead of setting the image, so the old image stays.
                if (resultCode == 100) {
                    String image = data.getStringExtra("imgUrl");
                    if ("auditNotPassed".equals(image)) {
                        BigVHeaderBgWrongDialog.Action action = new BigVHeaderBgWrongDialog.Action(this);
                        action.setClickListener(v -> action.dismissDialog());
                        action.execute();
                        break;
                    }
                    if (imageHandledListener != null) {
                        imageHandledListener.onImageHandled(image);
                    }
                }
                break;
        }
    }

    /**
     * With no control object every field and option is editable. Otherwise each text field, the
     * avatar and the cover are editable only when their flag is "1". The identity options are
     * disabled only when identifyType is "0", so any other value, including null, keeps them
     * enabled.
     */
    private void applyEditableControl(GivenShopDesignInfoBean designInfo) {
        if (designInfo == null || designInfo.editableControl == null) {
            setEditable(phoneInput, true);
            setEditable(nameInput, true);
            setEditable(describeInput, true);
            setEditable(identityInput, true);
            identityVCheck.setEnabled(true);
            designCheck.setEnabled(true);
            avatarArea.setEnabled(true);
            coverArea.setEnabled(true);
        } else {
            setEditable(phoneInput, "1".equals(designInfo.editableControl.phoneNum));
            setEditable(nameInput, "1".equals(designInfo.editableControl.name));
            setEditable(describeInput, "1".equals(designInfo.editableControl.description));
            setEditable(identityInput, "1".equals(designInfo.editableControl.identity));
            if ("0".equals(designInfo.editableControl.identifyType)) {
                identityVCheck.setEnabled(false);
                designCheck.setEnabled(false);
            } else {
                identityVCheck.setEnabled(true);
                designCheck.setEnabled(true);
            }
            avatarArea.setEnabled("1".equals(designInfo.editableControl.headImage));
            coverArea.setEnabled("1".equals(designInfo.editableControl.coverImage));
        }
    }

    /**
     * Without focusability the text stays visible but the field cannot take focus, so the user
     * cannot type into it.
     */
    private void setEditable(EditText editText, boolean editable) {
        if (editable) {
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every click passes ReClickHelper.canClick first, so a rejected tap is dropped for every
        // button here.
        if (!ReClickHelper.canClick()) {
            return;
        }
        int id = v.getId();
        switch (id) {
            case R.id.tv_submit_send_supplier://发送
                Utils.getBiUtils().getUbUtils().trackUb("frind_transfershop_traclick", null, this instanceof IBiParamSource ? (IBiParamSource) this : null);
                showConfirmDialog();
                break;
            case R.id.identity_v:
                // Switching is locked when the editable control's identifyType is "0".
                if (null != editableControl && "0".equals(editableControl.identifyType)) {
                    break;
                }
                // The two identity options act as a radio pair. Clicking the checked one does
                // nothing; clicking the other toggles each visible option, so with V checked, a
                // tap on design leaves design checked and V unchecked. A hidden option is never
                // toggled.
                if (identityVCheck.isChecked()) {
                    break;
                }
                if (identityVCheck.getVisibility() == View.VISIBLE) {
                    identityVCheck.toggle();
                    identityVIcon.setVisibility(identityVCheck.isChecked() ? View.VISIBLE : View.GONE);
                }
                if (designCheck.getVisibility() == View.VISIBLE) {
                    designCheck.toggle();
                    designIcon.setVisibility(designCheck.isChecked() ? View.VISIBLE : View.GONE);
                }
                break;
            // Mirror of the V case for the design option.
            case R.id.identity_design:
                if (null != editableControl && "0".equals(editableControl.identifyType)) {
                    break;
                }
                if (designCheck.isChecked()) {
                    break;
                }
                if (identityVCheck.getVisibility() == View.VISIBLE) {
                    identityVCheck.toggle();
                    identityVIcon.setVisibility(identityVCheck.isChecked() ? View.VISIBLE : View.GONE);
                }
                if (designCheck.getVisibility() == View.VISIBLE) {
                    designCheck.toggle();
                    designIcon.setVisibility(designCheck.isChecked() ? View.VISIBLE : View.GONE);
                }
                break;
            // Tapping the avatar or cover opens a preview whose replace action starts the matching
            // image flow.
            case R.id.avatarClick:
                showHeadPreview(FriendHeadPreviewDialog.Type.HEAD, headImgUrl);
                break;
            case R.id.coverClick:
                showHeadPreview(FriendHeadPreviewDialog.Type.COVER, coverImgUrl);
                break;
        }
    }

    private void showHeadPreview(FriendHeadPreviewDialog.Type type, String imageUrl) {
        // The type decides which choose method runs on replace; any other type does nothing.
        FriendHeadPreviewDialog.onReplaceClickListener listener = () -> {
            if (type == FriendHeadPreviewDialog.Type.HEAD) {
                chooseHeadImage();
            } else if (type == FriendHeadPreviewDialog.Type.COVER) {
                chooseCoverImage();
            }
        };
        FriendHeadPreviewDialog dialog = new FriendHeadPreviewDialog(this, type, imageUrl);
        dialog.setReplaceClickListener(listener);
        dialog.show();
    }

    @Override
    protected void setEvent() {
        submitButton.setOnClickListener(this);
        // One shared watcher re-checks the submit state after any of the four text inputs changes,
        // including the setText calls in setGlobalData.
        TextWatcher listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateSubmitEnabled();
            }
        };
        phoneInput.addTextChangedListener(listener);
        nameInput.addTextChangedListener(listener);
        identityInput.addTextChangedListener(listener);
        describeInput.addTextChangedListener(listener);

        designCheck.setOnClickListener(this);
        identityVCheck.setOnClickListener(this);
        avatarArea.setOnClickListener(this);
        coverArea.setOnClickListener(this);
    }


    @Override
    protected void setGlobalData() {
        // Loads prefilled info for the injected phone; from is "1" without a customerId and "2"
        // with one.
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("phoneNum", phoneNum);
        params.put("from", TextUtils.isEmpty(customerId) ? "1" : "2");
        Net.postWithTag(API.givenShopDesignInfo, params, new GsonCallback2<GivenShopDesignInfoBean>(GivenShopDesignInfoBean.class) {
            @Override
            public void onSuccess(GivenShopDesignInfoBean ret) throws Exception {
                hideLoading();
                if (ret == null) {
                    return;
                }
                // designInfo is stored before the setText calls, because each one fires the
                // watcher, and updateSubmitEnabled needs the domain list.
                designInfo = ret;
                editableControl = ret.editableControl;

                phoneInput.setText(designInfo.phoneNum);
                nameInput.setText(designInfo.name);
                setHeadImage(ret.headImageUrl);
                setCoverImage(ret.coverImageUrl);
                describeInput.setText(designInfo.description);
                identityInput.setText(designInfo.identity);

                // Each type is shown only when its flag is "1", and the blank view takes the V
                // slot's place when V is hidden; without the control object, visibility stays as
                // laid out.
                if (null != ret.identityTypeControl) {
                    identityVLayout.setVisibility("1".equals(ret.identityTypeControl.bigV) ? View.VISIBLE : View.GONE);
                    identityVCheck.setVisibility("1".equals(ret.identityTypeControl.bigV) ? View.VISIBLE : View.GONE);
                    designCheck.setVisibility("1".equals(ret.identityTypeControl.company) ? View.VISIBLE : View.GONE);
                    identityBlank.setVisibility("1".equals(ret.identityTypeControl.bigV) ? View.GONE : View.VISIBLE);
                }
                // V is the default; it falls back to design when V is hidden or the saved
                // identifyType is "6".
                identityVCheck.setChecked(true);
                identityVIcon.setVisibility(View.VISIBLE);
                designCheck.setChecked(false);
                designIcon.setVisibility(View.GONE);

                if (identityVCheck.getVisibility() == View.GONE || "6".equals(ret.identifyType)) {
                    identityVCheck.setChecked(false);
                    identityVIcon.setVisibility(View.GONE);
                    designCheck.setChecked(true);
                    designIcon.setVisibility(View.VISIBLE);
                }

                // Applied to the loaded info, so fields locked by the server still show the
                // prefilled values.
                applyEditableControl(ret);

                // An empty domain list hides the section, and updateSubmitEnabled then skips the
                // domain requirement.
                if (CollectionUtils.isEmpty(ret.domain)) {
                    domainGrid.setVisibility(View.GONE);
                    domainTab.setVisibility(View.GONE);
                    domainStar.setVisibility(View.GONE);
                } else {
                    domainTab.setVisibility(View.VISIBLE);
                    domainGrid.setVisibility(View.VISIBLE);
                    domainStar.setVisibility(View.VISIBLE);

                    domainGrid.setNumColumns(3);
                    // The adapter gets the same list that getDomainIds reads. It is editable when
                    // there is no control object or its domain flag is "1", and its callback
                    // re-runs updateSubmitEnabled.
                    domainGrid.setAdapter(new ProxyDomainAdapter(GivenShopActivity.this,
                            ret.domain,
                            editableControl == null || "1".equals(editableControl.domain),
                            () -> updateSubmitEnabled()
                    ));
                }
                updateSubmitEnabled();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // On failure the form stays empty and editable, with V selected.
                hideLoading();
                identityVCheck.setChecked(true);
                designCheck.setChecked(false);
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    BYMyToast.makeShortToast(getApplicationContext(), error.getMessage()).show();
                }
            }
        }, getNetTag());

        // Runs before the response arrives, so submit starts disabled.
        updateSubmitEnabled();
    }

    @Override
    protected void setLayout() {
        // Views must be bound here before setEvent or setGlobalData touch them; the ARouter inject
        // call fills phoneNum and customerId from the launch intent.
        inflateContent(R.layout.activity_send_shop);
        getTitleBar().setTitle("新增客户");

        ARouter.getInstance().inject(this);

        phoneInput = findViewById(R.id.et_phone_send_supplier);
        nameInput = findViewById(R.id.et_name_send_supplier);
        avatarArea = findViewById(R.id.avatarClick);
        avatarImage = findViewById(R.id.avatar);
        coverArea = findViewById(R.id.coverClick);
        coverImage = findViewById(R.id.cover);
        identityInput = findViewById(R.id.et_identity_send_supplier);
        describeInput = findViewById(R.id.et_describe_send_supplier);
        submitButton = findViewById(R.id.tv_submit_send_supplier);

        identityVLayout = findViewById(R.id.layout_identity_v);
        identityVCheck = findViewById(R.id.identity_v);
        designCheck = findViewById(R.id.identity_design);
        identityVIcon = findViewById(R.id.icon_v_selected);
        designIcon = findViewById(R.id.icon_design_selected);
        identityBlank = findViewById(R.id.view_identity_blank);

        domainTab = findViewById(R.id.domain_tab);
        domainStar = findViewById(R.id.domain_star);
        domainGrid = findViewById(R.id.domain_grid);
    }
}
