/*
 * Shows the user's service entries in a four-column grid, built from login state and a
 * MimeInfoBean. buildMenuItems produces the full list in a fixed order, adding optional entries
 * only when the bean carries the fields they need. buildVisibleItems derives a collapsed list of
 * at most eight cells, ending in a type-999 "更多" entry when the full list is longer. init and
 * setMimeInfoBean run the same sequence of clear, build full, build collapsed and then toggle; the
 * collapsed list must come after the full one because it is copied from it. Tapping the 999 entry
 * expands the grid in place, and any other tap reaches the caller's listener.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.MimeInfoBean;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.view.BYNoScrollGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的服务列表
 */
public class MyServerTable extends FrameLayout {

    private BYNoScrollGridView gridView;

    private MimeInfoBean mimeInfo;

    /**
     * menuItems is the full list and visibleItems the collapsed one. The adapter holds whichever
     * list is shown by reference, so the rebuild in setMimeInfoBean changes that list in place
     * before toggle refreshes the grid.
     */
    private List<Node> menuItems = new ArrayList<>();
    private List<Node> visibleItems = new ArrayList<>();

    /**
     * Starts collapsed. Only showAll and showCollapsed change it, and toggle reads it without
     * flipping it.
     */
    private boolean collapsed = true;

    private MyGridAdapter adapter;

    public MyServerTable(Context context) {
        super(context);
        init();
    }

    public MyServerTable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyServerTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundColor(Color.WHITE);
        gridView = new BYNoScrollGridView(getContext());
        gridView.setNumColumns(4);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        addView(gridView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        adapter = new MyGridAdapter();
        gridView.setAdapter(adapter);

        // At construction mimeInfo is still null, so only the eight unconditional entries are
        // built; eight does not exceed the limit, so all of them show and no "更多" cell appears.
        menuItems.clear();
        visibleItems.clear();
        buildMenuItems();
        buildVisibleItems();
        toggle();
    }

    private void buildMenuItems() {
        boolean isLogined = LoginUser.getInstance(BYApplication.getContext()).isLoggedIn();
        Node node = new Node(R.drawable.icon_service_tuan, "我的拼团", null, 2);
        menuItems.add(node);

        node = new Node(R.drawable.icon_service_balance, "我的余额", null, 1);
        menuItems.add(node);

        node = new Node(R.drawable.icon_my_lottery, "我的抽奖", null, 12);
        menuItems.add(node);
        // Both hasCoffeeShop and routerUrl must be non-empty. A value of "1" adds the café entry,
        // and any other non-empty value adds the custom coffee entry; both use type 15.
        boolean isShowCoffee = mimeInfo != null && mimeInfo.customCoffee != null
                && !TextUtils.isEmpty(mimeInfo.customCoffee.hasCoffeeShop)
                && !TextUtils.isEmpty(mimeInfo.customCoffee.routerUrl);

        if (isShowCoffee && "1".equals(mimeInfo.customCoffee.hasCoffeeShop)) {
            Node coffee = new Node(R.mipmap.icon_my_coffee_store, "咖啡馆", null, 15);
            menuItems.add(coffee);
        } else if (isShowCoffee) {
            Node coffee = new Node(R.mipmap.icon_my_custom_coffee, "定制咖啡", null, 15);
            menuItems.add(coffee);
        }


        // The subtitle is the privilege message when it is non-empty and null otherwise; null or
        // empty hides the subtitle text in the cell.
        String subtitle = mimeInfo != null && mimeInfo.privilegeActivity != null
                && !TextUtils.isEmpty(mimeInfo.privilegeActivity.msg)
                ? mimeInfo.privilegeActivity.msg : null;

        // Gives "" when there is no bean, "1" when privilegeRedDot equals "1" and "0" otherwise.
        // Only "1" shows the dot, so "" and "0" look the same.
        String redDotFlag = mimeInfo != null ? "1".equals(mimeInfo.privilegeRedDot) ? "1" : "0" : "";
        node = new Node(R.drawable.icon_service_privilege, "特权金", subtitle, 3, redDotFlag);
        menuItems.add(node);


        boolean isOpenCustom =
                mimeInfo != null
                        && mimeInfo.myCustom != null
                        && !TextUtils.isEmpty(mimeInfo.myCustom.hasOpenCustom)
                        && "1".equals(mimeInfo.myCustom.hasOpenCustom);
        // Added only for a logged-in user whose bean reports hasOpenCustom as "1"; its empty
        // subtitle keeps the message hidden.
        if (isLogined && isOpenCustom) {
            node = new Node(R.drawable.icon_service_mydesign, "我的定制", "", 19);
            menuItems.add(node);
        }

        node = new Node(R.mipmap.icon_personal_center_service_my_collection, "我的收藏", null, 16);
        menuItems.add(node);

        node = new Node(R.mipmap.icon_personal_center_service_store_concern, "店铺关注", null, 17);
        menuItems.add(node);

        node = new Node(R.mipmap.icon_personal_center_service_address_manage, "地址管理", null, 18);
        menuItems.add(node);

        // Only an experienceRedDot of exactly "1" turns the dot on; otherwise the four-argument
        // constructor keeps the default "0".
        if (mimeInfo != null && mimeInfo.experienceTicket != null && !TextUtils.isEmpty(mimeInfo.experienceTicket.experienceRedDot)&& "1".equals(mimeInfo.experienceTicket.experienceRedDot)) {
            node = new Node(R.drawable.icon_service_experience, "体验金", null, 11, "1");
        } else {
            node = new Node(R.drawable.icon_service_experience, "体验金", null, 11);
        }

        menuItems.add(node);

        boolean canShowStep = mimeInfo != null && mimeInfo.walkChannel != null && !TextUtils.isEmpty(mimeInfo.walkChannel.routerUrl);

        if (canShowStep) {
            node = new Node(R.drawable.icon_step_number_conversion, "步数换钱", null, 13);
            menuItems.add(node);
        }

        boolean canShowBeauty = mimeInfo != null && mimeInfo.face != null
                && !TextUtils.isEmpty(mimeInfo.face.routerUrl);
        if (canShowBeauty) {
            menuItems.add(new Node(R.drawable.icon_service_beauty_entry,
                    StringUtil.getString(R.string.face_module_title), null, 14));
        }
    }

