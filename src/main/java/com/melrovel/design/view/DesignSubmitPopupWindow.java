/*
 * A bottom popup that lists the images and text passages flagged when a design was submitted, with
 * the flagged characters in the text highlighted, and a button to go back and edit. show stores
 * the two lists and the listener, then refreshViews hides empty sections and notifies the
 * adapters, then the popup opens at the bottom of the parent. Both adapters read the lists from
 * the outer fields, so the data must be set before refreshViews runs.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.view.BYNoScrollGridView;
import com.melrovel.view.BYNoScrollListView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class DesignSubmitPopupWindow extends PopupWindow {


    /**
     * Used by both adapters to inflate rows and read color resources.
     */
    private Context context;

    private LinearLayout illegalImageLayout;
    private BYNoScrollGridView illegalImageGrid;
    private LinearLayout illegalTextLayout;
    private BYNoScrollListView illegalTextList;
    private Button editButton;

    private ImageAdatper imageAdapter;
    private TextAdatper textAdapter;

    /**
     * 幅图列表
     */
    private List<String> illegalImages;

    /**
     * 文案列表
     */
    private List<IllegeText> illegalTexts;

    private OnReEditListener reEditListener;

    public interface OnReEditListener{
        public void onReEdit();
    }


    /**
     * highlightPositions must not be null, since every entry is read to build its spans. Each
     * entry is a 0-based index into content and highlights one character.
     */
    public static class IllegeText{
        public String content;
        /** Character positions to highlight in content */
        public int[] highlightPositions;
    }

    public DesignSubmitPopupWindow(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * The popup is transparent-backed, can be touched, and allows touches outside it.
     */
    private void initView(){
        View view = LayoutInflater.from(context).inflate(R.layout.popup_window_design_submit,null);
        illegalImageLayout = (LinearLayout)view. findViewById(R.id.layoutIllegalImage);
        illegalImageGrid = (BYNoScrollGridView)view.findViewById(R.id.gridviewIllegeImage);
        illegalTextLayout = (LinearLayout)view.findViewById(R.id.layoutIllegalText);
        illegalTextList = (BYNoScrollListView)view.findViewById(R.id.listviewIllegeText);
        editButton = (Button)view.findViewById(R.id.btnDesignEdit);

        imageAdapter = new ImageAdatper();
        illegalImageGrid.setAdapter(imageAdapter);
        textAdapter = new TextAdatper();
        illegalTextList.setAdapter(textAdapter);

        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onEditClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        int screenWidth = BYSystemHelper.getScreenWidth(this.context);
        // Replaces the WRAP_CONTENT width set above, so the popup spans the whole screen.
        this.setWidth(screenWidth);
    }

    /**
     * A null or empty list hides its section. The adapter is notified only when its section is
     * shown.
     */
    private void refreshViews(){
        //幅图
        if(illegalImages != null && !illegalImages.isEmpty()){
            illegalImageLayout.setVisibility(View.VISIBLE);
            imageAdapter.notifyDataSetChanged();
        }else{
            illegalImageLayout.setVisibility(View.GONE);
        }
        //文案
        if(illegalTexts != null && !illegalTexts.isEmpty()){
            illegalTextLayout.setVisibility(View.VISIBLE);
            textAdapter.notifyDataSetChanged();
        }else{
            illegalTextLayout.setVisibility(View.GONE);
        }
    }


    /**
     * Dismisses first, so the listener runs with the popup already closed.
     */
    final void onEditClick(View v){
        this.dismiss();
        if(reEditListener != null){
            reEditListener.onReEdit();
        }
    }

    /**
     * getCount returns 0 for a null list, so getItem is only reached for valid positions.
     */
    class ImageAdatper extends BaseAdapter
    {

        @Override
        public int getCount() {
            return illegalImages==null?0:illegalImages.size();
        }

        @Override
        public Object getItem(int position) {
            return illegalImages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_design_illegal_image,null);
            ImageView imageView = (ImageView)convertView.findViewById(R.id.imageView);
            String url = "file://"+this.getItem(position);
            ImageLoaderUtil.displayLocalImage(url,imageView);
            return convertView;
        }
    }

    class TextAdatper extends BaseAdapter {
        @Override
        public int getCount() {
            return illegalTexts == null?0:illegalTexts.size();
        }

        @Override
        public Object getItem(int position) {
            return illegalTexts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Each position p colors the range [p, p + 1). For example, positions {0, 3} color
         * characters 0 and 3 in color_7f4395, and the rest keep the grey from getView. An index
         * outside the bounds of content makes setSpan throw.
         */
        private SpannableString buildHighlightText(IllegeText text) {
            StringBuilder builder = new StringBuilder(text.content);

            SpannableString spannableString = new SpannableString(builder.toString());
            for (int i = 0; i < text.highlightPositions.length; i++) {
                int index = text.highlightPositions[i];
                ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.color_7f4395));
                spannableString.setSpan(span, index, index + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return spannableString;
        }

        /**
         * Builds a new 15 sp TextView with a 12 dp top padding for every row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = new TextView(context);
            textView.setTextColor(context.getResources().getColor(R.color.color_808080));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
            textView .setPadding(0,BYSystemHelper.dp2px(context,12f),0,0);
            textView.setText(buildHighlightText(illegalTexts.get(position)));
            return textView;
        }
    }

    /**
     * Keeps the lists by reference, and each call replaces the listener. An empty or null list
     * hides its section in the popup.
     */
    public void show(View parent,List<String> imgs,List<IllegeText> texts,OnReEditListener listener){
        this.illegalImages = imgs;
        this.illegalTexts = texts;
        this.reEditListener = listener;
        this.refreshViews();
        this.showAtLocation(parent,Gravity.BOTTOM,0,0);
    }

}
