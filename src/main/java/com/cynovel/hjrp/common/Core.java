/*
 * Gathers app-wide helpers around one Context: dialing, network and phone checks, date lists,
 * number formatting, file copy and export, and several dialogs. Preferences through PrefUtils hold
 * the shared state. The "preffirstopen" flag is written by createShortcut and read by
 * isToDisplayChangelog, and the stored version code is written by isToDisplayChangelog and
 * showChangelog. On first launch, isToDisplayChangelog must run before createShortcut, or the flag
 * is already true and a fresh install shows the changelog. The rate prompt keeps its own counter,
 * first-launch time and done flag.
 */
package com.cynovel.hjrp.common;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.support.v7.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.PrefUtils;
import com.cynovel.hjrp.R;

import es.dmoral.toasty.Toasty;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class Core {

    /**
     * These two limits feed showAppRater; the prompt is due once either is reached.
     */
    private static final int DAYS_UNTIL_PROMPT = 1;
    private static final int LAUNCHES_UNTIL_PROMPT = 3;
    private final Context mContext;

    public Core(Context context) {
        mContext = context;
    }

    /**
     * Only an all-letter string is rejected by the pattern, so any ten-character string with at
     * least one non-letter passes, such as "98765 4321". A null phone throws.
     */
    public boolean isValidMobile(String phone) {
        return !Pattern.matches("[a-zA-Z]+", phone) && phone.length() == 10;
    }


    public void dialNumber(String contact) {
        // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed. An
        // empty string shows an error toast instead, and a null one throws.
        if (!contact.isEmpty()) {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + contact));
            mContext.startActivity(intent);
        } else {
            Toasty.error(mContext, mContext.getResources().getString(R.string.noContact)).show();
        }
    }

    /**
     * Both ends are inclusive and every entry keeps dateFrom's time of day. For example, day 1 at
     * 10:00 to day 3 at 09:00 gives day 1 and day 2, because day 3 at 10:00 is after the end. If
     * dateFrom is after dateTo, the list is empty.
     */
    public static List<Date> getDates(Date dateFrom, Date dateTo) {
        List<Date> dates = new ArrayList<>();
        Calendar calendarFrom = Calendar.getInstance();
        calendarFrom.setTime(dateFrom);

        Calendar calendarTo = Calendar.getInstance();
        calendarTo.setTime(dateTo);

        while (!calendarFrom.after(calendarTo)) {
            dates.add(calendarFrom.getTime());
            calendarFrom.add(Calendar.DATE, 1);
        }
        return dates;
    }


    /***********************************************************
     * Create a desktop shortcut for the app
     ***********************************************************/
    public void createShortcut() {
        // The broadcast asks the launcher to add the shortcut, and it is sent only while the flag
        // is unset. The flag is set on every call, so at most one request is made per install
        // unless preferences are cleared.
        if (!PrefUtils.getBoolean("preffirstopen", false)) {
            Intent shortcutIntent = new Intent(mContext, MainActivity.class);
            shortcutIntent.setAction(Intent.ACTION_MAIN);
            Intent intentReg = new Intent();
            intentReg.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            intentReg.putExtra(Intent.EXTRA_SHORTCUT_NAME, mContext.getString(R.string.app_name));
            intentReg.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(mContext, R.mipmap.ic_launcher));

            intentReg.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
            mContext.sendBroadcast(intentReg);
        }
        PrefUtils.putBoolean("preffirstopen", true);
    }

    /*********************************************************************************************
     * Get number format
     *
     * @param number
     **********************************************************************************************/
    public static String getFormattedNumber(int number) {
        // DecimalFormat repeats only the last group size, so the lakh and crore groups of two
        // above the last three digits are formatted on their own.
        DecimalFormat myFormatter = new DecimalFormat("#,##");
        // Values between -999 and 999 are returned as is. For 1234567, 1234567 / 1000 = 1234
        // formats as "12,34", and 1234567 % 1000 = 567 pads to "567", giving "12,34,567". For
        // -1234567 the sign comes from -1234 and abs keeps the tail unsigned: "-12,34,567". The
        // separator follows the default locale.
        return number / 1000 == 0 ? String.valueOf(number) : myFormatter.format(number / 1000)
                + myFormatter.getDecimalFormatSymbols().getGroupingSeparator()
                + new DecimalFormat("000").format(Math.abs(number % 1000));
    }

    /**************************
     * Check For Internet
     **************************/

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // There is no active network when this is null, and that counts as offline. A connection
        // still being set up counts as online.
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }


    public void copy(File src, File dst) throws IOException {
        // The destination is overwritten, and try-with-resources closes both streams even if a
        // read or write throws.
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            // Copies in chunks of up to 1024 bytes until read returns -1 at end of file.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }



    /************************************************************
     * Check whether to display the changelog by comparing versions
     **************************************************************/
    public boolean isToDisplayChangelog() {
        /**
         * Check if its a fresh app installation, if yes, just update the version number in prefs and return without displaying anything
         *
         */
        boolean isToDisplayChangelog = false;
        // On a fresh install, records the current version so the next launch compares against it
        // and shows nothing.
        if (!PrefUtils.getBoolean("preffirstopen", false)) {
            //set version and return without displaying anything
            int versionCode = getCurrentVersionCode(mContext);
            PrefUtils.putInt("preflastversioncodekey", versionCode);
            return false;
        }

        int latestVersionCode = getCurrentVersionCode(mContext);
        // The default of -1 never equals a real version code, so a missing stored value means the
        // changelog is due.
        if (PrefUtils.getInt("preflastversioncodekey", -1) != latestVersionCode) {
            isToDisplayChangelog = true;
        }

        return isToDisplayChangelog;
    }

    private static int getCurrentVersionCode(Context context) {
        try {
            // The app's own package is always installed, so the 0 fallback would only appear if
            // lookup failed. It would then differ from any stored real code.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }

    }

    public File getExportFolder() {
        // Only one directory level is created by mkdir. If that fails, the external storage root
        // is used. An existing path is returned as is.
        File exportFolder = new File(Constants.EXPORT_PATH);
        if (!exportFolder.exists()) {
            if (exportFolder.mkdir()) {
                return exportFolder;
            } else {
                exportFolder = Environment.getExternalStorageDirectory();
            }
        }
        return exportFolder;
    }


    /**
     * Displays the changelog.
     */
    public boolean showChangelog() {
        // The version is stored before the dialog opens, so isToDisplayChangelog returns false
        // afterwards whether or not the user reads it. The method always returns true.
        int versionCode = getCurrentVersionCode(mContext);
        // update the changelog version
        PrefUtils.putInt("preflastversioncodekey", versionCode);

        // With setCancelable(false), only the OK button closes the dialog.
        View alertDialogView = LayoutInflater.from(mContext).inflate(R.layout.changelog_layout, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setCancelable(false);
        alertDialog.setTitle(R.string.changelog);
        alertDialog.setView(alertDialogView);
        alertDialog.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        alertDialog.create().show();
        return true;

    }


    public void showAppRater() {
        /**
         * Check if the rate dialog is already displayed before
         * If so, return without displaying the dialog
         */
        boolean hasDisplayed = PrefUtils.getBoolean("prefshowapprater_1", false);

        // Only the two answer buttons in showRateDialog set this flag, so after a plain dismiss
        // the counting and prompting carry on.
        if (hasDisplayed) {
            return;
        }

        // Each call counts as one launch and is saved at once. The third call reaches
        // LAUNCHES_UNTIL_PROMPT.
        long launch_count = PrefUtils.getLong("prefapplaunchcount_1", 0) + 1;
        PrefUtils.putLong("prefapplaunchcount_1", launch_count);

        // Get date of first launch
        Long date_firstLaunch = PrefUtils.getLong("prefdatefirstlaunch_1", 0);
        // 0 means no time stored yet, so the first call stamps the current time.
        if (date_firstLaunch == 0) {
            date_firstLaunch = Long.valueOf(System.currentTimeMillis());
            PrefUtils.putLong("prefdatefirstlaunch_1", date_firstLaunch);
        }

        // Wait at least n days or m launches
        if (launch_count >= LAUNCHES_UNTIL_PROMPT
                || System.currentTimeMillis() >= date_firstLaunch + (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
            // 1 * 24 * 60 * 60 * 1000 = 86,400,000 ms, so the dialog opens from the third call or
            // a day after the first, whichever comes first. It opens again on each later call
            // until an answer button is pressed.
            showRateDialog(mContext);
        }
    }

    public static void showRateDialog(final Context context) {
        final Dialog dialog = new Dialog(context);
        dialog.setTitle("Rate " + context.getString(R.string.app_name));

        View alertDialogRateView = LayoutInflater.from(context).inflate(R.layout.view_app_rater, null);

        // This button only closes the dialog, so showAppRater will prompt again on its next call.
        alertDialogRateView.findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        alertDialogRateView.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the flag that stops showAppRater for good, without opening the store.
                PrefUtils.putBoolean("prefshowapprater_1", true);
                dialog.dismiss();
            }
        });
        alertDialogRateView.findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrefUtils.putBoolean("prefshowapprater_1", true);
                // Opens the store page for this package through the market: URI scheme.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + context.getPackageName())));
                dialog.dismiss();
            }
        });
        dialog.setContentView(alertDialogRateView);
        dialog.show();
    }

    @SuppressLint("RestrictedApi")
    public void showAlert(Context context, String message) {
        ContextThemeWrapper contextThemeWrapper;
        // Picks the newest built-in dialog theme the running API level offers: Material from
        // Lollipop, Holo from Honeycomb, else the plain light theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Holo_Light_Dialog_NoActionBar);
        } else {
            contextThemeWrapper = new ContextThemeWrapper(context, android.R.style.Theme_Light_NoTitleBar);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(contextThemeWrapper);
        WebView webView;

        builder.setTitle("Alert");
        // The WebView uses the caller's context, not the themed wrapper, so the theme applies only
        // to the dialog frame.
        webView = new WebView(context);
        // The message is rendered as HTML, so markup in it shows as formatted content.
        webView.loadData(message, "text/html", "UTF-8");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true keeps any tapped link inside this
                // dialog's WebView instead of leaving for another app.
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(webView);
        builder.setNegativeButton("Close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /********************************************************************************************************
     * Attendance status
     *
     * @return hashmap
     ********************************************************************************************************/

    public HashMap<String,String> getAttnStatusArrayMap(){
        HashMap<String,String> attnStatusArrayMap = new HashMap<>();
        String[] attnStatusLabels = mContext.getResources().getStringArray(R.array.attn_status_labels);
        String[] attnStatusValues = mContext.getResources().getStringArray(R.array.attn_status_values);
        // The two arrays are paired by index, giving a map from value to label. Extra values are
        // ignored, a shorter values array throws ArrayIndexOutOfBoundsException, and a repeated
        // value keeps the last label.
        for (int i = 0; i < attnStatusLabels.length; i++) {
            attnStatusArrayMap.put(attnStatusValues[i], attnStatusLabels[i]);
        }
        return attnStatusArrayMap;
    }

    /************************************************************************************************
     * First letter of day status from db
     *
     * @param dayStatusCode
     * @return day status
     ***********************************************************************************************/
    public String getDayStatusDetail(String dayStatusCode) {
        String dayStatusDetail;
        // Matching ignores case, and a null or unrecognised code falls through to other_holiday.
        if ("W".equalsIgnoreCase(dayStatusCode)) {
            dayStatusDetail = mContext.getString(R.string.working_day);
        } else if ("S".equalsIgnoreCase(dayStatusCode)) {
            dayStatusDetail = mContext.getString(R.string.sunday_holiday);
        } else if ("H".equalsIgnoreCase(dayStatusCode)) {
            dayStatusDetail = mContext.getString(R.string.festival_holiday);
        } else if ("V".equalsIgnoreCase(dayStatusCode)) {
            dayStatusDetail = mContext.getString(R.string.vacation_holiday);
        } else {
            dayStatusDetail = mContext.getString(R.string.other_holiday);
        }
        return dayStatusDetail;
    }

    /*******************************************************************************************************
     * Get school name
     *******************************************************************************************************/
    public String getSchoolName() {
        // The name comes from the stored "username" preference, or an empty string if none is
        // saved.
        return PrefUtils.getString("username", "");
    }


    /*********************************************************************************************************************************
     * Write excel file for making into spread sheet
     *
     * @param hssfWorkbook
     * @param exportFile
     *********************************************************************************************************************************/
    public void writeIntoFile(HSSFWorkbook hssfWorkbook, File exportFile) {
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(exportFile);
            // The workbook is written in full before the URI and dialog are built, so the dialog
            // appears only after a successful write.
            hssfWorkbook.write(fileOutputStream);
            // The authority is the package name plus ".fileprovider" and must match the provider
            // declared for the app.
            final Uri fileURI = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() +
                    ".fileprovider", exportFile);
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(R.string.msg_open_excel_after_exporting)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the
                                // file through the content URI, and NO_HISTORY keeps the viewer
                                // off the back stack.
                                i.setDataAndType(fileURI, "application/vnd.ms-excel");
                                i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                mContext.startActivity(i);
                            } catch (ActivityNotFoundException anf) {
                                Toasty.error(mContext, mContext.getString(R.string.msg_no_excel_app_open_file), Toast.LENGTH_LONG).show();
                            }
                        }
                    }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    return;
                }
            }).show();

        } catch (IOException e) {
            // On a write failure the user is told and the partial file is removed; no dialog appears.
            e.printStackTrace();
            Toasty.error(mContext, mContext.getString(R.string.msg_export_failed), Toast.LENGTH_LONG).show();
            exportFile.delete();
        } finally {
            // The stream is null only if opening the file failed, so flush and close run whenever
            // it was opened, on success or after a write error.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /************************************************************
     * Open pdf file
     *
     * @param fileURI
     ************************************************************/

    public void openPdfFile(final Uri fileURI) {
        // The caller supplies the URI, so it must be one the receiving app can read with the
        // granted read permission.
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.msg_open_after_exporting)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setDataAndType(fileURI, "application/pdf");
                            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            mContext.startActivity(i);
                        } catch (ActivityNotFoundException anf) {
                            Toasty.error(mContext, mContext.getString(R.string.msg_pdf_not_opened)).show();
                        }
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {

                // User cancelled the dialog

            }

        }).show();
    }

    /*******************************************************************************************************
     * Get Grade code
     *
     * @param grade
     * @return
     *******************************************************************************************************/

    public int getGradeCode(String grade) {
        // Letters are matched after upper-casing: A to E give 0 to 4, and anything else gives 5. A
        // null grade throws.
        switch (grade.toUpperCase()) {
            case "A":
                return 0;

            case "B":
                return 1;

            case "C":
                return 2;

            case "D":
                return 3;

            case "E":
                return 4;

            default:
                return 5;
        }
    }


    /********************************************
     * Get sign to display in the grid
     *
     * @param sign
     * @return
     ********************************************/

    public static String getSign(int sign) {
        // Codes 1 to 10 each give a fixed display string, and every other value, including 0,
        // gives an empty string.
        if (sign == 1) {
            return "X";
        } else if (sign == 2) {
            return "XX";
        } else if (sign == 3) {
            return "X?";
        } else if (sign == 4) {
            return "X?" + '\u2714';
        } else if (sign == 5) {
            return "X" + '\u2714';
        } else if (sign == 6) {
            return "?";
        } else if (sign == 7) {
            return "??";
        } else if (sign == 8) {
            return "??" + '\u2714';
        } else if (sign == 9) {
            return "?" + '\u2714';
        } else if (sign == 10) {
            // Concatenating the char with "" turns it into a one-character String.
            return '\u2714' + "";
        } else {
            return "";
        }
    }
}
