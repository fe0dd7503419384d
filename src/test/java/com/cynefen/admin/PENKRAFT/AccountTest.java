/*
 * Robolectric tests that drive the login, forgot-password and two-step sign-up screens through
 * their views, against the WebServer that setUp takes from Jobs.server() before every test. They
 * fill EditTexts and click buttons, then check field errors, toasts, the next started activity,
 * the "Login_Prefs" values and the rows the server keeps under "students", "otps" and
 * "reset_links". A failing endpoint is made with server.refuse(name), and the assertions expect it
 * to surface as HTTP 500. The counts assume two students at the start, so a new one becomes row
 * index 2 with user id "3".
 */
package com.cynefen.admin.PENKRAFT;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynefen.admin.PENKRAFT.Activity.ForgotPassword;
import com.cynefen.admin.PENKRAFT.Activity.HomePage;
import com.cynefen.admin.PENKRAFT.Activity.LoginActivity;
import com.cynefen.admin.PENKRAFT.Activity.SignUpActivity;
import com.cynefen.admin.PENKRAFT.Activity.signup_address;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import webservices.WebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private WebServer server;

    @Before
    public void setUp() throws Exception {
        server = Jobs.server();
    }

    /**
     * Sets the text directly, as if typed. The id must belong to an EditText, or the cast fails.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the view's error text as a String, or null when no error is set, so assertNull can
     * confirm that a field passed.
     */
    private static String error(Activity activity, int id) {
        CharSequence error = ((TextView) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void loginSavesTheStudentAndOpensHome() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, "riya@example.com");
        type(login, R.id.password, "riya123");
        login.findViewById(R.id.login_btn).performClick();
        // The condition is that login has started some activity. peek leaves it in place for
        // Jobs.next on the next line.
        Jobs.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomePage.class.getName(), Jobs.next(login));
        // Mode 0 is Context.MODE_PRIVATE, the same preferences the screens write.
        SharedPreferences prefs = login.getSharedPreferences("Login_Prefs", 0);
        assertEquals("1", prefs.getString("user_id", null));
        assertEquals("Riya Sharma", prefs.getString("user_name", null));
        assertEquals("riya@example.com", prefs.getString("email", null));
    }

    @Test
    public void loginChecksUsernameThenPasswordThenTheServer() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // With both fields empty, only the username gets an error. The check stops at the first
        // empty field, so the password error is still null.
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Field is Mandatory", error(login, R.id.username));
        assertNull(error(login, R.id.password));
        type(login, R.id.username, "riya@example.com");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("Field is Mandatory", error(login, R.id.password));
        type(login, R.id.password, "wrong");
        login.findViewById(R.id.login_btn).performClick();
        // A wrong password must give this toast and start no activity.
        Jobs.until(() -> "User_name or Password Incorrect.!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // a server error is told like a failed login
        server.refuse("student_login.php");
        // Clears the earlier toast with the same text, so the next wait can only pass on a toast
        // raised after the refusal.
        ShadowToast.reset();
        type(login, R.id.password, "riya123");
        login.findViewById(R.id.login_btn).performClick();
        Jobs.until(() -> "User_name or Password Incorrect.!".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void loginLinksOpenTheirScreens() {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // Each of the three links is expected to open its own screen, checked in turn.
        login.findViewById(R.id.forgot).performClick();
        assertEquals(ForgotPassword.class.getName(), Jobs.next(login));
        login.findViewById(R.id.sign).performClick();
        assertEquals(SignUpActivity.class.getName(), Jobs.next(login));
        login.findViewById(R.id.img_back).performClick();
        assertEquals(HomePage.class.getName(), Jobs.next(login));
    }

    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
        forgot.findViewById(R.id.btn_send_link).performClick();
        assertEquals("Field is Mandatory", error(forgot, R.id.email));
        type(forgot, R.id.email, "riya@example.com");
        forgot.findViewById(R.id.btn_send_link).performClick();
        Jobs.until(() -> "Password reset link sent to riya@example.com".equals(ShadowToast.getTextOfLatestToast()));
        type(forgot, R.id.email, "nobody@example.com");
        forgot.findViewById(R.id.btn_send_link).performClick();
        Jobs.until(() -> "Email is not registered".equals(ShadowToast.getTextOfLatestToast()));
        // Only the registered address adds a reset link; the unknown address leaves the count at
        // 1.
        assertEquals(1, server.rows("reset_links").size());
    }

    @Test
    public void resetLinkAndSignUpOtpSayWhenTheServerFails() throws Exception {
        // Both endpoints are refused before either screen exists, so the first request each screen
        // makes fails.
        server.refuse("forgot_passwordlink.php");
        server.refuse("otp.php");
        ForgotPassword forgot = Robolectric.setupActivity(ForgotPassword.class);
        type(forgot, R.id.email, "riya@example.com");
        forgot.findViewById(R.id.btn_send_link).performClick();
        Jobs.until(() -> "Please check internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // Reset so the sign-up toast below cannot be matched by the reset-link toast.
        ShadowToast.reset();
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        int[] fields = {R.id.ed_name, R.id.ed_email, R.id.ed_mobile, R.id.ed_password};
        for (int field : fields) {
            // The same string goes into all four fields. Only non-empty text is needed to reach
            // the OTP request.
            type(signUp, field, "meena@example.com");
        }
        signUp.findViewById(R.id.btn_send_otp).performClick();
        Jobs.until(() -> "Please check internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        // On failure the verify button stays hidden. Compare the wait for it to be shown after a
        // successful send at 908.
        assertFalse(signUp.findViewById(R.id.btn_verify_otp).isShown());
    }

    /** Signs up through both screens; returns the address screen, its fields filled. */
    private signup_address signUp(String email) throws Exception {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        type(signUp, R.id.ed_name, "Meena Rao");
        type(signUp, R.id.ed_email, email);
        type(signUp, R.id.ed_mobile, "9000000001");
        type(signUp, R.id.ed_password, "meena1");
        signUp.findViewById(R.id.btn_send_otp).performClick();
        // The condition is that exactly one OTP row exists and a toast has appeared.
        Jobs.until(() -> server.rows("otps").size() == 1 && ShadowToast.getTextOfLatestToast() != null);
        // The code typed is the one the server stored, so the test needs no knowledge of how codes
        // are made.
        type(signUp, R.id.ed_otp, server.rows("otps").get(0).get("otp").getAsString());
        signUp.findViewById(R.id.btn_verify_otp).performClick();
        // The verify click starts the address screen. Its intent is used to build that screen, so
        // the sign-up extras carry over.
        Intent address = shadowOf(signUp).getNextStartedActivity();
        signup_address screen = Robolectric.buildActivity(signup_address.class, address).setup().get();
        Spinner country = screen.findViewById(R.id.spinner_country);
        // The condition is that the country spinner has an adapter, which is set when the
        // countries arrive.
        Jobs.until(() -> country.getAdapter() != null);
        type(screen, R.id.ed_address, "12 Lake Road");
        type(screen, R.id.ed_address2, "Flat 4");
        type(screen, R.id.ed_street, "Baner");
        type(screen, R.id.ed_pincode, "411045");
        return screen;
    }

    /** Chooses the item, again if a late answer refills the spinner, until the choice holds. */
    private static void choose(Spinner spinner, String item) throws Exception {
        // A one-element array so the lambda can change the count between checks.
        int[] held = {0};
        Jobs.until(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
                // Selects the item only when it is not already selected, and restarts the count,
                // since a late refill can move the selection back.
                if (spinner.getAdapter().getItem(i).equals(item) && spinner.getSelectedItemPosition() != i) {
                    spinner.setSelection(i);
                    held[0] = 0;
                }
            }
            // The && skips the increment unless the item is selected. So true needs 11 checks in a
            // row with the item selected, counting from 1 on the check that selected it; any
            // reselection starts again from 0.
            return item.equals(spinner.getSelectedItem()) && ++held[0] > 10;
        });
    }

    /** Chooses the place, finishes, and returns the server's answer. */
    private static String finish(signup_address screen, String country, String state, String city) throws Exception {
        // Country comes before state and state before city, because choosing a country is what
        // requests the states, as the refused list_of_states case shows.
        choose(screen.findViewById(R.id.spinner_country), country);
        choose(screen.findViewById(R.id.spinner_state), state);
        choose(screen.findViewById(R.id.spinner_city), city);
        screen.findViewById(R.id.Btn_finish).performClick();
        return Jobs.dialog();
    }

    @Test
    public void signUpRegistersAStudentWhoCanThenLogIn() throws Exception {
        signup_address screen = signUp("meena@example.com");
        // The success text appears in a dialog. android.R.id.button1 is its positive button, which
        // then opens the login screen.
        assertEquals("Registration successful, please login", finish(screen, "India", "Maharashtra", "Pune"));
        Jobs.press(android.R.id.button1);
        assertEquals(LoginActivity.class.getName(), Jobs.next(screen));
        // Index 2 is the first row after the two the tests expect the server to start with.
        assertEquals("Pune", server.rows("students").get(2).get("city").getAsString());

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.username, "meena@example.com");
        type(login, R.id.password, "meena1");
        login.findViewById(R.id.login_btn).performClick();
        Jobs.until(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The new student logs in with the sign-up password and is stored as user "3".
        assertEquals("3", login.getSharedPreferences("Login_Prefs", 0).getString("user_id", null));
    }

    @Test
    public void signUpChecksFieldsInOrderAndTheOtp() throws Exception {
        SignUpActivity signUp = Robolectric.setupActivity(SignUpActivity.class);
        int[] fields = {R.id.ed_name, R.id.ed_email, R.id.ed_mobile, R.id.ed_password};
        // Each click must flag the first empty field only. For example, on the pass with i=1 the
        // name already holds "x0", so the error lands on the email field, which is then filled
        // with "x1".
        for (int i = 0; i < fields.length; i++) {
            signUp.findViewById(R.id.btn_send_otp).performClick();
            assertEquals("Field is Mandatory", error(signUp, fields[i]));
            type(signUp, fields[i], "x" + i);
        }
        signUp.findViewById(R.id.btn_send_otp).performClick();
        // Non-empty values are enough for the OTP request: the verify button is expected to appear
        // even with "x1" as the email.
        Jobs.until(() -> signUp.findViewById(R.id.btn_verify_otp).isShown());
        // A code the test expects not to match the stored one, so no activity may start.
        type(signUp, R.id.ed_otp, "0000");
        signUp.findViewById(R.id.btn_verify_otp).performClick();
        assertEquals("Incorrect Otp", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    @Test
    public void addressListsEveryCountryAndChecksFieldsThenSpinnersInOrder() throws Exception {
        signup_address screen = signUp("meena@example.com");
        Spinner country = screen.findViewById(R.id.spinner_country);
        // The address screen is expected to list four countries, with "Sri Lanka" at index 3.
        assertEquals(4, country.getAdapter().getCount());
        assertEquals("Sri Lanka", country.getAdapter().getItem(3));

        // The street is cleared after signUp filled it, to show that the text fields are checked
        // before any spinner.
        type(screen, R.id.ed_street, "");
        screen.findViewById(R.id.Btn_finish).performClick();
        assertEquals("Field is Mendetory", error(screen, R.id.ed_street));
        type(screen, R.id.ed_street, "Baner");
        screen.findViewById(R.id.Btn_finish).performClick();
        // A missing spinner choice is reported on the selected view's TextView, and the text must
        // match exactly.
        assertEquals("Mendetory", ((TextView) country.getSelectedView()).getError().toString());
        choose(country, "India");
        Spinner state = screen.findViewById(R.id.spinner_state);
        screen.findViewById(R.id.Btn_finish).performClick();
        assertEquals("Mendetory", ((TextView) state.getSelectedView()).getError().toString());
        choose(state, "Karnataka");
        Spinner city = screen.findViewById(R.id.spinner_city);
        screen.findViewById(R.id.Btn_finish).performClick();
        assertEquals("Mendetory", ((TextView) city.getSelectedView()).getError().toString());
        // The chosen state is expected to offer two city entries.
        assertEquals(2, city.getAdapter().getCount());
        // No finish succeeded, so the server still holds only the two students it started with.
        assertEquals(2, server.rows("students").size());
    }

    @Test
    public void addressScreenShowsServerErrors() throws Exception {
        signup_address screen = signUp("meena@example.com");
        // The refusal comes after the lists have loaded, so only the register call fails. The
        // dialog then shows the exception's toString.
        server.refuse("student_register.php");
        assertEquals("java.io.IOException: HTTP 500", finish(screen, "India", "Maharashtra", "Pune"));
        Jobs.press(android.R.id.button1);
        server.refuse("list_of_states.php");
        // Choosing a country asks for its states. With that endpoint refused, the connection-error
        // dialog is expected.
        choose(screen.findViewById(R.id.spinner_country), "Nepal");
        assertEquals(" Connection error:  HTTP 500", Jobs.dialog());
    }

    @Test
    public void aSecondRegistrationWithTheSameEmailIsRefused() throws Exception {
        // The email is already taken, so registration is refused and the student count stays at 2.
        assertEquals("Email already registered", finish(signUp("riya@example.com"), "Nepal", "Bagmati", "Kathmandu"));
        assertEquals(2, server.rows("students").size());
    }
}
