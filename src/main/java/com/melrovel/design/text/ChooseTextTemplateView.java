/*
 * Horizontal picker of text templates inside an inflated panel that also holds a bottom action bar
 * and a transparent mask. setData copies the templates into a list owned by this view, and the
 * inner adapter shares that list by reference. The adapter tracks one selected position and
 * reports each new tap through OnActionListener. Confirm, cancel and the view becoming GONE all
 * reset the selection to none, and touches on the mask are forwarded as outside touches.
 * setOnActionListener has to be called before the first setData or refreshList, because the
 * adapter reads the listener only when it is created.
 */
package com.melrovel.design.text;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.TextBean;
import com.melrovel.design.view.BottomActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 选择文字模板
 */

public class ChooseTextTemplateView extends FrameLayout {


    private RecyclerView recyclerView;
    private BottomActionBar actionBar;
    private View maskView;

    private MyAdapter adapter;
    /**
     * Owned by this view; setData replaces its contents in place, so the adapter, which holds the
     * same list object, sees the new items.
     */
    private List<TextBean.Templates> templates = new ArrayList<>();
    private OnActionListener actionListener;

    public ChooseTextTemplateView(@NonNull Context context) {
        super(context);
        initViews();
    }

    public ChooseTextTemplateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ChooseTextTemplateView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // Inflates with attachToRoot true, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can reach them.
        LayoutInflater.from(getContext()).inflate(R.layout.view_choose_text_template_indesign, this, true);

        recyclerView =  findViewById(R.id.recyclerTemplate);
        actionBar = findViewById(R.id.bottomActionBar);
        maskView = findViewById(R.id.transparentView);

        recyclerView.setLayoutManager(new WrapLinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        actionBar.setMessage("选择文字模板");
        bindListeners();

    }

    private void bindListeners() {

        actionBar.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is cleared before the callback, so the listener sees the highlight
                // already removed; the chosen template was reported earlier through
                // onTemplateSelected.
                clearSelection();
                if (actionListener != null) {
                    actionListener.onConfirm();
                }
            }
        });

        actionBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSelection();
                if (actionListener != null) {
                    actionListener.onCancel();
                }
            }
        });

        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (actionListener != null) {
                    actionListener.onOutsideTouch();
                }
                // Returning false leaves the event unconsumed by this listener, so the mask's own
                // touch handling still runs; onOutsideTouch fires for each event delivered to the
                // mask, not once per tap.
                return false;
            }
        });

    }

    /**
     * 刷新列表
     */
    public void refreshList() {
        // The first call creates the adapter and attaches it, which binds all rows; later calls
        // only ask the existing adapter to rebind.
        if (adapter == null) {
            adapter = new MyAdapter(this);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空选项
     */
    public void clearSelection() {
        if (adapter != null) {
            adapter.clearSelection();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // onVisibilityChanged also runs when an ancestor's visibility changes, so hiding a parent
        // with GONE resets the selection as well; INVISIBLE keeps it.
        if (visibility == View.GONE) {
            clearSelection();
        }
    }


    public void setData(List<TextBean.Templates> templates) {
        // A null list keeps the previous templates but still refreshes the adapter.
        if (templates != null) {
            this.templates.clear();
            this.templates.addAll(templates);
        }
        refreshList();
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * 操作监听
     */
    public interface OnActionListener{

        /**
         * 模板选中
         */
        void onTemplateSelected(TextBean.Templates template);

        /**
         * 确定
         */
        void onConfirm();

        /**
         * 取消
         */
        void onCancel();


        /**
         * 外部触摸
         */
        void onOutsideTouch();

    }



    static class MyAdapter extends RecyclerView.Adapter {

        ChooseTextTemplateView owner;
        List<TextBean.Templates> templates;
        /**
         * -1 means no template is selected; any other value is an adapter position into templates.
         */
        int selectedPosition = -1;
        OnActionListener listener;

        public MyAdapter(ChooseTextTemplateView owner) {
            this.owner = owner;
            this.templates = owner.templates;
            // Read once here; a listener set on the owner after the adapter exists is not seen by
            // it.
            this.listener = owner.actionListener;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindViewHolder((MyViewHolder) holder, position);
        }

        @Override
        public int getItemCount() {
            return templates == null ? 0 : templates.size();
        }

        /**
         * 创建ViewHolder
         */
        public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_text_template_indesign, parent, false);
            return new MyViewHolder(view);
        }


        /**
         * 清空选项
         */
        public void clearSelection() {
            selectedPosition = -1;
            notifyDataSetChanged();
        }

        /**
         * 绑定ViewHolder
         */
        public void bindViewHolder(MyViewHolder holder, final int position) {

            holder.bind(templates.get(position));
            holder.setItemSelected(position == selectedPosition);

            // position is captured when the row is bound. Every selection change calls
            // notifyDataSetChanged, so all rows are rebound and the captured values stay current.
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the selected row neither rebinds nor fires onTemplateSelected
                    // again.
                    if (position == selectedPosition) {
                        //点击已选中框，不做处理
                        return;
                    }
                    selectedPosition = position;
                    // Rebinding every row moves the selected state from the old row to the new one
                    // in a single pass.
                    notifyDataSetChanged();
                    if (listener != null) {
                        listener.onTemplateSelected(templates.get(position));
                    }
                }
            });
        }


        class MyViewHolder extends RecyclerView.ViewHolder {

            TextBean.Templates template;
            ImageView thumbView;
            FrameLayout frame;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.frame = itemView.findViewById(R.id.layoutFrame);
                this.thumbView = itemView.findViewById(R.id.img);
            }

            public void bind(TextBean.Templates template) {
                this.template = template;
                ImageLoaderUtil.displayDefaultImage(this.template.thumb, thumbView);
            }

            public void setItemSelected(boolean isSelected) {
                this.frame.setSelected(isSelected);
            }


        }

    }

}
