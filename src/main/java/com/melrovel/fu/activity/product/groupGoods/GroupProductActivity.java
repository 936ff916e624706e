/*
 * Runs a group-buy product detail screen as a three-page pager: the product page, a web
 * description page and a comments page, all created lazily by getFragmentAt and all kept alive.
 * The goods and group activity ids come from the launching intent and are passed into the
 * fragments. The product page later supplies the GroupProductModel through setProductModel, and
 * the buy, contact, chat and web-detail actions do nothing until it is set. The title tabs and the
 * pager keep each other in sync, and each detaches the other's listener while it moves so that a
 * switch is handled and tracked once. A title-bar menu, a share dialog, login round trips keyed by
 * request code and a fixed back-key order complete the flow, and every report goes through
 * UBReportUtils with the payload suid=goodsId.
 */
package com.melrovel.fu.activity.product.groupGoods;

import android.content.Context;
import com.melrovel.utils.UBReportUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.GoodsCommentFragment;
import com.melrovel.fu.activity.product.GoodsWebDescFragment;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.listener.StatisticListener;
import com.melrovel.fu.activity.product.view.GoodsDetailTitleView;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.groupProduct.GroupProductModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.ui.TitleMorePopUpWindow;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.view.UnScrollableViewPager;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.ShareDialog;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 拼团详情
 */
@Route(path = "/product/group/goodsDetail")
@NBSInstrumented
public class GroupProductActivity extends TitleBarActivity {
    /**
     * Filled only by the ARouter injector from the "goodsID" extra, which differs from "goodsId"
     * by case. The lookups and reports in this class use goodsId.
     */
    public String goodsID;
    /**
     * Set from the "goodsId" extra in setLayout, and from the same extra in readGoodsId on a
     * new intent. It is null when the matching extra is absent.
     */
    public String goodsId;
    /**
     * Read from the intent in setLayout and passed to GroupProductFragment.newInstance.
     * readGoodsId leaves it unchanged on a new intent, so it keeps the value from the first
     * launch.
     */
    public String groupActivityId;

    /**
     * Created in initTitleView. It stays null until setGlobalData runs, which is why the net-error
     * methods check it.
     */
    private GoodsDetailTitleView titleView;
    /**
     * Looked up in setLayout, so setEvent and setupViewPager can only use it after that.
     */
    private UnScrollableViewPager viewPager;
    private FragmentPagerAdapter pagerAdapter;
    /**
     * Kept in a field so that TopTabClickListener can detach it while it moves the pager and then
     * attach the same instance again.
     */
    private MyPagerChangedListener pagerChangeListener;

    /**
     * Created on the first getFragmentAt(0) call and null before that. Most callers check for
     * null, and the buy dialogs read its specKey, selectedCount, selectedSuItem and
     * specConfirmListener.
     */
    public GroupProductFragment productFragment;
    public GoodsWebDescFragment webDescFragment;
    public GoodsCommentFragment commentFragment;

    /**
     * Assigned only through setProductModel. Until then the buy, call, chat and web-detail paths
     * do nothing.
     */
    private GroupProductModel productModel;
    /**
     * Hidden in initShoppingBar and shown only when updateShoppingBar runs.
     */
    private GroupProductShoppingBar shoppingBar;

    /**
     * Built on the first showMorePopUp call and reused afterwards. Its item 3 is the message entry
     * whose red dot updateMessageBadge sets.
     */
    private TitleMorePopUpWindow morePopUpWindow;

    /**
     * Stops overlapping message-count requests. It is set just before the request and cleared in
     * updateMessageBadge on success, on failure and when the user is logged out.
     */
    private boolean messageLoading = false;

    /**
     * Created on first use and reused, so the item listener is bound only once.
     */
    private ShareDialog shareDialog;

    //登陆检查类
    private LoginChecker loginChecker = new LoginChecker(this);

    public void refreshTitleView() {
        titleView.showTabs();
    }

