/*
 * Static accessors that read and write single values in the app's default SharedPreferences, each
 * taking its key from the caller. Every setter opens an editor, stores one value and commits it.
 * Getters differ only in value type and in the default they return when the key is absent. Nothing
 * ties a method to a key: any key can be passed to any accessor, so a value must be read back with
 * the getter of the type it was stored as, or SharedPreferences throws ClassCastException.
 */
package ard.one.cardwallet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class StoredPreferencesValue {

	/**
	 * Key names for the accessors. These strings are what lands in storage, so renaming one leaves
	 * values already saved under the old name unreachable.
	 */
	public static final String APP_LAUNCH_FIRST_TIME = "FIRST_TIME_LAUNCH";
	public static final String BATTERY_FULL_ALARM = "BATTERY_FULL_ALARM";
	public static final String BATTERY_SAVER = "BATTERY_SAVER";
	public static final String WIFI_ENABLED = "WIFI_ENABLED";
	public static final String BLUETOOTH_ENABLED = "BLUETOOTH_ENABLED";
	public static final String SCREEN_CHARGE_PHONE_VIBRATE = "SCREEN_CHARGE_PHONE_VIBRATE";
	public static final String SCREEN_CHARGE_PHONE_SOUND = "SCREEN_CHARGE_PHONE_SOUND";
	public static final String SERVICE_ENABLE = "SERVICE_ENABLE";
	public static final String APP_PASSWORD = "APP_PASSWORD";
	public static final String SYSTEM_BRIGHTNESS = "SYSTEM_BRIGHTNESS";
	public static final String MOBILE_NUMBER = "MOBILE_NUMBER";
	public static final String EMAIL_ID = "EMAIL_ID";
	public static final String SMS_SERVICE = "SMS_SERVICE";
	public static final String EMAIL_SERVICE = "EMAIL_SERVICE";



	/**
	 * Takes a boxed Boolean that is unboxed for putBoolean, so passing null throws
	 * NullPointerException.
	 */
	public static void setIsAppFirstTimeLaunch(String key, Boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		// commit() writes synchronously on the calling thread; its boolean result is dropped, so a
		// failed write goes unnoticed here.
		prefsEditor.commit();
	}

	/**
	 * Defaults to true, so an install with nothing stored reads as a first launch until false is
	 * stored under the key.
	 */
	public static boolean getIsAppFirstTimeLaunch(String key,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		return mPrefs.getBoolean(key, true);
	}

	/**
	 * Stores the string exactly as given, and the same key string is then read back by
	 * getPassword.
	 */
	public static void setPassword(String key, String value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	/**
	 * Returns "" when the key is absent, so an unset value and a stored empty string read the
	 * same.
	 */
	public static String getPassword(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		return mPrefs.getString(key, "");
	}


	/**
	 * Same boxed-Boolean unboxing as setIsAppFirstTimeLaunch: a null value throws.
	 */
	public static void setVibration(String key, Boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	/**
	 * An absent key reads as true.
	 */
	public static boolean getVibration(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		return mPrefs.getBoolean(key, true);
	}

	public static void setSound(String key, String value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	/**
	 * An absent key returns "sound_1".
	 */
	public static String getSound(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		return mPrefs.getString(key, "sound_1");
	}


	/**
	 * Takes a primitive boolean, unlike the Boolean-taking setters above, so it cannot receive
	 * null.
	 */
	public static void setService(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	/**
	 * Returns a boxed Boolean that is never null here, because getBoolean supplies true when the
	 * key is absent.
	 */
	public static Boolean getService(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		return mPrefs.getBoolean(key, true);
	}

	public static void setBrightness(String key, int value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}

	public static int getBrightness(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// An absent key reads as 0, so a stored 0 cannot be told apart from an unset value.
		return mPrefs.getInt(key, 0);
	}

	public static void setBatteryFullAlarm(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getBatteryFullAlarm(String key,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// An absent key reads as true.
		return mPrefs.getBoolean(key, true);
	}

	public static void setBatterySaver(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getBatterySaver(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// Also defaults to true, like the battery alarm flag.
		return mPrefs.getBoolean(key, true);
	}

	public static void setMobile(String key, String value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	public static String getMobile(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// Returns this fixed default string when nothing is stored under the key.
		return mPrefs.getString(key, "+919999999999");
	}

	public static void setEmail(String key, String value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}

	public static String getEmail(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// Returns this fixed default string when nothing is stored under the key.
		return mPrefs.getString(key, "abc@example.com");
	}

	public static void setSMSService(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getSMSService(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// Defaults to false, unlike the email service flag, which defaults to true.
		return mPrefs.getBoolean(key, false);
	}

	public static void setEmailService(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getEmailService(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// An absent key reads as true, the opposite of getSMSService.
		return mPrefs.getBoolean(key, true);
	}

	public static void setWifiEnables(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getWifiEnables(String key, Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// An absent key reads as false.
		return mPrefs.getBoolean(key, false);
	}

	public static void setBluetoothEnabled(String key, boolean value,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		SharedPreferences.Editor prefsEditor = mPrefs.edit();
		prefsEditor.putBoolean(key, value);
		prefsEditor.commit();
	}

	public static Boolean getBluetoothEnabled(String key,
			Context activity_context) {
		SharedPreferences mPrefs = PreferenceManager
				.getDefaultSharedPreferences(activity_context);
		// An absent key reads as false, matching the Wi-Fi flag.
		return mPrefs.getBoolean(key, false);
	}

	
}
