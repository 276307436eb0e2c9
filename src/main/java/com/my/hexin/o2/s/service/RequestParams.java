/*
 * Collects request parameters in insertion order and appends them, URL-encoded, as a query string
 * to a base URL. Non-login requests also get a timestamp, a random number and an MD5 token built
 * from those two and URLInfo.user_token.
 */
package com.my.hexin.o2.s.service;

import com.my.hexin.o2.s.util.Constant;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数：按位置配对的键值，拼接为URL的查询串
 */
public class RequestParams {

    private Map<String, String> mParams = new LinkedHashMap<>();

    /**
     * keys与values按位置配对
     */
    public void put(String[] keys, String[] values) {
        // values needs at least keys.length entries, and extra values are ignored. A repeated key
        // keeps its first position but takes the later value.
        for (int i = 0; i < keys.length; i++) {
            mParams.put(keys[i], values[i]);
        }
    }

    /**
     * 拼接请求URL，值为null的参数不发送
     *
     * @param isLogin 登录请求为true；其它请求另发timestamp、random和签名token
     */
    public String parseString(String url, boolean isLogin) {
        // Works on a copy, so each call adds a fresh timestamp, random and token without changing
        // the stored parameters.
        Map<String, String> params = new LinkedHashMap<>(mParams);
        if (!isLogin) {
            String timestamp = String.valueOf(System.currentTimeMillis());
            // random is a number from 0 to 9999.
            String random = String.valueOf(new SecureRandom().nextInt(10000));
            // Removing token first puts it last, after timestamp and random, because LinkedHashMap
            // would keep a re-put key in its old slot.
            params.remove("token");
            params.put("timestamp", timestamp);
            params.put("random", random);
            params.put("token", Utils.md5HexDigest(timestamp + random + URLInfo.user_token));
        }
        StringBuilder sb = new StringBuilder(url);
        // A URL that already has a query gets its parameters appended with '&'.
        char separator = url.contains("?") ? '&' : '?';
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() == null) {
                    continue;
                }
                sb.append(separator).append(URLEncoder.encode(entry.getKey(), Constant.ENCODING_UTF_8))
                        .append('=').append(URLEncoder.encode(entry.getValue(), Constant.ENCODING_UTF_8));
                separator = '&';
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
