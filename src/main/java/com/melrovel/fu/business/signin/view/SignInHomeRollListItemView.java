/*
 * Shows one scrolling entry as a nickname and a content line, shortening the nickname to fit a
 * fixed width. setData measures the nickname with the text view's own paint; if it is wider than
 * 80dp, characters are dropped from the end until the rest plus an ellipsis fit, and then the
 * ellipsis is appended.
 */
package com.melrovel.fu.business.signin.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.helper.BYSystemHelper;

/**
 * 显示滚动信息 item
 */
public class SignInHomeRollListItemView extends FrameLayout {
    private Context context;
    private TextView nicknameText;
    private TextView contentText;

    public SignInHomeRollListItemView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public SignInHomeRollListItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SignInHomeRollListItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public void initViews(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.item_sign_in_home_roll_list, this, true);
        nicknameText = findViewById(R.id.tvNickname);
        contentText = findViewById(R.id.tvContent);
    }

    public void setData(SignInHomeModel.RollListInfo rollListInfo) {
        if (rollListInfo != null) {
            if (!TextUtils.isEmpty(rollListInfo.nickname)) {
                // The text view's paint is used so that measurement matches the font and size that
                // will draw the text.
                Paint paint = nicknameText.getPaint();
                Rect separatorRect = new Rect();
                paint.getTextBounds("…", 0, 1, separatorRect);
                Rect textRect = new Rect();
                paint.getTextBounds(rollListInfo.nickname, 0, rollListInfo.nickname.length(), textRect);
                // Text no wider than 80dp is shown unchanged; an empty nickname leaves the
                // previous nickname in place.
                if (textRect.width() > BYSystemHelper.dp2px(context, 80)) {
                    int len = rollListInfo.nickname.length();
                    // For example, with 80dp at 240px and an ellipsis 20px wide, characters are
                    // removed until the prefix is at most 220px wide; the loop removes at least
                    // one character, and an empty prefix measures zero, which ends it.
                    do {
                        len--;
                        paint.getTextBounds(rollListInfo.nickname, 0, len, textRect);
                    } while (textRect.width() > (BYSystemHelper.dp2px(context, 80) - separatorRect.width()));
                    nicknameText.setText(rollListInfo.nickname.substring(0, len) + "…");
                } else {
                    nicknameText.setText(rollListInfo.nickname);
                }
            }
            contentText.setText(rollListInfo.content);
        }
    }

}
