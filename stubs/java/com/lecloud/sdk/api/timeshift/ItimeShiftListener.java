// Stand-in for the LeCloud player SDK's time-shift listener (live rewind); no member is used.
package com.lecloud.sdk.api.timeshift;

public interface ItimeShiftListener {
}
