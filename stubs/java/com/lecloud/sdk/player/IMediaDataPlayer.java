// Stand-in for the LeCloud player SDK's media-data player: plays the chosen rate of its source.
package com.lecloud.sdk.player;

public interface IMediaDataPlayer extends IPlayer {
	void setDataSourceByRate(String rate);
}
