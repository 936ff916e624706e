/*
 * Builds a bottom-anchored share sheet whose grid holds only the share targets available on the
 * device: two WeChat-backed items when WeChat is installed and supports the API, then a Weibo item
 * when its package is found. The constructor inflates the layout and collects icon and label
 * resource ids into parallel lists. If any items exist, it sizes the grid to the screen width with
 * one column per item; otherwise it shows a tip view. A tap on a grid item or on cancel calls
 * selectItem, which stores an index and dismisses. dismiss then reports a channel name or a finish
 * to the share event listener.
 */
package com.melrovel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.R;
import com.melrovel.base.adapter.ShareDialogAdapter;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.share.IShareEventListener;
import com.melrovel.share.ShareUtils;
import com.melrovel.share.WechatInitializer;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.commons.lang3.ArrayUtils;

public class ShareDialog extends Dialog {

    private IShareEventListener shareEventListener;

    /**
     * 是否展示新浪微博 默认展示
     */
    private boolean showWeibo = true;

    private LinearLayout titleLayout;

    private FrameLayout contentLayout;
    private android.widget.GridView gridView;

    private TextView tipView;
    private TextView cancelView;
    /**
     * Parallel to labelIds: entry i of each list describes grid position i, and the order of the
     * adds fixes which position maps to which channel name.
     */
    protected ArrayList<Integer> iconIds = new ArrayList<>();

    protected ArrayList<Integer> labelIds = new ArrayList<>();

    private ShareDialogAdapter shareAdapter;

    private AdapterView.OnItemClickListener itemClickListener;

    private int[] iconResIds;
    private int[] labelResIds;

    /**
     * Minus one means no channel was chosen; selectItem sets it just before dismiss reads it.
     */
    private int selectedIndex = -1;

    public ShareDialog(Context context) {
        this(context, null);
    }

    /**
     * itemClickListener may be null; the screen width becomes the width of either the grid or the
     * tip view.
     */
    public ShareDialog(Context context, AdapterView.OnItemClickListener itemClickListener) {
        super(context, R.style.CustomDialog);
        this.itemClickListener = itemClickListener;
        int screenWidth = BYSystemHelper.getScreenWidth(context);
        initViews(context, screenWidth);
    }

