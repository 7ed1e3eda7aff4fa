/*
 * Contact form that prefills mobile number, email and first name from the "pref" preferences and
 * posts them with a typed query to the contact URL. On send, the fields are re-read and trimmed,
 * then checked in order: all filled, mobile at least ten characters, email matching a pattern.
 * Valid input triggers a permission request, and when the network is reported available and online
 * an OkHttpHandler_update task posts the form off the main thread. Its result is shown as a
 * success message that also clears the query box, or as a warning on failure.
 */
package Fragments;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrilor.dharshudigibooksalem.ConstantValues;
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

public class Fragment_Contact extends Fragment {

    EditText username,emailid,firstname,query;
    Button sendbtn;

    SharedPreferences preferences;
    String str_username="";
    String str_emailid="";
    String str_firstname="";
    String str_query="";

    public static Context mContext;
    /**
     * Request code passed with the batch permission request to the host activity.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    DatabaseHelper db;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_contact, container, false);

        username=rootView.findViewById(R.id.username);
        emailid=rootView.findViewById(R.id.emailid);
        firstname=rootView.findViewById(R.id.firstname);
        query=rootView.findViewById(R.id.query);
        sendbtn=rootView.findViewById(R.id.sendbtn);

        // Missing keys give empty strings, which leave the fields blank for the user to fill.
        preferences = getActivity().getSharedPreferences("pref", android.content.Context.MODE_PRIVATE);
        str_username=preferences.getString("reg_username","");
        str_emailid=preferences.getString("reg_emailid","");
        str_firstname=preferences.getString("reg_firstname","");
        str_query="";

        username.setText(str_username);
        emailid.setText(str_emailid);
        firstname.setText(str_firstname);

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copied into the fields here so the task built below receives the trimmed values.
                str_username= username.getText().toString().trim();
                str_emailid=emailid.getText().toString().trim();
                str_firstname=firstname.getText().toString().trim();
                str_query=query.getText().toString().trim();

                // Checks run in this order and stop at the first failure, so only one warning
                // shows per press.
                if(username.getText().toString().trim().equals("") || emailid.getText().toString().trim().equals("")||firstname.getText().toString().trim().equals("")||query.getText().toString().trim().equals(""))
                {
                    MyAlerts.showWarning(getActivity(),"Please fill all the details.");
                }
                else if(str_username.length()<10)
                {
                    // A length check only: "98765" has five characters and is rejected, while any
                    // ten characters, digits or not, pass.
                    MyAlerts.showWarning(getActivity(),"Please enter valid mobile number.");
                }
                else if(!isValidEmailAddress(emailid.getText().toString().trim()))
                {
                    MyAlerts.showWarning(getActivity(),"Please enter valid email address.");

                }
                else {
                    // Asks the activity for any missing permissions; the send below goes ahead
                    // whatever this returns.
                    if (checkAndRequestPermissions()) {
                    }
                    // Both a connected network and a reachability check must pass before anything
                    // is sent.
                    if (connectionDetector.isNetworkAvailable(getActivity()) && connectionDetector.isOnline()) {

                        // A new task per press, since an AsyncTask can be executed only once.
                        OkHttpHandler_update okHttpHandler_update = new OkHttpHandler_update(str_username,str_emailid,str_firstname,str_query);
                        okHttpHandler_update.execute(ConstantValues.ContactUrl);
                    } else {
                        MyAlerts.showWarning(getActivity(), "No internet found.Please switch on mobile data");
                    }
                }
            }
        });

        return rootView;
    }

    //    Method for validation of email address
    public boolean isValidEmailAddress(String email) {
        String ePattern = "^[a-zA-Z0-9.!#$%&'*+/=?^_`{|}~-]+@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\])|(([a-zA-Z\\-0-9]+\\.)+[a-zA-Z]{2,}))$";
        Pattern p = Pattern.compile(ePattern);
        Matcher m = p.matcher(email);
        return m.matches();
    }



    /**
     * Collects each listed permission not yet granted and, if any, requests them all in one prompt
     * and returns false; returns true only when all eight are already granted.
     */
    private boolean checkAndRequestPermissions() {

        int writeexternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readexternal = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);

        int receiveSMS = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECEIVE_SMS);

        int readSMS=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_SMS);
        int sendSMS=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.SEND_SMS);


        int accessnetworkstate=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_NETWORK_STATE);
        int internetuse=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.INTERNET);
        int callphone=ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);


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
            // The result is delivered to the activity, not to this fragment, as the request goes
            // through ActivityCompat.
            ActivityCompat.requestPermissions(getActivity(), listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    /**
     * Runs one contact submission: the constructor makes the progress dialog, onPreExecute shows
     * it and builds the form, doInBackground posts to the URL given to execute, and onPostExecute
     * reports the outcome on the main thread.
     */
    public class OkHttpHandler_update extends AsyncTask<String, Integer, String> {
        private RequestBody body;
        private HashMap<String, String> postData;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor()).build();
        KProgressHUD kProgressHUD =null;
        String str_username;
        String str_emailid;
        String str_firstname;
        String str_query;

        public OkHttpHandler_update(String str_username,
                                    String str_emailid,
                                    String str_firstname,
                                    String str_query)
        {
                this.str_username=str_username;
                this.str_emailid=str_emailid;
                this.str_firstname=str_firstname;
                this.str_query=str_query;

                // Built in the constructor on the caller's thread, so the fragment must still be
                // attached to its activity when the task is created.
                kProgressHUD = MyAlerts.progreeDialog(getActivity(), "Please wait","Connecting to server",false);
        }

        @Override
        protected void onPreExecute() {
            kProgressHUD.show();
            // Form fields are added in HashMap order, which need not match the order of the puts;
            // only the field names identify them.
            postData = new HashMap<>();
            postData.put("firstname", str_firstname.trim());
            postData.put("mobileno", str_username.trim());
            postData.put("emailid", str_emailid.trim());
            postData.put("query", str_query.trim());
            // Adds the shared access code from ConstantValues under "studio" alongside the user's
            // fields.
            postData.put("studio", ConstantValues.GlobalAccessCode);

            // Add data to Form
            FormBody.Builder builder = new FormBody.Builder();

            for (Map.Entry<String, String> entry : postData.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
            this.body = builder.build();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Set url and body to request
                Request request = new Request.Builder().url(params[0]).post(body).build();
                // Retrieve the response
                Response response = client.newCall(request).execute();
                // Return data retrieve; an error status counts as a failed request
                return response.isSuccessful() ? response.body().string() : null;
            } catch (Exception e) {
                // Any failure, such as a bad URL or a network error, is printed and the task
                // yields null.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Dismissed for both outcomes. On null, a warning is shown and the form is left
            // unchanged.
            kProgressHUD.dismiss();
            if (s != null) {

                // The raw response text is shown as the success message.
                MyAlerts.showSuccess(getActivity(),s);

                query.setText("");
            } else {
                MyAlerts.showWarning(getActivity(), "Request Failed try again");
            }
        }

    }

}
