/*
 * Abstract base for feed template views. Each subclass names its layout, which the constructors
 * inflate into this FrameLayout, and implements bindData, which setData calls right after storing
 * the TemplateModel. Hosts inject listeners, a page container and a scene through setters, and
 * subclasses read these protected fields while binding. Shared helpers parse the model data into
 * typed objects, open router URLs, find the analytics parameter source, and style text and labels.
 * Clicks on collection-capable models go through handleClick, which either calls the onModelBound
 * hook directly or first asks the server whether a group entry should open.
 */
package com.melrovel.fu.ui.template;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.design.util.GsonUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.middle.ui.CategoryMergeFragment;
import com.melrovel.fu.activity.middle.ui.CategorySingleActivity;
import com.melrovel.fu.business.repurchase.bean.CheckSceneCollectionEntryBean;
import com.melrovel.fu.business.repurchase.view.MatchingGoodsView;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.fragment.home.HomeAllFragmentCurrentItemImmediatelyRefreshEvent;
import com.melrovel.fu.model.template.LabelModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsForAdvertisementModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsForFeedModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsLeftOneRightOneModel;
import com.melrovel.fu.model.template.TemplateDoubleRowsPrivilegeForFeedModel;
import com.melrovel.fu.model.template.TemplateModel;
import com.melrovel.fu.model.template.TemplateNewUserForAdvertisementModel;
import com.melrovel.fu.model.template.TemplateV25FieldMode;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;

import java.lang.reflect.Type;
import java.util.List;

public abstract class TemplateBaseView extends FrameLayout {
    /**
     * May be null; callers check before using it.
     */
    protected IEventListener eventListener;
    protected IPageContainer pageContainer;
    protected TemplateModel templateModel;
    /**
     * The constructor's context. It is cast to Activity for routing and its concrete type selects
     * page-specific tracking and request parameters.
     */
    protected Context context;
    protected String scene;

    private IDeleteListener deleteListener;
    private IClickStatisticsListener statisticsListener;

    /**
     * Called from the base constructors before subclass fields are initialized, so it must return
     * a value that does not depend on them.
     */
    protected abstract int getLayoutResId();

    /**
     * Invoked by setData with templateModel already stored. It can run again with a new model, so
     * implementations must set every view they touch.
     */
    protected abstract void bindData();

    public void reset() {
    }

    public TemplateBaseView(@NonNull Context context) {
        super(context);
        this.context = context;
        try {
            // Inflated with attachToRoot true, so layout children become direct children of this
            // view and findViewById works right after super(). A failed inflate is only printed,
            // leaving the view without children.
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TemplateBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setData(TemplateModel templateModel) {
        // Stored before bindData because bindData reads templateModel.
        this.templateModel = templateModel;
        bindData();
    }

    public void setDeleteListener(IDeleteListener listener) {
        this.deleteListener = listener;
    }

    public void setEventListener(IEventListener listener) {
        this.eventListener = listener;
    }

    public void setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setStatisticsListener(IClickStatisticsListener listener) {
        this.statisticsListener = listener;
    }

    /**
     * The value is forwarded unchanged; without a listener the call is dropped.
     */
    protected void notifyDelete(int displayLines) {
        if (deleteListener != null) {
            deleteListener.onDelete(displayLines);
        }
    }

    protected void notifyStatistics(int displayLines) {
        if (statisticsListener != null) {
            statisticsListener.onStatistics(displayLines);
        }
    }

    /**
     * Both price helpers delegate to the shared price utility; the second also applies the given
     * size.
     */
    protected Spanned parseHtml(String htmlTxt) {
        return Utils.getPriceUtils().toPriceSpanned(htmlTxt);
    }

    protected Spanned parseHtmlWithSize(String htmlTxt, float size) {
        return Utils.getPriceUtils().formatPrice(htmlTxt, size);
    }

    /**
     * Hands the string form of data to GsonUtil.fromJson, so that string must be JSON matching
     * type. T is inferred by the caller and not checked here. Returns null when the model or its
     * data is missing.
     */
    protected <T> T parseData(Type type) {
        if (templateModel != null && templateModel.data != null) {
            return GsonUtil.fromJson(templateModel.data.toString(), type);
        }

        return null;
    }

    /**
     * Routes only when context is an Activity and the URL is non-empty; otherwise nothing happens.
     */
    protected void openRouterUrl(String routerUrl) {
        if (context != null && context instanceof Activity) {
            if (!TextUtils.isEmpty(routerUrl)) {
                Utils.getRouterUtils().openUrl((Activity) context, routerUrl);
            }
        }
    }

    /**
     * Fallback order: the injected page container's source, then the context's source if the
     * context is an IPageContainer, then the context itself if it is an IBiParamSource. Returns
     * null when none applies.
     */
    @Nullable
    protected IBiParamSource getBiParamSource() {
        IBiParamSource biParamSource = null;
        
        if (pageContainer != null) {
            biParamSource = pageContainer.getBiParamSource();
        }
        if (biParamSource == null) {
            if (getContext() instanceof IPageContainer) {
                biParamSource = ((IPageContainer) getContext()).getBiParamSource();
            }
        }
        if (biParamSource == null) {
            if (getContext() instanceof IBiParamSource) {
                biParamSource = (IBiParamSource) getContext();
            }
        }

        return biParamSource;
    }

    /**
     * Null or empty text hides the view rather than showing a blank one.
     */
    protected void setTextOrHide(TextView textView, CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            textView.setVisibility(VISIBLE);
            textView.setText(text);
        } else {
            textView.setVisibility(GONE);
        }
    }

    protected void setTextWithColor(TextView textView, String text, String color) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(GONE);
            return;
        }

