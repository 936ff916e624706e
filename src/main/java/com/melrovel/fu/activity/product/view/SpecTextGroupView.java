/*
 * Shows a spec type as tappable text chips, each optionally with a small image, laid out in a
 * FlowLayout with 12dp gaps both ways. setData rebuilds one inner SpecTextItemView per detail
 * entry and indexes each chip by spec id. A chip tap stores its id in the outer selectedSpecId and
 * notifies the listener with no arguments, so the id has to be read back through
 * getSelectedSpecId. Callers apply highlighting by calling setSelectedStyle and setUnselectedStyle
 * on views taken from the map.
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

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.listener.SpecTextGroupSelectedListener;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SpecModel;
import com.melrovel.fu.view.RoundCornerImageView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SpecTextGroupView extends FrameLayout{

    private TextView typeNameView;
    public FlowLayout flowLayout;
    public View dividerView;
    private LinkedHashMap<String, SpecTextItemView> itemViewMap = new LinkedHashMap<>();
    public String selectedSpecId;
    private SpecTextGroupSelectedListener specListener;

    //条目选择状态
    public static int selectedState = 1;
    public static int unselectedState = 3;


    public SpecTextGroupView(Context context) {
        super(context);
        initView(context);
    }



    private void initView(Context context)
    {
        LayoutInflater.from(context).inflate(R.layout.spec_text_group_view,this,true);
        typeNameView = findViewById(R.id.specTypeName);
        flowLayout = findViewById(R.id.flowLayout);
        dividerView = findViewById(R.id.line_bottom_diver);

        // dp2px converts 12dp to pixels for this screen's density before FlowLayout receives the
        // gaps.
        flowLayout.setHorMargin(BYSystemHelper.dp2px(context, 12.0f));
        flowLayout.setVerMargin(BYSystemHelper.dp2px(context, 12.0f));
    }

    public String getSelectedSpecId() {
        return selectedSpecId;
    }

    public HashMap<String, SpecTextItemView> getSpecTextItemViewHashMap() {
        // Returns the live map, not a copy.
        return itemViewMap;
    }

    public void setData(SpecModel model)
    {
        // A null model returns before anything is cleared, so the previous chips and selection
        // remain. An empty type name keeps the title already shown.
        if(model==null)
        {
            return;
        }
        if(!TextUtils.isEmpty(model.specTypeName))
        {
            typeNameView.setText(model.specTypeName);
        }
        // The map and the flowLayout children are reset before new items are appended.
        // A duplicate specID keeps its first map position but maps to the later item
        // view.
        itemViewMap.clear();
        flowLayout.removeAllViews();

        List<SpecDetailInfo> dataList = model.detailList;
        if(dataList!=null)
        {
            for(int i =0;i<dataList.size();i++)
            {
                SpecTextItemView itemView = new SpecTextItemView(getContext());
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

    /**
     * Checks the map keys, so only ids from the last non-null setData count.
     */
    public boolean containsSpec(String specId)
    {
        return itemViewMap.keySet().contains(specId);
    }

    public SpecTextGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpecTextGroupView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setListener(SpecTextGroupSelectedListener listener) {
        this.specListener = listener;
    }


    @NBSInstrumented
    public class SpecTextItemView extends FrameLayout implements View.OnClickListener {

        private View placeHolderView;

        private RoundCornerImageView imageView;

        private TextView nameView;
        public SpecDetailInfo specDetail;

        public SpecTextItemView(Context context) {
            super(context);
            initView(context);
        }

        private void initView(Context context)
        {
           // Because the layout is attached to this view, inflate returns this view itself as the
           // root.
           View view = LayoutInflater.from(context).inflate(R.layout.spec_img_text_item_view,this,true);
            setLayoutParams(new MarginLayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
            placeHolderView = view.findViewById(R.id.vPlaceHolder);
            imageView =view.findViewById(R.id.imageView);
            nameView = view.findViewById(R.id.tvName);
            setBackgroundResource(R.drawable.spec_not_selected_have_store_bg);
            nameView.setTextColor(getResources().getColor(R.color.color_333333));
            setOnClickListener(this);
        }

        public void setData(SpecDetailInfo data)
        {
            this.specDetail = data;
            if(specDetail==null)
            {
                return;
            }
            // Uses the spec id as the label when the name is empty, so a detail with no name and
            // id "A1" shows "A1".
            if(!TextUtils.isEmpty(specDetail.specName))
            {
                nameView.setText(specDetail.specName);

            } else
            {
                nameView.setText(specDetail.specID);
            }

            // After this branch, exactly one of imageView and placeHolderView is visible. A
            // non-empty small image URL shows the image and passes a mipmap resource to
            // GlideUtil.loadObject.
            String smallUrl = specDetail.specSmallImageUrl;
            if (smallUrl != null && !TextUtils.isEmpty(smallUrl)) {
                imageView.setVisibility(VISIBLE);
                placeHolderView.setVisibility(GONE);
                GlideUtil.loadObject(getContext(), (Object) specDetail.specSmallImageUrl, (ImageView) imageView,
                        R.mipmap.img_tuodi_bg3x);
            }  else {
                imageView.setVisibility(GONE);
                placeHolderView.setVisibility(VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v,this);
            // This handler changes no chip styles; it only records the id and notifies.
            selectedSpecId = specDetail.specID;
            if (specListener!=null) {
                specListener.onTextGroupSelected();
            }
            NBSActionInstrumentation.onClickEventExit();
        }

        public void setUnselectedStyle() {
            setBackgroundResource(R.drawable.spec_not_selected_have_store_bg);
            nameView.setTextColor(getResources().getColor(R.color.color_333333));
        }

        /**
         * Swaps in the selected background and text color; setUnselectedStyle restores the same
         * look that initView set.
         */
        public void setSelectedStyle() {
            setBackgroundResource(R.drawable.spec_selected_have_store_bg);
            nameView.setTextColor(getResources().getColor(R.color.color_784CFA));
        }
    }
}
