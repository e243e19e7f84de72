/*
 * Drives the rider's book-now flows through Robolectric the way a user would: each test signs in a
 * fresh rider, sets the device position, then taps views, fills place fields and answers dialogs
 * on the home map, and checks the texts, toasts, dialogs and started intents that result. The
 * helpers share the current MainActivity through the main field, which home() or signIn sets, so
 * it must be set before any helper reads it. They reach the map fragment, its child panel and the
 * GoogleMap's private marker list, reflecting into private fields where no accessor exists.
 * click() and tapType() follow each tap with idle(), a short wall-clock wait that lets replies and
 * fragment changes land before assertions.
 */
package com.fenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrelix.activities.CheckList;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.api.RetroUtils;
import com.fenrelix.fragments.CancellatioReceiptFragment;
import com.fenrelix.fragments.ContactDriverFragment;
import com.fenrelix.fragments.DriverDetailOnMap;
import com.fenrelix.fragments.FragmentFareSummary;
import com.fenrelix.fragments.FragmentTripOnMap;
import com.fenrelix.fragments.MapFragment;
import com.fenrelix.fragments.MyCardsFragment;
import com.fenrelix.fragments.PromoCodeFragment;
import com.fenrelix.fragments.RequestCarFragment;
import com.fenrelix.fragments.RideEstimateFragment;
import com.fenrelix.presentorImpl.HomeScreenPresentorImpl;
import com.fenrelix.utils.PreferenceHandler;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Book-now jobs from the home map: car types and nearby cars, pickup and drop-off, requesting a
 * car, the fare estimate, following the trip, contacting the driver, cancelling, and paying and
 * rating, against the backend stand-in with the device at Union Square.
 */
public class BookingJobsTest extends AppTest {

    /**
     * The device position used by home(). Tests expect the pickup field to show it in Java's
     * double formatting, so 37.7880 appears as "37.788".
     */
    private static final double LAT = 37.7880, LNG = -122.4075;
    /**
     * The activity under test, replaced by each sign-in, so each test works on its own activity.
     */
    private MainActivity main;

    /**
     * A new rider signed in at Union Square, with the car types listed and cars on the map; the
     * operator takes cash and cards, and each booking state lasts stateMillis.
     */
    private void home(long stateMillis) {
        // Delegates with payment mode "3"; payingByCardNeedsACardOnFileThenUsesIt passes "1"
        // instead.
        home(stateMillis, "3");
    }

    private void home(long stateMillis, String paymentMode) {
        // Both store settings are written before sign-in, so the rider's first requests already
        // see them.
        backend.store().paymentMode = paymentMode;
        backend.store().setStateMillis(stateMillis);
        // The nanoTime suffix gives each call a different email, so each call signs in a rider no
        // earlier test has used.
        main = signIn("rider" + System.nanoTime() + "@booking.example");
        setDevicePosition(LAT, LNG);
        // Later steps assume both the three car-type rows and at least one car marker are already
        // on screen.
        waitFor("car types and cars", () -> typeNames().size() == 3 && !markers().isEmpty());
    }

    private MapFragment map() {
        // The cast throws if another screen, such as the fare summary or a card list, is showing,
        // so call this only while the home map is up.
        return (MapFragment) shown(main);
    }

    private Fragment panel() {
        // The child that switches between the request, driver detail and contact panels; null when
        // no panel is attached.
        return map().getChildFragmentManager().findFragmentById(R.id.frag_maps_frameLayout);
    }

    private GoogleMap googleMap() {
        // getMapAsync hands the map to a callback, so a one-element array carries it out of the
        // lambda and waitFor polls until it is filled.
        final GoogleMap[] found = new GoogleMap[1];
        ((SupportMapFragment) map().getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> found[0] = m);
        waitFor("the map", () -> found[0] != null);
        return found[0];
    }

    /** The markers the map stand-in keeps (it draws them; it has no list of them to ask). */
    @SuppressWarnings("unchecked")
    private List<Marker> markers() {
        // The field is looked up on GoogleMap itself; if it is absent, field() throws
        // AssertionError and the test fails there.
        return (List<Marker>) field(googleMap(), GoogleMap.class, "markers");
    }

