/*
 * Shows one row of the recommendation feed holding up to two product cards side by side. bindData
 * parses the template data, hides the row when the list is empty, and binds the first two entries
 * into the two containers, each with exposure tracking and a click listener that runs
 * notifyStatistics and then handleClick. bindRow fills the card and, for models that support
 * recommendation filtering, adds a long-press cover whose block action removes the cell through
 * notifyDelete and logs the feedback. onModelBound forwards the model to onModelClick, which opens
 * the router URL or the goods detail page.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.fu.ui.template.view.TemplateCoverView;
import com.melrovel.fu.view.LiveGifView;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * 推荐流双列商品控件
 */
public class TemplateDoubleRowsForFeedView extends TemplateBaseView {

    /**
     * Kept as plain View because only visibility, click and long-click listeners are set on them.
     */
    private View firstContainer;
    private View secondContainer;


    public TemplateDoubleRowsForFeedView( @NonNull Context context) {
        super(context);
        initViews();

    }

    private void initViews() {
        firstContainer = findViewById(R.id.product1Container);
        secondContainer = findViewById(R.id.product2Container);
    }

    @Override
    protected void bindData() {
        // Without template data the row is collapsed.
        if (this.templateModel == null || this.templateModel.data == null){
            setVisibility(GONE);
            return;
        }
        // The TypeToken subclass keeps the element type so Gson builds
        // TemplateDoubleRowsForFeedModel items.
        ArrayList<TemplateDoubleRowsForFeedModel> doubleRowsForFeedModels = parseData(new TypeToken<ArrayList<TemplateDoubleRowsForFeedModel>>(){}.getType());
        if(doubleRowsForFeedModels == null || doubleRowsForFeedModels.size() < 1){
            setVisibility(GONE);
            return;
        }else{
            setVisibility(VISIBLE);
        }
        // Resetting both cells stops a right cell from a previous bind staying visible when the
        // new list has one item; entries past index 1 are ignored.
        firstContainer.setVisibility(GONE);
        secondContainer.setVisibility(GONE);
        int count = doubleRowsForFeedModels.size();
        if(count >0) {
            firstContainer.setVisibility(VISIBLE);
            TemplateDoubleRowsForFeedModel model = doubleRowsForFeedModels.get(0);
            bindRow(model,firstContainer, 0);
            if(pageContainer !=null){
                Utils.getBiUtils().getExpUtils().trackSpot(firstContainer, model.routerUrl, pageContainer.getBiParamSource());
            }
            // notifyStatistics receives the cell position before handleClick runs with the
            // captured model.
            firstContainer.setOnClickListener((view) ->
            {
                notifyStatistics(0);
                handleClick(model);
            });
        }
        if(count >1) {
            secondContainer.setVisibility(VISIBLE);
            TemplateDoubleRowsForFeedModel model = doubleRowsForFeedModels.get(1);
            bindRow(model,secondContainer, 1);
            if(pageContainer !=null){
                Utils.getBiUtils().getExpUtils().trackSpot(secondContainer, model.routerUrl, pageContainer.getBiParamSource());
            }
            secondContainer.setOnClickListener((view) ->
            {
                notifyStatistics(1);
                handleClick(model);
            });
        }
    }
    
    @Override
    protected  <T extends TemplateV25FieldMode> void onModelBound(T model) {
        super.onModelBound(model);
        onModelClick((TemplateDoubleRowsForFeedModel) model);
    }
    
    /**
     * position is the cell index (0 or 1) and is passed to notifyDelete when the user blocks the
     * card.
     */
    private void bindRow(TemplateDoubleRowsForFeedModel model, View container, int position){
        ImageView ivProductImg = container.findViewById(R.id.ivProductImg);
        ProductMarkView productMark = container.findViewById(R.id.productMark);
        LiveGifView liveGif = container.findViewById(R.id.liveGif);
        TextView tvProductTitle = container.findViewById(R.id.tvProductTitle);
        TextView tvManufacturer = container.findViewById(R.id.tvManufacturer);
        LinearLayout labelContainer = container.findViewById(R.id.labelContainer);
        TextView tvPrice = container.findViewById(R.id.tvPrice);
        TextView tvComment = container.findViewById(R.id.tvComment);

        GlideUtil.loadImageWithPlaceholder(getContext(), model.image, ivProductImg, R.drawable.icon_nopic);
        productMark.setMarkType(ProductMarkView.parseMarkType(model.isShowIcon));
        liveGif.updateLiveVisibility(model.liveStatus);
        tvProductTitle.setText(model.mainTitle);
        setTextOrHide(tvManufacturer, model.subtitle);
        addLabels(labelContainer, model.labels);
        tvPrice.setText(parseHtml(model.priceStr));
        setTextOrHide(tvComment, model.thirdContent);
        TemplateCoverView coverView = container.findViewById(R.id.tcvCover);
        // Without filter support the cell is made non-long-clickable and the block listener
        // cleared, so a rebound view keeps no handler from an earlier model.
        if(!model.isSupportRecommendFilter()){
            container.setLongClickable(false);
            coverView.setOnBlockListener(null);
        }else {
            container.setLongClickable(true);
            // Returning true consumes the long press, so the normal click listener does not also
            // fire; the feedback_popout event is logged only with a page container.
            container.setOnLongClickListener((View v) -> {
                coverView.show();
                if (pageContainer != null) {
                    Utils.getBiUtils().getUbUtils().trackUb("feedback_popout", null, pageContainer.getBiParamSource());
                }
                return true;
            });
            // Blocking removes this cell first and then logs not_interest with model.id and
            // routerUrl, each URI-encoded and with null turned into an empty string; id "12 3"
            // with a null url gives "spuid=12%203&url=".
            coverView.setOnBlockListener(()->{
                notifyDelete(position);
                if (pageContainer != null) {
                    String suid = model.id;
                    String url = model.routerUrl;
                    String extParam = "spuid=" + Uri.encode(suid == null ? "" : suid)
                            + "&url=" + Uri.encode(url == null ? "" : url);
                    Utils.getBiUtils().getUbUtils().trackUbUrgent("not_interest", extParam, pageContainer.getBiParamSource());
                }
            });
        }
        bindExtraViews(model, container);
    }

    /**
     * routerUrl wins when the context is an Activity; otherwise a non-empty suId opens the goods
     * detail page, and with neither nothing opens. Inside MyPrivilegeActivity the
     * tqj_list_commodity event is logged either way.
     */
    protected void onModelClick(TemplateDoubleRowsForFeedModel model) {
        if (context != null && context instanceof Activity && !TextUtils.isEmpty(model.routerUrl)) {
            Utils.getRouterUtils().openUrl((Activity) context, model.routerUrl);
        } else if (!TextUtils.isEmpty(model.suId)) {
            GoodsDetailActivity.start(context, model.suId);
        }
        if(context instanceof MyPrivilegeActivity){
            Utils.getBiUtils().getUbUtils().trackUbUrgent("tqj_list_commodity",null,context instanceof  IBiParamSource ? (IBiParamSource) context:null);
        }
    }

    @Override
    protected  <T extends TemplateV25FieldMode> void handleClick(T model) {
        super.handleClick(model);
    }

    @Override
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T model, View view) {
        super.bindExtraViews(model, view);
    }

    /**
     * The layout must contain product1Container, product2Container and, in each, the card views
     * and the tcvCover cover that bindRow looks up.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.template_double_rows_for_feed_view;
    }
}
