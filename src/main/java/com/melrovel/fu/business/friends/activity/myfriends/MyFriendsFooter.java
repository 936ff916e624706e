/*
 * Inflates the friends footer layout into this frame and keeps its hint image, guide text and four
 * tappable views. setData fills the guide text and gives each tappable view a listener that opens
 * one router URL from the model, with the stored context used as the Activity. setImgHint switches
 * the hint image between a large and a small picture and sets a matching top margin.
 */
package com.melrovel.fu.business.friends.activity.myfriends;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.bean.myfriends.MyFriendsListModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;

public class MyFriendsFooter extends FrameLayout {

    private ImageView hintImage;
    private TextView guideText;
    private View coffeeView;
    private View giftView;
    private View moneyView;
    private View pinView;

    /**
     * Kept from the constructor for inflating and for the click handlers, which cast it to
     * Activity, so the footer has to be created with an Activity context for a tap to open
     * anything.
     */
    private Context context;

    public MyFriendsFooter(@NonNull Context context) {
        this(context, null);
    }

    public MyFriendsFooter(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyFriendsFooter(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the layout as a child of the footer, which is why the
        // findViewById calls below can find its views.
        LayoutInflater.from(context).inflate(R.layout.layout_my_friends_footer, this);

        hintImage = findViewById(R.id.imgHint);
        guideText = findViewById(R.id.tvNoFriendsGuide);

        coffeeView = findViewById(R.id.viewCoffee);
        giftView = findViewById(R.id.viewGift);
        moneyView = findViewById(R.id.viewMoney);
        pinView = findViewById(R.id.viewPin);
    }

    public void setData(MyFriendsListModel.MoFriendModuleModel data) {
        // A null model returns early, so the text and listeners from any earlier call stay in
        // place.
        if (data == null) {
            return;
        }

        guideText.setText(data.noFriendsGuide);

        // Each lambda captures this call's data, so calling setData again replaces all four
        // listeners with ones for the new model.
        coffeeView.setOnClickListener((v) -> {
            Utils.getRouterUtils().openUrl((Activity) context, data.coffeeDetailRouterUrl);

        });

        giftView.setOnClickListener((v) -> {
            Utils.getRouterUtils().openUrl((Activity) context, data.fineGoodsRouterUrl);

        });

        moneyView.setOnClickListener((v) -> {
            Utils.getRouterUtils().openUrl((Activity) context, data.signInHomeRouterUrl);

        });

        pinView.setOnClickListener((v) -> {
            Utils.getRouterUtils().openUrl((Activity) context, data.operateCollectionRouterUrl);

        });

    }

    public void setImgHint(boolean shouldUseBig) {
        // The cast below assumes the hint image sits in a LinearLayout in the inflated layout.
        // With true the large image gets a 90 dp top margin, and with false the small one gets 30
        // dp, both converted to pixels before being applied.
        if (shouldUseBig) {
            hintImage.setImageResource(R.mipmap.img_experience_big);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hintImage.getLayoutParams();
            lp.topMargin = BYSystemHelper.dpToPx(90.0F);
            hintImage.setLayoutParams(lp);
        } else {
            hintImage.setImageResource(R.mipmap.img_experience_small);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) hintImage.getLayoutParams();
            lp.topMargin = BYSystemHelper.dpToPx(30.0F);
            hintImage.setLayoutParams(lp);
        }

    }
}
