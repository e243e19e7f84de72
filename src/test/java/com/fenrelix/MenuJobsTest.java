/*
 * Exercises side-menu screens under Robolectric: the About and Contact web pages, refer a friend,
 * the checklist activity, saved cards and promo codes. Each test signs in, may seed cards or codes
 * by posting to the backend, opens a screen with openMenu, then works its views and dialogs while
 * waitFor polls for asynchronous replies. Card and promo rows are read from the RecyclerView's
 * attached children and found by last four digits or code text. The card tests also check that the
 * stored login's card number and id follow whichever card is primary.
 */
package com.fenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenrelix.activities.CheckList;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.fragments.AboutUsFragment;
import com.fenrelix.fragments.AddCardFragment;
import com.fenrelix.fragments.AddPromoCodeFragment;
import com.fenrelix.fragments.ContactUsFragment;
import com.fenrelix.fragments.FragmentReferFriend;
import com.fenrelix.fragments.MyCardsFragment;
import com.fenrelix.fragments.PromoCodeFragment;
import com.fenrelix.utils.CustomYearMonthPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Side-menu jobs: the About and Contact pages, refer a friend, the pre-ride checklist, saved cards
 * and promo codes, each run from the screen the rider starts on against the backend stand-in.
 */
public class MenuJobsTest extends AppTest {

    /**
     * Widely used test card numbers that pass the Luhn check. Their last four digits, 1111 and
     * 4444, are how the rows are found.
     */
    private static final String VISA = "4111111111111111";
    private static final String MASTERCARD = "5555555555554444";

    @Test
    public void aboutAndContactPagesShowTheServerPages() {
        MainActivity main = signIn("pages@example.com");

        // The server is slow: the referral code comes only after the rider has gone on to About.
        AboutUsFragment about;
        // Both screens are opened while the store's monitor is held, so the referral reply is
        // handled only after About is showing. The title and page checks then show that the late
        // reply did not take over the screen.
        synchronized (backend.store()) {
            openMenu(main, R.string.frag_side_menu_refer_friend, FragmentReferFriend.class);
            about = openMenu(main, R.string.frag_side_menu_about_us, AboutUsFragment.class);
        }
        assertEquals("About Us", title(main));
        // pageShown returns the HTML text given to the web view, so the check is on markup, not on
        // rendered text.
        assertTrue(pageShown(about.getView()).contains("<h2>About Us</h2><p style=\"color:#1E5AA8\">Book a ride now"));

        ContactUsFragment contact = openMenu(main, R.string.frag_side_menu_contact_us, ContactUsFragment.class);
        assertEquals("Contact Us", title(main));
        assertTrue(pageShown(contact.getView()).contains("support@fenrelix.example"));
    }

