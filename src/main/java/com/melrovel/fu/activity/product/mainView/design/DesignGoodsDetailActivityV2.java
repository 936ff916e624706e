package com.melrovel.fu.activity.product.mainView.design;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.activity.base.TitleBarActivity;
import com.melrovel.fu.activity.message.MainMessageActivity;
import com.melrovel.fu.activity.product.GoodsDetailAutoRecommendActivity;
import com.melrovel.fu.activity.product.designGoods.reportDesign.ReportDesignGoodsActivity;
import com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.NoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.dialog.glass.BuyGoodsGlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.mainView.GoodsDetailShoppingBarV2;
import com.melrovel.fu.activity.product.mainView.dialog.BuyGoodsModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.product.mainView.dialog.BuyGoodsNoModelSpecTextSelectedDialogV;
import com.melrovel.fu.activity.report.ReportTypeActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.domain.Live800Info;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.helper.BYTabSwitchHelper;
import com.melrovel.fu.helper.LoginChecker;
import com.melrovel.fu.model.ActivityBackStack;
import com.melrovel.fu.model.designGoodsDetail.DesignGoodsDetailModel;
import com.melrovel.fu.model.goodsDetail.SuItemModel;
import com.melrovel.fu.model.message.MessageNumberModel;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.utils.Live800IMHelper;
import com.melrovel.fu.utils.net.MelrovelTextParams;
import com.melrovel.ui.ShareDialog;
import com.google.gson.Gson;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.HashMap;

/**
 * Product detail page for a design (custom) item. A DesignGoodsDetailFragmentV2 holds the page
 * content. This activity owns the shopping bar, the share dialog, the "more" menu and the login
 * round-trips.
 */
@NBSInstrumented
public class DesignGoodsDetailActivityV2 extends TitleBarActivity implements TraceFieldInterface {

	// 由路由注入的商品ID
	public String routeGoodsId;

	public String goodsId;

	public String designId;

	public DesignGoodsDetailFragmentV2 designFragment;

	private GoodsDetailShoppingBarV2 shoppingBar;

	private DesignGoodsDetailModel goodsDetailModel;

	private DesignGoodsTitleMorePopWindowV2 titleMorePopWindow;   // 更多菜单

	private ShareDialog shareDialog;

	// 登录检查
	private LoginChecker loginChecker = new LoginChecker(this);

