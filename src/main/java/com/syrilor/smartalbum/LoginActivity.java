/*
 * Signs a user in by mobile number and hands the user's details on to the OTP screen. A sign-in
 * click goes through the validity flag kept by the picker listener and then starts
 * OkHttpHandler_update. That task builds the form body in onPreExecute, makes the blocking POST in
 * doInBackground, and in onPostExecute parses the JSON and either opens OtpActivity or shows a
 * warning. The sign-up link replaces this screen with registration.
 */
package com.syrilor.smartalbum;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.syrilor.smartalbum.myutil.connectionDetector;
import com.hbb20.CountryCodePicker;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    CountryCodePicker ccp;
    Button signbtn;
    TextView signuplink;
    Toolbar toolbar;
    EditText username;
    /**
     * Written only by the picker's validity listener and read on each sign-in click. It starts
     * false, so a click before any valid number has been typed is rejected.
     */
    boolean isValidMobile = false;

    /**
     * Static and reassigned on every onCreate, so it points at the private "pref" file (mode 0) of
     * whichever instance was created last.
     */
    public static SharedPreferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The inflater factory has to be installed before super.onCreate and setContentView,
        // because a factory can be set only once and must be in place before any view is inflated.
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        preferences = getSharedPreferences("pref",0);

        username = findViewById(R.id.username);
        ccp = findViewById(R.id.ccp);
        // Registering the field lets the picker check the typed digits against the selected
        // country, and that check drives the validity listener below.
        ccp.registerCarrierNumberEditText(username);
        ccp.setPhoneNumberValidityChangeListener(new CountryCodePicker.PhoneNumberValidityChangeListener() {
            @Override
            public void onValidityChanged(boolean isValid) {
                // Both branches store isValid, so the flag always matches the latest validity the
                // picker reported.
                if(isValid){
                    isValidMobile = isValid;
                }
                else {
                    isValidMobile = isValid;
                }
            }
        });
        signuplink = findViewById(R.id.signuplink);

        signbtn = findViewById(R.id.signbtn);

        signuplink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getBaseContext(), RegisterActivity.class));
                finish();
            }
        });

        signbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: empty or whitespace-only input first, then picker validity,
                // then connectivity. A request is sent only when all of them pass.
                if(username.getText().toString().trim().equals("")){
                    MyAlerts.showWarning(LoginActivity.this, "Please fill all the details.");
                }
                else if(!isValidMobile){
                    MyAlerts.showWarning(LoginActivity.this, "Please enter valid mobile number.");
                }
                else{
                    // getFullNumber returns the country code followed by the national number
                    // without a leading "+". That is the form posted as mobileno, and the OTP
                    // screen adds the "+" back when it displays it.
                    String str_username = ccp.getFullNumber();
                    if(connectionDetector.isNetworkAvailable(LoginActivity.this) && connectionDetector.isOnline()){
                        OkHttpHandler_update okHttpHandler_update = new OkHttpHandler_update(str_username);
                        okHttpHandler_update.execute(ConstantValues.LoginUrl);
                    }
                    else{
                        MyAlerts.showWarning(LoginActivity.this, "No internet found.Please switch on mobile data");
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }


    private void complete() {
        setResult(Activity.RESULT_OK);
        finish();
    }

    public class OkHttpHandler_update extends AsyncTask<String,Integer,String> {

        private HashMap<String,String> postData;
        /**
         * Each task builds its own client with a logging interceptor. The progress HUD is created
         * when the task is constructed, which happens on the UI thread inside the click listener.
         */
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(LoginActivity.this, "Please wait", "Connecting to server", false);
        private RequestBody body;

        String str_username;

        public OkHttpHandler_update(String str_username) {
            this.str_username = str_username;
        }

        @Override
        protected void onPreExecute() {
            kProgressHUD.show();
            postData = new HashMap<>();
            postData.put("mobileno", str_username.trim());
            FormBody.Builder builder = new FormBody.Builder();
            for(Map.Entry<String,String> entry : postData.entrySet()){
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();
        }

        @Override
        protected String doInBackground(String...params) {
            String result = null;
            try{
                // params[0] is the URL passed to execute. Any HTTP status returns the body text;
                // only a thrown exception, such as no connection, a timeout or an unreadable body,
                // leaves the result null.
                Request request = new Request.Builder().url(params[0]).post(body).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String jsonData) {
            super.onPostExecute(jsonData);
            kProgressHUD.dismiss();
            try{

                // Only the response's length is logged
                Log.d(" onPostExecute", ""+(jsonData != null ? jsonData.length() : null));
                if(jsonData!=null) {
                    JSONObject Jobject = new JSONObject(jsonData);
                    // getJSONArray and the getString calls below throw JSONException when their
                    // key is missing. That lands in the catch, which shows the slow-network
                    // warning instead of crashing.
                    JSONArray Jarray = Jobject.getJSONArray("rows");

                    if(Jobject != null){

                        final String found = Jobject.getString("found");
                        String message = Jobject.getString("message");

                        // Success needs found to equal "1" after trimming (the comparison ignores
                        // case) and at least one row. For example, found " 1 " with an empty rows
                        // array still shows the server's message.
                        if(found.trim().equalsIgnoreCase("1") && Jarray.length()>0){

                            JSONObject object  = Jarray.getJSONObject(0);
                            final String str_firstname = object.getString("firstname");
                            final String str_mobileno = object.getString("mobileno");
                            final String str_emailid = object.getString("emailid");
                            final String str_address = object.getString("address");
                            // These values are thrown away, but the calls still require both keys
                            // to be present; otherwise the JSON exception path is taken.
                            object.getString("isverified");
                            object.getString("isactive");

                            // The details are trimmed into a Bundle under the reg_ keys that
                            // OtpActivity reads. The OTP screen opens one second later, and then
                            // this screen finishes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Bundle b = new Bundle();
                                    b.putString("reg_firstname",str_firstname.trim());
                                    b.putString("reg_username",str_mobileno.trim());
                                    b.putString("reg_emailid",str_emailid.trim());
                                    b.putString("reg_address",str_address.trim());

                                    Intent i = new Intent(getBaseContext(),OtpActivity.class);
                                    i.putExtras(b);
                                    startActivity(i);
                                    finish();
                                }
                            },1000);
                        }
                        else {
                            MyAlerts.showWarning(LoginActivity.this,message);
                        }
                    }
                    else{
                        MyAlerts.showWarning(LoginActivity.this,"Slow Network Connection try again");
                    }
                }
                else{
                    MyAlerts.showWarning(LoginActivity.this,"Slow Network Connection try again");
                }

            }catch (JSONException e){
                e.printStackTrace();
                MyAlerts.showWarning(LoginActivity.this,"Slow Network Connection try again");
            }
        }
    }
}
