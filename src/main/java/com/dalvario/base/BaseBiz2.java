/*
 * Wraps HttpRequest calls so that subclasses get responses already parsed into their generic model
 * type. The constructor reads that type once from the subclass's generic superclass and stores it
 * in modelName. getDetailData and getListData then pass each raw response object to JsonUtil2
 * together with modelName, and the list path also parses into a caller-owned list keyed by unqKey.
 * Each public method pairs a plain request with a cached variant, whose ExtendedResponseCallback
 * adds onProgress and onFinish stages, and forwards every HttpRequest callback to the caller's
 * callback. Request and RequestCache pass the raw object through unparsed.
 */
package com.dalvario.base;

import com.dalvario.callback.KeyedCallback;
import com.dalvario.callback.Callback2;
import com.dalvario.callback.ListCallback;
import com.dalvario.callback.ListErrorCallback;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.ExtendedResponseCallback;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.enums.ALVActionType;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 封装请求处理逻辑的基类
 */
public class BaseBiz2<T> {
	/**
	 * Holds Object.class unless the concrete class directly extends BaseBiz2 with a concrete type
	 * argument; for example, class UserBiz extends BaseBiz2<User> yields User.class.
	 */
	public Class<T> modelName = null;
	/**
	 * JSON field name handed to JsonUtil2.parseListById as the key for list items; a subclass can
	 * change it before it requests lists.
	 */
	public String unqKey = "id";

	public BaseBiz2() {
		modelName = getModelName(0);
	}

	// 获取泛型类的参数数组(实际参数类型)
	private Class getModelName(int index) {
		// Only the direct superclass is inspected, so a class that extends an
		// already-parameterised subclass gets a plain Class here and falls back to Object.class.
		Type type = this.getClass().getGenericSuperclass();
		if (!(type instanceof ParameterizedType)) {
			return Object.class;
		}
		Type[] actualArray = ((ParameterizedType) type).getActualTypeArguments();
		// Only index 0 is requested by the constructor, so this throws only if the superclass
		// declares no type arguments at all.
		if (index >= actualArray.length || index < 0) {
			throw new RuntimeException("Index outof bounds");
		}
		// A type variable or a nested generic such as List<User> is not a Class, so it also falls
		// back to Object.class.
		if (!(actualArray[index] instanceof Class)) {
			return Object.class;
		}
		return (Class) actualArray[index];
	}

	/**
	 * 请把泛型参数定义在子类中,以下才有用
	 */
	private T getDetailData(Object object) {
		return JsonUtil2.parseObject(object, modelName);
	}

	private List<T> getListData(ALVActionType type, Object object, List<T> list) {
		// On a refresh the caller's list is emptied first, so the parsed items replace the old
		// page; other action types keep the existing items and parse into the same list.
		if (type == ALVActionType.onRefresh && list != null) {
			list.clear();
		}
		// When no list is given, a new ArrayList receives the results, so the caller gets a fresh
		// list instead of a shared one.
		List<T> lists = new ArrayList<>();
		if (list != null) {
			lists = list;
		}
		return JsonUtil2.parseListById(object, modelName, lists, unqKey);
	}

	/**
	 * 不缓存的请求,原样返回数据
	 */
	public void Request(final ApiConfig config, final Callback2 callback) {
		HttpRequest.request(config, new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				// A successful response is delivered through onErrorWithData with the code, the
				// message and the untouched object; failures drop the object and report only the
				// code and message.
				callback.onErrorWithData(code, message, object);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}
		});
	}

	/**
	 * 和Request方法对应的缓存方法
	 */
	public void RequestCache(final ApiConfig config, final KeyedCallback callback) {
		HttpRequest.requestWithCache(config, new ExtendedResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				callback.onErrorWithData(code, message, object);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}

			// A cached request can call back more than once: onProgress is forwarded as onAdd and
			// onFinish as onUpdate, each with the raw object and without the code.
			@Override
			public void onProgress(int code, String message, Object object) {
				callback.onAdd(message, object);
			}

			@Override
			public void onFinish(int code, String message, Object object) {
				callback.onUpdate(message, object);
			}
		});
	}

	/**
	 * 不缓存的请求,返回数据解析为modelName类型的对象
	 */
	public void RequestDetail(final ApiConfig config, final Callback2<T> callback) {
		HttpRequest.request(config, new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				T data = getDetailData(object);
				callback.onErrorWithData(code, message, data);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}
		});
	}

	/**
	 * 和RequestDetail方法对应的缓存方法
	 */
	public void RequestDetailCache(final ApiConfig config, final KeyedCallback<T> callback) {
		HttpRequest.requestWithCache(config, new ExtendedResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				T data = getDetailData(object);
				callback.onErrorWithData(code, message, data);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}

			@Override
			public void onProgress(int code, String message, Object object) {
				// Every cached stage parses its own object, so the cached result and the fresh
				// result reach the callback as separate T instances.
				T data = getDetailData(object);
				callback.onAdd(message, data);
			}

			@Override
			public void onFinish(int code, String message, Object object) {
				T data = getDetailData(object);
				callback.onUpdate(message, data);
			}
		});
	}

	/**
	 * oldList is a raw List that getListData mutates in place, so when it is non-null the list
	 * passed to onPage is that same instance.
	 */
	public void RequestList(ApiConfig config, final ALVActionType actionType, final List oldList,
			final ListErrorCallback<T> callback) {
		HttpRequest.request(config, new ResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				List<T> data = getListData(actionType, object, oldList);
				// endMark is read from the raw response next to the items and passed unchanged to
				// onPage, so the caller can decide whether more pages exist.
				int endMark = JsonUtil2.getInt(object, "endMark");
				callback.onPage(code, data, endMark);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}
		});
	}

	public void RequestListCache(ApiConfig config, final ALVActionType actionType, final List oldList,
			final ListCallback callback) {
		HttpRequest.requestWithCache(config, new ExtendedResponseCallback() {
			@Override
			public void onSuccess(int code, String message, Object object) {
				List<T> data = getListData(actionType, object, oldList);
				int endMark = JsonUtil2.getInt(object, "endMark");
				callback.onPage(code, data, endMark);
			}

			@Override
			public void onFailure(int code, String message, Object object) {
				callback.onError(code, message);
			}

			@Override
			public void onProgress(int code, String message, Object object) {
				// The progress stage reports items through onSuccess with no endMark, while
				// onFinish reads endMark and uses onSuccessPage; both stages pass the same
				// oldList, so with onRefresh it is cleared again before the finish data is parsed.
				List<T> data = getListData(actionType, object, oldList);
				callback.onSuccess(data);
			}

			@Override
			public void onFinish(int code, String message, Object object) {
				List<T> data = getListData(actionType, object, oldList);
				int endMark = JsonUtil2.getInt(object, "endMark");
				callback.onSuccessPage(data, endMark);
			}
		});
	}
}
