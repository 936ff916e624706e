/*
 * Shows a dropdown overlay that attaches itself to the hosting Activity's content frame, fades in
 * a dimming mask and slides down a panel holding a search field and a four-column grid of strings.
 * Choices reach the public listener three ways: a grid tap sends its position, the editor's search
 * action sends 0, and the clear icon sends -1. Grid taps and the search action also start the hide
 * animation. Hiding runs two 300 ms animators together, and whichever ends second removes the view
 * from its parent. While either animator runs, grid taps, outside taps and repeated hides are
 * ignored.
 */
package com.melrovel.fu.business.earthquake.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.business.earthquake.adapter.ItemsFlowAdapter;
import com.melrovel.fu.business.earthquake.model.EarthquakeStatusEvent;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.utils.ReClickHelper;

import java.util.List;

public class MultiEarthquakeFlowView extends FrameLayout {
    private FrameLayout parentLayout;
    private FrameLayout maskView;
    private LinearLayout panelLayout;
    private RecyclerView recyclerView;
    private ImageView deleteIcon;
    private EditText searchEdit;
    /**
     * Hold the latest show or hide animators; isAnimating reads them, and dismissView sets them to
     * null.
     */
    private ObjectAnimator maskAnimator;
    private ObjectAnimator panelAnimator;
    public OnCategoryItemClickedListener categoryItemClickedListener;
    /**
     * Each flag is set by one hide animator when it ends, so the second to finish sees the other
     * flag true and calls dismissView.
     */
    private boolean maskHideEnded = false;
    private boolean panelHideEnded = false;
    /**
     * Pixel height given to the grid in initView, used as the distance the panel slides up or
     * down.
     */
    private int panelHeight;

    /**
     * onItemSelected gets a grid position, 0 after the search action or -1 after the clear icon;
     * onContainerClicked follows a tap on the overlay itself.
     */
    public interface OnCategoryItemClickedListener {
        void onItemSelected(int position);
        void onContainerClicked();
    }

    public interface OnSearchClickedListener{
    }



    private MultiEarthquakeFlowView(Context context, List<String> items, int selectedPos, int paddingTop) {
        super(context);
        initView(context, items, selectedPos, paddingTop);
    }

