/*
 * Runs the app's main screen: three tab pages (home, cart, personal centre) that share one
 * container, a left sliding category menu, and a promotional image overlay. onCreate builds the
 * views, derives the static page URLs and reads the launch intent into destUrl. onResume adds the
 * first fragments and passes any pending destUrl to doActionByUrl, which either switches tab or
 * opens a web page. Tab changes from the tab bar, from BYTabSwitchHelper and from activity results
 * all go through switchTabPage, which keeps currFragmentIndex in step. mHandler times the
 * double-press exit and closes the menu on request.
 */
package com.melrovel.fu.activity;

import android.annotation.SuppressLint;
import androidx.fragment.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.webkit.CookieSyncManager;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import cn.sharesdk.framework.ShareSDK;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.adapter.BYHomeMenuAdapter;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYActivityInfo;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.domain.home.BYHomeInfo.BarNodes;
import com.melrovel.fu.fragment.BYHomeFragment;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.fu.fragment.BYShoppingCartFragment;
import com.melrovel.fu.helper.BYActivityInfoHelper;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.helper.BYCookieHelper;
import com.melrovel.fu.helper.BYLogHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYPageJumpHelper.UrlParseResult;
import com.melrovel.fu.helper.BYPromptHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper.OnTabSwitchListener;
import com.melrovel.fu.service.business.impl.BYJpushServiceImpl;
import com.melrovel.utils.BYCookieUtils;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.view.BYTabHost;
import com.melrovel.fu.view.BYTabHost.OnTabSelectedListener;
import com.melrovel.fu.view.slideMenu.SlidingMenu;
import com.melrovel.fu.view.slideMenu.SlidingMenu.OnClosedListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;

