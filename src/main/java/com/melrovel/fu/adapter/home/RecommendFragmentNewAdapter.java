/*
 * Turns home floors and feed goods into one flat list of TemplateModel rows for a ListView. Each
 * row's view is chosen by its templateType. Type 33 is a divider, type 34 is the single shared
 * title view, and TemplateViewProvider builds every other type. The list can be rebuilt through
 * loadFloors, cleared and refilled through replaceTemplates, or extended through addTemplates. On
 * each getView, a template view receives the page container, scene, model, event listener and
 * last-row flag. Some advertisement views may then route on their own.
 */
package com.melrovel.fu.adapter.home;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.adapter.home.view.FeedTitleView;
import com.melrovel.fu.adapter.home.view.FloorDividerView;
import com.melrovel.fu.model.home.HomeFeedModel;
import com.melrovel.fu.model.home.HomeFloorModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.ui.template.TemplateBaseView;
import com.melrovel.fu.ui.template.TemplateDoubleRowsForAdvertisement;
import com.melrovel.fu.ui.template.TemplateNewUserForAdvertisement;
import com.melrovel.fu.ui.template.utils.TemplateViewProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：首页recommend adapter
 */
public class RecommendFragmentNewAdapter extends BaseAdapter {

    private Context context;
    private IPageContainer pageContainer;
    /**
     * The same dividerModel instance can appear several times in this list, once for each divider
     * row.
     */
    public List<TemplateModel> templates;
    private TemplateBaseView.IEventListener eventListener;
    private String scene;
    /**
     * One instance serves every type-34 row. loadFloors adds at most one title row.
     */
    private FeedTitleView titleView;
    private TemplateModel titleModel;
    private TemplateModel dividerModel;

    public RecommendFragmentNewAdapter(Context context, List<HomeFloorModel> floors, HomeFeedModel feedModel) {
        this.context = context;
        this.templates = new ArrayList<>();
        titleView = new FeedTitleView(context);
        // These models carry no data. Their types, 33 and 34, only select the divider view and the
        // title view in getView.
        dividerModel = new TemplateModel(33, null);
        titleModel = new TemplateModel(34, null);
        loadFloors(floors, feedModel);
    }

    /**
     * The container and the scene are read on each bind. Values set later take effect on rows
     * bound after that.
     */
    public void setPageContainer(IPageContainer container) {
        this.pageContainer = container;
    }

    public RecommendFragmentNewAdapter(Context context, List<TemplateModel> templates) {
        this.context = context;
        this.templates = new ArrayList<>();
        titleView = new FeedTitleView(context);
        dividerModel = new TemplateModel(33, null);
        titleModel = new TemplateModel(34, null);
        addTemplates(templates);
    }

    public void replaceTemplates(List<TemplateModel> templates) {
        this.templates.clear();
        addTemplates(templates);
    }

    /**
     * Types above 34 are dropped, so every kept type stays below getViewTypeCount's 35. The
     * adapter is notified only when the input list is non-empty.
     */
    public void addTemplates(List<TemplateModel> templates) {
        List<TemplateModel> modes = new ArrayList<>();
        if (templates != null && templates.size() > 0) {
            for (int i = 0; i < templates.size(); i++) {
                // 无法识别的模块，直接消失。
                if (templates.get(i).templateType > 34) {
                    continue;
                }
                modes.add(templates.get(i));
            }
            this.templates.addAll(modes);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public TemplateModel getItem(int position) {
        return templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // 35 covers the view types 0 to 34, which addTemplates allows through.
        return 35;
    }

    @Override
    public int getItemViewType(int position) {

        return templates.get(position).templateType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A non-null convertView from ListView already has this row's type. So views are only
        // built here for new rows.
        if (convertView == null) {
            switch (type) {
                case 33:
                    convertView = new FloorDividerView(context);
                    break;
                case 34:
                    convertView = titleView;
                    break;
                default:
                    convertView = TemplateViewProvider.createViewByType(context, type);
                    break;
            }
        }

        if (convertView instanceof TemplateBaseView) {
            // The flag is reset on every bind, because a model's position can change after the
            // list is rebuilt or extended.
            if (position == templates.size() -1) {
                templates.get(position).isLastItem = true;
            } else {
                templates.get(position).isLastItem = false;
            }
            ((TemplateBaseView) convertView).setPageContainer(pageContainer);
            ((TemplateBaseView) convertView).setScene(scene);
            ((TemplateBaseView) convertView).setData(templates.get(position));
            ((TemplateBaseView) convertView).setEventListener(eventListener);
        }
        // When openAdRouter reports true, the view is returned immediately and the routeAutoAd
        // check below is skipped.
        if (convertView instanceof TemplateDoubleRowsForAdvertisement) {
            if (((TemplateDoubleRowsForAdvertisement)convertView).openAdRouter()) {
               return  convertView;
            }
        }

        if ((convertView instanceof TemplateNewUserForAdvertisement)) {
            ((TemplateNewUserForAdvertisement)convertView).routeAutoAd();
        }
        return convertView;
    }

    public void setEventListener(TemplateBaseView.IEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public List<TemplateModel> getTemplates() {
        return templates;
    }


    /**
     * Writes straight to the shared title view, so a title row already on screen updates without a
     * rebind.
     */
    public void setTitle(String title, String titleColor) {
        titleView.setTitleAndColor(title, titleColor);
    }


    /**
     * Rebuilds templates from scratch. Valid floors come first, each followed by a divider except
     * after the last valid floor. Then, if goods exist, a divider, the title and the feed goods follow.
     * For example, two valid floors of 2 modules each plus 3 goods give 2+1+2+1+1+3 = 10 rows.
     */
    public void loadFloors(List<HomeFloorModel> floors, HomeFeedModel homeFeedModel) {
        // With a null feed model, the title keeps its current text and no feed section is added.
        List<TemplateModel> feedList = null;
        if (homeFeedModel != null) {
            setTitle(homeFeedModel.title, homeFeedModel.titleColor);
            feedList = homeFeedModel.goodsList;
        }
        templates.clear();
        if (floors != null && floors.size() > 0) {
            for (int i = 0; i < floors.size();i++) {
               if(HomeListHelper.isFloorValid(floors.get(i))) {
                   HomeFloorModel floor = floors.get(i);
                   for (int index = 0; index < floor.templateInfo.size(); index++) {
                       // 无法识别的模块，直接消失。
                       if (floor.templateInfo.get(index).templateType > 32) {
                           continue;
                       }
                       templates.add(floor.templateInfo.get(index));
                   }
                   // For example, with floors [A valid, B invalid, C valid], a divider follows A
                   // because C is still ahead. None follows C, and B adds no rows.
                   if (hasValidFloorAfter(floors, i)) {
                       templates.add(dividerModel);
                   }

               }
            }

        }
        // The divider and title are added before the goods. Goods with a type above 32 are
        // skipped.
        if (feedList != null && feedList.size() > 0) {
            templates.add(dividerModel);
            templates.add(titleModel);
            for (int index = 0; index < feedList.size(); index++) {
                // 无法识别的模块，直接消失。
                if (feedList.get(index).templateType > 32) {
                    continue;
                }
                templates.add(feedList.get(index));
            }
        }
        notifyDataSetChanged();
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    /**
     * Scans every floor after index i. A floor followed by many invalid floors therefore checks
     * each of them.
     */
    private boolean hasValidFloorAfter(List<HomeFloorModel> floors, int i) {
        for (int j = i + 1; j < floors.size(); j++) {
            if (HomeListHelper.isFloorValid(floors.get(j))) {
                return true;
            }
        }
        return false;
    }
}
