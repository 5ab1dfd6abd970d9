// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter.BNOuterTTSPlayerCallback): the
// app's own voice player for navigation; the app passes none (null), so it has no members here.
package com.baidu.navisdk.adapter;

public interface BNOuterTTSPlayerCallback {
}
