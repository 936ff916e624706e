/*
 * Handles one custom HTML tag during Html.fromHtml, turning its color and size attributes into
 * foreground colour and absolute size spans. The spans cover the text between the opening and
 * closing tag. On every matching tag, attributes are read by reflection into a shared map; the
 * opening tag records the start offset and the closing tag applies the spans.
 */
package com.melrovel.fu.business.repurchase.util;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.xml.sax.XMLReader;

public class HtmlTagHandler implements Html.TagHandler {
    private int startIndex = 0;
    private int endIndex = 0;
    /**
     * Filled by parseAttributes() on each matching tag and read by applySpans(); entries are
     * overwritten by key and are not cleared here.
     */
    final HashMap<String, String> attributes = new HashMap<String, String>();
    private String tagName;

    public HtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
        // The configured tag name is matched case-insensitively; any other tag is ignored by this
        // handler.
        if (tag.equalsIgnoreCase(tagName)) {
            parseAttributes(xmlReader);
            if (opening) {
                markStart(tag, output, xmlReader);
            } else {
                applySpans(tag, output, xmlReader);
            }
        }
    }

    public void markStart(String tag, Editable output, final XMLReader xmlReader) {
        startIndex = output.length();
    }

    public void applySpans(String tag, Editable output, final XMLReader xmlReader) {
        endIndex = output.length();
        String color = attributes.get("color");
        // A size such as "48px" becomes "48", and a bare number passes through unchanged;
        // AbsoluteSizeSpan(int) treats the value as pixels.
        String size = TextUtils.isEmpty(attributes.get("size")) ? null : attributes.get("size").split("px")[0];
        if (!TextUtils.isEmpty(color)) {
            // Color.parseColor accepts forms such as "#FFC162" and throws IllegalArgumentException
            // for a colour it does not recognise.
            output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        if (!TextUtils.isEmpty(size)) {
            output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size)), startIndex, endIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    // Reads the current tag's attributes through the internal fields of the framework's HTML parser
    private void parseAttributes(final XMLReader xmlReader) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            for (int i = 0; i < len; i++) {
                // Each attribute occupies five consecutive array entries: offset 1 is stored as
                // the key and offset 4 as the value.
                attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
            }
        } catch (Exception e) {
        }
    }
}
