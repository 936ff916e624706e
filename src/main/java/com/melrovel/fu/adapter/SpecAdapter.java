/*
 * Shows one row per spec group in productData.allSpecs, with the group name and a wrap view of the
 * specs that can still be bought. The current choice is the SizeDetail at
 * productData.selectPosition, whose spec list is copied into selectedSpecs each time a row is
 * bound. Tapping a spec puts it in place of the entry with the same name in selectedSpecs. The
 * adapter then looks for the SizeDetail with exactly those specs, moves selectPosition to it,
 * tells the listener and redraws.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.domain.goodsdetail.ProductData;
import com.melrovel.fu.domain.goodsdetail.SizeDetail;
import com.melrovel.fu.domain.goodsdetail.Spec;
import com.melrovel.fu.ui.SpecChooseView;
import com.melrovel.fu.ui.WordWrapView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SpecAdapter extends BaseAdapter {

    private Context context;
    private ProductData productData;
    private OnUpdateListener listener;
    /**
     * Shared by every row and every click listener. It is rebuilt in filterAvailableSpecs on each
     * bind and changed in place by replaceSpec, so a click relies on at least one row having been
     * bound first.
     */
    private List<Spec> selectedSpecs;

    public SpecAdapter(Context context, ProductData productData, OnUpdateListener listener) {
        super();
        this.context = context;
        this.productData = productData;
        this.listener = listener;
    }

    @Override
    public int getCount() {

        // Each row is one inner list of allSpecs.
        return productData.allSpecs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.spec_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_goods_detail_spec1));
            viewHolder.specContainer = ((WordWrapView) convertView.findViewById(R.id.av_goods_detail_spec1));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<Spec> specList = productData.allSpecs.get(position);
        // The title comes from the unfiltered group, so the group must hold at least one spec, and
        // the row keeps its name even if filtering removes every spec.
        viewHolder.nameText.setText(specList.get(0).name);
        // 规格展示
        specList = filterAvailableSpecs(specList);
        bindSpecViews(viewHolder.specContainer, specList, position);
        return convertView;
    }

    // 过滤可选的规格
    private List<Spec> filterAvailableSpecs(List<Spec> specList) {
        // The specs of the selected combination become selectedSpecs. The copy below drops this
        // group's own choice so that only the other groups' choices constrain this row.
        SizeDetail sizeDetail = productData.sizeDetail.get(productData.selectPosition);
        if (selectedSpecs == null)
            selectedSpecs = new ArrayList<>();
        selectedSpecs.clear();
        selectedSpecs.addAll(sizeDetail.specs);
        // 用来过滤不能购买的规格
        List<Spec> selectedSpecs2 = new ArrayList<>();
        selectedSpecs2.addAll(selectedSpecs);
        // 查找本组中被选中的规格
        Spec selectedSpec = null;
        // Stops at the first spec of the selected combination found in this group. That spec is
        // marked selected, and it is removed from the constraint list.
        for (Spec temp : selectedSpecs) {
            for (Spec temp2 : specList) {
                if (temp2.equals(temp)) {
                    selectedSpecs2.remove(temp);
                    selectedSpec = temp;
                    break;
                }
            }
            if (selectedSpec != null)
                break;
        }

        for (Spec temp : specList) {
            temp.isSelect = temp.equals(selectedSpec);
        }
        // 寻找不能购买的规格
        List<SizeDetail> sizeDetailList = new ArrayList<>();
        // A SizeDetail stays a candidate only if it contains every remaining constraint. With no
        // constraints, result stays true and every SizeDetail qualifies.
        for (SizeDetail sizeDetail2 : productData.sizeDetail) {
            Boolean result = true;
            for (Spec spec : selectedSpecs2) {
                result = result & sizeDetail2.specs.contains(spec);
            }
            if (result) {
                sizeDetailList.add(sizeDetail2);
            }
        }
        // 过滤不能购买的规格
        ArrayList<Spec> specs = new ArrayList<>();
        // For example, with colour and size groups and red-M selected, the size row is constrained
        // by red. Size S is then shown only if a red SizeDetail containing S is on the shelf and
        // has stock.
        for (Spec spec : specList) {
            spec.isNotCanBuy = true;
            for (SizeDetail sizeDetail2 : sizeDetailList) {
                for (Spec spec2 : sizeDetail2.specs) {
                    if (spec2.equals(spec)) {
                        // Off shelf (shelfStatus 0) or storeNum <= 0 marks the spec unbuyable. The
                        // last candidate containing the spec decides. A spec in no candidate is
                        // unbuyable.
                        spec.isNotCanBuy = sizeDetail2.shelfStatus == 0 ? true : (sizeDetail2.storeNum > 0 ? false
                                : true);
                    }
                }
            }
            if (!spec.isNotCanBuy) {
                specs.add(spec);
            }
        }
        return specs;
    }

    // 根据已选规格同步选中的尺码
    private void syncSelectedSize() {
        // List.equals compares elements in order, so the edited selectedSpecs must match a
        // SizeDetail's specs in the same order. replaceSpec keeps that order by writing in place.
        for (int i = 0; i < productData.sizeDetail.size(); i++) {
            if (productData.sizeDetail.get(i).specs.equals(selectedSpecs)) {
                // Nothing happens when the match is already selected. Otherwise the listener hears
                // about the new SizeDetail, and the redraw rebinds every row against the new
                // selection.
                if (productData.selectPosition != i) {
                    productData.selectPosition = i;
                    if (listener != null)
                        listener.onSizeChanged(productData.sizeDetail.get(productData.selectPosition), productData.goodsNum);

                    refresh();
                }

            }
        }
    }

    // 切换规格
    private void replaceSpec(Spec newSpec) {
        // Specs are matched by name, so the entry from the same group is replaced. Only the first
        // such entry changes.
        for (int i = 0; i < selectedSpecs.size(); i++) {
            if (selectedSpecs.get(i).name.equals(newSpec.name)) {
                selectedSpecs.set(i, newSpec);
                break;
            }
        }
    }

    private void bindSpecViews(WordWrapView specContainer, List<Spec> specList, int position) {
        SpecChooseView specChooseView = null;
        // The list is shared as the tag of every chip in the row, so a click handler can reach its
        // siblings. Index i in this list matches index i in specList.
        List<SpecChooseView> twoViews = new ArrayList<SpecChooseView>();
        specContainer.removeAllViews();
        for (int i = 0; i < specList.size(); i++) {
            specChooseView = new SpecChooseView(context, specList.get(i).goods_size, specList.get(i).isSelect,
                    specList.get(i).isNotCanBuy);
            specContainer.addView(specChooseView);
            twoViews.add(specChooseView);
            if (specList.get(i).isSelect) {
                // 规格切换商品大图
                if (!productData.isHaveModle()) {
                    listener.onImageChanged(specList.get(i).img_s);
                }
            }
        }
        for (int i = 0; i < twoViews.size(); i++) {
            twoViews.get(i).setTag(twoViews);
            twoViews.get(i).setOnClickListener(new LableClickListener(position, specList, specList.get(i).isNotCanBuy));
        }
    }

    /**
     * Exactly the spec at the given index is marked selected, and every other spec in the list is
     * cleared.
     */
    private void selectSpec(List<Spec> specList, int position) {
        for (int i = 0; i < specList.size(); i++) {
            if (position == i) {
                specList.get(i).isSelect = true;
            } else {
                specList.get(i).isSelect = false;
            }
        }
    }

    private void refresh() {
        notifyDataSetChanged();
    }

    public class ViewHolder {
        private TextView nameText;
        private WordWrapView specContainer;
    }

    public interface OnUpdateListener {
        // 尺码切换
        void onSizeChanged(SizeDetail sizeDetail, long goodsNum);

        // 图片切换
        void onImageChanged(String s_img);
    }

    /**
     * Each chip gets its own listener that keeps the row's filtered spec list and the chip's
     * buyable flag from bind time.
     */
    @NBSInstrumented
    public class LableClickListener implements View.OnClickListener {
        int position;
        List<Spec> specList;
        boolean isNotcanbuy;

        public LableClickListener(int position, List<Spec> specList, boolean isNotcanbuy) {
            this.position = position;
            this.isNotcanbuy = isNotcanbuy;
            this.specList = specList;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);// 统计点击事件

            // The early return also calls onClickEventExit, so the instrumentation calls stay
            // paired.
            if (isNotcanbuy) {
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            List<SpecChooseView> twoViews = (List<SpecChooseView>) v.getTag();
            SpecChooseView newView = (SpecChooseView) v;
            // The tapped chip is selected and the model is updated, which may change
            // selectPosition and redraw the list. The other chips are cleared unless they are
            // marked unbuyable.
            for (int i = 0; i < twoViews.size(); i++) {
                Spec spec = specList.get(i);
                if (newView.equals(twoViews.get(i))) {
                    ((SpecChooseView) twoViews.get(i)).setIsSelect(true);
                    selectSpec(specList, i);
                    replaceSpec(spec);
                    syncSelectedSize();
                } else {
                    if (!spec.isNotCanBuy) {// 非不能购买状态下
                        ((SpecChooseView) twoViews.get(i)).setIsSelect(false);
                    }
                }

            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
