/*
 * Shows a titled single-choice list as an overlay on the activity's content frame, closing it when
 * a row is picked or when a press starts outside the list box. The constructor inflates and
 * configures a hidden, detached view, show() attaches it to the content frame, and dismiss() hides
 * and detaches it. A caller-supplied adapter fills the list, and the listener receives the tapped
 * row's position. A fixed view id lets find() and dismissIfShowing() reach an attached instance
 * from the activity alone.
 */
package com.melrovel.fu.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ByListDlg extends FrameLayout {

    /**
     * Looks the overlay up by its shared id under the content frame; null means no list overlay is
     * attached.
     */
    public static ByListDlg find(Activity activity) {
        FrameLayout parentLayout = getRootLayout(activity);
        return (ByListDlg)parentLayout.findViewById(R.id.by_list_dlg);
    }

    /**
     * Returns true only when a visible overlay was actually closed, so the caller can tell whether
     * anything was dismissed.
     */
    public static boolean dismissIfShowing(Activity activity) {
        ByListDlg dlg = find(activity);
        if (null != dlg && dlg.isVisible()) {
            dlg.dismiss();
            return true;
        }
        return false;
    }

    public interface ByListDlgListener {
        void onItemSelected(int index);
    }

    private View container;
    private TextView titleView;
    private ListView listView;
    private ByListDlgListener listener;
    private FrameLayout parentLayout;

    /**
     * Inflates nothing and sets no parentLayout or container, which show() and onTouchEvent() both
     * use; only the four-argument constructor sets them.
     */
    public ByListDlg(Context context) {
        super(context);
    }

    /**
     * A null adapter leaves the list with no rows, and a null or empty title clears the title
     * text.
     */
    public ByListDlg(Activity activity, String title, BaseAdapter adapter, ByListDlgListener listener) {
        super(activity);

        LayoutInflater.from(activity).inflate(R.layout.by_list_dlg, this, true);

        container = findViewById(R.id.container);
        titleView = (TextView)findViewById(R.id.title);
        listView = (ListView)findViewById(R.id.listView);

        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
        else {
            titleView.setText("");
        }
        if (null != adapter) {
            listView.setAdapter(adapter);
        }
        // The position i goes straight to the listener, so it indexes the caller's adapter data;
        // the overlay closes afterwards whether or not a listener was set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                if (null != ByListDlg.this.listener) {
                    ByListDlg.this.listener.onItemSelected(i);
                }
                ByListDlg.this.dismiss();
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        this.listener = listener;

        // Starts hidden and detached; only show() places it in the content frame, filling it
        // through MATCH_PARENT.
        this.setVisibility(GONE);
        parentLayout = getRootLayout(activity);

        ViewGroup.LayoutParams vl = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(vl);
        this.setId(R.id.by_list_dlg);
    }

    public static ByListDlg showDialog(Activity activity, String title, BaseAdapter adapter, ByListDlgListener listener) {
        ByListDlg dlg = new ByListDlg(activity, title, adapter, listener);
        dlg.show();
        return dlg;
    }

    public boolean isVisible() {
        int v = getVisibility();
        return (v == VISIBLE);
    }

    /**
     * Returns early when already attached, so repeated calls never add the view twice.
     */
    public void show() {
        if (null != getParent()) {
            return;
        }
        parentLayout.addView(this);
        setVisibility(VISIBLE);
    }

    /**
     * A detached overlay is left alone, so calling dismiss twice is harmless.
     */
    public void dismiss() {
        if (null == this.getParent()) {
            return;
        }
        setVisibility(GONE);
        parentLayout.removeView(this);
    }

    /**
     * Compares raw screen coordinates with the list box's on-screen rectangle: with a box at
     * (100,400)-(980,1500), a press starting at (50,300) closes the overlay while one at (500,800)
     * doesn't. Moves and releases outside are ignored, and returning true for every event keeps
     * touches from reaching views beneath.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();

        Rect containerRect = new Rect();
        container.getGlobalVisibleRect(containerRect);

        if (!containerRect.contains((int)x, (int)y)) {
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                dismiss();
            }
        }

        return true;
    }

    /**
     * android.R.id.content is the frame holding the activity's content view; the cast relies on it
     * being a FrameLayout.
     */
    private static FrameLayout getRootLayout(Activity activity) {
        return (FrameLayout)activity.findViewById(android.R.id.content);
    }
}
