/*
 * Shows a full-screen guide overlay over a personal-center fragment, driven by the nested Action
 * step of an ActionChain. Action.execute skips when the fragment is gone or a shared-preference
 * flag says the guide was already shown. Otherwise it fetches guide data and either shows the
 * dialog, or sets earthquakeGuideNeeded on the fragment so a later showGuideDialog call can use
 * the cached bean. Shown dialogs size their shelter views from the fragment's operation group
 * through adjustHeights, and a global layout listener repeats this on every layout pass. The
 * dialog's button opens an EarthquakePermissionDialog; closing that dialog dismisses the guide and
 * fires the permission-finish listener.
 */
package com.melrovel.fu.business.earthquake.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.business.earthquake.model.EarthQuakeGuideBean;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.fragment.BYPersonalCenterFragment;
import com.melrovel.utils.SharedPrefInfo;

import java.lang.ref.WeakReference;

public class EarthquakeGuideDialog extends Dialog {

    private View shelterTopView;

    private View roundBgView;
    private View shelterBottomView;

    private TextView titleView;
    private TextView contentView;
    private TextView btnView;

    private EarthquakePermissionDialog permissionDialog;

    private final Context context;

    private EarthQuakeGuideBean guideBean;

    public EarthquakeGuideDialog(@NonNull Context context) {
        super(context, R.style.NoDimDialog);

        this.context = context;

        initView(context);
    }

