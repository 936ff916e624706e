/*
 * Shows the empty-search message together with an image, a tip line and a divider layout. It
 * starts with a message quoting an empty word. setSearchWord rewrites the quoted word, and
 * showDefaultHint switches to a generic hint and hides the tip and divider.
 */
package com.melrovel.fu.activity.search.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;

public class NoResultHeader extends FrameLayout {

    private ImageView imageView;
    private TextView noResultText;
    private TextView tipText;

    private FrameLayout lineLayout;

    private String searchWord = "";

    public NoResultHeader(@NonNull Context context) {
        super(context);
        init();
    }

    public NoResultHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NoResultHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.header_no_result, this, true);
        imageView = findViewById(R.id.img);
        noResultText = findViewById(R.id.txtNoResult);
        tipText = findViewById(R.id.txtTip);
        lineLayout = findViewById(R.id.layoutLine);

        refreshText();
    }

    private void refreshText() {
        noResultText.setText("您寻找的\"" + searchWord + "\"还未上架");
    }

    /**
     * The generic text stays until setSearchWord is called, which changes only the text and leaves
     * the tip and divider hidden.
     */
    public void showDefaultHint() {
        noResultText.setText("暂无搜索结果，换个词试试吧");
        tipText.setVisibility(GONE);
        lineLayout.setVisibility(GONE);
    }

    public void setSearchWord(String word) {
        // A null or empty word keeps the previously shown word.
        if (TextUtils.isEmpty(word)) {
            return;
        }

        // Longer words keep their first 10 characters plus "...", so "abcdefghijkl" shows as
        // "abcdefghij...".
        if (word.length() <= 10) {
            searchWord = word;
        } else {
            searchWord = word.substring(0, 10) + "...";
        }
        refreshText();
    }
}
