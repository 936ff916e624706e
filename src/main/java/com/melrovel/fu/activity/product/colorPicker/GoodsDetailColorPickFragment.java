/*
 * Shows a dialog where the user picks one option per spec group on a circular picker, then shows
 * the matching item's image and price and reports the chosen key back. The host first gets
 * onViewReady and then calls setData. setData splits the default key into ids found in some group
 * and extra ids, places the group ids in group order, sets up the tabs and starts the first
 * background image load. Tab clicks switch the current group and reload its material images, while
 * item clicks rewrite that group's id, rebuild and sort the key, and look it up in suItemMap for
 * image and price. Newer loads cancel older ones of the same kind, and all loads are cancelled on
 * dismiss and destroy.
 */
package com.melrovel.fu.activity.product.colorPicker;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.util.SortSpecKeyUtil;
import com.melrovel.fu.domain.goodsdetail.SignInfo;
import com.melrovel.fu.model.goodsDetail.CarveInfo;
import com.melrovel.fu.model.goodsDetail.DesignAR;
import com.melrovel.fu.model.goodsDetail.SpecDetailInfo;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.view.circlecolorpicker.CircleColorPickerView;
import com.melrovel.fu.view.circlecolorpicker.CircleTabsGroup;
import com.melrovel.fu.view.circlecolorpicker.OnCircleItemCheckedListener;
import com.melrovel.ui.BYLoadingProgressBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Dialog that serves as tab-check, item-check and click listener for its own views; the host is
 * expected to call setListener and setData, and newInstance is the way to build it because
 * onCreate reads its arguments.
 */
@NBSInstrumented
public class GoodsDetailColorPickFragment extends DialogFragment implements CircleTabsGroup.OnCheckListener, OnCircleItemCheckedListener, View.OnClickListener {

    /**
     * Kind of image load, used as the key in taskMap so at most one task of each kind is kept
     * there.
     */
    public enum Type {
        RENERING_MODEL,
        MATERIAL,
    }

    /**
     * Callbacks to the host; onViewReady signals that setData may now be called, since setData
     * uses the views bound in onCreateView.
     */
    public interface GodsDetailColorPickFragmentListener {
        /**
         * 当View状态是ready的时候，回调这个方法,表示可以setData了
         */
        void onViewReady();

        /**
         * 确认按钮点击回调
         *
         * @param isDefault   当前选择是不是默认规格
         * @param selectedKey 当前的规格key
         */
        void onConfirm(boolean isDefault, String selectedKey);
    }

    /**
     * This holds the latest task of each type, and cancelTasks cancels what is held here and the
     * initial load task.
     */
    private Map<Type, ImagesDownloadTask> taskMap = new HashMap<>();
    /**
     * The first load task, held apart from taskMap so cancelTasks can stop it as well.
     */
    private FirstInitImagesDownloadTask firstInitTask;
    /**
     * The slot at selectedIndex is overwritten on each item pick, and the whole array is joined
     * after extraSpecs to form selectedKey.
     */
    private String[] selectedSpecIds;//按规格分组的顺序存放
    private String selectedKey;//已选出来的key,由extraSpecs和selectedSpecIds拼接生成
    /**
     * Key given by setData; comparing selectedKey with it tells whether the pick is unchanged,
     * which decides the self-design image, the self-design price and the isDefault flag sent on
     * confirm.
     */
    private String defaultKey;
    /**
     * Group name used as the key into specMap for the items the picker shows; setData sets it to
     * the first group and onChecked changes it.
     */
    private String currentSpec;//正在查看的子规格
    /**
     * A group index, not the raw tab index: onChecked produces it through toGroupIndex.
     */
    private int selectedIndex;//选中的圆环index

    private LinkedHashMap<String, List<SpecDetailInfo>> specMap;//规格列表
    private HashMap<String, SuItemModel> suItemMap;
    private GodsDetailColorPickFragmentListener listener;
    private CarveInfo carveInfo;
    private SignInfo signInfo;
    private boolean selfDesign;
    private DesignAR designAR;
    private String signType;

    /**
     * Passed to colorPicker.setItems; the 1 is replaced in onCreate by the "type" argument.
     */
    private int type = 1;

