package com.sdsmdg.tastytoast;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Stand-in for the TastyToast library: shows the message in a toast coloured by its type.
 */
public class TastyToast {
    public static final int LENGTH_SHORT = Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = Toast.LENGTH_LONG;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;
    public static final int DEFAULT = 5;
    public static final int CONFUSING = 6;

    /**
     * A type outside 0 to 6 falls back to dark grey. Unlike the library, the stub draws no
     * animated icon for each type, only a coloured text.
     */
    private static final int[] COLORS = {Color.DKGRAY, 0xFF2E7D32, 0xFFF9A825, 0xFFC62828, 0xFF1565C0, Color.DKGRAY, 0xFF6A1B9A};

    public static Toast makeText(Context context, String msg, int length, int type) {
        Toast toast = new Toast(context);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(type == WARNING ? Color.BLACK : Color.WHITE);
        text.setBackgroundColor(COLORS[type >= 0 && type < COLORS.length ? type : 0]);
        text.setPadding(24, 16, 24, 16);
        toast.setView(text);
        toast.setDuration(length);
        toast.show();
        return toast;
    }
}
