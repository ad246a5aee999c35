/*
 * Builds a fresh instance of the class given at construction and fills its public instance fields
 * of primitive or String type from the same-named keys of a JSON object. The JSON object is parsed
 * from raw bytes decoded with the platform default charset. The target class is held in one field
 * and reused by every parse call.
 */
package com.evvitix.autocitytime.common.parser;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * 通用 JSON 解析：JSON 对象的每个键填入指定类中同名的 public 字段（新实例）。
 * 只填 int、long、double、float、boolean、String 字段，列表、子对象由调用者另行设置。
 */
public class CommonParserForJson {
	private Class<?> clazz;

	public CommonParserForJson(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Object parse(byte[] data) throws Exception {
		JSONObject json = new JSONObject(new String(data));
		// newInstance needs an accessible no-argument constructor and throws otherwise; each call
		// returns a new object.
		Object bean = clazz.newInstance();
		for (Field field : clazz.getFields()) {
			String key = field.getName();
			// isNull is true both for a missing key and for a JSON null, so those fields keep
			// their Java defaults. Static fields are skipped so a parse never changes class-wide
			// state.
			if (json.isNull(key) || Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Class<?> type = field.getType();
			if (type == int.class) {
				field.setInt(bean, json.getInt(key));
			} else if (type == long.class) {
				field.setLong(bean, json.getLong(key));
			} else if (type == double.class) {
				field.setDouble(bean, json.getDouble(key));
			} else if (type == float.class) {
				// Floats are read as double and then narrowed.
				field.setFloat(bean, (float) json.getDouble(key));
			} else if (type == boolean.class) {
				field.setBoolean(bean, json.getBoolean(key));
			} else if (type == String.class) {
				field.set(bean, json.getString(key));
			}
		}
		return bean;
	}
}
