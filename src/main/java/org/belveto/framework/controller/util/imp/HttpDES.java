package org.belveto.framework.controller.util.imp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;

import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * http工具类
 * http请求加密，参数经DES加密后做base64变换，再进行URL编码
 */
public class HttpDES {
	public static String DES_KEYS_VALUE = "CHANGEME";// 加密 的秘钥

	public static String DES_ENCODE_VALUE = "CHANGEME_DES_VAL";

	public String str ="";
	@SuppressLint("NewApi")
	public void overRe(String flag){
		rxBytes[1] = TrafficStats.getUidRxBytes(uid);// 本应用接收的字节数
		str+="\t"+(rxBytes[1]-rxBytes[0])*1.0/1024.0+flag;
		writeFile(str+"\n");
	}
    private int uid;
	private Context context;
	@SuppressLint("NewApi")
	public HttpDES(Context context){
		try {
			this.context = context;
			uid = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).uid;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		timestr[timeIndex] = System.currentTimeMillis();
		timeIndex++;
		rxBytes[0] = TrafficStats.getUidRxBytes(uid);
		str = context.getClass().toString()+"\t"+TimeUtils.getFormatTime(timestr[0]+"")+"\t"+rxBytes[0];
	}
	private long[] timestr = new long[4];

	private long[] rxBytes = new long[4];

	private int timeIndex = 0;
	public  void  reTimeLog(){
		timestr[timeIndex] = System.currentTimeMillis();
		str+="\t"+(timestr[timeIndex]-timestr[timeIndex-1])*1.0/1000.0;
		timeIndex++;
	}
	/**
	 * post请求转换
	 *
	 * @param params
	 *            原始post参数
	 * @return String 转换之后的post
	 */
	public static String dealpost(List<NameValuePair> params) {
		String parmas = "";
		for (int i = 0; i < params.size(); i++) {
			NameValuePair nvp = params.get(i);
			parmas += "&" + nvp.getName() + "=" + nvp.getValue();
		}
		return parmas;
	}

