/*
 * SAX handler subclass that only holds shared static tag and text value fields.
 */
package com.obdario.control.init;

import org.xml.sax.helpers.DefaultHandler;

public class AppConfig extends DefaultHandler {

    public static String currentTag = "";
    public static String currentValue;
}
