/*
 * Downloads every file of one album, named by the albumID extra, and closes itself once each file
 * has completed or failed. onCreate runs db.deleteAlbum for the album, builds a Fetch client whose
 * namespace is the album ID and whose group ID is that ID's hash, then asks for storage
 * permission. A grant starts OkHttpHandler, which posts the ID to the server and parses the reply
 * rows into a map keyed by file name. enqueueDownloads turns the map into Fetch requests, and
 * loadDownload adds a FileAdapter row for each download by matching its file name back to a map
 * entry. Fetch callbacks update the rows and the two file counters; row buttons return through the
 * ActionListener methods, and leaving early needs a confirmation.
 */
package com.syrilor.dharshudigibooksalem;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.syrilor.dharshudigibooksalem.databasehelper.DatabaseHelper;
import com.syrilor.dharshudigibooksalem.myutil.MyAlerts;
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
     * Static and package-visible, so it is shared by every instance. It serves as the Fetch
     * namespace, the source of GROUP_ID, the uploadid posted to the server and the key passed to
     * DeleteAlbum and Data.
     */
    static String FETCH_NAMESPACE;
    /**
     * Derived as FETCH_NAMESPACE.hashCode(), so the same album ID always maps to the same Fetch
     * group across launches.
     */
    private static int GROUP_ID;
    /**
     * Passed to fileAdapter.update when an event carries no estimate; a negative value makes
     * Utils.getETAString return an empty string.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1L;
    /**
     * Speed passed with events that carry no rate. Utils.getDownloadSpeedString formats 0 with its
     * bytes-per-second string rather than returning empty.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0L;
    /**
     * Request code that onRequestPermissionsResult checks before it starts the album request.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;


    private Fetch fetch;
    private FileAdapter fileAdapter;
    SharedPreferences preferences;
    Toolbar toolbar;
    DatabaseHelper db;
    /**
     * While this is 0, enqueueDownloads discards whatever Fetch already holds and always enqueues
     * fresh requests.
     */
    int fetch_status = 0;
    /**
     * TotalFileCount is the file count of the server reply. CurrentFileCount counts downloads that
     * ended in completion or error; a failed one queued again stops counting until it ends again.
     * The screen finishes when the two are equal.
     */
    int TotalFileCount = 0;
    int CurrentFileCount = 0;
    /**
     * Ids of downloads whose last event was an error, so onQueued can tell a retried failure from
     * a new download.
     */
    Set<Integer> failedIds = new HashSet<>();
    /**
     * Read from preferences in onCreate and copied into every ImageLinksData as its memberid.
     */
    String str_username="";
    boolean doubleBackToExitPressedOnce = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        // Preferences file "pref" in private mode. An empty username is used when "reg_username"
        // was never stored.
        preferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        str_username = preferences.getString("reg_username", "");


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        db = new DatabaseHelper(getApplicationContext());

        // Both counters restart for each new instance before any download event can arrive.
        TotalFileCount = 0;
        CurrentFileCount = 0;
        // Tints the toolbar's back arrow white. The arrow routes to onBackPressed through
        // onOptionsItemSelected.
        final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        setUpViews();

        // A Fetch instance exists only when a non-empty albumID extra arrives. Otherwise fetch
        // stays null, and onResume and onDestroy skip all download work.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String value = extras.getString("albumID");
            if (value.length() > 0) {
                FETCH_NAMESPACE = value;
                // Runs on a background thread, so the database call does not block the UI while
                // Fetch is being set up.
                new DeleteAlbum().execute(FETCH_NAMESPACE);
                // Must be set before any request is built, because enqueueDownloads and onResume
                // both query Fetch by this group.
                GROUP_ID = FETCH_NAMESPACE.hashCode();
                fetch = getNewFetchInstance(FETCH_NAMESPACE);
                fetch.setGlobalNetworkType(NetworkType.ALL);
                // Downloading starts only at the end of the permission flow, never directly from
                // onCreate.
                checkStoragePermissions();
            }
        }
    }

    /**
     * Builds a Fetch backed by OkHttp that runs at most 4 downloads at once, logs its activity and
     * retries when the network returns. onCreate creates one per album namespace, and onDestroy
     * closes it.
     */
    public Fetch getNewFetchInstance(String namespace) {
        final OkHttpClient client = new OkHttpClient.Builder()
                .build();

        final Downloader okHttpDownloader = new OkHttpDownloader(client);
        return new Fetch
                .Builder(this, namespace)
                .setDownloader(okHttpDownloader)
                .setDownloadConcurrentLimit(4)
                .enableLogging(true)
                .enableRetryOnNetworkGain(true)
                .build();
    }

    /**
     * OkHttpHandler ignores its argument, so the empty string has no effect.
     */
    public void getImagesLinks() {
        OkHttpHandler okHttpHandler = new OkHttpHandler();
        okHttpHandler.execute("");
    }


    private void setUpViews() {
        final RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The activity is passed both as the context and as the ActionListener, so the pause,
        // resume, remove and retry buttons on each row call back into this class.
        fileAdapter = new FileAdapter(this, this);
        recyclerView.setAdapter(fileAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (fetch != null && !fetch.isClosed()) {
            // Redraws every row in this album's group from Fetch's stored state. Time and speed
            // are unknown at this point, so the sentinel values are passed.
            fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
                @Override
                public void call(@NotNull final List<? extends Download> downloads) {
                    for (final Download download : downloads) {
                        fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onResume");
                    }
                }
            });
            // Added here and removed in onDestroy, so downloads that end while the screen is in the
            // background are still counted.
            fetch.addListener(fetchListener);
        }
    }

    /**
     * Detaches the listener and then closes Fetch. After that, isClosed() keeps onResume from
     * using this instance.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (fetch != null) {
            fetch.removeListener(fetchListener);
            fetch.close();
        }
    }

    /**
     * Each callback passes its download to fileAdapter.update, labelled with the event's name.
     * Only onQueued, onCompleted and onError also change the counters.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onQueued(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onQueued");
            // Example with 3 files: the first one errors (count 1), retry queues it again (count
            // 0), then three completions bring the count to 3 and the screen finishes.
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
            // Fetch's remove drops the download from its records but, unlike delete, keeps the
            // file. It also triggers onRemoved for the same row.
            fetch.remove(download.getId());
            DownoadingProgress();
        }

        @Override
        public void onError(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onError");
            // The error still counts once through DownoadingProgress; if the download is later
            // retried, onQueued undoes that count.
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
     * Counts one finished file and closes the screen when all files are accounted for. For
     * example, with 12 files the 12th completed or failed download calls finish().
     */
    public void DownoadingProgress() {

        CurrentFileCount++;

        if(CurrentFileCount==TotalFileCount)
        {
            this.finish();
        }

    }


    /**
     * From API 23 the request is always made, and the answer arrives in
     * onRequestPermissionsResult. On older releases the permission is granted at install, so the
     * album is requested immediately.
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
        // Only a grant of the first permission starts the album request. A denial, or an empty
        // result when the dialog is dismissed, shows a warning toast and leaves the list empty.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImagesLinks();
        } else {

            TastyToast.makeText(getApplicationContext(), "2131689652", TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Asks Fetch for this album's group. It then either enqueues new requests built from the map
     * or, when downloads already exist, shows those downloads ordered by creation time.
     */
    private void enqueueDownloads(HashMap<String, ImageLinksData> ImageUrls) {

        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull List<? extends Download> downloads) {

                if (fetch_status == 0) {
                    // Emptying the returned list forces the enqueue branch below, even though
                    // Fetch held downloads for this group.
                    downloads.clear();
                    fetch.removeAll();
                }

                if (downloads.size() == 0) {
                    // The Data object is built from this map and namespace and then dropped. The
                    // requests come from the static getFetchRequestWithGroupId, which is called
                    // after the constructor.
                    new Data(ImageUrls, FETCH_NAMESPACE);
                    final List<Request> requests = Data.getFetchRequestWithGroupId(GROUP_ID);
                    fetch.enqueue(requests, new Func<List<? extends Download>>() {
                        @Override
                        public void call(@NotNull List<? extends Download> result) {
                            for (final Download download : result) {
                                // A row is added only after Fetch accepts the request, so each row
                                // carries the id Fetch assigned.
                                loadDownload(download, ImageUrls);
                            }
                        }
                    }, new Func<com.tonyodev.fetch2.Error>() {
                        @Override
                        public void call(@NotNull com.tonyodev.fetch2.Error error) {
                            // An enqueue failure is only logged. No rows are added and the
                            // counters do not move, so the screen stays open.
                            Log.d("DownloadListActivity", "Error: " + error.toString());
                        }
                    });
                } else {
                    ArrayList<Download> list = new ArrayList<>(downloads);
                    Collections.sort(list, new Comparator<Download>() {
                        @Override
                        public int compare(Download first, Download second) {
                            // Sorts by ascending creation time: created 100 against 200 returns
                            // -1, so the older download is shown first.
                            return (first.getCreated() > second.getCreated() ? 1 : (first.getCreated() == second.getCreated() ? 0 : -1));
                        }
                    });
                    for (final Download download : list) {
                        loadDownload(download, ImageUrls);
                    }
                }
            }
        });

    }

    /**
     * Takes the text after the last '/' and then the part after "_#_" as the map key. For example,
     * ".../a12_#_img1.jpg" gives the key "img1.jpg". A file name without "_#_" adds no row.
     */
    public void loadDownload(Download download, HashMap<String, ImageLinksData> ImageUrls) {

        String FilePath = download.getFile();
        int index = FilePath.lastIndexOf("/");
        final String fileName = FilePath.substring(index + 1);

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

            fileAdapter.addDownload(download, Album_access_code, File_mobile_path, File_path, File_thump_path, File_Id, File_Name, File_Order_no, boy_name, girl_name, marriage_date, album_view_access, memberid);
        }
    }

    /**
     * Button actions from FileAdapter rows arrive here by download id. The resulting Fetch events
     * update the row through fetchListener.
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
        fetch.retry(id);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it shows the same confirmation
            // dialog.
            case android.R.id.home:
                onBackPressed();
                handled = true;
                break;
        }

        if (!handled) {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // "No" only closes the dialog. "Yes" goes to closeWindow, which leaves the screen.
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
     * Calls super.onBackPressed directly; calling this class's onBackPressed would open the
     * confirmation dialog again.
     */
    public void closeWindow(){
        new DeleteAlbum().execute(FETCH_NAMESPACE);
        super.onBackPressed();
    }

    /**
     * Runs db.deleteAlbum for the album ID in params[0] on a background thread. Both onCreate and
     * closeWindow start it.
     */
    public class DeleteAlbum extends AsyncTask<String, Void, Void> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(String... params) {
            final String albumId = params[0];
            db.deleteAlbum(albumId);
            Log.d("Album Deleted", "" + albumId);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            super.onPostExecute(v);
        }
    }

    /**
     * Makes one form POST to ConstantValues.AlbumDownloadPath with the album ID. On the UI thread,
     * it then fills the counters and starts enqueueDownloads.
     */
    public class OkHttpHandler extends AsyncTask<String, Integer, String> {

        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new HttpLoggingInterceptor())
                .build();

        private HashMap<String, String> postData;
        private RequestBody body;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground. It builds a form body with the single
            // field uploadid set to the album ID.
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

            // Stays null on a non-2xx reply or on any exception. Parsing in onPostExecute then
            // fails and a warning is shown, so no rows are shown and the screen stays open.
            String responseString = null;
            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(ConstantValues.AlbumDownloadPath)
                        .post(body)
                        .build();

                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    // The body can be read only once, so it is stored here before the response is
                    // closed.
                    responseString = response.body().string();
                }
                response.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
            return responseString;
        }

        @Override
        protected void onPostExecute(final String responseString) {
            super.onPostExecute(responseString);
            Log.d(" onPostExecute", "" + responseString);
            try {
                Log.d(" onPostExecute", "" + responseString);
                String jsonData = responseString;
                JSONObject Jobject = new JSONObject(jsonData);
                // The reply must be a JSON object holding a "rows" array. Each row needs all
                // twelve string fields, or getString throws and the warning below is shown.
                JSONArray Jarray = Jobject.getJSONArray("rows");

                HashMap<String, ImageLinksData> ImageUrls = new HashMap<String, ImageLinksData>();

                // Set before anything is enqueued, so DownoadingProgress always compares against
                // the full row count, then against the files that rows of the same name come to.
                TotalFileCount = Jarray.length();
                if (TotalFileCount > 0) {
                    for (int i = 0; i < TotalFileCount; i++) {
                        JSONObject object = Jarray.getJSONObject(i);

                        String name = object.getString("name") + "";
                        String output_dir = object.getString("output_dir") + "";
                        String file_path = object.getString("file_path") + "";
                        String file_thump_path = object.getString("file_thump_path") + "";
                        String file_mobile_path = object.getString("file_mobile_path") + "";
                        String order_no = object.getString("order_no") + "";
                        String id = object.getString("id") + "";
                        String album_access_code = object.getString("album_access_code") + "";
                        String boy_name = object.getString("boy_name") + "";
                        String girl_name = object.getString("girl_name") + "";
                        String marriage_date = object.getString("marriage_date") + "";
                        String album_view_access = object.getString("album_view_access") + "";
                        // memberid comes from the logged-in username rather than from the server
                        // row.
                        String memberid = ""+str_username;

                        ImageLinksData imageLinksData = new ImageLinksData(name, output_dir, file_path, file_thump_path, file_mobile_path, order_no, id, album_access_code, boy_name, girl_name, marriage_date, album_view_access,memberid);
                        // Rows that share a name overwrite one another, so the last one wins.
                        ImageUrls.put(name, imageLinksData);
                    }
                    // Example: 5 rows where two share a name leave 4 map entries, so 4 completions
                    // or failures finish the screen.
                    TotalFileCount = ImageUrls.size();
                    enqueueDownloads(ImageUrls);
                } else {
                    // With zero rows, pressing OK on this dialog closes the screen.
                    new SweetAlertDialog(DownloadListActivity.this, SweetAlertDialog.WARNING_TYPE)
                            .setTitleText("Album Not Found!")
                            .setContentText("Please Enter Correct Album ID")
                            .setConfirmText("OK")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sDialog) {
                                    sDialog.dismiss();
                                    DownloadListActivity.this.finish();

                                }
                            })
                            .show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            } catch (Exception e) {
                e.printStackTrace();
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            }

        }

    }

    /**
     * Shows msg in a plain dialog that has no button handlers.
     */
    public void showNotification(String msg) {
        new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();
    }

}
