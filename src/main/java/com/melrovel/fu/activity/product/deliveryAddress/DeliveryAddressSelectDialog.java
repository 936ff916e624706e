/*
 * Shows a bottom-anchored, full-screen dialog in which the user picks a delivery region, either
 * from saved addresses or from a province, city and area picker. show() fades in the backdrop. It
 * loads the saved address list first for logged-in users and goes straight to the picker for
 * everyone else. Every choice goes through saveAddress; a saved-book pick is also set as the
 * default address before the outside listener is told and the dialog closes. loadingBar is shown
 * around each network call, and showError turns failures into toasts. Closing slides the panel out
 * and delays the real dismiss until the slide has finished.
 */
package com.melrovel.fu.activity.product.deliveryAddress;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.BYAddress;
import com.melrovel.fu.domain.BYAddressBean;
import com.melrovel.fu.service.business.BYAddressServiceI;
import com.melrovel.fu.service.business.impl.BYAddressServiceImpl;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;

import org.json.JSONObject;

public class DeliveryAddressSelectDialog extends Dialog {
  /**
   * Passed as the last argument of the delivery-info request.
   */
  protected final String tag = DeliveryAddressSelectDialog.class.getSimpleName();

  /**
   * Panel holding both child views; it slides in on open and slides out on dismiss, and its
   * slide-out duration sets the dismiss delay.
   */
  private View addressChooseContainer;
  private AddressBookChooseView addressBookChooseView;
  private AddressChooseView addressChooseView;
  private View loadingBar;

  private Animation slideInAnim;
  private Animation slideOutAnim;

  private Animation fadeInAnim;
  private Animation fadeOutAnim;

  private Animation rightInAnim;
  private Animation rightOutAnim;

  private View dialogBg;

  private BYBaseActivity activity;
  /**
   * Used both to set up the picker and to request the saved address list.
   */
  private String regionCode;
  private BYAddressServiceI addressService;
  /**
   * May be null; it is the only outside hook told that an address was saved.
   */
  private OnClickListener clickListener;

  /**
   * Receives back exactly the four values saveAddress was called with, and only after the request
   * succeeds.
   */
  private interface OnSaveAddrListener {
    void onSaveAddress(String province, String city, String area, String regionId);
  }

