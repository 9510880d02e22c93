/*
 * Static helpers used by the fragments: two-decimal rounding for shown amounts, checks for numeric
 * and allowed-character input, and a centered toast.
 */
package com.rx.component;

import android.content.Context;
import android.view.Gravity;

import com.braneza.BeeFramework.view.ToastView;

import java.math.BigDecimal;

public class Common {


    /**
     * Rounds half-up to two places; new BigDecimal(double) keeps the exact binary value, so 2.675,
     * stored slightly below, becomes 2.67.
     */
    public static double formatdouble( double value )
    {
        BigDecimal bg = new BigDecimal(value);
        double f1 = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        return f1;
    }

    public static boolean isdouble( String value )
    {
        // True when Double.parseDouble takes the text; a lone "." or "-" it refuses.
        try {
            Double.parseDouble( value );
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public static boolean CheckValue(String val )
    {
        // Allows only ASCII letters, digits, underscore and the CJK range in the pattern; the *
        // lets an empty string pass, while a space or hyphen fails.
        return val.matches("[a-zA-Z0-9_\u4e00-\u9fa5]*");
    }

    public static void showmsg(Context context, String message )
    {
        ToastView toast = new ToastView(context, message);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
