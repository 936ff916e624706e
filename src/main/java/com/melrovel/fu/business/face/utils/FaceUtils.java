/*
 * Static helpers for the face-merge screens: choosing which template to merge next, showing the
 * template picker and the update-notice dialog, saving merged bitmaps, formatting scores and
 * loading post-card images. Template choice runs through pickTplForMerge. It uses the tab index to
 * set the shared mergeAllStyle mode and draws a random template not yet marked merged. It falls
 * back to the 'all' theme, and once every template has been used it resets the merged marks;
 * applyAllStyleMerge then marks the chosen template in the 'all' theme list. Each dialog helper
 * keeps a static showing flag so a second call while its dialog is up does nothing, and clears it
 * in the dismiss listener. Results leave through EventBusUtil events, and settings go to the
 * server through NetApi.updateFaceSettings, changing the local response model only on success.
 */
package com.melrovel.fu.business.face.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;
import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.loader.GlideUtil;
import com.melrovel.base.net.Callback;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.domain.FaceMergeShareBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.adapter.FaceTplTabAdapter;
import com.melrovel.fu.business.face.entity.event.FacePostCardImgDownloadEventModel;
import com.melrovel.fu.business.face.entity.event.FaceTplTabChangeEventModel;
import com.melrovel.fu.business.face.entity.event.FaceTplThemeDialogDismissEventModel;
import com.melrovel.fu.business.face.entity.face.FaceMergedImgInfoModel;
import com.melrovel.fu.business.face.entity.face.FaceModel;
import com.melrovel.fu.business.face.entity.face.FaceRectangleModel;
import com.melrovel.fu.business.face.entity.face.FaceTplInfoItemModel;
import com.melrovel.fu.business.face.entity.face.FaceTplItemModel;
import com.melrovel.fu.business.face.entity.face.FaceTplThemeItemModel;
import com.melrovel.fu.business.face.entity.response.FaceTplInfoResponseModel;
import com.melrovel.fu.business.face.ui.CustomTabLayout;
import com.melrovel.fu.business.face.ui.NoScrollViewPager;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.dialog.BYCommonDialog;
import com.melrovel.utils.SharedPrefInfo;
import com.blankj.utilcode.util.UriUtils;
import com.google.android.material.tabs.TabLayout;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

/**
 * Every member is static, so the flags and the selected tab index below are one shared state for
 * all callers in the process.
 */
@NBSInstrumented
public class FaceUtils {

    /**
     * tab选择
     */
    private static int selectedTabIndex = 0;

    /**
     * Guard for showTplSelectDialog: set before the dialog is displayed and cleared only in its
     * dismiss listener, so a repeated call during that window returns at once.
     */
    private static boolean tplDialogShowing = false;

    /**
     * Same guard pattern for showUpdateNotifyDialog, cleared in that dialog's dismiss listener.
     */
    private static boolean updateDialogShowing = false;

    /**
     * Merge mode read by pickTplForMerge: false draws from the selected theme, with a fallback to
     * the 'all' theme, and true draws only from the selected theme. Only updateMergeMode writes it
     * in the shown code: tab 0 sets false, tab 2 sets true, and any other tab keeps the previous
     * value.
     */
    public static boolean mergeAllStyle = false;

    public static boolean tplDialogFlag = false;

    /**
     * Set when the user cancels the merge loading; a merge result that arrives afterwards is dropped.
     */
    public static boolean loadingCanceled = false;

    /**
     * 显示主题选择弹窗
     * @param fragmentManager FragmentManager
     * @param currentTabIndex 需要显示出来的tab index
     * @param faceTplInfoResponseModel 弹窗数据
     */
    public static void showTplSelectDialog(FragmentManager fragmentManager, final int currentTabIndex, final FaceTplInfoResponseModel faceTplInfoResponseModel, final FaceTplThemeItemModel currentSelectTheme) {
        // A second call while the picker is already up would stack another dialog, so it returns
        // until the dismiss listener resets the flag.
        if (tplDialogShowing) {
            return;
        }
        if (fragmentManager == null || faceTplInfoResponseModel == null) {
            return;
        }
        // The flag is set before display, so the dismiss listener is the only place in the shown
        // code that releases it.
        tplDialogShowing = true;
        Context context = BYApplication.getContext();
        int screenWidth = BYSystemHelper.getScreenWidth(context);
        // Despite the variable name, the height comes from a dimension resource, not the screen,
        // so the sheet has a fixed height at full screen width.
        float screenHeight = context.getResources().getDimension(R.dimen.face_tpl_bottom_height);

        BYCommonDialog mBYCommonDialog = BYCommonDialog.create(fragmentManager);
        mBYCommonDialog.setLayoutRes(R.layout.face_tpl_select_dialog);
        mBYCommonDialog.setViewListener((view, dialog1) -> {
            if (faceTplInfoResponseModel == null) {
                return;
            }
            // The views exist only once the dialog inflates its layout, so tab and pager setup is
            // deferred to this view callback.
            setupTplSelectView(view, currentTabIndex, faceTplInfoResponseModel, currentSelectTheme);
        });
        mBYCommonDialog.setOnDismissListener(dialog1 -> {
            tplDialogShowing = false;
            FaceTplThemeDialogDismissEventModel faceTplThemeDialogDismissEventModel = new FaceTplThemeDialogDismissEventModel();
            faceTplThemeDialogDismissEventModel.dismiss = true;
            // The dismiss event is posted, like the other events in this class.
            EventBusUtil.post(faceTplThemeDialogDismissEventModel);
        });
        mBYCommonDialog.setWidth(screenWidth);
        mBYCommonDialog.setHeight((int) screenHeight);
        mBYCommonDialog.setCancelOutside(true);
        mBYCommonDialog.setGravity(Gravity.BOTTOM);
        mBYCommonDialog.setDimAmount(0f);
        mBYCommonDialog.setAnimationRes(-1);
        mBYCommonDialog.setTag("tpl_select_dialog");
        mBYCommonDialog.display();
    }