    /**
     * True while a message-count request is in flight, so only one runs at a time.
     * updateMessageBadge clears it on both success and failure.
     */
    private boolean messageRequesting = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NBSTraceEngine.startTracing(getClass().getName());
	}

	/**
	 * Reads from getIntent() rather than the argument. Callers must therefore call setIntent first
	 * when the intent changes.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			goodsId = getIntent().getStringExtra("goodsID");
			designId = getIntent().getStringExtra("designID");
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Must come before readIntentExtras, which reads getIntent(). Otherwise the old goodsID
		// and designID would be reused.
		setIntent(intent);
		readIntentExtras(intent);
		// Reloads the existing fragment with the new ids instead of adding a second one.
		// designFragment must already exist.
		designFragment.reload(goodsId, designId);
	}

	@Override
	protected void setLayout() {
        // goodsId and designId are read here. addDesignFragment builds the fragment from them, so
        // they must be set before it runs.
        readIntentExtras(getIntent());
		initView();
	}

	private void initView() {
		setSwipeBackEnable(false);
		setContentRootView(R.layout.activity_goods_detail_2);
		getTitleBar().setVisibility(View.GONE);
		initShoppingBar();
	}

	private void initShoppingBar() {
		shoppingBar = (GoodsDetailShoppingBarV2) findViewById(R.id.shoppingBar);
		// Stays hidden until the fragment calls showShoppingBar with price data.
		shoppingBar.setVisibility(View.GONE);
	}

	@Override
	protected void setEvent() {
		shoppingBar.setListener(new ShoppingBarListener());
	}

	@Override
	protected void setGlobalData() {
        addDesignFragment();
	}

	private void addDesignFragment() {
		if (getSupportFragmentManager().findFragmentById(R.id.outDetailLayout) instanceof DesignGoodsDetailFragmentV2) {
			designFragment = (DesignGoodsDetailFragmentV2) getSupportFragmentManager().findFragmentById(R.id.outDetailLayout);
			return;
		}
		designFragment = DesignGoodsDetailFragmentV2.newInstance(goodsId, designId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.outDetailLayout, designFragment);
        fragmentTransaction.commit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更多菜单
		if (titleMorePopWindow != null && titleMorePopWindow.isShowing()) {
			loadMessageNumber();
		}
	}

	/**
	 * 获取消息中心未读条数
	 */
	public void loadMessageNumber() {
		// Logged-out users skip the request and get a zero badge straight away.
		if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            if(!messageRequesting) {
                messageRequesting = true;
                MelrovelTextParams params = new MelrovelTextParams();
                Net.postWithTag(API.messageNumber, params, new GsonCallback(MessageNumberModel.class) {

                    protected MessageNumberModel parseModel(String data) {
                        MessageNumberModel messageNumberModel = null;

                        try {
                            Gson gson = new Gson();
                            Class clazz = this.mClazz;
                            // Parse errors are swallowed and give null. handleModel then shows a
                            // zero badge instead of failing.
                            messageNumberModel = (MessageNumberModel) (!(gson instanceof Gson) ? gson.fromJson(data, clazz)
                                    : NBSGsonInstrumentation.fromJson((Gson) gson, data, clazz));
                        } catch (Exception e) {
                        }

                        return messageNumberModel;
                    }

                    public void handleModel(MessageNumberModel messageNumberModel) {
                        updateMessageBadge(messageNumberModel);
                    }

                    @Override
                    public void onFail(BYError byError) {
                        updateMessageBadge(null);
                    }

                    @Override
                    public void onSuccess(Object result) throws Exception {
                        handleModel((MessageNumberModel) result);
                    }

                    @Override
                    protected Object parseJson(String data) throws Exception {
                        return parseModel(data);
                    }

                }, this);
            }
		} else {
			updateMessageBadge(null);
		}
	}

    private void updateMessageBadge(MessageNumberModel model) {
    	// This is the only place messageRequesting is reset. Every path out of loadMessageNumber
    	// must end here or later requests are blocked.
    	messageRequesting = false;
        if(designFragment != null && designFragment.getTitleBarView() != null) {
            designFragment.getTitleBarView().setMsgRedDotNum(countMessages(model));
        }
		// The menu badge is written only while the menu is showing. Null, or all counts zero or
		// below, shows 0. The first argument is always 0.
		if(model == null) {
			if(titleMorePopWindow != null && titleMorePopWindow.isShowing()) {
				titleMorePopWindow.setBadgeCount(0, 0);
			}
		} else if(model.orderMsgCount > 0 || model.chatMsgCount  > 0 || model.socialMsgCount > 0 || model.earningsMsgCount > 0) {
			if(titleMorePopWindow != null && titleMorePopWindow.isShowing()) {
				titleMorePopWindow.setBadgeCount(0, countMessages(model));
			}
		} else {
			if(titleMorePopWindow != null && titleMorePopWindow.isShowing()) {
				titleMorePopWindow.setBadgeCount(0, 0);
			}
		}
    }

    /**
     * Adds only positive counts, so negative values are ignored. Example: order 2, chat 0, social
     * -1, earnings 3 gives 5. Null gives 0.
     */
    private int countMessages(MessageNumberModel model) {
        int total = 0;
        if(model != null) {
            if(model.orderMsgCount > 0) {
                total += model.orderMsgCount;
            }
            if(model.chatMsgCount  > 0) {
                total += model.chatMsgCount;
            }
            if(model.socialMsgCount > 0) {
                total += model.socialMsgCount;
            }
            if(model.earningsMsgCount > 0) {
                total += model.earningsMsgCount;
            }
        }
        return total;
    }

	@Override
	protected void onNetRetry() {
        if(designFragment != null) {
            designFragment.reloadData();
        }
	}

	/**************************************++跳转部分++**************************************/

	// 切换到主页面的指定标签
	private void jumpToMainTab(int tabIndex) {
		// Clears the back stack and sets the tab index before ActivityMain starts, so the main
		// page opens on that tab. This page then finishes.
		ActivityBackStack.clearActivities();
		BYTabSwitchHelper.getInstance().notifyTabSwitch(tabIndex);
		Intent intent = new Intent();
		intent.setClass(ct, ActivityMain.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		BYPageJumpHelper.startActivityNoAnim(ct, intent);
		BYPageJumpHelper.finishActivity(ct);
	}

	private void openMessageCenter() {
		if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
			MainMessageActivity.start(this);
		} else {
			// Request code 11 is handled in onActivityResult, which opens the message center after
			// login.
			loginForResult(11);
		}
	}

	private void openDesignReport() {
		if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
			ReportDesignGoodsActivity.start(this, goodsId, designId);
		} else {
			// Request code 1001 reopens the design report after login.
			loginForResult(1001);
		}
	}

	private void openReportType(String suId) {
		Intent intent = new Intent(this, ReportTypeActivity.class);
		intent.putExtra("suId", suId);
		loginChecker.launchWithLogin(intent);
	}

	private void overridePageTransition() {
		overridePendingTransition(R.anim.by_activity_right_in, R.anim.activity_left_out);
	}

    private void shareDesignPoster() {
        if(designFragment != null) {
            designFragment.sharePoster();
        }
    }

    private void shareDesignLink() {
	    if(designFragment != null) {
            designFragment.shareLink();
        }
    }

    private void shareDesignQrCode() {
	    if(designFragment != null) {
            designFragment.shareQrCode();
        }
    }

    private void callSupplier() {
		if (goodsDetailModel != null) {
			BYPromptManager.showDialDialog(this, goodsDetailModel.supplierTel);
		}
	}

	private void openLive800Chat() {
        if (goodsDetailModel != null && goodsDetailModel.live800Info != null) {
            Live800Info live800Info = goodsDetailModel.live800Info;
            Live800IMHelper.startLiveChatLegacy(this, live800Info.chatUrl, 1, live800Info.shopID);
		}
	}

	/**
	 * Opens the spec dialog for add-to-cart (last argument 1). modelType "0" uses the no-model
	 * dialog and "1" the model dialog. Any other value shows nothing.
	 */
	private void showBuyDialog() {
		if (goodsDetailModel != null) {
			if ("0".equals(goodsDetailModel.modelType)) {
				BuyGoodsNoModelSpecTextSelectedDialogV dialog = null;
				// The first image is the dialog cover. With no images an empty cover string is
				// passed.
				if(goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
					if(designFragment != null) {
                        dialog = BuyGoodsNoModelSpecTextSelectedDialogV.create(this, goodsDetailModel.imgList.get(0), goodsDetailModel
                                .imgList, designFragment.suId, goodsDetailModel.specList, goodsDetailModel.suMap, null, null, designFragment.designInfo, 1);
                    }
				} else if(designFragment != null) {
                    dialog = BuyGoodsNoModelSpecTextSelectedDialogV.create(this, "", goodsDetailModel
                            .imgList, designFragment.suId, goodsDetailModel.specList, goodsDetailModel.suMap, null, null, designFragment
                            .designInfo, 1);
				}
				if(dialog != null) {
				    dialog.setListener(designFragment.specDialogListener);
                }
			} else if ("1".equals(goodsDetailModel.modelType)) {
				BuyGoodsModelSpecTextSelectedDialogV dialog = null;
				if(goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if(designFragment != null) {
                        dialog = BuyGoodsModelSpecTextSelectedDialogV.create(this,
                                goodsDetailModel.stockStyle, goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, designFragment.suId, goodsDetailModel
                                .specList, goodsDetailModel.suMap, null, null, designFragment.modelInfo, goodsDetailModel.designAR,
                                designFragment.designInfo, 1);
                    }
                } else if(designFragment != null) {
                    dialog = BuyGoodsModelSpecTextSelectedDialogV.create(this,
                            goodsDetailModel.stockStyle, "", goodsDetailModel.imgList, designFragment.suId, goodsDetailModel
                                    .specList, goodsDetailModel.suMap, null, null, designFragment.modelInfo, goodsDetailModel.designAR,
                            designFragment.designInfo, 1);
                }
				if(dialog != null) {
                    dialog.setListener(designFragment.specDialogListener);
                }
			}
		}
	}

	/**
	 * Same as showBuyDialog but for buy-now: the last argument is 2 instead of 1.
	 */
	private void showBuyDialogAlt() {
		if (goodsDetailModel != null) {
			if ("0".equals(goodsDetailModel.modelType)) {
				BuyGoodsNoModelSpecTextSelectedDialogV dialog = null;
                if(goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if(designFragment != null) {
                        dialog = BuyGoodsNoModelSpecTextSelectedDialogV.create(this, goodsDetailModel.imgList.get(0), goodsDetailModel
                                .imgList, designFragment.suId, goodsDetailModel.specList, goodsDetailModel.suMap, null, null, designFragment.designInfo, 2);
                    }
                } else if(designFragment != null) {
                    dialog = BuyGoodsNoModelSpecTextSelectedDialogV.create(this, "", goodsDetailModel
                            .imgList, designFragment.suId, goodsDetailModel.specList, goodsDetailModel.suMap, null, null, designFragment
                            .designInfo, 2);
                }
                if(dialog != null) {
                    dialog.setListener(designFragment.specDialogListener);
                }
			} else if ("1".equals(goodsDetailModel.modelType)) {
				BuyGoodsModelSpecTextSelectedDialogV dialog = null;
				if(goodsDetailModel.imgList != null && goodsDetailModel.imgList.size() != 0) {
                    if(designFragment != null) {
                        dialog = BuyGoodsModelSpecTextSelectedDialogV.create(this,
                                goodsDetailModel.stockStyle, goodsDetailModel.imgList.get(0), goodsDetailModel.imgList, designFragment.suId, goodsDetailModel
                                .specList, goodsDetailModel.suMap, null, null, designFragment.modelInfo, goodsDetailModel.designAR,
                                designFragment.designInfo, 2);
                    }
                } else if(designFragment != null) {
                    dialog = BuyGoodsModelSpecTextSelectedDialogV.create(this,
                            goodsDetailModel.stockStyle, "", goodsDetailModel.imgList, designFragment.suId, goodsDetailModel
                                    .specList, goodsDetailModel.suMap, null, null, designFragment.modelInfo, goodsDetailModel.designAR,
                            designFragment.designInfo, 2);
                }
                if(dialog != null) {
                    dialog.setListener(designFragment.specDialogListener);
                }
			}
		}
	}

	private void openAutoRecommend() {
		if (goodsDetailModel != null) {
			GoodsDetailAutoRecommendActivity.launch(this, goodsId,
					goodsDetailModel.supplierID);
		}
	}

	public void loginForResult(int requestCode) {
		startActivityForResult(new Intent(this, LoginActivity.class).putExtra(
				"showThirdPartyLogin", true), requestCode);
		overridePageTransition();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The login checker sees every result before the request-code switch below.
		loginChecker.onLoginResult(requestCode, resultCode, data);
		// 6003: 登录成功
		switch (requestCode) {
			case 11: {
				// 6003 is treated as the login-success result code.
				if (resultCode == 6003
						&& LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
					if(designFragment != null) {
						designFragment.onLoginSuccess();
					}
					MainMessageActivity.start(this);
				}
				break;
			}
			case 1701: {
				if (resultCode == 6003
						&& LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
					openLive800Chat();
				}
				break;
			}
			case 1002: {
				if (resultCode == 6003
                        && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn() && designFragment != null) {
					designFragment.onLoginSuccess();
					designFragment.retryPendingAction();
				}
				break;
			}
			case 13: {
				// Unlike the other cases, this one checks only the result code and not the login
				// state.
				if (resultCode == 6003) {
					if(designFragment != null) {
						designFragment.onLoginSuccess();
					}
					if (goodsDetailModel != null && "0".equals(goodsDetailModel.modelType)) {
						NoModelSpecTextSelectedDialog dialog = NoModelSpecTextSelectedDialog.findDialog(this);
						if (dialog != null) {
							dialog.onBuyNowClick();
						}
					} else if (goodsDetailModel != null && "1".equals(goodsDetailModel.modelType)) {
						ModelSpecTextSelectedDialog dialog = ModelSpecTextSelectedDialog.getDialog(this);
						if (dialog != null) {
							dialog.buyNow();
						}
					}
				}
				break;
			}
			case 1001: {
				if(resultCode == 6003 && LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
					if(designFragment != null) {
						designFragment.onLoginSuccess();
					}
					ReportDesignGoodsActivity.start(this, goodsId, designId);
				}
				break;
			}
            case 4003: {
                if(resultCode == 6003) {
                    designFragment.onLoginSuccess();
                }
                break;
            }
		}
	}

	@Override
	public void onStart() {
		// The monitoring agent is notified before super, and the same holds in onStop.
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	public void setShopCarGoodsNum(long num) {
		shoppingBar.setShopCarGoodsNum(num);
	}

	public void setGoodsDetailModel(DesignGoodsDetailModel model) {
		goodsDetailModel = model;
	}

	/**************************************++Fragment部分++**************************************/

    public void showShoppingBar(String unitPrice, String extInfo, boolean isMorePrice,
                                        String cartType, String sourceType, HashMap<String, SuItemModel> suMap, boolean step) {
        shoppingBar.setVisibility(View.VISIBLE);
        shoppingBar.bind(unitPrice, extInfo, isMorePrice, cartType, sourceType, suMap, step);
    }

    public void showShareDialog() {
        // Created once and reused on later calls.
        if (shareDialog == null) {
            shareDialog = new ShareDialog(ct, new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                        long arg3) {
                    NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
                    // Positions follow the share dialog's item order: 0 link, 1 poster, 2 QR code.
                    switch (position) {
                        case 0:
                            shareDesignLink();
                            break;
                        case 1:
                            shareDesignPoster();
                            break;
                        case 2:
                            shareDesignQrCode();
                            break;
                        default:
                            break;
                    }
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
        shareDialog.show();
    }

    public void updateCartCount(long count) {
        shoppingBar.addShopCarGoods(count);
    }
	/**************************************++更多菜单++**************************************/

	public void performMoreClick(View anchor) {
		// Created on first use and reused. Item positions must match the array order in
		// DesignGoodsTitleMorePopWindowV2.
		if (titleMorePopWindow == null) {
			titleMorePopWindow = new DesignGoodsTitleMorePopWindowV2(this,
					new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
												int position, long arg3) {
							NBSEventTraceEngine.onItemClickEnter(arg1, position, this);
							switch (position) {
								case 0: {
									openMessageCenter();
									break;
								}
								case 1: {
									// Tab indexes 0, 2 and 3 match the menu rows home, cart and
									// personal center.
									jumpToMainTab(0);
									break;
								}
								case 2: {
									jumpToMainTab(2);
									break;
								}
								case 3: {
									jumpToMainTab(3);
									break;
								}
								case 4: {
                                    if(designFragment != null) {
                                        // With no usable share bitmap, the fragment loads one
                                        // instead of the dialog opening now.
                                        if(designFragment.shareBitmap == null || designFragment.shareBitmap.isRecycled()) {
                                            designFragment.loadShareBitmap();
                                        } else {
                                            showShareDialog();
                                        }
                                    }
									break;
								}
								case 5: {
									openReportType(goodsId);
									break;
								}
								case 6: {
									openDesignReport();
									break;
								}
								default:
									break;
							}
							NBSEventTraceEngine.onItemClickExit();
						}

					});
		}
		titleMorePopWindow.showAsDropDown(anchor);
		// Runs after the window is shown because updateMessageBadge writes menu badges only while
		// the menu is showing. The logged-out path updates it at once.
		loadMessageNumber();
	}

	@Override
	public void onBackPressed() {
		// Each back press closes at most one open spec or policy dialog, in this order. The page
		// itself closes only when none is open.
		if (SupplierPolicyDialog.isDialogShowing(this)) {
			SupplierPolicyDialog.hideDialog(this);
		} else if (NoModelSpecTextSelectedDialog.isShowing(this)) {
			NoModelSpecTextSelectedDialog.dismissIfShowing(this);
		} else if (ModelSpecTextSelectedDialog.isDialogShowing(this)) {
			ModelSpecTextSelectedDialog.hideIfShowing(this);
		} else if (BuyGoodsGlassSpecTextSelectedDialog.isDialogShowing(this)) {
			BuyGoodsGlassSpecTextSelectedDialog.dismissIfShowing(this);
		} else {
			super.onBackPressed();
		}
	}

	/**************************************++ShoppingBar监听器++**************************************/

	private class ShoppingBarListener implements
			GoodsDetailShoppingBarV2.GoodsDetailShoppingBarListener {
		@Override
		public void onContactPhone() {
			callSupplier();
		}

		@Override
		public void onContactIm() {
			if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
				openLive800Chat();
			} else {
				// Request code 1701 opens the IM chat after login.
				loginForResult(1701);
			}
		}

		@Override
		public void onGotoShopCar() {
			jumpToMainTab(2);
		}

		@Override
		public void onAutoRecommend() {
			openAutoRecommend();
		}

		@Override
		public void onAddToShopCar() {
			showBuyDialog();
		}

		@Override
		public void onBuyImmediately() {
			showBuyDialogAlt();
		}

		@Override
		public void onSelectSpecAndBuy() {
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
		super.onPostResume();
	}

}
