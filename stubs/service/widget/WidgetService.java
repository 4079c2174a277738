/*
 * Stand-in for the brand's widget web service: a small SOAP 1.1 server on this machine's loopback,
 * at the URL that assets/settings.json names. GetLocations and GetLocationByLocationId answer from
 * locations.json beside this file; each analytics call is printed and kept in events.
 * Alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=widget.WidgetService
 */
package widget;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WidgetService {

	public static final int PORT = 18765;
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	/** The analytics calls received, e.g. "AddEntryAction brandId=7 widgetId=12 itemId=0 screen=Listing platform=Android". */
	public static final List<String> events = new CopyOnWriteArrayList<String>();
	private static HttpServer server;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("widget service on http://127.0.0.1:" + PORT + "/");
	}

	public static synchronized void start() throws Exception {
		if (server != null)
			return;
		final JSONArray locations = new JSONArray(new String(
				Files.readAllBytes(Paths.get("stubs/service/widget/locations.json")), "UTF-8"));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange, locations);
			}
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static void answer(HttpExchange exchange, JSONArray locations) throws IOException {
		int status = 200;
		String body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element call = next(factory.newDocumentBuilder().parse(exchange.getRequestBody())
					.getElementsByTagNameNS(ENV, "Body").item(0).getFirstChild());
			String method = call.getLocalName(), result = null, event = method;
			for (Element parameter = next(call.getFirstChild()); parameter != null; parameter = next(parameter.getNextSibling()))
				event += " " + parameter.getLocalName() + "=" + parameter.getTextContent();
			if (method.equals("GetLocations")) {
				result = locations.toString();
			} else if (method.equals("GetLocationByLocationId")) {
				String id = call.getElementsByTagNameNS("*", "locationId").item(0).getTextContent();
				for (int i = 0; i < locations.length(); i++)
					if (id.equals(locations.getJSONObject(i).getString("LocationId")))
						result = locations.getJSONObject(i).toString();
			} else if (method.startsWith("Add")) {
				System.out.println("widget service: " + event);
				events.add(event);
			} else {
				throw new IllegalArgumentException("no method " + method);
			}
			body = "<" + method + "Response xmlns=\"" + call.getNamespaceURI() + "\">"
					+ (result == null ? "" : "<" + method + "Result>" + escape(result) + "</" + method + "Result>")
					+ "</" + method + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e))
					+ "</faultstring></soap:Fault>";
		}
		byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV
				+ "\"><soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Element next(Node node) {
		while (node != null && !(node instanceof Element))
			node = node.getNextSibling();
		return (Element) node;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
