/*
 * Shows a shop's coffees as one flat RecyclerView list of section-title rows and item rows.
 * setSpecificationList builds these rows into beanList, which the adapter reads directly. While
 * the user scrolls, the first visible row sets the sticky section title and sends a section tag to
 * CheckListener, so another list can follow along. Tapping an item fetches dialog data and opens a
 * customization dialog, and its confirmation goes to SortDetailListener. A like needs a login, so
 * a tap made while logged out is kept until resumeSelectedAction replays it; network work is
 * bracketed by OnDataStatusListener start and finish calls.
 */
package com.melrovel.coffee.activity.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.coffee.R;
import com.melrovel.coffee.constants.CoffeeApi;
import com.melrovel.coffee.constants.NetApi;
import com.melrovel.coffee.customview.CustomCoffeeDialog;
import com.melrovel.coffee.event.UpdateTotalSelectCoffeeNumEvent;
import com.melrovel.coffee.model.CoffeeShopListBean;
import com.melrovel.coffee.model.CustomCoffeeDialogBean;
import com.melrovel.coffee.model.CustomCoffeePraiseBean;
import com.melrovel.coffee.model.RightBean;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class SortDetailFragment extends BaseFragment<SortDetailPresenter,String> {

    private RecyclerView recyclerView;
    private View         rootView;
    /**
     * The adapter built in createPresenter holds this same list instance, so it is only cleared
     * and refilled in place, never reassigned; a new instance would leave the adapter showing the
     * old rows.
     */
    private List<RightBean> beanList = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private TextView stickyTitleView;
    private ClassifyDetailAdapter adapter;
    private CheckListener checkListener;
    private OnDataStatusListener dataStatusListener;
    private FrameLayout animationBar;
    private HashMap<String, ArrayList<RightBean>> coffeeIdToBeans; // 不同规格-同一个咖啡对应多个Bean，因为点赞同一个咖啡所有规格都要刷状态
    private RightBean selectedBean;    // 暂存用户点击但是未登陆的RightBean
    private int selectedPosition;    // 暂存用户点击的item position

    /**
     * Sums selectCoffeeNum over every row, title rows included; for example, rows holding 2, 0 and
     * 1 give 3.
     */
    private int getTotalSelectCoffeeNum(){
        int result = 0;
        for (RightBean rightBean : beanList) {
            result = result + rightBean.selectCoffeeNum;
        }
        return result;
    }

    /**
     * Both notify helpers do nothing without a listener. Each request path calls the start helper
     * once and the finish helper once, on success or on failure, so a loading indicator can pair
     * them.
     */
    private void notifyLoadStarted(){
        if(dataStatusListener !=null){
            dataStatusListener.onDataLoadStarted();
        }
    }

    private void notifyLoadFinished(){
        if(dataStatusListener !=null){
            dataStatusListener.onDataLoadFinished();
        }
    }

    public List<RightBean> getBeanList() {
        return beanList;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sort_detail;
    }

    /**
     * Also sets up the views, not only the presenter. It needs recyclerView from initContentView,
     * attaches a vertical layout manager and the adapter over beanList, and wires up like and
     * item-click handling.
     */
    @Override
    protected SortDetailPresenter createPresenter() {
        showState(1);        //重置状态
        layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ClassifyDetailAdapter(context, beanList, new ClassifyDetailAdapter.ClassifyListener() {
            @Override
            public void onPraise(int position, RightBean rightBean) {
                // When logged in, the like is sent at once. When logged out, the bean and position
                // are kept only if a SortDetailListener exists to start the login, and
                // resumeSelectedAction replays them later.
                if(LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()){
                    // 已经登陆
                    praiseCoffee(rightBean, position, null);
                }else {
                    // 没有登陆，记录点击行为和位置信息，吊起登陆
                    if(sortDetailListener != null){
                        selectedBean = rightBean;
                        selectedPosition = position;
                        sortDetailListener.onLoginRequired();
                    }
                }
            }
            @Override
            public void onItemClick(int viewId, int position) {
                // Guards against an empty list and stale positions, such as -1 from a holder that
                // is no longer bound, before indexing beanList.
                if (null != beanList && 0 != beanList.size()) {
                    if (position < 0 || position >= beanList.size()) {
                        return;
                    }

                    RightBean bean = beanList.get(position);
                    // Only item rows with a custom coffee id open the dialog; section titles and
                    // rows without an id ignore the tap.
                    if (null != bean && !bean.isTitle && !TextUtils.isEmpty(bean.customCoffeeId)) {
                        Utils.getBiUtils().getUbUtils().trackUb("shop_custom_coffee_goods",null,SortDetailFragment.this);
                        // 选中的配料弹窗
                        loadCustomCoffeeDialog(bean.customCoffeeId, bean.suId, bean);
                    }
                }


            }
        });
        // rootView is whatever setRootView supplied before this runs; a later setRootView call
        // does not reach the adapter.
        adapter.setAnimEndView(rootView);
        recyclerView.setAdapter(adapter);
        return new SortDetailPresenter();
    }

    @Override
    protected void bindPvLogTracker() {

    }

    @Override
    protected void initContentView(View contentView) {
        recyclerView = contentView.findViewById(R.id.sortRecyclerView);
        stickyTitleView   = contentView.findViewById(R.id.tv_custom_coffee_title);
        animationBar = contentView.findViewById(R.id.flAnimationBar);

    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void initData() {
        // Runs on every scroll step, including the zero-distance callback after layout changes. It
        // returns early on an empty list or an out-of-range first visible position, which is -1
        // when nothing is shown.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int pos = layoutManager.findFirstVisibleItemPosition();
                if (null == beanList || 0 == beanList.size()) {
                    return;
                }
                if (pos < 0 || pos >= beanList.size()) {
                    return;
                }
                RightBean bean = beanList.get(pos);
                if (null == bean) {
                    return;
                }

                // Sets the sticky header only when the row has a non-empty title that differs from
                // the one shown, so the text is not reset on every scroll step.
                if(!TextUtils.isEmpty(bean.titleName) && !bean.titleName.equals(stickyTitleView.getText())){
                    stickyTitleView.setText(bean.titleName);
                }

                // Reports the section only during drag or fling scrolling. scrollToPosition calls
                // stopScroll, which leaves the state idle, so its jumps do not echo back to the
                // listener.
                if(SortDetailFragment.this.recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE && checkListener != null){
                    int tag = 0;
                    // A tag that is null or not a whole number, for example "a", falls back to 0
                    // after the stack trace is printed.
                    try{
                        tag = Integer.parseInt(bean.tag);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    checkListener.onCheck(tag);
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the full rebind can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSelectCoffeeNumEvent(CustomCoffeeDialog.UpdateSelectCoffeeNumEvent event){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both main-thread subscribers stay
        // active for the whole fragment lifetime, not only while its views exist.
        EventBusUtil.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dialog and like requests are both posted under getTag(), so this drops whichever of them
        // are still pending.
        Net.cancelRequests(getTag());
        EventBusUtil.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTotalSelectCoffeeNumEvent(UpdateTotalSelectCoffeeNumEvent event){
        // Acts only when the host is MyCoffeeShopActivity. Settling is enabled only when the
        // summed count is above zero: disabled at 0, enabled at 1.
        if(getActivity() instanceof MyCoffeeShopActivity){
            ((MyCoffeeShopActivity) getActivity()).playSelectAnimation();
            ((MyCoffeeShopActivity) getActivity()).updateSelectedCount(getTotalSelectCoffeeNum());
            ((MyCoffeeShopActivity) getActivity()).setSettleEnabled(getTotalSelectCoffeeNum() > 0);
        }
    }

    public void setSpecificationList(@NonNull List<CoffeeShopListBean.SpecificationListBean> specificationList) {
        // Clears and refills the shared list in place, then takes coffeeIdToBeans from the same
        // RightBean after generateBeanList has run, so the map matches the rows just built.
        beanList.clear();
        RightBean bean = new RightBean();
        List<RightBean> tmpBeanList = bean.generateBeanList(specificationList);
        beanList.addAll(tmpBeanList);
        coffeeIdToBeans = bean.coffeeIdToBeanMap;
        // The animation frame goes to the adapter only if a SortDetailListener is already set.
        // Setting the listener after this call leaves contentFrame unset until the next list
        // update.
        if (null != sortDetailListener) {
            adapter.contentFrame = animationBar;
        }
        adapter.notifyDataSetChanged();
    }

    public void setCheckListener(CheckListener checkListener){
        this.checkListener = checkListener;
    }

    public void setDataStatusListener(OnDataStatusListener dataStatusListener) {
        this.dataStatusListener = dataStatusListener;
    }

    private void loadCustomCoffeeDialog(String customCoffeeId, String suId, RightBean rightBean){
        // Any in-flight request under this fragment's tag is dropped first, a pending like
        // included, so only the latest tap's dialog data arrives.
        Net.cancelRequests(getTag());
        TextSignParams params = new TextSignParams();
        params.put("customCoffeeId", customCoffeeId);
        params.put("suId", suId);
        notifyLoadStarted();
        Net.postWithTag(CoffeeApi.customCoffeeElasticLayerInfo, params, new GsonCallback2<CustomCoffeeDialogBean>(CustomCoffeeDialogBean.class) {
            @Override
            public void onSuccess(CustomCoffeeDialogBean dialogBean) {
                notifyLoadFinished();
                if(null != dialogBean){
                    // A null body, or a dialog that is already visible, means nothing new is
                    // shown, so rapid taps do not stack dialogs.
                    if (!CustomCoffeeDialog.isCoffeeDialogShowing(getActivity())) {
                        // The confirmation is forwarded with its success and error callbacks
                        // unchanged; without a SortDetailListener it is dropped.
                        CustomCoffeeDialog.create(getActivity(), dialogBean, rightBean, (bean, successCallback, errorCallback) -> {
                            if(null != sortDetailListener){
                                sortDetailListener.onCustomCoffeeConfirmed(bean,successCallback,errorCallback);
                            }
                        }, rootView);
                    }
                }

            }
            @Override
            public void onFail(BYError byError) {
                notifyLoadFinished();
                if (byError != null) {
                    BYMyToast.makeShortToast(getActivity(), byError.getMessage()).show();
                }

            }
        }, getTag());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Set directly by the host. Its presence also gates the logged-out like path and the
     * animation-frame hand-off in setSpecificationList.
     */
    public SortDetailListener sortDetailListener;

    public interface SortDetailListener{
        void onLoginRequired();
        void onCustomCoffeeConfirmed(CustomCoffeeDialogBean dialogBean, Runnable successCallback, Runnable errorCallback);
    }

    /**
     * Replays the like kept from a logged-out tap and runs resumeCallback when it completes. It
     * expects that tap to have happened, since selectedBean stays null until then.
     */
    public void resumeSelectedAction(Runnable resumeCallback){
        praiseCoffee(selectedBean, selectedPosition, resumeCallback);
    }

    /**
     * With a resume callback, success ends the loading state and runs that callback; the like counts and the adapter are
     * left untouched.
     */
    private void praiseCoffee(RightBean rightBean, int position, @Nullable Runnable resumCallback){
        notifyLoadStarted();
        NetApi.thumbsUp(new GsonCallback2<CustomCoffeePraiseBean>(CustomCoffeePraiseBean.class) {
                    @Override
                    public void onSuccess(CustomCoffeePraiseBean bean) {

                        if(resumCallback != null){
                            notifyLoadFinished();
                            resumCallback.run();
                        }else {
                            // 正常执行逻辑
                            ArrayList<RightBean> sameBeans = coffeeIdToBeans.get(bean.customCoffeeId);
                            if (null != sameBeans) {
                                for (RightBean sameBean : sameBeans) {
                                    sameBean.hasLike = "1";
                                    sameBean.likeNumber += 1;
                                    sameBean.updateLikeNumberLabel();
                                }
                            }
                            // Runs after the bean updates so the refreshed rows read the new like
                            // state.
                            adapter.refreshLikeState(recyclerView, bean.customCoffeeId, position);
                            notifyLoadFinished();
                            EventBusUtil.post(new MyCoffeeShopActivity.PraiseNumberAddBean());
                        }
                    }

                    @Override
                    public void onFail(BYError byError) {
                        notifyLoadFinished();
                        // On failure the resume callback still runs, so a caller waiting after
                        // login is released whether or not the like succeeded.
                        if(resumCallback != null){
                            resumCallback.run();
                        }
                        BYMyToast.makeShortToast(getContext(), byError.getMessage()).show();
                    }
                }, rightBean.customCoffeeId, getTag()
        );
    }

    public interface OnDataStatusListener{
        void onDataLoadStarted();
        void onDataLoadFinished();
    }

    public void scrollToPosition(int position){
        // Stopping a fling first keeps it from carrying the list past the target; an offset of 0
        // puts the row at the top edge.
        recyclerView.stopScroll();
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }
}
