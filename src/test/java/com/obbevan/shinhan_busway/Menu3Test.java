/*
 * Drives Menu3 under Robolectric against an emptied Firebase tree. Each test starts MainActivity
 * and opens Menu3, then checks one feature. The feedback form pushes an EmailInfo. Reopening the
 * menu logs the feedback in title order. A fourth tap on mypage opens the admin page, and a notice
 * written there shows in the notice list. The website button opens the site. Dialogs are reached
 * through ShadowDialog.getLatestDialog, so each is read right after the click that opens it.
 */
package com.obbevan.shinhan_busway;

import static com.obbevan.shinhan_busway.BusTimetableTest.click;
import static com.obbevan.shinhan_busway.BusTimetableTest.rowText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.obbevan.shinhan_busway.model.EmailInfo;
import com.obbevan.shinhan_busway.ui.activity.MainActivity;
import com.obbevan.shinhan_busway.ui.activity.WebViewShinhan;
import com.obbevan.shinhan_busway.ui.activity.writetextActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Feedback, notices and their admin page, and the website, from Menu3. */
@RunWith(RobolectricTestRunner.class)
public class Menu3Test {
    /**
     * A new activity for each test, opened on Menu3 in openMenu3.
     */
    private MainActivity activity;

    @Before
    public void openMenu3() {
        // Clears earlier feedback and notices so that counts such as one sent entry hold.
        FirebaseDatabase.getInstance().getReference("shinhanbus").setValue(null);
        activity = Robolectric.setupActivity(MainActivity.class);
        click(activity, R.id.btn_menu3);
    }

    @Test
    public void feedbackIsPushedUnderEmailInfo() throws InterruptedException {
        click(activity, R.id.send_email_btn);
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_title)).setText("배차 간격");
        ((EditText) form.findViewById(R.id.et_message)).setText("좋아요");
        ((EditText) form.findViewById(R.id.et_score)).setText("5");
        Thread.sleep(1000);
        // Taken just before the click. The fixed-width yyyy-MM-dd HH:mm:ss format makes string
        // order match time order, so a time written at send compares equal or later.
        String sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        form.findViewById(R.id.bt_send).performClick();

        assertFalse(form.isShowing());
        // Only the start is checked, so the toast may carry text after this sentence.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("내용이 잘 전송되었습니다."));
        // After sending, the form's title field is empty again.
        assertEquals("", ((EditText) form.findViewById(R.id.et_title)).getText().toString());
        List<EmailInfo> sent = new ArrayList<>();
        // Reads emailInfo once; the callback runs only when the main looper is idled below.
        FirebaseDatabase.getInstance().getReference("shinhanbus/emailInfo").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    sent.add(child.getValue(EmailInfo.class));
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, sent.size());
        assertEquals("배차 간격", sent.get(0).getTitle());
        assertEquals("좋아요", sent.get(0).getContent());
        assertTrue(sent.get(0).getName().compareTo(sendTime) >= 0);
        assertEquals("5", sent.get(0).getPoint());

        // The form is reopened and noBtn is clicked through the old reference, so the same Dialog
        // is shown again and closed.
        click(activity, R.id.send_email_btn);
        form.findViewById(R.id.noBtn).performClick();
        assertFalse(form.isShowing());
    }

    @Test
    public void openingMenu3LogsFeedbackOrderedByTitle() {
        DatabaseReference feedback = FirebaseDatabase.getInstance().getReference("shinhanbus/emailInfo");
        // Pushed before "a", so title order and insertion order differ; name tells which entry is
        // logged first.
        feedback.push().setValue(Map.of("title", "b", "name", "first", "point", "3", "content", "x"));
        feedback.push().setValue(Map.of("title", "a", "name", "second", "point", "5", "content", "y"));
        // Drops earlier logs so that only the output of reopening Menu3 counts. Going through
        // Menu1 builds a new Menu3Fragment, which reads the feedback again.
        ShadowLog.clear();
        click(activity, R.id.btn_menu1);
        click(activity, R.id.btn_menu3);

        // "a" is logged first although it was pushed second, so the entries come ordered by title.
        assertEquals("a", ShadowLog.getLogsForTag("getTitle").get(0).msg);
        assertEquals("b", ShadowLog.getLogsForTag("getTitle").get(1).msg);
        assertEquals("second", ShadowLog.getLogsForTag("getName").get(0).msg);
        assertEquals("5", ShadowLog.getLogsForTag("getPoint").get(0).msg);
    }

    @Test
    public void fourthTapOnMypageOpensTheAdminPage() {
        // Opens the notices dialog, which holds mypage.
        click(activity, R.id.show_text);
        Dialog notices = ShadowDialog.getLatestDialog();
        View mypage = notices.findViewById(R.id.mypage);
        mypage.performClick();
        mypage.performClick();
        mypage.performClick();
        // The third tap only shows a count toast, and no activity starts yet.
        assertEquals("3번 클릭하셨습니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The fourth tap starts writetextActivity.
        mypage.performClick();
        assertEquals(writetextActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        notices.findViewById(R.id.yes_btn).performClick();
        assertFalse(notices.isShowing());
    }

    @Test
    public void noticeWrittenOnTheAdminPageIsListed() {
        // A separate activity that shares the same database with the one on Menu3.
        writetextActivity admin = Robolectric.setupActivity(writetextActivity.class);
        ((EditText) admin.findViewById(R.id.et_notice_title)).setText("운휴 안내");
        ((EditText) admin.findViewById(R.id.et_notice_content)).setText("성탄절 운휴");
        admin.findViewById(R.id.btn_write).performClick();
        assertTrue(admin.isFinishing());

        click(activity, R.id.show_text);
        RecyclerView notices = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_custom_gonggi);
        assertEquals(1, notices.getAdapter().getItemCount());
        // The notice row joins its title and content TextViews with a space.
        assertEquals("운휴 안내 성탄절 운휴", rowText(notices, 0));
    }

    @Test
    public void websiteButtonOpensTheUniversitySite() {
        click(activity, R.id.btn3);
        // Builds the site activity from the intent the button sent, and setup runs its onCreate.
        WebViewShinhan site = Robolectric.buildActivity(WebViewShinhan.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView webView = site.findViewById(R.id.webView);
        assertEquals("https://www.shinhan.ac.kr", shadowOf(webView).getLastLoadedUrl());
        assertTrue(shadowOf(webView).getWebViewClient() != null);
    }
}
