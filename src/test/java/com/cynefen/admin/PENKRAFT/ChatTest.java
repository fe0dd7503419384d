/*
 * Drives the Inbox chat screen under Robolectric against the local web server, checking what it
 * posts, what polling brings back and how its rows are drawn. Each test starts from setUp, which
 * resets the server, logs student 1 in and waits until the list adapter holds three messages.
 * Sending, attachments and polling all cross network threads, so assertions wait through
 * Jobs.until. The poll helper moves the main looper's clock forward so the screen's timed refresh
 * fires. The last test checks Alert_BoxBuilder's buttons against a plain host activity that
 * records clicks.
 */
package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.cynefen.admin.PENKRAFT.Alert.Alert_BoxBuilder;
import com.cynefen.admin.PENKRAFT.chat.Inbox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

import webservices.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The shared server from Jobs.server(), already reset, so its chat table holds only the seeded
     * rows when a test starts.
     */
    private WebServer server;
    private Inbox inbox;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
        Jobs.login("1", "riya@example.com");
        // setupActivity runs create, start and resume, so the screen's first load has already
        // begun when the list is looked up.
        inbox = Robolectric.setupActivity(Inbox.class);
        list = inbox.findViewById(R.id.messagelist);
        // Three rows is user 1's seeded conversation; tests index rows 0 to 2 from it and expect a
        // new message at position 3.
        Jobs.until(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a fresh row, so a row can be checked
        // without the ListView laying it out.
        return list.getAdapter().getView(position, null, list);
    }

    private static int side(View row) {
        // The mask keeps only the horizontal bits, so vertical gravity cannot spoil the
        // comparison: LEFT | CENTER_VERTICAL is 0x13, and 0x13 & 0x07 gives 0x03, which is LEFT.
        return ((LinearLayout) row).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    /** Waits for the next poll to bring the given number of messages. */
    private void poll(int count) throws Exception {
        // Moves the main looper's clock five seconds ahead so the delayed poll runs; the wait then
        // lets the network answer arrive and be bound to the list.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Jobs.until(() -> list.getAdapter().getCount() == count);
    }

    @Test
    public void chatSendsTextAndPollingBringsItIn() throws Exception {
        EditText field = inbox.findViewById(R.id.typetext);
        // Clicked once with an empty field; the count of four chat rows below shows that this
        // click posts nothing.
        inbox.findViewById(R.id.send).performClick();
        field.setText("Hello, when does my kit come?");
        inbox.findViewById(R.id.send).performClick();
        // The field being cleared marks that the send went through.
        Jobs.until(() -> field.getText().length() == 0);
        list.getLayoutParams().height = 150; // the keyboard opens: the list is measured with the new row
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        // Three seeded rows plus the one message sent.
        assertEquals(4, server.rows("chat").size());
        // The new row, the fourth, must carry receiver id 100.
        assertEquals("100", server.rows("chat").get(3).get("receiverId").getAsString());
        // The sent text only appears in the list once a poll brings it back from the server.
        poll(4);
        assertEquals("Hello, when does my kit come?", ((TextView) row(3).findViewById(R.id.txt_msg)).getText().toString());
    }

    private static long requestThreads() {
        // Counts live Volley dispatcher threads across the whole JVM, not just those of one
        // screen.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher && t.isAlive()).count();
    }

    @Test
    public void anEmptyConversationPollsUntilClosedAndLeavesNoThreads() throws Exception {
        // Student 2 has no messages, so the first load leaves the adapter empty; that is why only
        // a non-null adapter is awaited.
        Jobs.login("2", "arjun@example.com");
        // The Inbox opened in setUp is still alive, so its dispatcher threads are part of the
        // baseline.
        long before = requestThreads();
        ActivityController<Inbox> opened = Robolectric.buildActivity(Inbox.class).setup();
        ListView messages = opened.get().findViewById(R.id.messagelist);
        Jobs.until(() -> messages.getAdapter() != null);
        ((EditText) opened.get().findViewById(R.id.typetext)).setText("Hello");
        opened.get().findViewById(R.id.send).performClick();
        // Three five-second advances run several polls while the conversation holds only the
        // message just sent.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        Jobs.until(() -> messages.getAdapter().getCount() == 1);
        // Tearing the screen down must stop its request threads: the wait passes only once the
        // dispatcher count is back to the baseline.
        opened.pause().stop().destroy();
        Jobs.until(() -> requestThreads() == before);
    }

    @Test
    public void sendingBeforeTheAdminIsKnownKeepsTheText() throws Exception {
        // With the admin id endpoint refused, the screen has no receiver for a message.
        server.refuse("chat/get_Admin_id.php");
        Inbox closed = Robolectric.setupActivity(Inbox.class);
        EditText field = closed.findViewById(R.id.typetext);
        field.setText("Hello");
        closed.findViewById(R.id.send).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The typed text must stay in the field instead of being cleared as after a successful
        // send.
        assertEquals("Hello", field.getText().toString());
    }

    @Test
    public void rowsChooseTheirSideAndKind() throws Exception {
        // Row 0 is a text message from the other side: it sits on the left and shows the text
        // layout.
        assertEquals(Gravity.LEFT, side(row(0)));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.chatrel).getVisibility());
        // Row 1 is a document row, so the document layout shows and the image layout is hidden.
        View pdf = row(1);
        assertEquals(View.VISIBLE, pdf.findViewById(R.id.docrel).getVisibility());
        assertEquals(View.GONE, pdf.findViewById(R.id.imgrel).getVisibility());
        // Tapping a document's preview starts a chooser intent to open the file.
        pdf.findViewById(R.id.img_veiw).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(inbox.getApplication()).getNextStartedActivity().getAction());
        // Row 2 is a kind the screen cannot preview, so a toast asks for a download instead.
        row(2).findViewById(R.id.img_veiw).performClick();
        assertEquals("cannot preview please download.!", ShadowToast.getTextOfLatestToast());

        ((EditText) inbox.findViewById(R.id.typetext)).setText("Got it");
        inbox.findViewById(R.id.send).performClick();
        poll(4);
        // The student's own message lands on the right.
        assertEquals(Gravity.RIGHT, side(row(3)));
    }

    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A 4x4 bitmap compressed at quality 100 gives a small, valid PNG to serve as the picked
        // gallery file.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private ShadowActivity.IntentForResult attach(int item) {
        // Opens the attachment popup, clicks the item at the given position and returns what was
        // started for a result; in the test below, 0 is the camera and 1 is the gallery.
        inbox.findViewById(R.id.more).performClick();
        // The popup's content view is the ListView of attachment choices.
        ListView menu = (ListView) shadowOf(inbox.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, item);
        return shadowOf(inbox).getNextStartedActivityForResult();
    }

    @Test
    public void cameraAndGalleryImagesArePostedAndShownAsImageRows() throws Exception {
        // Reporting a camera lets the camera item go on to start a capture intent.
        shadowOf(inbox.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowActivity.IntentForResult camera = attach(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture result carries its picture as a bitmap under the data extra.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        shadowOf(inbox).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        Jobs.until(() -> server.rows("chat").size() == 4);
        // The camera image is stored with png as its extension.
        assertEquals("png", server.rows("chat").get(3).get("Extension").getAsString());

        ShadowActivity.IntentForResult gallery = attach(1);
        Uri picked = Uri.parse("content://media/photo.png");
        // The picked URI must be readable through the content resolver, so it is backed by the PNG
        // bytes.
        shadowOf(inbox.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png()));
        shadowOf(inbox).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        Jobs.until(() -> server.rows("chat").size() == 5);
        assertEquals("Image sent", ShadowToast.getTextOfLatestToast());
        poll(5);
        // Position 4 is the gallery image, once the poll has brought five rows.
        View image = row(4);
        assertEquals(View.VISIBLE, image.findViewById(R.id.imgrel).getVisibility());
        assertEquals(View.GONE, image.findViewById(R.id.docrel).getVisibility());
        assertEquals(Gravity.RIGHT, side(image));
    }

    @Test
    public void emojiPickerInsertsIntoTheField() {
        EditText field = inbox.findViewById(R.id.typetext);
        field.setText("Thanks ");
        // The cursor goes to the end so the inserted emoji follows the existing text.
        field.setSelection(field.length());
        // Position 3 of the emoji dialog's list is chosen, and its character must appear at the
        // cursor.
        inbox.findViewById(R.id.emoji_icon).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 3, 3);
        assertEquals("Thanks \uD83D\uDC4D", field.getText().toString());
    }

    /** A screen that, like those the builder serves, takes its dialogs' clicks. */
    public static class Host extends Activity implements DialogInterface.OnClickListener {
        /**
         * Holds the which argument of the last dialog click, so a test can tell which button
         * reached this host.
         */
        int clicked;

        @Override
        public void onClick(DialogInterface dialog, int which) {
            clicked = which;
        }
    }

    @Test
    public void alertBoxButtonsCallTheContextBackAndNeverCancel() {
        Host host = Robolectric.setupActivity(Host.class);
        // The builder is given the host as its context, and button clicks are expected to come
        // back to the host's onClick.
        AlertDialog dialog = new Alert_BoxBuilder(host).getAlertBox("Logout", "Are you sure?", "Yes", "No")
                .setCancelable(true).create();
        dialog.show();
        // The shown dialog must not be cancelable, even though setCancelable(true) was called on
        // the returned builder.
        assertFalse(shadowOf(dialog).isCancelable());
        // button2 is the negative button.
        Jobs.press(android.R.id.button2);
        assertEquals(DialogInterface.BUTTON_NEGATIVE, host.clicked);

        // The five-argument form adds a third, neutral button, which is pressed as button3.
        new Alert_BoxBuilder(host).getAlertBox("Update", "A new version", "Now", "Never", "Later").create().show();
        Jobs.press(android.R.id.button3);
        assertEquals(DialogInterface.BUTTON_NEUTRAL, host.clicked);
        // A single button label gives only a positive button.
        new Alert_BoxBuilder(host).getAlertBox("Saved", "Your answer is saved", "OK").create().show();
        Jobs.press(android.R.id.button1);
        assertEquals(DialogInterface.BUTTON_POSITIVE, host.clicked);
    }
}
