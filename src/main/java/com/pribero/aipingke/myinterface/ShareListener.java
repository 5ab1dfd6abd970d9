/*
 * Share lifecycle callbacks for start, complete, error and cancel, each given the share Platform
 * involved.
 */
package com.pribero.aipingke.myinterface;

import cn.sharesdk.framework.Platform;

/**
 * 第三方分享 --《 接口
 *
 */
public interface ShareListener {
    public void onStartShare(Platform plat);

    public void onCompleteShare(Platform plat);

    public void onErrorShare(Platform plat);

    public void onCancelShare(Platform plat);
}
