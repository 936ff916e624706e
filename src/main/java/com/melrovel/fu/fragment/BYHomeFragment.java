/*
 * Shows the home feed as a pull-to-refresh list whose rows come from data held by BYHomeHelper: an
 * optional auto-scrolling banner row first, then one row per ad floor. On start it shows cached
 * data if there is any, then calls the home service; success and failure both end in updateUI, the
 * cached data or a network error view. updateUI also passes the bottom menu nodes to the host
 * BYWebActivity and sets its isFristUpdateMenuErr flag. Taps on banners and ads share one 500 ms
 * debounce and open either a web page or BYThemeActivity. Visibility changes and destruction
 * pause, resume or stop the banner's auto-scroll through the last bound banner holder.
 */
package com.melrovel.fu.fragment;

import android.annotation.SuppressLint;
import androidx.fragment.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYThemeActivity;
import com.melrovel.fu.activity.BYWebActivity;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.home.BYHomeBannerList;
import com.melrovel.fu.domain.home.BYHomeInfo;
import com.melrovel.fu.helper.BYCookieHelper;
import com.melrovel.fu.helper.BYHomeHelper;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.service.business.BYAnalysisServiceI;
import com.melrovel.fu.service.business.BYHomeServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYAnalysisServiceImpl;
import com.melrovel.fu.service.business.impl.BYHomeServiceImpl;
import com.melrovel.design.view.BYAutoScrollViewPager;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.fu.view.BYSImageView;
import com.melrovel.ui.xlist.XListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * BYHomeFragment
 * 主页的fragment
 */
public class BYHomeFragment extends Fragment implements View.OnClickListener, XListView.IXListViewListener{


    /**
     * Copy of the banners bound to the pager. It is created on the first updateBanner call and
     * refilled in place later; the same list object is handed to mAdapter when that adapter is
     * built.
     */
    private ArrayList<BYHomeInfo.Banner> banners;
    /**
     * Built once, on the first banner bind. Its null check picks between building the adapter and
     * calling notifyDataChanged, and updateDots reads its item count, so it must exist before
     * updateDots runs.
     */
    private BYAutoScrollViewPager.BYPagerAdapter<BYHomeInfo.Banner> mAdapter;
    /**
     * Image options shared by every banner, title image and ad image load.
     */
    private DisplayImageOptions options;
    /**
     * Rows read directly by BYHomeAdapter: at most one BYHomeBannerList at index 0, followed by
     * each AdFloorList. updateUI clears and refills it before notifying the adapter.
     */
    private ArrayList<Object> homeinfo;

    private XListView mListView;
    private RelativeLayout mNetErrView;
    private Button mRetryBtn;
    private BYHomeAdapter mHomeAdapter;
    private BYLoadingProgressBar loadingProgressBar;
    /**
     * Request code for every page opened from a banner or ad tap.
     */
    public static final int REQUEST_WEBVIEW = 1001;

	private BYHomeServiceI mHomeService;
    /**
     * Time of the last accepted tap. The retry button, banner pages, the single banner image and
     * ad images all share it, so one accepted tap blocks every other one for 500 ms. It starts at
     * 0, so the first tap always passes.
     */
    private long currentTime;
    private BYAnalysisServiceI analysisService;

    //banner 宽度高度
    private int bannerWidth;
    /**
     * Banner width and height from the server are used only as an aspect ratio; the banner is
     * drawn at mScreenWidth wide.
     */
    private int bannerHeight;
    private int mScreenWidth;//屏幕宽作为最大显示宽度

    /**
     * Ad and title-image sizes are copied from the latest BYHomeInfo in updateUI and used only as
     * aspect ratios against mScreenWidth.
     */
    private int adHeight;
    private int adWidth;
    private int adImgTitleWidth;
    private int adImgTitleHeight;

