// Stand-in for the app-builder content server: answers the app's mobile.do requests from store.json on a loopback port.
package contentserver;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Loopback HTTP server speaking the app's content protocol. Reads select content by app code and the
 * request's own parameters; writes change the in-memory store so that later reads show them.
 * Image, audio, page and RSS links in the store are written with a "{server}" placeholder that is
 * replaced by this server's address when answering.
 */
@SuppressWarnings("unchecked")
public final class ContentServer {

	/** Reads whose content is kept per value of these request parameters, outermost first. */
	private static final Map<String, String[]> KEYS = Map.of("getlinksinfo", new String[] { "iconId" },
			"geteventslists", new String[] { "iconId" }, "getstoreinfo", new String[] { "iconId" },
			"getdirectorylisting", new String[] { "iconId" }, "getlocationinfo", new String[] { "iconId" },
			"getfanwallcomments", new String[] { "iconId" }, "getvideoinfo", new String[] { "categoryid" },
			"getcartcategoryproductsinfo", new String[] { "categoryid" },
			"getitemcomments", new String[] { "itemtype", "itemid" },
			"getfanwallchildcomments", new String[] { "fanid" });

	/** Lists paged by start and total: the index start counts from, then the path to the list. */
	private static final Map<String, String> PAGED = Map.of("getitemcomments", "0 comments",
			"getnewsinfo", "0 categories news", "getvideoinfo", "1 video", "getmusicinfo", "1 musics",
			"getphotoinfo", "1 photos");

	private final HttpServer server;
	private final ExecutorService pool;
	private final Map<String, Object> store;
	private final Map<String, byte[]> uploads = new HashMap<>();
	private final String url;
	private int nextId = 1000;

