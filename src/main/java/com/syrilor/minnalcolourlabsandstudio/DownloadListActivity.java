/*
 * Downloads every image of one album through Fetch and shows each download as a row in a list.
 * onCreate takes the album id from the "albumID" extra and uses it as the Fetch namespace, and its
 * hashCode as the group id. It then starts a background delete of that album's stored rows and
 * asks for storage permission. Once allowed, OkHttpHandler posts the id to the album URL, turns
 * the JSON "rows" into ImageLinksData keyed by name, and enqueueDownloads turns them into Fetch
 * requests whose rows go into FileAdapter. fetchListener relays Fetch events to the adapter and
 * counts finished files until the screen closes itself; the adapter sends pause, resume, remove
 * and retry taps back through the ActionListener methods.
 */
package com.syrilor.minnalcolourlabsandstudio;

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
import com.syrilor.minnalcolourlabsandstudio.databasehelper.DatabaseHelper;
import com.syrilor.minnalcolourlabsandstudio.myutil.MyAlerts;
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
     * Built in onCreate only when a non-empty album id arrives; otherwise it stays null, which
     * onResume and onDestroy check before use.
     */
    private Fetch fetch;
    /**
     * Album id from the intent, reused as Fetch namespace, form field "uploadid", Data argument
     * and DeleteAlbum key; static, so one value is shared by every instance of the activity.
     */
    static String FETCH_NAMESPACE;
    /**
     * Hash of the album id; requests are built with it and getDownloadsInGroup reads them back by
     * it.
     */
    private static int GROUP_ID;
    Toolbar toolbar;
    DatabaseHelper db;
    SharedPreferences preferences;

    /**
     * Negative, which is the case in which Utils.getETAString returns an empty string; sent for
     * events that carry no time estimate.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1;
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;
    /**
     * Must match the code checked in onRequestPermissionsResult, or a grant would be taken as a
     * denial.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;
    /**
     * While this is 0, enqueueDownloads throws away whatever the Fetch group already holds and
     * enqueues every file afresh.
     */
    int fetch_status=0;
    /**
     * TotalFileCount is the number of files in the server response. CurrentFileCount counts
     * downloads that completed or failed, and the activity finishes when the two are equal. A
     * failed download that is queued again stops counting until it ends again.
     */
    int TotalFileCount=0;
    int CurrentFileCount=0;
    /**
     * Ids whose onError has been counted; onQueued takes an id out again so a retried file is not
     * counted twice.
     */
    Set<Integer> failedIds = new HashSet<>();

    /**
     * Saved login name, copied into each ImageLinksData as memberid; empty string if none was
     * stored.
     */
    String str_username="";
    boolean doubleBackToExitPressedOnce = false;

    /**
     * Sets up toolbar, list and database, then starts the album flow only when a non-empty album
     * id is passed; without one no Fetch exists and the list stays empty.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);

        preferences=getSharedPreferences("pref",MODE_PRIVATE);
        str_username=preferences.getString("reg_username","");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        db = new DatabaseHelper(getApplicationContext());

        // Counters start at zero so DownoadingProgress only sees events from this album.
        TotalFileCount=0;
        CurrentFileCount=0;

        // Tints the stock back arrow white to match the white title text.
        Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
        upArrow.setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar.setTitleTextColor(Color.WHITE);

        // The adapter has to exist before onResume, which feeds it the group's downloads.
        setUpViews();
        Bundle extras = getIntent().getExtras();
        if(extras !=null) {
            String value=extras.getString("albumID");
            if(value.length()>0)
            {
                FETCH_NAMESPACE=value;

                // Clears this album's stored rows off the UI thread before the files are fetched
                // again.
                new DeleteAlbum().execute(FETCH_NAMESPACE);

                // Example: album id "A1" gives 65 * 31 + 49 = 2064 as the group id.
                GROUP_ID = FETCH_NAMESPACE.hashCode();
                fetch = getNewFetchInstance(FETCH_NAMESPACE);
                // Lets downloads run on any kind of network connection.
                fetch.setGlobalNetworkType(NetworkType.ALL);

                // Leads to getImagesLinks right away below API 23, or after the user's answer
                // otherwise.
                checkStoragePermissions();
            }
        }
    }

    /**
     * Builds a Fetch tied to the given namespace that downloads through OkHttp, runs up to 4
     * downloads at once, logs, and retries when the network comes back.
     */
    public Fetch getNewFetchInstance(String fetch_namespace) {
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        Downloader okHttpDownloader = new OkHttpDownloader(okHttpClient);
        return new Fetch.Builder(this, fetch_namespace)
                .setDownloader(okHttpDownloader)
                .setDownloadConcurrentLimit(4)
                .enableLogging(true)
                .enableRetryOnNetworkGain(true)
                .build();
    }

    public void getImagesLinks(){
        OkHttpHandler okHttpHandler = new OkHttpHandler();
        // The empty argument is not read; doInBackground uses the body built in onPreExecute.
        okHttpHandler.execute("");
    }

    /**
     * Removes one album's rows from DatabaseHelper on a worker thread; params[0] is the album id.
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
            Log.d("Album Deleted", albumId + "");
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Posts the album id as a form, reads the reply off the UI thread, then parses it and starts
     * downloads on the UI thread.
     */
    public class OkHttpHandler extends AsyncTask<String, Integer, String> {
        OkHttpClient client;
        private RequestBody body;
        private HashMap<String, String> postData;

        // can use UI thread here
        protected void onPreExecute() {

            client = new OkHttpClient.Builder()
                    .addInterceptor(new HttpLoggingInterceptor())
                    .build();



            // The form has exactly one field, uploadid = album id.
            postData = new HashMap<>();
            postData.put("uploadid", FETCH_NAMESPACE);

            // Add data to your form
            FormBody.Builder formEncodingBuilder = new FormBody.Builder();
            for (Map.Entry<String, String> entry : postData.entrySet()) {
                formEncodingBuilder.add(entry.getKey(), entry.getValue());
            }
            body = formEncodingBuilder.build();


        }

        // automatically done on worker thread (separate from UI thread)
        protected String doInBackground(String... params) {

            // Stays null on a network exception or a non-2xx status.
            String responseString = null;
            try {
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .url(ConstantValues.AlbumDownloadPath)
                        .post(body)
                        .build();

                // Blocking call, allowed here because doInBackground runs on a worker thread.
                Response response = client.newCall(request).execute();
                if (response.isSuccessful()) {
                    responseString = response.body().string();
                }
                // Closing releases the connection once the body has been read.
                response.close();
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            return responseString;
        }

        // can use UI thread here
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            Log.d(" onPostExecute", "" + response);

            // A null or non-JSON response is logged by the catches below, which warn. The screen
            // stays open.
            try {
                Log.d(" onPostExecute", "" + response);
                JSONObject Jobject = new JSONObject(response);

                // A missing "rows" key throws JSONException and lands in the first catch.
                JSONArray Jarray = Jobject.getJSONArray("rows");


                HashMap<String, ImageLinksData> ImageUrls = new HashMap<String, ImageLinksData>();
                // This counts rows first and map entries once they are read. DownoadingProgress
                // compares against this number.
                TotalFileCount=Jarray.length();
                if(TotalFileCount>0) {
                    for (int i = 0; i < TotalFileCount; i++) {
                        JSONObject Jasonobject = Jarray.getJSONObject(i);

                        // Every field is required; one missing key in any row throws and stops the
                        // whole parse, so nothing is enqueued.
                        String name = "" + Jasonobject.getString("name");
                        String output_dir = "" + Jasonobject.getString("output_dir");
                        String file_path = "" + Jasonobject.getString("file_path");
                        String file_thump_path = "" + Jasonobject.getString("file_thump_path");
                        String file_mobile_path = "" + Jasonobject.getString("file_mobile_path");
                        String order_no = "" + Jasonobject.getString("order_no");
                        String id = "" + Jasonobject.getString("id");
                        String album_access_code = "" + Jasonobject.getString("album_access_code");
                        String boy_name = "" + Jasonobject.getString("boy_name");
                        String girl_name = "" + Jasonobject.getString("girl_name");
                        String marriage_date = "" + Jasonobject.getString("marriage_date");
                        String album_view_access = "" + Jasonobject.getString("album_view_access");
                        // Not from the server: the logged-in name read in onCreate.
                        String memberid = "" + str_username;

                        ImageLinksData imageLinksData = new ImageLinksData(name, output_dir, file_path, file_thump_path,
                                file_mobile_path, order_no, id, album_access_code, boy_name, girl_name,
                                marriage_date, album_view_access, memberid);
                        // Keyed by name, so a later row with the same name replaces an earlier
                        // one.
                        ImageUrls.put(name, imageLinksData);
                    }

                    // Example: 10 rows where two share a name leave 9 entries, so 9
                    // completed-or-failed events close the screen.
                    TotalFileCount=ImageUrls.size();
                    enqueueDownloads(ImageUrls);
                }
                else
                {
                    // Zero rows means no album for this id; confirming the dialog closes the
                    // screen.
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
            } catch (final JSONException e) {
                e.printStackTrace();
                // Both catches show the same warning and leave the screen open for the user to go
                // back.
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            }
            catch (final Exception ex) {
                ex.printStackTrace();
                MyAlerts.showWarning(DownloadListActivity.this, "Slow Network Connection try again");
            }
        }
    }

    /**
     * Forwards each Fetch state change to the adapter. The listener is attached in onResume and
     * removed in onDestroy, so events during a pause still count. onResume re-reads the group to
     * catch the rows up.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        // Example: with 3 files, A fails (count 1), a retry queues it (count 0), then A, B and C
        // complete (count 3) and the screen closes.
        @Override
        public void onQueued(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onQueued");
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
            // Drops the finished entry from Fetch's records so it no longer shows up in later
            // group queries.
            fetch.remove(download.getId());

            DownoadingProgress();
        }

        @Override
        public void onError(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onError");

            // Recorded before counting so that a later re-queue of this id can undo the count.
            failedIds.add(download.getId());
            DownoadingProgress();

        }

        @Override
        public void onCancelled(@NotNull Download download) {
            // Cancel, pause, resume, remove and delete only refresh the row and never move
            // CurrentFileCount.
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
     * Created in setUpViews during onCreate; all listener callbacks and loadDownload write to it.
     */
    private FileAdapter fileAdapter;

    /**
     * Returns early when there is no usable Fetch; otherwise refreshes every row from the group's
     * current state, then attaches the listener for live events.
     */
    protected void onResume() {
        super.onResume();
        if (fetch == null || fetch.isClosed()) {
            return;
        }
        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull List<? extends Download> downloads) {
                for (Download download : downloads) {
                    fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onResume");
                }
            }
        });
        fetch.addListener(fetchListener);
    }

    /**
     * Detaches the listener and closes Fetch; a closed instance is what onResume's isClosed check
     * skips.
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
     * The adapter gets this activity both as its context and as the ActionListener for row
     * buttons.
     */
    private void setUpViews() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new FileAdapter(this, this);
        recyclerView.setAdapter(fileAdapter);
    }


    /**
     * Example: with 12 files the 12th completed-or-failed callback finishes the activity.
     */
    public void DownoadingProgress(){
        CurrentFileCount++;

        if(CurrentFileCount==TotalFileCount)
        {
            finish();
        }
    }

    /**
     * From API 23 the permission must be asked for at runtime and the answer comes back in
     * onRequestPermissionsResult; older versions grant it at install, so links are fetched
     * directly.
     */
    private void checkStoragePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            getImagesLinks();
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because a single permission is requested; on denial a
        // toast shows and nothing is downloaded.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImagesLinks();
        } else {
            TastyToast.makeText(getApplicationContext(), getString(R.string.label_permission_denied), TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Reads the group from Fetch asynchronously, then either enqueues new requests from the map or
     * shows the group's existing downloads.
     */
    private void enqueueDownloads(final HashMap<String, ImageLinksData> ImageUrls) {
        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull List<? extends Download> downloads) {
                // Clearing the local list forces the enqueue branch below, and removeAll drops
                // every download this Fetch holds.
                if(fetch_status==0){
                    downloads.clear();
                    fetch.removeAll();
                }
                if (downloads.size() == 0) {
                    Data data = new Data(ImageUrls, FETCH_NAMESPACE);
                    // Requests come from Data, built from the map and namespace with GROUP_ID
                    // passed in.
                    List<Request> requests = data.getFetchRequestWithGroupId(GROUP_ID);
                    fetch.enqueue(requests, new Func<List<? extends Download>>() {
                        @Override
                        public void call(@NotNull List<? extends Download> result) {
                            for (Download download : result) {
                                // Rows are added only for downloads Fetch accepted, in the order
                                // Fetch returns them.
                                loadDownload(download, ImageUrls);
                            }
                        }
                    }, new Func<com.tonyodev.fetch2.Error>() {
                        @Override
                        public void call(@NotNull com.tonyodev.fetch2.Error error) {
                            // A rejected enqueue is only logged; no rows are added for it.
                            Log.d("DownloadListActivity", "Error: " + error.toString());
                        }
                    });
                } else {
                    ArrayList<Download> downloadslist=new ArrayList<>(downloads);
                    // Oldest first by creation time; example: created 100 and 200 compare as -1,
                    // so the 100 one is listed first.
                    Collections.sort(downloadslist, new Comparator<Download>() {
                        @Override
                        public int compare(Download o1, Download o2) {
                            if (o1.getCreated() > o2.getCreated())
                                return 1;
                            else if (o1.getCreated() == o2.getCreated())
                                return 0;
                            else
                                return -1;
                        }
                    });

                    for (Download download : downloadslist) {
                        loadDownload(download, ImageUrls);
                    }
                }
            }
        });
    }


    /**
     * Adds one adapter row carrying the server metadata of the image behind a download. Example: a
     * file path ending in "/12_#_img01.jpg" gives the name "12_#_img01.jpg", split on "_#_" into
     * "12" and "img01.jpg", and "img01.jpg" is looked up in ImageUrls.
     */
    public void loadDownload(
            final Download download, HashMap<String, ImageLinksData> ImageUrls) {


        String FilePath = download.getFile();
        int Indexpos = FilePath.lastIndexOf("/");
        String fileName = FilePath.substring(Indexpos + 1);
        String[] file = fileName.split("_#_");

        // A name with no "_#_" separator yields one part and no row; otherwise the second part
        // must be a key of ImageUrls.
        if (file.length > 1) {
            String CurrentFilePath = file[1];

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

            Log.d("FilePath fileName", fileName+" "+File_thump_path);
            fileAdapter.addDownload(download,
                    Album_access_code,
                    File_mobile_path,
                    File_path,
                    File_thump_path,
                    File_Id,
                    File_Name,
                    File_Order_no,
                    boy_name,
                    girl_name,
                    marriage_date,
                    album_view_access, memberid);
        }
    }

    /**
     * This and the three methods below are called by FileAdapter with a Fetch download id and pass
     * it straight to Fetch.
     */
    @Override
    public void onPauseDownload(final int id) {
        fetch.pause(id);
    }

    @Override
    public void onResumeDownload(final int id) {
        fetch.resume(id);
    }

    @Override
    public void onRemoveDownload(final int id) {
        fetch.remove(id);
    }

    @Override
    public void onRetryDownload(final int id) {
        // A retried download is queued again, which makes onQueued undo its failed count.
        fetch.retry(id);
    }

    /**
     * The toolbar back arrow goes through the same confirmation dialog as the back key.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Asks before leaving; "No" only closes the dialog, "Yes" goes to closeWindow.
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
     * Deletes the album's stored rows in the background, then calls the superclass back handler
     * directly, since calling onBackPressed here would show the dialog again.
     */
    public void closeWindow() {
        new DeleteAlbum().execute(FETCH_NAMESPACE);

        super.onBackPressed();
    }

    /**
     * Shows the message in a plain dialog with only the default button.
     */
    public void showNotification( final String msg){
        new SweetAlertDialog(DownloadListActivity.this, SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();
    }
}
