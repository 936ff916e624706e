package com.melrovel.fu.ui;

import android.content.Context;
import android.widget.AdapterView;

import com.melrovel.fu.model.address.AddressPoiModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 定位附近地址选择对话框：每项显示POI主文本和副文本，点击一项后关闭并回调该项位置
 */
public class BYPoiAddressDialog extends BYListDialog {

    public BYPoiAddressDialog(Context context, String title, List<AddressPoiModel.PoiModel> poiList,
                              AdapterView.OnItemClickListener listener) {
        super(context, title, toItems(poiList), listener);
    }

    private static List<String> toItems(List<AddressPoiModel.PoiModel> poiList) {
        List<String> items = new ArrayList<>();
        if (poiList != null) {
            for (AddressPoiModel.PoiModel poi : poiList) {
                items.add(poi.title + "\n" + poi.address);
            }
        }
        return items;
    }
}