	private ContentServer(int port) throws IOException {
		try (InputStream in = ContentServer.class.getResourceAsStream("store.json")) {
			store = (Map<String, Object>) Json.parse(new String(in.readAllBytes(), UTF_8));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "content-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(pool);
		server.createContext("/", this::handle);
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/**
	 * Loads the store and starts serving on 127.0.0.1 (port 0 picks a free port); sets the system
	 * property "appbuilder.server" to {@link #url()}.
	 */
	public static ContentServer start(int port) throws IOException {
		ContentServer s = new ContentServer(port);
		s.server.start();
		System.setProperty("appbuilder.server", s.url);
		return s;
	}

	/** Stops serving. */
	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	/** The server's address, "http://127.0.0.1:PORT". */
	public String url() {
		return url;
	}

	/** Runs the server alone: the port is the first argument, 8080 by default. */
	public static void main(String[] args) throws IOException {
		ContentServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Content server at " + s.url() + "/mobile.do");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String type = "application/json; charset=utf-8";
			byte[] body;
			if (path.endsWith("/mobile.do")) {
				Map<String, String> q = new LinkedHashMap<>();
				query(ex.getRequestURI().getRawQuery(), q);
				byte[] file = body(ex, q);
				body = api(q, file).replace("{server}", url).getBytes(UTF_8);
			} else if (path.startsWith("/img/")) {
				type = "image/png";
				body = png(path.hashCode() | 0x404040);
			} else if (path.startsWith("/upload/") && uploads.containsKey(path)) {
				type = "image/png";
				body = uploads.get(path);
			} else if (path.startsWith("/media/")) {
				type = "audio/wav";
				body = wav();
			} else if (path.startsWith("/rss/") && apps().get(name.replace(".xml", "")) instanceof Map) {
				type = "application/rss+xml; charset=utf-8";
				body = rss(name.replace(".xml", "")).getBytes(UTF_8);
			} else if (path.startsWith("/page/")) {
				type = "text/html; charset=utf-8";
				body = ("<html><body><h1>" + name + "</h1></body></html>").getBytes(UTF_8);
			} else {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.getResponseHeaders().set("Cache-Control", "no-store");
			boolean head = ex.getRequestMethod().equals("HEAD");
			ex.sendResponseHeaders(200, head ? -1 : body.length);
			if (!head) {
				ex.getResponseBody().write(body);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	/** Answers one mobile.do request. */
	private synchronized String api(Map<String, String> q, byte[] file) {
		String op = q.getOrDefault("op", "");
		if (op.equals("authenticateapp")) {
			for (Object o : (List<Object>) store.get("accounts")) {
				Map<String, Object> a = (Map<String, Object>) o;
				if (a.get("email").toString().equalsIgnoreCase(q.getOrDefault("email", ""))
						&& a.get("password").equals(q.get("password")) && a.get("appcode").equals(q.get("appcode"))) {
					return msg("");
				}
			}
			return msg("Invalid email, password or app code");
		}
		Map<String, Object> empty = (Map<String, Object>) store.get("empty");
		Map<String, Object> app = (Map<String, Object>) apps().get(q.getOrDefault("appcode", ""));
		if (empty.containsKey(op)) {
			return Json.write(read(app, op, q, empty.get(op)));
		}
		String m;
		try {
			m = app == null ? "Unknown app code" : write(app, op, q, file);
		} catch (RuntimeException e) {
			m = "Bad request: " + e;
		}
		return msg(m);
	}

	private Object read(Map<String, Object> app, String op, Map<String, String> q, Object empty) {
		Object v = app == null ? null : app.get(op);
		for (String k : KEYS.getOrDefault(op, new String[0])) {
			v = v instanceof Map ? ((Map<String, Object>) v).get(key(k, q)) : null;
		}
		v = Json.parse(Json.write(v == null ? empty : v));
		String paged = PAGED.get(op);
		if (paged != null && !digits(q.get("start")).isEmpty() && !digits(q.get("total")).isEmpty()) {
			String[] p = paged.split(" ");
			int from = Math.max(0, Integer.parseInt(digits(q.get("start"))) - Integer.parseInt(p[0]));
			long to = from + Long.parseLong(digits(q.get("total")));
			v = page(v, p, 1, from, (int) Math.min(to, Integer.MAX_VALUE));
		}
		return v;
	}

	private static Object page(Object node, String[] path, int k, int from, int to) {
		if (node instanceof List) {
			List<Object> l = (List<Object>) node;
			if (k == path.length) {
				return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(to, l.size())));
			}
			l.replaceAll(o -> page(o, path, k, from, to));
		} else if (node instanceof Map && k < path.length && ((Map<String, Object>) node).containsKey(path[k])) {
			Map<String, Object> m = (Map<String, Object>) node;
			m.put(path[k], page(m.get(path[k]), path, k + 1, from, to));
		}
		return node;
	}

	/** Carries out a write op; returns "" on success, or what was wrong. */
	private String write(Map<String, Object> app, String op, Map<String, String> q, byte[] file) {
		long now = System.currentTimeMillis() / 1000;
		String image = "";
		if (file != null) {
			image = "/upload/p" + System.currentTimeMillis() + "_" + nextId + ".png";
			uploads.put(image, file);
			image = "{server}" + image;
		}
		String comment = q.getOrDefault("comment", "");
		String pic = q.getOrDefault("profilepicurl", "");
		if (!pic.startsWith(url)) {
			pic = "{server}/img/users/u" + digits(q.getOrDefault("userid", "")) + ".png";
		}
		switch (op) {
		case "postcomment": {
			String type = q.getOrDefault("itemtype", "");
			String id = digits(q.get("itemid"));
			if (!type.matches("video|music") || id.isEmpty()) {
				return "itemid and itemtype (video or music) are required";
			}
			if (comment.isEmpty() && file == null) {
				return "Comment is empty";
			}
			list(node(app, "getitemcomments", type, id), "comments").add(0, obj("id", nextId++, "userid",
					q.getOrDefault("userid", ""), "postedtime", new SimpleDateFormat("dd MMM yyyy HH:mm",
							Locale.ENGLISH).format(new Date()), "profileimgurl", pic, "fullname",
					q.getOrDefault("fullname", ""), "text", comment));
			return "";
		}
		case "postfanwallcomment":
		case "postfanwallchildcomment": {
			if (comment.isEmpty() && file == null) {
				return "Comment is empty";
			}
			Map<String, Object> post = obj("username", q.getOrDefault("fullname", ""), "userid",
					q.getOrDefault("userid", ""), "image", image, "comment", comment, "userpic", pic, "usertype",
					q.getOrDefault("usertype", ""), "time", now);
			if (op.equals("postfanwallchildcomment")) {
				String fanid = digits(q.get("fanid"));
				Map<String, Object> parent = null;
				for (Object wall : at(app, "getfanwallcomments").values()) {
					parent = parent != null ? parent : find(((Map<String, Object>) wall).get("comments"), fanid);
				}
				if (parent == null) {
					return "Unknown fanid";
				}
				parent.put("noofcomments", num(parent.get("noofcomments")) + 1);
				list(node(app, "getfanwallchildcomments", fanid), "fanwallcomments").add(post);
				return "";
			}
			String icon = q.containsKey("iconId") ? digits(q.get("iconId")) : null;
			for (Object o : (List<Object>) at(app, "getheme", "theme", "icons").getOrDefault("item", List.of())) {
				Map<String, Object> item = (Map<String, Object>) o;
				icon = icon == null && "fanwall".equals(item.get("type")) ? item.get("iconid").toString() : icon;
			}
			if (icon == null) {
				return "This app has no fan wall";
			}
			post.put("id", nextId++);
			post.put("noofcomments", 0);
			post.put("latitude", "");
			post.put("longitude", "");
			list(node(app, "getfanwallcomments", icon), "comments").add(0, post);
			return "";
		}
		case "updateloyaltyredeemcount":
			return bump(find(at(app, "getloyaltydetails").get("loyalty"), digits(q.get("loyaltyid"))),
					"redeemCount");
		case "updateqrcouponredeemcount":
			return bump(find(at(app, "getqrcoupondetails").get("qrcoupons"), digits(q.get("qrcouponid"))),
					"redeem");
		case "updategpscouponredeemcount":
			return bump(find(at(app, "getgpscoupondetails").get("gpscoupons"), digits(q.get("gpscouponid"))),
					"redeem");
		case "updatecartcategoryproductrating": {
			Map<String, Object> p = product(app, digits(q.get("productid")));
			double r = Double.parseDouble(q.getOrDefault("rating", "").replace(',', '.'));
			if (p == null || r < 0 || r > 5) {
				return p == null ? "Unknown productid" : "Rating must be from 0 to 5";
			}
			long n = num(p.getOrDefault("ratingcount", 0L));
			double sum = Double.parseDouble(p.get("rating").toString()) * n + r;
			p.put("rating", Math.round(sum / (n + 1) * 10) / 10.0);
			p.put("ratingcount", n + 1);
			return "";
		}
		case "cartproductorder":
			for (String id : q.getOrDefault("productid", "").split(",")) {
				if (product(app, digits(id)) == null) {
					return "Unknown productid " + id;
				}
			}
			return keep(app, "orders", q, "email", "orderquantity", "totalamount");
		case "saversvporder": {
			Map<String, Object> rsvp = at(app, "getrsvpinfo", "rsvpinfo");
			Map<String, Object> service = find(rsvp.get("services"), digits(q.get("serviceid")));
			if (service == null) {
				return "Unknown serviceid";
			}
			if (!("," + service.get("locationids") + ",").contains("," + q.get("locationid") + ",")) {
				return "Unknown locationid for this service";
			}
			return keep(app, "rsvporders", q, "email", "name", "dueon");
		}
		case "sendmailinglistdata": {
			Map<String, Object> s = at(app, "getmailinglistsettings", "mailinglist");
			String need = "true".equals(s.get("email")) ? "email" : "";
			return keep(app, "mailinglistentries", q, "true".equals(s.get("name")) ? "name" : "", need);
		}
		case "updateitemlike": {
			Map<String, Object> likes = node(app, "likes");
			String type = q.getOrDefault("itemtype", "");
			likes.put(type, num(likes.getOrDefault(type, 0L)) + 1);
			return type.isEmpty() ? "itemtype is required" : "";
		}
		default:
			return "Unknown op " + op;
		}
	}

	/** Keeps a copy of the request in the app's list key if the required parameters are present. */
	private static String keep(Map<String, Object> app, String key, Map<String, String> q, String... required) {
		for (String r : required) {
			if (!r.isEmpty() && q.getOrDefault(r, "").isEmpty()) {
				return r + " is required";
			}
		}
		list(app, key).add(new LinkedHashMap<>(q));
		return "";
	}

	private static String bump(Map<String, Object> item, String field) {
		if (item == null) {
			return "Unknown id";
		}
		Object v = item.get(field);
		long n = num(v) + 1;
		item.put(field, v instanceof String ? (Object) String.valueOf(n) : (Object) n);
		return "";
	}

	private static Map<String, Object> product(Map<String, Object> app, String id) {
		Map<String, Object> found = null;
		for (Object c : at(app, "getcartcategoryproductsinfo").values()) {
			found = found != null ? found : find(((Map<String, Object>) c).get("categories"), id);
		}
		return found;
	}

	/** The entry of a list whose "id" is the given digits, or null. */
	private static Map<String, Object> find(Object list, String id) {
		if (list instanceof List) {
			for (Object o : (List<Object>) list) {
				if (String.valueOf(((Map<String, Object>) o).get("id")).equals(id)) {
					return (Map<String, Object>) o;
				}
			}
		}
		return null;
	}

	/** The map at the key path, made where missing. */
	private static Map<String, Object> node(Map<String, Object> m, String... keys) {
		for (String k : keys) {
			m = (Map<String, Object>) m.computeIfAbsent(k, x -> new LinkedHashMap<>());
		}
		return m;
	}

	/** The map at the key path, or an empty map where missing (the store is not changed). */
	private static Map<String, Object> at(Map<String, Object> m, String... keys) {
		for (String k : keys) {
			Object v = m.get(k);
			m = v instanceof Map ? (Map<String, Object>) v : new LinkedHashMap<>();
		}
		return m;
	}

	private static List<Object> list(Map<String, Object> m, String key) {
		return (List<Object>) m.computeIfAbsent(key, x -> new ArrayList<>());
	}

	private static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] instanceof Integer ? Long.valueOf((Integer) kv[i + 1]) : kv[i + 1]);
		}
		return m;
	}

	private static long num(Object v) {
		String d = v == null ? "" : v.toString().replaceAll("\\..*", "");
		return d.isEmpty() ? 0 : Long.parseLong(d);
	}

	/** Ids may arrive with locale grouping ("1,234" or "1.234"): keeps only the digits. */
	private static String digits(String s) {
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	private static String key(String param, Map<String, String> q) {
		return param.equals("itemtype") ? q.getOrDefault(param, "") : digits(q.get(param));
	}

	private static String msg(String m) {
		return Json.write(obj("msg", m));
	}

	private Map<String, Object> apps() {
		return (Map<String, Object>) store.get("apps");
	}

	/** Splits a query on '&' and the first '='; percent-decodes where it can and keeps '+' as is. */
	private static void query(String raw, Map<String, String> q) {
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int e = pair.indexOf('=');
			String v = e < 0 ? "" : pair.substring(e + 1);
			try {
				v = URLDecoder.decode(v.replace("+", "%2B"), UTF_8);
			} catch (IllegalArgumentException ignored) {
				// Raw text with a stray '%' is kept as sent.
			}
			q.put(e < 0 ? pair : pair.substring(0, e), v);
		}
	}

	/**
	 * Reads a POST body: form fields join the query, and the file of a multipart upload (or a raw
	 * image body) is returned.
	 */
	private static byte[] body(HttpExchange ex, Map<String, String> q) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		int b = ct.indexOf("boundary=");
		if (body.length == 0 || ct.startsWith("application/x-www-form-urlencoded")) {
			query(new String(body, UTF_8), q);
			return null;
		}
		if (!ct.startsWith("multipart/") || b < 0) {
			return body;
		}
		byte[] file = null;
		String boundary = "--" + ct.substring(b + 9).split(";")[0].replace("\"", "").trim();
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int h = part.indexOf("\r\n\r\n");
			if (h < 0) {
				continue;
			}
			String head = part.substring(0, h);
			String data = part.substring(h + 4).replaceAll("\r\n$", "");
			Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			if (head.contains("filename=")) {
				file = data.getBytes(ISO_8859_1);
			} else if (m.find()) {
				q.put(m.group(1), new String(data.getBytes(ISO_8859_1), UTF_8));
			}
		}
		return file;
	}

	/** The RSS 2.0 feed of an app, from its "rss" channel in the store. */
	private String rss(String appCode) {
		StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\""
				+ " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\"><channel>");
		for (Map.Entry<String, Object> e : at((Map<String, Object>) apps().get(appCode), "rss").entrySet()) {
			for (Object item : e.getValue() instanceof List ? (List<Object>) e.getValue() : List.of()) {
				b.append("\n<item>");
				((Map<String, Object>) item).forEach((k, v) -> element(b, k, v));
				b.append("</item>");
			}
			if (!(e.getValue() instanceof List)) {
				element(b, e.getKey(), e.getValue());
			}
		}
		return b.append("\n</channel></rss>\n").toString().replace("{server}", url);
	}

	private static void element(StringBuilder b, String name, Object value) {
		b.append('<').append(name).append('>').append(value.toString().replace("&", "&amp;")
				.replace("<", "&lt;").replace(">", "&gt;")).append("</").append(name).append('>');
	}

	/** A 32x32 PNG of one colour. */
	private static byte[] png(int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < 32; y++) {
			raw.write(0);
			for (int x = 0; x < 32; x++) {
				raw.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(32).putInt(32).put((byte) 8).put((byte) 2).array());
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		DataOutputStream d = new DataOutputStream(out);
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(ISO_8859_1));
		crc.update(data);
		d.writeInt(data.length);
		d.write(type.getBytes(ISO_8859_1));
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	/** A quarter second of silence: 8 kHz, 8-bit mono WAV. */
	private static byte[] wav() {
		ByteBuffer b = ByteBuffer.allocate(44 + 2000).order(ByteOrder.LITTLE_ENDIAN);
		b.put("RIFF".getBytes(ISO_8859_1)).putInt(36 + 2000).put("WAVEfmt ".getBytes(ISO_8859_1)).putInt(16)
				.putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
				.putShort((short) 8).put("data".getBytes(ISO_8859_1)).putInt(2000);
		while (b.hasRemaining()) {
			b.put((byte) 128);
		}
		return b.array();
	}
}
