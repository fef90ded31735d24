// Type stub that only kapt sees (see build/kapt-stubs/.../template/IProvider.java).
package com.alibaba.android.arouter.facade.model;

public class TypeWrapper<T> {
}
