/*
 * Shows a mixed list of ready-made Views and template entries, mapping each item to one of six
 * view types. A View item is returned as the row itself. Template entries of four known
 * templateType values get a view from TemplateViewProvider, which then receives the page
 * container, the data and the event listener. Anything else becomes an empty placeholder View.
 * Some advertisement templates also register an exposure report when attached. setPageContainer
 * and setEventListener should be called before rows bind, because getView reads both.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.adapter.BaseListAdapter;
import com.melrovel.fu.domain.category.CategoryProductBean;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForAdvertisement;
import com.melrovel.fu.ui.template.TemplateNewUserForAdvertisement;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;
import com.melrovel.utils.UBReportUtils;

import java.util.List;

public class HomeCategoryProductAdapter extends BaseListAdapter<Object> {

    private TemplateBaseView.IEventListener eventListener;

    public interface ItemClickListener{
    }

    public HomeCategoryProductAdapter(List<Object> items, Context context, ItemClickListener itemClickListener) {
        super(items, context);
    }

    private IPageContainer pageContainer;
    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }
    /**
     * A View maps to 1, and templateType 14, 26, 31 and 32 map to 2 to 5; anything else maps to 0.
     * For example, templateType 26 gets type 3, so only rows of that template share recycled
     * views.
     */
    @Override
    public int getItemViewType(int pos) {
        Object o = items.get(pos);
        if(o instanceof View){
            return 1;
        }
        if (o instanceof CategoryProductBean.TemplateBean) {
            int templateType = ((CategoryProductBean.TemplateBean) o).templateType;
            if (14 == templateType) {
                return 2;
            }else if (26 == templateType) {
                return 3;
            }else if (31 == templateType) {
                return 4;
            }else if (32 == templateType) {
                return 5;
            }
        }
        return 0;
    }


    /**
     * Must stay above the largest value returned by getItemViewType (5), because ListView requires
     * view types from 0 to this count minus one.
     */
    @Override
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            // A recycled placeholder is reused as it is.
            case 0:
                if(convertView==null) {
                    convertView = new View(context);
                }
                break;
            case 1:
                // The item itself is returned and convertView is ignored, so that exact View
                // instance is placed in the list.
                Object o = items.get(position);
                if (o instanceof View) {
                    convertView = (View)o;
                }
                break;
            case 2:
            case 3:
            case 4:
            case 5:
                // Types 2 to 5 are chosen from CategoryProductBean.TemplateBean, but binding needs
                // a TemplateModel; any other item passes convertView through unchanged, and the
                // null check below supplies an empty View.
                Object templateItem = items.get(position);
                if(templateItem instanceof TemplateModel) {
                    // Only a new view is built from templateType; a recycled view of the same type
                    // is rebound with the new data.
                    if (convertView == null) {
                        //构造 view, bind data, 返回 view
                        convertView = TemplateViewProvider.createViewByType(context, ((TemplateModel) templateItem).templateType);
                    }
                    if (convertView instanceof TemplateBaseView) {
                        ((TemplateBaseView) convertView).setPageContainer(pageContainer);
                        ((TemplateBaseView) convertView).setData((TemplateModel) templateItem);
						((TemplateBaseView) convertView).setEventListener(eventListener);
                    }

					// && binds tighter than ||, so each instanceof guards its own cast. The report
					// is registered only when the double-row ad's openAdRouter or the new-user
					// ad's routeAutoAd returns true.
					if(convertView instanceof TemplateDoubleRowsForAdvertisement && ((TemplateDoubleRowsForAdvertisement)convertView).openAdRouter() || convertView instanceof TemplateNewUserForAdvertisement && ((TemplateNewUserForAdvertisement)convertView).routeAutoAd()){
						UBReportUtils.reportWhenAttached(convertView,"classB_xbuy_entrance","type=0",convertView.getContext());
					}
                }

                break;
        }

        // getView must never return null, so a blank View is the fallback.
        if(convertView == null){
            convertView = new View(context);
        }

        return convertView;
    }

	/**
	 * Read at bind time, so rows bound before this call keep the old listener until rebound.
	 */
	public void setEventListener(TemplateBaseView.IEventListener eventListener) {
		this.eventListener = eventListener;
	}
}
