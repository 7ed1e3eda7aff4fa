/*
 * Drives registration, sign-in and the one-time-code screen against the test server. The codes the
 * server sends by SMS are read from its log file, not from any reply. Helpers set the country
 * picker and fields, submit, wait for a warning and dismiss its dialog, so each next check starts
 * from a clean screen. Sign-in is confirmed both in the shared preferences the app writes and in
 * the server's user row, which is fetched again through the sign-in call.
 */
package com.syrilor.smartalbum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.hbb20.CountryCodePicker;
import com.raycoarana.codeinputview.CodeInputView;
import com.syrilor.AppHost;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private final AppHost host = new AppHost();
    /**
     * The preferences file in which the tests expect the app to record its login flag and user
     * details.
     */
    private final SharedPreferences pref = AppHost.context().getSharedPreferences("pref", Context.MODE_PRIVATE);

    @BeforeClass
    public static void server() throws Exception {
        AppHost.startServer();
    }

    /** The code that the server last sent the number by SMS, from its log. */
    private static String sms(String mobileno) throws Exception {
        // The code is the line's final six characters. Each later match overwrites the earlier
        // one, and the result is null when no matching line exists.
        String code = null;
        for (String line : Files.readAllLines(Paths.get("target/studio-server.log"))) {
            if (line.startsWith("SMS to +" + mobileno + ": ")) {
                code = line.substring(line.length() - 6);
            }
        }
        return code;
    }

    /** Registers the user at the server and returns its sign-in reply's row. */
    private static JSONObject registered(String mobileno) throws Exception {
        AppHost.fetch("http://photoalbum.example/php/mobile/insert_mobile_user.php", "firstname=Anu&mobileno=" + mobileno + "&emailid=anu@example.com&address=Salem&studio=S");
        // Only the first entry of the reply's rows array is returned. Calling this again later
        // rereads the row, for example its verified flag.
        return new JSONObject(AppHost.fetch("http://photoalbum.example/php/mobile/login.php", "mobileno=" + mobileno)).getJSONArray("rows").getJSONObject(0);
    }

    /**
     * Country code 91 is set on the picker and the local number is typed, so the app works with 91
     * prefixed to the typed digits.
     */
    private static void number(Activity activity, String number) {
        ((CountryCodePicker) activity.findViewById(R.id.ccp)).setCountryForPhoneCode(91);
        ((EditText) activity.findViewById(R.id.username)).setText(number);
    }

    private void fill(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Asserts that the warning appears while the same screen stays in front. It then dismisses the
     * newest dialog and steps the looper, so the next wait cannot match this warning's text.
     */
    private void submitAndExpectWarning(Activity activity, String warning) {
        activity.findViewById(R.id.signbtn).performClick();
        assertTrue(warning, host.runUntil(() -> host.screen().contains(warning), 3000));
        assertEquals(activity, host.front());
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).dismiss();
        host.step();
    }

    @Test
    public void aValidRegistrationOpensTheCodeScreenForThatUser() throws Exception {
        Activity activity = host.start(Store.intent(RegisterActivity.class));
        fill(activity, R.id.firstname, "Anu");
        number(activity, "9876500001");
        fill(activity, R.id.emailid, "anu@example.com");
        fill(activity, R.id.address, "Salem");
        // A valid form moves on to OtpActivity, which receives the number with its country code
        // and the name. The server logs a six-digit code for that number.
        activity.findViewById(R.id.signbtn).performClick();

        assertTrue(host.runUntil(() -> host.front() instanceof OtpActivity, 10000));
        OtpActivity otp = (OtpActivity) host.front();
        assertEquals("919876500001", otp.str_username);
        assertEquals("Anu", otp.str_firstname);
        assertEquals(6, sms("919876500001").length());
    }

    @Test
    public void registrationWarnsOfEachBadFieldAndOfAKnownNumber() throws Exception {
        // The number is registered first, so the final submit reaches the known-number warning.
        registered("919876500002");
        Activity activity = host.start(Store.intent(RegisterActivity.class));
        fill(activity, R.id.firstname, "Anu");
        fill(activity, R.id.address, "Salem");
        number(activity, "9876500002");
        // Fields are fixed one at a time. Each submit stops at the next failing check in this
        // order: missing email, malformed email, short number, then a number the server already
        // holds.
        submitAndExpectWarning(activity, "Please fill all the details.");
        fill(activity, R.id.emailid, "anu@example");
        submitAndExpectWarning(activity, "Please enter valid email address.");
        number(activity, "12345");
        submitAndExpectWarning(activity, "Please enter valid mobile number.");
        number(activity, "9876500002");
        fill(activity, R.id.emailid, "anu@example.com");
        submitAndExpectWarning(activity, "This mobile number is registered already. Please sign in.");

        // The sign-in link leads to LoginActivity.
        activity.findViewById(R.id.loginlink).performClick();
        host.step();
        assertTrue(host.front() instanceof LoginActivity);
    }

    @Test
    public void signingInOpensTheCodeScreenWithTheUsersDetails() throws Exception {
        registered("919876500003");
        Activity activity = host.start(Store.intent(LoginActivity.class));
        number(activity, "9876500003");
        // Sign-in passes the server's stored email and address on to the code screen.
        activity.findViewById(R.id.signbtn).performClick();

        assertTrue(host.runUntil(() -> host.front() instanceof OtpActivity, 10000));
        OtpActivity otp = (OtpActivity) host.front();
        assertEquals("919876500003", otp.str_username);
        assertEquals("anu@example.com", otp.str_emailid);
        assertEquals("Salem", otp.str_address);
    }

    @Test
    public void signingInWarnsOfAnEmptyAnInvalidAndAnUnknownNumber() {
        Activity activity = host.start(Store.intent(LoginActivity.class));
        // An empty form, a short number and a well-formed but unknown number each get their own
        // warning.
        submitAndExpectWarning(activity, "Please fill all the details.");
        number(activity, "12345");
        submitAndExpectWarning(activity, "Please enter valid mobile number.");
        number(activity, "9876500099");
        submitAndExpectWarning(activity, "This mobile number is not registered. Please register.");

        activity.findViewById(R.id.signuplink).performClick();
        host.step();
        assertTrue(host.front() instanceof RegisterActivity);
    }

    /**
     * Starts the code screen directly, with extras taken from the user's server row.
     */
    private OtpActivity codeScreen(JSONObject user) throws Exception {
        return host.start(Store.intent(OtpActivity.class, "reg_firstname", user.getString("firstname"),
                "reg_username", user.getString("mobileno"), "reg_emailid", user.getString("emailid"), "reg_address", user.getString("address")));
    }

    @Test
    public void theRightCodeSignsInAndTellsTheServer() throws Exception {
        JSONObject user = registered("919876500004");
        // The sign-in reply carries no code, so the SMS log is the only place the test can read it
        // from.
        assertFalse(user.has("otp"));
        OtpActivity activity = codeScreen(user);
        ((CodeInputView) activity.findViewById(R.id.otpbox)).setCode(sms("919876500004"));

        // Entering the full code verifies without pressing confirm. Success sets IsLoggedin,
        // stores the number and name, and marks the server row as verified with "1".
        assertTrue(host.runUntil(() -> host.screen().contains("Your mobile number successfully verified."), 5000));
        assertTrue(pref.getBoolean("IsLoggedin", false));
        assertEquals("919876500004", pref.getString("reg_username", ""));
        assertEquals("Anu", pref.getString("reg_firstname", ""));
        assertEquals("1", registered("919876500004").getString("isverified"));
        // Confirming the success dialog opens Design2Activity.
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        host.step();
        assertTrue(host.front() instanceof Design2Activity);
    }

    @Test
    public void theServerRefusesAWrongCodeAndResendSendsAFreshOneOnlyBySms() throws Exception {
        JSONObject user = registered("919876500005");
        String first = sms("919876500005");
        OtpActivity activity = codeScreen(user);
        CodeInputView box = activity.findViewById(R.id.otpbox);
        // Chooses a six-digit code that is guaranteed to differ from the one sent.
        box.setCode(first.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.confirmbtn).performClick();
        assertTrue(host.runUntil(() -> host.screen().contains("Your code is incorrect"), 5000));
        assertFalse(host.screen().contains("Your mobile number successfully verified."));
        assertFalse(pref.getBoolean("IsLoggedin", false));
        // After a wrong code, both the local login flag and the server's verified flag stay unset.
        assertEquals("0", registered("919876500005").getString("isverified"));

        // Resend reports success. Once its dialog is confirmed and two seconds of looper time
        // pass, the box is empty, and the newest logged code then verifies.
        activity.findViewById(R.id.optbtn).performClick();
        assertTrue(host.runUntil(() -> host.screen().contains("OTP sended successfully to your number"), 5000));
        AppHost.dialogs().get(AppHost.dialogs().size() - 1).findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", box.getCode());
        box.setCode(sms("919876500005"));
        assertTrue(host.runUntil(() -> host.screen().contains("Your mobile number successfully verified."), 5000));
        assertTrue(pref.getBoolean("IsLoggedin", false));
    }
}
