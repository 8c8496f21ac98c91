package com.dalvario.widget.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网页与原生互调的 WebView（DSBridge 协议，配合页面里的 dsbridge.js）。
 * <ul>
 * <li>JS 调原生：页面调用 dsBridge.call("命名空间.方法", 参数[, 回调])，经 window._dsbridge.call 进来，
 * 分发到 addJavascriptObject 注册的对象上带 @JavascriptInterface 的同名方法。
 * 方法签名为 (Object) 时同步返回；为 (Object, CompletionHandler) 时异步，由 handler 把结果交回。</li>
 * <li>原生调 JS：callHandler(方法名, 参数, OnReturnValue)，JS 的 dsBridge.register 注册的函数处理后把值传回。
 * 页面 dsbridge.js 初始化（_dsb.dsinit）之前的调用先排队。</li>
 * </ul>
 */
public class DWebView extends WebView {

    private static final String TAG = "DWebView";
    private static final String BRIDGE_NAME = "_dsbridge";

    /**
     * Keys are namespaces, and "" holds methods called without a prefix. Registering a namespace
     * again replaces its object.
     */
    private final Map<String, Object> javaScriptNamespaceInterfaces = new HashMap<String, Object>();
    /**
     * Pending callHandler callbacks, keyed by callbackId. An entry stays until JS reports
     * complete.
     */
    private final Map<Integer, OnReturnValue> handlerMap = new HashMap<Integer, OnReturnValue>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Non-null means the page's bridge is not ready and calls are queued. Null means calls go
     * straight to JS.
     */
    private List<CallInfo> callInfoList = new ArrayList<CallInfo>();
    /**
     * Incremented before use, so ids start at 1.
     */
    private int callID = 0;

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DWebView(Context context) {
        super(context);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // This is the only object exposed to the page. Every JS-to-native call enters through its
        // call method and is dispatched by reflection.
        super.addJavascriptInterface(new InnerJavascriptInterface(), BRIDGE_NAME);
        // The bridge's own methods live under "_dsb". Registering another object there would
        // replace dsinit and returnValue.
        addJavascriptObject(new InnerJavascriptObject(), "_dsb");
    }

    /**
     * 注册供 JS 调用的对象。
     *
     * @param namespace 命名空间，JS 以 "namespace.方法名" 调用；为 null 时用 "方法名" 直接调用
     */
    public void addJavascriptObject(Object object, String namespace) {
        if (namespace == null) {
            namespace = "";
        }
        // A null object is ignored; it does not clear an existing namespace.
        if (object != null) {
            javaScriptNamespaceInterfaces.put(namespace, object);
        }
    }

    public <T> void callHandler(String method, Object[] args, OnReturnValue<T> handler) {
        CallInfo callInfo = new CallInfo(method, ++callID, args);
        if (handler != null) {
            handlerMap.put(callInfo.callbackId, handler);
        }
        // A queued call waits for dsinit. Otherwise it is sent at once.
        if (callInfoList != null) {
            callInfoList.add(callInfo);
        } else {
            dispatchJavascriptCall(callInfo);
        }
    }

    public <T> void callHandler(String method, OnReturnValue<T> handler) {
        callHandler(method, null, handler);
    }

    @Override
    public void loadUrl(String url) {
        // 打开新页面后要等新页面的 dsbridge.js 初始化，再把排队的调用发过去
        if (url != null && !url.startsWith("javascript:")) {
            // Only real navigations reset the queue, and calls still queued for the previous page
            // are dropped. javascript: URLs run in the current page.
            callInfoList = new ArrayList<CallInfo>();
        }
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        if (url != null && !url.startsWith("javascript:")) {
            callInfoList = new ArrayList<CallInfo>();
        }
        super.loadUrl(url, additionalHttpHeaders);
    }