    private void buildVisibleItems() {
        // With more than eight entries, the first seven are kept and "更多" fills the eighth cell,
        // giving two full rows. For example, 11 entries show items 0 to 6 plus "更多", while exactly
        // 8 entries all show with no "更多" cell. addAll copies the subList's elements, so
        // visibleItems is a separate list from menuItems.
        if (menuItems.size() > 8) {
            visibleItems.addAll(menuItems.subList(0, 7));
            //"更多"按钮
            Node node = new Node(R.mipmap.icon_personal_center_service_more, "更多", null, 999);
            visibleItems.add(node);
        } else {
            visibleItems.addAll(menuItems);
        }
    }

    /**
     * Re-applies the current mode instead of flipping it, so after an expand a later
     * setMimeInfoBean keeps the grid expanded.
     */
    public void toggle() {
        if (collapsed) {
            showCollapsed();
        } else {
            showAll();
        }
    }

    public void showAll() {
        collapsed = false;
        adapter.setItems(menuItems);
        adapter.notifyDataSetChanged();
    }

    public void showCollapsed() {
        collapsed = true;
        adapter.setItems(visibleItems);
        adapter.notifyDataSetChanged();
    }

    /**
     * 当前网格中显示的服务列表
     */
    public List<Node> getGridViewData() {
        // Returns the list the adapter currently holds, which is menuItems or visibleItems itself,
        // so its indices match the positions on screen.
        return adapter.getItems();
    }

    /**
     * 设置后台返回的数据，刷新UI
     */
    public void setMimeInfoBean(MimeInfoBean mMimeInfoBean) {
        // Rebuilds both lists from the new bean in the same order as init, then redraws in
        // whatever mode is current.
        this.mimeInfo = mMimeInfoBean;
        menuItems.clear();
        visibleItems.clear();
        buildMenuItems();
        buildVisibleItems();
        toggle();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        // Replaces the grid's listener. The position indexes the adapter's current list, and the
        // 999 entry expands the grid without notifying the caller. The caller's listener is
        // invoked without a null check, so a non-null one must be passed.
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            if (adapter.getItems().get(position).type == 999) {
                showAll();
            } else {
                onItemClickListener.onItemClick(parent, view, position, id);
            }
        });

    }

    class MyGridAdapter extends BaseAdapter {

        private List<Node> items = new ArrayList<>();

        @Override
        public int getCount() {
            // Treats a null list as empty, although setItems is only ever given the two field
            // lists.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<Node> items) {
            this.items = items;
        }

        public List<Node> getItems() {
            return this.items;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new cell on every call and ignores convertView, so each cell is set up
            // from scratch from its Node.
            View itemView = (LayoutInflater.from(getContext())).inflate(R.layout.item_my_service, parent, false);
            ImageView ivIcon = (ImageView) itemView.findViewById(R.id.serverImg);
            TextView tvName = (TextView) itemView.findViewById(R.id.serverName);
            TextView tvMsg = (TextView) itemView.findViewById(R.id.serverMsg);
            ImageView redDot = (ImageView) itemView.findViewById(R.id.redDot);
            Node node = (Node) getItem(position);
            ivIcon.setImageResource(node.iconRes);
            tvName.setText(node.title);
            // INVISIBLE keeps the subtitle's space, so cells with and without a message keep the
            // same height.
            if (TextUtils.isEmpty(node.subtitle)) {
                tvMsg.setVisibility(INVISIBLE);
            } else {
                tvMsg.setVisibility(VISIBLE);
                tvMsg.setText(node.subtitle);
            }
            // The dot is shown only for exactly "1"; "", "0" or null remove it with GONE.
            if ("1".equals(node.redDotFlag)) {
                redDot.setVisibility(VISIBLE);
            } else {
                redDot.setVisibility(GONE);
            }
            return itemView;
        }
    }

    /**
     * type is the value click handling reads, with 999 reserved for the "更多" cell. redDotFlag
     * defaults to "0", so the four-argument constructor yields no red dot.
     */
    public static class Node {
        public int iconRes;
        public String title;
        public String subtitle;
        public int type;
        public String redDotFlag = "0";

        public Node(int iconRes, String title, String subtitle, int type) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
        }

        public Node(int iconRes, String title, String subtitle, int type, String redDotFlag) {
            this.iconRes = iconRes;
            this.title = title;
            this.subtitle = subtitle;
            this.type = type;
            this.redDotFlag = redDotFlag;
        }
    }
}
