/*
 * Shows the stored albums in a list, lets the user type an album ID to open a download screen, and
 * deletes albums on request. Loading runs through showAlbum, which reads every album item from the
 * database on a worker thread and then installs a fresh AlbumAdapter on the UI thread. A load
 * starts when the view is created, on every resume and after each delete. Deleting goes through
 * deleteAlbumMethod, which starts HomeDeleteAlbum; that task removes the row with the fragment's
 * own DatabaseHelper, shows a confirmation and reloads the list. The adapter is handed a reference
 * to this fragment.
 */
package Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.syrilor.smartalbum.DownloadListActivity;
import com.syrilor.smartalbum.R;
import com.syrilor.smartalbum.adapter.AlbumAdapter;
import com.syrilor.dharshudigibooksalem.adapter.AlbumItem;
import com.syrilor.smartalbum.databasehelper.DatabaseHelper;
import com.syrilor.smartalbum.myutil.MyAlerts;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Home extends Fragment {
    Button signbtn;
    public static Context mContext;
    /**
     * Replaced as a whole by each load rather than edited in place.
     */
    private List<AlbumItem> albumList = new ArrayList<AlbumItem>();
    private RecyclerView recyclerView;
    private AlbumAdapter mAdapter;
    DatabaseHelper db;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View rootView = inflater.inflate(R.layout.fragment_home, container, false);
        // HomeDeleteAlbum uses this instance, so onCreateView must have run before any delete is
        // started.
        db = new DatabaseHelper(getActivity());
        PreferenceManager.getDefaultSharedPreferences(getActivity());

        recyclerView = rootView.findViewById(R.id.albumlist);

        signbtn=rootView.findViewById(R.id.signbtn);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        signbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInputDialog();

            }
        });
        // onResume starts another load too, so on first display two loads run one after the other.
        new showAlbum().execute();

        return rootView;
    }



    /**
     * Returns at once; the row is removed on a worker thread, and the list refreshes only after
     * the task finishes.
     */
    public void deleteAlbumMethod(String AlbumID){


        new HomeDeleteAlbum().execute(AlbumID);

    }



    /**
     * The text is passed on as typed, apart from trimming; nothing checks it, so blank input sends
     * an empty string as "albumID".
     */
    protected void showInputDialog() {

        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        View promptView = layoutInflaterAndroid.inflate(R.layout.input_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setView(promptView);

        final EditText editText = promptView.findViewById(R.id.edittext);
        // setup a dialog window
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Bundle b=new Bundle();
                        b.putString("albumID", editText.getText().toString().trim());
                        Intent i=new Intent(getActivity(),DownloadListActivity.class);
                        i.putExtras(b);
                        startActivity(i);


                    }
                })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Closes the dialog without starting DownloadListActivity.
                                dialog.cancel();
                            }
                        });

        // create an alert dialog
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();

    }



    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so database changes made while the fragment was paused show up
        // when it returns.
        new showAlbum().execute();
    }

    public void showNotification(String msg){
        new SweetAlertDialog(getActivity(), SweetAlertDialog.NORMAL_TYPE)
                .setTitleText("Notification")
                .setContentText(msg)
                .show();

    }

    /**
     * The HUD and the activity are taken when the task object is built on the UI thread, so a new
     * task must be built while the fragment is attached.
     */
    public class showAlbum extends AsyncTask<String,Void,Void> {
        KProgressHUD kProgressHUD = MyAlerts.progreeDialog(getActivity(), "Please wait", "Loading Albums", true);
        /**
         * Taken with the HUD, so the task still has it if the fragment leaves its activity first.
         */
        Activity activity = getActivity();
        int insertFrom;

        public showAlbum(){
            this.insertFrom=insertFrom;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            kProgressHUD.show();

        }



        @Override
        protected Void doInBackground(String... params) {

            // Opens its own helper on the captured activity instead of using the fragment's db
            // field.
            DatabaseHelper db=new DatabaseHelper(activity);
            albumList=db.getAllAlbumItem();

            // The adapter is swapped on the UI thread because doInBackground runs on a worker
            // thread and views may only be touched from the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    // A new adapter is built on each load around the list just read, and it
                    // replaces the old one.
                    mAdapter = new AlbumAdapter(albumList,activity,Fragment_Home.this);
                    recyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                }
            });
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            kProgressHUD.dismiss();

        }
    }


    /**
     * Expects the album ID as the first and only parameter.
     */
    public class HomeDeleteAlbum extends AsyncTask<String,Void,Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }



        @Override
        protected Void doInBackground(String... params) {

            String albumId=params[0];
            // Uses the fragment's db field, which onCreateView set.
            db.deleteAlbum(albumId);
            Log.d("Album Deleted", ""+albumId);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
           new SweetAlertDialog(getActivity(), SweetAlertDialog.WARNING_TYPE)
                    .setTitleText("Deleted!")
                    .setContentText("Album has been deleted!")
                    .setConfirmText("OK")
                    .setConfirmClickListener(null)
                    .show();

            // Reloads the list so the deleted album disappears.
            new showAlbum().execute();

        }
    }


}
