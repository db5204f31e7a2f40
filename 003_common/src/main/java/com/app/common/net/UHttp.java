/*
 * Sends GET, form POST and multipart file upload requests through HttpURLConnection and records
 * the outcome on a new UHttp instead of throwing. Each static entry point makes a UHttp, and
 * getHttpURLConnection then reads the network state into it and opens a connection, or stores an
 * error and returns null. send writes any body and reads the status code. On HTTP 200 the response
 * stream is left in mInStream for the caller to read and close; a different code, an IOException,
 * no network or a bad URL instead sets mErrorFlag and puts a short text in mErrorMsg. getParams
 * adds the common query parameters.
 */
package com.app.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.app.common.config.BaseGlobal;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;

/**
 * HTTP请求：GET、POST、上传文件。结果流在mInStream，出错信息在mErrorFlag/mErrorMsg，
 * 请求前检查网络并记下网络状态。
 */
public class UHttp
{
    /** 服务器返回的流，出错时为null */
    public InputStream mInStream;
    /**
     * No code in this class clears the flag once it is set.
     */
    public boolean mErrorFlag = false;
    public String mErrorMsg;
    public boolean mHaveNet = false;
    /** 网络类型，如 WIFI、MOBILE */
    public String mNetType;
    /** 接入点名称，如 cmwap */
    public String mAPNType;
    public String mIP;

    /**
     * 上传文件时每发完一个文件回调一次
     */
    public interface OnPostedListener
    {
        /**
         * count is the number of files sent so far, from 1 upward, and filePath is the file just
         * sent.
         */
        public void posted(int count, String filePath);
    }

    public static UHttp get(Context context, String url, String params)
    {
        UHttp http = new UHttp();
        // isPost is false, so the connection keeps HttpURLConnection's default GET and send writes
        // no body.
        http.send(getHttpURLConnection(context, joinUrl(url, params), http, false), null, null, null);
        return http;
    }

    /**
     * params 作为表单内容发送
     */
    public static UHttp post(Context context, String url, String params)
    {
        UHttp http = new UHttp();
        // Here params become the request body and stay off the URL.
        http.send(getHttpURLConnection(context, url, http, true), params, null, null);
        return http;
    }

    /**
     * 以multipart/form-data上传文件，params 放在URL上
     */
    public static UHttp postFiles(Context context, String url, String params,
            String[] filePathArray, OnPostedListener postedListener)
    {
        UHttp http = new UHttp();
        // A null array becomes an empty one, so send still takes the multipart branch and writes
        // only the closing boundary.
        http.send(getHttpURLConnection(context, joinUrl(url, params), http, true), null,
                filePathArray == null ? new String[0] : filePathArray, postedListener);
        return http;
    }

    private static String joinUrl(String url, String params)
    {
        if (TextUtils.isEmpty(params)) { return url; }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + params;
    }

    private void send(HttpURLConnection conn, String params, String[] files,
            OnPostedListener listener)
    {
        // The error is already recorded by getHttpURLConnection, so there is nothing left to send.
        if (conn == null) { return; }
        try
        {
            if (files != null)
            {
                // The boundary is built from the current time and is repeated before every part
                // and at the end.
                String boundary = "----UHttp" + System.currentTimeMillis();
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                OutputStream out = conn.getOutputStream();
                byte[] buffer = new byte[4096];
                for (int i = 0; i < files.length; i++)
                {
                    File file = new File(files[i]);
                    // Parts are named file0, file1 and so on, and each carries the local file's
                    // name, with no folder.
                    out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file" + i
                            + "\"; filename=\"" + file.getName()
                            + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                    InputStream in = new FileInputStream(file);
                    int readed;
                    // The file is copied in 4096-byte chunks until read returns -1.
                    while ((readed = in.read(buffer)) != -1)
                    {
                        out.write(buffer, 0, readed);
                    }
                    in.close();
                    out.write("\r\n".getBytes("UTF-8"));
                    if (listener != null)
                    {
                        // The listener runs after each whole file has been written to the stream,
                        // with the 1-based count.
                        listener.posted(i + 1, files[i]);
                    }
                }
                // A boundary followed by "--" closes the multipart body.
                out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
                out.close();
            }
            else if (conn.getDoOutput())
            {
                // Only POST connections have doOutput set, so a GET sends no body; null params
                // send an empty body.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write((params == null ? "" : params).getBytes("UTF-8"));
                out.close();
            }
            // Only 200 counts as success; any other code, 201 or 404 alike, is an error such as
            // "HTTP 404".
            int code = conn.getResponseCode();
            if (code == HttpURLConnection.HTTP_OK)
            {
                // The stream stays open and belongs to the caller from here on.
                mInStream = conn.getInputStream();
            }
            else
            {
                setError(true);
                setErrorMsg("HTTP " + code);
            }
        }
        catch (IOException e)
        {
            setError(true);
            setErrorMsg(e.toString());
        }
    }

