/*
 * Fills Java objects from JSON text in two ways: through Gson after URL decoding, or by reflection
 * that matches each field of the target object to a JSON key and passes the value to
 * ReflectUtil.invokeSet. The reflective parsers all start from getFieldAll. The two deep variants
 * recurse into list elements and nested objects, create them through ReflectUtil.getInstance, and
 * use isPrimitive to decide where recursion stops. The reflective parsers log and swallow
 * failures, so bad input leaves the target partly or wholly unfilled, while gsonForJson rethrows.
 */
package com.selvotra.f2app.Util;

import android.annotation.SuppressLint;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
	private static String TAG = JsonUtil.class.getSimpleName();
	/**
	 * URL 解码后用 Gson 把 json 转成对象
	 * @param json
	 * @param clz
	 * @return
	 * @throws RuntimeException 解析出错时
	 */
	public static Object gsonForJson(String json, Type clz){
		try {
			// Decoding runs before parsing, so '+' becomes a space and %XX escapes become their
			// characters. A literal '%' not followed by two hex digits makes decode throw, which
			// lands in the catch below.
			json = URLDecoder.decode(json, "UTF-8");
			Gson gson = new Gson();
			return gson.fromJson(json, clz);
		} catch (Exception e) {
			XLog.e(TAG,"JsonClass解析出错:" + e.getMessage());
			throw new RuntimeException(e);
		}
	}
	/**
	 * JSON解析对象
	 * @param json
	 * @param obj
	 */
	public static void jsonParse(String json, Object obj){
		try {
			
			// A malformed string only logs here and leaves jsonObject null, so the method returns
			// without touching obj.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject(json);
			} catch (JSONException e) {
				XLog.i(TAG, "json解析失败：" + json);
			}
			if(jsonObject != null){
				Field[] fields = getFieldAll(obj);
				for (Field field : fields) {
					String fieldName = field.getName();
					String value = null;
					try {
						// getString turns non-string values into text, so a JSON 5 arrives as "5"
						// and a nested object as its JSON text. Every field therefore receives a
						// String, and invokeSet must convert it.
						value = jsonObject.getString(fieldName);
					} catch (JSONException e) {
						XLog.i(TAG, "json不存在该属性：" + fieldName);
						// A missing key leaves that field's current value unchanged and moves on
						// to the next field.
						continue;
					}
					ReflectUtil.invokeSet(obj, fieldName, value);
				}
			}
		} catch (Exception e) {
			XLog.i(TAG, "json解析失败：" + json);
		}
	}
	/**
	 * 得到本类声明的属性和所有公有属性（包括父类中的公有属性）
	 * @param object
	 * @return
	 */
	@SuppressLint("NewApi")
	public static Field[] getFieldAll(Object object){
		// A public field declared in this class is returned by both calls, so it appears twice in
		// the result and is set twice. Non-public fields inherited from a superclass are in
		// neither array.
		Field[] declaredFields = object.getClass().getDeclaredFields();
		Field[] publicFields = object.getClass().getFields();
		Field[] allFields  = Arrays.copyOf(declaredFields, declaredFields.length + publicFields.length);
		System .arraycopy(publicFields, 0, allFields, declaredFields.length, publicFields.length);
		return allFields;
	}
	/**
	 * 深度遍历来解析对象， 当集合中的对象或对象中的对象也都已经实现的时候
	 * json的KEY和对象中的属性必须要完全相同，包括大小写
	 * @param json
	 * @param obj
	 */
 	public static void jsonDeepParse(String json, Object obj){
		try {
			// The constructor throws on malformed text, which jumps straight to the outer catch.
			JSONObject jsonObject = new JSONObject(json);
			
			if(jsonObject != null){
				Field[] fields = getFieldAll(obj);
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					String value = null;
					try {
						value = jsonObject.getString(fieldName);
					} catch (JSONException e) {
						XLog.i(TAG, "json不存在该属性：" + fieldName);
						continue;
					}
					// Only fields whose declared type is exactly List or ArrayList, compared by
					// class name, take the list branch. Other collection types fall through to the
					// nested-object branch.
					if(fields[i].getType().getName().equals(List.class.getName())||fields[i].getType().getName().equals(ArrayList.class.getName()) ){
						/** 得到对象里面Field的泛型类型*/
						ParameterizedType type=null;
						type = (ParameterizedType) fields[i].getGenericType();
						// 对应的Class对象
						Class clazz =(Class) type.getActualTypeArguments()[0];
						JSONArray jsonArray = null;
						try {
							jsonArray = jsonObject.getJSONArray(fieldName);
							if(jsonArray == null){
								continue;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						List<Object> list = new ArrayList<Object>();
						for(int k=0;k<jsonArray.length();k++){
							// Each array element is turned back into text and parsed into a fresh
							// instance. For example, [{"id":1},{"id":2}] gives a two-item list. An
							// element that is not a JSON object fails inside the recursive call,
							// but its empty instance is still added.
							Object tempObject =  ReflectUtil.getInstance(clazz.getName());
							jsonDeepParse(jsonArray.getString(k), tempObject);
							list.add(tempObject);
						}
						ReflectUtil.invokeSet(obj, fieldName  ,list);
					}else if(!isPrimitive(fields[i].getType())){
						// Any type outside isPrimitive is treated as a nested object: a new
						// instance is created by class name and filled recursively from that key's
						// JSON text.
						Object tempObject = ReflectUtil.getInstance(fields[i].getType().getName());
						jsonDeepParse(value, tempObject);
						ReflectUtil.invokeSet(obj, fieldName, tempObject);
					}else{
						// Primitive-like fields get the raw string, as in jsonParse.
						ReflectUtil.invokeSet(obj, fieldName, value);
					}
					
					
				}
			}
		} catch (Exception e) {
			XLog.i(TAG, "json解析失败：" + json);
		}
	}  	
	/**
	 * 这是一个非常特殊的解析遍历方法，不适合复杂的对象，他和jsonDeepParse非常类似，
	 * 唯一的区别就是他会去掉字段名开头的_再去json中取值,比如对象中的字段名是_name，json中的key是name
	 * @param json
	 * @param obj
	 */
	public static void jsonDeepKeyParse(String json,Object obj){
		try {
			JSONObject jsonObject = new JSONObject(json);
			
			if(jsonObject != null){
				Field[] fields = getFieldAll(obj);
				for (int i = 0; i < fields.length; i++) {
					String fieldName = fields[i].getName();
					String value = null;
					try {
						// Only the lookup key is stripped; the setter still uses the full field
						// name. For example, field __title reads key title, but invokeSet receives
						// __title.
						value = jsonObject.getString(removeUnderline(fieldName));
					} catch (JSONException e) {
						XLog.i(TAG, "json不存在该属性：" + fieldName);
						continue;
					}
					if(fields[i].getType().getName().equals(List.class.getName())||fields[i].getType().getName().equals(ArrayList.class.getName()) ){
						/** 得到对象里面Field的泛型类型*/
						ParameterizedType type=null;
						type = (ParameterizedType) fields[i].getGenericType();
						// 对应的Class对象
						Class<?> clazz =(Class<?>) type.getActualTypeArguments()[0];

						JSONArray jsonArray = null;
						try {
							jsonArray = jsonObject.getJSONArray(removeUnderline(fieldName));
							if(jsonArray == null){
								continue;
							}
						} catch (JSONException e) {
							e.printStackTrace();
							continue;
						}
						List<Object> list = new ArrayList<Object>();
						for(int k=0;k<jsonArray.length();k++){
							Object tempObject =  ReflectUtil.getInstance(clazz.getName());
							// Recursion stays in this variant, so nested objects and list elements
							// also use stripped keys.
							jsonDeepKeyParse(jsonArray.getString(k), tempObject);
							list.add(tempObject);
						}
						ReflectUtil.invokeSet(obj, fieldName  ,list);
					}else if(!isPrimitive(fields[i].getType())){
						Object tempObject = ReflectUtil.getInstance(fields[i].getType().getName());
						jsonDeepKeyParse(value, tempObject);
						ReflectUtil.invokeSet(obj, fieldName, tempObject);
					}else{
						ReflectUtil.invokeSet(obj, fieldName, value);
					}
				}
			}
		} catch (Exception e) {
			XLog.i(TAG, "json解析失败：" + json);
		}
	}  	
	/**
	 * 去掉开头所有的下划线“_”，得到json中对应的key
	 * @param key
	 * @return
	 */
	private static String removeUnderline(String key){
		// Each pass strips one leading underscore, so "__id" becomes "_id" and then "id". A name
		// made only of underscores ends as an empty string, where indexOf returns -1 and the loop
		// stops.
		while(key.indexOf("_") == 0){
			if(key!= null && key.length()>0){
				key = key.substring(1);//去掉第一个字符“_"
			}
		}
		return key;
	}
	
	/**
	 * 判断是否是原生的类型
	 * @param clazz
	 * @return
	 */
	private static boolean isPrimitive(Class<?> clazz){
		if(clazz.isPrimitive()){//int long short double 等类型
			return true;
		}else{
			// Besides Java primitives, only String, Integer, Float, Double, Long and Boolean
			// count, compared by class name. Short, Byte, Character and every other class are
			// treated as nested objects by the deep parsers.
			if (String.class.getName().equals(clazz.getName())) {
				return true;
			}else if(Integer.class.getName().equals(clazz.getName())){
				return true;
			}else if(Float.class.getName().equals(clazz.getName())){
				return true;
			}else if(Double.class.getName().equals(clazz.getName()) || Long.class.getName().equals(clazz.getName()) || Boolean.class.getName().equals(clazz.getName())){
				return true;
			}
			return false;
		}
	}
}
