// Stand-in for fastjson's string lexer (obfuscated e): a(index) is the character at an index of its text.
package com.alibaba.fastjson.parser;

public class e extends c_2 {
    public e(String text) {
        super(text);
    }
}
