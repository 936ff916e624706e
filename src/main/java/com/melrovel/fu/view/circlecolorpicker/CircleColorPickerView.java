/*
 * Draws a rotatable ring of image slices on a virtual 640×640 canvas scaled to the view, together
 * with a tab group, a center image and a title line. Callers run initLayout first, which sets the
 * center and scale and loads the ring and tab bitmaps. setTabs and setItems follow, since onDraw
 * and onTouchEvent use the objects they create. Dragging inside the ring rotates every item by at
 * most 6 degrees per event. On release a timer animates a snap so that an item fills the selection
 * band near the top; its ticks post to a Handler that redraws and, at the end, passes the selected
 * index to the listener.
 */
package com.melrovel.fu.view.circlecolorpicker;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.melrovel.helper.BYSystemHelper;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@NBSInstrumented
public class CircleColorPickerView extends View {

    private String titleText = "";

    private String subtitleText = "";

    private int titleColor = Color.RED;

    private int subtitleColor = Color.RED;

    private float titleSize = 15f;

    private float subtitleSize = 18f;

    private Bitmap ringBitmap;

    private Bitmap tabOnBitmap;

    private Bitmap tabPressBitmap;

    private Bitmap tabNormalBitmap;

    private Bitmap centerBitmap;

    /**
     * Index into pickerItems of the item in the selection band; setItems resets it to 0, and
     * moveItems changes it as neighbours cross the band.
     */
    private int selectedIndex = 0;

    /**
     * Screen width in pixels, used as the measured width.
     */
    private int screenSize = 0;

    /**
     * Measured height: the screen width capped at 1500; it also sets the scale.
     */
    private int viewSize = 0;

    private float currentX;

    private float currentY;

    private List<BitmapPickerItem> pickerItems;

    private CircleTabsGroup tabsGroup;

    private int ringColor = Color.parseColor("#ffe8e8e8");

    /**
     * Factor from the 640-unit drawing space to pixels (viewSize/640); touch points are divided by
     * it.
     */
    private float scale = 1.0f;

    private BitmapPickerItem centerItem;

    /**
     * Square area for the center bitmap, centered on center.
     */
    private RectF arcBounds;

    private Timer animTimer;

    private TimerTask animTask;

    /**
     * Degrees already rotated by the running snap animation.
     */
    private float animOffset = 0;

    private boolean animFinished = false;

    OnCircleItemCheckedListener listener;
    /**按下或上次移动时的角度*/
    private float downAngle = 0;
    /**是否拖动条目*/
    private boolean dragging = false;

    /**
     * True while a snap animation runs; touch events are swallowed during that time.
     */
    private boolean animating = false;

    /**圆心*/
    public Point center;

    /**
     * 按下时的时间和触摸点
     */
    private long touchTime;
    private float downX, downY;
    private float touchAngle;
    /**
     * Horizontal shift that centers the 1500-pixel drawing on wider screens; it is subtracted from
     * touch x before scaling.
     */
    private int offsetX=0;

    /**
     * Timer ticks run on the timer thread, so redraws are routed through here; message 1 marks the
     * end of a snap, stops the timer and notifies the listener, and any message triggers a redraw.
     */
    private Handler uiHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (animTimer != null) {
                    animTimer.cancel();
                    animTimer = null;
                }
                if (animTask != null) {
                    animTask.cancel();
                    animTask = null;
                }

