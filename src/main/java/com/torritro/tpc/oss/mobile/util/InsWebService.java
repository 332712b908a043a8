/*
 * Calls a SOAP 1.1 web service by hand. The public methods turn their arguments into positional
 * elements in0, in1, and so on. invoke wraps those elements in an envelope, POSTs it to serverRoot
 * plus SERVICE_PATH, and returns the text of the first element named returnName in the reply. Each
 * call blocks for up to the timeout, so it belongs off the main thread.
 */
package com.torritro.tpc.oss.mobile.util;

import android.text.TextUtils;
import android.util.Xml;

import com.torritro.tpc.oss.mobile.http.RestClient;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 巡检 WebService（SOAP 1.1 over HTTP），地址建在 RestClient 的服务根上。
 */
public class InsWebService {

	public static final String SERVICE_PATH = "/services/InsWebService";
	private static final String NAMESPACE = "http://ws.mobile.oss.tpc.torritro.com";
	/**
	 * Used as both the connect and the read timeout, 30 000 ms each.
	 */
	private static final int TIMEOUT = 30 * 1000;

	/**
	 * 调用 methodName，参数为一段 JSON 文本，返回 returnName 元素里的 JSON 文本；失败时返回 null。
	 */
	public static String getRemoteInfo(String methodName, String inputJsonStr, String returnName) {
		return invoke(methodName, arg(0, inputJsonStr), returnName);
	}

	/**
	 * Sends a fault report (content, a JSON text) with its files (Base64 texts, or null) and their
	 * names as methodName (newInspectFault, newInspectFaultWithBytes); returns the text of returnName,
	 * or null when the call fails.
	 */
	public static String getInspectFaultReturnInfo(String methodName, String sysName, String userName,
			String password, String content, String[] files, String[] fileNames, String returnName) {
		return invoke(methodName, arg(0, sysName) + arg(1, userName) + arg(2, password) + arg(3, content)
				+ items(4, files) + items(5, fileNames), returnName);
	}

	private static String arg(int index, String text) {
		// Null becomes an empty element and other text is escaped, so arg(0, "a<b") gives
		// <ws:in0>a&lt;b</ws:in0>.
		return "<ws:in" + index + ">" + (text == null ? "" : TextUtils.htmlEncode(text)) + "</ws:in" + index + ">";
	}

	/** An array argument: each text as an item. */
	private static String items(int index, String[] texts) {
		StringBuilder xml = new StringBuilder("<ws:in" + index + ">");
		// A null array gives an empty element; the null check sits in the loop condition so the
		// element is still opened and closed.
		for (int i = 0; texts != null && i < texts.length; i++) {
			xml.append("<ws:item>").append(TextUtils.htmlEncode(texts[i])).append("</ws:item>");
		}
		return xml.append("</ws:in").append(index).append(">").toString();
	}

	private static String invoke(String methodName, String paramsXml, String returnName) {
		String envelope = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:ws=\""
				+ NAMESPACE + "\"><soapenv:Body><ws:" + methodName + ">" + paramsXml + "</ws:" + methodName
				+ "></soapenv:Body></soapenv:Envelope>";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(RestClient.buildUrl(SERVICE_PATH)).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			// The SOAPAction value is quoted: the namespace, a slash and the method name inside
			// double quotes.
			conn.setRequestProperty("SOAPAction", "\"" + NAMESPACE + "/" + methodName + "\"");
			OutputStream out = conn.getOutputStream();
			out.write(envelope.getBytes("UTF-8"));
			out.close();
			// Any status other than 200, a SOAP fault included, gives null without the body being
			// read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				XmlPullParser parser = Xml.newPullParser();
				// With namespaces processed, getName returns the local name, so returnName matches
				// whatever prefix the reply uses.
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(in, "UTF-8");
				for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
					if (e == XmlPullParser.START_TAG && returnName.equals(parser.getName())) {
						// The first matching element wins and its text is returned as is; if none
						// appears, the loop reaches the end and null is returned.
						return parser.nextText();
					}
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Network, I/O and parse errors are logged and fall through to return null, so callers
			// see only null.
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
}
