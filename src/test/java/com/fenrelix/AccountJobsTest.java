package com.fenrelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrelix.activities.LoginActivity;
import com.fenrelix.activities.MainActivity;
import com.fenrelix.activities.SplashActivity;
import com.fenrelix.customviews.CustomizedPassCodeView;
import com.fenrelix.fragments.ChangePasswordFragment;
import com.fenrelix.fragments.ChangePhoneNumberFragment;
import com.fenrelix.fragments.EditProfileFragment;
import com.fenrelix.fragments.ForgotPasswordFragment;
import com.fenrelix.fragments.LoginFragment;
import com.fenrelix.fragments.MapFragment;
import com.fenrelix.fragments.OTPFragment;
import com.fenrelix.fragments.ProfileFragment;
import com.fenrelix.fragments.RegistrationFragment;
import com.fenrelix.fragments.SelectionFragment;
import com.fenrelix.fragments.TermsAndConditionsFragment;
import com.fenrelix.utils.CustomYearMonthPickerDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * Account jobs, each from the screen the rider starts it on: log in, sign up (with the terms page
 * and the code check), change the number on the code screen, reset a password, and view and edit
 * the profile and password.
 */
public class AccountJobsTest extends AppTest {

    /** Size of the test photo, so the picture shown later can be told from the placeholder. */
    private static final int PHOTO_WIDTH = 37, PHOTO_HEIGHT = 23;

    /**
     * Three presses of the same button: empty fields are stopped on the device, a wrong password
     * is refused by the server, and the right one opens home.
     */
    @Test
    public void logInChecksTheFormAndThePasswordThenOpensHome() {
        // The account shares PASSWORD with the form, so the third attempt matches it.
        backend.store().createUser("lena@acct.example", PASSWORD);
        LoginActivity login = landing();
        // The landing screen and the form both use the frag_login_btn id; here the lookup runs
        // over the whole window, and the first match is the landing button.
        tap(login.getWindow().getDecorView(), R.id.frag_login_btn);
        View form = screen(login, R.id.activity_login_framelayout, LoginFragment.class).getView();

        // From here on, lookups start at the form's own view, so the form's button is pressed and
        // not the landing one.
        tap(form, R.id.frag_login_btn);
        // An empty form fails with a message taken from the app's resources.
        waitForToast(app.getString(R.string.alert_login_credentials));
        type(form, R.id.frag_login_username, "lena@acct.example");
        type(form, R.id.frag_login_password, "wrong1");
        tap(form, R.id.frag_login_btn);
        // This message is matched as literal text, not as a resource string, because it comes from
        // the server's reply.
        waitForToast("Invalid email or password.");

        type(form, R.id.frag_login_password, PASSWORD);
        tap(form, R.id.frag_login_btn);
        // peek leaves the intent in place, so nextActivity can then take it and check its class.
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = nextActivity(login, MainActivity.class);
        waitFor("the map", () -> shown(main) instanceof MapFragment);
        assertTrue(login.isFinishing());
    }

