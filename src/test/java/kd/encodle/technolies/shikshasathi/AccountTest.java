/*
 * Runs the account flows end to end on real activities in Robolectric: sign-up, sign-in, forgot
 * and change password, profile edits and logout, all against the test server that AppTestBase
 * starts. Most tests seed a user with logIn, then call timeOutSession to drop the stored session
 * so the sign-in screens actually run. Success is judged by the activity the app asks to start, by
 * session values and by toasts. Refusals are judged by the message view of the latest dialog.
 * started and next consume the intent they check, so each later check sees the next started
 * activity.
 */
package kd.encodle.technolies.shikshasathi;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import kd.encodle.technolies.shikshasathi.activity.ChangePasswordActivity;
import kd.encodle.technolies.shikshasathi.activity.ForgotActivity;
import kd.encodle.technolies.shikshasathi.activity.MainActivity;
import kd.encodle.technolies.shikshasathi.activity.PrivacyandTermsActivity;
import kd.encodle.technolies.shikshasathi.activity.SignUpActivity;
import kd.encodle.technolies.shikshasathi.activity.SigninActivity;
import kd.encodle.technolies.shikshasathi.util.SessionManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {

    /**
     * A fresh SessionManager on the application context. Tests use it to read, and to clear, what
     * the screens stored.
     */
    private static SessionManager session() {
        return new SessionManager(RuntimeEnvironment.getApplication());
    }

    /**
     * Peeks without consuming. assertNull(peek()) therefore proves that no screen was started, and
     * a later started or next still finds the intent.
     */
    private static Intent peek() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }


    /**
     * Reads the message of the most recently shown dialog, looked up by its message view id.
     */
    private static String dialog() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialogaapp_msg)).getText().toString();
    }


    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Builds a new sign-in screen on every call, so text and dialogs from an earlier instance do
     * not carry over. The screen is returned so callers can read its fields after the server
     * answers.
     */
    private static SigninActivity signIn(String phone, String pass) {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        type(signin, R.id.et_signin_mobile, phone);
        type(signin, R.id.et_signin_pass, pass);
        signin.findViewById(R.id.bt_signin_conti).performClick();
        return signin;
    }

    /**
     * Fills name, mobile, city, state and password in that order. Passing an empty city is how the
     * empty-field case is produced. The fixed password "pw123" is the one the first test signs in
     * with.
     */
    private static void signUp(SignUpActivity signup, String phone, String city) {
        int[] ids = {R.id.et_signupf_name, R.id.et_signupf_mobile, R.id.et_signupf_city, R.id.et_signupf_state, R.id.et_signupf_pass};
        String[] values = {"Meera", phone, city, "Goa", "pw123"};
        for (int i = 0; i < ids.length; i++) type(signup, ids[i], values[i]);
        signup.findViewById(R.id.bt_signupf_conti).performClick();
    }


    private static void openProfile(MainActivity main, String name) {
        main.findViewById(R.id.iv_mainbottom_profile).performClick();
        // layout is called only for its side effect: it measures the tree so the pager creates and
        // binds its pages. The condition holds once the profile request has answered and both the
        // info and update pages show the expected name.
        waitFor("profile pages", () -> layout(main.getWindow().getDecorView()) != null
                && text(main, R.id.et_perinfo_name).equals(name) && text(main, R.id.et_upinfo_name).equals(name));
    }

    private static void passwordPage(MainActivity main, String pass, String confirm) {
        ((ViewPager) main.findViewById(R.id.vp_profile_pager)).setCurrentItem(2, false);
        type(main, R.id.et_fragpass_new, pass);
        type(main, R.id.et_fragpass_newconf, confirm);
        main.findViewById(R.id.bt_chngeepass_update).performClick();
    }

    /** Sign-in's "create" -> sign-up (its policy link opens the terms) -> session and MainActivity; the same phone then signs in. */
    @Test
    public void signUpOpensMainAndTheSamePhoneSignsIn() {
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        click(signin.getWindow().getDecorView(), "Create an account");
        String phone = newPhone();
        // next consumes the sign-up intent. The privacy intent checked after the link click is
        // then the next one in line.
        SignUpActivity signup = next(SignUpActivity.class);
        signup.findViewById(R.id.tv_signupf_privacy).performClick();
        started(PrivacyandTermsActivity.class);
        signUp(signup, phone, "Panaji");
        // The MainActivity intent comes after the privacy intent, which started has already
        // consumed.
        started(MainActivity.class);
        assertEquals(phone, session().getData("mobile"));
        assertEquals("Meera", session().getData("fname"));
        // Drops the session so the sign-in below really runs with the newly registered phone and
        // "pw123".
        session().timeOutSession();
        signIn(phone, "pw123");
        started(MainActivity.class);
    }

    /** Sign-in: login.php -> session -> MainActivity; a stored session skips sign-in. */
    @Test
    public void signInOpensMainAndIsSkippedOnceLoggedIn() throws Exception {
        // logIn registers "Asha" with city "Pune" and password "secret1", the values asserted here
        // and in the other tests.
        String phone = logIn();
        session().timeOutSession();
        signIn(phone, "secret1");
        started(MainActivity.class);
        assertEquals(phone, session().getData("mobile"));
        assertEquals("Asha", session().getData("fname"));
        // With a session stored, the sign-in screen finishes itself as it is created and asks for
        // MainActivity, which the next line checks.
        assertTrue(Robolectric.buildActivity(SigninActivity.class).setup().get().isFinishing());
        started(MainActivity.class);
    }

    /** Forgot -> OTP -> new password -> sign-in, where the new password works. */
    @Test
    public void forgotPasswordSetsANewPassword() throws Exception {
        String phone = logIn();
        session().timeOutSession();
        SigninActivity signin = Robolectric.buildActivity(SigninActivity.class).setup().get();
        click(signin.getWindow().getDecorView(), "Forgot password?");
        ForgotActivity forgot = next(ForgotActivity.class);
        type(forgot, R.id.et_forgot_mobile, phone);
        forgot.findViewById(R.id.bt_forgot_conti).performClick();
        // The OTP travels in the ChangePasswordActivity intent's "otp" extra. The test types it
        // into the current-password field, as a user would.
        Intent intent = started(ChangePasswordActivity.class);
        // The captured intent is reused to build the screen, so it receives the same extras the
        // app passed.
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        type(change, R.id.et_fragpass_current, intent.getStringExtra("otp"));
        type(change, R.id.et_fragpass_new, "fresh7");
        type(change, R.id.et_fragpass_newconf, "fresh7");
        change.findViewById(R.id.bt_chngeepass_update).performClick();
        waitForToast("Successfully Created your password");
        started(SigninActivity.class);
        signIn(phone, "fresh7");
        started(MainActivity.class);
    }

    /** Info and update pages load the profile, a new name is saved and shown, a new password logs in. */
    @Test
    public void profileShowsUpdatesAndChangesPassword() throws Exception {
        String phone = logIn();
        MainActivity main = startMain();
        // Waiting for "Asha" on both pages ensures the profile request has answered before the
        // mobile and city are read.
        openProfile(main, "Asha");
        assertEquals(phone, text(main, R.id.et_perinfo_mobile));
        assertEquals("Pune", text(main, R.id.et_perinfo_city));
        type(main, R.id.et_upinfo_name, "Kavya");
        main.findViewById(R.id.bt_upinfo_update).performClick();
        waitForToast("Profile updated successfully");
        // Reopening and waiting for "Kavya" on both pages proves that the update reached the
        // server and was loaded back.
        openProfile(main, "Kavya");
        passwordPage(main, "newpw5", "newpw5");
        waitForToast("Password changed successfully");
        session().timeOutSession();
        signIn(phone, "newpw5");
        started(MainActivity.class);
    }

    /** The drawer's last entry logs out, clears the session and opens sign-in. */
    @Test
    public void logoutClearsTheSession() throws Exception {
        logIn();
        MainActivity main = startMain();
        main.findViewById(R.id.iv_main_menu).performClick();
        GridView grid = main.findViewById(R.id.gv_main_gridview);
        // Position 14 is the fifteenth grid entry. Checking that it shows "logout" before clicking
        // makes a reordered menu fail here instead of clicking a different entry.
        assertTrue(shows(grid.getAdapter().getView(14, null, grid), "logout"));
        grid.performItemClick(null, 14, 0);
        assertFalse(session().isLoggedIn());
        // After logout the stored user id reads as null, not as an empty string.
        assertNull(session().getData("user_id"));
        assertTrue(main.isFinishing());
        // next consumes the sign-in intent and shows the screen, which must stay open now that no
        // session exists.
        assertFalse(next(SigninActivity.class).isFinishing());
    }

    /** Sign-up: an empty field or a 9-digit mobile -> dialog; a phone already registered -> the server's message. */
    @Test
    public void signUpRefusesMistakesAndATakenPhone() throws Exception {
        SignUpActivity signup = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // An empty city triggers the generic missing-field dialog before any request is sent.
        signUp(signup, newPhone(), "");
        assertEquals(string(R.string.account_msg), dialog());
        // A mobile with 9 digits gives the mobile-format dialog, also before any request.
        signUp(signup, "987654321", "Panaji");
        assertEquals(string(R.string.enter_mobile), dialog());
        // logIn's phone is already registered, so only the server can refuse it. Its message
        // arrives as a toast.
        signUp(signup, logIn(), "Panaji");
        waitForToast("This mobile number is already registered");
        // None of the three refusals starts a screen.
        assertNull(peek());
    }

    /** Sign-in: empty fields or a bad mobile -> dialogs; a wrong password -> server message, fields cleared. */
    @Test
    public void signInRefusesMistakesAndAWrongPassword() throws Exception {
        // An empty mobile with a password still present gives the missing-fields dialog.
        signIn("", "secret1");
        assertEquals(string(R.string.need_email_pass_msg), dialog());
        // A 5-digit mobile passes the empty check but fails the format check.
        signIn("98765", "secret1");
        assertEquals(string(R.string.enter_mobile), dialog());
        String phone = logIn();
        session().timeOutSession();
        // A registered phone with the wrong password reaches the server, which answers with its
        // own message.
        SigninActivity signin = signIn(phone, "wrong");
        waitForToast("Invalid mobile number or password");
        // After the failed login both input fields are emptied.
        assertEquals("", text(signin, R.id.et_signin_mobile));
        assertEquals("", text(signin, R.id.et_signin_pass));
        assertNull(peek());
    }

    /** Change password after forgot: a wrong OTP or mismatched passwords -> dialogs and nothing sent. */
    @Test
    public void changePasswordRefusesWrongOtpAndMismatch() throws Exception {
        // The intent is built by hand with the phone under "email" and a known OTP, "4321", so no
        // forgot request is needed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangePasswordActivity.class)
                .putExtra("email", logIn()).putExtra("otp", "4321");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // "1234" differs from the extra "4321", so the OTP check fails first and its dialog
        // appears.
        type(change, R.id.et_fragpass_current, "1234");
        type(change, R.id.et_fragpass_new, "pw1");
        type(change, R.id.et_fragpass_newconf, "pw1");
        change.findViewById(R.id.bt_chngeepass_update).performClick();
        assertEquals("You Enter wrong OTP ", dialog());
        // Only the OTP and the confirmation are retyped. The new field still holds "pw1", so "pw2"
        // no longer matches it.
        type(change, R.id.et_fragpass_current, "4321");
        type(change, R.id.et_fragpass_newconf, "pw2");
        change.findViewById(R.id.bt_chngeepass_update).performClick();
        assertEquals(string(R.string.confpass_not_match), dialog());
        assertNull(peek());
    }

    /** Profile: a 9-digit mobile -> toast; empty or mismatched new passwords -> dialogs. */
    @Test
    public void profileRefusesBadMobileAndPasswords() throws Exception {
        logIn();
        MainActivity main = startMain();
        openProfile(main, "Asha");
        // A 9-digit mobile on the update page is refused with a toast, not a dialog. The next
        // assertion checks that no dialog is showing.
        type(main, R.id.et_upinfo_mobile, "987654321");
        main.findViewById(R.id.bt_upinfo_update).performClick();
        assertEquals(string(R.string.enter_mobile), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Empty new and confirmation fields give the missing-field dialog before the two fields
        // are compared.
        passwordPage(main, "", "");
        assertEquals(string(R.string.account_msg), dialog());
        // Two non-empty passwords that differ give the mismatch dialog, a different string from
        // the one the forgot flow uses.
        passwordPage(main, "abc1", "abc2");
        assertEquals(string(R.string.pass_mismatch_msg), dialog());
    }
}
