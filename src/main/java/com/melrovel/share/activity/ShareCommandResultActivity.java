/*
 * Decides, from the CommandResultBean stored under "command_bean", whether to navigate straight to
 * its router url, show a result dialog, or close at once. handleResult runs from onCreate and
 * finishes early on a null bean or a url that ReopenCheckCompat matches. Otherwise the type,
 * subType and navSilent strings choose the path. The dialog's detail button navigates through the
 * router and its cancel button closes; a failed navigation dismisses the dialog and shows an
 * upgrade prompt whose confirmation closes the activity. For type "2", the product image is loaded
 * after the dialog appears and is pushed into it when ready.
 */
package com.melrovel.share.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.share.R;
import com.melrovel.share.ShareClient;
import com.melrovel.share.command.ShareCommandResultDialog;
import com.melrovel.share.compat.ReopenCheckCompat;
import com.melrovel.share.inject.IImageLoader;
import com.melrovel.share.inject.IPrompt;
import com.melrovel.share.inject.IRouter;
import com.melrovel.share.model.CommandResultBean;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class ShareCommandResultActivity extends Activity {
    private CommandResultBean resultBean;
    private ShareCommandResultDialog resultDialog;

    private void handleResult() {
        // A missing extra leaves nothing to show, so the activity ends.
        if (resultBean == null) {
            finish();
            return;
        }
        // A url matched here closes the activity with no dialog and no navigation.
        if (ReopenCheckCompat.matchesReopenKey(resultBean.routerUrl)) {
            finish();
            return;
        }
        // Example: type "1", subType "2", navSilent "1" navigates with no dialog; the same with
        // navSilent "0" shows the dialog first; type "1" with any other subType always shows it.
        // Type "2" also needs a non-null product, and any other combination just finishes.
        if ("1".equals(resultBean.type)) {
            if ("2".equals(resultBean.subType)) {
                if ("1".equals(resultBean.navSilent)) {
                    openRouter();
                } else {
                    showResultDialog();
                }
            } else {
                showResultDialog();
            }
        }else if("2".equals(resultBean.type)&&resultBean.product!=null){
            // The dialog is created before the load starts, so an image callback that fires right
            // away still finds resultDialog set.
            showResultDialog();
            loadProductImage();
        }else{
            finish();
        }
    }

    private void showPrompt() {
        // Only the confirm callback is handled, and it closes this activity.
        ShareClient.getPrompt().showUpgradePrompt(this, new IPrompt.Callback() {
            @Override
            public void onConfirmed() {
                closeActivity();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareCommandResultActivity.class.getName());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_command_navigation);
        resultBean = (CommandResultBean) getIntent().getSerializableExtra("command_bean");
        handleResult();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also covers the detail path, where closeActivity finishes the activity while the dialog
        // is still showing.
        if (resultDialog != null) {
            resultDialog.dismiss();
            resultDialog = null;
        }
    }

    private void closeActivity() {
        finish();
        overridePendingTransition(0, 0);
    }

    private void openRouter() {
        // Both results end this screen: success closes it directly, while failure goes through the
        // upgrade prompt.
        ShareClient.getRouter().navigateWithCallback(this, resultBean.routerUrl, new IRouter.Callback() {
            @Override
            public void onNavigateSuccess() {
                closeActivity();
            }

            @Override
            public void onNavigateFail() {
                // On the silent path no dialog was made, so the null check skips the dismiss.
                if (resultDialog != null) {
                    resultDialog.dismiss();
                }
                showPrompt();
            }
        });
    }

    private void loadProductImage() {
        // Only failure and completion act; start and cancel are ignored, so a cancelled load
        // leaves the dialog's image as it was.
        ShareClient.getImageLoader().loadBitmap(resultBean.product.imageUrl, new IImageLoader.Listener() {
            @Override
            public void onLoadStarted(String imageUrl) {

            }

            @Override
            public void onLoadFailed(String imageUrl) {
                if (resultDialog != null) {
                    // Falls back to the default image resource supplied through
                    // ShareClient.getResources.
                    resultDialog.setGoodImageResource(ShareClient.getResources().getDefaultImageRes());
                }
            }

            @Override
            public void onLoadComplete(String imageUrl, Bitmap loadedImage) {
                if (resultDialog != null) {
                    resultDialog.setGoodImage(loadedImage);
                }
            }

            @Override
            public void onLoadCancelled(String imageUrl) {

            }
        });
    }

    private void showResultDialog() {
        // Detail runs openRouter without dismissing, so the dialog stays up until navigation
        // succeeds or fails; cancel closes without navigating.
        resultDialog = ShareCommandResultDialog.newInstance(this, resultBean, new ShareCommandResultDialog.OnDetailClickListener() {
            @Override
            public void onDetail() {
                openRouter();
            }
        }, new ShareCommandResultDialog.OnCancleClickListener() {
            @Override
            public void onCancel() {
                closeActivity();
            }
        });
        // Outside taps cannot close the dialog, and no dismiss listener is set, so the activity is
        // closed by the button and router callbacks rather than by dismissal.
        resultDialog.setCanceledOnTouchOutside(false);
        resultDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareCommandResultActivity.class.getName());
        return super .onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareCommandResultActivity.class.getName());

        super .onRestart();

        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareCommandResultActivity.class.getName());

        super.onResume();

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareCommandResultActivity.class.getName());

        super .onStart();

        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareCommandResultActivity.class.getName());

        super .onStop();
    }
}
