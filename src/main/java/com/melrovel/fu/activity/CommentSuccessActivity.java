/*
 * Shows the comments just posted for one order, then follows up with either a privilege alert or a
 * customer-service dialog. setGlobalData reads the orderId extra and calls loadComments, whose
 * callback stores the OrderComment in a field and calls updateUi; onNetRetry repeats the same
 * request. updateUi fills the list through CommentAdapter, whose rows are bound by the static
 * ViewHolder, and picks the follow-up by whether the response carries a dialog. The dialog's chat
 * button may first send the user to login with request code 1701, and onActivityResult resumes the
 * chat from the same stored OrderComment.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.order.type_order_list.AllTypeOrderListActivity;
import com.melrovel.fu.activity.privilege.AlertPrivilegeManager;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.domain.comment.OrderComment;
import com.melrovel.fu.ui.BYMyToast;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.CircleCloseDialog;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.view.BYNoScrollGridView;
import com.melrovel.view.FixRatioImageView;
import com.melrovel.fu.view.RankView;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CommentSuccessActivity extends TitleBarActivity implements View.OnClickListener,TraceFieldInterface{
    private ListView commentList;
    /**
     * Created on the first non-empty response and kept afterwards; later updates only call
     * notifyDataSetChanged on it.
     */
    private CommentAdapter commentAdapter;

    private Button goOrderButton, goHomeButton;
    
    /**
     * Order whose comments are shown; read once from the intent and sent with both the comment
     * request and the privilege alert.
     */
    private String orderId;
    /**
     * Latest parsed response, null until loadComments succeeds; updateUi, getRankString, the
     * dialog buttons and onActivityResult all read it.
     */
    private OrderComment orderComment;

    @Override
    protected void setLayout() {
        setContentRootView(R.layout.activity_comment_success);
        setTitleBarTitle("");

        commentList = (ListView) findViewById(R.id.lvi_comment);
        goOrderButton = (Button) findViewById(R.id.btn_go_order);
        goHomeButton = (Button) findViewById(R.id.btn_go_home);
    }

    @Override
    protected void setGlobalData() {
        // Without an orderId extra this stays null and is still passed to the request.
        orderId = getIntent().getStringExtra("orderId");
        loadComments();
    }
    
    @Override
    public void updateUi() {
        // When the response or its comment list is missing or empty, nothing is shown and neither
        // the alert nor the dialog appears.
        if(orderComment == null || orderComment.comments == null || orderComment.comments.isEmpty())
            return;

        if(commentAdapter == null) {
            commentAdapter = new CommentAdapter(this,orderComment.comments);
            commentList.setAdapter(commentAdapter);
        }
        else {
            commentAdapter.notifyDataSetChanged();
        }
        // A missing or empty dialog leads to the privilege alert; otherwise the customer-service
        // dialog is shown instead, so only one of the two appears per update.
        if(orderComment.dialog == null || orderComment.dialog.isEmpty()) {
            showPrivilegeAlert();
        }
        else {
            showCustomerServiceDialog();
        }
    }
    
    private void goToOrderDetail(){
        OrderDetailActivity.start(CommentSuccessActivity.this, orderId);
    }

    @Override
    public void onClick(View v) {
        // The tracing agent's enter and exit hooks wrap the whole handler, so the exit call has to
        // run on every path through it.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_go_home:
                ActivityMain.start(CommentSuccessActivity.this, 0);
                break;
            case R.id.btn_go_order:
                // origin_class names the screen that started this one; only when it equals
                // AllTypeOrderListActivity's simple name is the order detail opened, and finish
                // runs in both cases.
                String pageName= getIntent().getStringExtra("origin_class");
                if(AllTypeOrderListActivity.class.getSimpleName().equals(pageName)){
                    goToOrderDetail();
                }
                finish();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void setEvent() {
        goOrderButton.setOnClickListener(this);
        goHomeButton.setOnClickListener(this);
    }

    @Override
    protected void onNetRetry() {
        loadComments();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    /**
     * Holds one row's views and image options; being static, it keeps no link to the enclosing
     * activity beyond the Activity passed in, which the image grid and the image viewer use.
     */
    private static class ViewHolder {
        ImageView productImage, avatarImage;
        TextView productName, productDesc, buyerName, contentText, timeText;
        RankView rankView;
        BYNoScrollGridView imageGrid;
        /**
         * Backing list of imageAdapter; it is cleared and refilled on every bind, so the same list
         * object stays behind the grid when the row is recycled.
         */
        ArrayList<String> detailImages = new ArrayList<>();
        CommonAdapter<String> imageAdapter;

        Activity activity;
        DisplayImageOptions avatarOptions, imageOptions;

        View bottomSpace;

        public ViewHolder(Activity activity) {
            this.activity = activity;

            // Avatars get rounded corners and the person icon while loading, for an empty URI and
            // on failure; product and detail images share the default-image placeholder below.
            avatarOptions = ImageLoaderUtil
                    .newOptionsBuilder()
                    .displayer(new RoundedBitmapDisplayer(200))
                    .showImageOnLoading(R.drawable.icon_person)
                    .showImageForEmptyUri(R.drawable.icon_person)
                    .showImageOnFail(R.drawable.icon_person)
                    .build();

            imageOptions = ImageLoaderUtil
                    .newOptionsBuilder()
                    .showImageOnLoading(R.drawable.bg_default_image)
                    .showImageForEmptyUri(R.drawable.bg_default_image)
                    .showImageOnFail(R.drawable.bg_default_image)
                    .build();
        }

        /**
         * Must run once on a freshly inflated row before bindComment, because bindComment writes
         * to every view looked up here.
         */
        public void bindViews(View view) {
            productImage = (ImageView) view.findViewById(R.id.imgvi_product_img);
            productName = (TextView) view.findViewById(R.id.txt_product_name);
            productDesc = (TextView) view.findViewById(R.id.txt_product_des);

            avatarImage = (ImageView) view.findViewById(R.id.ic_imgvi_avator);
            buyerName = (TextView) view.findViewById(R.id.ic_txt_user_name);
            rankView = (RankView) view.findViewById(R.id.rankvi_rank);
            contentText = (TextView) view.findViewById(R.id.ic_txt_comment);
            imageGrid = (BYNoScrollGridView) view.findViewById(R.id.ic_grvi_comment_images);
            timeText = (TextView) view.findViewById(R.id.ic_txt_comment_time);

            bottomSpace = view.findViewById(R.id.vi_bottom_space);
        }

        public void bindComment(OrderComment.Comment comment) {
            /*内容*/
            if (!TextUtils.isEmpty(comment.productImg)) {
                ImageLoaderUtil.displayImage(comment.productImg, productImage, imageOptions);
            } else {
                ImageLoaderUtil.displayImage("", productImage, imageOptions);
            }
            productName.setText(comment.productName);
            productDesc.setText(comment.productDes);

            /*评价*/
            if (!TextUtils.isEmpty(comment.buyerAvatar)) {
                ImageLoaderUtil.displayImage(comment.buyerAvatar, avatarImage, avatarOptions);
            } else {
                ImageLoaderUtil.displayImage("", avatarImage, avatarOptions);
            }

            buyerName.setText(comment.buyerSName);
            rankView.setRank(comment.rank);

            contentText.setText(comment.content);
            // Cleared before every bind so images of the comment previously shown in this row
            // never remain in the shared list.
            detailImages.clear();
            if (comment.detailImgs == null || comment.detailImgs.isEmpty()) {
                imageGrid.setVisibility(View.GONE);
            } else {
                detailImages.addAll(comment.detailImgs);
                imageGrid.setVisibility(View.VISIBLE);
                // The grid adapter is made once per holder; later binds only notify it, since it
                // already points at detailImages.
                if (imageAdapter == null) {
                    imageAdapter = new CommonAdapter(activity, R.layout.item_image, detailImages) {
                        public void bindImage(com.melrovel.fu.adapter.ViewHolder holder, int position, String imageUrl) {
                            FixRatioImageView imageView = (FixRatioImageView) holder.getView(R.id.ii_imgvi);
                            imageView.setRatio(1);

                            ImageLoaderUtil.displayImage(imageUrl, imageView, imageOptions);
                        }

                        @Override
                        public void freshViews(com.melrovel.fu.adapter.ViewHolder holder, int position, Object item) {
                            bindImage(holder, position, (String) item);
                        }
                    };
                    imageGrid.setAdapter(imageAdapter);
                } else {
                    imageAdapter.notifyDataSetChanged();
                }
                // The listener is set again on each bind and reads detailImages at click time,
                // passing the grid, the whole image list and the tapped index to
                // ImageShowerOfFragmentActivity.start.
                imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        NBSEventTraceEngine.onItemClickEnter(view, position, this);
                        ImageShowerOfFragmentActivity.start(ViewHolder.this.activity, imageGrid, detailImages, position, false);
                        NBSEventTraceEngine.onItemClickExit();
                    }
                });
            }

            timeText.setText(comment.time);
        }
    }

    /**
     * Adapts the comment list it is given as the same list object; getCount treats a null list as
     * empty.
     */
    private static class CommentAdapter extends BaseAdapter {
        Activity activity;

        List<OrderComment.Comment> comments;

        public CommentAdapter(Activity activity, List<OrderComment.Comment> comments) {
            this.activity = activity;
            this.comments = comments;
        }

        /**
         * With three comments, position 2 is the last item and shows the bottom space, while
         * positions 0 and 1 hide it.
         */
        public boolean isLastItem(int position) {
            return position == getCount() - 1;
        }

        @Override
        public int getCount() {
            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            return comments.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A row is inflated with its own ViewHolder only when no recycled view is offered;
            // otherwise the holder stored in the view's tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_comment_success, parent, false);

                vh = new ViewHolder(activity);
                vh.bindViews(convertView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            vh.bindComment((OrderComment.Comment) getItem(position));

            // Visibility is set in both branches because a recycled row may still carry the state
            // it had at another position.
            if (isLastItem(position)) {
                vh.bottomSpace.setVisibility(View.VISIBLE);
            } else {
                vh.bottomSpace.setVisibility(View.GONE);
            }

            return convertView;
        }
    }
    
    /**
     * Builds the dialog from the response's dialog message and adds each button only when its data
     * is present: chat needs a live800Info with a non-empty chatUrl, the phone button needs a
     * non-empty tel.
     */
    private void showCustomerServiceDialog() {
        final CircleCloseDialog dialog = new CircleCloseDialog(CommentSuccessActivity.this, orderComment.dialog.message);
        if (orderComment.dialog.live800Info != null && !TextUtils.isEmpty(orderComment.dialog.live800Info.chatUrl)) {
            dialog.setLeftButton("",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    // Logged-in users go straight to chat; others are sent to login with request
                    // code 1701, and onActivityResult opens the chat after they return.
                    if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                        startLive800Chat(orderComment.dialog.live800Info);
                    } else {
                        startLoginForResult(1701);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        if (!TextUtils.isEmpty(orderComment.dialog.tel)) {
            dialog.setRightButton("",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    dialog.dismiss();
                    // The tel value is shown as a toast only; no call is placed.
                    showPrompt(orderComment.dialog.tel);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        dialog.show();
    }
    
    private void showPrivilegeAlert() {
        // Passes the order id and the comma-joined ranks; the callback lets AlertPrivilegeManager
        // drive this screen's loading view.
        AlertPrivilegeManager.showAlert(CommentSuccessActivity.this, orderId, getRankString(), new AlertPrivilegeManager.LoadingCallback() {
            @Override
            public void showLoading() {
                showLoadingView();
            }

            @Override
            public void hideLoading() {
                hideLoadingView();
            }
        });
    }
    
    /**
     * Joins every comment's rank, each followed by a comma, so ranks 5 and 4 give "5,4,"; with no
     * comments it returns an empty string.
     */
    private String getRankString() {
        String rank = "";
        if(orderComment != null && orderComment.comments != null && orderComment.comments.size() != 0) {
            StringBuilder sb = new StringBuilder();
            for (OrderComment.Comment comment : orderComment.comments) {
                sb.append(comment.rank + ",");
            }
            rank = sb.toString();
        }
        return rank;
    }
    
    private void showPrompt(String prompt) {
        BYMyToast.getToast(this, prompt).show();
    }
    
    /**
     * The requestCode passed here must match the one onActivityResult checks.
     */
    private void startLoginForResult(final int requestCode) {
        Intent intent = new Intent(CommentSuccessActivity.this, LoginActivity.class);
        intent.putExtra("showThirdPartyLogin", true);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
    }
    
    private void loadComments() {
        // The loading view shown here is hidden first thing in both callback branches.
        showLoadingView();
        // The callback parses the response into OrderComment; onSuccess casts it and hands it to
        // handleComment, which stores it and refreshes the screen.
        NetApi.getOrderComment(orderId, new GsonCallback(OrderComment.class){
            public void handleComment(OrderComment data) throws Exception {
                hideLoadingView();

                orderComment = data;

                updateUi();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoadingView();
                // The server message is toasted only when non-empty, but the network error view is
                // shown on every failure; onNetRetry then repeats this same request.
                if (!TextUtils.isEmpty(error.getErrorMessage())) {
                    showToast(error.getErrorMessage());
                }
                showNetErrorView();
            }

            @Override
            public void onSuccess(Object data) throws Exception {
                handleComment((OrderComment) data);
            }
        }, getTag());
    }
    
    private void startLive800Chat(Live800Info info) {
        // Opens chat with the router URL, chat URL and shop ID from the response, plus the fixed
        // value 5.
        Live800IMHelper.openChat(CommentSuccessActivity.this, info.routerUrl, info.chatUrl,
                5, info.shopID);
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1701 together with result code 6003 is handled, and the login state is
        // checked again before chat opens.
        if (requestCode == 1701 && resultCode == 6003) {
            if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
                startLive800Chat(orderComment.dialog.live800Info);
            }
        }
    }
}
