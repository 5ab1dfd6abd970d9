/*
 * Routes log messages either straight to Android logcat or, in the console-and-file mode, to
 * logcat and to a LeFileLogger created once in the static initializer. Every message is prefixed
 * with the calling thread's name and id. For logcat, "<br>" markers become newlines, while the
 * file logger gets the message unchanged. The public d/i/e methods write to the console only, and
 * the *Print variants also write to the file; exception traces are appended as text. Helpers also
 * collect logcat output or a file's content under a header of SDK version and device details, and
 * clear logcat or the log folder.
 */
package com.lecloud.sdk.http.logutils;

import android.annotation.TargetApi;
import android.os.Build;
import android.util.Log;

import com.lecloud.sdk.http.httputils.DataUtils;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.util.EncodingUtils;

/**
 * Log 调试信息类
 */
@TargetApi(Build.VERSION_CODES.DONUT)
public class LeLog {

    /**
     * KLogConsoleOnly writes only to logcat under the caller's tag; KLogConsoleFile also hands the
     * message to the file logger.
     */
    public enum LeLogMode {
        KLogConsoleOnly, KLogConsoleFile
    }

    private static String versionName = "4.4";
    /**
     * Tags whose file-mode messages go only to the file logger and are not echoed to logcat; the
     * static block adds "console" as the only entry.
     */
    private static Set<String> filterTag;
    /**
     * Shared by every file-mode call; it is created when the class loads, so the logging methods
     * use it without a null check.
     */
    private static LeFileLogger fileLog;
    /**
     * Text-art banner with "<br>" line breaks that ePringShenShou puts before the message; it is
     * public and not final, so other code can replace it.
     */
    public static String shenshou = null;

    static {
        // Runs once when the class loads, so the filter set and the file logger exist before any
        // logging method runs.
        filterTag = new HashSet<String>();
        filterTag.add("console");
        fileLog = new LeFileLogger();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("<br>");
        stringBuilder.append("  ┃＼╭╭╭╭╭／┃<br>");
        stringBuilder.append("  ┃　　　　　　　┃ 　<br>");
        stringBuilder.append("  ┃　　　━　　　┃<br>");
        stringBuilder.append("  ┃　┳┛　┗┳　┃糟糕，憋不住拉出来了啦～<br>");
        stringBuilder.append("  ┃　　　　　　　┃<br> ");
        stringBuilder.append(" ┃　  ╰┬┬┬╯　 ┃<br> ");
        stringBuilder.append(" ┃　　 ╰—╯　  ┃ <br> ");
        stringBuilder.append(" ┗━┓　　　┏━┛<br>");
        stringBuilder.append("　　  ┃　　　┃　　<br> ");
        stringBuilder.append("　　 ┃　　　┃ <br>");
        stringBuilder.append("　　  ┃　　　┗━━━┓ <br>");
        stringBuilder.append("　　  ┃　　　　　　　┣━━━━┓ <br>");
        stringBuilder.append("　　  ┃　　　　　　　┏━━━━┛ 　　◢<br> ");
        stringBuilder.append("　　 ┗┓┓┏━┳┓┏┛ 　　　　　　◢◤◢◣<br>");
        stringBuilder.append("　　 　 ┃┫┫　┃┫┫ 　　　　　　◢◣◢◤█◣<br> ");
        stringBuilder.append("　　 　┗┻┛　┗┻┛ 　　　　　◢█◢◣◥◣█◣<br> ");
        shenshou = stringBuilder.toString();
    }


