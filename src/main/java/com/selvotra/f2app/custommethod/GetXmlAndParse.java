package com.selvotra.f2app.custommethod;

import android.content.Context;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads a flat XML file such as assets/version.xml into a map of element name to text, e.g.
 * {@code <update><version>100</version><name>x.apk</name></update>} gives version=100, name=x.apk.
 */
public class GetXmlAndParse {

	/**
	 * The context isn't needed for parsing; UpdateManager passes null.
	 */
	public GetXmlAndParse(Context context) {
	}

	public HashMap<String, String> parseXml(InputStream inStream) throws Exception {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inStream)
				.getDocumentElement().getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				hashMap.put(node.getNodeName(), node.getTextContent());
			}
		}
		return hashMap;
	}
}
