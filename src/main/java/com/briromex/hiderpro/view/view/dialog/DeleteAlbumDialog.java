/*
 * The album name is read once from the fragment arguments and captured by the yes handler. The
 * hosting activity must be a MainActivity, because the handler casts it to reload the list.
 */
package com.briromex.hiderpro.view.view.dialog;

import static com.briromex.hiderpro.view.Keys.NAME_ALBUM;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.view.MainActivity;

import java.io.File;

/**
 * Asks before deleting the album named in the arguments under NAME_ALBUM; yes removes its folder
 * with its photos and has MainActivity show the albums left.
 */
public class DeleteAlbumDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String name = getArguments().getString(NAME_ALBUM);
        return new AlertDialog.Builder(getActivity())
                .setMessage(getString(R.string.delete_album_message, name))
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        File album = new File(MainActivity.albumsDir(getActivity()), name);
                        File[] photos = album.listFiles();
                        // listFiles gives null when the folder is already gone, and then the loop
                        // is skipped.
                        if (photos != null) {
                            for (File photo : photos) {
                                // Files go first because File.delete removes a directory only when
                                // it is empty.
                                photo.delete();
                            }
                        }
                        // Runs after the photos are gone, and the reload that follows shows the
                        // album removed.
                        album.delete();
                        ((MainActivity) getActivity()).showAlbums();
                    }
                })
                .setNegativeButton(R.string.no, null)
                .create();
    }
}
