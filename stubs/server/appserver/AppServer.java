// Stand-in for the app's update and push-registration server, which can't be had here.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves POST /php/getUpdate.php (zip of changed content, 304 or 403) and
 * GET /php/registerGcmDevice.php (records the device, 200 or 403) on 127.0.0.1.
 * The sync XML is read with plain text matching.
 */
public final class AppServer {

	private static final Pattern FILE = Pattern.compile("<file>(.*?)</file>", Pattern.DOTALL);
	private static final Pattern STATS = Pattern.compile("<stats>(.*?)</stats>", Pattern.DOTALL);
	private static final Pattern ELEMENT = Pattern.compile("<([A-Za-z][\\w.-]*)>.*?</\\1>", Pattern.DOTALL);

	private final File contentDir;
	private final String appId;
	private final String key;
	private final String adminLogin;
	private final String adminPassword;

	private final List<String> receivedStats = new CopyOnWriteArrayList<>();
	private final List<Map<String, String>> registrations = new CopyOnWriteArrayList<>();
	private volatile List<String> existingFiles = Collections.emptyList();
	private volatile Map<String, String> lastUpdateQuery = Collections.emptyMap();

	private HttpServer server;

	public AppServer(File contentDir, String appId, String key, String adminLogin, String adminPassword) {
		this.contentDir = contentDir;
		this.appId = appId;
		this.key = key;
		this.adminLogin = adminLogin;
		this.adminPassword = adminPassword;
	}

	public synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		server.createContext("/php/getUpdate.php", this::handleUpdate);
		server.createContext("/php/registerGcmDevice.php", this::handleRegister);
		server.start();
	}

	public synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public String updateUrl() {
		return baseUrl() + "/php/getUpdate.php?";
	}

	public String registerUrl() {
		return baseUrl() + "/php/registerGcmDevice.php?";
	}

	/** Children of every accepted <stats> element, in arrival order, as raw strings. */
	public List<String> receivedStats() {
		return new ArrayList<>(receivedStats);
	}

	/** The <file> names of the last accepted update request. */
	public List<String> existingFiles() {
		return existingFiles;
	}

	/** Query parameters of the last update request, accepted or not. */
	public Map<String, String> lastUpdateQuery() {
		return lastUpdateQuery;
	}

	/** All query parameters of each accepted registration, in arrival order. */
	public List<Map<String, String>> registrations() {
		return new ArrayList<>(registrations);
	}

	/** The content's own time: newest last-modified of its files, in seconds. */
	public long contentTime() {
		long newest = 0;
		for (File f : contentFiles())
			newest = Math.max(newest, f.lastModified() / 1000);
		return newest;
	}

	private void handleUpdate(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"POST".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			Map<String, String> q = query(ex);
			lastUpdateQuery = q;
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (!updateAllowed(q)) {
				ex.sendResponseHeaders(403, -1);
				return;
			}
			List<String> files = new ArrayList<>();
			Matcher m = FILE.matcher(body);
			while (m.find())
				files.add(m.group(1));
			existingFiles = Collections.unmodifiableList(files);
			m = STATS.matcher(body);
			if (m.find()) {
				Matcher e = ELEMENT.matcher(m.group(1));
				while (e.find())
					receivedStats.add(e.group());
			}

			long lastUpdate;
			try {
				lastUpdate = Long.parseLong(q.getOrDefault("lastUpdate", "0").trim());
			} catch (NumberFormatException e) {
				lastUpdate = 0;
			}
			long contentTime = contentTime();
			if (contentTime <= lastUpdate) {
				ex.sendResponseHeaders(304, -1);
				return;
			}
			byte[] zip = zip(lastUpdate, contentTime);
			ex.getResponseHeaders().set("Content-Type", "application/zip");
			ex.sendResponseHeaders(200, zip.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(zip);
			}
		}
	}

	private boolean updateAllowed(Map<String, String> q) {
		String id = q.get("appId");
		if (q.containsKey("key"))
			return appId.equals(id) && key.equals(q.get("key"));
		// Test mode: appId is the test code, any non-empty one will do.
		return id != null && !id.isEmpty()
				&& adminLogin.equals(q.get("login")) && adminPassword.equals(q.get("password"));
	}

	private byte[] zip(long lastUpdate, long contentTime) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (File f : contentFiles()) {
				if (f.lastModified() / 1000 > lastUpdate) {
					zip.putNextEntry(new ZipEntry(f.getName()));
					zip.write(Files.readAllBytes(f.toPath()));
					zip.closeEntry();
				}
			}
			zip.putNextEntry(new ZipEntry("timestamp"));
			zip.write(Long.toString(contentTime).getBytes(StandardCharsets.US_ASCII));
			zip.closeEntry();
		}
		return bytes.toByteArray();
	}

	/** Regular files directly in the content folder, except a "timestamp" file of its own. */
	private List<File> contentFiles() {
		List<File> files = new ArrayList<>();
		File[] all = contentDir.listFiles();
		if (all != null)
			for (File f : all)
				if (f.isFile() && !f.getName().equals("timestamp"))
					files.add(f);
		return files;
	}

	private void handleRegister(HttpExchange ex) throws IOException {
		try (ex) {
			if (!"GET".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(405, -1);
				return;
			}
			Map<String, String> q = query(ex);
			String id = q.get("appId");
			if (id == null || id.isEmpty() || !key.equals(q.get("appKey"))) {
				ex.sendResponseHeaders(403, -1);
				return;
			}
			registrations.add(Collections.unmodifiableMap(q));
			byte[] ok = "OK".getBytes(StandardCharsets.US_ASCII);
			ex.sendResponseHeaders(200, ok.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(ok);
			}
		}
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> params = new LinkedHashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw == null)
			return params;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
		return params;
	}
}
