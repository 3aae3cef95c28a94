/*
 * Base activity; call setupToolbar after setting a layout holding R.id.toolbar, to make that the
 * action bar.
 */
package ard.one.cardwallet;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class BaseScannerActivity extends AppCompatActivity {

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
    }
}
