/*
 * Wraps fastjson parsing; callers must cast the returned Object.
 */
package com.wk.parents.utils;

import com.alibaba.fastjson.JSON;

/** JSON转为对象: 按JSON的键名填同名属性 */
public class JsonUtilComm {

	public static Object jsonToBean(String json, Class<?> cls) {
		return JSON.parseObject(json, cls);
	}
}