    /**
     * Only creates the service and image options here, because views do not exist until
     * onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHomeService = new BYHomeServiceImpl();

        // RGB_565 stores two bytes per pixel with no alpha channel. EXACTLY_STRETCHED scales the
        // decoded bitmap to the target view's size.
        options= new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_home, container,
                false);
        // findView must run first, since setListener and initView use the views it looks up.
        findView(contentView);
        setListener();
        initView();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The screen width is read before updateUI can run below, because row binding scales every
        // image against it.
        mScreenWidth = BYSystemHelper.getScreenWidth(getActivity());
        // The host must be a BYWebActivity; otherwise this cast throws ClassCastException.
        BYWebActivity activity = (BYWebActivity) getActivity();

        if (BYNetworkHelper.isNetworkAvailable(getActivity())) {
            // Cached data is loaded into the helper first. If it yields info, it is shown at once;
            // otherwise the spinner covers the screen until refresh answers.
            BYHomeHelper.getInstance().setSavedInfo();
            BYHomeInfo homeInfo = BYHomeHelper.getInstance().getInfo();
            if (homeInfo != null) {
                updateUI();
            } else
            {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
            // The refresh runs even when cached data is shown, so the list is replaced by fresh
            // data once the request finishes.
            refresh();
        } else {

            // When offline, cached data or the error view is shown, and the host is told the menu
            // could not be loaded.
            networkUnavailable();

            activity.isFristUpdateMenuErr=true;
        }
        super.onActivityCreated(savedInstanceState);
    }

    private void findView(View contentView) {

        mListView = (XListView) contentView.findViewById(R.id.lv_home);
        loadingProgressBar = (BYLoadingProgressBar) contentView.findViewById(R.id.pb_home);
        mNetErrView = (RelativeLayout) contentView.findViewById(R.id.ll_net_err);
        mRetryBtn = (Button) contentView.findViewById(R.id.btn_retry);


    }

    /**
     * Only the retry button is wired here; list callbacks are set in initView.
     */
    private void setListener() {
        mRetryBtn.setOnClickListener(this);
    }

    private void initView() {


        // Pull-to-refresh is the only gesture enabled: load-more and auto-load are off, so
        // onLoadMore is left empty.
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(false);
        mListView.setAutoLoadEnable(false);
        mListView.setXListViewListener(this);
        // Seeds the "last refreshed" label with the current time before any request has run.
        mListView.setRefreshTime(getTime());

    }


    @Override
    public void onClick(View v) {
        // Debounce: the tap is handled only if at least 500 ms have passed since the last accepted
        // tap on any control in this fragment.
        if (System.currentTimeMillis() - currentTime >= 500) {
            currentTime = System.currentTimeMillis();

            switch (v.getId()) {

                case R.id.btn_retry:
                    refresh();

                    break;

            }
        }

    }

