/*
 * Static string helpers for masking phone numbers, compact number formatting, a digits-only check
 * and stripping angle brackets.
 */
package com.melrovel.fu.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BYStringUtils {
    /**
     * Input shorter than 11 characters gives an empty string; otherwise characters 3 to 6 become
     * asterisks, e.g. 12345678901 becomes 123****8901, and longer input keeps its extra
     * characters.
     */
    public static String maskPhone(String phone) {
        if(TextUtils.isEmpty(phone)||phone.length()<11)return "";
        StringBuffer phoneBuffer=new StringBuffer(phone);
        phoneBuffer.replace(3,7,"****");
        return phoneBuffer.toString();
    }


    /**
     * 最多保留两位小数并去掉末尾的0，如 62.50 → "62.5"，-250.0 → "-250"
     */
    public static String getFormatNumberString(double number) {
        // Locale.US makes the decimal separator a dot whatever the device locale.
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(number);
    }

    /**
     * 非空且全部为数字（0-9）
     */
    public static boolean isNumber(String str) {
        // Only ASCII digits count, so a sign or a decimal point, as in -1 or 2.5, gives false.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) < '0' || str.charAt(i) > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 使用正则反复去掉<>尖括号，保留其中的内容
     */
    public static String stripTags(String html){
        // html must not be null. Each pass replaces every bracketed run with its inner text and
        // starts again on the result until a pass finds no match: <<b>> becomes <b> and then b. An
        // empty pair <> never matches and is kept.
        StringBuffer textStr = new StringBuffer();

        Pattern regex_html=Pattern.compile("<[^>]+>");
        Matcher regex_matcher=regex_html.matcher(html);
        boolean result=true;
        while(result) {
            result=false;
            while (regex_matcher.find()) {
                String matchStr = regex_matcher.group();
                if(matchStr != null && matchStr.length() > 2){
                    String content = matchStr.substring(1,matchStr.length() - 1);
                    regex_matcher.appendReplacement(textStr,Matcher.quoteReplacement(content));
                }
                result=true;
            }
            regex_matcher.appendTail(textStr);
            if(result) {
                regex_matcher = regex_html.matcher(textStr.toString());
                textStr = new StringBuffer();
            }
        }
        return textStr.toString();
    }
}