        textView.setVisibility(VISIBLE);
        textView.setText(text);

        // A null or invalid color string makes parseColor throw, which is caught, leaving the text
        // visible with its previous color.
        try {
            textView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void addLabels(LinearLayout labelLayout, List<LabelModel> labels) {
        // Old labels are cleared first so that rebinding does not stack them; a null or empty list
        // then hides the layout.
        labelLayout.removeAllViews();
        if (labels == null || labels.size() == 0) {
            labelLayout.setVisibility(View.GONE);
            return;
        }

        labelLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < labels.size(); i++) {
            LabelModel model = labels.get(i);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(BYSystemHelper.dp2px(getContext(), 2));
            // White is the text color unless the label supplies a parseable textColor.
            int textColor = getResources().getColor(R.color.white);
            // One try covers all three parses, so an unparseable value skips the remaining color
            // settings of that label only; the label is still added.
            try {
                if (!TextUtils.isEmpty(model.color)) {
                    drawable.setColor(Color.parseColor(model.color));
                }
                if (!TextUtils.isEmpty(model.roundColor)) {
                    int roundColor = Color.parseColor(model.roundColor);
                    // The stroke is at least 1 px, so the border stays visible when 0.5dp converts
                    // to 0 px.
                    int width = Math.max(1, BYSystemHelper.dp2px(getContext(), 0.5f));
                    drawable.setStroke(width, roundColor);
                }
                if (!TextUtils.isEmpty(model.textColor)) {
                    textColor = Color.parseColor(model.textColor);
                }
            } catch (Exception e) {
            }

            TextView labelView = new TextView(getContext());
            labelView.setText(model.content);
            labelView.setBackgroundDrawable(drawable);
            labelView.setTextColor(textColor);
            labelView.setTextSize(10f);
            labelView.setIncludeFontPadding(false);
            labelView.setPadding(BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1),
                    BYSystemHelper.dp2px(getContext(), 2), BYSystemHelper.dp2px(getContext(), 1));
            labelView.setSingleLine();
            labelView.setEllipsize(TextUtils.TruncateAt.END);
            // Text stays on one line, capped at 117dp, and longer content ends with an ellipsis.
            labelView.setMaxWidth(BYSystemHelper.dpToPx(117f));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Adds a 4dp gap before every label except the first.
            if (i > 0) {
                params.leftMargin = BYSystemHelper.dp2px(getContext(), 4);
            }
            labelLayout.addView(labelView, params);
        }
    }

    // <editor-fold defaultstate="collapsed" desc="事件点击逻辑">
    private <T extends TemplateV25FieldMode> void checkCollectionEntry(T field) {
        // With no group id there is no request and the hook runs at once.
        if (TextUtils.isEmpty(field.groupId)) {
            onModelBound(field);
        } else {
            // 查询集合商品信息
            if (context instanceof ActivityMain) {
                // The entrance event is tracked only in these two activities, with a different
                // event name for each. Other hosts skip tracking but still make the request.
                String param = "zuID=" + field.groupId;
                Utils.getBiUtils().getUbUtils().trackUb("classB_shopgroup_entrance", param, getBiParamSource());
            } else if (context instanceof CategorySingleActivity) {
                String param = "zuID=" + field.groupId;
                Utils.getBiUtils().getUbUtils().trackUb("classC_shopgroup_entrance", param, getBiParamSource());
            }

            TextSignParams params = new TextSignParams();
            String suId = "";
            // Only these four model types carry suId; any other subtype sends an empty string.
            if (field instanceof TemplateDoubleRowsForAdvertisementModel) {
                suId = ((TemplateDoubleRowsForAdvertisementModel) field).suId;
            } else if (field instanceof TemplateDoubleRowsForFeedModel) {
                suId = ((TemplateDoubleRowsForFeedModel) field).suId;
            } else if (field instanceof TemplateDoubleRowsLeftOneRightOneModel) {
                suId = ((TemplateDoubleRowsLeftOneRightOneModel) field).suId;
            } else if (field instanceof TemplateDoubleRowsPrivilegeForFeedModel) {
                suId = ((TemplateDoubleRowsPrivilegeForFeedModel) field).suId;
            }
            params.put("suId", suId);
            params.put("groupId", field.groupId);
            // pageId is chosen by the host activity type and is empty for other hosts. It is
            // copied into finalPageId so the anonymous callback can capture it.
            String pageId = "";
            if (context != null && context instanceof ActivityMain) {
                pageId = "500001";
            } else if (context != null && context instanceof CategorySingleActivity) {
                pageId = "500027";
            }
            String finalPageId = pageId;
            params.put("pageId", finalPageId);
            Net.post(API.SCENE_COLLECTION_ENTRY_CHECK, params, new GsonCallback2<CheckSceneCollectionEntryBean>(CheckSceneCollectionEntryBean.class) {

                @Override
                public void onSuccess(CheckSceneCollectionEntryBean checkSceneCollectionEntryBean) {
                    // Opens a page only when the response has a non-empty routerUrl and context is
                    // an Activity. For the four known models their own routerUrl is opened, and
                    // the response URL is used only for other subtypes. A response without a URL
                    // falls back to onModelBound.
                    if (checkSceneCollectionEntryBean != null && context != null && context instanceof Activity && !TextUtils.isEmpty(checkSceneCollectionEntryBean.routerUrl)) {
                        if (field instanceof TemplateDoubleRowsForAdvertisementModel) {
                            Utils.getRouterUtils().openUrl((Activity) context, ((TemplateDoubleRowsForAdvertisementModel) field).routerUrl);
                        } else if (field instanceof TemplateDoubleRowsForFeedModel) {
                            Utils.getRouterUtils().openUrl((Activity) context, ((TemplateDoubleRowsForFeedModel) field).routerUrl);
                        } else if (field instanceof TemplateDoubleRowsLeftOneRightOneModel) {
                            Utils.getRouterUtils().openUrl((Activity) context, ((TemplateDoubleRowsLeftOneRightOneModel) field).routerUrl);
                        } else if (field instanceof TemplateDoubleRowsPrivilegeForFeedModel) {
                            Utils.getRouterUtils().openUrl((Activity) context, ((TemplateDoubleRowsPrivilegeForFeedModel) field).routerUrl);
                        } else {
                            Utils.getRouterUtils().openUrl((Activity) context, checkSceneCollectionEntryBean.routerUrl);
                        }

                    } else {
                        onModelBound(field);
                    }
                }

                @Override
                public void onFail(BYError byError) {
                    // On failure the matching page is asked to refresh over the event bus and the
                    // error message is shown as a toast; onModelBound is not called.
                    if ("500027".equals(finalPageId)) {
                        EventBusUtil.post(new CategoryMergeFragment.OnRefreshEvent());
                    } else if ("500001".equals(finalPageId)) {
                        EventBusUtil.post(new HomeAllFragmentCurrentItemImmediatelyRefreshEvent());
                    }
                    BYMyToast.makeShortToast(context, byError.getMessage()).show();
                }
            });
        }
    }

    /**
     * The entry point subclasses use for item clicks; all click handling goes through
     * checkCollectionEntry.
     */
    protected <T extends TemplateV25FieldMode> void handleClick(T field) {
        checkCollectionEntry(field);
    }

    /**
     * Both child views are optional in subclass layouts and are skipped when absent. The video
     * flag shows when either isShowVideo or videoStatus is "1".
     */
    protected <T extends TemplateV25FieldMode> void bindExtraViews(T field, View view) {
        MatchingGoodsView matchingView = view.findViewById(R.id.matchingGoodsView);
        if (matchingView != null) {
            matchingView.setDataList(field.colloquialGoodsImageList);
        }

        ImageView videoPlayFlag = view.findViewById(R.id.videoPlayFlag);
        if (videoPlayFlag != null) {
            if ("1".equals(field.isShowVideo) || "1".equals(field.videoStatus)) {
                videoPlayFlag.setVisibility(View.VISIBLE);
            } else {
                videoPlayFlag.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Does nothing by default. Subclasses override it for their normal click action; it runs when
     * there is no group id or when the server returns no URL.
     */
    protected <T extends TemplateV25FieldMode> void onModelBound(T field) {

    }
    // </editor-fold>

    public interface IDeleteListener {
        void onDelete(int position);
    }

    /**
     * An abstract class, so hosts override only the callbacks they need; onAdvertisementClick is
     * the only one every host must implement.
     */
    public abstract static class IEventListener {
        public void onEvent(String type, String data) {
        }

        public void onEventDetail(String evaluationNo, String evaluationType, String sharePage, String shareTitle) {

        }

        public void onNewUserClick(TemplateNewUserForAdvertisementModel model) {

        }

        public abstract void onAdvertisementClick(TemplateDoubleRowsForAdvertisementModel model);

        public interface CallbackRouterUrl {
            void onRouterUrl(String url);
        }
    }

    public interface IClickStatisticsListener {
        void onStatistics(int adIndex);
    }
}