    /**
     * A pull gesture runs the same request as the retry button.
     */
    @Override
    public void onRefresh() {

        refresh();

    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Reloads saved data. If none is available, the error view with the retry button is shown;
     * otherwise the cached data is rendered. The offline toast is shown in both cases.
     */
    private void networkUnavailable() {

        BYHomeHelper.getInstance().setSavedInfo();
        BYHomeInfo homeInfo = BYHomeHelper.getInstance().getInfo();
        ((BYWebActivity)getActivity()).showToast(R.string.network_unavailable);
        if (homeInfo != null) {
            updateUI();
        }
        //无缓存数据，显示网络错误页面
        else {
            showNetErrView();
        }
    }



    private void showNetErrView() {
            mNetErrView.setVisibility(View.VISIBLE);
    }


    /**
     * Asks the home service for the latest data. The success callback carries no value, so
     * updateUI reads the result back from BYHomeHelper. Both callbacks hide the spinner and stop
     * the list's refresh animation.
     */
    public void refresh() {
        mHomeService.requestLatestInfo((BYBaseActivity) getActivity(), new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void v) {
                loadingProgressBar.setVisibility(View.GONE);
                onRefreshComplete(true);
                updateUI();
            }

            @Override
            public void onFail(BYError error) {
                // On failure, networkUnavailable shows its own offline toast, and the server's
                // message is shown as a second toast. The menu error flag is set only when no data
                // exists at all.
                loadingProgressBar.setVisibility(View.GONE);
                onRefreshComplete(false);
                networkUnavailable();
                if (BYHomeHelper.getInstance().getInfo()==null)
                    ((BYWebActivity)getActivity()).isFristUpdateMenuErr=true;
                ((BYWebActivity) getActivity()).showToast(error.getErrMsg());
            }
        });
    }

    /**
     * Rebuilds every row from BYHomeHelper. A null info hides the list and gives the host a null
     * menu; otherwise the list is shown and refilled.
     */
    private void updateUI() {
        hideNetErrView();
        BYHomeInfo info = BYHomeHelper.getInstance().getInfo();
        BYHomeBannerList bannerList = BYHomeHelper.getInstance().getBannerList();
        BYWebActivity activity = (BYWebActivity) getActivity();

        if (info==null)
        {
            mListView.setVisibility(View.GONE);
            activity.isFristUpdateMenuErr=true;
            activity.updateMenu(null);
            return ;
        }
        mListView.setVisibility(View.VISIBLE);

        // A non-empty node list clears the host's menu error flag. A null or empty list sets the
        // flag, yet updateMenu still receives that list unchanged.
        List<BYHomeInfo.BarNodes> barNodes = info.barNodes;
        // 更新底部菜单
        if (barNodes!=null && barNodes.size() != 0) {
            activity.isFristUpdateMenuErr=false;
            activity.updateMenu(barNodes);
        } else {
            activity.isFristUpdateMenuErr=true;
            activity.updateMenu(barNodes);
        }

        // The list object is kept across calls because the adapter reads this field on every
        // getCount and getView.
        if (homeinfo == null) {
            homeinfo = new ArrayList<>();
        }
        homeinfo.clear();

        List<BYHomeInfo.Banner> banners = info.banners;
        // The test is made on info.banners, but the row added is the helper's BYHomeBannerList,
        // which the banner row later reads through getList.
        if (banners != null && banners.size() != 0) {
            homeinfo.add(bannerList);
        }

        List<BYHomeInfo.AdFloorList> adfs = info.adFloorList;
        if (adfs != null && adfs.size() != 0) {
            homeinfo.addAll(adfs);
        }

        // The sizes are copied before the adapter is notified, so rows bound afterwards use the
        // new aspect ratios.
        adImgTitleWidth = info.adImgTitleWidth;
        adImgTitleHeight = info.adImgTitleHeight;
        adWidth = info.adWidth;
        adHeight = info.adHeight;
        bannerWidth = info.bannerWidth;
        bannerHeight = info.bannerHeight;

        // The adapter is set on the list only once; later calls just notify it, since it reads
        // homeinfo live.
        if (mHomeAdapter==null) {
            mHomeAdapter = new BYHomeAdapter();
            mListView.setAdapter(mHomeAdapter);
        }
        else {
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    private void hideNetErrView() {
        mNetErrView.setVisibility(View.GONE);
    }

    /**
     * Stops both list animations and stamps the refresh label. The showMsg argument is not read.
     */
    private void onRefreshComplete(boolean showMsg) {
        hideNetErrView();
        mListView.stopRefresh();
        mListView.stopLoadMore();
        mListView.setRefreshTime(getTime());
    }

    /**
     * The label has no year, for example month-day followed by a 24-hour time.
     */
    private String getTime() {
        SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);
        return format.format(new Date());
    }

    /**
     * Renders homeinfo rows. Type 0 is the banner row, whose views are cached in ViewHolder0. Type
     * 1 is an ad floor, whose layout is inflated anew on each bind.
     */
    class BYHomeAdapter extends BaseAdapter {

        /**
         * Set each time a banner row is bound and read by ad rows to choose their top padding, so
         * it reflects the last banner bind rather than the row being drawn.
         */
        private List<BYHomeInfo.Banner> homeBanners;

        @Override
        public int getCount() {
            return homeinfo.size();
        }

        @Override
        public Object getItem(int position) {
            return homeinfo.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep banner and ad views in separate recycling pools.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object object = homeinfo.get(position);
            if (object instanceof BYHomeBannerList) {
                return 0;
            } else if (object instanceof BYHomeInfo.AdFloorList) {
                return 1;
            }
            // Unreachable for rows built by updateUI; BaseAdapter's default would return 0.
            return super.getItemViewType(position);
        }

        /**
         * Holds the views of the most recently bound banner row. onDestroy and onHiddenChanged
         * reach the pager through it.
         */
        ViewHolder0 holder0=null;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = getItemViewType(position);
            Object object = homeinfo.get(position);
            // A ViewHolder is built only for type 0; type 1 ignores convertView further down.
            if (convertView == null) {
                switch (type) {
                    case 0:
                        holder0 = new ViewHolder0();
                        convertView = View.inflate(getActivity(), R.layout.layout_home_banner, null);
                        holder0.mBanner = (RelativeLayout) convertView.findViewById(R.id.rl_banner);
                        holder0.mViewPager = (BYAutoScrollViewPager) convertView.findViewById(R.id.asvp);
                        holder0.mDotContainer = (LinearLayout) convertView.findViewById(R.id.ll_dots);
                        holder0.oneBannerImageView = (ImageView) convertView.findViewById(R.id.iv_banner_one);
                        convertView.setTag(holder0); // 将 holder 存入缓存的View中
                        break;
                    default:
                        break;
                }
            } else {
                switch (type) {
                    case 0:
                        holder0 = (ViewHolder0) convertView.getTag(); // 已经创建了便直接从缓存中取出来
                        break;
                    default:
                        break;
                }
            }

            switch (type) {
                case 0: {

                    //更新banner以及点击滑动事件
                    final BYHomeBannerList bannerList = (BYHomeBannerList) object;
                    homeBanners = bannerList.getList();
                    // An empty banner list hides the recycled row instead of binding the pager.
                    if (homeBanners==null || homeBanners.size()==0)
                        convertView.setVisibility(View.GONE);
                    else {
                        updateBanner(holder0.mBanner, holder0.mViewPager, holder0.mDotContainer,holder0.oneBannerImageView, homeBanners);

                        // The tapped page index looks up the banner. cmsCategoryID 0 means its
                        // link is opened as a web page; any other value opens BYThemeActivity for
                        // that category.
                        holder0.mViewPager.setOnPagerClickListener(new BYAutoScrollViewPager.OnPagerClickListener() {

                            @Override
                            public void onPagerClick(int index) {

                                if (System.currentTimeMillis() - currentTime >= 500) {
                                    currentTime = System.currentTimeMillis();
                                    BYHomeInfo.Banner item = bannerList.getList().get(index);
                                    int cmsCategoryID = item.cmsCategoryID;
                                    if (cmsCategoryID==0) {
                                        //页面地址跳转
                                        loadmUrl(item.link);
                                    } else {
                                        //分类页面跳转
                                        Intent intent = new Intent(getActivity(), BYThemeActivity.class);
                                        intent.putExtra("cmsCategoryID", cmsCategoryID);
                                        // For category 12 the go-back URI becomes
                                        // "com.melrovel.fu.theme:12".
                                        intent.putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
                                        BYPageJumpHelper.startActivityForResult(getActivity(), intent,REQUEST_WEBVIEW);
                                    }
                                }
                            }
                        });

                        // Keeps the highlighted dot in step with the page the pager shows.
                        holder0.mViewPager.setOnPagerChangeListener(new BYAutoScrollViewPager.OnPagerChangeListener() {
                            @Override
                            public void onPageChanged(int currIndex) {
                                updateDots(holder0.mDotContainer,currIndex);
                            }
                        });

                        // This image is visible only when there is exactly one banner, so its tap
                        // always uses the item at index 0.
                        holder0.oneBannerImageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (System.currentTimeMillis() - currentTime >= 500) {
                                    currentTime = System.currentTimeMillis();
                                    BYHomeInfo.Banner item = bannerList.getList().get(0);
                                    int cmsCategoryID = item.cmsCategoryID;
                                    if (cmsCategoryID==0) {
                                        //页面地址跳转
                                        loadmUrl(item.link);
                                    } else {
                                        //分类页面跳转
                                        Intent intent = new Intent(getActivity(), BYThemeActivity.class);
                                        intent.putExtra("cmsCategoryID", cmsCategoryID);
                                        intent.putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
                                        BYPageJumpHelper.startActivityForResult(getActivity(), intent,REQUEST_WEBVIEW);
                                    }
                                }

                            }
                        });

                    }
                    break;
                }
                case 1: {
                    //更新分类item
                    final BYHomeInfo.AdFloorList homeAdfs = (BYHomeInfo.AdFloorList) object;
                    // A fresh layout is inflated for every bind because updateCategory appends
                    // images to it. Reusing convertView would keep the images added on earlier
                    // binds.
                    convertView = View.inflate(getActivity(), R.layout.layout_ad_item, null);

                    LinearLayout adToataLayout = (LinearLayout) convertView.findViewById(R.id.ll_ad);
                    LinearLayout adLayout = (LinearLayout) convertView.findViewById(R.id.ll_ad_category);
                    TextView mianTitle = (TextView) convertView.findViewById(R.id.tv_ad_maintitle);
                    TextView subTittle = (TextView) convertView.findViewById(R.id.tv_ad_subTitle);
                    ImageView imgTitle = (ImageView) convertView.findViewById(R.id.iv_ad_imgTitle);
                    // With banners present, every ad floor gets a 15dp top gap. Without banners,
                    // only the first row (position 0) sits flush with the top.
                    if (homeBanners!=null && homeBanners.size()!=0)
                    {
                        adToataLayout.setPadding(0, BYSystemHelper.dp2px(getActivity(),15),0,0);
                    }
                    else  {
                        if (position!=0)
                            adToataLayout.setPadding(0, BYSystemHelper.dp2px(getActivity(),15),0,0);
                    }


                    // An empty title or subtitle leaves the layout's default text in place.
                    if (BYStringHelper.isNotEmpty(homeAdfs.title))
                        mianTitle.setText(homeAdfs.title);
                    if (BYStringHelper.isNotEmpty(homeAdfs.subtitle)) {
                        subTittle.setText(homeAdfs.subtitle);
                    }
                    if (BYStringHelper.isNotEmpty(homeAdfs.imgtitle))
                    {
                        imgTitle.setVisibility(View.VISIBLE);
                        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) imgTitle.getLayoutParams();
                        lp1.width =mScreenWidth;
                        // The title image spans the screen. For example, with mScreenWidth 1080,
                        // adImgTitleHeight 100 and adImgTitleWidth 750, the height is 1080*100/750
                        // = 144.
                        lp1.height = (int) (mScreenWidth*adImgTitleHeight*1.0f/adImgTitleWidth);
                        imgTitle.setLayoutParams(lp1);
                        ImageLoader.getInstance().displayImage(homeAdfs.imgtitle,imgTitle,options);
                    }
                       //分类item
                    List<BYHomeInfo.Ads> list = homeAdfs.ads;
                    if (list!=null && list.size()!=0)
                    {
                        adLayout.setVisibility(View.VISIBLE);
                        for (int i=0;i<list.size();i++)
                        {
                            ImageView imageView=null;
                            // The last ad in a floor uses BYSImageView and every earlier ad uses a
                            // plain ImageView.
                            if (i==list.size()-1)
                                imageView = new BYSImageView(getActivity());
                            else
                                imageView = new ImageView(getActivity());

                            final BYHomeInfo.Ads item = list.get(i);
                            updateCategory(adLayout, item, imageView);
                        }
                    }
                    break;

                }
                default:
                    break;
            }
            return convertView;
        }

        class ViewHolder0{
              public RelativeLayout mBanner;
              public BYAutoScrollViewPager mViewPager;
              public LinearLayout mDotContainer;
              public ImageView oneBannerImageView;
        }
    }


    //更新banner布局
    private void updateBanner(RelativeLayout mBanner,BYAutoScrollViewPager mViewPager, LinearLayout mDotContainer,ImageView oneBannerImageView,List<BYHomeInfo.Banner> homeBanners) {

        // Copies the banners, sizes the banner container to the screen width, and creates or
        // refreshes the pager adapter. It then picks either the pager with dots or the static
        // single image, and syncs the dots.
        if (banners==null)
            banners = new ArrayList<>();

        banners.clear();
        for (int i=0;i<homeBanners.size();i++)
             banners.add(homeBanners.get(i));

        //根据屏幕宽度设置宽高
        final int width=mScreenWidth;
        // The product bannerHeight*width is computed in int, then in float. For example,
        // 300*1080*1.0f/750 gives 432. If bannerWidth is 0, the division yields Infinity, or NaN
        // when bannerHeight is also 0, and the cast turns these into Integer.MAX_VALUE or 0.
        final int height = (int) (bannerHeight * width * 1.0f / bannerWidth);
        // AbsListView params are used because mBanner is the list row's root view.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(width,height);
        mBanner.setLayoutParams(lp);


        List<ViewGroup> list =new ArrayList<>();
        list.add(mListView);
        list.add(mBanner);
        // The list view and the banner container are passed to the pager through setParent.
        mViewPager.setParent(list);

        if (mAdapter==null) {
            // The anonymous adapter captures the width and height of the call that creates it;
            // later calls reuse those values for new pages.
            mAdapter = new BYAutoScrollViewPager.BYPagerAdapter<BYHomeInfo.Banner>(banners, getActivity()) {
                @Override
                public View createItemView(LayoutInflater inflater, List<BYHomeInfo.Banner> list, ViewGroup container, int position) {
                    View view = inflater.inflate(R.layout.layout_banner_item, container, false);

                    ImageView iv = (ImageView) view.findViewById(R.id.iv);
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv.getLayoutParams();

                    lp.width =  width;
                    lp.height = height;
                    iv.setLayoutParams(lp);

                    ImageLoader.getInstance().displayImage(list.get(position).img,iv,options);
                    return view;
                }
            };

            mViewPager.setAdapter(mAdapter);
            // Auto-scroll starts only when the adapter is first created; later binds only notify
            // it.
            mViewPager.start();//开始自动滚动

        }
        else {
            mViewPager.notifyDataChanged();
        }

        //设置唯一图片
        if (banners.size() == 1) {
            // With exactly one banner, a static image replaces the pager and its dots. It has the
            // same computed size and shows the same first banner.
            RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) oneBannerImageView.getLayoutParams();
            param.width = width;
            param.height = height;
            oneBannerImageView.setLayoutParams(param);
            ImageLoader.getInstance().displayImage(banners.get(0).img, oneBannerImageView,options);

            oneBannerImageView.setVisibility(View.VISIBLE);
            mViewPager.setVisibility(View.GONE);
            mDotContainer.setVisibility(View.GONE);
        } else {
            mViewPager.setVisibility(View.VISIBLE);
            mDotContainer.setVisibility(View.VISIBLE);
            oneBannerImageView.setVisibility(View.GONE);
        }
        // Highlights the dot for the pager's current page after a rebind.
        updateDots(mDotContainer, mViewPager.getCurrentIndex());
    }

    //点容器
    private void updateDots(LinearLayout mDotContainer,int index) {

        //创建点容器的子View
        if (mDotContainer.getChildCount()!=mAdapter.getItemCount()) {
            // Dot views are rebuilt only when their number differs from the adapter's item count,
            // so page changes reuse the existing dots.
            mDotContainer.removeAllViews();
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                ImageView view = new ImageView(getActivity());
                view.setScaleType(ImageView.ScaleType.FIT_CENTER);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                // setMargins takes raw pixels, so the gap between dots does not scale with
                // density.
                lp.setMargins(12, 0, 12, 0);
                mDotContainer.addView(view, lp);
            }
        }

        //重置子View图片
        int childCount = mDotContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            ImageView view = (ImageView) mDotContainer.getChildAt(i);
            // Every dot is reset to the default icon first, so only one dot ends up marked.
            view.setImageResource(R.drawable.icon_dot_defult);
        }

        //设置选中的View图片
        ImageView selectedImageView = (ImageView) mDotContainer.getChildAt(index);
        // getChildAt returns null for an index outside the children, which leaves no dot
        // highlighted.
        if (selectedImageView != null) {
            selectedImageView.setImageResource(R.drawable.icon_dot_on);
        }


    }

    //更新分类布局
    private void updateCategory(LinearLayout adLayout, final BYHomeInfo.Ads item, ImageView imageView) {



        // Adds one full-width ad image to the floor and wires its tap using the same
        // web-or-category rule as the banners.
        int width = mScreenWidth;
        // For example, adHeight 200 and adWidth 750 on a 1080 px screen give 200*1080/750 = 288.
        int height = (int) (adHeight * width * 1.0f / adWidth);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (System.currentTimeMillis() - currentTime >= 500) {
                    currentTime = System.currentTimeMillis();
                    int cmsCategoryID = item.cmsCategoryID;
                    if (cmsCategoryID==0) {
                           loadmUrl(item.link);
                        } else {
                            Intent intent = new Intent(getActivity(), BYThemeActivity.class);
                            intent.putExtra("cmsCategoryID", cmsCategoryID);
                            intent.putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
                            BYPageJumpHelper.startActivityForResult(getActivity(), intent,REQUEST_WEBVIEW);
                        }

                }

            }
        });

        // addView must come first: a view created in code has null layout params until its
        // LinearLayout parent assigns default ones.
        adLayout.addView(imageView);
        LinearLayout.LayoutParams lpm = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lpm.width = width;
        lpm.height = height;
        imageView.setLayoutParams(lpm);
        // The placeholder drawable is centered unscaled until ImageLoader replaces it with the
        // loaded image.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setImageResource(R.drawable.bg_failtoload_80);
        ImageLoader.getInstance().displayImage(item.img,imageView,options);


    }

    @Override
    public void onDestroy() {

        // Only the pager of the most recently bound banner row is stopped; it is null when no
        // banner row was ever bound.
        View firstView = (mHomeAdapter != null && mHomeAdapter.holder0 != null) ? mHomeAdapter.holder0.mViewPager : null;
        if (firstView instanceof BYAutoScrollViewPager) {
            BYAutoScrollViewPager mViewPager = (BYAutoScrollViewPager) firstView;
            mViewPager.stop();
        }

        super.onDestroy();
    }


    private void loadmUrl(String url) {
        // Empty links and links not starting with "http" (which also covers https) are ignored.
        // Others open H5WebActivity with the link as the "mUrl" extra.
        if (!BYStringHelper.isEmpty(url)) {
            if (url.startsWith("http")) {
                //http链接用网页页面打开
                BYPageJumpHelper.startActivityForResultNoAnim(getActivity(), new Intent(getActivity(), H5WebActivity.class).putExtra("mUrl", url),REQUEST_WEBVIEW);
            }
        }
}


    @Override
    public void onHiddenChanged(boolean hidden) {

        // When shown, it logs a page view, clears the go-back cookie, retries if the error view is
        // up and the network is back, and resumes auto-scroll. When hidden, it pauses auto-scroll.
        View firstView = (mHomeAdapter != null && mHomeAdapter.holder0 != null) ? mHomeAdapter.holder0.mViewPager : null;

        if (!hidden) {
            logPV();
            BYCookieHelper.removeGoBackCookie();

            // Retries automatically only while the error view is visible and the network is
            // available.
            if (mNetErrView.getVisibility() == View.VISIBLE && BYNetworkHelper.isNetworkAvailable(getActivity()))
                refresh();
             if (firstView instanceof BYAutoScrollViewPager) {
                BYAutoScrollViewPager mViewPager = (BYAutoScrollViewPager) firstView;
                mViewPager.resume();  //重新开始自动滚动
            }

        } else {
            if (firstView instanceof BYAutoScrollViewPager) {
                BYAutoScrollViewPager mViewPager = (BYAutoScrollViewPager) firstView;
                mViewPager.pause();     //暂停滚动
            }

        }

        super.onHiddenChanged(hidden);
    }

    private void logPV() {
        // The analysis service is created on first use and reused afterwards. Views are logged
        // under the name "BYWebActivity".
        if (analysisService == null)
            analysisService = new BYAnalysisServiceImpl();
        analysisService.logPv("BYWebActivity", null, null);
    }


}
