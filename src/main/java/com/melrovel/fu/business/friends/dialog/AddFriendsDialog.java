/*
 * Centered dialog where the user edits a short message and sends a friend request for targetId.
 * onCreate inflates the layout, sets up the editor and watcher, and blocks closing by back or
 * outside taps. show loads the initial text, attaches a 30-character filter and the watcher, and
 * opens the keyboard. The send button and the keyboard's send action both call sendRequest, whose
 * requesting flag blocks another send until the server answers. Either answer hides the loading
 * bar, closes the dialog and keyboard, may toast a message and may notify the AddFriendsListener.
 */
package com.melrovel.fu.business.friends.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 添加朋友Dialog
 */

@NBSInstrumented
public class AddFriendsDialog extends Dialog implements View.OnClickListener {

    private Activity activity;
    private EditText contentEdit; // 主要输入框 约束输入包含 汉字数字字母下划线-
    private TextWatcher textWatcher;

    private String initialText; // 初始文本
    private String targetId; // 要添加朋友的 id
    private String sourceTag;

    private BYLoadingProgressBar loadingBar; // dialog 中 loading
    /**
     * Set before the request and cleared in both callbacks, so taps and keyboard send actions in
     * between are ignored.
     */
    private boolean requesting; // 请求进行中

    private AddFriendsListener listener;

    public AddFriendsDialog(@NonNull Activity activity, String initialText, String targetId, String sourceTag) {
        super(activity, R.style.TransparentDialog);
        this.activity = activity;
        this.initialText = initialText;
        this.targetId = targetId;
        this.sourceTag = sourceTag;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        int id = view.getId();
        switch (id) {
            case R.id.ivClose:
                dismiss();
                BYSystemHelper.hideSoftInput(activity);
                break;
            case R.id.tvSend:
                sendRequest();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_add_friends);
        Window dialogWindow = getWindow();
        if (dialogWindow != null) {
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.gravity = Gravity.CENTER;
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(R.style.Center_Zoom_Dialog);
        }
        // With back and outside taps disabled, this class closes the dialog only from the close
        // icon or a finished request.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        initViews();
    }

    @Override
    public void show() {
        // The initial text is set before the length filter and watcher are attached, so it passes
        // through neither.
        super.show();
        // 初始文字
        contentEdit.setText(initialText);
        // 初始光标位置
        int pos = contentEdit.getText().length();
        contentEdit.setSelection(pos);
        // 输入字数
        contentEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
        // hack 过滤错误字符
        contentEdit.addTextChangedListener(textWatcher);
        // 弹出键盘
        contentEdit.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentEdit, 0);
            }
        }, 200);
    }

    /**
     * 显示loading
     */
    private void showLoading() {
        // loadingBar is looked up in initViews, so before onCreate these calls do nothing.
        if (loadingBar != null) {
            loadingBar.setVisible(true);
        }
    }

    /**
     * 隐藏loading
     */
    private void hideLoading() {
        if (loadingBar != null) {
            loadingBar.setVisible(false);
        }
    }

    private void initViews() {
        contentEdit = findViewById(R.id.etContent);
        loadingBar = findViewById(R.id.loadingBar);

        findViewById(R.id.ivClose).setOnClickListener(this);
        findViewById(R.id.tvSend).setOnClickListener(this);

        setupEditor();

        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filters the whole current text and, only if something was removed, writes it
                // back with the cursor at the end. The write fires this watcher again, but the
                // filtered text then equals itself, which ends the loop. A null result for empty
                // text leaves the field alone.
                String oldEdt = contentEdit.getText().toString();
                CharSequence charSequence = filterInput(s);
                if (charSequence != null && !oldEdt.equals(charSequence.toString())) {
                    contentEdit.setText(charSequence.toString());
                    contentEdit.setSelection(charSequence.toString().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    private void sendRequest() {
        if (requesting) {
            return;
        }
        requesting = true;
        // loading
        showLoading();
        // 添加朋友接口
        NetApi.sendFriendRequest("1", contentEdit.getText().toString(), targetId, new GsonCallback2<JsonObject>(JsonObject.class) {

            @Override
            public void onSuccess(JsonObject result) throws Exception {
                requesting = false;
                hideLoading();
                // dismiss
                dismiss();
                // 隐藏键盘
                BYSystemHelper.hideSoftInput(activity);
                // optString does not throw when the response has no toastMsg field.
                if (result != null) {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String toastMsg = jsonObject.optString("toastMsg");
                    // toast
                    BYMyToast.makeShortToast(activity, toastMsg).show();
                }
                // onAddSuccess runs after the dialog has already been dismissed.
                if(listener != null){
                    listener.onAddSuccess(targetId);
                }

            }

            @Override
            public void onFail(BYError byError) throws Exception {
                // Failure takes the same cleanup path as success before the error toast.
                requesting = false;
                hideLoading();
                // dismiss
                dismiss();
                BYSystemHelper.hideSoftInput(activity);
                // toast
                if (byError != null && byError.getMessage() != null) {
                    BYMyToast.makeShortToast(activity, byError.getMessage()).show();
                }

                // 错误码 605005 时回调onAlreadyRequested方法处理
                if (byError != null && byError.getCode() == 605005) {
                    if(listener != null){
                        listener.onAlreadyRequested(targetId);
                    }
                }
            }

        },sourceTag);
    }

    private void setupEditor() {
        // 指定软键盘的意义
        contentEdit.setImeOptions(EditorInfo.IME_ACTION_SEND);
        // 多行输入
        contentEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setSingleLine(false);
        // 为编辑框设置事件监听器
        contentEdit.setOnEditorActionListener((v, actionId, event) -> {
            // 响应软键盘上的“发送”按钮
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendRequest();
                // 返回true，不会重新插入换行符
                return true;
            } else {
                return false;
            }
        });
    }

    /**
     * 过滤昵称 只能包含 汉字数字字母下划线-
     */

    private CharSequence filterInput(CharSequence source) {
        // Empty text yields null, so the watcher skips the write-back.
        if(source != null && source.length() < 1){
            return null;
        }
        char[] array = source.toString().toCharArray();
        char[] newChars = new char[array.length];
        int j = 0;
        // Each character is matched on its own against CJK unified ideographs, digits, ASCII
        // letters, underscore and hyphen.
        Pattern pattern = Pattern.compile("^[\\u4E00-\\u9FA50-9a-zA-Z_-]{0,}$");
        for (int i = 0; i < array.length; i++) {
            Matcher matcher = pattern.matcher(String.valueOf(array[i]));

            if(!(array[i] == ' ') && matcher.matches()){
                newChars[j] = array[i];
                j++;
            }

        }
        // Unused slots of newChars stay as the zero char, which trim removes; e.g. "a b!" fills
        // ['a','b',0,0] and returns "ab".
        return String.valueOf(newChars).trim();
    }


    public void setAddFriendsListener(AddFriendsListener listener){
        this.listener = listener;
    }

    /**
     * onAlreadyRequested fires only for error code 605005, and onAddSuccess only on a successful
     * response.
     */
    public interface AddFriendsListener{
        void onAlreadyRequested(String targetId);
        void onAddSuccess(String targetId);
    }
}
