/*
 * Shows a mixed list in a RecyclerView where each element is either a TemplateModel, rendered by a
 * template view built for its templateType, or a ready-made View hosted inside a FrameLayout
 * wrapper. getItemViewType returns the model's templateType or -1 for anything else, and
 * onCreateViewHolder builds a template or wrapper holder on that split while onBindViewHolder
 * branches on the holder class. The page container and event listener set on the adapter are
 * pushed into each template view at bind time, and recycled template views are reset. The caller's
 * list is kept and exposed as is, so edits made through getItems need a notify call from the
 * caller.
 */
package com.melrovel.fu.activity.middle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForAdvertisement;
import com.melrovel.fu.ui.template.TemplateNewUserForAdvertisement;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;
import com.melrovel.utils.UBReportUtils;

import java.util.List;

public class CategoryMergeMiddleRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Elements that are not TemplateModel are cast to View when bound, so the list must hold only
     * those two kinds.
     */
    private List<Object> items;
    private IPageContainer pageContainer;
    private String scene;
    private TemplateBaseView.IEventListener eventListener;

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        private View templateView;

        public ProductViewHolder(View v) {
            super(v);
            templateView = v;
        }

        /**
         * Reads the adapter's current pageContainer and eventListener, so values set after a row
         * is bound reach that view only on its next bind.
         */
        public void bindModel(TemplateModel model) {
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setPageContainer(pageContainer);
                ((TemplateBaseView) templateView).setData(model);
                ((TemplateBaseView) templateView).setEventListener(eventListener);
            }
            // Exposure is reported only for the two advertisement templates, and only when their
            // own routing check returns true; the view itself is passed along with the event name
            // and parameter string.
            if (((templateView instanceof TemplateDoubleRowsForAdvertisement) && ((TemplateDoubleRowsForAdvertisement) templateView).openAdRouter()) || ((templateView instanceof TemplateNewUserForAdvertisement) && ((TemplateNewUserForAdvertisement) templateView).routeAutoAd())) {
                // 上报入口曝光
                UBReportUtils.reportWhenAttached(templateView, "classC_xbuy_entrance", "type=0", templateView.getContext());
            }
        }

        public void setScene(String scene) {
            if (templateView != null && templateView instanceof TemplateBaseView) {
                ((TemplateBaseView) templateView).setScene(scene);
            }
        }
    }

    public class OtherViewHolder extends RecyclerView.ViewHolder {

        FrameLayout container;

        public OtherViewHolder(View v) {
            super(v);
            container = (FrameLayout) v;
        }

        /**
         * A View can have only one parent, so it is detached from any previous container before
         * being added here; without this, addView would throw IllegalStateException when a view
         * moves between holders. A null view leaves the current content untouched.
         */
        public void replaceContent(View view) {
            if (view == null) {
                return;
            }
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            if (view.getParent() != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        }

    }

    public CategoryMergeMiddleRecycleAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of a crash.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // -1 is the sentinel for non-template elements; onCreateViewHolder keys off the same value
        // to build a FrameLayout holder.
        return items.get(position) instanceof TemplateModel ? ((TemplateModel) items.get(position)).templateType : -1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A View element gets type -1 and therefore an OtherViewHolder, so the holder class tells
        // which cast applies to the element.
        if (holder instanceof OtherViewHolder) {
            ((OtherViewHolder) holder).replaceContent((View) items.get(position));
        } else {
            TemplateModel model = (TemplateModel) items.get(position);
            ProductViewHolder productViewHolder = (ProductViewHolder) holder;
            productViewHolder.bindModel(model);
            productViewHolder.setScene(scene);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Template views get plain ViewGroup.LayoutParams spanning the width with wrapped height;
        // the wrapper FrameLayout gets RecyclerView.LayoutParams with the same sizes.
        if (viewType != -1) {
            View v = TemplateViewProvider.createViewByType(context, viewType);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewHolder = new ProductViewHolder(v);
        } else {
            ViewGroup.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            FrameLayout layout = new FrameLayout(context);
            layout.setLayoutParams(params);
            viewHolder = new OtherViewHolder(layout);
        }
        return viewHolder;
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        View view = null;
        // Only template holders are reset; wrapper holders keep their hosted view until the next
        // bind replaces it.
        if (holder instanceof ProductViewHolder) {
            view = ((ProductViewHolder) holder).templateView;
        }
        if (view != null && view instanceof TemplateBaseView) {
            ((TemplateBaseView) view).reset();
        }
    }

    public List<Object> getItems() {
        return items;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setEventListener(TemplateBaseView.IEventListener eventListener) {
        this.eventListener = eventListener;
    }
}
