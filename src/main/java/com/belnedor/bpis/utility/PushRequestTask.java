/*
 * Sends one HTTP request off the main thread and hands the finished task to a callback that must
 * also be a Context. doInBackground calls doRequest, which checks connectivity and adds device,
 * app and token fields to the caller's parameter map. It then sends the map as a multipart form
 * ("POST"), a URL-encoded body ("post1") or a query string ("GET"); any other method string sends
 * nothing. parseResponse reads the JSON reply, and the outcome stays in the public flags success,
 * noNetwork and connectionFailed for onResult to read on the main thread. Files in fileParams are
 * downscaled to a temporary JPEG before upload.
 */
package com.belnedor.bpis.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.belnedor.bpis.activity.R;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PushRequestTask extends AsyncTask<Void, Void, Void> {

	public String method;
	public String message = "";

	private HashMap<String, String> requestParams;
	private String url = null;
	Map<String, String> params;
	/**
	 * Form field name mapped to local file path; only the POST branch reads it.
	 */
	HashMap<String, String> fileParams;
	/**
	 * Last line of the multipart reply; earlier lines are dropped.
	 */
	String uploadResult;
	private HashMap<String, String> parsedData;
	JSONObject response;
	/**
	 * All three flags start false and are only ever set to true in this class.
	 */
	public Boolean connectionFailed;
	public Boolean success;
	public Boolean noNetwork;
	/**
	 * Sent as "t" only when non-empty, so it must be set before execute.
	 */
	public String token = "";
	private String clientId = "1001";
	private ResultCallback callback;
	/**
	 * Static, so all instances share it: each doRequest overwrites it, and the error handlers read
	 * whatever value is current.
	 */
	static String requestName = "";
	Context context;

	public PushRequestTask(String url, HashMap<String, String> params,
			String method, ResultCallback callback) {
		this.success = false;
		this.noNetwork = false;
		this.connectionFailed = false;
		this.callback = callback;
		this.url = url;
		this.requestParams = params;
		this.method = method;
		// Throws ClassCastException if the callback is not a Context. This context supplies
		// network checks, preferences, resources and the main looper.
		this.context = (Context)this.callback;

	}

	public PushRequestTask(String url, HashMap<String, String> params,
			String method, ResultCallback callback,
			HashMap<String, String> paramsN) {
		this.success = false;
		this.noNetwork = false;
		this.connectionFailed = false;
		this.callback = callback;
		this.url = url;
		this.requestParams = params;
		this.method = method;
		this.context = (Context)this.callback;
		fileParams = paramsN;

	}

	@Override
	protected Void doInBackground(Void... params) {
		doRequest(this.url, this.requestParams, this.method);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		// Runs on the main thread after doRequest, also when it returned early with noNetwork set.
		callback.onResult(this);
	}

	static String readStream(InputStream is) {
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one token; an empty stream yields "".
		java.util.Scanner s = new java.util.Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}

	private String encodeParams(HashMap<String, String> params)
			throws UnsupportedEncodingException {

		StringBuilder result = new StringBuilder();
		boolean first = true;

		// Builds key=value pairs joined by &, both sides form-encoded as UTF-8, e.g. {a: "x y"}
		// gives a=x+y; pair order follows HashMap iteration.
		for (Map.Entry<String, String> entry : params.entrySet()) {

			if (first)
				first = false;
			else
				result.append("&");

			result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
			result.append("=");
			result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
		}

		return result.toString();
	}

	private void doRequest(String url, HashMap<String, String> params,
			String method) {
		// Keeps the text after the last slash, e.g. a URL ending "/api/pullNotifications" gives
		// "pullNotifications".
		requestName = url.substring(url.lastIndexOf("/")+1);
		DeviceUtils util = new DeviceUtils(context);
		// Returns before any parameter is added, so the caller's map is untouched and no response
		// is parsed.
		if (util.isNetworkAvailable() == false) {
			this.noNetwork = true;
			return;
		}

		// Writes into the map the caller passed in, so a map reused for another task still carries
		// these fields.
		if (!this.token.isEmpty())
			params.put("t", this.token);

		if (!this.clientId.isEmpty())
			params.put("cid", this.clientId);

		String androidVersion = android.os.Build.VERSION.RELEASE;

		if (androidVersion != null)
			params.put("android_version", androidVersion);

		// Stays "exception" if getDeviceName or the encoding throws.
		String deviceModel = "exception";

		try {
			deviceModel = URLEncoder.encode(getDeviceName(), "UTF-8");
		} catch (Exception e) {

		}

		params.put("device_name", deviceModel);

		Context context = this.context.getApplicationContext();

		SharedPreferences pocketPref = context.getSharedPreferences(
				"POCKET_SP_LIFE_TIME", Context.MODE_PRIVATE);

		// A missing id is sent as an empty imei rather than left out.
		String imeiName = pocketPref.getString("app_unique_id", null);

		if (imeiName != null)
			params.put("imei", imeiName);
		else
			params.put("imei", "");

		// If the package lookup fails, version is left out of the request.
		try {
			PackageInfo pInfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(),
							0);

			params.put(
					"version",
					String.valueOf(pInfo.versionCode));

		} catch (Exception e) {

		}

		// e.g. an app name "My School" is sent as "My_School".
		params.put("src", this.context.getString(R.string.app_name).replaceAll(
				" ", "_"));

		SharedPreferences prefs = context.getSharedPreferences(
				"POCKET_NOTIFICATION", Context.MODE_PRIVATE);

		params.put("notification_id", prefs.getString("fire_token", ""));

		try {

			if (method.equals("POST")) {

				URL url1 = new URL(url);

				MultipartForm form = new MultipartForm(url, "UTF-8");

				this.params = params;
				for (Map.Entry<String, String> entry : this.params.entrySet()) {

					// A value equal to this marker is not sent literally; when no set is stored,
					// the key is sent with no field at all.
					if (entry.getValue().equals("SHARED_PREF_RQ_PARAM")) {

						String key = entry.getKey();
						// the stored parameter set is sent as repeated values under this key
						HashSet<String> storedValues = (HashSet<String>) context
								.getSharedPreferences("POCKET_TOKEN",
										Context.MODE_PRIVATE).getStringSet(
										"params_hs", null);

						if (storedValues != null) {
							for (String value : storedValues) {
								form.addFormField(key, value);
							}
						}

					} else

					form.addFormField(entry.getKey(), entry.getValue());
				}

				// Each path goes through compressImage first, so the part holds the temporary JPEG
				// when one could be made, otherwise the source file.
				if (fileParams != null) {
					this.params = fileParams;
					for (Map.Entry<String, String> entry : this.params
							.entrySet()) {

						form.addFilePart(entry.getKey(),
								new File(compressImage(entry.getValue())));
					}
				}

				// Only the last reply line reaches parseResponse; an empty reply leaves
				// uploadResult null.
				List<String> response = form.finish();

				for (String line : response)
					uploadResult = line;

				parseResponse(uploadResult);

			} else if (method.equals("post1")) {

				URL url1 = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) url1
						.openConnection();

				// Read times out after 15 s and connect after 9 s; the GET branch uses the same
				// values.
				conn.setReadTimeout(15000);
				conn.setConnectTimeout(9000);
				conn.setRequestMethod("POST");
				conn.setDoInput(true);
				conn.setDoOutput(true);

				// Opening the output stream already connects, so the body is sent before the
				// connect() call below, which then has no effect.
				OutputStream os = conn.getOutputStream();
				BufferedWriter writer = new BufferedWriter(
						new OutputStreamWriter(os, "UTF-8"));
				writer.write(encodeParams(params));
				writer.flush();
				writer.close();
				os.close();

				// Only host and connect failures are caught here; other errors, such as an HTTP
				// error status from getInputStream, go to the outer catch.
				try {

					conn.connect();

					InputStream inStream = conn.getInputStream();

					String inStreamToString = readStream(inStream);

					parseResponse(inStreamToString);

					inStream.close();

				} catch (UnknownHostException | ConnectException e) {

					this.connectionFailed = true;
				}

			} else if (method.equals("GET")) {

				Set<Map.Entry<String, String>> param = params.entrySet();

				Iterator<Map.Entry<String, String>> it = param
						.iterator();

				// Pairs are appended without URL-encoding, e.g. {a: "1", b: "2"} gives ?a=1&b=2.
				String paramsString = "?";

				while (it.hasNext()) {

					Map.Entry<String, String> paramN = it.next();

					if (!paramsString.equals("?"))
						paramsString += "&";

					paramsString += paramN.getKey() + "=" + paramN.getValue();

				}

				url += paramsString;

				// A JVM-wide system property, not a setting of this connection alone.
				System.setProperty("http.keepAlive", "false");

				URL url1 = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) url1
						.openConnection();

				conn.setReadTimeout(15000);

				conn.setConnectTimeout(9000);

				conn.setRequestMethod("GET");
				conn.setDoInput(true);

				try {

					conn.connect();

					InputStream inStream = conn.getInputStream();

					String inStreamToString = readStream(inStream);

					parseResponse(inStreamToString);

					inStream.close();
				} catch (UnknownHostException | ConnectException e) {
					Log.v("Exceptionfound","get"+e.toString());
					this.connectionFailed = true;

				} catch (Exception e) {
					Log.v("Exceptionfound","get"+e.toString());
				// Other errors post ErrorToastRunnable to the main looper, except for
				// pullNotifications requests, which are only logged.
				if(!requestName.equals("pullNotifications")) {
						final Handler handler = new Handler(
							this.context.getMainLooper());

					handler.post(new ErrorToastRunnable(this));

					}

				} finally {

					// Runs on every GET outcome, success or failure.
					conn.disconnect();

				}

			}

		} catch (UnknownHostException | ConnectException e) {

			this.connectionFailed = true;
			Log.v("Exceptionfound","post"+e.toString());
		} catch (Exception e) {
			Log.v("Exceptionfound","post"+e.toString());
		// Errors not handled inside a branch land here, e.g. a malformed URL or a failed multipart
		// upload. They post RequestErrorToastRunnable, except for pullNotifications.
		if(!requestName.equals("pullNotifications")) {
				final Handler handler = new Handler(this.context
					.getMainLooper());
				handler.post(new RequestErrorToastRunnable(this));
				}
		}

	}

	/**
	 * Upper-cases only the first character, e.g. "samsung" becomes "Samsung"; null or empty gives
	 * "".
	 */
	private String capitalize(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		char first = s.charAt(0);
		if (Character.isUpperCase(first)) {
			return s;
		} else {
			return Character.toUpperCase(first) + s.substring(1);
		}
	}

	/**
	 * Writes a downscaled JPEG to TMPFOLDER/tmp.jpg and returns its path. The original path comes
	 * back when the bounds cannot be read or the copy cannot be made. Each call overwrites the
	 * previous output.
	 */
	private String compressImage(String filePath) {

		// Get the dimensions of the bitmap
		BitmapFactory.Options bmOptions = new BitmapFactory.Options();
		// A bounds-only decode fills outWidth and outHeight without allocating pixels; -1 means
		// the file could not be decoded as an image.
		bmOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, bmOptions);
		int photoW = bmOptions.outWidth;
		int photoH = bmOptions.outHeight;
		if (photoW == -1 || photoH == -1)
			return filePath;
		String root = Environment.getExternalStorageDirectory().toString();
		File myDir = new File(root + "/TMPFOLDER");

		if (!myDir.exists())
			myDir.mkdir();

		String uploadPathN = null;

		String fileExtension = filePath.substring(
				filePath.lastIndexOf(".") + 1, filePath.length());

		File imageFile = new File(myDir.getAbsolutePath(), "tmp.jpg");

		uploadPathN = imageFile.getAbsolutePath();

		try {

			File imageFileO = new File(filePath);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inDither = false; // Disable Dithering mode
			// Asks for roughly 1000 px per side at decode time, before the 1600 px cap below.
			options.inSampleSize = calculateSampleSize(filePath, 1000, 1000);
			options.inPurgeable = true; // Tell to gc that whether it needs free
			// memory, the Bitmap can be cleared
			options.inInputShareable = true; // Which kind of reference will be
			// used to recover the Bitmap data
			// after being clear, when it will
			// be used in the future
			options.inTempStorage = new byte[32 * 1024];

			Bitmap bmp = BitmapFactory.decodeFile(
					imageFileO.getAbsolutePath(), options);

			// If the full decode returns null, getWidth throws and the catch falls back to the
			// source path.
			int width = bmp.getWidth();

			int height = bmp.getHeight();

			// The longer side is scaled to 1600 with the aspect ratio kept, e.g. 4000×1200 (sample
			// size 1) gives ratio 0.4 and 1600×480.
			if (width > 1600 || height > 1600) {
				float ratio = width > height ? 1600 / (float) width
						: 1600 / (float) height;

				int newHeight = Math.round(height * ratio);
				int newWidth = Math.round(width * ratio);

				bmp = Bitmap.createScaledBitmap(bmp, newWidth, newHeight,
						true);

			}

			FileOutputStream out = new FileOutputStream(imageFile);

			// Always JPEG at quality 75, whatever the source format.
			bmp.compress(Bitmap.CompressFormat.JPEG, 75, out);

			out.flush();

			out.close();

		} catch (FileNotFoundException e) {

			e.printStackTrace();
			uploadPathN = null;
		} catch (Exception e) {
			e.printStackTrace();
			uploadPathN = null;
		}

		if (uploadPathN == null) {
			return filePath;
		} else
			return uploadPathN;
	}

	/**
	 * Returns the smaller of the rounded height and width ratios, or 1 when both sides fit. For
	 * 3000×2000 against 1000×1000 the ratios are 2 and 3, so 2 is used and a 1500×1000 bitmap is
	 * decoded. Rounding can give 1 for a side up to about 1.5 times the request.
	 */
	public int calculateSampleSize(String filePath, int width, int height) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Raw height and width of image
		final int outHeight = options.outHeight;
		final int outWidth = options.outWidth;
		int inSampleSize = 1;

		// Calculate ratios of height and width to requested height and width
		if (outHeight > height || outWidth > width) {
			final int heightRatio = Math.round((float) outHeight
					/ (float) height);
			final int widthRatio = Math.round((float) outWidth / (float) width);

			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}

		return inSampleSize;
	}

	/**
	 * Leaves out the manufacturer when the model already begins with it (case-sensitive), e.g.
	 * manufacturer "google" with model "Pixel 5" gives "Google Pixel 5".
	 */
	public String getDeviceName() {
		String manufacturer = android.os.Build.MANUFACTURER;
		String model = android.os.Build.MODEL;
		if (model.startsWith(manufacturer)) {
			return capitalize(model);
		} else {
			return capitalize(manufacturer) + " " + model;
		}
	}

	/**
	 * parsedData holds only the "JSON" key and stays null until a reply with a status field has
	 * been parsed, so an earlier call throws.
	 */
	public String getField(String key) {
		return this.parsedData.get(key);
	}

	@SuppressLint("NewApi")
	public void parseResponse(String data) {

		try {
			// response is kept even when the status read below fails. success turns true only for
			// status "0" and is never reset.
			this.response = new JSONObject(data);

			String status = this.response.getString("status");

			this.parsedData = new HashMap<>();
			this.parsedData.put("JSON", data);
			if (status.equals("0")) {
				Log.v("sttus", "0");
				this.success = true;

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
