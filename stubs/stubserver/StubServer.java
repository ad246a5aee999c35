// Stand-in for the app's back end (the real server can't be had here): a small HTTP server on this
// machine. Port 8090 answers the GetDomain.asmx probe; port 8080 answers the SOAP 1.1 services under
// /v1/<name>.asmx (one Asmx class each, in-memory Store seeded from stubs/stubserver/seed/), the
// web pages the app opens, the images it names (all served from one placeholder PNG) and the files
// under /download/ and /media/ (from stubs/stubserver/).
// Tests start it in-process with StubServer.start(); main() runs it alone.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

public class StubServer {
	public static final String NAMESPACE = "http://www.service.example/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private static StubServer running;

	final Store store;
	private final Map<String, Asmx> services = new HashMap<String, Asmx>();
	private final List<HttpServer> servers = new ArrayList<HttpServer>();
	private final byte[] placeholder;

	/**
	 * Starts the server once; later calls return the running one. Ports already taken by this server
	 * started from another class loader (each Robolectric sandbox has its own) leave that one serving.
	 */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			try {
				running = new StubServer();
			} catch (BindException e) {
				if (!serving()) {
					throw e;
				}
			}
		}
		return running;
	}

	/** Whether the GetDomain probe of a server on this machine answers. */
	private static boolean serving() {
		try {
			return ((HttpURLConnection) new URL("http://127.0.0.1:8090/GetDomain.asmx").openConnection()).getResponseCode() == 200;
		} catch (IOException e) {
			return false;
		}
	}

	public static synchronized void stop() {
		if (running != null) {
			for (HttpServer server : running.servers) {
				server.stop(0);
			}
			running = null;
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("Stand-in server: http://127.0.0.1:8090/GetDomain.asmx, http://127.0.0.1:8080/v1/<name>.asmx");
		Thread.currentThread().join();
	}

	private StubServer() throws IOException {
		store = Store.load();
		placeholder = Store.read("placeholder.png");
		for (Asmx service : new Asmx[] { new ProductWS(store), new PreferentialWS(store), new BrandWS(store),
				new UserWS(store), new BookWS(store), new ShareWS(store), new CityWS(store), new DynamicWS(store), new MarketWS(store), new EssenceWS(store), new SoEasyWS(store), new NewsWS(store) }) {
			services.put(service.getClass().getSimpleName().toLowerCase(Locale.ROOT), service);
		}
		try {
			servers.add(listen(8090, false));
			servers.add(listen(8080, true));
		} catch (IOException e) {
			for (HttpServer server : servers) {
				server.stop(0);
			}
			throw e;
		}
	}

	private HttpServer listen(int port, final boolean main) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				if (main) {
					serve(exchange);
				} else {
					probe(exchange);
				}
			} catch (Exception e) {
				send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
			} finally {
				exchange.close();
			}
		});
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		server.start();
		return server;
	}

	/** GetDomain.asmx: the app only checks that a GET answers 200; the page names the service root. */
	private void probe(HttpExchange ex) throws IOException {
		if (!ex.getRequestURI().getPath().equalsIgnoreCase("/GetDomain.asmx")) {
			send(ex, 404, "text/plain", "Not Found".getBytes("UTF-8"));
			return;
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		String root = "http://" + (host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "")) + ":8080/v1/";
		send(ex, 200, "text/html; charset=utf-8",
				("<html><body><h1>GetDomain</h1><p>" + root + "</p></body></html>").getBytes("UTF-8"));
	}

	private void serve(HttpExchange ex) throws Exception {
		String path = ex.getRequestURI().getPath();
		String lower = path.toLowerCase(Locale.ROOT);
		if (lower.startsWith("/v1/") && lower.endsWith(".asmx")) {
			soap(ex, lower.substring(4, lower.length() - 5));
		} else if (lower.startsWith("/images/") || lower.matches(".*\\.(png|jpg|jpeg|gif)")) {
			byte[] image = store.uploads.containsKey(path) ? store.uploads.get(path) : placeholder;
			send(ex, 200, image[0] == (byte) 0x89 ? "image/png" : "image/jpeg", image);
		} else if (lower.startsWith("/download/") || lower.startsWith("/media/")) {
			send(ex, 200, "application/octet-stream", Store.read(path.substring(1)));
		} else if (lower.endsWith(".aspx") || lower.endsWith(".htm")) {
			send(ex, 200, "text/html; charset=utf-8", Pages.page(store, path, query(ex.getRequestURI().getRawQuery()))
					.replace("{host}", base(ex)).getBytes("UTF-8"));
		} else {
			send(ex, 404, "text/plain", "Not Found".getBytes("UTF-8"));
		}
	}

	/** One SOAP 1.1 call: the body's first element names the method, its children the parameters. */
	private void soap(HttpExchange ex, String name) throws IOException {
		String reply;
		int status = 200;
		try {
			Asmx service = services.get(name);
			if (service == null) {
				throw new IllegalArgumentException("No service " + name + ".asmx");
			}
			if (!"POST".equals(ex.getRequestMethod())) {
				send(ex, 200, "text/html; charset=utf-8", ("<html><body><h1>" + name + ".asmx</h1></body></html>").getBytes("UTF-8"));
				return;
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler());
			Element envelope = builder.parse(ex.getRequestBody()).getDocumentElement();
			Element call = firstChild(child(envelope, ENV, "Body"));
			if (call == null || !NAMESPACE.equals(call.getNamespaceURI())) {
				throw new IllegalArgumentException("The request names no method in " + NAMESPACE);
			}
			String method = call.getLocalName();
			String action = ex.getRequestHeaders().getFirst("SOAPAction");
			if (action != null && !action.replace("\"", "").equals(NAMESPACE + method)) {
				throw new IllegalArgumentException("SOAPAction " + action + " does not match " + method);
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Element p = firstChild(call); p != null; p = next(p)) {
				params.put(p.getLocalName(), p.getTextContent());
			}
			String json = service.call(method, params).replace("{host}", base(ex));
			reply = "<" + method + "Response xmlns=\"" + NAMESPACE + "\"><" + method + "Result>" + escape(json)
					+ "</" + method + "Result></" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		send(ex, status, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\""
				+ ENV + "\"><soap:Body>" + reply + "</soap:Body></soap:Envelope>").getBytes("UTF-8"));
	}

	private static Element child(Element parent, String ns, String name) {
		for (Element e = firstChild(parent); e != null; e = next(e)) {
			if (ns.equals(e.getNamespaceURI()) && name.equals(e.getLocalName())) {
				return e;
			}
		}
		throw new IllegalArgumentException("No " + name + " element");
	}

	private static Element firstChild(Node parent) {
		Node n = parent.getFirstChild();
		return n == null || n instanceof Element ? (Element) n : next(n);
	}

	private static Element next(Node node) {
		Node n = node.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return (Element) n;
	}

	/** The address the caller used for this server, e.g. http://127.0.0.1:8080 */
	private static String base(HttpExchange ex) {
		String host = ex.getRequestHeaders().getFirst("Host");
		return "http://" + (host == null ? "127.0.0.1:8080" : host);
	}

	static Map<String, String> query(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return map;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
