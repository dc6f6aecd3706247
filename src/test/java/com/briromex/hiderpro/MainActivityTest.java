/*
 * Drives MainActivity under Robolectric the way a user would, through menu items, row clicks,
 * popup menus and dialog buttons, and checks both the screen and the files on disk. Helpers store
 * albums in the app's format, force a layout so rows exist, and find the dialog shown under the
 * DIALOG tag. Each test builds its folders before starting the activity, since showAlbums reads
 * storage only at start and after actions.
 */
package com.briromex.hiderpro;

import static com.briromex.hiderpro.view.Keys.CHECK_LIST_FORM_OR_GRID;
import static com.briromex.hiderpro.view.Keys.DIALOG;
import static com.briromex.hiderpro.view.Keys.LIST_FORM_OR_GRID;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.briromex.hiderpro.view.adapter.GridAlbumAdapter;
import com.briromex.hiderpro.view.adapter.ListAlbumAdapter;
import com.briromex.hiderpro.view.view.MainActivity;
import com.photo.video.hiderpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Each job of the app, from MainActivity as a person starts it, on real album files.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Two real, different PNG pictures to hide and show. */
    private static byte[] picture(String name) throws Exception {
        // Reads the app's own drawable PNGs from the source tree, so the working directory must be
        // the project root.
        return Files.readAllBytes(Paths.get("src/main/res/drawable", name));
    }

    /**
     * The file names double as the stored photo names, so the album files are "ic_choose.png.txt"
     * and "ic_unchoose_gray.png.txt".
     */
    private static final String GREEN = "ic_choose.png", GRAY = "ic_unchoose_gray.png";

    private static File albumsDir() {
        return MainActivity.albumsDir(RuntimeEnvironment.getApplication());
    }

    /** Stores an album as the app does: a folder with a Base64 "<name>.txt" per photo. */
    private static void album(String name, String... photos) throws Exception {
        File folder = new File(albumsDir(), name);
        folder.mkdirs();
        for (String photo : photos) {
            // Same shape as onImportAlbumClick writes: the picture bytes, Base64-encoded with
            // DEFAULT flags, in "<photo>.txt".
            Files.write(new File(folder, photo + ".txt").toPath(), Base64.encode(picture(photo), Base64.DEFAULT));
        }
    }

    private static void idle() {
        // Runs everything queued on the main looper, such as work posted by clicks and dialogs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(MainActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rcv_Album);
        // Measures and lays out at 480 by 800 pixels so the RecyclerView binds its rows; without a
        // layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static View row(MainActivity activity, int position) {
        // Lays the list out again on each call, so rows reflect the adapter after the last change.
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Chooses an entry of a row's Options menu. */
    private static void rowMenu(MainActivity activity, int position, int optionsId, int itemId) {
        // Clicking the Options view opens a PopupMenu; the latest one is found through
        // ShadowPopupMenu and its item is run, then the looper idles so the dialog fragment gets
        // shown.
        row(activity, position).findViewById(optionsId).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    private static AlertDialog dialog(MainActivity activity) {
        // The dialogs are shown under the DIALOG tag, and the cast to AlertDialog matches what
        // onCreateDialog builds.
        return (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(DIALOG)).getDialog();
    }

    private static void yes(MainActivity activity) {
        dialog(activity).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The rename dialog's EditText, its custom view. */
    private static EditText nameField(MainActivity activity) {
        // AlertDialog puts a setView view inside its custom frame, so the EditText is that frame's
        // first child.
        return (EditText) ((ViewGroup) dialog(activity).findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
    }

    private static void waitForCover(ImageView cover) throws Exception {
        // Polls up to 2000 times with 10 ms pauses, about 20 seconds, idling the looper each time,
        // and fails if no drawable appears.
        for (int i = 0; i < 2000 && cover.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertNotNull("cover shown", cover.getDrawable());
    }

    @Test
    public void gridShowsEachAlbumWithNameCountAndDecodedCover() throws Exception {
        // Sorted folder names put "Empty" at position 0 and "Holiday" at 1.
        album("Holiday", GREEN, GRAY);
        album("Empty");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        RecyclerView list = list(activity);
        assertTrue(list.getAdapter() instanceof GridAlbumAdapter);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Empty", text(row(activity, 0), R.id.txt_NameAlbum));
        assertEquals("0", text(row(activity, 0), R.id.txt_NumberAlbum));
        assertEquals("Holiday", text(row(activity, 1), R.id.txt_NameAlbum));
        assertEquals("2", text(row(activity, 1), R.id.txt_NumberAlbum));
        waitForCover(row(activity, 1).findViewById(R.id.imv_Album));
        // An album with no files has a null cover path, so its image stays empty.
        assertNull(((ImageView) row(activity, 0).findViewById(R.id.imv_Album)).getDrawable());
    }

    @Test
    public void listFormSwitchIsKeptForTheNextStart() throws Exception {
        album("Holiday", GREEN);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_ListOrGrid);

        assertTrue(list(activity).getAdapter() instanceof ListAlbumAdapter);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences(LIST_FORM_OR_GRID, Context.MODE_PRIVATE)
                .getBoolean(CHECK_LIST_FORM_OR_GRID, false));
        // A fresh activity reads the stored preference in showAlbums and starts in list form.
        MainActivity again = Robolectric.setupActivity(MainActivity.class);
        assertTrue(list(again).getAdapter() instanceof ListAlbumAdapter);
        assertEquals("Holiday", text(row(again, 0), R.id.txt_NameAlbumListForm));
        assertEquals("1", text(row(again, 0), R.id.txt_NumberAlbumListForm));
        waitForCover(row(again, 0).findViewById(R.id.imv_AlbumListForm));

        // Switching again flips the preference back, so the grid returns.
        shadowOf(again).clickMenuItem(R.id.menu_ListOrGrid);
        assertTrue(list(again).getAdapter() instanceof GridAlbumAdapter);
    }

    @Test
    public void readFileTextEndsEveryLineAndGivesEmptyForAMissingFile() throws Exception {
        // Written next to the albums folder, not inside it, so no album is created.
        File file = new File(albumsDir().getParentFile(), "lines.txt");
        Files.write(file.toPath(), "ab\ncd".getBytes());
        GridAlbumAdapter adapter = new GridAlbumAdapter(RuntimeEnvironment.getApplication(), null);

        // A file without a final newline still comes back with a newline after each line, and a
        // missing file gives an empty string rather than an exception.
        assertEquals("ab\ncd\n", adapter.readFileText(file.getPath()));
        assertEquals("", adapter.readFileText(new File(file.getParentFile(), "missing.txt").getPath()));
    }

    @Test
    public void deleteRemovesTheAlbumWithItsPhotos() throws Exception {
        album("Holiday", GREEN, GRAY);
        album("Work", GREEN);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Row 0 is "Holiday" by name order; Delete opens the confirmation dialog and yes confirms
        // it.
        rowMenu(activity, 0, R.id.txt_OptionsItemMenu, R.id.menu_Delete);
        yes(activity);

        assertFalse(new File(albumsDir(), "Holiday").exists());
        // The reload after deleting leaves only "Work".
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("Work", text(row(activity, 0), R.id.txt_NameAlbum));
    }

    @Test
    public void renameInListFormRenamesTheFolder() throws Exception {
        album("Holiday", GREEN, GRAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Switches to list form first, since list rows use their own view ids.
        shadowOf(activity).clickMenuItem(R.id.menu_ListOrGrid);
        rowMenu(activity, 0, R.id.txt_OptionsItemMenuListForm, R.id.menu_EditName);
        EditText name = nameField(activity);
        // The field is prefilled with the current name.
        assertEquals("Holiday", name.getText().toString());
        name.setText("Summer");
        yes(activity);

        assertFalse(new File(albumsDir(), "Holiday").exists());
        // Both photo files moved with the folder.
        assertEquals(2, new File(albumsDir(), "Summer").list().length);
        assertEquals("Summer", text(row(activity, 0), R.id.txt_NameAlbumListForm));
    }

    @Test
    public void renameRefusesAnEmptyNameAndAnotherAlbumsName() throws Exception {
        album("Holiday", GREEN);
        album("Work", GRAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A single space trims to empty, and "Work" names the other album.
        for (String refused : new String[] {" ", "Work"}) {
            rowMenu(activity, 0, R.id.txt_OptionsItemMenu, R.id.menu_EditName);
            nameField(activity).setText(refused);
            yes(activity);

            // For the empty case the format ignores the extra "Work" argument, so one call builds
            // either expected toast.
            assertEquals(activity.getString(refused.equals("Work") ? R.string.name_taken : R.string.empty_name, "Work"),
                    ShadowToast.getTextOfLatestToast());
            assertEquals("Holiday", text(row(activity, 0), R.id.txt_NameAlbum));
            // Refused names leave both folders and their photos as they were.
            assertEquals(1, new File(albumsDir(), "Holiday").list().length);
            assertEquals(1, new File(albumsDir(), "Work").list().length);
        }
    }

    @Test
    public void exportWritesEachPhotoDecodedToPicturesFromGridAndList() throws Exception {
        album("Holiday", GREEN, GRAY);
        album("Work", GRAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Holiday");
        // The first round runs in grid form; the switch at the end of the loop runs the second
        // round in list form.
        for (int options : new int[] {R.id.txt_OptionsItemMenu, R.id.txt_OptionsItemMenuListForm}) {
            rowMenu(activity, 0, options, R.id.menu_Export);
            yes(activity);

            assertArrayEquals(picture(GREEN), Files.readAllBytes(new File(exported, GREEN).toPath()));
            assertArrayEquals(picture(GRAY), Files.readAllBytes(new File(exported, GRAY).toPath()));
            // Exactly the two photos, under their names without ".txt", with the original bytes.
            assertEquals(2, exported.list().length);
            assertEquals(activity.getString(R.string.exported, 2, exported.getPath()), ShadowToast.getTextOfLatestToast());
            // Export copies, leaving the hidden album as it was.
            assertEquals(2, new File(albumsDir(), "Holiday").list().length);
            // Cleared so the second round again finds exactly two files.
            for (File file : exported.listFiles()) {
                file.delete();
            }
            shadowOf(activity).clickMenuItem(R.id.menu_ListOrGrid);
        }
    }

    @Test
    public void tapNamesTheAlbumAndItsCount() throws Exception {
        album("Holiday", GREEN, GRAY);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // A plain tap in the normal list only shows a toast with the name and count.
        row(activity, 0).performClick();

        assertEquals(activity.getString(R.string.album_info, "Holiday", "2"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void longPressAndSelectAllSelectAlbumsInBothFormsUntilBack() throws Exception {
        album("A", GREEN);
        album("B", GRAY);
        album("C");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Each pair holds the check mark view id and the Options view id for one form, grid first.
        int[][] forms = {{R.id.imv_ChooseSelectAlbumGrid, R.id.txt_OptionsItemMenu},
                {R.id.imv_ChooseSelectAlbumListForm, R.id.txt_OptionsItemMenuListForm}};
        for (int[] form : forms) {
            // A long press enters selection with nothing marked, shown by the gray mark on every
            // row.
            row(activity, 0).performLongClick();
            for (int position = 0; position < 3; position++) {
                assertMark(row(activity, position), form, R.drawable.ic_unchoose_gray);
            }
            // Tapping rows 0 and 2 marks two albums; tapping row 0 again unmarks it.
            row(activity, 0).performClick();
            row(activity, 2).performClick();
            assertMark(row(activity, 2), form, R.drawable.ic_choose);
            assertEquals("2 selected", activity.getTitle().toString());
            row(activity, 0).performClick();
            assertMark(row(activity, 0), form, R.drawable.ic_unchoose_gray);
            assertEquals("1 selected", activity.getTitle().toString());
            // Row 2 must still show its mark after all rows are rebound.
            list(activity).getAdapter().notifyDataSetChanged();
            assertMark(row(activity, 2), form, R.drawable.ic_choose);

            // Select all works from inside selection too and marks every row.
            shadowOf(activity).clickMenuItem(R.id.menu_SelectAll);
            for (int position = 0; position < 3; position++) {
                assertMark(row(activity, position), form, R.drawable.ic_choose);
            }
            assertEquals("3 selected", activity.getTitle().toString());

            // Back from selection returns to the plain list, where Options shows again and the
            // mark is gone, without finishing.
            activity.onBackPressed();
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, row(activity, 0).findViewById(form[1]).getVisibility());
            assertEquals(View.GONE, row(activity, 0).findViewById(form[0]).getVisibility());
            // Switching form here makes the second round run in list form.
            shadowOf(activity).clickMenuItem(R.id.menu_ListOrGrid);
        }
        activity.onBackPressed();
        // Back from the plain list finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void importHidesAPictureFolderInAnAlbumThatExportsTheSameBytes() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File camera = new File(pictures, "Camera"), screens = new File(pictures, "Screens");
        camera.mkdirs();
        screens.mkdirs();
        // Notes holds only a text file and so is not offered; a.PNG is accepted despite its
        // upper-case extension, while notes.txt is not.
        new File(pictures, "Notes").mkdirs();
        Files.write(new File(camera, "a.PNG").toPath(), picture(GREEN));
        Files.write(new File(camera, "b.gif").toPath(), picture(GRAY));
        Files.write(new File(camera, "notes.txt").toPath(), "not a picture".getBytes());
        Files.write(new File(pictures, "Notes/readme.txt").toPath(), "no pictures".getBytes());
        Files.write(new File(screens, "s.jpg").toPath(), picture(GRAY));
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(activity).clickMenuItem(R.id.menu_Import);

        // Only Camera and Screens are offered, in name order, with two pictures and one.
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Camera", text(row(activity, 0), R.id.txt_NameAlbumImportAlbum));
        assertEquals("2", text(row(activity, 0), R.id.txt_NumberAlbumImportAlbum));
        assertEquals("Screens", text(row(activity, 1), R.id.txt_NameAlbumImportAlbum));
        assertEquals("1", text(row(activity, 1), R.id.txt_NumberAlbumImportAlbum));
        waitForCover(row(activity, 0).findViewById(R.id.imv_ImportAlbum));
        row(activity, 0).performClick();

        // Import deletes the pictures it hid and leaves the non-picture file behind.
        assertEquals("[notes.txt]", Arrays.toString(camera.list()));
        // Back on the albums list, the new album carries the folder's name and a count of two
        // photos.
        assertEquals("Camera", text(row(activity, 0), R.id.txt_NameAlbum));
        assertEquals("2", text(row(activity, 0), R.id.txt_NumberAlbum));
        waitForCover(row(activity, 0).findViewById(R.id.imv_Album));
        rowMenu(activity, 0, R.id.txt_OptionsItemMenu, R.id.menu_Export);
        yes(activity);
        // Export writes to the Pictures folder of the album's name, here Camera again, under the
        // original names and bytes.
        assertArrayEquals(picture(GREEN), Files.readAllBytes(new File(camera, "a.PNG").toPath()));
        assertArrayEquals(picture(GRAY), Files.readAllBytes(new File(camera, "b.gif").toPath()));

        // A second import screen lists Camera again through its restored pictures, plus Screens.
        shadowOf(activity).clickMenuItem(R.id.menu_Import);
        assertEquals(2, list(activity).getAdapter().getItemCount());
        activity.onBackPressed();
        // Back from the import list reloads the plain albums in grid form.
        assertTrue(list(activity).getAdapter() instanceof GridAlbumAdapter);
    }

    /** The row shows the check mark given, and no Options. */
    private static void assertMark(View row, int[] form, int drawable) {
        // form[0] is the mark view and form[1] the Options view; the mark's drawable is matched by
        // the resource id it was created from.
        ImageView mark = row.findViewById(form[0]);
        assertEquals(View.VISIBLE, mark.getVisibility());
        assertEquals(View.GONE, row.findViewById(form[1]).getVisibility());
        assertEquals(drawable, shadowOf(mark.getDrawable()).getCreatedFromResId());
    }
}