    /**
     * Covers every optional part of sign-up, then a failed code, a resent code and a good one, and
     * checks that the new profile holds what was entered.
     */
    @Test
    public void signUpWithPhotoCountryReferralAndCardThenVerifyTheCode() throws IOException {
        backend.store().createUser("babbage@acct.example", PASSWORD);
        // A real referral code from an existing rider, so the referral field carries a value the
        // backend knows.
        String referral = backend.store().referralCode("babbage@acct.example");
        LoginActivity login = landing();
        tap(login.getWindow().getDecorView(), R.id.frag_signup_btn);
        View form = screen(login, R.id.activity_login_framelayout, RegistrationFragment.class).getView();

        // The photo is picked first; its odd size of 37 by 23 lets waitForPhoto tell it apart from
        // any placeholder image.
        pickPhoto(login, form, R.id.frag_register_profile_image);
        fillSignUp(form, "Ada", "Lovelace", "ada@acct.example", "4155550142");
        tap(form, R.id.frag_register_country);
        // The country picker shows as the latest dialog, and its row is chosen by the text it
        // displays.
        pickListRow(ShadowDialog.getLatestDialog(), "United Kingdom(+44)");
        assertEquals("United Kingdom(+44)", text(form, R.id.frag_register_country));
        type(form, R.id.edtReferCode, referral);
        type(form, R.id.frag_register_creditCardNumber, "4242424242424242");
        tap(form, R.id.frag_register_expiryDate);
        // The positive button takes whatever month and year the picker opens on, so only the shape
        // of the result is checked below.
        waitFor("the expiry picker", () -> ShadowDialog.getLatestDialog() instanceof CustomYearMonthPickerDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // One or two month digits, a slash, then a four-digit year.
        waitFor("the expiry date", () -> text(form, R.id.frag_register_expiryDate).matches("\\d{1,2}/\\d{4}"));
        type(form, R.id.frag_register_cvvNumber, "123");
        // Three digits is too short on purpose, so the first submit fails on the zip code.
        type(form, R.id.frag_register_zipcode, "941");
        tap(form, R.id.cbTermAndCondiion);

        tap(form, R.id.frag_register_submitDetails);
        waitForToast(app.getString(R.string.enter_zip_valid));
        type(form, R.id.frag_register_zipcode, "94103");
        tap(form, R.id.frag_register_submitDetails);
        // A valid form goes on to the code screen in the same container.
        OTPFragment otp = screen(login, R.id.activity_login_framelayout, OTPFragment.class);
        // The description shows the number as typed, in parentheses, without the +44 prefix.
        assertTrue(text(otp.getView(), R.id.txtDesc).contains("(4155550142)"));

        String sent = backend.store().lastOtp("ada@acct.example");
        // Picks a code that must differ from the one sent: "1111" if the sent code is "0000", else
        // "0000".
        enterCode(otp, sent.equals("0000") ? "1111" : "0000");
        waitForToast("Invalid verification code.");
        // A refused code clears the boxes, so the next code is typed into empty boxes.
        assertEquals("", passCode(otp).getText());
        tap(otp.getView(), R.id.frag_otp_resend_code);
        waitForToast("OTP has been sent to 4155550142");
        // lastOtp is read again after the resend, because the code sent before it may no longer be
        // the one expected.
        enterCode(otp, backend.store().lastOtp("ada@acct.example"));
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = nextActivity(login, MainActivity.class);
        waitFor("the map", () -> shown(main) instanceof MapFragment);

        // The new account holds the name, the photo and the card given at sign-up.
        View profile = openProfile(main).getView();
        // The profile shows the name in capitals.
        assertEquals("ADA LOVELACE", text(profile, R.id.frag_profile_rider_name));
        // The country code comes straight before the number: "+44" and "4155550142" give
        // "+444155550142".
        assertEquals("+444155550142", text(profile, R.id.frag_profile_phone_number));
        // Only the last four digits of the card are shown.
        assertEquals("**** **** **** 4242", text(profile, R.id.txt_card_number));
        // The photo loads after the screen shows, so this polls until it appears.
        waitForPhoto(profile, R.id.frag_profile_image);
    }

    /**
     * Covers the terms page opened from the link and the Back button, then Back pressed while the
     * form is being sent.
     */
    @Test
    public void termsOpenFromTheSignUpFormAndGoBackThenTheFormIsLeftAsItIsSent() {
        LoginActivity login = landing();
        tap(login.getWindow().getDecorView(), R.id.frag_signup_btn);
        View form = screen(login, R.id.activity_login_framelayout, RegistrationFragment.class).getView();
        TextView terms = form.findViewById(R.id.cbTermAndCondiion);
        Spanned link = (Spanned) terms.getText();
        // The link is a ClickableSpan inside the checkbox's text, so it is fired directly on the
        // first span, with no click on the checkbox.
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(terms);

        View page = screen(login, R.id.activity_login_framelayout, TermsAndConditionsFragment.class).getView();
        assertEquals(app.getString(R.string.termnCondiionTitle), text(page, R.id.common_header_title));
        WebView web = page.findViewById(R.id.frag_webview);
        // The page is loaded as a data string with a base URL; the shadow records the last one,
        // which is null until the load happens.
        waitFor("the terms page", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("<h2>Terms and Conditions</h2>"));
        tap(page, R.id.common_header_left_icon);
        screen(login, R.id.activity_login_framelayout, RegistrationFragment.class);

        // Going back as the form is being sent leaves it without a crash.
        fillSignUp(form, "Emmy", "Noether", "emmy@acct.example", "4155550155");
        // Skipping the card means no card fields are needed for the send to go ahead.
        tap(form, R.id.frag_register_skipCardDetails);
        tap(form, R.id.cbTermAndCondiion);
        tap(form, R.id.frag_register_submitDetails);
        // The dialog is taken right after submit, while the request is still out, so it can be
        // watched after the form is left.
        Dialog sending = ShadowDialog.getLatestDialog();
        tap(form, R.id.common_header_left_icon);
        // The dialog closes once the reply comes in, even though the form is no longer shown.
        waitFor("the form to be done", () -> !sending.isShowing());
        // The rider ends on the landing choice screen.
        screen(login, R.id.activity_login_framelayout, SelectionFragment.class);
    }

    @Test
    public void signUpWithoutCardThenChangeTheNumberOnTheCodeScreen() {
        LoginActivity login = landing();
        tap(login.getWindow().getDecorView(), R.id.frag_signup_btn);
        View form = screen(login, R.id.activity_login_framelayout, RegistrationFragment.class).getView();
        fillSignUp(form, "Grace", "Hopper", "grace@acct.example", "4155550111");
        tap(form, R.id.frag_register_skipCardDetails);
        // Skipping the card hides the whole card section.
        assertFalse(form.findViewById(R.id.frag_register_CCdetails_linear).isShown());
        // Submitting before ticking the terms box is refused with a message.
        tap(form, R.id.frag_register_submitDetails);
        waitForToast(app.getString(R.string.toast_msg_terms_conditions));
        tap(form, R.id.cbTermAndCondiion);
        tap(form, R.id.frag_register_submitDetails);
        OTPFragment otp = screen(login, R.id.activity_login_framelayout, OTPFragment.class);

        tap(otp.getView(), R.id.frag_otp_change_number);
        View change = screen(login, R.id.activity_login_framelayout, ChangePhoneNumberFragment.class).getView();
        // Six digits, to trigger the phone-number check.
        type(change, R.id.frag_change_phn_number, "415555");
        tap(change, R.id.frag_change_phn_number_submit);
        waitForToast(app.getString(R.string.alert_frag_register_phone_valid));
        type(change, R.id.frag_change_phn_number, "4155550199");
        tap(change, R.id.frag_register_country);
        pickListRow(ShadowDialog.getLatestDialog(), "Mexico(+52)");
        tap(change, R.id.frag_change_phn_number_submit);
        // Once the number is saved, the app returns to the code screen with the new number in its
        // text.
        waitForToast(app.getString(R.string.phone_number_changed));
        otp = screen(login, R.id.activity_login_framelayout, OTPFragment.class);
        assertTrue(text(otp.getView(), R.id.txtDesc).contains("(4155550199)"));
        ShadowToast.reset(); // back from changing the number no box has the focus; the code is sent again
        tap(otp.getView(), R.id.frag_otp_resend_code);
        waitForToast("OTP has been sent to 4155550199");

        enterCode(otp, backend.store().lastOtp("grace@acct.example"));
        waitFor("the home screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = nextActivity(login, MainActivity.class);
        View profile = openProfile(main).getView();
        // The profile joins the new country code to the new number: "+52" and "4155550199".
        assertEquals("+524155550199", text(profile, R.id.frag_profile_phone_number));
        // No card was given, so the profile shows the resource text for no cards.
        assertEquals(app.getString(R.string.NO_CARDS), text(profile, R.id.txt_card_number));
    }

    /**
     * Payment mode "2" replaces the "3" set in AppTest; the form then hides both the card section
     * and the skip button.
     */
    @Test
    public void signUpAsksForNoCardWhenTheOperatorTakesCashOnly() {
        backend.store().paymentMode = "2";
        LoginActivity login = landing();
        tap(login.getWindow().getDecorView(), R.id.frag_signup_btn);
        View form = screen(login, R.id.activity_login_framelayout, RegistrationFragment.class).getView();
        assertFalse(form.findViewById(R.id.frag_register_CCdetails_linear).isShown());
        assertFalse(form.findViewById(R.id.frag_register_skipCardDetails).isShown());
        fillSignUp(form, "Mary", "Somerville", "mary@acct.example", "4155550133");
        tap(form, R.id.cbTermAndCondiion);
        tap(form, R.id.frag_register_submitDetails);
        // Without any card step the form still reaches the code screen.
        screen(login, R.id.activity_login_framelayout, OTPFragment.class);
    }

    /**
     * Three sends: a badly formed address is stopped on the device, an unknown one is refused by
     * the server, and a known one gets the reset.
     */
    @Test
    public void forgotPasswordChecksTheEmailThenSendsTheReset() {
        backend.store().createUser("alan@acct.example", PASSWORD);
        LoginActivity login = landing();
        tap(login.getWindow().getDecorView(), R.id.frag_login_btn);
        View loginForm = screen(login, R.id.activity_login_framelayout, LoginFragment.class).getView();
        tap(loginForm, R.id.frag_login_forgot_password);
        View form = screen(login, R.id.activity_login_framelayout, ForgotPasswordFragment.class).getView();

        // The address has no dot after the @, so the device check rejects it.
        type(form, R.id.frag_forgot_password_email, "alan@acct");
        tap(form, R.id.frag_forgot_password_send);
        waitForToast(app.getString(R.string.alert_valid_email_address));
        type(form, R.id.frag_forgot_password_email, "nobody@acct.example");
        tap(form, R.id.frag_forgot_password_send);
        waitForToast("No account found for this email address.");
        type(form, R.id.frag_forgot_password_email, "alan@acct.example");
        tap(form, R.id.frag_forgot_password_send);
        waitForToast("Password reset instructions have been sent to your email.");
        // After a successful send the app goes back to the login form.
        screen(login, R.id.activity_login_framelayout, LoginFragment.class);
    }

    @Test
    public void profileShowsTheRidersDetailsAndCounts() {
        MainActivity main = signIn("mae@acct.example");
        View profile = openProfile(main).getView();
        assertEquals("TEST RIDER", text(profile, R.id.frag_profile_rider_name));
        assertEquals("+14155550100", text(profile, R.id.frag_profile_phone_number));
        assertEquals("mae@acct.example", text(profile, R.id.frag_profile_email));
        assertEquals("5.0", text(profile, R.id.frag_profile_rating));
        assertEquals(app.getString(R.string.NO_CARDS), text(profile, R.id.txt_card_number));
        // A new rider has no rides or reservations, and the reservation time reads "NA".
        assertEquals("0", text(profile, R.id.txt_my_rides));
        assertEquals("0", text(profile, R.id.frag_profile_reservation_badge));
        assertEquals("NA", text(profile, R.id.txtReservTime));
    }

    /**
     * Covers the checks on the edit form, a save of names and photo, a phone change confirmed by
     * code, and Back pressed during a save.
     */
    @Test
    public void editProfileSavesNamesAndPhotoThenRechecksANewPhone() throws IOException {
        // A second account, whose email is used below to set off the duplicate-email error.
        backend.store().createUser("hedy@acct.example", PASSWORD);
        MainActivity main = signIn("katherine@acct.example");
        tap(openProfile(main).getView(), R.id.frag_profile_edit_profile);
        View form = screen(main, R.id.activity_main_container_frame, EditProfileFragment.class).getView();
        assertEquals("katherine@acct.example", text(form, R.id.frag_edit_profile_email));

        // A blank first name fails the mandatory-field check before anything is sent.
        type(form, R.id.frag_edit_profile_firstName, "");
        tap(form, R.id.frag_edit_profile_save);
        waitForToast(app.getString(R.string.alert_mandatory_fields));
        type(form, R.id.frag_edit_profile_firstName, "Katherine");
        type(form, R.id.frag_edit_profile_lastName, "Johnson");
        type(form, R.id.frag_edit_profile_email, "hedy@acct.example");
        tap(form, R.id.frag_edit_profile_save);
        waitForToast("This email is already registered.");
        type(form, R.id.frag_edit_profile_email, "katherine@acct.example");
        // The main activity is the one that receives the gallery result, since the edit form lives
        // in it.
        pickPhoto(main, form, R.id.frag_edit_profile_change_picture);
        tap(form, R.id.frag_edit_profile_save);
        // The save returns to the profile, and loadedProfile waits until the new data is shown.
        View profile = loadedProfile(main).getView();
        assertEquals("KATHERINE JOHNSON", text(profile, R.id.frag_profile_rider_name));
        waitForPhoto(profile, R.id.frag_profile_image);

        tap(profile, R.id.frag_profile_edit_profile);
        form = screen(main, R.id.activity_main_container_frame, EditProfileFragment.class).getView();
        // A changed phone number is not saved directly; the save goes through the code screen
        // instead.
        type(form, R.id.frag_edit_profile_phoneNumber, "4155550177");
        tap(form, R.id.frag_register_country);
        pickListRow(ShadowDialog.getLatestDialog(), "Ireland(+353)");
        tap(form, R.id.frag_edit_profile_save);
        OTPFragment otp = screen(main, R.id.activity_main_container_frame, OTPFragment.class);
        assertTrue(text(otp.getView(), R.id.txtDesc).contains("(4155550177)"));
        enterCode(otp, backend.store().lastOtp("katherine@acct.example"));
        waitForToast("OTP has been verified");
        profile = loadedProfile(main).getView();
        // "+353" is joined to the new number.
        assertEquals("+3534155550177", text(profile, R.id.frag_profile_phone_number));

        // The form opens on the rider's own country; going back as it is being saved leaves it
        // without a crash.
        tap(profile, R.id.frag_profile_edit_profile);
        form = screen(main, R.id.activity_main_container_frame, EditProfileFragment.class).getView();
        // The country is preset from the number now stored, Ireland's +353.
        assertEquals("Ireland(+353)", text(form, R.id.frag_register_country));
        // Nothing was changed, but the save still shows a progress dialog, which is taken for the
        // wait below.
        tap(form, R.id.frag_edit_profile_save);
        Dialog saving = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        waitFor("the form to be done", () -> !saving.isShowing());
        // The profile screen must show again after Back, whatever the save's reply.
        loadedProfile(main);
    }

    /**
     * A mismatched confirmation is caught on the device; after a real change, the old password is
     * refused by the server.
     */
    @Test
    public void changePasswordChecksTheConfirmationThenTheCurrentPassword() {
        MainActivity main = signIn("dorothy@acct.example");
        tap(openProfile(main).getView(), R.id.frag_profile_change_password);
        View form = screen(main, R.id.activity_main_container_frame, ChangePasswordFragment.class).getView();
        type(form, R.id.frag_change_password_current, PASSWORD);
        type(form, R.id.frag_change_password_new, "newpass1");
        type(form, R.id.frag_change_password_confirm, "newpass2");
        tap(form, R.id.frag_change_password_submit);
        waitForToast(app.getString(R.string.alert_password_confirmPassword));
        type(form, R.id.frag_change_password_confirm, "newpass1");
        tap(form, R.id.frag_change_password_submit);
        waitForToast("Password changed successfully");

        // Back on the profile; the old password no longer counts.
        tap(loadedProfile(main).getView(), R.id.frag_profile_change_password);
        form = screen(main, R.id.activity_main_container_frame, ChangePasswordFragment.class).getView();
        type(form, R.id.frag_change_password_current, PASSWORD);
        type(form, R.id.frag_change_password_new, "another1");
        type(form, R.id.frag_change_password_confirm, "another1");
        tap(form, R.id.frag_change_password_submit);
        waitForToast("Old password is incorrect.");
    }

    // ---- steps ----

    /** Starts the app and waits for the landing screen (log in or sign up). */
    private LoginActivity landing() {
        // setup creates, starts and resumes the splash, which then starts the landing activity on
        // its own.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the landing screen", () -> shadowOf(splash).peekNextStartedActivity() != null);
        return nextActivity(splash, LoginActivity.class);
    }

    /** Waits for the screen of the type to show, resumed, in the container. */
    private static <T extends Fragment> T screen(FragmentActivity activity, int container, Class<T> type) {
        // A fragment of the right type is not enough; it must also be resumed before its views are
        // used.
        waitFor(type.getSimpleName(), () -> {
            Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
            return type.isInstance(f) && f.isResumed();
        });
        // A second lookup after the wait returns the same resumed fragment, cast to the requested
        // type.
        return type.cast(activity.getSupportFragmentManager().findFragmentById(container));
    }

    /**
     * Opens the profile from the side menu, then waits for its data to arrive.
     */
    private static ProfileFragment openProfile(MainActivity main) {
        openMenu(main, R.string.frag_side_menu_myprofile, ProfileFragment.class);
        return loadedProfile(main);
    }

    /** The profile screen once the profile has arrived from the server. */
    private static ProfileFragment loadedProfile(MainActivity main) {
        ProfileFragment profile = screen(main, R.id.activity_main_container_frame, ProfileFragment.class);
        // linearLayout being visible marks the point where the server's profile has filled the
        // screen.
        waitFor("the profile", () -> profile.getView().findViewById(R.id.linearLayout).getVisibility() == View.VISIBLE);
        return profile;
    }

    /**
     * Fills only the fields every sign-up needs, with the same PASSWORD in both password boxes;
     * country, card and terms are left to the caller.
     */
    private static void fillSignUp(View form, String first, String last, String email, String phone) {
        type(form, R.id.frag_register_firstName, first);
        type(form, R.id.frag_register_lastName, last);
        type(form, R.id.frag_register_email, email);
        type(form, R.id.frag_register_phone, phone);
        type(form, R.id.frag_register_password, PASSWORD);
        type(form, R.id.frag_register_confirmpassword, PASSWORD);
    }

    /** Taps the picture, then answers the gallery with a photo the content resolver can read. */
    private void pickPhoto(Activity activity, View screen, int id) throws IOException {
        // A blank image of the test size, encoded as PNG bytes in memory.
        BufferedImage image = new BufferedImage(PHOTO_WIDTH, PHOTO_HEIGHT, BufferedImage.TYPE_INT_RGB);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // The URI points to no real file; the shadow content resolver answers it with the bytes
        // registered below.
        Uri photo = Uri.parse("content://gallery.example/photos/7");
        // The supplier builds a new stream on every call, so the app can open the photo more than
        // once.
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        tap(screen, id);
        // The tap must have started the gallery for a result; the test checks its action before
        // answering it.
        Intent gallery = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        // Answers as a gallery would, with RESULT_OK and the photo's URI as the data.
        shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo));
    }

