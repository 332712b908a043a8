package com.torritro.tpc.oss.mobile.util;

import com.torritro.tpc.oss.mobile.http.RestClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.NodeList;

/**
 * The inspection system's web service: SOAP 1.1 over HTTP at the server root's
 * /services/InsWebService. The arguments go as in0, in1, ... (an array as its items), the answer is
 * the text of the method's return element. Blocking: call it off the UI thread.
 */
public class InsWebService {

	static final String PATH = "/services/InsWebService";

	/**
	 * Sends a fault report (content, a JSON text) with its files (Base64 texts) and their names
	 * as the given method; returns the text of returnName, or null when the call fails.
	 */
	public static String getInspectFaultReturnInfo(String methodName, String sysName, String userName,
			String password, String content, String[] files, String[] fileNames, String returnName) {
		return call(methodName, returnName, sysName, userName, password, content, files, fileNames);
	}

	static String call(String methodName, String returnName, Object... args) {
		StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><")
				.append(methodName).append('>');
		for (int i = 0; i < args.length; i++) {
			body.append("<in").append(i).append('>');
			if (args[i] instanceof String[]) {
				for (String item : (String[]) args[i]) {
					body.append("<item>").append(escape(item)).append("</item>");
				}
			} else if (args[i] != null) {
				body.append(escape(args[i].toString()));
			}
			body.append("</in").append(i).append('>');
		}
		body.append("</").append(methodName).append("></soap:Body></soap:Envelope>");
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(RestClient.serverRoot + PATH).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
			connection.setRequestProperty("SOAPAction", "\"" + methodName + "\"");
			OutputStream out = connection.getOutputStream();
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
			out.close();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) != -1;) {
				reply.write(buf, 0, n);
			}
			in.close();
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			NodeList found = factory.newDocumentBuilder()
					.parse(new ByteArrayInputStream(reply.toByteArray()))
					.getElementsByTagNameNS("*", returnName);
			return found.getLength() == 0 ? null : found.item(0).getTextContent();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String escape(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
