/*
 * A view on the right edge of the screen that shows a price and a description and moves between
 * three x positions with 250 ms animations: 63 dp visible (slideIn), 22 dp visible (hideToEdge),
 * or its full width against the right edge (slideToEdge). Callers drive it through show,
 * hideToEdge and onScrollStateChanged, which restart 3-second CountDownTimers whose onFinish picks
 * the next position. SharedPrefInfo flags are the shared state: once the close button is tapped,
 * its stored flag makes show, hideToEdge and onScrollStateChanged do nothing, and two other flags
 * choose between the full-width and 63 dp positions.
 */
package com.melrovel.fu.activity.privilege;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.CountDownTimer;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/** 
 *@desc: 贴边式浮窗
 */
@NBSInstrumented
public class FloatingPrivilegeView extends FrameLayout implements View.OnClickListener{
    private ImageView closeButton;
    private TextView priceText,descText;
    private View contentView;
    //隐藏所要偏移的尺寸
    private float hiddenOffset=0,visibleOffset=0;
    /**
     * At most one of these is pending, because each scheduling method calls cancelTimers before
     * creating its own; both ignore ticks and act only in onFinish.
     */
    private CountDownTimer showTimer,hideTimer;

    //对不同场景进行的配置
    public enum  ShowType{
        //默认展示
        SHOW,
        //不需要展示
        NONE
    }

    /**
     * NONE hides the view in show and makes onScrollStateChanged ignore scrolling until show is
     * called again with SHOW.
     */
    private  ShowType showType=ShowType.SHOW;


    public FloatingPrivilegeView(@NonNull Context context) {
        super(context);
        initView();
    }

