/*
 * Splash screen that stores the studio access code from resources in shared preferences, asks for
 * any missing runtime permissions, and after a five-second delay opens the intro, registration or
 * main screen according to stored flags. The UpdateCheckerResult callbacks either call navigate or
 * show an update notice with a dialog that opens the app's store page. navigate and onDestroy
 * share one Handler, so leaving the splash early cancels any pending transition.
 */
package com.syrilor.smartalbum;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.syrilor.smartalbum.myutil.connectionDetector;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.rampo.updatechecker.UpdateCheckerResult;

import java.util.ArrayList;
import java.util.List;

public class FlashActivity extends AppCompatActivity implements UpdateCheckerResult
{
	/**
	 * Request code passed with the batch permission request.
	 */
	public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

	/**
	 * Static and public, so other classes can reach it through FlashActivity once onCreate has set
	 * it.
	 */
	public static SharedPreferences preferences;
	boolean IsLoggedin, IsFirst;
	String StudioAccessCode = "";
	Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        preferences = getSharedPreferences("pref", MODE_PRIVATE);

        StudioAccessCode = getResources().getString(R.string.studio_acccess_code);

		// Rewritten on every launch so later screens can read the code from preferences; apply
		// writes it in the background.
		preferences.edit().putString("StudioAccessCode", StudioAccessCode).apply();

        IsLoggedin = preferences.getBoolean("IsLoggedin", false);
        // IsFirst defaults to true, so a fresh install goes to the intro; IsLoggedin defaults to
        // false.
        IsFirst = preferences.getBoolean("IsFirst", true);
        // Navigation is scheduled whether or not every permission is already granted, so the
        // system permission dialog and the five-second timer run side by side.
        if(checkAndRequestPermissions()){
			moveNext();
        } else {
        	moveNext();
		}


    }

    public void moveNext(){
		if (!connectionDetector.isNetworkAvailable(FlashActivity.this) || !connectionDetector.isOnline()) {
			navigate();
		}else{
			navigate();
		}
	}

	/**
	 * Collects each of the eight permissions not yet granted and asks for all of them in one
	 * request. It returns false when anything was requested and true when all were already
	 * granted. Normal permissions such as INTERNET and ACCESS_NETWORK_STATE are granted at
	 * install, so they are not added.
	 */
	private  boolean checkAndRequestPermissions() {
		int writeexternal = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		int readexternal = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
		int receiveSMS = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.RECEIVE_SMS);
		int readSMS = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.READ_SMS);
		int sendSMS = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.SEND_SMS);
		int accessnetworkstate = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.ACCESS_NETWORK_STATE);
		int internetuse = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.INTERNET);
		int callphone = ContextCompat.checkSelfPermission(FlashActivity.this, Manifest.permission.CALL_PHONE);

		List<String> listPermissionsNeeded = new ArrayList<String>();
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
			ActivityCompat.requestPermissions(FlashActivity.this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),REQUEST_ID_MULTIPLE_PERMISSIONS);
			return false;
		}
		return true;
	}

    /**
     * Both update callbacks show the version notice and then the update dialog.
     */
    @Override
    public void foundUpdateAndShowIt(String newVerName) {
        showNotification("Update available<br/>Version downloadable: "+newVerName+"<br/>Version installed: "+getVersionInstalled());
        updateDialog(newVerName);
    }

    @Override
    public void foundUpdateAndDontShowIt(String newVerName) {
        showNotification("Already Shown<br/>Version downloadable: "+newVerName+"<br/>Version installed: "+getVersionInstalled());
        updateDialog(newVerName);
    }

    @Override
    public void returnUpToDate(String newVerName) {
        navigate();
    }

    @Override
    public void returnMultipleApksPublished() {
        navigate();
    }

    /**
     * Only shows a notice; it does not call navigate.
     */
    @Override
    public void returnNetworkError() {
        showNotification("Network Error");
    }

    @Override
    public void returnAppUnpublished() {
        navigate();
    }

    @Override
    public void returnStoreError() {
        navigate();
    }

    /**
     * Returns the installed versionName, or null if the package lookup throws; string
     * concatenation prints that as null.
     */
    public String getVersionInstalled(){

        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return version;
    }

    /**
     * setCancelable(false) stops back presses and outside taps from closing the dialog. Its only
     * button opens this package's store page through a market URI and then closes the dialog.
     */
    public void updateDialog(final String newVerName) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);

        // set title
        alertDialogBuilder.setTitle("Big Wallet Update");

        // set dialog message
        alertDialogBuilder
                .setMessage("Version installed :"+getVersionInstalled()+" "+"Update available : "+newVerName)
                .setCancelable(false)
                .setPositiveButton("Update",new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName())));

                        dialog.cancel();
                    }
                });


        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    public void showNotification(String msg){
        new SweetAlertDialog(FlashActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();
    }

    /**
     * Each call schedules its own transition 5000 ms later, unless the splash is destroyed first. A
     * first launch goes to IntroActivity. After that it goes to RegisterActivity until logged in,
     * then to Design2Activity. finish removes the splash from the back stack. IsFirst and
     * IsLoggedin are the values read in onCreate.
     */
    public void navigate(){

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(IsFirst)
                {
                    Intent main = new Intent(FlashActivity.this, IntroActivity.class);
                    startActivity(main);
                    finish();

                }else {

                    if (!IsLoggedin) {
                        Intent main = new Intent(FlashActivity.this, RegisterActivity.class);
                        startActivity(main);
                        finish();
                    } else {

                        Intent move = new Intent(FlashActivity.this, Design2Activity.class);
                        startActivity(move);
                        finish();
                    }
                }
            }
        }, 5000);
    }

    @Override
    protected void onDestroy() {
        // Passing null removes every pending callback and message on this Handler, including any
        // transition posted by navigate.
        super.onDestroy();
        // A splash left before its five seconds opens nothing.
        handler.removeCallbacksAndMessages(null);
    }


}
