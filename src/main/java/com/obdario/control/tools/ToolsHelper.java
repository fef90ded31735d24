/*
 * Text tools shared through MiscUtils.toolsHelper; the concrete helper is made on first use.
 */
package com.obdario.control.tools;

public abstract class ToolsHelper {

    /** The text written in Latin letters (Chinese characters as pinyin without tones). */
    public abstract String getSpelling(String text);
}
