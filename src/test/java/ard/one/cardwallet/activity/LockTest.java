package ard.one.cardwallet.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import ard.one.cardwallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LockTest {

    static void type(Activity activity, int... keys) {
        for (int key : keys) {
            activity.findViewById(key).performClick();
        }
    }

    @Test
    public void firstRunFourDigitsOpenConfirm() {
        Activity lock = Robolectric.setupActivity(PasswordScreenActivity.class);
        type(lock, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four);
        assertEquals(ConfirmPasswordActivity.class.getName(),
                shadowOf(lock).getNextStartedActivity().getComponent().getClassName());
    }
}
