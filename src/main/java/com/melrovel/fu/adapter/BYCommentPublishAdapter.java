/*
 * Binds one review row per OrderDetail in a RecyclerView: product image, a satisfied/unsatisfied
 * toggle that writes quality 5 or 1 into the order, a comment box with a counter, a photo grid run
 * by BYCommentImgAdapter, reason checkboxes for an unsatisfied rating, and reward and appeal tips.
 * onBindViewHolder runs bindItemView, then bindCommentEditor, then bindPhotoGrid, and the toggle
 * handlers later re-run the same tip and option binders. The hint, award-info and product-info
 * setters fill adapter-wide state that each row reads while binding, so they belong before the
 * rows bind. User edits are written straight into the OrderDetail objects and reported through
 * OnBitmapChangeListener.
 */
package com.melrovel.fu.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.comment.BYProductInfo;
import com.melrovel.fu.domain.comment.EvaluateModel;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.view.EditTextWithScrollView;
import com.melrovel.fu.view.SatisfiedSelectView;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ReClickHelper;
import com.melrovel.view.BYNoScrollGridView;
import com.blankj.utilcode.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 评价发布列表适配器
 */
public class BYCommentPublishAdapter extends RecyclerView.Adapter<BYCommentPublishAdapter.ViewHolder> {

    /**
     * Used to build checkboxes, image spans and dp sizes, read resources, and create each row's
     * BYCommentImgAdapter.
     */
    private Activity activity;

    /**
     * Held by reference, so edits made here to OrderDetail fields are seen by whoever owns the
     * list; getItemCount and the text watchers index into it.
     */
    private List<OrderDetail> orderDetails;

    //图片选择监听
    private OnBitmapChangeListener listener;

    private List<EvaluateModel> satisfiedEvaluateList;
    /**
     * Both reason lists are assigned from the same evaluateList in setProductInfo;
     * bindEvaluateOptions builds checkboxes from this one.
     */
    private List<EvaluateModel> unsatisfiedEvaluateList;

    /**
     * Stays null until setCommentHint runs; the setter always adds leading whitespace so character
     * 0 can carry the input icon.
     */
    private String commentHint;

    //显示晒单激励标语的参数
    private BYProductInfo.CommentAwardInfoModel awardInfo;
    /**
     * Split out of awardInfo by setAwardInfo; bindAwardTip uses the satisfied one for quality 5
     * and the unsatisfied one for quality 1.
     */
    private BYProductInfo.CommentAwardInfoBean satisfiedAwardInfo;
    private BYProductInfo.CommentAwardInfoBean unsatisfiedAwardInfo;


    public BYCommentPublishAdapter(Activity activity, List<OrderDetail> orderDetails, OnBitmapChangeListener listener) {
        this.activity = activity;
        this.orderDetails = orderDetails;
        this.listener = listener;
        BYScreenHelper.initScreenSize(activity);
    }

    /**
     * Strips all whitespace so the reward check counts only visible characters; for example "a b"
     * plus a line break and " c" becomes "abc" (length 3). Null gives an empty string.
     */
    private String removeWhitespace(String content) {
        if(content != null) {
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            String after = m.replaceAll("");
            return after;
        }
        else {
            return "";
        }
    }

