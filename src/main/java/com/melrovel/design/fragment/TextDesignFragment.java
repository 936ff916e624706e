/*
 * Edits the text of a text layer in the design preview held by DesignActivity. Changes from
 * TextInputWithColorFontView arrive through an action listener and are queued on a private worker
 * thread, where applyText checks the font, fits the text size and either adds a new layer or
 * updates the one in layerInfo. Taps on the root area and clears from the input view choose, by
 * whether the text is empty or only whitespace, between removing the layer and reloading the
 * preview. reloadPreview hops to the main thread to clear layerInfo and call the activity's
 * onCancel, and the worker thread lives from onActivityCreated until onDetach.
 */
package com.melrovel.design.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melrovel.design.R;
import com.melrovel.design.activity.DesignActivity;
import com.melrovel.design.module.TextBean;
import com.melrovel.design.text.FontManager;
import com.melrovel.design.text.MultipleLetterObject;
import com.melrovel.design.text.TextInputWithColorFontView;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.ReClickHelper;
import com.valrovel.skindesigner.layer.aeSDLayerInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class TextDesignFragment extends Fragment {

    public static TextDesignFragment newInstance() {
        return new TextDesignFragment();
    }

    /**
     * Background thread that runs the queued layer edits; started in onActivityCreated and quit in
     * onDetach.
     */
    private HandlerThread handlerThread = new HandlerThread("xg-thread");

    private Handler workerHandler;

    private LinearLayout layoutRoot;

    private TextInputWithColorFontView inputView;

    private TextInputWithColorFontView.OnActionListener actionListener;

    private DesignActivity activity;

    /**
     * Bound to the looper of the thread that creates the fragment; work started on the worker
     * thread reaches the views through it.
     */
    private Handler mainHandler = new Handler();

    /**
     * Volatile because the worker thread reads and writes it in applyText while mainHandler's
     * thread clears it in reloadPreview and setLayerInfo sets it.
     */
    private volatile aeSDLayerInfo layerInfo;

    /**
     * Becomes true only through reloadPreview(true) from a tap with non-blank text, and false on
     * every other reload.
     */
    public boolean isProcessing = false;

    private long lastWarningTime = 0;

    /**
     * Static, so the 500 ms tap window is shared by all instances of this fragment.
     */
    public static long lastClickTime = 0;

    private void postMessage(int what, Runnable runnable) {
        postMessageDelayed(what, runnable, 0);
    }

    private void postMessageDelayed(int what, Runnable runnable, long delayMills) {
        // Dropping any pending message with the same code coalesces bursts: if three content edits
        // arrive before the worker runs, only the last one is applied.
        workerHandler.removeMessages(what);
        Message message = workerHandler.obtainMessage();
        message.what = what;
        message.obj = runnable;
        workerHandler.sendMessageDelayed(message, delayMills);
    }

    private void showToast(Context context, String text) {
        new BYMyToast.Builder(context)
                .setMessage(text)
                .setTextSize(14)
                .setCornerRadius(2).setBackgroundColor("#80000000")
                .setPadding(12, 7, 12, 7)
                .setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL)
                .setYOffset(88)
                .build().show();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getLooper blocks until the started thread has its looper; workerHandler is set only
        // here, so postMessage needs this method to have run.
        handlerThread.start();
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Work travels only as a Runnable in obj; any other message is ignored.
                if (msg.obj != null && msg.obj instanceof Runnable) {
                    ((Runnable) msg.obj).run();
                }
            }
        };
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the host is not a DesignActivity the stack trace is printed and the field stays
            // null.
            this.activity = (DesignActivity) activity;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.fragment_text_design_indesign, container, false);

        layoutRoot = convertView.findViewById(R.id.layoutRoot);
        inputView = convertView.findViewById(R.id.textInputWithColorFontView);
        setupListeners();
        // loadText needs activity from onAttach and inputView from just above.
        loadText();
        NBSTraceEngine.exitMethod();
        return convertView;
    }

    @Override
    public void onDetach() {
        // Pending edits are discarded before the looper quits, so none run after detach.
        workerHandler.removeCallbacksAndMessages(null);
        handlerThread.quit();

        super.onDetach();
    }

    private void applyText(final TextBean.Templates.TextArray textArray) {
        // Runs on the worker thread; a font that cannot be made ready aborts with a failure toast
        // and leaves the layer untouched.
        boolean fontReady = activity.ensureFont(textArray.fontName);
        if (!fontReady) {
            BYMyToast.makeShortToast(getActivity(), "文字添加失败").show();
            return;
        }

        if (textArray != null && !TextUtils.isEmpty(textArray.fontName)) {
            activity.getPlayer().getController().
                    createFontHelperInAndroidUIThread(FontManager.getInstance().getFontPath(textArray.fontName));
        }

        // The volatile field is read once into a local, so the branch and the layer index below
        // use the same value even if the main thread clears it meanwhile.
        final aeSDLayerInfo currentLayer = layerInfo;
        if (currentLayer == null) {
            // With no layer yet, empty content adds nothing; a layer is created only for non-empty
            // text, after its size is fitted to the content and font.
            if (!TextUtils.isEmpty(textArray.content)) {
                try {
                    textArray.textSize = MultipleLetterObject.fitTextSize(textArray.content, textArray.textSize, textArray.fontName);
                } catch (Exception e) {
                    e.printStackTrace();
                    BYMyToast.makeShortToast(getActivity(), "文字添加失败").show();
                    return;
                }
                if (activity.getPlayHelper().addTextLayer(activity.getPlayer(), activity, textArray.toXGData())) {
                    // Remembering the new layer makes later edits update it instead of adding
                    // another.
                    layerInfo = activity.getPlayHelper().getCurrentLayer(activity.getPlayer(), activity);
                }
            }
        } else {
            try {
                textArray.textSize = MultipleLetterObject.fitTextSize(textArray.content, textArray.textSize, textArray.fontName);
            } catch (Exception e) {
                e.printStackTrace();
                BYMyToast.makeShortToast(getActivity(), "文字添加失败").show();
                return;
            }
            // An existing layer is updated in place by its index, even when the content is empty.
            activity.getPlayHelper().updateTextLayer(activity.getPlayer(), activity, textArray.toXGData(), currentLayer.index);
        }
    }

    private void reloadPreview(boolean isLoading) {
        this.isProcessing = isLoading;
        // isProcessing is set at once on the calling thread, while clearing layerInfo and
        // notifying the activity run later on mainHandler's thread.
        mainHandler.post(() -> {
            layerInfo = null;
            refresh();
            activity.onCancel();
        });
    }

    public void refresh() {
    }

    private void loadText() {
        // With no text from the activity the input is left unset and the preview is reset instead.
        if (activity.getText() == null) {
            reloadPreview(false);
            return;
        }
        inputView.setData(activity.getText().plainText);
    }

    private void setupListeners() {
        actionListener = new TextInputWithColorFontView.OnActionListener() {
            @Override
            public void onContentChanged(TextBean.Templates.TextArray textArray) {
                // Content edits use code 3 and font changes code 2, so a pending edit of one kind
                // never cancels the other.
                postMessage(3, () -> applyText(textArray)); }

            @Override
            public void onFontChanged(TextBean.Templates.TextArray textArray) {
                // Both touch toggles are posted to the main handler in order, so the view is
                // locked before the font work and unlocked after it.
                postMessage(2, () -> {
                    setTouchDisabled(true);
                    applyText(textArray);
                    setTouchDisabled(false);
                });
            }

            @Override
            public void onClear(TextBean.Templates.TextArray mPlainText) {
                inputView.setVisibility(View.GONE);
                commitText();
                // The condition means content is non-null and blank after trimming: "  " shows the
                // hint, while null or "ab" does not.
                if (!(mPlainText.content == null || !TextUtils.isEmpty(mPlainText.content.trim()))) {
                    showEnglishLetterHint();
                }
            }
        } ;

        layoutRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onTextAreaClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     *  提示至少输入一个英文字母，15 秒内只提示一次
     */
    private void showEnglishLetterHint() {
        long sec = 1000;
        // The timestamp moves only when a hint is shown, so a request 9 s after a hint is skipped
        // and one 16 s after it shows.
        if (System.currentTimeMillis() - lastWarningTime >= 15 * sec) {
            showToast(getContext(), "请输入至少一个英文字母");
            lastWarningTime = System.currentTimeMillis();
        }
    }

    /**
     *  清空/删除图层
     */
    private void deleteLayerOrReset() {
        if (layerInfo != null) {
            // The preview is reset only when removal succeeds; a failed removal keeps layerInfo
            // and the current state.
            if (activity.getPlayHelper().removeLayer(activity.getPlayer(), activity, layerInfo)) {
                activity.scheduleShowTools();
                reloadPreview(false);
            }
        } else {
            reloadPreview(false);
        }
    }

    /**
     *  防快速点击
     */
    final void onTextAreaClick(View v) {
        long millis = 500;
        // Two guards must pass: at least 500 ms since the last accepted tap by the static clock,
        // and ReClickHelper.canClick().
        if (System.currentTimeMillis() - lastClickTime > millis) {
            if (!ReClickHelper.canClick()) {
                return;
            }
            lastClickTime = System.currentTimeMillis();
            TextBean.Templates.TextArray textArray = inputView.getmPlainText();
            String text = null;
            if (textArray != null) {
                text = textArray.content;
            }

            // Null or empty text removes the layer, whitespace-only text also clears the field and
            // hints, and anything else reloads with isProcessing set.
            boolean isEmpty = TextUtils.isEmpty(text);
            if (!isEmpty) {
                // 只有空白字符时删除图层并清空输入
                if (TextUtils.isEmpty(text.trim())) {
                    deleteLayerOrReset();
                    inputView.inputPanel.editText.setText("");
                    showEnglishLetterHint();
                } else {
                    reloadPreview(true);
                }
            } else {
                deleteLayerOrReset();
            }
        }
    }

    /**
     *  设置图层信息
     * @param textArray 文本信息
     * @param layerInfo 图层信息
     */
    public void setLayerInfo(TextBean.Templates.TextArray textArray, aeSDLayerInfo layerInfo) {
        // A null textArray resets to an empty editor: the layer is forgotten, the field cleared,
        // and showEmptyText is called first with null and then with the listener.
        if (textArray == null) {
            refresh();
            this.layerInfo = null;
            inputView.showEmptyText(null);
            inputView.inputPanel.editText.setText("");
            inputView.showEmptyText(actionListener);
        } else {
            this.layerInfo = layerInfo;
            // Later edits coming through actionListener update this layer by its index.
            inputView.showTextArray(textArray, actionListener);
        }
    }


    public void setTouchDisabled(boolean disabled) {
        // Posted to mainHandler because onFontChanged calls it from the worker thread.
        mainHandler.post(() -> inputView.setTouchDisable(disabled));
    }


    public void commitText() {
        String text = inputView.getmPlainText().content;
        // Non-blank text keeps the layer and reloads; empty or whitespace-only text goes through
        // deleteLayerOrReset.
        if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim())) {
            reloadPreview(false);
            return;
        }
        deleteLayerOrReset();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (activity == null) {
            return;
        }
    }
    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
