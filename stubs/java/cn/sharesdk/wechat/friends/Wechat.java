// Stand-in for ShareSDK (cn.sharesdk.wechat.friends.Wechat): only the platform's name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.wechat.friends;

public class Wechat {

	public static final String NAME = "Wechat";
}
