package com.melrovel.fu.ui;

import android.content.Context;
import android.widget.AdapterView;

import java.util.Arrays;

/**
 * 性别选择对话框：行0 男，行1 女，行2 保密；点击一行回调其位置
 */
public class BYGenderDialog extends BYListDialog {

    public BYGenderDialog(Context context, String title, AdapterView.OnItemClickListener listener) {
        super(context, title, Arrays.asList("男", "女", "保密"), listener);
    }
}
