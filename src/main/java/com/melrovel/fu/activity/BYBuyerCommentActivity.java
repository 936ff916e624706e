/*
 * Loads the items of one order, named by the "orderId" extra, and shows one comment row per item,
 * with a footer that holds the service rating. Each row can collect photos that are uploaded one
 * at a time, and then all rows are sent together. onCreate sets the order id and service, then
 * initPage calls loadProductInfo, and a successful load fills orderDetails through
 * showProductInfo. Camera, gallery and preview screens report back through onActivityResult under
 * request codes 11, 12 and 13. currentDetailIndex records which row a new photo belongs to.
 * submitComment validates the rows, turns each one into a CommentMsg, serializes the list with
 * Gson and posts it with the order id and service score.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.design.util.UriUtils;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.BYCommentAdapter;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.domain.comment.CommentMsg;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.fu.service.business.BYCommentServiceI;
import com.melrovel.fu.service.business.impl.BYCommentServiceImpl;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.PhoneBindChecker;
import com.melrovel.fu.view.BYPortraitDialog;
import com.melrovel.fu.view.RankGroup;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.NetErrorView;
import com.melrovel.utils.PhotoUtils;
import com.melrovel.utils.fileProvider.BYFileProviderUtils;
import com.melrovel.view.BYNoScrollGridView;
import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

@NBSInstrumented
public class BYBuyerCommentActivity extends BYBaseActivity implements
		View.OnClickListener {
	
	private TextView title;
	private ImageButton back;
	private ListView commentListView; //评论列表
	private BYLoadingProgressBar bar; //加载等待
	private NetErrorView errorView;
	private LinearLayout commentLayout;
	
	private RankGroup serviceRankGroup;
	private Button btnSubmit; //提交
	private LinearLayout supplier_comment; //点击供应商店铺评论
	
	/**
	 * Shared with the adapter. showProductInfo keeps this same list object and only replaces its
	 * contents, so the adapter built on the first load keeps seeing current data.
	 */
	private List<OrderDetail> orderDetails;
	private String orderId;  //订单号
	private BYCommentAdapter productAdapter; //商品列表
	private BYCommentServiceI commentService;  //评论服务层
	/**
	 * Time of the last accepted click, used by onClick to drop repeated clicks.
	 */
	private long clickTime;
	/**
	 * Folder under the app's external files directory where a chosen photo is saved again before
	 * it is uploaded.
	 */
	private String imgDir;
	private BYPortraitDialog dialog;

	/**
	 * Both fields are set from adapter callbacks before the picker or the preview opens.
	 * uploadCommentImage reads currentDetailIndex to pick the row that receives the uploaded URL.
	 */
	private BYNoScrollGridView currentGridView;
	private int currentDetailIndex;

	/**
	 * A reload calls initDetailPaths, so any photos already attached to rows are dropped and each
	 * row goes back to only the add-image slot.
	 */
	private void showProductInfo(BYProductInfo productInfo){
		commentLayout.setVisibility(View.VISIBLE);
		if(orderDetails ==null){
			orderDetails = new ArrayList<OrderDetail>();
		}
		orderDetails.clear();
		orderDetails.addAll(productInfo.orderDetailList);
		initDetailPaths();
		if(productAdapter == null){//控制是否是老订单
			// The adapter is created only on the first successful load, with the "isOld" intent
			// flag. Later loads only notify it.
			productAdapter = new BYCommentAdapter(BYBuyerCommentActivity.this,orderDetails,getIntent().getBooleanExtra("isOld",false),new BYCommentAdapter.OnBitmapChangeListener() {

				@Override
				public void onAddImage(int index,BYNoScrollGridView view) {
					// The row index is stored before the picker dialog opens, because the photo
					// comes back later in onActivityResult with no row attached.
					currentDetailIndex = index;
					showImagePicker();
					currentGridView=view;
				}

				@Override
				public void onPreviewImage(
						int index, List<String> urls,
						int selectedIndex,BYNoScrollGridView view) {
					currentGridView=view;
					openImagePager(index, urls, selectedIndex);
				}

				@Override
				public void onCommentEditDone() {
					BYSystemHelper.hideSoftInput(BYBuyerCommentActivity.this);
				}

				@Override
				public void onBeforeImagePick() {
					// Moves focus to the outer layout before a pick, taking it away from whichever
					// view in the list held it.
					commentLayout.setFocusable(true);
					commentLayout.setFocusableInTouchMode(true);
					commentLayout.requestFocus();
				}
			});
			commentListView.setAdapter(productAdapter);
		}else{
			productAdapter.notifyDataSetChanged();
		}
	}
	
	private void uploadCommentImage(String image) {
		showLoading();
		// The row is read now, so the URL lands on this row even if currentDetailIndex changes
		// while the upload runs.
		final OrderDetail commentDetail = orderDetails.get(currentDetailIndex);
		// The file name is fixed, so each upload overwrites the same file in imgDir.
		String fileName = "comment-image.jpg";
		String path = PhotoUtils.saveImage(image, imgDir, fileName);
		if(path == null){
			hideLoading();
			BYMyToast.makeShortToast(this, "保存图片失败！").show();
		}else{
			commentService.requestCommentSummary(BYBuyerCommentActivity.this, path,  new BYBaseService.OnServiceRespListener<String>() {

				@Override
				public void onSuccess(String response) {
					hideLoading();
					// Inserting at size minus one keeps the add-image slot last. For example,
					// [slot] becomes [url, slot], and [a, slot] becomes [a, url, slot].
					commentDetail.paths.add(commentDetail.paths.size()-1,response);
					productAdapter.notifyDataSetChanged();
				}

				@Override
				public void onError(BYError error) {
					hideLoading();
					BYMyToast.makeShortToast(BYBuyerCommentActivity.this, error.getErrorMessage()).show();
				}
			});
		}
	}

	private void bindViews() {
		title =(TextView) findViewById(R.id.tv_title);
		back =(ImageButton) findViewById(R.id.bt_back);
		commentListView =(ListView) findViewById(R.id.lv_buyer_comment);
		bar =(BYLoadingProgressBar) findViewById(R.id.pb_comment);
		errorView =(NetErrorView) findViewById(R.id.ll_comment_net_err);
		commentLayout =(LinearLayout) findViewById(R.id.ll_comment);
		// The rating footer is inflated on its own, so its views must be looked up on commentLy
		// and not on the activity. Adding it as a list footer makes it scroll with the rows.
		View commentLy =View.inflate(this, R.layout.layout_buyer_comment_footer, null);
		serviceRankGroup =(RankGroup) commentLy.findViewById(R.id.rankgp_serve);
		supplier_comment =(LinearLayout) commentLy.findViewById(R.id.layout_supplier_comment);
		commentListView.addFooterView(commentLy);
		btnSubmit =(Button) findViewById(R.id.btn_submit_comment);
	}

	private void bindEvents() {
		back.setOnClickListener(this);
		errorView.setRetryClickListener(this);
		btnSubmit.setOnClickListener(this);
		supplier_comment.setOnClickListener(this);
	}

	@Override
	protected void setEvent() {
	}

	@Override
	protected void setLayout() {
	}

	@Override
	protected void setGlobalData() {
	}

	private void initPage() {
		title.setText(R.string.comment);
		loadProductInfo();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Any click within 500 ms of the last accepted one is ignored. The absolute value also
		// rejects clicks when the clock has moved back by less than 500 ms.
		if(Math.abs(System.currentTimeMillis()-clickTime)<500L){
			NBSActionInstrumentation.onClickEventExit();
			return;
		}
		clickTime =System.currentTimeMillis();
		int id =v.getId();
		if (id ==R.id.bt_back) {
			BYPageJumpHelper.finishActivity(ct);
		} else if (id == NetErrorView.RETRY_VIEW_ID) {
			loadProductInfo();
		} else if (id ==R.id.btn_submit_comment) {
			submitComment();
		} else if (id ==R.id.layout_supplier_comment) {
			BYSystemHelper.hideSoftInput(this);
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	private void loadProductInfo(){
		bar.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		// The progress bar stays visible until either callback runs. On failure the error view is
		// shown, and its retry button calls this method again.
		commentService.requestProductInfo(this,orderId,getIntent().getBooleanExtra("isOld",false),-1L, new BYBaseService.OnServiceRespListener<BYProductInfo>() {

			@Override
			public void onError(BYError error) {
				bar.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onSuccess(BYProductInfo info) {
				bar.setVisibility(View.GONE);
				errorView.setVisibility(View.GONE);
				showProductInfo(info);
			}
		});
	}

	/**
	 * Every row gets a new list that holds only the add-image entry. Both uploadCommentImage and
	 * submitComment rely on that entry being the last item.
	 */
	private void initDetailPaths() {
		for(OrderDetail orderDetail : orderDetails){
			orderDetail.paths = new ArrayList<String>();
			// 末尾固定为“添加图片”占位项
			orderDetail.paths.add("drawable://"+R.drawable.add_comment_image);
		}
	}

	//提交评论
	private void submitComment(){
		if(!validateComments()){
			return;
		}
		// A score of zero or less means the service rating was not set, and the submit stops here.
		final int score = serviceRankGroup.getRankScore();
		if(score <= 0){
			BYMyToast.makeShortToast(this, "请对服务态度做出评价").show();
			return;
		}
		showLoading();

		List<CommentMsg> commentMessages = new ArrayList<CommentMsg>();
		
		for(OrderDetail orderDetail:orderDetails){
			CommentMsg message = new CommentMsg();
			message.detailID = orderDetail.detail_id;
			message.quality = orderDetail.quality;
			message.content = orderDetail.editComent.trim();
			message.content = BYStringUtils.cleanText(message.content);
			StringBuffer bf =new StringBuffer();
			// Joins every path except the trailing add-image entry, with no comma after the last
			// one. For [a, b, slot], size is 3: i=0 adds "a,", i=1 adds "b", giving "a,b". A row
			// with only the slot gives "".
			for(int i = 0; i < orderDetail.paths.size()-1; i ++){
				bf.append(orderDetail.paths.get(i));
				if(i != orderDetail.paths.size()-2){
					bf.append(",");
				}
			}
			message.imgs = bf.toString();
			commentMessages.add(message);
		}
		Gson gson = new Gson();
		// For any non-null Gson the instanceof test is true, so serialization goes through
		// NBSGsonInstrumentation.toJson.
		String comments = !(gson instanceof Gson) ? gson.toJson(commentMessages) : NBSGsonInstrumentation.toJson((Gson) gson, commentMessages);
		
		NetApi.submitComment(comments, orderId, String.valueOf(score), new JsonCallback<JSONObject>() {
			@Override
			public void onSuccess(JSONObject jsonObject) throws Exception {
				hideLoading();
				BYMyToast.makeToastFromResource(BYBuyerCommentActivity.this, R.string.commnet_submit_thanks).show();
				// -1 is Android's RESULT_OK. The caller gets its result, and the success page is
				// then started from the same activity.
				BYPageJumpHelper.finishWithResult(ct,null,-1);
				openSuccessPage();
			}

			@Override
			public void onFail(BYError error) throws Exception {
				hideLoading();
				if(error.getErrorCode() ==282027L){//需绑定手机号
					PhoneBindChecker.promptBindPhone(BYBuyerCommentActivity.this, error.getErrorMessage());
				}else{
					BYMyToast.makeShortToast(BYBuyerCommentActivity.this, error.getErrorMessage()).show();
				}
			}
		},getTag());
		
	}
	
	//评论成功页
	private void openSuccessPage() {
		// The incoming intent is reused, so its extras, such as orderId and isOld, carry over to
		// CommentSuccessActivity.
		Intent intent = getIntent();
        intent.setClass(BYBuyerCommentActivity.this, CommentSuccessActivity.class);
        startActivity(intent);
	}

	//提交条件判断
	private boolean validateComments() {
		// An empty order fails silently, with no toast.
		if(orderDetails.size()==0){
			return false;
		}
		// Stops at the first row that is missing a quality score or comment text, so only one
		// toast is shown.
		for(OrderDetail orderDetail:orderDetails){
			//质量评价
			if(orderDetail.quality <= 0){
				BYMyToast.makeShortToast(this, "请对商品质量做出评价").show();
				return false;
			}
			//评论内容
			if(orderDetail.editComent == null || orderDetail.editComent.length() == 0){
				BYMyToast.makeToastFromResource(this, R.string.commnet_submit_toast_content).show();
				return false;
			}
		}
		return true;
	}

	private void showLoading(){
		bar.setVisibility(View.VISIBLE);
	}
	private void hideLoading(){
		bar.setVisibility(View.GONE);
	}
	
	private void showImagePicker(){
		if(dialog == null){
			// The dialog is built once and reused. Position 0 starts the camera (request 11) and
			// position 1 starts the gallery (request 12).
			dialog = new BYPortraitDialog(ct, "上传图片", new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					NBSActionInstrumentation.onItemClickEnter(view, position, this);
					switch (position) {
					case 0:
						Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes to a fixed cache file. The request-11 branch of
						// onActivityResult reopens the file by the same name, so the two names
						// must stay equal.
						File avatarFile = new File(ct.getExternalCacheDir(), "cache-photo.jpg");

						Uri imageUri = BYFileProviderUtils.createUri(BYBuyerCommentActivity.this.ct, intent, avatarFile, true);
						intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

						BYBuyerCommentActivity.this.startActivityForResult(intent, 11);
						break;
					case 1:
						Intent intent1 = new Intent(Intent.ACTION_PICK, null);
						intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						BYBuyerCommentActivity.this.startActivityForResult(intent1, 12);
						break;
					default:
						break;
					}
					dialog.dismiss();
					NBSActionInstrumentation.onItemClickExit();
				}
			});
		}
		dialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 11:
			if(resultCode == RESULT_OK){
				//拍照
				File avatarFile = new File(ct.getExternalCacheDir(), "cache-photo.jpg");
				uploadCommentImage(avatarFile.getAbsolutePath());
			}
			break;
		case 12:
			//图库选择
			if(resultCode == RESULT_OK){		
				// The gallery returns a content URI, which UriUtils converts to a file path for
				// saving and upload.
				Uri uri = data.getData();
				uploadCommentImage(UriUtils.getPath(getContentResolver(), uri));
			}
			break;
		case 13:
			if(resultCode == RESULT_OK){
				// Code 13 comes from the image pager. When "image_update_index" is present, that
				// row's path list is replaced with the returned URLs.
				int index = data.getIntExtra("image_update_index", -1);
				if(index!=-1){
					ArrayList<String> resultPaths= data.getStringArrayListExtra("image_update_urls");
					
					OrderDetail detail = orderDetails.get(index);
					detail.paths.clear();
					detail.paths.addAll(resultPaths);
					productAdapter.notifyDataSetChanged();		
				}
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * The index is the row position. The request-13 branch reads "image_update_index" from the
	 * result as a row position in orderDetails.
	 */
	protected void openImagePager(int index, List<String> urls, int selectedIndex) {
		Intent intent = new Intent(ct, BYImagePagerActivity.class);
		// The cast requires the adapter to pass an ArrayList.
		intent.putStringArrayListExtra("image_urls", (ArrayList<String>) urls);
		intent.putExtra("image_index", index);
		intent.putExtra("image_current_index", selectedIndex);
		BYPageJumpHelper.startActivityForResultWithSlide(ct, intent, 13);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(this.getClass().getName());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_buyer_comment);
		setSwipeBackEnable(false);
		// orderId and commentService are set before initPage, because loadProductInfo uses both
		// right away. bindViews must also run before bindEvents and initPage.
		imgDir = getExternalFilesDir(null)+"/comment-image";
		orderId = getIntent().getStringExtra("orderId");
		commentService =new BYCommentServiceImpl();
		bindViews();
		bindEvents();
		initPage();
		NBSTraceEngine.exitMethod();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// This and the lifecycle overrides below only report to the NBS agent around the call to
		// super.
		NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
		super.onPostResume();
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
