/*
 * Shows a paged list of friend moments grouped under date headers; the activity is reached through
 * the router path /friend/moment/detail. setGlobalData starts the first load, pull-to-refresh
 * restarts from offset 0, and reaching the end asks for 50 more, with the offset set to the number
 * of moments already held. The callback in loadMoments stops the list indicators, passes the data
 * to showMoments, then turns further loading on or off. showMoments flattens the server's dated
 * groups into header and moment rows, using lastDate and lastMomentId, which persist across pages
 * and are cleared only by onRefresh. FriendMomentAdapter draws both row kinds and handles clicks,
 * and the lifecycle overrides call the NBS agent before and mostly after each super call.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.FriendMomentBean;
import com.melrovel.fu.business.friends.view.LoadMoreXListView;
import com.melrovel.fu.business.signin.dialog.GrabRuleDialogAction;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.BYImageLoaderUtil;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@NBSInstrumented
@Route(path = "/friend/moment/detail")
public class MomentListActivity extends TitleBarActivity
        implements LoadMoreXListView.IXListViewListener {
    private LoadMoreXListView listView;
    private FriendMomentAdapter adapter;
    /**
     * Id of the last moment received; sent as startMomentId when loading more and cleared on
     * refresh.
     */
    private String lastMomentId = "";
    /**
     * Date of the last header emitted. When a new page starts with the same date, no duplicate
     * header is added.
     */
    private String lastDate = "";

    /**
     * Runs the grab-rule dialog action, then requests the first page of 50 from offset 0 as a
     * refresh, which replaces the adapter's rows.
     */
    @Override
    protected void setGlobalData() {
        GrabRuleDialogAction grabRuleDialogAction = new GrabRuleDialogAction(getContext());
        grabRuleDialogAction.execute();

        loadMoments(lastMomentId, "50", "0", true);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_moment_list);
        // Pull-to-refresh and auto-load are enabled here; the load callback later turns auto-load
        // and pull-load on or off from each response.
        listView = (LoadMoreXListView) findViewById(R.id.listView);
        adapter = new FriendMomentAdapter(this);

        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        listView.setAutoLoadEnable(true);
        listView.setXListViewListener(this);
    }

    @Override
    protected void setEvent() {
    }

    @Override
    public void onLoadMore() {
        // The offset counts only moment rows, not date headers. Example: 50 moments under 3
        // headers give offset "50".
        int momentCount = adapter.getMomentCount();
        loadMoments(lastMomentId, "50", "" + momentCount, false);
    }

    @Override
    public void onRefresh() {
        // Both cursors are cleared so the first group of the new first page gets a header again
        // and paging restarts from the top.
        lastMomentId = "";
        lastDate = "";
        loadMoments("", "50", "0", true);
    }

    /**
     * Every load shows the loading indicator, and both callback paths hide it. isRefresh decides
     * whether rows replace or extend the list and how a failure is reported.
     */
    private void loadMoments(String startMomentId, String count,
                             String offset, final boolean isRefresh) {
        showLoading3();

        NetApi.loadPageDc(startMomentId, count, offset,
                new GsonCallback2<FriendMomentBean>(FriendMomentBean.class) {
                    @Override
                    public void onSuccess(FriendMomentBean bean) throws Exception {
                        // Both indicators are stopped whatever kind of load this was, because one
                        // callback serves refresh and load-more.
                        listView.stopLoadMore();
                        listView.stopRefresh();

                        hideLoading();

                        if (bean != null) {
                            showMoments(bean, isRefresh);
                        }

                        // A missing body or list ends paging with a "no more" footer. A non-null
                        // but empty list reaches the same result through hasMore below.
                        if (bean == null
                                || bean.list == null) {
                            listView.setPullLoadEnable(false);
                            listView.setAutoLoadEnable(false);
                            listView.setNoMoreData("没有更多了");
                            return;
                        }

                        // A non-empty title from the server replaces the page title and hides the
                        // title bar divider.
                        if (!TextUtils.isEmpty(bean.title)) {
                            String title = bean.title;
                            setTitle(title);
                            getTitleBar().setDividerShow(false);
                        }
                        // More pages are assumed if any returned group has at least one moment;
                        // groups that hold only a date do not count.
                        boolean hasMore = false;

                        for (FriendMomentBean.MomentItem item : bean.list) {
                            if (item == null) {
                                continue;
                            }

                            if (item.momentList != null
                                    && item.momentList.size() > 0) {
                                hasMore = true;
                            }
                        }

                        if (hasMore) {
                            listView.setAutoLoadEnable(true);
                            listView.setPullLoadEnable(true);
                            listView.setNoMoreData(ct.getResources()
                                    .getString(R.string.footer_hint_load_normal));
                        } else {
                            listView.setPullLoadEnable(false);
                            listView.setAutoLoadEnable(false);
                            listView.setNoMoreData("没有更多了");
                        }
                    }


                    // A failed refresh replaces the content with the network error view; a failed
                    // load-more keeps the rows and only toasts the error message when there is
                    // one.
                    @Override
                    public void onFail(BYError byError) throws Exception {
                        listView.stopLoadMore();
                        listView.stopRefresh();
                        hideLoading();

                        if (isRefresh) {
                            showNetErrorView();
                        } else {
                            if (byError != null
                                    && byError.getMessage() != null) {
                                BYMyToast.makeShortToast(MomentListActivity.this, byError.getMessage()).show();
                            }
                        }
                    }
                }, getNetTag());
    }

    /**
     * Also called with refresh data: an empty group list on refresh shows the error view, while on
     * load-more it changes nothing.
     */
    private void showMoments(FriendMomentBean bean, boolean isRefresh) {
        if (bean.list == null
                || bean.list.size() <= 0) {
            if (isRefresh) {
                showNetErrorView();
            }
            return;
        }

        List<FriendMomentBean.Moment> list = new ArrayList<>();

        for (FriendMomentBean.MomentItem item : bean.list) {
            if (item == null) {
                continue;
            }

            // Emits a header row whenever the date differs from the previous one, even for a group
            // without moments. A null date never equals lastDate either, so it also gets a header.
            if (!this.lastDate.equals(item.date)) {
                this.lastDate = item.date;
                FriendMomentBean.Moment title = new FriendMomentBean.Moment();
                title.isTitle = true;
                title.title = item.date;
                list.add(title);
            }

            if (item.momentList == null
                    || item.momentList.size() <= 0) {
                continue;
            }

            int size = item.momentList.size();

            for (int i = 0; i < size; i++) {
                FriendMomentBean.Moment moment = item.momentList.get(i);
                list.add(moment);

                // After the loop this holds the id of the final moment in the last non-empty
                // group, which the next load-more sends as its start id.
                if (i == size - 1) {
                    lastMomentId = moment.momentId;
                }
            }
        }

        // Refresh replaces all rows; load-more appends. The header check above relies on lastDate
        // still holding the date of the rows already shown.
        if (isRefresh) {
            adapter.setMoments(list);
        } else {
            adapter.appendMoments(list);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Holds header and moment rows in one list. isTitle on each Moment decides the view type, and
     * the type decides how the row is inflated and bound.
     */
    private class FriendMomentAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<FriendMomentBean.Moment> moments;

        private FriendMomentAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            moments = new ArrayList<>();
        }

        /**
         * Two row kinds: type 0 for date headers and type 1 for moments, as returned by
         * getItemViewType.
         */
        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            FriendMomentBean.Moment moment = moments.get(position);

            if (moment.isTitle) {
                return 0;
            }

            return 1;
        }

        @Override
        public int getCount() {
            return moments.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Dispatches on the view type so each kind of recycled view is used only with its matching
         * holder.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int viewType = getItemViewType(position);

            if (viewType == 0) {
                return getTitleView(convertView, position);
            }

            return getMomentView(convertView, position);
        }

        /**
         * Counts non-header rows; onLoadMore uses the result as the server offset.
         */
        public int getMomentCount() {
            int count = 0;

            if (moments != null && moments.size() > 0) {
                for (FriendMomentBean.Moment moment : moments) {
                    if (!moment.isTitle) {
                        count++;
                    }
                }
            }

            return count;
        }

        private View getTitleView(View convertView, int position) {
            TitleViewHolder titleViewHolder;

            // A recycled view is reused only if its tag holds a TitleViewHolder; otherwise a fresh
            // title layout is inflated.
            if (convertView == null
                    || !(convertView.getTag() instanceof TitleViewHolder)) {
                convertView = inflater.inflate(R.layout.adapter_friend_moment_title, null);
                titleViewHolder = new TitleViewHolder(convertView);
                convertView.setTag(titleViewHolder);
            } else {
                titleViewHolder = (TitleViewHolder) convertView.getTag();
            }

            FriendMomentBean.Moment moment = moments.get(position);

            // An empty title leaves the text a recycled view already had.
            if (!TextUtils.isEmpty(moment.title)) {
                titleViewHolder.titleText.setText(moment.title);
            }

            return convertView;
        }

        private View getMomentView(View convertView, int position) {
            ViewHolder viewHolder;

            if (convertView == null
                    || !(convertView.getTag() instanceof ViewHolder)) {
                convertView = inflater.inflate(R.layout.adapter_friend_moment_list, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final FriendMomentBean.Moment moment = moments.get(position);

            // Without button text the button stays INVISIBLE rather than GONE, so it still takes
            // up its space in the row.
            if (!TextUtils.isEmpty(moment.btnStr)) {
                viewHolder.grabButton.setVisibility(View.VISIBLE);
                viewHolder.grabButton.setText(moment.btnStr);
            } else {
                viewHolder.grabButton.setVisibility(View.INVISIBLE);
                viewHolder.grabButton.setText("");
            }

            // The avatar is loaded with 15dp rounded corners.
            BYImageLoaderUtil.loadRoundImage(MomentListActivity.this, moment.avatar,
                    viewHolder.avatarView,
                    (float) BYSystemHelper.dpToPx(15));

            bindDescription(moment.message, moment.friendName,
                    viewHolder.descFrontView,
                    viewHolder.descNameView,
                    viewHolder.descBehindView);

            // time must be a numeric millisecond timestamp; Long.valueOf throws
            // NumberFormatException otherwise. It is shown as HH:mm in the device's default time
            // zone.
            if (!TextUtils.isEmpty(moment.time)) {
                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                Date date1 = new Date(Long.valueOf(moment.time));
                String time = sdf.format(date1);

                viewHolder.timeView.setText(time);
            } else {
                viewHolder.timeView.setText("");
            }

            // An exposure spot is registered only for rows that have a routerUrl.
            if (!TextUtils.isEmpty(moment.routerUrl)) {
                Utils.getBiUtils().getExpUtils().trackSpot(convertView, moment.routerUrl,
                        convertView.getContext() instanceof IBiParamSource ?
                                (IBiParamSource) convertView.getContext() : null);
            }

            // The button and the row send the same event, with type 1 when button text exists and
            // 0 otherwise. The button opens btnRouterUrl and the row opens routerUrl, each only if
            // it is set.
            viewHolder.grabButton.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils().trackUb("qiangfuli_dongtai_detail_list_detail", "type="
                        + (TextUtils.isEmpty(moment.btnStr) ?
                        "0" : "1"), MomentListActivity.this instanceof IBiParamSource ? (IBiParamSource) MomentListActivity.this : null);

                if (!TextUtils.isEmpty(moment.btnRouterUrl)) {
                    Utils.getRouterUtils().openUrl(MomentListActivity.this, moment.btnRouterUrl);
                }
            });

            convertView.setOnClickListener(v -> {
                Utils.getBiUtils().getUbUtils().trackUb("qiangfuli_dongtai_detail_list_detail", "type="
                        + (TextUtils.isEmpty(moment.btnStr) ?
                        "0" : "1"), MomentListActivity.this instanceof IBiParamSource ? (IBiParamSource) MomentListActivity.this : null);

                if (!TextUtils.isEmpty(moment.routerUrl)) {
                    Utils.getRouterUtils().openUrl(MomentListActivity.this, moment.routerUrl);
                }
            });

            return convertView;
        }

        /**
         * Copies the given rows into the adapter's own list, so the caller's list is not kept.
         */
        private void setMoments(List<FriendMomentBean.Moment> moments) {
            this.moments.clear();

            if (moments != null) {
                this.moments.addAll(moments);
            }

            notifyDataSetChanged();
        }

        private void appendMoments(List<FriendMomentBean.Moment> moments) {
            if (moments != null) {
                this.moments.addAll(moments);
            }

            notifyDataSetChanged();
        }

        /**
         * Splits the message around the first {friendname} placeholder into three views so the
         * name can be styled separately. All three start hidden, which clears state left by
         * recycled views.
         */
        private void bindDescription(String description, String friendName,
                                     TextView tvFront, TextView tvName, TextView tvBehind) {
            tvFront.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            tvBehind.setVisibility(View.GONE);

            if (TextUtils.isEmpty(description)) {
                return;
            }

            // Only the first placeholder is split; any later occurrence stays as literal text in
            // the trailing part.
            int indexName = description.indexOf("{friendname}");

            // Without a placeholder, the whole message goes into the trailing view and the name is
            // not shown.
            if (indexName == -1) {
                tvBehind.setVisibility(View.VISIBLE);
                tvBehind.setText(description);
                return;
            }

            tvFront.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            tvBehind.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(friendName)) {
                friendName = "";
            }

            // Example: "Hi{friendname}won" with friendName "N" gives front "Hi", name "N" and
            // behind "won".
            String front = description.substring(0, indexName);
            String behind = description.substring(indexName + "{friendname}".length());

            // A space is added between each non-empty part and the name; the example above
            // displays as "Hi ", "N", " won".
            tvFront.setText(TextUtils.isEmpty(front) ? "" : front + " ");
            tvName.setText(friendName);
            tvBehind.setText(TextUtils.isEmpty(behind) ? "" : " " + behind);
        }

        /**
         * Caches the moment row's subviews so a recycled row skips the lookups; getMomentView
         * checks for this tag type before reusing a view.
         */
        class ViewHolder {
            private ImageView avatarView;
            private TextView timeView;
            private Button grabButton;
            private TextView descFrontView;
            private TextView descNameView;
            private TextView descBehindView;

            private ViewHolder(View parent) {
                avatarView = (ImageView) parent.findViewById(R.id.avatarIv);
                timeView = (TextView) parent.findViewById(R.id.timeText);
                grabButton = (Button) parent.findViewById(R.id.grabBtn);
                descFrontView = (TextView) parent.findViewById(R.id.descFront);
                descNameView = (TextView) parent.findViewById(R.id.descName);
                descBehindView = (TextView) parent.findViewById(R.id.descBehind);
            }
        }

        class TitleViewHolder {
            private TextView titleText;

            private TitleViewHolder(View parent) {
                titleText = (TextView) parent.findViewById(R.id.titleText);
            }
        }
    }

    /**
     * onCreate and the other lifecycle overrides below call the NBS agent with the class name
     * before super and, in most of them, once more after it; their own behaviour comes from super.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MomentListActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MomentListActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MomentListActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MomentListActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MomentListActivity.class.getName());
        super.onStop();
    }

    /**
     * Reports the key press to the NBS agent and then returns the superclass result unchanged.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MomentListActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
}
