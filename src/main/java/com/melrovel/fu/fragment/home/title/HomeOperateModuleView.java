/*
 * Shows a home-page operation card built from a HomeOperateModuleModel. Every constructor inflates
 * the same layout and caches its child views, and bindModel then decides what is visible and fills
 * images and text. The whole card shows only when showModule is "1". For activeType "2" or "3" the
 * inner layout with avatars and content text appears over the background; for any other type only
 * the background loads. Placeholder tokens in the content text are swapped for colored HTML spans
 * before display.
 */
package com.melrovel.fu.fragment.home.title;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.base.loader.GlideUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.model.home.HomeOperateModuleModel;
import com.melrovel.fu.view.ratioview.RatioImageView;
import com.melrovel.ui.BYCircleImageView;

import java.util.List;

public class HomeOperateModuleView extends FrameLayout {


    /**
     * Active types that show the inner module layout. They are compared via equals against the
     * model's string, so a null activeType falls to the background-only branch.
     */
    private static String activeTypeTwo = "2";
    private static String activeTypeThree = "3";
    private RatioImageView bgImage;
    private RelativeLayout moduleLayout;
    private BYCircleImageView avatarOne;
    private BYCircleImageView avatarTwo;
    private TextView contentText;

    public HomeOperateModuleView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    /**
     * Inflates with attachToRoot true, so the layout's views become children of this FrameLayout
     * and findViewById here can find them; since each constructor calls this, the cached fields
     * are set before bindModel runs.
     */
    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.home_operate_module_view, this, true);
        bgImage = (RatioImageView) findViewById(R.id.home_operate_module_bac);
        moduleLayout = (RelativeLayout) findViewById(R.id.home_operate_module_rl);
        avatarOne = (BYCircleImageView) findViewById(R.id.imgAvatarOne);
        avatarTwo = (BYCircleImageView) findViewById(R.id.imgAvatarTwo);
        contentText = (TextView) findViewById(R.id.home_operate_module_content);
    }

    public HomeOperateModuleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeOperateModuleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

    }

    /**
     * A null model, or a showModule other than "1", hides the entire card.
     */
    public void bindModel(HomeOperateModuleModel homeOperateModuleModel, String activityType) {
        if (homeOperateModuleModel != null && "1".equals(homeOperateModuleModel.showModule)) {
            setVisibility(View.VISIBLE);
            if (activeTypeTwo.equals(homeOperateModuleModel.activeType) || activeTypeThree.equals(homeOperateModuleModel.activeType)) {
                moduleLayout.setVisibility(VISIBLE);
                GlideUtil.loadImageWithCurrentScaleType(getContext(), homeOperateModuleModel.bgImgUrl, bgImage, 6);
                // Null or empty hides both avatars. A single avatar goes into the second slot.
                // Two or more fill both slots with the first two avatars.
                if (homeOperateModuleModel.avatarUrlArray == null || homeOperateModuleModel.avatarUrlArray.size() == 0) {
                    avatarOne.setVisibility(GONE);
                    avatarTwo.setVisibility(GONE);
                } else if (homeOperateModuleModel.avatarUrlArray.size() == 1) {
                    avatarOne.setVisibility(GONE);
                    avatarTwo.setVisibility(VISIBLE);
                    GlideUtil.loadImageWithPlaceholderAndError(getContext(), homeOperateModuleModel.avatarUrlArray.get(0), avatarTwo, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
                } else if (homeOperateModuleModel.avatarUrlArray.size() >= 2) {
                    avatarOne.setVisibility(VISIBLE);
                    avatarTwo.setVisibility(VISIBLE);
                    GlideUtil.loadImageWithPlaceholderAndError(getContext(), homeOperateModuleModel.avatarUrlArray.get(0), avatarOne, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
                    GlideUtil.loadImageWithPlaceholderAndError(getContext(), homeOperateModuleModel.avatarUrlArray.get(1), avatarTwo, R.mipmap.icon_personal_center_avatar_default, R.mipmap.icon_personal_center_avatar_default);
                }
                // Text is set only when both content and number are non-empty; otherwise
                // contentText is left unchanged.
                if (!TextUtils.isEmpty(homeOperateModuleModel.content)&&!TextUtils.isEmpty(homeOperateModuleModel.number)) {
                    String content = homeOperateModuleModel.content;
                    List<HomeOperateModuleModel.VarInfo> varArray = homeOperateModuleModel.contentVarArray;
                    if (varArray != null && varArray.size() > 0) {
                        for (HomeOperateModuleModel.VarInfo varInfo : homeOperateModuleModel.contentVarArray) {
                            // Each varText occurrence is replaced by varContent wrapped in a font
                            // tag using numberColor, applied in list order to the already-replaced
                            // string. Example: content "Join {n} others", varText "{n}",
                            // varContent "12", numberColor "#FF0000" gives "Join <font
                            // color=#FF0000>12</font> others".
                            content = content.replace(varInfo.varText, String.format("<font color=%1$s>%2$s</font>", homeOperateModuleModel.numberColor, varInfo.varContent));
                        }
                        // API 24 (N) and above take the flags overload; below it the one-argument
                        // fromHtml is the only form available.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            contentText.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));    //Html.FROM_HTML_MODE_LEGACY:把所有块元素之间使用空行隔开，行内元素正常显示
                        } else {
                            contentText.setText(Html.fromHtml(content));
                        }
                    } else {
                        // With no variables the content is set as plain text, so any markup in it
                        // is shown literally.
                        contentText.setText(content);
                    }
                }
            } else {
                // Other active types still load the background but hide the avatar and text
                // layout.
                GlideUtil.loadImageWithCurrentScaleType(getContext(), homeOperateModuleModel.bgImgUrl, bgImage, 6);
                moduleLayout.setVisibility(GONE);
            }
        } else {
            setVisibility(View.GONE);
        }
    }
}
