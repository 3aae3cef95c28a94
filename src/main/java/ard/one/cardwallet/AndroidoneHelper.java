package ard.one.cardwallet;

/**
 * Values shared by the screens: the bundled font and the ad unit ids.
 */
public class AndroidoneHelper {
    public static final String roboto_font_path = "font/Roboto-Regular.ttf";
    public static final String ad_mob_native_ad_id = "native_ad_unit";
    public static final String ad_mob_interstitial_id = "interstitial_ad_unit";
    public static boolean is_ad_closed = false;
}
