/*
 * Renders a text template as a title followed by pill-shaped tag buttons, built from the first
 * item of the template data that the base class parses. refresh() clears the old tags, parses a
 * list of TemplateItemText, fills the title through SearchResultBean.inflateTitle, then adds one
 * TextView per button to a FlowLayout. Each tag's click goes to the listener set with
 * setOnItemClikListener. When pageContainer is set, each tag is also registered for exposure
 * tracking with its route URL.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.search.SearchResultBean;
import com.melrovel.fu.domain.search.SearchResultBean.Button;
import com.melrovel.fu.domain.search.SearchResultBean.TemplateItemText;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.FlowLayout;
import com.melrovel.utils.ByDrawableUtils;
import com.melrovel.utils.Utils;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

/**
 * 文字模板：标题加一组可点击的标签按钮
 */
public class TemplateTextView extends TemplateBaseView {

    /**
     * Holds the generated tag views; refresh empties it first so tags from an earlier bind do not
     * pile up.
     */
    private FlowLayout tagContainer;
    private LinearLayout titleContainer;

    /**
     * Read at click time, so it can be set before or after refresh; while null, clicks only run
     * the instrumentation calls.
     */
    private OnItemClickListener itemClickListener;


    public TemplateTextView(@NonNull Context context) {
        super(context);
        // The layout is attached to this view and must be inflated before initViews, whose
        // findViewById calls look up its children.
        LayoutInflater.from(context).inflate(R.layout.view_template_text, this, true);
        initViews();
    }

    private void initViews() {
        tagContainer = (FlowLayout) findViewById(R.id.tagContainer);
        titleContainer = (LinearLayout) findViewById(R.id.titleContainer);
    }

    public void setOnItemClikListener(OnItemClickListener listener){
        this.itemClickListener = listener;
    }

    @Override
    protected void refresh() {

        tagContainer.removeAllViews();

        // The TypeToken carries the generic list type into parsing; the untyped result is cast
        // back to the list type.
        ArrayList<TemplateItemText> itemList = (ArrayList<TemplateItemText>) parseTemplateData(new TypeToken<ArrayList<TemplateItemText>>(){}.getType());

        if(null == itemList || itemList.size() == 0){
            return;
        }
        // Only the first item is shown; any further items in the list are ignored.
        TemplateItemText   item = itemList.get(0);

        if(null == item){
            return;
        }

        SearchResultBean.inflateTitle(item.title, titleContainer);

        // With no buttons the title is still shown and the tag area stays empty.
        if(null == item.buttons || item.buttons.size() == 0){
            return;
        }
        ArrayList<Button> buttons = item.buttons;
        // Spacing is 9dp between tags and 12dp between rows, and the line limit is 2; all three
        // are set again on every refresh.
        tagContainer.setHorMargin(BYSystemHelper.dp2px(getContext(), 9));
        tagContainer.setVerMargin(BYSystemHelper.dp2px(getContext(), 12));
        tagContainer.setShowMaxLines(2);
        for (int i = 0; i < buttons.size(); i++) {
            Button button = buttons.get(i);
            TextView btn = new TextView(getContext());
            btn.setText(button.title);
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse; a
            // null or empty color falls back to grey 0xff666666.
            if(!TextUtils.isEmpty(button.color)){
                btn.setTextColor(Color.parseColor(button.color));
            }else {
                btn.setTextColor(0xff666666);
            }
            btn.setTextSize(13);
            btn.setSingleLine(true);
            btn.setEllipsize(TextUtils.TruncateAt.END);
            // White pill background; width is capped at 168.5dp, and single-line mode with end
            // ellipsis cuts off long titles.
            btn.setBackground(ByDrawableUtils.createPillDrawable(0xffffffff));
            btn.setMaxWidth(BYSystemHelper.dp2px(getContext(), 168.5f));
            btn.setGravity(Gravity.CENTER);
            // Padding is 14dp left and right and 7dp top and bottom.
            int padding = BYSystemHelper.dp2px(getContext(), 14.0f);
            int paddingVer = BYSystemHelper.dp2px(getContext(), 7.0f);
            btn.setPadding(padding, paddingVer, padding, paddingVer);
            btn.setIncludeFontPadding(false);
            tagContainer.addView(btn, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            bindClick(btn, button);

            // Exposure tracking runs only when the base class has a pageContainer; the URL stays
            // "" when the button has no route or an empty routeUrl.
            if(null != (pageContainer)){
                String xygURL = "";
                if(button.route != null && !TextUtils.isEmpty(button.route.routeUrl)){
                    xygURL = button.route.routeUrl;
                }
                Utils.getBiUtils().getExpUtils().trackSpot(btn, xygURL, pageContainer.getBiParamSource());
            }
        }
    }

    /**
     * Wraps the click in the NBS enter/exit calls and reports this view together with the Button
     * model captured for this tag.
     */
    private void bindClick(final View view, final Button button) {
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(itemClickListener != null){
                    itemClickListener.onItemClick(TemplateTextView.this, button);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public interface OnItemClickListener{
        void onItemClick(TemplateTextView templateTextView, Button button);
    }
}
