/*
 * Shows a list of label/value rows in a transparent-styled dialog, and each row is drawn as text
 * or as an image depending on its type. Instances come only from create, which builds the dialog,
 * copies the given items into the dialog's own list and fills the list view. The adapter is
 * created on the first fill and only refreshed after that.
 */
package com.melrovel.fu.publiclib.customDialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.adapter.CommonAdapter;
import com.melrovel.fu.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CustomInfoDialog extends Dialog {

    private TextView txtTitle;
    private ListView listItems;
    private CommonAdapter<CustomItem> adapter;
    private List<CustomItem> data = new ArrayList<>();

    public static CustomInfoDialog create(Context context, List<CustomItem> items) {
        CustomInfoDialog instance = new CustomInfoDialog(context);
        instance.setData(items);
        return instance;
    }

    private CustomInfoDialog(Context context) {
        super(context, R.style.TransparentDialog);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_custom_info);
        txtTitle = (TextView) findViewById(R.id.txtTitle);
        listItems = (ListView) findViewById(R.id.listItems);
    }

    private void setData(List<CustomItem> items) {
        // A null list is ignored, which leaves the list empty and no adapter set.
        if (items == null)  return;
        // Refilled in place because the adapter holds this same list object, so
        // notifyDataSetChanged sees the new items.
        data.clear();
        data.addAll(items);
        updateUi();
    }

    private void updateUi() {
        if (adapter == null) {
            adapter = new CommonAdapter<CustomItem>(getContext(), R.layout.item_custom_info, data) {
                @Override
                public void freshViews(ViewHolder holder, int position, CustomItem item) {
                    // Type "0" shows the text layout with label and value. Type "1" shows the
                    // image layout and loads value as the image source. Any other type hides both
                    // layouts, which leaves an empty row.
                    if ("0".equals(item.type)) {
                        holder.getView(R.id.layoutText).setVisibility(View.VISIBLE);
                        holder.getView(R.id.layoutImage).setVisibility(View.GONE);
                        holder.getTextView(R.id.txtLabel).setText(item.label);
                        holder.getTextView(R.id.txtValue).setText(item.value);
                    } else if ("1".equals(item.type)) {
                        holder.getView(R.id.layoutText).setVisibility(View.GONE);
                        holder.getView(R.id.layoutImage).setVisibility(View.VISIBLE);
                        holder.getTextView(R.id.txtImageLabel).setText(item.label);
                        ImageLoaderUtil.displayDefaultImage(item.value, holder.getView(R.id.imgCustom));
                    } else {
                        holder.getView(R.id.layoutText).setVisibility(View.GONE);
                        holder.getView(R.id.layoutImage).setVisibility(View.GONE);

                    }
                }
            };
            listItems.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }



}
