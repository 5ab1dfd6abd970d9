// Stand-in for the app's backend servers (the *.example hosts, the https passport hosts and the
// live barrage room): one local server on 127.0.0.1 reached through the JVM proxy settings.
// A raw-socket front takes every proxied connection: plain http goes to a local HttpServer (the
// request keeps its absolute URI), CONNECT ends TLS at the front with a self-signed certificate
// (made at start-up with keytool into target/, naming the passport hosts) and relays the requests
// to the same HttpServer, and the
// socket host goes to the Node socket.io room (barrage.js) when that was started.
//
// Use from a test set-up:
//   ServerStandIn s = ServerStandIn.start();   // once per sandbox; sets http(s).proxyHost/Port
//   s.trust();                                 // HttpsURLConnection trusts the passport certificate
//   s.startBarrage(new File("stubs/server"));  // only for the live room (needs `npm install` there)
//   s.store() ...                              // read what the app stored, sentCodes, captchas,
//                                              // expireToken(uid), markPaid(orderSn)
package standin;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ServerStandIn {

	/** Hosts the app calls over https; the certificate names each of them. */
	public static final String[] HTTPS_HOSTS = {"passport.example", "passport.sportsso.example", "passport.sportsite.example",
			"passport.portal.example"};
	/** Host of the socket.io room (ApiUrl.SOCKET_URL). */
	public static final String SOCKET_HOST = "ws.sportsapp.example";
	private static final char[] PASS = "standin".toCharArray();

	private static ServerStandIn running;

	private final Store store;
	private final Api api;
	private HttpServer http;
	private HttpsServer https;
	private ServerSocket front;
	private ExecutorService pool;
	private SSLContext sslContext;
	private Process node;
	private int nodePort;

	private ServerStandIn() {
		if (System.getProperty("java.awt.headless") == null) {
			// The captcha and placeholder pictures are drawn off-screen.
			System.setProperty("java.awt.headless", "true");
		}
		store = Store.seeded();
		api = new Api(store);
	}

	/**
	 * Starts the stand-in (once per Robolectric sandbox: NATIVE graphics and LEGACY each load their
	 * own copy of this class) and points the JVM proxy settings, which all sandboxes share, at it,
	 * also when it is already running.
	 */
	public static synchronized ServerStandIn start() {
		if (running != null) {
			running.pointProxy();
			return running;
		}
		try {
			ServerStandIn s = new ServerStandIn();
			s.open();
			running = s;
			return s;
		} catch (Exception e) {
			throw new IllegalStateException("server stand-in did not start", e);
		}
	}

	public static ServerStandIn get() {
		return running;
	}

	private void open() throws Exception {
		InetAddress lo = InetAddress.getByName("127.0.0.1");
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "server-stand-in");
			t.setDaemon(true);
			return t;
		});
		http = HttpServer.create(new InetSocketAddress(lo, 0), 50);
		http.createContext("/", api);
		http.setExecutor(pool);
		http.start();

		sslContext = makeSslContext();
		https = HttpsServer.create(new InetSocketAddress(lo, 0), 50);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		https.createContext("/", api);
		https.setExecutor(pool);
		https.start();

		front = new ServerSocket(0, 50, lo);
		Thread acceptor = new Thread(this::acceptLoop, "server-stand-in-front");
		acceptor.setDaemon(true);
		acceptor.start();

		pointProxy();
	}

	private void pointProxy() {
		String port = String.valueOf(front.getLocalPort());
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		// http.nonProxyHosts keeps its default (localhost and 127.* go direct), which the
		// stand-in's own back ends rely on.
	}

	/** The port of the proxy front that the JVM proxy settings name. */
	public int port() {
		return front.getLocalPort();
	}

	public Store store() {
		return store;
	}

	/** The router; its log holds every request seen. */
	public Api api() {
		return api;
	}

	/** An SSLContext that trusts the stand-in's certificate. */
	public SSLContext sslContext() {
		return sslContext;
	}

	/** Makes HttpsURLConnection (and so Volley's HurlStack) trust the stand-in's certificate. */
	public void trust() {
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
		SSLContext.setDefault(sslContext);
	}

	/**
	 * Starts the socket.io room (`node stubs/server/barrage.js PORT`) and routes the socket host
	 * to it. serverDir is the stubs/server folder (with node_modules installed).
	 */
	public synchronized int startBarrage(File serverDir) throws IOException {
		if (node != null) {
			return nodePort;
		}
		try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			nodePort = probe.getLocalPort();
		}
		ProcessBuilder pb = new ProcessBuilder("node", "barrage.js", String.valueOf(nodePort),
				String.valueOf(http.getAddress().getPort()));
		pb.directory(serverDir);
		pb.redirectErrorStream(true);
		File log = new File(serverDir.getAbsoluteFile().getParentFile().getParentFile(), "target");
		pb.redirectOutput(new File(log.isDirectory() ? log : new File(System.getProperty("java.io.tmpdir")), "barrage.log"));
		node = pb.start();
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			try (Socket probe = new Socket("127.0.0.1", nodePort)) {
				return nodePort;
			} catch (IOException notYet) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
		throw new IOException("barrage room did not start");
	}

	public synchronized void stop() {
		if (node != null) {
			node.destroy();
			node = null;
		}
		try {
			front.close();
		} catch (IOException ignored) {
		}
		http.stop(0);
		https.stop(0);
		pool.shutdownNow();
		if (running == this) {
			running = null;
		}
	}

	// ---------------------------------------------------------------- certificate

	private static SSLContext makeSslContext() throws Exception {
		File dir = new File("target");
		if (!dir.isDirectory()) {
			dir = new File(System.getProperty("java.io.tmpdir"));
		}
		// Named by the hosts, so a certificate left from an older host list is not reused.
		File ks = new File(dir, "server-stand-in-" + Integer.toHexString(java.util.Arrays.hashCode(HTTPS_HOSTS)) + ".p12");
		if (!ks.exists()) {
			StringBuilder san = new StringBuilder("san=");
			for (int i = 0; i < HTTPS_HOSTS.length; i++) {
				san.append(i == 0 ? "" : ",").append("dns:").append(HTTPS_HOSTS[i]);
			}
			File tmp = new File(dir, "server-stand-in-" + System.nanoTime() + ".p12");
			String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
			Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
					"-keysize", "2048", "-validity", "3650", "-dname", "CN=" + HTTPS_HOSTS[0],
					"-ext", san.toString(), "-storetype", "PKCS12", "-keystore", tmp.getPath(),
					"-storepass", new String(PASS), "-keypass", new String(PASS))
					.redirectErrorStream(true).start();
			String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			if (p.waitFor() != 0) {
				throw new IOException("keytool failed: " + out);
			}
			if (!tmp.renameTo(ks) && !ks.exists()) {
				throw new IOException("cannot place " + ks);
			}
			tmp.delete();
		}
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(ks)) {
			store.load(in, PASS);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, PASS);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(store);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		return ctx;
	}

	// ---------------------------------------------------------------- proxy front

	private void acceptLoop() {
		while (!front.isClosed()) {
			try {
				final Socket client = front.accept();
				pool.execute(() -> serve(client));
			} catch (IOException e) {
				if (front.isClosed()) {
					return;
				}
			}
		}
	}

	private void serve(Socket client) {
		try {
			InputStream in = client.getInputStream();
			byte[] head = readHead(in);
			if (head == null) {
				client.close();
				return;
			}
			String text = new String(head, StandardCharsets.ISO_8859_1);
			String firstLine = text.substring(0, text.indexOf("\r\n"));
			String[] parts = firstLine.split(" ");
			Socket back;
			byte[] forward = head;
			if (parts.length >= 2 && "CONNECT".equalsIgnoreCase(parts[0])) {
				OutputStream out = client.getOutputStream();
				out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				// TLS ends here and the requests go on to the HttpServer like plain ones, so that
				// their request lines can be cleaned too (the app asks for "//index.php?...",
				// which the HttpsServer reads as an empty path and answers 404).
				javax.net.ssl.SSLSocket tls = (javax.net.ssl.SSLSocket) sslContext.getSocketFactory().createSocket(client,
						"127.0.0.1", client.getPort(), true);
				tls.setUseClientMode(false);
				InputStream tin = tls.getInputStream();
				byte[] first = readHead(tin);
				if (first == null) {
					tls.close();
					return;
				}
				relayRequests(tls, new Socket("127.0.0.1", http.getAddress().getPort()), tin, first, true);
				return;
			} else if (parts.length >= 2 && node != null && parts[1].startsWith("http://" + SOCKET_HOST)) {
				back = new Socket("127.0.0.1", nodePort);
				// Node's socket.io reads origin-form paths.
				String rest = parts[1].substring(("http://" + SOCKET_HOST).length());
				if (rest.startsWith(":")) {
					rest = rest.substring(rest.indexOf('/') < 0 ? rest.length() : rest.indexOf('/'));
				}
				if (rest.isEmpty()) {
					rest = "/";
				}
				String line = parts[0] + " " + rest + (parts.length > 2 ? " " + parts[2] : "");
				forward = (line + text.substring(firstLine.length())).getBytes(StandardCharsets.ISO_8859_1);
			} else {
				back = new Socket("127.0.0.1", http.getAddress().getPort());
				relayRequests(client, back, in, head, false);
				return;
			}
			back.getOutputStream().write(forward);
			back.getOutputStream().flush();
			pipe(client, back);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * Plain http to the HttpServer, one request at a time on a kept-alive connection: the app puts
	 * some values in URLs unencoded ("5|6", spaces, non-ASCII), which the HttpServer rejects, so
	 * each request line is percent-encoded first. A chunked body falls back to a plain copy.
	 * Requests that came through a TLS tunnel get X-Forwarded-Proto: https.
	 */
	private void relayRequests(Socket client, Socket back, InputStream in, byte[] head, boolean tls) throws IOException {
		final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger(2);
		copy(back, client, open);
		OutputStream out = back.getOutputStream();
		try {
			while (head != null) {
				String text = new String(head, StandardCharsets.ISO_8859_1);
				String firstLine = text.substring(0, text.indexOf("\r\n"));
				out.write((cleanRequestLine(firstLine) + (tls ? "\r\nX-Forwarded-Proto: https" : "")
						+ text.substring(firstLine.length())).getBytes(StandardCharsets.ISO_8859_1));
				String lower = text.toLowerCase(java.util.Locale.ROOT);
				if (lower.contains("\r\ntransfer-encoding: chunked")) {
					out.flush();
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						out.flush();
					}
					break;
				}
				int i = lower.indexOf("\r\ncontent-length:");
				long length = 0;
				if (i >= 0) {
					int end = lower.indexOf("\r\n", i + 2);
					length = Long.parseLong(lower.substring(i + "\r\ncontent-length:".length(), end).trim());
				}
				byte[] buf = new byte[8192];
				while (length > 0) {
					int n = in.read(buf, 0, (int) Math.min(buf.length, length));
					if (n < 0) {
						break;
					}
					out.write(buf, 0, n);
					length -= n;
				}
				out.flush();
				head = readHead(in);
			}
			back.shutdownOutput();
		} catch (IOException | RuntimeException e) {
			open.set(1);
		} finally {
			if (open.decrementAndGet() == 0) {
				client.close();
				back.close();
			}
		}
	}

	static String cleanRequestLine(String line) {
		int first = line.indexOf(' ');
		int last = line.lastIndexOf(' ');
		if (first < 0 || last <= first || !line.substring(last + 1).startsWith("HTTP/")) {
			return line;
		}
		String uri = line.substring(first + 1, last);
		while (uri.startsWith("//")) {
			// An origin-form path with a doubled slash would be read as a network path.
			uri = uri.substring(1);
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < uri.length(); i++) {
			char c = uri.charAt(i);
			if (c <= 0x20 || c >= 0x7f || "|{}\"<>^`\\[]".indexOf(c) >= 0) {
				b.append('%').append(String.format("%02X", c & 0xff));
			} else {
				b.append(c);
			}
		}
		return line.substring(0, first + 1) + b + line.substring(last);
	}

	/** Reads up to and including the blank line that ends the request head. */
	private static byte[] readHead(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		int state = 0;
		int b;
		while ((b = in.read()) != -1) {
			buf.write(b);
			if ((state == 0 || state == 2) && b == '\r') {
				state++;
			} else if ((state == 1 || state == 3) && b == '\n') {
				state++;
				if (state == 4) {
					return buf.toByteArray();
				}
			} else {
				state = b == '\r' ? 1 : 0;
			}
			if (buf.size() > 65536) {
				return null;
			}
		}
		return null;
	}

	private void pipe(final Socket a, final Socket b) {
		final java.util.concurrent.atomic.AtomicInteger open = new java.util.concurrent.atomic.AtomicInteger(2);
		copy(a, b, open);
		copy(b, a, open);
	}

	private void copy(final Socket from, final Socket to, final java.util.concurrent.atomic.AtomicInteger open) {
		pool.execute(() -> {
			byte[] buf = new byte[8192];
			try {
				InputStream in = from.getInputStream();
				OutputStream out = to.getOutputStream();
				int n;
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
					out.flush();
				}
				to.shutdownOutput();
			} catch (IOException | UnsupportedOperationException e) {
				// (an SSLSocket has no half-close)
				open.set(1);
			} finally {
				if (open.decrementAndGet() == 0) {
					try {
						from.close();
					} catch (IOException ignored) {
					}
					try {
						to.close();
					} catch (IOException ignored) {
					}
				}
			}
		});
	}
}
