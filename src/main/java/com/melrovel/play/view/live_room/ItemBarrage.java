/*
 * One barrage row: it inflates a single TextView and renders a name and a message as one line,
 * with only the name colored.
 */
package com.melrovel.play.view.live_room;

import android.content.Context;
import android.graphics.Color;
import androidx.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melrovel.play.R;

public class ItemBarrage extends FrameLayout {

    private TextView messageView;

    public ItemBarrage(Context context) {
        super(context);
        initView();
    }

    public ItemBarrage(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemBarrage(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.item_barrage, this, true);
        this.messageView = (TextView) this.findViewById(R.id.message);
    }

    /**
     * Null or empty parts become "", and the text is built as name, two spaces, content. The color
     * span covers only the name, e.g. "Tom" and "hi" give "Tom  hi" with the span over indices 0
     * to 3. With an empty name the span has zero length, so no text is colored.
     */
    public void showBarrage(String name, String content) {
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }

        String show = name + "  " + content;
        SpannableString spannableString = new SpannableString(show);
        //提供设置颜色的
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#bbf7a701")),
                0, name.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageView.setText(spannableString);
    }


}