    /**
     * 首认人脸是否需要变更完成
     * @param faceTplInfoResponseModel
     * @param value 更新后的值
     */
    private static void updateFaceShowTplAlert(FaceTplInfoResponseModel faceTplInfoResponseModel, String value) {
        // The new value goes in the second argument and the first is left empty, the reverse of
        // updateFaceUpdateSwitch. The local model is changed only after the server accepts it, and
        // a failure leaves it unchanged with no message.
        NetApi.updateFaceSettings("", value, new Callback() {
            @Override
            public void onSuccess(String response) {
                if (faceTplInfoResponseModel != null) {
                    faceTplInfoResponseModel.setFaceShowTplAlert(value);
                }
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
    }

    /**
     * 从列表中随机抽取一个元素
     * @param tplItemModelList
     * @return
     */
    public static FaceTplItemModel pickRandomTpl(List<FaceTplItemModel> tplItemModelList) {
        // Returns null for a null or empty list; otherwise one element chosen uniformly, so a null
        // entry in the list can itself be returned.
        FaceTplItemModel resultModel = null;
        if (tplItemModelList != null && !tplItemModelList.isEmpty()) {
            int size = tplItemModelList.size();
            // A single-element list skips creating a Random and returns its only entry.
            if (size == 1) {
                resultModel = tplItemModelList.get(0);
            } else {
                Random random = new Random();
                // nextInt(size) yields 0 to size-1, so for size 3 the index is 0, 1 or 2, each
                // equally likely.
                int randomIndex = random.nextInt(size);
                resultModel = tplItemModelList.get(randomIndex);
            }
        }
        return resultModel;
    }

    /**
     * 抽取未合成过的模板，如果都合成过，则返回null
     * @param tplItemModelList
     * @return
     */
    public static FaceTplItemModel pickRandomUnmergedTpl(List<FaceTplItemModel> tplItemModelList) {
        // Null entries and entries already flagged merged are filtered into a temporary list
        // before the draw. For example, [A merged, B, null, C] gives candidates [B, C].
        if (tplItemModelList != null && !tplItemModelList.isEmpty()) {
            List<FaceTplItemModel> itemModelList = new ArrayList<>();
            for (FaceTplItemModel faceTplItemModel : tplItemModelList) {
                if (faceTplItemModel != null && !faceTplItemModel.isMerged()) {
                    itemModelList.add(faceTplItemModel);
                }
            }
            // Every template is merged (or null), so null is returned. pickTplForMerge treats that
            // as the signal to reset the flags and draw again.
            if (itemModelList.isEmpty()) {
                return null;
            }
            FaceTplItemModel resultModel = pickRandomTpl(itemModelList);
            // Clearing the temporary list does not affect the returned reference; the element
            // still lives in the caller's list.
            itemModelList.clear();
            return resultModel;
        } else {
            return null;
        }
    }

    /**
     * 重置所有已合成的模板为未合成
     * @param tplItemModelList
     */
    public static void resetMergedTpls(List<FaceTplItemModel> tplItemModelList) {
        // Only the merged flag is reset, in place on the caller's list, so every later
        // pickRandomUnmergedTpl call sees the whole list as available again.
        if (tplItemModelList != null && !tplItemModelList.isEmpty()) {
            for (FaceTplItemModel faceTplItemModel : tplItemModelList) {
                if (faceTplItemModel != null) {
                    faceTplItemModel.setMerged(false);
                }
            }
        }
    }

    /**
     * Last tab position reported by the picker's tab listener through setSelectedTabIndex.
     */
    public static int getSelectedTabIndex() {
        return selectedTabIndex;
    }

    /**
     * 随机抽取精选模板，没有精选模板时从全部模板中抽取
     */
    private static FaceTplItemModel pickChoicenessTpl(List<FaceTplItemModel> tplItemModelList) {
        // A template counts as choice only when getIsChoiceness() is exactly "1"; null entries are
        // skipped for this filter.
        if (tplItemModelList != null && !tplItemModelList.isEmpty()) {
            List<FaceTplItemModel> itemModelList = new ArrayList<>();
            for (FaceTplItemModel faceTplItemModel : tplItemModelList) {
                if (faceTplItemModel != null) {
                    String isChoiceness = faceTplItemModel.getIsChoiceness();
                    if ("1".equals(isChoiceness)) {
                        itemModelList.add(faceTplItemModel);
                    }
                }
            }
            if (itemModelList.isEmpty()) {
                // With no choice template, the draw falls back to the full list as given,
                // including any null entries.
                return pickRandomTpl(tplItemModelList);
            }
            FaceTplItemModel resultModel = pickRandomTpl(itemModelList);
            itemModelList.clear();
            return resultModel;
        } else {
            return null;
        }
    }

    /**
     * 根据base64字符串生成bitmap
     * @param base64
     * @return
     */
    public static Bitmap decodeBase64Bitmap(String base64) {
        Bitmap bitmap = null;
        try {
            // Any exception during decoding, such as from malformed Base64 or a null argument, is
            // caught and logged, and null is returned.
            byte[] decode = Base64.decode(base64, Base64.DEFAULT);
            bitmap = NBSBitmapFactoryInstrumentation.decodeByteArray(decode, 0, decode.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Maps tab position to merge mode. Any position other than 0 or 2 falls to default and leaves
     * mergeAllStyle as it was, so tab 1 inherits whichever mode the earlier tab set.
     */
    private static void updateMergeMode(int currentTabIndex) {
        switch (currentTabIndex) {
            case 0:
                mergeAllStyle = false;
                break;
            case 2:
                mergeAllStyle = true;
                break;
            default:
        }
    }

    public static void showToast(String toastMsg) {
        // Null or empty messages are ignored so callers can pass unchecked strings.
        if (TextUtils.isEmpty(toastMsg)) {
            return;
        }
        BYMyToast.makeShortToast(MelrovelApplication.getAppContext(), toastMsg).show();
    }

    /**
     * 更新首认人脸变更推送开关
     * @param faceTplInfoResponseModel
     * @param value 更新后的值
     */
    private static void updateFaceUpdateSwitch(FaceTplInfoResponseModel faceTplInfoResponseModel, String value) {
        // The switch value is sent in the first argument with the second left empty. The local
        // model follows the server only on success, and a failure is silent.
        NetApi.updateFaceSettings(value, "", new Callback() {
            @Override
            public void onSuccess(String response) {
                if (faceTplInfoResponseModel != null) {
                    faceTplInfoResponseModel.setFaceUpdateSwitch(value);
                }
            }

            @Override
            public void onFail(VolleyError error) {
            }
        });
    }

    /**
     * Same request as updateFaceUpdateSwitch but with the caller's callback, so the caller decides
     * what to update on success and failure.
     */
    private static void sendFaceUpdateSwitch(String value, Callback callback) {
        NetApi.updateFaceSettings(value, "", callback);
    }

    private static void setupTplSelectView(View view, int currentTabIndex, final FaceTplInfoResponseModel faceTplInfoResponseModel, FaceTplThemeItemModel currentSelectTheme) {
        CustomTabLayout tabLayout = (CustomTabLayout) view.findViewById(R.id.tpl_tab_layout);
        CheckBox openUpdateNotifySwitchCB = (CheckBox) view.findViewById(R.id.tpl_update_notify_switch_cb);
        NoScrollViewPager viewPager = (NoScrollViewPager) view.findViewById(R.id.tpl_no_scroll_ViewPager);
        // setNoScroll(true) is set before the adapter is attached, so pages change only through
        // the tabs.
        viewPager.setNoScroll(true);

        // The checkbox mirrors the server flag: checked only for "1", so null or any other value
        // shows unchecked.
        openUpdateNotifySwitchCB.setChecked("1".equals(faceTplInfoResponseModel.getFaceUpdateSwitch()));
        // Returning true for every touch event consumes it, so a tap never toggles the box by
        // itself. The state flips only after the server confirms, on ACTION_UP.
        openUpdateNotifySwitchCB.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (BYNetworkHelper.isNetworkAvailable(BYApplication.getContext())) {
                        // The requested value is the opposite of what is shown now: a checked box
                        // sends "0" and an unchecked one sends "1".
                        final String value = openUpdateNotifySwitchCB.isChecked() ? "0" : "1";
                        FaceUtils.sendFaceUpdateSwitch(value, new Callback() {
                            @Override
                            public void onSuccess(String response) {
                                if (faceTplInfoResponseModel != null) {
                                    faceTplInfoResponseModel.setFaceUpdateSwitch(value);
                                    // The response can arrive after the dialog has closed, so the
                                    // box is toggled only while it is still attached to a window.
                                    if (openUpdateNotifySwitchCB != null && openUpdateNotifySwitchCB.isAttachedToWindow()) {
                                        openUpdateNotifySwitchCB.setChecked(!openUpdateNotifySwitchCB.isChecked());
                                    }
                                }
                            }

                            @Override
                            public void onFail(VolleyError error) {
                                BYMyToast.makeShortToast(BYApplication.getContext(), "切换失败，请重新尝试").show();
                            }
                        });
                    } else {
                        BYMyToast.makeShortToast(BYApplication.getContext(), StringUtil.getString(R.string.net_error_check_msg)).show();
                    }
                    break;
                default:
            }
            return true;
        });

        // Any change of checked state, including the toggle made after a successful request above,
        // sends the new state through updateFaceUpdateSwitch.
        openUpdateNotifySwitchCB.setOnCheckedChangeListener((buttonView, isChecked) -> {
            FaceUtils.updateFaceUpdateSwitch(faceTplInfoResponseModel, isChecked ? "1" : "0");
        });

        final List<FaceTplInfoItemModel> faceTemplateInfoList = faceTplInfoResponseModel.getFaceTemplateInfoList();

        // One tab is added per info entry with a non-empty name, while the adapter below receives
        // the whole list. The tab listener maps tab position straight to a list index.
        if (faceTemplateInfoList != null && faceTemplateInfoList.size() > 0) {
            for (FaceTplInfoItemModel faceTplInfoItemModel : faceTemplateInfoList) {
                if (faceTplInfoItemModel != null) {
                    String tplInfoName = faceTplInfoItemModel.getTplInfoName();
                    if (!TextUtils.isEmpty(tplInfoName)) {
                        tabLayout.addTab(tplInfoName);
                    }
                }
            }
            FaceTplTabAdapter faceTplTabAdapter = new FaceTplTabAdapter(view.getContext(), faceTemplateInfoList);
            viewPager.setAdapter(faceTplTabAdapter);
            // The adapter is told the incoming tab and theme before the pager is linked to the
            // tabs, so the first page drawn can show the current theme selected.
            faceTplTabAdapter.setSelectedTheme(currentTabIndex, currentSelectTheme);
            faceTplTabAdapter.notifyDataSetChanged();
            tabLayout.setupWithViewPager(viewPager);
            viewPager.setVisibility(View.VISIBLE);
            if (currentTabIndex >= 0) {
                // The pager is moved to the requested page at once. The tab is then selected again
                // after a 100 ms post on the tab layout's queue, after the tabs from
                // setupWithViewPager exist.
                viewPager.setCurrentItem(currentTabIndex);
                final TabLayout tabLayout1 = tabLayout.getTabLayout();
                // getTabAt(currentTabIndex) is dereferenced directly, so currentTabIndex must be
                // below the tab count when it is non-negative.
                tabLayout1.postDelayed(() -> tabLayout1.getTabAt(currentTabIndex).select(), 100);
            }
            tabLayout.addTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    int position = tab.getPosition();
                    // The static index is stored before the event is posted, so event subscribers
                    // calling getSelectedTabIndex already see the new position.
                    FaceUtils.setSelectedTabIndex(position);
                    FaceTplTabChangeEventModel faceTplTabChangeEventModel = new FaceTplTabChangeEventModel();
                    faceTplTabChangeEventModel.currentTabIndex = position;
                    // The event carries the info entry at the same position as the tab, which
                    // relies on the tab order matching faceTemplateInfoList.
                    faceTplTabChangeEventModel.faceTplInfoItemModel = faceTemplateInfoList.get(position);
                    EventBusUtil.post(faceTplTabChangeEventModel);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else {
            // With no info entries, no tabs or adapter are created and the pager is hidden.
            viewPager.setVisibility(View.GONE);
        }
    }

    /**
     * Called from the picker's tab listener; the value is shared by every caller of
     * getSelectedTabIndex.
     */
    public static void setSelectedTabIndex(int selectedTabIndex) {
        FaceUtils.selectedTabIndex = selectedTabIndex;
    }

    /**
     * 首认人脸变更弹窗
     * @param faceTplInfoResponseModel
     * @param showAfterMerge
     */
    public static void showUpdateNotifyDialog(FragmentManager fragmentManager, final FaceTplInfoResponseModel faceTplInfoResponseModel, boolean showAfterMerge) {
        // Guards against a second notice dialog while one is on screen, until its dismiss listener
        // clears the flag.
        if (updateDialogShowing) {
            return;
        }
        if (faceTplInfoResponseModel == null) {
            return;
        }
        String faceUpdateSwitch = faceTplInfoResponseModel.getFaceUpdateSwitch();
        // With the switch already "1" there is nothing to ask, so no dialog is shown.
        if ("1".equals(faceUpdateSwitch)) {//开关在开
            return;
        }

        boolean showTplUpdateNotifyDialog = false;
        String faceShowTplAlert = faceTplInfoResponseModel.getFaceShowTplAlert();
        // The dialog is considered only while faceShowTplAlert is "0"; dismissing it sends "1", so
        // after that update succeeds this branch is skipped for good.
        if ("0".equals(faceShowTplAlert)) {
            if (showAfterMerge) {
                // After a merge, the dialog shows only when the per-user share count is exactly 1
                // and the shared flag is not yet set. Setting the flag below makes this case fire
                // at most once per user.
                boolean shouldShowDialogAfterShare = SharedPrefInfo.getInstance(BYApplication.getContext()).getShareMergedImgTimesByUID() == 1 && !SharedPrefInfo.getInstance(BYApplication.getContext()).isFaceMergeSharedUID();
                showTplUpdateNotifyDialog = shouldShowDialogAfterShare;
                if (shouldShowDialogAfterShare) {
                    SharedPrefInfo.getInstance(BYApplication.getContext()).setFaceMergeShareByUID(true);
                }
            } else {
                int mergedImgTimesByUID = SharedPrefInfo.getInstance(BYApplication.getContext()).getMergedImgTimesByUID();
                // Otherwise it shows only when the per-user merge count equals exactly 5; counts
                // of 4 or 6 show nothing.
                showTplUpdateNotifyDialog = mergedImgTimesByUID == 5;
            }
        }
        if (showTplUpdateNotifyDialog) {//展示弹窗
            updateDialogShowing = true;
            BYCommonDialog mBYCommonDialog = BYCommonDialog.create(fragmentManager);
            mBYCommonDialog.setLayoutRes(R.layout.face_tpl_update_notify_dialog);
            mBYCommonDialog.setViewListener((view, dialog1) -> {
                TextView leftTextView = (TextView) view.findViewById(R.id.navButton);
                TextView rightTextView = (TextView) view.findViewById(R.id.posButton);
                // Both buttons send an explicit switch value, "0" on the left and "1" on the
                // right, before dismissing. The dismiss listener then records that the notice was
                // shown.
                leftTextView.setOnClickListener(v -> {
                    FaceUtils.updateFaceUpdateSwitch(faceTplInfoResponseModel, "0");
                    dialog1.dismiss();
                });
                rightTextView.setOnClickListener(v -> {
                    FaceUtils.updateFaceUpdateSwitch(faceTplInfoResponseModel, "1");
                    dialog1.dismiss();
                });
            });
            mBYCommonDialog.setOnDismissListener(dialog1 -> {
                updateDialogShowing = false;
                // This runs on every dismissal path. Because outside taps and back are disabled
                // below, the two buttons are the only ways to close the dialog.
                FaceUtils.updateFaceShowTplAlert(faceTplInfoResponseModel, "1");
            });
            // Width is 75% of screen width, truncated, so a 1080 px screen gives 810 px.
            mBYCommonDialog.setWidth((int) (BYSystemHelper.getScreenWidth(BYApplication.getContext()) * 0.75));
            mBYCommonDialog.setCancelOutside(false);
            mBYCommonDialog.setDismissOnBack(false);
            mBYCommonDialog.setGravity(Gravity.CENTER);
            mBYCommonDialog.setDimAmount(0.6f);
            mBYCommonDialog.setAnimationRes(R.style.Center_Zoom_Dialog);
            mBYCommonDialog.setTag("tpl_update_notify_dialog");
            mBYCommonDialog.display();
        }
    }

    /**
     * Entry point for the non-merge path: passing false uses the merge-count-equals-5 rule instead
     * of the share rule.
     */
    public static void checkAndShowUpdateNotifyDialog(FragmentManager fragmentManager, FaceTplInfoResponseModel faceTplInfoResponseModel) {
        FaceUtils.showUpdateNotifyDialog(fragmentManager, faceTplInfoResponseModel, false);
    }

    /**
     * 找到面积最大的人脸
     * @param faceModelList
     * @return null if faceModelList is empty;
     */
    public static FaceModel findLargestFace(List<FaceModel> faceModelList) {
        // One area is added per element, null or not, so areaList indexes line up with
        // faceModelList. A null face or a missing rectangle counts as area 0.
        FaceModel resultFace = null;
        if (faceModelList != null && !faceModelList.isEmpty()) {
            List<Integer> areaList = new ArrayList<>();
            for (FaceModel faceModel : faceModelList) {
                if (faceModel != null) {
                    FaceRectangleModel face_rectangle = faceModel.getFace_rectangle();
                    if (face_rectangle == null) {
                        areaList.add(0);
                    } else {
                        int area = face_rectangle.getHeight() * face_rectangle.getWidth();
                        areaList.add(area);
                    }
                } else {
                    areaList.add(0);
                }
            }
            // indexOf returns the first occurrence, so ties go to the earliest face: areas [100,
            // 400, 400] select index 1. If every area is 0, the first element is returned, even
            // when it is null.
            int max = Collections.max(areaList);
            int indexOfMax = areaList.indexOf(max);
            areaList.clear();
            resultFace = faceModelList.get(indexOfMax);
        }
        return resultFace;
    }

    /**
     * 取第一个不是'全部'的主题
     * @param faceTplInfoItemModel
     * @return
     */
    public static FaceTplThemeItemModel pickFirstNonAllTheme(FaceTplInfoItemModel faceTplInfoItemModel) {
        // faceTplInfoItemModel is dereferenced without a check, so it must be non-null.
        FaceTplThemeItemModel faceTplThemeItemModel = null;
        List<FaceTplThemeItemModel> faceTemplateThemeList = faceTplInfoItemModel.getFaceTemplateThemeList();
        if (faceTemplateThemeList != null && !faceTemplateThemeList.isEmpty()) {
            // The 'all' theme is recognised by its display name from string resources, so theme
            // names from the server must match that localized string.
            String allThemeName = StringUtil.getString(R.string.face_tpl_theme_all_name);
            for (FaceTplThemeItemModel faceTplThemeItemModel1 : faceTemplateThemeList) {
                if (faceTplThemeItemModel1 != null) {
                    String faceTemplateThemeName = faceTplThemeItemModel1.getFaceTemplateThemeName();
                    // A theme with a null name does not equal the 'all' name, so it is taken as
                    // the first non-all theme.
                    if (!allThemeName.equals(faceTemplateThemeName)) {
                        faceTplThemeItemModel = faceTplThemeItemModel1;
                        break;
                    }
                }
            }
        }
        return faceTplThemeItemModel;
    }

    /**
     * 根据tab index 和info index以及合成模式获取合成模板
     * @param currentSelectTheme
     * @param tabIndex
     * @param currentInfoIndex
     * @return
     */
    public static FaceTplItemModel pickTplForMerge(FaceTplThemeItemModel currentSelectTheme, int tabIndex, int currentInfoIndex, FaceTplInfoResponseModel faceTplInfoResponseModel) {
        // Returns null when no theme is selected or the theme has no templates; otherwise it only
        // returns null when the fallback list below is null or empty.
        FaceTplItemModel resultTpl = null;
        if (currentSelectTheme == null) {
            return resultTpl;
        }
        List<FaceTplItemModel> faceTemplateList = currentSelectTheme.getFaceTemplateList();
        if (faceTemplateList == null || faceTemplateList.isEmpty()) {
            return resultTpl;
        }
        // The merge mode is updated from the tab index before branching, so the mergeAllStyle
        // check below reflects this call's tab. For tab 1 it keeps the earlier value.
        FaceUtils.updateMergeMode(tabIndex);
        if (tabIndex == 0) {
            // Tab 0 draws a choice template and returns early. It skips the reset step at the end,
            // since pickChoicenessTpl does not look at merged flags.
            resultTpl = FaceUtils.pickChoicenessTpl(faceTemplateList);
            if (resultTpl != null) {
                // The flag tells applyAllStyleMerge to mark this template's copy in the 'all'
                // theme list too, so later draws there skip it.
                resultTpl.setNeedSetAllStyleMerge(true);
            }
            return resultTpl;
        } else {
            if (!FaceUtils.mergeAllStyle) {//合成单张
                resultTpl = pickRandomUnmergedTpl(faceTemplateList);
                if (resultTpl == null) {//该主题下没有可合成的模板
                    // The current theme is used up, so the draw moves to the 'all' theme of the
                    // info entry at currentInfoIndex. faceTemplateList is replaced so the reset
                    // step below acts on that list.
                    List<FaceTplInfoItemModel> faceTemplateInfoList = faceTplInfoResponseModel.getFaceTemplateInfoList();
                    if (faceTemplateInfoList != null && currentInfoIndex < faceTemplateInfoList.size()) {
                        FaceTplInfoItemModel faceTplInfoItemModel1 = faceTemplateInfoList.get(currentInfoIndex);
                        if (faceTplInfoItemModel1 != null) {
                            List<FaceTplThemeItemModel> faceTemplateThemeList = faceTplInfoItemModel1.getFaceTemplateThemeList();
                            if (faceTemplateThemeList != null && faceTemplateThemeList.size() > 0) {
                                String allThemeName = StringUtil.getString(R.string.face_tpl_theme_all_name);
                                for (FaceTplThemeItemModel faceTplThemeItemModel : faceTemplateThemeList) {
                                    if (faceTplThemeItemModel != null) {
                                        String faceTemplateThemeName = faceTplThemeItemModel.getFaceTemplateThemeName();
                                        if (allThemeName.equals(faceTemplateThemeName)) {
                                            // Only the first theme whose name matches the 'all'
                                            // name is used.
                                            faceTemplateList = faceTplThemeItemModel.getFaceTemplateList();
                                            resultTpl = FaceUtils.pickRandomUnmergedTpl(faceTemplateList);
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Only a template drawn from the selected theme is flagged here; a fallback
                    // draw from the 'all' list is not.
                    resultTpl.setNeedSetAllStyleMerge(true);
                }
            } else {//合成全部风格
                // In all-style mode the draw stays within the selected theme and no flag is set.
                resultTpl = pickRandomUnmergedTpl(faceTemplateList);
            }
        }
        if (resultTpl == null) {//该主题下没有可合成的模板,或者合成全部风格时'全部'主题下没有可合成的模板 无法合成，重置已合成过的模板
            // Resets whichever list was last searched: the selected theme, or the 'all' theme list
            // after a fallback. It then draws again, so a non-empty list always yields a template
            // here. For example, with three templates all merged, every flag is cleared and one of
            // the three is returned.
            FaceUtils.resetMergedTpls(faceTemplateList);
            resultTpl = FaceUtils.pickRandomUnmergedTpl(faceTemplateList);
        }
        return resultTpl;
    }

    /**
     * 根据当前合成过的info index
     * @param currentInfoIndex
     * @param mergedFaceTpl
     * @param faceTplInfoResponseModel
     */
    public static void applyAllStyleMerge(int currentInfoIndex, FaceTplItemModel mergedFaceTpl, FaceTplInfoResponseModel faceTplInfoResponseModel) {
        // Acts only on templates that pickTplForMerge flagged; any other template returns without
        // changes.
        if (mergedFaceTpl == null) {
            return;
        }
        if (!mergedFaceTpl.isNeedSetAllStyleMerge()) {
            return;
        }
        if (faceTplInfoResponseModel == null) {
            return;
        }
        List<FaceTplInfoItemModel> faceTemplateInfoList = faceTplInfoResponseModel.getFaceTemplateInfoList();
        // An out-of-range or missing info index is ignored; no 'all' list is touched.
        if (faceTemplateInfoList == null || currentInfoIndex >= faceTemplateInfoList.size()) {
            return;
        }
        FaceTplInfoItemModel faceTplInfoItemModel = faceTemplateInfoList.get(currentInfoIndex);
        if (faceTplInfoItemModel == null) {
            return;
        }
        List<FaceTplThemeItemModel> faceTemplateThemeList = faceTplInfoItemModel.getFaceTemplateThemeList();
        if (faceTemplateThemeList != null && faceTemplateThemeList.size() > 0) {
            String allThemeName = StringUtil.getString(R.string.face_tpl_theme_all_name);
            for (FaceTplThemeItemModel faceTplThemeItemModel : faceTemplateThemeList) {
                if (faceTplThemeItemModel != null) {
                    String faceTemplateThemeName = faceTplThemeItemModel.getFaceTemplateThemeName();
                    if (allThemeName.equals(faceTemplateThemeName)) {
                        List<FaceTplItemModel> faceTemplateList = faceTplThemeItemModel.getFaceTemplateList();
                        // Marks the matching template in the first theme named as the 'all' theme,
                        // then stops searching.
                        markMergedTpl(mergedFaceTpl, faceTemplateList);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 合成过的模板打标
     * @param mergedTpl
     * @param faceTemplateList
     */
    private static void markMergedTpl(FaceTplItemModel mergedTpl, List<FaceTplItemModel> faceTemplateList) {
        if (mergedTpl == null || faceTemplateList == null || faceTemplateList.isEmpty()) {
            return;
        }
        for (FaceTplItemModel faceTplItemModel : faceTemplateList) {
            if (faceTplItemModel != null) {
                String faceTemplateId = faceTplItemModel.getFaceTemplateId();
                // Matches by template id rather than object identity, so the copy in the 'all'
                // list is flagged. Entries with an empty id are never matched, and only the first
                // match is marked.
                if (!TextUtils.isEmpty(faceTemplateId) && faceTemplateId.equals(mergedTpl.getFaceTemplateId())) {
                    faceTplItemModel.setMerged(true);
                    break;
                }
            }
        }
    }

    /**
     * 保存图片到相册
     *
     * @param context
     * @param bmp
     */
    public static String saveBitmapToGallery(Context context, Bitmap bmp) {
        // Null context or bitmap returns "" without touching storage.
        if (context == null || bmp == null) {
            return "";
        }
        // Saved under DCIM/melrovelFace on external storage as faceMerge<current millis>.png. Returns
        // "" when an argument is null or the write fails.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File appDir = new File(path + "/DCIM/melrovelFace");
        // mkdirs' result is not checked; if the folder cannot be made, createNewFile throws and
        // the catch leaves the path empty.
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = "faceMerge" + System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        String absolutePath = "";
        FileOutputStream fos = null;
        try {
            file.createNewFile();
            fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            // The path is recorded only after compress returns, so an IOException before this
            // point keeps "" as the result.
            absolutePath = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    // Once the stream is open and closes without error, the bitmap is recycled, so
                    // the caller must not draw or reuse bmp after this method.
                    bmp.recycle();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The media scan broadcast is sent only for a file that was written, so a failed save does
        // not reach the gallery.
        if (!TextUtils.isEmpty(absolutePath)) {
            // 其次把文件插入到系统图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, UriUtils.file2Uri(new File(absolutePath)));
            context.sendBroadcast(intent);
        }
        return absolutePath;
    }

    /**
     * 写入临时文件夹
     *
     * @param bitmap
     * @return
     */
    public static String saveBitmapToTempFile(Bitmap bitmap) {
        // The folder lies under the app's private files directory, so no storage permission is
        // involved. Each call adds a new UUID-named JPEG.
        String dirPath = BYApplication.getContext().getFilesDir().getAbsolutePath() + "/face/temp/";
        File dirFile;
        File imgFile;
        FileOutputStream fileOutputStream;
        try {
            imgFile = new File(dirPath + generateUuid() + ".jpg");
            // A fresh random name means the file normally does not exist, so the parent folders
            // are created before the empty file.
            if (!imgFile.exists()) {
                dirFile = imgFile.getParentFile();
                dirFile.mkdirs();
                imgFile.createNewFile();
            }
            fileOutputStream = new FileOutputStream(imgFile);
            // JPEG at quality 100 drops any alpha channel. Unlike saveBitmapToGallery, the bitmap
            // is not recycled here, so the caller keeps ownership.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException from creating or writing the file returns null, not an empty string.
            return null;
        }

        return imgFile.getAbsolutePath();
    }

    /**
     * 生成uuid
     *
     * @return
     */
    private static String generateUuid() {
        // Random (version 4) UUID in its 36-character hyphenated form, which keeps temp file names
        // from colliding.
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        return str;
    }

    public static SpannableStringBuilder buildScoreText(String score) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Null or empty input is shown as a score of 0.
        if (TextUtils.isEmpty(score)) {
            score = "0";
        }
        SpannableStringBuilder beautifyScoreText = new SpannableStringBuilder("颜值：");
        SpannableStringBuilder scoreText = new SpannableStringBuilder("");
        SpannableStringBuilder unitText = new SpannableStringBuilder("");
        try {
            Integer integer = Integer.parseInt(score);
            // Scores up to 10000 are shown as given with the unit " 分". Larger ones are shown in
            // units of ten thousand with two decimals.
            if (integer <= 10000) {
                scoreText.append(score);
                unitText.append(" 分");
            } else {
                // Integer division drops the last two digits first. For 123456: 123456/100 = 1234,
                // times 100 = 123400, divided by 10000f = 12.34, shown as "12.34" with " 万分".
                scoreText.append(String.format(Locale.CHINA, "%.2f", ((int)(integer / 100) * 100 / 10000f)));
                unitText.append(" 万分");
            }
        } catch (NumberFormatException e) {
            // Text that is not an integer, or is out of int range, falls back to "0 分". The clear
            // guards against anything already appended.
            scoreText.clear();
            scoreText.append("0");
            unitText.append(" 分");
        }

        beautifyScoreText.setSpan(new AbsoluteSizeSpan(11, true), 0, beautifyScoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Only text with a decimal point, as produced by the large-score branch, gets the split
        // sizing: 12sp for the integer part and 10sp from the point on.
        int indexOfScorePoint = scoreText.toString().indexOf(".");
        if (indexOfScorePoint > 0) {
            scoreText.setSpan(new AbsoluteSizeSpan(12, true), 0, indexOfScorePoint, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            scoreText.setSpan(new AbsoluteSizeSpan(10, true), indexOfScorePoint, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            scoreText.setSpan(new AbsoluteSizeSpan(12, true), 0, scoreText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        unitText.setSpan(new AbsoluteSizeSpan(10, true), 0, unitText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableStringBuilder.append(beautifyScoreText).append(scoreText).append(unitText);
        // The grey colour span covers the whole label, with the size spans kept from the parts
        // appended above.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A4A4A")), 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringBuilder;
    }

    /**
     * 根据保存结果来显示
     * @param showSaveSuccessOrFailToast 开始保存了的 一定要这个toast
     * @param success
     */
    public static void showSaveResultToast(boolean showSaveSuccessOrFailToast, boolean success) {
        // No toast at all unless the caller says a save was attempted; then success picks the
        // message.
        if (showSaveSuccessOrFailToast) {//保存动作过了 给提示
            BYMyToast.makeShortToast(BYApplication.getContext(), success ? "保存成功" : "保存失败，请重新尝试").show();
        }
    }

    public static Bitmap getBitmapFromMap(String imgUrl, HashMap<String, Bitmap> bitmapHashMap) {
        // Returns null when the map is null, the URL is empty, the URL is missing, or its load
        // failed, since loadPostCardImages stores failures as null values.
        if (bitmapHashMap == null || TextUtils.isEmpty(imgUrl)) {
            return null;
        }
        return bitmapHashMap.get(imgUrl);
    }

    public static void loadPostCardImages(Context context, final FaceMergedImgInfoModel faceMergedImgInfoModel, final FaceMergeShareBean faceMergeShareBean) {
        if (faceMergedImgInfoModel == null || faceMergeShareBean == null) {
            return;
        }
        final ArrayList<String> postCardImgUrls = new ArrayList<>();
        // Exactly three URLs are queued, and the completion count compares against this list's
        // size, 3, until the list is cleared.
        postCardImgUrls.add(faceMergeShareBean.firstImgUrl);
        postCardImgUrls.add(faceMergeShareBean.secondImgUrl);
        postCardImgUrls.add(faceMergeShareBean.bgImgUrl);
        // Failed loads are stored as null so every URL has a key. If two URLs are equal, they
        // share one key while the count still counts both loads.
        final HashMap<String, Bitmap> bitmapHashMap = new HashMap<>();
        // The count sits in a one-element array so the anonymous callbacks can increment it while
        // the variable stays effectively final.
        final int[] loadedCount = {0};
        // Iterating over a copy keeps the loop safe if a callback runs synchronously and clears
        // postCardImgUrls while the loop is still running.
        for (final String imgUrl : new ArrayList<>(postCardImgUrls)) {
            GlideUtil.loadImageWithCallback(context, imgUrl, new GlideUtil.LoadImageResult() {
                @Override
                public void onStart() {

                }

                @Override
                public void onLoadFailed() {
                    // A failure counts toward completion like a success, so the event is posted
                    // once all three loads have finished, whatever their outcome.
                    bitmapHashMap.put(imgUrl, null);
                    if (++loadedCount[0] == postCardImgUrls.size()) {//加载完
                        // Clearing the list drops its size to 0, so no later callback can match
                        // the result count and send the event again.
                        postCardImgUrls.clear();
                        FacePostCardImgDownloadEventModel facePostCardImgDownloadEventModel = new FacePostCardImgDownloadEventModel();
                        facePostCardImgDownloadEventModel.faceMergedImgInfoModel = faceMergedImgInfoModel;
                        facePostCardImgDownloadEventModel.faceMergeShareBean = faceMergeShareBean;
                        facePostCardImgDownloadEventModel.bitmapHashMap = bitmapHashMap;
                        EventBusUtil.post(facePostCardImgDownloadEventModel);
                    }
                }

                @Override
                public void onLoadSuccess(Bitmap bitmap) {
                    // The bitmap is stored under its URL so receivers can look it up with
                    // getBitmapFromMap.
                    bitmapHashMap.put(imgUrl, bitmap);
                    if (++loadedCount[0] == postCardImgUrls.size()) {//加载完
                        postCardImgUrls.clear();
                        FacePostCardImgDownloadEventModel facePostCardImgDownloadEventModel = new FacePostCardImgDownloadEventModel();
                        facePostCardImgDownloadEventModel.faceMergedImgInfoModel = faceMergedImgInfoModel;
                        facePostCardImgDownloadEventModel.faceMergeShareBean = faceMergeShareBean;
                        facePostCardImgDownloadEventModel.bitmapHashMap = bitmapHashMap;
                        EventBusUtil.post(facePostCardImgDownloadEventModel);
                    }
                }
            });
        }
    }
}
