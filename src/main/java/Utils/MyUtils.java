/*
 * Shows the given message as a short toast on the given context.
 */
package Utils;

import android.content.Context;

public class MyUtils {

    public static void Toast(Context context, String message) {
        android.widget.Toast.makeText(context, message, android.widget.Toast.LENGTH_SHORT).show();
    }
}
