// Stand-in for Braze's Android SDK (not served by any reachable registry): an in-app message that
// covers the screen and has buttons.
package com.braze.models.inappmessage;

import java.util.List;

public interface IInAppMessageImmersive extends IInAppMessage {
    List<MessageButton> getMessageButtons();

    boolean logButtonClick(MessageButton button);
}
