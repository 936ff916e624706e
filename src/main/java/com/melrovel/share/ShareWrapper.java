/*
 * Turns a ShareInfoBean into one shareLink call on an IShare that ShareFactory creates per call
 * for the channel key pengYouQuan, weiXin or weiBo, using the context given at construction. The
 * WeChat methods pass title, content, image URL and link in that order. The Weibo methods read the
 * nested weiboshareInfo instead, put its shareUrl in the first position and pass an empty string
 * last.
 */
package com.melrovel.share;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.ShareInfoBean;
import com.melrovel.domain.WeiBoShareInfo;

/**
 * 封装某个场景某个部件的需要调用的分享
 */
public class ShareWrapper {

	private Context context;

	public ShareWrapper(Context context) {
		this.context = context;
	}

	public void shareToPengYouQuan(ShareInfoBean shareInfo) {

		if (shareInfo == null) {
			return;
		}

		IShare share = ShareFactory.createShare(context, "pengYouQuan");

		share.shareLink(shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareImageUrl, shareInfo.shareUrl);
	}

	public void shareToWeiXin(ShareInfoBean shareInfo) {

		if (shareInfo == null) {
			return;
		}

		IShare share = ShareFactory.createShare(context, "weiXin");

		share.shareLink(shareInfo.shareTitle, shareInfo.shareContent, shareInfo.shareImageUrl, shareInfo.shareUrl);
	}

	/**
	 * 分享到微博
	 */
	@Deprecated
	public void shareWeiboLegacy(ShareInfoBean shareInfo) {
		if (shareInfo == null || shareInfo.weiboshareInfo == null) {
			return;
		}

		IShare share = ShareFactory.createShare(context, "weiBo");

		WeiBoShareInfo weiboShareInfo = shareInfo.weiboshareInfo;
		share.shareLink(weiboShareInfo.shareUrl, weiboShareInfo.shareContent, weiboShareInfo.shareImageUrl, "");
	}

	/**
	 * 分享到微博，文本为 title + content
	 */
	public void shareWeibo(ShareInfoBean shareInfo) {
		if (shareInfo == null || shareInfo.weiboshareInfo == null) {
			return;
		}

		IShare share = ShareFactory.createShare(context, "weiBo");

		WeiBoShareInfo weiboShareInfo = shareInfo.weiboshareInfo;

		String shareTitle = weiboShareInfo.shareTitle;
		// A null or empty title is dropped: title "A" with content "B" gives "AB", and no title
		// gives "B". A null shareContent is appended as the text null.
		String title = (TextUtils.isEmpty(shareTitle) ? "" : shareTitle) + weiboShareInfo.shareContent;

		share.shareLink(weiboShareInfo.shareUrl, title, weiboShareInfo.shareImageUrl, "");
	}

}
