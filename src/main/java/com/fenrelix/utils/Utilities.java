/*
 * Gathers unrelated helpers: Java serialization of objects into SharedPreferences text, Gson
 * parsing, asset reading, app version and store links, alerts, toasts, keyboard control, child
 * fragment replacement, email, time formatting and an input filter. All callers share one
 * instance. Methods without a Context parameter use the context stored by the latest getInstance
 * call, so a caller should fetch the instance with its own context just before use. Most reading,
 * parsing and serialization failures are printed and turned into a null result instead of being
 * thrown.
 */
package com.fenrelix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.fenrelix.interfaces.OnAlertDialogFragmentListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * App-wide helpers. getInstance keeps the context of its latest caller, and the instance methods
 * work on that context.
 */
public class Utilities {

    private static Utilities mInstance;
    private Context mContext;

    /**
     * Picks the log level in showLog: ERROR goes to Log.e, anything else to Log.i.
     */
    public enum Type {
        INFO, ERROR
    }

    public static Utilities getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new Utilities();
        }
        mInstance.mContext = context;
        return mInstance;
    }

    /**
     * Stores the object Java-serialized as Base64 text under key; null removes the key.
     */
    public void writeObjectOnSharedPreference(String prefFile, Object object, String key) {
        // Stays null if serialization fails, so a failed write removes any earlier value under key
        // instead of keeping it.
        String value = null;
        if (object != null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The object and everything it references must be Serializable, or writeObject
                // throws and the catch applies.
                ObjectOutputStream out = new ObjectOutputStream(bytes);
                out.writeObject(object);
                out.close();
                value = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mContext.getSharedPreferences(prefFile, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /**
     * The object written under key, or null when none is stored or it cannot be read back.
     */
    public Object readObjectFromSharedPreference(String prefFile, String key) {
        String value = mContext.getSharedPreferences(prefFile, Context.MODE_PRIVATE).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            // Reverses the write: Base64 text back to bytes, then Java deserialization. The stored
            // classes must still be loadable and compatible, or the catch returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object object = in.readObject();
            in.close();
            return object;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The JSON as an instance of cls, or null when it does not parse. Every caller passes false
     * as flag, and it has no effect.
     */
    public Object parseContent(String json, Class<?> cls, boolean flag) {
        try {
            // Malformed JSON or a type mismatch makes Gson throw, and the catch turns that into
            // null.
            return new Gson().fromJson(json, cls);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * T is inferred at the call site, so a T that does not match type fails with
     * ClassCastException there, outside this catch.
     */
    public <T> T parseJsonArrayContent(String json, java.lang.reflect.Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The whole asset as text, or null when it cannot be read.
     */
    public String readTextFileFromAssets(String fileName) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mContext.getAssets().open(fileName), "UTF-8"));
            StringBuilder text = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line endings, so every line, the last included, gets exactly one
                // '\n', and CRLF text comes back with '\n' only.
                text.append(line).append('\n');
            }
            reader.close();
            return text.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The versionName as a number, e.g. 1.2 for "1.2", or 0 when it is not numeric.
     */
    public double getAppVersion(Context context) {
        try {
            // A versionName such as "1.2.3" is not a double and gives 0, as does a null
            // versionName.
            return Double.parseDouble(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return 0;
        }
    }

    public double getAppVersion() {
        return getAppVersion(mContext);
    }

    public void goToAppStore(Context context) {
        try {
            // Opens the store app when one handles market links. Otherwise startActivity throws
            // ActivityNotFoundException and the same page is opened as a web URL.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public boolean isConnectingToInternet(Context context) {
        return CommonUtils.isOnline(context);
    }

    public boolean isEmailValid(String email) {
        // Null counts as invalid; otherwise the whole string must match the platform email
        // pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public void showLog(Type type, String tag, String message) {
        if (type == Type.ERROR) {
            // Concatenation turns a null message into the text "null", since Log rejects a null
            // message.
            Log.e(tag, "" + message);
        } else {
            Log.i(tag, "" + message);
        }
    }

    public void showToast(String message, int duration) {
        Toast.makeText(mContext, message, duration).show();
    }

    public void showHideKeyboard(boolean show) {
        // Needs an Activity context with a focused view; otherwise nothing happens.
        View view = mContext instanceof Activity ? ((Activity) mContext).getCurrentFocus() : null;
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (show) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } else {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void replaceChildFragment(int containerId, Fragment fragment, String tag, boolean addToBackStack, Fragment parent) {
        // Uses the parent's child manager, so fragment is placed inside the parent's own layout.
        commit(parent.getChildFragmentManager().beginTransaction(), containerId, fragment, tag, addToBackStack);
    }

    public void replaceChildFragmentWithAnim(int containerId, Fragment fragment, String tag, boolean addToBackStack,
                                             Fragment parent, int enterAnim, int exitAnim) {
        commit(parent.getChildFragmentManager().beginTransaction().setCustomAnimations(enterAnim, exitAnim),
                containerId, fragment, tag, addToBackStack);
    }

    /**
     * The back stack entry is named with tag, so popBackStack with that name can find it.
     */
    private void commit(FragmentTransaction transaction, int containerId, Fragment fragment, String tag, boolean addToBackStack) {
        transaction.replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        // Allowed even after the host saved its state, where a plain commit would throw
        // IllegalStateException; such a change can be lost when state is restored.
        transaction.commitAllowingStateLoss();
    }

    public void sendEmail(String subject, String message, String to) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + to));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, message);
        mContext.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Two-button alert; the listener gets dialogId back. A non-zero iconRes is shown as the icon.
     */
    public void showDoubleOption_AlertDialog(String title, String message, String positive, String negative, int iconRes,
                                             final OnAlertDialogFragmentListener listener, final int dialogId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onPositiveButtonClick(dialogId);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNegativeButtonClick(dialogId);
                    }
                });
        // Zero means no icon, since no resource has id 0.
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.show();
    }

    /**
     * E.g. (13, 5) gives "01:05 PM".
     */
    public String convert24hrTo12hr(int hourOfDay, int minute) {
        // Only hour and minute change; today's date and the current seconds stay, but the pattern
        // does not show them.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);
        return new SimpleDateFormat(DateTimeFormatter.TIME_RESERVATION_TO_SHOW, Locale.US).format(calendar.getTime());
    }

    /**
     * Drops whitespace typed or pasted at the start of the field.
     */
    public static InputFilter ignoreFirstWhiteSpace() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Text inserted anywhere after position 0 is accepted unchanged, which is what
                // returning null means.
                if (dstart != 0) {
                    return null;
                }
                int first = start;
                // Skips leading whitespace of the inserted text: pasting "  ab" at the start
                // yields "ab", and pasting only spaces yields an empty insert.
                while (first < end && Character.isWhitespace(source.charAt(first))) {
                    first++;
                }
                return first == start ? null : source.subSequence(first, end);
            }
        };
    }
}
