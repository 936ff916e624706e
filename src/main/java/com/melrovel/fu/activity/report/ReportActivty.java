/*
 * Runs a report form whose sections, validation and hint text depend on a type code "1" to "4"
 * taken from the intent. setLayout inflates the layout and binds views. setGlobalData reads the
 * extras, hides sections and fills text. setEvent wires the submit button and both image pickers.
 * Images are uploaded one at a time as they are picked, and the pendingPickView field routes each
 * uploaded URL back to the picker that asked for it. On submit, checkInput copies the fields into
 * members that submitReport sends, and a successful response finishes the screen with result -1.
 */
package com.melrovel.fu.activity.report;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.report.view.ImagePickView;
import com.melrovel.fu.activity.report.view.ReportItemView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.helper.ImagePickHelper;
import com.melrovel.fu.model.order.UploadImageBean;
import com.melrovel.fu.ui.dialog.IosDialog;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.ui.BYDeleteableEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class ReportActivty extends TitleBarActivity
{
    /**
     * Read from the extra keyed "" in setGlobalData and passed through to submitQualityReport;
     * public so the generated injector can also assign it.
     */
    public String mSuid;

    public String mProductName;

    /**
     * Report type code: "1" to "4" pick which sections show and which image hint is used, and any
     * other value, including null, hides the whole form.
     */
    public String mType;
    /**
     * This and the next five fields are captured by checkInput and read by submitReport. orderId
     * and qualityTestFrom are only refreshed when their section is visible, otherwise they keep
     * their earlier value, null at first.
     */
    private String orderId;
    private String personName;
    private String connectPhone;
    private String idCard;
    private String leaveMsg;
    private String qualityTestFrom;
    public String mTypeName;

    private LinearLayout rootLayout;


    private LinearLayout orderLayout;

    private ReportItemView orderItem;

    //您需购买过该商品，且订单状态为交易成功，才可完成此类型举报。请前往-我的订单-订单详情-长按复制订单号。
    private TextView orderExplainText;

    private LinearLayout reportLayout;

    private ReportItemView reportTypeItem;

    private ReportItemView productNameItem;

    private ReportItemView personItem;

    private ReportItemView connectItem;

    private EditText idCardEdit;

    private LinearLayout imageProofLayout;

    private ImagePickView imageProofPicker;

    private LinearLayout qualityTestingLayout;

    private BYDeleteableEditText qualityTestFromEdit;

    private ImagePickView qualityTestingPicker;

    private LinearLayout leaveMsgLayout;

    private EditText leaveMsgEdit;

    private FrameLayout bottomView;

    private TextView submitText;

    private TextView imageProofText;

    private TextView qualityTestingText;

    private ImagePickHelper imagePickHelper;

    // picker that started the current image pick; receives the uploaded image
    private View pendingPickView;

    /**
     * Only hides sections and never makes them visible again, so any section not named here keeps
     * the visibility set in the layout file. Type "1" shows everything; "2" drops quality testing;
     * "3" and "4" drop both the order and quality-testing sections. This must run before
     * checkInput and onDataRefresh, which branch on these visibilities.
     */
    private void updateLayoutByType() {
        if( "1".equals(mType) ) {
            rootLayout.setVisibility(View.VISIBLE);
        }else if( "2".equals(mType) ) {
            rootLayout.setVisibility(View.VISIBLE);
            qualityTestingLayout.setVisibility(View.GONE);
        }else if( "3".equals(mType) ) {
            rootLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            qualityTestingLayout.setVisibility(View.GONE);
        }else if( "4".equals(mType) ) {
            rootLayout.setVisibility(View.VISIBLE);
            orderLayout.setVisibility(View.GONE);
            qualityTestingLayout.setVisibility(View.GONE);
        }else { //不支持的举报类型
            rootLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a loading state and posts every captured field plus both pickers' image arrays. A
     * non-empty "message" in the response is shown in a dialog that finishes on tap. An empty one
     * finishes at once with -1, which is Activity.RESULT_OK, so the caller of launch sees success.
     * A null response only hides the loading state.
     */
    private void submitReport() {
        showLoading3();
        NetApi.submitQualityReport(new JsonCallback() {

            @Override
            public void onSuccess(JSONObject object) throws Exception {
                hideLoading();
                if( object != null ) {
                    String message = object.optString("message");
                    if( !TextUtils.isEmpty(message) ) {
                        showMessageDialog(message);
                    }else {
                        BYPageJumpHelper.finishWithResult(ReportActivty.this, null, -1);
                    }
                }
            }

            @Override
            public void onFail(BYError e) throws Exception {
                showError(e);
            }
        }, orderId, mType, mSuid, personName, connectPhone, idCard, imageProofPicker.getImageArrayString(), qualityTestFrom, qualityTestingPicker.getImageArrayString(), leaveMsg, getTag());
    }

    /**
     * Touching outside does not dismiss the dialog, so the report screen closes only after the
     * button is tapped.
     */
    private void showMessageDialog(String message) {
        final IosDialog dialog = new IosDialog(this);
        dialog.setTitle(message);
        dialog.setLeftButton("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dialog.dismiss();
                BYPageJumpHelper.finishWithResult(ReportActivty.this, null, -1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setButtonsVisible(true, false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * On success, the returned imageUrl and the local imagePath are added to whichever picker
     * pendingPickView points at, and the field is cleared. If it points at neither picker, the URL
     * is dropped. A response without a URL shows an upload-failed message. A failure shows the
     * error text only when it is non-empty.
     */
    private void uploadImage(final String imagePath) {
        showLoading3();
        NetApi.uploadImageA(new GsonCallback<UploadImageBean>(UploadImageBean.class) {
            @Override
            public void onSuccess(UploadImageBean bean) {
                hideLoading();
                if( bean != null && bean.imageInfo != null && !TextUtils.isEmpty(bean.imageInfo.imageUrl) ) {
                    if( pendingPickView == imageProofPicker ) {
                        imageProofPicker.addImage(bean.imageInfo.imageUrl, imagePath);
                        pendingPickView = null;
                    }else if( pendingPickView == qualityTestingPicker ) {
                        qualityTestingPicker.addImage(bean.imageInfo.imageUrl, imagePath);
                        pendingPickView = null;
                    }
                }else {
                    showMessage("图片上传失败");
                }
            }

            @Override
            public void onFail(BYError e) {
                hideLoading();
                if( !TextUtils.isEmpty(e.getMessage()) ) {
                    showMessage(e.getMessage());
                }
            }
        }, imagePath, getTag());
    }

    /**
     * Checks fields in a fixed order and stops at the first problem, showing one message and
     * returning false. Each accepted value is stored in its member field for submitReport. Order
     * and quality-testing data are required only while those sections are visible.
     */
    private boolean checkInput() {
        if( orderLayout.getVisibility() == View.VISIBLE ) {
            orderId = orderItem.getInputText();
            if( TextUtils.isEmpty(orderId)) {
                showMessage("您未填写购买过该商品的订单，无法举报");
                return false;
            }
        }

        personName = personItem.getInputText();
        personName = personName.trim();
        if( TextUtils.isEmpty(personName)) {
            showMessage("您有未填写的必填项目");
            return false;
        }

        connectPhone = connectItem.getInputText();
        connectPhone = connectPhone.trim();
        if( TextUtils.isEmpty(connectPhone) ) {
            showMessage("您有未填写的必填项目");
            return false;
        }else if( connectPhone.length() != 11 )  {
            showMessage("手机号格式不符");
            return false;
        }

        idCard = idCardEdit.getText().toString();
        idCard = idCard.trim();
        if( TextUtils.isEmpty(idCard )) {
            showMessage("您有未填写的必填项目");
            return false;
        }

        // At least one proof image is required whenever the proof section is visible.
        if( imageProofLayout.getVisibility() == View.VISIBLE && imageProofPicker.getImageCount() <= 0 ) {
            showMessage("您有未填写的必填项目");
            return false;
        }

        // This section is visible only for type "1", which then needs both a non-blank test source
        // and at least one testing image.
        if( qualityTestingLayout.getVisibility() == View.VISIBLE ) {
            qualityTestFrom = qualityTestFromEdit.getText().toString();
            qualityTestFrom = qualityTestFrom.trim();
            if( TextUtils.isEmpty(qualityTestFrom) ) {
                showMessage("您有未填写的必填项目");
                return false;
            }else if( qualityTestingPicker.getImageCount() <= 0 ) {
                showMessage("您有未填写的必填项目");
                return false;
            }
        }

        // The message is optional; when non-empty it is trimmed and run through stripTags before
        // sending.
        leaveMsg = leaveMsgEdit.getText().toString();
        leaveMsg = leaveMsg.trim();
        if( !TextUtils.isEmpty(leaveMsg) ) {
            leaveMsg = BYStringUtils.stripTags(leaveMsg);
        }

        return true;
    }

    /**
     * Forwarding lets the helper turn a camera or gallery result into its onImagePicked callback,
     * which starts uploadImage.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        imagePickHelper.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns early when the type was unsupported and the form is hidden. Otherwise it fills the
     * notice, the type and product names, and a per-type image hint, and type "3" gets an empty
     * hint.
     */
    @Override
    public void onDataRefresh() {
        if( rootLayout.getVisibility() == View.GONE ) {
            return;
        }

        if( orderLayout.getVisibility() == View.VISIBLE ) {
            orderExplainText.setText(createNoticeText());
        }

        reportTypeItem.setValueText(mTypeName);
        productNameItem.setValueText(mProductName);

        if( imageProofLayout.getVisibility() == View.VISIBLE ) {
            if( "1".equals(mType) ) {
                imageProofText.setText("上传举报凭证照片，如商品实物图，最多10张");
            }else if( "2".equals(mType) ) {
                imageProofText.setText("上传举报凭证照片，需包含产地信息，最多10张");
            }else if( "3".equals(mType) ) {
                imageProofText.setText("");
            }else if( "4".equals(mType) ) {
                imageProofText.setText("上传举报凭证照片，最多10张");
            }
        }
    }

	/**
	 * Must run after inflateContent in setLayout, since every lookup targets the inflated
	 * activity_report views.
	 */
	private void bindViews() {
		rootLayout = (LinearLayout) findViewById(R.id.layoutRoot);
		orderLayout = (LinearLayout) findViewById(R.id.layoutOrder);
		orderItem = (ReportItemView) findViewById(R.id.itemOrder);
		orderExplainText = (TextView) findViewById(R.id.txtOrderExplain);
		reportLayout = (LinearLayout) findViewById(R.id.layoutReport);
		reportTypeItem = (ReportItemView) findViewById(R.id.itemReportType);
		productNameItem = (ReportItemView) findViewById(R.id.itemReportProductName);
		personItem = (ReportItemView) findViewById(R.id.itemReportPerson);
		connectItem = (ReportItemView) findViewById(R.id.itemReportConnect);
		idCardEdit = (EditText) findViewById(R.id.edtReportIdcard);
		imageProofLayout = (LinearLayout) findViewById(R.id.layoutImageProof);
		imageProofPicker = (ImagePickView) findViewById(R.id.pickViewImageProof);
		qualityTestingLayout = (LinearLayout) findViewById(R.id.layoutQualityTesting);
		qualityTestFromEdit = (BYDeleteableEditText) findViewById(R.id.edtQualityTestFrom);
		qualityTestingPicker = (ImagePickView) findViewById(R.id.pickViewQualityTesting);
		leaveMsgLayout = (LinearLayout) findViewById(R.id.layoutLeaveMsg);
		leaveMsgEdit = (EditText) findViewById(R.id.edtLeaveMsg);
		bottomView = (FrameLayout) findViewById(R.id.bottomView);
		submitText = (TextView) findViewById(R.id.txtSubmit);
		imageProofText = (TextView) findViewById(R.id.txtImageProof);
		qualityTestingText = (TextView) findViewById(R.id.txtQualityTesting);
	}

	/**
	 * The string begins with two spaces: the ImageSpan over range [0,1) draws the notice icon in
	 * place of the first one, and the second keeps a gap before the text. The drawable is given
	 * its intrinsic bounds because ImageSpan draws it at its bounds.
	 */
	private CharSequence createNoticeText() {
		//您需购买过该商品，且订单状态为交易成功，才可完成此类型举报。请前往-我的订单-订单详情-长按复制订单号。
		String notice = "  您需购买过该商品，且订单状态为交易成功，才可完成此类型举报。请前往-我的订单-订单详情-长按复制订单号。";
		SpannableString spannableString = new SpannableString(notice);
		Drawable drawable = getResources().getDrawable(
				R.drawable.icon_notice);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		ImageSpan imageSpan = new ImageSpan(drawable,
				android.text.style.ImageSpan.ALIGN_BASELINE);
		spannableString.setSpan(imageSpan, 0, 1,
				android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * Each picker records itself in pendingPickView when its add button opens the helper. The pick
	 * result arrives later through onActivityResult, so setting the field right after show() is
	 * still in time.
	 */
	@Override
	protected void setEvent() {
        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if( checkInput() ) {
                    submitReport();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        imageProofPicker.setOnImagePickListener(new ImagePickView.OnImagePickListener() {
            @Override
            public void onAddClick() {
                imagePickHelper.show();
                pendingPickView = imageProofPicker;
            }
        });

        qualityTestingPicker.setOnImagePickListener(new ImagePickView.OnImagePickListener() {
            @Override
            public void onAddClick() {
                imagePickHelper.show();
                pendingPickView = qualityTestingPicker;
            }
        });

        imagePickHelper.setOnImagePickListener(new ImagePickHelper.OnImagePickListener() {
            @Override
            public void onImagePicked(String filePath) {
                uploadImage(filePath);
            }
        });
	}

	/**
	 * Creates imagePickHelper, which setEvent and onActivityResult dereference. It then reads the
	 * extras under the same keys launch() writes. updateLayoutByType runs before onDataRefresh
	 * because the refresh tests section visibility.
	 */
	@Override
	protected void setGlobalData() {
        imagePickHelper = new ImagePickHelper(this);


        mSuid = getIntent().getStringExtra("");
        mProductName = getIntent().getStringExtra("productName");
        mType = getIntent().getStringExtra("type");
        mTypeName =  getIntent().getStringExtra("typeName");

        updateLayoutByType();
        onDataRefresh();
	}

	@Override
	protected void setLayout() {
        setTitle("");
        inflateContent(R.layout.activity_report);
        bindViews();
	}

    /**
     * Starts the form for a result under requestCode. The extra keys here must stay in step with
     * those read in setGlobalData.
     */
    public static void launch(Activity activity, String suid, String productName, String type, String typeName, int requestCode) {
        Intent intent = new Intent(activity, ReportActivty.class);
        intent.putExtra("", suid);
        intent.putExtra("productName", productName);
        intent.putExtra("type", type);
        intent.putExtra("typeName", typeName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This and the lifecycle overrides below bracket the super call with NBS tracing hooks, begin
     * before it and end after it, and change no behaviour of their own.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ReportActivty.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ReportActivty.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ReportActivty.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ReportActivty.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ReportActivty.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ReportActivty.class.getName());
        super.onStop();
    }
}
