/*
 * Shows a spec type as a row of image tiles in a FlowLayout and tracks which tile was tapped.
 * setData rebuilds one inner SpecImageItemView per detail entry and indexes each tile by spec id
 * in an insertion-ordered map. A tile tap writes its id into the outer selectedSpecId, shows "已选："
 * plus its name below, and passes the type name to the listener. Tile highlighting is left to
 * callers, who reach the tiles through findItemView or the map and call setSelectedStyle or
 * setUnselectedStyle.
 */
package com.melrovel.fu.activity.product.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.listener.SpecImageGroupSelectedListener;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.ui.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 材质 spec 图标样式展示类
 */
public class SpecImageGroupView extends FrameLayout{

    private TextView typeNameView;
    private TextView selectedNameView;
    public FlowLayout flowLayout;
    private View dividerView;
    private SpecModel specModel;
    public String selectedSpecId;
    /**
     * Keyed by specID in detail-list order. A duplicate id keeps its first position but points to
     * the later tile, and both tiles stay in flowLayout.
     */
    private LinkedHashMap<String, SpecImageItemView> itemViewMap = new LinkedHashMap<>();
    private SpecImageGroupSelectedListener specListener;

    //条目选择状态
    public static int selectedState = 1;
    public static int unselectedState = 2;


    public SpecImageGroupView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.spec_image_group_view,this,true);
        typeNameView = findViewById(R.id.specTypeName);
        selectedNameView = findViewById(R.id.selectedSpecName);
        flowLayout = findViewById(R.id.flowLayout);
        dividerView = findViewById(R.id.line_bottom_diver);
    }

    /**
     * 最下方显示选中项名字
     */
    private void showSelectedName(String specTypeName)
    {
        StringBuilder sb = new StringBuilder();
        // An empty name leaves the previous label text in place instead of clearing it.
        if(!TextUtils.isEmpty(specTypeName))
        {
            sb.append("已选：").append(specTypeName);
            selectedNameView.setText(sb.toString());
        }
    }

    /**
     * 显示指定规格的名字
     */
    public void selectSpec(String specID)
    {
        // Only updates the label; selectedSpecId and tile styles stay as they are, and an unknown
        // id changes nothing.
        SpecImageGroupView.SpecImageItemView view = findItemView(specID);

        if(view != null){
            showSelectedName(view.specDetail.specName);
        }

    }

    public String getSelectedSpecId() {
        return selectedSpecId;
    }

    public SpecImageItemView findItemView(String specID)
    {
        return itemViewMap.get(specID);
    }
    /**
     * 各条目Hashmap key:specId, value:itemView
     */
    public HashMap<String,SpecImageItemView> getSpecTextItemViewHashMap(){
        // Returns the live map itself, so changes a caller makes to it change this view's index.
        return itemViewMap;
    }

    public void setData(SpecModel model)
    {
        // A null model is stored and returns before the old tiles are removed, so the previous
        // tiles stay on screen.
        this.specModel = model;
        if(specModel==null)
        {
            return;
        }
        // An empty type name keeps the title already shown.
        if(!TextUtils.isEmpty(specModel.specTypeName))
        {
            typeNameView.setText(specModel.specTypeName);
        }
        // The map and the flowLayout children are reset before the new items are appended.
        flowLayout.removeAllViews();
        itemViewMap.clear();
        List<SpecDetailInfo> dataList = specModel.detailList;
        if(dataList!=null)
        {
            for(int i =0;i<dataList.size();i++)
            {
                SpecImageItemView itemView = new SpecImageItemView(getContext());
                itemView.setData(dataList.get(i));
                flowLayout.addView(itemView);
                itemViewMap.put(dataList.get(i).specID,itemView);
            }
        }
    }

    /**
     * 设置最下方底部分割线的可见性
     */
    public void setDiverLineVisiable(int status) {
        dividerView.setVisibility(status);
    }

    public boolean containsSpec(String specId)
    {
        // True only for ids from the last setData call that had a non-null model.
        return itemViewMap.keySet().contains(specId);
    }

    public SpecImageGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecImageGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(SpecImageGroupSelectedListener listener) {
        this.specListener = listener;
    }

    @NBSInstrumented
    public class SpecImageItemView extends FrameLayout implements View.OnClickListener{
        private RoundCornerImageView imageView;
        private FrameLayout imageContainer;
        private ImageView selectedIcon;
        public SpecDetailInfo specDetail;

        public SpecImageItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context)
        {
            LayoutInflater.from(context).inflate(R.layout.spec_image_item_view,this,true);
            imageContainer = findViewById(R.id.imageSpecView);
            imageView = findViewById(R.id.imageView);
            selectedIcon = findViewById(R.id.selectedIcon);
            setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            setOnClickListener(this);
            imageContainer.setBackgroundResource(R.drawable.spec_image_not_selected_bg);
            selectedIcon.setVisibility(INVISIBLE);
        }

        public void setData(SpecDetailInfo data)
        {
            this.specDetail = data;
            if(specDetail==null)
            {
                return;
            }
            // Without an image URL no load is started, and the image view keeps its inflated
            // default.
            if (!TextUtils.isEmpty(specDetail.materialImageUrl)) {
                ImageLoaderUtil.displayDiskOnly(specDetail.materialImageUrl,imageView);
            }

        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            // The tap restyles no tile. The listener receives the group's type name, not the spec
            // id, read from the specModel of the last setData.
            selectedSpecId = specDetail.specID;
            showSelectedName(specDetail.specName);
            if (specListener!=null) {
                specListener.onImageGroupSelected(specModel.specTypeName);
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setUnselectedStyle() {
            imageContainer.setBackgroundResource(R.drawable.spec_image_not_selected_bg);
            selectedIcon.setVisibility(INVISIBLE);
        }

        public void setSelectedStyle() {
            imageContainer.setBackgroundResource(R.drawable.spec_image_selected_bg);
            selectedIcon.setVisibility(VISIBLE);
        }
    }


}
