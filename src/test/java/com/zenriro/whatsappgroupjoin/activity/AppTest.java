/*
 * Drives the app with Robolectric, always starting from the launcher and building each next screen
 * from the intent that a real tap started. The database tree lives in static maps for the whole
 * process, so earlier tests leave data behind: each test counts a path's children first and
 * asserts against that base. Writes go through push, whose keys sort after all earlier ones, so
 * new entries always come last. Helpers idle the main looper before reading views, so that posted
 * work and layout catch up with each write.
 */
package com.zenriro.whatsappgroupjoin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.zenriro.whatsappgroupjoin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** Each use of the app from the launcher on, with the data going through the app's own database calls. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class AppTest
{
    /**
     * The add screen accepts a link with this https prefix, while the http form tried in
     * eachCheckSetsItsErrorAndOpensNoDialog gets invalid_url.
     */
    private static final String LINK = "https://chat.whatsapp.com/";

    @Test
    public void launcherListsCategoriesAndOpensScreens() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        String[] categories = main.getResources().getStringArray(R.array.categories);
        // getChildCount counts only rows that have been laid out, so this relies on the
        // 1000dp-high screen from @Config having room for every category.
        assertEquals(categories.length, rows(main).getChildCount());

        // Row 1 rather than row 0, so that an off-by-one between the row and the array index would
        // send the wrong string.
        Intent detail = click(main, rows(main).getChildAt(1));
        assertEquals(ActivityDetailCategory.class.getName(), detail.getComponent().getClassName());
        assertEquals(categories[1], detail.getStringExtra("category"));
        Intent add = click(main, main.findViewById(R.id.btnAddGroup));
        assertEquals(ActivityAddGroup.class.getName(), add.getComponent().getClassName());
    }

    @Test
    public void okSavesTheGroupUnderTodayAndCancelWritesNothing() {
        // The day key keeps Latin digits on a device whose own digits are not.
        Locale.setDefault(new Locale("ar", "EG"));
        // Two-digit day, two-digit month and four-digit year, with Latin digits forced by
        // Locale.US, after a fixed prefix.
        String day = "ZZDate" + new SimpleDateFormat("ddMMyyyy", Locale.US).format(new Date());
        // Counted before any write, because other tests may already have stored groups under
        // today's key.
        int before = children(day).size();

        ActivityAddGroup cancelled = fill("Hikers", LINK + "Ab1", 1);
        confirmDialog(cancelled, "Cancel");
        assertEquals(before, children(day).size());
        assertFalse(cancelled.isFinishing());

        ActivityAddGroup add = fill("Hikers", LINK + "Ab1", 1);
        Dialog dialog = confirmDialog(add, "OK");
        List<DataSnapshot> after = children(day);
        assertEquals(before + 1, after.size());
        // Each saved group is one flat string with "~"-separated Category, Name and Link parts,
        // and the category text comes from spinner index 1.
        assertEquals("Category:" + category(1) + "~Name:Hikers~Link:" + LINK + "Ab1",
                after.get(before).getValue(String.class));
        assertTrue(add.isFinishing());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachCheckSetsItsErrorAndOpensNoDialog() {
        // Checks run in this order: name, then link present, then link format. Each later click
        // fixes one more field to reach the next check.
        ActivityAddGroup add = fill("", "", 0);
        EditText name = add.findViewById(R.id.etGroupName), link = add.findViewById(R.id.etGroupLink);
        add.findViewById(R.id.btnAddGroup).performClick();
        assertEquals(add.getString(R.string.error_link_group_name), name.getError().toString());
        // The check stops at the first failure, so the empty link gets no error yet.
        assertNull(link.getError());

        name.setText("Hikers");
        add.findViewById(R.id.btnAddGroup).performClick();
        assertEquals(add.getString(R.string.error_link), link.getError().toString());

        link.setText("http://chat.whatsapp.com/Ab1");
        add.findViewById(R.id.btnAddGroup).performClick();
        assertEquals(add.getString(R.string.invalid_url), link.getError().toString());
        // None of the three failures opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void categoryListsItsGroupsAndRefills() {
        String category = category(2);
        int before = children(category).size();
        // The map keys FIELD1 and FIELD2 are the field names Group is filled from by reflection.
        addGroup(category, "Alpha", LINK + "A1");
        addGroup(category, "Beta", LINK + "B2");
        ActivityController<ActivityDetailCategory> screen = openCategory(2);
        ActivityDetailCategory detail = screen.get();

        assertEquals(category, ((TextView) detail.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.loading).getVisibility());
        assertEquals(before + 2, rows(detail).getChildCount());
        // Beta was pushed after Alpha, so its key sorts later and its row comes second after the
        // earlier rows.
        assertEquals("Beta", ((TextView) rows(detail).getChildAt(before + 1)).getText().toString());

        addGroup(category, "Gamma", LINK + "C3");
        // Gamma shows without reopening the screen, so the screen keeps listening after its first
        // read.
        assertEquals("Gamma", ((TextView) rows(detail).getChildAt(before + 2)).getText().toString());

        // A closed screen hears no more changes.
        screen.destroy();
        addGroup(category, "Delta", LINK + "D4");
        // The screen's own groups list stays at three new entries, so the write made after destroy
        // is not appended.
        assertEquals(before + 3, detail.groups.size());
    }

    @Test
    public void groupDialogJoinsAndShares() throws InterruptedException {
        String category = category(3), link = LINK + "Invite9";
        int before = children(category).size();
        addGroup(category, "Chess", link);
        ActivityDetailCategory detail = openCategory(3).get();
        // Row index before is Chess, the first group added by this test.
        rows(detail).getChildAt(before).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(category, ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("(Chess)", ((TextView) dialog.findViewById(R.id.sub_title)).getText().toString());
        // The icon loads in the background; either outcome hides the spinner.
        View loading = dialog.findViewById(R.id.loading);
        // Polls for up to 300 × 50 ms = 15 s. Each pass idles the main looper so that a result
        // posted from the background load can run.
        for (int i = 0; i < 300 && loading.getVisibility() != View.GONE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.GONE, loading.getVisibility());

        Intent chooser = click(detail, dialog.findViewById(R.id.share_btn));
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // Text is the category, a "join now -" line with the link, and a closing store line.
        assertEquals(category + "\njoin now -" + link + "\n\nVisit for more other groups"
                + "\nhttps://play.google.com/store/apps/details?id=com.zenriro.whatsappgroupjoin",
                send.getStringExtra(Intent.EXTRA_TEXT));

        Intent join = click(detail, dialog.findViewById(R.id.joint_btn));
        // The first try names the Chrome component explicitly.
        assertEquals("com.android.chrome/com.android.chrome.Main", join.getComponent().flattenToString());
        assertEquals(Uri.parse(link), join.getData());
        // Without that browser, any viewer of the link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), new ResolveInfo());
        Intent view = click(detail, dialog.findViewById(R.id.joint_btn));
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse(link), view.getData());
    }

    @Test
    public void bannerShowsOnlyWithANetworkAndHomeFinishes() {
        ActivityAddGroup add = fill("", "", 0);
        ActivityDetailCategory detail = openCategory(4).get();
        // Robolectric starts with an active connected network, so the banner is visible on both
        // screens.
        assertEquals(View.VISIBLE, add.findViewById(R.id.adView).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.adView).getVisibility());
        add.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(add.isFinishing());
        detail.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(detail.isFinishing());

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, AppUtils.isNetworkAvailable returns false, and newly built
        // screens hide the banner.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, fill("", "", 0).findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, openCategory(4).get().findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void toBitmapKeepsABitmapAndDrawsTheRestAtLeastOnePixel() {
        ActivityDetailCategory detail = openCategory(5).get();
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // A BitmapDrawable gives back its own bitmap object, not a copy.
        assertSame(bitmap, detail.toBitmap(new BitmapDrawable(detail.getResources(), bitmap)));
        // A ColorDrawable has no intrinsic size, so the result is clamped to 1×1.
        Bitmap drawn = detail.toBitmap(new ColorDrawable(0xFF00FF00));
        assertEquals(1, drawn.getWidth());
        assertEquals(1, drawn.getHeight());
    }

    private static String category(int index) {
        // Reads the same array as the launcher, so index n names row n.
        return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.categories)[index];
    }

    private static void addGroup(String category, String name, String link) {
        Map<String, Object> group = new HashMap<>();
        group.put("FIELD1", name);
        group.put("FIELD2", link);
        // push gives a key that sorts after all earlier ones. Listeners at the category path hear
        // the write at once, and the idle lets their list redraw.
        FirebaseDatabase.getInstance().getReference(category).push().setValue(group);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The children at path now, read as the app reads them. */
    private static List<DataSnapshot> children(String path) {
        // A list is used because the anonymous listener can only capture a final variable.
        final List<List<DataSnapshot>> reads = new ArrayList<>();
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                List<DataSnapshot> children = new ArrayList<>();
                // Children come in key order, so push order is kept.
                for (DataSnapshot child : snapshot.getChildren()) children.add(child);
                reads.add(children);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // addValueEventListener reports the current value before it returns, so the first read is
        // already present here.
        return reads.get(0);
    }

    private static RecyclerView rows(Activity activity) {
        // Idles first so that pending adapter updates are laid out before the rows are counted or
        // taken.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.rv);
    }

    /** Taps the control and returns the intent that it started. */
    private static Intent click(Activity activity, View control) {
        control.performClick();
        // Takes the oldest started intent not yet taken; it is null if the tap started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ActivityController<ActivityDetailCategory> openCategory(int index) {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        Intent intent = click(main, rows(main).getChildAt(index));
        // setup takes the screen through create, start and resume, with the launcher's real extra.
        return Robolectric.buildActivity(ActivityDetailCategory.class, intent).setup();
    }

    /** Opens the add screen from the launcher and fills it in. */
    private static ActivityAddGroup fill(String name, String link, int category) {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        Intent intent = click(main, main.findViewById(R.id.btnAddGroup));
        // Built from the launcher's intent, so the add screen gets exactly what a real tap sends.
        ActivityAddGroup add = Robolectric.buildActivity(ActivityAddGroup.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.etGroupName)).setText(name);
        ((EditText) add.findViewById(R.id.etGroupLink)).setText(link);
        ((Spinner) add.findViewById(R.id.spCategoryList)).setSelection(category);
        return add;
    }

    /** Taps Add, checks the confirm dialog's text and taps the named button. */
    private static Dialog confirmDialog(ActivityAddGroup add, String button) {
        // Every field is expected to pass, so this click opens the confirm dialog.
        add.findViewById(R.id.btnAddGroup).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The link in single quotes, then a space and link_add_message2.
        String message = "'" + ((EditText) add.findViewById(R.id.etGroupLink)).getText() + "' "
                + add.getString(R.string.link_add_message2);
        for (String text : new String[] {add.getString(R.string.link_add_title), message, "OK", "Cancel"}) {
            // Each text, including both buttons, must appear in some view of the dialog.
            assertFalse(text, views(dialog, text).isEmpty());
        }
        views(dialog, button).get(0).performClick();
        return dialog;
    }

    private static List<View> views(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // For a TextView this matches when its text contains the string, ignoring case, and
        // returns views in tree order.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
