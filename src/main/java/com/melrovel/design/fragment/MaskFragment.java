/*
 * Lets the user pick a mask image from a horizontal list whose first entry means no mask, and
 * delivers the chosen mask as a local file path. setupMasks builds the list from the "data"
 * argument when the activity is created. A tap records previousPosition and selectedPosition, then
 * onSelectionChanged either clears the mask or loads the mask file. loadMaskImage uses a cached
 * file if one exists; otherwise it downloads the file on a shared thread pool through
 * DownLoadTask. A result is discarded unless its URL still equals selectedUrl, and a failure
 * restores the previous position. Confirm runs applyMask on selectedMask, and cancel reports the
 * current position and then onCancel.
 */
package com.melrovel.design.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.MaskBean;
import com.melrovel.design.util.MapFileUtil;
import com.melrovel.design.view.BottomActionBar;
import com.melrovel.helper.BYDownloadHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.FileUtil;

import java.util.ArrayList;
import java.util.List;

public class MaskFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private BottomActionBar actionBar;

    private RelativeLayout rootView;

    private MaskCallBackListener listener;

    /**
     * Index 0 is always the placeholder entry with no image, followed by the masks from the
     * arguments in their given order.
     */
    private List<MaskBean> masks;

    private int selectedPosition;
    /**
     * The position before the latest tap. revertSelection restores it when a download cannot
     * happen or fails.
     */
    private int previousPosition;
    /**
     * The mask passed in through "selmask". Confirm hands this field, not the tapped row, to
     * applyMask.
     */
    public MaskBean selectedMask;

    /**
     * URL of the current choice: the empty string after choosing the placeholder, and null if no
     * mask was passed in and nothing has been tapped. Download results are compared against it, so
     * results from earlier taps are ignored.
     */
    private String selectedUrl;

    /**
     * onCancel, used here to close the picker, comes from CancelCallBack.
     */
    public interface MaskCallBackListener extends CancelCallBack {
        void onMaskFileReady(String filePath);

        void onMaskPositionChanged(int selectedPosition);
    }

    private void initViews(View root) {
        rootView = (RelativeLayout) root.findViewById(R.id.rootView);
        recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        actionBar = (BottomActionBar) root.findViewById(R.id.bottomActionBar);
        actionBar.setMessage("选择蒙版");
    }

    private void bindListeners() {
        actionBar.confirmButton.setVisibility(View.VISIBLE);

        actionBar.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClick(v);
            }
        });
        actionBar.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmClick(v);
            }
        });
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ignoreClick(v);
            }
        });
    }

    /**
     * The list is cleared before being refilled, so the placeholder stays first even if this
     * method runs again.
     */
    private void setupMasks() {
        ArrayList<MaskBean> data = getArguments().getParcelableArrayList("data");
        selectedMask = getArguments().getParcelable("selmask");
        if (selectedMask != null) {
            selectedUrl = selectedMask.getImageUrl();
        }
        if (masks == null) {
            masks = new ArrayList<>();
        }
        masks.clear();
        MaskBean noneMask = new MaskBean();
        noneMask.setMaskName("无");
        masks.add(noneMask);
        if (data != null) {
            masks.addAll(data);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(BYSystemHelper.dp2px(getContext(), 6.0F)));

        PartAdapter adapter = new PartAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * Position 0 clears the mask immediately with a null path. Any later position loads its file
     * with preload true, which allows a download.
     */
    private void onSelectionChanged() {
        onSelectionChangedBase();
        if (selectedPosition == 0) {
            // The empty string rather than null matters to applyMask, which skips clearing only
            // when selectedUrl is null.
            selectedUrl = "";
            if (listener != null) {
                listener.onMaskFileReady(null);
            }
        } else if (selectedPosition > 0) {
            selectedUrl = masks.get(selectedPosition).getImageUrl();
            loadMaskImage(masks.get(selectedPosition).getImageUrl(), true);
        }
    }

    /**
     * Handles four cases. With no mask, it clears the mask only if a URL is recorded, then closes.
     * With a mask whose URL equals selectedUrl, it only closes. Otherwise it loads without
     * downloading. For example, with selectedMask at URL A after a tap on B, selectedUrl is B, so
     * A is looked up in the cache.
     */
    private void applyMask(MaskBean selectedMask) {
        onSelectionChangedBase();
        if (selectedMask == null) {
            if (selectedUrl != null) {
                listener.onMaskFileReady(null);
            }
            listener.onCancel();
        } else {
            if (selectedUrl != null) {
                if (selectedMask.getImageUrl().equals(selectedUrl)) {
                    listener.onCancel();
                } else {
                    loadMaskImage(selectedMask.getImageUrl(), false);
                }
            } else {
                loadMaskImage(selectedMask.getImageUrl(), false);
            }
        }
    }

    /**
     * Runs the download off the main thread and delivers the path back on it. The instance
     * remembers which URL it fetched.
     */
    @SuppressLint("StaticFieldLeak")
    private class DownLoadTask extends AsyncTask<String, Void, String> {
        private String url;

        @Override
        protected void onPreExecute() {
            onSelectionChangedBase();
        }

        @Override
        protected String doInBackground(String... params) {
            return downloadMask(params);
        }

        @Override
        protected void onPostExecute(String filePath) {
            onDownloadResult(filePath);
        }

        /**
         * The parameter order is URL, cache directory, then file name, matching the
         * executeOnExecutor call in loadMaskImage.
         */
        protected String downloadMask(String... params) {
            String bkUrl = params[0];
            url = bkUrl;
            String maskCacheDir = params[1];
            String fileName = params[2];

            return BYDownloadHelper.downloadFile(bkUrl, maskCacheDir, fileName);
        }

        protected void onDownloadResult(String filePath) {
            // A newer tap has changed selectedUrl, so this older result is dropped without any
            // callback.
            if (!TextUtils.equals(url, selectedUrl)) {
                return;
            }
            // An empty or null path counts as a failed download.
            if (!TextUtils.isEmpty(filePath)) {
                if (listener != null) {
                    listener.onMaskFileReady(filePath);
                }
            } else {
                revertSelection();
                showToast(getContext(), "下载失败，检查网络后再试~");
                hideLoading();
            }
        }
    }

    /**
     * Builds a toast with a fixed style, anchored at the bottom centre.
     */
    public void showToast(Context context, String message) {
        BYMyToast.Builder builder = new BYMyToast.Builder(context).setMessage(message).setTextSize(14)
                .setCornerRadius(2).setBackgroundColor("#80000000");
        int padLR = 12;
        int padTB = 7;
        BYMyToast toast = builder.setPadding(padLR, padTB, padLR, padTB)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL).setYOffset(88).build();
        toast.show();
    }

    /**
     * The cache file name is derived from the URL inside the mask directory, so a file downloaded
     * earlier is reused without network access.
     */
    private void loadMaskImage(String bgUrl, boolean preload) {

        String fileName = MapFileUtil.getFileName(bgUrl);
        String maskCacheDir = MapFileUtil.getMaskDir(getContext());

        String fileLocalPath = FileUtil.findFile(maskCacheDir, fileName);
        if (!TextUtils.isEmpty(fileLocalPath)) {
            if (listener != null) {
                listener.onMaskFileReady(fileLocalPath);
                // Only the confirm path closes the picker after delivering a cached file. A
                // preload just reports the file.
                if (!preload) {
                    listener.onCancel();
                }
            }
        } else {
            if (preload) {
                // Without a network, the picker reverts right away instead of starting a download
                // that would fail.
                if (!BYNetworkHelper.isNetworkAvailable(getContext())) {
                    revertSelection();
                    showToast(getContext(), "下载失败，检查网络后再试~");
                    hideLoading();
                    return;
                }
                DownLoadTask downLoadMaskTask = new DownLoadTask();
                downLoadMaskTask.executeOnExecutor(BYVolleyHelper.getThreadPool(), bgUrl,
                        maskCacheDir, fileName);
            } else {
                // The confirm path never downloads: an uncached mask is reported as null, and the
                // picker closes.
                if (listener != null) {
                    listener.onMaskFileReady(null);
                    listener.onCancel();
                }
            }
        }
    }

    /**
     * Used to absorb taps on the root so that they do not fall through to the views underneath.
     */
    static final void ignoreClick(View view) {
    }

    final void onConfirmClick(View view) {
        if (listener != null) {
            applyMask(selectedMask);
        }
    }

    /**
     * Reports the position currently selected before closing, so the host can keep the highlight
     * in step.
     */
    final void onCancelClick(View view) {
        if (listener != null) {
            listener.onMaskPositionChanged(selectedPosition);
            listener.onCancel();
        }
    }

    @Override
    protected void setupView() {
        View root = inflateContentView(R.layout.fragment_design_part_mask_indesign);

        initViews(root);
        bindListeners();
    }

    @Override
    protected void onPostInit() {

    }

    /**
     * Restores the position from before the latest tap, informs the listener and scrolls back to
     * it. The guard skips scrolling for a negative position.
     */
    public void revertSelection() {
        selectedPosition = previousPosition;
        if (listener != null) {
            listener.onMaskPositionChanged(selectedPosition);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        if (selectedPosition >= 0) {
            recyclerView.smoothScrollToPosition(selectedPosition);
        }
    }

    /**
     * Moves the highlight to the placeholder entry at 0.
     */
    public void clearSelection() {
        selectedPosition = 0;
        if (listener != null) {
            listener.onMaskPositionChanged(selectedPosition);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.smoothScrollToPosition(selectedPosition);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupMasks();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement the callback interface. Any other host fails at attach
        // time with a ClassCastException.
        try {
            listener = (MaskCallBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement PartCallBackListener");
        }
    }

    class PartAdapter extends RecyclerView.Adapter<PartAdapter.PartViewHolder> {

        class PartViewHolder extends RecyclerView.ViewHolder {
            View frameView;
            ImageView imageView;
            TextView labelView;

            private PartViewHolder(View itemView) {
                super(itemView);
                frameView = itemView.findViewById(R.id.view_frame);
                imageView = (ImageView) itemView.findViewById(R.id.iv_image);
                labelView = (TextView) itemView.findViewById(R.id.tv_label);
                // Only the image takes taps. The frame just shows the selected state.
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(v);
                    }
                });
            }

            final void onItemClick(View v) {
                // The tag check makes sure the view has been bound with a position before it is
                // used.
                if (listener != null && v.getTag() instanceof Integer) {
                    int adapterPosition = (int) v.getTag();
                    if (selectedPosition != adapterPosition) {
                        // The old position is saved before the change, so a failed load can go
                        // back to it.
                        previousPosition = selectedPosition;
                        selectedPosition = adapterPosition;
                        PartAdapter.this.notifyDataSetChanged();

                        onSelectionChanged();
                    }
                }
            }
        }

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(LayoutInflater.from(getContext())
                    .inflate(R.layout.view_mask_or_filter_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PartViewHolder holder, int position) {
            MaskBean item = masks.get(position);
            if (TextUtils.isEmpty(item.getImageThumbUrl())) {
                // The placeholder entry has no thumbnail, so it shows a plain white image.
                holder.imageView.setImageResource(R.color.white);
            } else {
                ImageLoaderUtil.displayDefaultImage(item.getImageThumbUrl(), holder.imageView);
            }
            holder.labelView.setText(item.getMaskName());
            // The position is stored on the image, because that view receives the click.
            holder.imageView.setTag(position);
            holder.frameView.setSelected(selectedPosition == position);
        }

        @Override
        public int getItemCount() {
            return masks == null ? 0 : masks.size();
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        int spacing = 0;

        private SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Uses the same spacing rule as the filter list: the first item is padded on both
            // sides, and later items only on the right.
            if (parent.getChildPosition(view) == 0) {// 第一项距离
                outRect.set(spacing, 0, spacing, 0);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }
}
