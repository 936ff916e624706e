/*
 * Feeds a two-level expandable menu: each group is a BarNodes entry from parentMenuData, and its
 * children are the list stored in menuData under that group's name. Group and child views are
 * recycled through view holders kept in each view's tag. Group icons load through the shared
 * ImageLoader with the options built in the constructor. An accepted tap on a child label first
 * posts message 101010 to the caller's handler, then opens a theme page when the node's imgurl is
 * all digits, or otherwise a product detail page keyed by an id cut from that imgurl.
 */
package com.melrovel.fu.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYThemeActivity;
import com.melrovel.fu.activity.BYWebActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.utils.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class BYHomeMenuAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<BYHomeInfo.BarNodes> parentMenuData;
    /**
     * Filled from an IdentityHashMap, so a lookup by a group's name finds its list only when the
     * key is the very same String object as that BarNodes name, not merely an equal one.
     */
    private Map<String, List<BYHomeInfo.BarNodes>> menuData;
    private Handler mHandler;
    private DisplayImageOptions options;
    /**
     * Time in ms of the last accepted child tap; every child listener shares it, so the 500 ms
     * window spans the whole menu.
     */
    private long currentTime;

    public BYHomeMenuAdapter(BYWebActivity context, List<BYHomeInfo.BarNodes> parentMenuData, IdentityHashMap<String, List<BYHomeInfo.BarNodes>> menuData, Handler handler) {
        this.parentMenuData = parentMenuData;
        this.menuData = menuData;
        this.mContext = context;
        this.mHandler = handler;
        // Images are cached in memory and on disk, stretched to the view's exact size, and decoded
        // as RGB_565, which takes two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getGroupCount() {
        return parentMenuData.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Calls size on the lookup result directly, so every group name needs an entry, even an
        // empty list; getGroupView, by contrast, checks for null.
        String key = parentMenuData.get(groupPosition).name;
        return menuData.get(key).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentMenuData.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String key = parentMenuData.get(groupPosition).name;
        return menuData.get(key).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id is unique only within its group.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ParentViewHolder parentHolder;
        // The four subviews are found and cached only for a freshly inflated view; a recycled view
        // brings its holder back through the tag.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.menu_parent, null);
            parentHolder = new ParentViewHolder();
            parentHolder.parentArrayIV = (ImageView) convertView.findViewById(R.id.iv_home_array);
            parentHolder.parentMenuImgIV = (ImageView) convertView.findViewById(R.id.iv_home_img);
            parentHolder.parentMenuTV = (TextView) convertView.findViewById(R.id.parent_textview);
            parentHolder.diView = convertView.findViewById(R.id.divide_view);
            convertView.setTag(parentHolder);
        } else {
            parentHolder = (ParentViewHolder) convertView.getTag();
        }

        BYHomeInfo.BarNodes parentBarNodes = parentMenuData.get(groupPosition);
        String parentName = parentBarNodes.name;//得到父菜单的名字
        List<BYHomeInfo.BarNodes> list = menuData.get(parentName);
        // The arrow shows only when the group has at least one child; INVISIBLE rather than GONE
        // keeps its layout space.
        if (list != null && list.size() != 0) {//得到该父菜单的子菜单
            parentHolder.parentArrayIV.setVisibility(View.VISIBLE);
        } else {
            parentHolder.parentArrayIV.setVisibility(View.INVISIBLE);
        }

        // Both branches set the arrow image and the divider, so a recycled view never keeps the
        // state of the group it showed before.
        if (isExpanded) {
            parentHolder.parentArrayIV
                    .setImageResource(R.drawable.btn_arrow_packup);
            parentHolder.diView.setVisibility(View.VISIBLE);
        } else {
            parentHolder.parentArrayIV
                    .setImageResource(R.drawable.btn_arrow_pulldown);
            parentHolder.diView.setVisibility(View.INVISIBLE);
        }

        // Must stay after the expand check, or the collapsed branch would hide the last group's
        // divider again.
        if (groupPosition == getGroupCount() - 1) {
            // 最后一组，屏幕底部
            parentHolder.diView.setVisibility(View.VISIBLE);// 上面添加一条细线
        }

        if (BYStringHelper.isNotEmpty(parentBarNodes.iconimg)) {
            // Clears the recycled image first so the previous group's icon isn't shown while the
            // new one loads.
            parentHolder.parentMenuImgIV.setImageResource(R.drawable.bg_transparent);
            ImageLoader.getInstance().displayImage(parentBarNodes.iconimg, parentHolder.parentMenuImgIV, options);
        } else {
            // With no icon URL, any load still pending for this recycled ImageView is cancelled so
            // it cannot fill in an old icon later.
            ImageLoader.getInstance().cancelDisplayTask(parentHolder.parentMenuImgIV);
            parentHolder.parentMenuImgIV.setImageResource(R.drawable.bg_transparent);
        }

        parentHolder.parentMenuTV.setText(parentName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder;
        String key = parentMenuData.get(groupPosition).name;//得到父菜单
        // The click listener below captures this node, so it is set anew on each bind to match the
        // row now shown.
        final BYHomeInfo.BarNodes childBarNode = menuData.get(key).get(childPosition);
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = View.inflate(mContext, R.layout.menu_child, null);
            holder.childMenuTV = (TextView) convertView.findViewById(R.id.second_textview);
            holder.childDiView = convertView.findViewById(R.id.divide_child_view);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // Only the last child of the last group shows its divider; every other row hides it, which
        // also resets recycled rows.
        if (groupPosition == getGroupCount() - 1 && isLastChild) {
            //最后一组的最后一项，屏幕底部
            holder.childDiView.setVisibility(View.VISIBLE);//上面添加一条细线
        } else {
            holder.childDiView.setVisibility(View.INVISIBLE);
        }

        holder.childMenuTV.setText(childBarNode.name);
        holder.childMenuTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 500ms 内的重复点击忽略
                if (System.currentTimeMillis() - currentTime < 500) {
                    return;
                }
                // Stamped only when a tap is accepted: taps at 1000, 1300 and 1600 ms run, skip
                // (300 < 500), then run (600 ≥ 500).
                currentTime = System.currentTimeMillis();
                mHandler.sendEmptyMessage(101010);
                String imgurl = childBarNode.imgurl;
                boolean isNumber = StringUtil.isNumeric(imgurl);
                // An all-digit imgurl such as "12" is read as a theme category id; anything else
                // is treated as a product page URL.
                if (isNumber) {
                    int cmsCategoryID = Integer.valueOf(imgurl);
                    switchToTheme(cmsCategoryID);
                } else {
                    loadmUrl(imgurl);
                }
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * 此方法接收url的形式为http://shop.example/8h2FUOjw.html
     * 转化为productDetail字符串为8h2FUOjw
     */
    private void loadmUrl(String url) {
        // The id lies between the last '/' and the last '.'. For example ".../ab12.html" gives
        // "ab12". Without a '.' after the last '/', the id runs to the end of the URL.
        int startIndex = url.lastIndexOf('/');
        // A URL with no '/' gives startIndex -1, so the id starts at index 0: "ab12.html" yields
        // "ab12".
        int endIndex = url.lastIndexOf('.');
        if (endIndex <= startIndex) {
            endIndex = url.length();
        }
        String suId = url.substring(startIndex + 1, endIndex);
        ProductDetailActivity.start(mContext, suId);
    }

    private void switchToTheme(int cmsCategoryID) {
        Intent themeIntent = new Intent(mContext, BYThemeActivity.class);
        themeIntent.putExtra("cmsCategoryID", cmsCategoryID);
        // For category 12 the back uri is "com.melrovel.fu.theme:12".
        themeIntent.putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
        // Goes through BYPageJumpHelper with request code 1001; mContext is the BYWebActivity
        // given to the constructor.
        BYPageJumpHelper.startActivityForResult(mContext, themeIntent, 1001);
    }

    /**
     * Caches the group row's subviews so findViewById runs only when a row is inflated.
     */
    class ParentViewHolder {
        ImageView parentArrayIV;
        ImageView parentMenuImgIV;
        TextView parentMenuTV;
        View diView;
    }

    /**
     * Same caching for child rows, which hold just the label and its divider.
     */
    class ChildViewHolder {
        TextView childMenuTV;
        View childDiView;
    }

}
