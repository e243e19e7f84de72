/*
 * Drives the rider's trip-history and reservation screens end to end under Robolectric. Each test
 * signs in through the AppTest helpers, seeds bookings or reservations by posting straight to the
 * backend, then opens a side-menu screen and polls with waitFor until its lists or detail views
 * are filled. The backend store's state time (setStateMillis) decides how far a seeded booking or
 * reservation gets: 0 carries it to its end or gives it a driver, while 600000 or 3600000 leaves
 * it open. The helpers at the bottom fill the reservation form, answer dialogs, and find pager
 * tabs and list rows for the tests above.
 */
package com.fenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenrelix.activities.MainActivity;
import com.fenrelix.fragments.ConfirmReservationFragment;
import com.fenrelix.fragments.FragmentTripDetails;
import com.fenrelix.fragments.MakeReservationFragment;
import com.fenrelix.fragments.MapFragment;
import com.fenrelix.fragments.RecentTripPagerFragment;
import com.fenrelix.fragments.ReservationDetailsFragment;
import com.fenrelix.fragments.ReservationPagerFragment;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.List;

/**
 * Trip history and reservations (issue #9): past trips and a trip's details, making a reservation,
 * the reservation tabs, and a reservation's details with cancel, call and text.
 */
public class HistoryJobsTest extends AppTest {

