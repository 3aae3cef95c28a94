// Stand-in for the AlertView library's action styles; the stand-in AlertView shows both the same.
package com.irozon.alertview;

public enum AlertActionStyle {
    DEFAULT,
    NEGATIVE
}
