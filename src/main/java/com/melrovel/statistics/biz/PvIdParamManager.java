/*
 * Generates a new page-view id on each call in the form prefix-timestamp-suffix. The prefix is the
 * first eight characters of the BiUtils DID, or eight random characters when that DID is shorter
 * or empty; the suffix is eleven random characters.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

import com.melrovel.utils.BiUtils;

import java.util.Random;

/*
 * 描    述：对页面当次PV 曝光的标识, 此处简单的用 DID前8位(或随机数)+时间戳+随机数 来标识
 */
public class PvIdParamManager implements IBiParam {
    private static final String SEED = "abcdefghijklmnopqrstuvwxyz0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Random random = new Random();

    private String getRandom(int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(SEED.charAt(random.nextInt(SEED.length())));
        }

        // Lowercasing folds upper- and lower-case seed letters together, so each letter is twice
        // as likely as each digit.
        return sb.toString().toLowerCase();
    }

    @Override
    public String getValidParam() {
        String did = BiUtils.getInstance().getDid();
        int used = 8;
        String begin = "";
        if (!TextUtils.isEmpty(did) && did.length() >= used) {
            begin = did.substring(0, used);
        } else {
            begin = getRandom(8);
        }

        return begin + "-" + System.currentTimeMillis() + "-" + getRandom(11);
    }
}
