// Stand-in for the AlertView library's presentation styles: only DIALOG is used here.
package com.irozon.alertview;

public enum AlertStyle {
    DIALOG
}
