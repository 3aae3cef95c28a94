// Stand-in for the AlertView library's action: a title and the callback run when the action
// is tapped (the style is accepted and not used).
package com.irozon.alertview.objects;

import com.irozon.alertview.AlertActionListener;
import com.irozon.alertview.AlertActionStyle;

public class AlertAction {
    private final String title;
    private final AlertActionListener listener;

    public AlertAction(String title, AlertActionStyle style, AlertActionListener listener) {
        this.title = title;
        this.listener = listener;
    }

    public String getTitle() {
        return title;
    }

    public AlertActionListener getListener() {
        return listener;
    }
}
