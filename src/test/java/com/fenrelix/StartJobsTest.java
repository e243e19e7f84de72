/*
 * Robolectric tests covering app start-up, the landing screen, the side menu and header icons, and
 * logging out. Each test starts an activity through Robolectric and then polls with waitFor until
 * the expected screen, dialog or started activity appears. Its assertions read the saved
 * preferences and the Robolectric shadows of activities, dialogs and the network. Tests that
 * change backend.store() do so before starting the app or signing in, so the screens see those
 * values when they ask for them.
 */
package com.fenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.fenrelix.activities.LoginActivity;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.activities.SplashActivity;
import com.fenrelix.fragments.AddCardFragment;
import com.fenrelix.fragments.LoginFragment;
import com.fenrelix.fragments.MyCardsFragment;
import com.fenrelix.fragments.PromoCodeFragment;
import com.fenrelix.fragments.RegistrationFragment;
import com.fenrelix.model.SideMenuModel;
import com.fenrelix.utils.PreferenceHandler;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, the landing screen, the side menu and header, and logging out.
 */
public class StartJobsTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so the splash begins its
     * start-up work as soon as it is built. Each call gives a new launch of the app.
     */
    private static SplashActivity startApp() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startLoadsTheSettingsThenOpensLanding() {
        SplashActivity splash = startApp();
        // peekNextStartedActivity leaves the intent in the shadow's queue, so it is still there
        // for nextActivity to read.
        waitFor("the next screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        LoginActivity landing = nextActivity(splash, LoginActivity.class);

        assertTrue(splash.isFinishing());
        assertEquals("#4A90D9", PreferenceHandler.readString(app, "PRIMARY_COLOR", ""));
        assertEquals("#1E5AA8", PreferenceHandler.readString(app, "SECONDRY_COLOR", ""));
        // The expected "3" is the payment_mode that the features reply takes from
        // store.paymentMode when no test has changed it.
        assertEquals("3", PreferenceHandler.readString(app, PreferenceHandler.FEATURED_PAYMENT_MODE, ""));
        assertTrue(visibleTexts(landing.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("Log in", "Sign up")));
    }

    @Test
    public void startWithoutConnectionShowsTheMessage() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the ConnectivityManager reports that the device is offline
        // when the splash asks.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashActivity splash = startApp();

        assertEquals(View.VISIBLE, splash.findViewById(R.id.txt_no_internet_connection).getVisibility());
        // No activity was started, so the splash stays on its offline message.
        assertNull(shadowOf(splash).peekNextStartedActivity());
    }

    @Test
    public void newerAppVersionForcesTheUpdate() {
        // The features reply sends store.appVersion as app_version; a version above the installed
        // one should bring up the forced-update alert instead of the landing screen.
        backend.store().appVersion = "2.5";
        SplashActivity splash = startApp();
        waitFor("the update alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("A new version of the app is available. Please update to continue.", shadowOf(alert).getMessage().toString());

        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle() runs the tasks that the click queued on the main looper, such as starting the
        // store intent and finishing the splash, before the assertions read them.
        shadowOf(Looper.getMainLooper()).idle();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals("market://details?id=com.fenrelix", store.getDataString());
        assertTrue(splash.isFinishing());
        // PRIMARY_COLOR is still empty, which shows that the settings are not saved when an update
        // is forced.
        assertEquals("", PreferenceHandler.readString(app, "PRIMARY_COLOR", ""));
    }

    @Test
    public void landingOpensSignUpAndLogIn() {
        LoginActivity landing = Robolectric.buildActivity(LoginActivity.class).setup().get();
        landing.findViewById(R.id.frag_signup_btn).performClick();
        waitFor("sign-up", () -> landing.getSupportFragmentManager().findFragmentById(R.id.activity_login_framelayout) instanceof RegistrationFragment);

        // Back removes the sign-up fragment, so the landing buttons are found again.
        landing.onBackPressed();
        waitFor("landing", () -> landing.findViewById(R.id.frag_signup_btn) != null);
        landing.findViewById(R.id.frag_login_btn).performClick();
        waitFor("log in", () -> landing.getSupportFragmentManager().findFragmentById(R.id.activity_login_framelayout) instanceof LoginFragment);
    }

    @Test
    public void cashOnlyMenuHasNoCardRow() {
        backend.store().paymentMode = "2";
        MainActivity main = signIn("cash.rider@example.com");
        ListView menu = (ListView) main.findViewById(R.id.frag_side_menu_listView);

        // Cash-only mode gives 8 rows, against the 9 in the header test, which uses the default
        // mode; with the card row gone, the coupon row sits at index 2.
        assertEquals(8, menu.getAdapter().getCount());
        assertEquals(main.getString(R.string.frag_side_menu_apply_coupon), ((SideMenuModel) menu.getAdapter().getItem(2)).getItemName());
        openMenu(main, R.string.frag_side_menu_apply_coupon, PromoCodeFragment.class);
    }

    @Test
    public void headerIconsOpenTheMenuAddAndGoBack() {
        MainActivity main = signIn("header.rider@example.com");
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.activity_main_drawer);
        assertEquals(9, ((ListView) main.findViewById(R.id.frag_side_menu_listView)).getAdapter().getCount());

        main.findViewById(R.id.frag_header_left_icon).performClick();
        // The drawer slides while it is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        waitFor("the menu to open", () -> {
            main.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(GravityCompat.START);
        });
        // Choosing the card row opens MyCardsFragment; the next wait checks that the drawer then
        // closes by itself.
        openMenu(main, R.string.frag_side_menu_credit_card, MyCardsFragment.class);
        waitFor("the menu to close", () -> {
            main.getWindow().getDecorView().draw(canvas);
            return !drawer.isDrawerOpen(GravityCompat.START);
        });

        // On the cards screen the right icon opens add card, and the left icon then works as back,
        // as onBackPressed does further down.
        main.findViewById(R.id.frag_header_right_icon).performClick();
        waitFor("add card", () -> shown(main) instanceof AddCardFragment);
        main.findViewById(R.id.frag_header_left_icon).performClick();
        waitFor("back to the cards", () -> shown(main) instanceof MyCardsFragment);
        main.findViewById(R.id.frag_header_right_icon).performClick();
        waitFor("add card", () -> shown(main) instanceof AddCardFragment);
        main.onBackPressed();
        waitFor("back to the cards", () -> shown(main) instanceof MyCardsFragment);
    }

    @Test
    public void logOutForgetsTheRider() {
        MainActivity main = signIn("leaving.rider@example.com");
        // A fresh launch while signed in goes straight to MainActivity, which shows the login was
        // remembered before the logout.
        SplashActivity again = startApp();
        waitFor("the next screen", () -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        main.findViewById(R.id.imgLogout).performClick();
        // This takes the latest dialog to be the logout confirmation shown by the tap just before
        // it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        nextActivity(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        assertNull(storedLogin(app));
        // The default true means this passes only if false was actually stored, not merely if the
        // key is missing.
        assertFalse(PreferenceHandler.readBoolean(app, "IS_LOGIN", true));

        // After logout, a fresh launch goes back to the landing LoginActivity.
        SplashActivity afterLogout = startApp();
        waitFor("the next screen", () -> shadowOf(afterLogout).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(afterLogout).getNextStartedActivity().getComponent().getClassName());
    }
}
