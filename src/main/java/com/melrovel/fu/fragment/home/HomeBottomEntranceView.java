/*
 * Shows one entry as a card with avatar, content text and a nickname cut to fit 77 dp, and opens
 * the entry's router URL on tap. setData stores the bean that the click handler reads later. A tap
 * does nothing until a bean with a non-empty routerUrl has been set.
 */
package com.melrovel.fu.fragment.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.yqp.YqpHomeEntryBean;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class HomeBottomEntranceView extends FrameLayout {

    public HomeBottomEntranceView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeBottomEntranceView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeBottomEntranceView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    CircleImageView avatarView;
    TextView nickView;
    TextView nameView;
    YqpHomeEntryBean.YqpEntryBean data;

    Context context;


    public void initView(Context context){
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.home_bottom_entrance_layout,this,true);
        avatarView = findViewById(R.id.img1);
        nameView = findViewById(R.id.textName);
        nickView = findViewById(R.id.nickName);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (data != null && !TextUtils.isEmpty(data.routerUrl)) {
                    // getContext() must be an Activity here, or the cast throws
                    // ClassCastException.
                    Utils.getRouterUtils().openUrl((Activity)getContext(),data.routerUrl);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setData(YqpHomeEntryBean.YqpEntryBean data){
        this.data = data;
        if (data != null){
            // Empty content or an empty nickname leaves whatever text the view already shows.
            if (!TextUtils.isEmpty(this.data.content)) {
                nameView.setText(this.data.content);
            }
            if (!TextUtils.isEmpty(this.data.nickname)) {
                Paint paint = nickView.getPaint();
                Rect rect1 = new Rect();
                // The ellipsis width is measured first and reserved, so the kept prefix plus "…"
                // fits within 77 dp.
                paint.getTextBounds("…", 0, 1, rect1);
                Rect rect2 = new Rect();
                String nickname = data.nickname;
                paint.getTextBounds(nickname, 0, nickname.length(), rect2);
                if(rect2.width()>dipToPx(77)){
                    int lengthIndex = this.data.nickname.length() - 1;
                    // Drops one trailing char per pass until the measured prefix fits, and
                    // lengthIndex ends one below the measured length, hence the + 1. E.g. a
                    // 10-char name measures 9 chars, then 8; if 8 fit, those 8 chars and "…" are
                    // shown.
                    do {
                        paint.getTextBounds(this.data.nickname, 0, lengthIndex, rect2);
                        lengthIndex--;
                    } while (rect2.width() > dipToPx(77) - rect1.width());
                    nickView.setText(this.data.nickname.substring(0, lengthIndex + 1) + "…");
                }else{
                    nickView.setText(this.data.nickname);
                }
            }

            ImageLoaderUtil.displayWithPlaceholder(this.data.avaterUrl,avatarView,R.drawable.icon_user_image);
        }
        // A null bean makes all three views INVISIBLE, so the card keeps its size.
        nameView.setVisibility(data != null?VISIBLE:INVISIBLE);
        nickView.setVisibility(data != null?VISIBLE:INVISIBLE);
        avatarView.setVisibility(data != null?VISIBLE:INVISIBLE);

    }



    private int dipToPx(float dpValue) {
        // Uses the context saved in initView.
        return BYSystemHelper.dp2px(context, dpValue);
    }
}
