package de.zenrotec.dreamepg;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A web server on this machine (127.0.0.1, a free port) for tests: it plays the receiver's web interface, an IPTV
 * provider or an EPG source. Each path answers with the body given for it (longest matching prefix) and every
 * request is recorded as "METHOD path?query".
 */
public final class FakeHost implements AutoCloseable
{
	private final HttpServer server;
	private final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	public final List<String> requestBodies = new CopyOnWriteArrayList<>();

	public FakeHost() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			requests.add(exchange.getRequestMethod() + " " + path + (query != null ? "?" + query : ""));
			try (InputStream in = exchange.getRequestBody())
			{
				requestBodies.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
			String key = null;
			String full = path + (query != null ? "?" + query : "");
			for (String prefix : bodies.keySet())
			{
				if (full.startsWith(prefix) && (key == null || prefix.length() > key.length()))
				{
					key = prefix;
				}
			}
			byte[] body = key != null ? bodies.get(key) : new byte[0];
			exchange.sendResponseHeaders(key != null ? 200 : 404, body.length > 0 ? body.length : -1);
			try (OutputStream out = exchange.getResponseBody())
			{
				out.write(body);
			}
		});
		server.start();
	}

	/** Answers requests whose path (and query) starts with prefix. */
	public FakeHost answer(String prefix, String body)
	{
		return answer(prefix, body.getBytes(StandardCharsets.UTF_8));
	}

	public FakeHost answer(String prefix, byte[] body)
	{
		bodies.put(prefix, body);
		return this;
	}

	public int port()
	{
		return server.getAddress().getPort();
	}

	public String url(String path)
	{
		return "http://127.0.0.1:" + port() + path;
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
