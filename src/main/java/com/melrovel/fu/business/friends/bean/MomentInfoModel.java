/*
 * Holds one entry of the friends' moments feed: its author, content, goods cards and per-row UI
 * state. It turns the "1"/"0" strings the server sends into booleans for the view. The
 * isShowShare, isShowComment and isShowPraise helpers also hide their control whenever isPrivate
 * is "1". recordRequestTime writes one request time onto the main card and each image card, so
 * their time preferences share one reference point. The class is Serializable, so each
 * non-transient field's type must also be serializable for the object to pass through Java
 * serialization.
 */
package com.melrovel.fu.business.friends.bean;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.constants.LoginUser;
import com.melrovel.domain.ShareSourceSyntheticImgBean;
import com.melrovel.fu.R;
import com.melrovel.fu.business.vlive.model.LiveStateBaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MomentInfoModel implements Serializable {
    /**
     * Identity codes compared against identityType; of the two, only the normal-user code is used
     * by the shown helpers, through isNormal.
     */
    public static final String USER_IDENTITY_NORMAL_USER = "1";  //普通用户
    public static final String USER_IDENTITY_BIG_V = "2";

    /**
     * Moment type codes are matched as text against the string momentType, so "01" would not match
     * "1".
     */
    public static final String BYFriendMomentTypeFocusStore = "1";//店铺动态
    public static final String BYFriendMomentTypeFocusGoods = "2";//商品动态
    public static final String BYFriendMomentTypeShareGoods = "3";//商品分享
    public static final String BYFriendMomentTypeShareStore = "4";//分享店铺
    public static final String BYFriendMomentTypeOrderGoodComment = "5";//商品评论
    public static final String BYFriendMomentTypeSignIn = "17";//签到
    public static final String BYFriendMomentTypeAllGroup = "22";//找平台团
    public static final String BYFriendMomentTypeLottery = "23";//参与抽奖
    public static final String BYFriendMomentTypeOrder = "24";//下单/购买记录

    /**
     * The six-digit codes for campaign and milestone moments share the momentType field with the
     * short codes above.
     */
    public static final String BYFriendMomentTypeFission_SignIn = "100111";//发起裂变活动 - 签到领券
    public static final String BYFriendMomentTypeFission_CashBack = "100211";//发起裂变活动 - 邀请返现
    public static final String BYFriendMomentTypeFission_Group = "100311";//发起裂变活动 - 测测团
    public static final String BYFriendMomentTypeFission_RedPacket = "100411";//发起裂变活动 - 好友助力抢红包
    public static final String BYFriendMomentTypeSaleNew = "110100";//发起裂变活动 - 早no子

    public static final String BYFriendMomentTypeGrabWelfare = "150111";//发起裂变活动 - 福利领取

    public static final String BYFriendMomentTypeMilestoneActive = "210010"; //里程碑 - 活跃度

    public static final String BYFriendMomentTypeMileStoneOrder = "210020";  //里程碑 - 消费额

    public static final String BYFriendMomentTypeMileStoneInteractive = "210030";  //里程碑 - 交互

    /**
     * The three expand flags default to false and hold row expansion state for the list view.
     */
    public boolean isExpand = false; //是否展开评论

    public boolean isCommentExpand = false; //是否展开评论模块

    public boolean isMomentContentExpand = false; //动态文案是否展开，默认不展开

    public String friendId; //好友id(momentType为7，8时为店铺id)

    public String momentId; //动态id

    public String momentType; //动态类型

    public String momentContent; //文案内容

    public String avatarUrl; //好友头像

    public String name; //好友名字

    public String suId; //商品su_id，momentType为2，3时存在

    public String custom_coffee_id; //自定义咖啡ID（H5商品id），momentType为2，3时存在

    public String grabType; //模板类型（抢福利1044），momentType为22 且customCoffeeId存在时必传

    public String momentTypeFlagStr; //风格化显示是否热销，momentType为23时存在，"热销"或""

    public String sourceMomentState; //上没上过架 momentType 是3；1：上过架

    public String shareMomentId; //sourceMoment有值

    public String shareMomentContent; //文案内容 sourceMoment有值

    public List<ShareSourceSyntheticImgBean> shareTypeInfoList; //consist有值 + 合成图片地址

    public String subName; //名字

    public ArrayList<String> imgList; //图片列表

    public List<MomentCardInfoModel> imgCardList; //有卡片宣传，图片列表

    public String isStick; //是否置顶

    public String goLookRouterUrl; //去看看路由

    public String praiseNumber; //点赞数

    public String praiseFlag; //点赞状态，0：未点赞，1：已点赞

    public List<MomentCommentModel> commentList; //评论列表

    public String isShowPraise; //是否展示点赞与评论框，0：否，1：是

    public String isShowDelete; //是否可以删除动态, 1:可删除，其他不可删除

    public String isShowGoLook; //是否展示去看看

    public String isShareMoment; //是否为分享的动态

    public String isShowShare; //是否展示分享按钮

    public String newProductFlagStr; //品牌上新标签- "品牌上新"

    public String newProductFlagStatus; //品牌上新  - 1展示 0不展示

    public String shareNewProductFlagStr; //品牌上新标签- "品牌上新"

    public String shareNewProductFlagStatus; //品牌上新  - 1展示 0不展示
    /**
     * 推广广告参数
     * momentType == 5/3/23 时有传值
     */
    public String activityCardTag; // 组件宣传标签 （默认为空）
    /**
     * 该动态是否展示审核中图片，"1"：展示
     */
    public String checkState;

    public String isShowComment; //是否展示评论按钮

    public String isShowPrivate; //是否展示隐私按钮

    public String isPrivate; //是否展示隐私

    public String socialRelation; //好友关系，"1"：关注，"0"：粉丝

    public MomentBuyHistoryBean buyProductHistory; //购买历史记录

    /**
     * identityType : 1
     * 0: 旧版  1:普通用户，2:微商，3:设计师，4:商家，5:我的微商，6:官方
     */
    public String identityType;

    // 身份类型7按普通用户上报
    public String getIdentityTypeForUb() {
        // Every other value, including null, passes through unchanged; for example "7" becomes "1"
        // while "2" stays "2".
        if ("7".equals(identityType)) {
            return "1";
        }
        return identityType;
    }

    /**
     * Maps identityType to a badge drawable: "2" gives the V icon, "3" and "6" share the official
     * icon, and "4" gives the shop icon. Empty, null and every other code return -1, so callers
     * must check for -1 before using the result as a resource id.
     */
    public int getResIdByIdentifyType() {
        // The empty check must come first, because a switch on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(identityType)) return -1;
        switch (identityType) {
            case "2":
                return R.mipmap.icon_moment_list_friend_v;

            case "3":
            case "6":
                return R.mipmap.icon_friend_official;

            case "4":
                return R.mipmap.icon_friend_shop;
            default:
                return -1;
        }
    }

    /**
     * True only for exactly "1". Null or any other code gives false, including "7", which
     * getIdentityTypeForUb reports as normal.
     */
    public boolean isNormal() {
        return USER_IDENTITY_NORMAL_USER.equals(identityType);
    }


    /**
     * Only "1" counts as private; null, "0" or any other value reads as public.
     */
    public boolean isPrivate() {
        return "1".equals(isPrivate);
    }


    public String superset_spu_id;//定制商品专属标签 pub_spu_id

    /**
     * Needs the server flag "1" and a moment that is not private: isShowShare "1" with isPrivate
     * "1" yields false.
     */
    public boolean isShowShare() {
        return "1".equals(isShowShare) && !isPrivate();
    }

    /**
     * Same rule as isShowShare: the flag must be "1" and the moment must not be private.
     */
    public boolean isShowComment() {
        return "1".equals(isShowComment) && !isPrivate();
    }

    /**
     * True only when checkState is exactly "1"; null means the normal content is shown.
     */
    public boolean isShowDefaultImg() {
        return "1".equals(checkState);
    }

    public boolean isShowPraise() {
        return "1".equals(isShowPraise) && !isPrivate();
    }

    /**
     * Unlike share, comment and praise, the go-look button does not check isPrivate.
     */
    public boolean isShowGoLook() {
        return "1".equals(isShowGoLook);
    }

    /**
     * Compares the logged-in user's id with friendId; a null friendId yields false.
     */
    public boolean isMyMoment(Context context) {
        return LoginUser.getInstance(context).getUserInfo().userID.equals(friendId);
    }

    /**
     * 记录数据请求时间
     * @param requestTime 请求时间
     */
    public void recordRequestTime(long requestTime) {
        //商品卡片记录请求时间
        if (cardInfo != null && cardInfo.timePreference != null) {
            cardInfo.timePreference.requestTime = requestTime;
        }
        //组图商品卡片记录请求时间
        if (imgCardList != null && imgCardList.size() > 0) {
            for (int i = 0; i < imgCardList.size(); i++) {
                MomentCardInfoModel cardModel = imgCardList.get(i);
                if (cardModel != null && cardModel.timePreference != null) {
                    cardModel.timePreference.requestTime = requestTime;
                }
            }
        }
    }

    /*******卡片内容*********/
    public MomentCardInfoModel cardInfo; //卡片内容

    public String myHomeRouterUrl; //我的公众升级版的路由

    public String verifyParam;//埋点字段

    public AdvertisementInfo advertisementInfo;
    public LiveStateBaseBean vLiveInfo;
}
