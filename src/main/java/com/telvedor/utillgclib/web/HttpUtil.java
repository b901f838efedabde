/*
 * Static helpers for HTTP requests through Apache HttpClient and HttpURLConnection, for device IP
 * lookup, and for image download with a file cache on external storage. getHttpBitmap saves images
 * under PICTURE_SAVE_PATH through saveBitmapToSD when checksdCardExist reports writable storage,
 * then decodes them from that file. The request helpers each create their own client and share no
 * state.
 */
package com.telvedor.utillgclib.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Enumeration;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	public static String PICTURE_SAVE_PATH = "/exampleapp/appdata/ask/";
	public static String DB_SAVE_PATH = "/exampleapp/appdata/databases/";


	/**
	 * <p>
	 * UrlEncodedFormEntity 不能放中文
	 * stringFormat 已处理中文乱码
	 * 
	 * @param url
	 *            请求地址
	 * @return 状态码为200时返回响应内容，否则返回null
	 */
	public static String queryStringForPost(String url) {
		url=DataCheckUtil.stringFormat(url);
		String result = null;
		HttpPost request = null;
		HttpClient httpClient=null;
		HttpParams httpParams_01=new BasicHttpParams();
		// Both values are in milliseconds: 10000 to connect and 5000 while waiting for data.
		HttpConnectionParams.setConnectionTimeout(httpParams_01, 10000);	//设置请求超时
		HttpConnectionParams.setSoTimeout(httpParams_01, 5000); //设置等待数据超时
		try {
			request = new HttpPost(url);

			httpClient = new DefaultHttpClient(httpParams_01);	//设置超时时间

			HttpResponse response = httpClient.execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				result = EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Protocol and I/O errors are printed and also yield null, so callers cannot tell them
		// apart from a non-200 status.
		return result;
	}


	/**
	 * <p>
	 * 获取用户ip地址
	 * 
	 * @param c
	 *            上下文
	 * */
	public static String GetNetIp(Context c) throws Exception {
		String strIp = null;
		WifiManager mWifiManager = (WifiManager) c
				.getSystemService(Context.WIFI_SERVICE);
		// With Wi-Fi on, WifiInfo gives the address as an int with the first octet in the low
		// byte, so 0x0100A8C0 gives 192.168.0.1.
		if (mWifiManager.isWifiEnabled()) {
			WifiInfo wifiinfo = mWifiManager.getConnectionInfo();
			int ip = wifiinfo.getIpAddress();
			strIp = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
					+ ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
		} else {
			// Otherwise every interface is scanned. break leaves only the inner loop, so later
			// interfaces overwrite strIp: the result is the first non-loopback IPv4 address of the
			// last interface that has one, or null if none has one.
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						strIp = inetAddress.getHostAddress().toString();
						break;
					}
				}
			}
		}

		return strIp;
	}

	/**
	 * Reads the whole body as UTF-8 and adds a newline after each line; any status other than 200
	 * returns null.
	 */
	private static String getIpFromOutWeb(URL myFileUrl) throws Exception {
		String result = "";
		HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
		int response = conn.getResponseCode(); // 反应代码，成功为200和HTTP协议相同。
		if (response == HttpURLConnection.HTTP_OK) { // //http正常返回
			InputStream inStream = conn.getInputStream();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inStream, "utf-8"));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			inStream.close();
			result = sb.toString();
		} else {
			result = null;
		}
		return result;
	}

	public static Bitmap getHttpBitmap(String url) {
		Bitmap bitmap = null;
		BitmapFactory.Options opts = new BitmapFactory.Options();  
		opts.inPreferredConfig = Bitmap.Config.RGB_565;  
        opts.inPurgeable = true;  
        opts.inInputShareable = true;	//内存只需要加载一次
        // Any URL containing "head" returns null before any file or network access.
        if(url.contains("head")){
        	return null;
        }
		try {

			String[] ustr = url.split("/");
			String fileName = ustr[ustr.length - 1];
			String fileDir = Environment.getExternalStorageDirectory().toString() + PICTURE_SAVE_PATH + fileName;
			File file = new File(fileDir);

			// When a cached file already exists, the download is skipped.
			if(!file.exists()){

				URL myFileUrl = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
                conn.setConnectTimeout(6000);	//默认6s
                conn.setDoInput(true);
                conn.setUseCaches(false);		//不缓存本地
                InputStream is = conn.getInputStream();

				// With writable storage the stream is saved to the cache path and then decoded
				// below from that file, using the RGB_565 options.
				if(checksdCardExist()){
					saveBitmapToSD(is, fileDir);
				}else{
					//无SD卡时直接解码缩小的图片
					opts = new BitmapFactory.Options();
					// inSampleSize 4 decodes at a quarter of the width and height. This path does
					// not cache the image and does not use the RGB_565 setting.
					opts.inSampleSize = 4;
					return BitmapFactory.decodeStream(is,null,opts);
				}

			}
			//当网络图片已下载到本地时，
			bitmap = BitmapFactory.decodeFile(file.getPath(),opts);

		} catch (Exception e) {

			// Any failure, including a bad URL or a network error, yields null.
			return null;		// 返回一个空bitmap
		}
		     
		return bitmap;
	}
	/**
	 * Writes the stream to fileDir and creates any missing parent folders. On an I/O error the
	 * partial file is deleted, so a later getHttpBitmap call downloads the image again.
	 */
	private static void saveBitmapToSD(InputStream is, String fileDir) {
		OutputStream output = null;
		File bitmapFile = new File(fileDir);
		if(!bitmapFile.exists()){
			bitmapFile.getParentFile().mkdirs();
		}
		
			try {
				output = new FileOutputStream(fileDir);
				byte[] buffer = new byte[1024];		//仅缓存1K字节流
				int len;
				// Stops on a read returning 0 or less. The input stream stays open if write throws.
				while((len = is.read(buffer)) > 0){
					output.write(buffer, 0, len);
				}
				output.flush();
				output.close();
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
				try {
					if (output != null) output.close();
				} catch (IOException ignored) {
				}
				bitmapFile.delete();
			}
			
	}

	//	HEAD :服务器响应Head信息，常用使用获取状态码
	public static int getRespStatus(String StrUrl) {
		HttpHead httpHead = null;
		try {
			httpHead = new HttpHead(StrUrl);
			// Returns the status code of a HEAD request, or -1 for any exception, so -1 covers
			// both unreachable hosts and malformed URLs.
			return new DefaultHttpClient().execute(httpHead).getStatusLine().getStatusCode();
		} catch (Exception e) {
			return -1;
		}
	}
	public static HttpGet getHttpGet(String url) {
		HttpGet get = new HttpGet(url);
		return get;
	}

	//	HttoPost的Http连接设置方法
	public static HttpPost getHttpPost(String url) {
		HttpParams param = new BasicHttpParams();	//	连接网络的超时设置
		HttpPost post = new HttpPost(url);
		HttpConnectionParams.setConnectionTimeout(param, 3000);	//	3秒
		return post;
	}
	//	执行post请求，获得响应结果的亚封装方法
	public static HttpResponse getHttpResponse(HttpPost post) throws ClientProtocolException, IOException {

		// Each call creates a new DefaultHttpClient, and no timeouts are set on it here.
		HttpResponse response = new DefaultHttpClient().execute(post);
		return response;
	}
	//	执行get请求，获得响应结果的亚封装方法
	public static HttpResponse getHttpResponse(HttpGet get) throws ClientProtocolException, IOException {

		HttpResponse response = new DefaultHttpClient().execute(get);
		return response;
	}


	//判断sd卡是否可以读写
	public static boolean checksdCardExist(){
		String s = Environment.getExternalStorageState();	//获取状态
		// Both branches return true only for MEDIA_MOUNTED. Read-only storage therefore counts as
		// absent, and image caching is skipped.
		if(s.equals(Environment.MEDIA_MOUNTED)|| s.equals(Environment.MEDIA_MOUNTED_READ_ONLY)){
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}


	/**
	 * Checks that every character is an ASCII digit: "123" gives true, "-1" and "1.5" give false,
	 * an empty string gives true, and null throws NullPointerException.
	 */
	public static boolean isNumeric(String str){
		int i = str.length();
		while (--i >= 0) {
			char ch = str.charAt(i);
			if (ch < '0' || ch > '9') {
				return false;
			}
		}
		return true;
	}
}
