// Stand-in for the LeCloud player SDK's player event codes, the ones the app's code switches on:
// 200 init (cache settings may be pushed), 208 prepared (the app then starts playback),
// 206 info (bundle "status_code"; 500006 = first frame shown, i.e. playing), 202 completed.
package com.lecloud.sdk.constant;

public class PlayerEvent {
	public static final int PLAY_INIT = 200;
	public static final int PLAY_COMPLETION = 202;
	public static final int PLAY_INFO = 206;
	public static final int PLAY_PREPARED = 208;

	public static final int INFO_FIRST_FRAME = 500006;
}
