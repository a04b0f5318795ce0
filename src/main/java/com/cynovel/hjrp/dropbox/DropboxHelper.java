/*
 * Links the app to a Dropbox account and keeps the local database file in step with one remote
 * copy. A single instance, with its context, client and upload flags held in static fields, reads
 * the stored OAuth2 token and builds one shared DbxClientV2 from it. notifyDataChanged stamps the
 * local change time and schedules an upload broadcast about thirty seconds later.
 * checkIfFileIsSync compares that stamp with the remote file's client-modified time to pick
 * upload, download or nothing. Folder listing runs in an AsyncTask that reports through
 * OnGetEntries, and the notification builders supply progress and completion notices.
 */
package com.cynovel.hjrp.dropbox;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.android.Auth;
import com.dropbox.core.http.OkHttp3Requestor;
import com.dropbox.core.v2.DbxClientV2;
import com.dropbox.core.v2.files.FileMetadata;
import com.dropbox.core.v2.files.ListFolderErrorException;
import com.dropbox.core.v2.files.ListFolderResult;
import com.dropbox.core.v2.files.Metadata;
import com.cynovel.hjrp.Constants;
import com.cynovel.hjrp.MainActivity;
import com.cynovel.hjrp.R;
import com.cynovel.hjrp.database.HpDatabaseHelper;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DropboxHelper {

  private static final String LOGCAT = "DropboxHelper";

  public static final String ROOT = "";

  /**
   * Stored change times keep second precision, so two edits in the same second get the same stamp.
   */
  private static final String DATE_FORMAT = "dd/MM/yyyy HH:mm:ss";
  private static final int DROPBOX_FILE_LIMIT = 1000;

  /**
   * Static, so every caller shares the context passed to the first getInstance call, even after
   * the instance exists.
   */
  private static Context mContext;
  private static DropboxHelper mHelper;
  /**
   * True while an upload is scheduled and not yet run; it stops repeated data changes from posting
   * more uploads.
   */
  private static boolean mDelayedUploadImmediate;
  private static Handler mDelayedHandler;
  private static Runnable mRunSyncRunnable;
  /**
   * While true, notifyDataChanged neither records a change time nor schedules an upload.
   */
  private static boolean mDisableAutoUpload;

  private static DbxClientV2 sDbxClient;
  /**
   * Set by logIn so that a later init call collects the token produced by the OAuth2 flow.
   */
  private boolean mDropboxLoginBegin = false;

  private DropboxHelper(Context context) {
    mContext = context;
    init();
  }

  /**
   * Only the first call builds the helper; later calls ignore their context and return that same
   * instance.
   */
  public static DropboxHelper getInstance(Context context) {
    if (mHelper == null) {
      mHelper = new DropboxHelper(context);
    }
    return mHelper;
  }

  public static DropboxHelper getInstance() throws Exception {
    if (mHelper == null) {
      throw new Exception("Dropbox Helper not yet instantiated");
    }
    return mHelper;
  }

  /**
   * When no token is stored, a token is taken from Auth only after logIn has run. Because the
   * constructor calls init before logIn can set the flag, the caller must call init again after
   * authentication returns. The token is then stored and the client built from it.
   */
  public void init() {
    final SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    String accessToken = prefs.getString(Constants.PREF_DROPBOX_OAUTH2_TOKEN, null);
    if (accessToken == null) {
      if (mDropboxLoginBegin) {
        accessToken = Auth.getOAuth2Token();
        if (accessToken != null) {
          prefs.edit().putString(Constants.PREF_DROPBOX_OAUTH2_TOKEN, accessToken).apply();
          initDbxClient(accessToken);
        }
      }
    } else {
      initDbxClient(accessToken);
    }
  }

  public static void initDbxClient(String token) {
    // Only the first token builds a client; logOut forgets it, so a new link builds its own.
    if (sDbxClient == null) {
      DbxRequestConfig requestConfig = DbxRequestConfig.newBuilder("hp-dropbox")
          .withHttpRequestor(new OkHttp3Requestor(httpClient()))
          .build();

      sDbxClient = new DbxClientV2(requestConfig, token);
    }
  }

  /**
   * The setting (system property) that, when set to an address such as http://127.0.0.1:8080,
   * sends every Dropbox request there instead, e.g. to the stand-in server in stubs/dropboxstandin.
   */
  public static final String SERVER_SETTING = "hjrp.dropbox.server";

  private static OkHttpClient httpClient() {
    // HttpUrl.parse returns null for text that is not a valid http or https URL, including the
    // empty default, so with no setting the stock client is used.
    final HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_SETTING, ""));
    if (server == null) {
      return OkHttp3Requestor.defaultOkHttpClient();
    }
    return OkHttp3Requestor.defaultOkHttpClient().newBuilder().addInterceptor(new Interceptor() {
      @Override
      public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only the scheme, host and port are replaced; the path, query, headers and body of each
        // request are kept.
        return chain.proceed(request.newBuilder().url(request.url().newBuilder()
            .scheme(server.scheme()).host(server.host()).port(server.port()).build()).build());
      }
    }).build();
  }

  public void completeAuthenticationDropbox() {
  }

  public DbxClientV2 getClient() {
    if (sDbxClient == null) {
      throw new IllegalStateException("Dropbox Client not initialized.");
    }
    return sDbxClient;
  }

  /**
   * Opens the Dropbox OAuth2 screen; the token only becomes available afterwards, through init.
   */
  public void logIn(Activity context) {
    Auth.startOAuth2Authentication(context, mContext.getString(R.string.dropbox_app_key));
    mDropboxLoginBegin = true;
  }

  /**
   * Log out ... clears the stored access token and forgets the client built with it
   */
  public void logOut() {
    // The whole account preferences file is cleared, so stored change times and linked-file
    // entries are lost as well as the token.
    clearAccessToken();
    // Clearing the static client lets the next initDbxClient call build a new one for a new token.
    sDbxClient = null;
  }

  /**
   * Clears all stored Dropbox preferences, including the access token
   */
  private void clearAccessToken() {
    SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    edit.clear();
    edit.apply();
  }

  public boolean isLinked() {
    SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    String accessToken = prefs.getString(Constants.PREF_DROPBOX_OAUTH2_TOKEN, null);
    // Only checks that a token is stored; it does not check that the client exists or that the
    // token is still accepted.
    return (accessToken != null);
  }

  public Date getDateLastModified(String file) throws ParseException {
    SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    // Keys are the file name in upper case, so for example notes.db is stored and looked up as
    // NOTES.DB. A missing or empty value yields null rather than an exception.
    String savedDate = prefs.getString(file.toUpperCase(), null);
    if (TextUtils.isEmpty(savedDate)) {
      return null;
    }
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    return sdf.parse(savedDate);
  }

  public void setDateLastModified(String file, Date date) {
    SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor edit = prefs.edit();
    SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
    String dateStr = sdf.format(date);
    // commit writes at once and returns whether it succeeded, so a failure can be logged here.
    boolean committed = edit.putString(file.toUpperCase(), dateStr).commit();
    if (!committed) {
      Log.e(LOGCAT, "Dropbox: commit last modified date failed!");
    }
  }

  // the remote database file is fixed
  public String getLinkedRemoteFile() {
    return "/" + HpDatabaseHelper.DATABASE_NAME;
  }

  public void setLinkedRemoteFile(String file) {
    final SharedPreferences prefs = mContext.getSharedPreferences(Constants.PREF_DROPBOX_ACCOUNT_PREFS_NAME, Context.MODE_PRIVATE);
    // The same path is saved under two keys, one of them read from a string resource.
    // getLinkedRemoteFile does not read either of them.
    prefs.edit()
        .putString(mContext.getString(Constants.PREF_DROPBOX_LINKED_FILE), file)
        .putString(Constants.PREF_DROPBOX_REMOTE_FILE, file)
        .apply();
  }

  /**
   * The guards run in order: no helper, no token, or uploads disabled all return before the change
   * time is recorded.
   */
  public static void notifyDataChanged() {
    if (mHelper == null) return;
    if (!mHelper.isLinked()) return;

    if (isAutoUploadDisabled()) return;

    File db = HpDatabaseHelper.getDatabasePath(mContext);
    // This stamp is what checkIfFileIsSync later treats as the local modification time.
    mHelper.setDateLastModified(db.getName(), Calendar.getInstance().getTime());

    // For example, two edits ten seconds apart give one upload about thirty seconds after the
    // first edit. The second edit only updates the stamp, because the flag is already set.
    if (mHelper.isActiveAutoUpload() && !mDelayedUploadImmediate) {
      mRunSyncRunnable = new Runnable() {
        @Override
        public void run() {
          mHelper.sendBroadcastStartService("com.cynovel.hjrp.custom.intent.action.DROPBOX_UPLOAD");
          mDelayedUploadImmediate = false;
        }
      };
      // A Handler created without a Looper argument uses the calling thread's Looper, so this must
      // be called on a thread that has one, such as the main thread.
      mDelayedHandler = new Handler();
      mDelayedHandler.postDelayed(mRunSyncRunnable, 30 * 1000);
      mDelayedUploadImmediate = true;
    }
  }

  /**
   * Returns the status if auto upload is active or disabled.
   *
   * @return true if immediate auto upload is enabled
   */
  public boolean isActiveAutoUpload() {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);
    boolean autoUploadImmediate = false;
    if (prefs != null) {
      // Immediate upload is on unless the user setting has been saved as false.
      autoUploadImmediate = prefs.getBoolean(
          mContext.getString(Constants.PREF_DROPBOX_UPLOAD_IMMEDIATE), true);
    }
    return autoUploadImmediate;
  }

  /**
   * Cancels any pending upload and clears the flag, so the next data change can schedule a new
   * one.
   */
  public static void resetDelayedSync() {
    mDelayedUploadImmediate = false;
    if (mDelayedHandler != null) {
      mDelayedHandler.removeCallbacks(mRunSyncRunnable);
    }
  }

  public static boolean isAutoUploadDisabled() {
    return mDisableAutoUpload;
  }

  public static void setAutoUploadDisabled(boolean b) {
    mDisableAutoUpload = b;
  }

  public void getEntries(final OnGetEntries callbacks) {
    getEntries(ROOT, callbacks);
  }

  public void getEntries(String path, final OnGetEntries callbacks) {
    // onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
    // thread. The callbacks therefore get onStarting before the request and onFinished after it.
    AsyncTask<String, Long, ListFolderResult> task = new AsyncTask<String, Long, ListFolderResult>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        if (callbacks != null) callbacks.onStarting();
      }

      @Override
      protected ListFolderResult doInBackground(String... strings) {
        try {
          // Only the first page returned by listFolder is used; no continuation is requested.
          return getClient().files().listFolder(strings[0]);
        } catch (ListFolderErrorException e) {
          e.printStackTrace();
        } catch (DbxException e) {
          e.printStackTrace();
        }
        // DbxException and its subclass ListFolderErrorException are printed and turned into a
        // null result, which onFinished receives.
        return null;
      }

      @Override
      protected void onPostExecute(ListFolderResult result) {
        super.onPostExecute(result);
        if (callbacks != null) callbacks.onFinished(result);
      }
    };
    task.execute(path);
  }

  /**
   * Returns one of the DropboxServiceIntent message codes. Any step that cannot get a date falls
   * back to NOT_CHANGE rather than risk a transfer.
   */
  public int checkIfFileIsSync() {
    if (isLinked()) {
      String remotePath = getLinkedRemoteFile();
      File localFile = HpDatabaseHelper.getDatabasePath(mContext);
      // getMetadata returns null for a missing file, a folder or any failure, so all three end in
      // NOT_CHANGE.
      FileMetadata lastMetadata = getMetadata(remotePath);
      if (lastMetadata == null) {
        return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_NOT_CHANGE;
      }
      Date localModified;
      Date lastModifiedEntry;
      try {
        // The stored stamp is looked up under the remote file's name. When none was saved, the
        // local file's own modification time is used.
        localModified = getDateLastModified(lastMetadata.getName());
        if (localModified == null) {
          localModified = new Date(localFile.lastModified());
        }
        lastModifiedEntry = getLastModifiedEntry(lastMetadata);
      } catch (Exception e) {
        final String reason;
        if (e.getMessage() == null) {
          reason = "Error in retrieving the last modified date in checkIfFileIsSync.";
        } else {
          reason = e.getMessage();
        }
        Log.e(LOGCAT, reason);
        return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_NOT_CHANGE;
      }

      // For example, if the remote client-modified time is later than the local stamp the result
      // is DOWNLOAD; if it is earlier the result is UPLOAD; equal times give NOT_CHANGE.
      if (lastModifiedEntry.after(localModified)) {
        // remote file last modified is newer than local file
        // download the database
        return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_DOWNLOAD;
      } else if (lastModifiedEntry.before(localModified)) {
        // remote file last modified is older than local file
        return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_UPLOAD;
      }
      return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_NOT_CHANGE;
    }
    return DropboxServiceIntent.INTENT_EXTRA_MESSENGER_NOT_CHANGE;
  }

  public Date getLastModifiedEntry(FileMetadata entry) {
    // The client-modified time is used here, not the server-modified time that the file list
    // shows.
    return entry.getClientModified();
  }

  public void sendBroadcastStartServiceScheduled(String action) {
    // Goes through DropboxReceiver with the given action instead of starting the service directly.
    Intent receiverIntent = new Intent(mContext, DropboxReceiver.class);
    receiverIntent.setAction(action);
    mContext.sendBroadcast(receiverIntent);
  }

  public void sendBroadcastStartService(String action) {
    Intent uploadIntent = new Intent(mContext, DropboxServiceIntent.class);
    uploadIntent.setAction(action);
    // The service receives the absolute path of the local database and the fixed remote path as
    // extras.
    uploadIntent.putExtra("DropboxServiceIntent:LocalFile", HpDatabaseHelper.getDatabasePath(mContext).getAbsolutePath());
    uploadIntent.putExtra("DropboxServiceIntent:RemoteFile", getLinkedRemoteFile());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      // From Android O, a service started with startForegroundService must call startForeground
      // soon after starting.
      ContextCompat.startForegroundService(mContext, uploadIntent);
    } else {
      mContext.startService(uploadIntent);
    }
  }

    /* DROPBOX API CALL COMMANDS */

  public FileMetadata getMetadata(String remotePath) {
    try {
      // Allowing everything on this thread's StrictMode policy keeps a call made on the main
      // thread from failing with a network-on-main-thread error. The policy stays changed for that
      // thread after this method returns.
      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
      StrictMode.setThreadPolicy(policy);
      // The static client is used directly, so an unset client throws inside the try and yields
      // null like any other failure.
      Metadata entry = sDbxClient.files().getMetadata(remotePath);
      if (entry instanceof FileMetadata) {
        return (FileMetadata) entry;
      }
    } catch (Exception e) {
    }
    return null;
  }

  public NotificationCompat.Builder getNotificationBuilderUpload() {
    NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mContext,
        Constants.NOTIF_CHANNEL_ID)
        .setContentTitle(mContext.getString(R.string.application_name_dropbox))
        .setAutoCancel(false)
        .setContentText(mContext.getString(R.string.dropbox_uploadProgress))
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
        .setColor(mContext.getResources().getColor(R.color.colorPrimary));

    // A content intent that reopens MainActivity is attached only on versions before Honeycomb.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      Intent intentBackToMain = new Intent(mContext, MainActivity.class);
      PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intentBackToMain, 0);
      notiBuilder.setContentIntent(contentIntent);
    }

    return notiBuilder;
  }

  public NotificationCompat.Builder getNotificationBuilderDownload() {
    NotificationCompat.Builder notiBuilder = new NotificationCompat.Builder(mContext,
        Constants.NOTIF_CHANNEL_ID)
        .setContentTitle(mContext.getString(R.string.application_name_dropbox))
        .setAutoCancel(false)
        .setDefaults(64)
        .setContentText(mContext.getString(R.string.dropbox_downloadProgress))
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
        .setColor(mContext.getResources().getColor(R.color.colorPrimary));

    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
      Intent intentBackToMain = new Intent(mContext, MainActivity.class);
      PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intentBackToMain, 0);
      notiBuilder.setContentIntent(contentIntent);
    }

    return notiBuilder;
  }

  /**
   * Unlike the progress builders, this and the download-complete builder cancel on tap and open
   * the supplied intent.
   */
  public NotificationCompat.Builder getNotificationBuilderUploadComplete(PendingIntent contentIntent) {
    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    inboxStyle.setBigContentTitle(mContext.getString(R.string.application_name_dropbox));
    inboxStyle.addLine(mContext.getString(R.string.upload_file_to_dropbox_complete));

    return new NotificationCompat.Builder(mContext,
        Constants.NOTIF_CHANNEL_ID)
        .setAutoCancel(true)
        .setContentIntent(contentIntent)
        .setContentTitle(mContext.getString(R.string.application_name_dropbox))
        .setContentText(mContext.getString(R.string.upload_file_to_dropbox_complete))
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
        .setStyle(inboxStyle)
        .setTicker(mContext.getString(R.string.upload_file_to_dropbox_complete))
        .setColor(mContext.getResources().getColor(R.color.colorPrimary));
  }

  public NotificationCompat.Builder getNotificationBuilderDownloadComplete(PendingIntent contentIntent) {
    NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
    inboxStyle.setBigContentTitle(mContext.getString(R.string.application_name_dropbox));
    inboxStyle.addLine(mContext.getString(R.string.dropbox_file_ready_for_use));

    return new NotificationCompat.Builder(mContext,
        Constants.NOTIF_CHANNEL_ID)
        .setAutoCancel(true)
        .setContentIntent(contentIntent)
        .setContentTitle(mContext.getString(R.string.application_name_dropbox))
        .setContentText(mContext.getString(R.string.dropbox_open_database_downloaded))
        .setSmallIcon(R.drawable.ic_stat_notification)
        .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher))
        .setTicker(mContext.getString(R.string.dropbox_file_ready_for_use))
        .setStyle(inboxStyle)
        .setColor(mContext.getResources().getColor(R.color.colorPrimary));
  }

  /**
   * Callbacks for getEntries, both run on the main thread; onFinished gets null when listing
   * failed.
   */
  public interface OnGetEntries {
    void onStarting();
    void onFinished(ListFolderResult result);
  }

  public interface OnDownloadUploadEntry {
    void onPreExecute();
    void onPostExecute(FileMetadata metadata);
  }
}
