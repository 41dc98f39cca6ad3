package com.tordevan.liveshow_buyer;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.tordevan.liveshow_buyer.ui.CreateLiveActivity;
import com.tordevan.liveshow_buyer.ui.MainActivity;
import com.tordevan.liveshow_buyer.ui.MediaChooseActivity;
import com.tordevan.liveshow_buyer.ui.PictureViewerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

import static com.tordevan.liveshow_buyer.ProductTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The picture picker and the picture viewer. */
public class PictureTest extends AppTestBase {

    /** MediaStore's images as the picker queries them: filtered and ordered by the provider. */
    public static class Media extends ContentProvider {
        static SQLiteDatabase db;
        static String scanned;

        /** "scan_file": the content URI that Android puts in the camera's intent for the app's file URI. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            scanned = arg;
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void mediaStore() {
        Media.db = SQLiteDatabase.create(null);
        Media.db.execSQL("create table images (_id integer primary key, _data text, mime_type text, date_modified integer)");
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void finishRequests() throws Exception {
        ProductTest.drain();
    }

    /** A picture on the phone, as the camera or a download leaves it and MediaStore lists it. */
    static String photo(String path, String mime, long seconds) throws Exception {
        String file = picture(Environment.getExternalStorageDirectory() + "/" + path);
        new File(file).setLastModified(seconds * 1000);
        ContentValues row = new ContentValues();
        row.put("_data", file);
        row.put("mime_type", mime);
        row.put("date_modified", seconds);
        Media.db.insert("images", null, row);
        return file;
    }

    CreateLiveActivity openCreate(String user) throws Exception {
        MainActivity main = login(user, "pw1");
        later(1000);
        waitFor(() -> main.findViewById(R.id.emptyLayout).isShown());
        click(main, R.id.emptyLayout);
        return (CreateLiveActivity) open(shadowOf(main).getNextStartedActivity());
    }

    /** Taps the create screen's add tile and opens the picker it asks for. */
    static MediaChooseActivity openPicker(Activity create) throws Exception {
        pics(create).performItemClick(null, pics(create).getAdapter().getCount() - 1, 0);
        MediaChooseActivity picker = (MediaChooseActivity) open(shadowOf(create).getNextStartedActivityForResult().intent);
        waitFor(() -> folders(picker).getAdapter() != null);
        return picker;
    }

    static ListView folders(Activity picker) {
        return (ListView) picker.findViewById(R.id.galleryListView);
    }

    static GridView grid(Activity picker) {
        return (GridView) picker.findViewById(R.id.image_grid);
    }

    static View cell(Activity picker, int i) {
        GridView g = grid(picker);
        g.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        g.layout(0, 0, 480, 1600);
        return g.getChildAt(i - g.getFirstVisiblePosition());
    }

    static String folderRow(Activity picker, int i) {
        View row = folders(picker).getAdapter().getView(i, null, folders(picker));
        return ((android.widget.TextView) row.findViewById(R.id.name)).getText() + " "
                + ((android.widget.TextView) row.findViewById(R.id.count)).getText();
    }

    @Test
    public void pickerListsFoldersTicksPreviewsAndReturnsCopiesThatAreUploaded() throws Exception {
        String c1 = photo("DCIM/Camera/c1.png", "image/png", 1000);
        String c2 = photo("DCIM/Camera/c2.jpg", "image/jpeg", 3000);
        String c3 = photo("DCIM/Camera/c3.png", "image/png", 5000);
        String s1 = photo("Pictures/Shots/s1.png", "image/png", 4000);
        photo("Pictures/Anim/a.gif", "image/gif", 6000);
        CreateLiveActivity create = openCreate("picker");
        MediaChooseActivity picker = openPicker(create);
        Intent pickIntent = picker.getIntent();
        assertEquals(12, pickIntent.getIntExtra("maxChooseNum", 0));
        GridView g = grid(picker);
        assertEquals(5, g.getAdapter().getCount());
        assertEquals(c3 + s1 + c2 + c1, "" + g.getAdapter().getItem(1) + g.getAdapter().getItem(2)
                + g.getAdapter().getItem(3) + g.getAdapter().getItem(4));
        assertTrue(cell(picker, 0).findViewById(R.id.camera_container) != null);
        assertEquals(3, folders(picker).getAdapter().getCount());
        assertEquals(picker.getString(R.string.all) + " 4张", folderRow(picker, 0));
        assertEquals("Camera 3张", folderRow(picker, 1));
        assertEquals("Shots 1张", folderRow(picker, 2));

        click(picker, R.id.galleryDropList);
        assertTrue(folders(picker).isShown());
        folders(picker).performItemClick(null, 2, 2);
        assertFalse(folders(picker).isShown());
        assertEquals("Shots", text(picker, R.id.img_textview));
        assertEquals(1, g.getAdapter().getCount());
        cell(picker, 0).findViewById(R.id.delete_btn).performClick();
        click(picker, R.id.galleryDropList);
        folders(picker).performItemClick(null, 0, 0);
        assertEquals(picker.getString(R.string.all), text(picker, R.id.img_textview));
        assertEquals(5, g.getAdapter().getCount());
        assertEquals(View.VISIBLE, cell(picker, 2).findViewById(R.id.container).getVisibility());
        cell(picker, 1).findViewById(R.id.delete_btn).performClick();
        assertEquals("确定(2/12)", text(picker, R.id.btn_confirm));

        cell(picker, 3).findViewById(R.id.thumb).performClick();
        Intent previewIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        PictureViewerActivity viewer = (PictureViewerActivity) open(previewIntent);
        assertEquals("3/4", title(viewer));
        assertFalse(viewer.findViewById(R.id.img_check).isSelected());
        click(viewer, R.id.img_check);
        assertEquals("确定(3/12)", text(viewer, R.id.btn_confirm));
        click(viewer, R.id.btn_confirm);
        assertTrue(viewer.isFinishing());
        shadowOf(picker).receiveResult(previewIntent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        waitFor(picker::isFinishing);
        @SuppressWarnings("unchecked")
        List<String> copies = (List<String>) shadowOf(picker).getResultIntent().getSerializableExtra("imageChooseMap");
        assertEquals(3, copies.size());
        shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> !uploading(create));
        assertEquals("(3/12)", text(create, R.id.pic_num));
    }

