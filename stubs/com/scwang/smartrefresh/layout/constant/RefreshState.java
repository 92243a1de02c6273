package com.scwang.smartrefresh.layout.constant;

/**
 * Stand-in for SmartRefreshLayout 1.x's state enum (not served); only the states that the stand-in
 * layout reports.
 */
public enum RefreshState {
    None, Refreshing, Loading
}
