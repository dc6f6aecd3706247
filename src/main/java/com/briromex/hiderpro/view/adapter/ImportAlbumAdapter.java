/*
 * Binds ImportAlbum entries into rows that show a cover Glide loads from the album's path, a count
 * and a name. Tapping a row hands that ImportAlbum to the ImportAlbumListener, which must first be
 * set with setListener.
 */
package com.briromex.hiderpro.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.model.ImportAlbum;

import java.util.List;

public class ImportAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public LayoutInflater inflater;
    public List<ImportAlbum> albums;
    /**
     * Public and null until setListener runs; a tap before then throws NullPointerException.
     */
    public ImportAlbumListener listener;

    public ImportAlbumAdapter(Context context, List<ImportAlbum> albums) {
        this.context = context;
        this.albums = albums;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null parent leaves the item root's layout parameters unapplied against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_import_album, null);
        return new ImportAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ImportAlbum album = albums.get(position);
        // The path goes to Glide unchanged; unlike the album adapters, there is no Base64 text
        // branch here.
        Glide.with(context).load(album.getImagePath()).into(((ImportAlbumViewHolder)holder).coverView);
        ((ImportAlbumViewHolder)holder).numberView.setText(album.getNumber());
        ((ImportAlbumViewHolder)holder).nameView.setText(album.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Uses the album captured at bind time, so the row reports the entry it showed when
               // it was bound.
               listener.onImportAlbumClick(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setListener(ImportAlbumListener listener){
        this.listener = listener;
    }

    /**
     * Looks up the three views once per inflated item so that each bind can reuse them.
     */
    public class ImportAlbumViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverView;
        private TextView numberView, nameView;

        public ImportAlbumViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.imv_ImportAlbum);
            nameView = itemView.findViewById(R.id.txt_NameAlbumImportAlbum);
            numberView = itemView.findViewById(R.id.txt_NumberAlbumImportAlbum);
        }
    }

    public interface ImportAlbumListener {
        void onImportAlbumClick(ImportAlbum importAlbum);
    }
}