    /**
     * Single-line field whose keyboard shows a search action; the handler below also accepts done,
     * go and unspecified actions.
     */
    private void initEditor() {
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        searchEdit.setSingleLine(true);

        searchEdit.setOnEditorActionListener((v, actionId, event) -> {

            if (ReClickHelper.canClick()) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        actionId == EditorInfo.IME_ACTION_GO ||
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                    // The typed text is recorded only when non-empty, but position 0 is reported
                    // either way.
                    if(!TextUtils.isEmpty(searchEdit.getText())) {
                        EarthSharedferenceUtils.recordArea(searchEdit.getText().toString());
                    }

                    if (categoryItemClickedListener != null) {
                        categoryItemClickedListener.onItemSelected(0);
                    }


                    hidePanel();

                    // The handler returns false in every case, so the editor action is never
                    // marked as consumed.
                    return false;
                }
            }
            return false;
        });
    }


    /**
     * Returns early while any animator runs, so a hide or show in progress is not restarted.
     */
    public void hidePanel() {
        if (isAnimating()) {
            return;
        }

        // The mask fades from 0.4, the level showPanel fades it to, back to 0, while the panel
        // slides from 0 to -panelHeight.
        maskAnimator = ObjectAnimator.ofFloat(maskView, View.ALPHA, 0.4f, 0);
        panelAnimator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, 0, -panelHeight);
        maskAnimator.setDuration(300);
        panelAnimator.setDuration(300);

        maskAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                maskView.setVisibility(INVISIBLE);
                maskHideEnded = true;
                if (panelHideEnded) {
                    dismissView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        panelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                recyclerView.setVisibility(INVISIBLE);
                panelHideEnded = true;
                if (maskHideEnded) {
                    dismissView();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        maskAnimator.start();
        panelAnimator.start();
    }

    /**
     * Hides and detaches the overlay; clearing both animators makes isAnimating false afterwards.
     */
    public void dismissView() {
        setVisibility(GONE);
        if (parentLayout != null) {
            parentLayout.removeView(MultiEarthquakeFlowView.this);
        }
        maskAnimator = null;
        panelAnimator = null;
    }

    private void initView(Context context, List<String> items, int selectedPos, int paddingTop) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_multi_items_earthquake_flow, this, true);
        maskView = view.findViewById(R.id.fl_container);
        panelLayout = view.findViewById(R.id.ll_container);
        recyclerView = view.findViewById(R.id.recyclerView);
        searchEdit = view.findViewById(R.id.edit);
        deleteIcon = view.findViewById(R.id.icon_delete);
        //设置高度
        int lines = items.size() / 4;
        // Example: 9 items give 9 / 4 = 2 rows, and the remainder 1 adds a third.
        if ((items.size() % 4) > 0) {
            lines = lines + 1;
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        // Unit 1 is COMPLEX_UNIT_DIP, so 3 rows give 3 * 44 + 16 = 148 dp, converted to pixels and
        // rounded by adding 0.5 before the int cast; an empty list gives 16 dp.
        layoutParams.height = (int) (TypedValue.applyDimension(1, lines * 44 + 16, context.getResources().getDisplayMetrics()) + 0.5f);
        panelHeight = layoutParams.height;
        recyclerView.setLayoutParams(layoutParams);

        GridLayoutManager manager = new GridLayoutManager(context, 4, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        ItemsFlowAdapter adapter = new ItemsFlowAdapter(context);
        // A grid tap forwards its position and then hides; canSelect rejects taps while an
        // animation runs.
        adapter.listener = new ItemsFlowAdapter.OnItemCheckedListener() {
            @Override
            public void onItemChecked(int position) {
                if (categoryItemClickedListener != null) {
                    categoryItemClickedListener.onItemSelected(position);
                }
                hidePanel();
            }

            @Override
            public boolean canSelect() {
                return !MultiEarthquakeFlowView.this.isAnimating();
            }
        };
        adapter.items = items;
        adapter.selectedPosition = selectedPos;
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // The overlay is added to the content frame only when the context is an Activity;
        // otherwise it is not attached anywhere.
        parentLayout = findContentLayout(context);

        if (parentLayout != null) {
            parentLayout.addView(MultiEarthquakeFlowView.this);
        }
        setPadding(0, paddingTop, 0, 0);

        // Clicks on the overlay itself start hiding before the listener is told, and are ignored
        // mid-animation.
        setOnClickListener(v -> {
            if (isAnimating()) {
                return;
            }
            hidePanel();
            if (categoryItemClickedListener != null) {
                categoryItemClickedListener.onContainerClicked();
            }
        });


        // Clearing empties the field, removes the grid selection and reports -1, then refocuses
        // the field and asks for the soft keyboard 300 ms later.
        deleteIcon.setOnClickListener(v -> {
            searchEdit.setText("");
            adapter.selectedPosition = -1;
            adapter.notifyDataSetChanged();


            if(categoryItemClickedListener != null) {
                categoryItemClickedListener.onItemSelected(-1);
            }

            searchEdit.requestFocus();
            searchEdit.postDelayed(() -> {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchEdit, 0);
            }, 300);
        });

        // Keeps the clear icon visible only while the field holds text.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() > 0) {
                    deleteIcon.setVisibility(VISIBLE);
                } else {
                    deleteIcon.setVisibility(GONE);
                }
            }
        });

        // Gaining focus posts an EarthquakeStatusEvent with type 3 on the event bus.
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    EarthquakeStatusEvent event = new EarthquakeStatusEvent();
                    event.type = 3;
                    EventBusUtil.post(event);
                }
            }
        });

        initEditor();
        // Prefills the field with the selected item when the index is in range; because the text
        // watcher is already attached, the clear icon also appears.
        if(selectedPos != -1 && selectedPos < items.size()) {
            searchEdit.setText(items.get(selectedPos));
        }
    }

    public static MultiEarthquakeFlowView create(Context context, List<String> items,
                                                 int selectedPos, int paddingTop) {
        return new MultiEarthquakeFlowView(context, items, selectedPos, paddingTop);
    }

    /**
     * True while either animator exists and is running; false once dismissView has cleared them.
     */
    public boolean isAnimating() {
        return (maskAnimator != null && maskAnimator.isRunning())
                || (panelAnimator != null && panelAnimator.isRunning());
    }

    public void setmOnSearchClickedListener(OnSearchClickedListener searchClickedListener) {
    }

    /**
     * Returns null for any context that is not an Activity.
     */
    private FrameLayout findContentLayout(Context context) {
        if (!(context instanceof Activity))
            return null;

        Activity activity = (Activity) context;
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        return contentView;
    }


    /**
     * Top padding pushes the mask and panel down by that many pixels.
     */
    public void setPaddingTop(int paddingTop) {
        setPadding(0, paddingTop, 0, 0);
    }


    /**
     * No isAnimating check here: new animators replace the stored ones, so calling this mid-hide
     * overrides the hide references. The runnable is posted 300 ms later, matching the animation
     * length.
     */
    public void showPanel(@Nullable Runnable runnable) {
        maskAnimator = ObjectAnimator.ofFloat(maskView, View.ALPHA, 0, 0.4f);
        panelAnimator = ObjectAnimator.ofFloat(panelLayout, View.TRANSLATION_Y, -panelHeight, 0);
        maskAnimator.setDuration(300);
        panelAnimator.setDuration(300);

        maskAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The mask is made visible when the fade starts, since a finished hide leaves it
                // invisible.
                maskView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        panelAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The grid is made visible as the slide starts, undoing the INVISIBLE state a
                // finished hide sets.
                recyclerView.setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // Both animators start together with the same 300 ms duration, so fade and slide end at
        // the same time.
        maskAnimator.start();
        panelAnimator.start();

        if (runnable != null) {
            postDelayed(runnable, 300);
        }

    }
}
