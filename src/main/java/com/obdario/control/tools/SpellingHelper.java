/*
 * Spells Chinese text in pinyin (no tone marks, syllables run together) with the platform's ICU
 * transliterator, so lists can be sorted and indexed by letter. Other scripts are turned into
 * their closest Latin letters; the result may be empty for text without letters.
 */
package com.obdario.control.tools;

import android.icu.text.Transliterator;

public class SpellingHelper extends ToolsHelper {

    private Transliterator transliterator;

    @Override
    public String getSpelling(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(text).replace(" ", "");
    }
}
