/*
 * Moves the app's device data and firmware between the phone and an HTTP server, and saves
 * downloaded streams to files. The static post helpers share one pattern: rewrite the url through
 * serverUrl, POST the body, and read the reply line by line when the status is 200. They differ in
 * their timeouts and in what they give back: a Handler message, the "code" field, firmware fields
 * or the raw body. Work leaves the caller's thread in one of two ways: a new thread per call, or a
 * one-thread pool whose future the caller then waits on. Firmware state travels through the
 * session: checkFirmware stores the version and a short file name, downloadFirmware clears the
 * name on failure, and getFirmwarePath turns the name back into a path in the same "dfu" cache
 * folder.
 */
package com.telvelor.heart.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.telvelor.heart.R;
import com.telvelor.heart.model.BluetoothDeviceModel;
import com.telvelor.heart.model.Session;
import com.telvelor.heart.model.TbV3HeartRateModel;
import com.telvelor.heart.model.TbV3SleepModel;
import com.telvelor.heart.model.TbV3SportModel;
import com.telvelor.heart.model.TbV3SportTotalModel;
import com.telvelor.heart.model.records.DailyStepRecord;
import com.telvelor.heart.model.records.HeartRateRecord;
import com.telvelor.heart.model.records.HttpResultEntry;
import com.telvelor.heart.model.records.SleepRecord;
import com.telvelor.heart.model.records.SportRecord;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.belveto.framework.controller.net.bitmap.tsz.utils.BitmapUtils;
import org.belveto.framework.controller.util.imp.FrameworkApplication;
import org.belveto.framework.controller.util.imp.SDCardUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {

	String uidCheckTag = "linksmart_uidcheck";

	/**
	 * Time in milliseconds of the last uid check or session refresh; one value serves both, so
	 * either call holds the other off for 3000 ms. It starts at 0, so the first call always passes
	 * the gap test.
	 */
	long lastSyncTime = 0;

	/**
	 * Created lazily by getInstance; lastSyncTime lives on this one object, so callers must share
	 * it for the spacing to work.
	 */
	private static HttpUtil instance;

	/**
	 * Runs the callable on a one-thread pool but blocks the caller in future.get until it ends. An
	 * exception thrown inside the task reaches the caller wrapped in ExecutionException.
	 */
	public static HttpResultEntry requestBlocking(
			String method, String para) throws InterruptedException,
			ExecutionException {
		ExecutorService pool = Executors.newFixedThreadPool(1);

		FirmwareInfoCallable task = new FirmwareInfoCallable(method, para);
		// 将要运行的任务交给线程池执行
		Future<HttpResultEntry> future = pool
				.submit(task);
		// shutdown only stops new submissions; the task already queued still runs, and the pool's
		// thread ends after it, so no thread is left behind.
		pool.shutdown();
		// 从Future对象上获取任务的返回值

		return future.get();
	}

	/**
	 * The url with its scheme and host replaced by the "server_host" setting when that is set
	 * (e.g. "http://127.0.0.1:8080" for a server on this machine); the code's urls are the defaults.
	 */
	public static String serverUrl(String url) {
		String host = SharedPrefs.getString(ZeronerMyApplication.getInstance(), "server_host", "");
		// The pattern matches a scheme of word characters, "://" and everything up to the first
		// "/", so the path and query survive. A url with no scheme does not match and comes back
		// unchanged.
		return StringUtils.isEmpty(host) ? url : url.replaceFirst("^\\w+://[^/]+", host);
	}

	public static HttpUtil getInstance() {
		if (instance == null) {
			instance = new HttpUtil();
		}
		return instance;
	}

	public static void checkFirmware(Session session,
			BluetoothDeviceModel model) {
		// The checks run in order and the first match wins, so "I7S2" must come before "I7S",
		// which it also contains. A model matching none keeps the default "I7".
		String md = "I7";
		if (model.getDeviceModel().contains("I7S2")) {
			md = "I72";
		} else if (model.getDeviceModel().contains("I7S")) {
			md = "I7";
		} else if (model.getDeviceModel().contains("V6")) {
			md = "V6";
		} else if (model.getDeviceModel().contains("I5+")) {
			md = "I5";
		} else if (model.getDeviceModel().contains("I6HR")) {
			md = "I6HR";
		} else if (model.getDeviceModel().contains("I6BO")) {
			md = "I6BO";
		} else if (model.getDeviceModel().contains("I6H9")) {
			md = "I6H9";
		} else if (model.getDeviceModel().contains("I6NH")) {
			md = "I6NH";
		} else if (model.getDeviceModel().contains("I5H")) {
			md = "I5H_PL";
		}

		try {
			JSONObject json = new JSONObject();
			json.put("company", "Iwon3");
			json.put("model", md);
			// Waits on the calling thread for the reply, with the request itself run on a pool
			// thread.
			HttpResultEntry result = requestBlocking(
					"firmware_check", json.toString());
			// No reply, or a status other than 200 when the callable uses postForFirmwareInfo,
			// clears both session fields so that no stale file name points at an old download.
			if (result == null) {
				session.setFirmwareFileName("");
				session.setFirmware("");
				return;
			}
			session.setFirmware(result.getVersion());
			// The server version is stored even when it is not newer. The file name and the
			// download only follow when isVersionNewer says the server is ahead, e.g. "1.0.12"
			// against "1.0.9".
			if (!HttpUtil.isVersionNewer(result.getVersion(),
					model.getDeviceVersion())) {
				return;
			}
			session.setFirmwareFileName(HttpUtil.toShortFileName(result.getPath()));
			HttpUtil.startBackgroundTask(result.getPath());
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each upload method builds a record from the stored model, logs its string form and hands
	 * that string to a new upload thread; the methods return at once.
	 */
	public static void uploadHeartRate(final TbV3HeartRateModel model) {
		final HeartRateRecord hr = buildHeartRateModel(model);
		Log.i("HttpUtil", "uploadHeartRate: " + hr.toString());
		uploadAsync("upload_heart_rate", hr.toString());
	}

	public static void uploadSleep(TbV3SleepModel model) {
		SleepRecord sleep = buildSleepModel(model);
		Log.i("HttpUtil", "uploadSleep: " + sleep.toString());
		uploadAsync("upload_sleep", sleep.toString());
	}

	public static void uploadSport(TbV3SportModel model) {
		SportRecord sport = buildSportModel(model);
		Log.i("HttpUtil", "uploadSport: " + sport.toString());
		uploadAsync("upload_sport", sport.toString());
	}

	public static void uploadSportDay(TbV3SportTotalModel model) {
		DailyStepRecord sport = buildSportDayModel(model);
		Log.i("HttpUtil", "uploadSportDay: " + sport.toString());
		uploadAsync("upload_sport_day", sport.toString());
	}

	/*
	 * writes the stream to filePath through a ".part" file of its own in the same folder, so that
	 * only a whole file ever has that name and two downloads of one file each rename a whole file
	 * onto it; a stream that breaks off throws and leaves no file behind
	 */
	public static void saveStream(InputStream inputStream, String filePath) throws IOException {
		// Ownership: the input stream is closed here on every path, so the caller need not keep it
		// open afterwards.
		int c;
		File file = null;
		FileOutputStream fs = null;

		try {
			file = new File(filePath);
			if (file == null) {
				return;
			}
			// The path must have a parent folder, or getParentFile returns null and this line
			// throws.
			file.getParentFile().mkdirs();
			// createTempFile puts random digits between the name and ".part", and it needs a name
			// of at least three characters.
			file = File.createTempFile(file.getName(), ".part", file.getParentFile());
			fs = new FileOutputStream(file);

			byte[] buffer = new byte[1024];

			while ((c = inputStream.read(buffer)) != -1) {

				fs.write(buffer, 0, c);

			}
			fs.flush();
			// Closing before the rename makes sure every byte is on disk first. The second close
			// in finally then has no effect.
			fs.close();
			// renameTo reports failure by returning false, not by throwing, so the check turns it
			// into an IOException that the catch below handles like any other failure.
			if (!file.renameTo(new File(filePath))) {
				throw new IOException("can not rename " + file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			throw e;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (fs != null)
					fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return;
	}

	/*
	 * as saveStream, through a ".part" file of its own; the handler is told only of a whole file
	 */
	public static void saveStreamAndNotify(InputStream inputStream,
			String filePath, Handler mainHandler) throws IOException {
		int c;
		File file = null;
		FileOutputStream fs = null;

		try {
			file = new File(filePath);
			if (file == null) {
				return;
			}
			file.getParentFile().mkdirs();
			file = File.createTempFile(file.getName(), ".part", file.getParentFile());
			fs = new FileOutputStream(file);

			byte[] buffer = new byte[1024];

			while ((c = inputStream.read(buffer)) != -1) {

				fs.write(buffer, 0, c);

			}
			fs.flush();
			fs.close();
			if (!file.renameTo(new File(filePath))) {
				throw new IOException("can not rename " + file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
			throw e;
		} finally {
			try {
				if (inputStream != null)
					inputStream.close();
				if (fs != null)
					fs.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// what stays at 0 and obj is Boolean true; any failure above throws before this point, so
		// the handler gets no message at all.
		Message msg = Message.obtain();
		msg.obj = true;
		mainHandler.sendMessage(msg);

		return;
	}

	/**
	 * Each call starts a new thread; repeated calls for the same url run side by side.
	 */
	public static void startBackgroundTask(String urlPath) {
		new FirmwareDownloadThread(urlPath).start();
	}

	public static void runAsyncWithHandler(String urlPath, Handler handler) {
		new FirmwareDownloadHandlerThread(urlPath, handler).start();
	}

	public static void downloadToFile(String urlPath, String filePath,
			Handler handler) throws IOException {
		URL url = new URL(serverUrl(urlPath));
		HttpURLConnection uc = (HttpURLConnection) url
				.openConnection();
		// HttpURLConnection throws an IOException here for an error status, so no file is written
		// and the handler hears nothing.
		InputStream inputStream = uc.getInputStream();
		saveStreamAndNotify(inputStream, filePath, handler);
		inputStream.close();
	}

	public static void postAsync(final String method, final String json,
			Handler handler, int messageWhat) {
		// The reply reaches the handler as a message whose what is messageWhat.
		new Thread(new RequestWithHandlerTask(method, json, handler,
				messageWhat)).start();
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// Returns true only when there is an active network that reports itself connected;
				// no service or no active network gives false.
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}

	private static HeartRateRecord buildHeartRateModel(
			TbV3HeartRateModel model) {
		HeartRateRecord heartRate = new HeartRateRecord();
		String uid = DeviceIdProvider.getInstance().getDeviceId(
				ZeronerMyApplication.getInstance().getApplicationContext());
		heartRate.setImei(uid);
		heartRate.setDevice(model.getBluetoothDeviceId());
		heartRate.setDeviceName(ZeronerMyApplication.getInstance().getSession()
				.getBluetoothDeviceName());
		heartRate.setTime(model.getStartTime());
		// Period is end minus start, in the model's time unit.
		heartRate.setPeriod(model.getEndTime() - model.getStartTime());
		heartRate.setHrType(model.getType());
		heartRate.setEnergy(model.getEnergy());
		// The same type goes into both hrType and rType.
		heartRate.setRType(model.getType());

		// the type selects which heart rate zone's values are sent
		switch (model.getType()) {
		case 0:
			heartRate.setRTime(model.getR1Time());
			heartRate.setREnergy(model.getR1Energy());
			heartRate.setRHr(model.getR1Hr());
			break;
		case 1:
			heartRate.setRTime(model.getR2Time());
			heartRate.setREnergy(model.getR2Energy());
			heartRate.setRHr(model.getR2Hr());
			break;
		case 2:
			heartRate.setRTime(model.getR3Time());
			heartRate.setREnergy(model.getR3Energy());
			heartRate.setRHr(model.getR3Hr());
			break;
		case 3:
			heartRate.setRTime(model.getR4Time());
			heartRate.setREnergy(model.getR4Energy());
			heartRate.setRHr(model.getR4Hr());
			break;
		case 4:
			heartRate.setRTime(model.getR5Time());
			heartRate.setREnergy(model.getR5Energy());
			heartRate.setRHr(model.getR5Hr());
			break;
		}

		// A type outside 0 to 4 matches no case and leaves the R fields at whatever the new record
		// holds.
		return heartRate;
	}

	private static SleepRecord buildSleepModel(
			TbV3SleepModel model) {
		SleepRecord sleep = new SleepRecord();
		long startTime = model.getStart_time();
		int type = model.getSleep_type();
		sleep.setActivity(model.getActivity());
		sleep.setTime(startTime);
		sleep.setSleepType(type);
		sleep.setImei(DeviceIdProvider.getInstance().getDeviceId(
				ZeronerMyApplication.getInstance().getApplicationContext()));
		// Period is end minus start, as for heart rate.
		sleep.setPeriod(model.getEnd_time() - model.getStart_time());
		sleep.setDevice(model.getBluetoothDeviceId());
		sleep.setDeviceName(ZeronerMyApplication.getInstance().getSession()
				.getBluetoothDeviceName());
		return sleep;
	}

	private static DailyStepRecord buildSportDayModel(
			TbV3SportTotalModel model) {
		DailyStepRecord dailyStep = new DailyStepRecord();
		Session session = ZeronerMyApplication.getInstance().getSession();
		String uid = DeviceIdProvider.getInstance().getDeviceId(
				ZeronerMyApplication.getInstance().getApplicationContext());
		dailyStep.setImei(uid);
		dailyStep.setDevice(model.getBluetoothDeviceId());
		dailyStep.setDeviceName(session.getBluetoothDeviceName());
		// The date is sent as text, e.g. a numeric date becomes its decimal string.
		dailyStep.setDate("" + model.getDate());
		dailyStep.setDistance(model.getSportDistances());
		dailyStep.setCalorie(model.getSportCalories());
		dailyStep.setType(model.getSportType());
		dailyStep.setCount(model.getCount());
		// intValue drops any fraction, e.g. 1234.9 steps become 1234.
		Double step = new Double(model.getSportSteps());
		dailyStep.setSteps(step.intValue());
		return dailyStep;
	}

	private static SportRecord buildSportModel(
			TbV3SportModel model) {
		SportRecord sport = new SportRecord();
		String detailData = model.getDetail_data();
		try {
			// A null or malformed detail string lands in the catch, and the record is still filled
			// with the fields below. A missing key gives 0 from optInt and NaN from optDouble.
			JSONObject object = new JSONObject(detailData);
			sport.setActivity(object.optInt("activity"));
			sport.setDistance(object.optDouble("distance"));
			sport.setSteps(object.optInt("step"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		Session session = ZeronerMyApplication.getInstance().getSession();
		String uid = DeviceIdProvider.getInstance().getDeviceId(
				ZeronerMyApplication.getInstance().getApplicationContext());
		sport.setImei(uid);
		sport.setDevice(model.getBluetoothDeviceId());
		sport.setDeviceName(session.getBluetoothDeviceName());
		sport.setTime(model.getStart_time());
		sport.setPeriod(model.getEnd_time() - model.getStart_time());
		sport.setSportType(model.getSport_type());
		sport.setCalorie(model.getCalorie());
		return sport;
	}

	/**
	 * Joins the last three "/" pieces with dots, e.g. "x/fw/v2/app.bin" gives "fw.v2.app.bin".
	 * With three pieces or fewer, the last piece is used as it is.
	 */
	public static String toShortFileName(String path) {
		String[] pieces = path.split("/");
		String fileName = "";
		// For a full url, the scheme and host pieces come first, so a url with three path segments
		// yields just those three joined.
		if (pieces.length > 3) {
			fileName += pieces[pieces.length - 3] + ".";
			fileName += pieces[pieces.length - 2] + ".";
			fileName += pieces[pieces.length - 1];
		} else {
			fileName = pieces[pieces.length - 1];
		}
		return fileName;
	}

	public static void useDefaultTrustManagers() {
		// Use the platform's default trust managers to validate certificate chains
		TrustManager[] trustManagers = null;

		// Install the socket factory backed by the default trust managers
		SSLContext sc;
		try {
			sc = SSLContext.getInstance("TLS");
			// Null key and trust managers make the context use the platform defaults. The factory
			// applies to every HttpsURLConnection opened after this call in the process. On
			// failure, the old factory stays in place.
			sc.init(null, trustManagers, new SecureRandom());
			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does network I/O on the calling thread, so it must run off the main thread, where Android
	 * refuses network access.
	 */
	public static void downloadFirmware(String firmwarePath, Handler handler) {
		File cacheDir = BitmapUtils.getDiskCacheDir(
				FrameworkApplication.getFrameworkInstance(), "dfu");
		// Same folder and name rule as getFirmwarePath, so the file written here is the one that
		// path points to.
		File file = new File(cacheDir.getAbsolutePath(),
				HttpUtil.toShortFileName(firmwarePath));
		if (file != null) {
			// A file already at that name counts as complete, since saveStream only renames whole
			// files onto it; the handler is told at once without a download.
			if (!file.exists()) {
				try {
					HttpUtil.downloadToFile(firmwarePath,
							file.getAbsolutePath(), handler);
				} catch (Exception e) {
					// Clearing and saving the name makes getFirmwarePath return "" until a later
					// check stores a new one.
					Session session = ZeronerMyApplication
							.getInstance().getSession();
					if (file.exists()) {
						file.delete();
					}
					session.setFirmwareFileName("");
					ZeronerMyApplication.getInstance()
							.saveSession(session);
				}
			} else {
				Message msg = Message.obtain();
				msg.obj = true;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * Same as downloadToFile but without a handler; the caller learns the result only from the
	 * return or the exception.
	 */
	public static void downloadFile(String urlPath, String filePath)
			throws IOException {
		URL url = new URL(serverUrl(urlPath));
		HttpURLConnection uc = (HttpURLConnection) url
				.openConnection();
		InputStream inputStream = uc.getInputStream();

		saveStream(inputStream, filePath);
		inputStream.close();
	}

	/**
	 * Checks whether the active network is available.
	 */

	public static boolean isNetworkAvailable(Context context) {
		if (context != null) {
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				// isAvailable can be true while the network is not yet connected; use
				// isNetworkConnected when a live connection is needed.
				return info.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 获取当前应用程序的版本号
	 */
	public static String getAppVersion(Context context) {
		String version = null;
		PackageInfo appInfo = null;
		 PackageManager packageManager=context.getPackageManager();
		try {
		    appInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Returns null when the package is not found or has no version name; callers that
		// concatenate it get the text "null".
		if (appInfo != null) {
			if (appInfo.versionName != null) {
				version = appInfo.versionName;
			}
		}
		return version;
	}

	public static void sendAsync(final String method,
			final String json) {
		new Thread(new SignedRequestTask(method, json)).start();
	}

	/*
	 * posts json to the url and sends the response body to the handler
	 */
	static void postForMessage(String urlPath, String json, Handler handler,
			int messageWhat) throws IOException {

		URL url = null;
		url = new URL(serverUrl(urlPath));
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection(); // 打开连接
		connection.setDoOutput(true); // 发送请求
		connection.setDoInput(true); // 接收响应
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charsert", "UTF-8");
		// Both timeouts are 6000 ms. A timeout throws out of the method, and then no message is
		// sent.
		connection.setConnectTimeout(6000);
		connection.setReadTimeout(6000);
		PrintWriter pw;
		// PrintWriter writes with the platform default charset, which is UTF-8 on Android.
		pw = new PrintWriter(connection.getOutputStream());
		pw.print(json);
		pw.flush();
		pw.close();

		int responseCode = connection.getResponseCode();
		if (HttpURLConnection.HTTP_OK == responseCode) {
			StringBuilder sb = new StringBuilder();
			BufferedReader br;
			String readLine;
			br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			// readLine strips line ends and each line gets "\n" back, so the body always ends with
			// a newline and CRLF becomes LF.
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine).append("\n");
			}
			br.close();
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.obj = sb.toString();
			handler.sendMessage(msg);
		} else {
			Message msg = Message.obtain();
			msg.what = messageWhat;
			msg.obj = "";
			handler.sendMessage(msg);

		}

	}

	public static void writeLogFile(final String text, final String fileName) {
		// Appends to a file in a subfolder of the shared public pictures directory, creating the
		// folder on first use.
		String saveDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath()
				+ "/Pulse Band";
		File file = new File(saveDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File logFile = new File(file.getAbsolutePath(), fileName);
		BufferedWriter bw = null;
		try {
			// Opened in append mode; each call adds one line ending in CRLF.
			bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(
					logFile, true)));
			bw.write(text + "\r\n");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (bw != null) {
					bw.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same blocking pattern as requestBlocking, but the callable's result is a String.
	 */
	public static String requestString(String method, String para)
			throws InterruptedException, ExecutionException {
		ExecutorService pool = Executors.newFixedThreadPool(1);

		LinksmartPostCallable task = new LinksmartPostCallable(method, para);
		// 将要运行的任务交给线程池执行
		Future<String> future = pool.submit(task);
		pool.shutdown();
		// 从Future对象上获取任务的返回值

		return future.get();
	}

	private static void uploadAsync(String action, String data) {
		new Thread(new DataUploadTask(action, data)).start();
	}

	/*
	 * posts json to the url and returns the "code" field of the response
	 */
	static Integer postForCode(String urlPath, String json) throws IOException,
			JSONException {

		// No timeouts are set here, so the connection's defaults apply.
		URL url = null;
		url = new URL(serverUrl(urlPath));
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection(); // 打开连接
		connection.setDoOutput(true); // 发送请求
		connection.setDoInput(true); // 接收响应
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charsert", "UTF-8");
		PrintWriter pw;
		pw = new PrintWriter(connection.getOutputStream());

		pw.print(json);
		pw.flush();
		pw.close();

		int responseCode = connection.getResponseCode();
		if (HttpURLConnection.HTTP_OK == responseCode) {
			StringBuffer sb = new StringBuffer();
			BufferedReader br;
			String readLine = new String();
			br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine).append("\n");
			}
			br.close();
			System.err.println(sb.toString());
			JSONObject ret = new JSONObject(sb.toString());
			System.err.println(sb.toString());

			// get throws JSONException when "code" is missing. The cast needs a value that JSON
			// parsing yields as an Integer, so a non-integer value fails.
			return (Integer) ret.get("code");
		} else {
			// Null means a status other than 200; a reply that is not JSON throws JSONException
			// instead.
			return null;
		}

	}

	/*
	 * posts json to the url and reads the firmware info from the response
	 */
	static HttpResultEntry postForFirmwareInfo(
			String urlPath, String json) throws IOException, JSONException {

		URL url = null;
		url = new URL(serverUrl(urlPath));
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection(); // 打开连接
		// 4500 ms for both connect and read, shorter than postForMessage's 6000.
		connection.setReadTimeout(4500);
		connection.setConnectTimeout(4500);
		connection.setDoOutput(true); // 发送请求
		connection.setDoInput(true); // 接收响应
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charsert", "UTF-8");
		PrintWriter pw;
		pw = new PrintWriter(connection.getOutputStream());

		pw.print(json);
		pw.flush();
		pw.close();

		int responseCode = connection.getResponseCode();
		if (HttpURLConnection.HTTP_OK == responseCode) {
			StringBuffer sb = new StringBuffer();
			BufferedReader br;
			String readLine = new String();
			br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine).append("\n");
			}
			br.close();
			System.err.println(sb.toString());
			JSONObject ret = new JSONObject(sb.toString());
			System.err.println(sb.toString());

			// All four keys must be present with the expected types; a missing key throws
			// JSONException and a wrong type throws ClassCastException.
			HttpResultEntry result = new HttpResultEntry();
			result.setCode((Integer) ret.get("code"));
			result.setVersion((String) ret.get("version"));
			result.setSerial((String) ret.get("serial"));
			result.setPath((String) ret.get("path"));
			return result;
		} else {
			return null;
		}
	}

	/**
	 * Compares dot-separated versions piece by piece as numbers, e.g. "1.2.10" beats "1.2.9",
	 * where text order would say otherwise. Equal versions give false.
	 */
	static boolean isVersionNewer(String latestVersion, String currentVersion) {
		if (StringUtils.isEmpty(latestVersion)
				|| StringUtils.isEmpty(currentVersion)) {
			return false;
		}
		String[] latestPieces = latestVersion.split("\\.");
		String[] currentPieces = currentVersion.split("\\.");
		// Versions with different piece counts, such as "1.3" and "1.2.9", are never called newer.
		if (latestPieces.length != currentPieces.length) {
			return false;
		}

		for (int i = 0; i < latestPieces.length; i++) {
			String latestPiece = latestPieces[i];
			String currentPiece = currentPieces[i];
			// Each piece is read with a default of 0, and the first piece that differs decides the
			// result.
			if (StringUtils.toInt(latestPiece, 0) > StringUtils.toInt(
					currentPiece, 0)) {
				return true;
			}
			if (StringUtils.toInt(latestPiece, 0) < StringUtils.toInt(
					currentPiece, 0)) {
				return false;
			}
		}
		return false;
	}

	/*
	 * posts json to the url and returns the response body
	 */
	static String postForBody(String urlPath, String json) throws IOException {

		URL url = null;
		url = new URL(serverUrl(urlPath));
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection(); // 打开连接
		// Also 4500 ms each way. The body is returned with the same trailing newline that
		// postForMessage produces.
		connection.setReadTimeout(4500);
		connection.setConnectTimeout(4500);
		connection.setDoOutput(true); // 发送请求
		connection.setDoInput(true); // 接收响应
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charsert", "UTF-8");
		PrintWriter pw;
		pw = new PrintWriter(connection.getOutputStream());

		pw.print(json);
		pw.flush();
		pw.close();

		int responseCode = connection.getResponseCode();
		if (HttpURLConnection.HTTP_OK == responseCode) {
			StringBuffer sb = new StringBuffer();
			BufferedReader br;
			String readLine = new String();
			br = new BufferedReader(new InputStreamReader(
					connection.getInputStream(), "UTF-8"));
			while ((readLine = br.readLine()) != null) {
				sb.append(readLine).append("\n");
			}
			br.close();
			System.err.println(sb.toString());
			return sb.toString();
		} else {
			// Empty string for any status other than 200, the same value a 200 reply with no body
			// gives after reading.
			return "";
		}

	}

	public void fetchWeather(Handler handler) {
		Session session = ZeronerMyApplication.getInstance()
				.getSession();
		String city = session.getCityId();
		JSONObject json = new JSONObject();
		try {
			// Without a city id nothing is sent, and the handler gets no message.
			if (!StringUtils.isEmpty(city)) {
				json.put("Uid", session.getUid());
				json.put("City", city);
				json.put("App", ZeronerMyApplication.getInstance()
						.getResources().getString(R.string.app_name)
						+ " "
						+ HttpUtil.getAppVersion(ZeronerMyApplication.getInstance()));
				// The reply comes back through postForMessage on a new thread as a message with
				// what 4103.
				HttpUtil.postAsync("linksmart_weather", json.toString(), handler, 4103);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the check on a new thread, passing this instance and the handler to the task.
	 */
	public void checkFirmwareAsync(BluetoothDeviceModel deviceModel,
			Handler handler) {

		FirmwareCheckTask task = new FirmwareCheckTask(this, deviceModel,
				handler);
		new Thread(task).start();

	}

	public String getFirmwarePath(String serial) {
		Session session = ZeronerMyApplication.getInstance()
				.getSession();
		try {
			// Returns "" when external storage is not available, when no file name is saved, or
			// when building the path throws. The path is not checked for an existing file.
			if (SDCardUtils.sdIsAvailable() == false) {
				return "";
			}
			String path = session.getFirmwareFileName();
			if (StringUtils.isEmpty(path)) {
				return "";
			}
			// Builds the same path that downloadFirmware writes to: the "dfu" cache folder plus
			// the short name saved by checkFirmware.
			return BitmapUtils.getDiskCacheDir(
					FrameworkApplication.getFrameworkInstance(), "dfu")
					.getAbsolutePath()
					+ File.separator + path;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public void checkUidAsync() {
		// Starts a uid check only while the session uid is below 1000. Math.abs keeps the 3000 ms
		// gap working even if the clock is set back.
		if (ZeronerMyApplication.getInstance()
				.getSession().getUid() < 1000
				&& Math.abs(lastSyncTime - System.currentTimeMillis()) > 3000) {
			// Stamped before the thread starts, so calls inside the next 3000 ms are dropped even
			// if the check fails.
			lastSyncTime = System.currentTimeMillis();
			new Thread(new UidFetchTask(this)).start();
		}
	}

	public void refreshSessionAsync() {
		Session session = ZeronerMyApplication.getInstance()
				.getSession();
		// The counterpart of checkUidAsync: it runs only once the uid is above 1000, and it shares
		// the same 3000 ms gap.
		if (session.getUid() > 1000
				&& Math.abs(lastSyncTime - System.currentTimeMillis()) > 3000) {
			lastSyncTime = System.currentTimeMillis();
			new Thread(new UidSyncTask(this, session)).start();
		}
	}

}
