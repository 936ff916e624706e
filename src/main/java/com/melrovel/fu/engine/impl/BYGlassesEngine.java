package com.melrovel.fu.engine.impl;

import com.melrovel.fu.domain.BYGlasses;
import com.melrovel.statistics.BYBaseService;

import java.util.List;

/**
 * 试戴眼镜
 * 
 */
public interface BYGlassesEngine {
	
	/**
	 * loadTryGlasses—— 获取试戴榜眼镜
	 * @param designId			款式ID
	 * @param faceWidth			脸宽
	 * @param maxGlassesNum		最大试戴眼镜数量(及需要返回的试戴眼镜数量)
	 * @param listener			返回结果回调
	 */
	public void loadTryGlasses(String designId, float faceWidth, int maxGlassesNum, BYBaseService.OnServiceRespListener<List<BYGlasses>> listener);
}
