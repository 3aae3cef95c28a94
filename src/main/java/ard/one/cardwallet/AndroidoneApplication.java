/*
 * Initialises the FastSave store at process start so every screen can use it.
 */
package ard.one.cardwallet;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

public class AndroidoneApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FastSave.init(this);
    }
}