    /**
     * 加上通用参数：appid（软件id）、vs（版本）、as（渠道号）；调用方已带的同名参数不覆盖
     */
    public static String getParams(String params)
    {
        // A null params string starts as empty, so the result holds only the three common
        // parameters.
        StringBuilder sb = new StringBuilder(params == null ? "" : params);
        addParam(sb, "appid", BaseGlobal.getSoftId());
        addParam(sb, "vs", BaseGlobal.getVersion());
        addParam(sb, "as", BaseGlobal.getChannelKey());
        return sb.toString();
    }

    private static void addParam(StringBuilder sb, String name, String value)
    {
        // A "&" is put in front so that a name at the very start also matches. Example:
        // "vs=2&appid=7" already has "&appid=", so appid is skipped, while "xappid=1" doesn't
        // match.
        if (("&" + sb).contains("&" + name + "=")) { return; }
        // A "&" is added unless the string is empty or already ends with one.
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) != '&') { sb.append('&'); }
        try
        {
            // The value is URL-encoded as UTF-8; a null value gives a bare "name=".
            sb.append(name).append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
        }
        catch (UnsupportedEncodingException e)
        {
        }
    }

    /**
     * 检查网络后打开连接；没有网络或地址错误时返回null，并把错误记在http里
     */
    public static HttpURLConnection getHttpURLConnection(Context context, String url,
            UHttp http, boolean isPost)
    {
        // The network fields are filled in before anything else, and the error path below depends
        // on them.
        http.checkNetwork(context);
        if (!http.mHaveNet)
        {
            http.setError(true);
            http.setErrorMsg("没有网络");
            return null;
        }
        try
        {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The connect timeout is 20 s and the read timeout is 30 s, both given in
            // milliseconds.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(30 * 1000);
            if (isPost)
            {
                // doOutput lets send write a body; send also uses it to tell a form POST from a
                // GET.
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
            }
            return conn;
        }
        catch (IOException e)
        {
            // A malformed URL is also an IOException, so it ends up here.
            http.setError(true);
            http.setErrorMsg(e.toString());
            return null;
        }
    }

    /**
     * 读取当前网络状态
     */
    public void checkNetwork(Context context)
    {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts the same as having no active network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network counts only when it is connected, not merely present.
        mHaveNet = info != null && info.isConnected();
        mNetType = info == null ? null : info.getTypeName();
        mAPNType = info == null ? null : info.getExtraInfo();
        // The local IP is looked up only when a network is connected.
        mIP = mHaveNet ? getLocalIp() : null;
    }

    private static String getLocalIp()
    {
        try
        {
            // The first non-loopback IPv4 address found, in enumeration order, is returned; any
            // exception gives null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
            {
                for (InetAddress addr : Collections.list(ni.getInetAddresses()))
                {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address)
                    {
                        return addr.getHostAddress();
                    }
                }
            }
        }
        catch (Exception e)
        {
        }
        return null;
    }

    public boolean isCmwapType()
    {
        // The APN name is compared ignoring case, and a null mAPNType gives false.
        return "cmwap".equalsIgnoreCase(mAPNType);
    }

    public void setError(boolean isError)
    {
        mErrorFlag = isError;
    }

    public void setErrorMsg(String errorMsg)
    {
        mErrorMsg = errorMsg;
    }
}
