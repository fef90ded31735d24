/*
 * Pull parser over the bundled city XML (country > province > city) for the area picker. A read
 * error ends the document, so the caller's loop stops at END_DOCUMENT.
 */
package com.obdario.network.api;

import android.util.Xml;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public class CityXmlParser {
    private final XmlPullParser parser;
    private boolean failed;

    public CityXmlParser(InputStream inputStream) {
        parser = Xml.newPullParser();
        try {
            parser.setInput(inputStream, "UTF-8");
        } catch (Exception e) {
            failed = true;
        }
    }

    /** Moves to the next event and returns its type. */
    public int next() {
        if (failed) {
            return XmlPullParser.END_DOCUMENT;
        }
        try {
            return parser.next();
        } catch (Exception e) {
            failed = true;
            return XmlPullParser.END_DOCUMENT;
        }
    }

    public int getEventType() {
        if (failed) {
            return XmlPullParser.END_DOCUMENT;
        }
        try {
            return parser.getEventType();
        } catch (Exception e) {
            return XmlPullParser.END_DOCUMENT;
        }
    }

    /** Tag name of the current start or end tag, else null. */
    public String getName() {
        return failed ? null : parser.getName();
    }

    public String getAttributeValue(String name) {
        return failed ? null : parser.getAttributeValue(null, name);
    }

    public String getText() {
        return failed ? null : parser.getText();
    }
}