    @Test
    public void referAFriendShowsTheCodeAndBonusAndSharesThem() {
        MainActivity main = signIn("refer@example.com");
        // The referral code from the stored login is what the screen and the share text must show.
        String code = storedLogin(main).getReferralCode();

        FragmentReferFriend refer = openMenu(main, R.string.frag_side_menu_refer_friend, FragmentReferFriend.class);
        TextView txtCode = refer.getView().findViewById(R.id.txtCode);
        // The code arrives from the server, so the test waits until the field holds exactly the
        // stored code.
        waitFor("the referral code", () -> code.equals(txtCode.getText().toString()));
        List<String> texts = visibleTexts(refer.getView());
        assertTrue(texts.toString(), texts.contains("Your friend gets $5.00 off the first ride."));
        assertTrue(texts.toString(), texts.contains("You get $5.00 when your friend rides."));

        refer.getView().findViewById(R.id.btnShareCode).performClick();
        // The share button starts a chooser wrapping a plain-text send intent, which is taken from
        // EXTRA_INTENT.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Get $5.00 off your first ride! Sign up with my referral code " + code + ".",
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Started the way the map starts it when the driver is on site (the booking flow is not run here). */
    @Test
    public void checklistShowsBannerAndTextAndClosesWithResult101() {
        MainActivity main = signIn("checklist@example.com");
        // Robolectric records the started activity instead of launching it. Its intent is then
        // built into a real CheckList so the screen can be run.
        main.startActivityForResult(new Intent(main, CheckList.class), 101);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        CheckList checkList = Robolectric.buildActivity(CheckList.class, intent).setup().get();

        assertTrue(visibleTexts(checkList.findViewById(R.id.linearLayout)).contains(
                "Before you ride: check the plate number, buckle up, and keep your belongings with you."));
        ImageView banner = checkList.findViewById(R.id.imgBannerCheckList);
        // The banner image loads asynchronously, so the test waits until the ImageView has a
        // drawable.
        waitFor("the banner", () -> banner.getDrawable() != null);
        // The progress wheel is made invisible, not gone, once the banner has loaded.
        assertEquals(View.INVISIBLE, checkList.findViewById(R.id.activity_splash_progress_wheel).getVisibility());

        checkList.findViewById(R.id.btnEnjoyRide).performClick();
        waitFor("the checklist to close", checkList::isFinishing);
        // Closing the checklist sets result code 101, matching the request code it was started
        // with.
        assertEquals(101, shadowOf(checkList).getResultCode());
    }

    @Test
    public void savedCardsListMakePrimaryAndDeleteKeepTheStoredCardInStep() {
        MainActivity main = signIn("cards@example.com");
        String uid = storedLogin(main).getUid();
        addCardOnServer(uid, VISA);
        addCardOnServer(uid, MASTERCARD);

        MyCardsFragment cards = openMenu(main, R.string.frag_side_menu_credit_card, MyCardsFragment.class);
        RecyclerView list = cards.getView().findViewById(R.id.rvMyCards);
        waitFor("two cards", () -> rows(list).size() == 2);
        // A row shows the masked number, the expiry as month without padding and year ("3/2030",
        // from addCardOnServer), and the zip.
        assertEquals(List.of("**** **** **** 1111", "3/2030", "94103"), visibleTexts(cardRow(list, "1111")));
        // The card added first is primary, and it is also the card number held in the stored
        // login.
        assertTrue(isPrimary(cardRow(list, "1111")));
        assertFalse(isPrimary(cardRow(list, "4444")));
        assertEquals(VISA, storedLogin(main).getCardNum());

        // Tapping a row makes that card primary on the server, and the stored login's card number
        // follows it.
        cardRow(list, "4444").performClick();
        waitFor("the Mastercard as primary", () -> cardRow(list, "4444") != null && isPrimary(cardRow(list, "4444")));
        assertFalse(isPrimary(cardRow(list, "1111")));
        assertEquals(MASTERCARD, storedLogin(main).getCardNum());

        // Answering "No" keeps the card, and the list still takes the next action.
        cardRow(list, "4444").findViewById(R.id.btnDeleteCard).performClick();
        assertEquals("Do you want to delete this card?", tapDialogButton("No"));
        cardRow(list, "4444").findViewById(R.id.btnDeleteCard).performClick();
        tapDialogButton("Yes");
        // Deleting the primary card leaves the other card, which becomes primary, and the stored
        // login switches back to it.
        waitFor("one card", () -> rows(list).size() == 1 && cardRow(list, "1111") != null);
        assertTrue(isPrimary(cardRow(list, "1111")));
        assertEquals(VISA, storedLogin(main).getCardNum());

        cardRow(list, "1111").findViewById(R.id.btnDeleteCard).performClick();
        tapDialogButton("Yes");
        TextView none = cards.getView().findViewById(R.id.no_data_found);
        waitFor("no cards", none::isShown);
        assertEquals("No cards added", none.getText().toString());
        // With no cards left, the stored login keeps card id "0" and an empty card number.
        assertEquals("0", storedLogin(main).getCardId());
        assertEquals("", storedLogin(main).getCardNum());
    }

    @Test
    public void addCardDetectsTheBrandTakesThePickedExpiryAndListsTheCard() {
        MainActivity main = signIn("addcard@example.com");
        addCardOnServer(storedLogin(main).getUid(), VISA);
        MyCardsFragment cards = openMenu(main, R.string.frag_side_menu_credit_card, MyCardsFragment.class);
        RecyclerView list = cards.getView().findViewById(R.id.rvMyCards);
        waitFor("the saved card", () -> rows(list).size() == 1);

        AddCardFragment add = openAddCard(main);
        View form = add.getView();
        EditText number = form.findViewById(R.id.etCardNumber);
        number.setText(MASTERCARD);
        // The brand icon is chosen as the number is typed. brandIcon reads the right-hand compound
        // drawable's source resource.
        assertEquals(R.drawable.ic_reqcar_cc_mastercard, brandIcon(number));
        EditText expiry = form.findViewById(R.id.etCardExpiry);
        expiry.performClick();
        // Two years ahead keeps the expiry in the future whenever the test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        // Month 11 is 0-based, so the field shows it as 12.
        pickExpiry(11, year);
        assertEquals("12/" + year, expiry.getText().toString());
        ((EditText) form.findViewById(R.id.etCardCVV)).setText("123");
        ((EditText) form.findViewById(R.id.etCardZip)).setText("94107");
        form.findViewById(R.id.btnSubmit).performClick();

        waitFor("the card list", () -> shown(main) instanceof MyCardsFragment && shown(main).isResumed());
        RecyclerView relisted = shown(main).getView().findViewById(R.id.rvMyCards);
        waitFor("two cards", () -> rows(relisted).size() == 2);
        assertEquals(List.of("**** **** **** 4444", "12/" + year, "94107"), visibleTexts(cardRow(relisted, "4444")));
        // A newly added card does not take over as primary from the existing one.
        assertTrue(isPrimary(cardRow(relisted, "1111")));
    }

    @Test
    public void addCardRejectsAnInvalidNumberAndIncompleteDetails() {
        MainActivity main = signIn("badcard@example.com");
        openMenu(main, R.string.frag_side_menu_credit_card, MyCardsFragment.class);
        View form = openAddCard(main).getView();
        EditText number = form.findViewById(R.id.etCardNumber);
        EditText cvv = form.findViewById(R.id.etCardCVV);
        EditText zip = form.findViewById(R.id.etCardZip);
        View submit = form.findViewById(R.id.btnSubmit);

        // Changing the last digit of a valid number breaks its Luhn check, so the generic card
        // icon stays and submit is refused.
        number.setText("4111111111111112");
        assertEquals(R.drawable.ic_icon_cardnumber, brandIcon(number));
        submit.performClick();
        assertEquals("Please enter a valid credit card number", ShadowToast.getTextOfLatestToast());

        number.setText(VISA);
        // Validation runs in order: number, expiry, CVV, then zip. Each submit reports the first
        // field that fails.
        submit.performClick();
        assertEquals("Please enter the expiry date", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etCardExpiry)).setText("8/2031");
        // A 2-digit CVV is refused, and "123" is accepted.
        cvv.setText("12");
        submit.performClick();
        assertEquals("Please enter a valid CVV", ShadowToast.getTextOfLatestToast());
        cvv.setText("123");
        // A 3-digit zip is refused, while the 5-digit zips used elsewhere are accepted.
        zip.setText("941");
        submit.performClick();
        assertEquals("Please enter a valid zip code", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(main) instanceof AddCardFragment);
    }

