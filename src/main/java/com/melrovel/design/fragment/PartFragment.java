/*
 * Shows every part except the currently selected one as a vertical list of round images, and
 * reports the user's choice to the host activity. newInstance packs the full part list and the
 * current index into the arguments, and onAttach binds the host as the PartCallBackListener.
 * onCreateView inflates the layout and wires the bottom text and root clicks, and
 * onActivityCreated then reads the arguments, builds the filtered list and attaches the adapter.
 * Tapping an item maps it back to its index in the full list, stores it in mCurrent and passes it
 * to onPartSelected, while tapping the root area cancels.
 */
package com.melrovel.design.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.design.R;
import com.melrovel.design.module.PartBean;
import com.melrovel.ui.CircleImageView;
import com.melrovel.utils.ReClickHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

// Lists the other parts so the user can switch to one of them
@NBSInstrumented
public class PartFragment extends Fragment {

    private RecyclerView mRecyclerView;

    private TextView mTvBottom;

    /**
     * Host activity, set in onAttach; each callback below checks it for null first.
     */
    private PartCallBackListener listener;

    private PartAdapter mAdapter;

    // all parts except the current one
    private List<PartBean> mPartList;

    /**
     * Full list from the arguments; item clicks resolve positions against it, so indices given to
     * the listener refer to this list and not to mPartList.
     */
    private List<PartBean> mList;

    private RelativeLayout root_rlayout;

    private int mSelected;

    /**
     * Index into mList of the selected part; it is overwritten from the arguments in initData and
     * then by each item click.
     */
    private int mCurrent = 0;

    public static PartFragment newInstance(List<PartBean> partBeanList, int currentSelect) {
        PartFragment fragment = new PartFragment();
        Bundle args = new Bundle();
        // The cast needs the caller to pass an ArrayList of Parcelable beans; any other List type
        // throws ClassCastException here.
        args.putParcelableArrayList("data", (ArrayList<? extends Parcelable>) partBeanList);
        args.putInt("index", currentSelect);
        fragment.setArguments(args);
        return fragment;
    }

    private void initView(View view) {
        mRecyclerView = view.findViewById(R.id.recycler_view);
        root_rlayout = (RelativeLayout) view.findViewById(R.id.rl_rootView);
        mTvBottom = view.findViewById(R.id.tv_bottom);
        // The bottom text sends mCurrent as it stands, so unless an item was tapped first the host
        // gets back the index it passed in.
        mTvBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onPartSelected(mCurrent);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initListener() {
        root_rlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel fires only when ReClickHelper.canClick() allows it, which damps repeated
                // taps on the background.
                if (ReClickHelper.canClick() && listener != null) {
                    listener.onCancel();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initData() {
        mList = getArguments().getParcelableArrayList("data");
        // Defaults to -1 when no index was stored; then no position matches and the filtered list
        // holds all parts.
        mCurrent = getArguments().getInt("index", -1);
        mPartList = new ArrayList<>();

        // Example: five parts with index 2 give an mPartList made of positions 0, 1, 3 and 4.
        for(int i = 0; i < mList.size(); i++) {
            if(i != mCurrent){
                mPartList.add(mList.get(i));
            }
        }
        // 64dp per item
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRecyclerView.getLayoutParams();
        // applyDimension turns 64dp into pixels for the screen density, e.g. 128 px at density 2,
        // and multiplying by four items gives 512 px; the cast drops fractional pixels.
        layoutParams.height = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64f, getResources().getDisplayMetrics()) * mPartList.size());
        mRecyclerView.setLayoutParams(layoutParams);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new PartAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Copies the last index sent to the listener into mSelected.
     */
    public void confirmSelection() {
        mSelected = mCurrent;
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initData runs here rather than in onCreate because it needs mRecyclerView, which
        // initView sets during onCreateView.
        initData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface makes the fragment fail at attach time
            // with a rethrown ClassCastException.
            listener = (PartCallBackListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + "must implement PartCallBackListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout attributes on the layout's root are not applied from
        // a container.
        View view = inflater.inflate(R.layout.fragment_choose_part, null);
        initView(view);
        initListener();
        NBSTraceEngine.exitMethod();
        return view;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

    class PartAdapter extends RecyclerView.Adapter<PartAdapter.PartViewHolder>{
        class PartViewHolder extends RecyclerView.ViewHolder{

            CircleImageView image;

            FrameLayout itemRoot;

            public PartViewHolder(View itemView) {
                super(itemView);

                image = itemView.findViewById(R.id.iv_image);
                itemRoot = itemView.findViewById(R.id.fl_rootView);
            }
        }

        @Override
        public PartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PartViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.view_choose_part_item, parent, false));
        }

        @Override
        public void onBindViewHolder(PartViewHolder holder, int position) {
            holder.itemRoot.setVisibility(View.VISIBLE);

            // Positions index the filtered list; the bean fetched here is the one the click
            // listener below resolves.
            PartBean partBean = mPartList.get(position);
            ImageLoaderUtil.displayDefaultImage(partBean.getImageUrl(), holder.image);

            holder.image.setTag(position);
            holder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (listener != null) {
                        // indexOf finds the first element of mList equal to the tapped bean,
                        // turning the filtered position back into a full-list index: with index 2
                        // excluded, tapping position 2 yields 3.
                        mCurrent = mList.indexOf(partBean);
                        listener.onPartSelected(mCurrent);
                        // Only rebinding happens; mPartList is not rebuilt, so the list keeps
                        // excluding the part given at creation.
                        notifyDataSetChanged();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero items until initData has built the filtered list.
            return mPartList == null ? 0 : mPartList.size();
        }
    }

    /**
     * onCancel comes from CancelCallBack, and onPartSelected always receives an index into the
     * full list.
     */
    public interface PartCallBackListener extends CancelCallBack {
        void onPartSelected(int index);
    }
}
