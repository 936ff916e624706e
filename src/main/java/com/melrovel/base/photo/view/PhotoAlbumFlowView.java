package com.melrovel.base.photo.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.photo.adapter.PhotoAlbumFlowAdapter;
import com.melrovel.base.photo.bean.AlbumItemModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;

/**
 * Album list dropping down below the title bar. Choosing an album closes the list and tells the
 * listener; the listener's onRefresh runs whenever the list closes.
 */
public class PhotoAlbumFlowView {

    /** The list takes at most this share of the screen height. */
    private static final float MAX_HEIGHT_RATIO = 0.6f;

    private final Context context;
    private final int topOffset;
    private PopupWindow popupWindow;
    private final PhotoAlbumFlowAdapter adapter;
    private PhotoAlbumFlowAdapter.OnItemCheckedListener listener;

    private PhotoAlbumFlowView(Context context, List<AlbumItemModel> albums, int topOffset) {
        this.context = context;
        this.topOffset = topOffset;

        adapter = new PhotoAlbumFlowAdapter(context);
        adapter.albums = albums;
        adapter.listener = new PhotoAlbumFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemSelected(int position) {
                popupWindow.dismiss();
                if (listener != null) {
                    listener.onItemSelected(position);
                }
            }

            @Override
            public boolean canSelect() {
                return popupWindow.isShowing();
            }

            @Override
            public void onRefresh() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        };

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setAdapter(adapter);

        int maxHeight = (int) (BYSystemHelper.getScreenHeight(context) * MAX_HEIGHT_RATIO);
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0x80000000);
        root.addView(recyclerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        recyclerView.getLayoutParams().height = albums != null && albums.size() * BYSystemHelper.dp2px(context, 72) > maxHeight
                ? maxHeight : ViewGroup.LayoutParams.WRAP_CONTENT;
        // A tap on the dimmed area below the list closes it.
        root.setOnClickListener(v -> popupWindow.dismiss());

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(() -> adapter.listener.onRefresh());
    }

    public static PhotoAlbumFlowView create(Context context, List<AlbumItemModel> albums, int topOffset) {
        return new PhotoAlbumFlowView(context, albums, topOffset);
    }

    public void setOnItemCheckedListener(PhotoAlbumFlowAdapter.OnItemCheckedListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the list below the status bar and title bar; onShown runs once it is on screen.
     */
    public void show(Runnable onShown) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        View anchor = ((Activity) context).getWindow().getDecorView();
        int y = BYSystemHelper.getStatusBarHeight(context) + topOffset;
        popupWindow.setHeight(BYSystemHelper.getScreenHeight(context) - y);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, 0, y);
        if (onShown != null) {
            onShown.run();
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }
}
