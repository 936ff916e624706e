/*
 * Lets the user pick a degree spec and a count for one eye. bindData copies the model's details
 * into specDetailList, and selectSpec or a popup choice sets selectedSpecId. The add and minus
 * buttons step selectedNum inside minNum..maxNum and gray the button at each bound. Before a
 * choice, the list gains or loses a leading placeholder entry with spec id "-1", depending on the
 * partner view set through setAnotherSpecView. Count changes go to addPlusListener and popup
 * choices go to specListener.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.view.dialog.StealthDegreeChoosePopupWindow;
import com.melrovel.fu.activity.product.listener.SpecTextGroupSelectedListener;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SpecGlassesItemView extends FrameLayout implements View.OnClickListener{

    private TextView labelView;

    private ImageView addButton;

    private TextView numberView;

    private ImageView minusButton;

    private TextView specTextView;
    public String selectedSpecId;
    public SpecModel specModel;
    /**
     * Holds its own copy of the model's details, so adding or removing the placeholder leaves
     * specModel.detailList unchanged.
     */
    public List<SpecDetailInfo> specDetailList = new ArrayList<>();
    // 最小数量
    private int minNum = 0;
    // 最大数量
    private int maxNum = 49;
    //默认为1
    public int selectedNum = 1;

    /**
     * Created on the first showPopup and reused afterwards, so its listener is registered only
     * once.
     */
    public StealthDegreeChoosePopupWindow popupWindow;
    /**
     * The popup is anchored here; this class never assigns it, so it holds whatever the owner put
     * in the public field.
     */
    public View anchorView;

    //另一只眼的规格视图
    private SpecGlassesItemView anotherSpecView;
    private GoodsDetailAddPlusView.GoodsDetailAddPlusViewListener addPlusListener;
    private SpecTextGroupSelectedListener specListener;


    public SpecGlassesItemView(Context context) {
        super(context);
        initView(context);
    }
    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.layout_glass_degree_spec,this,true);
        labelView = findViewById(R.id.label);
        specTextView = findViewById(R.id.specText);
        addButton = findViewById(R.id.addView);
        numberView = findViewById(R.id.numberView);
        minusButton = findViewById(R.id.plusView);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        specTextView.setOnClickListener(this);
    }

    /**
     * Stores the model even when it is null, then stops, leaving the label and list from any
     * earlier bind in place. Otherwise the label names the eye, and specDetailList is replaced
     * with the model's details, which drops any placeholder added earlier.
     */
    public void bindData(SpecModel specModel,boolean isLeft)
    {
        this.specModel = specModel;
        if(this.specModel == null)
        {
            return;
        }
        if(isLeft)
        {
            labelView.setText("左眼：");
        } else
        {
            labelView.setText("右眼：");
        }
        specDetailList.clear();
        specDetailList.addAll(this.specModel.detailList);

    }

    /**
     * true: 在 specDetailList 第一位添加一项【请选择】；false: 移除该项
     */
    public void setPlaceholderSpec(boolean isGraySpecDropDown){
        if (this.specModel == null){
            return;
        }
        // Both branches look only at index 0, so repeated calls with the same flag change nothing:
        // a second true adds no second placeholder, and false on a list without one removes
        // nothing. An empty list never gets a placeholder.
        if (isGraySpecDropDown) {
            if (this.specDetailList!=null&&this.specDetailList.size()>0&&!"-1".equals(this.specDetailList.get(0).specID)) {
                SpecDetailInfo specDetailInfo = new SpecDetailInfo();
                specDetailInfo.specID = "-1";
                specDetailInfo.specName = "请选择";
                this.specDetailList.add(0, specDetailInfo);
            }
        }else {
            if (this.specDetailList!=null&&this.specDetailList.size()>0&&"-1".equals(this.specDetailList.get(0).specID)) {
                this.specDetailList.remove(0);
            }
        }
    }

    /**
     * Clamps selectedNum down to maxNum before picking the icon, which is how a tap on add at the
     * maximum is undone: at 49 a tap makes 50, and this sets it back to 49 and keeps the gray plus
     * icon.
     */
    private void updatePlusState()
    {
        if(selectedNum>=maxNum)
        {
            selectedNum = maxNum;
        }

        if(selectedNum==maxNum)
        {
            addButton.setImageResource(R.drawable.icon_plus_gray);
        } else
        {
            addButton.setImageResource(R.drawable.icon_plus_normal);
        }
    }
    /**
     * Does the same at the lower bound: at 0 a tap on minus makes -1, and this sets it back to 0
     * and shows the gray minus icon.
     */
    private void updateMinusState()
    {
        if(selectedNum<=minNum)
        {
            selectedNum = minNum;
        }
        if(selectedNum==minNum)
        {
            minusButton.setImageResource(R.drawable.icon_minus_gray);
        }
        else {
            minusButton.setImageResource(R.drawable.icon_minus_normal);
        }
    }

    /**
     * Clamps the requested count into minNum..maxNum before storing it, so 60 becomes 49 and -3
     * becomes 0. It then refreshes both icons and the number text. Unlike the button taps, it does
     * not notify addPlusListener.
     */
    public void setNumData(int num)
    {
        if(num<=minNum)
        {
            num = minNum;
        }
        if(num>=maxNum)
        {
            num = maxNum;
        }
        this.selectedNum = num;

        updateMinusState();
        updatePlusState();
        numberView.setText(String.valueOf(num));
    }


    public void setListener(GoodsDetailAddPlusView.GoodsDetailAddPlusViewListener listener) {
        this.addPlusListener = listener;
    }

    /**
     * 设置最大数量
     */
    public void setMax(int max)
    {
        this.maxNum= max;
        // Re-applies the current count so it is clamped to the new maximum: a count of 5 followed
        // by setMax(3) becomes 3, and the plus icon turns gray.
        this.setNumData(this.selectedNum);
    }
    /**
     * 选择spec
     */
    public void selectSpec(String specId,int num)
    {
        // A partner whose selected id is still null also counts as not "-1", so the placeholder is
        // inserted before the lookup and shifts every other entry down one index.
        if(this.anotherSpecView!=null)
        {
            //另一只眼已选规格时，列表首位加入【请选择】
            setPlaceholderSpec(!"-1".equals(this.anotherSpecView.getSelectedSpecId()));
        }

        int index = indexOfSpec(specId);
        // An id not in the list selects the first entry with count 1, and that entry is the
        // placeholder when one was just inserted. specDetailList must not be empty, since index 0
        // is read here.
        if(index==-1)
        {
            index=0;
            num = 1;
        }

        setNumData(num);

        selectedSpecId = specDetailList.get(index).specID;
        specTextView.setText(specDetailList.get(index).specName);
        // The text is gray when the requested specId is the placeholder id "-1" and dark
        // otherwise.
        specTextView.setTextColor(getResources().getColor("-1".equals(specId) ? R.color.color_999999 : R.color.color_333333));
    }

    /**
     * Scans the list from the start and returns the first position whose specID equals the
     * argument, or -1 when none does. Positions include the placeholder when it is present.
     */
    public int indexOfSpec(String specID)
    {
        int index = -1;
        for(int i=0;i<specDetailList.size();i++) {
            if (specDetailList.get(i).specID.equals(specID)) {
                index = i;
                break;
            }
        }
        return index;
    }


    /**
     * With no selection yet, the first entry is returned, which may be the placeholder.
     */
    public SpecDetailInfo getGlassSpec()
    {
        int index;
        if(TextUtils.isEmpty(selectedSpecId))
        {
             index = 0;
        }
        else {
            index = indexOfSpec(selectedSpecId);
        }
        return specDetailList.get(index);
    }

    public int getSelectedNum() {
        return selectedNum;
    }
    public String getSelectedSpecId() {
        return selectedSpecId;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        switch (v.getId())
        {
            // Both count buttons follow the same order: change the count, clamp it through the two
            // update methods, show the number, then notify.
            case R.id.addView:
                selectedNum ++;
                updateMinusState();
                updatePlusState();
                numberView.setText(String.valueOf(selectedNum));
                if(addPlusListener!=null)
                {
                    addPlusListener.onNumberChanged();

                }
                break;
            // The view with id plusView is the minus button bound in initView, so this branch
            // decrements.
            case R.id.plusView:
                selectedNum --;
                updateMinusState();
                updatePlusState();
                numberView.setText(String.valueOf(selectedNum));
                if(addPlusListener!=null)
                {
                    addPlusListener.onNumberChanged();

                }
                break;
            case R.id.specText:
                // Updates the placeholder from the partner's current selection before the popup
                // reads specDetailList.
                if(this.anotherSpecView!=null)
                {
                    //另一只眼已选规格时，列表首位加入【请选择】
                    setPlaceholderSpec(!"-1".equals(this.anotherSpecView.getSelectedSpecId()));
                }
                showPopup();
                break;
            default:
                break;

        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setAnotherSpecView(SpecGlassesItemView anotherSpecView) {
        this.anotherSpecView = anotherSpecView;
    }

    public void showPopup()
    {
        if(popupWindow==null)
        {
            popupWindow = new StealthDegreeChoosePopupWindow(getContext(),WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT,0);
            // A popup choice only stores the spec id and notifies specListener; specTextView and
            // the count are not updated here.
            popupWindow.setOnDegreeChangedListener((specId, number) -> {
                selectedSpecId = specId;
                if(specListener!=null)
                {
                    specListener.onTextGroupSelected();
                }
            });
        }
        // Passes the live list and the current id on each call, so the popup reflects any
        // placeholder change made just before.
        popupWindow.showAtLocation2(anchorView,specDetailList, selectedSpecId);
    }

    public void setSpecListener(SpecTextGroupSelectedListener specListener) {
        this.specListener = specListener;
    }

    public SpecGlassesItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecGlassesItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
