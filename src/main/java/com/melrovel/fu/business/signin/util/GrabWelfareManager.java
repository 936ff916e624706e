/*
 * Helpers for grab-welfare tracking and guidance: page statistics fetched from the server and
 * passed to trackUb, a flattened report of the friends shown on a grab card, and a one-time
 * hand-gesture overlay on an activity. The methods share no state beyond the lazily created
 * instance. The guide's once-per-type rule lives in SharedPrefInfo.
 */
package com.melrovel.fu.business.signin.util;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.repurchase.util.AbsAnimatorListener;
import com.melrovel.fu.business.signin.model.ShowGrabCardModel;
import com.melrovel.fu.business.superWelfare.utils.WelfareAnimationUtils;
import com.melrovel.fu.constants.API;
import com.melrovel.statistics.pv.IBiParamSource;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class GrabWelfareManager {

    /**
     * Declaring the field volatile, together with the double check in getInstance, lets other
     * threads see a fully built instance once it is published.
     */
    private static volatile GrabWelfareManager instance;

    public static GrabWelfareManager getInstance(){
        if(instance==null){
            synchronized (GrabWelfareManager.class){
                if(instance==null){
                    instance=new GrabWelfareManager();
                }
            }
        }
        return instance;
    }

    public void uploadPageStats(final String pageType, final IBiParamSource source){
        TextSignParams params=new TextSignParams();
        params.put("pageType",pageType);
        // The response only feeds tracking: on success its two fields become two trackUb events
        // tagged with pageType, and a failure is dropped silently.
        Net.post(API.pageUbLog, params, new GsonCallback2<UbLogBean>(UbLogBean.class) {
            @Override
            public void onSuccess(UbLogBean response) throws Exception {
                Utils.getBiUtils().getUbUtils().trackUb("pages_buhuoyuehaoyou","pages="+pageType+"&buhuoyuehaoyou="+response.activeFriends,source);
                Utils.getBiUtils().getUbUtils().trackUb("pages_zichanyujing","pages="+pageType+"&zichanyujing="+response.assetWarning,source);
            }

            @Override
            public void onFail(BYError error) throws Exception {

            }
        });
    }

    public static class UbLogBean{
        public String assetWarning;
        public String activeFriends;
    }

    public void reportGrabCardShow(int gameId, List<ShowGrabCardModel.CanGrabFriendInfo> userList, IBiParamSource source){
        if(userList==null||userList.size()==0){
            return;
        }
        StringBuilder stringBuilder=new StringBuilder();
        List<String> uidList=new ArrayList<>();
        List<String> assetsTypeList=new ArrayList<>();
        List<String> assetsList=new ArrayList<>();
        List<String> amountList=new ArrayList<>();
        // The four lists are filled in step, one entry per friend, so positions line up across the
        // braced groups in the report.
        for(ShowGrabCardModel.CanGrabFriendInfo page:userList){
            uidList.add(page.uid);
            // Type codes are swapped: model type 1 is reported as 5 with its amount, model type 5
            // as 1 with its assets, and any other type passes through with neither value.
            if("1".equals(page.assetsType)){//红包
                assetsTypeList.add("5");
                assetsList.add(null);
                amountList.add(page.amount);
            }else if("5".equals(page.assetsType)){//金币
                assetsTypeList.add("1");
                assetsList.add(page.assets);
                amountList.add(null);
            }else{
                assetsTypeList.add(page.assetsType);
                assetsList.add(null);
                amountList.add(null);
            }
        }
        // Each list prints as [a, b], then quotes and the text null are stripped and the brackets
        // become braces. For example, friend u1 (type 1, amount 2.5) and friend u2 (type 5, assets
        // 100) with gameId 7 give friendUid={u1, u2}&daojuleixing={5, 1}&jinbiNum={,
        // 100}&miane={2.5, }.
        stringBuilder.append("shangpin_details=").append(gameId).append("&friendNum=").append(userList.size())
                .append("&friendUid=").append(uidList.toString().replaceAll("\"","").replaceAll("null","").replace("[","{").replace("]","}"))
                .append("&daojuleixing=").append(assetsTypeList.toString().replaceAll("\"","").replaceAll("null","").replace("[","{").replace("]","}"))
                .append("&jinbiNum=").append(assetsList.toString().replaceAll("\"","").replaceAll("null","").replace("[","{").replace("]","}"))
                .append("&miane=").append(amountList.toString().replaceAll("\"","").replaceAll("null","").replace("[","{").replace("]","}"));

        Utils.getBiUtils().getUbUtils().trackUb("shangpin_details_qiangfuli_show",stringBuilder.toString(),source);
    }

    public boolean showGrabWeakGuide2(final Activity activity, View anchorView, int type){
        if(activity==null){
            return false;
        }
        if(SharedPrefInfo.getInstance(activity).hasShowGrabWeakGuide(type)){
            return false;
        }
        // The type is marked shown before the guide is built, so later calls for this type return
        // false even if this display never completes.
        SharedPrefInfo.getInstance(activity).showGrabWeakGuide(type);
        //出现手势
        final ImageView guide=new ImageView(activity);
        guide.setImageResource(R.mipmap.tab_hand);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        int[] anchorViewLocation=new int[2];
        anchorView.getLocationOnScreen(anchorViewLocation);
        // An anchor at (100, 400) measuring 90×60 gives margins 130 and 420. An anchor that has
        // not been measured yet reports size 0, so the hand sits at its corner.
        params.leftMargin=anchorViewLocation[0]+anchorView.getMeasuredWidth()/3;
        params.topMargin=anchorViewLocation[1]+anchorView.getMeasuredHeight()/3;
        guide.setLayoutParams(params);
        final FrameLayout root=new FrameLayout(activity);
        root.addView(guide);
        final ViewGroup decorView=(ViewGroup) activity.getWindow().getDecorView();
        decorView.addView(root,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Setting a click listener makes the full-window overlay clickable, so a tap anywhere is
        // consumed and cancels the float.
        root.setOnClickListener(v -> {
            WelfareAnimationUtils.getInstance().cancelFloat();
        });
        WelfareAnimationUtils.getInstance().playFloat(guide, new AbsAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                guide.setVisibility(View.GONE);
                decorView.removeView(root);
            }
        });
        return true;
    }
}