    public static void clearLogCate() {
        try {
            // Starts "logcat -c" as a separate process to clear the device log buffer; exec does
            // not wait for it, and any failure is only printed.
            Runtime.getRuntime().exec("logcat -c");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearLog() {
        if (fileLog != null) {
            fileLog.freeLogFolder();
        }
    }

    /**
     * Reads the file with one read sized by available() and decodes it as UTF-8. If opening or
     * reading throws, the error is printed and the header is returned with an empty body.
     */
    public static String readFileSdcardFile(String fileName) throws IOException {
        String res = "";
        try {
            FileInputStream fin = new FileInputStream(fileName);
            int length = fin.available();
            byte[] buffer = new byte[length];
            fin.read(buffer);
            res = EncodingUtils.getString(buffer, "UTF-8");
            fin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder sb = new StringBuilder("");
        sb.append("===============================================================\n");
        sb.append("播放器sdk版本:" + versionName).append("\n");
        sb.append("设备名称:" + DataUtils.getDeviceName()).append("\n");
        sb.append("设备品牌:" + DataUtils.getBrandName()).append("\n");
        sb.append("android版本:" + android.os.Build.VERSION.SDK_INT).append("\n");
        sb.append(res);
        return sb.toString();
    }

    /**
     * 得到当前手机已有的日志
     */
    public static String getCurrentLog() {
        // Reader buffer of 20 * 1024 = 20480 chars.
        int size = 20 * 1024;
        StringBuilder sb = new StringBuilder("");
        sb.append("===============================================================\n");
        sb.append("播放器sdk版本:" + versionName).append("\n");
        sb.append("设备名称:" + DataUtils.getDeviceName()).append("\n");
        sb.append("设备品牌:" + DataUtils.getBrandName()).append("\n");
        sb.append("android版本:" + android.os.Build.VERSION.SDK_INT).append("\n");
        try {
            // -d dumps the current buffer and exits, so the read loop below ends; -v time adds
            // timestamps; -s silences every tag except the ones listed after it.
            ArrayList<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("-d");
            commandLine.add("-v");
            commandLine.add("time");
            commandLine.add("-s");
            commandLine.add("cdelog");
            commandLine.add("LeFileLogger");
            commandLine.add("LECMediaPlayer");
            commandLine.add("LetvPlayer.java");
            commandLine.add("LecPlayerPlus.java");
            Process process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), size);
            String line = null;
            // Reads until the logcat process closes its output; the closing separator is added
            // only when no IOException is thrown.
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            sb.append("===============================================================\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Example: on a thread named "main" with id 1 this returns "[main-1]".
     */
    public static String getPrefix() {
        return "[" + Thread.currentThread().getName() + "-" + Thread.currentThread().getId() + "]";
    }

    /**
     * LOGOUT error log with the current thread prefix
     * 
     * @param tag
     * @param msg
     */
    public static void e(String tag, final String msg, Throwable tr) {
        // Writes to the console only; the trace follows a newline, and a null or suppressed trace
        // leaves just a trailing newline.
        e(LeLogMode.KLogConsoleOnly, tag, msg + '\n' + getStackTraceString(tr));
    }

    /**
     * Same trace handling as the public form, but the caller chooses the mode; ePrint uses it for
     * file output.
     */
    private static void e(LeLogMode mode, String tag, final String msg, Throwable tr) {
        e(mode, tag, msg + '\n' + getStackTraceString(tr));
    }

    public static void ePrint(String tag, final String msg) {
        e(LeLogMode.KLogConsoleFile, tag, msg);
    }

    public static void ePrint(String tag, final String msg, Throwable tr) {
        e(LeLogMode.KLogConsoleFile, tag, msg, tr);
    }

    /**
     * Banner, thread prefix and message go to logcat under the caller's tag with real newlines,
     * and to the file logger with "<br>" kept. Unlike ePrint, the filter set is not checked and
     * the "LeFileLogger" tag is not used.
     */
    public static void ePringShenShou(String tag, final String msg) {
        String shenshou = LeLog.shenshou + LeLog.getPrefix() + msg;
        Log.e(tag, shenshou.replaceAll("<br>", "\n"));
        fileLog.e(tag, shenshou);
    }

    /**
     * In file mode a filtered tag skips the logcat echo, but the file still gets the message. The
     * echo uses the fixed "LeFileLogger" tag with level and original tag in brackets, e.g. tag
     * "net" on thread main-1 gives "[ERROR][net][main-1]msg".
     */
    private static void e(LeLogMode mode, String tag, final String msg) {
        String itemMsg = getPrefix() + msg;
        if (LeLogMode.KLogConsoleFile == mode) {
            if (!filterTag.contains(tag)) {
                // 记录在本地同时输出在控制台 Logcat
                Log.e("LeFileLogger",
                        "[ERROR][" + tag + "]" + itemMsg.replaceAll("<br>", "\n"));
            }
            fileLog.e(tag, itemMsg);
        } else {
            // 直接输出在控制台 Logcat
            Log.e(tag, itemMsg.replaceAll("<br>", "\n"));
        }
    }

    /**
     * LOGOUT debug log with the current thread prefix
     * 
     * @param tag
     * @param msg
     */
    public static void d(String tag, final String msg) {
        d(LeLogMode.KLogConsoleOnly, tag, msg);
    }

    public static void dPrint(String tag, final String msg) {
        d(LeLogMode.KLogConsoleFile, tag, msg);
    }

    /**
     * Same routing as the error path, at debug level with the "[DEBUG]" marker.
     */
    private static void d(LeLogMode mode, String tag, final String msg) {
        String itemMsg = getPrefix() + msg;
        if (LeLogMode.KLogConsoleFile == mode) {
            if (!filterTag.contains(tag)) {
                // 记录在本地同时输出在控制台 Logcat
                Log.d("LeFileLogger", "[DEBUG][" + tag + "]" + itemMsg.replaceAll("<br>", "\n"));
            }
            fileLog.d(tag, itemMsg);
        } else {
            // 直接输出在控制台 Logcat
            Log.d(tag, itemMsg.replaceAll("<br>", "\n"));
        }
    }

    /**
     * LOGOUT info log with the current thread prefix
     * 
     * @param tag
     * @param msg
     */
    public static void i(String tag, final String msg) {
        i(LeLogMode.KLogConsoleOnly, tag, msg);
    }

    public static void iPrint(String tag, final String msg) {
        i(LeLogMode.KLogConsoleFile, tag, msg);
    }

    /**
     * Same routing as the error path, at info level with the "[INFO]" marker.
     */
    private static void i(LeLogMode mode, String tag, final String msg) {
        String itemMsg = getPrefix() + msg;
        if (LeLogMode.KLogConsoleFile == mode) {
            if (!filterTag.contains(tag)) {
                // 记录在本地同时输出在控制台 Logcat
                Log.i("LeFileLogger", "[INFO][" + tag + "]" + itemMsg.replaceAll("<br>", "\n"));
            }
            fileLog.i(tag, itemMsg);
        } else {
            // 直接输出在控制台 Logcat
            Log.i(tag, itemMsg.replaceAll("<br>", "\n"));
        }
    }

    /**
     * Utility method for logging stack trace
     * 
     * @param msg
     */
    public static void logStackTrace(LeLogMode mode, String tag, final String msg) {
        // Captures the current thread's stack where it is called and logs it at debug level in the
        // given mode, one indented frame per line. The frames include this logging method itself.
        StringBuilder sb = new StringBuilder();
        sb.append(getPrefix());
        sb.append(msg);
        sb.append(" stacktrace:\n");
        StackTraceElement[] traces = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : traces) {
            sb.append("    ");
            sb.append(e);
            sb.append("\n");
        }

        d(mode, tag, sb.toString());
    }

    // get a stack trace
    public static String getStackTraceString(Throwable tr) {
        // A null throwable gives an empty string, so callers may pass null.
        if (tr == null) {
            return "";
        }
        // 判断tr以及tr的链是否存在一个是UnknownHostException，如果是不输出发生异常的地方
        for (Throwable t = tr; t != null; t = t.getCause()) {
            // Example: an IOException caused by an UnknownHostException yields "", so e(tag, msg,
            // tr) logs msg followed only by a newline.
            if (t instanceof UnknownHostException) {
                return "";
            }
        }
        StringWriter sw = new StringWriter();
        // The writer does not autoflush, so the flush below is needed before the buffer is read.
        PrintWriter pw = new PrintWriter(sw, false);
        tr.printStackTrace(pw);
        pw.flush();
        return sw.toString();

    }

    // 释放日志文件
    public static void freeLogFiles() {
        // Delegates to the file logger, which decides which log files to release.
        fileLog.checkAndFreeLogFiles();
    }

}