	/**
	 * post请求转换
	 *
	 * @param params
	 *            原始post参数
	 * @return String 转换之后的post
	 */
	public static String dealpost(Map<String, String> params) {
		String parmas = "";
		Set<String> set = params.keySet();
		Iterator<String> iterator = set.iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			parmas += "&" + key + "=" + params.get(key);
		}
		return parmas;
	}

	/**
	 * 解密
	 *
	 * @param str
	 *            密文 String
	 * @return String  解密之后的明文
	 */
	@SuppressLint("NewApi")
	public static String decrypt(String str) {
		String decrypt = "";
		try {
			String key = DES_KEYS_VALUE;
			byte[] decode = Base64.decode(str.getBytes(), Base64.DEFAULT);//http
			decrypt = DesUtils.decrypt(key.getBytes(),decode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 * 解密
	 *
	 * @param byteDate
	 *            密文 byte[]
	 * @return String  解密之后的明文
	 */
	@SuppressLint("NewApi")
	public static String decrypt(byte[] byteDate) {
		String decrypt = "";
		try {
			String key = DES_KEYS_VALUE;
			byte[] decode = Base64.decode(byteDate, Base64.DEFAULT);//http
			decrypt = DesUtils.decrypt(key.getBytes(), decode);
		} catch(OutOfMemoryError e){
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return decrypt;
	}

	/**
	 * 加密
	 *
	 * @param str
	 *            明文 String
	 * @return String  加密之后的密文
	 */
	public static String encrypt(String str) {
		byte[] encrypt = DesUtils.encrypt(DES_KEYS_VALUE.getBytes(), str);
		return DesUtils.bytesToHexString(encrypt);
	}

	/**
	 * 加密
	 *
	 * @param str
	 *            明文 str
	 * @return byte[] 加密之后的密文
	 */
	public static byte[] encryptByte(String str) {
		return DesUtils.encrypt(DES_KEYS_VALUE.getBytes(), str);
	}

	/**
	 * 内容加密
	 *
	 * @param  pa
	 * 				post请求参数， url 原始请求url路径
	 * @return Map 加密之后的List，
	 * 			path 真实请求路径 param 加密之后的post参数
	 */
	@SuppressLint("NewApi")
	public static Map<String, Object> filterPost(List<NameValuePair> pa,String url)
			 throws UnsupportedEncodingException {
		Map<String, Object> map = new HashMap<String, Object>();
		String[] urlpa = getUrl(url);
		String s = dealpost(pa);
		String g= new String(Base64.encode(encryptByte(urlpa[0]),Base64.DEFAULT));
		String p = new String(Base64.encode(encryptByte(s),Base64.DEFAULT));
		g = URLEncoder.encode(g,"UTF-8");
		p = URLEncoder.encode(p,"UTF-8");
		List<NameValuePair> param = getOverPost(g,p,"base64") ;
		map.put("path", urlpa[1] + "/index_des.php");
		map.put("param", param);
		return map;
	}

	/**
	 * 内容加密
	 *
	 * @param  pa
	 * 				post请求参数，url 原始请求url路径
	 * @return Map 加密之后的Map，
	 * 			path 真实请求路径 param 加密之后的post参数
	 */
	@SuppressLint("NewApi")
	public static HashMap<String, Object> filterPost(Map<String, String> pa, String url) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		String[] urlpa = getUrl(url);
		String s = dealpost(pa);
		String g = new String(Base64.encode(encryptByte(urlpa[0]), Base64.DEFAULT));
		String p = new String(Base64.encode(encryptByte(s), Base64.DEFAULT));
		g = URLEncoder.encode(g);
		p = URLEncoder.encode(p);
		Map<String, String> param = getOverPost2(g, p, "base64");
		map.put("path", urlpa[1] + "/index_des.php");
		map.put("param", param);
		return map;
	}

	/**
	 * 从请求url中拆分请求参数与服务器地址
	 *
	 * @param str
	 *            原始请求url
	 * @return String[] 0 = 从?开始的参数部分  1 = 最后一个/之前的服务器地址；
	 *         url为空、没有?或没有/时返回null
	 */
	public static String[] getUrl(String str) {
		String[] res = new String[2];
		// 1.判空
		if (str == null || "".equals(str)) {
			return null;
		}
		// 2.判是否有参数
		int indexOf = str.indexOf("?");
		if (indexOf == -1) {
			return null;
		}
		// 3.找最后一个/
		int indexa = str.lastIndexOf("/");
		if (indexa == -1) {
			return null;
		}
		// 4.分割参数以及项目
		res[0] = str.substring(indexOf, str.length());
		res[1] = str.substring(0, indexa);
		return res;
	}

	/**
	 * 拆分path和param之后封装成post参数
	 *
	 * @param g
	 * 			    加密后的请求路径参数
	 * @param p
	 * 			    加密后的post参数
	 * @param encode_tag
	 *            特殊标记
	 * @return List<NameValuePair>  拼接的服务器请求参数
	 */
	public static List<NameValuePair> getOverPost(String g, String p, String encode_tag) {
		List<NameValuePair> overPost = new ArrayList<NameValuePair>();
		overPost.add(new BasicNameValuePair("g", g));
		overPost.add(new BasicNameValuePair("p", p));

		if (encode_tag != null && "base64".equals(encode_tag)) {// 如果这个标记是base64那么则启用base64加密方式
			overPost.add(new BasicNameValuePair("encode", "base64"));
		}
		return overPost;
	}

	/**
	 * 拆分path和param之后封装成post参数
	 *
	 * @param g
	 * 			    加密后的请求路径参数
	 * @param p
	 * 			    加密后的post参数
	 * @param encode_tag
	 *            特殊标记
	 * @return Map<String, String>  拼接的服务器请求参数
	 */
	public static Map<String, String> getOverPost2(String g, String p, String encode_tag) {
		Map<String, String> overPost = new HashMap<String, String>();
		overPost.put("g", g);
		overPost.put("p", p);

		if (encode_tag != null && "base64".equals(encode_tag)) {// 如果这个标记是base64那么则启用base64加密方式
			overPost.put("encode", "base64");
		}
		return overPost;
	}

	public static int getShort(byte[] data) {
		return  (data[0] <<8) | data[1]&0xff;
	}
	/**
	 * 服务器返回解析GZIP格式
	 */
	public static String getJsonStringFromGZIP(HttpResponse response) {
		String jsonString = null;
		try {
			InputStream inputStream = response.getEntity().getContent();
			BufferedInputStream bis = new BufferedInputStream(inputStream);
			bis.mark(2);
			// 取前两个字节
			byte[] header = new byte[2];
			int result = bis.read(header);
			// reset输入流到开始位置
			bis.reset();
			// 判断是否是GZIP格式
			int headerData =getShort(header);
			// Gzip 流 的前两个字节是 0x1f8b
			if (result != -1 && headerData == 0x1f8b) {
				inputStream = new GZIPInputStream(bis);
			} else {
				inputStream = bis;
			}
			InputStreamReader reader = new InputStreamReader(inputStream,
					"utf-8");
			char[] data = new char[100];
			int readSize;
			StringBuffer sb = new StringBuffer();
			while ((readSize = reader.read(data)) > 0) {
				sb.append(data, 0, readSize);
			}
			jsonString = sb.toString();
			bis.close();
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	public void writeFile(String str){
		try {
			File destDir = BitmapUtils.getDiskCacheDir(context,"log");
			String fileName = destDir.getAbsolutePath() + File.separator + "log_app.txt";
			File file = new File(fileName);
			if (!file.exists()){//创建文件
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			//文件输出流
			FileOutputStream fos = new FileOutputStream(file, true);
			fos.write(str.getBytes());
			fos.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	public class LogFile {
		public LogFile() {
		}
	}
}