    private List<String> specNames = new ArrayList<>();//规格对应的名称
    private List<String> extraSpecs = new ArrayList<>();//不参与展示的规格
    /**
     * Reused for every key build and emptied first with setLength(0).
     */
    private StringBuilder keyBuilder = new StringBuilder();//用来拼装key
    private String renderingModelUrl;//模型图url

    private CircleColorPickerView colorPicker;

    private ImageView closeView;
    private TextView titleView;
    private Button okButton;
    private BYLoadingProgressBar loadingBar;

    /**
     * Builds the picker layout and tabs before the first task runs, so that task's onPostExecute
     * finds the picker ready for its images.
     */
    private void startInitialLoad() {
        colorPicker.initLayout();
        setupPickerTabs();
        firstInitTask = new FirstInitImagesDownloadTask();
        firstInitTask.execute();
    }

    /**
     * Puts up to three group names into the three name arguments of setTabs: one name goes in the
     * second, two names go in the first and third, and three fill all three in order, while the
     * int argument is 1 only for a single name. With more than three groups only the first three
     * names are shown. setData returns early on an empty specMap, so the default case never reads
     * from an empty list.
     */
    private void setupPickerTabs() {
        int tabCount = specNames.size();
        String T;
        String M;
        String B;
        int J;

        switch (tabCount) {
            case 1:
                T = null;
                M = specNames.get(0);
                B = null;
                J = 1;
                break;
            case 2:
                T = specNames.get(0);
                M = null;
                B = specNames.get(1);
                J = 0;
                break;
            case 3:
            default:
                T = specNames.get(0);
                M = specNames.get(1);
                B = specNames.get(2);
                J = 0;
                break;
        }

        colorPicker.setTabs(T, M, B, J, this);
        //UI颜色放入xml
        colorPicker.setTabPosition(getResources().getColor(R.color.text_color_b768a5),
                getResources().getColor(R.color.color_666666));
    }

