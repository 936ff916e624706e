/*
 * Binds one message row. The constructor finds the row's child views and registers the holder as
 * the row's click listener. bindData fills the image, unread dot, time and content from a
 * MessageItemModel. onClick reads the model's messageType string and opens the matching screen, or
 * shows a toast for an unknown type.
 */
package com.melrovel.fu.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.TitleBarWebViewActivity;
import com.melrovel.fu.domain.message.MessageItemModel;
import com.melrovel.fu.utils.ImageLoaderUtils;
import com.melrovel.fu.utils.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MessageItemHolder implements View.OnClickListener
{
    private MessageItemModel messageItemModel;
	private Activity activity;
	
	private View rootView;
	private ImageView image;
	private View notRead;
	private TextView time;
	private TextView content;
	
	/**
	 * rootView must contain the image, notRead, time and content ids. The holder becomes the row's
	 * click listener, so each row needs its own holder.
	 */
	public MessageItemHolder(Activity activity, View rootView) 
	{
		this.activity = activity;
		this.rootView = rootView;
		
		image = (ImageView)rootView.findViewById(R.id.image);
		notRead = rootView.findViewById(R.id.notRead);
		time = (TextView)rootView.findViewById(R.id.time);
		content = (TextView)rootView.findViewById(R.id.content);
		
		rootView.setOnClickListener(this);
	}
	
	//为rootView设置数据
	public void bindData(MessageItemModel itemModel)
	{
	    messageItemModel = itemModel;
		// A null model leaves the views showing their previous data, and makes later clicks do
		// nothing.
		if(messageItemModel != null) 
		{
			if(!TextUtils.isEmpty(itemModel.image)) 
			{
                ImageLoaderUtils.displayImage2(itemModel.image, image);//给imageView设置新的图片
			}
			else 
			{
				image.setImageResource(R.drawable.bg_failtoload_80);
			}
			
			// Only the exact value 1 hides the unread dot; any other value shows it.
			if(messageItemModel.isRead == 1) 
			{
				notRead.setVisibility(View.GONE);
			} 
			else 
			{
				notRead.setVisibility(View.VISIBLE);
			}
			
			// An empty time and an empty content are both cleared to
			// "".
			if(!TextUtils.isEmpty(itemModel.time)) 
			{
				time.setText(StringUtil.formatTime(itemModel.time));//设置消息时间
			}
			else
			{
			    time.setText("");
			}
			
			if(!TextUtils.isEmpty(itemModel.content)) 
			{
				content.setText(itemModel.content);//设置消息内容
			}
			else
			{
			    content.setText("");
			}
		}
	}

	//响应rootView单击事件
	@Override
	public void onClick(View v) 
	{
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Each return path calls onClickEventExit so that it pairs with the enter call above.
		if(messageItemModel == null)
		{
			NBSEventTraceEngine.onClickEventExit();
			return ;
		}
			
		// msgExt is required for every type, including 100 to 103, which do not read it.
		if(messageItemModel.msgExt == null) 
		{
			NBSEventTraceEngine.onClickEventExit();
			return ;
		}
		
		if("1".equals(messageItemModel.messageType)) //售后通知
		{
			// This only changes the in-memory model; the unread dot hides only on the next
			// bindData.
			messageItemModel.isRead = 1;
			Intent intent = new Intent(activity, TitleBarWebViewActivity.class);
			intent.putExtra("mUrl",messageItemModel.msgExt.refundProgressUrl);
			activity.startActivityForResult(intent, 1001);//请求码：退款进度界面
		} 
		else if("2".equals(messageItemModel.messageType)) //订单通知
		{
			messageItemModel.isRead = 1;
			Intent intent = new Intent(activity,OrderDetailActivity.class);
			intent.putExtra("orderId", messageItemModel.msgExt.orderId);
			activity.startActivityForResult(intent, 5013);//请求码：启动订单详情界面
		} 
		else if("100".equals(messageItemModel.messageType))
		{
			// Types 100 to 103 all open ActivityMain, passing the type string unchanged plus a
			// flag saying the message center started it.
			Intent intent = new Intent(activity,ActivityMain.class);
			intent.putExtra("type", "100");
			intent.putExtra("fromMessageCenter",true);
			activity.startActivity(intent);
		} 
		else if("101".equals(messageItemModel.messageType))
		{
			Intent intent = new Intent(activity,ActivityMain.class);
			intent.putExtra("type", "101");
			intent.putExtra("fromMessageCenter",true);
			activity.startActivity(intent);
		}
		else if("102".equals(messageItemModel.messageType))
		{
			Intent intent = new Intent(activity,ActivityMain.class);
			intent.putExtra("type", "102");
			intent.putExtra("fromMessageCenter",true);
			activity.startActivity(intent);
		}
		else if("103".equals(messageItemModel.messageType))
		{
			Intent intent = new Intent(activity,ActivityMain.class);
			intent.putExtra("type", "103");
			intent.putExtra("fromMessageCenter",true);
			activity.startActivity(intent);
		}
		else 
		{
			// Any other type, including a null messageType, only shows a toast.
			Toast.makeText(activity, "未知的消息类型", Toast.LENGTH_SHORT).show();
		}
		NBSEventTraceEngine.onClickEventExit();
	}

}
