// Stand-in for SmartRefreshLayout 1.x RefreshLayout under its obfuscated name a.i.
package com.scwang.smartrefresh.layout.a;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface i extends RefreshLayout {
}
