/*
 * Shows a list of image downloads for one upload id and drives them through the Fetch download
 * library. onCreateView reads the stored username, builds a Fetch instance under a fixed
 * namespace, binds a FileAdapter, reloads downloads already in the group, registers a listener and
 * then asks for storage permission. Once permission is granted, or straight away below API 23,
 * getImagesLinks posts the upload id to the server, parses the returned rows and hands them to
 * enqueueDownloads. Each download is matched to its server row by file name and added to the
 * adapter. Listener events and the adapter's actions all go through the shared fetch field.
 */
package Fragments;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrilor.dharshudigibooksalem.ActionListener;
import com.syrilor.dharshudigibooksalem.ConstantValues;
import com.syrilor.smartalbum.Data;
import com.syrilor.smartalbum.FileAdapter;
import com.syrilor.smartalbum.ImageLinksData;
import com.syrilor.smartalbum.R;
import com.sdsmdg.tastytoast.TastyToast;
import com.tonyodev.fetch2.AbstractFetchListener;
import com.tonyodev.fetch2.Download;
import com.tonyodev.fetch2.Downloader;
import com.tonyodev.fetch2.Fetch;
import com.tonyodev.fetch2.FetchListener;
import com.tonyodev.fetch2.Func;
import com.tonyodev.fetch2.NetworkType;
import com.tonyodev.fetch2downloaders.OkHttpDownloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadFragment extends Fragment implements ActionListener {

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult only goes on to
     * getImagesLinks when the result carries this code and a grant.
     */
    private static final int STORAGE_PERMISSION_CODE = 200;
    /**
     * Placeholder eta passed to the adapter for every event except onProgress, which alone has
     * real timing figures.
     */
    private static final long UNKNOWN_REMAINING_TIME = -1;

    /**
     * Placeholder speed, paired with UNKNOWN_REMAINING_TIME for events that carry no transfer
     * rate.
     */
    private static final long UNKNOWN_DOWNLOADED_BYTES_PER_SECOND = 0;

    /**
     * Static, so shared by all instances; set in onCreateView from the hash of FETCH_NAMESPACE, so
     * the same namespace string always yields the same group id and downloads stored by Fetch
     * under it are found again.
     */
    private static int GROUP_ID;
    SharedPreferences preferences;
    View root;
    /**
     * Filled from the "reg_username" preference in onCreateView, empty if never stored; copied
     * into each row's memberid.
     */
    String str_username = "";
    /**
     * Static namespace for the Fetch instance and the uploadid sent to the server; assigned in
     * onCreateView before any other use.
     */
    static String FETCH_NAMESPACE;
    private FileAdapter fileAdapter;
    /**
     * Built anew in each onCreateView and closed in onDestroyView; all queue operations and the
     * action callbacks go through this field.
     */
    private Fetch fetch;

    /**
     * Bundle keys that newInstance writes and onCreate reads back into mParam1 and mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public DownloadFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DownloadFragment.
     */
    public static DownloadFragment newInstance(String param1, String param2) {
        DownloadFragment fragment = new DownloadFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments go through the Bundle rather than constructor fields so the system can
        // recreate the fragment with the empty constructor and still find them.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Absent when the fragment was built with the plain constructor, in which case both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root= inflater.inflate(R.layout.fragment_download, container, false);

        // A missing reg_username gives an empty string rather than null.
        preferences = getActivity().getSharedPreferences("pref", android.content.Context.MODE_PRIVATE);
        str_username=preferences.getString("reg_username","");

        // The namespace must be set before the group id is hashed from it and before the Fetch
        // instance is built with it.
        FETCH_NAMESPACE = "UPLOAD_ID_PLACEHOLDER";
        GROUP_ID = FETCH_NAMESPACE.hashCode();


        fetch = getNewFetchInstance(FETCH_NAMESPACE);

        // Needs the fetch instance, so it runs after it is created
        setUpViews();

        // Shows downloads left in the group from an earlier session before the server is queried;
        // each is pushed through update with unknown timing and tagged "onResume".
        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull final List<? extends Download> downloads) {
                for (Download download : downloads) {
                    fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND, "onResume");
                }
            }
        });
        // Registered after the initial load so live events keep the adapter current; the same
        // fetchListener reference is needed to remove it in onDestroyView.
        fetch.addListener(fetchListener);

        // Runs last, since the server request it may trigger ends in enqueueDownloads, which needs
        // fetch and fileAdapter to be ready.
        checkStoragePermissions();
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is removed before close so that no further events reach the adapter of a
        // fragment whose view is gone; onCreateView builds the next Fetch.
        fetch.removeListener(fetchListener);
        fetch.close();
    }

    /**
     * Each call builds its own OkHttpClient and Fetch; at most four downloads run at once, and
     * Fetch retries when the network comes back.
     */
    public Fetch getNewFetchInstance(String namespace) {
        final OkHttpClient okHttpClient = new OkHttpClient.Builder()

                .build();
        final Downloader okHttpDownloader = new OkHttpDownloader(okHttpClient);
        return new Fetch.Builder(getActivity(), namespace)
                .setDownloader(okHttpDownloader)
                .setDownloadConcurrentLimit(4)
                .enableLogging(true)
                .enableRetryOnNetworkGain(true)
                .build();
    }


    /**
     * Posts the upload id as form field "uploadid" to AlbumDownloadPath asynchronously and returns
     * at once. A successful reply must be JSON with a "rows" array; each row becomes an
     * ImageLinksData keyed by its name and the whole map goes to enqueueDownloads. A failed call,
     * an unsuccessful status or any parse error ends without enqueuing anything.
     */
    public void getImagesLinks() {
        OkHttpClient okHttpClient = new OkHttpClient();
        String url = ConstantValues.AlbumDownloadPath;

        HashMap<String, String> postData = new HashMap<>();
        postData.put("uploadid", FETCH_NAMESPACE);
        // Add data to Form
        FormBody.Builder builder = new FormBody.Builder();

        for (Map.Entry<String, String> entry : postData.entrySet()) {
            builder.add(entry.getKey(), entry.getValue());
        }
        RequestBody body = builder.build();
        // Set url and body to request
        Request request = new Request.Builder().url(url).post(body).build();

        // Retrieve the response
        Callback callback = new Callback() {
            // Network failures are dropped silently, so the list stays as the initial group load
            // left it.
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String jsonData = null;
                    try {

                        jsonData = response.body().string();
                        Log.d(" onPostExecute", "" + jsonData);

                        // getString throws JSONException when a row lacks any of the listed keys,
                        // which aborts the whole batch before enqueueDownloads runs.
                        JSONObject Jobject = new JSONObject(jsonData);
                        JSONArray Jarray = Jobject.getJSONArray("rows");
                        HashMap<String,ImageLinksData> ImageUrls = new HashMap<String, ImageLinksData>();
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject object = Jarray.getJSONObject(i);
                            String name = "" + object.getString("name");
                            String output_dir = "" + object.getString("output_dir");
                            String file_path = "" + object.getString("file_path");
                            String file_thump_path = "" + object.getString("file_thump_path");
                            String file_mobile_path = "" + object.getString("file_mobile_path");
                            String boy_name = "" + object.getString("boy_name");
                            String girl_name = "" + object.getString("girl_name");
                            String marriage_date = "" + object.getString("marriage_date");
                            String album_view_access = "" + object.getString("album_view_access");

                            // memberid comes from the stored username, not from the row.
                            String memberid = "" + str_username;

                            String order_no = "" + object.getString("order_no");
                            String id = "" + object.getString("id");

                            String album_access_code = "" + object.getString("album_access_code");
                            ImageLinksData imageLinksData = new ImageLinksData(name, output_dir, file_path, file_thump_path, file_mobile_path, order_no, id, album_access_code,boy_name,girl_name,marriage_date,album_view_access,memberid);
                            // Keyed by name, the last part of the file's URL, so rows with a
                            // duplicate name keep only the last one.
                            ImageUrls.put(name,imageLinksData);
                        }

                        enqueueDownloads(ImageUrls);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Closed for both success and error statuses so the connection is released.
                response.close();
            }
        };
        Call call = okHttpClient.newCall(request);
        call.enqueue(callback);
    }



    /**
     * Uses a LinearLayoutManager for a vertical list; the adapter gets this fragment as its
     * ActionListener so row actions call back into onPauseDownload and the other overrides.
     */
    private void setUpViews() {
        final RecyclerView recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        fetch.setGlobalNetworkType(NetworkType.ALL);
        fileAdapter = new FileAdapter(this, getActivity().getApplicationContext());
        recyclerView.setAdapter(fileAdapter);
    }

    private void checkStoragePermissions() {
        // From API 23 storage access is a runtime permission, so fetching links waits for
        // onRequestPermissionsResult; earlier versions grant it at install and go straight on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, STORAGE_PERMISSION_CODE);
        } else {
            getImagesLinks();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, since only one permission was requested.
        if (requestCode == STORAGE_PERMISSION_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getImagesLinks();
        } else {
            // Shown when the permission is denied or the result belongs to another request code;
            // no links are requested in that case.
            TastyToast.makeText(getActivity().getApplicationContext(), "2131689652", TastyToast.LENGTH_LONG, TastyToast.WARNING);
        }
    }

    /**
     * Looks up the current group, clears the callback's list and removes every download Fetch
     * holds before a new batch is built from ImageUrls for GROUP_ID.
     */
    private void enqueueDownloads(HashMap<String,ImageLinksData> ImageUrls) {

        fetch.getDownloadsInGroup(GROUP_ID, new Func<List<? extends Download>>() {
            @Override
            public void call(@NotNull final List<? extends Download> downloads) {

                downloads.clear();
                fetch.removeAll();

                if(downloads.size()==0){


                    // The instance is not kept; the requests come from the static call on the next
                    // line, for GROUP_ID.
                    new Data(ImageUrls, FETCH_NAMESPACE);

                    final List<com.tonyodev.fetch2.Request> requests = Data.getFetchRequestWithGroupId(GROUP_ID);
                    fetch.enqueue(requests, new Func<List<? extends Download>>() {
                        @Override
                        public void call(@NotNull final List<? extends Download> updatedDownloads) {

                            // Each download is matched back to its server row by the name in its
                            // file name.
                            for (Download download: updatedDownloads) {
                                loadDownload(download,ImageUrls);
                            }

                        }
                    }, new Func<com.tonyodev.fetch2.Error>() {
                        @Override
                        public void call(@NotNull com.tonyodev.fetch2.Error error) {
                            // Enqueue errors are only logged; no rows are added to the adapter.
                            Log.d("DownloadListActivity", "Error: " + error.toString());

                        }
                    });

                }else {


                    final List<Download> sortedDownloads = new ArrayList<>(downloads);
                    // Orders by creation time, oldest first. For example created values 30, 10, 20
                    // compare to give 10, 20, 30.
                    Collections.sort(sortedDownloads, new Comparator<Download>() {
                        @Override
                        public int compare(Download first, Download second) {
                            return (first.getCreated() > second.getCreated()) ? 1 : (first.getCreated() == second.getCreated()) ? 0 : -1;
                        }
                    });
                    for (Download download : sortedDownloads) {
                        loadDownload(download,ImageUrls);
                    }
                }
            }
        });
    }

    /**
     * Finds the server row for one download through its file name and adds both to the adapter;
     * file names without a "_#_" separator are skipped. Only the second segment is used, so
     * "5_#_a.jpg_#_x" splits into three parts and gives "a.jpg".
     */
    public void loadDownload(Download download, HashMap<String,ImageLinksData> ImageUrls){

        final String FilePath = download.getFile();
        // With no "/" the index is -1 and the substring is the whole path.
        int index = FilePath.lastIndexOf("/");
        String fileName = FilePath.substring(index + 1);

        // The row's name is the second "_#_" segment of the file name. For example,
        // "77_#_IMG_1.jpg" splits into "77" and "IMG_1.jpg", which gives the name "IMG_1.jpg".
        String[] fileSplit = fileName.split("_#_");
        if (fileSplit.length > 1) {
            String CurrentFilePath = fileSplit[1];


            // The name must be a key that getImagesLinks put into ImageUrls.
            String Album_access_code = ImageUrls.get(CurrentFilePath).getAlbum_access_code();
            String File_mobile_path =ImageUrls.get(CurrentFilePath).getFile_mobile_path();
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





            Log.d("FilePath fileName", fileName);
            fileAdapter.addDownload(download,Album_access_code,File_mobile_path,File_path,File_thump_path,File_Id,File_Name,File_Order_no,boy_name,girl_name,marriage_date,album_view_access,memberid);

        }

    }

    /**
     * These four overrides forward the adapter's actions to fetch by download id.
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

    /**
     * Created with the fragment, so it exists before onCreateView adds it. Every event refreshes
     * that download's row in fileAdapter with the event name as a tag; only onProgress supplies a
     * real eta and speed.
     */
    private final FetchListener fetchListener = new AbstractFetchListener() {

        @Override
        public void onQueued(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onQueued");
        }

        @Override
        public void onCompleted(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onCompleted");
        }

        @Override
        public void onError(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onError");
        }

        @Override
        public void onProgress(@NotNull Download download, long etaInMilliSeconds, long downloadedBytesPerSecond) {
            fileAdapter.update(download, etaInMilliSeconds, downloadedBytesPerSecond,"onProgress");
        }

        @Override
        public void onPaused(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onPaused");
        }

        @Override
        public void onResumed(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onResumed");
        }

        @Override
        public void onCancelled(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onCancelled");
        }

        @Override
        public void onRemoved(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onRemoved");
        }

        @Override
        public void onDeleted(@NotNull Download download) {
            fileAdapter.update(download, UNKNOWN_REMAINING_TIME, UNKNOWN_DOWNLOADED_BYTES_PER_SECOND,"onDeleted");
        }
    };

}