    /**
     * Computed once when the class loads, so every reservation seeded in one run shares this date.
     * The pending tab's row check formats it with SHOWN_DATE.
     */
    private static final LocalDate DAY_AHEAD = LocalDate.now().plusDays(2);
    /**
     * Locale.US fixes the English month abbreviation, so the expected text does not depend on the
     * machine's locale. The pattern gives a two-digit day and a four-digit year.
     */
    private static final DateTimeFormatter SHOWN_DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US);

    /**
     * Tests set the state time to seed data. Putting it back to 5000 after each test stops the
     * shared backend store from carrying one test's setting into the next.
     */
    @After
    public void defaultStateTime() {
        backend.store().setStateMillis(5000);
    }

    // ---- J9: past trips ----

    @Test
    public void pastTripsListCompletedAndExpiredAndOpenDetails() {
        MainActivity main = signIn("history@example.com");
        // The uid from the stored login is the rider id that every seeding post below needs.
        String uid = storedLogin(main).getUid();
        backend.store().setStateMillis(0); // the stand-in drives each booking through to its end at once
        // Taxi types map to list labels as the assertions show: "1" shows as Sedan, "2" as SUV and
        // "3" as Luxury. Passing stars makes trip() rate this ride; the second trip passes null
        // and so goes unrated.
        trip(uid, "1", "Union Square", 37.7880, -122.4075, "Ferry Building", 37.7955, -122.3937, "5", "Great ride");
        trip(uid, "2", "Moscone Center", 37.7842, -122.4016, "Oracle Park", 37.7786, -122.3893, null, null);
        // With a longer state time the next booking is not finished before it is cancelled, so it
        // lands in the expired tab instead of the completed one.
        backend.store().setStateMillis(600000);
        // This booking has no drop-off fields, and type "3" is expected to show as Luxury.
        String cancelled = post("/bookcab", "user_id", uid, "taxitype", "3", "pickuplatitude", "37.7952",
                "pickuplongitude", "-122.4028", "pickupaddress", "Transamerica Pyramid", "payvia", "0").get("bookcab").getAsString();
        post("/cancel_booking_rider", "user_id", uid, "bookingid", cancelled);

        RecentTripPagerFragment pager = openMenu(main, R.string.frag_side_menu_recent_trip, RecentTripPagerFragment.class);
        // Tab 0 of the recent-trip pager holds completed trips.
        RecyclerView completed = list(pager, 0);
        // Waiting for an exact count of two keeps the row reads below from running before the
        // server reply is bound.
        waitFor("two completed trips", () -> completed.isShown() && completed.getAdapter() != null && completed.getAdapter().getItemCount() == 2);
        // Row 0 is the trip booked second (Moscone Center), so the newer trip comes first.
        List<String> newest = visibleTexts(row(completed, 0));
        assertTrue(newest.toString(), newest.containsAll(List.of("Moscone Center", "Oracle Park", "SUV")));
        assertTrue(visibleTexts(row(completed, 1)).containsAll(List.of("Union Square", "Ferry Building", "Sedan")));

        // Opens the older trip, the one that was rated, so the comment and stars can be checked.
        row(completed, 1).performClick();
        // Waiting on the comment text, not just the fragment type, covers the details filling in
        // after their own reply arrives.
        waitFor("the trip's details", () -> shown(main) instanceof FragmentTripDetails
                && ((TextView) main.findViewById(R.id.txtYourComments)).length() > 0);
        List<String> details = visibleTexts(shown(main).getView());
        // The expected "Cash" comes from payvia "0" in trip(), and "5" and "Great ride" come from
        // its rating post.
        assertTrue(details.toString(), details.containsAll(List.of("Union Square", "Ferry Building", "Great ride", "5", "Cash", "$2.50")));
        assertEquals(text(main, R.id.txtTripBill), text(main, R.id.txtTotal));

        main.findViewById(R.id.frag_header_left_icon).performClick(); // the back arrow
        // Waiting for isResumed makes sure the pager is back in front before its ViewPager is
        // touched.
        waitFor("the trip list", () -> shown(main) instanceof RecentTripPagerFragment && shown(main).isResumed());
        ((ViewPager) shown(main).getView().findViewById(R.id.pager)).setCurrentItem(1);
        // Tab 1 holds expired trips, which here is the booking cancelled above.
        RecyclerView expired = list(shown(main), 1);
        waitFor("the cancelled trip", () -> expired.isShown() && expired.getAdapter() != null && expired.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(row(expired, 0)).containsAll(List.of("Transamerica Pyramid", "Luxury")));
        row(expired, 0).performClick();
        // An expired trip puts the expired string in the bill field instead of an amount. The
        // block holding the completed-trip details must then be gone.
        waitFor("the expired trip", () -> shown(main) instanceof FragmentTripDetails
                && main.getString(R.string.frag_resent_trip_expired).equals(text(main, R.id.txtTripBill)));
        assertEquals(View.GONE, main.findViewById(R.id.llCompleteDetails).getVisibility());
    }

    // ---- J10: make a reservation ----

    @Test
    public void bookLaterMakesAReservationWithItsFareEstimate() {
        MainActivity main = signIn("reserve@example.com");
        // This state time keeps both the seeded reservation and the new one pending, so the
        // pending tab holds two rows below.
        backend.store().setStateMillis(3600000);
        reservation(storedLogin(main).getUid(), "1", "Pier 39", "08:00:00"); // one made before, two days ahead
        MakeReservationFragment form = bookLater(main);
        View v = form.getView();
        // pickPlace returns the field's text after completion, which is the chosen suggestion
        // rather than the typed words. Those returned texts are checked later on the confirm
        // screen and in the details.
        String from = pickPlace(v, R.id.autocomplete_maps_header_pickup, "Union Square");
        String to = pickPlace(v, R.id.autocomplete_maps_header_dropoff, "Ferry Building");
        // Choosing the drop-off moves focus to the date field, which opens the date picker; its OK
        // moves focus to the time field, which opens the time picker.
        LocalDate day = LocalDate.now().plusDays(30);
        // setDate takes a 1-based month and converts it for the picker.
        setDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        setTime(9, 5);
        // The date field shows year-month-day without zero padding, so month 3 appears as 3, not
        // 03.
        assertEquals(day.getYear() + "-" + day.getMonthValue() + "-" + day.getDayOfMonth(),
                ((EditText) v.findViewById(R.id.et_reservation_pickup_date)).getText().toString());
        // The time picker's 9:05 comes back zero-padded in 24-hour form with seconds added.
        assertEquals("09:05:00", ((EditText) v.findViewById(R.id.et_reservation_time)).getText().toString());
        fillRider(v, "SUV", "UA", "UA123", "Jane", "Doe", "4155550123");
        v.findViewById(R.id.frag_register_country).performClick(); // the phone is a Mexican one
        // pickListRow picks the dialog row by its text. The field then shows only the country
        // name, without the code.
        pickListRow(ShadowDialog.getLatestDialog(), "Mexico(+52)");
        assertEquals("Mexico", ((TextView) v.findViewById(R.id.frag_register_country)).getText().toString());
        v.findViewById(R.id.txt_reservation_creditcard).performClick(); // this rider has no card
        assertEquals("No card is linked", ShadowToast.getTextOfLatestToast());
        // Cash is chosen so the form can be submitted by a rider who has no card.
        v.findViewById(R.id.txt_reservation_cash).performClick();
        v.findViewById(R.id.btnSubmit).performClick();

        // The check that the text starts with "$" separates a filled estimate from an empty or
        // placeholder field.
        waitFor("the fare estimate", () -> shown(main) instanceof ConfirmReservationFragment
                && text(main, R.id.txtEstimate).startsWith("$"));
        View confirm = shown(main).getView();
        assertTrue(visibleTexts(confirm).containsAll(List.of(from, to)));
        // The estimate is kept so the reservation details can later be checked against the same
        // figure.
        String estimate = text(main, R.id.txtEstimate);
        confirm.findViewById(R.id.btnSubmit).performClick();
        // Confirming the reservation returns the rider to the map.
        waitFor("the map again", () -> shown(main) instanceof MapFragment && shown(main).isResumed());
        // The estimate must no longer be shown anywhere in the main container once the map is
        // back.
        assertFalse(visibleTexts(main.findViewById(R.id.activity_main_container_frame)).contains(estimate));

        // The pending tab lists it; its details show what was typed and the estimate.
        ReservationPagerFragment pager = openMenu(main, R.string.frag_side_menu_reservation, ReservationPagerFragment.class);
        RecyclerView pending = list(pager, 0);
        // Two rows means the reservation seeded before plus the new one.
        waitFor("both reservations", () -> pending.isShown() && pending.getAdapter() != null && pending.getAdapter().getItemCount() == 2);
        // The seeded Pier 39 reservation is row 0, so the new reservation is opened from row 1.
        assertTrue(visibleTexts(row(pending, 0)).contains("Pier 39"));
        row(pending, 1).performClick();
        waitFor("its details", () -> shown(main) instanceof ReservationDetailsFragment && text(main, R.id.txtEstimate).length() > 0);
        List<String> details = visibleTexts(shown(main).getView());
        // The details join the SHOWN_DATE date with a 12-hour time, first and last name with a
        // space, and the picked +52 code with the typed number, giving "+524155550123".
        assertTrue(details.toString(), details.containsAll(List.of(SHOWN_DATE.format(day) + " 09:05 AM", "SUV", estimate, "Cash Payment",
                "UA", "UA123", "Jane Doe", "+524155550123", from, to)));
    }

    @Test
    public void reservationFormRefusesAnEmptyPhoneAndAPickupTooSoon() {
        MainActivity main = signIn("hurry@example.com");
        View v = bookLater(main).getView();
        pickPlace(v, R.id.autocomplete_maps_header_pickup, "Coit Tower");
        pickPlace(v, R.id.autocomplete_maps_header_dropoff, "Pier 39");
        // One hour ahead is too soon for a reservation. Once the phone passes, the form rejects it
        // with message_pickup_time.
        LocalDateTime soon = LocalDateTime.now().plusHours(1);
        setDate(soon.getYear(), soon.getMonthValue(), soon.getDayOfMonth());
        setTime(soon.getHour(), soon.getMinute());
        // The airline fields are left empty as well, yet the first complaint is about the phone,
        // so the form does not require them.
        fillRider(v, "Sedan", "", "", "Jane", "Doe", "");
        v.findViewById(R.id.btnSubmit).performClick();
        // The phone is checked before the pickup time, and a failed check moves focus to the phone
        // field.
        assertEquals(main.getString(R.string.reservation_validate_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(v.findViewById(R.id.et_reservation_phone).isFocused());

        ((EditText) v.findViewById(R.id.et_reservation_phone)).setText("4155550123");
        v.findViewById(R.id.btnSubmit).performClick();
        assertEquals(main.getString(R.string.message_pickup_time), ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the form on screen.
        assertTrue(shown(main) instanceof MakeReservationFragment);
    }

    // ---- J11: reservations by status ----

    @Test
    public void reservationsShowInTheirStatusTabs() {
        MainActivity main = signIn("tabs@example.com");
        String uid = storedLogin(main).getUid();
        // assigned() sets state time 0, so this reservation gets a driver and belongs in the
        // Confirmed tab.
        assigned(uid, "1", "Union Square", "10:00:00");
        backend.store().setStateMillis(3600000); // these two stay pending
        reservation(uid, "2", "Moscone Center", "11:30:00");
        reservation(uid, "3", "Pier 39", "12:45:00");
        // This one is cancelled right away through the API, so it belongs in the Cancelled tab.
        String cancelled = reservation(uid, "1", "Coit Tower", "08:15:00");
        post("/cancel_reservation", "rider_id", uid, "reservation_id", cancelled);

        ReservationPagerFragment pager = openMenu(main, R.string.frag_side_menu_reservation, ReservationPagerFragment.class);
        // The tab strip's visible texts are the three status titles, in this order.
        assertEquals(List.of("Pending", "Confirmed", "Cancelled"), visibleTexts(pager.getView().findViewById(R.id.tabs)));
        ViewPager tabs = pager.getView().findViewById(R.id.pager);
        // The expected pickup names for each tab, in list order: pending, confirmed, cancelled.
        String[][] expected = {{"Moscone Center", "Pier 39"}, {"Union Square"}, {"Coit Tower"}};
        for (int tab = 0; tab < 3; tab++) {
            // The tab is selected before list(), because page() waits for that tab's fragment and
            // its view to exist.
            tabs.setCurrentItem(tab);
            RecyclerView list = list(pager, tab);
            int count = expected[tab].length;
            // count is a fresh local on each pass so the lambda can capture it; waiting for the
            // exact count keeps the rows bound before they are read.
            waitFor("tab " + tab, () -> list.isShown() && list.getAdapter() != null && list.getAdapter().getItemCount() == count);
            for (int i = 0; i < count; i++) {
                assertTrue(visibleTexts(row(list, i)).contains(expected[tab][i]));
            }
            // Row 0 of the pending tab is the 11:30:00 reservation. It must show DAY_AHEAD in
            // SHOWN_DATE form and the time in 12-hour form.
            if (tab == 0) {
                assertTrue(visibleTexts(row(list, 0)).containsAll(List.of(SHOWN_DATE.format(DAY_AHEAD), "11:30 AM")));
            }
        }
    }

    @Test
    public void offlineReservationsAndFormSayNoInternetAndLeaveNoSpinner() {
        MainActivity main = signIn("offline@example.com");
        // Clearing the active network makes the app see no connection, both on the reservation
        // tabs and on the form opened later.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReservationPagerFragment pager = openMenu(main, R.string.frag_side_menu_reservation, ReservationPagerFragment.class);
        waitForToast(main.getString(R.string.no_internet));
        // Without a connection, tab 0 shows the no-reservations text instead of a list.
        TextView empty = page(pager, 0).findViewById(R.id.txtNoReservations);
        assertTrue(empty.isShown());
        assertEquals(main.getString(R.string.no_reservations), empty.getText().toString());
        // Waiting for tab 1's page makes sure its load attempt has run before the spinner check.
        page(pager, 1);
        // The latest dialog is the loading spinner, and it must already be closed even though no
        // request could be made.
        assertFalse("a spinner is left", ShadowDialog.getLatestDialog().isShowing());

        ShadowToast.reset(); // the form's own message, not the tabs'
        main.findViewById(R.id.frag_header_right_icon).performClick(); // make a reservation
        waitFor("the reservation form", () -> shown(main) instanceof MakeReservationFragment && shown(main).isResumed());
        assertEquals(main.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse("a spinner is left", ShadowDialog.getLatestDialog().isShowing());
    }

    // ---- J12: a reservation's details, cancel, call and text its driver ----

    @Test
    public void reservationDetailsCallAndTextTheDriverThenCancel() {
        MainActivity main = signIn("driver@example.com");
        String uid = storedLogin(main).getUid();
        // Type "3" is expected to show as Luxury in the driver block. The detail JSON gives the
        // driver's name and phone that the SMS and call intents must use.
        JsonObject driven = assigned(uid, "3", "Union Square", "18:00:00");
        String driver = driven.get("driver_name").getAsString(), phone = driven.get("driver_phone").getAsString();
        // The next reservation stays pending, so the Confirmed tab holds exactly one row.
        backend.store().setStateMillis(3600000);
        reservation(uid, "1", "Moscone Center", "19:00:00");

        ReservationPagerFragment pager = openMenu(main, R.string.frag_side_menu_reservation, ReservationPagerFragment.class);
        ((ViewPager) pager.getView().findViewById(R.id.pager)).setCurrentItem(1);
        RecyclerView confirmed = list(pager, 1);
        waitFor("the confirmed reservation", () -> confirmed.isShown() && confirmed.getAdapter() != null
                && confirmed.getAdapter().getItemCount() == 1);
        row(confirmed, 0).performClick();
        // The driver block is filled only after the details reply, so the wait checks that it is
        // shown, not just the fragment type.
        waitFor("its driver", () -> shown(main) instanceof ReservationDetailsFragment
                && main.findViewById(R.id.llDriverDetails).isShown());
        assertTrue(visibleTexts(main.findViewById(R.id.llDriverDetails)).containsAll(List.of(driver, "Luxury")));
        assertEquals(View.GONE, main.findViewById(R.id.txtNoDriver).getVisibility());

        // Texting needs no permission, so the SMS intent starts on the first tap.
        main.findViewById(R.id.imgSMS).performClick();
        Intent sms = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + phone, sms.getDataString());
        main.findViewById(R.id.imgCall).performClick(); // the first call asks for the permission
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer permission requests by itself. The test grants the
        // permission, then delivers the result by hand with request code 100, and after that the
        // call intent starts.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(100, new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + phone, call.getDataString());

        // Resetting the toast count makes the zero-toast check below count only what the declined
        // cancel shows.
        ShadowToast.reset();
        main.findViewById(R.id.btnCancel).performClick();
        // Declining the confirmation must leave the reservation as it is and show nothing.
        answer(main.getString(R.string.CONFIRMATION_CANCEL_RESERVATION), DialogInterface.BUTTON_POSITIVE); // "No"
        assertEquals("nothing to say, nothing shown", 0, ShadowToast.shownToastCount());
        main.findViewById(R.id.btnCancel).performClick();
        answer(main.getString(R.string.CONFIRMATION_CANCEL_RESERVATION), DialogInterface.BUTTON_NEGATIVE); // "Yes"
        // The cancel reply comes back as an alert with the success message. latestAlertMessage
        // returns null until that alert is shown, so the wait keeps polling until then.
        waitFor("the cancel reply", () -> main.getString(R.string.SUCCESS_CANCEL_RESERVATION).equals(latestAlertMessage()));
        answer(main.getString(R.string.SUCCESS_CANCEL_RESERVATION), DialogInterface.BUTTON_NEGATIVE); // "OK"
        // Pressing OK on the success alert takes the rider back to the reservation tabs.
        waitFor("the reservation tabs", () -> shown(main) instanceof ReservationPagerFragment && shown(main).isResumed());
        ViewPager tabs = shown(main).getView().findViewById(R.id.pager);
        // Tab 2 is Cancelled. Only the Union Square reservation moves there, because the Moscone
        // Center one stays pending.
        tabs.setCurrentItem(2);
        RecyclerView cancelledTab = list(shown(main), 2);
        waitFor("the cancelled tab", () -> cancelledTab.isShown() && cancelledTab.getAdapter() != null
                && cancelledTab.getAdapter().getItemCount() == 1);
        assertTrue(visibleTexts(row(cancelledTab, 0)).contains("Union Square"));
    }

    @Test
    public void cancellingAnAlreadyCancelledReservationShowsTheServersReason() {
        MainActivity main = signIn("twice@example.com");
        String uid = storedLogin(main).getUid();
        backend.store().setStateMillis(3600000);
        String id = reservation(uid, "1", "Pier 39", "07:00:00");
        // The reservation is cancelled on the server first, so the app lists it as cancelled but
        // still offers the cancel button.
        post("/cancel_reservation", "rider_id", uid, "reservation_id", id);

        ReservationPagerFragment pager = openMenu(main, R.string.frag_side_menu_reservation, ReservationPagerFragment.class);
        ((ViewPager) pager.getView().findViewById(R.id.pager)).setCurrentItem(2);
        RecyclerView cancelled = list(pager, 2);
        waitFor("the cancelled reservation", () -> cancelled.isShown() && cancelled.getAdapter() != null
                && cancelled.getAdapter().getItemCount() == 1);
        row(cancelled, 0).performClick();
        waitFor("its details", () -> shown(main) instanceof ReservationDetailsFragment && text(main, R.id.txtEstimate).length() > 0);
        // A cancelled reservation has no driver, so the no-driver text is shown.
        assertTrue(main.findViewById(R.id.txtNoDriver).isShown());
        main.findViewById(R.id.btnCancel).performClick();
        // Here the negative button confirms the cancel, as in the confirmed-reservation test.
        answer(main.getString(R.string.CONFIRMATION_CANCEL_RESERVATION), DialogInterface.BUTTON_NEGATIVE);
        // The server refuses the second cancel, and its reason is shown as a toast while the
        // details screen stays open.
        waitForToast("This reservation is already cancelled.");
        assertTrue(shown(main) instanceof ReservationDetailsFragment);
    }

    // ---- helpers ----

    /** A booking the stand-in moves to its end (state time 0), then rated when stars are given. */
    private static void trip(String uid, String type, String from, double lat, double lng, String to, double dlat, double dlng,
                             String stars, String comment) {
        // With no stars, no rating is posted; the else branch instead posts /get-drivers at the
        // pickup coordinates for this booking.
        String id = post("/bookcab", "user_id", uid, "taxitype", type, "pickuplatitude", "" + lat, "pickuplongitude", "" + lng,
                "pickupaddress", from, "dropofflatitude", "" + dlat, "dropofflongitude", "" + dlng, "dropoffaddress", to,
                "payvia", "0").get("bookcab").getAsString();
        if (stars != null) {
            // ratingfrom "1" marks the rating as coming from the rider side of the API; the stars
            // and comment passed in are what the trip details show later.
            post("/rating", "riderid", uid, "bookingid", id, "rating", stars, "comment", comment, "ratingfrom", "1");
        } else {
            post("/get-drivers", "user_id", uid, "bookingid", id, "latitude", "" + lat, "longitude", "" + lng);
        }
    }

    /** A cash reservation two days ahead from the pickup to the Ferry Building; returns its id. */
    private static String reservation(String uid, String type, String pickup, String time) {
        // Only the car type, pickup name and time vary. The rider name, phone, drop-off, pickup
        // coordinates, +1 country code and cash payvia "0" are the same for every seeded
        // reservation.
        JsonObject reply = post("/create_reservation", "rider_id", uid, "name", "Sam", "phone", "4155550199",
                "pick_up_location", pickup, "drop_off_location", "Ferry Building", "pick_up_time", time,
                "pick_up_date", DAY_AHEAD.toString(), "car_type", type, "payvia", "0", "country_code", "+1",
                "pick_up_latitude", "37.7880", "pick_up_longitude", "-122.4075",
                "drop_off_latitude", "37.7955", "drop_off_longitude", "-122.3937");
        // The reply's "reservation" field carries the new reservation's id, which tests use to
        // cancel it.
        return reply.get("reservation").getAsString();
    }

    /** A reservation that the stand-in gives a driver at once (state time 0); returns its details. */
    private static JsonObject assigned(String uid, String type, String pickup, String time) {
        // The state time is left at 0 afterwards. Tests that seed pending reservations after
        // calling this must raise it again, as the tabs and driver tests do.
        backend.store().setStateMillis(0);
        String id = reservation(uid, type, pickup, time);
        JsonObject detail = post("/reservation_detail", "reservation_id", id).getAsJsonObject("reservation_detail");
        // Status "2" is what this helper expects once a driver is given, so a seeding that did not
        // reach that state fails here rather than in a later list check.
        assertEquals("2", detail.get("reserv_status").getAsString());
        return detail;
    }

    private static MakeReservationFragment bookLater(MainActivity main) {
        // The Book later button appears only once the map screen is ready, so the helper waits for
        // it to exist and be shown.
        waitFor("Book later", () -> main.findViewById(R.id.btnBookLater) != null && main.findViewById(R.id.btnBookLater).isShown());
        main.findViewById(R.id.btnBookLater).performClick();
        // More than one car-type entry means the types have loaded from the server. Choosing a car
        // type in fillRider depends on that.
        waitFor("the reservation form", () -> shown(main) instanceof MakeReservationFragment
                && ((Spinner) main.findViewById(R.id.et_reservation_car_type)).getCount() > 1);
        return (MakeReservationFragment) shown(main);
    }

    /** Types into a place field and picks the first suggestion from its drop-down. */
    private static String pickPlace(View form, int fieldId, String text) {
        AutoCompleteTextView field = form.findViewById(fieldId);
        // Focus comes first because the form's focus chain drives what opens next: the drop-off
        // field leads on to the date picker.
        field.requestFocus();
        field.setText(text);
        // A non-empty adapter means the place suggestions have arrived for the typed text.
        waitFor("suggestions for " + text, () -> field.getAdapter().getCount() > 0);
        if (!field.isPopupShowing()) {
            field.showDropDown(); // Robolectric leaves the window unfocused after a dialog; a focused one shows it itself
        }
        // Idling runs the posted popup work, so the list is laid out before a row is selected and
        // before completion.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        field.setListSelection(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Completion writes the selected suggestion into the field, and the form then moves focus
        // away. Waiting for that keeps the next picker from being looked for too early.
        field.performCompletion();
        waitFor("the place " + text, () -> !field.hasFocus());
        return field.getText().toString();
    }

    private static void setDate(int year, int month, int day) {
        waitFor("the date picker", () -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are 0-based, so the 1-based month is lowered by one: December,
        // 12, becomes 11.
        picker.updateDate(year, month - 1, day);
        // Pressing OK runs the form's date listener, which moves focus to the time field and opens
        // the time picker that setTime waits for.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static void setTime(int hour, int minute) {
        waitFor("the time picker", () -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hours are in 24-hour form, so 9 means 9 AM and the field reads "09:05:00".
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the form's time listener write the field before callers read it.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static void fillRider(View form, String carType, String airline, String flight, String first, String last, String phone) {
        Spinner types = form.findViewById(R.id.et_reservation_car_type);
        // Each row's rendered view is compared by text. With no match the selection stays as it
        // was, and with several matches the last one wins.
        for (int i = 0; i < types.getCount(); i++) {
            if (((TextView) types.getAdapter().getView(i, null, types)).getText().toString().equals(carType)) {
                types.setSelection(i);
            }
        }
        ((EditText) form.findViewById(R.id.et_reservation_airline_name)).setText(airline);
        ((EditText) form.findViewById(R.id.et_reservation_airline_number)).setText(flight);
        ((EditText) form.findViewById(R.id.et_reservation_first_name)).setText(first);
        ((EditText) form.findViewById(R.id.et_reservation_last_name)).setText(last);
        ((EditText) form.findViewById(R.id.et_reservation_phone)).setText(phone);
        // Idling runs any listeners posted by the spinner selection or the text changes.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String latestAlertMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null unless the latest dialog is an AlertDialog that is still showing, so
        // waitFor predicates simply keep polling.
        return dialog instanceof AlertDialog && dialog.isShowing() ? shadowOf((AlertDialog) dialog).getMessage().toString() : null;
    }

    /** Presses a button of the alert showing the message. */
    private static void answer(String message, int button) {
        // The alert is matched by its message. Button roles differ between alerts, so callers pass
        // which button means yes or no.
        waitFor("the alert \"" + message + "\"", () -> message.equals(latestAlertMessage()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Idling runs the click handler's posted work, such as the dismissal and any request it
        // starts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The page on the given tab of a pager screen (the tab's fragment, as its pager adapter tags it). */
    private static View page(Fragment screen, int tab) {
        // FragmentPagerAdapter tags each page "android:switcher:<pager view id>:<position>", so
        // the tab's fragment can be found in the screen's child fragment manager.
        String tag = "android:switcher:" + R.id.pager + ":" + tab;
        // Both the fragment and its view are awaited, because a tab's fragment can be added before
        // its view is created.
        waitFor("tab " + tab, () -> screen.getChildFragmentManager().findFragmentByTag(tag) != null
                && screen.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return screen.getChildFragmentManager().findFragmentByTag(tag).getView();
    }

    private static RecyclerView list(Fragment screen, int tab) {
        // The same list id is used on every tab of both the reservation pager and the recent-trip
        // pager.
        return page(screen, tab).findViewById(R.id.rvReservations);
    }

    private static View row(RecyclerView list, int position) {
        // Returns null for a position that is not laid out, so callers wait for the adapter count
        // first.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
