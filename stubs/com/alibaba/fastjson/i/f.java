// Stand-in for fastjson's bytecode label (obfuscated i.f).
package com.alibaba.fastjson.i;

public class f {
}
