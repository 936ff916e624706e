/*
 * Backs a ListView feed that mixes moment entries with advertisements, tagging each model as type
 * 0 (moment) or type 1 (ad) from its momentType. setMoments replaces the feed and appendMoments
 * adds a page; getLastMomentId finds the last non-ad entry. The adapter registers itself as the
 * listener of every item view it binds. Through that, unavailable, private or opened moments
 * remove entries, the list refreshes and OnDeleteListener learns whether anything remains.
 * removeAdvertisement does the same for one ad.
 */
package com.melrovel.fu.business.friends.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;

import com.melrovel.fu.business.friends.bean.AdvertisementInfo;
import com.melrovel.fu.business.friends.bean.MomentInfoModel;
import com.melrovel.fu.business.friends.bean.MomentListModel;
import com.melrovel.fu.business.friends.view.MomentAdView;
import com.melrovel.fu.business.friends.view.MomentItemView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class MomentListAdapter extends BaseAdapter implements MomentItemView.OnMomentListener {

    private Context context;
    private ArrayList<DataWrapper> wrappers;
    private OnDeleteListener deleteListener;
    private BYLoadingProgressBar loadingBar;
    /**
     * Passed to each moment view on every getView, so a change reaches views on their next bind.
     */
    private int sourceType;

    public MomentListAdapter(Context context) {
        this.context = context;
        wrappers = new ArrayList<>();
    }

    /**
     * Always returns a new list, empty for a null model or moment list; momentTypes "1", "-1", "2"
     * give types 0, 1, 0.
     */
    private List<DataWrapper> buildWrappers(MomentListModel models) {
        List<DataWrapper> wrappers = new ArrayList<>();
        if (models != null && null != models.friendsMomentList && models.friendsMomentList.size() > 0) {
            for (int i = 0; i < models.friendsMomentList.size(); i++) {
                DataWrapper wrapper = new DataWrapper();
                wrapper.type = "-1".equals(models.friendsMomentList.get(i).momentType) ? 1 : 0;
                wrapper.info = models.friendsMomentList.get(i);
                wrappers.add(wrapper);
            }
        }
        return wrappers;
    }

    @Nullable
    public String getLastMomentId() {
        if (wrappers != null && wrappers.size() > 0) {
            for (int i = wrappers.size() - 1; i >= 0; i--) {
                if (wrappers.get(i) != null && wrappers.get(i).type == 0
                        && wrappers.get(i).info != null) {
                    return wrappers.get(i).info.momentId;
                }
            }
        }
        return null;
    }

    /**
     * Wrappers are built before the clear, and the list refreshes even when the new model is null.
     */
    public void setMoments(MomentListModel newModels) {
        List<DataWrapper> newWrappers = buildWrappers(newModels);
        wrappers.clear();
        if (newWrappers != null) {
            wrappers.addAll(newWrappers);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        // Must cover both values getItemViewType returns, 0 and 1, so the ListView keeps a
        // separate pool of recycled views per type.
        return 2;
    }

    @Override
    public Object getItem(int position) {
        // Item data is reached through getWrappers instead; getItemId likewise returns 0 for every
        // row.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        return wrappers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions outside the list fall back to type 0.
        if (wrappers.size() > position && position >= 0) {
            return wrappers.get(position).type;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (convertView == null) {
            if (type == 0) {
                convertView = new MomentItemView(context);
            } else if (type == 1) {
                convertView = new MomentAdView(context);
            }
        } else {
            // A recycled view of the wrong class is replaced, so a moment row never binds into an
            // ad view or the reverse.
            if (type == 0) {
                if (!(convertView instanceof MomentItemView)) {
                    convertView = new MomentItemView(context);
                }
            } else if (type == 1) {
                if (!(convertView instanceof MomentAdView)) {
                    convertView = new MomentAdView(context);
                }
            }
        }
        // Registering this adapter as the moment listener routes the view's removal events to
        // onMomentUnavailable, onMomentOpen and onMomentPrivate below.
        if (convertView instanceof MomentItemView) {
            ((MomentItemView) convertView).setType(sourceType);
            ((MomentItemView) convertView).setData(wrappers.get(position).info);
            ((MomentItemView) convertView).setItemIndex(position);
            ((MomentItemView) convertView).setmLoadingBar(loadingBar);
            ((MomentItemView) convertView).setOnMomentListener(this);
            // Both row kinds get the same 12dp top gap.
            convertView.setPadding(0, ConvertUtils.dp2px(12), 0, 0);
        } else if (convertView instanceof MomentAdView){
            ((MomentAdView) convertView).bindAd(wrappers.get(position).info, this);
            convertView.setPadding(0, ConvertUtils.dp2px(12), 0, 0);
        }
        return convertView;
    }

    @Override
    public void onMomentUnavailable(String momentID) {
        //移除动态，刷新列表
        if (TextUtils.isEmpty(momentID)) {
            return;
        }
        if (getCount() > 0) {
            for (int i = 0; i < wrappers.size(); i++) {
                DataWrapper model = wrappers.get(i);
                if (model.type == 0 && model.info != null) {
                    if (momentID.equals(model.info.momentId)) {
                        wrappers.remove(i);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
            if (wrappers.size() <= 0 && deleteListener != null) {   //列表为空
                deleteListener.onListEmpty();
                return;
            }
            if (deleteListener != null) {
                deleteListener.onItemDeleted();
            }
        }
    }

    @Override
    public void onMomentOpen(String friendId) {
        //移除此朋友的所有动态，刷新列表
        if (TextUtils.isEmpty(friendId)) {
            return;
        }
        if (getCount() > 0) {
            for (int i = wrappers.size() - 1; i >= 0; i--) {
                if (i < wrappers.size()) {
                    DataWrapper model = wrappers.get(i);
                    if (model.type == 0 && model.info != null) {
                        if (friendId.equals(model.info.friendId)) {
                            wrappers.remove(i);
                        }
                    }
                }
            }
            notifyDataSetChanged();
            if (wrappers.size() <= 0 && deleteListener != null) {   //列表为空
                deleteListener.onListEmpty();
                return;
            }
            if (deleteListener != null) {
                deleteListener.onItemDeleted();
            }
        }
    }

    @Override
    public void onMomentPrivate(String momentID) {
        onMomentUnavailable(momentID);
    }

    /**
     * Returns the live list, so changes made through it skip the refresh until a notify call.
     */
    public List<DataWrapper> getWrappers() {
        return wrappers;
    }

    /**
     * Appends with no duplicate check and refreshes even when the model yields nothing.
     */
    public void appendMoments(MomentListModel models) {
        List<DataWrapper> modelsList = buildWrappers(models);
        if (modelsList != null) {
            wrappers.addAll(modelsList);
        }
        notifyDataSetChanged();
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setOnDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setLoadingBar(BYLoadingProgressBar loadingBar) {
        this.loadingBar = loadingBar;
    }

    /**
     * Removes the first ad entry whose advertisementId matches, then reports to the listener under
     * the same empty-or-deleted rule as moment removal.
     */
    public void removeAdvertisement(String advertisementId){
        if (TextUtils.isEmpty(advertisementId)) {
            return;
        }
        if (getCount() > 0) {
            for (int i = 0; i < wrappers.size(); i++) {
                DataWrapper model = wrappers.get(i);
                if (model.type == 1 && model.info != null
                        && model.info.advertisementInfo != null) {
                    if (advertisementId.equals(model.info.advertisementInfo.advertisementId)) {
                        wrappers.remove(i);
                        break;
                    }
                }
            }
            notifyDataSetChanged();
            if (wrappers.size() <= 0 && deleteListener != null) {   //列表为空
                deleteListener.onListEmpty();
                return;
            }
            if (deleteListener != null) {
                deleteListener.onItemDeleted();
            }
        }
    }

    /**
     * Both kinds keep their model in info; for ads the id sits in info.advertisementInfo.
     */
    public class DataWrapper {
        int type;// 0内容，1广告
        MomentInfoModel info;
    }

    /**
     * Only one of the two methods is called per removal, depending on whether any entries remain.
     */
    public interface OnDeleteListener {
        void onItemDeleted();

        void onListEmpty();
    }

}
