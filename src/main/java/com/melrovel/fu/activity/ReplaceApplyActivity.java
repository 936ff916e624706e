/*
 * Runs the exchange request form for one order item: it loads the request data for a detail ID,
 * shows it, collects the user's choices and submits them. loadApplyData stores the server bean in
 * replaceApplyBean and calls onDataRefresh, which fills the views. The user then picks a
 * replacement spec through a dialog that depends on the bean's model type, chooses an address and
 * delivery option, and may add a reason and an image. The spec, delivery, message and image
 * choices live in shared fields (suId, selectedSpec, expressIndex, leaveMsg and the image view's
 * URL), which validateInput checks and submitApply sends. A successful submit opens the resulting
 * exchange detail and finishes this screen with RESULT_OK.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.order.apply_refund.TipSurplusLengthEditText;
import com.melrovel.fu.activity.product.dialog.ExchangeGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ExchangeGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.ExchangeGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.listener.SpecConfirmListener;
import com.melrovel.fu.activity.product.util.FilterSpecKeyUtil;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.UseProfile;
import com.melrovel.fu.domain.replaceproduct.ReplaceApplyBean;
import com.melrovel.fu.helper.ImagePickHelper;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.order.UploadImageBean;
import com.melrovel.fu.ui.dialog.ExpressDialog;
import com.melrovel.fu.view.ProcessListView;
import com.melrovel.fu.view.detail.ImageUploadView;
import com.melrovel.fu.view.detail.InvoiceView;
import com.melrovel.fu.view.detail.ProductView;
import com.melrovel.fu.view.detail.ReceiveAddressView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

import org.json.JSONObject;

/**
 * Description :  包含规格选择流程
 */

@NBSInstrumented
public class ReplaceApplyActivity extends TitleBarActivity implements View.OnClickListener, SpecConfirmListener, ImagePickHelper.OnImagePickListener {
    /**
     * Created in setGlobalData. setEvent registers this activity as its pick listener, so the
     * helper must exist before setEvent runs.
     */
    private ImagePickHelper imagePickHelper;

    /**
     * Read from the "detailID" intent extra. It is sent with both the load request and the submit
     * request.
     */
    private String detailId = "";
    private LinearLayout processHintLayout;
    private ProcessListView processListView;
    private ProductView productView;
    private LinearLayout reasonLayout;
    private TipSurplusLengthEditText reasonEditText;
    private ImageUploadView imageUploadView;
    private TextView replaceDeclareText;
    private LinearLayout chooseSizeLayout;
    private TextView chooseSizeText;
    private ReceiveAddressView receiveAddressView;
    private TextView expressNameText;
    private TextView expressDescText;
    private EditText leaveMsgEdit;
    private InvoiceView invoiceView;
    private TextView submitText;
    private ImageView expressArrowImage;
    private LinearLayout expressLayout;


    /**
     * Index into replaceApplyBean.express. It starts at 0, so the first option counts as chosen
     * without opening the dialog. getSelectedExpress returns null when this index is past the end
     * of the list.
     */
    private int expressIndex = 0;
    /**
     * Copied from the message field only when validateInput passes, just before submitting.
     */
    private String leaveMsg = "";
    /**
     * Stays empty until a spec with a matching SU item is confirmed. validateInput refuses to
     * submit while it is empty.
     */
    private String suId = "";
    /**
     * Spec group string reported by the spec dialog. It is sent together with suId.
     */
    private String selectedSpec = "";
    private TextView swindleWarningText;

    /**
     * Null until the first load succeeds. Most methods read it without a null check and rely on
     * the content layout staying hidden until onDataRefresh shows it.
     */
    private ReplaceApplyBean replaceApplyBean;

    /**
     * Shows the loading state and fetches the request data for detailId. On success it stores the
     * bean, redraws the views and, for the glass model type only, starts the profile fetch. Retry
     * and the address screen's return also call it, and each call replaces the whole bean.
     */
    private void loadApplyData() {
        showLoading3();
        NetApi.getDetailById(new GsonCallback<ReplaceApplyBean>(ReplaceApplyBean.class) {
            @Override
            public void onSuccess(ReplaceApplyBean result) throws Exception {
                replaceApplyBean = result;
                onDataRefresh();
                hideLoading();

                // The model type is known only after the bean arrives, so the profile request must
                // come afterwards. If the glass dialog opens before that request returns,
                // useProfile is still null when it is passed in.
                if (ReplaceApplyBean.LOW_MODEL_GLASS.equals(replaceApplyBean.specData.modelType)) {
                    loadUseProfile();
                }
            }

            @Override
            protected void onCatchException(Throwable e) {
                // Exceptions thrown inside the success callback end here and fall back to the
                // network error view after the base handling.
                super.onCatchException(e);
                showNetErrorView();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                // The server's message is shown only when it is non-empty, but the error view is
                // shown in every case.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
                showNetErrorView();

                hideLoading();
            }
        }, detailId, getTag());
    }

