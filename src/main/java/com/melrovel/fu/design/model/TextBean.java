/*
 * Models text options parsed from JSON: downloadable fonts, a default plain text with
 * alternatives, and templates whose text is split over positioned entries on a background image.
 * Numeric settings arrive as strings and are parsed with fixed fallbacks. A template can be filled
 * from a string one character per entry and then serialised back to JSON.
 */
package com.melrovel.fu.design.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextBean {
	public List<FontList> fontList;
	public PlainText plainText;
	public List<Templates> templates;
	public String textMargin;
	public String textMaxWidth;

	/**
	 * Falls back to 400 when textMargin is null or not a number, because Float.parseFloat throws
	 * in both cases.
	 */
	public float getTextMargin() {
		float margin = 400;
		try {
			margin = Float.parseFloat(textMargin);
		} catch (Exception e) {
			margin = 400;
		}
		return margin;
	}

	/**
	 * Uses the same pattern with a 2400 fallback. A decimal such as "2400.5" also falls back,
	 * because Integer.parseInt accepts only integers.
	 */
	public int getTextMaxWidth() {
		int maxWidth = 2400;
		try {
			maxWidth = Integer.parseInt(textMaxWidth);
		} catch (Exception e) {
			maxWidth = 2400;
		}
		return maxWidth;
	}

	public static class PlainText {
		public String defaultText;
		public List<String> moreText;
	}

	public static class FontList {
		public String fontName;
		public String fontUrl;
	}

	@NBSInstrumented
	public static class Templates {
		public String thumb;
		public String id;
		public List<TextArray> textArray;
		public BackGround backGround;

		@NBSInstrumented
		public static class TextArray {
			public int x;
			public int y;
			public String content;
			public int textSize;
			public String color;
			public String fontName;
			public int rotate;

			/**
			 * Writes the same per-entry keys as Templates.toXGData. A JSONException is only
			 * printed, so any keys already put stay in the result.
			 */
			public String toXGData() {
				JSONObject object = new JSONObject();
				try {
					object.put("x", x).put("y", y).put("content", content).put("textSize", textSize).put("color", color)
							.put("fontName", fontName).put("rotate", rotate);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)object);
			}
		}

		public static class BackGround {
			public String image;
			public int width;
			public int height;
		}

		public static TextArray getEmptyPalinText() {
			TextArray array = new TextArray();
			array.color = "#000000";
			array.content = "";
			array.fontName = "SourceHanSerifCN-Bold.otf";
			array.rotate = 0;
			array.textSize = 300;
			array.x = 0;
			array.y = 0;
			return array;
		}

		public String getText() {
			StringBuffer Stringbufffer = new StringBuffer();
			if (textArray != null) {
				for (TextArray textArray : textArray) {
					Stringbufffer.append(textArray.content);
				}
			}
			return Stringbufffer.toString();
		}

		/**
		 * Puts character i of text into entry i and blanks every entry past the end of the text.
		 * For example, three entries and "AB" give "A", "B" and "". Extra characters are dropped,
		 * and a null text blanks every entry through the caught exception.
		 */
		public void setText(String text) {
			if (textArray != null) {
				for (int i = 0; i < textArray.size(); i++) {
					String substring = "";
					try {
						substring = String.valueOf(text.charAt(i));
					} catch (Exception e) {
					}
					textArray.get(i).content = substring;
				}
			}
		}

		public boolean same(Templates templates) {
			return backGround != null && templates.backGround != null && backGround.image
					.equals(templates.backGround.image)
					& textArray != null && templates != null && templates.textArray != null && textArray.size() == templates.textArray.size();
		}

		/**
		 * Copies contents by index only when both lists are non-empty and the same size; otherwise
		 * this template stays unchanged.
		 */
		public void setTextArrayContent(Templates templates) {
			if (templates.textArray == null || templates.textArray.size() == 0 || textArray == null || textArray.size() != templates.textArray.size()) {
				return;
			}
			for (int i = 0; i < templates.textArray.size(); i++) {
				this.textArray.get(i).content = templates.textArray.get(i).content;
			}
		}

		// 转换为JSON字符串
		public String toXGData() {
			JSONObject object = new JSONObject();

			try {
				JSONArray array = new JSONArray();
				for (TextArray t : textArray) {
					JSONObject o = new JSONObject();
					o.put("x", t.x).put("y", t.y).put("content", t.content).
							put("textSize", t.textSize).put("color", t.color).
							put("fontName", t.fontName).put("rotate", t.rotate);
					array.put(o);
				}
				object.put("textArray", array);
				JSONObject back_ground = new JSONObject();
				// Only the background image is written; width and height are not part of this
				// JSON.
				back_ground.put("image", backGround.image);
				object.put("backGround", back_ground);
			} catch (JSONException e) {
				e.printStackTrace();
				// A failed put returns null instead of a partial string, so callers must check for
				// null.
				return null;
			}
			return !(object instanceof JSONObject) ? object.toString() : NBSJSONObjectInstrumentation.toString((JSONObject)object);
		}
	}


	/**
	 * Returns true when there is no plain text or no template, so a bean with templates but no
	 * plainText still counts as empty.
	 */
	public boolean isEmpty() {
		return plainText == null || templates == null || templates.isEmpty();
	}
	
	
}
