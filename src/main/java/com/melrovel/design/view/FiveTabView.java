/*
 * Builds a bottom bar of one part button and four checkable tabs from an inflated layout. Taps
 * become TabType callbacks on a single listener, and long presses become short toast tips placed
 * near the pressed view. Callers drive tab visibility through showPart, setTabVisible and
 * showDefaultTabs. The textSelectable flag, set by setTextCanChoose, gates the text tab in each of
 * those paths.
 */
package com.melrovel.design.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.PartBean;
import com.melrovel.ui.CircleImageView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class FiveTabView extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener, FiveTabViewInterface {
    private LinearLayout partButtonLayout;
    private CircleImageView partImage;
    private TextView partLabel;
    private CheckedTextView photoGraphTab;
    private CheckedTextView albumTab;
    private CheckedTextView compilationTab;
    private CheckedTextView textTab;

    private OnTabClickListener tabClickListener;
    /**
     * Gates the text tab. While false, setTabVisible and showDefaultTabs never show it, and
     * setTextCanChoose hides it with GONE.
     */
    private boolean textSelectable = true;//是否可以选择自定义文字

    /**
     * Chooses between VISIBLE and INVISIBLE in setTextCanChoose when the text tab is allowed. It
     * starts false and nothing in this class assigns it, so enabling text leaves the tab
     * INVISIBLE, keeping its space, until a show method makes it visible.
     */
    private boolean textVisible =false;

    /**
     * Identifies which control fired a click. PART is the part button, the other four match the
     * tabs one to one, and setTabVisible uses the same values to pick a tab.
     */
    public enum TabType {
        PART,       //显示当前部位
        PHOTO,      //拍照
        ALBUM,      //从相册选择
        COMPILATION,//精选素材
        TEXT        //logo

    }

    public FiveTabView(Context context) {
        this(context, null);
    }

    public FiveTabView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public FiveTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflates with attachToRoot true, so the returned view is this layout itself and the
        // lookups below search its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_tabs_view, this, true);

        partButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_partBtn);
        partImage = (CircleImageView) rootView.findViewById(R.id.iv_partBtn);
        partLabel = (TextView) rootView.findViewById(R.id.tv_partLabel);
        photoGraphTab = (CheckedTextView) rootView.findViewById(R.id.ctv_photoGraph);
        albumTab = (CheckedTextView) rootView.findViewById(R.id.ctv_album);
        compilationTab = (CheckedTextView) rootView.findViewById(R.id.ctv_compilation);
        textTab = (CheckedTextView) rootView.findViewById(R.id.ctv_text);

        // Every control gets both listeners; onClick and onLongClick tell them apart by view id.
        partButtonLayout.setOnClickListener(this);
        partButtonLayout.setOnLongClickListener(this);
        photoGraphTab.setOnClickListener(this);
        photoGraphTab.setOnLongClickListener(this);
        albumTab.setOnClickListener(this);
        albumTab.setOnLongClickListener(this);
        compilationTab.setOnClickListener(this);
        compilationTab.setOnLongClickListener(this);
        textTab.setOnClickListener(this);
        textTab.setOnLongClickListener(this);
    }

    private void showView(View view){
        if(view.getVisibility() != VISIBLE){
            view.setVisibility(VISIBLE);
        }
    }

    private void showTip(View view, String text) {
        showTip(view, text, CustomTipsView.TYPE_MIDDLE);
    }


    /**
     * Shows the tip as a custom-view toast 85dp above the screen bottom. For TYPE_MIDDLE it
     * centres the toast on the view: with a 1080px screen and a view at x 100 of width 200, the
     * view centre is 200 and widthOffset is 540 - 200 = 340. The x offset of -340 then moves the
     * toast left to x 200. TYPE_LEFT pins it 5dp from the left edge, and any other type falls to
     * the right branch, 5dp from the right edge.
     */
    private void showTip(View view, String text, int tipType) {
        int[] loc = new int[2];
        int[] scSize = getScreenSize(getContext());
        view.getLocationOnScreen(loc);


        CustomTipsView customTipsView = new CustomTipsView(getContext(), tipType);
        customTipsView.setContent(text);

        Toast toast = new Toast(getContext());
        toast.setView(customTipsView);

        int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 85, getContext().getResources().getDisplayMetrics());
        int widthOffset = scSize[0] / 2 - (loc[0] + view.getWidth() / 2);

        if (tipType == CustomTipsView.TYPE_MIDDLE) {
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, -widthOffset, topMargin);
        } else {
            if (tipType == CustomTipsView.TYPE_LEFT) {
                int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
                toast.setGravity(Gravity.BOTTOM | Gravity.LEFT, leftMargin, topMargin);
            } else {
                int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getContext().getResources().getDisplayMetrics());
                toast.setGravity(Gravity.BOTTOM | Gravity.RIGHT, rightMargin, topMargin);
            }
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns the default display size in pixels as {width, height}; showTip reads only the width.
     */
    public static int[] getScreenSize(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        int[] scSize = new int[2];
        scSize[0] = metrics.widthPixels;
        scSize[1] = metrics.heightPixels;
        return scSize;
    }

    /**
     * Makes the part button visible and sets its label. It then clears the old image before the
     * loader fills it asynchronously, so the previous part's picture is not shown while the new
     * one loads.
     */
    public void showPart(PartBean bean) {
        if (partButtonLayout.getVisibility() != VISIBLE) {
            partButtonLayout.setVisibility(VISIBLE);
        }
        partLabel.setText(bean.getPartName());
        partImage.setImageBitmap(null);
        ImageLoaderUtil.displayImage(bean.getImageUrl(), partImage, ImageLoaderUtil.roundedOptions);
    }

    @Override
    public void setTabVisible(TabType tabType, boolean hasPart) {
        if(hasPart){
            showView(photoGraphTab);
            showView(albumTab);
            if(textSelectable){
                showView(textTab);
            }
        }else{
            if(tabType == TabType.PHOTO){
                photoGraphTab.setVisibility(VISIBLE);
            } else if (tabType == TabType.ALBUM){
                albumTab.setVisibility(VISIBLE);
            } else if (tabType == TabType.COMPILATION){
                compilationTab.setVisibility(VISIBLE);
            } else if (tabType == TabType.TEXT && textSelectable){
                textTab.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Repeats the hasPart branch of setTabVisible; with hasPart false it neither shows nor hides
     * anything.
     */
    public void showDefaultTabs(boolean hasPart) {
        if(hasPart){
            showView(photoGraphTab);
            showView(albumTab);
            if(textSelectable){
                showView(textTab);
            }
        }

    }

    @Override
    public void onClick(View v) {
        if (tabClickListener == null)
            return;

        if (v.getId() == R.id.ll_partBtn) {
            tabClickListener.onTabClick(TabType.PART);
        } else if (v.getId() == R.id.ctv_photoGraph) {
            tabClickListener.onTabClick(TabType.PHOTO);
        } else if (v.getId() == R.id.ctv_album) {
            tabClickListener.onTabClick(TabType.ALBUM);
        } else if (v.getId() == R.id.ctv_compilation) {
            tabClickListener.onTabClick(TabType.COMPILATION);
        } else if (v.getId() == R.id.ctv_text) {
            tabClickListener.onTabClick(TabType.TEXT);
        }
    }


    @Override
    public boolean onLongClick(View v) {
        // The part tip sits at the left edge. The compilation tip goes to the right edge when the
        // text tab is not VISIBLE, and is centred over the tab otherwise.
        if (v.getId() == R.id.ll_partBtn) {
            showTip(v, "切换作品部位", CustomTipsView.TYPE_LEFT);
        } else if (v.getId() == R.id.ctv_photoGraph) {
            showTip(v, "拍摄一张照片添加到定制区");
        } else if (v.getId() == R.id.ctv_album) {
            showTip(v, "添加本地相册照片到定制区");
        } else if (v.getId() == R.id.ctv_compilation) {
            if(textTab.getVisibility() != VISIBLE){
                showTip(v, "添加官方精选素材到定制区", CustomTipsView.TYPE_RIGHT);
            }else{
                showTip(v, "添加官方精选素材到定制区");
            }
        } else if (v.getId() == R.id.ctv_text) {
            showTip(v, "输入1到5个字母即可自动生成logo", CustomTipsView.TYPE_RIGHT);
        }
        // Returning true consumes the long press, so no click callback follows it.
        return true;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    public interface OnTabClickListener {
        void onTabClick(TabType type);
    }

    /**
     * Stores the flag first so later show calls respect it. False removes the text tab with GONE;
     * true sets it to VISIBLE or INVISIBLE according to textVisible.
     */
    public void setTextCanChoose(boolean canChoose) {
        textSelectable = canChoose;
        if(textTab != null){
            textTab.setVisibility(canChoose ? (textVisible ? VISIBLE : View.INVISIBLE) : GONE);
        }
    }

}
