/*
 * Detects share passcodes pasted from outside the app. check either fetches the matching regex
 * from the server first (when forced, or when none is stored) or goes straight to checkClipboard.
 * After a fetch, the regex is saved through ShareUtils and the clipboard is then checked.
 * checkClipboard skips text the app copied itself, reads the first clip item, and sends the text
 * to the server if the stored regex finds a match. The clipboard is emptied whatever the reply,
 * and a non-null result opens the result activity.
 */
package com.melrovel.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.melrovel.share.inject.INet;
import com.melrovel.share.model.CommandRegexBean;
import com.melrovel.share.model.CommandResultBean;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 分享口令检测
 */
public class ShareCommandChecker {

    /**
     * Holds the application context taken in the constructor, so an Activity passed in is not
     * kept.
     */
    private Context context;

    public ShareCommandChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Overwrites the primary clip with an empty plain-text clip; if the clipboard service is
     * unavailable, nothing changes.
     */
    private String clearClipboard() {
        // 检测完成后要清空剪切板
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            ClipData clipData = ClipData.newPlainText(null, "");
            cm.setPrimaryClip(clipData);
        }
        return "";
    }

    private void checkCommand(String command) {
        // The clipboard is cleared on both success and failure. On success it is cleared before
        // the result is handled.
        ShareClient.getNet().fetchCommandResult(command, new INet.Callback<CommandResultBean>() {
            @Override
            public void onSuccess(CommandResultBean data) {
                clearClipboard();
                handleCommandResult(data);
            }

            @Override
            public void onFail() {
                clearClipboard();
            }
        });
    }

    /**
     * 取出剪切板内容
     */
    private String readClipboardText() {
        // Only the first item of the primary clip is read, and coerceToText turns non-text items
        // into text. Any exception while reading gives an empty string, which is the same result
        // as having no clip.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            try {
                if (cm.hasPrimaryClip()) {
                    if (cm.getPrimaryClip() != null) {
                        ClipData cdText = cm.getPrimaryClip();
                        ClipData.Item item = cdText.getItemAt(0);
                        return item.coerceToText(context).toString();
                    }
                }
            } catch (Exception ignored) {
                return "";
            }
        }
        return "";
    }

    /**
     * 比对口令
     */
    private boolean matchesCommand(String clipboardText) {
        // The stored identifier is compiled as a regular expression and searched with find, so it
        // may match anywhere in the text. For example, pattern ab matches "xaby".
        String checkCommand = ShareUtils.getInstance().getShareTextFromClient(context);
        Pattern pattern = Pattern.compile(checkCommand);
        Matcher matcher = pattern.matcher(clipboardText);
        return matcher.find();
    }

    /**
     * 启动分享口令检测流程
     *
     * @param isCheckForce true: 先请求服务器下发的正则，再执行检测； false：先判断本地是否有正则，如果有就直接检测，如果没有就重新执行请求接口流程。
     */
    public void check(boolean isCheckForce) {

        try {
            if (isCheckForce) {
                fetchCommandRegex();
            } else if (TextUtils.isEmpty(ShareUtils.getInstance().getShareTextFromClient(context))) {
                fetchCommandRegex();
            } else {
                checkClipboard();
            }
        } catch (Exception e) {
            throw e;
        }


    }

    /**
     * 执行检测
     * <p>
     * 在有口令的情况下，我们会去尝试进行一次必要的换取，如果换取不成功，我们会从剪切板清除口令。
     */
    private void checkClipboard() {
        // 如果是从APP内部复制内容，则跳过检测
        if (ShareClient.getSharedPreferences().readSelfPaste(context)) {
            // The flag is reset before returning, so only the first check after an in-app copy is
            // skipped. The clipboard is still emptied.
            ShareClient.getSharedPreferences().saveSelfPaste(context, false);
            // 检测完成后要清空剪切板
            clearClipboard();
            return;
        }
        // 1.取剪切板中内容
        String clipboardText = readClipboardText();
        // An empty clipboard, or text that does not match, ends the check without clearing the
        // clipboard.
        if (TextUtils.isEmpty(clipboardText)) return;
        // 2.比对口令
        if (!matchesCommand(clipboardText)) return;
        // 3.换取口令
        checkCommand(clipboardText);
    }

    // 请求正则，请求成功后执行检测
    private void fetchCommandRegex() {
        // 请求正则
        ShareClient.getNet().fetchCommandRegex(new INet.Callback<CommandRegexBean>() {
            // identifier is saved before checkClipboard runs because matchesCommand reads it back
            // from ShareUtils.
            @Override
            public void onSuccess(CommandRegexBean data) {
                // 请求成功后，要保存正则
                ShareUtils.getInstance().shareTextWithClient(context, data.identifier);
                // 在保存正则后，开始执行分享口令检测
                checkClipboard();
            }

            // A failed fetch ends the check; the clipboard is neither read nor cleared.
            @Override
            public void onFail() {

            }
        });
    }

    private void handleCommandResult(CommandResultBean result) {
        if (result == null) return;
        ShareUtils.getInstance().openShareCommandResultActivity(context, result);
    }
}