    /**
     * commentWatcher remembers the watcher attached to commentContent so a rebind can detach it
     * before attaching one for the new position.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //分隔线
        public View divider;
        //评价图片GridView
        public BYNoScrollGridView photoGrid;
        //已输入字数显示
        public TextView editCount;
        //评价激励提示
        public TextView editCountAward;
        //评价内容输入框
        public EditTextWithScrollView commentContent;
        //商品图片
        public ImageView productImage;
        //评价满意度选择的按钮
        public SatisfiedSelectView satisfiedSelect;
        public SatisfiedSelectView unsatisfiedSelect;
        //对应的提示文字
        public TextView satisfiedText;
        //不满意原因列表
        public ViewGroup satisfiedList;
        //差评提示
        public TextView poorEvaluationTip;
        //当前绑定的输入监听
        public TextWatcher commentWatcher;

        public ViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.viewDivider);
            photoGrid = (BYNoScrollGridView) itemView.findViewById(R.id.gv_photo_show);
            editCount = (TextView) itemView.findViewById(R.id.tv_edit_count);
            editCountAward = (TextView) itemView.findViewById(R.id.tvEditCountAward);
            commentContent = (EditTextWithScrollView) itemView.findViewById(R.id.et_comment_content);
            productImage = (ImageView) itemView.findViewById(R.id.imgvi_product_img);
            satisfiedSelect = (SatisfiedSelectView) itemView.findViewById(R.id.satisfiedSelectView);
            unsatisfiedSelect = (SatisfiedSelectView) itemView.findViewById(R.id.unsatisfiedSelectView);
            satisfiedText = (TextView) itemView.findViewById(R.id.satisfied_tv);
            satisfiedList = (ViewGroup) itemView.findViewById(R.id.satisfied_list_ll);
            poorEvaluationTip = (TextView) itemView.findViewById(R.id.poorEvaluationTip);
        }
    }

    /**
     * Wires the two rating toggles and draws the rating-dependent parts. A tap on an already
     * selected toggle does nothing. Otherwise the tap sets quality, redraws tip, reasons, appeal
     * tip and reward tip, passes quality to the grid's setMaxCount and fires onDataChanged. A null
     * holder or order returns without binding.
     */
    private void bindItemView(final ViewHolder holder, final OrderDetail orderDetail, final int pos) {
        if(null ==holder || orderDetail ==null) {
            return;
        }

        holder.satisfiedSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.satisfiedSelect.isViewSelected()) {
                    orderDetail.quality = 5;
                    bindSatisfiedTip(holder, orderDetail);
                    bindEvaluateOptions(holder, orderDetail);
                    bindPoorEvaluationTip(holder, orderDetail);
                    bindAwardTip(orderDetail, holder);

                    // The grid adapter exists by click time because bindPhotoGrid, run later in
                    // the same onBindViewHolder, creates it on first bind.
                    BYCommentImgAdapter gridImgAdapter = 	(BYCommentImgAdapter)holder.photoGrid.getAdapter();
                    gridImgAdapter.setMaxCount(orderDetail.quality);
                    gridImgAdapter.notifyDataSetChanged();

                    if(null != listener) {
                        listener.onDataChanged();
                    }
                }

            }
        });

        holder.unsatisfiedSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!holder.unsatisfiedSelect.isViewSelected()) {
                    orderDetail.quality = 1;
                    bindSatisfiedTip(holder, orderDetail);
                    bindEvaluateOptions(holder, orderDetail);
                    bindPoorEvaluationTip(holder, orderDetail);
                    bindAwardTip(orderDetail, holder);

                    BYCommentImgAdapter gridImgAdapter = 	(BYCommentImgAdapter)holder.photoGrid.getAdapter();
                    gridImgAdapter.setMaxCount(orderDetail.quality);
                    gridImgAdapter.notifyDataSetChanged();

                    if(null != listener) {
                        listener.onDataChanged();
                    }
                }
            }
        });

        // The reward tip is not drawn here: setText in bindCommentEditor fires the watcher, which
        // calls bindAwardTip.
        bindSatisfiedTip(holder, orderDetail);
        bindEvaluateOptions(holder, orderDetail);
        bindPoorEvaluationTip(holder, orderDetail);
    }

    @Override
    public int getItemCount() {
        return orderDetails.size();
    }

    @Override
    @NonNull
    public BYCommentPublishAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_comment_add_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 设置输入框提示文字
     *
     */
    public void setCommentHint(String hint) {
        // A null or empty hint falls back to a fixed default. Both branches start with whitespace,
        // so the icon span over index 0 covers a blank: "Great" becomes " Great".
        if(!TextUtils.isEmpty(hint)) {
            commentHint = " " + hint;

        }
        else {
            commentHint = "  客观、全面的评价可给其他用户提供更有价值的帮助哦~";
        }

    }


    /**
     * Creates the grid adapter on first bind and reuses it on recycled holders by swapping in this
     * order's paths. It then pushes the award info and quality and reinstalls every listener, so
     * they capture this row's order and position.
     */
    private void bindPhotoGrid(final ViewHolder holder, final OrderDetail orderDetail, final int pos) {

        BYCommentImgAdapter gridImgAdapter = (BYCommentImgAdapter)holder.photoGrid.getAdapter();

        //设置显示列数，没有图片时只显示一列
        holder.photoGrid.setNumColumns((orderDetail.paths.size() ==0) ? 1 : 4);
        if(null == gridImgAdapter) {
            gridImgAdapter = new BYCommentImgAdapter(activity,orderDetail.paths);
            holder.photoGrid.setAdapter(gridImgAdapter);
        }
        else{
            gridImgAdapter.setImageList(orderDetail.paths);
            gridImgAdapter.notifyDataSetChanged();
        }

        gridImgAdapter.setAwardInfo(awardInfo);
        gridImgAdapter.setMaxCount(orderDetail.quality);

        // Deletions are forwarded with the row position so the listener knows which order lost
        // image idx.
        gridImgAdapter.setOnBitmapChangeListener(idx -> {

            if(null != listener) {
                listener.onImageDelete(idx, pos);
            }

        });


        holder.photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int idx, long id) {
                if( !ReClickHelper.canClick()) {
                    return;
                }
                // While fewer than 5 images are attached, cell 0 acts as the add button. For
                // example, with 3 paths idx 0 calls onAddImageClick and idx 2 calls onImageClick;
                // with 5 paths every cell opens an image.
                if((orderDetail.paths.size()<5) && (idx == 0)) {
                    listener.onAddImageClick(pos, holder.photoGrid);
                }
                else {
                    listener.onImageClick(idx, orderDetail.paths, pos, holder.photoGrid);
                }
            }
        });

        holder.photoGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns false so the grid still scrolls and clicks; onGridTouch only learns that
                // a finger lifted.
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    listener.onGridTouch();
                }
                return false;
            }
        });
    }

    //绑定差评申诉提示文案
    private void bindPoorEvaluationTip(ViewHolder holder, OrderDetail orderDetail) {
        // Shown only for quality 1 with a non-empty tip; otherwise hidden, which also clears it on
        // recycled rows.
        if (orderDetail != null && orderDetail.quality == 1 && !TextUtils.isEmpty(orderDetail.poorEvaluationTip)) {
            holder.poorEvaluationTip.setVisibility(View.VISIBLE);
            holder.poorEvaluationTip.setText(orderDetail.poorEvaluationTip);
        } else {
            holder.poorEvaluationTip.setVisibility(View.GONE);
        }
    }


    public void setAwardInfo(BYProductInfo.CommentAwardInfoModel awardInfo) {
        // A null argument keeps the previous award info rather than clearing it.
        if(awardInfo == null)
            return;
        this.awardInfo = awardInfo;
        satisfiedAwardInfo = awardInfo.satisfiedAwardInfo;
        unsatisfiedAwardInfo = awardInfo.unSatisfiedAwardInfo;
    }

    @Override
    public void onBindViewHolder(@NonNull BYCommentPublishAdapter.ViewHolder holder, final int position) {
        final OrderDetail orderDetail = orderDetails.get(position);
        if(position == 0) {
            holder.divider.setVisibility(View.GONE);
        }
        else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        bindItemView(holder, orderDetail, position);

        ImageLoaderUtil.displayStretched(orderDetail.imageUrl, holder.productImage);

        bindCommentEditor(holder, orderDetail, position);
        bindPhotoGrid(holder, orderDetail, position);

    }

    /**
     * The previous watcher is removed first; otherwise a recycled holder would keep writing text
     * into the order it showed before. The new watcher is attached before setText, so restoring
     * editComent immediately runs afterTextChanged: counter, text size and reward tip update, and
     * onDataChanged fires.
     */
    private void bindCommentEditor(final ViewHolder holder, final OrderDetail orderDetail, final int position) {
        //提示文字首位显示图标
        ImageSpan span = new ImageSpan(activity, R.mipmap.icon_evaluate_input_nomal3x);
        SpannableString spannableString = new SpannableString(commentHint);
        // Needs at least one character in commentHint, which setCommentHint's leading whitespace
        // provides.
        spannableString.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.commentContent.setHint(spannableString);
        holder.commentContent.setTextSize(12.0f);

        holder.commentContent.setFocusable(true);
        holder.commentContent.setFocusableInTouchMode(true);

        holder.commentContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Shows the cursor on touch; returning false leaves normal EditText handling
                // intact.
                holder.commentContent.setCursorVisible(true);
                return false;
            }
        });
        if (holder.commentWatcher != null) {
            holder.commentContent.removeTextChangedListener(holder.commentWatcher);
        }
        holder.commentWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after)

            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
                //显示已输入字数
                StringBuffer countSb = new StringBuffer();
                countSb.setLength(0);
                // Counts all characters, including whitespace, against a fixed 500; for example 37
                // typed characters show "37/500".
                countSb.append(s.length()).append("/").append(500);
                holder.editCount.setText(countSb.toString());
                // position was captured at bind time, so the text lands in the order this watcher
                // was attached for.
                orderDetails.get(position).editComent = s.toString();

                //有内容时用14sp，无内容时用12sp
                if(s.length() > 0) {
                    holder.commentContent.setTextSize(14.0f);
                }
                else {
                    holder.commentContent.setTextSize(12.0f);
                }

                // Re-checked on each edit so the tip hides once the non-whitespace length reaches
                // the required word count.
                bindAwardTip(orderDetail, holder);
            }
        };
        holder.commentContent.addTextChangedListener(holder.commentWatcher);

        holder.commentContent.setText(orderDetail.editComent);

    }





    private void bindSatisfiedTip(ViewHolder holder, OrderDetail orderDetail) {
        if( orderDetail.quality == 5) {
            holder.satisfiedText.setText("快来分享你的使用体验吧");
        }
        else {
            holder.satisfiedText.setText("请选择不满意哪方面?");
        }
    }

    /**
     * Shows the reward hint while the whitespace-free comment is shorter than advanceAwardWordNum
     * for the current rating. For example, word count "15" with text "nice fit" gives 7 < 15, so
     * the tip shows. When the check is reached, Integer.valueOf throws NumberFormatException on a
     * non-numeric count. onDataChanged fires whichever branch ran.
     */
    private void bindAwardTip(OrderDetail orderDetail, ViewHolder holder) {

        if(orderDetail.quality == 5 && satisfiedAwardInfo != null && satisfiedAwardInfo.awardSwitchOn()
                && satisfiedAwardInfo.advanceAwardExist() && removeWhitespace(holder.commentContent.getText().toString())
                .length() < Integer.valueOf(satisfiedAwardInfo.advanceAwardWordNum)) {
            SpannableStringBuilder builder = buildAwardTip(satisfiedAwardInfo.advanceAwardTip,
                    satisfiedAwardInfo.advanceAwardWordNum, satisfiedAwardInfo.advanceAwardGoldCoin);
            holder.editCountAward.setText(builder);
            holder.editCountAward.setVisibility(View.VISIBLE);
        }
        else if(orderDetail.quality == 1 && unsatisfiedAwardInfo != null && unsatisfiedAwardInfo.awardSwitchOn()
                && unsatisfiedAwardInfo.advanceAwardExist() && removeWhitespace(holder.commentContent.getText().toString())
                .length() < Integer.valueOf(unsatisfiedAwardInfo.advanceAwardWordNum)) {
            SpannableStringBuilder builder = buildAwardTip(unsatisfiedAwardInfo.advanceAwardTip,
                    unsatisfiedAwardInfo.advanceAwardWordNum, unsatisfiedAwardInfo.advanceAwardGoldCoin);
            holder.editCountAward.setText(builder);
            holder.editCountAward.setVisibility(View.VISIBLE);
        }
        else {
            holder.editCountAward.setVisibility(View.GONE);
        }

        if(null != listener) {
            listener.onDataChanged();
        }
    }

    /**
     * Replaces the first "{wn}" with the word count and the first "{gc1}" with the coin amount,
     * colouring only the coin text. The "{gc1}" index is taken after the "{wn}" replacement, so
     * the span lines up. For example, "Write {wn} words, earn {gc1} coins" with "20" and "5" gives
     * "Write 20 words, earn 5 coins" with "5" coloured.
     */
    private SpannableStringBuilder buildAwardTip(String advanceAwardTip, String advanceAwardWordNum, String advanceAwardGoldCoin) {
        SpannableStringBuilder builder = new SpannableStringBuilder(advanceAwardTip);
        if(builder.toString().contains("{wn}")) {
            int index = builder.toString().indexOf("{wn}");
            builder.replace(index, index + "{wn}".length(), advanceAwardWordNum);
        }
        if(builder.toString().contains("{gc1}")) {
            int index = builder.toString().indexOf("{gc1}");
            builder.replace(index, index + "{gc1}".length(), advanceAwardGoldCoin);
            builder.setSpan(new ForegroundColorSpan(0xFFF7A701),
                    index, index + advanceAwardGoldCoin.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }


    /**
     * Quality 1 selects the unsatisfied toggle and rebuilds one checkbox per non-null entry of
     * unsatisfiedEvaluateList. Quality 5 selects the satisfied toggle and hides the list. Any
     * other quality leaves the toggles alone and hides it, as does a null or empty list.
     */
    private void bindEvaluateOptions(final ViewHolder holder, final OrderDetail orderDetail) {
        if (null == holder || null == orderDetail) {
            animateVisibility(holder.satisfiedList, false);
            return;
        }

        List<EvaluateModel> evaluatesList = null;
        List<String> selectedList = null;
        if (orderDetail.quality == 1) {
            selectedList = orderDetail.unsatisfiedIdList;
            evaluatesList = unsatisfiedEvaluateList;
            holder.satisfiedSelect.setViewSelect(false);
            holder.unsatisfiedSelect.setViewSelect(true);
        } else if (orderDetail.quality == 5) {
            selectedList = orderDetail.satisfiedIdList;
            evaluatesList = null;
            holder.satisfiedSelect.setViewSelect(true);
            holder.unsatisfiedSelect.setViewSelect(false);
            animateVisibility(holder.satisfiedList, false);
            return;
        }
        if (evaluatesList == null || evaluatesList.isEmpty()) {
            animateVisibility(holder.satisfiedList, false);
            return;
        }
        //先清除原来的tag
        if (holder.satisfiedList.getChildCount() > 0) {
            holder.satisfiedList.removeAllViews();
        }

        for (EvaluateModel evaluate : evaluatesList) {
            if (evaluate == null) {
                continue;
            }
            CheckBox checkBox = new CheckBox(activity);
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(BYSystemHelper.dp2px(activity, 80), BYSystemHelper.dp2px(activity, 27));
            // The child count is read before this box is added, so only boxes after the first get
            // the 5dp left gap.
            if (holder.satisfiedList.getChildCount() > 0) {
                params.setMargins(ConvertUtils.dp2px(5), 0, 0, 0);
            }
            checkBox.setLayoutParams(params);
            checkBox.setWidth(BYSystemHelper.dp2px(activity, 80));
            checkBox.setHeight(BYSystemHelper.dp2px(activity, 27));
            checkBox.setTextSize(12);
            checkBox.setBackgroundResource(R.drawable.selector_comment_publish_unsatisfaction_item);
            checkBox.setGravity(Gravity.CENTER);
            checkBox.setButtonDrawable(null);
            checkBox.setText(evaluate.value);
            //已选中项高亮
            checkBox.setChecked(selectedList != null && selectedList.contains(evaluate.id));
            int textColor = selectedList != null && selectedList.contains(evaluate.id) ? R.color.color_7f4395 : R.color.color_333333;
            checkBox.setTextColor(activity.getResources().getColor(textColor));
            checkBox.setTag(evaluate);
            holder.satisfiedList.addView(checkBox);

            // Set after setChecked, so restoring the saved selection neither fires it nor re-adds
            // ids. It edits unsatisfiedIdList only while quality is 1, creating the list on first
            // use.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (buttonView.getTag() instanceof EvaluateModel && orderDetail.quality == 1) {
                    String id = ((EvaluateModel) buttonView.getTag()).id;
                    if (orderDetail.unsatisfiedIdList == null) {
                        orderDetail.unsatisfiedIdList = new ArrayList<>();
                    }
                    //取消选中则移除，选中则加入
                    if (!isChecked) {
                        orderDetail.unsatisfiedIdList.remove(id);
                    } else {
                        orderDetail.unsatisfiedIdList.add(id);
                    }
                    //选中项文字高亮
                    ((CheckBox) buttonView).setTextColor(activity.getResources().getColor(isChecked ? R.color.color_7f4395 : R.color.color_333333));
                }
            });
        }
        animateVisibility(holder.satisfiedList, true);
    }

    /**
     * Slides by 0.001 of the view's own height over 200ms: down into place when showing, upward
     * when hiding. Visibility changes at once, so a hidden view disappears immediately. fillAfter
     * keeps the end position only when showing.
     */
    private void animateVisibility(View view, boolean show) {
        TranslateAnimation animation;
        if (show) {
            //显示时从上方移入
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -0.001f, Animation.RELATIVE_TO_SELF, 0f);
        } else {
            //隐藏时向上移出
            animation = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.001f);
        }
        animation.setDuration(200);
        view.startAnimation(animation);
        animation.setFillAfter(show);
        view.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * 图片选择回调
     *
     *
     */

    public interface OnBitmapChangeListener {

        //点击 添加照片 按钮
        void onAddImageClick(int pos, BYNoScrollGridView gridView);

        //点击 了已有照片
        void onImageClick(int index, List<String> imageList, int pos, BYNoScrollGridView gridView);

        //删除了某张图片
        void onImageDelete(int index, int pos);

        //在某一项的gridView上抬起手指时
        public void onGridTouch();

        //数据变化
        public void onDataChanged();
    }

    /**
     * A null product clears both lists, so the next bind hides the reason checkboxes.
     */
    public void setProductInfo(BYProductInfo productInfo) {
        if (productInfo != null) {
            satisfiedEvaluateList = productInfo.evaluateList;
            unsatisfiedEvaluateList = productInfo.evaluateList;
        } else {
            satisfiedEvaluateList = null;
            unsatisfiedEvaluateList = null;
        }
    }
}
