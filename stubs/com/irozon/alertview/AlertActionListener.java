// Stand-in for the AlertView library's action callback (callers pass a lambda): run when
// the user taps the action.
package com.irozon.alertview;

import com.irozon.alertview.objects.AlertAction;

public interface AlertActionListener {
    void onActionClick(AlertAction action);
}
