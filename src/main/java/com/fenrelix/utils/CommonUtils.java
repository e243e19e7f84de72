package com.fenrelix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrelix.constants.Constants;
import com.fenrelix.presentor.RiderRequestPresentor;
import com.fenrelix.view.OnOtherTipListener;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Static helpers for theming, alerts, connectivity and images.
 */
public class CommonUtils {

    public interface OnLoad {
        void onLoad(Bitmap bitmap);
    }

    /**
     * A copy of the drawable tinted with color, with its bounds set to its intrinsic size.
     */
    public static Drawable setIconColor(int drawableRes, Context context, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes).mutate();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        return drawable;
    }

    /**
     * Tints the field's background, e.g. the underline of an EditText.
     */
    public static void setBackgroundThemeForEditText(View view, int color) {
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    /**
     * Shows iconRes on the left of the field, and selectedIconRes tinted with color while the field
     * has focus. Other compound drawables stay.
     */
    public static void setBackgroundThemeForEditTextDrawabes(int iconRes, int selectedIconRes, int color, TextView field, Context context) {
        StateListDrawable icon = new StateListDrawable();
        icon.addState(new int[]{android.R.attr.state_focused}, setIconColor(selectedIconRes, context, color));
        icon.addState(new int[]{}, ContextCompat.getDrawable(context, iconRes));
        Drawable[] drawables = field.getCompoundDrawables();
        field.setCompoundDrawablesWithIntrinsicBounds(icon, drawables[1], drawables[2], drawables[3]);
    }

    /**
     * Recolours the outline of a shape background.
     */
    public static void setBackgroundThemeForLayouts(View view, int color) {
        if (view.getBackground() instanceof GradientDrawable) {
            int stroke = Math.round(view.getResources().getDisplayMetrics().density);
            ((GradientDrawable) view.getBackground().mutate()).setStroke(stroke, color);
        }
    }

    /**
     * Fills a shape background with color; any other background is replaced by the color.
     */
    public static void setBackgroundThemeForLayoutSolid(View view, int color) {
        if (view.getBackground() instanceof GradientDrawable) {
            ((GradientDrawable) view.getBackground().mutate()).setColor(color);
        } else {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundThemeForCheckbox(Context context, CheckBox checkBox, int color) {
        CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(color));
    }

    /**
     * The view's background must be a LayerDrawable whose shapeColorID layer is a
     * GradientDrawable. The pattern bitmap tiles on both axes at alpha 60 of 255 over that color.
     * A shapeDrawable of 0 leaves the pattern layer as it is.
     */
    public static void setBackgroundThemeForTiles(Context context, View view, int shapeColorID, int shapeColor, int shapedrawableId, int shapeDrawable) {
        // Mutated, so views sharing the background resource keep their own colours.
        LayerDrawable ldTheme = (LayerDrawable) view.getBackground().mutate();
        GradientDrawable shape = (GradientDrawable) ldTheme.findDrawableByLayerId(shapeColorID);
        shape.setColor(shapeColor);
        if (shapeDrawable == 0) {
            return;
        }
        BitmapDrawable bmp = (BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), shapeDrawable, context.getTheme());
        bmp.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        bmp.setAlpha(60);
        ldTheme.setDrawableByLayerId(shapedrawableId, bmp);
    }

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isAvailable() && info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Base64 of the bitmap's compressed bytes, as sent in img_byte.
     */
    public static String getBytesFromBitmap(Bitmap bitmap) {
        return FileUtils.getInstance().encodeBitmapToBase64(bitmap);
    }

    /**
     * True when "y-M-d HH:mm:ss" is at least Constants.MIN_DURATION_BEFORE_RESERVATION_IN_MILLI
     * from now.
     */
    public static boolean isValidReservationTime(String dateTime) {
        try {
            Date date = new SimpleDateFormat("yyyy-M-d HH:mm:ss", Locale.US).parse(dateTime);
            return date.getTime() - System.currentTimeMillis() >= Constants.MIN_DURATION_BEFORE_RESERVATION_IN_MILLI;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads the image off the main thread and calls back on the main thread, with null on
     * failure.
     */
    public static void getBitmapFromURL(final String url, final OnLoad onLoad) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w(CommonUtils.class.getSimpleName(), "No image at \"" + url + "\": " + e);
                }
                final Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        onLoad.onLoad(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Alert with up to two buttons. A button whose text is "" is not shown; each action runs when
     * its button is tapped. The alert cannot be dismissed without a button.
     */
    public static void showAlert(Context context, String title, String message, String btn1Text, String btn2Text,
                                 final Callable<?> btn1Action, final Callable<?> btn2Action) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setCancelable(false);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        if (btn1Text != null && btn1Text.length() > 0) {
            builder.setPositiveButton(btn1Text, runOnClick(btn1Action));
        }
        if (btn2Text != null && btn2Text.length() > 0) {
            builder.setNegativeButton(btn2Text, runOnClick(btn2Action));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener runOnClick(final Callable<?> action) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    action.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Asks for toll and other charges and passes both on as typed.
     */
    public static void showAdditionalChargesPopUp(Activity activity, final RiderRequestPresentor.OnAdditionChargesResult result) {
        final EditText toll = amountField(activity, "Toll charges");
        final EditText others = amountField(activity, "Other charges");
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(toll);
        layout.addView(others);
        new AlertDialog.Builder(activity)
                .setTitle("Additional charges")
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.onSubmittedAditionCharges(toll.getText().toString(), others.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks for a tip amount. OK with a number reports it; cancel, or OK without a number, reports
     * onCancel.
     */
    public static void showTipCharges(Activity activity, final OnOtherTipListener listener) {
        final EditText tip = amountField(activity, "Tip amount");
        new AlertDialog.Builder(activity)
                .setTitle("Other tip")
                .setView(tip)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            listener.onOtherChargeSelect(Double.parseDouble(tip.getText().toString().trim()));
                        } catch (NumberFormatException e) {
                            listener.onCancel();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    private static EditText amountField(Context context, String hint) {
        EditText field = new EditText(context);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        return field;
    }
}
