/*
 * On-screen numeric keypad that builds a PIN string of up to six digits. A 12-cell grid is filled
 * from valueList. Each tap appends a digit, deletes the last one or does nothing, and after a
 * change the OnKeyboardClickListener receives the current string and whether it has reached six
 * characters. clearPwd empties the string and notifies the listener the same way.
 */
package com.melrovel.fu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.melrovel.fu.R;
import com.melrovel.fu.adapter.KeyBoardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 虚拟键盘View
 */
public class VirtualKeyboardView extends RelativeLayout
{
	Context context;
	/**
	 * Twelve maps, each with a "name" key, in grid order. The adapter and the click handler both
	 * index into this list by position.
	 */
	private ArrayList<Map<String, String>> valueList;
	private GridView gridView;
	private String pwdText = "";
	private OnKeyboardClickListener keyboardClickListener;

	public interface OnKeyboardClickListener{
		void onKeyboardInput(String password, boolean finished);
	}

	public String getPwdText() {
		return pwdText;
	}

	public ArrayList<Map<String, String>> getValueList() {
		return valueList;
	}

	public void setOnKeyboardClickListener(OnKeyboardClickListener onKeyboardClickListener){
		this.keyboardClickListener = onKeyboardClickListener;
	}

	public VirtualKeyboardView(Context context)
	{
		this(context, null);
	}

	public VirtualKeyboardView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		// Inflated without a parent, so the root's XML layout attributes are not applied; addView
		// below gives it default layout params instead.
		View view = View.inflate(context, R.layout.layout_virtual_keyboard, null);
		valueList = new ArrayList<Map<String, String>>();
		gridView = (GridView) view.findViewById(R.id.gvKeybord);
		// itemClickListener is a field initializer, which runs before this constructor body, so it
		// is already non-null here.
		gridView.setOnItemClickListener(itemClickListener);
		initValues();
		initAdapter();
		this.addView(view);
	}

	private void initValues(){
		for (int i = 1; i < 13; i++)
		{
			Map<String, String> map = new HashMap<String, String>();
			// Positions 0–8 hold 1–9 and position 10 holds 0, while positions 9 and 11 have empty
			// labels. The click handler treats 11 as delete and ignores 9.
			if (i < 10)
				map.put("name", String.valueOf(i));
			else if (i == 10)
				map.put("name", "");
			else if (i == 11)
				map.put("name", String.valueOf(0));
			else if (i == 12)
				map.put("name", "");
			valueList.add(map);
		}
	}

	private void initAdapter(){
		KeyBoardAdapter adapter = new KeyBoardAdapter(context, valueList );
		gridView.setAdapter(adapter);
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id)
		{
			if (position < 11 && position != 9)
			{ // 点击0~9按钮
				// Caps the PIN at six digits. From "12345", tapping position 10 gives "123450"
				// with finished true, and later digit taps are ignored until a delete.
				if (pwdText.length() < 6)
				{
					pwdText += valueList.get(position).get("name");
					if (keyboardClickListener != null){
						keyboardClickListener.onKeyboardInput(pwdText, pwdText.length() == 6);
					}
				}
			}
			else
			{
				if (position == 11)
				{
					// Deleting from an empty PIN is a no-op and does not notify the listener.
					if (pwdText.length() > 0)
					{
						pwdText = pwdText.substring(0, pwdText.length() - 1);
						if (keyboardClickListener != null){
							keyboardClickListener.onKeyboardInput(pwdText, pwdText.length() == 6);
						}
					}
				}
			}
		}
	};

	public void clearPwd() {
		pwdText = "";
		if (keyboardClickListener != null){
			keyboardClickListener.onKeyboardInput(pwdText, pwdText.length() == 6);
		}
	}
}
