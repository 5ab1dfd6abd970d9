// Stand-in for the Youku cloud player SDK's video definitions (only the one the app asks for).
package com.youku.cloud.player;

public enum VideoDefinition {
	VIDEO_HD
}
