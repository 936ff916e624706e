/*
 * Popup menu built from a list of action codes, with one row per code whose title and icon are
 * looked up by index. initView turns each code into a map, generateListContent binds the maps to
 * rows through a SimpleAdapter, and item clicks are forwarded to the listener set through
 * setMOItemClickListener. The one-argument constructor leaves actionList empty, so that popup gets
 * no content view.
 */
package com.melrovel.fu.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.melrovel.fu.R;
import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BYPopupMenu extends PopupWindow {

    /**
     * The action codes double as indexes into titleList and iconList, so the two arrays must stay
     * in this order.
     */
    public static final int ACTION_GO_HOME = 0;
    public static final int ACTION_GO_SHOPCART = 1;
    public static final int ACTION_GO_PERSONAL_CENTER = 2;
    public static final int ACTION_GO_MESSAGE_CENTER = 3;
    private Context context;
    private List<Integer> actionList = new ArrayList<>();
    public String []  titleList={"首页","购物车","我的必要","消息"};
    public int [] iconList={R.drawable.icon_dropdownmenu_home,R.drawable.icon_dropdownmenu_cart,R.drawable.icon_dropdownmenu_personalcenter,R.drawable.icon_dropdownmenu_message};

    public BYPopupMenu(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * Takes the caller's list as given; a null or empty list skips all content setup.
     */
    public BYPopupMenu(Context context, List<Integer> actionList) {
        this.context = context;
        this.actionList = actionList;
        initView();
    }

    private void initView() {
        // Null or empty input returns before any content view or background is set.
        if (actionList == null || actionList.size() <= 0) {
            return;
        }
        List<Map<String, Object>> listDate = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (Integer act : actionList) {
            map = new HashMap<>();
            switch (act) {
                case ACTION_GO_HOME:
                    map.put("title", titleList[0]);
                    map.put("icon",iconList[0]);
                    break;
                case ACTION_GO_SHOPCART:
                    map.put("title", titleList[1]);
                    map.put("icon",iconList[1]);
                    break;
                case ACTION_GO_PERSONAL_CENTER:
                    map.put("title", titleList[2]);
                    map.put("icon",iconList[2]);
                    break;
                case ACTION_GO_MESSAGE_CENTER:
                    map.put("title", titleList[3]);
                    map.put("icon",iconList[3]);
                    break;
                // An unknown code still adds a row, backed by an empty map with no title and no
                // icon.
                default:
                    break;
            }
            // Rows follow the order of actionList, so [1, 3] puts the cart row at position 0 and
            // the message row at position 1.
            listDate.add(map);
        }
        ListView listView = generateListContent(listDate);
        setContentView(listView);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));

    }

    private ListView generateListContent(List<Map<String, Object>> listDate) {
        ListView listView = new ListView(context);
        listView.setCacheColorHint(context.getResources().getColor(android.R.color.transparent));
        listView.setBackgroundColor(context.getResources().getColor(R.color.white));
        listView.setScrollbarFadingEnabled(true);
        listView.setDivider(new ColorDrawable(context.getResources().getColor(R.color.main_divider_color_dcdcdc)));
        listView.setDividerHeight(BYSystemHelper.dp2px(context,1));
        // The from and to arrays pair by index: icon fills R.id.icon and title fills
        // tv_merchant_title.
        SimpleAdapter simAdapter = new SimpleAdapter(context, listDate,
                R.layout.layout_dialog_content_item, new String[]{"icon", "title"},
                new int[]{R.id.icon, R.id.tv_merchant_title});

        listView.setAdapter(simAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The position passed on is the row index, not the action code; the caller maps it
                // back through its own actionList, so with [1, 3] position 1 means
                // ACTION_GO_MESSAGE_CENTER.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        return listView;
    }

    /**
     * Read at click time, so it can be set after the popup is built; while it is null, clicks are
     * ignored.
     */
    private  MOnItemClickListener itemClickListener;

    public void setMOItemClickListener(MOnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface  MOnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }





}
