/*
 * Shows a yes/no question and on yes calls back through ExportAlbumListener. The dialog holds no
 * album of its own, so the listener decides what is exported.
 */
package com.briromex.hiderpro.view.view.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.photo.video.hiderpro.R;

/**
 * Asks before exporting an album; yes calls the listener's exportAlbum(), which knows the album.
 */
public class ExportAlbumDialog extends DialogFragment {

    private ExportAlbumListener listener;

    /**
     * Must be called before yes is tapped, since onClick calls the listener without a check.
     */
    public void setListener(ExportAlbumListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.export_album_message)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The no button has a null handler, so it only closes the dialog.
                        listener.exportAlbum();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }

    public interface ExportAlbumListener {
        void exportAlbum();
    }
}
