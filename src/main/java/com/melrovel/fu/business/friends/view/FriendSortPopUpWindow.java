package com.melrovel.fu.business.friends.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsListModel;
import com.melrovel.helper.BYSystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down of the sort orders of the friends list. Picking one closes it and reports the choice;
 * every close is reported through onDismiss.
 */
public class FriendSortPopUpWindow {

    public static final int SHOW_GRAVITY = Gravity.START | Gravity.TOP;

    public interface OnPopListener {
        void onSortSelected(MyFriendsListModel.SortListBean sortBean);

        void onDismiss();
    }

    private final Context context;
    private final PopupWindow popupWindow;
    private final List<MyFriendsListModel.SortListBean> sortList = new ArrayList<>();
    private final SortAdapter adapter = new SortAdapter();
    private OnPopListener popListener;

    public FriendSortPopUpWindow(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_more_view, null, false);
        ListView listView = (ListView) view.findViewById(R.id.lv_title_more);
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.width = BYSystemHelper.dp2px(context, 118);
        listView.setLayoutParams(params);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                MyFriendsListModel.SortListBean sortBean = sortList.get(position);
                dismissPop();
                if (popListener != null) {
                    popListener.onSortSelected(sortBean);
                }
            }
        });

        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_more_android_white));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popListener != null) {
                    popListener.onDismiss();
                }
            }
        });
    }

    public void setOnPopListener(OnPopListener popListener) {
        this.popListener = popListener;
    }

    public void setData(List<MyFriendsListModel.SortListBean> list) {
        sortList.clear();
        if (list != null) {
            sortList.addAll(list);
        }
        adapter.notifyDataSetChanged();
    }

    public boolean isPopShowing() {
        return popupWindow.isShowing();
    }

    public void dismissPop() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void showPop(View anchor, int xOffset, int yOffset, int gravity) {
        popupWindow.showAsDropDown(anchor, xOffset, yOffset, gravity);
    }

    private class SortAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sortList.size();
        }

        @Override
        public MyFriendsListModel.SortListBean getItem(int position) {
            return sortList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_friend_profile_pop_window, null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);
            textView.setText(getItem(position).sortName);
            return convertView;
        }
    }
}
