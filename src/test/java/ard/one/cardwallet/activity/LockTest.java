/*
 * Robolectric tests follow the PIN lock through its screens: PasswordScreenActivity,
 * ConfirmPasswordActivity, SecurityQuestionActivity and StartActivity. The PIN and the launch flag
 * live in StoredPreferencesValue, and the security answer and question index live in the "sq"
 * preferences under "ans" and "que". With no saved state, the lock screen leads to setting a PIN.
 * lockWithPin1234 writes a finished setup, so the lock screen checks the digits instead. Each test
 * taps digit buttons in order and follows whatever screen was started next.
 */
package ard.one.cardwallet.activity;

import static ard.one.cardwallet.activity.Screens.next;
import static ard.one.cardwallet.activity.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import ard.one.cardwallet.R;
import ard.one.cardwallet.StoredPreferencesValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LockTest {
    /**
     * The digit buttons for 1, 2, 3, 4, in the order they are pressed.
     */
    static final int[] PIN = {R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_four};
    final Context app = RuntimeEnvironment.getApplication();
    /**
     * Used to read back what the question screen saved.
     */
    final SharedPreferences sq = app.getSharedPreferences("sq", Context.MODE_PRIVATE);

    static void lockWithPin1234(Context app, String answer) {
        // Marks setup as done; without this, four digits lead to the confirm screen instead of
        // being checked.
        StoredPreferencesValue.setIsAppFirstTimeLaunch(StoredPreferencesValue.APP_LAUNCH_FIRST_TIME, false, app);
        StoredPreferencesValue.setPassword(StoredPreferencesValue.APP_PASSWORD, "1234", app);
        // commit writes at once, so the activity set up next already sees the answer.
        app.getSharedPreferences("sq", Context.MODE_PRIVATE).edit().putString("ans", answer).commit();
    }

    static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void firstRunSetsPinAndSecurityAnswer() {
        // With nothing stored, entering 1234 on the lock screen starts ConfirmPasswordActivity.
        Activity confirm = next(tapPin(Robolectric.setupActivity(PasswordScreenActivity.class)), ConfirmPasswordActivity.class).get();
        // 1239 does not match the first entry: an error shows, nothing starts and no password is
        // stored. The PIN is saved only once the two entries agree.
        tap(confirm, R.id.btn_one, R.id.btn_two, R.id.btn_three, R.id.btn_nine);
        assertEquals(View.VISIBLE, visibility(confirm, R.id.text_incorrect_pwd_confirm));
        assertNull(shadowOf(confirm).getNextStartedActivity());
        assertEquals("", StoredPreferencesValue.getPassword(StoredPreferencesValue.APP_PASSWORD, app));
        tap(confirm, PIN);
        assertEquals("1234", StoredPreferencesValue.getPassword(StoredPreferencesValue.APP_PASSWORD, app));

        Activity question = next(confirm, SecurityQuestionActivity.class).get();
        ((Spinner) question.findViewById(R.id.spin)).setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        tap(question, R.id.btn_set);
        // An empty answer sets an error on the field instead of saving.
        assertEquals("Enter answer", ((EditText) question.findViewById(R.id.edt_answer)).getError().toString());
        ((EditText) question.findViewById(R.id.edt_answer)).setText("maths");
        tap(question, R.id.btn_set);
        next(question, StartActivity.class);
        assertEquals("maths", sq.getString("ans", null));
        assertEquals("2", sq.getString("que", null));
    }

    /**
     * Returns the same activity so the call can be nested inside next.
     */
    private static Activity tapPin(Activity activity) {
        tap(activity, PIN);
        return activity;
    }

    @Test
    public void storedPinUnlocks() {
        lockWithPin1234(app, "maths");
        next(tapPin(Robolectric.setupActivity(PasswordScreenActivity.class)), StartActivity.class);
    }

    @Test
    public void wrongPinOffersForgotAndKeysEdit() {
        lockWithPin1234(app, "maths");
        Activity lock = Robolectric.setupActivity(PasswordScreenActivity.class);
        // 4321 is wrong: the error and the forgot link show, and nothing starts.
        tap(lock, R.id.btn_four, R.id.btn_three, R.id.btn_two, R.id.btn_one);
        assertEquals(View.VISIBLE, visibility(lock, R.id.text_incorrect_pwd));
        assertEquals(View.VISIBLE, visibility(lock, R.id.forgot_password));
        assertNull(shadowOf(lock).getNextStartedActivity());
        // The digits run 1, 9, then clear empties them; 1, 2, 9, then del drops the 9. That leaves
        // "12", so the second dot is filled and the third is empty.
        tap(lock, R.id.btn_one, R.id.btn_nine, R.id.btn_clear, R.id.btn_one, R.id.btn_two, R.id.btn_nine, R.id.btn_del);
        assertEquals("fill", lock.findViewById(R.id.pwd_count2).getTag());
        assertEquals("empty", lock.findViewById(R.id.pwd_count3).getTag());
        // 3 and 4 complete 1234, which unlocks.
        tap(lock, R.id.btn_three, R.id.btn_four);
        next(lock, StartActivity.class);
    }

    @Test
    public void forgottenPinIsAnsweredByTheSecurityQuestion() {
        lockWithPin1234(app, "maths");
        Activity lock = Robolectric.setupActivity(PasswordScreenActivity.class);
        // Four wrong digits reveal the forgot link, which is tapped in the same batch.
        tap(lock, R.id.btn_four, R.id.btn_four, R.id.btn_four, R.id.btn_four, R.id.forgot_password);
        Activity question = next(lock, SecurityQuestionActivity.class).get();
        EditText answer = question.findViewById(R.id.edt_answer);
        answer.setText("history");
        tap(question, R.id.btn_set);
        // A wrong answer shows a toast and keeps the user on the question screen.
        assertEquals("Answer is not match!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(question).getNextStartedActivity());
        answer.setText("maths");
        tap(question, R.id.btn_set);
        // The stored answer unlocks straight to StartActivity.
        next(question, StartActivity.class);
    }
}
