/*
 * Header view for a rights detail screen, holding a product card, a grid of helper-friend avatars,
 * an action button and a countdown. setData stores the model and refreshes each of these parts
 * from it, and the click handlers later read that stored model. A help-button click first asks the
 * server whether the rights may change. If the reply does not block it, performRightsAction picks
 * a callback by rights status and reports the next status through RightsDetailHeaderClick. The
 * product card and countdown report to the same listener, which stays null until
 * setRightsDetailHeaderClick is called, so every use of it is checked first.
 */
package com.melrovel.fu.adapter.rights.view;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.rights.view.RightsDetailCountDownView;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.rights.CheckRightsChangeStatusBean;
import com.melrovel.fu.model.rights.RightsDetailModel;
import com.melrovel.fu.model.rights.RightsDetailModel.Friends;
import com.melrovel.fu.model.rights.RightsDetailModel.Rights;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.ui.BYMyToast;

import java.util.ArrayList;
import java.util.List;

public class RightsDetailHeader extends FrameLayout {

    private LayoutInflater inflater;
    private RightsDetailHeaderClick clickListener;

    private TextView helpButton;

    private ImageView imageView,successImage;

    private TextView titleView,manufacturerView,rightsView,sizeView,priceView,countDownHint,leftNumberHint;


    private LinearLayout iconLayout,countDownLayout;

    /**
     * Stays null until setData runs; onHelpClick, onProductClick and performRightsAction each
     * check it before use.
     */
    private RightsDetailModel detailModel;//权益详情模型

    private Context context;

    private RightsDetailCountDownView countDownView;

    private RelativeLayout productLayout,getRightsFriendsLayout;

    public RightsDetailHeader(@NonNull Context context) {
        this(context,null);
    }

    public RightsDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public RightsDetailHeader(@NonNull Context context, @Nullable AttributeSet attrs
            ,int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context=context;
        inflater=LayoutInflater.from(context);
        // initViews must run before bindListeners, which sets listeners on productLayout and
        // helpButton as found here.
        initViews();
        bindListeners();

    }

    /**
     * @description 创建朋友头像图标
     *
     */
    private FrameLayout createFriendIcon(Friends friends,boolean isBig,boolean isMe){

        // A null friend yields a null result rather than a view.
        FrameLayout frameLayout=null;
        if(friends!=null){
            frameLayout= (FrameLayout) inflater.inflate(R.layout.item_rights_detail_friends_icon,
                    null);
            BYCircleImageView imageHeader=frameLayout.findViewById(R.id.imageHeader);
            TextView tvMe=frameLayout.findViewById(R.id.tvMe);

            // The current user's icon shows the tvMe label and a 1.5dp purple border, and every
            // other icon gets a zero-width border.
            if(isMe){

                tvMe.setVisibility(VISIBLE);

                imageHeader.setBorderColor(Color.parseColor("#9d6ac1"));
                imageHeader.setBorderOverlay(true);
                imageHeader.setBorderWidth(BYSystemHelper.dp2px(context, 1.5f));
            }else {

                tvMe.setVisibility(GONE);

                imageHeader.setBorderOverlay(true);
                imageHeader.setBorderWidth(0);
            }

            LinearLayout.LayoutParams lps;
            int imageWidthHeight;

            // Big icons use a 56x46dp frame with a 40dp avatar, and small icons use a 35x36dp
            // frame with a 28dp avatar.
            if(isBig) {
                lps = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(context, 56f),
                        BYSystemHelper.dp2px(context, 46f));
                lps.gravity = Gravity.CENTER_HORIZONTAL;

                imageWidthHeight=BYSystemHelper.dp2px(context, 40f);

            }else {
                lps = new LinearLayout.LayoutParams(BYSystemHelper.dp2px(context, 35f),
                        BYSystemHelper.dp2px(context, 36f));
                lps.gravity = Gravity.CENTER_HORIZONTAL;
                imageWidthHeight=BYSystemHelper.dp2px(context, 28f);
            }
            lps.gravity = Gravity.CENTER_HORIZONTAL;
            frameLayout.setLayoutParams(lps);

            // LayoutParams here resolves to FrameLayout.LayoutParams, because this class extends
            // FrameLayout and the avatar sits inside the inflated FrameLayout.
            FrameLayout.LayoutParams imageParam= (LayoutParams) imageHeader.getLayoutParams();
            imageParam.width=imageWidthHeight;
            imageParam.height=imageWidthHeight;
            imageHeader.setLayoutParams(imageParam);

            if(isBig){
                GlideUtil.loadImageWithPlaceholder(context, friends.avaterUrl, imageHeader,
                        R.mipmap.icon_friend_empty_big);
            }else {
                GlideUtil.loadImageWithPlaceholder(context, friends.avaterUrl, imageHeader,
                        R.mipmap.icon_friend_empty_small);
            }

        }

