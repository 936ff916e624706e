/*
 * A dialog where the user picks sphere, cylinder and axis for each eye plus a pupil distance, then
 * submits them as a spec selection. Clicking a picker builds a value list from the Range limits
 * and opens a DegreeChoosePopupWindow seeded with the current ProfileInfo value. The popup calls
 * back onDegreeChanged, which stores the value, recomputes glasstype when a sphere changes and
 * refreshes every picker label. OK validates the profile and sends its JSON to the presenter's
 * selectSpec. The presenter then drives loading, error and finish through the IWriteDegreeView
 * methods, for which this fragment registers in onAttach and unregisters in onDetach.
 */
package com.melrovel.fu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OptometryIntroduceActivity;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.base.BaseDialogFragment;
import com.melrovel.fu.domain.goodsdetail.model.glassinfos.ProfileInfo;
import com.melrovel.fu.fragment.iview.IWriteDegreeView;
import com.melrovel.fu.model.DegreePicker;
import com.melrovel.fu.service.presenters.IProductDetailPresenter;
import com.melrovel.fu.view.DegreePickView;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

@NBSInstrumented
public class WriteDegreeFragment extends BaseDialogFragment
        implements View.OnClickListener, DegreeChoosePopupWindow.OnDegreeChangedListener, IWriteDegreeView {

    private TitleBar titleBar;
    private DegreePickView degreeLeftPick;
    private DegreePickView degreeRightPick;
    private DegreePickView pupilDistancePick;
    private DegreePickView cylLeftPick;
    private DegreePickView cylRightPick;
    private DegreePickView axisLeftPick;
    private DegreePickView axisRightPick;
    private LinearLayout axisLayout;
    private BYLoadingProgressBar loadingBar;
    private TextView seeBillText;
    private TextView okText;
    /**
     * Holds the most recently opened popup, which is replaced on every picker click, so that
     * closeDialog can dismiss whichever one is showing.
     */
    private DegreeChoosePopupWindow degreePopup;

    private View rootView;
    private IProductDetailPresenter presenter;

    /**
     * Current selections. validateInput treats a value of -1000.0f as not chosen yet.
     */
    private ProfileInfo profile = new ProfileInfo();

    /**
     * Fixed limits that createDegreeItems uses to build each picker's value list.
     */
    private Range range = new Range();

    public WriteDegreeFragment() {
    }

    // numid: 正数为左眼，负数为右眼；1 球镜，2 柱镜，3 轴位，0 瞳距
    private List<DegreePicker.Item> createDegreeItems(int numid) {
        // Limits and step for each kind: sphere -12 to 6 in 0.25 steps, cylinder -2 to 0 in 0.25
        // steps, axis 0 to 180 in steps of 1, pupil distance 50 to 80 in steps of 1. Any other
        // code gives an empty list.
        switch (numid) {
            case -3:
            case 3:
                return DegreePicker.createAllDegree(numid,
                        range.axisMin,
                        range.axisMax, 1.0f);
            case -2:
            case 2:
                List<DegreePicker.Item> t = DegreePicker.createAllDegree(numid,
                        range.cylMin,
                        range.cylMax, 0.25f);
                // Only the cylinder list is reversed, so it runs opposite to the order
                // createAllDegree returns.
                Collections.reverse(t);
                return t;
            case -1:
            case 1:
                return DegreePicker.createAllDegree(numid,
                        range.sphMin,
                        range.sphMax, 0.25f);
            case 0:
                return DegreePicker.createAllDegree(numid, range.pupilMin, range.pupilMax, 1.0f);
            default:
                return new ArrayList<>();
        }
    }

    private void bindViews(View mV) {

        titleBar = (TitleBar) mV.findViewById(R.id.fwd_title_bar);

        degreeLeftPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_left);
        degreeRightPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_right);
        pupilDistancePick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_pupil_distance);
        cylLeftPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_CYL_left);
        cylRightPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_CYL_right);
        axisLeftPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_AXIS_left);
        axisRightPick = (DegreePickView) mV.findViewById(R.id.fcgd_degree_pick_AXIS_right);
        axisLayout = (LinearLayout) mV.findViewById(R.id.fcgd_layout_axis);
        loadingBar = (BYLoadingProgressBar) mV.findViewById(R.id.fcgd_loading);
        seeBillText = (TextView) mV.findViewById(R.id.fcgd_txt_see_optometry_bill);
        okText = (TextView) mV.findViewById(R.id.fcgd_txt_ok);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_write_degree,
                container, false);
        bindViews(rootView);
        initWindow();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registers this fragment so the presenter can call the show, hide and finish methods
        // below; the host must be a ProductDetailActivity.
        presenter = ((ProductDetailActivity) getActivity()).presenter;
        presenter.attachWriteDegreeView(this);
    }

    @Override
    public void onDetach() {
        // Unregisters before detaching, so the presenter has no view to call once the fragment is
        // gone.
        presenter.attachWriteDegreeView(null);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindClickListeners();
        // The first labels come from ProfileInfo's defaults, and this call also sets whether each
        // axis picker is enabled.
        refreshDegreeTexts();
    }

    private void bindClickListeners() {
        titleBar.setOnBackListener(this);
        degreeLeftPick.setOnClickListener(this);
        degreeRightPick.setOnClickListener(this);
        pupilDistancePick.setOnClickListener(this);
        cylLeftPick.setOnClickListener(this);
        cylRightPick.setOnClickListener(this);
        axisLeftPick.setOnClickListener(this);
        axisRightPick.setOnClickListener(this);
        seeBillText.setOnClickListener(this);
        okText.setOnClickListener(this);
    }

    /**
     * numid here is the clicked view's resource id, not the -3 to 3 code; the popup hands it back
     * to onDegreeChanged, which uses it to choose the profile field to set.
     */
    private void showDegreePopup(List<DegreePicker.Item> degreeItems, int numid, float defDegree) {
        degreePopup = new DegreeChoosePopupWindow(getActivity(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, numid);
        degreePopup.setOnDegreeChangedListener(this);
        degreePopup.show(rootView, degreeItems, defDegree);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int id = v.getId();
        if (id == TitleBar.ID_BACK_BUTTON) {
            // Closes the popup and the dialog; the switch below still runs for this id.
            closeDialog();
        }
        switch (id) {
            case R.id.fcgd_degree_pick_left:
                showDegreePopup(
                        createDegreeItems(1), id, profile.sph_left);
                break;
            case R.id.fcgd_degree_pick_right:
                showDegreePopup(
                        createDegreeItems(-1), id, profile.sph_right);
                break;
            case R.id.fcgd_degree_pick_pupil_distance:
                showDegreePopup(
                        createDegreeItems(0), id, profile.pd_myopia);
                break;
            case R.id.fcgd_degree_pick_CYL_left:
                showDegreePopup(
                        createDegreeItems(2), id, profile.cyl_left);
                break;
            case R.id.fcgd_degree_pick_CYL_right:
                showDegreePopup(
                        createDegreeItems(-2), id, profile.cyl_right);
                break;
            case R.id.fcgd_degree_pick_AXIS_left:
                showDegreePopup(
                        createDegreeItems(3), id, profile.axis_left);
                break;
            case R.id.fcgd_degree_pick_AXIS_right:
                showDegreePopup(
                        createDegreeItems(-3), id, profile.axis_right);
                break;
            case R.id.fcgd_txt_ok:
                if (!validateInput()) {
                    // The early return must also close the click instrumentation, so that every
                    // enter is matched by an exit.
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                submitProfile();
                break;
            case R.id.fcgd_txt_see_optometry_bill:
                // 显示验光单界面
                OptometryIntroduceActivity.start(getActivity());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void submitProfile() {
        try {
            // If toJson throws, the exception is only printed: nothing is sent and the dialog
            // stays open.
            presenter.selectSpec(profile.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean validateInput() {
        // Checks run in this order: both spheres, then pupil distance, then the axis of each eye.
        // An axis is required only while the axis row is visible and that eye's cylinder is
        // nonzero, so cyl_left -0.5 with axis_left still -1000.0f shows the axis prompt.
        if (profile.sph_left == -1000.0f
                || profile.sph_right == -1000.0f) {
            showWriteDegreeText("请选择度数");
            return false;
        } else if (profile.pd_myopia == -1000.0f) {
            showWriteDegreeText("请选择瞳距");
            return false;
        } else if (axisLayout.getVisibility() == View.VISIBLE
                && ((profile.cyl_left != 0 && profile.axis_left == -1000.0f)
                || (profile.cyl_right != 0 && profile.axis_right == -1000.0f))) {
            showWriteDegreeText("请选择轴位");
            return false;
        }
        return true;
    }

    private void closeDialog() {
        dismissPopup();
        dismiss();
    }

    private void dismissPopup() {
        if (degreePopup != null && degreePopup.isShowing()) {
            degreePopup.dismiss();
        }
    }

    /**
     * Sets 1 when both spheres are 0, 4 when both are on the same side of zero, and 5 when their
     * signs differ. For example, left 0 and right -1.5 gives 4, because the product is 0 rather
     * than negative, while left -2.0 and right 1.0 gives 5. An unset -1000.0f sphere counts as a
     * negative value here.
     */
    private void updateGlassType() {
        if (profile.sph_left == 0 && profile.sph_right == 0) {
            profile.glasstype = 1;
        } else {
            if (profile.sph_left >= 0 && profile.sph_right >= 0) {
                profile.glasstype = 4;
            }
            if (profile.sph_left <= 0 && profile.sph_right <= 0) {
                profile.glasstype = 4;
            }
            if (profile.sph_left * profile.sph_right < 0) {
                profile.glasstype = 5;
            }
        }
    }

    private void refreshDegreeTexts() {
        degreeLeftPick.setText(DegreePicker.Item.createName(profile.sph_left, 1));
        degreeRightPick.setText(DegreePicker.Item.createName(profile.sph_right, -1));
        pupilDistancePick.setText(DegreePicker.Item.createName(profile.pd_myopia, 0));
        cylLeftPick.setText(DegreePicker.Item.createName(profile.cyl_left, 2));
        cylRightPick.setText(DegreePicker.Item.createName(profile.cyl_right, -2));
        axisLeftPick.setText(DegreePicker.Item.createName(profile.axis_left, 3));
        axisRightPick.setText(DegreePicker.Item.createName(profile.axis_right, -3));
        // An eye's axis picker is disabled and unclickable while its cylinder is 0, which matches
        // validateInput's rule that an axis is needed only for a nonzero cylinder.
        if (profile.cyl_left == 0) {
            axisLeftPick.setEnable(false);
            axisLeftPick.setClickable(false);
        } else {
            axisLeftPick.setEnable(true);
            axisLeftPick.setClickable(true);
        }
        if (profile.cyl_right == 0) {
            axisRightPick.setEnable(false);
            axisRightPick.setClickable(false);
        } else {
            axisRightPick.setEnable(true);
            axisRightPick.setClickable(true);
        }
    }

    @Override
    public void onDegreeChanged(float degree, int numId) {
        // numId is the view id that showDegreePopup passed to the popup.
        switch (numId) {
            case R.id.fcgd_degree_pick_AXIS_left:
                profile.axis_left = degree;
                break;
            case R.id.fcgd_degree_pick_AXIS_right:
                profile.axis_right = degree;
                break;
            case R.id.fcgd_degree_pick_CYL_left:
                profile.cyl_left = degree;
                break;
            case R.id.fcgd_degree_pick_CYL_right:
                profile.cyl_right = degree;
                break;
            case R.id.fcgd_degree_pick_left:
                profile.sph_left = degree;
                updateGlassType();
                break;
            case R.id.fcgd_degree_pick_pupil_distance:
                // The cast drops any fractional part, so 63.0 is stored as 63.
                profile.pd_myopia = (int) degree;
                break;
            case R.id.fcgd_degree_pick_right:
                profile.sph_right = degree;
                updateGlassType();
                break;
            default:
                break;
        }
        // Labels are redrawn after every change, so each axis picker's enabled state follows its
        // cylinder value at once.
        refreshDegreeTexts();
    }

    @Override
    public void showWriteDegreeText(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showWriteDegreeLoading() {
        loadingBar.setVisible(true);
    }

    @Override
    public void hideWriteDegreeLoading() {
        loadingBar.setVisible(false);
    }

    @Override
    public void showWriteDegreeError() {
        // The presenter may report an error after the fragment has left its activity, so a null
        // activity is skipped.
        if (getActivity() != null) {
            ((ProductDetailActivity) getActivity()).showNetErrorView();
        }
    }

    @Override
    public void finishWriteDegree() {
        // Dismisses only while the fragment is still added, since the presenter may call finish
        // after it has gone.
        if (isAdded())
            dismiss();
    }

    /**
     * Shared constant limits for the picker lists: sphere, cylinder, axis and pupil distance each
     * get a min and max.
     */
    static class Range {
        public final float zeroLow = 0.0f;
        public final float sphMin = -12.0f;
        public final float sphMax = 6.0f;
        public final float cylMax = 0.0f;
        public final float pupilMax = 80.0f;
        public final float pupilMin = 50.0f;
        public final float axisMin = 0.0f;
        public final float cylMin = -2.0f;
        public final float axisMax = 180.0f;
        public final float axisZero = 0.0f;

    }
}
