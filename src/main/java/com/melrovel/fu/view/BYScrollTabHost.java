/*
 * Shows a horizontally scrolling strip of tab buttons, one per Component, inside a single
 * horizontal LinearLayout that the constructor creates. update stores the list and rebuilds every
 * button. A click disables its button for 500 ms through the handler, then reports the button and
 * its list index to the listener. selectItem, unSelectItem and removeItem keep currentItemIndex in
 * step with buttonList, with -2 meaning no selection. update must be called before these methods,
 * because buttonList and compList are only assigned there.
 */
package com.melrovel.fu.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.design.Component;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class BYScrollTabHost extends HorizontalScrollView
{
    private List<Component> compList;
    private Context ct;
    public static final String BUTTON_TAG = "BYScrollTabHost";
    private List<Button> buttonList;
    private LinearLayout container;
    private static final String TAG = "BYScrollTabHost";//日志标识
    /**
     * The value -2 means no tab is selected. selectItem, unSelectItem, removeItem and
     * generateButtons all check or reset against this value.
     */
    private int currentItemIndex = -2;
    private OnItemClickListener onItemClickListener;
    /**
     * Created with no Looper argument, so it runs on the thread that built the view. It puts back
     * clickability on the Button passed as msg.obj.
     */
    private Handler handler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            ((Button) msg.obj).setClickable(true);
        }
    };

    /**
     * 模块点击接口
     */
    public interface OnItemClickListener
    {
        /**
         * position is the button's index in buttonList at click time, so it shifts after
         * removeItem.
         */
        void onClick(Button button, int position);
    }

    public BYScrollTabHost(Context ct, ViewGroup.LayoutParams vg)
    {
        super(ct);
        this.ct = ct;
        init(vg);
    }

    private void init(ViewGroup.LayoutParams vg)
    {
        // The caller's layout params size the scroll view itself, not the inner container.
        setLayoutParams(vg);
        // 滑动条滑动
        setSmoothScrollingEnabled(true);
        // 垂直滚动条不可见
        setVerticalScrollBarEnabled(false);
        setSmoothScrollingEnabled(true);
        // 没有渐影
        setScrollbarFadingEnabled(false);

        // 设置容器
        container = new LinearLayout(ct);
        // The container wraps its width so it can grow wider than the scroll view and be scrolled,
        // while filling the strip's height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setBackgroundColor(ct.getResources().getColor(android.R.color.transparent));
        addView(container);
    }

    /**
     * 生成模块按钮
     */
    private void generateButtons(List<Component> compList)
    {
        // buttonList is replaced before the empty check, so after an empty update getItemCount
        // returns 0.
        buttonList = new ArrayList<Button>();

        container.removeAllViews();
        // A null or empty list returns early, leaving the strip and buttonList empty.
        if (compList == null || compList.size() == 0)
        {
            return;
        }
        for (int i = 0; i < compList.size(); i++)
        {
            final Component comp = compList.get(i);
            final Button button = new Button(ct);
           
            BYLogHelper.LogI(TAG, "generateButtons compid" + comp.component_id + ",compName" + comp.customname);

            // The id is the button's list index at build time. The click handler reports the
            // button's current position in buttonList.
            button.setId(i);
            // The tag joins BUTTON_TAG with the component id, for example id 12 gives
            // "BYScrollTabHost12".
            button.setTag(BUTTON_TAG + comp.component_id);
            button.setText(comp.customname);
           
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);// 以sp为单位
            button.setTextColor(getResources().getColor(R.color.message_center_unread_text_color));
            button.setBackgroundResource(android.R.color.transparent);
            button.setPadding(BYSystemHelper.dp2px(ct, 15), 0, BYSystemHelper.dp2px(ct, 15), 0);

            button.setGravity(Gravity.CENTER);
            // On rebuild the current tab gets the selected background and white text. selectItem
            // sets only text colour on the new tab and clears the old tab's background.
            if(currentItemIndex==i)
            {
                button.setBackgroundResource(R.drawable.shape_editor_footer_btn_bg_selected);
                button.setTextColor(getResources().getColor(android.R.color.white));
            }

            button.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // 500毫秒内禁止重复点击
                    button.setClickable(false);
                    Message msg = handler.obtainMessage();
                    msg.obj = button;
                    handler.sendMessageDelayed(msg, 500);
                    if(onItemClickListener!=null) {
                        onItemClickListener.onClick(button, buttonList.indexOf(button));
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            button.setLayoutParams(params);

            buttonList.add(button);
            container.addView(button);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 选中模块
     */
    public void selectItem(int itemIndex) {
        // Selecting the index that is already current changes nothing.
        if(currentItemIndex==itemIndex){
            return;
        }
        // An out-of-range index leaves both the colours and currentItemIndex unchanged.
        if(itemIndex<0||itemIndex>=buttonList.size()){
            return;
        }
        Button button=buttonList.get(itemIndex);
        button.setTextColor(getResources().getColor(R.color.text_color_b768a5));
        // The previous tab goes back to grey text and a transparent background, unless nothing was
        // selected.
        if(currentItemIndex!=-2) {
            buttonList.get(currentItemIndex).setTextColor(getResources().getColor(R.color.main_text_color_666));
            buttonList.get(currentItemIndex).setBackgroundResource(android.R.color.transparent);
        }
        currentItemIndex=itemIndex;
    }

    /**
     * 取消选中
     */
    public void unSelectItem(int itemIndex) {
        // The bound is taken from compList, which stays the same length as buttonList because
        // removeItem shrinks both.
        if(itemIndex<0||itemIndex>=compList.size()){
            return;
        }
        Button button=buttonList.get(itemIndex);
        button.setTextColor(getResources().getColor(R.color.main_text_color_666));
        // The selection is cleared even when itemIndex was not the current tab.
        currentItemIndex = -2;
    }

    /**
     * 获取当前选中的模块
     */
    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    /**
     * 移除指定的模块
     */
    public void removeItem(int buttonIndex) {
        if (buttonList == null || buttonList.size() == 0) {
            return;
        }
        // All three structures lose the same index so they stay aligned. A selection after the
        // removed item shifts down, for example current 3 with index 1 removed becomes 2.
        compList.remove(buttonIndex);
        buttonList.remove(buttonIndex);
        container.removeViewAt(buttonIndex);
        if (buttonIndex == currentItemIndex) {
            currentItemIndex = -2;
        } else if (buttonIndex < currentItemIndex) {
            currentItemIndex--;
        }
    }

    /**
     * 更新模块
     */
    public void update(List<Component> compList) {
        // The list reference is kept, so removeItem later removes entries from the caller's own
        // list.
        this.compList = compList;
        generateButtons(compList);
    }

    /**
     * 获取Tab总个数
     */
    public int getItemCount()
    {
        // Returns 0 before the first update.
        if (buttonList != null)
        {
            return buttonList.size();
        }
        return 0;
    }
}
