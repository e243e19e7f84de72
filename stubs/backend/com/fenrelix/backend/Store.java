// Stand-in for the taxi backend's database and trip dispatcher (the real servers cannot be had):
// users and their OTPs, cards, promo codes, vehicle types, a fleet of drivers, bookings that the
// stand-in moves through their states by itself, and reservations. In memory, one per server.
package com.fenrelix.backend;

import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public final class Store {
    /** Seed area: Union Square, San Francisco. The fleet stands within about 3 km of it. */
    public static final double SEED_LAT = 37.7880, SEED_LNG = -122.4075;
    static final String TRAVEL_MODE = "1"; // fares and distances in miles
    static final double KM_PER_UNIT = 1.609344, SPEED_KMH = 30, NEARBY_KM = 20;
    static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final double REFERRAL_BONUS = 5;
    /** The operator's app settings served by /features: payment mode 1 card, 2 cash, 3 both; newest app version. */
    public volatile String paymentMode = "3", appVersion = "0";
    static final int REQUESTING = 0, ACCEPTED = 1, ON_SITE = 2, STARTED = 3, COMPLETED = 4, CLOSED = 5, CANCELLED = 6;

    static final class User {
        int id;
        String first, last, email, password, phone, countryCode = "+1", country = "US", img = "", otp = "",
                verified = "0", referral, rating = "5.0";
    }

    static final class Card {
        int id, uid;
        String number, month, year, zip, type;
        boolean primary;
    }

    static final class Offer {
        final String code, expires;
        final double amount;
        final boolean percent;

        Offer(String code, double amount, boolean percent, String expires) {
            this.code = code; this.amount = amount; this.percent = percent; this.expires = expires;
        }

        String text() { return percent ? Math.round(amount) + "%" : "$" + money(amount); }
    }

    static final class UserPromo {
        int id, uid;
        Offer offer;
        boolean active;
    }

    static final class TaxiType {
        final int id, persons, rgb;
        final String name;
        final double base, perUnit, perMin, min, cancel;

        TaxiType(int id, String name, double base, double perUnit, double perMin, double min, double cancel, int persons, int rgb) {
            this.id = id; this.name = name; this.base = base; this.perUnit = perUnit; this.perMin = perMin;
            this.min = min; this.cancel = cancel; this.persons = persons; this.rgb = rgb;
        }
    }

    static final class Driver {
        int id, ratings = 1;
        String first = "", last = "", phone = "", make = "", model = "", number = "", colour = "";
        TaxiType type;
        double lat, lng, oldLat, oldLng, ratingSum = 4.8;
        Booking job;

        String rating() { return String.format(Locale.US, "%.1f", ratingSum / ratings); }

        void moveTo(double la, double ln) { oldLat = lat; oldLng = lng; lat = la; lng = ln; }

        double km(double la, double ln) { return Store.km(lat, lng, la, ln); }
    }

    /** Stands in for the driver of a booking that has none (yet), so its fields read as "". */
    static final Driver NOBODY = new Driver();

    static final class Booking {
        int id, uid, state;
        TaxiType type;
        Driver driver;
        double plat, plng, dlat = Double.NaN, dlng = Double.NaN, fromLat, fromLng;
        String paddr, daddr, payvia, created, startTrip = "", endTrip = "", cancelBit = "0", cancelFare = "0.00",
                rating = "", comment = "";
        long since, minutes;
        double base, tripFare, discount, distance, tip;
        boolean paid;

        boolean hasDrop() { return !Double.isNaN(dlat + dlng); }

        Driver shown() { return driver == null ? NOBODY : driver; }

        double total() { return base + tripFare - discount + tip; }
    }

    static final class Reservation {
        int id, uid;
        TaxiType type;
        String name, phone, countryCode, pickup, drop, time, date, datetime, airline, flight, payvia,
                status = "1", fareQuote;
        LocalDateTime at;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final List<Card> cards = new ArrayList<>();
    final List<UserPromo> promos = new ArrayList<>();
    final Set<String> usedOffers = new HashSet<>();
    final Map<String, Offer> offers = new LinkedHashMap<>();
    final List<TaxiType> types = new ArrayList<>();
    final List<Driver> drivers = new ArrayList<>();
    final Map<Integer, Booking> bookings = new LinkedHashMap<>();
    final Map<Integer, Reservation> reservations = new LinkedHashMap<>();
    final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long stateMillis = 5000;
    private int seq = 100;
    String base = "";

    Store() {
        for (Offer o : new Offer[]{new Offer("SAVE10", 10, true, "2030-12-31"), new Offer("RIDE5", 5, false, "2030-12-31"),
                new Offer("WELCOME20", 20, true, "2030-06-30"), new Offer("CITY3", 3, false, "2029-12-31")})
            offers.put(o.code, o);
        types.add(new TaxiType(1, "Sedan", 2.50, 1.75, 0.30, 7.00, 5.00, 4, 0x1976D2));
        types.add(new TaxiType(2, "SUV", 4.00, 2.50, 0.45, 10.00, 7.50, 6, 0x388E3C));
        types.add(new TaxiType(3, "Luxury", 6.00, 3.50, 0.60, 15.00, 10.00, 4, 0x7B1FA2));
        String[][] fleet = {
                {"1", "Alex", "Moreno", "Toyota", "Camry", "7KLM214", "Silver", "0.004", "0.003"},
                {"1", "Priya", "Shah", "Honda", "Accord", "8ABC552", "White", "-0.006", "0.005"},
                {"1", "Tom", "Nguyen", "Hyundai", "Sonata", "6XYZ901", "Black", "0.010", "-0.008"},
                {"1", "Maria", "Lopez", "Toyota", "Prius", "9PRS118", "Blue", "-0.015", "-0.012"},
                {"2", "Sam", "Okafor", "Ford", "Explorer", "5SUV330", "Grey", "0.007", "-0.004"},
                {"2", "Lena", "Fischer", "Chevrolet", "Tahoe", "4TAH772", "Black", "-0.009", "0.011"},
                {"2", "Ravi", "Kumar", "Honda", "Pilot", "3PLT645", "Red", "0.018", "0.014"},
                {"3", "Grace", "Kim", "Mercedes", "E-Class", "2LUX808", "Black", "0.005", "0.009"},
                {"3", "Omar", "Haddad", "BMW", "7 Series", "1BMW417", "Navy", "-0.012", "-0.006"}};
        for (String[] f : fleet) {
            Driver d = new Driver();
            d.id = ++seq; d.type = type(f[0]); d.first = f[1]; d.last = f[2]; d.make = f[3]; d.model = f[4];
            d.number = f[5]; d.colour = f[6]; d.phone = "415555" + (1000 + d.id);
            d.lat = d.oldLat = SEED_LAT + Double.parseDouble(f[7]);
            d.lng = d.oldLng = SEED_LNG + Double.parseDouble(f[8]);
            drivers.add(d);
        }
    }

    // ---- what the app's tests use to act as the outside world ----

    /** A verified user, as if already in the database. Returns its uid. */
    public synchronized String createUser(String email, String password) {
        if (byEmail(email) != null) throw new IllegalArgumentException("email taken: " + email);
        User u = newUser("Test", "Rider", email, password, "4155550100");
        u.verified = "1";
        return String.valueOf(u.id);
    }

    /** The last OTP "texted" to the user with this email, or null. */
    public synchronized String lastOtp(String email) {
        User u = byEmail(email);
        return u == null || u.otp.isEmpty() ? null : u.otp;
    }

    /** The referral code the user with this email hands out to friends, or null. */
    public synchronized String referralCode(String email) {
        User u = byEmail(email);
        return u == null ? null : u.referral;
    }

    /** How long each booking state (requesting, accepted, on site, trip started) lasts. */
    public synchronized void setStateMillis(long millis) { stateMillis = Math.max(0, millis); }

    // ---- users ----

    int next() { return ++seq; }

    User newUser(String first, String last, String email, String password, String phone) {
        User u = new User();
        u.id = next(); u.first = first; u.last = last; u.email = email.trim(); u.password = password; u.phone = phone;
        String letters = first.toUpperCase(Locale.US).replaceAll("[^A-Z]", "");
        u.referral = (letters.isEmpty() ? "RIDE" : letters.substring(0, Math.min(5, letters.length()))) + u.id;
        users.put(u.id, u);
        return u;
    }

    User user(String id) {
        try { return users.get(Integer.parseInt(id.trim())); } catch (NumberFormatException e) { return null; }
    }

    User byEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    User byReferral(String code) {
        for (User u : users.values()) if (u.referral.equalsIgnoreCase(code.trim())) return u;
        return null;
    }

    void issueOtp(User u) {
        u.otp = String.format("%04d", random.nextInt(10000));
        System.out.println("[backend stand-in] SMS to " + u.countryCode + " " + u.phone + ": your verification code is "
                + u.otp + " (uid " + u.id + ")");
    }

    String saveImage(User u, byte[] bytes) {
        String name = "user" + u.id + "-" + next() + (Png.contentType(bytes).endsWith("png") ? ".png" : ".jpg");
        uploads.put(name, bytes);
        return base + "/static/" + name;
    }

    /** A referral code typed at sign-up earns its owner a fixed ride credit. */
    void creditReferral(User referrer, User newcomer) {
        UserPromo p = new UserPromo();
        p.id = next(); p.uid = referrer.id;
        p.offer = new Offer("REF-" + newcomer.referral, REFERRAL_BONUS, false, LocalDate.now().plusYears(1).toString());
        promos.add(p);
    }

    // ---- cards ----

    List<Card> cards(User u) { return cards.stream().filter(c -> c.uid == u.id).collect(Collectors.toList()); }

    Card primaryCard(User u) {
        for (Card c : cards(u)) if (c.primary) return c;
        return null;
    }

    /** Null when the card details are acceptable, else the reason. */
    static String checkCard(String number, String month, String year, String cvv, String zip) {
        if (!number.matches("\\d{12,19}")) return "Invalid card number.";
        try {
            int y = Integer.parseInt(year.trim()), m = Integer.parseInt(month.trim());
            if (YearMonth.of(y < 100 ? 2000 + y : y, m).isBefore(YearMonth.now())) return "This card has expired.";
        } catch (RuntimeException e) {
            return "Invalid expiry date.";
        }
        if (!cvv.matches("\\d{3,4}")) return "Invalid CVV.";
        return zip.trim().length() < 4 ? "Invalid zip code." : null;
    }

    Card addCard(User u, String number, String month, String year, String zip) {
        Card c = new Card();
        c.id = next(); c.uid = u.id; c.number = number; c.month = month.trim(); c.year = year.trim(); c.zip = zip.trim();
        c.type = number.startsWith("4") ? "Visa" : number.matches("5[1-5].*|2[2-7].*") ? "MasterCard"
                : number.matches("3[47].*") ? "Amex" : number.startsWith("6") ? "Discover" : "Card";
        c.primary = primaryCard(u) == null;
        cards.add(c);
        return c;
    }

    // ---- promo codes ----

    List<UserPromo> promos(User u) { return promos.stream().filter(p -> p.uid == u.id).collect(Collectors.toList()); }

    void activate(User u, UserPromo chosen) { for (UserPromo p : promos(u)) p.active = p == chosen; }

    UserPromo addPromo(User u, Offer offer) {
        UserPromo p = new UserPromo();
        p.id = next(); p.uid = u.id; p.offer = offer;
        promos.add(p);
        return p;
    }

    // ---- vehicle types, drivers, fares ----

    TaxiType type(String id) {
        for (TaxiType t : types) if (String.valueOf(t.id).equals(id.trim())) return t;
        return null;
    }

    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static long minutes(double km) { return Math.max(1, (long) Math.ceil(km / SPEED_KMH * 60)); }

    static String eta(double km) { return minutes(km) + " min"; }

    static String coord(double v) { return String.format(Locale.US, "%.6f", v); }

    static String money(double v) { return String.format(Locale.US, "%.2f", v); }

    static double cents(double v) { return Math.round(v * 100) / 100.0; }

    /** Free drivers of the type (any type when null) within NEARBY_KM, nearest first. */
    List<Driver> freeNear(TaxiType t, double lat, double lng) {
        return drivers.stream().filter(d -> d.job == null && (t == null || d.type == t) && d.km(lat, lng) <= NEARBY_KM)
                .sorted(Comparator.comparingDouble(d -> d.km(lat, lng))).collect(Collectors.toList());
    }

    /** {base, distance and time part (raised to the minimum fare), distance in units, minutes}. */
    static double[] fare(TaxiType t, double km) {
        double units = km / KM_PER_UNIT;
        long min = km > 0 ? minutes(km) : 0;
        double trip = cents(units * t.perUnit + min * t.perMin);
        if (t.base + trip < t.min) trip = cents(t.min - t.base);
        return new double[]{t.base, trip, units, min};
    }

    static double quote(TaxiType t, double km) {
        double[] f = fare(t, km);
        return f[0] + f[1];
    }

    // ---- bookings ----

    static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(SERVER_TIME);
    }

    /** The user's booking that is not closed or cancelled, if any. */
    Booking active(User u) {
        for (Booking b : bookings.values()) if (b.uid == u.id && b.state <= COMPLETED) return b;
        return null;
    }

    Booking newBooking(User u, TaxiType t, long now) {
        Booking b = new Booking();
        b.id = next(); b.uid = u.id; b.type = t; b.state = REQUESTING; b.since = now; b.created = time(now);
        bookings.put(b.id, b);
        return b;
    }

    /** Moves every booking on by the time elapsed, and retires reservations whose pickup is past. */
    void tick(long now) {
        for (Booking b : bookings.values()) advance(b, now);
        LocalDateTime t = LocalDateTime.now();
        for (Reservation r : reservations.values())
            if ((r.status.equals("1") || r.status.equals("2")) && r.at.isBefore(t)) r.status = "4";
    }

    private void advance(Booking b, long now) {
        while (b.state < COMPLETED && now - b.since >= stateMillis) {
            b.since += stateMillis;
            if (b.state == REQUESTING) {
                List<Driver> near = freeNear(b.type, b.plat, b.plng);
                if (near.isEmpty()) {
                    cancel(b, "2", b.since);
                    return;
                }
                b.driver = near.get(0);
                b.driver.job = b;
                b.fromLat = b.driver.lat;
                b.fromLng = b.driver.lng;
            } else if (b.state == ON_SITE) {
                b.startTrip = time(b.since);
            }
            if (++b.state == COMPLETED) complete(b);
        }
        if (b.driver != null && b.state < COMPLETED) {
            double f = stateMillis == 0 ? 1 : Math.min(1, (now - b.since) / (double) stateMillis);
            if (b.state == ACCEPTED) b.driver.moveTo(b.fromLat + (b.plat - b.fromLat) * f, b.fromLng + (b.plng - b.fromLng) * f);
            else if (b.state == ON_SITE || !b.hasDrop()) b.driver.moveTo(b.plat, b.plng);
            else b.driver.moveTo(b.plat + (b.dlat - b.plat) * f, b.plng + (b.dlng - b.plng) * f);
        }
    }

    private void complete(Booking b) {
        double km = b.hasDrop() ? km(b.plat, b.plng, b.dlat, b.dlng) : 0;
        double[] f = fare(b.type, km);
        b.base = f[0]; b.tripFare = f[1]; b.distance = f[2]; b.minutes = (long) f[3];
        User u = users.get(b.uid);
        for (UserPromo p : promos(u)) {
            if (!p.active) continue;
            double sub = b.base + b.tripFare;
            b.discount = cents(Math.min(sub, p.offer.percent ? sub * p.offer.amount / 100 : p.offer.amount));
            promos.remove(p); // a code is good for one ride
            usedOffers.add(u.id + ":" + p.offer.code);
            break;
        }
        b.endTrip = time(b.since);
        b.driver.moveTo(b.hasDrop() ? b.dlat : b.plat, b.hasDrop() ? b.dlng : b.plng);
        b.driver.job = null;
    }

    /** bit "1": cancelled by the rider; "2": no driver could be found. */
    void cancel(Booking b, String bit, long at) {
        b.state = CANCELLED;
        b.cancelBit = bit;
        b.endTrip = time(at);
        if (b.driver != null) {
            b.cancelFare = money(b.type.cancel);
            b.driver.job = null;
        }
    }

    // ---- reservations ----

    List<Reservation> reservations(User u) {
        return reservations.values().stream().filter(r -> r.uid == u.id)
                .sorted(Comparator.comparing(r -> r.at)).collect(Collectors.toList());
    }
}
