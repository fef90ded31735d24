package com.rensavio.obdario.commonlibrary.bean.json;

/**
 * The JSON parser under the name some callers use; see {@link JsonParser}.
 */
public class BeanParser extends JsonParser {
}
