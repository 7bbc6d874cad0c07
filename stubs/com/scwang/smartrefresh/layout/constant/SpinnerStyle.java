// Stand-in for SmartRefreshLayout 1.x (not served here).
package com.scwang.smartrefresh.layout.constant;

public enum SpinnerStyle {
    Translate
}