                //callback selected
                if (listener != null) {
                    listener.onItemChecked(selectedIndex);
                }
            }
            invalidate();
        };
    };

    public CircleColorPickerView(Context context) {
        this(context, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Frees the asset bitmaps and drops pending redraw messages when the view leaves the
        // window.
        super.onDetachedFromWindow();
        recycleBitmaps();
        cancelMessages();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (center == null)
            return;

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(ringColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);

        canvas.save();
        // Translate is applied before scale, so offsetX is in screen pixels while all later
        // coordinates are in the 640-unit space.
        canvas.translate(offsetX,0);
        canvas.scale(scale, scale);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Background disc of radius 256, a little larger than the 248 item radius, filled with
        // ringColor.
        canvas.drawCircle(center.x, center.y, 256.0f, paint);

        drawItems(canvas, paint);
        drawTabsGroup(canvas, paint);

        paint.setColor(Color.BLACK);
        // The ring bitmap is drawn at the origin, after the items and tabs, so it lies over them.
        drawRing(canvas, paint);

        if (centerBitmap != null)
            drawCenterBitmap(canvas, paint);

        drawTexts(canvas);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's constraints are ignored; both sizes stay 0 until initLayout runs.
        setMeasuredDimension(screenSize,viewSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (animating) {
            return true;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // Undoes the translate and scale used in onDraw so touch points share the items'
            // 640-unit coordinates.
            downX = (event.getX()-offsetX) / scale;
            downY = event.getY() / scale;
            downAngle = angleAt(downX, downY);

            touchTime = System.currentTimeMillis();

            float dis = distanceFromCenter(downX, downY);
            // Only presses in the annulus between radius 144 and 248 drag the ring, but the tab
            // group still sees every press.
            if (dis > 248.0f || dis < 144.0f) {
                dragging = false;
            }
            else {
                dragging = true;
            }
            tabsGroup.onPress(downX, downY);
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            currentX = (event.getX()-offsetX) / scale;
            currentY = event.getY() / scale;
            if (dragging) {
                touchAngle = angleAt(currentX, currentY);
                // Angles wrap at 360, so crossing 0 gives a jump near ±360; for example moving
                // from 359 to 1 yields −358, which is normalized to 2.
                float delta = touchAngle - downAngle;
                if (delta < -350) {
                    delta = normalizeAngle(delta);
                }
                else if (delta > 350) {
                    delta = delta - 360;
                }
                // angleAt returns whole degrees, so movement within the same degree causes no
                // rotation.
                if (delta == 0) {
                    return true;
                }
                rotateBy(delta);
                downAngle = touchAngle;
            }
            else {
                tabsGroup.onMove(currentX, currentY);
            }
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            currentX = (event.getX()-offsetX) / scale;
            currentY = event.getY() / scale;
            if (dragging) {
                long now = System.currentTimeMillis();
                Log.d("sqc", "now select is "+selectedIndex);
                // A tap lasts under 150 ms and moves under 10 units on each axis; it snaps to the
                // tapped item, while any other release snaps back to the current selection.
                if(now-touchTime<150 && Math.abs(currentX-downX)<10 && Math.abs(currentY-downY) < 10){
                    currentX = (event.getX()-offsetX) / scale;
                    currentY = event.getY() / scale;

                    // check click
                    int currentIndex = indexAt(currentX, currentY);
                    if(currentIndex!=-1){
                        snapToItem(currentIndex, true);
                    }
                }else{
                    snapToItem(selectedIndex, true);
                }
            }
            else {
                tabsGroup.onRelease(currentX, currentY);
            }
            invalidate();
            break;
        }

        return true;
    }

    public void setCenterBitmap(Bitmap bitmap) {
        this.centerBitmap = bitmap;
        invalidate();
    }

    public void setOnItemCheckedListener(OnCircleItemCheckedListener listener) {
        this.listener = listener;
    }

    public void setSelected(int index) {
        // Runs the same timer-driven snap; the false flag only adds 38 minus the sweep to the
        // delta in the left-half case.
        snapToItem(index, false);
    }

    public CircleColorPickerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleColorPickerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void cancelMessages() {
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    private void drawTabsGroup(Canvas canvas, Paint paint) {
        tabsGroup.draw(canvas, paint);
    }

    private void rotateBy(float delta) {
        // Every rotation, whether from touch or animation, is limited to ±6 degrees per call.
        moveItems(clampDelta(delta));
    }

    private void drawCenterBitmap(Canvas canvas, Paint paint) {
        if (centerBitmap == null)
            return;

        int width = centerBitmap.getWidth();
        int height = centerBitmap.getHeight();

        // Non-square bitmaps are scaled to fit the square's side while keeping their aspect; for
        // example 200×100 in the 183.3-unit square becomes about 183.3×91.6.
        if (width == height) {
            // normal, draw directly
            canvas.drawBitmap(centerBitmap, null, arcBounds, paint);
        }
        else {
            // not in square, process it
            float baseline = arcBounds.width();
            float scalex = baseline / width;
            float scaley = baseline / height;
            float factor = Math.min(scalex, scaley);
            RectF rect = new RectF(0, 0, width * factor, height * factor);
            RectUtil.moveCenterTo(rect, center);
            canvas.drawBitmap(centerBitmap, null, rect, paint);
        }

    }

    private void drawRing(Canvas canvas, Paint paint) {
        canvas.drawBitmap(ringBitmap, 0, 0, paint);
    }

    /**
     * Must run before setTabs and setItems, since those read the tab bitmaps and center.
     */
    public void initLayout(){
        screenSize = BYSystemHelper.getScreenWidth(getContext());
        viewSize = Math.min(screenSize,1500);
        // Example: an 1800-pixel screen gives viewSize 1500, offsetX 150 and scale 1500/640 ≈
        // 2.34.
        offsetX=screenSize>1500? (screenSize-1500)/2 : 0;// 屏幕宽度超过1500时居中

        initCenter();
        loadTabBitmaps();

        // Center square side: 288·sin 45° ≈ 203.6, times 0.9 ≈ 183.3 units.
        float width = (float) (288.0 * Math.sin(Math.PI / 4));
        float factor = 0.9f;
        width *= factor;
        arcBounds = new RectF(0, 0, width, width);
        RectUtil.moveCenterTo(arcBounds, center);
    }

    private Bitmap loadAsset(String filename) {
        // Stays null when the asset cannot be opened, and callers then hold a null bitmap.
        Bitmap bitmap = null;
        AssetManager am = getResources().getAssets();
        try {
            InputStream is = am.open(filename);
            bitmap = NBSBitmapFactoryInstrumentation.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 根据一个点的坐标得到具体角度
     * @param x
     * @param y
     * @return
     */
    protected int angleAt(float x, float y) {
        // acos gives 0–180 measured from the positive x axis; points above the center (y smaller,
        // screen y grows downward) are mirrored into 180–360, so a point straight above gives −90,
        // then 270. At the exact center the division yields NaN, which the int cast turns into 0.
        int a = (int) ((Math.acos((x - center.x) / distanceFromCenter(x, y))) * 180 / Math.PI);
        if (y < center.y) {
            a = -a;
        }
        if (a < 0)
            a += 360;
        return a;
    }

    /**
     * 圆中心和某点距离
     * @param x
     * @param y
     * @return
     */
    protected float distanceFromCenter(float x, float y) {
        return (float) Math.sqrt((x - center.x) * (x - center.x) + (y - center.y) * (y - center.y));
    }

    private void initCenter(){
        center = new Point(320, 320);
        scale = viewSize * 1.0f / 640;
    }

    private int indexAt(float currentX, float currentY) {
        // Finds the item whose open angle range holds the point, and a range whose end is below
        // its start wraps through 0. Boundary angles are excluded, so a tap exactly on an edge can
        // return −1.
        if (pickerItems == null)
            return -1;

        float degree = angleAt(currentX, currentY);

        for (int i = 0; i < pickerItems.size(); i++) {

            BitmapPickerItem item = pickerItems.get(i);
            float start = item.getStartAngle();
            float end = item.getEndAngle();

            if (end > start) {
                if (degree > start && degree < end) {
                    return i;
                }
            }
            else if (degree > start && degree <= 360 || degree > 0 && degree < end) {
                return i;
            }

        }

        return -1;
    }

    private void loadTabBitmaps(){
        ringBitmap = loadAsset("cricle.png");
        tabOnBitmap = loadAsset("bg_tab_on.png");
        tabPressBitmap = loadAsset("bg_tab_press.png");
        tabNormalBitmap = loadAsset("bg_tab_nor.png");
    }

    private void recycleBitmaps(){
        if (ringBitmap != null && !ringBitmap.isRecycled()) {
            ringBitmap.recycle();
            ringBitmap = null;
        }

        if (tabPressBitmap != null && !tabPressBitmap.isRecycled()) {
            tabPressBitmap.recycle();
            tabPressBitmap = null;
        }

        if (tabNormalBitmap != null && !tabNormalBitmap.isRecycled()) {
            tabNormalBitmap.recycle();
            tabNormalBitmap = null;
        }

        if (tabOnBitmap != null && !tabOnBitmap.isRecycled()) {
            tabOnBitmap.recycle();
            tabOnBitmap = null;
        }

        System.gc();
    }

    private void moveItems(float angle) {
        if (this.pickerItems == null)
            return;
        // Only the neighbours of the current selection, wrapped at both ends of the list, can
        // become the new selection after this move.
        int snapBefore = selectedIndex - 1, snapAfter = selectedIndex + 1;
        if (selectedIndex == 0)
            snapBefore = pickerItems.size() - 1;
        if (selectedIndex == pickerItems.size() - 1)
            snapAfter = 0;

        for (int i = 0; i < pickerItems.size(); i++) {
            BitmapPickerItem item = pickerItems.get(i);
            item.advance(angle);
        }

        // 更新选中的项
        if (angle > 0) {
            if (snapBefore >= 0 && snapBefore <= (this.pickerItems.size() - 1)) {
                BitmapPickerItem item = this.pickerItems.get(snapBefore);
                if (item.getEndAngle() >= 250.0f + item.getSweepAngle()/2
                         && item.getEndAngle() <= 288.0f) {
                    selectedIndex = snapBefore;
                }
            }
        }
        else {
            if (snapAfter >= 0 && snapAfter <= (this.pickerItems.size() - 1)) {
                BitmapPickerItem item = this.pickerItems.get(snapAfter);
                if (item.getStartAngle() <= 288.0f-item.getSweepAngle()/2
                        && item.getStartAngle() >= 250.0f) {
                    selectedIndex = snapAfter;
                }
            }
        }

    }

    private float clampDelta(float delta) {
        if (delta > 6.0f) {
            delta = 6.0f;
        }
        if (delta < -6.0f) {
            delta = -6.0f;
        }
        return delta;
    }

    private float normalizeAngle(float angle) {
        if (angle < 0) {
            angle += 360;
        }
        else if (angle > 360) {
            angle = angle - 360;
        }
        return angle;
    }

    /**
     * Every 15 ms the timer thread rotates 6 degrees toward delta, and the last tick rotates the
     * remainder, sends message 1 and clears animating. For example delta 20 runs 6, 6, 6 and then
     * 2, and a zero delta finishes on the first tick.
     */
    private void startSnapAnimation(final float delta) {

        animOffset = 0;
        final float step = (delta < 0 ? -6.0f : 6.0f);
        animFinished = false;
        animating = true;
        animTimer = new Timer();
        animTask = new TimerTask() {

            public void run() {
                if (animFinished) {
                    return;
                }

                if (Math.abs(animOffset + step) >= Math.abs(delta)) {
                    float left = delta - animOffset;
                    rotateBy(left);
                    uiHandler.sendEmptyMessage(1);
                    animFinished = true;
                    animating = false;
                }
                else {
                    rotateBy(step);
                    uiHandler.sendEmptyMessage(0);
                    animOffset += step;
                }
            }
        };

        animTimer.schedule(animTask, 0, 15);
    }

    /**
     * Replaces any previous tab group, and tab types follow argument position, so a null first tab
     * leaves types starting at 1.
     */
    public void setTabs(String tab1, String tab2, String tab3, int currentIndex, CircleTabsGroup.OnCheckListener listener) {
        tabsGroup = new CircleTabsGroup(null);
        if (tab1 != null) {
            tabsGroup.addTab(new CircleTab(tabOnBitmap, tabNormalBitmap, tabPressBitmap, tab1, 0, this));
        }
        if (tab2 != null) {
            tabsGroup.addTab(new CircleTab(tabOnBitmap, tabNormalBitmap, tabPressBitmap, tab2, 1, this));
        }
        if (tab3 != null) {
            tabsGroup.addTab(new CircleTab(tabOnBitmap, tabNormalBitmap, tabPressBitmap, tab3, 2, this));
        }
        tabsGroup.selectByType(currentIndex);
        tabsGroup.setListener(listener);
    }

    public void setTabPosition(int _current, int _selected) {
        tabsGroup.setColors(_current, _selected);
    }

    public void setItems(List<Bitmap>listBitmap,int selectedStyle) {
        pickerItems = new ArrayList<BitmapPickerItem>();

        selectedIndex=0;


        // The sweep spreads the items over 322 degrees, capped at 30: 5 bitmaps give 322/4 = 80.5,
        // capped to 30, and 13 give about 26.8. A single bitmap divides by zero, and the resulting
        // Infinity is capped to 30.
        float defultAngle=(float) (322.0/(listBitmap.size()-1));
        float sweepAngle=defultAngle>30?30f:defultAngle;

        // 初始化items
        for(int i=0;i<listBitmap.size();i++){
            // Item i starts at 288 − sweep + i·sweep, so item 0 ends at 288, the right edge of the
            // selection band.
            BitmapPickerItem item=new BitmapPickerItem(center, listBitmap.get(i), selectedStyle, 288.0f
                - sweepAngle + i * sweepAngle, sweepAngle);
            item.updateEndAngle();
            item.prepare();
            pickerItems.add(item);
        }

        // centerItem covers the selection band: 255–285 for style 2 and 250–288 for style 1.
        if(selectedStyle==2){
            centerItem = new BitmapPickerItem(center, listBitmap.get(0), selectedStyle, 255.0f
                    , 30.0f);

        }else if(selectedStyle==1){
            centerItem = new BitmapPickerItem(center, listBitmap.get(0), selectedStyle, 250.0f
                    , 38.0f);
        }

        centerItem.prepare();

        invalidate();
    }



    private void snapToItem(int index, boolean animated) {

        if (pickerItems == null) {
            return;
        }
        BitmapPickerItem item = pickerItems.get(index);
        // Items whose middle lies in the left half (90–270) rotate forward until their start
        // reaches 250; the others rotate back until their end returns to 288, so for example end
        // 300 gives −12.
        float target = item.getStartAngle() + item.getSweepAngle() / 2;
        target = normalizeAngle(target);

        float delta = 0;

        if (target > 90 && target < 270) {
            delta = 250.0f - item.getStartAngle();
            if(!animated){
                delta+= 38.0f - item.getSweepAngle();
            }
        }
        else {

            delta = -normalizeAngle(item.getEndAngle() - 288.0f);
        }

        startSnapAnimation(delta);

    }

    private void drawItems(Canvas canvas, Paint paint) {
        if (pickerItems == null)
            return;
        if (pickerItems.size() < 1) {
            return;
        }

        for (int i = 0; i < pickerItems.size(); i++) {
            pickerItems.get(i).draw(canvas, paint);
        }
        // A white slice over 250–288 at radius 248 (72 to 568 around 320) covers the items in the
        // band before the center item draws there.
        RectF rectFf=new RectF(72.0f
                ,72.0f
                ,568.0f
                ,568.0f);
        paint.setColor(Color.WHITE);
        canvas.drawArc(rectFf, 250.0f, 38.0f, true, paint);

        // 中心项显示当前选中项的图片
        centerItem.bitmap=pickerItems.get(selectedIndex).bitmap;
        centerItem.draw(canvas, paint);

    }

    public void setTitles(String _title, String _subtitle) {
        subtitleText = _subtitle;
        titleText = _title;
        invalidate();
    }

    public void setTextColors(int titleColor, int subtitleColor) {
        this.titleColor = titleColor;
        this.subtitleColor = subtitleColor;
        invalidate();
    }

    private void drawTexts(Canvas canvas) {
        Paint titlePaint = new Paint();
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);

        Paint subPaint = new Paint();
        subPaint.setColor(subtitleColor);
        subPaint.setTextSize(subtitleSize);

        // Title and subtitle form one line centered horizontally, with the baseline 112 units
        // below the center, inside the 144-unit inner radius.
        float titlelen = titlePaint.measureText(titleText);
        float subtitlelen = subPaint.measureText(subtitleText);
        float textWidth = subtitlelen + titlelen;

        float startX = center.x - textWidth / 2;
        float baseline = center.y + 144.0f - 32.0f;

        canvas.drawText(titleText, startX, baseline, titlePaint);
        canvas.drawText(subtitleText, titlelen + startX, baseline, subPaint);
    }
}
