// Stand-in for ShareSDK (cn.sharesdk.wechat.moments.WechatMoments): only the platform's name, which the app passes to
// ShareSDK.getPlatform and OnekeyShare.setPlatform.
package cn.sharesdk.wechat.moments;

public class WechatMoments {

	public static final String NAME = "WechatMoments";
}
