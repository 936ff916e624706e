/*
 * Base container for one search-result template. A caller hands it a template through setData,
 * which stores it and immediately calls the subclass's refresh. Subclasses decode the template's
 * raw JSON payload with parseTemplateData into whatever list type they need. The page container
 * from setPageContainer is kept for subclasses to read. bindCommonViews sets the shared overlay
 * views, the matching-goods list and the video flag, when the given layout contains them.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.design.util.GsonUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.view.MatchingGoodsView;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public abstract class TemplateBaseView extends FrameLayout {

    /**
     * Current template, replaced on every setData call and read by the refresh implementations.
     */
    protected SearchResultBean.Template template;
    protected IPageContainer pageContainer;

    public TemplateBaseView(@NonNull Context context) {
        super(context);
    }

    protected abstract void refresh();

    /**
     * Turns template.data back into a JSON string and deserializes it as the requested type with
     * Gson. Returns null when there is no template or no payload.
     */
    protected <T> T parseTemplateData(Type type) {
        if (template == null ||
                template.data == null
        ) {
            return null;
        }

        JsonElement json = template.data;
        T data = GsonUtil.fromJson(json.toString(), type);
        return data;
    }

    /**
     * The template must be stored before refresh runs, since refresh reads it from the field.
     */
    public void setData(SearchResultBean.Template template) {
        this.template = template;
        refresh();
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    protected <T extends TemplateV25FieldMode> void bindCommonViews(T templateData, View containerView) {
        MatchingGoodsView matchingGoodsView = containerView.findViewById(R.id.matchingGoodsView);
        if (null != matchingGoodsView) {
            matchingGoodsView.setDataList(templateData.colloquialGoodsImageList);
        }

        // 视频播放标记
        ImageView videoPlayFlag = containerView.findViewById(R.id.videoPlayFlag);
        if (null != videoPlayFlag) {
            // The flag shows when either isShowVideo or videoStatus equals "1", and hides only
            // when neither does. A null field counts as not "1".
            if (!"1".equals(templateData.isShowVideo) && !"1".equals(templateData.videoStatus)) {
                videoPlayFlag.setVisibility(GONE);
            } else {
                videoPlayFlag.setVisibility(VISIBLE);
            }
        }
    }
}
