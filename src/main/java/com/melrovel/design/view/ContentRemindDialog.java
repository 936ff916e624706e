/*
 * Bottom-anchored dialog that lists images flagged by an image-and-text check in two horizontal
 * rows, one for checkResult.illegalImage and one for checkResult.notQualityImage. The caller
 * assigns checkResult and then calls show, which refreshes each row or hides it when its list is
 * empty. The dialog cannot be cancelled. Only the re-edit button closes it, after which
 * ButtonClickCallback.onReEdit runs.
 */
package com.melrovel.design.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.design.R;
import com.melrovel.design.adapter.ContentRemindImageAdapter;
import com.melrovel.design.module.CheckImageAndTextBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 图文检测提示
 */
@NBSInstrumented
public class ContentRemindDialog extends Dialog implements View.OnClickListener {

    private RecyclerView firstImageList;
    private RecyclerView secondImageList;

    private TextView firstTipLabel;
    private TextView secondTipLabel;

    private ContentRemindImageAdapter firstAdapter;
    private ContentRemindImageAdapter secondAdapter;

    /**
     * 图文检测结果
     */
    public CheckImageAndTextBean checkResult;

    private ButtonClickCallback callback;

    public void setButtonClickCallback(ButtonClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v.getId() == R.id.tv_reEdit) {
            // 重新编辑
            dismiss();
            if (callback != null) {
                callback.onReEdit();
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface ButtonClickCallback {

        void onReEdit();
    }

    public ContentRemindDialog(@NonNull Context context) {
        // Every instance uses the WrapContentDialog theme, since the constructor taking a theme is
        // private.
        this(context, R.style.WrapContentDialog);
    }

    private ContentRemindDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_content_remind);
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        // The window spans the full width, takes only the height its content needs and sits at the
        // bottom of the screen.
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        // Back presses and taps outside do not close the dialog, so the re-edit button is the only
        // way out.
        setCancelable(false);

        firstTipLabel = findViewById(R.id.firstImageTipLabel);
        firstImageList = findViewById(R.id.firstImageRecyclerView);

        secondTipLabel = findViewById(R.id.secondImageTipLabel);
        secondImageList = findViewById(R.id.secondImageRecyclerView);

        TextView reEditView = findViewById(R.id.tv_reEdit);
        reEditView.setOnClickListener(this);

        // The adapters are created once here and refilled on each show.
        initRecyclerViews();
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the views and adapters exist before the
        // code below uses them.
        super.show();
        if (checkResult == null) {
            return;
        }
        // A null list and an empty list both hide the row and its tip label; an illegalImage list
        // of two entries shows the first row with two images.
        if (checkResult.illegalImage != null && checkResult.illegalImage.size() != 0) {
            // 第一张图片tip
            firstTipLabel.setVisibility(View.VISIBLE);
            firstImageList.setVisibility(View.VISIBLE);

            // 反复弹窗 此处全量刷新adapter
            firstAdapter.imageList = checkResult.illegalImage;
            firstAdapter.notifyDataSetChanged();
        } else {
            // 隐藏第一张图片
            firstTipLabel.setVisibility(View.GONE);
            firstImageList.setVisibility(View.GONE);
        }

        if (checkResult.notQualityImage != null && checkResult.notQualityImage.size() != 0) {
            // 第二张图片tip
            secondTipLabel.setVisibility(View.VISIBLE);
            secondImageList.setVisibility(View.VISIBLE);

            // 反复弹窗 此处全量刷新adapter
            secondAdapter.imageList = checkResult.notQualityImage;
            secondAdapter.notifyDataSetChanged();

        } else {
            // 隐藏第二张图片
            secondTipLabel.setVisibility(View.GONE);
            secondImageList.setVisibility(View.GONE);
        }
    }

    private void initRecyclerViews() {
        // Both rows scroll horizontally, in normal (not reversed) order.
        firstImageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        secondImageList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        firstAdapter = new ContentRemindImageAdapter(getContext());
        secondAdapter = new ContentRemindImageAdapter(getContext());

        firstImageList.setAdapter(firstAdapter);
        secondImageList.setAdapter(secondAdapter);
    }
}
