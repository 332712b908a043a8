package standin.backend;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Part of the back-end stand-in (see Backend): one area of the app, with its paths and its store,
 * loaded from data/&lt;name&gt;.json (under stubs/standin/backend, or the folder named by the system
 * property standin.data) at each start.
 */
public abstract class Area {

	/** Answers one path from the store and the request's parameters. */
	public interface Route {
		JSONObject answer(Map<String, String> params) throws JSONException;
	}

	/** What the store refuses: answered with this HTTP status and {result:"1", desc}. */
	public static class Refused extends RuntimeException {
		final int status;

		public Refused(int status, String desc) {
			super(desc);
			this.status = status;
		}

		JSONObject reply() {
			try {
				return new JSONObject().put("result", "1").put("desc", getMessage());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Params key under which a text/xml request (a SOAP call) reaches its route whole. */
	public static final String BODY = "soap:body";

	/** Reply key whose text Backend sends as the whole text/xml reply (a SOAP answer). */
	static final String XML = "soap:xml";

	private final String name;

	/** This area's store, as loaded from its data file and changed by the requests since. */
	protected JSONObject store;

	protected Area(String name) {
		this.name = name;
	}

	/** Puts this area's paths into routes. */
	protected abstract void routes(Map<String, Route> routes);

	void load() throws IOException {
		String dir = System.getProperty("standin.data", "stubs/standin/backend/data");
		try {
			store = new JSONObject(new String(Files.readAllBytes(Paths.get(dir, name + ".json")),
					StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(name + ".json: " + e.getMessage(), e);
		}
	}

	/** The request's value for key; a request without it is refused. */
	protected static String need(Map<String, String> params, String key) {
		String value = params.get(key);
		if (value == null) {
			throw new Refused(400, "missing " + key);
		}
		return value;
	}

	/** The first row of the store's array whose field equals value, or null. */
	protected JSONObject find(String array, String field, String value) throws JSONException {
		JSONArray rows = store.getJSONArray(array);
		for (int i = 0; i < rows.length(); i++) {
			JSONObject row = rows.getJSONObject(i);
			if (row.optString(field).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** {result:"0", desc, data} as MultiHandler and GetDataHandler read it. */
	protected static JSONObject multi(JSONObject data) throws JSONException {
		return new JSONObject().put("result", "0").put("desc", "ok").put("data", data);
	}

	/** The method element inside a SOAP request's Body; a request that isn't SOAP is refused. */
	static Element soapCall(Map<String, String> params) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Node body = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(params.get(BODY).getBytes(StandardCharsets.UTF_8)))
					.getElementsByTagNameNS("*", "Body").item(0);
			for (Node child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
				if (child instanceof Element) {
					return (Element) child;
				}
			}
		} catch (Exception e) {
			// refused below
		}
		throw new Refused(400, "not a SOAP call");
	}

	/** The texts of a SOAP call's argument in&lt;index&gt;: its items, or its own text as one. */
	protected static List<String> soapArg(Map<String, String> params, int index) {
		List<String> texts = new ArrayList<String>();
		NodeList args = soapCall(params).getElementsByTagNameNS("*", "in" + index);
		if (args.getLength() > 0) {
			NodeList items = ((Element) args.item(0)).getElementsByTagNameNS("*", "item");
			for (int i = 0; i < items.getLength(); i++) {
				texts.add(items.item(i).getTextContent());
			}
			if (items.getLength() == 0) {
				texts.add(args.item(0).getTextContent());
			}
		}
		return texts;
	}

	/** The SOAP 1.1 answer to method, whose element methodReturn holds text. */
	protected static JSONObject soap(String method, String text) throws JSONException {
		return new JSONObject().put(XML, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><soapenv:Envelope"
				+ " xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\"><soapenv:Body><ns:" + method
				+ "Response xmlns:ns=\"http://ws.mobile.oss.tpc.torritro.com\"><ns:" + method + "Return>"
				+ text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</ns:" + method
				+ "Return></ns:" + method + "Response></soapenv:Body></soapenv:Envelope>");
	}

	/** {result:"0", desc, list:[...]} as ListHandler("list") reads it. */
	protected static JSONObject list(JSONArray rows) throws JSONException {
		return new JSONObject().put("result", "0").put("desc", "ok").put("list", rows);
	}
}
