/*
 * Text watcher that removes matches of a fixed character-range pattern from an EditText after
 * every edit. The cleaned text is written back while the watcher is detached from the field.
 */
package com.melrovel.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 禁止使用Emoji表情和特殊字符的EditText
 *
 */
public class ExcludeEmojiInputTextWatcher implements TextWatcher {

    private EditText editText = null;

    // 禁止使用emoji表情
    private String emojiPattern;

    public ExcludeEmojiInputTextWatcher(EditText editText) {
        this.editText = editText;
        // Matches surrogate pairs whose high half is D83C or D83D, plus single characters from
        // U+2600 to U+27FF.
        emojiPattern = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27FF]";
    }

    /**
     * 删除结尾emoji
     */
    private String stripTrailingEmoji(String source) {
        // Every match is removed, wherever it is in the text.
        if (containsEmoji(source)) {
            source = source.replaceAll(emojiPattern, "");
        }
        return source;
    }

    /**
     * 检测是否存在Emoji表情等特殊字符
     */
    private boolean containsEmoji(String source) {
        // The pattern is compiled again on every call, once per text change.
        Pattern p = Pattern.compile(emojiPattern);
        Matcher m = p.matcher(source);
        return m.find();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String content = s.toString();
        content = stripTrailingEmoji(content);
        // Returning when nothing was removed avoids rewriting the text; "a☀b" becomes "ab", while
        // "ab" passes through untouched.
        if (content != null && content.equals(s.toString())) {
            return;
        }
        // The watcher is detached so that replace does not call afterTextChanged again.
        editText.removeTextChangedListener(this);
        s.replace(0, s.length(), content);
        editText.addTextChangedListener(this);
    }

}
