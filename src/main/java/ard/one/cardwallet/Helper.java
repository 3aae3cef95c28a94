/*
 * Static state shared across screens: CustomPagerAdapter reads mBit, and ListAdapter sets key back
 * to "no".
 */
package ard.one.cardwallet;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class Helper {
    public static ArrayList<Bitmap> mBit;
    public static String key = "no";
    public static String pwd_string;
    public static String helpercard;
}
