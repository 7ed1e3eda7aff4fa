/*
 * Static helpers that build and show alert dialogs, build a configured spinner HUD, and make typed
 * toasts for a given Activity or Context. The dialog methods differ only in their SweetAlertDialog
 * type and title. The toast methods differ only in their TastyToast type.
 */
package com.syrilor.smartalbum.myutil;

import android.app.Activity;
import android.content.Context;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.sdsmdg.tastytoast.TastyToast;

public class MyAlerts {

    public static void showNotification(Activity activity,String msg) {
        new SweetAlertDialog(activity, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();
    }

    /**
     * The success and error dialogs share the title "Info"; only their dialog type tells them
     * apart.
     */
    public static void showSuccess(Activity activity,String msg){
        new SweetAlertDialog(activity, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText("Info")
                .setContentText(msg)
                .show();
    }

    public static void showError(Activity activity,String msg){
        new SweetAlertDialog(activity, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Info")
                .setContentText(msg)
                .show();
    }

    public static void showWarning(Activity activity,String msg){
        new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Warning")
                .setContentText(msg)
                .show();
    }

    /**
     * Returns the HUD configured but not shown, so the caller decides when to call show() and
     * later dismisses it. The label, detail text and cancellability come from the arguments. The
     * spinner style, animation speed 2, half dimming and square corners are fixed.
     */
    public static KProgressHUD progreeDialog(Activity activity, String pLabel, String pDetail, boolean isCancelable) {
        KProgressHUD kProgressHUD = KProgressHUD.create(activity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setLabel(pLabel)
                .setDetailsLabel(pDetail)
                .setCancellable(isCancelable)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f)
                .setCornerRadius(0f);

        return kProgressHUD;

    }

    /**
     * length is passed straight to TastyToast, so it takes whatever duration values that library
     * accepts; the toast that makeText returns is discarded.
     */
    public static void showSuccessToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.SUCCESS);
    }

    public static void showWarningToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.WARNING);
    }

    public static void showErrorToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.ERROR);
    }

    public static void showInfoToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.INFO);
    }

    public static void showDefaultToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.DEFAULT);
    }

    public static void showConfusingToast(Context context, String msg, int length){
        TastyToast.makeText(context, msg, length, TastyToast.CONFUSING);
    }
}
