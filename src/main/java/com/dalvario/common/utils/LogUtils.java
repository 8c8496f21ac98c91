package com.dalvario.common.utils;

import android.content.Context;
import android.util.Log;

import com.dalvario.common.base.application.CommonApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 日志工具：控制台与文件输出，开关与格式由 {@link #getConfig()} 设置
 */
public final class LogUtils {

    /**
     * Same values as android.util.Log, 2 (V) to 7 (A). LEVELS is indexed by level minus V: W(5) -
     * 2 = 3 gives 'W'.
     */
    public static final int V = Log.VERBOSE;
    public static final int D = Log.DEBUG;
    public static final int I = Log.INFO;
    public static final int W = Log.WARN;
    public static final int E = Log.ERROR;
    public static final int A = Log.ASSERT;

    private static final char[] LEVELS = {'V', 'D', 'I', 'W', 'E', 'A'};
    private static final String LINE_SEP = System.getProperty("line.separator");
    private static final String TOP_BORDER = "┌────────────────────────────────────────────────────────";
    private static final String LEFT_BORDER = "│ ";
    private static final String BOTTOM_BORDER = "└────────────────────────────────────────────────────────";
    /**
     * Log.println 单条上限约 4000 字节，长日志按此长度切段
     */
    private static final int MAX_LEN = 3000;

    /**
     * One shared Config: its settings apply to every log call in the process.
     */
    private static final Config CONFIG = new Config();
    private static ExecutorService fileExecutor;

    private LogUtils() {
    }

    public static Config getConfig() {
        return CONFIG;
    }

    public static void v(Object... contents) {
        print(V, null, false, contents);
    }

    public static void vTag(String tag, Object... contents) {
        print(V, tag, false, contents);
    }

    public static void d(Object... contents) {
        print(D, null, false, contents);
    }

    public static void dTag(String tag, Object... contents) {
        print(D, tag, false, contents);
    }

    public static void i(Object... contents) {
        print(I, null, false, contents);
    }

    public static void iTag(String tag, Object... contents) {
        print(I, tag, false, contents);
    }

    public static void e(Object... contents) {
        print(E, null, false, contents);
    }

    public static void eTag(String tag, Object... contents) {
        print(E, tag, false, contents);
    }

    /**
     * 只写入文件（总开关打开时），不输出到控制台
     */
    public static void file(String tag, Object content) {
        // content is wrapped in a one-element array, so a null content logs "null".
        print(D, tag, true, content);
    }

    /**
     * JSON 文本缩进 4 格后输出；不是 JSON 时原样输出
     */
    public static void json(String tag, String json) {
        print(D, tag, false, formatJson(json));
    }

    private static String formatJson(String json) {
        if (json == null) {
            return "null";
        }
        String trimmed = json.trim();
        try {
            // Only text starting with { or [ is reformatted. Other text and invalid JSON come back
            // untrimmed.
            if (trimmed.startsWith("{")) {
                return new JSONObject(trimmed).toString(4);
            } else if (trimmed.startsWith("[")) {
                return new JSONArray(trimmed).toString(4);
            }
        } catch (JSONException e) {
            // 不是合法 JSON，按原文输出
        }
        return json;
    }

    private static void print(int type, String tag, boolean fileOnly, Object... contents) {
        // The master switch also stops file().
        if (!CONFIG.logSwitch) {
            return;
        }
        boolean toConsole = !fileOnly && CONFIG.consoleSwitch && type >= CONFIG.consoleFilter;
        // file() ignores log2FileSwitch and fileFilter. The console and file filters are set
        // separately.
        boolean toFile = fileOnly || (CONFIG.log2FileSwitch && type >= CONFIG.fileFilter);
        if (!toConsole && !toFile) {
            return;
        }
        StackTraceElement[] stack = new Throwable().getStackTrace();
        // stack[0] 是 print，stack[1] 是 d/e/... 入口，stack[2] 是调用者
        int callerIndex = Math.min(2, stack.length - 1);
        String realTag = resolveTag(tag, stack[callerIndex]);
        String head = buildHead(stack, callerIndex);
        String body = buildBody(contents);
        if (toConsole) {
            printConsole(type, realTag, head, body);
        }
        if (toFile) {
            printFile(type, realTag, head + LINE_SEP + body);
        }
    }

    private static String resolveTag(String tag, StackTraceElement caller) {
        // A global tag overrides even an explicit tag.
        if (!TextUtil.isEmpty(CONFIG.globalTag)) {
            return CONFIG.globalTag;
        }
        if (!TextUtil.isEmpty(tag)) {
            return tag;
        }
        // Example: "a.b.Foo$1" gives "Foo".
        String className = caller.getClassName();
        int dot = className.lastIndexOf('.');
        if (dot >= 0) {
            className = className.substring(dot + 1);
        }
        int inner = className.indexOf('$');
        // inner > 0 keeps a name that starts with '$' whole.
        if (inner > 0) {
            className = className.substring(0, inner);
        }
        return className;
    }

    private static String buildHead(StackTraceElement[] stack, int callerIndex) {
        StringBuilder sb = new StringBuilder();
        // Values below 1 still print the caller line. Frames past the end of the stack are
        // skipped.
        int deep = Math.max(1, CONFIG.stackDeep);
        for (int i = 0; i < deep && callerIndex + i < stack.length; i++) {
            StackTraceElement element = stack[callerIndex + i];
            if (i > 0) {
                sb.append(LINE_SEP);
            }
            sb.append(Thread.currentThread().getName()).append(", ")
                    .append(element.getClassName()).append('.').append(element.getMethodName())
                    .append('(').append(element.getFileName()).append(':')
                    .append(element.getLineNumber()).append(')');
        }
        return sb.toString();
    }

    private static String buildBody(Object... contents) {
        // Only a null array gets here, e.g. d((Object[]) null).
        if (contents == null) {
            return "null";
        }
        // One argument prints bare. Several are labelled args[0], args[1], and so on.
        if (contents.length == 1) {
            return toText(contents[0]);
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < contents.length; i++) {
            sb.append("args[").append(i).append("] = ").append(toText(contents[i]));
            if (i < contents.length - 1) {
                sb.append(LINE_SEP);
            }
        }
        return sb.toString();
    }

    private static String toText(Object object) {
        if (object == null) {
            return "null";
        }
        if (object instanceof Throwable) {
            return Log.getStackTraceString((Throwable) object);
        }
        // deepToString also expands nested arrays. Primitive arrays such as int[] are not Object[]
        // and fall through to toString.
        if (object instanceof Object[]) {
            return Arrays.deepToString((Object[]) object);
        }
        return object.toString();
    }

    private static void printConsole(int type, String tag, String head, String body) {
        StringBuilder sb = new StringBuilder();
        if (CONFIG.borderSwitch) {
            sb.append(TOP_BORDER).append(LINE_SEP)
                    .append(LEFT_BORDER).append(head).append(LINE_SEP);
            for (String line : body.split(LINE_SEP)) {
                sb.append(LEFT_BORDER).append(line).append(LINE_SEP);
            }
            sb.append(BOTTOM_BORDER);
        } else {
            sb.append(head).append(LINE_SEP).append(body);
        }
        String msg = sb.toString();
        // Split by characters, not by lines. A 7000-character message goes out as 3000, 3000 and
        // 1000.
        for (int start = 0; start < msg.length(); start += MAX_LEN) {
            Log.println(type, tag, msg.substring(start, Math.min(msg.length(), start + MAX_LEN)));
        }
    }

    private static void printFile(final int type, final String tag, final String msg) {
        // Day and time are taken on the calling thread, so they record the call, not the later
        // write. Each call uses its own SimpleDateFormat, which must not be shared between
        // threads.
        final Date now = new Date();
        final String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        final String time = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault()).format(now);
        final String dir = getLogDir();
        // With no directory the file output of this call is dropped.
        if (dir == null) {
            return;
        }
        // Created under the class lock, so only one executor is ever made.
        synchronized (LogUtils.class) {
            if (fileExecutor == null) {
                fileExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // A single worker keeps lines in call order and never writes the file from two threads.
        fileExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // One file per prefix and day, named like "util-yyyy-MM-dd.txt". Lines are
                // appended.
                File file = new File(dir, CONFIG.filePrefix + "-" + day + ".txt");
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                BufferedWriter writer = null;
                try {
                    writer = new BufferedWriter(new FileWriter(file, true));
                    // type must lie in V..A, or the LEVELS lookup throws.
                    writer.write(time + " " + LEVELS[type - V] + "/" + tag + " " + msg + LINE_SEP);
                } catch (IOException e) {
                    // Write failures go to logcat only. The caller never sees them.
                    Log.e("LogUtils", "log to file failed: " + file, e);
                } finally {
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 未设置目录时写到应用缓存目录下的 log 文件夹（优先外部缓存）
     */
    private static String getLogDir() {
        if (CONFIG.dir != null) {
            return CONFIG.dir;
        }
        Context context = CommonApplication.getInstance().getApplication();
        // Without an application context this call writes no file.
        if (context == null) {
            return null;
        }
        // The external cache may be unavailable (null). Then the internal cache is used.
        File cache = context.getExternalCacheDir();
        if (cache == null) {
            cache = context.getCacheDir();
        }
        return cache.getAbsolutePath() + File.separator + "log" + File.separator;
    }

    /**
     * Defaults: console on with borders, file off, no global tag, all levels, one stack line.
     */
    public static class Config {
        private boolean logSwitch = true;
        private boolean consoleSwitch = true;
        private boolean log2FileSwitch = false;
        private String globalTag = null;
        private String dir = null;
        private String filePrefix = "util";
        private boolean borderSwitch = true;
        private int consoleFilter = V;
        private int fileFilter = V;
        private int stackDeep = 1;

        private Config() {
        }

        public Config setLogSwitch(boolean logSwitch) {
            this.logSwitch = logSwitch;
            return this;
        }

        public Config setConsoleSwitch(boolean consoleSwitch) {
            this.consoleSwitch = consoleSwitch;
            return this;
        }

        public Config setLog2FileSwitch(boolean log2FileSwitch) {
            this.log2FileSwitch = log2FileSwitch;
            return this;
        }

        /**
         * 为空时各条日志用自己的标签（或调用者类名）
         */
        public Config setGlobalTag(String globalTag) {
            this.globalTag = TextUtil.isEmpty(globalTag) ? null : globalTag;
            return this;
        }

        /**
         * 为空时使用默认目录
         */
        public Config setDir(String dir) {
            // Null or whitespace-only input resets to the default directory.
            if (dir == null || dir.trim().length() == 0) {
                this.dir = null;
            } else {
                // Always ends with a separator: "/sdcard/x" becomes "/sdcard/x/".
                this.dir = dir.endsWith(File.separator) ? dir : dir + File.separator;
            }
            return this;
        }

        /**
         * 为空时使用 "util"
         */
        public Config setFilePrefix(String filePrefix) {
            this.filePrefix = TextUtil.isEmpty(filePrefix) ? "util" : filePrefix;
            return this;
        }

        public Config setBorderSwitch(boolean borderSwitch) {
            this.borderSwitch = borderSwitch;
            return this;
        }

        /**
         * 级别取 V(2)..A(7)，低于该级别的日志不输出到控制台
         */
        public Config setConsoleFilter(int consoleFilter) {
            // Must stay within V..A, because toString indexes LEVELS with it.
            this.consoleFilter = consoleFilter;
            return this;
        }

        /**
         * Same range rule as consoleFilter.
         */
        public Config setFileFilter(int fileFilter) {
            this.fileFilter = fileFilter;
            return this;
        }

        public Config setStackDeep(int stackDeep) {
            this.stackDeep = stackDeep;
            return this;
        }

        @Override
        public String toString() {
            return "switch: " + logSwitch
                    + LINE_SEP + "console: " + consoleSwitch
                    + LINE_SEP + "tag: " + (globalTag == null ? "null" : globalTag)
                    + LINE_SEP + "file: " + log2FileSwitch
                    + LINE_SEP + "dir: " + (dir == null ? getLogDir() : dir)
                    + LINE_SEP + "filePrefix: " + filePrefix
                    + LINE_SEP + "border: " + borderSwitch
                    + LINE_SEP + "consoleFilter: " + LEVELS[consoleFilter - V]
                    + LINE_SEP + "fileFilter: " + LEVELS[fileFilter - V]
                    + LINE_SEP + "stackDeep: " + stackDeep;
        }
    }
}
