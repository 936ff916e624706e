/*
 * Removes characters in three fixed character ranges from an EditText as the user types, by
 * rewriting the Editable after each change. afterTextChanged runs stripEmoji, which first checks
 * for a match with containsEmoji and then removes every match with replaceAll. Only
 * afterTextChanged does work; the other two callbacks are empty.
 */
package com.melrovel.fu.activity.search.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Removes from the field every character in the ranges of emojiPattern.
 */
public class ExcludeEmojiInputTextWatcher implements TextWatcher {

    private EditText editText = null;
    private String emojiPattern;

    public ExcludeEmojiInputTextWatcher(EditText editText) {
        super();
        this.editText = editText;
        this.emojiPattern = "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\u2600-\u27ff]";
    }


    /**
     * Returns s unchanged when nothing matches, so replaceAll only runs when there is something to
     * remove.
     */
    private String stripEmoji(String s) {
        String rs = s;
        boolean bContain = containsEmoji(s);
        if (bContain) {
            rs = s.replaceAll(this.emojiPattern, "");
        }
        return rs;
    }

    /**
     * Compiles emojiPattern on every call and reports whether any match exists anywhere in source.
     */
    private boolean containsEmoji(String source) {
        Pattern p = Pattern.compile(this.emojiPattern);
        Matcher m = p.matcher(source);
        boolean bHasEmoji = m.find();
        return bHasEmoji;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String input = s.toString();

        String emojiFilterInput = stripEmoji(input);

        // Rewrites the field only when stripping changed the text, so ordinary typing is left
        // alone.
        if (input == null || !input.equals(emojiFilterInput)) {
            // s.replace fires afterTextChanged again, so the watcher is detached around the write
            // to avoid re-entering itself, then attached again.
            this.editText.removeTextChangedListener(this);
            s.replace(0, s.length(), emojiFilterInput);
            this.editText.addTextChangedListener(this);
        }
    }


}
