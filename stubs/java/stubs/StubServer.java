/*
 * Stand-in servers for tests and local runs, not part of the app: one HTTP server on 127.0.0.1 that
 * the app reaches through the standard proxy setting (http.proxyHost / http.proxyPort), answering
 * - the symptom data service (.../csymptom/sickness/*.aspx), a small working replacement,
 * - the update and feedback service (.../cpic/update.aspx, useradvise.aspx, down/<file>), a small
 *   working replacement,
 * - the ad service (.../ads/init.aspx, list.aspx, detail.aspx, downcount.aspx, img/<name>.png: square
 *   icons, banners for the banner list, screenshots), a plain stand-in.
 * Every answer is computed from the data files (symptom.tsv, update.tsv, ads.tsv) in the folder
 * named by the system property stubs.data (default stubs/data under the working directory).
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
	private final HttpServer mServer;
	/** Records of symptom.tsv by their first column: part, disease, check, hot. */
	private final Map<String, List<String[]>> mSymptom = new HashMap<String, List<String[]>>();
	/** update.tsv: code, name, type, file, notes. */
	private final List<String[]> mVersions;
	/** ads.tsv: the init record and the app records. */
	private final Map<String, List<String[]>> mAds = new HashMap<String, List<String[]>>();
	private final List<String> mRequests = Collections.synchronizedList(new ArrayList<String>());
	private final List<String> mFeedback = Collections.synchronizedList(new ArrayList<String>());
	private final Set<String> mFailing = Collections.synchronizedSet(new HashSet<String>());

	private StubServer(File dir) throws IOException {
		for (String[] r : read(new File(dir, "symptom.tsv"))) {
			group(mSymptom, r);
		}
		mVersions = read(new File(dir, "update.tsv"));
		for (String[] r : read(new File(dir, "ads.tsv"))) {
			group(mAds, r);
		}
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		mServer.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		mServer.createContext("/", this::handle);
	}

	/**
	 * Starts a server and points the JVM's http proxy at it. The data folder is the system
	 * property stubs.data, or stubs/data under the working directory.
	 */
	public static StubServer start() throws IOException {
		StubServer s = new StubServer(new File(System.getProperty("stubs.data", "stubs/data")));
		s.mServer.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.getPort()));
		System.clearProperty("http.nonProxyHosts");
		return s;
	}

	/** Stops the server; the proxy setting stays, so later requests fail here instead of leaving. */
	public void stop() {
		mServer.stop(0);
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	/** Every URL asked so far, with its query and any POST form body after '?'. */
	public List<String> getRequests() {
		synchronized (mRequests) {
			return new ArrayList<String>(mRequests);
		}
	}

	/** The texts useradvise.aspx has kept, in order. */
	public List<String> getFeedback() {
		synchronized (mFeedback) {
			return new ArrayList<String>(mFeedback);
		}
	}

	/**
	 * Makes a service ("symptom", "update", "ads") or one page (e.g. "search.aspx") answer HTTP 500
	 * while on.
	 */
	public void setFailing(String what, boolean on) {
		if (on) {
			mFailing.add(what);
		} else {
			mFailing.remove(what);
		}
	}

	/**
	 * Makes this the newest version of the update data (type 2 update, 3 forced): versions with the
	 * same or a higher code are dropped. The file is served as DiseaseExamine<name>.apk.
	 */
	public synchronized void setNewestVersion(int code, String name, int type, String notes) {
		mVersions.removeIf(v -> Integer.parseInt(v[0]) >= code);
		mVersions.add(new String[] { String.valueOf(code), name, String.valueOf(type),
				"DiseaseExamine" + name + ".apk", notes });
	}

	/** Runs the server alone, e.g. for curl -x 127.0.0.1:PORT. */
	public static void main(String[] args) throws Exception {
		StubServer s = start();
		System.out.println("stub server on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getRawPath();
			String query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
			if ("POST".equals(ex.getRequestMethod())) {
				String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				query = query.isEmpty() ? body : query + "&" + body;
			}
			String host = ex.getRequestHeaders().getFirst("Host");
			if (uri.getHost() != null) {
				host = uri.getRawAuthority();
			}
			mRequests.add("http://" + host + path + (query.isEmpty() ? "" : "?" + query));
			Map<String, String> q = params(query);
			String page = path.substring(path.lastIndexOf('/') + 1);
			String service = path.startsWith("/csymptom/sickness/") ? "symptom"
					: path.startsWith("/cpic/") ? "update" : path.startsWith("/ads/") ? "ads" : "";
			if (mFailing.contains(service) || mFailing.contains(page)) {
				send(ex, 500, "text/plain", "failing on purpose".getBytes(StandardCharsets.UTF_8));
				return;
			}
			String xml = null;
			if (service.equals("symptom")) {
				xml = symptom(page, q);
			} else if (service.equals("update")) {
				if (path.startsWith("/cpic/down/")) {
					for (String[] v : versions()) {
						if (v[3].equals(page)) {
							sendFile(ex, page);
							return;
						}
					}
				} else {
					xml = update(page, q, host);
				}
			} else if (service.equals("ads")) {
				if (page.equals("downcount.aspx")) {
					download(ex, app(q.get("appid")));
					return;
				} else if (path.startsWith("/ads/img/")) {
					image(ex, page);
					return;
				}
				xml = ads(page, q, host);
			}
			if (xml == null) {
				send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<solrano>" + xml + "</solrano>").getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** Symptom data: the XML inside the root element, or null for an unknown page or id. */
	private String symptom(String page, Map<String, String> q) {
		List<String> rows = new ArrayList<String>();
		if (page.equals("index.aspx")) {
			for (String[] p : mSymptom.get("part")) {
				rows.add("<bigtype>" + el("typeid", p[1]) + el("typename", p[2]) + "</bigtype>");
			}
		} else if (page.equals("ptype.aspx") || page.equals("pylist.aspx") || page.equals("search.aspx")) {
			String bid = q.getOrDefault("bid", "");
			String ch = q.getOrDefault("ch", "");
			String word = q.getOrDefault("word", "").trim().toLowerCase();
			for (String[] d : mSymptom.get("disease")) {
				boolean match = page.equals("ptype.aspx") ? ("," + d[2] + ",").contains("," + bid + ",")
						: page.equals("pylist.aspx") ? d[3].equalsIgnoreCase(ch)
						: word.length() > 0 && d[4].toLowerCase().contains(word);
				if (match) {
					rows.add("<type>" + el("typeid", d[1]) + el("typename", d[4]) + "</type>");
				}
			}
		} else if (page.equals("hotword.aspx")) {
			List<String[]> hot = new ArrayList<String[]>(mSymptom.get("hot"));
			hot.sort(Comparator.comparingInt((String[] h) -> -Integer.parseInt(h[3])));
			for (String[] h : hot) {
				rows.add("<searchword>" + el("id", h[1]) + el("word", h[2]) + el("scount", h[3])
						+ "</searchword>");
			}
		} else if (page.equals("js.aspx")) {
			for (String[] d : mSymptom.get("disease")) {
				if (d[1].equals(q.get("type"))) {
					StringBuilder sb = new StringBuilder(result(1, "") + el("title", d[4]) + el("detail", d[5]));
					for (String[] c : mSymptom.get("check")) {
						if (c[1].equals(d[1])) {
							sb.append("<checkresult>").append(el("project", c[2]))
									.append(el("solution", c[3])).append("</checkresult>");
						}
					}
					return sb.toString();
				}
			}
			return null;
		} else {
			return null;
		}
		return result(1, "") + paged(rows, q);
	}

	/** Update and feedback: update.aspx and useradvise.aspx. */
	private String update(String page, Map<String, String> q, String host) {
		if (page.equals("update.aspx")) {
			String[] newest = null;
			for (String[] v : versions()) {
				if (newest == null || Integer.parseInt(v[0]) > Integer.parseInt(newest[0])) {
					newest = v;
				}
			}
			if (Integer.parseInt(newest[0]) <= toInt(q.get("vcode"), 0)) {
				return result(1, "") + el("newvs", newest[1]) + el("updatetype", "1");
			}
			return result(1, "") + el("newvs", newest[1]) + el("remark", newest[4])
					+ el("updatetype", newest[2]) + el("downurl", "http://" + host + "/cpic/down/" + newest[3]);
		} else if (page.equals("useradvise.aspx")) {
			mFeedback.add(q.getOrDefault("content", ""));
			return result(1, "提交成功");
		}
		return null;
	}

	/** Ad stand-in: init.aspx, list.aspx (order 1 newest first, else most downloaded), detail.aspx. */
	private String ads(String page, Map<String, String> q, String host) {
		if (page.equals("init.aspx")) {
			String[] init = mAds.get("init").get(0);
			return result(1, "") + el("checkscore", init[1]) + el("display", init[2]);
		} else if (page.equals("list.aspx")) {
			List<String[]> apps;
			synchronized (this) {
				apps = new ArrayList<String[]>(mAds.get("app"));
			}
			if ("1".equals(q.get("order"))) {
				apps.sort(Comparator.comparing((String[] a) -> a[8]).reversed());
			} else {
				apps.sort(Comparator.comparingInt((String[] a) -> -Integer.parseInt(a[4])));
			}
			// the banner list (pos 1) names banner-shaped images, the more-apps list square icons
			int pos = toInt(q.get("pos"), 0);
			String image = pos == 1 ? "/ads/img/banner" : "/ads/img/icon";
			List<String> rows = new ArrayList<String>();
			for (String[] a : apps) {
				rows.add("<adinfo appid=\"" + a[1] + "\" downcount=\"" + a[4] + "\" isfee=\"" + a[5]
						+ "\" score=\"" + a[6] + "\" position=\"" + pos + "\" urltype=\""
						+ a[7] + "\" addtime=\"" + a[8] + "\" filesize=\"" + a[9] + "\" award=\"" + a[10]
						+ "\">" + el("title", a[2]) + el("filename", a[3])
						+ el("icon", "http://" + host + image + a[1] + ".png") + el("isad", a[11])
						+ "</adinfo>");
			}
			return result(1, "") + paged(rows, q);
		} else if (page.equals("detail.aspx")) {
			String[] a = app(q.get("appid"));
			if (a == null) {
				return null;
			}
			StringBuilder sb = new StringBuilder(result(1, "") + el("remark", a[13]));
			for (int i = 1; i <= Integer.parseInt(a[12]); i++) {
				sb.append(el("imgurl", "http://" + host + "/ads/img/shot" + a[1] + "_" + i + ".png"));
			}
			return sb.toString();
		}
		return null;
	}

	/** downcount.aspx: counts the download, then serves the app's file, or a page for a web app. */
	private void download(HttpExchange ex, String[] a) throws IOException {
		if (a == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		synchronized (this) {
			a[4] = String.valueOf(Integer.parseInt(a[4]) + 1);
		}
		if ("1".equals(a[7])) {
			send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + esc(a[2]) + "</h1><p>"
					+ esc(a[13]) + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
		} else {
			sendFile(ex, a[3]);
		}
	}

	/** img/icon<id>.png (72x72), img/banner<id>.png (480x60) or img/shot<id>_<n>.png (240x400) of an app. */
	private void image(HttpExchange ex, String name) throws IOException {
		Matcher m = Pattern.compile("(icon|banner|shot)(\\d+)(_\\d+)?\\.png")
				.matcher(name);
		if (!m.matches() || app(m.group(2)) == null) {
			send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String kind = m.group(1);
		BufferedImage img = kind.equals("icon") ? new BufferedImage(72, 72, BufferedImage.TYPE_INT_RGB)
				: kind.equals("banner") ? new BufferedImage(480, 60, BufferedImage.TYPE_INT_RGB)
				: new BufferedImage(240, 400, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		send(ex, 200, "image/png", out.toByteArray());
	}

	/** A small file made from its name, with a Range request answered from the offset asked. */
	private void sendFile(HttpExchange ex, String name) throws IOException {
		StringBuilder sb = new StringBuilder();
		while (sb.length() < 4096) {
			sb.append("stub file ").append(name).append('\n');
		}
		byte[] body = sb.toString().getBytes(StandardCharsets.UTF_8);
		String range = ex.getRequestHeaders().getFirst("Range");
		ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + name + "\"");
		if (range != null && range.matches("bytes=\\d+-")) {
			int from = Integer.parseInt(range.substring(6, range.length() - 1));
			if (from >= body.length) {
				ex.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
				send(ex, 416, "text/plain", new byte[0]);
				return;
			}
			ex.getResponseHeaders().set("Content-Range",
					"bytes " + from + "-" + (body.length - 1) + "/" + body.length);
			send(ex, 206, "application/vnd.android.package-archive",
					Arrays.copyOfRange(body, from, body.length));
		} else {
			send(ex, 200, "application/vnd.android.package-archive", body);
		}
	}

	/** The asked page (p from 1, pagesize rows, default 20) with its page element first. */
	private static String paged(List<String> rows, Map<String, String> q) {
		int p = Math.max(1, toInt(q.get("p"), 1));
		int size = toInt(q.get("pagesize"), 20);
		if (size <= 0) {
			size = 20;
		}
		int from = Math.min(rows.size(), (p - 1) * size);
		int to = Math.min(rows.size(), from + size);
		StringBuilder sb = new StringBuilder("<page p=\"" + p + "\" pagesize=\"" + size + "\" total=\""
				+ rows.size() + "\" isnextpage=\"" + (to < rows.size() ? 1 : 0) + "\"/>");
		for (String r : rows.subList(from, to)) {
			sb.append(r);
		}
		return sb.toString();
	}

	/** The resultinfo element; BllXmlPull reads its attributes by position. */
	private static String result(int code, String msg) {
		return "<resultinfo code=\"" + code + "\" message=\"" + esc(msg)
				+ "\" gotologin=\"0\" showmsgcode=\"0\"/>";
	}

	private synchronized List<String[]> versions() {
		return new ArrayList<String[]>(mVersions);
	}

	private String[] app(String appid) {
		for (String[] a : mAds.get("app")) {
			if (a[1].equals(appid)) {
				return a;
			}
		}
		return null;
	}

	private static String el(String tag, String text) {
		return "<" + tag + ">" + esc(text) + "</" + tag + ">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	/** Query or form parameters, UTF-8 percent-encoding; the first of a repeated name counts. */
	private static Map<String, String> params(String query) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (pair.isEmpty() || eq == 0) {
				continue;
			}
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
			map.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), value);
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Lines of a data file split by tabs, blank lines and '#' comments left out. */
	private static List<String[]> read(File f) throws IOException {
		List<String[]> list = new ArrayList<String[]>();
		for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				list.add(line.split("\t", -1));
			}
		}
		return list;
	}

	private static void group(Map<String, List<String[]>> map, String[] r) {
		map.computeIfAbsent(r[0], k -> new ArrayList<String[]>()).add(r);
	}
}