        return frameLayout;
    }

    /**
     * A null list gives an empty LinearLayout without layout params. Otherwise it builds one
     * centred row with a 9dp bottom margin and one icon per entry. With needMe set, only index 0
     * is drawn as the current user.
     */
    private LinearLayout createFriendsLayout(List<Friends> friends, boolean isBig, boolean needMe) {

        LinearLayout linearLayout;

        if (friends == null) {

            linearLayout=new LinearLayout(context);

        } else {

            linearLayout=new LinearLayout(context);

            LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            param.bottomMargin=BYSystemHelper.dp2px(context, 9f);

            linearLayout.setLayoutParams(param);

            linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

            for (int i = 0; i < friends.size(); i++) {
                if (needMe && i == 0) {
                    linearLayout.addView(createFriendIcon(friends.get(i), isBig, true));
                } else {
                    linearLayout.addView(createFriendIcon(friends.get(i), isBig, false));
                }
            }

        }

        return linearLayout;
    }

    /**
     * @description 更新帮他兑换按钮状态
     */
    private void updateHelpButton(String btnHint, String rightsStatus) {

        // A null or empty status leaves the button untouched, including its text.
        if(!TextUtils.isEmpty(rightsStatus)) {

            helpButton.setText(btnHint);

            // Statuses "0", "1" and "2" get the purple style with white text, and any other status
            // gets the grey style.
            switch (rightsStatus) {
                case "0":
                case "1":
                case "2":
                    helpButton.setBackgroundResource(R.drawable
                            .shape_round_corner_solid_9d6ac1_1dp);
                    helpButton.setTextColor(context.getResources().getColor(R.color.white));
                    break;
                default:
                    helpButton.setBackgroundResource(R.drawable
                            .shape_round_corner_solid_dcdcdc_1dp);
                    helpButton.setTextColor(Color.parseColor("#9B9B9B"));
                    break;
            }
        }

    }

    /**
     * @description 更新助力好友图标
     */
    private void updateFriends(List<RightsDetailModel.Friends> friends, String leftNumHint,
                               String totalNum, String rightsStatus) {

        if (friends == null) {
            friends = new ArrayList<>();
        }

        // A null or non-numeric totalNum leaves maxNum at 0, which hides the whole friends
        // section.
        int maxNum = 0;
        try {
            maxNum = Integer.valueOf(totalNum);
        } catch (Exception ex) {
        }

        if (maxNum <= 0) {//总显示数不显示的活动
            getRightsFriendsLayout.setVisibility(GONE);
        } else {
            getRightsFriendsLayout.setVisibility(VISIBLE);

            // The remaining-count hint appears only in status "0" and only when the hint text is
            // non-empty.
            if (rightsStatus != null && rightsStatus.equals("0") && !TextUtils.isEmpty(leftNumHint)) {
                leftNumberHint.setVisibility(VISIBLE);
                leftNumberHint.setText(leftNumHint);
            } else {
                leftNumberHint.setVisibility(GONE);
            }

            // Icons are built only while iconLayout is empty. Later setData calls that find
            // children already present leave the existing icons as they are.
            if (iconLayout.getChildCount() <= 0) {
                int emptyCount = 0;
                if (friends.size() > 0) {
                    // With friends present, the list is padded to maxNum + 1 entries. For example,
                    // maxNum 5 with 2 friends gives emptyCount 4 and 6 entries. With no friends,
                    // it is padded to exactly maxNum entries.
                    emptyCount = maxNum - (friends.size() - 1);
                } else {
                    emptyCount = maxNum;
                }

                List<Friends> friendsTotal = new ArrayList<>(maxNum + 1);
                friendsTotal.addAll(friends);
                for (int i = 0; i < emptyCount; i++) {
                    Friends emptyBean = new Friends();
                    friendsTotal.add(emptyBean);
                }
                // The list is capped at 20 entries, enough for at most two rows of ten.
                if (friendsTotal.size() > 20) {
                    friendsTotal = friendsTotal.subList(0, 20);
                }

                // Up to 5 slots give one row of big icons, and 6 to 9 give one row of small icons.
                // From 10 up, the first ten go in one row with the "me" mark and the rest in a
                // second row without it. Since the total is then at least maxNum ≥ 10, subList(0,
                // 10) stays in range. For example, maxNum 12 with 3 friends gives 13 entries,
                // split into rows of 10 and 3.
                if (maxNum > 5) {
                    if (maxNum > 9) {
                        List<Friends> friendsList = friendsTotal.subList(0, 10);
                        iconLayout.addView(createFriendsLayout(friendsList, false, true));
                        List<Friends> friendsList2 = friendsTotal.subList(10, friendsTotal.size());
                        iconLayout.addView(createFriendsLayout(friendsList2, false, false));
                    } else {
                        // needMe is true here even when the friend list was empty, so the first
                        // padding entry is then drawn as the current user.
                        List<Friends> friendsList = friendsTotal;
                        iconLayout.addView(createFriendsLayout(friendsList, false, true));
                    }
                } else {
                    List<Friends> friendsList = friendsTotal;
                    iconLayout.addView(createFriendsLayout(friendsList, true, true));
                }
            }
        }
    }

    private void initViews(){

        // attachToRoot is true, so the layout's views become children of this FrameLayout, and the
        // findViewById calls below search them.
        LayoutInflater.from(context).inflate(R.layout.layout_rights_detail_header,this,true);

        imageView=findViewById(R.id.image);
        successImage=findViewById(R.id.imageSuccess);
        // The success image starts hidden, and setRightsProductData shows it only for status "1".
        successImage.setVisibility(GONE);
        titleView=findViewById(R.id.tvTitle);
        manufacturerView=findViewById(R.id.tvManufacturer);
        rightsView=findViewById(R.id.tvRights);
        sizeView =findViewById(R.id.tvSize);
        priceView=findViewById(R.id.tvPrice);

        helpButton =findViewById(R.id.tvBtnHelp);
        countDownHint=findViewById(R.id.tvCountDownHint);

        iconLayout=findViewById(R.id.layoutIcon);

        getRightsFriendsLayout=findViewById(R.id.layoutGetRightsFriends);

        productLayout=findViewById(R.id.layoutProduct);

        leftNumberHint=findViewById(R.id.tv_left_number_hint);

        countDownLayout=findViewById(R.id.layoutCountDown);
        countDownView=findViewById(R.id.countDown);


    }

    private void updateCountDown(String leftTimeSeconds, String rightsStatus) {

        // A null or non-numeric value leaves leftTime at 0, which hides the countdown.
        long leftTime = 0;
        try {
            leftTime = Long.valueOf(leftTimeSeconds);
        } catch (Exception e) {

            e.printStackTrace();
        }

        if (leftTime <= 0) {
            countDownLayout.setVisibility(GONE);
        } else {

            countDownLayout.setVisibility(VISIBLE);
            // Status "0" shows "rights about to expire", "1" shows "exchange about to expire", and
            // any other status shows a generic "about to expire".
            if ("0".equals(rightsStatus)) {
                countDownHint.setText("权益即将失效");
            } else if ("1".equals(rightsStatus)) {
                countDownHint.setText("兑换即将失效");
            } else {

                countDownHint.setText("即将失效");
            }
            // The timer is configured and started only when it is not already running, so repeated
            // setData calls do not reset a live countdown. When it finishes, it forwards to
            // onCountDownFinish if a listener is set.
            if(!countDownView.isRunning()) {
                countDownView.setCountDownFinishListener(() -> {

                    if (clickListener != null)
                        clickListener.onCountDownFinish();
                });
                // The original seconds string is passed on, not the parsed long.
                countDownView.setTime(leftTimeSeconds);
                countDownView.start();

            }
        }
    }

    private void bindListeners(){
        productLayout.setOnClickListener((v) -> onProductClick(v));
        helpButton.setOnClickListener((view) -> onHelpClick(view));
    }

    /**
     * @description 请求接口，检测权益的兑换状态
     */
    private void checkRightsChangeStatus() {

        // Sends the rights id with the fixed argument "1", tagged with the hosting context's class
        // name. onSuccess casts the result and hands it to onChangeStatus.
        NetApi.checkRightsChangeStatus(detailModel.rights.rightsId, "1", new GsonCallback2
                (CheckRightsChangeStatusBean.class) {
            public void onChangeStatus(CheckRightsChangeStatusBean statusBean)
                    throws Exception {

                if (statusBean != null) {
                    // A change status of "1" blocks the action and only shows the server's toast,
                    // if there is one. Any other value, including an empty one, goes on to
                    // performRightsAction. A null bean does nothing.
                    if (!TextUtils.isEmpty(statusBean.rightsChangeStatus)
                            && statusBean.rightsChangeStatus.equals("1")) {
                        if (!TextUtils.isEmpty(statusBean.toast)) {
                            BYMyToast.makeShortToast(context,
                                    statusBean.toast).show();
                        }
                    } else {
                        performRightsAction();
                    }
                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                BYMyToast.makeShortToast(context, byError.getMessage()).show();
            }

            @Override
            public void onSuccess(Object o) throws Exception {
                onChangeStatus((CheckRightsChangeStatusBean) o);
            }
        }, context.getClass().getSimpleName());

    }

    /**
     * @description 点击兑换按钮之后，兑换权益的操作
     */
    private void performRightsAction() {
        // Maps the stored status to an action and reports the following status: "0" calls
        // onRightsPending and reports "1"; "1" with a product calls onRightsClick and reports "2";
        // "2" calls onRouterUrl and reports "3". Any other status does nothing. detailModel itself
        // is not changed here, so the status only moves on if the listener supplies new data.
        if (detailModel != null && detailModel.rights != null
                && !TextUtils.isEmpty(detailModel.rights.rightsStatus)
                && clickListener != null) {
            if (detailModel.rights.rightsStatus.equals("0")) {//待领取
                clickListener.onRightsPending();
                clickListener.onStatusChanged("1");
            } else if (detailModel.rights.rightsStatus.equals("1")
                    && detailModel.rights.product != null) {//可以兑换
                clickListener.onRightsClick(detailModel.rights);
                clickListener.onStatusChanged("2");

            } else if (detailModel.rights.rightsStatus.equals("2")) {//已经兑换
                clickListener.onRouterUrl(detailModel.rights.routerUrl);
                clickListener.onStatusChanged("3");
            }
        }
    }

    /**
     * @description 设置权益商品数据
     */
    private void setRightsProductData(Rights model) {

        if(model!=null){
            // Product fields are filled only when a product exists, and the success image below is
            // set either way.
            if(model.product!=null) {
                GlideUtil.loadImageWithPlaceholder(context,
                        model.product.imageUrl, imageView,
                        R.drawable.base_bg_default_image);
                titleView.setText(model.product.title);
                manufacturerView.setText(model.product.manufacturer);
                rightsView.setText("权益："+model.rightsTitle);
                priceView.setText("原价："+ model.product.priceStr + "元");

                // The size row is hidden when the product has no size description.
                if (TextUtils.isEmpty(model.product.sizeDes)) {
                    sizeView.setVisibility(GONE);
                } else {
                    sizeView.setVisibility(VISIBLE);
                    sizeView.setText("规格："+ model.product.sizeDes);
                }
            }

            if(model.rightsStatus !=null &&  model.rightsStatus.equals("1")){
                successImage.setVisibility(VISIBLE);
            }else {
                successImage.setVisibility(GONE);
            }
        }
    }

    final void onHelpClick(View v){
        // Without a rights id there is nothing to check, so the click is ignored.
        if (detailModel != null && detailModel.rights != null
                && !TextUtils.isEmpty(detailModel.rights.rightsId)) {
            checkRightsChangeStatus();
        }
    }


    final void onProductClick(View view){
        // Routing happens only when the product has a router URL and a listener is set. Otherwise
        // the click is ignored.
        if(detailModel!=null && detailModel.rights!=null
                && detailModel.rights.product!=null && !TextUtils.isEmpty
                (detailModel.rights.product.routerUrl) && clickListener!=null){
            clickListener.onProductRouter(detailModel.rights.product.routerUrl);
        }
    }

    /**
     * 此处用来绑定数据显示UI
     * @param detailModel Model
     */
    public void setData(RightsDetailModel detailModel) {

        // The model is stored even when null, which makes the click handlers do nothing until
        // valid data arrives.
        this.detailModel=detailModel;

        // A model without rights leaves every view as it was. Otherwise the product card, friends,
        // button and countdown are each refreshed from the same rights entry.
        if(detailModel!=null && detailModel.rights !=null){

            setRightsProductData(detailModel.rights);

            updateFriends(detailModel.friends,detailModel.rights.leftNumHint,detailModel.rights
                    .totalNum, detailModel.rights.rightsStatus);

            updateHelpButton(detailModel.btnTitle, detailModel.rights.rightsStatus);

            updateCountDown(detailModel.rights.leftTime, detailModel.rights.rightsStatus);
        }

    }

    public void setRightsDetailHeaderClick(RightsDetailHeaderClick clickListener){
        this.clickListener=clickListener;
    }

    /**
     * Callbacks the host screen implements. The click handlers, the status check and the countdown
     * each call them only while a listener is set.
     */
    public interface RightsDetailHeaderClick{

        void onRightsClick(Rights rights);

        void onProductRouter(String routerUrl);

        void onRouterUrl(String routerUrl);

        void onStatusChanged(String status);

        void onRightsPending();

        void onCountDownFinish();
    }
}
