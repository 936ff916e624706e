/*
 * Shows a bottom sheet that cannot be cancelled and has one re-edit button; tapping the button
 * dismisses the sheet and then calls the ReEditCallBack passed to newInstance. onCreateDialog
 * keeps the BottomSheetDialog in a field. onCreateView inflates the layout and posts the sheet
 * setup so that it runs after the content view has been placed in the sheet container. The state
 * callback then pushes any drag back to the collapsed state.
 */
package com.melrovel.design.designedit.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.design.R;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.ByDrawableUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * 关闭底部弹窗
 */
public class CloseColorNoticeFragment extends BottomSheetDialogFragment {

    private BottomSheetBehavior bottomSheetBehavior;

    BottomSheetDialog dialog;
    View contentView;

    ReEditCallBack reEditCallback ;

    public static CloseColorNoticeFragment newInstance(ReEditCallBack reEditCallback) {
        Bundle args = new Bundle();
        CloseColorNoticeFragment fragment = new CloseColorNoticeFragment();
        // With cancelable set to false, a back press or a tap outside does not close the sheet, so
        // it closes through dismiss() calls such as the button's.
        fragment.setCancelable(false);
        fragment.setArguments(args);
        // The callback is held only in a field; the arguments Bundle stays empty.
        fragment.setReEditCallback(reEditCallback);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Nullable
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Kept so the posted setup in onCreateView can reach the sheet's window; onCreateDialog
        // runs before onCreateView, so the field is set by then.
        dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        contentView = getLayoutInflater().inflate(R.layout.dialog_close_color_notice, container, false);

        // Posted because the content view gets its sheet-container parent only after onCreateView
        // returns, and BottomSheetBehavior.from needs that parent.
        contentView.post(() -> {
            // Clears the container's own background so only the inflated layout's background
            // shows.
            dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
            bottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
            bottomSheetBehavior.setSkipCollapsed(true);
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setBottomSheetCallback(bottomSheetCallback);
        });

        // The corner radius is 5 dp converted to pixels with the application context.
        contentView.findViewById(R.id.tv_reEdit)
                .setBackground(ByDrawableUtils.createRoundedDrawable(0xff784cfa, BYSystemHelper.dp2px(MelrovelApplication.getAppContext(), 5f)));

        // Dismisses before calling back; the null check allows a fragment created without a
        // callback.
        contentView.findViewById(R.id.tv_reEdit).setOnClickListener(view -> {
            dismiss();
            if(reEditCallback!=null){
                reEditCallback.onReEdit();
            }
        });

        return contentView;
    }

    /**
     * The posted setup assigns bottomSheetBehavior before registering this callback, so the field
     * is set whenever onStateChanged runs.
     */
    BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };



    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    public void setReEditCallback(ReEditCallBack reEditCallback) {
        this.reEditCallback = reEditCallback;
    }

    public interface ReEditCallBack {
        void onReEdit();
    }
    private String tag = "||||||||||||"+CloseColorNoticeFragment.class.getSimpleName()+"|| ";
}