    @Test
    public void promoCodesListApplyAndDelete() {
        MainActivity main = signIn("promos@example.com");
        String uid = storedLogin(main).getUid();
        addPromoOnServer(uid, "SAVE10");
        addPromoOnServer(uid, "RIDE5");

        PromoCodeFragment promos = openMenu(main, R.string.frag_side_menu_apply_coupon, PromoCodeFragment.class);
        RecyclerView list = promos.getView().findViewById(R.id.rvCodes);
        waitFor("two codes", () -> rows(list).size() == 2);
        // Percentage and fixed-amount codes get different descriptions; both seeded codes show the
        // same expiry date.
        assertEquals(List.of("SAVE10", "Get 10% off on your ride", "2030-12-31"), visibleTexts(promoRow(list, "SAVE10")));
        assertEquals(List.of("RIDE5", "Get $5.00 off on your ride", "2030-12-31"), visibleTexts(promoRow(list, "RIDE5")));
        // Codes seeded with addPromoOnServer start unapplied.
        assertFalse(isActive(promoRow(list, "RIDE5")));

        // Tapping a row applies that code, and only one code is shown as active at a time.
        promoRow(list, "RIDE5").performClick();
        waitFor("RIDE5 applied", () -> promoRow(list, "RIDE5") != null && isActive(promoRow(list, "RIDE5")));
        assertFalse(isActive(promoRow(list, "SAVE10")));

        // Answering "No" keeps the code, and the list still takes the next action.
        promoRow(list, "SAVE10").findViewById(R.id.imgDelete).performClick();
        assertEquals("Do you want to delete this promo code?", tapDialogButton("No"));
        // After "No", the wait for two rows confirms the list is still showing both codes before
        // the next tap.
        waitFor("the list again", () -> rows(list).size() == 2);
        promoRow(list, "SAVE10").findViewById(R.id.imgDelete).performClick();
        tapDialogButton("Yes");
        // Deleting an unapplied code leaves the applied one still active.
        waitFor("one code", () -> rows(list).size() == 1 && promoRow(list, "RIDE5") != null);
        assertTrue(isActive(promoRow(list, "RIDE5")));

        promoRow(list, "RIDE5").findViewById(R.id.imgDelete).performClick();
        tapDialogButton("Yes");
        waitFor("no codes", () -> promos.getView().findViewById(R.id.no_data_found).isShown());
    }

