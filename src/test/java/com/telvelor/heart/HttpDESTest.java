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

        Map<String, Object> post = HttpDES.filterPost(params, "http://host/api/user.php?act=get");

        assertEquals("http://host/api/index_des.php", post.get("path"));
        List<NameValuePair> sent = (List<NameValuePair>) post.get("param");
        assertEquals("?act=get", HttpDES.decrypt(URLDecoder.decode(sent.get(0).getValue(), "UTF-8")));
        assertEquals("&uid=42&name=心率", HttpDES.decrypt(URLDecoder.decode(sent.get(1).getValue(), "UTF-8")));
        assertEquals("base64", sent.get(2).getValue());
    }
}