    /**
     * Turns each marker into a "lat,lng" string so marker sets from different car types can be
     * compared by plain equality.
     */
    private List<String> positions() {
        List<String> positions = new ArrayList<>();
        for (Marker marker : markers()) {
            positions.add(marker.getPosition().latitude + "," + marker.getPosition().longitude);
        }
        return positions;
    }

    /**
     * getDeclaredField sees only fields declared on the given class, not inherited ones, so
     * callers name the declaring class. Reflection failures become AssertionError so lambdas
     * passed to waitFor need not declare checked exceptions.
     */
    private static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Only laid-out child rows are read. The null and isShown checks sit in the loop condition, so
     * a missing or hidden list yields an empty list instead of throwing, which lets waitFor poll
     * before the list exists.
     */
    private List<String> typeNames() {
        List<String> names = new ArrayList<>();
        RecyclerView list = main.findViewById(R.id.vehicleTypes);
        for (int i = 0; list != null && list.isShown() && i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.frag_cartypes_inflated_name));
        }
        return names;
    }

    /**
     * Matches on the name shown on each laid-out row; unlike typeNames() it assumes the list
     * exists. A name with no visible row fails the test with AssertionError.
     */
    private void tapType(String name) {
        RecyclerView list = main.findViewById(R.id.vehicleTypes);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.frag_cartypes_inflated_name))) {
                list.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no car type " + name);
    }

    private static String text(View parent, int id) {
        // Assumes the view exists and is a TextView; otherwise this throws NullPointerException or
        // ClassCastException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        // Searches the activity's whole decor view, so it finds a view in whichever fragment is
        // currently attached.
        return text(main.getWindow().getDecorView(), id);
    }

    private AutoCompleteTextView field(int id) {
        // The int parameter tells this overload apart from the static reflection field(Object,
        // Class, String).
        return main.findViewById(id);
    }

    /** Types into a place field and taps the first suggestion, then waits for the place. */
    private void pick(int fieldId, String typed, String chosen) {
        // The steps go in this order: focus, text, wait for suggestions, open the popup, wait for
        // its rows, tap the first row. The suggestions come back asynchronously, so the adapter
        // count is polled before the popup is opened.
        AutoCompleteTextView field = field(fieldId);
        field.requestFocus();
        field.setText(typed);
        waitFor("suggestions for " + typed, () -> field.getAdapter().getCount() > 0);
        field.showDropDown();
        // AutoCompleteTextView has no public getter for its popup, so the private mPopup field is
        // read to reach the suggestion ListView.
        ListView list = ((ListPopupWindow) field(field, AutoCompleteTextView.class, "mPopup")).getListView();
        // performItemClick needs a laid-out row, so the wait covers the popup's layout.
        waitFor("the suggestion list", () -> list.getChildCount() > 0);
        // Choosing the row through the list, not by setting text, is what makes the field treat
        // the place as picked from the list; bookNowRefusesSamePlacesAndPlacesNotChosenFromTheList
        // relies on that difference.
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(chosen, field.getText().toString());
        idle();
    }

    private void idle() {
        // The condition turns true only once 300 ms of real time has passed, so every idle() costs
        // at least that much wall time whatever the screen does.
        long end = System.currentTimeMillis() + 300;
        waitFor("the screen", () -> System.currentTimeMillis() > end);
    }

    private void click(int id) {
        main.findViewById(id).performClick();
        idle();
    }

    private static AlertDialog alert() {
        // Returns the most recently created alert even if it was dismissed, so callers must open
        // the dialog they mean to press first.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static boolean requesting() {
        // Any showing dialog that is not an AlertDialog counts as the request spinner; an open
        // confirmation or error alert does not.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && !(dialog instanceof AlertDialog)) {
                return true;
            }
        }
        return false;
    }

    /** Book now, Request, and the confirmation's Request: the car is asked for. */
    private void request() {
        click(R.id.btnBookNow);
        // Book now must swap the panel to the request panel before Request is tapped; a validation
        // toast would stop the flow here.
        assertTrue(panel() instanceof RequestCarFragment);
        click(R.id.btnRequestCar);
        // Presses the confirmation's positive button without idle(), so callers wait for the
        // spinner or the driver themselves.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void waitForDriver() {
        // All three must hold: the driver panel attached, resumed, and showing its cancel button.
        // A panel still being attached does not count as the driver having arrived.
        waitFor("the driver", () -> panel() instanceof DriverDetailOnMap && panel().isResumed()
                && main.findViewById(R.id.btnCancel).isShown());
    }

    /** Opens the contact panel from the driver card and comes back with the panel's own arrow. */
    private void contactAndBack() {
        waitForDriver();
        // imgArrow is on the driver card and imgArrow1 on the contact panel; each tap swaps the
        // child panel.
        click(R.id.imgArrow);
        assertTrue(panel() instanceof ContactDriverFragment);
        click(R.id.imgArrow1);
        assertTrue(panel() instanceof DriverDetailOnMap);
    }

    @Test
    public void homeMapShowsCarTypesNearbyCarsAndTypeDetails() {
        home(5000);
        // The rows appear in this order, with the sedan selected first, so the markers captured
        // next are the sedans.
        assertEquals(List.of("Sedan", "SUV", "Luxury"), typeNames());
        List<String> sedans = positions();
        // More than one marker shows that several nearby cars are drawn, not just one.
        assertTrue(sedans.size() > 1);
        assertTrue(main.findViewById(R.id.btnBookNow).isShown() && main.findViewById(R.id.btnBookLater).isShown());

        tapType("SUV");
        // The arrival time fills in after the tap, so the details are checked only once it reads
        // like "N min".
        waitFor("the SUV's arrival time", () -> text(R.id.txteta).matches("\\d+ min"));
        assertTrue(main.findViewById(R.id.lltaxitypeDetails).isShown());
        assertEquals("SUV", text(R.id.txtTaxiTypeDetailHeader));
        assertEquals("$10.00", text(R.id.txtMinFare));
        assertEquals("6", text(R.id.txtMaxPerson));
        assertEquals("Base fare: $4.00 + $2.50/miles + $0.45/min", text(R.id.txtTaxiTypeDetailFooter));
        // The wait ends only when no sedan position remains among the markers, which shows the
        // sedans were replaced by SUVs and not just added to.
        waitFor("the SUVs on the map", () -> !markers().isEmpty() && positions().stream().noneMatch(sedans::contains));

        // Tapping the already selected type again hides its details panel.
        tapType("SUV");
        assertFalse(main.findViewById(R.id.lltaxitypeDetails).isShown());
        tapType("Luxury");
        // The SUV positions are captured before switching, so the next wait can show they were all
        // replaced by luxury cars.
        List<String> suvs = positions();
        waitFor("the luxury cars on the map", () -> !markers().isEmpty() && positions().stream().noneMatch(suvs::contains));
        assertEquals("Luxury", text(R.id.txtTaxiTypeDetailHeader));
        assertEquals("4", text(R.id.txtMaxPerson));

        // With the backend address unreachable, the failed fetch for the sedans must still dismiss
        // the progress dialog, or requesting() stays true and the wait fails.
        System.setProperty(RetroUtils.BACKEND_SETTING, "http://127.0.0.1:1"); // the server can't be reached
        tapType("Sedan");
        waitFor("the spinner to go", () -> !requesting());
    }

    @Test
    public void pickupFollowsTheDeviceUntilAPlaceIsChosenAndDropOffComesFromSearch() {
        home(5000);
        AutoCompleteTextView pickup = field(R.id.autocomplete_maps_header_pickup);
        AutoCompleteTextView dropOff = field(R.id.autocomplete_maps_header_dropoff);
        // Before any place is chosen, the pickup shows the device's coordinates as its address.
        waitFor("the current address", () -> pickup.getText().toString().equals("37.788, -122.4075"));

        pick(R.id.autocomplete_maps_header_dropoff, "ferry", "Ferry Building, 1 Ferry Building, San Francisco, CA 94111");
        pick(R.id.autocomplete_maps_header_pickup, "Moscone", "Moscone Center, 747 Howard St, San Francisco, CA 94103");
        // Choosing a pickup from the list moves the camera to that place, checked to within 1e-6
        // degrees.
        LatLng camera = googleMap().getCameraPosition().target;
        assertEquals(37.7842, camera.latitude, 1e-6);
        assertEquals(-122.4016, camera.longitude, 1e-6);

        setDevicePosition(37.7885, -122.4080); // the device reports again: the chosen pickup stays
        idle();
        assertEquals("Moscone Center, 747 Howard St, San Francisco, CA 94103", pickup.getText().toString());

        click(R.id.imgDropOffRightIcon);
        // The clear icon on the drop-off empties its text.
        assertEquals("", dropOff.getText().toString());
        click(R.id.btnMyLocation); // back to the device's place
        // The device reports again after my-location so the pickup follows a fresh fix; -122.4080
        // is expected to show as "-122.408".
        setDevicePosition(37.7885, -122.4080);
        waitFor("the current address again", () -> pickup.getText().toString().equals("37.7885, -122.408"));
        assertEquals(37.7885, googleMap().getCameraPosition().target.latitude, 1e-6);
    }

    @Test
    public void clearingThePickupBeforeTheFirstFixWaitsForTheDevice() {
        main = signIn("rider" + System.nanoTime() + "@booking.example");
        // Clearing before the first fix must not leave the field stuck empty; the next device
        // report fills it.
        click(R.id.imgPickupRightIcon); // no fix yet: there is no current place to fall back to
        setDevicePosition(LAT, LNG);
        waitFor("the current address", () -> field(R.id.autocomplete_maps_header_pickup).getText().toString().equals("37.788, -122.4075"));
    }

    @Test
    public void pickupFollowsTheDeviceOnceLocationIsAllowedWhenAsked() {
        // Location starts denied, so sign-in must ask for it instead of reading a position.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        main = signIn("rider" + System.nanoTime() + "@booking.example");
        waitFor("the location ask", () -> shadowOf(main).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The activity is handed the request's own code and permissions with a result of 0, which
        // is PackageManager.PERMISSION_GRANTED; the grant just above makes later permission checks
        // pass too.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0});

        setDevicePosition(LAT, LNG);
        AutoCompleteTextView pickup = field(R.id.autocomplete_maps_header_pickup);
        waitFor("the current address", () -> pickup.getText().toString().equals("37.788, -122.4075"));
    }

    @Test
    public void bookNowRefusesSamePlacesAndPlacesNotChosenFromTheList() {
        home(5000);
        AutoCompleteTextView pickup = field(R.id.autocomplete_maps_header_pickup);
        AutoCompleteTextView dropOff = field(R.id.autocomplete_maps_header_dropoff);
        waitFor("the current address", () -> pickup.length() > 0);
        // Copying the pickup text into the drop-off makes the two places equal; Book now refuses
        // and clears the drop-off.
        dropOff.setText(pickup.getText());
        click(R.id.btnBookNow);
        assertEquals(main.getString(R.string.reservation_validate_pickup_dropoff_not_same), ShadowToast.getTextOfLatestToast());
        assertEquals("", dropOff.getText().toString());

        // Text typed but not chosen from the suggestions is refused as a drop-off, even though it
        // differs from the pickup.
        dropOff.setText("Somewhere else");
        click(R.id.btnBookNow);
        assertEquals(main.getString(R.string.reservation_validate_dropOff_valid), ShadowToast.getTextOfLatestToast());

        pick(R.id.autocomplete_maps_header_dropoff, "Coit", "Coit Tower, 1 Telegraph Hill Blvd, San Francisco, CA 94133");
        // With a valid drop-off, a hand-typed pickup is refused in turn, and the request panel
        // never opens.
        pickup.setText("Union Sq");
        click(R.id.btnBookNow);
        assertEquals(main.getString(R.string.reservation_validate_pickup_valid), ShadowToast.getTextOfLatestToast());
        assertFalse(panel() instanceof RequestCarFragment);
    }

    @Test
    public void requestACarPayingCashAfterLookingAtCardsAndCoupons() {
        // States last 3000 ms here, so the driver arrives quickly after the request.
        home(3000);
        waitFor("the current address", () -> field(R.id.autocomplete_maps_header_pickup).length() > 0);
        tapType("SUV");
        pick(R.id.autocomplete_maps_header_dropoff, "Pier", "Pier 39, Beach St & The Embarcadero, San Francisco, CA 94133");
        click(R.id.btnBookNow);
        // The request panel carries over the type tapped on the map.
        assertEquals("SUV", text(R.id.txtRequestLebel));
        assertTrue(main.findViewById(R.id.imgCashCheck).isShown()); // no card on file: cash
        assertFalse(main.findViewById(R.id.imgCardCheck).isShown());
        assertFalse(main.findViewById(R.id.btnBookNow).isShown());
        // Pausing, stopping and resuming the activity must keep the request panel up and Book now
        // hidden.
        Instrumentation device = InstrumentationRegistry.getInstrumentation(); // the rider leaves the app and comes back
        device.callActivityOnPause(main);
        device.callActivityOnStop(main);
        device.callActivityOnRestart(main);
        device.callActivityOnStart(main);
        device.callActivityOnResume(main);
        idle();
        assertTrue(panel() instanceof RequestCarFragment);
        assertFalse(main.findViewById(R.id.btnBookNow).isShown());

        // linearLayout1 is the card row, linearLayout4 the coupon row and linearLayout2 the cash
        // row; the first two open full screens that back returns from.
        click(R.id.linearLayout1); // card: there is none yet, so the card list opens
        assertTrue(shown(main) instanceof MyCardsFragment);
        main.onBackPressed();
        idle();
        click(R.id.linearLayout4); // coupon
        assertTrue(shown(main) instanceof PromoCodeFragment);
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof MapFragment && panel() instanceof RequestCarFragment);

        click(R.id.linearLayout2);
        click(R.id.btnRequestCar);
        // Request first asks for confirmation, naming the pickup address.
        assertEquals("Request a ride from", shadowOf(alert()).getTitle());
        assertEquals("37.788, -122.4075", shadowOf(alert()).getMessage());
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // Change: back to the pickup field
        idle();
        assertTrue(field(R.id.autocomplete_maps_header_pickup).hasFocus());
        click(R.id.btnRequestCar);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // While the spinner shows, the map already lists the three types again, because the
        // request panel has closed.
        waitFor("the request to go out", () -> requesting() && typeNames().size() == 3);
        assertFalse(main.findViewById(R.id.btnBookNow).isShown()); // the request panel is gone, not the request
        waitForDriver();
        // The spinner must be gone once the driver card is up.
        assertFalse(requesting());
        assertEquals("SUV", text(R.id.frag_driver_details_taxi_type_name));
    }

    @Test
    public void payingByCardNeedsACardOnFileThenUsesIt() {
        home(3000, "1"); // the operator takes cards only, and this rider has none yet
        click(R.id.btnBookNow);
        // In this mode the card option is preselected, so Request warns instead of asking for
        // confirmation.
        assertTrue(main.findViewById(R.id.imgCardCheck).isShown());
        click(R.id.btnRequestCar);
        assertEquals("Please add credit card first", shadowOf(alert()).getMessage());
        // The negative button dismisses the warning and leaves the request panel open.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // a card added on another device comes in when the card list opens from the request
        post("/addcard", "user_id", storedLogin(main).getUid(), "card_number", "4111111111111111",
                "exp_month", "3", "exp_year", "2030", "cvv", "123", "zipcode", "94103");
        // Opening the card list from the request reloads the rider's cards, and the wait needs
        // both that screen and the stored login holding the new card.
        click(R.id.linearLayout1);
        waitFor("the card on file", () -> shown(main) instanceof MyCardsFragment && "4111111111111111".equals(storedLogin(main).getCardNum()));
        main.onBackPressed();
        idle();
        // Back on the request panel, the card shows only its last four digits.
        assertEquals("**** **** **** 1111", text(R.id.card_number));
        click(R.id.btnRequestCar);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDriver();
    }

    @Test
    public void fareEstimateNeedsADropOffAndFollowsTheChosenPlacesAndType() {
        home(5000);
        pick(R.id.autocomplete_maps_header_pickup, "Moscone", "Moscone Center, 747 Howard St, San Francisco, CA 94103");
        click(R.id.btnBookNow);
        // linearLayout3 opens the fare estimate, which needs a drop-off: a toast shows and the
        // drop-off field takes focus.
        click(R.id.linearLayout3);
        assertEquals(main.getString(R.string.DROP_OFF_MANDATORY_CHECK), ShadowToast.getTextOfLatestToast());
        assertTrue(field(R.id.autocomplete_maps_header_dropoff).hasFocus());
        // The header's left icon closes the request panel and returns to the car types.
        click(R.id.frag_header_left_icon); // close the request

        pick(R.id.autocomplete_maps_header_dropoff, "Pier", "Pier 39, Beach St & The Embarcadero, San Francisco, CA 94133");
        setDevicePosition(LAT, LNG); // the device reports again; the chosen pickup must hold
        idle();
        click(R.id.btnBookNow);
        click(R.id.linearLayout3);
        // The estimate text fills in after the screen opens, so the wait covers both.
        waitFor("the sedan estimate", () -> shown(main) instanceof RideEstimateFragment && text(R.id.txtEstimate).length() > 0);
        assertEquals("$7.36", text(R.id.txtEstimate));
        assertEquals("Sedan", text(R.id.txtRideEstimateTaxiType));
        // The address lines drop the place name, keeping only the text after the first comma of
        // the chosen suggestion.
        assertEquals("747 Howard St, San Francisco, CA 94103", text(R.id.txtPickupAddress));
        assertEquals("Beach St & The Embarcadero, San Francisco, CA 94133", text(R.id.txtDropAddress));

        // Change destination returns to the map with the request panel still attached.
        click(R.id.btnChangeDestinaton);
        assertTrue(shown(main) instanceof MapFragment && panel() instanceof RequestCarFragment);
        click(R.id.frag_header_left_icon);
        waitFor("the car types", () -> typeNames().size() == 3);
        tapType("Luxury");
        click(R.id.btnBookNow);
        click(R.id.linearLayout3);
        waitFor("the luxury estimate", () -> shown(main) instanceof RideEstimateFragment && text(R.id.txtEstimate).length() > 0);
        // The luxury estimate differs from the sedan's for the same two places, so the estimate
        // follows the selected type.
        assertEquals("$15.73", text(R.id.txtEstimate));
    }

    @Test
    public void waitingForTheDriverThenFollowingTheTrip() {
        // States last 4000 ms, long enough to see each stage of the trip before the next one.
        home(4000);
        pick(R.id.autocomplete_maps_header_dropoff, "Pier", "Pier 39, Beach St & The Embarcadero, San Francisco, CA 94133");
        request();
        waitFor("the requesting spinner", BookingJobsTest::requesting);
        waitForDriver();
        assertTrue(text(R.id.frag_cancel_ride_driver_name).length() > 0);
        assertEquals("Sedan", text(R.id.frag_driver_details_taxi_type_name));
        // While a driver is on the way the pickup field is disabled and Book now is hidden, so the
        // booking cannot be changed.
        assertFalse(field(R.id.autocomplete_maps_header_pickup).isEnabled());
        assertFalse(main.findViewById(R.id.btnBookNow).isShown());
        // Nearby-car markers give way to a single marker, the assigned driver.
        waitFor("one driver on the map", () -> markers().size() == 1);

        waitFor("the checklist on site", () -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent, so the later null check sees only activities
        // started after this one.
        assertEquals(CheckList.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The cancel button hides once the trip starts; the driver panel stays attached.
        waitFor("the trip to start", () -> !main.findViewById(R.id.btnCancel).isShown());
        // No second checklist starts between arrival and trip start.
        assertNull(shadowOf(main).getNextStartedActivity()); // once per booking
        assertTrue(panel() instanceof DriverDetailOnMap);
        waitFor("the fare summary", () -> shown(main) instanceof FragmentFareSummary);
    }

    @Test
    public void contactTheDriverByCallOrMessage() {
        home(3000);
        request();
        waitForDriver();
        // The phone number read from the driver card is compared with the call and SMS intents and
        // with the card after coming back.
        String phone = text(R.id.frag_cancel_ride_phone_number);
        click(R.id.imgArrow);
        assertTrue(panel() instanceof ContactDriverFragment);

        // Without CALL_PHONE the tap only asks for the permission.
        click(R.id.imgCall); // no phone permission yet: it is asked for, nothing is dialled
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Drains every queued intent, so nothing queued so far may be a call, and the queue is
        // empty for the next check.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_CALL, started.getAction());
        }
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE); // granted in the system dialog: the call starts
        // The result is passed with request code 100 and the granted code, and a tel: intent for
        // the same number must start straight away.
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("tel:" + phone, shadowOf(main).getNextStartedActivity().getDataString());
        // With the permission held, the tap dials directly, using ACTION_CALL.
        click(R.id.imgCall);
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());
        click(R.id.imgSMS);
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + phone, sms.getDataString());

        click(R.id.imgArrow1);
        assertTrue(panel() instanceof DriverDetailOnMap);
        assertEquals(phone, text(R.id.frag_cancel_ride_phone_number));
    }

    @Test
    public void cancellingOnceADriverIsOnTheWayShowsTheFee() throws InterruptedException {
        home(3000);
        // Luxury is chosen because its cancellation fee is checked on the receipt below.
        tapType("Luxury");
        pick(R.id.autocomplete_maps_header_dropoff, "Ferry", "Ferry Building, 1 Ferry Building, San Francisco, CA 94111");
        request();
        contactAndBack();
        String driver = text(R.id.frag_cancel_ride_driver_name);

        click(R.id.btnCancel);
        assertEquals(main.getString(R.string.alert_cancel_trip), shadowOf(alert()).getMessage());
        // The positive button keeps the ride: the cancel button stays.
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // "Cancel": keep the ride
        idle();
        assertTrue(main.findViewById(R.id.btnCancel).isShown());
        // Reopens the cancel question; its negative button confirms the cancel.
        click(R.id.btnCancel);
        // The rider says yes as the next status check falls due, and the check goes out once the
        // server has cancelled: its reply brings the cancellation too, and still one receipt shows.
        Object presenter = field(map(), MapFragment.class, "homeScreenPresentor");
        // Reads the presenter's private flag to wait until the next periodic status check is
        // scheduled but not yet run.
        waitFor("the next status check", () -> (Boolean) field(presenter, HomeScreenPresentorImpl.class, "isLoadScheduled"));
        String uid = storedLogin(main).getUid(), booking = PreferenceHandler.readString(main, "BOOKING_ID", "0");
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The click, the main-looper idle and the 5-second clock advance all run while this thread
        // holds the store's monitor, so any backend work locking the same store waits until the
        // cancel and the due status check are both queued.
        synchronized (backend.store()) {
            alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // "Yes"
            looper.idle();
            ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        }
        long end = System.currentTimeMillis() + 20000;
        // Polls the backend directly until the booking's status message says cancelled, failing
        // after 20 seconds of wall time.
        while (!post("/get-drivers", "user_id", uid, "bookingid", booking).get("message").getAsString().contains("cancelled")) {
            assertTrue("the server has not cancelled", System.currentTimeMillis() < end);
        }
        // Runs main-looper tasks one at a time until the scheduled check has run, so the check
        // goes out after the server has cancelled.
        while ((Boolean) field(presenter, HomeScreenPresentorImpl.class, "isLoadScheduled")) {
            looper.runOneTask(); // up to the check, which comes before the cancel's reply
        }
        Thread.sleep(500); // the check's reply comes back
        waitFor("the cancellation receipt", () -> shown(main) instanceof CancellatioReceiptFragment);
        // The receipt shows the luxury fee both as the total and as the bill.
        assertEquals("$10.00", text(R.id.txtTotal)); // the luxury cancellation fee
        assertEquals("$10.00", text(R.id.txtPaymentBill));
        // The driver's name and the drop-off address carry over from the cancelled booking.
        assertEquals(driver, text(R.id.frag_cancel_ride_driver_name));
        assertEquals("1 Ferry Building, San Francisco, CA 94111", text(R.id.txtDropAddress));

        click(R.id.btnSubmit);
        // Submitting the receipt returns to the map with the booking cleared: Book now shows and
        // cancel does not.
        waitFor("the map with the car types", () -> shown(main) instanceof MapFragment && typeNames().size() == 3);
        assertTrue(main.findViewById(R.id.btnBookNow).isShown());
        assertFalse(main.findViewById(R.id.btnCancel).isShown());
    }

    @Test
    public void payATipSeeTheTripMapAndRateTheDriver() {
        // States last 2000 ms, so the trip reaches the fare summary quickly.
        home(2000);
        tapType("SUV");
        pick(R.id.autocomplete_maps_header_dropoff, "Pier", "Pier 39, Beach St & The Embarcadero, San Francisco, CA 94133");
        request();
        contactAndBack();
        waitFor("the fare summary", () -> shown(main) instanceof FragmentFareSummary && shown(main).isResumed());
        // Base $4.00 plus trip $6.00 gives the $10.00 total, paid in cash since no card is on
        // file.
        assertEquals("$4.00", text(R.id.txtbasefare));
        assertEquals("$6.00", text(R.id.txtTripFare));
        assertEquals("Cash", text(R.id.txtpaymentViaValue));
        assertEquals("$10.00", text(R.id.txtTotal));

        click(R.id.btnTip20);
        // The 20% button sets the tip to 20% of $10.00, $2.00.
        assertEquals("$2.00", text(R.id.txtTip));
        click(R.id.btnTipOther); // nothing typed: the code falls back to a 10% tip
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The 10% fallback replaces the earlier tip, not adds to it: $1.00, and the total becomes
        // $10.00 plus $1.00, $11.00.
        assertEquals("$1.00", text(R.id.txtTip));
        assertEquals("$11.00", text(R.id.txtTotal));

        click(R.id.txtTripBill);
        assertTrue(shown(main) instanceof FragmentTripOnMap);
        ImageView route = main.findViewById(R.id.imgMap);
        // The route image loads after the screen opens; the wait ends once a bitmap is set.
        waitFor("the route image", () -> route.getDrawable() instanceof BitmapDrawable);
        main.onBackPressed();
        idle();
        assertTrue(shown(main) instanceof FragmentFareSummary);
        // Going back keeps the chosen tip in the total.
        assertEquals("$11.00", text(R.id.txtTotal));

        click(R.id.btnSubmitPayment);
        waitFor("the rating", () -> main.findViewById(R.id.btnSubmit).isShown());
        // Submitting payment swaps the payment button for the rating form.
        assertFalse(main.findViewById(R.id.btnSubmitPayment).isShown());
        click(R.id.rate5);
        ((TextView) main.findViewById(R.id.etComments)).setText("Smooth ride");
        click(R.id.btnSubmit);
        // After the rating the home map comes back with the three types and nearby cars, ready for
        // another booking.
        waitFor("the map again, with cars near", () -> shown(main) instanceof MapFragment && typeNames().size() == 3
                && !markers().isEmpty());
    }
}
