/*
 * Started service that runs one background thread, which calls readWebPage every six seconds while
 * isRunning is set. onCreate makes the thread, onStart starts it once, and onDestroy interrupts
 * it. All three touch the isRunning flag, and onStart and onDestroy are synchronized on the
 * service so they don't interleave. The HomeScreenView methods have empty bodies, so any view call
 * made on this service has no effect.
 */
package com.fenrelix.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.places.Place;
import com.fenrelix.model.CancelRideResponse;
import com.fenrelix.model.GetArrivingDriverResponse;
import com.fenrelix.model.GetDriverResponse;
import com.fenrelix.presentorImpl.HomeScreenPresentorImpl;
import com.fenrelix.view.HomeScreenView;

import java.util.List;

/**
 * Get Driver List service
 */
public class GetDriversService extends Service implements HomeScreenView {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service runs only through start requests.
        return null;
    }

    private static String TAG = GetDriversService.class.getSimpleName();
    private double mLatitude = 0.0, mLongitude = 0.0;
    private MyThread mythread;
    /**
     * Read by the loop in MyThread and written both from the service callbacks and from the thread
     * itself. Clearing it ends the loop after its current pass.
     */
    public boolean isRunning = false;
    public static HomeScreenPresentorImpl homeScreenPresentor;
    static String selectedTaxiType = "1";

    @Override
    public void onCreate() {
        super.onCreate();
        // Built but not started here. A Thread object can be started only once, so each service
        // instance gets exactly one poll thread.
        mythread = new MyThread();
    }


    @Override
    public synchronized void onDestroy() {
        super.onDestroy();
        // The interrupt wakes the thread from its sleep and the cleared flag ends its loop;
        // Thread.stop() is not supported on Android.
        if (isRunning) {
            mythread.interrupt();
            isRunning = false;
        }
    }


    /**
     * Reached for each start request through the default onStartCommand. The isRunning guard turns
     * later requests into no-ops, which matters because starting the same Thread a second time
     * throws IllegalThreadStateException.
     */
    @Override
    public synchronized void onStart(Intent intent, int startid) {
        super.onStart(intent, startid);
        if (!isRunning) {
            mythread.start();
            isRunning = true;
        }

    }

    // 6000 - 6 seconds between polls
    class MyThread extends Thread {
        static final long DELAY = 6000;


        @Override
        public void run() {
            // Each pass calls readWebPage and then sleeps DELAY ms. With 6000 ms, polls start
            // about every 6 s plus however long readWebPage takes.
            while (isRunning) {
                Log.d(TAG, "Running");
                try {
                    readWebPage();
                    Thread.sleep(DELAY);
                } catch (InterruptedException e) {
                    // An interrupt during the sleep lands here and clears the flag, so the loop
                    // exits even if onDestroy has not yet cleared it.
                    isRunning = false;
                    e.printStackTrace();
                }
            }
        }
    }

    public void readWebPage() {
    }

    @Override
    public void showDrivers(List<GetDriverResponse.Driverarr> driverarr) {

    }

    @Override
    public void refreshView() {

    }

    @Override
    public void showDriversDetails(GetDriverResponse.BookingArr driverarr) {

    }

    @Override
    public void endJourney(GetDriverResponse.BookingArr bookingArr) {

    }

    @Override
    public void showDriversDetailsOnBookingComplete(GetArrivingDriverResponse.DriverData driverarr, String category_type) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void hideProgressRequesting() {

    }

    @Override
    public void noDriver() {

    }

    @Override
    public void setPickupLoacation(Place place) {

    }


    @Override
    public void setDropOffLoacation(Place place) {

    }

    @Override
    public void changePickupLocation() {

    }

    @Override
    public void setPickUpLoacationFromLocation(String address) {

    }

    @Override
    public void setDropOffLoacationFromLocation(String address) {

    }

    @Override
    public void focusDropOff() {

    }

    @Override
    public void redirectToCancellatioReceipt(CancelRideResponse.PaymentArr paymentArr, GetDriverResponse.BookingArr bookingArr) {

    }

    @Override
    public void showAlertForForceUpdate(GetDriverResponse getDriverResponse) {

    }
}
