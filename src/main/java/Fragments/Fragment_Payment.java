/*
 * Collects name, mobile number, email, purpose and amount, checks them, and posts them as a form
 * to the payment request URL. On a successful reply it opens PaymentActivity with the returned
 * payment link. Name, mobile and email are prefilled from the "pref" shared preferences. The send
 * button checks the fields in a fixed order and stops at the first failure with a warning. When
 * every check passes, it asks for any missing permissions, checks connectivity and starts
 * OkHttpHandler_payment, which builds the form on the UI thread, sends it on a worker thread and
 * parses the JSON reply back on the UI thread.
 */
package Fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.PaymentActivity;
import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.syrilor.smartalbum.myutil.connectionDetector;
import com.kaopiz.kprogresshud.KProgressHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Payment extends Fragment {
    EditText username,emailid,firstname,purpose,amount;
    Button sendbtn;
    public static Context mContext;
    /**
     * Hold the latest trimmed input; each click overwrites them.
     */
    String str_username="";
    String str_emailid="";
    String str_firstname="";
    String str_purpose="";
    String str_amount="";


    /**
     * Request code passed with the permission request; the system sends the user's answer to the
     * activity's permission result callback with this code.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;


    /**
     * Collects every one of the eight permissions that is not yet granted and, if any are missing,
     * asks for all of them in a single request and returns false. It returns true only when all
     * eight are already granted. The request is asynchronous, so false comes back before the user
     * answers. Example: if only READ_SMS and SEND_SMS are denied, those two are requested and
     * false is returned.
     */
    private boolean checkAndRequestPermissions() {
        int writeexternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readexternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int receiveSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS);
        int readSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS);
        int sendSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS);
        int accessnetworkstate = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE);
        int internetuse = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.INTERNET);

        int callphone = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (writeexternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (readexternal != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (receiveSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECEIVE_SMS);
        }
        if (readSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_SMS);
        }
        if (sendSMS != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.SEND_SMS);
        }

        if (accessnetworkstate != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.ACCESS_NETWORK_STATE);
        }
        if (internetuse != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.INTERNET);
        }


        if (callphone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }


    DatabaseHelper db;
    SharedPreferences preferences;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_payment, container, false);
        // Applies to the whole activity window, so the panning and hidden keyboard stay in effect
        // after this fragment is replaced.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // A missing key yields "", so on first use the three fields start empty.
        preferences = getActivity().getSharedPreferences("pref", Context.MODE_PRIVATE);

        username=rootView.findViewById(R.id.username);
        emailid=rootView.findViewById(R.id.emailid);
        firstname=rootView.findViewById(R.id.firstname);
        purpose=rootView.findViewById(R.id.purpose);
        amount=rootView.findViewById(R.id.amount);

        sendbtn=rootView.findViewById(R.id.sendbtn);

        str_username = preferences.getString("reg_username", "");

        str_emailid = preferences.getString("reg_emailid", "");

        str_firstname = preferences.getString("reg_firstname", "");

        username.setText(str_username);
        emailid.setText(str_emailid);
        firstname.setText(str_firstname);


        sendbtn=rootView.findViewById(R.id.sendbtn);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fields are read again at click time, so edits replace the prefilled values.
                str_username=username.getText().toString().trim();
                str_emailid=emailid.getText().toString().trim();
                str_firstname=firstname.getText().toString().trim();
                str_amount=amount.getText().toString().trim();
                str_purpose=purpose.getText().toString().trim();

                if(str_firstname.equals("")){
                    MyAlerts.showWarning(getActivity(), "Please enter your Name.");
                }else if(str_username.equals("")){
                    MyAlerts.showWarning(getActivity(), "Please enter your Mobile Number.");
                }else if(!(str_username.length()>=10 && str_username.length()<=12)){
                    MyAlerts.showWarning(getActivity(), "Please enter valid Mobile Number.");
                }else if(str_emailid.equals("")){
                    MyAlerts.showWarning(getActivity(), "Please enter your Email ID.");
                }else if(!isValidEmailAddress(str_emailid)){
                    MyAlerts.showWarning(getActivity(), "Please enter valid Email ID.");
                }else if(str_purpose.equals("")){
                    MyAlerts.showWarning(getActivity(), "Please enter Purpose of Payment.");
                }else if(str_amount.equals("")){
                    MyAlerts.showWarning(getActivity(), "Please enter Amount.");
                }else if(Double.parseDouble(str_amount)<10){
                    MyAlerts.showWarning(getActivity(), "Please enter  the amount greater than 9.");
                }else{
                    // requests any missing permissions; the payment request is sent either way
                    if (checkAndRequestPermissions()) {

                    }
                    // Both connectivity checks must pass; otherwise only a warning is shown and
                    // nothing is sent.
                    if (connectionDetector.isNetworkAvailable(getActivity()) && connectionDetector.isOnline()) {

                        // The task gets the click-time values, so later edits to the fields do not
                        // change a request that is already running.
                        OkHttpHandler_payment okHttpHandler_payment = new OkHttpHandler_payment(str_username,str_emailid,str_firstname,str_purpose,str_amount);
                        okHttpHandler_payment.execute(ConstantValues.paymentRequestUrl);

                    }else {

                        MyAlerts.showWarning(getActivity(), "No internet found.Please switch on mobile data");

                    }
                }

            }
        });
        return rootView;
    }



    public boolean isValidEmailAddress(String email){
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }


    public class OkHttpHandler_payment extends AsyncTask<String, Integer, String> {
        /**
         * HttpLoggingInterceptor starts at level NONE, so it logs nothing unless a level is set.
         */
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();

        /**
         * Built together with the task object, so the task must be created while the fragment is
         * attached.
         */
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(getActivity(), "Please wait", "Connecting to server", false);
        /**
         * Taken with the HUD, so the reply is still handled if the fragment leaves its activity.
         */
        Activity activity = getActivity();
        /**
         * The map's keys become the form field names; HashMap iteration order is unspecified, so
         * the order of fields in the body is not fixed.
         */
        private HashMap<String, String> postData;

        private RequestBody body;
        String str_username="";
        String str_emailid="";
        String str_firstname="";
        String str_purpose="";
        String str_amount="";

        public OkHttpHandler_payment(String str_username, String str_emailid, String str_firstname, String str_purpose, String str_amount) {
            this.str_username = str_username;
            this.str_emailid = str_emailid;
            this.str_firstname = str_firstname;
            this.str_purpose = str_purpose;
            this.str_amount = str_amount;
        }


        @Override
        protected void onPreExecute() {
            kProgressHUD.show();
            // The body is built before doInBackground starts, which relies on it already being
            // set.
            postData = new HashMap<>();
            postData.put("purpose", str_purpose.trim());
            postData.put("buyer_name", str_firstname.trim());
            postData.put("email", str_emailid.trim());
            postData.put("phone", str_username.trim());
            postData.put("amount",str_amount.trim());

            FormBody.Builder builder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : postData.entrySet())
            {
                builder.add(entry.getKey(), entry.getValue());
            }
            body = builder.build();

        }
        @Override
        protected String doInBackground(String... params) {
            // Returns the raw reply text, or null if building or sending the request throws. An
            // HTTP error status does not throw, so its body is returned and parsed like any other
            // reply.
            Response response = null;
            String jsonData = null;
            try {
                Request request = new Request.Builder()
                        .url(params[0])
                        .post(body).build();

                response = client.newCall(request).execute();
                jsonData = response.body().string();
            } catch (Exception e) {
                e.printStackTrace();
                jsonData = null;
            }
            return jsonData;

        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            kProgressHUD.dismiss();

            // Null here means the request itself failed, which gets a different warning from a
            // reply that cannot be parsed.
            if (result != null) {
                String jsonData = result;
                try {
                    Log.d(" onPostExecute", "" + result);
                    if (jsonData != null) {
                        JSONObject Jobject = new JSONObject(jsonData);
                        // The reply must contain "rows", "status" and "msg". If any is missing, a
                        // JSONException is thrown and the catch below warns.
                        JSONArray Jarray = Jobject.getJSONArray("rows");
                        if (Jobject != null) {
                            String status = Jobject.getString("status");
                            String message = Jobject.getString("msg");
                            // Success needs a status of "1", after trimming and ignoring case, and
                            // at least one row. Example: status "1" with an empty "rows" array
                            // shows the server's "msg" instead.
                            if (status.trim().equalsIgnoreCase("1")
                                    && Jarray.length() > 0) {
                                // Only the first row is used.
                                JSONObject object=Jarray.getJSONObject(0);
                                // Every field read here must be present, or a JSONException skips
                                // the launch with a warning. Only "longurl" is passed on to
                                // PaymentActivity.
                                String str_id=object.getString("id");
                                String str_email=object.getString("email");
                                String str_buyer_name=object.getString("buyer_name");
                                String buy_str_phone=object.getString("phone");

                                String str_amount=object.getString("amount");
                                String str_purpose=object.getString("purpose");
                                String str_longurl=object.getString("longurl");
                                Bundle b=new Bundle();
                                b.putString("paymenturl",str_longurl);

                                Intent i=new Intent(activity,PaymentActivity.class);
                                i.putExtras(b);
                                // Started from the activity captured with the task, not from
                                // getActivity() at reply time.
                                activity.startActivity(i);

                            } else {
                                // Shows the server's own message for a refused request.
                                MyAlerts.showWarning(activity, message);

                            }
                        } else {
                            MyAlerts.showWarning(activity, "Slow Network Connection try again");

                        }
                    } else {
                        MyAlerts.showWarning(activity, "Slow Network Connection try again");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Any missing key or malformed JSON ends up here.
                    MyAlerts.showWarning(activity, "Slow Network Connection try again");
                }
            } else {
                MyAlerts.showWarning(activity, "Request Failed try again");

            }


        }



    }


}