  private AddressBookChooseView.OnEventListener addressBookListener = new AddressBookChooseView.OnEventListener() {
    @Override
    public void onAddressPicked(String regionId) {
      // Only regionId is sent; province, city and area are null on this path.
      saveAddress(null, null, null, regionId, new OnSaveAddrListener() {
        @Override
        public void onSaveAddress(String province, String city, String area, String regionId) {
          int id;
          try {
            // Integer.valueOf throws on null or non-numeric text such as "12a"; the toast is shown
            // and the dialog stays open.
            id = Integer.valueOf(regionId);
          } catch (Exception e) {
            BYMyToast.makeShortToast(activity, "数据错误").show();
            return;
          }

          showLoading();
          // Second request in a chain: only after the default address is set are the listener
          // notified and the dialog closed.
          addressService.setDefaultAddress(id, new BYBaseService.OnServiceRespListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
              hideLoading();
              if (clickListener != null) {
                clickListener.onAddressSaved();
              }

              cancel();
            }

            @Override
            public void onFail(BYError error) {
              hideLoading();
              showError(error);
            }
          });
        }
      });
    }

    @Override
    public void onClose() {
      cancel();
    }

    @Override
    public void onOtherAddress() {
      // The back button is shown because the address book stays underneath; onBack slides the
      // picker away and reveals it again.
      addressChooseView.setBackVisible(true);
      showAddressChooseAnimated();
      addressChooseView.loadProvinces();
    }
  };

  private AddressChooseView.OnEventListener addressChooseListener = new AddressChooseView.OnEventListener() {
    @Override
    public void onBack() {
      hideAddressChoose();
    }

    @Override
    public void onClose() {
      cancel();
    }

    @Override
    public void onAreaSelected(String province, String city, String area) {
      // regionId is null here, and unlike the address-book path there is no set-default step after
      // saving.
      saveAddress(province, city, area, null, new OnSaveAddrListener() {
        @Override
        public void onSaveAddress(String province, String city, String area, String regionId) {
          if (clickListener != null) {
            clickListener.onAddressSaved();
          }

          cancel();
        }
      });
    }
  };

  public DeliveryAddressSelectDialog(@NonNull BYBaseActivity activity, String regionCode) {
    super(activity);
    this.activity = activity;
    this.regionCode = regionCode;

    slideInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom);
    // Slide and fade both run 300 ms; dismiss waits for the slide-out's duration.
    slideInAnim.setDuration(300);
    slideOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom);
    slideOutAnim.setDuration(300);

    fadeInAnim = new AlphaAnimation(0, 1);
    fadeInAnim.setDuration(300);
    fadeOutAnim = new AlphaAnimation(1, 0);
    fadeOutAnim.setDuration(300);

    // These two keep the durations from their resources.
    rightInAnim = AnimationUtils.loadAnimation(getContext(), R.anim.activity_right_in);
    rightOutAnim = AnimationUtils.loadAnimation(getContext(), R.anim.activity_right_out);

    initView();
    initService();
  }

  private void showLoading() {
    loadingBar.setVisibility(View.VISIBLE);
  }

  @Override
  public void dismiss() {
    // cancel() and taps outside the panel both end up here; once the slide-out has started, later
    // calls return, so super.dismiss is posted only once per showing.
    if (slideOutAnim.hasStarted()) {
      return;
    }

    dialogBg.startAnimation(fadeOutAnim);
    addressChooseContainer.startAnimation(slideOutAnim);
    addressChooseContainer.postDelayed(() -> super.dismiss(), slideOutAnim.getDuration());
  }

  @Override
  public void show() {
    if (isShowing()) {
      return;
    }

    // Resetting the start time clears the slide-out's started flag, so the guard in dismiss works
    // again when the dialog is shown after an earlier dismissal.
    slideOutAnim.setStartTime(Animation.START_ON_FIRST_FRAME);
    super.show();
    dialogBg.startAnimation(fadeInAnim);

    // Logged-in users see saved addresses first; other users get the picker with no back button.
    if (LoginUser.getInstance(BYApplication.getAppContext()).isLoggedIn()) {
      loadAddresses();
    } else {
      showAddressChoose();
    }
  }

  private void hideLoading() {
    loadingBar.setVisibility(View.GONE);
  }

  private void initService() {
    addressService = new BYAddressServiceImpl();
  }

  private void initView() {
    getWindow().setGravity(Gravity.BOTTOM);
    // requestFeature has to come before setContentView, or Android throws.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);

    FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
    decorView.setPadding(0, 0, 0, 0);

    setContentView(R.layout.dialog_select_address);

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
    // System dimming is turned off; dialogBg fades in its own backdrop instead.
    layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
    layoutParams.windowAnimations = -1;
    getWindow().setAttributes(layoutParams);
    getWindow().setBackgroundDrawableResource(R.drawable.transparent);

    // A tap on the root content that no child consumes cancels the dialog.
    findViewById(android.R.id.content).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        cancel();
        NBSActionInstrumentation.onClickEventExit();
      }
    });

    addressChooseContainer = findViewById(R.id.addressChooseContainer);
    dialogBg = findViewById(R.id.dialogBg);
    loadingBar = findViewById(R.id.dialogLoadingBar);

    addressBookChooseView = (AddressBookChooseView) findViewById(R.id.addressBookChoose);
    addressBookChooseView.setActivity(activity);
    addressBookChooseView.setListener(addressBookListener);
    // Both child views start hidden; show or handleAddressBean decides which one appears.
    addressBookChooseView.setVisibility(View.GONE);

    addressChooseView = (AddressChooseView) findViewById(R.id.addressChoose);
    addressChooseView.setup(regionCode, activity);
    addressChooseView.setListener(addressChooseListener);
    addressChooseView.setVisibility(View.GONE);
  }

  /**
   * 显示省市区选择view
   */
  private void showAddressChoose() {
    addressBookChooseView.setVisibility(View.GONE);

    addressChooseView.setVisibility(View.VISIBLE);
    // No back button, since no address book lies beneath on this path.
    addressChooseView.setBackVisible(false);
    addressChooseView.loadProvinces();

    addressChooseContainer.startAnimation(slideInAnim);
  }

  /**
   * 隐藏省市区选择view
   */
  private void hideAddressChoose() {
    addressChooseView.startAnimation(rightOutAnim);
    // Fixed 400 ms delay, not tied to rightOutAnim's duration; clearAnimation runs before GONE so
    // the view is not left in its animated state.
    addressChooseView.postDelayed(new Runnable() {
      @Override
      public void run() {
        addressChooseView.clearAnimation();
        addressChooseView.setVisibility(View.GONE);
      }
    }, 400);

  }

  /**
   * 以动画显示省市区选择view
   */
  private void showAddressChooseAnimated() {
    addressChooseView.setVisibility(View.VISIBLE);
    addressChooseView.startAnimation(rightInAnim);
  }

  public void loadAddresses() {
    showLoading();
    addressService.loadAddressList(activity, regionCode, new BYBaseService.OnServiceRespListener<BYAddressBean>() {
      @Override
      public void onSuccess(BYAddressBean bean) {
        hideLoading();
        // A null bean only hides the loading bar; nothing else is shown.
        if (bean == null) {
          return;
        }

        handleAddressBean(bean);
      }

      @Override
      public void onFail(BYError error) {
        hideLoading();
        showError(error);
        // A failed load shows the error and then closes the dialog.
        cancel();
      }
    });
  }

  public void setClickListener(OnClickListener clickListener) {
    this.clickListener = clickListener;
  }

  /**
   * 接口返回地址数据处理
   */
  private void handleAddressBean(BYAddressBean bean) {
    // Both a null list and an empty list lead to the picker.
    if (hasAddresses(bean.list)) {
      // 有地址,显示地址选择view
      addressBookChooseView.setVisibility(View.VISIBLE);
      addressBookChooseView.setData(bean.list);

      addressChooseView.setVisibility(View.GONE);

    } else {
      // 没有地址，直接显示区域选择view
      addressBookChooseView.setVisibility(View.GONE);

      addressChooseView.setVisibility(View.VISIBLE);
      addressChooseView.setBackVisible(false);
      addressChooseView.loadProvinces();
    }

    // The panel slides in on both branches.
    addressChooseContainer.startAnimation(slideInAnim);
  }

  /**
   * 保存地址
   *
   * @param provinceId 省Id
   * @param cityId     市Id
   * @param streetId   区县Id
   * @param regionId   自定义地址Id
   */
  private void saveAddress(
      final String provinceId,
      final String cityId,
      final String streetId,
      final String regionId,
      final OnSaveAddrListener saveListener) {
    // hideLoading runs in both callbacks, so the bar never stays up after the request ends.
    showLoading();
    // Called with either the three picker values or a regionId, never both; on failure the loading
    // bar is hidden and the error shown, with no callback.
    NetApi.getDeliveryInfo(new JsonCallback() {
      @Override
      public void onSuccess(JSONObject result) {
        hideLoading();
        if (saveListener != null) {
          saveListener.onSaveAddress(provinceId, cityId, streetId, regionId);
        }
      }

      @Override
      public void onFail(BYError error) {
        hideLoading();
        showError(error);
      }
    }, provinceId, cityId, streetId, regionId, tag);
  }

  /**
   * 判断是否有地址
   *
   * @return true 有地址 false 没有地址
   */
  private boolean hasAddresses(ArrayList<BYAddress> addressList) {
    return !(addressList == null || addressList.size() == 0);
  }

  private void showError(BYError error) {
    if (error == null) {
      return;
    }

    // Codes 1 to 4 get one fixed network message; all other codes use the server's message.
    if (error.getCode() == 1
        || error.getCode() == 2
        || error.getCode() == 4
        || error.getCode() == 3) {
      BYMyToast.makeShortToast(activity, "网络不太顺畅哦~")
          .show();
    } else {
      // An empty message shows no toast at all.
      if (!TextUtils.isEmpty(error.getMessage())) {
        BYMyToast.makeShortToast(activity, error.getMessage()).show();
      }
    }
  }

  /**
   * Called once a choice has been saved, just before the dialog closes.
   */
  public interface OnClickListener {
    void onAddressSaved();
  }
}
