// Stand-in for the rest of the app's vendored swipe-menu list (com.solvanix.swipemenulistview):
// fills the menu of each row.
package com.solvanix.swipemenulistview;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
