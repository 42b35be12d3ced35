package com.obbevan.shinhan_busway;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obbevan.shinhan_busway.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command, left out of the test run by its name: `mvn -q test -Dtest=StartApp` starts
 * MainActivity under Robolectric on the sample data in stubs/shinhanbus.json and prints the texts
 * on the screen, one a line, then those of the alert, if one shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        System.setProperty("firebase.database.file", "stubs/shinhanbus.json");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        print(activity.getWindow().getDecorView());
        Dialog alert = ShadowDialog.getLatestDialog();
        if (alert != null && alert.isShowing()) {
            print(alert.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
