// Stand-in for Braze's Android SDK (not served by any reachable registry): the action of opening
// the news feed.
package com.braze.ui.actions;

public class NewsfeedAction {
}
