/*
 * Shows a bottom-anchored dialog with a full-width grid of share targets and a cancel label. The
 * constructor inflates the layout first and fills the grid afterwards, because the adapter and
 * click listeners attach to views that initView looks up. Tapping a target or cancel dismisses the
 * dialog, and a target tap is then forwarded to the caller's listener.
 */
package com.melrovel.fu.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.base.adapter.ShareDialogAdapter;
import com.melrovel.helper.BYSystemHelper;

public class ShareDialog extends Dialog {

    private GridView mGridView;
    private TextView mCancelTV;
    private ShareDialogAdapter mAdapter;
    private AdapterView.OnItemClickListener listener;
    /**
     * Parallel to names: entry i of each array describes the same grid cell, so both arrays must
     * keep the same length and order.
     */
    private int[] drawableIds = { R.drawable.btn_share_moments,
            R.drawable.btn_share_wechat };

    private int[] names = {
            R.string.product_edit_share_moments,
            R.string.product_edit_share_wx
    };
    public ShareDialog(Context context, AdapterView.OnItemClickListener listener) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        int screenWidth = BYSystemHelper.getScreenWidth(context);
        initView(context, screenWidth);
        initContnet(context);
    }

    private void initView(Context context, int screenWidth) {
        View view = LayoutInflater.from(context).inflate(
                R.layout.layout_share_view, null, false);
        mGridView = (GridView) view.findViewById(R.id.gv_share);
        mCancelTV = (TextView) view.findViewById(R.id.tv_share_cancel);
        //宽度填满屏幕
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mGridView.getLayoutParams();
        params.width = screenWidth;
        mGridView.setLayoutParams(params);

        // One column per target puts every target in a single row; with two entries there are two
        // columns.
        mGridView.setNumColumns(drawableIds.length);
        setContentView(view);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    private void initContnet(Context context) {
        // mAdapter is always null at construction, so the adapter is created here; the notify
        // branch matters only if this method runs again.
        if (mAdapter == null) {
            mAdapter = new ShareDialogAdapter(context, drawableIds, names);
            mGridView.setAdapter(mAdapter);
        }else{
            mAdapter.notifyDataSetChanged();
        }
        setItemClick();

        setCancelClick();

    }

    private void setItemClick() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the caller's listener runs, and with a null
                // listener the tap only closes it.
                dismiss();
                if (listener != null) {
                    // position indexes drawableIds and names, so 0 is the moments entry and 1 the
                    // WeChat entry.
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    private void setCancelClick() {
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
