/*
 * Lists hidden albums from the app's private albums folder, each a directory of Base64 text files,
 * and moves pictures between that folder and the shared Pictures directory. showAlbums rebuilds
 * the albums list from disk and picks a grid or list adapter by a stored preference. The selection
 * and import screens reuse the same RecyclerView and set otherList, so Back returns to showAlbums.
 * The selection adapters get the same albums list, so selection flags live on the Album objects
 * and showSelectedCount reads them there. Adapters call back through the listener methods here,
 * and every import ends by reloading from disk.
 */
package com.briromex.hiderpro.view.view;

import static com.briromex.hiderpro.view.Keys.CHECK_LIST_FORM_OR_GRID;
import static com.briromex.hiderpro.view.Keys.GIF;
import static com.briromex.hiderpro.view.Keys.JPG;
import static com.briromex.hiderpro.view.Keys.LIST_FORM_OR_GRID;
import static com.briromex.hiderpro.view.Keys.PNG;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.adapter.GridAlbumAdapter;
import com.briromex.hiderpro.view.adapter.ImportAlbumAdapter;
import com.briromex.hiderpro.view.adapter.ListAlbumAdapter;
import com.briromex.hiderpro.view.adapter.SelectableAlbumGridAdapter;
import com.briromex.hiderpro.view.adapter.SelectableListAlbumAdapter;
import com.briromex.hiderpro.view.model.Album;
import com.briromex.hiderpro.view.model.ImportAlbum;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The start: the hidden albums in grid or list form. The action bar offers Import, the grid/list
 * switch and Select all; a long press selects too. Back leaves the selection or the import list
 * for the plain album list.
 */
