/*
 * Loads the user's messages page by page and marks them read, keeping the loaded list and the next
 * page index in instance fields. loadMessageList and loadMore request the page at currPageIndex
 * and advance it, stepping back when a page is empty or the request fails; refreshMessageList
 * always asks for page 0. setAllMessageRead builds its request from the unread messages in the
 * held list, so a list must be loaded before it sends anything.
 */
package com.melrovel.fu.service.business.impl;

import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.domain.BYMessage;
import com.melrovel.fu.engine.BYMessageEngineI;
import com.melrovel.fu.engine.base.BYBaseEngine;
import com.melrovel.fu.engine.impl.BYMessageEngineImpl;
import com.melrovel.fu.service.business.BYMessageServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;

import java.util.List;

import org.json.JSONArray;

/**
 * 消息service实现类
 */
public class BYMessageServiceImpl extends BYBaseService implements BYMessageServiceI {

	/**
	 * 消息类型 1：全部
	 */
	private static final int MESSAGE_TYPE_ALL = 1;
	
	/**
	 * 默认每页行数
	 */
	private static final int DEFAULT_PAGE_SIZE = 10;
	
	
	private BYMessageEngineI msgEngine = new BYMessageEngineImpl();
	
	/**
	 * 当前页索引
	 */
	private int currPageIndex;
	
	/**
	 * Returns the next page to request, not the last one loaded; after a successful refresh it is
	 * 1.
	 */
	public int getCurrentPageIndex() {
		return currPageIndex;
	}
	
	//列表
	private List<BYMessage> mMessageList;
	
	@Override
	public void loadMessageList(final BYBaseActivity ct, final OnMessageListLoadListener mListener) {
		if(mListener != null) {
			// The post-increment sends the current index and advances it at once: with
			// currPageIndex 0, page 0 is requested and the field becomes 1 before the reply
			// arrives.
			msgEngine.requestMessageList(ct, MESSAGE_TYPE_ALL, currPageIndex++, DEFAULT_PAGE_SIZE, new BYBaseEngine.OnEngineRespListener<List<BYMessage>>() {

				@Override
				public void onSuccess(List<BYMessage> messageList) {
					if(messageList == null || messageList.size() == 0) {
						// An empty or null page undoes the advance, so the same page is requested
						// next time, and the held list is left unchanged.
						--currPageIndex;
						mListener.onNoMore();
					}
					else {
						// The first page replaces the held list instead of extending it.
						mMessageList = messageList;
						mListener.onLoadSuccess(mMessageList);
					}
				}

				@Override
				public void onFail(BYError error) {
					// A failure also undoes the advance; error code 1 is routed to onNetError and
					// any other code to onLoadFail.
					--currPageIndex;
					if(error.getCode() == 1) {
						mListener.onNetError(error);
					}
					else {
						mListener.onLoadFail(error);
					}
				}
			});
		}
	}
	
	@Override
	public void loadMore(BYBaseActivity ct, final OnMessageListLoadListener mListener) {
		if(mListener != null) {
			// Paging works as in loadMessageList, but a non-empty page is appended to the held
			// list and the whole list is passed on.
			msgEngine.requestMessageList(ct, MESSAGE_TYPE_ALL, currPageIndex++, DEFAULT_PAGE_SIZE, new BYBaseEngine.OnEngineRespListener<List<BYMessage>>() {

				@Override
				public void onSuccess(List<BYMessage> messageList) {
					if(messageList == null || messageList.size() == 0) {
						--currPageIndex;
						mListener.onNoMore();
					}
					else {
						mMessageList.addAll(messageList);
						mListener.onLoadSuccess(mMessageList);
					}
				}

				@Override
				public void onFail(BYError error) {
					--currPageIndex;
					if(error.getCode() == 1) {
						mListener.onNetError(error);
					}
					else {
						mListener.onLoadFail(error);
					}
				}
			});
		}
	}
	

