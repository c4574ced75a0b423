package com.lge.wearcontacts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.CallLog;
import android.provider.CallLog.Calls;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.providers.PhoneProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The app's start on its host here, Robolectric: registers the stand-in phone providers, fills
 * them from the data file named by the system property "phone.data" (stubs/sample-phone.txt by
 * default), starts the phone side (HandheldContactsListenerService) and the watch's home screen
 * (PeopleActivity), runs the main looper and the background tasks until all is quiet, and prints
 * what the watch shows. Run with: mvn -q test -Dtest=WatchStart
 */
@RunWith(RobolectricTestRunner.class)
public class WatchStart {

    /** The background thread that AsyncTasks run on. */
    public static PausedExecutorService sBackground;
    private static PhoneProvider sProvider;
    /** The phone side, while it runs. */
    public static ServiceController<HandheldContactsListenerService> sPhone;

    @Test
    public void start() throws Exception {
        boolean paired = fillPhone(System.getProperty("phone.data", "stubs/sample-phone.txt"));
        System.out.println(describe(launch(paired).get()));
    }

    /** Starts the phone side when paired, then the watch's home screen, and lets both settle. */
    public static ActivityController<PeopleActivity> launch(boolean paired) {
        if (paired) {
            sPhone = Robolectric.buildService(HandheldContactsListenerService.class).create();
        }
        ActivityController<PeopleActivity> controller =
                Robolectric.buildActivity(PeopleActivity.class).setup();
        runUntilIdle();
        return controller;
    }

    /**
     * The host's part: the device clock at the real time, AsyncTasks run on a background thread
     * when runUntilIdle says, and the stand-in call log and contacts providers registered.
     */
    public static void startHost() {
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        ProviderInfo info = new ProviderInfo();
        info.authority = CallLog.AUTHORITY + ";" + ContactsContract.AUTHORITY;
        if (sProvider != null) {
            sProvider.shutdown();
        }
        sProvider = Robolectric.buildContentProvider(PhoneProvider.class).create(info).get();
        sBackground = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(sBackground);
    }

    /** Fills the phone from a data file; returns false when the file says the phone is off. */
    public static boolean fillPhone(String path) throws Exception {
        startHost();
        boolean paired = true;
        for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] f = line.split("\\|", -1);
            if (f[0].equals("manufacturer")) {
                ShadowBuild.setManufacturer(f[1]);
            } else if (f[0].equals("call")) {
                addCall(f[1], f[2], Integer.parseInt(f[3]),
                        System.currentTimeMillis() - Long.parseLong(f[4]) * 60000L,
                        Integer.parseInt(f[5]));
            } else if (f[0].equals("contact")) {
                addContact(f[1], f[2], Integer.parseInt(f[3]), Integer.parseInt(f[4]),
                        System.currentTimeMillis() - Long.parseLong(f[5]) * 86400000L);
            } else if (f[0].equals("unpaired")) {
                paired = false;
            }
        }
        return paired;
    }

    public static void addCall(String name, String number, int type, long date, int isNew) {
        ContentValues values = new ContentValues();
        values.put(Calls.CACHED_NAME, name);
        values.put(Calls.NUMBER, number);
        values.put(Calls.TYPE, type);
        values.put(Calls.DATE, date);
        values.put(Calls.NEW, isNew);
        resolver().insert(Calls.CONTENT_URI, values);
    }

    public static void addContact(String name, String number, int starred, int timesContacted,
            long lastTimeContacted) {
        ContentValues values = new ContentValues();
        values.put(Phone.DISPLAY_NAME_PRIMARY, name);
        values.put(Phone.NUMBER, number);
        values.put(Phone.STARRED, starred);
        values.put(Phone.TIMES_CONTACTED, timesContacted);
        values.put(Phone.LAST_TIME_CONTACTED, lastTimeContacted);
        values.put(Phone.SORT_KEY_PRIMARY, name);
        values.put(Phone.SORT_KEY_ALTERNATIVE, name);
        resolver().insert(Phone.CONTENT_URI, values);
    }

    private static ContentResolver resolver() {
        return RuntimeEnvironment.getApplication().getContentResolver();
    }

    /** Runs the main looper's due tasks and the background tasks until neither has any left. */
    public static void runUntilIdle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (sBackground.runAll() > 0 || !shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** What the watch's home screen shows, a line each. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder();
        TextView disconnected = activity.findViewById(R.id.disconnected_view);
        if (disconnected.getVisibility() == View.VISIBLE) {
            return out.append(disconnected.getText()).toString();
        }
        for (int listId : new int[] { R.id.call_log_list, R.id.favorite_list }) {
            View list = activity.findViewById(listId);
            ViewGroup page = (ViewGroup) list.getParent();
            TextView empty = page.findViewById(R.id.no_contents_view);
            if (empty.getVisibility() == View.VISIBLE) {
                out.append("[").append(empty.getText()).append("]\n");
                continue;
            }
            out.append("[").append(((TextView) page.findViewById(R.id.list_header)).getText())
                    .append("]\n");
            ViewGroup rows = (ViewGroup) ((ViewGroup) list).getChildAt(0);
            for (int i = 0; i < rows.getChildCount(); i++) {
                View row = rows.getChildAt(i);
                out.append("  ").append(((TextView) row.findViewById(R.id.first_line_text)).getText())
                        .append(" | ")
                        .append(((TextView) row.findViewById(R.id.second_line_text)).getText())
                        .append('\n');
            }
        }
        out.append("[Dial pad]");
        ViewGroup dialpad = activity.findViewById(R.id.dialpad_view);
        for (int i = 0; i < dialpad.getChildCount(); i++) {
            int resId = shadowOf(((ImageView) dialpad.getChildAt(i)).getDrawable())
                    .getCreatedFromResId();
            out.append(' ').append(activity.getResources().getResourceEntryName(resId)
                    .replace("circle_dial_num_", ""));
        }
        return out.toString();
    }
}
