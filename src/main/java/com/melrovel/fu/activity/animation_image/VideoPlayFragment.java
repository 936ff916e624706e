/*
 * Shows a video page by borrowing the shared play view that BYPlayController keeps for an activity
 * tag. It moves that view into this fragment's own container, in full-window mode and muted. The
 * arguments supply the activity tag and cover image URL, read in onAttach before onCreateView
 * fetches the view. Once the activity is created, the cover is set as the background and playback
 * starts or resumes when autoPlay is set. onPause saves the play status to a static field and
 * pauses, and onResume and onHiddenChanged resume playback that had begun.
 */
package com.melrovel.fu.activity.animation_image;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.melrovel.fu.R;
import com.melrovel.superplayer.manager.BYPlayController;
import com.melrovel.superplayer.manager.BYPlayViewType;
import com.melrovel.superplayer.ui.BYPlayView;
import com.melrovel.utils.BYImageLoaderUtil;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@NBSInstrumented
public class VideoPlayFragment extends Fragment {

    private View rootView;

    String coverImageUrl;

    private LinearLayout container;

    private BYPlayView playView;

    /**
     * Shared by every instance and overwritten by whichever one paused last.
     */
    public static BYPlayViewType.PlayStatus lastPlayStatus;

    private String activityTag;

    private Activity hostActivity;

    /**
     * Read in onActivityCreated, so it must be set before the fragment reaches that step.
     */
    protected boolean autoPlay;

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * By now onCreateView has fetched playView. A view that has never started or has finished gets
     * the cover and then a fresh start, while one stopped mid-play is resumed.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        prepareCover();
        if (playView == null)
            return;
        if (playView.isUnstarted() || playView.isPlayEnded()) {
            // Playback starts inside the image callback, after the cover has been tried, and goes
            // ahead even when no bitmap came back.
            BYImageLoaderUtil.loadImageWithCallback(getContext(), coverImageUrl, bitmap -> {
                if (bitmap != null)
                    playView.setBackground(bitmap);
                if (autoPlay) {
                    playView.startPlayback();
                    playView.updateWindowLayout();
                }
            });
        } else {
            if (autoPlay) {
                playView.resumeAndShow(true);
                playView.updateWindowLayout();
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Needs arguments holding these keys. activityTag must be read here, before onCreateView,
        // because initPlayView looks up the play view by it.
        hostActivity = (Activity) context;
        String videoPath = getArguments().getString("videoUrl");
        coverImageUrl = getArguments().getString("coverImageUrl");

        activityTag = getArguments().getString("activityTag");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(VideoPlayFragment.class.getName(), "com.melrovel.fu.activity.animation_image.VideoPlayFragment", container);
        rootView = inflater.inflate(R.layout.fragment_goods_detail_banner_video_play, container, false);

        initPlayView(rootView);
        NBSFragmentSession.fragmentOnCreateViewEnd(VideoPlayFragment.class.getName(), "com.melrovel.fu.activity.animation_image.VideoPlayFragment");
        return rootView;
    }

    @Override
    public void onDestroy() {
        // A viewer closed as it is recreated destroys this page before its view is made.
        if (container != null)
            container.removeAllViews();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (playView == null)
            return;
        // Pauses a playing view that is being hidden; showing the view resumes it.
        if (hidden && playView.isPlaying()) {
            playView.pausePlayback();
        } else if (!hidden) {
            playView.resumePlayback();
        }
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(VideoPlayFragment.class.getName(), isVisible());
        super.onPause();
        if (playView == null)
            return;
        lastPlayStatus = playView.getPlayStatus();
        if (playView.isPlaying()) {
            playView.pausePlayback();
        }
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(VideoPlayFragment.class.getName(),"com.melrovel.fu.activity.animation_image.VideoPlayFragment");
        super.onResume();
        // Nothing is done when there is no view or when playback has not started or has ended;
        // onActivityCreated handles those starts.
        if (playView == null || playView.isUnstarted() || playView.isPlayEnded()) {

        } else {
            playView.resumePlayback();
            playView.updateWindowLayout();
        }
        NBSFragmentSession.fragmentSessionResumeEnd(VideoPlayFragment.class.getName(),"com.melrovel.fu.activity.animation_image.VideoPlayFragment");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * A view can have only one parent, so the shared play view is detached from wherever it sits
     * before being added here filling the container (-1 is MATCH_PARENT). If the controller has no
     * view for the tag, the container stays empty and every playback call is skipped.
     */
    private void initPlayView(View rootView) {
        container = (LinearLayout) rootView.findViewById(R.id.llContainer);
        playView = BYPlayController.getInstance().getPlayView(activityTag);
        if (playView != null) {
            ViewGroup parent = (ViewGroup) playView.getParent();
            if (parent != null)
                parent.removeView(playView);
            container.addView(playView, new ViewGroup.LayoutParams(-1, -1));
            playView.setHasFullVoiceMuteBtn(false);
            playView.switchToFullWindow();
            playView.setMuted(true);
        }
    }

    private void prepareCover() {
    }


    /**
     * fragment生命周期
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Lifecycle overrides from here on only wrap the superclass call with the NBS tracing
        // hooks.
        NBSTraceEngine.startTracingInFragment(VideoPlayFragment.class.getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(VideoPlayFragment.class.getName());
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser,VideoPlayFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(VideoPlayFragment.class.getName(),"com.melrovel.fu.activity.animation_image.VideoPlayFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(VideoPlayFragment.class.getName(),"com.melrovel.fu.activity.animation_image.VideoPlayFragment");
    }
}
