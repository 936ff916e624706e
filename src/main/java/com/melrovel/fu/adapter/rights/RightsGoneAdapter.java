/*
 * Shows a two-column product grid through a BaseAdapter. Incoming products are appended to a flat
 * list and regrouped into left/right pairs, and each list row binds one pair. addProducts is the
 * only way data arrives: it rebuilds every pair from the full product list and then notifies,
 * which keeps the rows in step with the flat list. Each half of a row is filled by bindProduct,
 * which finds child views by id, loads the image, draws coloured labels and formats the price with
 * a smaller currency sign. A tap on either half passes that half's product to the
 * ProductItemClickListener.
 */
package com.melrovel.fu.adapter.rights;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.rights.RightsWeeklySalesModel;
import com.melrovel.fu.view.ProductMarkView;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

public class RightsGoneAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private ProductItemClickListener listener;

    /**
     * Flat list of every product received so far; addProducts only appends to it.
     */
    private List<RightsWeeklySalesModel.WeeklyProduct> products;
    /**
     * Derived from products by buildPairs; getCount and getView index this list, not products.
     */
    private List<RightsWeeklySalesModel.DoubleWeeklyProduct> pairs;

    public RightsGoneAdapter(Context context, ProductItemClickListener listener) {

        this.context = context;
        this.listener = listener;

        inflater = LayoutInflater.from(context);

        products = new ArrayList<>();
        pairs = new ArrayList<>();
    }


    /**
     * Parses the price text and builds a span in which the leading currency sign is drawn at 0.625
     * of the text size, and so is the decimal part when there is one. Anything Double.valueOf
     * rejects, null included, leaves the value at 0. For example, "12.5" becomes "¥ 12.50" with
     * "¥" and ".50" shrunk, and "30" becomes "¥ 30" with only "¥" shrunk.
     */
    private Spanned formatPrice(String price) {

        double value = 0.0;

        try {
            value = Double.valueOf(price);
        } catch (Exception e){}


        // A value counts as whole when casting it to int leaves it unchanged; only then are the
        // decimals dropped.
        boolean isFraction = value != (int) value;
        SpannableString spannableString;

        if(isFraction) {

            String format = String.format("¥ %.2f", value);
            spannableString = SpannableString.valueOf(format);
            spannableString.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            // The last three characters are the decimal point and the two digits written by %.2f.
            spannableString.setSpan(new RelativeSizeSpan(0.625f), format.length() - 3, format.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        } else {

            spannableString = SpannableString.valueOf(String.format("¥ %.0f", value));
            spannableString.setSpan(new RelativeSizeSpan(0.625f), 0, 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }

        return spannableString;
    }

    /**
     * Emits a pair at every odd index, holding that item and the one before it. Each paired
     * product's biPosition is set to its own index in products. For example, 5 products give
     * (0,1), (2,3), (4,null), 4 products give (0,1), (2,3), and 0 products give no pairs.
     */
    private void buildPairs() {

        int count = products.size();
        // Cleared first because every call rebuilds all pairs from the whole product list.
        pairs.clear();

        for (int i = 0; i < count; i++) {

            // 最后一项
            if (i == count - 1) {

                // At the last index, an even count means the index is odd and pairs it with the
                // item before, the same pair the odd-index branch would add. An odd count leaves
                // the item alone, with a null right side.
                if (count % 2 == 0) {

                    products.get(i - 1).biPosition = i - 1;
                    products.get(i).biPosition = i;
                    pairs.add(new RightsWeeklySalesModel.DoubleWeeklyProduct(products.get(i - 1), products.get(i)));
                } else {

                    products.get(i).biPosition = i;
                    pairs.add(new RightsWeeklySalesModel.DoubleWeeklyProduct(products.get(i), null));
                }


            } else if (i % 2 == 1) {

                products.get(i - 1).biPosition = i - 1;
                products.get(i).biPosition = i;
                pairs.add(new RightsWeeklySalesModel.DoubleWeeklyProduct(products.get(i - 1), products.get(i)));
            }
        }
    }

    /**
     * Hides the view for null or empty text and shows it again otherwise, which matters because
     * row views are reused between products.
     */
    private void setTextOrHide(TextView textView, String text) {

        if (!TextUtils.isEmpty(text)) {

            textView.setVisibility(View.VISIBLE);
            textView.setText(text);

        } else {

            textView.setVisibility(View.GONE);
        }
    }

    /**
     * Both halves use the same child ids, which this method looks up inside the container it is
     * given on each bind.
     */
    private void bindProduct(final RightsWeeklySalesModel.WeeklyProduct product, View view) {

        ImageView img = (ImageView) view.findViewById(R.id.ivProductImg);
        ProductMarkView productMarkView = (ProductMarkView) view.findViewById(R.id.productMark);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvProductTitle);
        TextView tvManufacturer = (TextView) view.findViewById(R.id.tvManufacturer);
        LinearLayout labelContainer = (LinearLayout) view.findViewById(R.id.labelContainer);
        TextView tvPrice = (TextView) view.findViewById(R.id.tvPrice);
        TextView tvComment = (TextView) view.findViewById(R.id.tvComment);

        // image and mark
        GlideUtil.loadImageWithPlaceholder(context, product.imageUrl, img, R.drawable.icon_nopic);
        // isShowIcon is turned into a string before ProductMarkView parses it into a mark type.
        productMarkView.setMarkType(ProductMarkView.parseMarkType(product.isShowIcon + ""));

        // title
        tvTitle.setText(product.title);

        // manufacturer
        String brand = product.manufacturer;
        String salePoint = product.salePoint;
        // Falls back to the sale point when the manufacturer is empty; if both are empty,
        // setTextOrHide hides the line.
        String chosenBrand = TextUtils.isEmpty(brand) ? salePoint : brand;
        setTextOrHide(tvManufacturer, chosenBrand);

        // labels
        renderLabels(labelContainer, product.labels);

        // price
        tvPrice.setText(formatPrice(product.price));

        // comment
        String comment = product.recommendText;
        setTextOrHide(tvComment, comment);
    }

    public RightsWeeklySalesModel.DoubleWeeklyProduct getPair(int position) {

        return pairs.get(position);
    }

    /**
     * Rebuilds the label row from scratch. Old children are removed first so a reused row never
     * keeps another product's labels, and a null or empty list hides the container.
     */
    protected void renderLabels(LinearLayout container, ArrayList<RightsWeeklySalesModel.WeeklyProduct.Label> labels) {

        container.removeAllViews();

        if (labels == null || labels.size() == 0) {

            container.setVisibility(View.GONE);
            return;
        }

        container.setVisibility(View.VISIBLE);

        for (int i = 0; i < labels.size(); i++) {

            RightsWeeklySalesModel.WeeklyProduct.Label label = labels.get(i);

            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(BYSystemHelper.dp2px(context, 1.0f));
            int textColor = context.getResources().getColor(R.color.white);
            int borderWidth;
            int borderColor;
            int fillColor;

            // Each colour is an optional string read by Color.parseColor. The first one that fails
            // to parse skips the rest, so the label keeps whatever fill and border were already
            // set and its text colour stays white unless the text colour itself parsed.
            try {

                if (!TextUtils.isEmpty(label.color)) {

                    fillColor = Color.parseColor(label.color);

                    gd.setColor(fillColor);
                }

                if (!TextUtils.isEmpty(label.roundColor)) {

                    borderColor = Color.parseColor(label.roundColor);
                    // The border is half a dp wide, but never thinner than one pixel.
                    borderWidth = Math.max(1, BYSystemHelper.dp2px(context, 0.5f));

                    gd.setStroke(borderWidth, borderColor);
                }

                if (!TextUtils.isEmpty(label.textColor)) {

                    textColor = Color.parseColor(label.textColor);
                }

            } catch (Exception e) {
            }

            TextView newLabel = new TextView(context);
            newLabel.setText(label.content);
            newLabel.setBackgroundDrawable(gd);
            newLabel.setTextColor(textColor);
            newLabel.setTextSize(9f);
            newLabel.setIncludeFontPadding(false);
            newLabel.setPadding(BYSystemHelper.dp2px(context, 2.0f), BYSystemHelper.dp2px(context, 1.0f), BYSystemHelper.dp2px(context, 2.0f), BYSystemHelper.dp2px(context, 1.0f));

            LinearLayout.LayoutParams labelParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Only labels after the first get a 4dp left gap, so the first label sits flush with
            // the row's start.
            if(i > 0) {

                labelParam.leftMargin = BYSystemHelper.dp2px(context, 4.0f);
            }

            container.addView(newLabel, labelParam);
        }
    }

    /**
     * Appends to the current products instead of replacing them, then regroups everything. A lone
     * trailing item from earlier gets paired with the first new one: 3 existing plus 2 new give
     * (0,1), (2,3), (4,null). Passing the same list twice shows those products twice.
     */
    public void addProducts(List<RightsWeeklySalesModel.WeeklyProduct> products) {

        this.products.addAll(products);
        buildPairs();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pairs.size();
    }

    @Override
    public Object getItem(int position) {
        return getPair(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder vh;

        // Inflates the two-half row only when no recycled view is offered, and stores both half
        // containers in the view's tag so later binds skip the lookups.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.view_template_double_product, parent, false);

            vh = new ViewHolder();
            vh.leftContainer = convertView.findViewById(R.id.product1Container);
            vh.rightContainer = convertView.findViewById(R.id.product2Container);

            convertView.setTag(vh);
        } else {

            vh = (ViewHolder) convertView.getTag();
        }

        final RightsWeeklySalesModel.DoubleWeeklyProduct product = getPair(position);

        // A null side, such as the right half of the last pair when the count is odd, is hidden.
        // Visible halves are shown again explicitly because a recycled row may have hidden them.
        if (product.left != null) {

            vh.leftContainer.setVisibility(View.VISIBLE);
            bindProduct(product.left, vh.leftContainer);
            vh.leftContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onLeftClick(product, v);
                }
            });

        } else {

            vh.leftContainer.setVisibility(View.GONE);
        }

        if (product.right != null) {

            vh.rightContainer.setVisibility(View.VISIBLE);
            bindProduct(product.right, vh.rightContainer);
            vh.rightContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    onRightClick(product, v);
                }
            });
        } else {

            vh.rightContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Both click handlers receive the whole pair and report only their own half's product.
     */
    final void onLeftClick(RightsWeeklySalesModel.DoubleWeeklyProduct product, View view) {

        if (listener != null) {

            listener.onProductClick(product.left);
        }
    }

    final void onRightClick(RightsWeeklySalesModel.DoubleWeeklyProduct product, View view) {

        if (listener != null) {

            listener.onProductClick(product.right);
        }
    }

    public static class ViewHolder {

        public View leftContainer;
        public View rightContainer;
    }

    public interface ProductItemClickListener {

        void onProductClick(RightsWeeklySalesModel.WeeklyProduct product);
    }
}
