// Stand-in for ShareSDK (cn.sharesdk.tencent.qzone.QZone): only the platform's name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qzone;

public class QZone {

	public static final String NAME = "QZone";
}