    protected void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_earthquake_guide, null);

        setContentView(view);

        // Stretching the window to full size lets a tap anywhere outside the inner dialog reach
        // layout_guide, which cancels.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        shelterTopView = view.findViewById(R.id.view_shelter_top);
        shelterBottomView = view.findViewById(R.id.view_shelter_bottom);
        roundBgView = view.findViewById(R.id.roundBg);
        titleView = (TextView) view.findViewById(R.id.tv_earthquake_guide_title);
        contentView = (TextView) view.findViewById(R.id.tv_earthquake_guide_content);
        btnView = (TextView) view.findViewById(R.id.tv_earthquake_guide_btn);

        findViewById(R.id.layout_guide).setOnClickListener(v -> {
            cancel();
        });

        // consumes clicks so they do not reach the outer layout
        findViewById(R.id.layout_guide_dialog).setOnClickListener(v -> {

        });

        findViewById(R.id.iv_guide_dialog_close).setOnClickListener(v -> {
            cancel();
        });

        // bindGuide must have run before this button is tapped, because guideBean.alertInfo is
        // read here.
        btnView.setOnClickListener(v -> {
            permissionDialog = new EarthquakePermissionDialog(this.context);
            permissionDialog.show();
            // Called after show() because the permission dialog looks up its views in onCreate,
            // which show() triggers.
            permissionDialog.bindAlertInfo(guideBean.alertInfo);
            // Closing the permission dialog also closes the guide, so setPermissionFinishListener
            // must have been called before this point.
            permissionDialog.setOnDismissListener(dialog -> {
                dismiss();
                permissionFinishListener.onPermissionFinish();
            });
        });
    }

    /**
     * Works only after the guide button has created permissionDialog. It re-reads both
     * permissions, and that re-read may close the permission dialog.
     */
    public void refreshPermissionStatus() {
        permissionDialog.refreshStatus();
    }

    public boolean isPermissionDialogShowing() {
        return permissionDialog != null && permissionDialog.isShowing();
    }

    /**
     * The top shelter becomes topShelterHeight tall. The round background becomes
     * roundBgViewHeight tall, and the bottom shelter gets the same value as its top margin. For
     * example, 300 and 120 give a 300 px top shelter, a 120 px background and a 120 px top margin
     * below.
     */
    public void adjustHeights(int topShelterHeight, int roundBgViewHeight) {
        shelterTopView.getLayoutParams().height = topShelterHeight;
        ((RelativeLayout.LayoutParams)roundBgView.getLayoutParams()).height = roundBgViewHeight;
        ((RelativeLayout.LayoutParams)shelterBottomView.getLayoutParams()).setMargins(0,roundBgViewHeight,0,0);
        shelterTopView.requestLayout();
    }

    /**
     * bean.guideInfo must be non-null; both Action paths check it before calling this.
     */
    public void bindGuide(EarthQuakeGuideBean bean) {
        titleView.setText(bean.guideInfo.title);
        contentView.setText(bean.guideInfo.content);
        btnView.setText(bean.guideInfo.btnText);
        this.guideBean = bean;
    }

    private IOnEarthquakePermisionFinish permissionFinishListener;
    public void setPermissionFinishListener(IOnEarthquakePermisionFinish permissionFinishListener) {
        this.permissionFinishListener = permissionFinishListener;
    }

    public interface IOnEarthquakePermisionFinish{
        void onPermissionFinish();
    }

    /**
     * Chain step that decides whether to show the guide; proceed() hands control to the next step
     * whenever the guide is skipped.
     */
    public static class Action extends ActionChain {
        private WeakReference<BYPersonalCenterFragment> fragmentRef;

        private DialogInterface.OnDismissListener dismissListener;

        private IOnEarthquakePermisionFinish finishListener;

        private EarthQuakeGuideBean guideBean;

        private EarthquakeGuideDialog guideDialog;

        private ViewTreeObserver.OnGlobalLayoutListener layoutListener;

        private String source;

        /**
         * Held weakly so a pending network callback does not keep the fragment alive; every use
         * re-reads get().
         */
        public Action(BYPersonalCenterFragment fragment, String source) {
            this.fragmentRef = new WeakReference<>(fragment);
            this.source = source;
        }

        /**
         * The listener is created once and reused, so removeLayoutListener can detach the same
         * instance. Each layout pass of the seed-enter image's tree re-applies the fragment's
         * current operation-group sizes to the open dialog.
         */
        private void addLayoutListener() {
            if (layoutListener == null) {
                layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(guideDialog!=null) {
                            guideDialog.adjustHeights(fragmentRef.get().getOperationGroupTop(),fragmentRef.get().getOperationGroupHeight());
                        }
                    }
                };
            }
            fragmentRef.get().getSeedEnterImage().getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }

        @Override
        public void execute() {
            if (fragmentRef.get() == null) {
                proceed();
                return;
            }

            // Skips once the guide has been shown, because the flag is written just before
            // showing.
            if (SharedPrefInfo.getInstance(fragmentRef.get().getActivity()).hasShowEarthquakeGuideDialogOnPersonal()) {
                proceed();
                return;
            }

            NetApi.requestEarthquakeGuide("1", new GsonCallback2<EarthQuakeGuideBean>(
                    EarthQuakeGuideBean.class) {
                @Override
                public void onSuccess(EarthQuakeGuideBean obj) throws Exception {
                    // The fragment may have been destroyed while the request was in flight.
                    if (fragmentRef.get() == null) {
                        proceed();
                        return;
                    }

                    // Only needToShow equal to "1" shows the guide; a null bean, missing guideInfo
                    // or any other value passes control on.
                    if (obj == null || obj.guideInfo == null || !"1".equals(obj.guideInfo.needToShow)) {
                        proceed();
                        return;
                    }

                    // Cached so showGuideDialog can show the guide later without a second request.
                    guideBean = obj;

                    // When the fragment is not ready, proceed() is not called here. The chain
                    // waits, and earthquakeGuideNeeded marks that showGuideDialog is still owed.
                    if (fragmentRef.get().earthquakeGuideReady) {
                        SharedPrefInfo.getInstance(fragmentRef.get().getActivity()).showEarthquakeGuideDialogOnPersonal();

                        guideDialog = new EarthquakeGuideDialog(fragmentRef.get().getActivity());

                        guideDialog.bindGuide(obj);

                        guideDialog.adjustHeights(fragmentRef.get().getOperationGroupTop(),fragmentRef.get().getOperationGroupHeight());

                        guideDialog.setPermissionFinishListener(finishListener);

                        guideDialog.setOnDismissListener(dismissListener);
                        addLayoutListener();

                        guideDialog.show();
                    } else {
                        fragmentRef.get().earthquakeGuideNeeded = true;
                    }
                }

                @Override
                public void onFail(BYError error) throws Exception {
                    // A failed request moves the chain on without a guide.
                    proceed();
                }
            }, source);
        }

        /**
         * True only while the permission dialog opened from the guide is on screen, not while the
         * guide alone is showing.
         */
        public boolean isGuideShowing() {
            return guideDialog != null && guideDialog.isPermissionDialogShowing();
        }

        /**
         * Does nothing if no listener was ever created; otherwise the fragment must still be alive
         * to reach its view tree.
         */
        public void removeLayoutListener() {
            if(layoutListener==null) {
                return;
            }

            fragmentRef.get().getSeedEnterImage().getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }

        /**
         * Deferred path: repeats the needToShow checks on the cached bean and reuses an existing
         * dialog if one was built.
         */
        public void showGuideDialog() {
            if (fragmentRef.get() == null || guideBean == null || guideBean.guideInfo == null || !"1".equals(guideBean.guideInfo.needToShow)) {
                proceed();
                return;
            }

            SharedPrefInfo.getInstance(fragmentRef.get().getActivity()).showEarthquakeGuideDialogOnPersonal();

            if(guideDialog==null) {
                guideDialog = new EarthquakeGuideDialog(fragmentRef.get().getActivity());
            }

            guideDialog.bindGuide(guideBean);

            guideDialog.adjustHeights(fragmentRef.get().getOperationGroupTop(),fragmentRef.get().getOperationGroupHeight());

            guideDialog.setPermissionFinishListener(finishListener);

            guideDialog.setOnDismissListener(dismissListener);

            addLayoutListener();

            guideDialog.show();
        }

        /**
         * Re-checks permissions on the permission dialog. This requires that the guide was shown
         * and its button tapped.
         */
        public void dismissGuide() {
            guideDialog.refreshPermissionStatus();
        }

        /**
         * Both setters must run before the dialog is shown, since their values are copied into the
         * dialog at show time.
         */
        public Action setFinishListener(IOnEarthquakePermisionFinish finishListener) {
            this.finishListener = finishListener;
            return this;
        }

        public Action setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }
    }
}
