// Type stub that only kapt sees: arouter-compiler looks this arouter-api type up by name, and kapt
// leaves target/classes (where the AAR's classes are unpacked) off its class path.
package com.alibaba.android.arouter.facade.template;

public interface IProvider {
}
