/*
 * Checks, under Robolectric, that HttpDES.filterPost turns a request URL and its parameters into a
 * post to a fixed index_des.php path. The URL's query string travels in the first sent parameter,
 * and the joined, URL-encoded parameters travel in the second, each encrypted so that URL-decoding
 * and then HttpDES.decrypt restore it.
 */
package com.telvelor.heart;

import static org.junit.Assert.assertEquals;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.belveto.framework.controller.util.imp.HttpDES;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpDESTest {

    @Test
    @SuppressWarnings("unchecked")
    public void encryptedParametersDecryptToTheJoinedOriginal() throws Exception {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("uid", "42"));
        params.add(new BasicNameValuePair("name", "心率"));
        params.add(new BasicNameValuePair("note", "a&b=c"));

        // Here the last path segment, user.php, is replaced by index_des.php, and the query after
        // the question mark is carried separately.
        Map<String, Object> post = HttpDES.filterPost(params, "http://host/api/user.php?act=get");

        assertEquals("http://host/api/index_des.php", post.get("path"));
        List<NameValuePair> sent = (List<NameValuePair>) post.get("param");
        // The sent value is URL-encoded cipher text, so it is decoded before decrypt. The restored
        // query keeps its leading question mark.
        assertEquals("?act=get", HttpDES.decrypt(URLDecoder.decode(sent.get(0).getValue(), "UTF-8")));
        // each value is URL-encoded, so an ampersand or equals sign stays inside its value
        assertEquals("&uid=42&name=%E5%BF%83%E7%8E%87&note=a%26b%3Dc", HttpDES.decrypt(URLDecoder.decode(sent.get(1).getValue(), "UTF-8")));
        // The third sent value is the literal text base64.
        assertEquals("base64", sent.get(2).getValue());
    }
}