    /**
     * Dereferences titleBar, titleView, shoppingBar and viewPager, so it must run after setLayout
     * and setGlobalData have set them.
     */
    @Override
    protected void setEvent() {
        titleBar.setOnBackListener(new BackListener());

        // 点击右边菜单键
        setRightButton(getResources().getDrawable(R.drawable.btn_navbar_more), new MoreListener());

        titleView.setOnTitleItemClickListener(new TopTabClickListener());
        shoppingBar.setListener(new ShoppingBarListener());

        pagerChangeListener = new MyPagerChangedListener();
        viewPager.setOnPageChangeListener(pagerChangeListener);
    }

    @Override
    protected void setGlobalData() {
        // The order matters only in that setupViewPager reports tab 0 at once, and that report
        // uses goodsId, which setLayout has already read.
        initTitleView();
        initShoppingBar();
        setupViewPager();
    }

    @Override
    protected void setLayout() {
        // Reads the same extras the ARouter injector reads. An absent extra makes the field null.
        if (getIntent() != null) {
            goodsId = getIntent().getStringExtra("goodsId");
            groupActivityId = getIntent().getStringExtra("groupActivityId");
        }

        setSwipeBackEnable(false);
        inflateContent(R.layout.activity_group_product_detail);
        viewPager = (UnScrollableViewPager) findViewById(R.id.viewpager);
        // A limit of 3 with only 3 pages keeps every page alive, so switching tabs never destroys
        // the web or comment fragment.
        viewPager.setOffscreenPageLimit(3);
    }

    /**
     * The payload is built by plain concatenation. For example, goodsId "123" and subject "a.jpg"
     * give "suid=123&imgurl=a.jpg", and a null goodsId gives "suid=null&imgurl=a.jpg".
     */
    public void trackBigImage(String subject) {
        UBReportUtils.reportEvent("pdetail_comment.bigimg", "suid=" + goodsId + "&imgurl=" + subject, this);
    }

    /**
     * Goes through trackPage and then sendTrack, so the report holds only the subject and
     * suid=goodsId.
     */
    public void trackEvent(String subject) {
        trackPage(subject, null);
    }

    /**
     * Sends the same payload as sendTrack: only the subject and suid=goodsId reach reportEvent.
     */
    public void trackStatistic(String subject, String extra, String channel) {
        UBReportUtils.reportEvent(subject, "suid=" + goodsId, this);
    }

    private void trackPage(String subject, String refer) {
        sendTrack(subject, refer, null);
    }

    public void sendTrack(String subject, String point, String areaID) {
        UBReportUtils.reportEvent(subject, "suid=" + goodsId, this);
    }

    /**
     * Locks the title tabs while the error view shows, so the pages cannot be switched behind it.
     * hideNetErrorView unlocks them.
     */
    @Override
    public void showNetErrorView() {
        super.showNetErrorView();
        if (titleView != null) {
            titleView.setItemClickable(false);
        }
    }

    @Override
    public void hideNetErrorView() {
        super.hideNetErrorView();
        if (titleView != null) {
            titleView.setItemClickable(true);
        }
    }

    /**
     * Retries by reloading the product page. Nothing happens if the adapter has not created that
     * fragment yet.
     */
    @Override
    protected void onNetRetry() {
        if (productFragment != null) {
            productFragment.loadGoodsData();
        }
    }

    private void initShoppingBar() {
        shoppingBar = (GroupProductShoppingBar) findViewById(R.id.shoppingBar);
        shoppingBar.setVisibility(View.GONE);
    }

    private void initTitleView() {
        titleView = new GoodsDetailTitleView(this);
        titleView.showTabs();
        getTitleBar().setCenterView(titleView);
    }

    private void setupViewPager() {
        // getCount is fixed at 3, so positions 0 to 2 reach getFragmentAt, which caches each
        // fragment. goBackInPager also calls getItem directly and gets the cached product fragment
        // back.
        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return getFragmentAt(position);
            }

            @Override
            public int getCount() {
                return 3;
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // The first page gets no page-change event, so its tab report is sent here.
        trackTab(0);
    }

