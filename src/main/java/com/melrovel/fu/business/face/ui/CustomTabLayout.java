/*
 * Wraps a material TabLayout, inflated from custom_tab_layout, and gives each tab a custom view
 * from tab_item_layout that holds a title text and an indicator view. The colours, indicator size
 * and tab mode come from XML attributes read before anything else. addTab inflates a tab view,
 * records it in customViewList and appends it to the TabLayout. On each selection, the listener
 * registered in initView recolours every tab text and shows only the selected tab's indicator.
 * setupWithViewPager adds a second listener that moves a ViewPager to the selected position and
 * repeats the same restyling through customViewList.
 */
package com.melrovel.fu.business.face.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.google.android.material.tabs.TabLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CustomTabLayout extends FrameLayout {
    /**
     * Kept so createTabView can inflate tab items with the same context the view was built with.
     */
    private Context context;
    private TabLayout tabLayout;
    private int indicatorColor;
    private int unselectedTextColor;
    private int selectedTextColor;
    private int indicatorWidth;
    private int indicatorHeight;
    private int tabMode;
    private List<String> tabTitles;
    /**
     * Tab custom views in the order addTab created them, so index i matches tab position i while
     * tabs are added only through addTab.
     */
    private List<View> customViewList;
    private Resources resources;
    
    public CustomTabLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }
    
    /**
     * Returns the field itself, which the pager listener reads on every selection to restyle the
     * tabs.
     */
    public List<View> getCustomViewList() {
        return customViewList;
    }
    
    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }
    
    public TabLayout getTabLayout() {
        return tabLayout;
    }
    
    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }
    
    /**
     * Static and holding the layout through a WeakReference, so the listener itself does not keep
     * the outer view reachable; as a nested class it can read the layout's private colour fields.
     */
    public static class ViewPagerOnTabSelectedListener implements TabLayout.OnTabSelectedListener {
        private final ViewPager viewPager;
        private final WeakReference<CustomTabLayout> layoutRef;
        
        public ViewPagerOnTabSelectedListener(ViewPager viewPager, CustomTabLayout layout) {
            this.viewPager = viewPager;
            this.layoutRef = new WeakReference<>(layout);
        }
        
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // The pager is switched before styling, so the page changes even if the styling loop
            // stops early.
            viewPager.setCurrentItem(tab.getPosition());
            CustomTabLayout layout = layoutRef.get();
            if (layoutRef != null) {
                List<View> viewList = layout.getCustomViewList();
                if (viewList == null || viewList.size()==0) {
                    return;
                }
                // A null entry ends the whole loop, not just that iteration, so tabs after it keep
                // their old styling.
                for (int i = 0; i < viewList.size(); i++) {
                    View customView = viewList.get(i);
                    if (customView == null) {
                        return;
                    }
                    TextView view = customView.findViewById(R.id.tab_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_item_indicator);
                    // With three tabs and position 1 selected, tab 1 gets the selected colour and
                    // a visible indicator, while tabs 0 and 2 get the unselected colour and an
                    // INVISIBLE indicator that still keeps its space.
                    if (i == tab.getPosition()) {
                        view.setTextColor(layout.selectedTextColor);
                        indicatorView.setBackgroundColor(layout.indicatorColor);
                        indicatorView.setVisibility(VISIBLE);
                    } else {
                        view.setTextColor(layout.unselectedTextColor);
                        indicatorView.setVisibility(INVISIBLE);
                    }
                }
            }
        }
        
        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }
        
        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    }
    
    /**
     * Adds a listener in one direction only: selecting a tab moves the pager, but pager swipes do
     * not select tabs. The pager must be non-null by the first selection because the listener
     * calls it directly.
     */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        tabLayout.addOnTabSelectedListener(new ViewPagerOnTabSelectedListener(viewPager, this));
    }
    
    private void initView(Context context, AttributeSet attrs) {
        // Attributes come first because tabMode below and the colours used by the listener are
        // read from them.
        readAttributes(context, attrs);
        tabTitles = new ArrayList<>();
        customViewList = new ArrayList<>();
        // With attachToRoot true, inflate returns this layout, so the lookup below searches the
        // children just attached.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.custom_tab_layout, this, true);
        tabLayout = view.findViewById(R.id.custom_tab_view);
        tabLayout.setTabMode(tabMode);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Walks the TabLayout's own tabs rather than customViewList; it returns at the
                // first tab without a custom view.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    View customView = tabLayout.getTabAt(i).getCustomView();
                    if (customView == null) {
                        return;
                    }
                    TextView view = customView.findViewById(R.id.tab_item_text);
                    View indicatorView = customView.findViewById(R.id.tab_item_indicator);
                    if (i == tab.getPosition()) {
                        view.setTextColor(selectedTextColor);
                        indicatorView.setBackgroundColor(indicatorColor);
                        indicatorView.setVisibility(VISIBLE);
                    } else {
                        view.setTextColor(unselectedTextColor);
                        indicatorView.setVisibility(INVISIBLE);
                    }
                }
            }
            
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
            
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        resources = context.getResources();
        // attrs is null when the one-argument constructor is used; then every getter below falls
        // back to its default.
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, R.styleable.CustomTabLayout);
        // indices follow the attribute order of R.styleable.CustomTabLayout
        indicatorColor = typedArray.getColor(0, resources.getColor(R.color.face_indicator_color));
        unselectedTextColor = typedArray.getColor(4, resources.getColor(R.color.color_4a4a4a));
        selectedTextColor = typedArray.getColor(3, resources.getColor(R.color.face_indicator_color));
        // The defaults 3 and 56 are raw pixels, not dp.
        indicatorHeight = typedArray.getDimensionPixelSize(1, 3);
        indicatorWidth = typedArray.getDimensionPixelSize(2, 56);
        typedArray.getDimensionPixelSize(5, 28);
        // The value goes straight to TabLayout.setTabMode, where 0 is MODE_SCROLLABLE.
        tabMode = typedArray.getInt(6, 0);
        typedArray.recycle();
    }
    
    public void addTabSelectedListener(TabLayout.OnTabSelectedListener listener) {
        tabLayout.addOnTabSelectedListener(listener);
    }
    
    /**
     * The title list, the view list and the TabLayout each grow by one per call, so their
     * positions line up.
     */
    public void addTab(String title) {
        tabTitles.add(title);
        View customView = createTabView(title);
        customViewList.add(customView);
        tabLayout.addTab(tabLayout.newTab().setCustomView(customView));
    }
    
    public View createTabView(String title) {
        // Inflated with a null parent, so the item root's XML layout params are dropped until the
        // TabLayout attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_layout,null);
        TextView titleText = view.findViewById(R.id.tab_item_text);
        // A zero or negative width keeps the item layout's own indicator size; height is
        // overridden only together with a positive width.
        if (indicatorWidth > 0) {
            View indicatorView = view.findViewById(R.id.tab_item_indicator);
            ViewGroup.LayoutParams params = indicatorView.getLayoutParams();
            params.width = indicatorWidth;
            params.height = indicatorHeight;
            indicatorView.setLayoutParams(params);
        }
        titleText.setText(title);
        return view;
    }
    
}
