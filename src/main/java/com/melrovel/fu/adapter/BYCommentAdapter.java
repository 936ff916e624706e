/*
 * Builds the list rows of a product comment form, one row per OrderDetail, showing the product, a
 * quality rating, a comment box with a remaining-character count and a grid of attached images.
 * Edits are written straight back into the OrderDetail fields editComent and quality, so the
 * caller's list holds the current form state. Image actions, preview requests and the end of
 * editing are sent to OnBitmapChangeListener, which must be non-null for grid taps and touches.
 * Each getView inflates a fresh row and ignores convertView.
 */
package com.melrovel.fu.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.comment.OrderDetail;
import com.melrovel.fu.helper.BYScreenHelper;
import com.melrovel.fu.view.RankGroup;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.view.BYNoScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

public class BYCommentAdapter extends BaseAdapter {

    private Activity activity;
    private List<OrderDetail> orderDetails;
    private boolean editable;
    class ViewHolder {
        public RankGroup qualityRank;
        public ImageView productImage;
        public EditText commentInput;
        public TextView editCount;
        public BYNoScrollGridView grid;
        public TextView productName;
        public TextView productDesc;
    }
    private OnBitmapChangeListener    listener;
    /**
     * Gap between grid columns, computed once from the screen width.
     */
    private int horizontalSpacing;


    public BYCommentAdapter(Activity activity, List<OrderDetail> list,boolean isCustom ,OnBitmapChangeListener listener) {

        this.activity = activity;
        orderDetails = list;
        this.listener = listener;
        this.editable = isCustom;
        // Screen width minus 319dp, split into four gaps; for example a 1080px screen at density 3
        // gives (1080 - 957) / 4 = 30px after integer division.
        horizontalSpacing =(BYScreenHelper.getScreenWidth(activity) - BYSystemHelper.dp2px(activity, 319f)) / 4;

    }


    @Override
    public int getCount() {
        return orderDetails.size();
    }

    @Override
    public Object getItem(int position) {
        return orderDetails.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({ "ViewHolder", "ClickableViewAccessibility" })
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder = new ViewHolder();

        // A new row is inflated on every call, so each row gets its own holder and listeners
        // instead of reusing state from another position.
        convertView = View.inflate(activity, R.layout.layout_coment_context, null);
        holder.grid = (BYNoScrollGridView) convertView.findViewById(R.id.gv_photo_show);

        holder.productName = (TextView) convertView.findViewById(R.id.txt_product_name);
        holder.productDesc = (TextView) convertView.findViewById(R.id.txt_product_des);
        holder.editCount = (TextView) convertView.findViewById(R.id.tv_edit_count);
        holder.commentInput = (EditText) convertView.findViewById(R.id.et_comment_content);
        holder.productImage = (ImageView) convertView.findViewById(R.id.imgvi_product_img);
        holder.qualityRank = (RankGroup) convertView.findViewById(R.id.rankgp_quality);

        final OrderDetail detail = orderDetails.get(position);

        holder.productName.setText(detail.design_name);

        // Category id 39 takes its description from getType(editable); other items show size_name
        // with ASCII colons turned into full-width ones, and a size_name of "0" leaves the
        // description unset.
        if(39 == detail.design_category_id){
            holder.productDesc.setText(detail.getType(editable));
        }else if(!detail.size_name.equals("0")){
            holder.productDesc.setText(detail.size_name.replace(":", "："));
        }

        holder.qualityRank.setRankScore(detail.quality);

        ImageLoaderUtil.displayDefaultImage(detail.image_url_50, holder.productImage);

        //执行初始化
        BYCommentImgAdapter imgDapter = (BYCommentImgAdapter)holder.grid.getAdapter();

        holder.grid.setHorizontalSpacing(horizontalSpacing);

        // Creates the image adapter from detail.paths if the grid has none yet; otherwise it
        // refreshes the adapter it already has.
        if(imgDapter == null){
            imgDapter = new BYCommentImgAdapter(activity, detail.paths);
            holder.grid.setAdapter(imgDapter);
            holder.grid.setTag(imgDapter);
        }else{
            imgDapter.notifyDataSetChanged();
        }

        final StringBuffer countBuffer = new StringBuffer();

        holder.commentInput.setFocusable(true);
        holder.commentInput.setFocusableInTouchMode(true);

        // An empty saved comment shows the hint and leaves the count at its layout default; a
        // saved comment is restored and its remaining count shown.
        if (TextUtils.isEmpty(detail.editComent)) {
            holder.commentInput.setHint(activity.getResources().getString(R.string.commit_input_hint));
        } else {
            // The saved text is restored before the watcher below is attached, so restoring it
            // does not run the watcher.
            holder.commentInput.setText(detail.editComent);
            countBuffer.setLength(0);
            // Count is 500 minus the text length, so 120 chars shows "380字"; nothing here limits
            // length, so 510 chars would show "-10字".
            countBuffer.append(500 - detail.editComent.length());
            countBuffer.append("字");
            holder.editCount.setText(countBuffer.toString());
        }

        holder.commentInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                countBuffer.setLength(0);
                countBuffer.append(500 - s.length());
                countBuffer.append("字");

                holder.editCount.setText(countBuffer.toString());

                // Stores the typed text on the OrderDetail so it comes back when the row is
                // rebuilt after scrolling.
                detail.editComent = s.toString();
            }
        });

        holder.qualityRank.setOnScoreChangeListener(new RankGroup.OnScoreChangeListener() {

            @Override
            public void onScoreChanged(int currentScore) {
                // Keeps the chosen rating on the OrderDetail in the same way as the comment text.
                detail.quality = currentScore;
            }
        });
        holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View gridView, final int dialogIndex, long id) {
                NBSActionInstrumentation.onItemClickEnter(gridView, dialogIndex, this);
                //点击最后一格则添加图片，否则预览


                listener.onBeforeImagePick();
                // Treats the last grid cell as the add button while fewer than 6 paths exist: with
                // 3 paths, cell 2 calls onAddImage and cells 0 and 1 preview; with 6 paths every
                // cell previews.
                if (detail.paths.size() < 6 && dialogIndex == detail.paths.size() - 1) {
                    listener.onAddImage(position, holder.grid);
                } else {
                    listener.onPreviewImage(dialogIndex, detail.paths, position, holder.grid);
                }
                NBSActionInstrumentation.onItemClickExit();
            }

        });

        holder.grid.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent ev) {

                if (ev.getAction() == MotionEvent.ACTION_UP)
                    listener.onCommentEditDone();

                // Returning false leaves the touch unconsumed, so the grid still handles the tap
                // and item clicks after onCommentEditDone runs.
                return false;
            }

        });

        // A tap anywhere else on the row also reports that comment editing is done.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (listener != null)
                    listener.onCommentEditDone();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return convertView;
    }

    /**
     * onBeforeImagePick runs on every grid cell tap before either onAddImage or onPreviewImage.
     */
    public interface OnBitmapChangeListener {

        void onAddImage(int itemIndex, BYNoScrollGridView grid);

        void onPreviewImage(int childIndex, List<String> paths, int itemIndex, BYNoScrollGridView grid);

        void onCommentEditDone();

        void onBeforeImagePick();
    }

}