    /**
     * Handles the title-bar back button. It uses the same pager-first logic as onBackPressed but
     * does not check for open dialogs.
     */
    @NBSInstrumented
    private class BackListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            if(goBackInPager()) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Returns true when the back action was used up. From any other page it animates to page 0. On
     * page 0 the product fragment decides through backToTopPage. The cast holds because
     * getFragmentAt(0) always returns the GroupProductFragment. For example, back on the comments
     * page moves to the product page, and a second back exits only if backToTopPage returns false.
     */
    private boolean goBackInPager(){
        if (viewPager.getCurrentItem() != 0) {
            viewPager.setCurrentItem(0, true);
            return true;
        }

        return ((GroupProductFragment)pagerAdapter.getItem(viewPager.getCurrentItem())).backToTopPage();
    }

    @NBSInstrumented
    private class MoreListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            showMorePopUp();
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Menu positions map to actions: 0 goes to main tab 0, 1 goes to main tab 3, 2 opens sharing
     * and 3 opens the message center. Any other position only ends the instrumentation.
     */
    private void showMorePopUp() {
        if (morePopUpWindow == null) {
            morePopUpWindow = new GroupProductTitleMorePopWindow(this,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view,position,this);
                            if (position == 0) {
                                trackPage("pdetail.menu.home", "home");
                                jumpToMainTab(0);
                            }
                            else if (position == 1) {
                                trackPage("pdetail.menu.mine", "mine");
                                jumpToMainTab(3);
                            }
                            else if (position == 2) {
                                trackEvent("pdetail.menu.share");
                                showShareDialog();
                            }
                            else if (position == 3) {
                                trackPage("pdetail.menu.message", null);
                                openMessageCenter();
                            }
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    });
        }
        // The horizontal offset is half the screen width plus 7dp. For example, a 1080px-wide
        // screen where 7dp converts to 21px gives 540 + 21 = 561px.
        int xOffset = BYSystemHelper.getScreenWidth(ct) / 2 +
                BYSystemHelper.dp2px(ct, 7.0F);
        morePopUpWindow.showAsDropDown(getTitleBar(), xOffset, 0);

        // 加载消息数量
        loadMessageNumber();
    }

    /**
     * Item 0 calls shareWithWrapper and item 1 calls shareToWeibo on the product fragment. Other
     * items do nothing, and neither action runs while the fragment is null.
     */
    public void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new NotSupportWXMomentssShareDialog(this,
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            NBSActionInstrumentation.onItemClickEnter(view,position,this);
                            if (position == 0) {
                                notifyProductFragment();
                            }
                            else if (position == 1) {
                                refreshProductFragment();
                            }
                            NBSActionInstrumentation.onItemClickExit();
                        }
                    }
            );
        }
        shareDialog.show();
    }

    private void refreshProductFragment() {
        if (productFragment != null) {
            productFragment.shareToWeibo();
        }

    }

    private void notifyProductFragment() {
        if (productFragment != null) {
            productFragment.shareWithWrapper();
        }
    }

    private class ShoppingBarListener implements GroupProductShoppingBar.GroupProductShoppingBarListener{

        @Override
        public void onContactClick() {
            callSupplier();
        }

        /**
         * When logged out it starts login with request 1701, and onActivityResult opens the chat
         * after a successful login. The statistic is sent in both cases.
         */
        @Override
        public void onContactChatClick() {
            if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                openLive800Chat();
            }
            else {
                startLoginForResult(1701);
            }
            trackStatistic("pdetail.cservice", null, null);
        }

        /**
         * Sends the selected sku id, or "" when nothing is selected, together with the model's
         * groupActivityId rather than the intent field. When buying is refused it opens the
         * recommendation page for the model's suID.
         */
        @Override
        public void onNormalBuyClick() {
            if(null != productModel) {
                String selectedSuID = "";
                if(null != productFragment
                        && null != productFragment.selectedSuItem) {
                    selectedSuID = productFragment.selectedSuItem.suID;
                }
                GroupProductCanBuyManager.checkCanBuy(
                        GroupProductActivity.this,
                        selectedSuID,
                        productModel.groupActivityId,
                        new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                            @Override
                            public void onResult(boolean canBuy) {
                                if(canBuy) {
                                    trackStatistic("pdetail.buynow", "dorder_edit", null);
                                    // "0" is passed as groupType for direct purchase, and
                                    // onGroupBuyClick passes "1". Both record the same
                                    // "pdetail.buynow" statistic.
                                    showBuyDialog("0");
                                }else {
                                    GroupProductRecommendActivity.start(GroupProductActivity.this, productModel.suID);
                                }
                            }
                        }
                );
            }
        }

        /**
         * Follows the same flow as onNormalBuyClick but opens the buy dialog with groupType "1".
         */
        @Override
        public void onGroupBuyClick() {
            if(null != productModel) {
                String selectedSuID = "";
                if(null != productFragment
                        && null != productFragment.selectedSuItem) {
                    selectedSuID = productFragment.selectedSuItem.suID;
                }
                GroupProductCanBuyManager.checkCanBuy(
                        GroupProductActivity.this,
                        selectedSuID,
                        productModel.groupActivityId,
                        new GroupProductCanBuyManager.GroupProductCanBuyListener() {
                            @Override
                            public void onResult(boolean canBuy) {
                                if(canBuy) {
                                    trackStatistic("pdetail.buynow", "dorder_edit", null);
                                    showBuyDialog("1");
                                }else {
                                    GroupProductRecommendActivity.start(GroupProductActivity.this, productModel.suID);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * modelType "0" builds the dialog without style and modelType "1" builds the one that also
     * takes stockStyle. Any other modelType, a null model or a null product fragment builds
     * nothing. The first image is passed, or "" when imgList is null or empty. A dialog exists
     * only when productFragment was non-null, so the later specConfirmListener reads are guarded
     * by the null check on the dialog.
     */
    private void showBuyDialog(String groupType) {
        if (null != productModel) {
            BuyGroupProductNoModelSpecTextSelectedDialog buyGroupProductNoModelSpecTextSelectedDialog = null;
            BuyGroupProductModelSpecTextSelectedDialog buyGroupProductModelSpecTextSelectedDialog = null;

            if ("0".equals(productModel.modelType)) {
                if (productModel.imgList != null
                        && productModel.imgList.size() != 0) {
                    if (productFragment != null) {
                        buyGroupProductNoModelSpecTextSelectedDialog = BuyGroupProductNoModelSpecTextSelectedDialog.create(
                                this,
                                productModel.imgList.get(0),
                                productFragment.specKey,
                                productModel.specList,
                                productModel.suMap,
                                productFragment.selectedCount,
                                productModel.canBuyNumber,
                                productModel.groupActivityId,
                                groupType
                        );
                    }
                } else {
                    if (productFragment != null) {
                        buyGroupProductNoModelSpecTextSelectedDialog = BuyGroupProductNoModelSpecTextSelectedDialog.create(
                                this,
                                "",
                                productFragment.specKey,
                                productModel.specList,
                                productModel.suMap,
                                productFragment.selectedCount,
                                productModel.canBuyNumber,
                                productModel.groupActivityId,
                                groupType
                        );
                    }
                }

                if (null != buyGroupProductNoModelSpecTextSelectedDialog) {
                    buyGroupProductNoModelSpecTextSelectedDialog.setListener(productFragment.specConfirmListener);
                    buyGroupProductNoModelSpecTextSelectedDialog.setStatisticListener(statisticListener);
                }
            } else if ("1".equals(productModel.modelType)) {
                if (productModel.imgList != null
                        && productModel.imgList.size() != 0) {
                    if (productFragment != null) {
                        buyGroupProductModelSpecTextSelectedDialog = BuyGroupProductModelSpecTextSelectedDialog.create(
                                this,
                                productModel.stockStyle,
                                productModel.imgList.get(0),
                                productFragment.specKey,
                                productModel.specList,
                                productModel.suMap,
                                productFragment.selectedCount,
                                productModel.canBuyNumber,
                                productModel.groupActivityId,
                                groupType
                        );
                    }
                } else {
                    if (productFragment != null) {
                        buyGroupProductModelSpecTextSelectedDialog = BuyGroupProductModelSpecTextSelectedDialog.create(
                                this,
                                productModel.stockStyle,
                                "",
                                productFragment.specKey,
                                productModel.specList,
                                productModel.suMap,
                                productFragment.selectedCount,
                                productModel.canBuyNumber,
                                productModel.groupActivityId,
                                groupType
                        );
                    }
                }

                if (null != buyGroupProductModelSpecTextSelectedDialog) {
                    buyGroupProductModelSpecTextSelectedDialog.setListener(productFragment.specConfirmListener);
                    buyGroupProductModelSpecTextSelectedDialog.setStatisticListener(statisticListener);
                }
            }
        }
    }

    /**
     * Builds each page once and returns the cached instance afterwards. The comment page is tied
     * to the goodsId current at creation time, and the web page gets its URL later through
     * loadGoodsDetailWeb. The default branch cannot be reached because getCount is 3.
     */
    private Fragment getFragmentAt(int position) {
        //根据position取对应的Fragment
        Fragment result;
        switch (position) {
            case 0:
                if (productFragment == null) {
                    productFragment = GroupProductFragment.newInstance(
                            goodsId,
                            groupActivityId
                    );
                }
                result = productFragment;
                break;
            case 1:
                if (webDescFragment == null) {
                    webDescFragment = GoodsWebDescFragment.newInstance();
                }
                result = webDescFragment;
                break;
            case 2:
                if (commentFragment == null) {
                    commentFragment = GoodsCommentFragment.newInstanceBySuId(goodsId);
                }
                result = commentFragment;
                break;
            default:
                result = new Fragment();
                break;
        }
        return result;
    }

    /**
     * Logged-out users go to login with request 11, and onActivityResult opens the message center
     * after a successful login.
     */
    private void openMessageCenter() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            MainMessageActivity.start(this);
        } else {
            startLoginForResult(11);
        }
    }

    /**
     * Page 1 reloads the detail URL every time it is selected. Page 2 loads comments only when it
     * has none, and page 0 needs no work.
     */
    private void onTabSelected(int position) {
        switch (position) {
            case 1:
                loadGoodsDetailWeb();
                break;
            case 2:
                if (commentFragment != null) {
                    commentFragment.loadIfEmpty();
                }
                break;
        }
    }

    private void callSupplier() {
        if (productModel != null) {
            BYPromptManager.showDialDialog(this, productModel.supplierTel);
        }
    }

    /**
     * Refreshes the red dot when the menu is still open on return, since the count may have
     * changed while the user was away.
     */
    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns("com.melrovel.fu.activity.product.groupGoods.GroupProductActivity");
        super.onResume();

        if (morePopUpWindow != null
                && morePopUpWindow.isShowing()) {
            loadMessageNumber();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Logged-out users get a cleared dot with no request. A request already in flight makes this
     * call return, and that request's callback updates the badge.
     */
    private void loadMessageNumber() {
        if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
            if (messageLoading) {
                return;
            }
            messageLoading = true;

            NetApi.getMessageNumber2(
                    new GsonCallback2<MessageNumberModel>(MessageNumberModel.class) {

                        @Override
                        public void onSuccess(MessageNumberModel messageNumberModel)
                                throws Exception {
                            updateMessageBadge(messageNumberModel);
                        }

                        @Override
                        public void onFail(BYError byError) throws Exception {
                            updateMessageBadge(null);
                        }
                    }, getNetTag());

        } else {
            updateMessageBadge(null);
        }
    }

    /**
     * A null model stands for a failure or a logged-out user and hides the dot. The popup is
     * touched only while it is showing, but the loading flag is always cleared first.
     */
    private void updateMessageBadge(MessageNumberModel messageNumberModel) {
        messageLoading = false;
        if (messageNumberModel == null) {
            if (morePopUpWindow != null
                    && morePopUpWindow.isShowing()) {
                morePopUpWindow.setRedDotVisible(3, false);
            }
            return;
        }

        if (messageNumberModel.hasNewMessage()) {
            if (morePopUpWindow != null
                    && morePopUpWindow.isShowing()) {
                morePopUpWindow.setRedDotVisible(3, true);
            }
        } else {
            if (morePopUpWindow != null
                    && morePopUpWindow.isShowing()) {
                morePopUpWindow.setRedDotVisible(3, false);
            }
        }
    }

    @NBSInstrumented
    private class MyPagerChangedListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {
        }

        /**
         * The title listener is removed around setSelectedTitleItem so that, if selecting a tab
         * notifies that listener, it does not move the pager again. A new TopTabClickListener is
         * attached afterwards.
         */
        @Override
        public void onPageSelected(int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position,this);
            titleView.setOnTitleItemClickListener(null);
            titleView.setSelectedTitleItem(position);
            titleView.setOnTitleItemClickListener(new TopTabClickListener());
            onTabSelected(position);
            trackTab(position);
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    private class TopTabClickListener implements GoodsDetailTitleView.OnTitleItemClickListener{

        /**
         * The page listener is detached around setCurrentItem so onPageSelected does not also run.
         * This method then does the tab work and the tracking itself, so each tap is handled once.
         */
        @Override
        public void onItemClick(View view, int index) {
            viewPager.setOnPageChangeListener(null);
            viewPager.setCurrentItem(index);
            viewPager.setOnPageChangeListener(pagerChangeListener);
            onTabSelected(index);
            trackTab(index);
        }
    }

    /**
     * Page 0 reports through trackEvent and pages 1 and 2 through trackStatistic. All three end in
     * the same reportEvent call with suid=goodsId.
     */
    private void trackTab(int position) {
        switch (position) {
            case 0:
                trackEvent("pdetail.product");
                break;
            case 1:
                trackStatistic("pdetail.detail.tab", null, null);
                break;
            case 2:
                trackStatistic("pdetail.comment", null, null);
                break;
        }
    }

    /**
     * setIntent makes later getIntent calls see the new extras. Only goodsId is refreshed, and the
     * product page reloads with it. This assumes productFragment already exists.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readGoodsId(intent);
        productFragment.reloadGoods(goodsId);
    }

    /**
     * A null intent keeps the old goodsId, and an intent without the extra sets it to null.
     */
    private void readGoodsId(Intent intent) {
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
        }


    }

    private void startLoginForResult(int requestCode){
        LoginActivity.startLoginForResult(this, requestCode);
    }

    /**
     * Only result 6003 together with a logged-in user resumes the pending action for request 11
     * (message center) or 1701 (chat). Other request codes fall through the switch.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loginChecker.onLoginResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 11:
                if (resultCode == 6003
                        && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    MainMessageActivity.start(GroupProductActivity.this);
                }
                break;
            case 1701:
                if (resultCode == 6003
                        && LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
                    openLive800Chat();
                }
                break;
            case 13:
                // productModel is still null when the activity was recreated before the result.
                // Its modelType picks which buy dialog gets its keyboard hidden.
                if (resultCode == 6003){
                    if (productModel != null && "0".equals(productModel.modelType)) {
                        BuyGroupProductNoModelSpecTextSelectedDialog buyDialog = (BuyGroupProductNoModelSpecTextSelectedDialog) NoModelSpecTextSelectedDialog.findDialog(this);
                        if (null != buyDialog) {
                            buyDialog.hideKeyboard();
                        }
                    } else if (productModel != null && "1".equals(productModel.modelType)) {
                        BuyGroupProductModelSpecTextSelectedDialog buyDialog = (BuyGroupProductModelSpecTextSelectedDialog) ModelSpecTextSelectedDialog.getDialog(this);
                        if (null != buyDialog) {
                            buyDialog.hideKeyboard();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Does nothing without both the model and its chat info. It passes routerUrl, chatUrl, the
     * literal 1 and shopID straight through.
     */
    private void openLive800Chat() {
        if (productModel != null
                && productModel.live800Info != null) {
            Live800Info info = productModel.live800Info;
            Live800IMHelper.startLiveChat(this, info.routerUrl, info.chatUrl, 1, info.shopID);
        }
    }

    /**
     * Each press closes at most one thing, checked in this order: supplier policy dialog, dialog
     * without style, dialog with style, then the pager. Only when none of these applies does the
     * activity's default back run.
     */
    @Override
    public void onBackPressed() {
        if (SupplierPolicyDialog.isDialogShowing(this)) {
            SupplierPolicyDialog.hideDialog(this);
        }else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
            NoModelSpecTextSelectedDialog.dismissIfShowing(this);
        }else if (ModelSpecTextSelectedDialog.isDialogShowing(this)){
            ModelSpecTextSelectedDialog.hideIfShowing(this);
        }else {
            if(goBackInPager()) {
                return;
            }

            super.onBackPressed();
        }
    }

    /**
     * Jumps without animation. The page listener stays attached, so onPageSelected still syncs the
     * title tab and tracks the page when the index changes.
     */
    public void setCurrentPage(int index) {
        viewPager.setCurrentItem(index, false);
    }

    public void setPagerScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
    }

    /**
     * Clears the activity stack and announces the target tab before starting the main activity.
     * FLAG_ACTIVITY_CLEAR_TOP reuses an existing main activity and removes those above it, and
     * then this screen finishes. The menu uses tab 0 and tab 3.
     */
    private void jumpToMainTab(int position) {
        ActivityBackStack.clearActivities();

        BYTabSwitchHelper.getInstance().notifyTabSwitch(position);

        Intent intent = new Intent();
        intent.setClass(ct, ActivityMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BYPageJumpHelper.startActivityNoAnim(ct, intent);

        BYPageJumpHelper.finishActivity(ct);
    }

    /**
     * Needs both the model and the web fragment. If page 1 is selected before either exists
     * nothing loads, and the page loads the next time it is selected.
     */
    public void loadGoodsDetailWeb() {
        if (productModel != null
                && webDescFragment != null) {
            webDescFragment.loadUrl(productModel.goodsDetailUrl);
        }
    }

    public void showGraphicDetailTitle() {
        titleView.setTitle("图文详情");
    }

    /**
     * Sets the model that the buy, call, chat and web-detail actions read.
     */
    public void setProductModel(GroupProductModel productModel) {
        this.productModel = productModel;
    }

    public static void jumpToPage(Context context, String target, String tag) {
        Utils.getRouterUtils().openGroupGoodsDetail(context, target, tag);
    }

    /**
     * Reads productModel.groupBuyActive, so setProductModel must have been called first.
     */
    public void updateShoppingBar(boolean isMainHasLoaded, String isOnSale, SuItemModel groupSuItem, boolean isOutStock, boolean isSoldOut) {
        shoppingBar.setVisibility(View.VISIBLE);
        shoppingBar.updateState(isMainHasLoaded, isOnSale, productModel.groupBuyActive, groupSuItem, isOutStock, isSoldOut);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, GroupProductActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Given to each buy dialog in showBuyDialog. A show reports "pdetail.buynow" and a hide
     * reports "pdetail.addshopcart", both with suid=goodsId.
     */
    public StatisticListener statisticListener = new StatisticListener() {
        @Override
        public void onStatisticShow() {
            trackStatistic("pdetail.buynow", "dorder_edit", null);
        }

        @Override
        public void onStatisticHide() {
            trackStatistic("pdetail.addshopcart", null, null);
        }
    };

    /**
     * Wraps the base creation in the start and end instrumentation calls. The other lifecycle
     * overrides below bracket their super calls the same way.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupProductActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns("com.melrovel.fu.activity.product.groupGoods.GroupProductActivity");
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupProductActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupProductActivity.class.getName());
        super.onStop();
    }
}
