/*
 * Checks a one-time code for a mobile number and, once the server accepts it, marks the user as
 * logged in. The user details arrive as Intent extras from LoginActivity. The code comes from
 * typing, from the confirm button, or from an "otp" local broadcast received while the screen is
 * resumed. verify waits a second and then starts OkHttpHandler_update, which posts the number and
 * code; on an HTTP success it writes the details to the "pref" file and moves on to
 * Design2Activity. OkHttpHandlerResendOTP asks the server for a fresh code, and each request uses
 * a new task instance.
 */
package com.syrilor.smartalbum;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.syrilor.smartalbum.myutil.connectionDetector;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.iconics.context.IconicsLayoutInflater2;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.raycoarana.codeinputview.CodeInputView;
import com.raycoarana.codeinputview.OnCodeCompleteListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OtpActivity extends AppCompatActivity {

    CodeInputView cInput;
    Button confirmbtn,optbtn;
    Toolbar toolbar;
    /**
     * Shared by onCreate and verify. Runnables posted through it run on the UI thread, which is
     * where the AsyncTask has to be started.
     */
    private Handler mHandler = new Handler();
    TextView usericon;
    /**
     * Filled from the Intent extras in onCreate and saved to preferences later. They stay null
     * when the activity is started without extras.
     */
    String str_username,str_firstname,str_emailid,str_address;

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    /**
     * A separate static field from LoginActivity's, bound again to the same private "pref" file on
     * each onCreate.
     */
    public static SharedPreferences preferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LayoutInflaterCompat.setFactory2(getLayoutInflater(), new IconicsLayoutInflater2(getDelegate()));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp);

        preferences = getSharedPreferences("pref",0);

        confirmbtn = findViewById(R.id.confirmbtn);
        usericon = findViewById(R.id.usericon);
        optbtn = findViewById(R.id.optbtn);

        cInput = findViewById(R.id.otpbox);

        if (checkAndRequestPermissions()) {
        }

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },2000);


        // Get the Intent that started this activity and extract the string
        Bundle b = getIntent().getExtras();

        // This screen must be started with at least reg_username, because both network tasks trim
        // that value in onPreExecute.
        if(b!=null){
            str_firstname = b.getString("reg_firstname");
            str_username = b.getString("reg_username");
            str_emailid = b.getString("reg_emailid");
            str_address = b.getString("reg_address");
            // The stored number carries no "+", so it is added here for display.
            usericon.setText("Please type the verification code sent to +"+str_username);
        }

        confirmbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both this button and the completion listener call verify, so completing the code
                // and then pressing confirm sends two verification requests.
                verify(cInput.getCode());
            }
        });

        optbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(connectionDetector.isNetworkAvailable(OtpActivity.this) && connectionDetector.isOnline()){
                    // The code box is emptied and its error cleared before a new code is
                    // requested.
                    cInput.setCode("");
                    cInput.setError("");

                    OkHttpHandlerResendOTP okHttpHandlerResendOTP = new OkHttpHandlerResendOTP(str_username);
                    okHttpHandlerResendOTP.execute(ConstantValues.OtpResendUrl);
                }
                else{
                    MyAlerts.showWarning(OtpActivity.this,"No internet found.Please switch on mobile data");
                }
            }
        });

        cInput.addOnCompleteListener(new OnCodeCompleteListener() {
            @Override
            public void onCompleted(String code) {
                verify(code);
            }
        });
    }

    /**
     * Clears any earlier error at once. After a one-second delay it checks connectivity on the UI
     * thread and starts a fresh verification task with the captured code and the number from the
     * extras.
     */
    public void verify(String code) {
        final String Current_otp = code;
        cInput.setError("");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The server checks the code; the user is signed in only once it confirms.
                if(connectionDetector.isNetworkAvailable(OtpActivity.this) && connectionDetector.isOnline()){
                    OkHttpHandler_update okHttpHandler_update = new OkHttpHandler_update(str_username, Current_otp);
                    okHttpHandler_update.execute(ConstantValues.OtpVerifyUrl);
                }
                else{
                    MyAlerts.showWarning(OtpActivity.this,"No internet found.Please switch on mobile data");
                }
            }
        },1000);

    }

    /**
     * Collects the SMS permissions not yet granted and requests them all at once under
     * REQUEST_ID_MULTIPLE_PERMISSIONS. It returns false when a request was made and true when
     * nothing was missing. For example, with only RECEIVE_SMS granted, the request lists READ_SMS
     * then SEND_SMS and the method returns false. The user's answer arrives later through the
     * permission result callback, not through this return value.
     */
    private boolean checkAndRequestPermissions() {
        int sendMessage = ContextCompat.checkSelfPermission(this, Manifest.permission.SEND_SMS);
        int receiveSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_SMS);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }

        if (sendMessage != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like back.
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

    /**
     * Accepts only the "otp" action and copies its "get_otp" extra into the code box. It listens
     * only between onResume and onPause, so a code broadcast while the screen is paused is not
     * received.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("otp")) {
                final String message = intent.getStringExtra("get_otp");
                cInput.setCode(message);
            }
        }
    };

    @Override
    public void onResume() {
        // Registering here pairs with the unregister in onPause, so each resume and pause cycle
        // adds and removes the receiver exactly once.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter("otp"));
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    private void complete() {
        setResult(Activity.RESULT_OK);
        finish();
    }


    public class OkHttpHandlerResendOTP extends AsyncTask<String,Integer,String> {

        private HashMap<String,String> postData;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();
        /**
         * The HUD is built when the task is constructed inside the click listener, on the UI
         * thread, and is shown in onPreExecute.
         */
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(OtpActivity.this, "Please wait", "Connecting to server", false);
        private RequestBody body;

        String str_username;
        /**
         * Set in doInBackground from the HTTP status and read in onPostExecute, which AsyncTask
         * runs after the background step has finished.
         */
        boolean sent;

        public OkHttpHandlerResendOTP(String str_username) {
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
                // Any HTTP status returns the body text, and sent is true only for a 2xx code. An
                // exception leaves result null and sent false.
                Request request = new Request.Builder().url(params[0]).post(body).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                sent = response.isSuccessful();
                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            kProgressHUD.dismiss();
            // The server sends the code by SMS only; the reply just says whether it went.
            if(response != null && sent){

                new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Request OTP")
                        .setContentText("OTP sended successfully to your number")
                        .setConfirmText("Ok")
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                            }
                        })
                        .show();

            }
            else{
                MyAlerts.showWarning(OtpActivity.this,response);
            }
        }
    }


    public class OkHttpHandler_update extends AsyncTask<String,Integer,String> {

        private HashMap<String,String> postData;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(OtpActivity.this, "Please wait", "Connecting to server", false);
        private RequestBody body;

        String str_username, str_otp;
        /**
         * Works the same way as sent: it is set from the HTTP status in the background and read
         * afterwards in onPostExecute.
         */
        boolean verified;

        public OkHttpHandler_update(String str_username, String str_otp) {
            this.str_username = str_username;
            this.str_otp = str_otp;
        }

        @Override
        protected void onPreExecute() {
            kProgressHUD.show();
            postData = new HashMap<>();
            postData.put("mobileno", str_username.trim());
            postData.put("otp", str_otp.trim());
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
                Request request = new Request.Builder().url(params[0]).post(body).build();
                Response response = client.newCall(request).execute();
                result = response.body().string();
                // verified is true only for a 2xx status. A non-2xx reply still returns its body,
                // which onPostExecute treats as a rejected code.
                verified = response.isSuccessful();
                return result;
            }catch (Exception e){
                e.printStackTrace();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            kProgressHUD.dismiss();
            // There are three outcomes. A body with a 2xx status logs the user in; a body with any
            // other status marks the code incorrect; a null body, which comes from an exception,
            // shows the network warning. For example, a 400 reply with a JSON message lands in the
            // middle branch.
            if(response != null && verified){

                // Each value is committed separately and synchronously, with IsLoggedin written
                // first. The details saved come from the Intent extras, not from the server reply.
                preferences.edit().putBoolean("IsLoggedin",true).commit();
                preferences.edit().putString("reg_firstname",str_firstname).commit();
                preferences.edit().putString("reg_username",str_username).commit();
                preferences.edit().putString("reg_emailid",str_emailid).commit();
                preferences.edit().putString("reg_address",str_address).commit();

                new SweetAlertDialog(OtpActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                        .setTitleText("Verification")
                        .setContentText("Your mobile number successfully verified.")
                        .setConfirmText("Ok")
                        .showCancelButton(false)
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismiss();
                                // The app moves on only when the dialog is confirmed, so the user
                                // stays on this screen until pressing Ok. finish then removes it
                                // from the back stack.
                                startActivity(new Intent(getBaseContext(),Design2Activity.class));
                                finish();
                            }
                        })
                        .show();
            }
            else if(response != null){

                // The box is made editable again so the user can retype the code.
                cInput.setEditable(true);
                cInput.setError("Your code is incorrect");
            }
            else{
                cInput.setEditable(true);
                MyAlerts.showWarning(OtpActivity.this,"Slow Network Connection try again");
            }
        }
    }
}