    private void initViews(Context context, int richtextWidth) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.layout_share_view, null, false);
        cancelView = contentView.findViewById(R.id.tv_share_cancel);

        titleLayout = (LinearLayout) contentView.findViewById(R.id.titleLayout);
        contentLayout = (FrameLayout) contentView.findViewById(R.id.contentLayout);
        tipView = contentView.findViewById(R.id.tip);

        // WeChat items are added before Weibo so that, with all three present, positions 0, 1 and
        // 2 line up with the slots in getShareChannelName.
        if (isWechatShareAvailable(context)) {
            addDefaultShareItems();
        }

        if (isWeiboInstalled(context) && showWeibo) {
            iconIds.add(R.drawable.btn_share_weibo);
            labelIds.add(R.string.product_edit_share_wb);
        }
        // The adapter receives these arrays, which are built once at this point from the lists.
        iconResIds = ArrayUtils.toPrimitive(iconIds.toArray(new Integer[iconIds.size()]));

        labelResIds = ArrayUtils.toPrimitive(labelIds.toArray(new Integer[labelIds.size()]));

        if (iconIds.size() > 0) {
            tipView.setVisibility(View.GONE);
            gridView = (GridView) contentView.findViewById(R.id.gv_share);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gridView.getLayoutParams();
            params.width = richtextWidth;
            gridView.setLayoutParams(params);
            // One column per item keeps every item in a single row; for example, three items give
            // three columns across the screen width.
            gridView.setNumColumns(iconResIds.length);
            setupAdapter(context);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tipView.getLayoutParams();
            params.width = richtextWidth;
            tipView.setLayoutParams(params);
            tipView.setVisibility(View.VISIBLE);
        }
        setupCancelListener();
        setContentView(contentView);

        Window dialogWindow = getWindow();
        // Gravity is set on the dialog window after setContentView, so the sheet sits at the
        // bottom of the screen.
        dialogWindow.setGravity(Gravity.BOTTOM);
    }

    private void setupCancelListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Passing -1 makes dismiss call onShareFinished instead of reporting a channel.
                selectItem(-1);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

    }

    private void setupItemClickListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // 只有一项时按该项对应的渠道位置回调
                if (labelIds.size() == 1) {
                    position = 0;
                    // With one item, the position becomes the channel slot: 0 by default, or 2
                    // when that item is Weibo, matching getShareChannelName.
                    if (getContext().getResources().getString(labelIds.get(0)).equals(getContext().getResources().getString(R.string.product_edit_share_wb))) {
                        position = 2;
                    }
                }
                // This runs dismiss, and so the share event listener, before itemClickListener is
                // called; both get the channel slot.
                selectItem(position);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * Every dismissal passes through here, including those from selectItem. An index of zero or
     * more reports a channel name, and anything else reports a finish. The index is reset to -1 so
     * that a later dismissal without a selection reports a finish.
     */
    @Override
    public void dismiss() {
        if (shareEventListener != null) {
            if (selectedIndex >= 0) {
                shareEventListener.onShareMessage(getShareChannelName(selectedIndex));
            } else {
                shareEventListener.onShareFinished();
            }
        }
        selectedIndex = -1;
        super.dismiss();
    }

    /**
     * 微信分享是否可用
     */
    public static boolean isWechatShareAvailable(Context context) {
        // The API handle is created with the app id from WechatInitializer; the WeChat items need
        // both the install check and the API-support check to pass.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WechatInitializer.getAppId());
        return api.isWXAppInstalled() && ShareUtils.isWXAppSupportApi(api);
    }

    /**
     * 是否存在新浪微博
     */
    public static boolean isWeiboInstalled(Context context) {
        // Walks every installed package and compares each lowercased package name; it returns true
        // on the first match, so its cost grows with the number of installed packages.
        for (PackageInfo info : context.getApplicationContext().getPackageManager().getInstalledPackages(0)) {
            if ("com.sina.weibo".equals(info.packageName.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }

    public void setShareEventListener(IShareEventListener shareEventListener) {
        this.shareEventListener = shareEventListener;
    }

    /**
     * 微信的两个分享 需要在微信分享可用的情况下显示
     */
    protected void addDefaultShareItems() {
        iconIds.add(R.drawable.btn_share_moments);
        labelIds.add(R.string.product_edit_share_moments);

        iconIds.add(R.drawable.btn_share_wechat);
        labelIds.add(R.string.product_edit_share_wx);
    }

    /**
     * In this class it is called once from initViews, so the adapter is created there. The item
     * click listener is attached after the grid has its adapter.
     */
    private void setupAdapter(Context context) {
        if (shareAdapter == null) {
            shareAdapter = new ShareDialogAdapter(context, iconResIds, labelResIds);
            gridView.setAdapter(shareAdapter);
        } else {
            shareAdapter.notifyDataSetChanged();
        }
        setupItemClickListener();
    }

    /**
     * Any index is accepted; a negative one makes dismiss report a finish rather than a channel.
     */
    public void selectItem(int index) {
        selectedIndex = index;
        dismiss();
    }

    /**
     * Indexes outside 0 to 2 fall through to "cancel". Example: in a Weibo-only dialog the tap is
     * remapped to position 2, which gives "weiBo".
     */
    private String getShareChannelName(int index) {
        String result = "cancel";
        switch (index) {
            case 0:
                result = "pengYouQuan";
                break;
            case 1:
                result = "weiXin";
                break;
            case 2:
                result = "weiBo";
                break;
        }
        return result;
    }
}
