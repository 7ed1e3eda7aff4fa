/*
 * Static helpers that turn one call into a styled alert dialog, a spinner progress HUD or a
 * coloured toast, wrapping SweetAlertDialog, KProgressHUD and TastyToast. The four dialog methods
 * build and show at once and differ only in dialog type and title. The HUD method configures and
 * returns without showing. The toast methods forward the message and duration and differ only in
 * the TastyToast type constant. None of them keeps any state between calls.
 */
package com.syrilor.minnalcolourlabsandstudio.myutil;

import android.app.Activity;
import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class MyAlerts {
    /**
     * The dialog helpers take an Activity rather than a plain Context because the dialog needs a
     * window to attach to; the content text is the caller's message as given.
     */
    public static void showNotification(Activity cont, String Mesage) {
        SweetAlertDialog pDialog = new SweetAlertDialog(cont, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(Mesage);
        pDialog.show();
    }

    public static void showSuccess(Activity cont, String Mesage) {

        SweetAlertDialog pDialog = new SweetAlertDialog(cont, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Info")
                .setContentText(Mesage);
        pDialog.show();

    }

    /**
     * Uses the same "Info" title as showSuccess, so only the ERROR_TYPE icon tells the two apart.
     */
    public static void showError(Activity cont, String Mesage) {

        SweetAlertDialog pDialog = new SweetAlertDialog(cont, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Info")
                .setContentText(Mesage);
        pDialog.show();
    }

    public static void showWarning(Activity cont, String Message) {
        SweetAlertDialog pDialog = new SweetAlertDialog(cont, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Warning")
                .setContentText(Message);
        pDialog.show();
    }

    /**
     * Builds the HUD but does not show it. The caller must call show() and later dismiss() on the
     * returned object. The corners are square.
     */
    public static KProgressHUD progreeDialog(Activity cont, String Label, String detail, boolean isCancelable) {
        // Indeterminate spinner with animation speed factor 2 and the screen behind dimmed by
        // half; isCancelable decides whether the user can cancel the HUD.
        KProgressHUD hud = KProgressHUD.create(cont)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(Label)
                .setDetailsLabel(detail)
                .setCancellable(isCancelable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setCornerRadius(0);
        return hud;

    }


    ////////////////////////////////////////TOASTS//////////////////////////////////////////////////////////
    public static void showSuccessToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.SUCCESS);
    }

    //And the Warning Message
    public static void showWarningToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.WARNING);
    }

    //Or the Error Message
    public static void showErrorToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.ERROR);
    }

    //Or the Message Only
    public static void showInfoToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.INFO);
    }

    //Or the Default Message
    public static void showDefaultToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.DEFAULT);
    }

    //Or the Confusing Message
    public static void showConfusingToast(Context cont, String message, int msgLength) {
        TastyToast.makeText(cont, message, msgLength, TastyToast.CONFUSING);
    }
}
