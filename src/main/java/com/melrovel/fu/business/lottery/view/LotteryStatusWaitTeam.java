/*
 * Lottery status view for the wait-for-team stage: a two-page ViewPager. The left page shows the
 * status title and participants, and the right page shows a go-team button, a hint and the current
 * team members. Both pages are inflated once in the constructor and kept for the view's lifetime,
 * and the adapter only attaches and detaches these same instances. That lets bindTeamStatus fill
 * the pages whether or not the pager currently holds them, and afterwards it sizes the pager to
 * fit the taller page.
 */
package com.melrovel.fu.business.lottery.view;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.model.LotteryDetailBean;
import com.google.android.flexbox.FlexboxLayout;

public class LotteryStatusWaitTeam extends BaseLotteryStatusView {

    private ViewPager pager;
    private View leftPage;
    private View rightPage;

    public LotteryStatusWaitTeam(@NonNull Context context) {
        super(context);
        // Inflated without a parent because the pager adapter attaches them later, in
        // instantiateItem.
        leftPage = LayoutInflater.from(context).inflate(R.layout.view_lottery_status_wait_team_left, null);
        rightPage = LayoutInflater.from(context).inflate(R.layout.view_lottery_status_wait_team_right, null);
        LayoutInflater.from(context).inflate(R.layout.view_lottery_status_wait_team, this);

        pager = findViewById(R.id.lotteryPager);
        // pagerAdapter is a field initializer, which Java runs after super() and before the rest
        // of this constructor body, so it is already set here.
        pager.setAdapter(pagerAdapter);
    }


    private PagerAdapter pagerAdapter = new PagerAdapter() {

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // The pages are their own keys, so a view matches only the exact object that
            // instantiateItem returned.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = position == 0 ? leftPage : rightPage;
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View)object);
        }
    };


    final void onGoTeamClick(View view) {
        notifyDismiss();
    }


    public void bindTeamStatus(String statusTitle, LotteryDetailBean.ParticipantInfo participantInfo, LotteryDetailBean.NeedTeamInfo needTeamInfo) {
        // Returns without touching either page when either argument is null, so the previous
        // binding stays on screen.
        if (participantInfo == null || needTeamInfo == null) {
            return;
        }

        //状态标题
        TextView tvStatusTitle = leftPage.findViewById(R.id.tvStatusTitle);
        bindText(tvStatusTitle, statusTitle);

        //绑定参与者信息
        TextView attendTitle = leftPage.findViewById(R.id.tvAttendTitle);
        FlexboxLayout participantContainer = leftPage.findViewById(R.id.memberContainer);
        bindParticipants(attendTitle, participantContainer, participantInfo);


        //去拼团
        TextView goTeamBtn = rightPage.findViewById(R.id.btnGoTeam);
        goTeamBtn.setText(needTeamInfo.needTeamBtnTitle);
        // The go-team tap is forwarded to the inherited notifyDismiss.
        goTeamBtn.setOnClickListener(this::onGoTeamClick);
        //拼团提示
        TextView teamHint = rightPage.findViewById(R.id.tvTeamHint);
        teamHint.setText(needTeamInfo.needTeamDescription);
        // 绑定拼团中的小伙伴
        FlexboxLayout teamMember = rightPage.findViewById(R.id.memberContainer);
        bindTags(teamMember, needTeamInfo.teamPeople);

        // Both pages are measured at the pager's width with unconstrained height, and the pager is
        // given the taller of the two heights. For example, a left page of 300px and a right page of
        // 420px give a 420px pager, so neither page is cut off.
        int pageWidth = pager.getWidth() > 0 ? pager.getWidth() : getResources().getDisplayMetrics().widthPixels;
        pageWidth = Math.max(0, pageWidth - pager.getPaddingLeft() - pager.getPaddingRight());
        int widthSpec = View.MeasureSpec.makeMeasureSpec(pageWidth, View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        leftPage.measure(widthSpec, heightSpec);
        rightPage.measure(widthSpec, heightSpec);
        int height = Math.max(leftPage.getMeasuredHeight(), rightPage.getMeasuredHeight());
        //设置Pager的高度
        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
        layoutParams.height = height;
        pager.setLayoutParams(layoutParams);
    }

    /**
     * Index 1 is the right page, the one with the go-team button.
     */
    public void showRightPage(boolean smooth) {
        pager.setCurrentItem(1, smooth);
    }

}
