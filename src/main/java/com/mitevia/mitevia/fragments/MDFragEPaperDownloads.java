/*
 * Shows the e-paper PDFs saved in the MiteviaEdiciones download folder and lets the user delete
 * them. Once the view exists, it asks for read permission on versions that need it (request code
 * 100) and otherwise scans the folder straight away. Each PDF becomes a JSON object, which is
 * turned into an ADEPaper for the adapter. Taps to open a paper use the inherited
 * onClickDownloadEPaper. A delete tap stores the paper, may ask for write permission (request code
 * 200), asks for confirmation, then deletes the file through the shared manager and rebuilds the
 * list.
 */
package com.mitevia.mitevia.fragments;

import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mitevia.mdcamussdk_prev.mdcamussdk.MDCamusSDK;
import com.mitevia.mitevia.R;
import com.mitevia.mitevia.fragments.collections.adapters.ADAdapterEPaperDownloads;
import com.mitevia.mitevia.fragments.interfaces.MDOnClickDeleteEPaper;
import com.mitevia.mitevia.fragments.mdfragmentdialog.MDFragDCustomAlert;
import com.mitevia.mitevia.models.milenioimpresodigital.ADEPaper;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the PDFs found in the MiteviaEdiciones download folder and handles deleting them.
 */
public class MDFragEPaperDownloads extends MDFrag implements MDOnClickDeleteEPaper{

    private RecyclerView _recyclerDownloaded;
    /**
     * Keeps the paper chosen for deletion across the permission request and the confirmation
     * dialog, so the later callbacks know which file to remove.
     */
    private ADEPaper _ePaper;

