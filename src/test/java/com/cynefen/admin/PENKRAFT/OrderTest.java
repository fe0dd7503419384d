/*
 * Robolectric tests that drive the order-confirmation screen and the Paytm, PayPal and PayU
 * payment screens against the local webservices server from Jobs.server() and an in-process SMTP
 * server (GreenMail). Each test builds a screen from intent extras and sets the matching gateway
 * stub's one-shot answer. It then clicks a pay button or just starts the payment screen, and
 * checks the dialogs, toasts, next started activity, received mail and the server's table rows.
 * setUp runs before every test: it points the app's SMTP settings at GreenMail through system
 * properties and logs in student 2. The assertions rely on "subscriptions" holding three rows at
 * the start, so a recorded payment makes four and adds its row at index 3.
 */
package com.cynefen.admin.PENKRAFT;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.braintreepayments.api.PayPal;
import com.cynefen.admin.PENKRAFT.Activity.ConfirmOrderActivity;
import com.cynefen.admin.PENKRAFT.Activity.HomePage;
import com.cynefen.admin.PENKRAFT.Activity.PayUStart;
import com.cynefen.admin.PENKRAFT.Paypal.init_paypal;
import com.cynefen.admin.PENKRAFT.Paytm.Init_Paytm;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.payu.PayUPayment;
import com.paytm.pgsdk.PaytmPGService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import jakarta.mail.internet.MimeMessage;
import webservices.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    /**
     * The server's tables are read with rows(name); refuse(path) makes one endpoint fail, and
     * reset() lifts that refusal again.
     */
    private WebServer server;
    /**
     * A fresh SMTP server for each test, started in setUp and stopped in tearDown, so no received
     * messages carry over from one test to the next.
     */
    private GreenMail mail;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
        // dynamicPort picks a free port, and that port reaches the app through penkraft.smtp.port
        // below.
        mail = new GreenMail(ServerSetupTest.SMTP.dynamicPort());
        mail.start();
        // the order mail's account is a setting, so it can change without a new build
        System.setProperty("penkraft.smtp.user", "orders-app@mail.example");
        System.setProperty("penkraft.smtp.password", "changed-password");
        // The same account is registered in GreenMail so the app's SMTP login with these
        // properties succeeds; if the two disagreed, no mail would arrive and waitForIncomingEmail
        // would return false.
        mail.setUser("orders-app@mail.example", "orders-app@mail.example", "changed-password");
        // Host and port send the app's mail to GreenMail on this machine instead of a real mail
        // server.
        System.setProperty("penkraft.smtp.host", "127.0.0.1");
        System.setProperty("penkraft.smtp.port", String.valueOf(mail.getSmtp().getPort()));
        // Student 2 with this address is the one later checked in student_id and in the OTP mail's
        // text.
        Jobs.login("2", "arjun@example.com");
    }

    @After
    public void tearDown() {
        mail.stop();
    }

    /**
     * setup() runs the activity through create, start and resume, so its views are already filled
     * when it is returned.
     */
    private static ConfirmOrderActivity subscription(String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("type", "Subscription").putExtra("ID", "2").putExtra("amount", amount)
                .putExtra("course_id", "1").putExtra("title", "Cursive Basics");
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /**
     * The bundle under "object" carries the extension's details; its days value of 15 is the
     * number that the extension tests add to end_date.
     */
    private static ConfirmOrderActivity extension() {
        Bundle pack = new Bundle();
        pack.putString("cid", "1");
        pack.putString("sid", "1");
        pack.putString("days", "15");
        pack.putString("name", "Extension1");
        pack.putString("price", "500");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("type", "Extension").putExtra("ID", "1").putExtra("amount", "500")
                .putExtra("title", "Extension1").putExtra("object", pack);
        return Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
    }

    /**
     * Throws a ClassCastException if the id is not a TextView.
     */
    private static String text(ConfirmOrderActivity order, int id) {
        return ((TextView) order.findViewById(id)).getText().toString();
    }

    /** Pays with Paytm from the order screen, and hands the Paytm screen's result back to it. */
    private static void payWithPaytm(ConfirmOrderActivity order) throws Exception {
        order.findViewById(R.id.paytm_btn).performClick();
        // The Paytm button starts Init_Paytm for a result; this takes the intent it was started
        // with.
        ShadowActivity.IntentForResult request = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(Init_Paytm.class.getName(), request.intent.getComponent().getClassName());
        // The Paytm screen is built from that exact intent so it sees the order's extras;
        // Robolectric does not start it by itself.
        Init_Paytm paytm = Robolectric.buildActivity(Init_Paytm.class, request.intent).setup().get();
        // Waits until the Paytm screen either finishes on its own or stops on a dialog.
        Jobs.until(() -> paytm.isFinishing() || ShadowDialog.getLatestDialog() != null);
        if (!paytm.isFinishing()) {
            // If it stopped on a dialog, the positive button is pressed before its result is read.
            Jobs.press(android.R.id.button1);
        }
        // Hands the Paytm screen's result code and data to the order screen's onActivityResult;
        // without this the order screen never learns how the payment ended.
        shadowOf(order).receiveResult(request.intent, shadowOf(paytm).getResultCode(), shadowOf(paytm).getResultIntent());
    }

    @Test
    public void gstIsEighteenPercentInsideThePrice() {
        ConfirmOrderActivity order = subscription("4000.0");
        assertEquals("Cursive Basics", text(order, R.id.title_cou));
        assertEquals("4000.0", text(order, R.id.amount_cou));
        // GST is taken out of the price, not added on top: 4000 / 1.18 = 3389.83, shown as 3389.8,
        // and 4000 - 3389.83 = 610.17, shown as 610.2, while the amount due stays 4000.0.
        assertEquals("610.2", text(order, R.id.gst1));
        assertEquals("3389.8", text(order, R.id.sub_total));
        assertEquals("4000.0", text(order, R.id.due_amount));
        ConfirmOrderActivity ext = extension();
        assertEquals("Extension1", text(ext, R.id.title_cou));
        // The same rule for 500: 500 / 1.18 = 423.73, giving a GST of 76.27, which is shown as
        // 76.3.
        assertEquals("76.3", text(ext, R.id.gst1));
        assertEquals("423.7", text(ext, R.id.sub_total));
    }

    @Test
    public void paytmPaidRecordsTheSubscriptionMailsTheOtpAndGoesHome() throws Exception {
        ConfirmOrderActivity order = subscription("4000.0");
        // The flag holds for the next payment only; without it the Paytm stub cancels.
        PaytmPGService.setNextAnswerPaid(true);
        payWithPaytm(order);
        assertEquals("Course Subscribed Successfully", Jobs.dialog());
        Jobs.press(android.R.id.button1);
        assertEquals(HomePage.class.getName(), Jobs.next(order));
        // Waits up to 15000 ms for at least one message.
        assertTrue(mail.waitForIncomingEmail(15000, 1));
        MimeMessage sent = mail.getReceivedMessages()[0];
        // The recipient is not the account that sends the mail.
        assertEquals("orders@mail.example", sent.getAllRecipients()[0].toString());
        // Index 3 is the row this payment added after the three starting rows, and its otp must
        // appear in the mail's body.
        String otp = server.rows("subscriptions").get(3).get("otp").getAsString();
        assertEquals("arjun@example.com has Subscribed For Online Course and The Otp is As Follows : " + otp,
                GreenMailUtil.getBody(sent).trim());
        assertEquals("2", server.rows("subscriptions").get(3).get("student_id").getAsString());
    }

    @Test
    public void paytmUnpaidIsCancelled() throws Exception {
        ConfirmOrderActivity order = subscription("4000.0");
        // No paid flag is set, so the stub cancels, and the toast shows with no row added.
        payWithPaytm(order);
        assertEquals("Transaction Cancelled !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.rows("subscriptions").size());
    }

    @Test
    public void paytmPaidExtensionAddsItsDays() throws Exception {
        // end_date is read before paying, so the expected date is derived from the server's own
        // data: that date plus the 15 days from the extension bundle.
        String end = server.rows("subscriptions").get(0).get("end_date").getAsString();
        ConfirmOrderActivity order = extension();
        PaytmPGService.setNextAnswerPaid(true);
        payWithPaytm(order);
        String extended = java.time.LocalDate.parse(end).plusDays(15).toString();
        assertEquals("Course extended till " + extended, Jobs.dialog());
        Jobs.press(android.R.id.button1);
        assertEquals(HomePage.class.getName(), Jobs.next(order));
        assertEquals(extended, server.rows("subscriptions").get(0).get("end_date").getAsString());
    }

    @Test
    public void payPalPaidPostsTheNonceAndRecordsTheSubscription() throws Exception {
        ConfirmOrderActivity order = subscription("4000.0");
        PayPal.setNextAnswerPaid(true);
        // PayPal runs inside the order screen itself, with no second activity, so its dialog
        // appears directly after the click.
        order.findViewById(R.id.paypal_btn).performClick();
        assertEquals("Course Subscribed Successfully", Jobs.dialog());
        // The transactions row holds the amount that was posted with the nonce.
        assertEquals("4000.0", server.rows("transactions").get(0).get("amount").getAsString());
        assertEquals(4, server.rows("subscriptions").size());
        Jobs.press(android.R.id.button1);
        assertEquals(HomePage.class.getName(), Jobs.next(order));
        assertTrue(mail.waitForIncomingEmail(15000, 1));
    }

    @Test
    public void paytmPaidButUnrecordedTellsTheUserAfterRetrying() throws Exception {
        // The payment itself succeeds, but recording it is refused, so the user gets the
        // connection message and no fourth row appears.
        server.refuse("student_subscription.php");
        PaytmPGService.setNextAnswerPaid(true);
        payWithPaytm(subscription("4000.0"));
        assertEquals("Please check internet Connection", Jobs.dialog());
        assertEquals(3, server.rows("subscriptions").size());
    }

    @Test
    public void payPalErrorsAreShownAndAFailedRecordIsRetried() throws Exception {
        // First, refusing the checkout post makes the click end on the connection message.
        server.refuse("PayPal/checkout.php");
        PayPal.setNextAnswerPaid(true);
        ConfirmOrderActivity refused = subscription("4000.0");
        refused.findViewById(R.id.paypal_btn).performClick();
        assertEquals("Please check internet Connection", Jobs.dialog());
        Jobs.press(android.R.id.button1);

        server.reset();
        // Second, the checkout succeeds but recording the subscription is refused, which gives a
        // different message, "Please check Network".
        server.refuse("student_subscription.php");
        PayPal.setNextAnswerPaid(true);
        ConfirmOrderActivity order = subscription("4000.0");
        order.findViewById(R.id.paypal_btn).performClick();
        assertEquals("Please check Network", Jobs.dialog());
        // The refusal is lifted before the dialog's button is pressed; the retry then records the
        // subscription and a fourth row appears, but done in the other order it would hit the
        // refused endpoint again.
        server.reset();
        Jobs.press(android.R.id.button1);
        assertEquals("Course Subscribed Successfully", Jobs.dialog());
        assertEquals(4, server.rows("subscriptions").size());
    }

    @Test
    public void payPalExtensionFailedRecordIsRetried() throws Exception {
        server.refuse("student_extension.php");
        PayPal.setNextAnswerPaid(true);
        ConfirmOrderActivity ext = extension();
        ext.findViewById(R.id.paypal_btn).performClick();
        assertEquals("Please check Network", Jobs.dialog());
        // Read after the failed record, so end_date is still the old one, and the retry after
        // reset must move it by 15 days.
        String end = server.rows("subscriptions").get(0).get("end_date").getAsString();
        server.reset();
        Jobs.press(android.R.id.button1);
        assertEquals("Course extended till " + java.time.LocalDate.parse(end).plusDays(15), Jobs.dialog());
    }

    @Test
    public void payPalUnpaidRecordsNothing() throws Exception {
        ConfirmOrderActivity order = subscription("4000.0");
        order.findViewById(R.id.paypal_btn).performClick();
        // Waits until the activity has its Braintree fragment, so the checks don't run before the
        // PayPal flow has got that far.
        Jobs.until(() -> order.getmBraintreeFragment() != null);
        assertTrue(server.rows("transactions").isEmpty());
        assertEquals(3, server.rows("subscriptions").size());
    }

    @Test
    public void payPalScreenGetsATokenAndPostsTheNonce() throws Exception {
        PayPal.setNextAnswerPaid(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), init_paypal.class)
                .putExtra("ID", "2").putExtra("amount", "900");
        // Starting init_paypal on its own is enough: with the flag set, it gets a token and posts
        // the nonce without any click.
        Robolectric.buildActivity(init_paypal.class, intent).setup();
        Jobs.until(() -> server.rows("transactions").size() == 1);
        assertEquals("900", server.rows("transactions").get(0).get("amount").getAsString());
    }

    private static PayUStart payU(String type, Bundle pack) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayUStart.class)
                .putExtra("ID", "2").putExtra("amount", "4000.0").putExtra("course_id", "1")
                .putExtra("type", type).putExtra("object", pack);
        // PayU's payment starts on setup with no button; pack may be null, as for a subscription.
        return Robolectric.buildActivity(PayUStart.class, intent).setup().get();
    }

    @Test
    public void payUPaidRecordsTheSubscription() throws Exception {
        PayUPayment.setNextAnswerPaid(true);
        PayUStart payU = payU("Subscription", null);
        assertEquals("Course Subscribed Successfully", Jobs.dialog());
        Jobs.press(android.R.id.button1);
        assertEquals(HomePage.class.getName(), Jobs.next(payU));
        // "success" is the status that the PayU stub puts in its response for a paid answer.
        assertEquals("success", server.rows("transactions").get(0).get("payu_status").getAsString());
        assertEquals("2", server.rows("subscriptions").get(3).get("student_id").getAsString());
    }

    @Test
    public void payUServerErrorsAreShown() throws Exception {
        server.refuse("payumoney/new_hash.php");
        PayUStart noHash = payU("Subscription", null);
        // With new_hash.php refused there is no hash, so the screen finishes and a connection
        // toast is shown.
        Jobs.until(noHash::isFinishing);
        assertEquals("Please check internet Connection", ShadowToast.getTextOfLatestToast());
        server.reset();
        server.refuse("student_subscription.php");
        PayUPayment.setNextAnswerPaid(true);
        payU("Subscription", null);
        // Paid, but recording is refused, so the user is told to contact the administrator.
        assertEquals("If money is Deducted and you haven't reciver any response Please contact Administrator", Jobs.dialog());
    }

    @Test
    public void payUUnpaidIsCancelled() throws Exception {
        // No paid flag is set, so the PayU stub answers with a failure and the screen finishes
        // with the cancelled toast.
        PayUStart payU = payU("Subscription", null);
        Jobs.until(payU::isFinishing);
        assertEquals("Transaction Cancelled !!!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, server.rows("subscriptions").size());
    }
}
