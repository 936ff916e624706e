/*
 * Builds a fresh row view for each view type integer used by the search result list. The constants
 * are shared with SearchResultItemWrapper, which assigns them, and SearchResultAdapter, which
 * binds data by type or view class. createView never returns null: unmatched types fall back to an
 * empty placeholder view.
 */
package com.melrovel.fu.activity.search;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.search.view.ItemLoadMoreView;
import com.melrovel.fu.activity.search.view.ItemTitleView;
import com.melrovel.fu.activity.search.view.TemplateDoubleProductView;
import com.melrovel.fu.activity.search.view.TemplateImageView;
import com.melrovel.fu.activity.search.view.TemplateSingleProductView;
import com.melrovel.fu.activity.search.view.TemplateStoreView;
import com.melrovel.fu.activity.search.view.TemplateTextView;
import com.melrovel.fu.activity.search.view.TemplateYqpSingleProductView;

public class TemplateViewProvider {
    /**
     * Values must stay distinct, because RecyclerView pools recycled views per type and a clash
     * would bind data to the wrong view class.
     */
    public static final int ITEM_TITLE = 1;
    public static final int TEMPLATE_TEXT_BUTTON = 2;
    public static final int TEMPLATE_IMAGE = 3;
    public static final int TEMPLATE_STORE = 4;
    public static final int TEMPLATE_DOUBLE_PRODUCT = 5;
    public static final int TEMPLATE_SINGLE_PRODUCT = 6;
    public static final int ITEM_TITLE_3 = 7;
    public static final int TEMPLATE_YQP_SINGLE_PRODUCT = 8;
    public static final int TEMPLATE_HOLD = 9;
    public static final int ITEM_LOAD_MORE = 101;

    @NonNull
    public static View createView(Context context, int viewType) {
        View view = null;
        switch (viewType) {
            // Both title types share ItemTitleView on a grey background; the adapter tells them
            // apart by type when it binds.
            case ITEM_TITLE:
            case ITEM_TITLE_3:
                view = new ItemTitleView(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.f8f8f8));
                break;
            case TEMPLATE_TEXT_BUTTON:
                view = new TemplateTextView(context);
                break;
            case TEMPLATE_IMAGE:
                view = new TemplateImageView(context);
                break;
            case TEMPLATE_STORE:
                view = new TemplateStoreView(context);
                break;
            case TEMPLATE_DOUBLE_PRODUCT:
                view = new TemplateDoubleProductView(context);
                break;
            case TEMPLATE_SINGLE_PRODUCT:
                view = new TemplateSingleProductView(context);
                break;
            case TEMPLATE_YQP_SINGLE_PRODUCT:
                view = new TemplateYqpSingleProductView(context);
                break;
            case ITEM_LOAD_MORE:
                view = new ItemLoadMoreView(context);
                break;
            // An empty white frame that the adapter fills with a prebuilt content view at bind
            // time.
            case TEMPLATE_HOLD:
                view = new FrameLayout(context);
                view.setBackgroundColor(context.getResources().getColor(R.color.white));
                break;
            default:
                break;
        }
        // Any unmatched type, such as 0 from viewTypeOf, ends up here.
        if (view != null) {
            return view;
        } else {
            return new UnKnownTypeView(context);
        }
    }

    /**
     * An empty frame that no adapter branch binds data into; only the bind listener sees it.
     */
    private static class UnKnownTypeView extends FrameLayout {
        public UnKnownTypeView(@NonNull Context context) {
            super(context);
        }
    }
}
