// Stand-in for fastjson's JSON lexer (obfuscated c_2; internals the app's helper reads): a(index) is the character at an index of its text.
package com.alibaba.fastjson.parser;

public class c_2 {
    protected final String text;

    public c_2(String text) {
        this.text = text == null ? "" : text;
    }

    /** The character at the index, or end-of-input (26) past the end. */
    public char a(int index) {
        return index >= 0 && index < text.length() ? text.charAt(index) : (char) 26;
    }
}