public class MainActivity extends AppCompatActivity implements GridAlbumAdapter.GridAlbumListener,
        ListAlbumAdapter.ListAlbumListener, SelectableAlbumGridAdapter.SelectableAlbumListener,
        SelectableListAlbumAdapter.SelectableListAlbumListener, ImportAlbumAdapter.ImportAlbumListener {

    private RecyclerView recyclerView;
    /**
     * Rebuilt by every showAlbums call; the selection adapters receive this same list, so the
     * flags they set are the ones showSelectedCount counts.
     */
    private List<Album> albums;
    /**
     * True while the selection or the import list stands in for the plain album list.
     */
    private boolean otherList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = findViewById(R.id.rcv_Album);
        showAlbums();
    }

    /**
     * An album is a folder here; each photo in it is "<file name>.txt" holding its bytes in Base64.
     */
    public static File albumsDir(Context context) {
        return new File(context.getFilesDir(), "albums");
    }

    private static File picturesDir() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
    }

    private boolean isListForm() {
        // False when never set, so a first start shows the grid.
        return getSharedPreferences(LIST_FORM_OR_GRID, MODE_PRIVATE).getBoolean(CHECK_LIST_FORM_OR_GRID, false);
    }

    /**
     * Reads the albums from storage again and shows them in the form chosen.
     */
    public void showAlbums() {
        albums = new ArrayList<>();
        // sorted turns a missing albums folder into an empty array, so a first start shows no
        // albums; File order sorts by name, so "Empty" comes before "Holiday".
        for (File folder : sorted(albumsDir(this).listFiles())) {
            // Plain files lying directly in the albums folder are not albums and are skipped.
            if (folder.isDirectory()) {
                File[] photos = sorted(folder.listFiles());
                // The count is every file in the folder and the cover is the first file by name;
                // an album with no files gets "0" and a null cover.
                albums.add(new Album(folder.getName(), String.valueOf(photos.length),
                        photos.length == 0 ? null : photos[0].getPath()));
            }
        }
        // Cleared here so that Back from the plain list finishes the activity.
        otherList = false;
        setTitle(R.string.app_name);
        if (isListForm()) {
            ListAlbumAdapter adapter = new ListAlbumAdapter(this, albums);
            adapter.setListener(this);
            show(adapter, true);
        } else {
            GridAlbumAdapter adapter = new GridAlbumAdapter(this, albums);
            adapter.setListener(this);
            show(adapter, false);
        }
    }

    private void showSelectableAlbums(boolean selectMode) {
        for (Album album : albums) {
            // Select all passes true and marks every album; a long press passes false and starts
            // with none marked.
            album.setSelected(selectMode);
        }
        otherList = true;
        if (isListForm()) {
            show(new SelectableListAlbumAdapter(this, albums, selectMode, this), true);
        } else {
            show(new SelectableAlbumGridAdapter(this, albums, selectMode, this), false);
        }
        // The title then shows the count, for example "3 selected" after Select all on three
        // albums.
        showSelectedCount();
    }

    private void showImportAlbums() {
        List<ImportAlbum> importAlbums = new ArrayList<>();
        // A plain file in Pictures gives null from listFiles, which sorted turns into an empty
        // list, so only folders holding at least one picture are offered.
        for (File folder : sorted(picturesDir().listFiles())) {
            List<File> pictures = pictures(folder);
            if (!pictures.isEmpty()) {
                importAlbums.add(new ImportAlbum(folder.getName(), String.valueOf(pictures.size()),
                        pictures.get(0).getPath()));
            }
        }
        ImportAlbumAdapter adapter = new ImportAlbumAdapter(this, importAlbums);
        adapter.setListener(this);
        otherList = true;
        setTitle(R.string.import_album);
        // The import list always uses list form, whatever the stored preference.
        show(adapter, true);
    }

    private void show(RecyclerView.Adapter adapter, boolean listForm) {
        recyclerView.setLayoutManager(listForm ? new LinearLayoutManager(this) : new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
    }

    private void showSelectedCount() {
        int count = 0;
        for (Album album : albums) {
            if (album.isSelected()) {
                count++;
            }
        }
        setTitle(getString(R.string.selected, count));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_Import:
                showImportAlbums();
                return true;
            case R.id.menu_ListOrGrid:
                getSharedPreferences(LIST_FORM_OR_GRID, MODE_PRIVATE).edit()
                        .putBoolean(CHECK_LIST_FORM_OR_GRID, !isListForm()).apply();
                showAlbums();
                return true;
            case R.id.menu_SelectAll:
                showSelectableAlbums(true);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back from the selection or import list returns to the plain albums, reloaded from disk;
        // only from the plain list does it leave.
        if (otherList) {
            showAlbums();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onAlbumClick(Album album) {
        toast(getString(R.string.album_info, album.getName(), album.getNumber()));
    }

    @Override
    public void onAlbumLongClick() {
        showSelectableAlbums(false);
    }

    @Override
    public void onAlbumSelectionChanged(Album album) {
        showSelectedCount();
    }

    /**
     * Writes each photo of the album, decoded, to "<Pictures>/<album name>/<original file name>".
     */
    @Override
    public void onAlbumExport(String albumName) {
        File folder = new File(picturesDir(), albumName);
        // Creates the target folder under Pictures if needed; an existing one is reused, and files
        // of the same name are overwritten by write.
        folder.mkdirs();
        File[] photos = sorted(new File(albumsDir(this), albumName).listFiles());
        try {
            for (File photo : photos) {
                String name = photo.getName();
                // Drops the last four characters, the ".txt" suffix, so "a.PNG.txt" becomes
                // "a.PNG".
                write(new File(folder, name.substring(0, name.length() - ".txt".length())),
                        Base64.decode(read(photo), Base64.DEFAULT));
            }
            // Reached only when every photo was written; the count is the number of files in the
            // album.
            toast(getString(R.string.exported, photos.length, folder.getPath()));
        } catch (IOException e) {
            // A failed read or write stops the loop, and photos written before it stay in
            // Pictures.
            toast(getString(R.string.error, e.getMessage()));
        }
    }

    /**
     * Hides the folder's pictures in the album of the same name and deletes the originals.
     */
    @Override
    public void onImportAlbumClick(ImportAlbum importAlbum) {
        File album = new File(albumsDir(this), importAlbum.getName());
        album.mkdirs();
        try {
            for (File picture : pictures(new File(picturesDir(), importAlbum.getName()))) {
                // The copy is written before the original is deleted, so an exception leaves the
                // current picture and all later ones in place.
                write(new File(album, picture.getName() + ".txt"), Base64.encode(read(picture), Base64.DEFAULT));
                picture.delete();
            }
        } catch (IOException e) {
            toast(getString(R.string.error, e.getMessage()));
        }
        // Runs after a failure too, so a partly imported album still shows.
        showAlbums();
    }

    /**
     * The folder's files whose lowercased extension is jpg, png or gif, by name.
     */
    private static List<File> pictures(File folder) {
        List<File> pictures = new ArrayList<>();
        for (File file : sorted(folder.listFiles())) {
            String name = file.getName();
            // With no dot, lastIndexOf gives -1 and the whole name becomes the extension, which is
            // why contains(".") is also checked; "a.PNG" gives "png".
            String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
            // Only regular files count, and the extension test ignores case, so "a.PNG" and
            // "b.gif" both pass.
            if (file.isFile() && name.contains(".") && Arrays.asList(JPG, PNG, GIF).contains(extension)) {
                pictures.add(file);
            }
        }
        return pictures;
    }

    private static File[] sorted(File[] files) {
        if (files == null) {
            // listFiles gives null for a missing folder or a plain file; returning an empty array
            // lets callers loop without a check.
            return new File[0];
        }
        // File order compares abstract paths, so within one folder this sorts by name; the array
        // passed in is sorted in place and returned.
        Arrays.sort(files);
        return files;
    }

    private static byte[] read(File file) throws IOException {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks until end of stream, so the whole file ends up in memory.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static void write(File file, byte[] bytes) throws IOException {
        try (OutputStream out = new FileOutputStream(file)) {
            // FileOutputStream truncates an existing file first, so each write replaces the old
            // content.
            out.write(bytes);
        }
    }

    private void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
