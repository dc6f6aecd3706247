/*
 * Binds albums into grid cells for picking: the menu view is hidden, a check mark is shown, and
 * each tap flips the album's selected flag. The cover follows the same rule as in the other album
 * adapters, decoding a file of Base64 text when the path ends in "txt" and otherwise passing the
 * path to Glide. After each flip, the check image is updated in place and the album is passed to
 * the SelectableAlbumListener given to the constructor, so selection state lives on the Album
 * objects themselves.
 */
package com.briromex.hiderpro.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.photo.video.hiderpro.R;
import com.briromex.hiderpro.view.model.Album;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

public class SelectableAlbumGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<Album> albums;
    private LayoutInflater inflater;
    private SelectableAlbumListener listener;
    /**
     * A boxed Boolean that onBindViewHolder unboxes, so passing null throws NullPointerException
     * on the first bind.
     */
    private Boolean selectMode;

    public SelectableAlbumGridAdapter(Context context,
                                      List<Album> albums,
                                      Boolean selectMode,
                                      SelectableAlbumListener listener) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
        this.selectMode = selectMode;
        // Supplied up front, so taps never find it null unless the caller passes null.
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null parent leaves the item root's layout parameters unapplied against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_album_grid, null);
        return new SelectableAlbumGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final Album album = albums.get(position);

        if (album.getImagePath()!=null && album.getImagePath().endsWith("txt")) {
            // Base64.DEFAULT accepts the '\n' that readFileText adds after every line; malformed
            // text throws IllegalArgumentException while binding.
            byte[] bytes = Base64.decode(readFileText(album.getImagePath()), Base64.DEFAULT);
            Glide.with(context).load(bytes).into(((SelectableAlbumGridViewHolder) holder).coverView);
        } else {
            Glide.with(context).load(album.getImagePath()).into(((SelectableAlbumGridViewHolder) holder).coverView);
        }

        ((SelectableAlbumGridViewHolder)holder).countView.setText(album.getNumber());
        ((SelectableAlbumGridViewHolder)holder).nameView.setText(album.getName());
        ((SelectableAlbumGridViewHolder)holder).menuView.setVisibility(View.GONE);
        ((SelectableAlbumGridViewHolder)holder).checkView.setVisibility(View.VISIBLE);

        // A bind leaves the album's selected flag alone (the caller sets it from selectMode), so a
        // selection toggled by a tap stays when the row is bound again.
        if(selectMode){
            ((SelectableAlbumGridViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_choose);
        }else{
            ((SelectableAlbumGridViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_unchoose_gray);
        }

        // The album's own flag decides the check mark shown.
        if(!album.isSelected()){
            ((SelectableAlbumGridViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_unchoose_gray);
        }else{
            ((SelectableAlbumGridViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_choose);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: a tap on an unselected album shows ic_choose, sets the flag to true,
                // and the listener then sees isSelected() return true; a second tap reverses all
                // three.
                if(!album.isSelected()){
                    ((SelectableAlbumGridViewHolder)holder).checkView
                            .setImageResource(R.drawable.ic_choose);
                    album.setSelected(true);
                    // The listener runs after the flag changes, so it reads the new state.
                    listener.onAlbumSelectionChanged(album);
                }else{
                    ((SelectableAlbumGridViewHolder)holder).checkView
                            .setImageResource(R.drawable.ic_unchoose_gray);
                    album.setSelected(false);
                    listener.onAlbumSelectionChanged(album);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public class SelectableAlbumGridViewHolder extends RecyclerView.ViewHolder{

        /**
         * Only this holder looks up checkView in the grid layout; the holder in GridAlbumAdapter
         * does not.
         */
        private ImageView coverView, checkView;
        private TextView countView, nameView, menuView;

        public SelectableAlbumGridViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_NameAlbum);
            countView = itemView.findViewById(R.id.txt_NumberAlbum);
            coverView = itemView.findViewById(R.id.imv_Album);
            menuView = itemView.findViewById(R.id.txt_OptionsItemMenu);
            checkView = itemView.findViewById(R.id.imv_ChooseSelectAlbumGrid);
        }
    }

    /**
     * Decodes Base64 text (Base64.DEFAULT) into a Bitmap. Malformed input throws
     * IllegalArgumentException, and decodeByteArray returns null when the bytes are not a
     * decodable image.
     */
    public Bitmap decodeBitmap(String base64){
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Gathers the file's lines with '\n' after each one, so "AB" and "CD" become "AB\nCD\n"; an
     * IOException stops reading and the text read so far, possibly none, is returned.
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

    /**
     * Receives the album after a tap has flipped its selected flag.
     */
    public interface SelectableAlbumListener{
        void onAlbumSelectionChanged(Album album);
    }
}
