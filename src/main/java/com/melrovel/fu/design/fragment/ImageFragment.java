/*
 * Bottom panel that offers three image sources for a design: an in-app image library, the system
 * gallery picker and the camera. initData inflates the layout and gives all five clickable views
 * one handler. onClick launches the chosen source and then tells the host activity through
 * CancelCallBack to close the panel. The gallery and camera intents are started through the
 * activity with request codes 12 and 11, so their results arrive in that activity. The suId passed
 * to newInstance is kept in the arguments bundle and is read only when the library option is
 * tapped.
 */
package com.melrovel.fu.design.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.design.activity.ImageLibActivity;
import com.melrovel.fu.fragment.productdetail.BaseFragment;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.File;

@NBSInstrumented
public class ImageFragment extends BaseFragment implements View.OnClickListener {

    private CancelCallBack cancelCallBack;

    private View imageGalleryView;
    private View photoAlbumView;
    private View takePictureView;
    private ImageButton cancelView;
    private RelativeLayout contentLayout;

    /**
     * suId is kept in the arguments bundle, which the platform restores when it recreates the
     * fragment, so the value survives recreation.
     */
    public static ImageFragment newInstance(String suId) {
        ImageFragment imageFragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("suId", suId);
        imageFragment.setArguments(args);
        return imageFragment;
    }

    private void initView() {
        View imageView = inflateContent(R.layout.fragment_design_image);
        contentLayout = (RelativeLayout) imageView.findViewById(R.id.rl_content);
        cancelView = (ImageButton) imageView.findViewById(R.id.cancel_view);
        imageGalleryView = (View) imageView.findViewById(R.id.image_gallery);
        photoAlbumView = (View) imageView.findViewById(R.id.photo_album);
        takePictureView = (View) imageView.findViewById(R.id.take_picture);
        bindListeners();
    }

    private void bindListeners() {
        imageGalleryView.setOnClickListener(this);
        photoAlbumView.setOnClickListener(this);
        takePictureView.setOnClickListener(this);
        // The content layout and the cancel button share the same handler but match no case in
        // onClick, so tapping them only closes the panel.
        contentLayout.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        initView();
    }

    /**
     * Nothing here is loaded from the network, so there is nothing to retry.
     */
    @Override
    protected void onRetry() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement CancelCallBack. Attaching to any other activity
            // fails with a ClassCastException whose message names that activity.
            cancelCallBack = (CancelCallBack) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + "must implement CancelCallBack");
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.image_gallery: //图片库
                ImageLibActivity.start5(getActivity(), getArguments().getString("suId"));
                break;

            case R.id.photo_album: //相册
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                // Started through the activity, not the fragment, so the picked image is delivered
                // to the activity's onActivityResult with request code 12.
                getActivity().startActivityForResult(intent, 12);
                break;

            case R.id.take_picture: //相机
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes the full photo to map.jpg in the app's external files
                // directory. Every capture overwrites that same file, so the result for request
                // code 11 must be read from there.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(getActivity()
                        .getExternalFilesDir(null), "map.jpg")));
                getActivity().startActivityForResult(intent, 11);
                break;
        }
        // Runs after every click, including the three options, so the panel closes as soon as a
        // source has been launched.
        if (null != cancelCallBack) {
            cancelCallBack.onCancel();
        }
        NBSEventTraceEngine.onClickEventExit();
    }

}
