/*
 * Signs a request as Base64 HMAC-SHA1 over the uppercased method, the encoded path and the encoded
 * query, with the query's parameters joined in key order.
 */
package com.cmcm.arrowio.sig;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 请求签名：HMAC-SHA1(key, METHOD&encode(path)&encode(k1=v1&k2=v2...))，参数按名字排序，结果 Base64
 */
public class SnsSigCheck {

    private static final String HMAC_SHA1 = "HmacSHA1";

    public static String makeSig(String method, String path, HashMap<String, String> params, String key) {
        StringBuilder query = new StringBuilder();
        // TreeMap sorts the keys, so {b=2, a=1} gives "a=1&b=2" whatever the HashMap order; values
        // are joined raw, and a null value is written as "null".
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            // URLEncoder uses form encoding, so "/" becomes "%2F" and a space "+"; with no params
            // the source ends in "&".
            String source = method.toUpperCase() + "&" + URLEncoder.encode(path, "UTF-8") + "&"
                    + URLEncoder.encode(query.toString(), "UTF-8");
            Mac mac = Mac.getInstance(HMAC_SHA1);
            mac.init(new SecretKeySpec(key.getBytes("UTF-8"), HMAC_SHA1));
            // NO_WRAP keeps the signature on one line.
            return Base64.encodeToString(mac.doFinal(source.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            // The checked exceptions come back to the caller unchecked.
            throw new IllegalStateException(e);
        }
    }
}
