/*
 * Shows one image from a URL in a zoomable view, with a progress bar while it loads, and closes
 * the host activity on a single tap of the image or a click on the root view. newInstance puts the
 * URL in the arguments, onCreate reads it, onCreateView inflates and finds the views, and
 * onActivityCreated starts the load and binds the close handlers. The NBS calls around the
 * lifecycle methods and the click handler feed that instrumentation library.
 */
package com.melrovel.fu.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melrovel.base.loader.ImageLoaderUtil;
import com.melrovel.fu.R;
import com.melrovel.fu.view.ZoomImageView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * @description: 图片查看页面
 */
@NBSInstrumented
public class ImageDetailFragment extends Fragment implements View.OnClickListener {

    private View rootView;

    private ZoomImageView zoomImageView;

    private ProgressBar progressBar;

    /**
     * Read from the "url" argument in onCreate; when null or empty, loadImage returns before any
     * listener runs, so the progress bar is never shown.
     */
    private String imageUrl;

    /**
     * Stores the URL under "url", the key onCreate reads back.
     */
    public static ImageDetailFragment newInstance(String url) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Both calls use the views found in onCreateView, which has already run by this point.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadImage();
        bindListeners();
    }

    private void loadImage()
    {
        if (TextUtils.isEmpty(imageUrl))
            return;

        ImageLoaderUtil.displayImageWithListener(imageUrl, zoomImageView, ImageLoaderUtil.diskOnlyOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                progressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                progressBar.setVisibility(View.INVISIBLE);

                // The test is on the URL string, so "a.png" matches but "a.png?w=100" does not.
                // For a match, a white DST_OVER filter draws white behind the bitmap, so
                // transparent pixels appear white.
                if (imageUrl.endsWith("png")) {
                    zoomImageView.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.DST_OVER);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                progressBar.setVisibility(View.INVISIBLE);
                // The load can finish after the fragment is detached, when getActivity() returns
                // null.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "图片下载失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                progressBar.setVisibility(View.VISIBLE);
            }
        });
    }
    private void bindListeners()
    {
        // The zoom view gets its own single-tap listener besides the root click listener; both
        // finish the host activity when one is attached.
        zoomImageView.setOnSingleTapListener(new ZoomImageView.OnSingleTapListener() {

            @Override
            public void onSingleTap() {
                if (getActivity() != null)
                    getActivity().finish();

            }
        });
        rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (getActivity() != null)
            getActivity().finish();
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end call comes after the URL is
        // read, so the whole step lies between them.
        NBSTraceEngine.startTracingInFragment(ImageDetailFragment.class.getName());
        super.onCreate(savedInstanceState);
        // Requires the arguments bundle set by newInstance; without it getArguments() returns null
        // and this line throws NullPointerException.
        imageUrl = getArguments().getString("url");
        NBSFragmentSession.fragmentOnCreateEnd(ImageDetailFragment.class.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment", container);
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_image_detail, container, false);
        zoomImageView = (ZoomImageView) rootView.findViewById(R.id.image_detail_imgvi);
        progressBar = (ProgressBar) rootView.findViewById(R.id.image_detail_progressbar);


        NBSFragmentSession.fragmentOnCreateViewEnd(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment");
        return rootView;
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionPause(ImageDetailFragment.class.getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(ImageDetailFragment.class.getName(), "com.melrovel.fu.fragment.ImageDetailFragment");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        NBSFragmentSession.setUserVisibleHint(isVisibleToUser, ImageDetailFragment.class.getName());
        super.setUserVisibleHint(isVisibleToUser);
    }
}
