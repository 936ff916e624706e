/*
 * Hosts a two-page pager, with the customer page at index 0 and the factory page at index 1.
 * Tapping a tab header goes through selectTab, which keeps both headers' selected state in step
 * with the shown page. setLayout binds the views and builds the pager, starting on the customer
 * page. setGlobalData then injects tabType from the intent and may switch to the factory page. The
 * remaining lifecycle overrides wrap each superclass call with performance tracing hooks.
 */
package com.melrovel.fu.business.friends.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.view.ManageCustomerTabView;
import com.melrovel.fu.business.friends.view.ManageFactoryTabView;
import com.melrovel.fu.business.friends.view.ManageTabItemView;
import com.melrovel.view.PreventSwitchAbleViewPager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@Route(path = "/friend/moment/agencyOperationManager")
@NBSInstrumented
public class ManageActivity extends BYBaseActivity {

    // filled from the intent extra "tabType" by the ARouter injector
    public String tabType;

    private PreventSwitchAbleViewPager viewPager;
    private ManageTabItemView customerTab;
    private ManageTabItemView factoryTab;
    private ManageCustomerTabView customerView;
    private ManageFactoryTabView factoryView;

    private View backButton;

    /**
     * These are the pager positions of the two pages, and instantiateItem and selectTab both
     * compare against them, so they must stay distinct and inside the adapter's count of 2.
     */
    private int customerTabIndex=0;
    private int factoryTabIndex=1;

    /**
     * Selects exactly the header that matches index and jumps the pager without animation; for
     * example, index 1 deselects the customer tab, selects the factory tab and shows page 1.
     */
    private void selectTab(int index){
        customerTab.setSelected(index==customerTabIndex);
        factoryTab.setSelected(index==factoryTabIndex);
        viewPager.setCurrentItem(index,false);
    }

    private void initTabsAndPager(){
        customerTab.setTitle("客户");
        factoryTab.setTitle("梦工厂");
        customerTab.setEventListener(v -> selectTab(customerTabIndex));
        factoryTab.setEventListener(v -> selectTab(factoryTabIndex));

        customerView = new ManageCustomerTabView(this);
        factoryView = new ManageFactoryTabView(this);

        // The adapter hands out the two page views built once above, rather than creating a new
        // view for each position.
        PagerAdapter pagerAdapter=new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view==object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the view lets instantiateItem add the same instance again later, since
                // a view can have only one parent at a time.
                container.removeView((View) object);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                if (position==customerTabIndex){
                    container.addView(customerView);
                    return customerView;
                }
                if (position==factoryTabIndex){
                    container.addView(factoryView);
                    return factoryView;
                }
                // This line is not reached while getCount returns 2 and the indices are 0 and 1.
                return super.instantiateItem(container, position);
            }
        };
        viewPager.setAdapter(pagerAdapter);

        // Starts on the customer page so that one header is selected even when tabType picks
        // nothing.
        selectTab(customerTabIndex);
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(v -> finish());
    }

    @Override
    protected void setGlobalData() {
        // This call must come before the tabType checks below, and the method depends on setLayout
        // having bound the views, since selectTab uses them.
        ARouter.getInstance().inject(ManageActivity.this);
        // The value "1" chooses the customer page and "2" chooses the factory page; any other
        // value, including null, keeps the page already shown.
        if ("1".equals(tabType)){
            selectTab(customerTabIndex);
        }
        else if ("2".equals(tabType)){
            selectTab(factoryTabIndex);
        }
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_customer_manage_layout);

        customerTab=findViewById(R.id.customerTab);
        factoryTab=findViewById(R.id.factoryTab);
        viewPager=findViewById(R.id.viewPager);

        backButton = findViewById(R.id.btnBack);

        viewPager.setScrollLocked(true);

        // Called last, after the tab headers and pager are bound, because it uses all three.
        initTabsAndPager();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and ends after it, so the superclass's work falls
        // between the two hooks.
        NBSTraceEngine.startTracing(ManageActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ManageActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ManageActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ManageActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ManageActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ManageActivity.class.getName());
        super.onStop();
    }

}
