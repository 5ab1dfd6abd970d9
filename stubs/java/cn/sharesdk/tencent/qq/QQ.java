// Stand-in for ShareSDK (cn.sharesdk.tencent.qq.QQ): only the platform's name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.tencent.qq;

public class QQ {

	public static final String NAME = "QQ";
}
