/*
 * Hosts three pages of the user's questions and answers in a ViewPager with a sliding tab strip.
 * setLayout inflates the layout, sets the title, finds the views and wires the adapter. The
 * adapter's getItem asks createFragment for the page at a position, and its titles array gives
 * both the page count and the tab labels. createFragment keeps one instance per tab in fields and
 * hands it back on later calls. The lifecycle and key overrides only wrap the superclass calls in
 * NBS instrumentation calls.
 */
package com.melrovel.fu.business.answer.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.answer.fragment.MyAnswerFragment;
import com.melrovel.fu.business.answer.fragment.MyInvitationFragment;
import com.melrovel.fu.business.answer.fragment.MyQuestionFragment;
import com.melrovel.fu.business.answer.view.AnswerPagerSlidingTabStrip;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/product/questionAndAnswer/myQuestionAndAnswer")
@NBSInstrumented
public class QuestionAndAnswerActivity extends TitleBarActivity {

    private AnswerPagerSlidingTabStrip tabStrip;
    private ViewPager viewPager;
    private AnswerFragmentAdapter pagerAdapter;
    /**
     * Selected tab index; it starts at defaultPosition and then follows onPageSelected.
     */
    private int currentPosition;
    private int defaultPosition = 0;
    private MyQuestionFragment questionFragment;
    private MyAnswerFragment answerFragment;
    private MyInvitationFragment invitationFragment;


    /**
     * Positions 0, 1 and 2 map to the question, answer and invitation fragments, in the same order
     * as the adapter's titles. Each fragment is created on first request and reused afterwards.
     * Any other position gets a new empty Fragment.
     */
    private Fragment createFragment(int position){
        switch (position){
            case 0:
                if (questionFragment == null){
                    questionFragment = MyQuestionFragment.newInstance();
                }
                return questionFragment;
            case 1:
                if (answerFragment == null){
                    answerFragment = MyAnswerFragment.newInstance();
                }
                return answerFragment;
            case 2:
                if(invitationFragment == null){
                    invitationFragment = MyInvitationFragment.newInstance();
                }
                return invitationFragment;
        }
        return new Fragment();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_question_and_answer);
        // Set before setupViewPager, so the pager opens on the default tab.
        currentPosition = defaultPosition;
        setupTitleBar();
        bindViews();
        setupViewPager();
    }

    @Override
    protected void setEvent() {

    }

    @Override
    protected void setGlobalData() {

    }

    private void setupTitleBar(){
        setTitle("我的问答");
        getTitleBar().setDividerShow(false);
    }

    private void bindViews(){
        tabStrip = (AnswerPagerSlidingTabStrip)findViewById(R.id.answerIndicator);
        viewPager = (ViewPager)findViewById(R.id.viewpager);

    }

    private void setupViewPager(){
        pagerAdapter = new AnswerFragmentAdapter(getSupportFragmentManager());

        // A ViewPager without an adapter ignores setCurrentItem, so the adapter is set first.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentPosition);
        tabStrip.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The NBS enter and exit calls bracket the handler body for the instrumentation.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                currentPosition = position;
                viewPager.setCurrentItem(currentPosition);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, so the superclass setup falls inside the traced
        // span that activityCreateEndIns closes.
        NBSTraceEngine.startTracing(QuestionAndAnswerActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, QuestionAndAnswerActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(QuestionAndAnswerActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(QuestionAndAnswerActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(QuestionAndAnswerActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        // Unlike the other overrides, onStop reports before super.onStop and makes no end call.
        NBSApplicationStateMonitor.getInstance().activityStopped(QuestionAndAnswerActivity.class.getName());
        super.onStop();
    }

    /**
     * A non-static inner class, so getItem can reach the activity's createFragment and its cached
     * fragment fields.
     */
    public class AnswerFragmentAdapter extends FragmentStatePagerAdapter{

        /**
         * The array length is the page count, so a new tab needs a title here and a matching case
         * in createFragment.
         */
        private String[] titles = {"我的提问","我的回答", "邀请我的"};

        public AnswerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            return createFragment(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // A position outside 0 to 2 throws ArrayIndexOutOfBoundsException.
            return titles[position];
        }
    }

    public static class MineQuestion{

    }

    public static class MineAnswer{

    }

    public static class MineInvitation{

    }

    public static class MineInvitationAnswer{

    }
}
