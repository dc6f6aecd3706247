/*
 * Binds albums into list-form rows for picking, hiding each row's menu and showing a check mark
 * whose image follows the album's selected flag. The cover is decoded from a Base64 text file when
 * its path ends in "txt" and is otherwise loaded by Glide from the path. A tap flips the flag on
 * the Album, updates the check image in place without rebinding, and reports the album to the
 * SelectableListAlbumListener passed to the constructor.
 */
package com.briromex.hiderpro.view.adapter;

import android.content.Context;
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

public class SelectableListAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Album> albums;
    private LayoutInflater inflater;
    private SelectableListAlbumListener listener;
    /**
     * A boxed Boolean unboxed during bind; null here throws NullPointerException when the first
     * row binds.
     */
    private Boolean selectMode;

    public SelectableListAlbumAdapter(Context context,
                                      List<Album> albums,
                                      Boolean selectMode,
                                      SelectableListAlbumListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.albums = albums;
        this.selectMode = selectMode;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The null parent means the item root's layout parameters are not applied against the
        // RecyclerView.
        View view = inflater.inflate(R.layout.item_album_list_form, null);
        return new SelectableListAlbumViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final Album album = albums.get(position);

        // Any path ending in the letters "txt" takes this branch; a null path goes to Glide as
        // null.
        if (album.getImagePath()!=null && album.getImagePath().endsWith("txt")) {
            // Base64.DEFAULT skips the '\n' that readFileText appends; input that is not valid
            // Base64 throws IllegalArgumentException during bind.
            byte[] bytes = Base64.decode(readFileText(album.getImagePath()), Base64.DEFAULT);
            Glide.with(context).load(bytes).into(((SelectableListAlbumViewHolder) holder).coverView);
        } else {
            Glide.with(context).load(album.getImagePath()).into(((SelectableListAlbumViewHolder) holder).coverView);
        }

        ((SelectableListAlbumViewHolder)holder).countView.setText(album.getNumber());
        ((SelectableListAlbumViewHolder)holder).nameView.setText(album.getName());

        ((SelectableListAlbumViewHolder)holder).menuView.setVisibility(View.GONE);
        ((SelectableListAlbumViewHolder)holder).checkView.setVisibility(View.VISIBLE);

        // A bind leaves the album's selected flag alone (the caller sets it from selectMode), so a
        // toggle made by a tap stays when the row is rebound.
        if(selectMode){
            ((SelectableListAlbumViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_choose);
        }else{
            ((SelectableListAlbumViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_unchoose_gray);
        }

        // The album's own flag decides the check mark shown.
        if(album.isSelected()){
            ((SelectableListAlbumViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_choose);
        }else{
            ((SelectableListAlbumViewHolder)holder).checkView
                    .setImageResource(R.drawable.ic_unchoose_gray);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Example: tapping an unselected album sets ic_choose, flips the flag to true,
                // then notifies; tapping again sets ic_unchoose_gray and false.
                if(!album.isSelected()){
                    ((SelectableListAlbumViewHolder)holder).checkView
                            .setImageResource(R.drawable.ic_choose);
                    album.setSelected(true);
                    // Called after setSelected, so the listener sees the updated flag.
                    listener.onAlbumSelectionChanged(album);
                }else{
                    ((SelectableListAlbumViewHolder)holder).checkView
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

    public class SelectableListAlbumViewHolder extends RecyclerView.ViewHolder{

        private ImageView coverView, checkView;
        private TextView countView, nameView, menuView;

        public SelectableListAlbumViewHolder(View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.txt_NameAlbumListForm);
            countView = itemView.findViewById(R.id.txt_NumberAlbumListForm);
            coverView = itemView.findViewById(R.id.imv_AlbumListForm);
            menuView = itemView.findViewById(R.id.txt_OptionsItemMenuListForm);
            // Only this holder looks up the check view in the list layout.
            checkView = itemView.findViewById(R.id.imv_ChooseSelectAlbumListForm);
        }

    }

    /**
     * Appends each line plus '\n', so lines "AB" and "CD" give "AB\nCD\n"; on IOException it
     * returns what was read before the failure, which is empty if the file could not be opened.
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
     * Called once per tap, after the album's selected flag has changed.
     */
    public interface SelectableListAlbumListener{
        void onAlbumSelectionChanged(Album album);
    }
}
