/*
 * Shows an EditText prefilled with the current album name and checks the typed name on OK before
 * renaming the album folder. The old name comes from the fragment arguments and is captured by the
 * OK handler. The hosting activity must be a MainActivity, which the handler casts to reload the
 * list.
 */
package com.briromex.hiderpro.view.view.dialog;

import static com.briromex.hiderpro.view.Keys.NAME_ALBUM;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Toast;

import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.view.MainActivity;

import java.io.File;

/**
 * Renames the album named in the arguments under NAME_ALBUM to the name typed, and has
 * MainActivity show the albums again. An empty name, or one another album has, changes nothing.
 */
public class RenameAlbumDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final String name = getArguments().getString(NAME_ALBUM);
        final EditText nameView = new EditText(getActivity());
        nameView.setText(name);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.rename)
                .setView(nameView)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are cut first, so " " becomes empty and is refused.
                        String newName = nameView.getText().toString().trim();
                        File albumsDir = MainActivity.albumsDir(getActivity());
                        if (newName.isEmpty()) {
                            Toast.makeText(getActivity(), R.string.empty_name, Toast.LENGTH_SHORT).show();
                        } else if (!newName.equals(name) && new File(albumsDir, newName).exists()) {
                            Toast.makeText(getActivity(), getString(R.string.name_taken, newName),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // renameTo moves the whole folder, photos included, so nothing inside
                            // has to change.
                            new File(albumsDir, name).renameTo(new File(albumsDir, newName));
                            ((MainActivity) getActivity()).showAlbums();
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
