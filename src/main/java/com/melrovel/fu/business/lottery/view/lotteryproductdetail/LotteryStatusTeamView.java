/*
 * Shows lottery team information in two modes on one inflated layout. setTeamInfo fills in a
 * single member: the avatar, with a placeholder chosen from the type and whether the slot is
 * empty, a price line whose colour and prefix depend on status, and a new-user badge. setTeamData
 * instead hides those single-member views and, on its first call, builds a vertical block with the
 * team text and one row per member from LotteryProductDetailTeamAdapter. Later calls reuse that
 * block and rebuild only the rows.
 */
package com.melrovel.fu.business.lottery.view.lotteryproductdetail;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.adapter.LotteryProductDetailTeamAdapter;
import com.melrovel.fu.business.lottery.model.lotteryproductdetail.LotteryInfoModel;
import com.melrovel.ui.BYCircleImageView;
import com.melrovel.utils.BYImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class LotteryStatusTeamView extends FrameLayout {

    private Context context;
    private BYCircleImageView avatarView;
    private TextView newUserView;
    private TextView priceView;

    // Team module of the status 5 to 7 views: the team text over one row per member.
    private LinearLayout teamLayout;
    private TextView teamTextView;
    private LinearLayout memberLayout;
    /**
     * Created together with the team block on the first setTeamData call; null until then.
     */
    private LotteryProductDetailTeamAdapter teamAdapter;

    public LotteryStatusTeamView(@NonNull Context context) {
        this(context, null);
    }

    public LotteryStatusTeamView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryStatusTeamView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_lottery_product_detail_lottery_module_team, this, true);
        avatarView = view.findViewById(R.id.imageLotterTeamAvatar);
        priceView = view.findViewById(R.id.tvLotterTeamLotteryPrice);
        newUserView = view.findViewById(R.id.imageLotterTeamNewUser);
    }

    // placeholder avatar depends on the type and on whether the slot is empty
    public void setTeamInfo(LotteryInfoModel.TeamInfoModel teamInfo, int type, int status) {
        // Kept for any type outside 2 to 5. An empty slot uses the unpaid placeholder for types 2
        // and 3 and the paid one for type 4; type 5 uses the unpaid one whether or not the slot is
        // empty. teamInfo is dereferenced, so it must not be null.
        int defaultId = R.drawable.icon_team_user_default_photo;

        switch (type) {
            case 2:
                if (teamInfo.isEmpty()) {
                    defaultId = R.mipmap.icon_user_unpaid_bitmap;
                } else {
                    defaultId = R.drawable.icon_team_user_default_photo;
                }
                break;
            case 3:
                if (teamInfo.isEmpty()) {
                    defaultId = R.mipmap.icon_user_unpaid_bitmap;
                } else {
                    defaultId = R.drawable.icon_team_user_default_photo;
                }
                break;
            case 4:
                if (teamInfo.isEmpty()) {
                    defaultId = R.mipmap.icon_user_paid_bitmap;
                } else {
                    defaultId = R.drawable.icon_team_user_default_photo;
                }
                break;
            case 5:
                defaultId = R.mipmap.icon_user_unpaid_bitmap;
                break;
        }

        BYImageLoaderUtil.loadImageWithPlaceholder(context, teamInfo.iconUrl, avatarView, defaultId);

        // With status 0 the amount reads as a deduction "-¥", red for types 2 and 3 and grey
        // otherwise. Any other status reads as "返¥" in red. Example: status 0, type 4,
        // lotteryPrice "5" show "-¥5" in #bbbbbb.
        if (TextUtils.isEmpty(teamInfo.lotteryPrice)) {
            priceView.setVisibility(GONE);
        } else {
            priceView.setVisibility(VISIBLE);
            if (status == 0) {
                if (type == 2 || type == 3) {
                    priceView.setTextColor(Color.parseColor("#F84242"));
                } else {
                    priceView.setTextColor(Color.parseColor("#bbbbbb"));
                }
                priceView.setText(String.format("-%s%s", "¥", teamInfo.lotteryPrice));
            } else {
                priceView.setTextColor(Color.parseColor("#F84242"));
                priceView.setText(String.format("返%s%s", "¥", teamInfo.lotteryPrice));
            }
        }

        // The badge needs both isNewUser equal to "1" and a status above 0; a null isNewUser hides
        // it.
        newUserView.setVisibility("1".equals(teamInfo.isNewUser) && status > 0 ? VISIBLE : GONE);
    }

    /**
     * Shows the whole team, as the status 5 to 7 views use this view: the team text, then one row
     * per member built by LotteryProductDetailTeamAdapter. The single-member views are hidden.
     * While the team is not finished, empty slots stay as placeholder rows; a finished team lists
     * only its members.
     */
    public void setTeamData(String teamText, List<LotteryInfoModel.TeamInfoModel> teamInfo, boolean teamFinished) {
        // Built once and kept, so repeated calls don't stack extra blocks; a null teamLayout is
        // what marks the block as not yet built.
        if (teamLayout == null) {
            teamLayout = new LinearLayout(context);
            teamLayout.setOrientation(LinearLayout.VERTICAL);
            teamTextView = new TextView(context);
            memberLayout = new LinearLayout(context);
            memberLayout.setOrientation(LinearLayout.VERTICAL);
            teamLayout.addView(teamTextView);
            teamLayout.addView(memberLayout);
            addView(teamLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            teamAdapter = new LotteryProductDetailTeamAdapter(context);
        }
        // Hidden on every call, so the single-member views set by an earlier setTeamInfo don't
        // show next to the team list.
        avatarView.setVisibility(GONE);
        newUserView.setVisibility(GONE);
        priceView.setVisibility(GONE);

        teamTextView.setText(teamText);
        teamTextView.setVisibility(TextUtils.isEmpty(teamText) ? GONE : VISIBLE);

        // Filters into a new list, so the caller's list is left as it is: null entries are always
        // dropped, and empty slots are dropped only once teamFinished is true. Example: [A, empty,
        // null] gives [A, empty] while the team is unfinished and [A] once it is finished.
        List<LotteryInfoModel.TeamInfoModel> members = new ArrayList<>();
        if (teamInfo != null) {
            for (LotteryInfoModel.TeamInfoModel member : teamInfo) {
                if (member != null && !(teamFinished && member.isEmpty())) {
                    members.add(member);
                }
            }
        }
        teamAdapter.setTeamList(members);
        // Rows are rebuilt from scratch on every call, and getView gets null as its convertView,
        // so no row from a previous call is reused.
        memberLayout.removeAllViews();
        for (int i = 0; i < teamAdapter.getCount(); i++) {
            memberLayout.addView(teamAdapter.getView(i, null, memberLayout));
        }
    }
}
