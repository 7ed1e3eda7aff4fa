package com.kaopiz.kprogresshud;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the KProgressHUD library: a small dialog with a spinner, a label and a details
 * label, built with the members the apps call.
 */
public class KProgressHUD {

    public enum Style { SPIN_INDETERMINATE }

    private final Context context;
    private String label;
    private String details;
    private boolean cancellable = true;
    private float dimAmount;
    private float cornerRadius;
    private Dialog dialog;

    private KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * The stub ignores the style and always shows a plain ProgressBar, while the library picks its
     * spinner by style.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD setDetailsLabel(String details) {
        this.details = details;
        return this;
    }

    public KProgressHUD setCancellable(boolean cancellable) {
        this.cancellable = cancellable;
        return this;
    }

    /**
     * The stub ignores the animation speed.
     */
    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * The stub passes this radius on as pixels, while the library reads it in dp.
     */
    public KProgressHUD setCornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public KProgressHUD show() {
        if (dialog == null) {
            LinearLayout box = new LinearLayout(context);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(48, 48, 48, 48);
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.argb(204, 0, 0, 0));
            background.setCornerRadius(cornerRadius);
            box.setBackground(background);
            box.addView(new ProgressBar(context));
            for (String text : new String[]{label, details}) {
                if (text != null) {
                    TextView view = new TextView(context);
                    view.setText(text);
                    view.setTextColor(Color.WHITE);
                    box.addView(view);
                }
            }
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(box);
            dialog.setCancelable(cancellable);
            dialog.getWindow().setDimAmount(dimAmount);
        }
        dialog.show();
        return this;
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            dialog.dismiss();
        }
    }
}
