/*
 * Text-only Params built on BaseParams. Both file methods throw a RuntimeException whose message
 * directs callers to FileParams. RequestWrapper uses it as the default when no params are given,
 * and builds a TextRequest for it.
 */
package com.melrovel.fu.utils.net;

import com.melrovel.base.net.FileParams;
import com.melrovel.base.net.BaseParams;
import java.util.Map;

public class TextParams extends BaseParams {

	@Override
	public Map<String, byte[]> getFiles() {
		// Fails at call time instead of returning an empty map, so file data can't be silently
		// dropped from a text request.
		throw new RuntimeException("不支持file参数，请使用FileParams");
	}

	@Override
	public Params addFile(String key, byte[] value) {
		throw new RuntimeException("不支持file参数，请使用FileParams");
	}

}
