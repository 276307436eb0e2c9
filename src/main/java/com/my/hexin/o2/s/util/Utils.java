/*
 * Gathers app-wide helpers: Retrofit instances that share one lazily built OkHttpClient, a
 * phone-number check, an MD5 hex digest and the Wi-Fi MAC address. getClient reads the o2sh.server
 * property only when it first builds the client. The property must therefore be set before the
 * first getRetrofit call, and later changes to it are not seen.
 */
package com.my.hexin.o2.s.util;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class Utils {

    /**
     * 服务器设置：系统属性o2sh.server（如 http://127.0.0.1:8080）把所有请求改发到该地址，路径与参数不变；未设置时使用代码中的地址
     */
    public static final String SERVER_PROPERTY = "o2sh.server";

    /**
     * Matches 1, then a digit from 3 to 9, then nine more digits; 13812345678 matches, while
     * 12812345678 and 1381234567 do not.
     */
    private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Shared by every Retrofit built here, so an interceptor added to it applies to all of them.
     */
    private static OkHttpClient sClient;

    public static Retrofit getRetrofit(String url) {
        return new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .client(getClient())
                .build();
    }

    /**
     * Synchronized so that two threads cannot each build and keep a separate client.
     */
    private static synchronized OkHttpClient getClient() {
        if (sClient == null) {
            sClient = new OkHttpClient();
            String server = System.getProperty(SERVER_PROPERTY);
            if (server != null && !server.isEmpty()) {
                final HttpUrl target = HttpUrl.parse(server);
                sClient.interceptors().add(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        HttpUrl url = request.httpUrl().newBuilder()
                                .scheme(target.scheme()).host(target.host()).port(target.port()).build();
                        return chain.proceed(request.newBuilder().url(url).build());
                    }
                });
            }
        }
        return sClient;
    }

    /**
     * 11位手机号码
     */
    public static boolean isPhonenumber(String phone) {
        return phone != null && PHONE_PATTERN.matcher(phone).matches();
    }

    /**
     * 小写十六进制的MD5摘要
     */
    public static String md5HexDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Constant.ENCODING_UTF_8));
            // BigInteger with signum 1 reads the 16 digest bytes as a positive number, and %032x
            // pads with leading zeros, so a digest starting with zero bytes still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 无线网卡的MAC地址
     */
    public static String getLocalMacAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when the Wi-Fi system service is unavailable.
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }
}
