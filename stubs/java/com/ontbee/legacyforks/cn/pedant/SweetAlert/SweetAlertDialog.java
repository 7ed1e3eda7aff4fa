package com.ontbee.legacyforks.cn.pedant.SweetAlert;

import android.content.Context;

/**
 * Stand-in for the legacy fork of the SweetAlert dialog: hands every call on to the served
 * cn.pedant.sweetalert dialog, keeping this package's builder and listener types.
 */
public class SweetAlertDialog {
    public static final int NORMAL_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.NORMAL_TYPE;
    public static final int ERROR_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.ERROR_TYPE;
    public static final int SUCCESS_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.SUCCESS_TYPE;
    public static final int WARNING_TYPE = cn.pedant.SweetAlert.SweetAlertDialog.WARNING_TYPE;

    public interface OnSweetClickListener {
        void onClick(SweetAlertDialog sweetAlertDialog);
    }

    /**
     * The library's dialog itself extends Dialog, while this stub only wraps one, so Dialog
     * methods such as isShowing or setCancelable are not available on it.
     */
    private final cn.pedant.SweetAlert.SweetAlertDialog dialog;

    public SweetAlertDialog(Context context, int alertType) {
        dialog = new cn.pedant.SweetAlert.SweetAlertDialog(context, alertType);
    }

    public SweetAlertDialog setTitleText(String text) {
        dialog.setTitleText(text);
        return this;
    }

    public SweetAlertDialog setContentText(String text) {
        dialog.setContentText(text);
        return this;
    }

    public SweetAlertDialog setCancelText(String text) {
        dialog.setCancelText(text);
        return this;
    }

    public SweetAlertDialog setConfirmText(String text) {
        dialog.setConfirmText(text);
        return this;
    }

    public SweetAlertDialog showCancelButton(boolean isShow) {
        dialog.showCancelButton(isShow);
        return this;
    }

    public SweetAlertDialog setCancelClickListener(final OnSweetClickListener listener) {
        dialog.setCancelClickListener(listener == null ? null : shown -> listener.onClick(this));
        return this;
    }

    public SweetAlertDialog setConfirmClickListener(final OnSweetClickListener listener) {
        dialog.setConfirmClickListener(listener == null ? null : shown -> listener.onClick(this));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public void cancel() {
        dialog.cancel();
    }
}
