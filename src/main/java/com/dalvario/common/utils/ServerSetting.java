package com.dalvario.common.utils;

/**
 * 服务器地址设置：Java 系统属性 dalvario.server（例如 http://127.0.0.1:8080），启动时读一次。
 * 设了它，代码里写的每个服务器都换成这台机器上的后端替身，每个服务器占替身的一个路径前缀（name，
 * 如 jijiaban、dagongquan、h5）；没设时一律用代码里写的地址。
 */
public final class ServerSetting {
    public static final String PROPERTY = "dalvario.server";
    /** 替身地址，不带结尾的 "/"；没设时为 null */
    public static final String SERVER = read();

    private ServerSetting() {
    }

    private static String read() {
        String server = System.getProperty(PROPERTY);
        if (server == null || server.trim().isEmpty()) {
            return null;
        }
        server = server.trim();
        // Removes only one trailing "/"; "x//" becomes "x/".
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    /**
     * 完整地址：把 codeUrl 的 "协议://主机[:端口]" 换成 SERVER/name，路径和参数照旧。
     * 例：url("sensors", "http://203.0.113.10:8106/sa?project=production") 得 SERVER/sensors/sa?project=production
     */
    public static String url(String name, String codeUrl) {
        if (SERVER == null) {
            return codeUrl;
        }
        int scheme = codeUrl.indexOf("://");
        // With no "://", the host starts at index 0.
        int from = scheme < 0 ? 0 : scheme + 3;
        int end = codeUrl.length();
        // The host ends at the first '/', '?' or '#'. If none of these appears, the whole string
        // is the host and nothing after it is kept.
        for (int i = from; i < codeUrl.length(); i++) {
            char c = codeUrl.charAt(i);
            if (c == '/' || c == '?' || c == '#') {
                end = i;
                break;
            }
        }
        return prefix(name) + codeUrl.substring(end);
    }

    /**
     * 不带协议的主机（代码里按 "http://" + host + "/路径" 拼）：换成 SERVER 的 "主机:端口/name"。
     */
    public static String host(String name, String codeHost) {
        if (SERVER == null) {
            return codeHost;
        }
        String url = url(name, "http://" + codeHost);
        return url.substring(url.indexOf("://") + 3);
    }

    /**
     * 协议头（"http://" 或 "https://"）：设了替身时用替身的协议。
     */
    public static String protocol(String codeProtocol) {
        return SERVER == null ? codeProtocol : SERVER.substring(0, SERVER.indexOf("://") + 3);
    }

    private static String prefix(String name) {
        // An empty name maps to the root of SERVER, with no extra "/".
        return name.isEmpty() ? SERVER : SERVER + "/" + name;
    }
}