    /** Waits until the image view shows a picture of the test photo's size. */
    private static void waitForPhoto(View screen, int id) {
        ImageView view = screen.findViewById(id);
        waitFor("the photo", () -> {
            Drawable d = view.getDrawable();
            // A drawable that is not a bitmap counts as not loaded yet.
            Bitmap b = d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
            return b != null && b.getWidth() == PHOTO_WIDTH && b.getHeight() == PHOTO_HEIGHT;
        });
    }

    private static CustomizedPassCodeView passCode(OTPFragment otp) {
        // The code boxes on the OTP screen, one child view per digit.
        return otp.getView().findViewById(R.id.frag_otp_number);
    }

    /** Types the code a digit at a time into the box that has the focus, as a keyboard does. */
    private static void enterCode(OTPFragment otp, String code) {
        CustomizedPassCodeView boxes = passCode(otp);
        // After returning from the number change no box has the focus, so the first box is clicked
        // to give it focus.
        if (boxes.getFocusedChild() == null) {
            boxes.getChildAt(0).performClick();
        }
        // The focused box is read again for each digit, so each digit lands in whichever box the
        // view has moved the focus to after the one before.
        for (char digit : code.toCharArray()) {
            ((EditText) boxes.getFocusedChild()).setText(String.valueOf(digit));
        }
    }

    private static void tap(View root, int id) {
        // findViewById returns the first match under root, so the root chosen decides which view
        // is hit when ids repeat.
        root.findViewById(id).performClick();
    }

    /**
     * setText runs the same text watchers as typing would, but no key events are sent.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        // The text as shown, including any spans or formatting the screen put on it, turned into a
        // plain string.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
