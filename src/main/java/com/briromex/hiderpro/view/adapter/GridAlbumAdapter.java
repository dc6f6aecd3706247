/*
 * Binds a list of Album objects into grid cells that show a cover, a count and a name, plus a menu
 * that opens delete, rename or export dialogs for that album. A cover path ending in "txt" is read
 * as Base64 text with readFileText, decoded to bytes and given to Glide; any other path goes to
 * Glide as it is. Taps, long presses and exports are reported to a GridAlbumListener, which must
 * be set through setListener before the user interacts. Export takes two steps: the menu stores
 * the album name in selectedAlbumName, and the export dialog later calls exportAlbum, which
 * forwards that name.
 */
package com.briromex.hiderpro.view.adapter;

import static com.briromex.hiderpro.view.Keys.DIALOG;
import static com.briromex.hiderpro.view.Keys.NAME_ALBUM;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.model.Album;
import com.briromex.hiderpro.view.view.dialog.DeleteAlbumDialog;
import com.briromex.hiderpro.view.view.dialog.ExportAlbumDialog;
import com.briromex.hiderpro.view.view.dialog.RenameAlbumDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * Acts as the export dialog's callback target, so the dialog reaches the listener through
 * exportAlbum.
 */
public class GridAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExportAlbumDialog.ExportAlbumListener{

    private Context context;
    private List<Album> albums;
    private LayoutInflater inflater;
    private GridAlbumListener listener;
    /**
     * One field for all rows: it holds the name from the most recent Export choice, so a later
     * Export overwrites an earlier one that is still waiting on its dialog.
     */
    private String selectedAlbumName;

    public GridAlbumAdapter(Context context, List<Album> albums) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The list is kept by reference, so changes the caller makes appear only after the adapter
        // is notified.
        this.albums = albums;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout parameters on the item layout's root are not applied
        // against the RecyclerView.
        View view = inflater.inflate(R.layout.item_album_grid, null);
        return new GridAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final Album album = albums.get(position);

        // The suffix test has no dot, so "cover.txt" and "covertxt" both take the Base64 branch; a
        // null path skips it and Glide gets null.
        if (album.getImagePath()!=null && album.getImagePath().endsWith("txt")) {
            Log.d("!23",album.getImagePath());
            // Base64.DEFAULT accepts the line breaks readFileText adds. Malformed Base64 makes
            // decode throw IllegalArgumentException during bind.
            byte[] bytes = Base64.decode(readFileText(album.getImagePath()), Base64.DEFAULT);
            // String.valueOf on a byte array logs its type and identity hash, not its contents.
            Log.d("!23", String.valueOf(bytes));
            Glide.with(context).load(bytes).into(((GridAlbumViewHolder) holder).coverView);
        } else {
            Glide.with(context).load(album.getImagePath()).into(((GridAlbumViewHolder) holder).coverView);
        }

        ((GridAlbumViewHolder)holder).countView.setText(album.getNumber());
        ((GridAlbumViewHolder)holder).nameView.setText(album.getName());

        ((GridAlbumViewHolder)holder).menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(context, ((GridAlbumViewHolder)holder).menuView);
                popupMenu.inflate(R.menu.setting_item_album);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()){
                            case R.id.menu_Delete:
                                DeleteAlbumDialog deleteAlbumDialog = new DeleteAlbumDialog();
                                Bundle bundleDelete = new Bundle();
                                bundleDelete.putString(NAME_ALBUM, album.getName());
                                deleteAlbumDialog.setArguments(bundleDelete);
                                // The context cast requires an AppCompatActivity; any other
                                // Context throws ClassCastException when a menu item is picked.
                                deleteAlbumDialog.show(((AppCompatActivity)context).getSupportFragmentManager(),DIALOG);
                                break;
                            case R.id.menu_EditName:
                                RenameAlbumDialog renameAlbumDialog = new RenameAlbumDialog();
                                Bundle bundleEdit = new Bundle();
                                bundleEdit.putString(NAME_ALBUM, album.getName());
                                renameAlbumDialog.setArguments(bundleEdit);
                                renameAlbumDialog.show(((AppCompatActivity)context).getSupportFragmentManager(),DIALOG);
                                break;
                            case R.id.menu_Export:
                                // Saved before the dialog opens because exportAlbum takes no
                                // argument and must read the name from this field.
                                selectedAlbumName = album.getName();
                                ExportAlbumDialog exportAlbumDialog = new ExportAlbumDialog();
                                exportAlbumDialog.show(((AppCompatActivity)context).getSupportFragmentManager(),DIALOG);
                                exportAlbumDialog.setListener(GridAlbumAdapter.this);
                                break;
                        }
                        // Returning false reports the click as not handled; the chosen action has
                        // already run.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });


        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.onAlbumLongClick();
                // Returning true consumes the long press, so the click listener below does not
                // also fire for it.
                return true;
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the album fetched at bind time; setListener must have run first, or this
                // throws NullPointerException.
                listener.onAlbumClick(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setListener(GridAlbumListener listener){
        this.listener = listener;
    }

    @Override
    public void exportAlbum() {
        // Sends null if exportAlbum runs before any Export menu choice in this adapter.
        listener.onAlbumExport(selectedAlbumName);
    }

    public class GridAlbumViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverView;
        private TextView countView, nameView, menuView;

        public GridAlbumViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_NameAlbum);
            countView = itemView.findViewById(R.id.txt_NumberAlbum);
            coverView = itemView.findViewById(R.id.imv_Album);
            menuView = itemView.findViewById(R.id.txt_OptionsItemMenu);
        }
    }

    public interface GridAlbumListener{
        void onAlbumClick(Album album);

        void onAlbumLongClick();

        void onAlbumExport(String albumName);
    }

    /**
     * Reads the file line by line and appends '\n' after every line, so lines "AB" and "CD" yield
     * "AB\nCD\n". If the file cannot be opened or read, the text gathered before the failure is
     * returned, which may be nothing.
     */
    public String readFileText(String path){
        File file = new File(path);
        StringBuilder text = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
                text.append('\n');
            }
            br.close();
        }
        catch (IOException e) {
            // ignored: whatever was read so far is returned
        }
        return text.toString();
    }
}
