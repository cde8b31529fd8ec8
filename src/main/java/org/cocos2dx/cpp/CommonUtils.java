/*
 * Stateless static helpers for the Android side of the game. They check screen size, read raw
 * resources and streams into strings, send a form POST over HttpURLConnection, find a locale by
 * currency symbol, and check running processes and installed packages. postUrl reads its response
 * through getString, and loadResourceJson reads through toString.
 */
package org.cocos2dx.cpp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public class CommonUtils {

	public static boolean isTablet(Context context) {
		// The SCREENLAYOUT_SIZE values grow with screen size, so large and xlarge screens both
		// count as tablets.
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String loadResourceJson(Context context, int id) throws IOException {
		InputStream inputStream = context.getResources().openRawResource(id);

		return toString(inputStream);
	}

	public static String toString(InputStream is) throws IOException {
		Writer writer = new StringWriter();

		char[] buffer = new char[1024];
		try {
			// Decodes as UTF-8 in 1024-char chunks. The finally block closes the stream even when
			// a read fails, and the IOException still reaches the caller.
			Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
		} finally {
			is.close();
		}

		return writer.toString();
	}

	public static String getString(InputStream inputStream) throws IOException {
		// readLine drops line endings, so the lines are joined with no separator. Bytes are
		// decoded with the platform default charset. A read error is passed on.
		BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream), 4096);
		String line;
		StringBuilder sb = new StringBuilder();
		while ((line = bufferedReader.readLine()) != null) {
			sb.append(line);
		}
		bufferedReader.close();
		return sb.toString();
	}

	public static boolean isRunning(Context ctx) {
		ActivityManager activityManager = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for (int i = 0; i < procInfos.size(); i++) {
			// Only a process named exactly like the package matches, so a process with a suffixed
			// name such as "pkg:remote" does not count.
			if (procInfos.get(i).processName.equals(ctx.getPackageName())) {
				return true;
			}
		}

		return false;
	}

	public static String postUrl(String url, String data) throws IOException {
		InputStream is = null;
		try {
			URL httpUrl = new URL(url);

			java.net.HttpURLConnection conn = (java.net.HttpURLConnection) httpUrl.openConnection();
			// Reads time out after 10 s and connects after 15 s; either timeout reaches the caller
			// as an IOException.
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(15000);
			conn.setRequestMethod("POST");

			conn.addRequestProperty("Accept-Encoding", "text/html");
			conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			conn.setDoInput(true);
			conn.setDoOutput(true);

			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			// Closing the writer finishes the request body, and the response is read only after
			// that.
			wr.close();

			String contentEncoding = conn.getHeaderField("Content-Type");
			// The body is wrapped in GZIPInputStream only when the Content-Type header contains
			// "gzip"; otherwise the raw stream is read as is.
			if (contentEncoding != null && contentEncoding.contains("gzip")) {
				is = new GZIPInputStream(conn.getInputStream());
			} else {
				is = conn.getInputStream();
			}
			return getString(is);
		} finally {
			// Closes the response stream when getString throws before it can close its own reader.
			if (is != null) {
				is.close();
			}
		}
	}

	public static java.util.Locale findLocale(String currencySymbol) {
		for (Locale locale : Locale.getAvailableLocales()) {
			try {
				// Returns the first available locale whose currency symbol is a prefix of the
				// text. For "€10" it is the first locale whose symbol is "€", so the result
				// depends on list order. Locales with no country make Currency.getInstance throw,
				// and the catch skips them.
				if (currencySymbol.startsWith(Currency.getInstance(locale).getSymbol())) {
					return locale;
				}
			} catch (Exception e) {
			}
		}
		// Null means no available locale's symbol matched.
		return null;
	}

	public static boolean isPackageExisted(Context ctx, String targetPackage) {
		List<ApplicationInfo> packages;
		PackageManager pm;
		pm = ctx.getPackageManager();
		packages = pm.getInstalledApplications(0);
		for (ApplicationInfo packageInfo : packages) {
			// Exact package-name match among all installed applications; flag 0 asks for no extra
			// metadata.
			if (packageInfo.packageName.equals(targetPackage))
				return true;
		}
		return false;
	}
}
