/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no registry here serves: a small
 * working replacement with only the members this app calls. It shows a Toast whose text sits on a
 * coloured background (red for errors, blue for information, green for success) in the configured
 * typeface.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;
import android.widget.Toast;

public class Toasty {

    private static final int ERROR_COLOR = Color.parseColor("#D50000");
    private static final int INFO_COLOR = Color.parseColor("#1565C0");
    private static final int SUCCESS_COLOR = Color.parseColor("#2E7D32");

    private static Typeface currentTypeface;

    public static Toast error(Context context, CharSequence message) {
        return error(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast error(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, ERROR_COLOR);
    }

    public static Toast info(Context context, CharSequence message) {
        return info(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, INFO_COLOR);
    }

    public static Toast success(Context context, CharSequence message) {
        return success(context, message, Toast.LENGTH_SHORT);
    }

    public static Toast success(Context context, CharSequence message, int duration) {
        return custom(context, message, duration, SUCCESS_COLOR);
    }

    /**
     * Only the coloured text is shown, with no icon, unlike Toasty, whose error, info and success
     * toasts show an icon beside the text by default.
     */
    private static Toast custom(Context context, CharSequence message, int duration, int color) {
        Toast toast = Toast.makeText(context, message, duration);
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        int padding = Math.round(12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding / 2, padding, padding / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(color);
        background.setCornerRadius(padding);
        text.setBackground(background);
        if (currentTypeface != null) {
            text.setTypeface(currentTypeface);
        }
        toast.setView(text);
        return toast;
    }

    public static class Config {
        private Typeface typeface = currentTypeface;

        public static Config getInstance() {
            return new Config();
        }

        public Config setToastTypeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public void apply() {
            currentTypeface = typeface;
        }
    }
}
