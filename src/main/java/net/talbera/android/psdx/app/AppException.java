/*
 * Pairs a numeric error code with a location trail and the wrapped cause's text, and getMessage
 * joins them into one tab-separated line. prefix, suffix and version are static and shared by all
 * instances, and loadVersion fills version from the package info.
 */
package net.talbera.android.psdx.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppException extends RuntimeException {

	/**
	 * getMessage indexes this array by code, so a code must be 0 to 11.
	 */
	public static final String[] messages = {
			"",
			"予期せぬエラーが発生しました",
			"データの読み込みに失敗しました",
			"データの保存に失敗しました",
			"サウンドの読み込みに失敗しました",
			"BGMのロードに失敗しました",
			"SEのロードに失敗しました",
			"画像の読み込みに失敗しました",
			"通信に失敗しました",
			"ご利用の携帯電話は迷惑行為等の理由でアクセス規制されている可能性があります",
			"ランキング送信には端末識別子が必要です",
			"リソースデータの読み込みに失敗しました"
	};

	public static String prefix = "";
	public static String suffix = "";
	public static String version = "";

	public int code;
	public String location = "";
	public String cause = "";

	public AppException(int code) {
		this.code = code;
	}

	public AppException(Throwable t, int code) {
		this(code);
		this.cause = t.toString();
	}

	public static void loadVersion(Context ctx) {
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(
					ctx.getPackageName(),
					PackageManager.GET_META_DATA
			);
			// For example, versionName 1.2 with versionCode 5 gives 1.2.5.
			version = pi.versionName + "." + pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			version = "x.x.x";
		}
	}

	public void addLocation(int appendId) {
		addLocation(String.valueOf(appendId));
	}

	public void addLocation(String append) {
		// Each call adds a colon before its part, so addLocation(12) then addLocation(3) give
		// :12:3.
		location = new StringBuffer(location).append(":").append(append).toString();
	}

	@Override
	public String getMessage() {
		return new StringBuffer().append(messages[code])
				.append("(").append(code).append("):").append(location)
				.append("\t").append(cause)
				.append("\t").append(prefix)
				.append(".").append(suffix)
				.append("\t").append(version)
				.toString();
	}
}