	@Override
	public void refreshMessageList(BYBaseActivity ct, final OnMessageListLoadListener mListener) {
		if(mListener != null) {
			// Refresh always asks for page 0 and resets currPageIndex only after a successful load.
			msgEngine.requestMessageList(ct, MESSAGE_TYPE_ALL, 0, DEFAULT_PAGE_SIZE, new BYBaseEngine.OnEngineRespListener<List<BYMessage>>() {

				@Override
				public void onSuccess(List<BYMessage> messageList) {
					// An empty refresh leaves both the page index and the held list as they were.
					if(messageList == null || messageList.size() == 0) {
						mListener.onNoMore();
					}
					else {
						// Page 0 has been loaded, so the next loadMore requests page 1.
						currPageIndex = 1;
						mMessageList = messageList;
						mListener.onLoadSuccess(mMessageList);
					}
				}

				@Override
				public void onFail(BYError error) {
					if(error.getCode() == 1) {
						mListener.onNetError(error);
					}
					else {
						mListener.onLoadFail(error);
					}
				}
			});
		}
	}
	

	@Override
	public void setMessageRead(BYBaseActivity ct, final BYMessage msg, final OnServiceRespListener<Void> mListener) {
		// The id is sent as a one-element JSON array string, together with the message's own type.
		JSONArray jArray = new JSONArray();
		jArray.put(msg.getId());
		
		msgEngine.requestSetMessageReadById(ct, msg.getMessageType(), jArray.toString(), new BYBaseEngine.OnEngineRespListener<Void>() {

			@Override
			public void onSuccess(Void t) {
				// The message is marked read locally only after the server accepts the request.
				msg.setRead(true);
				if(mListener != null) {
					mListener.onSuccess(t);
				}
			}

			@Override
			public void onFail(BYError error) {
				if(mListener != null) {
					mListener.onFail(toFuError(error));
				}
			}
		});
	}


	@Override
	public void setAllMessageRead(final BYBaseActivity ct, final OnServiceRespListener<Void> mListener) {
		// The generator calls back synchronously; with no loaded list it passes null and no
		// request is made.
		generateMsgTypeAndIdStr(new OnGenerateCallback() {
			
			@Override
			public void onGenerated(String typeAndIdStr) {
				if(typeAndIdStr != null) {
					msgEngine.requestSetAllMessageRead(ct, String.valueOf(BYAppCenter.getInstance().getUserInfo().getUserID()), typeAndIdStr, new BYBaseEngine.OnEngineRespListener<Void>() {
						
						@Override
						public void onSuccess(Void t) {
							// On success every message in the held list is marked read, including
							// those that were already read.
							for (BYMessage message : mMessageList) {
								message.setRead(true);
							}
							if(mListener != null) {
								mListener.onSuccess(t);
							}
						}
						
						@Override
						public void onFail(BYError error) {
							if(mListener != null) {
								mListener.onFail(toFuError(error));
							}
						}
					});
				}
			}
		});
	}
	
	/**
	 * Receives the encoded type-and-id string, or null when no messages are held.
	 */
	public interface OnGenerateCallback {
		void onGenerated(String typeAndIdStr);
	}
	
	private void generateMsgTypeAndIdStr(OnGenerateCallback callback) {
		if(callback != null) {
			if(mMessageList == null || mMessageList.size() == 0) {
				callback.onGenerated(null);
			}
			else {
				StringBuilder sb = new StringBuilder("[");
				final int len = mMessageList.size();
				for (BYMessage message : mMessageList) {
					if(!message.isRead()) {
						// Each unread message adds one entry: unread type 2 id 7 and type 3 id 9
						// give ["2|[\"7\"]","3|[\"9\"]"]. If every message is already read the
						// result is "[]", which still triggers a request.
						sb.append("\"").append(message.getMessageType()).append("|[\\\"").append(message.getId()).append("\\\"]\",");
					}
				}
				// 去掉末尾多余的逗号
				if(len > 0 && sb.charAt(sb.length() - 1) == ',') {
					sb.deleteCharAt(sb.length() - 1);
				}
				sb.append("]");
				
				callback.onGenerated(sb.toString());
			}
		}
	}

	/**
	 * Callbacks for list loads: onNetError receives code-1 failures, onNoMore an empty or null
	 * page, and onLoadSuccess the whole held list.
	 */
	public interface OnMessageListLoadListener {
		void onLoadFail(BYError error);

		void onLoadSuccess(List<BYMessage> messageList);

		void onNetError(BYError error);

		void onNoMore();
	}

}
