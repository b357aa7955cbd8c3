/*
 * Parses a root/head/optional-body XML document into a map. Each head child becomes a lowercased
 * name mapped to its URL-decoded text, stored under "head". Each body child becomes a map of its
 * lowercased child names to their raw text, and these maps are collected in document order into a
 * list under "body". A root with no children yields an empty map.
 */
package com.android.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParseUtils {
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Map<String, Object> getParseResult(String xmlStr)
			throws XmlPullParserException, IOException {
		Map head = new HashMap();
		List body = new ArrayList();
		Map<String, Object> result = new HashMap<String, Object>();
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(new ByteArrayInputStream(xmlStr.getBytes("UTF-8")),
				"UTF-8");
		// Moves off START_DOCUMENT so that require can insist the first element is <root>;
		// anything else throws XmlPullParserException.
		parser.next();

		parser.require(XmlPullParser.START_TAG, null, "root");
		// An empty root returns the map with neither "head" nor "body".
		if (parser.nextTag() == XmlPullParser.END_TAG)
			return result;

		parser.require(XmlPullParser.START_TAG, null, "head");
		// Each head child must hold only text. nextText leaves the parser on that child's end tag,
		// and a repeated name overwrites the earlier value.
		while (parser.nextTag() != XmlPullParser.END_TAG) {
			String name = parser.getName();
			String value = URLDecoder.decode(parser.nextText(), "utf-8");
			head.put(name.toLowerCase(), value);
		}
		result.put("head", head);

		// an empty body list is still stored when no <body> follows
		if (parser.nextTag() != XmlPullParser.END_TAG) {
			// Any element after head other than <body> throws here.
			parser.require(XmlPullParser.START_TAG, null, "body");
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				Map map = new HashMap();
				String name = parser.getName();
				// The record element's own name is neither checked against a fixed name nor
				// stored; only its children are kept.
				parser.require(XmlPullParser.START_TAG, null, name);
				while (parser.nextTag() != XmlPullParser.END_TAG) {
					String name1 = parser.getName();
					// Unlike head values, body values are stored without URL decoding.
					String value = parser.nextText();
					map.put(name1.toLowerCase(), value);
				}
				body.add(map);
			}
		}
		result.put("body", body);

		return result;
	}

}