public class BYWebActivity extends BYBaseActivity implements OnClickListener,
		OnTabSelectedListener, OnTabSwitchListener
{

	/**
	 * 关闭侧滑
	 */
	public static final int CLOSE_MENU = 101010;

	/**
	 * Bundle key that carries currFragmentIndex across recreation; onCreate reads it into
	 * restoreIndex.
	 */
	private static final String CURRENT_INDEX = "current_index";

	private BYJpushServiceImpl pushService; // 上报推送被打开，首次用到时创建

	/**
	 * 正式域名
	 */
	public static final String BASE_URL = "http://m.shop.example";

	/**
	 * 首页
	 */
	public static final int PAGE_HOME = 0;
	/**
	 * 购物车
	 */
	public static final int PAGE_SHOPCAR = 1;
	/**
	 * 个人中心
	 */
	public static final int PAGE_PERSONAL_CENTER = 2;
	/**
	 * 商品详情
	 */
	public static final int PAGE_PRODUCT_DETAIL = 3;
	/**
	 * 活动
	 */
	public static final int PAGE_ACTIVITY = 4;
	/**
	 * 首页
	 */
	public static final String HOME_URL_TAG = "/appindex";
	/**
	 * 购物车
	 */
	public static final String SHOPCAR_URL_TAG = "/shopcar/list";
	
	/**
	 * 个人中心
	 */
	public static final String PERSONAL_URL_TAG = "/account/mine";
	/**
	 * 商品详情
	 */
	public static final String PRODUCT_URL_TAG = "/product/show?designid=";

	/**
	 * Public and static, so other classes can read or set it; the code shown here never touches
	 * it.
	 */
	public static String DEFAULT_URL = "";

	/**
	 * Query string shared by every generated URL; it must be built before the page URLs, which
	 * append it.
	 */
	private static String DEFAULT_URL_POSTFIX = "";

	/**
	 * The three page URLs are static and are rebuilt on each init; processIntentExtraData reads
	 * them, so they must exist before it runs.
	 */
	private static String HOME_URL;

	private static String SHOPCAR_URL;

	private static String PERSONAL_CENTER_URL;

	private BYTabHost tabhost;

	private BYHomeFragment homeFragment;

	private BYShoppingCartFragment shoppingCartFragment;

	private BYPersonalCenterFragment personalFragment;

	/**
	 * True until the first onResume has added the initial fragments; it guards that setup from
	 * running again on later resumes.
	 */
	private boolean isFirst = true;

	/**
	 * Index of the visible tab page, or -1 before any page is shown; starting at -1 stops
	 * switchTabPage from skipping the first switch to PAGE_HOME.
	 */
	private int currFragmentIndex = -1;

	/**
	 * Tab index saved before recreation, or -1 on a fresh start; onResume shows this page instead
	 * of PAGE_HOME.
	 */
	private int restoreIndex = -1;

	private ImageView activityImageView;

	private RelativeLayout activityLayout;

	/**
	 * URL waiting to be acted on at the next onResume; it is set from the launch or new intent and
	 * cleared once used.
	 */
	private String destUrl = "";

	/**
	 * One builder reused by every generate method; each clears it first and returns a separate
	 * String.
	 */
	private StringBuilder sb;

	/**
	 * Set by the first back press and reset by mHandler 2000 ms later; a second press while it is
	 * true ends the process.
	 */
	private boolean isExit;

	public SlidingMenu menu;

	// 是否是第一次更新目录额
	public boolean isFristUpdateMenuErr = true;
	private ExpandableListView homeMenu;
	private BYHomeMenuAdapter homeMenuAdapter;
	private IdentityHashMap<String, List<BarNodes>> menuData;
	private List<BarNodes> parentMenuData;
	/**
	 * Time of the last handled group click, used to ignore a second click within 500 ms.
	 */
	private long currentTime;
	/**
	 * X of the last ACTION_DOWN on the menu list, or -1 between gestures.
	 */
	private float startX = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);
		findView();
		setListener();
		init();
		initMenu();
		// init has already run, so the restored index only changes which tab onResume opens first.
		if (savedInstanceState != null)
		{
			restoreIndex = savedInstanceState.getInt(CURRENT_INDEX, 0);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		// Stores the visible tab so the same page comes back after recreation.
		outState.putInt(CURRENT_INDEX, currFragmentIndex);
	}

	@Override
	protected void setLayout()
	{
		// intentionally empty
	}

	@Override
	protected void setGlobalData()
	{
		// intentionally empty
	}

	@Override
	protected void setEvent()
	{
		// intentionally empty
	}

	private void findView()
	{
		setContentView(R.layout.activity_main);
		setSwipeBackEnable(false);
		tabhost = (BYTabHost) findViewById(R.id.tab);
		activityLayout = (RelativeLayout) findViewById(R.id.layout_activity);
		activityImageView = (ImageView) findViewById(R.id.iv_activity);
	}

	private void setListener()
	{
		activityLayout.setOnClickListener(this);
		tabhost.setOnTabSelectedListener(this);
	}

	private void init()
	{
		BYTabSwitchHelper.getInstance().setTabSwitchListener(this);
		BYCookieHelper.setCommonCookie();
		sb = new StringBuilder();
		// Order matters: the postfix is built before the URLs that embed it, and the URLs are
		// built before processIntentExtraData picks one of them as destUrl.
		DEFAULT_URL_POSTFIX = generatePostFix();
		HOME_URL = generateHomeUrl();
		SHOPCAR_URL = generateShopcarUrl();
		PERSONAL_CENTER_URL = generatePersonalUrl();
		processIntentExtraData(getIntent());
		initActivityView();
		initUpdate();
	}

	private void initMenu()
	{
		menu = new SlidingMenu(this);
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		menu.setBehindOffsetRes(R.dimen.size_148px);
		menu.setShadowWidthRes(R.dimen.size_20px);
		menu.setShadowDrawable(R.drawable.shadow);
		menu.setFadeDegree(0.35f);
		// Wraps the activity's content so the menu layout slides in from the left; the page edge
		// (TOUCHMODE_MARGIN) starts the drag.
		menu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		menu.setMenu(R.layout.fragment_home_left);
		homeMenu = (ExpandableListView) menu.findViewById(R.id.home_menu_ev);

	}

	/**
	 * While isFristUpdateMenuErr is true the menu stays locked and the data is ignored. Otherwise
	 * the group list and the name-to-children map are refilled in place, so the existing adapter
	 * sees the new data on notifyDataSetChanged. The listeners are set again on each call, which
	 * replaces the earlier ones.
	 */
	public void updateMenu(List<BarNodes> parentbarNodes)
	{
		if (!isFristUpdateMenuErr)
		{

			menu.setSlidingEnabled(true);// 左侧目录可以打开

			if (menuData == null)
			{
				menuData = new IdentityHashMap<String, List<BarNodes>>();
			}
			if (parentMenuData == null)
			{
				parentMenuData = new ArrayList<BarNodes>();
			}
			// Cleared and refilled rather than replaced, because the adapter holds these same list
			// and map objects.
			parentMenuData.clear();
			parentMenuData.addAll(parentbarNodes);
			menuData.clear();
			for (int i = 0; i < parentbarNodes.size(); i++)
			{
				BarNodes barNode = parentbarNodes.get(i);
				List<BarNodes> barNodes = barNode.barNodes;
				menuData.put(barNode.name, barNodes);
			}

			if (homeMenuAdapter == null)
			{
				homeMenuAdapter = new BYHomeMenuAdapter(this, parentMenuData,
						menuData, mHandler);
				homeMenu.setAdapter(homeMenuAdapter);
			}
			else
			{
				homeMenuAdapter.notifyDataSetChanged();
			}

			// 展开一个父节点时收起其他父节点
			homeMenu.setOnGroupExpandListener(new OnGroupExpandListener()
			{

				@Override
				public void onGroupExpand(int groupPosition)
				{
					for (int i = 0; i < homeMenuAdapter.getGroupCount(); i++)
					{
						if (groupPosition != i)
						{
							homeMenu.collapseGroup(i);
						}
					}
				}
			});

			// 点击父节点
			homeMenu.setOnGroupClickListener(new OnGroupClickListener()
			{

				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id)
				{
					boolean flag = false;

					BarNodes parentBarNodes = parentMenuData
							.get(groupPosition);
					String parentName = parentBarNodes.name;
					List<BarNodes> barNodes = menuData.get(parentName);
					if (barNodes == null || barNodes.size() == 0)
					{
						if (System.currentTimeMillis() - currentTime < 500)
						{
							flag = true;
						}
						else
						{
							currentTime = System.currentTimeMillis();
							String imgurl = parentBarNodes.imgurl;
							boolean isNumber = BYStringUtils.isNumber(imgurl);
							if (isNumber)
							{
								// 1.点击父节点,如果父节点对应的是主题,对主题进行跳转
								int cmsCategoryID = Integer.valueOf(imgurl);
								switchToTheme(cmsCategoryID);
							}
							else
							{
								// 2.点击父节点,如果父节点对应的是商品,对商品详情进行加载
								loadmUrl(imgurl);
							}
							if (menu.isMenuShowing())
							{
								// Closes the menu without animation once the jump has started.
								menu.toggle(false);
							}
							flag = true;
						}
					}

					return flag;
				}
			});

			menu.setOnClosedListener(new OnClosedListener()
			{

				@Override
				public void onClosed()
				{
					int count = homeMenu.getCount();
					for (int i = 0; i < count; i++)
					{// 关闭所有的父节点
						homeMenu.collapseGroup(i);
					}
				}
			});

			// 支持左滑关闭侧滑
			homeMenu.setOnTouchListener(new OnTouchListener()
			{

				@Override
				@SuppressLint("ClickableViewAccessibility")
				public boolean onTouch(View v, MotionEvent ev)
				{
					boolean flag = false;

					switch (ev.getAction())
					{
					case MotionEvent.ACTION_DOWN:
						startX = ev.getX();
						break;
					case MotionEvent.ACTION_MOVE:
						float endX = ev.getX();
						if (startX - endX > BYSystemHelper.dp2px(ct, 50)
								&& menu.isMenuShowing())
						{
							menu.toggle();
							flag = true;
						}
						break;
					case MotionEvent.ACTION_UP:
						startX = -1;
						break;
					}
					return flag;
				}
			});
		}
		else
		{
			menu.setSlidingEnabled(false);// 左侧目录不可打开
		}
	}

	/**
	 * 显示目录
	 */
	public void showMenu()
	{
		// While the menu data is unavailable a network toast is shown instead of an empty menu.
		if (isFristUpdateMenuErr)
		{
			showToast(R.string.network_unavailable);
		}
		else
		{
			menu.showMenu();
		}

	}

	/**
	 * 显示活动
	 */
	private void initActivityView()
	{
		BYActivityInfo activityInfo = BYActivityInfoHelper.getInstance()
				.getActivityInfo();
		if (activityInfo != null)
		{
			String imgUrl = activityInfo.getImg();
			if (!BYStringHelper.isEmpty(imgUrl)
					&& BYActivityInfoHelper.getInstance().isLoadCompleted())
			{
				ImageLoader.getInstance().displayImage(imgUrl, activityImageView);
				activityLayout.setVisibility(View.VISIBLE);
				LayoutParams params = (LayoutParams) activityImageView
						.getLayoutParams();
				int screenWidth = BYSystemHelper.getScreenWidth(ct);
				// The width is 80% of the screen and the height keeps the image's own ratio: a
				// 1080 px screen and a 400x200 measured image give 864x432.
				params.width = (int) (screenWidth * 0.8f);
				params.height = (int) ((screenWidth * 0.8f * getMeasuredHeight(activityImageView)) / getMeasuredWidth(activityImageView));
				activityImageView.setLayoutParams(params);
			}
			else
			{
				String link = activityInfo.getLink();
				if (!BYStringHelper.isEmpty(link))
				{
					BYPageJumpHelper.startActivityNoAnim(
							ct,
							new Intent(ct, H5WebActivity.class).putExtra(
									"mUrl", link));
				}
			}
		}
	}
	
	/**
	 * Measures with UNSPECIFIED specs so the view reports its natural size before layout; both
	 * this and getMeasuredHeight run a full measure pass.
	 */
	private int getMeasuredWidth(View v)
	{
	    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    v.measure(w, h);
	    return v.getMeasuredWidth();
	}
	
	private int getMeasuredHeight(View v)
	{
	    int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	    v.measure(w, h);
	    return v.getMeasuredHeight();
	}

	private void initUpdate()
	{
		BYAppUpdateInfo appUpdateInfo = BYAppUpdateHelper.getInstance()
				.getUpdateInfo();
		if (appUpdateInfo != null)
		{
			BYAppUpdateHelper.getInstance().handleUpdateInfo(appUpdateInfo);
		}
	}

	@Override
	public void onClick(View view)
	{
		NBSEventTraceEngine.onClickEventEnter(view, this);
		switch (view.getId())
		{
		// Tapping the overlay dismisses it.
		case R.id.layout_activity:
			activityLayout.setVisibility(View.GONE);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one, then queues its
		// target in destUrl for the next onResume.
		setIntent(intent);
		processIntentExtraData(intent);
	}

	@Override
	protected void onStart()
	{
		// The share SDK is initialised on every start, before the base class's onStart runs.
		ShareSDK.initSDK(ct);
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		// Updates the gobackuri cookie for whichever tab is selected before the page resumes.
		overrideGobackuri(tabhost.getSelectedTabIndex());
		if (isFirst)
		{
			isFirst = false;
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			if (personalFragment == null)
			{
				personalFragment = new BYPersonalCenterFragment();
				ft.add(R.id.rl_body, personalFragment);
				ft.commitAllowingStateLoss();
			}
			if (restoreIndex != -1)
			{
				// Shows the personal fragment at once; switchTabPage then hides it unless it is
				// the chosen page.
				switchTabPage(restoreIndex);
			}
			else
			{
				switchTabPage(PAGE_HOME);
			}
		}
		if (BYStringHelper.isNotEmpty(destUrl))
		{
			doActionByUrl(destUrl);
			// Cleared so the same target is acted on only once.
			destUrl = null;
		}

		super.onResume();
	}

	/**
	 * Known app URLs switch to their tab. A product URL, any other kind the parser recognises, and
	 * a URL it cannot parse all open in the web page. An unparsed empty URL does nothing.
	 */
	public void doActionByUrl(String requestUrl)
	{
		BYLogHelper.LogE(TAG, " requestUrl : " + requestUrl);
		UrlParseResult result = BYPageJumpHelper.parseUrl(requestUrl);
		if (result == null && BYStringHelper.isNotEmpty(requestUrl))
		{
			BYPageJumpHelper.startActivityNoAnim(ct,
					new Intent(ct, H5WebActivity.class).putExtra("mUrl",
							requestUrl));
		}
		if (result != null)
		{
			switch (result)
			{
			case HOME:
				switchTabPage(PAGE_HOME);
				break;
			case PRODUCT:
				BYPageJumpHelper.startActivityNoAnim(ct,
						new Intent(ct, H5WebActivity.class).putExtra(
								"mUrl", requestUrl));
				break;
			case SHOPCAR:
				switchTabPage(PAGE_SHOPCAR);
				break;
			case PERSONAL_CENTER:
				switchTabPage(PAGE_PERSONAL_CENTER);
				break;
			default:
				BYPageJumpHelper.startActivityNoAnim(ct,
						new Intent(ct, H5WebActivity.class).putExtra(
								"mUrl", requestUrl));
				break;
			}
		}
	}

	@Override
	public void onTabSelected(int index)
	{
		// Tapping the home tab while home is showing refreshes it; the switch that follows does
		// nothing because the index is unchanged.
		if (currFragmentIndex == index && index == PAGE_HOME)
		{
			homeFragment.refresh();
		}
		switchTabPage(index);
	}

	private void overrideGobackuri(int index)
	{
		switch (index)
		{
		case PAGE_HOME:
			BYCookieHelper.removeGoBackCookie();
			break;
		case PAGE_SHOPCAR:
			try
			{
				String gobackuri = "/index"
						+ URLEncoder.encode("~http:", "UTF-8") + "//"
						+ BASE_URL.substring(7) + SHOPCAR_URL_TAG;
				BYCookieUtils.setCookie(ct, "gobackuri", gobackuri);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			break;
		case PAGE_PERSONAL_CENTER:
			try
			{
				String gobackuri = "/index"
						+ URLEncoder.encode("~http:", "UTF-8") + "//"
						+ BASE_URL.substring(7) + PERSONAL_URL_TAG;
				BYCookieUtils.setCookie(ct, "gobackuri", gobackuri);
			}
			catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 若有推送过来的数据
	 * 
	 * @param intent
	 */
	private void processIntentExtraData(Intent intent)
	{
		if (intent != null)
		{
			boolean fromPush = intent.getBooleanExtra("fromPush", false);
			if (fromPush)
			{
				String pushId = intent.getStringExtra("pushId");
				if (BYStringHelper.isNotEmpty(pushId))
				{
					BYAppCenter.getInstance().setPushId(pushId);
				}

				if (pushService == null)
				{
					pushService = new BYJpushServiceImpl(ct);
				}
				pushService.notifyPushOpenedStatistics(0, null);
			}
			int action = intent.getIntExtra("action", -1);
			switch (action)
			{
			case PAGE_HOME:
				destUrl = HOME_URL;
				break;
			case PAGE_SHOPCAR:
				destUrl = SHOPCAR_URL;
				break;
			case PAGE_PERSONAL_CENTER:
				destUrl = PERSONAL_CENTER_URL;
				break;
			case PAGE_PRODUCT_DETAIL:
				String designId = intent.getStringExtra("designId");
				if (BYStringHelper.isNotEmpty(designId))
				{
					destUrl = generateProductUrl(designId);
				}
				break;
			case PAGE_ACTIVITY:
				String activityUrl = intent.getStringExtra("activityUrl");
				if (BYStringHelper.isNotEmpty(activityUrl))
				{
					destUrl = activityUrl;
				}
				break;
			}
		}
	}

	private void clearStringBuilder()
	{
		if (sb != null)
		{
			sb.delete(0, sb.length());
		}
	}

	private String generatePostFix()
	{
		clearStringBuilder();
		// Example: channel "abc" gives "f=android&it=abc".
		return sb.append("f=android&it=")
				.append(BYAppCenter.getInstance().getChannel()).toString();
	}

	private String generateHomeUrl()
	{
		clearStringBuilder();
		return sb.append(BASE_URL).append(HOME_URL_TAG).append("?")
				.append(DEFAULT_URL_POSTFIX).toString();
	}

	private String generateShopcarUrl()
	{
		clearStringBuilder();
		return sb.append(BASE_URL).append(SHOPCAR_URL_TAG).append("?")
				.append(DEFAULT_URL_POSTFIX).toString();
	}

	private String generatePersonalUrl()
	{
		clearStringBuilder();
		return sb.append(BASE_URL).append(PERSONAL_URL_TAG).append("?")
				.append(DEFAULT_URL_POSTFIX).toString();
	}

	private String generateProductUrl(String designId)
	{
		clearStringBuilder();
		return sb.append(BASE_URL).append(PRODUCT_URL_TAG).append(designId)
				.append("&").append(DEFAULT_URL_POSTFIX).toString();
	}

	/**
	 * 根据id切换tab页
	 * 
	 * @param index
	 */
	public void switchTabPage(int index)
	{
		if (currFragmentIndex != index)
		{
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			switch (index)
			{
			case PAGE_HOME:
				showTab(PAGE_HOME);

				if (isFristUpdateMenuErr)
				{
					menu.setSlidingEnabled(false);
				}
				else
				{
					menu.setSlidingEnabled(true);// 左侧目录可以打开
				}

				if (homeFragment == null)
				{
					homeFragment = new BYHomeFragment();
					ft.add(R.id.rl_body, homeFragment);
				}
				else
				{
					ft.show(homeFragment);
				}
				break;
			case PAGE_SHOPCAR:
				showTab(PAGE_SHOPCAR);
				menu.setSlidingEnabled(false);// 左侧目录不可打开
				if (shoppingCartFragment == null)
				{
					// The cart's go-back cookie is set before the fragment is first created.
					overrideGobackuri(PAGE_SHOPCAR);
					shoppingCartFragment = new BYShoppingCartFragment();
					// The cart reads the page's link from its arguments.
					Bundle args = new Bundle();
					args.putString("bi_arg_router_url", SHOPCAR_URL);
					shoppingCartFragment.setArguments(args);
					ft.add(R.id.rl_body, shoppingCartFragment);
				}
				else
				{
					ft.show(shoppingCartFragment);
				}
				break;
			case PAGE_PERSONAL_CENTER:
				showTab(PAGE_PERSONAL_CENTER);
				menu.setSlidingEnabled(false);// 左侧目录不可打开
				if (personalFragment == null)
				{
					personalFragment = new BYPersonalCenterFragment();
					ft.add(R.id.rl_body, personalFragment);
				}
				else
				{
					ft.show(personalFragment);
				}
				break;
			}
			// Allows state loss so a switch made after state has been saved, such as from
			// onActivityResult, does not throw.
			ft.commitAllowingStateLoss();
		}
	}

	private void hidePages()
	{
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		if (homeFragment != null)
		{
			ft.hide(homeFragment);
		}
		if (shoppingCartFragment != null)
		{
			ft.hide(shoppingCartFragment);
		}
		if (personalFragment != null)
		{
			ft.hide(personalFragment);
		}

		ft.commitAllowingStateLoss();
	}

	private void showTab(int pageIndex)
	{
		// Also records currFragmentIndex, which is what makes repeated switches to the same page
		// do nothing.
		hidePages();
		if (tabhost.getVisibility() != View.VISIBLE)
		{
			tabhost.setVisibility(View.VISIBLE);
		}
		tabhost.setSelect(pageIndex);
		currFragmentIndex = pageIndex;
	}

	@Override
	public void onTabSwitch(int index)
	{
		switchTabPage(index);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The back key closes, in this order, the promotional overlay, then the open menu, then
		// needs a second press within 2000 ms to exit. It is always consumed; other keys return
		// false.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (activityLayout.getVisibility() == View.VISIBLE)
			{
				activityLayout.setVisibility(View.GONE);
			}
			else if (menu.isMenuShowing())
			{
				menu.toggle();
			}
			else
			{
				if (!isExit)
				{
					isExit = true;
					BYPromptHelper.showToast(ct, "再按一次退出程序");
					mHandler.sendEmptyMessageDelayed(0, 2000);
				}
				else
				{
					exitAndReleaseMemory();
				}
			}
			return true;
		}
		return false;
	}

	private void exitAndReleaseMemory()
	{
		finish();
		// Ends the whole process after finishing, not just this activity.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		// Request 1001 comes from switchToTheme; this screen finishes only for result 6005.
		case 1001:
			switch (resultCode)
			{
			case 6005:
				finish();
				super.onActivityResult(requestCode, resultCode, data);
				break;
			default:
				super.onActivityResult(requestCode, resultCode, data);
				break;

			}
			break;
		case 4000:
			// With no break, this case falls through to default, so the base class still receives
			// the result.
			if (data != null)
			{
				boolean logoutflag = data.getBooleanExtra("islogout", false);
				if (logoutflag)
				{// 退出登录，则切换到首页。
					switchTabPage(PAGE_HOME);
				}
			}
		default:
			super.onActivityResult(requestCode, resultCode, data);
			break;
		}
	}

	Handler mHandler = new UIHandler(this) {
		@Override
		public void handlerMessage(Message msg){
			switch (msg.what)
			{
			case 0:
				isExit = false;
				break;
			case CLOSE_MENU:// 关闭侧滑
				int groupCount = homeMenu.getCount();
				for (int i = 0; i < groupCount; i++)
				{
					homeMenu.collapseGroup(i);
				}
				if (menu.isMenuShowing())
				{
					menu.toggle(false);
				}
				break;
			}
		};
	};

	@Override
	public void onDestroy()
	{
		// Drops pending messages, such as the delayed exit reset, and nulls the handler so none
		// run after destruction.
		if (mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		CookieSyncManager.getInstance().stopSync();
		BYActivityInfoHelper.getInstance().clearInfo();
		System.gc();
		super.onDestroy();
	}

	/**
	 * 根据id 加载商品详情
	 * @param imgurl
	 */
	private void loadmUrl(String imgurl)
	{
		int startIndex = imgurl.lastIndexOf('/');
		int endIndex = imgurl.lastIndexOf('.');
		if (endIndex <= startIndex)
		{
			endIndex = imgurl.length();
		}
		String suId = imgurl.substring(startIndex + 1, endIndex);
		ProductDetailActivity.start(this, suId);
	}

	/**
	 * 根据主题id，进行跳转
	 * @param cmsCategoryID
	 */
	private void switchToTheme(int cmsCategoryID)
	{
		// The theme id travels as the "cmsCategoryID" extra.
		Intent intent = new Intent(ct, BYThemeActivity.class);
		intent.putExtra("cmsCategoryID", cmsCategoryID);
		// Example: theme 12 → "com.melrovel.fu.theme:12". Request code 1001 routes the result to the
		// 6005 check in onActivityResult.
		intent.putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
		BYPageJumpHelper.startActivityForResult(ct, intent, 1001);
	}
}