    /**
     * 在主线程执行一段 JS。
     */
    private void runScript(final String script) {
        // evaluateJavascript must run on the UI thread. Bridge methods are invoked on a WebView
        // background thread, so their scripts are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    evaluateJavascript(script, null);
                }
            });
        }
    }

    private void dispatchJavascriptCall(CallInfo info) {
        // toString() gives a JSON object that is placed directly into the script, e.g.
        // {"method":"add","callbackId":1,"data":"[1,2]"}.
        runScript(String.format("window._handleMessageFromNative(%s)", info.toString()));
    }

    private void dispatchStartupQueue() {
        if (callInfoList != null) {
            List<CallInfo> pending = callInfoList;
            // Nulling the list before sending marks the bridge ready, so later callHandler calls
            // go out directly.
            callInfoList = null;
            for (CallInfo info : pending) {
                dispatchJavascriptCall(info);
            }
        }
    }

    /**
     * 找到命名空间对象上可被 JS 调用的方法：先找异步签名，再找同步签名。
     */
    private Method findMethod(Object target, String methodName, boolean[] async) {
        Class<?> cls = target.getClass();
        try {
            Method method = cls.getMethod(methodName, Object.class, CompletionHandler.class);
            async[0] = true;
            return method;
        } catch (NoSuchMethodException ignored) {
        }
        try {
            Method method = cls.getMethod(methodName, Object.class);
            async[0] = false;
            return method;
        } catch (NoSuchMethodException ignored) {
        }
        return null;
    }

    private String[] parseNamespace(String method) {
        // Splits at the last dot: "a.b.c" gives namespace "a.b" and method "c", and "c" alone
        // gives namespace "".
        int pos = method.lastIndexOf('.');
        String namespace = "";
        if (pos != -1) {
            namespace = method.substring(0, pos);
            method = method.substring(pos + 1);
        }
        return new String[]{namespace, method};
    }

    private class InnerJavascriptInterface {

        @JavascriptInterface
        public String call(String methodName, String argStr) {
            JSONObject ret = new JSONObject();
            try {
                ret.put("code", -1);
                String[] nameStr = parseNamespace(methodName.trim());
                Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
                if (jsb == null) {
                    Log.e(TAG, "Js bridge called, but can't find a corresponded JavascriptObject, namespace: " + nameStr[0]);
                    return ret.toString();
                }
                // A null or empty argument string counts as {}. "data" becomes the method
                // argument, and "_dscbstub" names the JS callback for async results.
                JSONObject args = new JSONObject(argStr == null || argStr.length() == 0 ? "{}" : argStr);
                Object arg = args.opt("data");
                final String callback = args.optString("_dscbstub", null);
                boolean[] async = new boolean[1];
                Method method = findMethod(jsb, nameStr[1], async);
                // This check is what restricts JS to annotated methods.
                if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    Log.e(TAG, "Not find method \"" + methodName + "\" implementation, or it is not annotated with @JavascriptInterface");
                    return ret.toString();
                }
                method.setAccessible(true);
                if (async[0]) {
                    method.invoke(jsb, arg, new CompletionHandler<Object>() {
                        @Override
                        public void complete(Object retValue) {
                            send(retValue, true);
                        }

                        @Override
                        public void complete() {
                            send(null, true);
                        }

                        @Override
                        public void setProgressData(Object value) {
                            send(value, false);
                        }

                        private void send(Object retValue, boolean complete) {
                            // Without a callback name, async results and progress have nowhere to
                            // go and are dropped.
                            if (callback == null) {
                                return;
                            }
                            try {
                                JSONObject result = new JSONObject();
                                result.put("code", 0);
                                result.put("data", retValue);
                                // Reading .data lets the value be any JSON type. Callback cb1 with
                                // value 5 gives cb1({"code":0,"data":5}.data);
                                String script = String.format("%s(%s.data);", callback, result.toString());
                                // Only the final result deletes the global callback, so progress
                                // calls can reuse it.
                                if (complete) {
                                    script += "delete window." + callback;
                                }
                                runScript(script);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    ret.put("code", 0);
                } else {
                    Object value = method.invoke(jsb, arg);
                    ret.put("code", 0);
                    ret.put("data", value);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, "Call failed: " + methodName + " " + e);
            }
            return ret.toString();
        }
    }

    /**
     * dsbridge.js 自用的方法（命名空间 "_dsb"）。
     */
    private class InnerJavascriptObject {

        /** 页面的 dsbridge.js 就绪，发出排队的调用 */
        @JavascriptInterface
        public void dsinit(Object jsonObject) {
            // Posted so the queue is read and cleared on the main thread, where runScript then
            // evaluates directly.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchStartupQueue();
                }
            });
        }

        /** JS 处理函数返回的值：{id, data, complete} */
        @JavascriptInterface
        public void returnValue(final Object obj) {
            mainHandler.post(new Runnable() {
                @SuppressWarnings("unchecked")
                @Override
                public void run() {
                    JSONObject jsonObject = obj instanceof JSONObject ? (JSONObject) obj : null;
                    if (jsonObject == null) {
                        return;
                    }
                    // A missing id reads as 0, and since ids start at 1 no handler matches.
                    int id = jsonObject.optInt("id");
                    // A missing "complete" counts as true. The handler is removed after one value
                    // unless JS marks intermediate values complete: false.
                    boolean isCompleted = jsonObject.optBoolean("complete", true);
                    OnReturnValue handler = handlerMap.get(id);
                    Object data = jsonObject.opt("data");
                    if (handler != null) {
                        handler.onValue(data);
                        if (isCompleted) {
                            handlerMap.remove(id);
                        }
                    }
                }
            });
        }

        /** JS 询问原生是否有某方法：{name, type}，type 为 all/syn/asyn */
        @JavascriptInterface
        public boolean hasNativeMethod(Object args) throws JSONException {
            // The cast and getString throw on a non-object argument or a missing name or type.
            JSONObject jsonObject = (JSONObject) args;
            String[] nameStr = parseNamespace(jsonObject.getString("name").trim());
            String type = jsonObject.getString("type").trim();
            Object jsb = javaScriptNamespaceInterfaces.get(nameStr[0]);
            if (jsb == null) {
                return false;
            }
            boolean[] async = new boolean[1];
            Method method = findMethod(jsb, nameStr[1], async);
            if (method == null || !method.isAnnotationPresent(JavascriptInterface.class)) {
                return false;
            }
            // "all" accepts either signature, while "asyn" and "syn" must match the one findMethod
            // found.
            return "all".equals(type) || (async[0] && "asyn".equals(type)) || (!async[0] && "syn".equals(type));
        }
    }

    private static class CallInfo {
        private final String data;
        private final int callbackId;
        private final String method;

        CallInfo(String handlerName, int id, Object[] args) {
            if (args == null) {
                args = new Object[0];
            }
            // The args become a JSON array string here, so "data" is sent as a string, and no args
            // gives "[]".
            data = new JSONArray(Arrays.asList(args)).toString();
            callbackId = id;
            method = handlerName;
        }

        @Override
        public String toString() {
            JSONObject jo = new JSONObject();
            try {
                jo.put("method", method);
                jo.put("callbackId", callbackId);
                jo.put("data", data);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return jo.toString();
        }
    }
}
