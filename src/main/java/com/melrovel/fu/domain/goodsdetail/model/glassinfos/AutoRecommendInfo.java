/*
 * Wraps a list of recommended glass entries as one field.
 */
package com.melrovel.fu.domain.goodsdetail.model.glassinfos;

import java.util.List;

public class AutoRecommendInfo {
            public List<RecommendGlassInfo> data;

}
