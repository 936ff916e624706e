/*
 * Draws a four-tab header whose tabs are named by the strings "1" to "4", and reports the chosen
 * tab to a listener. The constructor inflates the layout, gathers each tab's text and underline
 * into parallel arrays, wires the four tab containers to onClick, and selects tab "1". A click
 * maps the container id to its tab string and calls selectTab. selectTab restyles every tab
 * through updateTabStyles and then calls the matching MyLotteryListIndicatorImp method. The
 * listener can only be set after construction, so the first selection restyles the tabs without
 * notifying anyone.
 */
package com.melrovel.fu.business.lottery.activity.mylotterylist.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class MyLotteryListIndicator extends FrameLayout implements View.OnClickListener{

    private FrameLayout inTabLayout;
    private FrameLayout startTabLayout;
    private FrameLayout recordTabLayout;
    private FrameLayout orderTabLayout;

    private TextView inTabText;
    private TextView startTabText;
    private TextView recordTabText;
    private TextView orderTabText;

    private View inLine;
    private View startLine;
    private View recordLine;
    private View orderLine;

    /**
     * Both arrays are in tab order: index i belongs to tab string (i+1). updateTabStyles depends
     * on this pairing.
     */
    private TextView[] tabTexts;
    private View[] tabLines;

    /**
     * Stays null until setIndicatorImp is called. While it is null, selectTab still restyles the
     * tabs but skips the callback.
     */
    private MyLotteryListIndicatorImp indicatorImp;
    private Context context;



    public MyLotteryListIndicator(@NonNull Context context) {
        this(context, null);
    }

    public MyLotteryListIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both end here, so every path runs initViews,
     * bindClickListeners and selectTab in that order. Binding or selecting before initViews would
     * touch fields that are still null.
     */
    public MyLotteryListIndicator(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
        bindClickListeners();
        selectTab("1");
    }

    private void initViews() {
        // Inflates with this view as the parent and attaches the children, so the findViewById
        // calls below search the inflated tree.
        LayoutInflater.from(context).inflate(R.layout.layout_my_lottery_list_indicator, this);
        inTabLayout = findViewById(R.id.flIn);
        startTabLayout = findViewById(R.id.flStart);
        recordTabLayout = findViewById(R.id.flRecord);
        orderTabLayout = findViewById(R.id.flOrder);

        inTabText = findViewById(R.id.tvIn);
        startTabText = findViewById(R.id.tvStart);
        recordTabText = findViewById(R.id.tvRecord);
        orderTabText = findViewById(R.id.tvOrder);

        inLine = findViewById(R.id.lineIn);
        startLine = findViewById(R.id.lineStart);
        recordLine = findViewById(R.id.lineRecord);
        orderLine = findViewById(R.id.lineOrder);

        // The order here must match tabLines and the tab strings used in onClick and selectTab, or
        // the wrong tab would be highlighted.
        tabTexts = new TextView[]{inTabText,startTabText,recordTabText,orderTabText};
        tabLines = new View[]{inLine,startLine,recordLine,orderLine};

    }

    private void bindClickListeners(){
        inTabLayout.setOnClickListener(this);
        startTabLayout.setOnClickListener(this);
        recordTabLayout.setOnClickListener(this);
        orderTabLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The instrumentation enter and exit calls wrap the switch. A view id outside the four
        // tabs matches no case, so nothing is selected.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.flIn:
                selectTab("1");
                break;
            case R.id.flStart:
                selectTab("2");
                break;
            case R.id.flRecord:
                selectTab("3");
                break;
            case R.id.flOrder:
                selectTab("4");
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Compares tabIndex with each 1-based position as a string. For "3", only index 2 gets the
     * selected color, MediumStyle and a visible underline; the other three get the other color,
     * RegularStyle and GONE. A string outside "1" to "4" would leave every tab unselected, but
     * selectTab calls this only for those four values.
     */
    private void updateTabStyles(String tabIndex){
        for(int i=0;i<tabTexts.length;i++){
            if(tabIndex.equals((i+1)+"")){
                tabTexts[i].setTextColor(Color.parseColor("#7f4395"));
                tabTexts[i].setTextAppearance(context,R.style.MediumStyle);
                tabLines[i].setVisibility(VISIBLE);
            }else{
                tabTexts[i].setTextColor(Color.parseColor("#666666"));
                tabTexts[i].setTextAppearance(context,R.style.RegularStyle);
                tabLines[i].setVisibility(GONE);
            }
        }

    }

    /**
     * Callback for tab changes. Each selectTab call with a known tab string fires exactly one of
     * these methods.
     */
    public interface MyLotteryListIndicatorImp{
        void onInTabSelected();
        void onStartTabSelected();
        void onRecordTabSelected();
        void onOrderTabSelected();
    }

    /**
     * Setting the listener does not replay the current selection. Call selectTab afterwards if the
     * caller needs an initial callback.
     */
    public void setIndicatorImp(MyLotteryListIndicatorImp indicatorImp) {
        this.indicatorImp = indicatorImp;
    }

    /**
     * Serves both clicks and outside callers. An unknown string matches no case, so neither
     * styling nor callback happens. Selecting the tab that is already current restyles it again
     * and fires its callback again.
     */
    public void selectTab(String tabIndex){
        switch (tabIndex){
            case "1":
                updateTabStyles(tabIndex);
                if(indicatorImp != null){
                    indicatorImp.onInTabSelected();
                }
                break;
            case "2":
                updateTabStyles(tabIndex);
                if(indicatorImp != null){
                    indicatorImp.onStartTabSelected();
                }
                break;
            case "3":
                updateTabStyles(tabIndex);
                if(indicatorImp != null){
                    indicatorImp.onRecordTabSelected();
                }
                break;
            case "4":
                updateTabStyles(tabIndex);
                if(indicatorImp != null){
                    indicatorImp.onOrderTabSelected();
                }
                break;
        }
    }
}
