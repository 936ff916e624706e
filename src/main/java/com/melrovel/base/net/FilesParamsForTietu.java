/*
 * Upload parameters holding a map of files to send plus headers filled by HeadParamsReader.
 */
package com.melrovel.base.net;

import java.util.HashMap;
import java.util.Map;

/**
 *提交文件的网络请求参数
 *
 */
public class FilesParamsForTietu extends FileParams {

	/**
	 * The values are file paths read by UploadFileRequestForTietu.getBody.
	 */
	private Map<String,String> filePaths=new HashMap<String,String>();

    /**
     * 通过HeadParamsReader添加请求头
     */
	@Override
	public void addCommonParams(Map<String,String> mHeader) {
		HeadParamsReader.addCommonParams(mHeader);
	}

    /**
     * 返回提交的文件的map
     */
	public Map<String,String> getFilePaths(){
		return filePaths;
	}

}
