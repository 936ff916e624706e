/*
 * Request payload contract: text params, file bytes and headers, with fluent adders and hooks to
 * add sign and common headers.
 */
package com.melrovel.fu.utils.net;

import java.util.Map;

public interface Params {
	
	public Map<String,String> getParams();
	
	public Map<String,byte[]> getFiles();
	
	public Map<String,String> getHeaders();
	
	public void addSignHeader();
	
	public void addCommonHeaders();
	
	public Params addParam(String key,String value);
	
	public Params addFile(String key,byte[] value);

}
