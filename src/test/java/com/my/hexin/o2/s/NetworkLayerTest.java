/*
 * Tests the request helpers directly, without any screen: RequestParams building query strings,
 * Retrofit clients from Utils.getRetrofit getting answers, and the phone number check. The signing
 * test sets the static URLInfo.user_token, which the signed query reads.
 */
package com.my.hexin.o2.s;

import com.my.hexin.o2.s.bean.User;
import com.my.hexin.o2.s.fragment.MyFragment;
import com.my.hexin.o2.s.service.RequestParams;
import com.my.hexin.o2.s.service.ResponseEntity;
import com.my.hexin.o2.s.util.URLInfo;
import com.my.hexin.o2.s.util.Utils;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import org.junit.Test;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import retrofit.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules every request rests on: RequestParams, the server setting, the phone check. */
public class NetworkLayerTest extends AppTestBase {

    @Test
    public void requestParamsPairByPositionLeaveOutNullsAndSignAllButSignIn() throws Exception {
        // The signature reads this static token, so it must be set before parseString is called
        // with false.
        URLInfo.user_token = "secret";
        RequestParams params = new RequestParams();
        // Keys and values pair by index, and group_id's null value must drop that key from the
        // query.
        params.put(new String[]{"key_word", "group_id", "token"}, new String[]{"衬衫 a&b", null, "mine"});

        // With true the query is unsigned and keeps the caller's own token. Values are UTF-8
        // percent encoded, with a space turned into "+" and "&" into "%26".
        assertEquals("http://h/o2sh/login/login?key_word=%E8%A1%AC%E8%A1%AB+a%26b&token=mine",
                params.parseString("http://h/o2sh/login/login", true));

        String signed = params.parseString("http://h/o2sh/store/search", false);
        Map<String, String> query = new HashMap<>();
        // Splitting on "&" and "=" works here because the encoding has removed those characters
        // from the values.
        for (String pair : signed.substring(signed.indexOf('?') + 1).split("&")) {
            String[] kv = pair.split("=");
            // A signed query must carry each key once, so the caller's token=mine has to be
            // replaced rather than followed by a second token.
            assertFalse("one value per key", query.containsKey(kv[0]));
            query.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("衬衫 a&b", query.get("key_word"));
        assertFalse(query.containsKey("group_id"));
        // Rebuilds the expected token as the MD5 of timestamp, random and the user token, joined
        // in that order. Using "%032x" on a positive BigInteger keeps leading zeros, so the hex
        // always has 32 digits.
        byte[] md5 = MessageDigest.getInstance("MD5")
                .digest((query.get("timestamp") + query.get("random") + "secret").getBytes("UTF-8"));
        assertEquals(String.format("%032x", new BigInteger(1, md5)), query.get("token"));
    }

    @Test
    public void serverSettingRedirectsTheCodesAddressesTheAbsoluteUploadUrlIncluded() throws Exception {
        // The address given here is not the local server's, yet the login is expected to answer
        // with code "1" for PHONE and PASSWORD.
        Response<ResponseEntity<User>> login = Utils
                .getRetrofit("http://203.0.113.10/o2sh/login/login?login_tel=" + PHONE + "&user_pass=" + PASSWORD)
                .create(LoginActivity.LoginHttpRequest.class).login("").execute();
        assertEquals("1", login.body().code);

        RequestBody text = RequestBody.create(MediaType.parse("text/plain"), "2001");
        RequestBody image = RequestBody.create(MediaType.parse("image/*"), new byte[]{1, 2, 3});
        Response<ResponseEntity<String>> upload = Utils.getRetrofit("http://203.0.113.10/o2sh/user/uploadheader")
                .create(MyFragment.FileUploadRequest.class)
                .uploadHearder(text, text, text, text, image, text).execute();
        assertEquals("an unsigned upload reaches the replacement, which refuses it", "3", upload.body().code);
    }

    @Test
    public void phoneCheckTakesElevenDigitMobileNumbersOnly() {
        assertTrue(Utils.isPhonenumber("13812345678"));
        assertTrue(Utils.isPhonenumber("19912345678"));
        // Rejected cases are null, empty, ten and twelve digits, a first digit other than 1, a
        // second digit of 2, and a letter.
        for (String bad : new String[]{null, "", "1381234567", "138123456789", "23812345678", "12812345678", "1381234567a"}) {
            assertFalse(bad, Utils.isPhonenumber(bad));
        }
    }
}
