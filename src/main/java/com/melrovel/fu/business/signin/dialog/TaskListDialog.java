/*
 * A bottom-sheet dialog that lists sign-in tasks. Callers chain setPageContainer, setTaskListInfo
 * and setOnTaskEventListener, each of which returns the dialog, and the list may arrive before or
 * after the view exists. onCreateView inflates the layout, and onViewCreated binds the views and
 * builds the RecyclerView with its adapter. onActivityCreated then makes the hosting sheet
 * transparent and pushes any stored list into the adapter. Only the first SignInTaskListInfo entry
 * is shown; a row click goes to the listener, and the close button dismisses the dialog and sends
 * a tracking event. The remaining lifecycle overrides wrap their super calls with NBS
 * instrumentation calls.
 */
package com.melrovel.fu.business.signin.dialog;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.base.activity.IPageContainer;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.adapter.SignInHomeTaskAdapter;
import com.melrovel.fu.business.signin.model.SignInHomeModel;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.Utils;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
public class TaskListDialog extends BottomSheetDialogFragment {

    private TextView titleView;
    /**
     * Bound in initViews. updateTaskList casts its layout params to ConstraintLayout.LayoutParams,
     * so it must stay a direct child of a ConstraintLayout.
     */
    private RecyclerView taskRecyclerView;

    /**
     * Created in initRecyclerView and null until onViewCreated, which is why setTaskListInfo only
     * calls updateTaskList once getView() is non-null.
     */
    private SignInHomeTaskAdapter taskAdapter;
    /**
     * Only the entry at index 0 is ever read.
     */
    private List<SignInHomeModel.SignInTaskListInfo> taskListInfos;
    /**
     * May stay null, in which case row clicks are ignored.
     */
    private OnTaskEventListener taskEventListener;

    /**
     * Optional. When it is null, the close event is tracked with a null BI param source.
     */
    private IPageContainer pageContainer;

    public TaskListDialog setPageContainer(IPageContainer pageContainer) {
        this.pageContainer = pageContainer;
        return this;
    }

    /**
     * Until the view exists this only stores the list; onActivityCreated later applies it.
     * Once the view exists, the adapter is updated at once.
     */
    public TaskListDialog setTaskListInfo(List<SignInHomeModel.SignInTaskListInfo> taskListInfos) {
        this.taskListInfos = taskListInfos;
        if (getView() != null) {
            updateTaskList();
        }
        return this;
    }

    /**
     * The click lambda reads this field at click time, so the listener can be set before or after
     * the view is built.
     */
    public TaskListDialog setOnTaskEventListener(OnTaskEventListener l) {
        taskEventListener = l;
        return this;
    }

    /**
     * Needs taskAdapter and taskRecyclerView, so it may run only after onViewCreated. A null or
     * empty list changes nothing and leaves the adapter's previous tasks in place.
     */
    private void updateTaskList() {
        if (taskListInfos != null && taskListInfos.size() != 0) {
            // The first entry's taskList may be null; it is handed to the adapter as is, and the
            // height check below guards against that null.
            taskAdapter.setTasks(taskListInfos.get(0).taskList);

            // Limit the list height when there are many tasks
            if (taskListInfos.get(0).taskList != null && taskListInfos.get(0).taskList.size() > 6) {
                // Seven or more tasks (size > 6) fix the list at 360dp, converted to pixels by
                // dpToPx; six or fewer keep the layout's own height. Nothing here restores the
                // height if a later list is shorter.
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) taskRecyclerView.getLayoutParams();
                layoutParams.height = BYSystemHelper.dpToPx(360f);
                taskRecyclerView.setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content view sits inside the bottom sheet view. Clearing that parent's background
        // leaves only the inflated layout's own background visible.
        View view = getView();
        if (view != null) {
            ((View) view.getParent()).setBackgroundColor(Color.TRANSPARENT);
        }
        // This runs after onViewCreated, so the adapter exists and any list stored earlier by
        // setTaskListInfo is applied here.
        updateTaskList();
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // NBS begin and end calls, keyed by the class name, bracket the inflation.
        NBSFragmentSession.fragmentOnCreateViewBegin(TaskListDialog.class.getName(),
                "com.melrovel.fu.business.signin.dialog.TaskListDialog", container);
        // With a null container, inflate returns the new layout root; with a non-null one it
        // attaches the layout to the container and returns the container.
        View view = inflater.inflate(R.layout.layout_sign_in_home_task2, container);
        NBSFragmentSession.fragmentOnCreateViewEnd(TaskListDialog.class.getName(),
                "com.melrovel.fu.business.signin.dialog.TaskListDialog");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initViews sets taskRecyclerView, which initRecyclerView then
        // configures.
        initViews(view);
        initRecyclerView(view);
    }

    private void initViews(View root) {
        titleView = root.findViewById(R.id.tvSignInHomeTaskTitle);
        taskRecyclerView = root.findViewById(R.id.rvSignInHomeTask);

        // Dismisses first, then reports the close event under a fixed event key.
        root.findViewById(R.id.ivSignInHomeTaskClose).setOnClickListener(v -> {
            dismiss();
            Utils.getBiUtils().getUbUtils().trackUbUrgent("qiandao_normal.event_renwuliebiao_close_button",
                    null, pageContainer == null ? null : pageContainer.getBiParamSource());
        });

        // Back presses and outside taps do not close the sheet, so in this class the close
        // button's dismiss() is the way out.
        setCancelable(false);
    }

    private void initRecyclerView(View root) {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(root.getContext(),
                DividerItemDecoration.VERTICAL);
        // The divider drawable replaces DividerItemDecoration's default divider between vertical
        // rows.
        Drawable decorationDrawable = root.getContext().getResources().getDrawable(R.drawable.inset_recyclerview_divider_withe_5dp);
        itemDecoration.setDrawable(decorationDrawable);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        taskRecyclerView.setLayoutManager(linearLayoutManager);
        taskRecyclerView.addItemDecoration(itemDecoration);
        taskAdapter = new SignInHomeTaskAdapter(getContext());
        taskRecyclerView.setAdapter(taskAdapter);
        // Forwards the clicked SignInTask to taskEventListener, or does nothing when no listener
        // is set.
        taskAdapter.setOnItemClickListener(taskInfo -> {
            if (taskEventListener == null) {
                return;
            }
            taskEventListener.onTaskClick(taskInfo);
        });
    }

    /**
     * Tracing starts before super.onCreate and the create phase is closed after it, so the
     * framework work falls inside the traced span.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(TaskListDialog.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(TaskListDialog.class.getName());
    }

    @Override
    public void onPause() {
        // Reports the pause with the current visibility before the fragment itself pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(TaskListDialog.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        // Resume begin and end calls bracket super.onResume in the same way that start calls
        // bracket super.onStart.
        NBSFragmentSession.fragmentSessionResumeBegin(TaskListDialog.class.getName(),
                "com.melrovel.fu.business.signin.dialog.TaskListDialog");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(TaskListDialog.class.getName(),
                "com.melrovel.fu.business.signin.dialog.TaskListDialog");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(TaskListDialog.class.getName(),
                        "com.melrovel.fu.business.signin.dialog.TaskListDialog");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(TaskListDialog.class.getName(),
                "com.melrovel.fu.business.signin.dialog.TaskListDialog");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes the hint to NBS before the framework stores it.
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, TaskListDialog.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }


    /**
     * Receives the SignInTask of the row the user tapped.
     */
    public interface OnTaskEventListener {
        void onTaskClick(SignInHomeModel.SignInTask taskInfo);
    }
}