    @Test
    public void addPromoCodeSavesOrUsesItNow() {
        MainActivity main = signIn("addpromo@example.com");
        addPromoOnServer(storedLogin(main).getUid(), "CITY3");
        openMenu(main, R.string.frag_side_menu_apply_coupon, PromoCodeFragment.class);

        // The code is typed in lower case but listed as "SAVE10", so it is stored upper-cased. The
        // save button adds it without applying it.
        addPromo(main, "save10", R.id.btnSaveCoupon);
        RecyclerView list = shown(main).getView().findViewById(R.id.rvCodes);
        waitFor("two codes", () -> rows(list).size() == 2);
        assertFalse(isActive(promoRow(list, "SAVE10")));

        // Use now both adds and applies the code, while the code seeded earlier stays unapplied.
        addPromo(main, "RIDE5", R.id.btnUseCouponNow);
        // A fresh lookup is needed because the promo screen is rebuilt after each add.
        RecyclerView relisted = shown(main).getView().findViewById(R.id.rvCodes);
        waitFor("three codes", () -> rows(relisted).size() == 3);
        assertTrue(isActive(promoRow(relisted, "RIDE5")));
        assertFalse(isActive(promoRow(relisted, "CITY3")));
    }

    @Test
    public void addPromoCodeRejectsAnEmptyOrUnknownCode() {
        MainActivity main = signIn("badpromo@example.com");
        openMenu(main, R.string.frag_side_menu_apply_coupon, PromoCodeFragment.class);
        AddPromoCodeFragment add = openAddPromo(main);
        EditText coupon = add.getView().findViewById(R.id.edtCouponCode);

        add.getView().findViewById(R.id.btnSaveCoupon).performClick();
        // An empty code is reported as an error on the field, not as a toast.
        assertEquals("Please enter a coupon code", String.valueOf(coupon.getError()));

        coupon.setText(" ");
        // A single space does not stay in the field, so the coupon field drops whitespace.
        assertEquals("", coupon.getText().toString());
        coupon.setText("NOPE");
        add.getView().findViewById(R.id.btnUseCouponNow).performClick();
        // An unknown code reaches the server, whose message is shown as a toast, and the add
        // screen stays open.
        waitForToast("Invalid promo code.");
        assertTrue(shown(main) instanceof AddPromoCodeFragment);
    }

    // ---- helpers ----