    public FloatingPrivilegeView(@NonNull Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FloatingPrivilegeView(@NonNull Context context,@Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    //初始化root view
    private void initView(){
        // Inflated with attachToRoot true, so the returned view is this FrameLayout itself, and
        // setEnabled on contentView applies to this view.
        contentView=LayoutInflater.from(getContext()).inflate(R.layout.view_floating_privilege_view,this,true);
        closeButton=findViewById(R.id.ivFloatingClose);
        priceText=findViewById(R.id.tvFloatingPrice);
        descText=findViewById(R.id.tvFloatingDesc);
        closeButton.setOnClickListener(this);
        // Each x target is screen width minus an offset, so these set how much stays on screen: 22
        // dp when tucked in by hideToEdge and 63 dp after slideIn.
        hiddenOffset= BYSystemHelper.dp2px(getContext(),22f);
        visibleOffset= BYSystemHelper.dp2px(getContext(),63f);
    }
    //隐藏到屏幕边界的动画管理, 不点击的时候的状态
    private void scheduleHide(long delayMill) {
        // A negative delay is clamped to 0, so the timer finishes at once.
        if(delayMill<0)
            delayMill=0;
        cancelTimers();
        showTimer = new CountDownTimer(delayMill, 1000) {
            @Override
            public void onTick(long l) {
                //没有回调
            }

            @Override
            public void onFinish() {
                // When both the first-close and first-show flags are set, the view goes to the
                // full-width position; otherwise it goes to the 63 dp position.
                if(SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstClose()
                        && SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstShowFloating()){
                    slideToEdge();
                }else {
                    slideIn();
                }
            }
        };
        showTimer.start();
    }

    //滑动到inside
    private void slideIn() {
        // Skipped once the close button has been tapped; otherwise it enables the content and
        // shows the close button, then animates from the current x to screen width minus 63 dp.
        if(!SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstCloseRightFloating()){
            contentView.setEnabled(true);
            closeButton.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
            ObjectAnimator slideAnimator=ObjectAnimator.ofFloat
                    (this,"x",getX(),
                            BYScreenHelper.getScreenWidth(getContext())-visibleOffset);
            slideAnimator.setDuration(250).start();
        }
    }


    private void scheduleShowFloating(long delayMill) {
        if(delayMill<0)
            delayMill=0;
        cancelTimers();

        // Unlike scheduleHide, this onFinish acts only when both flags are set; it then clears the
        // first-show flag, so this slideIn can't repeat and later scheduleHide runs choose slideIn
        // instead of slideToEdge.
        hideTimer = new CountDownTimer(delayMill, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                if(SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstClose()
                        && SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstShowFloating()){
                    SharedPrefInfo.getInstance(BYApplication.getAppContext()).setPrivilegeFirstShowFloating(false);
                    slideIn();
                }
            }
        };
        hideTimer.start();
    }

    //边缘滑动
    private void slideToEdge() {
        // Does not check the close flag itself. It hides the close button and records the
        // first-close flag, then moves the view so its right edge meets the screen edge, using
        // getWidth(), which is 0 before the first layout.
        contentView.setEnabled(true);
        SharedPrefInfo.getInstance(BYApplication.getAppContext()).setPrivilegeFirstClose(true);
        closeButton.setVisibility(View.INVISIBLE);
        setVisibility(View.VISIBLE);
        ObjectAnimator slideAnimator=ObjectAnimator.ofFloat
                (this,"x",getX(),
                        BYScreenHelper.getScreenWidth(getContext())-getWidth());
        slideAnimator.setDuration(250).start();
    }



    private void postStateUpdate() {
        if(!SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstCloseRightFloating()){
            if(getVisibility()!=View.VISIBLE){
                setVisibility(View.VISIBLE);
            }
            // The position choice is posted rather than run now, so it runs after show has
            // returned, after the text changes, and after scheduleShowFloating has started its
            // timer.
            post(new Runnable() {
                @Override
                public void run() {
                    if(SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstClose()
                            && SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstShowFloating()){
                        slideToEdge();
                    }else {
                        slideIn();
                    }
                }
            });
        }
    }



    //回收定时器
    private void cancelTimers(){
        // Cancels and drops both timers so a stale onFinish can't move the view after a newer
        // command.
        if(showTimer!=null){
            showTimer.cancel();
            showTimer=null;
        }
        if(hideTimer!=null){
            hideTimer.cancel();
            hideTimer=null;
        }
    }






////////////////////////////////////暴露的方法//////////////////////////////////////////////////////////////////////////////////////
    //监听列表状态
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //对关闭的浮窗不在进行显示
        if(!SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstCloseRightFloating()){
            // With showType NONE scrolling is ignored. An idle list starts a 3 s scheduleHide. A
            // touch scroll tucks the view to 22 dp, and hideToEdge(true) starts the same 3 s
            // timer, so each new touch scroll restarts the wait; fling is not handled.
            if(showType!=ShowType.SHOW){
                return;
            }
            //滑动窗口暂停效果
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                //静止状态，开始计时
                scheduleHide(3000);
            } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                //隐藏
                hideToEdge(true);
            }
        }
    }

    //刷新显示内容 展示后，
    public void show(ShowType showType, String price,String desc,String textSizeType) {

        if(!SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstCloseRightFloating()){
            this.showType=showType;
            // Stopping timers first keeps a pending onFinish from overriding the new content or
            // the NONE state.
            cancelTimers();//定时器停止逻辑

            if(showType==ShowType.NONE){
                setVisibility(View.GONE);
            }else {
                priceText.setText(price);
                descText.setText(desc);

                // Text size changes only for a non-empty value: "0" picks font18_2, and any other
                // string, e.g. "1", picks font22_2; null or empty leaves the current size.
                if(!TextUtils.isEmpty(textSizeType)){
                    if(textSizeType.equals("0")){
                        //小
                        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.font18_2));
                    }else {
                        //大
                        descText.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelOffset(R.dimen.font22_2));
                    }
                }
                // Positions the view at once through the posted update; after 3 s the one-time
                // first-show step may move it to 63 dp.
                postStateUpdate();
                scheduleShowFloating(3000);
            }
        }
    }

    // 收起到边缘。autohide是否自动收起
    public void hideToEdge(boolean autoHide) {
        if(!SharedPrefInfo.getInstance(BYApplication.getAppContext()).getPrivilegeFirstCloseRightFloating()){
            // Content is disabled while tucked in and is re-enabled by slideIn or slideToEdge.
            // With autoHide false, the view stays at 22 dp until another call moves it.
            contentView.setEnabled(false);
            setVisibility(View.VISIBLE);
            ObjectAnimator slideAnimator=ObjectAnimator.ofFloat
                    (this,"x",getX(),
                            BYScreenHelper.getScreenWidth(getContext())-hiddenOffset);
            slideAnimator.setDuration(250).start();
            if (autoHide) {
                scheduleHide(3000);
            }
        }
    }




    //移除时停止定时器
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops both timers so their onFinish doesn't animate a view that is no longer attached.
        cancelTimers();
    }

    @Override
    public void onClick(final View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Clicks rejected by ReClickHelper still call onClickEventExit, so the instrumentation
        // enter and exit calls stay paired.
        if(!ReClickHelper.canClick()) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        }
        switch (view.getId()){
            case R.id.ivFloatingClose:
                Utils.getBiUtils().getUbUtils().trackUb("privilege_index_old_close",null,
                        getContext() instanceof IBiParamSource? (IBiParamSource)getContext():null);
                // Closing hides the view and stores the close flag; after that, show, hideToEdge
                // and onScrollStateChanged do nothing while the flag stays set.
                setVisibility(GONE);
                SharedPrefInfo.getInstance(getContext()).setPrivilegeFirstCloseRightFloating(true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
