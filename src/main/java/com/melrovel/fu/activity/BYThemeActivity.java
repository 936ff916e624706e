/*
 * Shows a theme page as a pull-to-refresh list that is built from one server response. onCreate
 * binds the views, installs the click and scroll listeners, then calls init, which reads the
 * screen size, prepares the image options and calls refresh. refresh asks the theme service for
 * the category id passed in the intent. On success, updateUI flattens the header, floors and
 * product details into the shared themeInfo list, and ThemeAdapter draws each entry by its type.
 * Image taps go through loadmUrl, which opens a native product page or a web page, and the result
 * codes from those screens can close this page too.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.BYThemeInfo;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYThemeHelper;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYThemeServiceImpl;
import com.melrovel.utils.BYCookieUtils;
import com.melrovel.fu.utils.OnScrollYListener;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.ui.xlist.XListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 主题活动界面
 */
public class BYThemeActivity extends BYBaseActivity implements XListView.IXListViewListener, View.OnClickListener {

    public static final int THEME = 0;
    private RelativeLayout mThemeView;
    private RelativeLayout mNetErrView;
    private Button mRetryBtn;
    private ImageButton mBackBtn;
    private BYLoadingProgressBar mProgressBar;
    private TextView mTitle;
    private Button mTopBtn;
    /**
     * Screen height in pixels; scrolling at least this far shows the back-to-top button.
     */
    private int mScreenHeight;
    /**
     * Screen width in pixels; every image width and height on the page is derived from it.
     */
    private int mScreenWidth;
    private BYThemeServiceImpl mThemeService;
    private XListView mListView;
    private BaseAdapter mAdapter;
    private DisplayImageOptions options;
    /**
     * The rows the adapter reads, in order: the header first, then floors and product details in
     * the order chosen by the response's layout field. Each element's class decides its view type.
     */
    private ArrayList<Object> themeInfo;
    /**
     * Set when the back-to-top button is tapped. The first scroll callback whose first visible
     * item is not 0 clears it and schedules an exact setSelection(0).
     */
    private boolean isScollTop;// 是否滑动到顶部
    /**
     * Time in milliseconds of the last accepted image tap. It is shared by every image, so a tap
     * on any image within 500 ms of it is ignored.
     */
    private long currentTime;
    private View footView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        // setListener needs the views that initView finds, and init ends with refresh, which uses
        // the progress bar, the list and the error view, so this order is required.
        initView();
        setListener();
        init();
    }

    private void initView() {
        mTitle = (TextView) findViewById(R.id.tv_title);
        mNetErrView = (RelativeLayout) findViewById(R.id.ll_net_err);
        mThemeView = (RelativeLayout) findViewById(R.id.rl_theme_content);
        mRetryBtn = (Button) findViewById(R.id.btn_retry);
        mBackBtn = (ImageButton) findViewById(R.id.bt_back);
        mProgressBar = (BYLoadingProgressBar) findViewById(R.id.pb);
        mTopBtn = (Button) findViewById(R.id.btn_top);
        mListView = (XListView) findViewById(R.id.list_view);

        footView = View.inflate(ct, R.layout.layout_view_footer_listview, null);

        // 设置刷新列表
        mListView.setPullRefreshEnable(true);
        // Only pull-to-refresh is on. Each refresh replaces the whole list, and onLoadMore does
        // nothing.
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        // Shows the current time as the last refresh time until onLoad updates it.
        mListView.setRefreshTime(getTime());
        mListView.addFooterView(footView);

    }

    private void setListener() {
        mRetryBtn.setOnClickListener(this);
        mTopBtn.setOnClickListener(this);
        mBackBtn.setOnClickListener(this);
        //滑动监听
        mListView.setOnScrollListener(new OnScrollYListener(mListView) {
            @Override
            protected void onScrollY(int scrolledY) {
                // For example, on a screen 1920 pixels high the button stays hidden below an
                // offset of 1920 and appears at 1920 or more.
                if (scrolledY < mScreenHeight) {
                    mTopBtn.setVisibility(View.GONE);
                } else {
                    mTopBtn.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The flag is cleared at once, so each tap posts only one delayed jump.
                if (isScollTop && firstVisibleItem != 0) {
                    isScollTop = false;
                    // The Handler is created on the UI thread, so the jump to position 0 runs
                    // there 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mListView.setSelection(0);
                        }
                    }, 100);
                }
            }
        });

    }

    private void init() {

        //获取屏幕宽、高
        mScreenWidth = BYSystemHelper.getScreenWidth(this);
        // Both sizes must be set before refresh, because the adapter and the scroll listener read
        // them.
        mScreenHeight = BYSystemHelper.getScreenHeight(this);

        // Images are cached in memory and on disk and decoded as RGB_565, which uses 2 bytes per
        // pixel instead of the 4 of ARGB_8888.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

        //实例化service
        mThemeService = new BYThemeServiceImpl();
        //发起网络请求
        refresh();
    }

    /**
     * The base-class hooks stay empty; all setup happens in onCreate.
     */
    @Override
    protected void setLayout() {

    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void onResume() {

        // Runs on every resume, so the gobackuri from the intent is stored and written to the
        // cookie again.
        overrideGobackuri();

        // Assigned before super.onResume runs, so that call already sees it. For example, category
        // 42 gives "mid=42", and a missing extra gives "mid=0".
        pvExtension = "mid=" + getIntent().getIntExtra("cmsCategoryID", 0);
        super.onResume();

    }

    /**
     * 保存传入的 gobackuri，并写入 cookie
     */
    private void overrideGobackuri() {

        // When the extra is absent, url is null, and the concatenation below gives the text
        // "~null".
        String url = getIntent().getStringExtra("gobackuri");
        //保存新url
        BYThemeHelper.getInstance().setGobackuri(url);

        try {
            // URLEncoder uses form encoding, so "~" becomes "%7E", "/" becomes "%2F" and a space
            // becomes "+". For example, "/a b" is stored as "/index%7E%2Fa+b".
            url = "/index" + URLEncoder.encode("~" + url, "UTF-8");
            BYCookieUtils.setCookie(ct, "gobackuri", url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void loadWebViewUrl(String url) {
        // Only non-empty URLs that start with "http" open, which also covers "https". Anything
        // else is dropped without a message.
        if (BYStringHelper.isEmpty(url)||!url.startsWith("http")){
            return;
        }
        // Request code 1001 is matched in onActivityResult, where result code 6004 closes this
        // page as well.
        BYPageJumpHelper.startActivityForResultNoAnim(ct, new Intent(ct, H5WebActivity.class)
                .putExtra("mUrl", url), 1001);
    }

    private void loadmUrl(String url) {
        // 如果是商品详情页面
        if (url.contains("http://shop.example/products")) {
            // The product id is taken between the last '/' and the last '.'. For example,
            // ".../products/1234.html" gives "1234". Without a '.' after the last '/', the id
            // runs to the end of the URL.
            int startIndex = url.lastIndexOf('/');
            int endIndex = url.lastIndexOf('.');
            // A '.' that only appears before the last '/', for example in the host name, would put
            // endIndex before startIndex. In that case the id runs to the end, so
            // ".../products/1234" gives "1234".
            if (endIndex <= startIndex) {
                endIndex = url.length();
            }
            // A URL ending in '/' gives an empty id, because startIndex + 1 then equals the
            // length.
            String suId = url.substring(startIndex + 1, endIndex);
            ProductDetailActivity.startForResult(this, suId);
        } else {
            loadWebViewUrl(url);
        }
    }

    private void setListViewPos(int pos) {
        // On API level 8 and later the list scrolls smoothly to the top; older levels jump with
        // setSelection.
        if (Build.VERSION.SDK_INT >= 8) {
            mListView.smoothScrollToPosition(0);
        } else {
            mListView.setSelection(pos);
        }
    }

    @Override
    public void onClick(View v) {
        // Every path through the switch reaches the matching exit call below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_top:
                // The flag is set before scrolling so the scroll listener can complete the jump to
                // the top.
                isScollTop = true;
                setListViewPos(0);
                break;
            case R.id.btn_retry:
                // Retry reloads the same category id from the intent.
                refresh();
                break;
            case R.id.bt_back:
                BYPageJumpHelper.finishActivity(ct);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 显示网络错误view
     */
    private void showNetErrView() {
        mNetErrView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载数据
     */
    private void refresh() {

        // The progress bar is shown and the error view hidden before the request. Both callbacks
        // hide the progress bar again; onSuccess does it through updateUI.
        mProgressBar.setVisibility(View.VISIBLE);//显示加载框
        hideNetErrView();//隐藏网络错误
        // A missing extra gives 0, which is sent as the category id.
        int pid = getIntent().getIntExtra("cmsCategoryID", 0);

        mThemeService.requestLatestInfo(this, pid, new BYBaseService.OnServiceRespListener<BYThemeInfo>() {

            @Override
            public void onSuccess(BYThemeInfo response) {
                // Ends the pull-refresh state before the rows are rebuilt.
                onLoad();
                updateUI(response);

            }

            @Override
            public void onFail(BYError err) {
                // 网络请求失败
                mProgressBar.setVisibility(View.GONE);
                onLoad();
                // 显示toast
                showToast(err.getErrMsg());
                // 当样式数据没有缓存过时，需要显示网络错误页面
                if (!mThemeService.isHasSource()) {
                    showNetErrView();
                }
            }
        });

    }

    /**
     * 更新UI
     */
    private void updateUI(BYThemeInfo response) {

        mProgressBar.setVisibility(View.GONE);//隐藏加载框
        hideNetErrView();//隐藏网络错误

        // Created on the first success and reused afterwards, because the adapter reads this same
        // list and keeps no copy.
        if (themeInfo == null) {
            themeInfo = new ArrayList<>();
        }
        // Cleared so that a refresh replaces every row instead of appending to them.
        themeInfo.clear();

        mTitle.setText(response.title);//为title设置标题
        // getRight is only known after layout, so the title width is set in a one-shot listener
        // that removes itself. For example, with a width of 1080, a back-button right edge of 120
        // and 20 dp equal to 60 px, the title gets 900 px.
        mBackBtn.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int right = mBackBtn.getRight();
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mTitle.getLayoutParams();
                lp.width = mScreenWidth - right - BYSystemHelper.dp2px(ct, 20);
                mTitle.setLayoutParams(lp);
                mBackBtn.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        BYThemeInfo.Header header = response.header;
        List<BYThemeInfo.Floor> floor = response.floor;
        List<BYThemeInfo.ProductDetail> productDetail = response.productDetail;
        // The content is hidden only when there is no header and the floors and details are each
        // null or empty.
        if (header == null && (floor == null || floor.size() == 0) && (productDetail == null || productDetail.size() == 0)) {
            // 无数据
            mThemeView.setVisibility(View.GONE);
        } else {// 有数据
            //排序
            String layout = response.layout;
            // Layout "1" puts the floors before the product details; any other number puts the
            // details first. The header goes first either way, even when it is null.
            if (Integer.parseInt(layout) == 1) {
                themeInfo.add(header);
                if (floor != null) {
                    themeInfo.addAll(floor);
                }
                themeInfo.addAll(productDetail);
            } else {
                themeInfo.add(header);
                themeInfo.addAll(productDetail);
                if (floor != null) {
                    themeInfo.addAll(floor);
                }
            }
            mThemeView.setVisibility(View.VISIBLE);
            // The adapter is created and attached once; later refreshes only notify it.
            if (mAdapter == null) {
                mAdapter = new ThemeAdapter();
                mListView.setAdapter(mAdapter);
            } else {
                mAdapter.notifyDataSetChanged();
            }
            mListView.computeScrollY();

        }


    }

    /**
     * 隐藏网络错误view
     */
    private void hideNetErrView() {
        mNetErrView.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        refresh();
    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 结束刷新和加载状态
     */
    private void onLoad() {
        // Stops both the refresh and the load-more indicators and stamps the refresh time.
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    private String getTime() {
        // Formats the current time as month-day and 24-hour time.
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code has its own result code that also closes this page: 6004 for 1001 and
        // 6012 for 5014. Any other code is ignored.
        switch (requestCode) {
            case 1001:
                if (resultCode == 6004) {
                    BYPageJumpHelper.cancelActivity(ct);
                }
                break;
            case 5014:
                if (resultCode == 6012) {
                    BYPageJumpHelper.cancelActivity(ct);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //清空gobackuri
        BYThemeHelper.getInstance().setGobackuri("");
        super.onDestroy();
    }

    /**
     * Draws themeInfo with three view types. Types 0 (header) and 2 (product detail) share
     * layout_theme_item and a ViewHolder. Type 1 (floor) builds a fresh view on every call.
     */
    class ThemeAdapter extends BaseAdapter {

        @Override
        public int getItemViewType(int position) {

            Object object = themeInfo.get(position);
            // A null entry matches no instanceof check and falls to BaseAdapter's default of 0. It
            // is then treated as a header, whose branch skips null.
            return object instanceof BYThemeInfo.Header ? 0
                    : object instanceof BYThemeInfo.Floor ? 1
                    : object instanceof BYThemeInfo.ProductDetail ? 2 : super.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the three type values, 0 to 2, returned above.
            return 3;
        }

        @Override
        public int getCount() {
            return themeInfo.size();
        }

        @Override
        public Object getItem(int position) {
            return themeInfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids point to different items after a refresh
            // reorders the rows.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            int type = getItemViewType(position);
            // Only types 0 and 2 use a holder. For type 1 the holder stays null and the floor
            // branch builds its own view.
            if (convertView == null) {
                switch (type) {
                    case 0://顶部
                    case 2://详情
                        holder = new ViewHolder();
                        convertView = View.inflate(ct, R.layout.layout_theme_item, null);
                        holder.themeIV = (ImageView) convertView.findViewById(R.id.iv);
                        convertView.setTag(holder);
                        break;

                }
            } else {
                switch (type) {
                    case 0://顶部
                    case 2://详情
                        holder = (ViewHolder) convertView.getTag();
                        break;
                }
            }
            Object object = themeInfo.get(position);
            switch (type) {
                case 0://顶部
                    final BYThemeInfo.Header header = (BYThemeInfo.Header) object;
                    if (header != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.themeIV.getLayoutParams();
                        lp.width = mScreenWidth;
                        // 根据响应的宽高比动态设置高度
                        lp.height = (int) (mScreenWidth * header.height * 1.0f / header.width);
                        lp.bottomMargin = BYSystemHelper.dp2px(ct, 13);
                        holder.themeIV.setLayoutParams(lp);

                        // The tag holds the URL already shown in this view, so a recycled view
                        // with the same URL is not loaded again. On first use the tag is null and
                        // the load runs.
                        if (!header.img.equals(holder.themeIV.getTag())) {
                            holder.themeIV.setTag(header.img);
                            ImageLoader.getInstance().displayImage(header.img, holder.themeIV, options);
                        }
                        // The listener is replaced on every bind, so a tap opens this row's own
                        // link.
                        holder.themeIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                // The trace exit is still called before the early return, keeping
                                // the enter and exit calls paired.
                                if (System.currentTimeMillis() - currentTime < 500) {
                                    NBSEventTraceEngine.onClickEventExit();
                                    return;
                                }
                                currentTime = System.currentTimeMillis();
                                loadmUrl(header.link);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                    break;

                case 1://商品陈列
                    final BYThemeInfo.Floor floor = (BYThemeInfo.Floor) object;
                    if (floor != null) {
                        // A new view is inflated each time, so the grid children added below never
                        // pile up on a reused view.
                        convertView = View.inflate(ct, R.layout.layout_theme_product_item, null);
                        TextView mainTitleTV = (TextView) convertView.findViewById(R.id.tv_floor_maintitle);
                        TextView subTitleTV = (TextView) convertView.findViewById(R.id.tv_floor_subTitle);
                        ImageView imgTitleIV = (ImageView) convertView.findViewById(R.id.iv_floor_imgTitle);

                        GridLayout productGL = (GridLayout) convertView.findViewById(R.id.gl_theme_floor);

                        // The column count comes as a string. If it is zero, the column count is
                        // still set but no items are added.
                        int num = Integer.parseInt(floor.column_num);
                        productGL.setColumnCount(num);

                        // 设置文字
                        if (BYStringHelper.isNotEmpty(floor.mainTitle)) {
                            mainTitleTV.setText(floor.mainTitle);
                        }
                        // 设置文字
                        if (BYStringHelper.isNotEmpty(floor.subTitle)) {
                            subTitleTV.setText(floor.subTitle);
                        }
                        if (BYStringHelper.isNotEmpty(floor.imgTitle)) {
                            imgTitleIV.setVisibility(View.VISIBLE);
                            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgTitleIV
                                    .getLayoutParams();
                            lp.width = mScreenWidth;
                            // 根据响应的宽高比动态设置高度
                            lp.height = (int) (mScreenWidth * floor.height * 1.0f / floor.width);
                            imgTitleIV.setLayoutParams(lp);

                            ImageLoader.getInstance().displayImage(floor.imgTitle, imgTitleIV, options);
                        }

                        // 排阵数不能为0, 否则报错
                        if (num != 0) {
                            // The columns share the screen width minus num + 1 gaps of 11 dp. For
                            // example, on a 1080-pixel screen at density 3 with 3 columns: (1080 -
                            // 33*4) / 3 = 316 px each.
                            int width = (mScreenWidth - BYSystemHelper.dp2px(ct, 11) * (num + 1)) / num;
                            //要显示的商品静态列表
                            List<BYThemeInfo.Item> items = floor.item;
                            if (items != null && items.size() != 0) {
                                for (int i = 0; i < items.size(); i++) {
                                    ImageView imageView = new ImageView(ct);
                                    final BYThemeInfo.Item item = items.get(i);
                                    imageView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSEventTraceEngine.onClickEventEnter(v, this);
                                            if (System.currentTimeMillis() - currentTime < 500) {
                                                NBSEventTraceEngine.onClickEventExit();
                                                return;
                                            }
                                            currentTime = System.currentTimeMillis();
                                            loadmUrl(item.link);
                                            NBSEventTraceEngine.onClickEventExit();
                                        }
                                    });
                                    productGL.addView(imageView);
                                    // The ImageView is created without layout params, so they are
                                    // read only after addView has given it GridLayout defaults.
                                    GridLayout.LayoutParams lpm = (GridLayout.LayoutParams) imageView.getLayoutParams();
                                    lpm.width = width;
                                    // 根据响应的宽高比动态设置高度
                                    lpm.height = (int) (1.0f * (items.get(i).height * width) / items.get(i).width);
                                    // 第一列
                                    if (i % num == 0) {
                                        lpm.rightMargin = BYSystemHelper.dp2px(ct, 5.5f);// 距右边5.5dp
                                    } else if ((i + 1) % num == 0) {
                                        lpm.leftMargin = BYSystemHelper.dp2px(ct, 5.5f);
                                    } else {
                                        lpm.rightMargin = BYSystemHelper.dp2px(ct, 5f);
                                        lpm.leftMargin = BYSystemHelper.dp2px(ct, 5f);
                                    }
                                    // 非首行设置上边距
                                    if (i >= num) {
                                        lpm.topMargin = BYSystemHelper.dp2px(ct, 11);
                                    }
                                    imageView.setLayoutParams(lpm);

                                    // The placeholder is shown centred until the image loader
                                    // replaces it.
                                    imageView.setScaleType(ImageView.ScaleType.CENTER);
                                    imageView.setImageResource(R.drawable.bg_failtoload_80);

                                    ImageLoader.getInstance().displayImage(items.get(i).img, imageView, options);
                                }
                            }
                        }
                    }
                    break;

                case 2://详情
                    final BYThemeInfo.ProductDetail productDetail = (BYThemeInfo.ProductDetail) object;
                    if (productDetail != null) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.themeIV.getLayoutParams();
                        lp.width = mScreenWidth;
                        // Uses the same width-to-height ratio as the header, with the screen width
                        // as the image width.
                        lp.height = (int) (mScreenWidth * productDetail.height * 1.0f / productDetail.width);

                        holder.themeIV.setLayoutParams(lp);

                        int dp2Px = BYSystemHelper.dp2px(ct, 13);
                        // Puts a 13 dp gap above each detail image.
                        lp.topMargin = dp2Px;
                        ImageLoader.getInstance().displayImage(productDetail.img, holder.themeIV, options);
                        holder.themeIV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSEventTraceEngine.onClickEventEnter(v, this);
                                if (System.currentTimeMillis() - currentTime < 500) {
                                    NBSEventTraceEngine.onClickEventExit();
                                    return;
                                }
                                currentTime = System.currentTimeMillis();
                                loadmUrl(productDetail.link);
                                NBSEventTraceEngine.onClickEventExit();
                            }
                        });
                    }
                    break;

            }

            return convertView;
        }

        class ViewHolder {
            /**
             * The image view from layout_theme_item, used by both header and detail rows.
             */
            public ImageView themeIV;

        }
    }

}
