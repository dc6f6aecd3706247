/*
 * Binds a list of Album objects into list-form rows with a cover, a count, a name and a menu for
 * delete, rename and export. A cover path ending in "txt" is treated as a file of Base64 text:
 * readFileText loads it, Base64.decode turns it into bytes, and Glide loads those bytes; other
 * paths go to Glide directly. Row taps, long presses and exports are reported to a
 * ListAlbumListener set through setListener, which must happen before any interaction. Export is
 * split across calls: the menu records the album name in selectedAlbumName, and the export
 * dialog's later call to exportAlbum forwards it.
 */
package com.briromex.hiderpro.view.adapter;

import static com.briromex.hiderpro.view.Keys.DIALOG;
import static com.briromex.hiderpro.view.Keys.NAME_ALBUM;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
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
 * Registered with each export dialog it opens, so the dialog calls back into exportAlbum.
 */
public class ListAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ExportAlbumDialog.ExportAlbumListener {

        private Context context;
        private List<Album> albums;
        private LayoutInflater inflater;
        private ListAlbumListener listener;
        /**
         * selectedAlbumName is shared by all rows and holds the name from the latest Export
         * choice; a second Export made before the first dialog calls back replaces it.
         */
        private String selectedAlbumName, albumName;

        public ListAlbumAdapter(Context context, List<Album> albums) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            // The caller's list is held by reference; changes to it need a notify call before they
            // reach the screen.
            this.albums = albums;
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with a null parent means the layout parameters on the item's root are not
            // resolved against the RecyclerView.
            View view = inflater.inflate(R.layout.item_album_list_form, null);
            return new ListAlbumViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final Album album = albums.get(position);

            // Matches any path whose last three letters are "txt", with or without a dot; a null
            // path falls to the else branch and Glide receives null.
            if (album.getImagePath()!=null && album.getImagePath().endsWith("txt")) {
                // Base64.DEFAULT tolerates the '\n' readFileText adds after each line. Malformed
                // Base64 throws IllegalArgumentException during bind.
                byte[] bytes = Base64.decode(readFileText(album.getImagePath()), Base64.DEFAULT);
                Glide.with(context).load(bytes).into(((ListAlbumViewHolder) holder).coverView);
            } else {
                Glide.with(context).load(album.getImagePath()).into(((ListAlbumViewHolder) holder).coverView);
            }

            ((ListAlbumViewHolder)holder).countView.setText(album.getNumber());
            ((ListAlbumViewHolder)holder).nameView.setText(album.getName());

            ((ListAlbumViewHolder)holder).menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The popup anchors on this row's menu view, so it opens beside the row that
                    // was tapped.
                    PopupMenu popupMenu = new PopupMenu(context,((ListAlbumViewHolder)holder).menuView);
                    popupMenu.inflate(R.menu.setting_item_album);
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            switch (item.getItemId()){
                                case R.id.menu_Delete:

                                    DeleteAlbumDialog deleteAlbumDialog = new DeleteAlbumDialog();
                                    Bundle bundleDelete = new Bundle();
                                    // The dialog reads the album it acts on from its arguments
                                    // under NAME_ALBUM.
                                    bundleDelete.putString(NAME_ALBUM, album.getName());
                                    deleteAlbumDialog.setArguments(bundleDelete);
                                    // The cast requires the adapter to be built with an
                                    // AppCompatActivity; another Context type fails here with
                                    // ClassCastException.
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
                                    // Stored first because exportAlbum has no parameters and can
                                    // only read the target name from this field.
                                    selectedAlbumName = album.getName();
                                    ExportAlbumDialog exportAlbumDialog = new ExportAlbumDialog();
                                    exportAlbumDialog.show(((AppCompatActivity)context).getSupportFragmentManager(),DIALOG);
                                    exportAlbumDialog.setListener(ListAlbumAdapter.this);
                                    break;
                            }
                            // False marks the menu click as not consumed; the selected dialog is
                            // already showing.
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
                    // Consuming the long press keeps the row's click listener from firing for the
                    // same touch.
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The album was captured when the row was bound; a null listener here throws
                    // NullPointerException.
                    listener.onAlbumClick(album);
                }
            });
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }

        public void setListener(ListAlbumListener listener){
            this.listener = listener;
        }

        @Override
        public void exportAlbum() {
            // Forwards null if the dialog calls back before any Export choice has set the field.
            listener.onAlbumExport(selectedAlbumName);
        }

        public class ListAlbumViewHolder extends RecyclerView.ViewHolder{

            private ImageView coverView;
            private TextView countView, nameView, menuView;

            public ListAlbumViewHolder(View itemView) {
                super(itemView);

                nameView = itemView.findViewById(R.id.txt_NameAlbumListForm);
                countView = itemView.findViewById(R.id.txt_NumberAlbumListForm);
                coverView = itemView.findViewById(R.id.imv_AlbumListForm);
                menuView = itemView.findViewById(R.id.txt_OptionsItemMenuListForm);
            }
        }

        public interface ListAlbumListener{
            void onAlbumClick(Album album);

            void onAlbumLongClick();

            void onAlbumExport(String albumName);
        }

        /**
         * Reads the file line by line and appends '\n' after each line, the last one included, so
         * lines "AB" and "CD" give "AB\nCD\n". An IOException ends the read, and whatever was
         * gathered, possibly nothing, is returned.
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
