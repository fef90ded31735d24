// Type stub that only kapt sees (see build/kapt-stubs/.../template/IProvider.java).
package com.alibaba.android.arouter.facade.service;

public interface SerializationService extends com.alibaba.android.arouter.facade.template.IProvider {
}
