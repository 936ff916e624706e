/*
 * Pager of merged-face images with left and right arrow buttons. addImage decodes a base64 image,
 * saves it to a temporary file, wraps the path and template id in a model, appends it to the
 * adapter, then refreshes the arrows and jumps to the last page. Page changes call back into
 * onPageSelected, which recomputes arrow visibility, while the arrows move the pager one page.
 * getCurrentMergedImgInfo maps the current page index back to its model in the adapter.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.FaceMergerImgAdapter;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.face.entity.face.FaceTplItemModel;
import com.melrovel.fu.business.face.utils.FaceUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class FaceMergeImgView extends FrameLayout implements ViewPager.OnPageChangeListener {
    private Context context;
    private ViewPager viewPager;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private FaceMergerImgAdapter adapter;
    
    public FaceMergeImgView(@NonNull Context context) {
        this(context, null);
    }
    
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.face_merge_img_custom_layout, this);
        viewPager = findViewById(R.id.img_view_pager);
        leftArrow = findViewById(R.id.left_arrow_iv);
        rightArrow = findViewById(R.id.right_arrow_iv);
        
        viewPager.addOnPageChangeListener(this);
        // Goes back one page only when not on the first page.
        leftArrow.setOnClickListener(v -> {
            int currentIndex = viewPager.getCurrentItem();
            if (currentIndex >= 1) {
                viewPager.setCurrentItem(currentIndex - 1);
            }
        });
        
        // The lambda reads adapter at click time, so it may be created before adapter is assigned
        // below.
        rightArrow.setOnClickListener(v -> {
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < adapter.getCount()) {
                viewPager.setCurrentItem(currentItem + 1);
            }
        });

        // Starts with no models; images arrive only through addImage.
        adapter = new FaceMergerImgAdapter(context, null);
        viewPager.setAdapter(adapter);
    }

    // show leftArrow and rightArrow
    private void updateArrowVisibility() {
        // With 3 images on index 2, the left arrow shows and the right hides; with 0 or 1 image,
        // both are hidden.
        int totalCount = adapter.getCount();
        if (totalCount > 1) {
            int currentIndex = viewPager.getCurrentItem();
            leftArrow.setVisibility(currentIndex >= 1 ? VISIBLE : GONE);
            rightArrow.setVisibility(currentIndex < totalCount - 1 ? VISIBLE : GONE);
        }else{
            leftArrow.setVisibility(GONE);
            rightArrow.setVisibility(GONE);
        }
    }

    public int getCurrentIndex(){
        return viewPager.getCurrentItem();
    }

    public FaceMergedImgInfoModel getCurrentMergedImgInfo(){
        List<FaceMergedImgInfoModel> mergeImgInfoList = adapter.getModels();
        int currentIndex = getCurrentIndex();
        FaceMergedImgInfoModel mergedImgInfo = null;
        // Returns null when the adapter has no list or the index is past its end.
        if (mergeImgInfoList != null && currentIndex < mergeImgInfoList.size()) {
            mergedImgInfo = mergeImgInfoList.get(currentIndex);
        }
        return mergedImgInfo;
    }

    public int getTotalCount(){
        return adapter.getCount();
    }
    
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        
    }
    
    @Override
    public void onPageSelected(int position) {
        // The instrumentation enter and exit calls wrap the arrow refresh.
        NBSActionInstrumentation.onPageSelectedEnter(position, this);
        updateArrowVisibility();
        NBSActionInstrumentation.onPageSelectedExit();
    }
    
    @Override
    public void onPageScrollStateChanged(int state) {
        
    }
    
    public FaceMergeImgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }
    
    public FaceMergeImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }
    
    public FaceMergeImgView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        initView();
    }
    
    private void scrollToLast() {
        // Runs after addModel, so the count includes the new image: with 3 images this selects
        // index 2.
        viewPager.setCurrentItem(getTotalCount() - 1);
    }

    public void addImage(String base64Img, FaceTplItemModel tplItemModel) {
        Bitmap bitmap = FaceUtils.decodeBase64Bitmap(base64Img);
        FaceMergedImgInfoModel mergedImgInfoModel = new FaceMergedImgInfoModel();
        mergedImgInfoModel.mergedImgPath = FaceUtils.saveBitmapToTempFile(bitmap);
        // A null template stores an empty id rather than failing.
        mergedImgInfoModel.faceTemplateId = tplItemModel == null ? "" : tplItemModel.getFaceTemplateId();
        adapter.addModel(mergedImgInfoModel);
        // Refreshed before the jump: if scrollToLast changes the page, onPageSelected refreshes
        // again; if the page stays the same (first image at index 0), this is the only refresh.
        updateArrowVisibility();
        scrollToLast();
    }
}
