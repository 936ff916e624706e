package com.melrovel.fu.adapter;

import android.content.Context;
import android.text.InputType;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.helper.BYSystemHelper;

import java.util.List;
import java.util.Map;

/**
 * Rows of the order comment page: one per ordered product, with its image, name, size and price,
 * a RatingBar tagged "RatingBar"+position and an EditText tagged "EditText"+position, which the
 * page reads back by those tags when it submits. Each row's view is kept, so text typed into a
 * row is not lost when the list lays out again.
 */
public class BYCommentListViewAdapter extends BaseAdapter {

    private Context context;
    private List<Map<String, Object>> list;
    private SparseArray<View> rows = new SparseArray<View>();

    public BYCommentListViewAdapter(Context context, List<Map<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = rows.get(position);
        if (row == null) {
            row = createRow(position, list.get(position));
            rows.put(position, row);
        }
        return row;
    }

    private View createRow(int position, Map<String, Object> item) {
        int padding = BYSystemHelper.dp2px(context, 10f);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout product = new LinearLayout(context);
        product.setOrientation(LinearLayout.HORIZONTAL);
        product.setGravity(Gravity.CENTER_VERTICAL);
        int imageSize = BYSystemHelper.dp2px(context, 50f);
        ImageView image = new ImageView(context);
        product.addView(image, new LinearLayout.LayoutParams(imageSize, imageSize));
        ImageLoaderUtil.displayDefaultImage(valueOf(item, "image_url_50"), image);

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding(padding, 0, 0, 0);
        TextView name = new TextView(context);
        name.setText(valueOf(item, "design_name"));
        texts.addView(name);
        TextView size = new TextView(context);
        size.setText(valueOf(item, "size_name"));
        texts.addView(size);
        TextView price = new TextView(context);
        price.setText(valueOf(item, "price"));
        texts.addView(price);
        product.addView(texts);
        root.addView(product);

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1f);
        ratingBar.setRating(5f);
        ratingBar.setTag("RatingBar" + position);
        root.addView(ratingBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        EditText editText = new EditText(context);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setTag("EditText" + position);
        root.addView(editText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    private static String valueOf(Map<String, Object> item, String key) {
        Object value = item.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
