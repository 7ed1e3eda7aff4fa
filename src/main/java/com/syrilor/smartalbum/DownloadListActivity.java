/*
 * Downloads every file of one album, chosen by the album ID in the launching intent, and shows
 * each download's state in a list. onCreate clears the album's local database rows, builds a Fetch
 * instance named after the album ID and asks for storage permission. Once loading may start,
 * OkHttpHandler posts the ID to the server, turns the returned rows into ImageLinksData keyed by
 * file name and hands them to enqueueDownloads. Fetch events pass through fetchListener into
 * FileAdapter, and completed or failed downloads are counted against TotalFileCount so the screen
 * closes when all have ended. The adapter's pause, resume, remove and retry buttons come back
 * through the ActionListener methods to the shared Fetch instance.
 */
package com.syrilor.smartalbum;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;

import com.syrilor.dharshudigibooksalem.ActionListener;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.sdsmdg.tastytoast.TastyToast;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Downloader;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Func;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2.Request;
import com.tonyodev.fetch2downloaders.OkHttpDownloader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadListActivity extends AppCompatActivity implements ActionListener {

    /**
     * Album ID from the intent. It names the Fetch namespace, is posted to the server as uploadid,
     * and is the album deleted from the database on open and on a confirmed exit. Being static, it
     * keeps the last opened album's value across instances.
     */
    static String FETCH_NAMESPACE;
    /**
     * Sentinels passed to the adapter for events that carry no speed or remaining time; only
     * onProgress supplies real values.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    private static final long UNKNOWN_REMAINING_TIME = -1;
    /**
     * Hash of the album ID. The requests are built with it, and it selects this album's downloads
     * when Fetch is queried in onResume and enqueueDownloads.
     */
    private static int GROUP_ID;
    /**
     * Request code matched in onRequestPermissionsResult.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;

    private FileAdapter fileAdapter;
    private Fetch fetch;
    Toolbar toolbar;
    DatabaseHelper db;

    /**
     * At 0, enqueueDownloads discards whatever Fetch still holds for this namespace and enqueues
     * everything afresh.
     */
    int fetch_status = 0;

    /**
     * TotalFileCount is the number of files to download. CurrentFileCount counts downloads that
     * completed or failed; a failed one that is queued again stops counting until it ends again.
     */
    int TotalFileCount = 0, CurrentFileCount = 0;
    /**
     * IDs of downloads whose last end was an error. onQueued uses it to take back the count when
     * one is retried. With 3 files where one fails (count 1) and is retried, queuing drops the
     * count to 0 and its completion raises it to 1 again.
     */
    Set<Integer> failedIds = new HashSet<>();

    /**
     * Registered user name from preferences, copied into every row's memberid.
     */
    String str_username = "";

    SharedPreferences preferences;

    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        // Same preferences file name that FlashActivity opens.
        preferences = getSharedPreferences("pref", MODE_PRIVATE);
        str_username = preferences.getString("reg_username", "");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db = new DatabaseHelper(getApplicationContext());

        // Counters start from zero before any download is enqueued.
        TotalFileCount = 0;
        CurrentFileCount = 0;

        // Tints the back arrow white to match the title text.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        setUpViews();

        Bundle b = getIntent().getExtras();
        // With no extras or an empty ID, no Fetch instance is built and nothing loads; fetch stays
        // null, which onResume and onDestroy check.
        if (b != null) {
            String value = b.getString("albumID");
            if (value.length() > 0) {
                FETCH_NAMESPACE = value;
                // Removes rows stored earlier for this album, on a background thread, before the
                // files are downloaded again.
                new DeleteAlbum().execute(FETCH_NAMESPACE);
                // Set here so that GROUP_ID is ready before onResume queries the group.
                GROUP_ID = FETCH_NAMESPACE.hashCode();

                fetch = getNewFetchInstance(FETCH_NAMESPACE);
                // Allows downloads over any network type, not only unmetered ones.
                fetch.setGlobalNetworkType(NetworkType.ALL);

                // Starts the chain permission, then getImagesLinks, then OkHttpHandler, then
                // enqueueDownloads.
                checkStoragePermissions();
            }
        }

    }

    /**
     * Each namespace has its own stored download records in Fetch, so albums stay apart. At most
     * four files download at once, and downloads stopped for lack of network resume when a
     * connection returns.
     */
    public Fetch getNewFetchInstance(String namespace) {
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        final Downloader okHttpDownloader = new OkHttpDownloader(client);
        return new Fetch.Builder(this, namespace)
                .setDownloader(okHttpDownloader)
                .setDownloadConcurrentLimit(4)
                .enableLogging(true)
                .enableRetryOnNetworkGain(true)
                .build();
    }

    /**
     * Runs the server request off the main thread; doInBackground ignores the empty-string
     * argument.
     */
    public void getImagesLinks() {

        OkHttpHandler okHttpHandler = new OkHttpHandler();
        okHttpHandler.execute("");

    }

    /**
     * Runs in onCreate before Fetch is built, so listener callbacks always find the adapter. The
     * activity is passed twice, as context and as the ActionListener that receives the row
     * buttons.
     */
    private void setUpViews() {

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new FileAdapter(this, this);
        recyclerView.setAdapter(fileAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the list from Fetch's stored state before listening again. The listener stays
        // on while paused, so finished downloads are still counted.
        if (fetch != null && !fetch.isClosed()) {
            fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
                @Override
                public void call(@NotNull List<? extends Download> downloads) {
                    for (Download download : downloads) {
                        fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onResume");
                    }
                }
            });
            // Added on every resume and removed only in onDestroy.
            fetch.addListener(fetchListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
    }

    /**
     * Every event hands the current Download to FileAdapter.update with a tag naming the event.
     * onQueued, onCompleted and onError also drive the finish counter.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onQueued(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onQueued");
            // HashSet.remove returns true only when the ID was present, so each recorded failure
            // is taken back once.
            if (failedIds.remove(download.getId())) {
                CurrentFileCount--;
            }

        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond, "onProgress");

        }

        @Override
        public void onPaused(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onPaused");

        }

        @Override
        public void onResumed(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onResumed");

        }

        @Override
        public void onCompleted(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onCompleted");
            // Remove, unlike delete, drops the record from Fetch and leaves the downloaded file on
            // disk; this also fires onRemoved.
            fetch.remove(download.getId());
            DownoadingProgress();
        }

        @Override
        public void onError(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onError");
            // Recorded before counting, so a later retry's onQueued can take this count back.
            failedIds.add(download.getId());
            DownoadingProgress();
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onCancelled");

        }

        @Override
        public void onRemoved(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onRemoved");

        }

        @Override
        public void onDeleted(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onDeleted");

        }
    };

    /**
     * Called once for each download that completes or fails. When the count reaches the file count
     * from the server's rows, the activity finishes. With 12 files, the twelfth such event closes
     * the screen. Cancelled and removed downloads never reach here, so they do not count.
     */
    public void DownoadingProgress() {
        CurrentFileCount++;

        // every file has finished (completed or failed)
        if(CurrentFileCount == TotalFileCount){
            // Closes directly, without the confirmation dialog or the DeleteAlbum call that a back
            // press runs.
            finish();
        }
    }

    /**
     * From API 23 the request always goes to the system, even when already granted, and the answer
     * arrives in onRequestPermissionsResult. Below 23 the install-time grant stands and loading
     * starts at once.
     */
    private void checkStoragePermissions() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);

        } else {
            getImagesLinks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the first result is checked because only one permission is asked for. A denial, or
        // an empty result from an interrupted request, shows a warning and leaves the list empty
        // with the activity open.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

            getImagesLinks();
        } else {

            TastyToast.makeText(getApplicationContext(), "2131689652",
                    TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Reads the group's stored downloads first. If none remain, which is always the case while
     * fetch_status is 0, it builds and enqueues new requests. Otherwise it reuses the stored ones
     * in creation order. Either way each Download passes through loadDownload to appear in the
     * list.
     */
    private void enqueueDownloads(final HashMap<String, ImageLinksData> ImageUrls) {

        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull List<? extends Download> downloads) {

                if (fetch_status == 0) {
                    // Clearing the callback's list makes the size check below see zero; removeAll
                    // clears every stored download of this Fetch instance.
                    downloads.clear();
                    fetch.removeAll();
                }

                if (downloads.size() == 0) {

                    // The constructed Data object is not kept; the static call below is what
                    // yields the requests tagged with GROUP_ID.
                    new Data(ImageUrls, FETCH_NAMESPACE);

                    List<Request> requests = Data.getFetchRequestWithGroupId(GROUP_ID);

                    // The success callback adds each enqueued download to the list; a failure is
                    // only logged.
                    fetch.enqueue(requests, new Func<List<? extends Download>>() {
                        @Override
                        public void call(@NotNull List<? extends Download> result) {
                            for (final Download download : result) {
                                loadDownload(download, ImageUrls);
                            }
                        }
                    }, new Func<com.tonyodev.fetch2.Error>() {
                        @Override
                        public void call(@NotNull com.tonyodev.fetch2.Error error) {
                            Log.d("DownloadListActivity", "Error: " + error.toString());
                        }
                    });
                } else {
                    final ArrayList<Download> list = new ArrayList<>(downloads);
                    // Sorts oldest first. Comparing the long timestamps directly, rather than
                    // subtracting them, avoids an int overflow in the result.
                    Collections.sort(list, new Comparator<Download>() {
                        @Override
                        public int compare(Download first, Download second) {
                            return first.getCreated() > second.getCreated() ? 1 : (first.getCreated() == second.getCreated() ? 0 : -1);
                        }
                    });
                    for (Download download : list) {
                        loadDownload(download, ImageUrls);
                    }
                }
            }
        });
    }

    /**
     * Finds the server row for a download from its file name. Only names containing _#_ are
     * handled, and the part after the first _#_ is the map key, which is the row's name field. For
     * .../3_#_IMG01.jpg the key is IMG01.jpg. A name without _#_ splits into one part and is not
     * added to the list.
     */
    public void loadDownload(Download download, HashMap<String, ImageLinksData> ImageUrls) {

        String FilePath = download.getFile();
        int index = FilePath.lastIndexOf("/");
        String fileName = FilePath.substring(index + 1);
        String[] fileSplit = fileName.split("_#_");
        if (fileSplit.length > 1) {
            String CurrentFilePath = fileSplit[1];

            String Album_access_code = ImageUrls.get(CurrentFilePath).getAlbum_access_code();
            String File_mobile_path = ImageUrls.get(CurrentFilePath).getFile_mobile_path();
            String File_path = ImageUrls.get(CurrentFilePath).getFile_path();
            String File_thump_path = ImageUrls.get(CurrentFilePath).getFile_thump_path();
            String File_Id = ImageUrls.get(CurrentFilePath).getId();
            String File_Name = ImageUrls.get(CurrentFilePath).getName();
            String File_Order_no = ImageUrls.get(CurrentFilePath).getOrder_no();
            String boy_name = ImageUrls.get(CurrentFilePath).getBoy_name();
            String girl_name = ImageUrls.get(CurrentFilePath).getGirl_name();
            String marriage_date = ImageUrls.get(CurrentFilePath).getMarriage_date();
            String album_view_access = ImageUrls.get(CurrentFilePath).getAlbum_view_access();
            String memberid = ImageUrls.get(CurrentFilePath).getMemberid();

            Log.d("FilePath fileName", fileName + " " + File_thump_path);

            // Hands the download together with every field of its row to the adapter.
            fileAdapter.addDownload(download, Album_access_code, File_mobile_path, File_path, File_thump_path, File_Id, File_Name, File_Order_no, boy_name, girl_name, marriage_date, album_view_access, memberid);

        }
    }

    /**
     * ActionListener callbacks from the adapter's row buttons. Each passes the download ID
     * straight to Fetch, and the result returns through fetchListener.
     */
    @Override
    public void onPauseDownload(int id) {
        fetch.pause(id);
    }

    @Override
    public void onResumeDownload(int id) {
        fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(int id) {
        fetch.remove(id);
    }

    @Override
    public void onRetryDownload(int id) {
        // Retrying queues the download again, which fires onQueued and takes back its earlier
        // failure count.
        fetch.retry(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean handled = false;

        // The toolbar arrow goes through the same confirmation as the hardware back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }


    /**
     * Back never leaves directly. It shows a confirmation dialog: cancelling only closes the
     * dialog, and confirming runs closeWindow.
     */
    @Override
    public void onBackPressed() {

        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("Download will cancelled")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        closeWindow();
                    }
                })
                .show();

    }

    /**
     * Deletes the album's database rows, then calls the superclass back handling, which finishes
     * the activity, so onDestroy removes the listener and closes Fetch. It calls super because
     * this class's onBackPressed would show the dialog again.
     */
    public void closeWindow() {

        new DeleteAlbum().execute(FETCH_NAMESPACE);
        super.onBackPressed();
    }

    /**
     * Posts the form field uploadid with the album ID to ConstantValues.AlbumDownloadPath, then
     * parses the JSON reply on the main thread.
     */
    public class OkHttpHandler extends AsyncTask<String, Integer, String> {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .build();
        private RequestBody body;
        private HashMap<String, String> postData;

        @Override
        protected void onPreExecute() {
            // Built on the main thread before doInBackground reads body.
            postData = new HashMap<>();
            postData.put("uploadid", FETCH_NAMESPACE);

            FormBody.Builder builder = new FormBody.Builder();

            for (Map.Entry<String, String> entry : postData.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }

            body = builder.build();

        }

        @Override
        protected String doInBackground(String... params) {
            String responseString = null;
            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(ConstantValues.AlbumDownloadPath)
                        .post(body)
                        .build();
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // Stays null on a non-2xx status or any exception. onPostExecute then cannot
                    // parse it, and the catch warns and leaves the list empty.
                    responseString = response.body().string();
                }
                // Releases the connection; string() has already read the body.
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(String responseString) {
            super.onPostExecute(responseString);
            Log.d(" onPostExecute", "" + responseString);
            try {
                Log.d(" onPostExecute", "" + responseString);
                String jsonData = responseString;
                // Expects an object holding a rows array. getString throws JSONException when any
                // listed field is missing from a row, which ends in the warning below.
                JSONObject Jobject = new JSONObject(jsonData);
                JSONArray Jarray = Jobject.getJSONArray("rows");

                // Holders reused across every row of the loop.
                String name = "", output_dir = "", file_path = "", file_thump_path = "", file_mobile_path = "", order_no = "",id = "",album_access_code = "", boy_name = "",girl_name = "",marriage_date = "",album_view_access="",memberid="";

                HashMap<String, ImageLinksData> ImageUrls = new HashMap<>();

                // Set before enqueueing so that DownoadingProgress compares against the full row
                // count, then against the files that rows of the same name come down to.
                TotalFileCount = Jarray.length();

                if (TotalFileCount > 0) {

                    for (int i = 0; i < TotalFileCount; i++) {

                        JSONObject object = Jarray.getJSONObject(i);
                        name = "" + object.getString("name");
                        output_dir = "" + object.getString("output_dir");
                        file_path = "" + object.getString("file_path");
                        file_thump_path = "" + object.getString("file_thump_path");
                        file_mobile_path = "" + object.getString("file_mobile_path");
                        order_no = "" + object.getString("order_no");
                        id = "" + object.getString("id");
                        album_access_code = "" + object.getString("album_access_code");
                        boy_name = "" + object.getString("boy_name");
                        girl_name = "" + object.getString("girl_name");
                        marriage_date = "" + object.getString("marriage_date");
                        album_view_access = "" + object.getString("album_view_access");
                        // memberid comes from the stored user name, not from the row.
                        memberid = "" + str_username;


                        ImageLinksData imageLinksData = new ImageLinksData(name, output_dir, file_path, file_thump_path, file_mobile_path, order_no,id,album_access_code,boy_name,girl_name,marriage_date,album_view_access,memberid);


                        // Keyed by name, so a later row with the same name replaces the earlier
                        // one. Rows named a, b, a give 2 entries, and TotalFileCount becomes 2.
                        ImageUrls.put(name, imageLinksData);

                    }

                    TotalFileCount = ImageUrls.size();
                    enqueueDownloads(ImageUrls);

                } else {

                    // With zero rows nothing is enqueued; OK finishes the activity.
                    new SweetAlertDialog(DownloadListActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Album Not Found!")
                            .setContentText("Please Enter Correct Album ID")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    finish();
                                }
                            })
                            .show();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Both catches show the same warning and leave the activity open with an empty
                // list.
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            } catch (Exception e) {
                e.printStackTrace();
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            }
        }
    }

    /**
     * Deletes an album's rows through DatabaseHelper off the main thread; params[0] is the album
     * ID.
     */
    public class DeleteAlbum extends AsyncTask<String, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {

            String albumId = params[0];
            db.deleteAlbum(albumId);
            Log.d("Album Deleted", "" + albumId);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

        }

    }

    /**
     * Shows msg in a plain dialog titled Notification.
     */
    public void showNotification(String msg) {

        new SweetAlertDialog(DownloadListActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();

    }

}
