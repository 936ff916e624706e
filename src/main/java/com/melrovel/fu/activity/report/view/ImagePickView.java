/*
 * Shows picked images in a five-column grid, followed by an add tile, and keeps the list of picked
 * files. The items list is the one record: addImage and removeItem edit it, and refreshAdapter
 * rebinds the grid afterwards. The add tile is kept as the last entry while fewer than ten images
 * are held. Tapping the add tile calls the registered OnImagePickListener, and tapping an image
 * removes it. getImageCount and getImageArrayString read the list back and leave the add tile out.
 */
package com.melrovel.fu.activity.report.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;
import com.melrovel.view.BYNoScrollGridView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ImagePickView extends FrameLayout {

    private BYNoScrollGridView gridView;

    private CommonAdapter<Item> adapter;
    private int imageSpacing;

    private List<Item> items = new ArrayList<>();

    public ImagePickView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ImagePickView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ImagePickView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    private void initView() {
        imageSpacing = getResources().getDimensionPixelOffset(R.dimen.d3_18px);

        // Order matters here: the grid must exist before refreshAdapter attaches the adapter, and
        // the add tile goes into the list first, so the grid starts with only that tile.
        gridView = new BYNoScrollGridView(getContext());
        gridView.setNumColumns(5);
        gridView.setHorizontalSpacing(imageSpacing);
        gridView.setVerticalSpacing(imageSpacing);
        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        addAddItem();
        setItemClickListener();
        refreshAdapter();
    }

    private void addAddItem() {
        items.add(Item.createAddItem());
    }

    private void setItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The instrumentation enter and exit calls bracket the handler body.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                Item item = (Item) adapter.getItem(position);
                // The add tile only notifies the listener, and does nothing if no listener is set;
                // any other tile is removed at once.
                if (item.isAddButton) {
                    if (imagePickListener != null) {
                        imagePickListener.onAddClick();
                    }
                } else {
                    removeItem(item);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    private OnImagePickListener imagePickListener;


    /**
     * Joins the imagePath of each image with commas, which relies on the add tile being last so
     * that it is skipped; for example, paths a and b plus the tile give "a,b", and no images give
     * an empty string.
     */
    public String getImageArrayString() {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < getImageCount(); i++) {
            stringBuffer.append(items.get(i).imagePath);
            if (i < getImageCount() - 1) {
                stringBuffer.append(",");
            }
        }

        return stringBuffer.toString();
    }

    public int getImageCount() {
        int size = items.size();
        // The add tile is only ever last, so at most one entry is subtracted; with ten images
        // there is no tile and the full size is returned.
        if (size >= 1 && items.get(size - 1).isAddButton) {
           return size - 1;
        } else {
            return  size;
        }
    }


    /**
     * One grid cell: either the add tile, holding a drawable and empty paths, or a picked image
     * holding a file path and a display URI.
     */
    private static class Item {
        public final boolean isAddButton;
        public final int iconResId;
        public final String imagePath;
        public final String imageUri;

        private Item(boolean isAddButton, int iconResId, String imagePath, String imageUri) {
            this.isAddButton = isAddButton;
            this.iconResId = iconResId;
            this.imagePath = imagePath;
            this.imageUri = imageUri;
        }



        public static Item createAddItem() {
            return new Item(true, R.drawable.icon_camera, "", "");
        }

        public static Item createImageItem(String imagePath, String imageUri) {
            return new Item(false, -1, imagePath, "file://" + imageUri);
        }
    }

    public void setOnImagePickListener(OnImagePickListener listener) {
        this.imagePickListener = listener;
    }

    private void initAdapter() {
        adapter = new CommonAdapter<Item>(getContext(), R.layout.item_image_pick, items) {
            @Override
            public void freshViews(ViewHolder helper, int position, Item item) {
                ImageView imgView = helper.getView(R.id.img);
                ImageView imgDelete = helper.getView(R.id.imgDelete);
                // The camera drawable is set after the loader call, and the delete marker is
                // hidden, while image tiles show it.
                if (item.isAddButton) {
                    ImageLoaderUtil.displayDefaultImage("", imgView);
                    imgView.setImageResource(item.iconResId);
                    imgDelete.setVisibility(GONE);
                } else {
                    ImageLoaderUtil.displayDefaultImage(item.imageUri, imgView);
                    imgDelete.setVisibility(VISIBLE);
                }
            }
        };

    }

    public void addImage(String imagePath, String imageUri) {
        // Images are added only while the add tile is present; once ten images are held the tile
        // is gone, and this method only refreshes.
        if (items.get(items.size() - 1).isAddButton) {
            items.remove(items.size() - 1);
            items.add(items.size(), Item.createImageItem(imagePath, imageUri));
            //add button to last position
            if (items.size() < 10) {
                // The tile is put back unless the list already holds ten images; for example, with
                // nine images plus the tile, the list becomes ten images and no tile.
                items.add(items.size(), Item.createAddItem());
            }

        }

        refreshAdapter();
    }

    public void removeItem(Item item) {
        items.remove(item);
        // Restores the add tile when a full list of ten, which had none, drops to nine.
        if (!items.get(items.size() - 1).isAddButton) {
            items.add(items.size(), Item.createAddItem());
        }

        refreshAdapter();
    }

    public void refreshAdapter() {
        // The first call, from initView, builds and attaches the adapter; later calls only notify
        // it of changes.
        if (adapter == null) {
            initAdapter();
            gridView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnImagePickListener {
        void onAddClick();
    }


}
