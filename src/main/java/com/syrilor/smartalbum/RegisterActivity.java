/*
 * Collects registration details, checks them locally, and posts them to the register endpoint on a
 * background task. The checks run in order: empty fields, then the picker's phone validity, then
 * the email pattern, then network availability. The first failure shows one warning and stops. The
 * task shows a progress dialog and posts the form along with the studio code. On a reply with
 * found "1" and at least one row, it passes the server's copy of the user's fields to OtpActivity.
 */
package com.syrilor.smartalbum;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.syrilor.smartalbum.myutil.connectionDetector;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Registration form: name, mobile number (country code picker plus number, as at sign in), email
 * and address. A reply like sign in's opens OtpActivity for the new user.
 */
public class RegisterActivity extends AppCompatActivity {

    CountryCodePicker ccp;
    EditText firstname, username, emailid, address;
    Button signbtn;
    TextView loginlink;
    /**
     * Changed only by the picker's validity listener, so it stays false until the entered number
     * is judged valid for the chosen country.
     */
    boolean isValidMobile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        firstname = findViewById(R.id.firstname);
        username = findViewById(R.id.username);
        emailid = findViewById(R.id.emailid);
        address = findViewById(R.id.address);
        signbtn = findViewById(R.id.signbtn);
        loginlink = findViewById(R.id.loginlink);
        ccp = findViewById(R.id.ccp);
        // Binds the number field to the picker, so the picker can judge its validity and
        // getFullNumber can join the country code and digits.
        ccp.registerCarrierNumberEditText(username);
        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                isValidMobile = isValid;
            }
        });

        loginlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish closes the form, so Back from sign in does not reopen it.
                startActivity(new Intent(getBaseContext(), LoginActivity.class));
                finish();
            }
        });

        signbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str_firstname = firstname.getText().toString().trim();
                String str_emailid = emailid.getText().toString().trim();
                String str_address = address.getText().toString().trim();
                // Values are trimmed first, so a field of only spaces counts as empty.
                if (str_firstname.equals("") || username.getText().toString().trim().equals("") || str_emailid.equals("") || str_address.equals("")) {
                    MyAlerts.showWarning(RegisterActivity.this, "Please fill all the details.");
                } else if (!isValidMobile) {
                    MyAlerts.showWarning(RegisterActivity.this, "Please enter valid mobile number.");
                } else if (!Pattern.matches("^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$", str_emailid)) {
                    MyAlerts.showWarning(RegisterActivity.this, "Please enter valid email address.");
                } else if (connectionDetector.isNetworkAvailable(RegisterActivity.this) && connectionDetector.isOnline()) {
                    // The number sent is the picker's full number, country code plus digits, not
                    // the raw field text.
                    new OkHttpHandler_register(str_firstname, ccp.getFullNumber(), str_emailid, str_address).execute(ConstantValues.RegisterUrl);
                } else {
                    MyAlerts.showWarning(RegisterActivity.this, "No internet found.Please switch on mobile data");
                }
            }
        });
    }

    /**
     * Posts the form and, when the server registered the user, opens OtpActivity with the user's
     * details; the server sends the code by SMS.
     */
    public class OkHttpHandler_register extends AsyncTask<String, Integer, String> {

        OkHttpClient client = new OkHttpClient();
        /**
         * Created with the task, which is built inside the click handler on the UI thread, so the
         * dialog exists before onPreExecute shows it.
         */
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(RegisterActivity.this, "Please wait", "Connecting to server", false);
        FormBody body;

        public OkHttpHandler_register(String str_firstname, String str_mobileno, String str_emailid, String str_address) {
            // Built once, in the constructor; studio is filled from
            // ConstantValues.GlobalAccessCode.
            body = new FormBody.Builder()
                    .add("firstname", str_firstname)
                    .add("mobileno", str_mobileno)
                    .add("emailid", str_emailid)
                    .add("address", str_address)
                    .add("studio", ConstantValues.GlobalAccessCode)
                    .build();
        }

        @Override
        protected void onPreExecute() {
            kProgressHUD.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Runs off the UI thread; the URL is the first execute argument, here
                // ConstantValues.RegisterUrl.
                Response response = client.newCall(new Request.Builder().url(params[0]).post(body).build()).execute();
                return response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any network or read failure returns null; parsing null throws below, and the catch
            // shows the retry warning.
            return null;
        }

        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            // Dismissed first so that every path below, success or warning, leaves no dialog
            // showing.
            kProgressHUD.dismiss();
            try {
                JSONObject Jobject = new JSONObject(jsonData);
                JSONArray Jarray = Jobject.getJSONArray("rows");
                // Both checks must pass. For example, found "1" with an empty rows array shows the
                // server's message instead.
                if (Jobject.getString("found").trim().equals("1") && Jarray.length() > 0) {
                    JSONObject object = Jarray.getJSONObject(0);
                    Intent i = new Intent(getBaseContext(), OtpActivity.class);
                    // The extras carry the values echoed by the server, trimmed, rather than the
                    // form's text.
                    i.putExtra("reg_firstname", object.getString("firstname").trim());
                    i.putExtra("reg_username", object.getString("mobileno").trim());
                    i.putExtra("reg_emailid", object.getString("emailid").trim());
                    i.putExtra("reg_address", object.getString("address").trim());
                    startActivity(i);
                    // finish removes the form, so Back from the code screen does not return to it.
                    finish();
                } else {
                    // A reply without "message" throws here and falls to the catch.
                    MyAlerts.showWarning(RegisterActivity.this, Jobject.getString("message"));
                }
            } catch (Exception e) {
                // Any null reply, malformed JSON or missing key ends in this single warning.
                MyAlerts.showWarning(RegisterActivity.this, "Slow Network Connection try again");
            }
        }
    }
}