    private static int brandIcon(EditText number) {
        // Index 2 of getCompoundDrawables is the right-hand drawable. The shadow reports which
        // resource it was made from.
        return shadowOf(number.getCompoundDrawables()[2]).getCreatedFromResId();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.frag_header_title)).getText().toString();
    }

    /** The page the web view shows, given to it as html text (a data url would end at a '#'). */
    private static String pageShown(View page) {
        WebView web = page.findViewById(R.id.frag_webview);
        // Waits until the fragment has loaded data into the web view at least once.
        waitFor("the page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** What the rider did earlier on another device: a card or code already on the server. */
    private static void addCardOnServer(String uid, String number) {
        // Every seeded card expires in month 3 of 2030 with zip 94103, which is where the "3/2030"
        // and "94103" row texts come from.
        post("/addcard", "user_id", uid, "card_number", number, "exp_month", "3", "exp_year", "2030", "cvv", "123", "zipcode", "94103");
    }

    private static void addPromoOnServer(String uid, String code) {
        // btnType "0" adds the code without applying it.
        post("/add_promo", "user_id", uid, "promoCode", code, "btnType", "0");
    }

    /** Taps the button with the given text on the alert shown last; returns the alert's message. */
    private static String tapDialogButton(String text) {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // Both buttons are checked by label because Yes and No do not always sit on the same side.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            if (alert.getButton(which) != null && text.equals(alert.getButton(which).getText().toString())) {
                alert.getButton(which).performClick();
                return shadowOf(alert).getMessage().toString();
            }
        }
        // Failing here, rather than returning null, makes a missing button show up as an assertion
        // error.
        throw new AssertionError("no button " + text);
    }

    private static AddCardFragment openAddCard(MainActivity main) {
        // The header's right icon opens the add screen on both the card list and the promo list.
        main.findViewById(R.id.frag_header_right_icon).performClick();
        waitFor("the add card screen", () -> shown(main) instanceof AddCardFragment && shown(main).isResumed());
        assertEquals("Add Card", title(main));
        return (AddCardFragment) shown(main);
    }

    private static AddPromoCodeFragment openAddPromo(MainActivity main) {
        main.findViewById(R.id.frag_header_right_icon).performClick();
        waitFor("the add promo screen", () -> shown(main) instanceof AddPromoCodeFragment && shown(main).isResumed());
        assertEquals("Add Promo Code", title(main));
        return (AddPromoCodeFragment) shown(main);
    }

    private static void addPromo(MainActivity main, String code, int button) {
        AddPromoCodeFragment add = openAddPromo(main);
        ((EditText) add.getView().findViewById(R.id.edtCouponCode)).setText(code);
        add.getView().findViewById(button).performClick();
        waitFor("the promo list", () -> shown(main) instanceof PromoCodeFragment && shown(main).isResumed());
    }

    /** Sets the month (0-based) and year on the expiry picker and confirms. */
    private static void pickExpiry(int month, int year) {
        // Idling lets the picker dialog opened by the expiry tap be shown before it is looked for.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomYearMonthPickerDialog && dialog.isShowing());
        List<NumberPicker> pickers = new ArrayList<>();
        // NumberPickers are gathered in view-tree order; index 0 is the month picker and index 1
        // the year picker.
        collect(dialog.getWindow().getDecorView(), NumberPicker.class, pickers);
        pickers.get(1).setValue(year);
        pickers.get(0).setValue(month);
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found) {
        // Descent stops at a match, so pickers nested inside a matched picker are not collected.
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        // Only attached children are counted. The result is empty while the list is hidden or has
        // no adapter, which lets waitFor poll on its size before data arrives.
        for (int i = 0; list.isShown() && list.getAdapter() != null && i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View cardRow(RecyclerView list, String last4) {
        for (View row : rows(list)) {
            // The number is masked, so rows are matched on the last four digits at the end of the
            // shown text.
            if (((TextView) row.findViewById(R.id.txtCardName)).getText().toString().endsWith(last4)) {
                return row;
            }
        }
        // Null means no matching row is attached yet, which the waitFor predicates check before
        // using the row.
        return null;
    }

    private static boolean isPrimary(View cardRow) {
        // A card row counts as primary only through its checkbox's visibility.
        return cardRow.findViewById(R.id.checkbox).getVisibility() == View.VISIBLE;
    }

    private static View promoRow(RecyclerView list, String code) {
        for (View row : rows(list)) {
            if (((TextView) row.findViewById(R.id.txtCouponName)).getText().toString().equals(code)) {
                return row;
            }
        }
        return null;
    }

    private static boolean isActive(View promoRow) {
        CheckBox box = promoRow.findViewById(R.id.checkbox);
        // A code counts as applied only when its checkbox is both visible and checked.
        return box.getVisibility() == View.VISIBLE && box.isChecked();
    }
}