    /**
     * Filled only for the glass model type. Its only use is as an argument to the glass spec
     * dialog.
     */
    private UseProfile useProfile;

    private void loadUseProfile() {

        NetApi.fetchDefaultListP(new GsonCallback<UseProfile>(UseProfile.class) {
            @Override
            public void onSuccess(UseProfile result) throws Exception {
                useProfile = result;

            }

            // A failure is ignored, so useProfile keeps its previous value, which is null after
            // the first load.
            @Override
            public void onFail(BYError error) throws Exception {
            }
        }, getTag());

    }

    private void chooseImage() {
        // With no uploaded image, the image area opens the picker. Once a URL is set, tapping it
        // shows a preview instead.
        if (TextUtils.isEmpty(imageUploadView.getImageUrl())) {
            imagePickHelper.show();
        } else {
            showImagePreview();
        }
    }

    private void showExpressDialog() {
        ExpressDialog dialog = new ExpressDialog(this, "请选择配送方式",
                new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSActionInstrumentation.onItemClickEnter(view, position, this);
                        // The item id, cast to int, becomes the index. The dialog's ids must
                        // therefore match positions in replaceApplyBean.express, or
                        // getSelectedExpress returns the wrong option or null.
                        expressIndex = (int) id;
                        refreshExpress();
                        NBSActionInstrumentation.onItemClickExit();
                    }
                }, replaceApplyBean.express);
        dialog.show();

    }

    /**
     * Chooses the dialog family from specData.modelType: no model, model without glass, or glass.
     * Any other type does nothing. If a dialog is already attached to this activity it is shown
     * again, so the earlier selection survives. Otherwise a new exchange variant is created with
     * this activity as listener, so onSpecConfirm receives the choice. Any exception, such as a
     * missing specData or suData, is printed and the tap has no visible effect.
     */
    private void showSpecDialog() {
        try {
            ReplaceApplyBean.SpecData specData = replaceApplyBean.specData;
            ReplaceApplyBean.ProductInfo productInfo = replaceApplyBean.productInfo;
            String imgUrl = null;
            // A null or empty image list gives a null header image. Otherwise the first image is
            // used.
            if (specData.imgList == null || specData.imgList.size() < 1) {
                imgUrl = null;
            } else {
                imgUrl = specData.imgList.get(0);
            }

            if (ReplaceApplyBean.NO_MODEL.equals(specData.modelType)) {
                if (NoModelSpecTextSelectedDialog.findDialog(this) != null) {
                    NoModelSpecTextSelectedDialog.findDialog(this).show7();
                } else {
                    ExchangeGoodsNoModelSpecTextSelectedDialog dialog = ExchangeGoodsNoModelSpecTextSelectedDialog.create(this, imgUrl, productInfo.productPriceCent, specData.suData.specKey, specData.specList,
                            specData.suMap, productInfo.extendInfo, productInfo.intProductQuantity());
                    dialog.setListener(this);
                }
            } else if (ReplaceApplyBean.LOW_MODEL_NOT_GLASS.equals(specData.modelType)) {
                if (ModelSpecTextSelectedDialog.getDialog(this) != null) {
                    ModelSpecTextSelectedDialog.getDialog(this).show();
                } else {
                    ExchangeGoodsModelSpecTextSelectedDialog
                            .create(this, specData.stockStyle, imgUrl, productInfo.productPriceCent,
                                    specData.suData.specKey, specData.specList, specData.suMap,
                                    productInfo.extendInfo, specData.designAR,
                                    productInfo.intProductQuantity()).setListener(this);
                }
            } else if (ReplaceApplyBean.LOW_MODEL_GLASS.equals(specData.modelType)) {
                if (GlassSpecTextSelectedDialog.hasDialog(this)) {
                    GlassSpecTextSelectedDialog.findDialog(this).show();
                } else {
                    // The string flag supportGlassPlain counts as true only when it equals "1".
                    ExchangeGoodsGlassSpecTextSelectedDialog
                            .createAndShow(this, specData.stockStyle, imgUrl,
                                    specData.otometryImageUrl, productInfo.productPriceCent,
                                    "1".equals(specData.supportGlassPlain),
                                    useProfile, specData.suData.specKey, specData.glassData,
                                    specData.specList, specData.suMap,
                                    productInfo.extendInfo,
                                    productInfo.intProductQuantity()).setListener(this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Sends every collected field in one request. It is called only after validateInput returns
     * true, which ensures getSelectedExpress is non-null before .expressID is read. On success it
     * shows the "toast" text, opens the new exchange detail, then sets RESULT_OK and finishes so
     * the screen that called start gets the result.
     */
    private void submitApply() {
        showLoading3();
        NetApi.submitExchange(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) throws Exception {
                hideLoading();
                showMessage(result.optString("toast"));
                // Unlike optString, JSONObject.getString throws JSONException when "replaceID" is
                // absent, so the steps after it then do not run.
                openReplaceDetail(result.getString("replaceID"));
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                showError(error);
            }
        }, detailId, replaceApplyBean.productInfo.productQuantity, reasonEditText.getInputText(),imageUploadView.getImageUrl(),
                getSelectedExpress().expressID, receiveAddressView.getAddressID(), leaveMsg,
                invoiceView.getInvoiceType(), invoiceView.getInvoiceCompany(), suId, selectedSpec,
                getTag());
    }

    /**
     * Shows the chosen option's name and description, or blanks both when there is none. The arrow
     * is hidden only when there is exactly one option, because onClick opens no dialog in that
     * case. A null or empty list keeps the arrow visible.
     */
    private void refreshExpress() {
        if (getSelectedExpress() != null) {
            expressNameText.setText(getSelectedExpress().expressName);
            expressDescText.setText(getSelectedExpress().expressDes);
        } else {
            expressNameText.setText("");
            expressDescText.setText("");
        }
        List<ReplaceApplyBean.Express> expresses = replaceApplyBean.express;

        if(expresses != null && expresses.size() ==1){
            expressArrowImage.setVisibility(View.GONE);
        }else {
            expressArrowImage.setVisibility(View.VISIBLE);
        }

    }

    private void openReplaceDetail(String replaceID) {
        ReplaceDetailActivity.start(this,replaceID);
    }

    /**
     * Uploads the picked local file and stores the returned remote URL in the image view. That URL
     * is what chooseImage tests and what submitApply sends.
     */
    private void uploadImage(String path) {
        showLoading3();
        NetApi.uploadImageE(new GsonCallback<UploadImageBean>(UploadImageBean.class) {
            @Override
            public void onSuccess(UploadImageBean result) {
                hideLoading();

                // A null result, a missing imageInfo or an empty URL clears the image, so the next
                // tap opens the picker again rather than a preview.
                if (result==null || result.imageInfo ==null||TextUtils.isEmpty(result.imageInfo.imageUrl)){
                    imageUploadView.setImageUrl("");
                }else {
                    imageUploadView.setImageUrl(result.imageInfo.imageUrl);
                }
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, path, getTag());
    }

    /**
     * Checks run in a fixed order, and the first failure shows its message and returns false. The
     * reason and image are required only for products that need audit, the same condition that
     * shows the reason layout in onDataRefresh.
     */
    private boolean validateInput() {

        if(replaceApplyBean.productInfo.boolNeedAudit()){

            // Trimming makes a reason of only spaces count as missing.
            if (TextUtils.isEmpty(reasonEditText.getInputText().trim())) {
                showMessage("请填写换货说明");
                return false;
            }

            if (TextUtils.isEmpty(imageUploadView.getImageUrl())) {
                showMessage("请上传图片凭证");
                return false;
            }
        }


        if (TextUtils.isEmpty(suId)) {
            showMessage("请选择换货商品");
            return false;
        }
        if (TextUtils.isEmpty(receiveAddressView.getAddressID())) {
            showMessage("请填写收货地址");
            return false;
        }
        if (getSelectedExpress() == null) {
            showMessage("请选择配送方式");
            return false;
        }
        // Invoice type 1 requires a company name; other types pass without one.
        if (invoiceView.getInvoiceType() == 1 && TextUtils.isEmpty(invoiceView.getInvoiceCompany())) {
            showMessage("请输入发票信息");
            return false;
        }
        leaveMsg = leaveMsgEdit.getText().toString();

        return true;
    }

    /**
     * For example, with two options and expressIndex 0 the first option is returned. With a null
     * or empty list, null is returned and validation stops the submit.
     */
    private ReplaceApplyBean.Express getSelectedExpress() {
        if (replaceApplyBean.express != null && replaceApplyBean.express.size() > expressIndex) {
            return replaceApplyBean.express.get(expressIndex);
        } else {
            return null;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the picker helper first, so camera and gallery results reach
        // onImagePicked before this activity handles its own request codes.
        imagePickHelper.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 13:
                if (resultCode == RESULT_OK) {
                    // For this request code a RESULT_OK clears the uploaded image URL.
                    imageUploadView.setImageUrl("");
                }
                break;

            // 101 is the request code used to open the address screen in onClick. The data is
            // fetched again whatever the resultCode, so curAddress and the delivery options come
            // from the server. expressIndex is not reset, so a shorter new list can leave no
            // option chosen.
            case 101:
                loadApplyData();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes a showing spec dialog, checking the no-model, model and glass dialogs
        // in that order. Only when none of them is showing does the screen itself go back.
        if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
        } else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
            ModelSpecTextSelectedDialog.hideIfShowing(this);
        } else if (GlassSpecTextSelectedDialog.isDialogShowing(this)) {
            GlassSpecTextSelectedDialog.dismissIfShowing(this);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // canClick gates rapid repeated taps. Each return path calls the tracing exit hook so that
        // every enter hook has a matching exit.
        if (!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }

        switch (v.getId()) {
            //选择图片
            case R.id.fl_choose_image:
                chooseImage();
                break;
            //提交
            case R.id.txt_submit:
                if (validateInput()) {
                    submitApply();
                }
                break;
            case R.id.layout_choose_size:
                showSpecDialog();
                break;
            case R.id.layout_express:
                // Delivery depends on the address, so the options cannot be opened until an
                // address is chosen.
                if (TextUtils.isEmpty(receiveAddressView.getAddressID())) {
                    showToast2(R.string.order_confirm_toast_address);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                // A null or empty list shows a message. A single option needs no choice because
                // index 0 is already chosen. Only two or more options open the dialog.
                if (replaceApplyBean.express == null ||
                        replaceApplyBean.express.size() ==0
                        ) {
                    showMessage(getResources().getString(R.string.order_confirm_title_express_null));
                } else if (replaceApplyBean.express.size() <= 1) {
                    //只有一种配送方式，无需选择
                } else {
                    showExpressDialog();
                }

            break;
            case R.id.rav_receive_address:
                BYAddressManageActivity.launchFromOrderConfirmForResult(this, 101);
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onNetRetry() {
        loadApplyData();
    }

    @Override
    public void onDataRefresh() {
        // A missing bean keeps the error view and leaves the content hidden.
        if (replaceApplyBean == null) {
            showNetErrorView();
            return;
        }

        hideNetErrorView();
        getContentLayout().setVisibility(View.VISIBLE);

        if (replaceApplyBean.replaceProcessHint == null) {
            processHintLayout.setVisibility(View.GONE);
        } else {
            processHintLayout.setVisibility(View.VISIBLE);
            // The hint items and the current step index go to the process list. A null hint block
            // hides the whole section.
            processListView.setItems(replaceApplyBean.replaceProcessHint.hint, replaceApplyBean.replaceProcessHint.intIndex());
        }

        //过滤并排序当前选中的规格key
        if(replaceApplyBean != null && replaceApplyBean.specData != null && replaceApplyBean.specData.suData != null){
            GoodsDetailModel.SuData suData = replaceApplyBean.specData.suData;
            String originSpecKey  = FilterSpecKeyUtil.buildSpecKey( suData.specKey, replaceApplyBean.specData.specList);
            String specKey = FilterSpecKeyUtil.findAvailableSpecKey(originSpecKey, replaceApplyBean.specData.modelType, replaceApplyBean.specData.specList, replaceApplyBean.specData.suMap);
            suData.specKey = SortSpecKeyUtil.sortSpecKey(specKey);
        }


        productView.setTitleBar("当前商品");
        productView.setData(replaceApplyBean.productInfo);

        // Same condition that makes the reason and image required in validateInput.
        if(replaceApplyBean.productInfo.boolNeedAudit()){
            reasonLayout.setVisibility(View.VISIBLE);
        }else {
            reasonLayout.setVisibility(View.GONE);
        }
        replaceDeclareText.setText(replaceApplyBean.productInfo.replaceDeclare);

        receiveAddressView.setData(replaceApplyBean.curAddress);
        refreshExpress();
        // leaveMsg holds text only after a validation has passed. When it is empty, the field
        // keeps whatever text it already has.
        if (!TextUtils.isEmpty(leaveMsg)) {
            leaveMsgEdit.setText(leaveMsg);
        }

        if (!TextUtils.isEmpty(replaceApplyBean.swindleWarningTip)) {
            swindleWarningText.setVisibility(View.VISIBLE);
            swindleWarningText.setText(replaceApplyBean.swindleWarningTip);
        }else {
            swindleWarningText.setVisibility(View.GONE);
        }

        invoiceView.setInvoiceType(replaceApplyBean.invoiceTypeStr);
    }

    @Override
    protected void setEvent() {
        // Image taps, spec, address, submit and delivery taps all go to onClick, which tells them
        // apart by view id.
        imageUploadView.setImageClickListener(this);
        chooseSizeLayout.setOnClickListener(this);
        receiveAddressView.setOnClickListener(this);

        submitText.setOnClickListener(this);

        imagePickHelper.setOnImagePickListener(this);
        expressLayout.setOnClickListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The picker writes to a fixed file name, so each new pick replaces the previous local
        // file. Loading starts as soon as the ID is read.
        detailId = getIntent().getStringExtra("detailID");
        imagePickHelper = new ImagePickHelper("apply_replace_image.jpg", this);

        loadApplyData();
    }

    @Override
    protected void setLayout() {
        // Binds every view used by the load callbacks. The content stays hidden until
        // onDataRefresh shows it after a successful load.
        inflateContent(R.layout.activity_replace_apply);
        processHintLayout = (LinearLayout) findViewById(R.id.layout_process_hint);
        processListView = (ProcessListView) findViewById(R.id.processvi);
        productView = (ProductView) findViewById(R.id.product_vi);
        reasonLayout = (LinearLayout) findViewById(R.id.layout_reason);
        reasonEditText = (TipSurplusLengthEditText) findViewById(R.id.lengthEditTextNoFix);
        imageUploadView = (ImageUploadView) findViewById(R.id.iuv_image);
        replaceDeclareText = (TextView) findViewById(R.id.txt_replace_declare);
        chooseSizeLayout = (LinearLayout) findViewById(R.id.layout_choose_size);
        chooseSizeText = (TextView) findViewById(R.id.txt_choose_size);
        receiveAddressView = (ReceiveAddressView) findViewById(R.id.rav_receive_address);
        expressLayout = (LinearLayout) findViewById(R.id.layout_express);
        expressNameText = (TextView) findViewById(R.id.tv_express);
        expressDescText = (TextView) findViewById(R.id.tv_express_desc);
        expressArrowImage = (ImageView) findViewById(R.id.iv_express_arrow);
        leaveMsgEdit = (EditText) findViewById(R.id.et_leave_msg);
        invoiceView = (InvoiceView) findViewById(R.id.iv_invoice);
        submitText = (TextView) findViewById(R.id.txt_submit);
        swindleWarningText = (TextView) findViewById(R.id.tvSwindleWarning);

        getTitleBar().setTitle("申请换货");
        getContentLayout().setVisibility(View.GONE);

        reasonEditText.setHintText("请描述您的换货原因，100字以内。");
        // The reason is limited to 100 characters, matching the hint text.
        reasonEditText.setMaxLength(100, false);
    }

    @Override
    public void onImagePicked(String path) {
        // A picked image is uploaded at once. The form keeps only the returned URL, not the local
        // path.
        uploadImage(path);

    }


    protected void showImagePreview() {

        BYImagePagerActivity.start(this, 0, imageUploadView.getImageUrl(), true);
    }


    /**
     * Launches this screen for a result with the given request code. The caller gets RESULT_OK
     * only after a successful submit.
     */
    public static void start(Activity activity, String detailID , int requestCode){
        Intent intent = new Intent(activity,ReplaceApplyActivity.class);
        intent.putExtra("detailID", detailID);
        activity.startActivityForResult(intent,requestCode);
    }

    @Override
    public void onSpecConfirm(int selectedId, String specValueDesc, SuItemModel suItemModel, String selectedSpecGroups, boolean boolNoDim) {
        if(suItemModel!=null){
            suId = suItemModel.suID;
            selectedSpec = selectedSpecGroups;
            chooseSizeText.setText("已选择：" + suItemModel.suDescription);
        } else {
            suId = "";
            selectedSpec = selectedSpecGroups;
            chooseSizeText.setText("选择规格");
        }
    }

    @Override
    public void onSpecItemConfirm(String specKey, String specItemName, String specItemValue, SuItemModel suItemModel) {

    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the base onCreate runs, and the end hook follows it. The other
        // lifecycle overrides below bracket their base call the same way, keyed by this class
        // name.
        NBSTraceEngine.startTracing(ReplaceApplyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,  ReplaceApplyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns( ReplaceApplyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns( ReplaceApplyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted( ReplaceApplyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped( ReplaceApplyActivity.class.getName());
        super.onStop();
    }
}
