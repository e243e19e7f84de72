package com.fenrelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.activities.LoginActivity;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.activities.SplashActivity;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.backend.BackendStandIn;
import com.fenrelix.fragments.MapFragment;
import com.fenrelix.model.LoginModel;
import com.fenrelix.model.SideMenuModel;
import com.fenrelix.utils.Utilities;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens against the backend stand-in. Replies come on background threads and
 * are posted to the paused main looper, so tests wait (bounded) while the looper and its clock
 * move on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String PASSWORD = "secret1";
    protected static BackendStandIn backend;
    protected Application app;

    @Before
    public void startBackend() {
        backend = BackendStandIn.start();
        backend.store().paymentMode = "3"; // the operator takes cards and cash, on the newest app version
        backend.store().appVersion = "0";
        System.setProperty(RetroUtils.BACKEND_SETTING, backend.url());
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Waits up to 20 s for the condition, running the main looper and moving its clock on. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }

    protected static void waitForToast(String text) {
        waitFor("toast \"" + text + "\"", () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Puts the device at the given place the way its location provider would. */
    protected void setDevicePosition(double latitude, double longitude) {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(5);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(location);
    }

    /**
     * Signs a new rider in the way the app does: the splash screen loads the features and opens
     * the login screen, the rider logs in, and the home screen opens on the map.
     */
    protected MainActivity signIn(String email) {
        backend.store().createUser(email, PASSWORD);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the login screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity login = nextActivity(splash, LoginActivity.class);
        login.findViewById(R.id.frag_login_btn).performClick();
        waitFor("the login form", () -> login.findViewById(R.id.frag_login_username) != null);
        ((EditText) login.findViewById(R.id.frag_login_username)).setText(email);
        ((EditText) login.findViewById(R.id.frag_login_password)).setText(PASSWORD);
        login.findViewById(R.id.frag_login_btn).performClick();
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = nextActivity(login, MainActivity.class);
        waitFor("the map", () -> shown(main) instanceof MapFragment);
        return main;
    }

    /** The screen shown in the home screen's container. */
    protected static Fragment shown(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.activity_main_container_frame);
    }

    /** Taps the side-menu row with the given name and waits for its screen. */
    protected static <T extends Fragment> T openMenu(MainActivity main, int nameId, Class<T> screen) {
        ListView list = (ListView) main.findViewById(R.id.frag_side_menu_listView);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (main.getString(nameId).equals(((SideMenuModel) list.getAdapter().getItem(i)).getItemName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        waitFor(screen.getSimpleName(), () -> screen.isInstance(shown(main)) && shown(main).isResumed());
        return screen.cast(shown(main));
    }

    /** The login the app stored, as its screens read it. */
    protected static LoginModel storedLogin(Context context) {
        return (LoginModel) Utilities.getInstance(context).readObjectFromSharedPreference("Taximobilesolutionsdriver", "Login Model");
    }

    /** Sends a request to the stand-in the way the app does (JSON body), for what the rider did elsewhere. */
    protected static JsonObject post(String path, String... kv) {
        Map<String, String> body = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            body.put(kv[i], kv[i + 1]);
        }
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = c.getOutputStream()) {
                out.write(new Gson().toJson(body).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new Gson().fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonObject.class);
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks the row with the given text in a list dialog, such as the country list. */
    protected static void pickListRow(Dialog dialog, String row) {
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View item = list.getAdapter().getView(i, null, list);
            if (row.equals(((TextView) item.findViewById(R.id.lbl_name)).getText().toString())) {
                list.performItemClick(item, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    /** The activity the given one started last, created and resumed. */
    protected static <T extends Activity> T nextActivity(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            fail("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the shown text views under the view, in layout order. */
    protected static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collectTexts(view, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (text.isEmpty()) {
                text = ((TextView) view).getHint() == null ? "" : "[" + ((TextView) view).getHint() + "]";
            }
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
