/*
 * Keeps one shared instance holding a Context and builds implementations by reflection: the simple
 * name of a requested type is looked up in config.properties on the classpath, and the class named
 * there is constructed with that Context.
 */
package com.melrovel.fu.utils;

import android.content.Context;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.Properties;

public class BYBeanFactory {
	private BYBeanFactory(){
		
	}
	private BYBeanFactory(Context con){
		this.con=con;
		
	}
	private Context con=null;
	private static BYBeanFactory factory=null;
	/**
	 * Only the context passed on the first call is stored; later calls return the same instance
	 * and ignore their argument.
	 */
	public static BYBeanFactory getInstance(Context con){
		if(BYBeanFactory.factory==null){
			BYBeanFactory.factory=new BYBeanFactory(con);
		}
		return BYBeanFactory.factory;
	}
	
	public <T> T getEngineImpl(Class<T> engineName){
		Properties props = new Properties();
		T t = null;
		InputStream in = null;
		try {
			in = this.getClass().getClassLoader().getResourceAsStream(
					"config.properties");
			props.load(in);
			@SuppressWarnings("unused")
			String name = props.getProperty(engineName.getSimpleName());

			Class<?> implEngine = Class.forName(props.getProperty(engineName
					.getSimpleName()));
			Constructor<T> con = (Constructor<T>) implEngine.getConstructor(Context.class);
			t =	con.newInstance(this.con);
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.i("加载配置文件出现异常.....");
			t = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		return t;
	}
	
}
