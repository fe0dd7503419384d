/*
 * Walks a student through subscriptions, kit OTP checks, extension packs and course chapters under
 * Robolectric, against the local web server that Jobs resets before each test. Most tests start
 * from Home: they wait for its subscription list and then open My subscriptions from it, because
 * that screen takes the list Home hands on. Other tests start a screen from a hand-built intent.
 * Follow-on screens are launched from the intent actually started, through the started helper, so
 * a wrong target fails at once. Tests read server state back through server.rows to check what
 * each action wrote. Refused endpoints and an unreachable base URL drive the error paths.
 */
package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.cynefen.admin.PENKRAFT.Activity.ConfirmOrderActivity;
import com.cynefen.admin.PENKRAFT.Activity.CourseChapterActivity;
import com.cynefen.admin.PENKRAFT.Activity.ExtensionActivity;
import com.cynefen.admin.PENKRAFT.Activity.HomePage;
import com.cynefen.admin.PENKRAFT.Activity.My_subscription;
import com.cynefen.admin.PENKRAFT.Activity.ParticularChapterVideo;
import com.cynefen.admin.PENKRAFT.Activity.SubscriptionOtpVerify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;

import webservices.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LearningTest {

    private WebServer server;

    @Before
    public void setUp() throws Exception {
        // Gives a freshly reset server and points the app at it through the penkraft.webservices
        // system property.
        server = Jobs.server();
        // Student 1 owns the data the tests expect: two active courses and three history rows.
        Jobs.login("1", "riya@example.com");
    }

    /** My subscriptions, opened from Home as a student does. */
    private static My_subscription mySubscriptions() throws Exception {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        // Home's list must be loaded before the button is pressed, because My subscriptions takes
        // the list Home hands on.
        Jobs.list(home, R.id.subscription_recycle);
        home.findViewById(R.id.btn_my_subscription).performClick();
        // The screen is built from the exact intent Home started, extras included.
        return Robolectric.buildActivity(My_subscription.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the previous screen started anything other than the expected class.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void mySubscriptionsShowActiveCoursesAndHistory() throws Exception {
        My_subscription screen = mySubscriptions();
        RecyclerView active = Jobs.list(screen, R.id.recycler_subscribed_cources);
        assertEquals(2, active.getAdapter().getItemCount());
        View first = active.getChildAt(0);
        assertEquals("Cursive Basics", Jobs.text(first, R.id.title));
        assertEquals("Asha Verma", Jobs.text(first, R.id.teacher_nm));
        // Only the prefix is checked, so the test holds whatever end date is shown.
        assertTrue(Jobs.text(first, R.id.end_date).startsWith("End Date: 20"));
        assertEquals("25% Completed", Jobs.text(first, R.id.percent));
        RecyclerView history = Jobs.list(screen, R.id.recycler_subcription_history);
        assertEquals(3, history.getAdapter().getItemCount());
        // Child 2 is the third history row.
        assertEquals("Print Writing", Jobs.text(history.getChildAt(2), R.id.txt_course_name));
        assertEquals("Teacher: Meera Kulkarni", Jobs.text(history.getChildAt(2), R.id.txt_teacher_name));
        // a row rebound to another course, as scrolling does, shows only that course's teacher
        ((RecyclerView.Adapter) history.getAdapter()).bindViewHolder(history.getChildViewHolder(history.getChildAt(2)), 0);
        assertEquals("Teacher: Asha Verma", Jobs.text(history.getChildAt(2), R.id.txt_teacher_name));
    }

    @Test
    public void historyErrorOffersARetry() throws Exception {
        HomePage home = Robolectric.setupActivity(HomePage.class);
        Jobs.list(home, R.id.subscription_recycle);
        // The working base URL is saved so it can be restored before the retry.
        String base = System.getProperty("penkraft.webservices");
        // Nothing is expected to answer on port 1 of the loopback address, so the history request
        // ends in a connection error.
        System.setProperty("penkraft.webservices", "http://127.0.0.1:1/Online/webservices/");
        home.findViewById(R.id.btn_my_subscription).performClick();
        My_subscription screen = started(home, My_subscription.class);
        try {
            assertTrue(Jobs.dialog().startsWith(" Connection error:"));
        } finally {
            // Restored before the retry is pressed, so the retried request reaches the server; the
            // finally block also keeps later tests in the same JVM from inheriting the bad URL.
            System.setProperty("penkraft.webservices", base);
        }
        // button1, the dialog's positive button, retries the load, which must then fill all three
        // history rows.
        Jobs.press(android.R.id.button1);
        assertEquals(3, Jobs.list(screen, R.id.recycler_subcription_history).getAdapter().getItemCount());
    }

    @Test
    public void mySubscriptionsOpenedWithoutHomeShowsTheServersError() throws Exception {
        // as after the process was restarted: Home has not handed the list on
        Field list = My_subscription.class.getDeclaredField("submsg");
        list.setAccessible(true);
        list.set(null, null);
        // A refused endpoint answers with HTTP 500, and the dialog text shows that status.
        server.refuse("subscription_histroy.php");
        My_subscription screen = Robolectric.setupActivity(My_subscription.class);
        assertEquals(" Connection error:  HTTP 500", Jobs.dialog());
        // With no data, the active list never gets an adapter.
        assertNull(((RecyclerView) screen.findViewById(R.id.recycler_subscribed_cources)).getAdapter());
    }

    @Test
    public void subscriptionOtpBranches() throws Exception {
        My_subscription screen = mySubscriptions();
        RecyclerView active = Jobs.list(screen, R.id.recycler_subscribed_cources);
        // The first active course opens its chapters straight away.
        active.getChildAt(0).findViewById(R.id.active_subs).performClick();
        assertEquals(CourseChapterActivity.class.getName(), Jobs.next(screen));

        // The second course must have its kit OTP checked first, so the verify screen opens.
        active.getChildAt(1).findViewById(R.id.active_subs).performClick();
        SubscriptionOtpVerify verify = started(screen, SubscriptionOtpVerify.class);
        EditText otp = verify.findViewById(R.id.enter_otp);
        // An empty field is rejected before any request is made.
        verify.findViewById(R.id.btn_otp_verify).performClick();
        assertEquals("Please Enter Otp", ShadowToast.getTextOfLatestToast());
        otp.setText("1111");
        verify.findViewById(R.id.btn_otp_verify).performClick();
        // After a wrong code the server row is still Pending, so nothing was marked.
        assertEquals("Incorrect Otp", ShadowToast.getTextOfLatestToast());
        assertEquals("Pending", server.rows("subscriptions").get(1).get("otp_status").getAsString());
        // The matching code goes to the server, and the chapters screen starts only after that
        // answer arrives, hence the wait.
        otp.setText("4821");
        verify.findViewById(R.id.btn_otp_verify).performClick();
        Jobs.until(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent chapters = shadowOf(verify).getNextStartedActivity();
        assertEquals(CourseChapterActivity.class.getName(), chapters.getComponent().getClassName());
        // The chapters screen receives the subscription id of the verified course.
        assertEquals("2", chapters.getStringExtra("subs_id"));
        assertEquals("Verified", server.rows("subscriptions").get(1).get("otp_status").getAsString());
    }

    /**
     * Builds the verify screen as if opened for subscription 2, handing it knownOtp as the
     * expected code, then types and submits the typed value.
     */
    private static SubscriptionOtpVerify verify(String knownOtp, String typed) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriptionOtpVerify.class)
                .putExtra("subs_id", "2").putExtra("stud_id", "1").putExtra("otp", knownOtp).putExtra("cd_id", "3");
        SubscriptionOtpVerify verify = Robolectric.buildActivity(SubscriptionOtpVerify.class, intent).setup().get();
        ((EditText) verify.findViewById(R.id.enter_otp)).setText(typed);
        verify.findViewById(R.id.btn_otp_verify).performClick();
        return verify;
    }

    @Test
    public void theServerChecksTheKitOtpAndItsErrorsAreShown() throws Exception {
        // an OTP the screen was handed that the server no longer holds
        verify("1111", "1111");
        // The handed and typed codes agree, so the screen's own check passes and only the server's
        // rejection can produce this toast.
        Jobs.until(() -> "Incorrect Otp".equals(ShadowToast.getTextOfLatestToast()));
        // After the rejection, the server row stays Pending.
        assertEquals("Pending", server.rows("subscriptions").get(1).get("otp_status").getAsString());
        server.refuse("otp_verify.php");
        // A matching, correct code still fails when the endpoint is refused.
        SubscriptionOtpVerify failed = verify("4821", "4821");
        Jobs.until(() -> "No response from server".equals(ShadowToast.getTextOfLatestToast()));
        // With no server answer, no chapters screen is started.
        assertNull(shadowOf(failed).getNextStartedActivity());
    }

    @Test
    public void extensionPacksAreBoughtThroughConfirmOrder() throws Exception {
        My_subscription screen = mySubscriptions();
        // Buy extension on the first active course opens that course's packs.
        Jobs.list(screen, R.id.recycler_subscribed_cources).getChildAt(0).findViewById(R.id.btn_Buy_ext).performClick();
        ExtensionActivity extensions = started(screen, ExtensionActivity.class);
        RecyclerView packs = Jobs.list(extensions, R.id.extension_recycle);
        // There are three packs, each showing its name, its validity in days and its price in
        // rupees.
        assertEquals(3, packs.getAdapter().getItemCount());
        assertEquals("Extension1", Jobs.text(packs.getChildAt(0), R.id.ext_name));
        assertEquals("Validity :  15 Days", Jobs.text(packs.getChildAt(0), R.id.ext_validity));
        assertEquals("Rs. 500 /-", Jobs.text(packs.getChildAt(0), R.id.ext_price));
        // Buying the second pack hands the type, the amount and the pack details, as a bundle, to
        // the confirm order screen.
        packs.getChildAt(1).findViewById(R.id.btn_buy).performClick();
        Intent order = shadowOf(extensions).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("Extension", order.getStringExtra("type"));
        assertEquals("900", order.getStringExtra("amount"));
        Bundle pack = order.getBundleExtra("object");
        // The bundle carries the subscription and course ids along with the pack's days and name.
        assertEquals("1", pack.getString("sid"));
        assertEquals("1", pack.getString("cid"));
        assertEquals("30", pack.getString("days"));
        assertEquals("Extension2", pack.getString("name"));

        // The second course has a single pack of its own.
        Jobs.list(screen, R.id.recycler_subscribed_cources).getChildAt(1).findViewById(R.id.btn_Buy_ext).performClick();
        RecyclerView otherPacks = Jobs.list(started(screen, ExtensionActivity.class), R.id.extension_recycle);
        assertEquals(1, otherPacks.getAdapter().getItemCount());
        assertEquals("Rs. 800 /-", Jobs.text(otherPacks.getChildAt(0), R.id.ext_price));
    }

    /**
     * Opens chapters for subscription 1 of student 1 and waits for rows; the controller is
     * returned so tests can pause and resume the screen.
     */
    private static ActivityController<CourseChapterActivity> chapters() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseChapterActivity.class)
                .putExtra("subs_id", "1").putExtra("stud_id", "1");
        ActivityController<CourseChapterActivity> controller = Robolectric.buildActivity(CourseChapterActivity.class, intent).setup();
        Jobs.list(controller.get(), R.id.chapter_recycle);
        return controller;
    }

    private static View row(CourseChapterActivity screen, int position) {
        // A child index equals the adapter position only while every row is laid out, which holds
        // for the three chapters used here.
        return ((RecyclerView) screen.findViewById(R.id.chapter_recycle)).getChildAt(position);
    }

    @Test
    public void chaptersAreDoneCurrentOrLocked() throws Exception {
        CourseChapterActivity screen = chapters().get();
        // A done chapter shows the tick drawable, the current one a maroon circle, and a locked
        // one hides back_img.
        assertEquals(R.drawable.tick, shadowOf(row(screen, 0).findViewById(R.id.circle).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.maroon_circle, shadowOf(row(screen, 1).findViewById(R.id.circle).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, row(screen, 2).findViewById(R.id.back_img).getVisibility());

        // A locked chapter answers with a dialog and starts nothing.
        row(screen, 2).findViewById(R.id.chapter_layout).performClick();
        assertEquals("This Chapter is Locked", Jobs.dialog());
        assertNull(shadowOf(screen).getNextStartedActivity());
        // A done chapter can still be reopened.
        row(screen, 0).findViewById(R.id.chapter_layout).performClick();
        assertEquals("1", shadowOf(screen).getNextStartedActivity().getStringExtra("chapter_id"));
        // The current chapter opens its video with both the chapter id and the subscription id.
        row(screen, 1).findViewById(R.id.chapter_layout).performClick();
        Intent video = shadowOf(screen).getNextStartedActivity();
        assertEquals(ParticularChapterVideo.class.getName(), video.getComponent().getClassName());
        assertEquals("2", video.getStringExtra("chapter_id"));
        assertEquals("1", video.getStringExtra("subs_id"));
    }

    @Test
    public void chapterVideoUploadsTheAssignmentAndUnlocksTheNextChapter() throws Exception {
        ActivityController<CourseChapterActivity> controller = chapters();
        row(controller.get(), 1).findViewById(R.id.chapter_layout).performClick();
        ParticularChapterVideo video = started(controller.get(), ParticularChapterVideo.class);
        assertEquals("The first half of the alphabet", ((TextView) video.findViewById(R.id.txt_desc)).getText().toString());
        assertEquals("Status: Not submitted", ((TextView) video.findViewById(R.id.txt_assignment_status)).getText().toString());

        // Upload starts a picker for a result; its intent is then answered with a content URI
        // backed by a few bytes.
        video.findViewById(R.id.btn_upload).performClick();
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://documents/essay.pdf");
        shadowOf(video.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("my essay".getBytes()));
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        // The toast marks the server's answer, after which the status label must read Submitted.
        Jobs.until(() -> "Assignment uploaded".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Status: Submitted", ((TextView) video.findViewById(R.id.txt_assignment_status)).getText().toString());
        // The server stores the assignment against chapter 2.
        assertEquals("2", server.rows("assignments").get(0).get("chapter_id").getAsString());

        // The VideoView's completion listener is called directly, as when playback ends.
        shadowOf((VideoView) video.findViewById(R.id.chapter_video_view)).getOnCompletionListener().onCompletion(null);
        Jobs.until(() -> "Chapter completed, next chapter unlocked".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing and resuming the chapters screen makes it load the list again.
        controller.pause().resume();
        // Row 2 changing from locked to the maroon circle shows that the server unlocked the next
        // chapter.
        Jobs.until(() -> shadowOf(row(controller.get(), 2).findViewById(R.id.circle).getBackground()).getCreatedFromResId() == R.drawable.maroon_circle);
    }

    @Test
    public void chapterScreensKeepTheirStateOnServerErrors() throws Exception {
        ActivityController<CourseChapterActivity> controller = chapters();
        row(controller.get(), 1).findViewById(R.id.chapter_layout).performClick();
        ParticularChapterVideo video = started(controller.get(), ParticularChapterVideo.class);
        // All three endpoints are refused: the upload, the completion call and the chapter list
        // reload.
        server.refuse("upload_assignment.php");
        server.refuse("Onnext_chapter.php");
        server.refuse("list_of_chapters.php");
        video.findViewById(R.id.btn_upload).performClick();
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        Uri file = Uri.parse("content://documents/essay.pdf");
        shadowOf(video.getContentResolver()).registerInputStream(file, new ByteArrayInputStream("my essay".getBytes()));
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        // The upload failure is reported by a toast.
        Jobs.until(() -> "Please check internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // Completion is fired while its endpoint is refused.
        shadowOf((VideoView) video.findViewById(R.id.chapter_video_view)).getOnCompletionListener().onCompletion(null);
        controller.pause().resume();
        // No condition marks the end of the failed calls, so the looper runs for a fixed second to
        // let them finish.
        Jobs.settle();
        // Neither the status label nor the server's last_module, which stays 1, may change.
        assertEquals("Status: Not submitted", ((TextView) video.findViewById(R.id.txt_assignment_status)).getText().toString());
        assertEquals(1, server.rows("subscriptions").get(0).get("last_module").getAsInt());
    }
}
