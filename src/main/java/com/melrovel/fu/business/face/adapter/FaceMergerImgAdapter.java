/*
 * ViewPager adapter with one page per FaceMergedImgInfoModel, keeping the models and their
 * inflated page views in two lists aligned by index. addModel appends to both lists and notifies
 * the pager, and setItems clears both and re-adds each model through addModel. Each time a page is
 * attached, instantiateItem decodes the model's mergedImgPath file into that page's ImageView.
 * destroyItem only detaches the view, so the same view can be attached again later.
 */
package com.melrovel.fu.business.face.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.melrovel.fu.R;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class FaceMergerImgAdapter extends PagerAdapter {

    private List<FaceMergedImgInfoModel> models;

    private List<View> views;

    private LayoutInflater inflater;

    public FaceMergerImgAdapter(Context context, List<FaceMergedImgInfoModel> models) {
        this.inflater = LayoutInflater.from(context);
        setItems(models);
    }

    /**
     * 创建或清空视图列表和数据列表
     */
    private void resetLists() {
        if (this.views == null) {
            this.views = new ArrayList<>();
        }
        else {
            this.views.clear();
        }
        if (this.models == null) {
            this.models = new ArrayList<>();
        }
        else {
            this.models.clear();
        }
    }

    /**
     * 重设合成图片列表
     */
    public void setItems(List<FaceMergedImgInfoModel> models) {
        // Clears first, so passing the list returned by getModels empties it before the loop and
        // leaves the adapter with no pages.
        resetLists();
        if (models != null && models.size() > 0) {
            for (FaceMergedImgInfoModel m : models) {
                // Each addModel call notifies the pager, so n models produce n notifications.
                addModel(m);
            }
        }
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, which instantiateItem returns as its object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        bindImage(view, position);
        container.addView(view);
        return view;
    }

    public void addModel(FaceMergedImgInfoModel mergedImgInfoModel) {
        models.add(mergedImgInfoModel);
        views.add(inflater.inflate(R.layout.face_merge_vp_layout, null));
        notifyDataSetChanged(); //涉及到结构更改
    }

    public List<FaceMergedImgInfoModel> getModels() {
        // Returns the live list. Changing it directly bypasses the parallel views list and
        // notifyDataSetChanged.
        return models;
    }

    private void bindImage(View view, int position) {
        if (view == null) {
            return;
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.img_view);
        if (imageView == null) {
            return;
        }
        FaceMergedImgInfoModel model = models.get(position);
        String path = model.mergedImgPath;
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
        imageView.setImageBitmap(bitmap);
    }
}
