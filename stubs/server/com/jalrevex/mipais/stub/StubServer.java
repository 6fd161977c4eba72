package com.jalrevex.mipais.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stands in for every server the app talks to (news web service, galleries, push registration,
 * login, image hosts, video service, bit.ly and Twitter): HTTP on 80 and HTTPS on 443 of
 * 127.0.0.1, routed by Host header and path. Every answer is made from the data file
 * ({@link #DATA}) and from what the request sent. JDK only (Conscrypt reflectively).
 */
public final class StubServer implements AutoCloseable {

	/** The data file, relative to the project root (system property stub.data). */
	public static final String DATA = System.getProperty("stub.data", "stubs/server/com/jalrevex/mipais/stub/data.xml");

	/**
	 * One request received: http or https, the method, the Host (without port), the URI (path and
	 * query) and the body.
	 */
	public record Req(String scheme, String method, String host, String uri, String body) {
		@Override
		public String toString() {
			return scheme + " " + method + " " + host + uri + (body.isEmpty() ? "" : " body=" + body);
		}
	}

	/** Every request received, in order. */
	public final List<Req> requests = new CopyOnWriteArrayList<>();
	/** The status texts posted to Twitter. */
	public final List<String> tweets = new CopyOnWriteArrayList<>();
	/** The push registration ids received. */
	public final List<String> pushHashes = new CopyOnWriteArrayList<>();
	/** Comments by news id, newest first: ID, FECHA, HORA, UID, USEUDONIMO, CONTENIDO. */
	public final Map<Long, List<Map<String, String>>> comments = new ConcurrentHashMap<>();
	/** Ratings (stars) by news id. */
	public final Map<Long, List<Integer>> ratings = new ConcurrentHashMap<>();
	/** The version answer (Version, Mandatory, LastMandatoryVersion, AppStoreUrl); tests may change it. */
	public final Map<String, String> version = new LinkedHashMap<>();
	/** The web service calls (param s), and "bitly" for bit.ly, answered with a 404, as when they fail; tests may change it. */
	public final Set<String> failing = ConcurrentHashMap.newKeySet();
	/** Whether the weather and horoscope answers carry the sponsor; tests may change it. */
	public volatile boolean sponsor = true;
	/** Prints each request when set, the ones answered with a 404 marked. */
	public volatile boolean log;

	private final Element data;
	private final ExecutorService exec = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stub-server");
		t.setDaemon(true);
		return t;
	});
	private HttpServer http;
	private HttpsServer https;

	private StubServer() throws Exception {
		data = DocumentBuilderFactory.newDefaultInstance().newDocumentBuilder().parse(new File(DATA)).getDocumentElement();
		version.putAll(attrs(first(data, "platform")));
		for (Element c : all(data, "COMENTARIO")) {
			Map<String, String> m = attrs(c);
			comments.computeIfAbsent(Long.valueOf(m.remove("nid")), k -> new CopyOnWriteArrayList<>()).add(m);
		}
	}

	/** Starts on ports 80 and 443 with the keystore of system property stub.keystore (default target/stub/stub.p12). */
	public static StubServer start() throws Exception {
		return start(80, 443, System.getProperty("stub.keystore", "target/stub/stub.p12"));
	}

	/** Starts on the given ports; the PKCS12 keystore's password is changeit. */
	public static StubServer start(int httpPort, int httpsPort, String keystore) throws Exception {
		StubServer s = new StubServer();
		try {
			s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 50);
			s.http.createContext("/", ex -> s.handle(ex, "http"));
			s.http.setExecutor(s.exec);
			s.http.start();
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(keystore)) {
				ks.load(in, pass);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ctx = SSLContext.getInstance("TLS", tlsProvider());
			ctx.init(kmf.getKeyManagers(), null, null);
			s.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", httpsPort), 50);
			s.https.setHttpsConfigurator(new HttpsConfigurator(ctx));
			s.https.createContext("/", ex -> s.handle(ex, "https"));
			s.https.setExecutor(s.exec);
			s.https.start();
		} catch (Exception e) {
			s.close();
			throw e;
		}
		return s;
	}

	/**
	 * Inside Robolectric the JDK's TLS server breaks once Conscrypt is registered, so the server
	 * uses its own (unregistered) Conscrypt instance when present; standalone, SunJSSE.
	 */
	private static Provider tlsProvider() {
		try {
			return (Provider) Class.forName("org.conscrypt.OpenSSLProvider").getConstructor().newInstance();
		} catch (ReflectiveOperationException | LinkageError e) {
			return Security.getProvider("SunJSSE");
		}
	}

	private void handle(HttpExchange ex, String scheme) {
		try {
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
			String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":.*", "");
			Req r = new Req(scheme, ex.getRequestMethod(), host, ex.getRequestURI().toString(), body);
			requests.add(r);
			Map<String, String> q = form(ex.getRequestURI().getRawQuery());
			q.putAll(form(body));
			Object[] rep;
			try {
				rep = route(host, ex.getRequestURI().getPath(), q);
			} catch (RuntimeException e) {
				rep = null;
			}
			if (log)
				System.out.println("stub: " + (rep == null ? "404 " : "") + r);
			byte[] b = rep == null ? new byte[0] : rep[1] instanceof byte[] ? (byte[]) rep[1] : rep[1].toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", rep == null ? "text/plain" : (String) rep[0]);
			ex.sendResponseHeaders(rep == null ? 404 : 200, b.length == 0 ? -1 : b.length);
			ex.getResponseBody().write(b);
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** Answers a request: {content type, String or byte[] body}, or null (404). One at a time: the DOM is not thread-safe. */
	private synchronized Object[] route(String host, String path, Map<String, String> q) throws IOException {
		switch (host) {
		case "api.bit.ly":
			if (failing.contains("bitly"))
				return null;
			String url = q.get("longUrl"), hash = Integer.toString(url.hashCode() & 0x7fffffff, 36);
			return xml("<response><status_code>200</status_code><status_txt>OK</status_txt><data><url>http://bit.ly/" + hash
					+ "</url><hash>" + hash + "</hash><global_hash>" + hash + "</global_hash><long_url>" + esc(url)
					+ "</long_url><new_hash>1</new_hash></data></response>");
		case "api.twitter.com":
			return twitter(path, q);
		case "ws.diario.example":
			return login(q.get("u"), q.get("c"));
		case "servicios.diario.example":
			pushHashes.add(q.get("hash"));
			return xml("<respuesta><error>0</error></respuesta>");
		case "api.video.limelight.com":
			// /rest/organizations/<org>/media/<id>/encodings.xml: the encodings of a known media id; /media/<id>.mp4: the video
			String id = path.replaceFirst(".*/media/([^/.]+).*", "$1");
			if (path.endsWith(".mp4"))
				return new Object[] { "video/mp4", new byte[] { 0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0 } };
			return all(data, "video").stream().anyMatch(v -> v.getAttribute("mediaId").equals(id)) ? xml("<encoding_list><encoding><url>"
					+ "http://api.video.limelight.com/media/" + id + ".mp4</url></encoding></encoding_list>") : null;
		default:
		}
		if (!path.endsWith(".asp"))
			return file(host, path);
		if (failing.contains(q.get("s")))
			return null;
		Element src = find(data, "source", q.get("sourceId")), sec = find(src, "section", q.get("sectionId"));
		StringBuilder b = new StringBuilder();
		switch (String.valueOf(q.get("s"))) {
		case "version":
			return xml(el("platform", null, version));
		case "fuentes":
			all(data, "source").forEach(e -> b.append(el(e, "section", "item", "video")));
			return xml(el("sources", b.toString(), Map.of()));
		case "secciones":
			all(src, "section").forEach(e -> b.append(el(e, "news")));
			return xml(el("sections", b.toString(), Map.of()));
		case "noticias":
			// Mi Equipo: only the news of the team (slug) of the tournament (listId) sent
			String slug = q.get("slug"), list = q.get("listId");
			Element t = find(sec, "tournament", list);
			for (Element n : all(sec, "news"))
				if ((slug == null || slug.equals(n.getAttribute("slug")))
						&& (list == null || t != null && all(t, "team").stream().anyMatch(e -> e.getAttribute("slug").equals(n.getAttribute("slug")))))
					b.append(el(n, "newsDetail"));
			return xml(el("news-list", b.toString(), Map.of()));
		case "nota":
			return xml(el(first(find(sec, "news", q.get("itemId")), "newsDetail")));
		case "galerias":
			kids(src, "item").forEach(e -> b.append(el(e)));
			return xml("<rss><channel>" + b + "</channel></rss>");
		case "videos":
			kids(src, "video").forEach(e -> b.append(el(e)));
			return xml(el("videos", b.toString(), Map.of()));
		case "clima":
			Element w = first(data, "Contenido");
			return xml(el("Contenido", inner(w) + sponsor(), attrs(w)));
		case "horoscopo":
			return xml(el("horoscopos", inner(first(data, "horoscopos")) + sponsor(), Map.of()));
		case "cotizaciones":
			return xml("<XML>" + el(first(data, "MONEDAS")) + "</XML>");
		case "comentarios":
			for (Map<String, String> c : comments.getOrDefault(Long.valueOf(q.get("nid")), List.of())) {
				b.append("<COMENTARIO");
				c.forEach((k, v) -> b.append(k.equals("CONTENIDO") ? "" : " " + k + "=\"" + esc(v).replace("\"", "&quot;") + "\""));
				b.append("><CONTENIDO>").append(esc(c.get("CONTENIDO"))).append("</CONTENIDO></COMENTARIO>");
			}
			return xml(el("COMENTARIOS", b.toString(), Map.of()));
		case "votos":
			return rate(Long.valueOf(q.get("nid")), Integer.parseInt(q.get("c")));
		case "comentar.nota":
			return comment(Long.valueOf(q.get("id")), q.get("uid"), q.get("com"));
		default:
			return null;
		}
	}

	private String sponsor() {
		return sponsor ? el(first(data, "sponsor")) : "";
	}

	private Object[] twitter(String path, Map<String, String> q) {
		Element u = first(data, "user");
		String id = u.getAttribute("uid"), name = u.getAttribute("usuario");
		if (path.equals("/oauth/request_token"))
			return new Object[] { "text/plain", "oauth_token=req" + requests.size() + "&oauth_token_secret=reqsecret" + requests.size()
					+ "&oauth_callback_confirmed=true" };
		// Unlike Twitter, any verifier is accepted, and the request token is not checked against
		// the ones handed out.
		if (path.equals("/oauth/access_token"))
			return new Object[] { "text/plain", "oauth_token=" + id + "-" + q.get("oauth_verifier") + "&oauth_token_secret=secret"
					+ requests.size() + "&user_id=" + id + "&screen_name=" + name };
		// Unlike Twitter, no OAuth signature is checked and a repeated status is accepted.
		tweets.add(q.get("status"));
		String date = "\"created_at\":\"" + new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH).format(new Date());
		return new Object[] { "application/json", "{\"id\":" + tweets.size() + ",\"id_str\":\"" + tweets.size() + "\",\"text\":\""
				+ q.get("status").replace("\\", "\\\\").replace("\"", "\\\"") + "\"," + date + "\",\"user\":{\"id\":" + id
				+ ",\"screen_name\":\"" + name + "\",\"name\":\"" + u.getAttribute("nombres") + "\"," + date + "\"}}" };
	}

	private Object[] login(String user, String password) {
		for (Element u : all(data, "user"))
			if (u.getAttribute("usuario").equals(user) && u.getAttribute("clave").equals(password)) {
				Map<String, String> m = attrs(u);
				m.remove("clave");
				return xml("<informacion><codigo_retorno>1</codigo_retorno><codigo_mensaje>OK</codigo_mensaje><parametros/>"
						+ el("resultado", null, m) + "</informacion>");
			}
		return xml("<informacion><codigo_retorno>0</codigo_retorno><codigo_mensaje>Usuario o clave incorrectos</codigo_mensaje>"
				+ "<parametros/><resultado/></informacion>");
	}

	private Object[] rate(Long nid, int stars) {
		List<Integer> l = ratings.computeIfAbsent(nid, k -> new CopyOnWriteArrayList<>());
		l.add(stars);
		return json("{\"msg\":\"Gracias por su voto. Promedio " + String.format(Locale.ROOT, "%.1f",
				l.stream().mapToInt(i -> i).average().getAsDouble()) + " (" + l.size() + " votos)\"}");
	}

	private Object[] comment(Long nid, String uid, String text) {
		String who = uid;
		for (Element u : all(data, "user"))
			if (u.getAttribute("uid").equals(uid))
				who = u.getAttribute("usuario");
		Date now = new Date();
		Map<String, String> c = new LinkedHashMap<>();
		c.put("ID", String.valueOf(comments.values().stream().mapToInt(List::size).sum() + 1));
		c.put("FECHA", new SimpleDateFormat("dd.MM.yyyy").format(now));
		c.put("HORA", new SimpleDateFormat("HH:mm").format(now));
		c.put("UID", uid);
		c.put("USEUDONIMO", who);
		c.put("CONTENIDO", text);
		comments.computeIfAbsent(nid, k -> new CopyOnWriteArrayList<>()).add(0, c);
		return json("{\"error\":0,\"msg\":\"Su comentario fue recibido\"}");
	}

	/** A page of the data (url attribute), or else a solid PNG whose colour comes from the path. */
	private Object[] file(String host, String path) throws IOException {
		for (Element p : all(data, "page"))
			if (p.getAttribute("url").equals("http://" + host + path))
				return new Object[] { "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>" + p.getAttribute("title")
						+ "</title></head><body><h1>" + p.getAttribute("title") + "</h1>" + p.getTextContent() + "</body></html>" };
		int w = 160, h = 120, rgb = path.hashCode();
		ByteArrayOutputStream raw = new ByteArrayOutputStream(), png = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++)
				raw.write(new byte[] { (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb });
		}
		DataOutputStream d = new DataOutputStream(png);
		d.write(new byte[] { (byte) 137, 80, 78, 71, 13, 10, 26, 10 });
		chunk(d, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream dz = new DeflaterOutputStream(z)) {
			raw.writeTo(dz);
		}
		chunk(d, "IDAT", z.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return new Object[] { "image/png", png.toByteArray() };
	}

	private static void chunk(DataOutputStream d, String type, byte[] b) throws IOException {
		CRC32 crc = new CRC32();
		crc.update(type.getBytes(StandardCharsets.US_ASCII));
		crc.update(b);
		d.writeInt(b.length);
		d.writeBytes(type);
		d.write(b);
		d.writeInt((int) crc.getValue());
	}

	/**
	 * An element holding one child element per entry of m, plus the given inner XML; keys that
	 * start with '_' become attributes instead.
	 */
	static String el(String name, String inner, Map<String, String> m) {
		StringBuilder a = new StringBuilder("<" + name), b = new StringBuilder();
		m.forEach((k, v) -> {
			if (k.startsWith("_"))
				a.append(' ').append(k.substring(1)).append("=\"").append(esc(v).replace("\"", "&quot;")).append('"');
			else
				b.append('<').append(k).append('>').append(esc(v)).append("</").append(k).append('>');
		});
		return a + ">" + b + (inner == null ? "" : inner) + "</" + name + ">";
	}

	/** Element e of the data as XML, without its children named in skip: each attribute becomes a child element. */
	static String el(Element e, String... skip) {
		return el(e.getTagName(), inner(e, skip), attrs(e));
	}

	/** The children of e as XML (a child without attributes or child elements is a text element). */
	static String inner(Element e, String... skip) {
		StringBuilder in = new StringBuilder();
		for (Element c : kids(e, null))
			if (!List.of(skip).contains(c.getTagName()))
				in.append(kids(c, null).isEmpty() && !c.hasAttributes() ? "<" + c.getTagName() + ">" + esc(c.getTextContent().trim())
						+ "</" + c.getTagName() + ">" : el(c, skip));
		return in.toString();
	}

	static Map<String, String> attrs(Element e) {
		Map<String, String> m = new LinkedHashMap<>();
		NamedNodeMap a = e.getAttributes();
		for (int i = 0; i < a.getLength(); i++)
			m.put(a.item(i).getNodeName(), a.item(i).getNodeValue());
		return m;
	}

	/** The child elements of e named tag (any name if null). */
	static List<Element> kids(Element e, String tag) {
		List<Element> l = new ArrayList<>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n instanceof Element && (tag == null || tag.equals(n.getNodeName())))
				l.add((Element) n);
		return l;
	}

	static List<Element> all(Element e, String tag) {
		NodeList nl = e.getElementsByTagName(tag);
		List<Element> l = new ArrayList<>();
		for (int i = 0; i < nl.getLength(); i++)
			l.add((Element) nl.item(i));
		return l;
	}

	static Element first(Element e, String tag) {
		return all(e, tag).get(0);
	}

	/** The element named tag under e (null if e is null) whose id is id. */
	static Element find(Element e, String tag, String id) {
		return e == null ? null : all(e, tag).stream().filter(c -> c.getAttribute("id").equals(id)).findFirst().orElse(null);
	}

	/** The params of a query string or form body: UTF-8, or ISO-8859-1 (the app's form bodies) where not valid UTF-8. */
	static Map<String, String> form(String s) {
		Map<String, String> m = new HashMap<>();
		if (s != null)
			for (String kv : s.split("&"))
				if (!kv.isEmpty()) {
					String raw = kv.replaceFirst("^[^=]*=?", ""), v = URLDecoder.decode(raw, StandardCharsets.UTF_8);
					m.put(URLDecoder.decode(kv.replaceFirst("=.*", ""), StandardCharsets.UTF_8),
							v.indexOf('\uFFFD') < 0 ? v : URLDecoder.decode(raw, StandardCharsets.ISO_8859_1));
				}
		return m;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static Object[] xml(String s) {
		return new Object[] { "text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + s };
	}

	static Object[] json(String s) {
		return new Object[] { "application/json; charset=utf-8", s };
	}

	@Override
	public void close() {
		if (http != null)
			http.stop(0);
		if (https != null)
			https.stop(0);
		exec.shutdownNow();
	}

	/** Runs standalone: {@code [httpPort=80] [httpsPort=443] [keystore=target/stub/stub.p12]}; prints each request. */
	public static void main(String[] a) throws Exception {
		StubServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 80, a.length > 1 ? Integer.parseInt(a[1]) : 443,
				a.length > 2 ? a[2] : System.getProperty("stub.keystore", "target/stub/stub.p12"));
		s.log = true;
		System.out.println("stub server up, data " + DATA);
		Thread.currentThread().join();
	}
}