    /**
     * requestFeature has to run before the dialog gets its content, which is why this runs in
     * onCreateView before the view is returned; the transparent background lets the layout's own
     * background show.
     */
    private void setupDialogWindow() {
        Window window = getDialog().getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Stores type in the arguments bundle so onCreate can read it back, also after the system
     * recreates the fragment.
     */
    public static GoodsDetailColorPickFragment newInstance(int type) {
        GoodsDetailColorPickFragment fragment = new GoodsDetailColorPickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setPrice(String text) {
        showPrice(text);
    }

    private void setTitle(String text) {
        titleView.setText(text);
    }

    /**
     * cancel(true) also interrupts the worker thread. Both task loops check isCancelled between
     * images, so a cancelled task stops after its current image and its onPostExecute is not run.
     * Cancelled entries stay in taskMap.
     */
    private void cancelTasks() {
        if (firstInitTask != null && !firstInitTask.isCancelled()) {
            firstInitTask.cancel(true);
        }
        for (Map.Entry<Type, ImagesDownloadTask> item : taskMap.entrySet()) {
            ImagesDownloadTask task = item.getValue();
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
    }

    private void dismissDialog() {
        dismiss();
    }

    /**
     * In self-design mode with the key still equal to the default key, the preview is the
     * rendering model url given to setData; otherwise it is the url passed in, which onItemChecked
     * takes from the matched item.
     */
    private void loadPreviewImage(String url) {
        //如果手工设计,且就是定向图片,加载模型图
        if (selfDesign && defaultKey.equals(selectedKey)) {
            loadRenderingModel(renderingModelUrl);
        }
        //如果不是定向图片,那么就是材质图
        else {
            loadRenderingModel(url);
        }
    }


    /**
     * Map.put returns the task it replaces, and that task is cancelled so a slow earlier load
     * cannot overwrite the newer image. For example, two quick picks start tasks A then B, and A
     * is cancelled as B is stored.
     */
    private void loadRenderingModel(String url) {
        List<String> imagesUrls = new ArrayList<>();
        imagesUrls.add(url);
        ImagesDownloadTask task = new ImagesDownloadTask(Type.RENERING_MODEL);
        ImagesDownloadTask previous = taskMap.put(Type.RENERING_MODEL, task);
        if (previous != null) {
            previous.cancel(true);
        }
        task.execute(imagesUrls);
    }

    /**
     * Replaces any running MATERIAL task in the same way; when currentSpec has no list in specMap
     * nothing starts and the picker keeps its old items.
     */
    private void loadMaterialImages() {
        List<String> materialImageUrls = getMaterialImageUrls();
        if (materialImageUrls != null) {
            ImagesDownloadTask task = new ImagesDownloadTask(Type.MATERIAL);
            ImagesDownloadTask previous = taskMap.put(Type.MATERIAL, task);
            if (previous != null) {
                previous.cancel(true);
            }
            task.execute(materialImageUrls);
        }
    }

    /**
     * Position, within the current group's list, of the id stored for the active group, or -1 when
     * that id is not in the list; setMaterialBitmaps uses it to restore the highlight after new
     * images arrive.
     */
    private int findSelectedSpecIndex() {
        int index = -1;
        List<SpecDetailInfo> list = specMap.get(currentSpec);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).specID.equals(selectedSpecIds[selectedIndex])) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * All fields are stored before the empty check, so a null or empty specMap keeps the data but
     * sets up no tabs and starts no load. specMap is a LinkedHashMap, so specNames follows its
     * insertion order, and that order fixes both the tab order and the slot order of
     * selectedSpecIds. This must run after onViewReady, since startInitialLoad uses colorPicker.
     */
    public void setData(String signType,
                        LinkedHashMap<String, List<SpecDetailInfo>> specMap,
                        String defaultKey,
                        HashMap<String, SuItemModel> suItemMap,
                        CarveInfo carveInfo,
                        SignInfo signInfo,
                        boolean selfDesign,
                        DesignAR designAR, String renderingModelUrl) {
        this.signType = signType;
        this.specMap = specMap;
        this.defaultKey = defaultKey;
        this.selectedKey = this.defaultKey;
        this.suItemMap = suItemMap;
        this.carveInfo = carveInfo;
        this.signInfo = signInfo;
        this.selfDesign = selfDesign;
        this.designAR = designAR;
        this.renderingModelUrl = renderingModelUrl;
        if (specMap == null || specMap.size() == 0) {
            return;
        }
        Set<String> keys = specMap.keySet();
        specNames.clear();
        for (String key : keys) {
            specNames.add(key);
        }
        currentSpec = specNames.get(0);
        partitionSpecs();
        startInitialLoad();
    }

    /**
     * 划分规格
     */
    private void partitionSpecs() {
        // Splits selectedKey on commas, and any id found in no group goes to extraSpecs, which
        // every later key keeps unchanged. Example: with groups color=[a1,a2] and size=[b1], the
        // key "x,a2,b1" gives extras [x] and group ids [a2,b1].
        this.extraSpecs.clear();
        String[] originalSpecs = selectedKey.split(",");
        List<String> normalSpecs = new ArrayList<>();
        for (int i = 0; i < originalSpecs.length; i++) {
            int index = findGroupIndex(originalSpecs[i]);
            if (index >= 0) {
                normalSpecs.add(originalSpecs[i]);
            } else {
                this.extraSpecs.add(originalSpecs[i]);
            }
        }
        resolveSpecSlots(normalSpecs);
    }


    /**
     * 将查找到的 specIDs 按照规格名称排序
     *
     * @param specIds 规格ID列表
     */
    private void resolveSpecSlots(List<String> specIds) {
        // The array gets one slot per matched id, and each id is written at its group's index, so
        // with one id per group the ids end up in specNames order. For example, "b1,a2" becomes
        // [a2,b1].
        String[] array = new String[specIds.size()];
        for (int i = 0; i < specIds.size(); i++) {
            int index = findGroupIndex(specIds.get(i));
            if (index >= 0) {
                array[index] = specIds.get(i);
            }
        }
        specIds.clear();
        selectedSpecIds = array;
    }

    /**
     * Searches every group's items in order, and the first group that holds the id wins; groups
     * with no list in specMap are skipped, and -1 means no group holds it.
     */
    private int findGroupIndex(String specId) {
        for (int i = 0; i < specNames.size(); i++) {
            List<SpecDetailInfo> list = specMap.get(specNames.get(i));
            if (list != null) {
                for (int j = 0; j < list.size(); j++) {
                    SpecDetailInfo detailInfo = list.get(j);
                    if (specId.equals(detailInfo.specID)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * index is a position within the current group's list.
     */
    public void selectColorIndex(int index) {
        colorPicker.setSelected(index);
    }

    /**
     * 点击模块
     *
     * @param index 点击的index
     */
    @Override
    public void onChecked(int index) {
        // The tab index is converted to a group index first, then the new group's material images
        // load; the key does not change until an item is picked.
        selectedIndex = toGroupIndex(index);
        currentSpec = specNames.get(toGroupIndex(index));
        loadMaterialImages();
    }

    /**
     * Turns a picker tab index into a group index to match setupPickerTabs. One group always gives
     * 0. With two groups, tab 0 gives 0 and any other tab gives 1, so tab 2 gives 1. With three
     * groups the index passes through unchanged, and with more than three the result is 0.
     */
    private int toGroupIndex(int index) {
        int specsSize = specNames.size();
        if (specsSize <= 1) {
            return 0;
        } else if (specsSize <= 2) {
            return toTabIndex(index);
        } else if (specsSize <= 3) {
            return index;
        } else {
            return 0;
        }
    }

    private int toTabIndex(int index) {
        if (index == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * 每次点击icon的回调
     *
     * @param index point的index
     */
    @Override
    public void onItemChecked(int index) {
        // index is the item position within currentSpec's list. The title and key are updated from
        // that item, then the new key decides image and price. When the key has no item in
        // suItemMap, the center image is cleared and the price shows 0.
        SpecDetailInfo specDetailInfo = specMap.get(currentSpec).get(index);
        if (specDetailInfo != null) {
            setTitle(specDetailInfo.specName);
            //更新规格参
            updateSpecKey(specDetailInfo);
        }
        SuItemModel model = suItemMap.get(selectedKey);
        if (model != null) {
            loadPreviewImage(model.imageUrl);
            String price = calcPrice(model);
            setPrice(String.valueOf(price));
        } else {
            setCenterImage(null);
            setPrice("0");
        }
    }

    private void setCenterImage(Bitmap bitmap) {
        colorPicker.setCenterBitmap(bitmap);
    }

    /**
     * isDefault is true only in self-design mode with the key equal to the default; otherwise
     * false is sent. The dialog is dismissed whether or not a listener is set.
     */
    private void confirmSelection() {
        if (listener != null) {
            if (selfDesign) {
                listener.onConfirm(defaultKey.equals(selectedKey), selectedKey);
            } else {
                listener.onConfirm(false, selectedKey);
            }
        }
        dismissDialog();
    }

    private String calcPrice(SuItemModel model) {
        if (model == null) {
            return "0";
        }
        String result;
        // Prices are read as Float, added as BigDecimal and returned as text, e.g. "99" plus a
        // design price of "20" gives "119.0". Any exception here, such as a null or non-numeric
        // price or a null carveInfo in the last branch, makes the whole result "0".
        try {
            BigDecimal s1 = toDecimal(model.getPriceStr());
            //是否手工设计
            if (selfDesign && defaultKey.equals(selectedKey)) {
                BigDecimal s2 = toDecimal(designAR.selfDesignPrice);
                s1 = s1.add(s2);
            }
            // For sign type "2", each of the two sign prices is added only when both its sign text
            // and its price are present. For any other type, a non-null signInfo alone adds
            // normalSignPrice.
            if ("2".equals(signType) && signInfo != null) {
                //如果有气纹
                if (!TextUtils.isEmpty(signInfo.halitus_sign_left)
                        && carveInfo != null
                        && !TextUtils.isEmpty(carveInfo.haQiSignPrice)) {
                    BigDecimal s2 = toDecimal(carveInfo.haQiSignPrice);
                    s1 = s1.add(s2);
                }
                //如果有腿部签名
                if (!TextUtils.isEmpty(signInfo.leg_sign_left)
                        && carveInfo != null
                        && !TextUtils.isEmpty(carveInfo.normalSignPrice)) {
                    BigDecimal s3 = toDecimal(carveInfo.normalSignPrice);
                    s1 = s1.add(s3);
                }
            } else if (signInfo != null) {
                //只要有签名或者签章都要加钱
                BigDecimal s4 = toDecimal(carveInfo.normalSignPrice);
                s1 = s1.add(s4);
            }
            result = s1.toPlainString();
        } catch (Exception e) {
            result = "0";
        }
        return result;
    }

    /**
     * The value goes through Float first, so it is rounded to float precision: "123456789" becomes
     * 1.23456792E8 and then 123456792. A null or non-numeric value throws, and calcPrice turns
     * that into "0".
     */
    private BigDecimal toDecimal(String value) {
        return new BigDecimal(String.valueOf(Float.valueOf(value)));
    }

    /**
     * 更新规格参
     */
    private void updateSpecKey(SpecDetailInfo specDetailInfo) {
        // Only the active group's slot is overwritten, so ids picked earlier in other groups stay
        // in the key.
        keyBuilder.setLength(0);
        selectedSpecIds[selectedIndex] = specDetailInfo.specID;
        List<String> finalSpecs = new ArrayList<>();
        finalSpecs.addAll(extraSpecs);
        finalSpecs.addAll(Arrays.asList(selectedSpecIds));
        for (int i = 0; i < finalSpecs.size(); i++) {
            keyBuilder.append(finalSpecs.get(i));
            if (i != finalSpecs.size() - 1) {
                keyBuilder.append(",");
            }
        }
        // The ids are joined with extra ids first and group slots after, then passed through
        // SortSpecKeyUtil.sortSpecKey before the key is looked up in suItemMap. For example, extras
        // ["x"] and slots ["a","b"] join to "x,a,b" before sorting.
        selectedKey = SortSpecKeyUtil.sortSpecKey(keyBuilder.toString());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Tells the host the views exist so it can call setData. When restored from saved state,
        // the dialog dismisses itself at once and ignores any exception from dismissing.
        super.onActivityCreated(savedInstanceState);
        if (listener != null) {
            listener.onViewReady();
        }
        if (savedInstanceState != null) {
            try {
                dismissDialog();
            } catch (Exception e) {

            }

        }

    }

    @Override
    public void onClick(View v) {
        // The switch sits between the enter and exit instrumentation calls, so both run for every
        // click, including ids that match no case.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.fcp_imgvi_close:
                dismissDialog();
                break;
            case R.id.fcp_btn_ok:
                confirmSelection();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * type is passed to the picker along with the bitmaps; the highlight is set only when the
     * active group's stored id is found in the current list.
     */
    private void setMaterialBitmaps(List<Bitmap> bitmaps) {
        colorPicker.setItems(bitmaps, type);
        int index = findSelectedSpecIndex();
        if (index >= 0) {
            selectColorIndex(index);
        }
    }

    @Override
    public void onDestroy() {
        // Pending loads are cancelled before the fragment is torn down, so no task reaches the
        // views afterwards.
        cancelTasks();
        super.onDestroy();
    }

    public void showPrice(String price) {
        // getResources needs an attached context, so the price is dropped while the fragment is
        // detached.
        if (getContext() == null) {
            return;
        }
        Resources resources = getResources();
        colorPicker.setTitles("¥", price);
        int color = resources.getColor(R.color.f85453);
        //UI颜色放入xml
        colorPicker.setTextColors(color, color);
    }


    /**
     * Loads the preview image and the current group's material images in one pass. When the key
     * has no item, an empty url is put first so the materials still start at position 1.
     */
    private class FirstInitImagesDownloadTask extends AsyncTask<Void, Void, List<Bitmap>> {
        @Override
        protected List<Bitmap> doInBackground(Void... nothing) {
            List<String> imageList = new ArrayList<>();
            SuItemModel model = suItemMap.get(selectedKey);
            if (model == null) {
                imageList.add("");
            } else {
                imageList.add(model.imageUrl);
            }
            imageList.addAll(getMaterialImageUrls());
            List<Bitmap> bitmapList = new ArrayList<>();
            int i = 0;
            // Stops between images once cancelled; each result is added as loadImageSync returns
            // it, so each position keeps matching its url.
            while (i < imageList.size() && !isCancelled()) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageList.get(i), ImageLoaderUtil.diskOnlyOptions);
                bitmapList.add(bitmap);
                i++;
            }
            return bitmapList;
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            // Position 0 is the preview and the rest are materials, matching the order built in
            // doInBackground; the price is then shown for the current key.
            setLoading(false);
            if (bitmaps.size() == 0) {
                return;
            }
            setCenterImage(bitmaps.get(0));
            setMaterialBitmaps(bitmaps.subList(1, bitmaps.size()));

            SuItemModel model = suItemMap.get(selectedKey);
            if (model != null) {
                setPrice(String.valueOf(calcPrice(model)));
            } else {
                setPrice("0");
            }
        }

        @Override
        protected void onCancelled() {

        }
    }

    /**
     * Returns null when currentSpec has no list, which loadMaterialImages checks before starting a
     * task.
     */
    private List<String> getMaterialImageUrls() {
        List<SpecDetailInfo> list = specMap.get(currentSpec);
        if (list == null) {
            return null;
        }
        List<String> imageList = new ArrayList<>();
        for (SpecDetailInfo info : list) {
            imageList.add(info.materialImageUrl);
        }
        return imageList;
    }

    /**
     * Loads a list of urls in order for one Type. onPostExecute sends MATERIAL results to the
     * picker items and, for RENERING_MODEL, sends only the first bitmap to the center.
     */
    private class ImagesDownloadTask extends AsyncTask<List<String>, Void, List<Bitmap>> {
        private Type type;

        public ImagesDownloadTask(Type type) {
            this.type = type;
        }

        @Override
        protected List<Bitmap> doInBackground(List<String>... params) {
            List<String> imageList = params[0];
            List<Bitmap> bitmapList = new ArrayList<>();
            int i = 0;
            while (i < imageList.size() && !isCancelled()) {
                String url = imageList.get(i);
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync(url, ImageLoaderUtil.diskOnlyOptions);
                bitmapList.add(bitmap);
                i++;
            }
            return bitmapList;
        }

        @Override
        protected void onPreExecute() {
            setLoading(true);
        }

        @Override
        protected void onPostExecute(List<Bitmap> bitmaps) {
            setLoading(false);
            if (bitmaps.size() == 0) {
                return;
            }
            if (type == Type.MATERIAL) {
                setMaterialBitmaps(bitmaps);
            } else if (type == Type.RENERING_MODEL) {

                setCenterImage(bitmaps.get(0));
            }
        }


        @Override
        protected void onCancelled() {

        }
    }


    /**
     * INVISIBLE keeps the bar's layout space, so showing and hiding it does not shift the other
     * views.
     */
    private void setLoading(boolean loading) {

        if (loading){
            loadingBar.setVisibility(View.VISIBLE);
        }else {
            loadingBar.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Should be set before the dialog is shown, since onActivityCreated sends onViewReady only to
     * a listener already present.
     */
    public void setListener(GodsDetailColorPickFragmentListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment", container);
        setupDialogWindow();
        // Inflated with attachToRoot false, as the dialog attaches the view itself; bindViews has
        // to run before setData, because the tab setup and image loads use these fields.
        View view = inflater.inflate(R.layout.fragment_goods_detail_color_pick, container, false);
        bindViews(view);
        NBSFragmentSession.fragmentOnCreateViewEnd(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment");
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Loads are cancelled here as well as in onDestroy, so they stop as soon as the dialog
        // closes.
        cancelTasks();
        super.onDismiss(dialog);
    }

    private void bindViews(View view) {
        closeView = (ImageView) view.findViewById(R.id.fcp_imgvi_close);
        titleView = (TextView) view.findViewById(R.id.fcp_txt_title);
        colorPicker = (CircleColorPickerView) view.findViewById(R.id.fcp_color_picker);
        okButton = (Button) view.findViewById(R.id.fcp_btn_ok);
        loadingBar = (BYLoadingProgressBar) view.findViewById(R.id.loadingProgressBar);

        closeView.setOnClickListener(this);
        okButton.setOnClickListener(this);
        colorPicker.setOnItemCheckedListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(GoodsDetailColorPickFragment.class.getName());
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was not built by newInstance, so any other
        // construction fails here.
        type = getArguments().getInt("type");
        NBSFragmentSession.fragmentOnCreateEnd(GoodsDetailColorPickFragment.class.getName());
    }

    /**
     * This and the lifecycle overrides below only wrap the superclass call in instrumentation
     * calls and add no behavior of their own.
     */
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(GoodsDetailColorPickFragment.class.getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(GoodsDetailColorPickFragment.class.getName(), "com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, GoodsDetailColorPickFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
