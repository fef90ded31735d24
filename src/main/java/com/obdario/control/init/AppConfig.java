/*
 * SAX handler subclass that only holds shared static tag and text value fields.
 */
package com.obdario.control.init;

import org.xml.sax.helpers.DefaultHandler;

public class AppConfig extends DefaultHandler {

    public static String currentTag = "";
    public static String currentValue;
    /** Text and download address of the newest app version, once a check has found one. */
    public static String upgradeDesc;
    public static String upgradeUrl;
}
