/*
 * Reads streams fully into byte arrays and sends form-encoded POST requests through Apache
 * HttpClient, using read to collect the reply body.
 */
package com.telvedor.utillgclib.web;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class StreamUtil {
	 /**
	  * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams and
	  * returns the collected bytes. A null stream returns null, not an empty array.
	  */
	 public static byte[] read(InputStream is) throws Exception {
	        ByteArrayOutputStream out = new ByteArrayOutputStream();
	        byte[] buf = null;
	        if (is != null) {
	            buf = new byte[1024];
	            int len = 0;
	            while ((len = is.read(buf)) != -1) {
	                out.write(buf, 0, len);
	            }
	            out.close();
	            is.close();
	            buf = out.toByteArray();
	        }
	        return buf;
	 }

	 /**
	  * Sends paramsMap as an application/x-www-form-urlencoded body in the named charset; a null
	  * or empty map sends an empty form. The same charset name decodes the reply, and each call
	  * creates a new client with no timeouts set here.
	  */
	 public static String sendHttpClientPOSTRequest(String url, Map<String, String> paramsMap,
	            String encode) throws Exception {
	        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
	        if (paramsMap != null && !paramsMap.isEmpty()) {
	            Set<Entry<String, String>> entryset = paramsMap.entrySet();
	            for (Entry<String, String> entry : entryset) {
	                pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
	            }
	        }
	        UrlEncodedFormEntity entity = new UrlEncodedFormEntity(pairs, encode);
	        HttpPost httpPost = new HttpPost(url);
	        httpPost.setEntity(entity);
	        HttpClient httpClient = new DefaultHttpClient();
	        HttpResponse httpResponse = httpClient.execute(httpPost);
	        // Returns the response body decoded in the given charset; any status other than 200
	        // returns null.
	        if(httpResponse.getStatusLine().getStatusCode() == 200) {
				return new String(read(httpResponse.getEntity().getContent()), encode);
			}
			
			return null;
	    }
}
