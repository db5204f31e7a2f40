/*
 * Builds the app's directory layout and keeps the results in static path strings. The layout is a
 * Common folder and an UnClear folder under the internal files dir, plus a named folder with a
 * download subfolder on the external card path. init must run before any getter, or the paths are
 * null. The getters re-create their directory on every call and return null when that fails.
 * getExistPath uses this null to fall back from external to internal storage.
 */
package com.app.common.config;

import android.content.Context;

import com.app.common.utils.UFile;

import java.io.File;

/**
 * 文件管理类
 */
public class BasePath {

	/** 私有文件（以包名命名）在内置存储器根目录(路径) */
	private static String PACK_FILESDIR_PATH;
	// 程序私有文件（以包名命名），可以以创建文件夹
	/** 程序私有公共文件在内置存储器根目录(路径) */
	public static String DATA_INTER_COMMON_PATH;
	/** 程序私有易清理文件在内置存储器根目录(路径) */
	public static String DATA_INTER_UNCLEAR_PATH;

	// 外部存储路径，程序的外部存储根目录， 比如 SD卡
	/** sdcard/指定目录/ */
	public static String DATA_EXSTORAGE_PATH;
	/** sdcard/指定目录/download/ */
	public static String DATA_EXSTORAGE_DOWN;

	public static void init(Context context, String exstorage) {
		/** 私有文件在内置存储器根目录 */
		PACK_FILESDIR_PATH = context.getFilesDir() + File.separator;
		DATA_INTER_COMMON_PATH = PACK_FILESDIR_PATH + "Common"
				+ File.separator;
		DATA_INTER_UNCLEAR_PATH = PACK_FILESDIR_PATH + "UnClear"
				+ File.separator;

		// A trailing separator is added, so "demo" becomes "demo/" and the paths below join
		// cleanly.
		if (!exstorage.endsWith(File.separator)) {
			exstorage += File.separator;
		}
		// This gives the card path, then a separator, then the named folder, e.g. <card>/demo/.
		DATA_EXSTORAGE_PATH = UFile.getExCardPath() + File.separator + exstorage;
		DATA_EXSTORAGE_DOWN = DATA_EXSTORAGE_PATH + File.separator + "download"
				+ File.separator;

		// The directories are created eagerly. Their results are ignored here, and the getters
		// check again later.
		UFile.openOrCreatDir(DATA_INTER_COMMON_PATH);
		UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH);

		UFile.openOrCreatDir(DATA_EXSTORAGE_PATH);
		UFile.openOrCreatDir(DATA_EXSTORAGE_DOWN);
	}

	/**
	 * 
	 * 外部存储器应用下根目录路径（共享）
	 * 
	 * @return
	 */
	public static String getExternalPath() {
		// A null result signals that the external root could not be opened or created.
		if (!UFile.openOrCreatDir(DATA_EXSTORAGE_PATH)) {
			return null;
		}
		return DATA_EXSTORAGE_PATH;
	}

	/**
	 * 相对于外部存储器应用下根目录，在外内存下新建dir参数指定的目录
	 * 
	 * @param dir
	 *            指定新目录名称，后面加上反斜杠，这样能同时递归创建目录
	 * @return
	 */
	public static String getExternalPath(String dir) {
		return getPath(DATA_EXSTORAGE_PATH, dir);
	}

	/**
	 * 
	 * 内部存储器应用下根目录路径（公室）
	 * 
	 * @return
	 */
	public static String getInternalPath() {
		if (!UFile.openOrCreatDir(DATA_INTER_COMMON_PATH)) {
			return null;
		}
		return DATA_INTER_COMMON_PATH;
	}

	/**
	 * 相对于内部存储器应用下根目录，在内内存下新建dir参数指定的目录
	 * 
	 * @param dir
	 * @return
	 */
	public static String getInternalPath(String dir) {
		return getPath(DATA_INTER_COMMON_PATH, dir);
	}

	/**
	 * 内部存储器应用下根目录路径，易清理路径（公室）
	 * 
	 * @return
	 */
	public static String getInternalUnclearPath() {
		if (!UFile.openOrCreatDir(DATA_INTER_UNCLEAR_PATH)) {
			return null;
		}
		return DATA_INTER_UNCLEAR_PATH;
	}

	/**
	 * 相对于内部存储器应用下根目录，易清理路径下新建dir参数指定的目录
	 * 
	 * @param dir
	 * @return
	 */
	public static String getInternalUnclearPath(String dir) {
		return getPath(DATA_INTER_UNCLEAR_PATH, dir);
	}

	/**
	 * 
	 * 获取目录，优先使用外部存储，如果外部存储不存在或者挂载失败，返回内部存储下的指定目录 <br>
	 * 建议使用BasePath.getCachePath()
	 * 
	 * @param dir
	 *            相对目录名
	 * @return 目录字符串
	 */
	public static String getExistPath(String dir) {
		// Only if the external subdirectory cannot be created does this fall back to the same
		// relative dir under the internal Common folder.
		String path = getExternalPath(dir);
		if (path == null) {
			path = getInternalPath(dir);
		}
		return path;
	}

	/**
	 * 获取默认的缓存路径
	 * 
	 * @return
	 */
	public static final String getCachePath() {
		// With external storage available, this resolves to something like <card>/demo/Cache/.
		return getExistPath("Cache/");
	}

	/**
	 * 
	 * 相对于rootpath目录新建dir指定目录
	 * 
	 * @param rootpath
	 *            根路径绝对路径
	 * @param dir
	 *            新建相对目录名称，如果需要建立多级目录，目录间用反斜杠分隔
	 * @return
	 */
	protected static String getPath(String rootpath, String dir) {
		// Both parts are normalised to end with a separator. For example, root "/x/Common" and dir
		// "a/b" give "/x/Common/a/b/", which is then created.
		String path;
		if (!rootpath.endsWith(File.separator)) {
			rootpath += File.separator;
		}
		// A null dir returns the root without creating or checking it.
		if (dir == null) {
			return rootpath;
		}
		if (!dir.endsWith(File.separator)) {
			dir += File.separator;
		}
		path = rootpath + dir;
		if (!UFile.openOrCreatDir(path)) {
			return null;
		}
		return path;
	}

	/**
	 * 获取下载路径（外部存储）
	 * 
	 * @return
	 */
	public static String getDownloadPath() {
		// Unlike the other getters, this returns the stored path without checking or creating the
		// directory.
		return DATA_EXSTORAGE_DOWN;
	}

}
