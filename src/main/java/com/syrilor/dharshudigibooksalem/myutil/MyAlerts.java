/*
 * Static helpers that give the app one place to raise user feedback. Four methods open a
 * SweetAlertDialog with a fixed type and title over an Activity. One builds a spinning
 * KProgressHUD, and six send a TastyToast with a fixed style through a Context. No state is kept;
 * each call builds a new dialog or toast.
 */
package com.syrilor.dharshudigibooksalem.myutil;

import android.app.Activity;
import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class MyAlerts {

    /**
     * Built and shown at once; the caller gets no handle to dismiss it or attach listeners.
     */
    public static void showNotification(Activity activity,String msg)
    {
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();
    }

    /**
     * The success and error dialogs both use the title "Info", so only the dialog type tells them
     * apart.
     */
    public static void showSuccess(Activity activity,String msg)
    {
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Info")
                .setContentText(msg)
                .show();
    }

    public static void showError(Activity activity,String msg)
    {
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Info")
                .setContentText(msg)
                .show();
    }

    public static void showWarning(Activity activity,String msg)
    {
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Warning")
                .setContentText(msg)
                .show();
    }

    /**
     * Builds an indeterminate spinner with label, detail text, half-dimmed background, square
     * corners and the given cancel flag, but does not show it; the caller calls show() and later
     * dismiss() on the returned object.
     */
    public static KProgressHUD progreeDialog(Activity activity, String pLabel, String pDetail,boolean isCancelable)
    {
        KProgressHUD progressDialog=KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(pLabel)
                .setDetailsLabel(pDetail)
                .setCancellable(isCancelable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setCornerRadius(0);

        return progressDialog;
    }


    /**
     * toastlength goes to TastyToast unchanged as its length argument; this and the five methods
     * below differ only in the TastyToast type constant.
     */
    public static void showSuccessToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.SUCCESS);
    }

    public static void showWarningToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.WARNING);
    }

    public static void showErrorToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.ERROR);
    }

    public static void showInfoToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.INFO);
    }

    public static void showDefaultToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.DEFAULT);
    }

    public static void showConfusingToast(Context context, String msg,int toastlength)
    {
        TastyToast.makeText(context, msg, toastlength, TastyToast.CONFUSING);
    }
}
