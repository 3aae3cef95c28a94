// Stand-in for the AlertView library: show() opens a plain AlertDialog with the title and
// one list item per action, in the order added; tapping an item runs that action's callback.
package com.irozon.alertview;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.irozon.alertview.objects.AlertAction;

import java.util.ArrayList;
import java.util.List;

public class AlertView {
    private final String title;
    private final List<AlertAction> actions = new ArrayList<>();

    // The message is not shown: an AlertDialog with a message hides its item list, and the
    // callers here always pass "".
    public AlertView(String title, String message, AlertStyle style) {
        this.title = title;
    }

    public void addAction(AlertAction action) {
        actions.add(action);
    }

    public void show(AppCompatActivity activity) {
        String[] items = new String[actions.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = actions.get(i).getTitle();
        }
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertAction action = actions.get(which);
                        if (action.getListener() != null) {
                            action.getListener().onActionClick(action);
                        }
                    }
                })
                .show();
    }
}