    public MDFragEPaperDownloads(){}

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup)inflater.inflate(R.layout.fragment_epaper_downloads, container, false);
        _recyclerDownloaded = (RecyclerView)view.findViewById(R.id.recyclerDownloads);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Below API 33 reading shared storage needs the runtime permission; from API 33 the scan
        // runs without checking.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int statePermission = ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
            if (statePermission != PackageManager.PERMISSION_GRANTED) {
                // The fragment's own requestPermissions is used so that the result with code 100
                // reaches this fragment's onRequestPermissionsResult.
                requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 100);
            } else {
                getDownloads();
            }
        }else{
            getDownloads();
        }
    }

    private void getDownloads(){
        // getFolderContent returns an empty array when the folder is missing or has no matching
        // files.
        JSONArray downloads = getFolderContent();
        ArrayList<ADEPaper> downloadList = new ArrayList<>();

        if(downloads != null){
            for(int i=0; i<downloads.length(); i++){
                downloadList.add(new ADEPaper(downloads.optJSONObject(i)));
            }
            if(_recyclerDownloaded != null){
                // With no downloads the list is hidden instead of shown empty.
                _recyclerDownloaded.setVisibility(downloadList.size() > 0 ? View.VISIBLE : View.GONE);
                // Tablets get a three-column grid, phones a single-column list.
                if(MDCamusSDK.isTablet()){
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(_recyclerDownloaded.getContext(), 3);
                    _recyclerDownloaded.setLayoutManager(gridLayoutManager);
                }else{
                    _recyclerDownloaded.setLayoutManager(new LinearLayoutManager(_recyclerDownloaded.getContext()));
                }
                // A new adapter is built on each call, so rescanning after a delete replaces the
                // whole list.
                ADAdapterEPaperDownloads adapter = new ADAdapterEPaperDownloads(downloadList);
                // This fragment receives the open taps, and the inherited handler passes the paper
                // to readPDF.
                adapter.setOnClickDownloadEPaper(this);
                adapter.setOnClickDeleteEPaper(this);
                _recyclerDownloaded.setAdapter(adapter);
            }
        }
    }

    private JSONArray getFolderContent(){
        JSONArray downloads = new JSONArray();

        String pathExternalStorage = "";
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            // From Android Q the app's own Downloads directory is used; earlier versions use the
            // shared storage root. Both use the same MiteviaEdiciones subfolder.
            pathExternalStorage = MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/MiteviaEdiciones/";
        }else{
            pathExternalStorage = Environment.getExternalStorageDirectory() + "/MiteviaEdiciones/";
        }

        File storageDirectory = new File(pathExternalStorage);

        // listFiles returns null when the folder does not exist, and that case is skipped.
        File[] pdfFilesArray = storageDirectory.listFiles();

        if(pdfFilesArray != null){
            for(File pdf : pdfFilesArray){
                // Any entry whose absolute path contains "pdf" anywhere is listed, not only names
                // ending in ".pdf".
                if(pdf.getAbsoluteFile().toString().contains("pdf")){
                    JSONObject object = new JSONObject();
                    try {
                        String name = pdf.getName();
                        String pdfName = name.replace(".pdf", "");
                        String cover = pdfName + ".jpg";

                        String urlCover;
                        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                            urlCover = "file://" + MDCamusSDK.getmContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) + "/MiteviaEdiciones/images/" + cover;
                        }else{
                            urlCover = "file://" + Environment.getExternalStorageDirectory() + "/MiteviaEdiciones/images/" + cover;
                        }

                        String entity = pdfName;

                        String publicationDate = pdfName;
                        //BUSCAR LA FECHA EN EL NOMBRE DEL ARCHIVO
                        if(pdfName != null && entity.length() > 0){
                            // The ten characters before the last "-" are taken as the publication
                            // date text. For example, "abcdefghijkl-x" has its last dash at index
                            // 12 and gives substring(2, 12) = "cdefghijkl". With no dash, or fewer
                            // than ten characters before it, the whole base name is kept.
                            int indexOfDate = pdfName.lastIndexOf("-");
                            if(indexOfDate > -1 && (indexOfDate - 10) < entity.length() && (indexOfDate - 10) > -1){
                                publicationDate = pdfName.substring((indexOfDate - 10), indexOfDate);
                            }
                        }

                        // Only the file name with a leading "/" is stored, relative to the edition
                        // folder.
                        object.put("pdf", "/" +name);
                        object.put("cover", urlCover);
                        object.put("entity", entity);
                        object.put("publication_date", publicationDate);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The object is added even when a put failed, so an entry can be missing
                    // fields.
                    downloads.put(object);
                }
            }
        }
        return downloads;
    }

    @Override
    public void onClickDeleteEPaper(ADEPaper epaper) {
        // Stored here because the dialog callback and the permission result both read it later.
        _ePaper = epaper;

        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            int statePermission = ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (statePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
            } else {
                showAlertDelete();
            }
        }else{
            showAlertDelete();
        }
    }

    private void showAlertDelete(){
        if (getActivity() != null) {
            MDFragDCustomAlert dialogFragmentCustomAlert = new MDFragDCustomAlert();
            dialogFragmentCustomAlert.setOnClickPositive(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After deleting, the folder is rescanned, which sets a new adapter. The
                    // notify call then runs on that new adapter.
                    mdManagerDownloaderEpaper.deletePDF(_ePaper);
                    getDownloads();
                    if(_recyclerDownloaded != null){
                        if(_recyclerDownloaded.getAdapter() != null){
                            _recyclerDownloaded.getAdapter().notifyDataSetChanged();
                        }
                    }
                    dialogFragmentCustomAlert.dismiss();
                }
            });
            Bundle bundle = new Bundle();
            bundle.putString("title", getString(R.string.dialog_title_delete_pdf));
            bundle.putString("message", getString(R.string.dialog_message_delete_pdf));
            bundle.putString("positive", getString(R.string.dialog_button_positive_delete));
            bundle.putString("negative", getString(R.string.dialog_button_negative_cancel));
            dialogFragmentCustomAlert.setArguments(bundle);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(dialogFragmentCustomAlert, "MDFragmentDialogCustomAlert");
                // A plain commit is used here, unlike showAlert in the base class, so calling this
                // after the state is saved would throw.
                transaction.commit();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 100 is the read request from onViewCreated, and 200 is the write request from a
        // delete tap. On API 33 and above each goes on without reading grantResults.
        if(requestCode == 100){
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getDownloads();
                } else {
                    // An empty or denied result shows the permission error alert and leaves the
                    // list unloaded.
                    showAlert(getString(R.string.dialog_title_error_permissions), getString(R.string.dialog_message_error_permissions_write));
                }
            }else{
                getDownloads();
            }
        }else if(requestCode == 200){
            if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showAlertDelete();
                } else {
                    showAlert(getString(R.string.dialog_title_error_permissions), getString(R.string.dialog_message_error_permissions_write));
                }
            }else{
                showAlertDelete();
            }
        }
    }
}