    @Test
    public void pickerKeepsToTheAllowedNumber() throws Exception {
        String p1 = photo("DCIM/p1.png", "image/png", 1000);
        photo("DCIM/p2.png", "image/png", 2000);
        CreateLiveActivity create = openCreate("limits");
        String[] eleven = new String[11];
        for (int i = 0; i < 11; i++) eleven[i] = picture("x" + i + ".png");
        addPictures(create, eleven);
        waitFor(() -> !uploading(create));
        assertEquals("(11/12)", text(create, R.id.pic_num));
        MediaChooseActivity picker = openPicker(create);
        String max = picker.getString(R.string.act_media_grid_max_count_error, 1);
        cell(picker, 2).findViewById(R.id.delete_btn).performClick();
        assertEquals("确定(1/1)", text(picker, R.id.btn_confirm));
        cell(picker, 1).findViewById(R.id.delete_btn).performClick();
        assertEquals(max, toast());
        assertEquals(View.GONE, cell(picker, 1).findViewById(R.id.container).getVisibility());
        cell(picker, 0).findViewById(R.id.camera_container).performClick();
        assertEquals(null, shadowOf(picker).peekNextStartedActivity().getAction());
        cell(picker, 1).findViewById(R.id.thumb).performClick();
        PictureViewerActivity viewer = (PictureViewerActivity) open(shadowOf(picker).getNextStartedActivityForResult().intent);
        click(viewer, R.id.img_check);
        assertEquals(picker.getString(R.string.max_image_choose_num, 1), toast());
        assertFalse(viewer.findViewById(R.id.img_check).isSelected());
        click(picker, R.id.btn_preview);
        Intent chosen = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(2, chosen.getIntExtra("typePreview", 0));
        viewer = (PictureViewerActivity) open(chosen);
        assertEquals("1/1", title(viewer));
        assertTrue(viewer.findViewById(R.id.img_check).isSelected());
        click(viewer, R.id.img_check);
        viewer.onBackPressed();
        shadowOf(picker).receiveResult(chosen, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals("确定(0/1)", text(picker, R.id.btn_confirm));
        assertFalse(picker.findViewById(R.id.btn_confirm).isEnabled());
    }

    @Test
    public void cameraCellTakesAPictureEvenWithNoPicturesOnThePhone() throws Exception {
        CreateLiveActivity create = openCreate("camera");
        MediaChooseActivity picker = openPicker(create);
        Intent pickIntent = picker.getIntent();
        assertEquals(1, grid(picker).getAdapter().getCount());
        cell(picker, 0).findViewById(R.id.camera_container).performClick();
        Intent capture = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals("content", ((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
        picture(Media.scanned);
        shadowOf(picker).receiveResult(capture, Activity.RESULT_OK, null);
        assertTrue(picker.isFinishing());
        shadowOf(create).receiveResult(pickIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        waitFor(() -> !uploading(create));
        assertEquals("(1/12)", text(create, R.id.pic_num));
    }

    @Test
    public void viewerDeletesAndTheCreateScreenDropsTheDeletedPicture() throws Exception {
        CreateLiveActivity create = openCreate("viewer");
        addPictures(create, picture("a.png"), picture("b.png"), picture("c.png"));
        waitFor(() -> !uploading(create));
        String kept = pic(create, 0).getUrl() + pic(create, 2).getUrl();
        pics(create).performItemClick(null, 1, 1);
        Intent viewIntent = shadowOf(create).getNextStartedActivityForResult().intent;
        PictureViewerActivity viewer = (PictureViewerActivity) open(viewIntent);
        assertEquals("2/3", title(viewer));
        assertEquals(View.GONE, viewer.findViewById(R.id.footer_bar).getVisibility());
        assertTrue(menu(viewer).findItem(R.id.image_browser_delete) != null);
        shadowOf(viewer).clickMenuItem(R.id.image_browser_delete);
        assertEquals("2/2", title(viewer));
        viewer.onBackPressed();
        shadowOf(create).receiveResult(viewIntent, Activity.RESULT_OK, shadowOf(viewer).getResultIntent());
        assertEquals("(2/12)", text(create, R.id.pic_num));
        assertEquals(kept, pic(create, 0).getUrl() + pic(create, 1).getUrl());
        assertEquals(-1, pic(create, 2).getId());
    }
}
