// Stand-in for the taxi backend the rider app talks to (its servers cannot be had): an HTTP/1.1
// server on a free loopback port that routes by path only, whatever host the app named, and
// answers every request the app sends from one in-memory Store. It sits on a plain ServerSocket,
// not com.sun.net.httpserver, because that server capitalises header names ("Is_success") and
// the app matches "is_success" and "message" case-sensitively.
package com.fenrelix.backend;

import com.fenrelix.backend.Store.*;
import com.google.gson.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;
import java.util.stream.Collectors;

public final class BackendStandIn {
    private static BackendStandIn running;
    private final ServerSocket socket;
    private final Store store = new Store();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, byte[]> drawn = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "backend-stand-in");
        t.setDaemon(true);
        return t;
    });

    private BackendStandIn() throws IOException {
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        store.base = url();
        pool.execute(this::accept);
    }

    /** Starts the server, or returns the one already running. */
    public static synchronized BackendStandIn start() {
        if (running == null) {
            try {
                running = new BackendStandIn();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            System.out.println("[backend stand-in] listening on " + running.url());
        }
        return running;
    }

    public String url() { return "http://127.0.0.1:" + socket.getLocalPort(); }

    public Store store() { return store; }

    // ---- HTTP ----

    private static final class Reply {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final List<String[]> headers = new ArrayList<>();
    }

    private void accept() {
        while (true) {
            try {
                Socket s = socket.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket s) {
        try (Socket c = s) {
            c.setSoTimeout(30000);
            InputStream in = c.getInputStream();
            String[] request = line(in).split(" ");
            if (request.length < 2) return;
            Map<String, String> h = new HashMap<>();
            for (String l = line(in); !l.isEmpty(); l = line(in)) {
                int colon = l.indexOf(':');
                if (colon > 0) h.put(l.substring(0, colon).trim().toLowerCase(Locale.ROOT), l.substring(colon + 1).trim());
            }
            byte[] body = h.containsKey("content-length") ? in.readNBytes(Integer.parseInt(h.get("content-length")))
                    : "chunked".equalsIgnoreCase(h.get("transfer-encoding")) ? chunked(in) : new byte[0];
            String path = request[1].replaceFirst("^https?://[^/]*", "").replaceFirst("[?#].*", "");
            Reply r;
            try {
                r = handle(path, new String(body, StandardCharsets.UTF_8));
            } catch (RuntimeException e) {
                e.printStackTrace();
                r = text(500, "Server error");
            }
            if (r == null) r = text(404, "Not found");
            StringBuilder head = new StringBuilder("HTTP/1.1 " + r.code + (r.code == 200 ? " OK" : r.code == 404 ? " Not Found" : " Error"));
            for (String[] kv : r.headers) head.append("\r\n").append(kv[0]).append(": ").append(kv[1]);
            head.append("\r\nContent-Type: ").append(r.type).append("\r\nContent-Length: ").append(r.body.length)
                    .append("\r\nConnection: close\r\n\r\n");
            OutputStream out = c.getOutputStream();
            out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
            if (!request[0].equals("HEAD")) out.write(r.body);
            out.flush();
        } catch (IOException | RuntimeException e) {
            // the client went away or did not speak HTTP; nothing to answer
        }
    }

    private static String line(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int ch = in.read(); ch != -1 && ch != '\n'; ch = in.read()) if (ch != '\r') b.write(ch);
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    private static byte[] chunked(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int n; (n = Integer.parseInt(line(in).replaceFirst(";.*", "").trim(), 16)) > 0; line(in)) b.write(in.readNBytes(n));
        line(in);
        return b.toByteArray();
    }

    private static Reply text(int code, String text) {
        Reply r = new Reply();
        r.code = code;
        r.type = "text/plain; charset=utf-8";
        r.body = text.getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /** A JSON reply; header is_success tells whether the request did what it asked (HTTPUtils reads it). */
    private Reply json(boolean ok, Map<String, Object> body) {
        Reply r = new Reply();
        r.body = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        r.headers.add(new String[]{"is_success", ok ? "1" : "0"});
        if (!ok) r.headers.add(new String[]{"message", body.get("message").toString()});
        return r;
    }

    private Reply ok(Object... kv) { return json(true, obj(kv)); }

    private Reply fail(String message) { return json(false, obj("message", message)); }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(JsonObject q, String key) {
        JsonElement e = q.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static double num(String v) {
        try { return Double.parseDouble(v.trim()); } catch (NumberFormatException e) { return Double.NaN; }
    }

    /** A numeric id sent by the app, or -1. */
    private static int key(JsonObject q, String k) { return (int) Math.max(-1, Math.min(Integer.MAX_VALUE, num(s(q, k)))); }

    private static String id(int id) { return String.valueOf(id); }

    private static final Set<String> OPEN = Set.of("/features", "/userlogin", "/forgotPassword", "/pagecontent", "/signup",
            "/taxitypes", "/taxi-details", "/fare_quote", "/location-update", "/reservation_detail");

    private Reply handle(String path, String body) {
        if (path.startsWith("/static/")) return image(path.substring(8));
        JsonObject q;
        try {
            JsonElement e = body.isBlank() ? null : JsonParser.parseString(body);
            q = e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (JsonParseException e) {
            q = new JsonObject();
        }
        synchronized (store) {
            store.tick(System.currentTimeMillis());
            User u = null; // the app names its user under one of these keys, route by route
            for (String k : new String[]{"user_id", "uid", "userid", "rider_id", "riderid"}) if (u == null) u = store.user(s(q, k));
            if (u == null && !OPEN.contains(path)) return path.equals("/arriving_driver") ? arrivingDriver(q, null) : fail("User not found.");
            switch (path) {
                case "/features": return features();
                case "/userlogin": return login(q);
                case "/verifyOTP": return verifyOtp(q, u);
                case "/resendcode": store.issueOtp(u); return ok("message", "Verification code sent successfully.");
                case "/changePhoneNumber": return changePhone(q, u);
                case "/forgotPassword": return forgotPassword(q);
                case "/editprofile": return editProfile(q, u);
                case "/changePassword": return changePassword(q, u);
                case "/pagecontent": return page(s(q, "page_id"));
                case "/signup": return signup(q);
                case "/profile": return profile(u);
                case "/taxitypes": return ok("message", "Success", "vehciles", store.types.stream().map(t -> type(t, "")).collect(Collectors.toList()));
                case "/taxi-details": return taxiDetails(q);
                case "/fare_quote": return fareQuote(q);
                case "/bookcab": return bookCab(q, u);
                case "/get-drivers": return getDrivers(q, u);
                case "/arriving_driver": return arrivingDriver(q, u);
                case "/location-update": return ok("message", "Success", "driverid", s(q, "driverid"));
                case "/cancel_booking_rider": return cancelBooking(q, u);
                case "/update_tip": return updateTip(q, u);
                case "/rating": return rating(q, u);
                case "/history": return history(q, u);
                case "/tripdetail": return tripDetail(q, u);
                case "/addcard": return addCard(q, u);
                case "/cardlist": return cardList(u);
                case "/deletecard": return deleteCard(q, u);
                case "/makeprimary": return makePrimary(q, u);
                case "/promo_list": return promoList(u);
                case "/add_promo": return addPromo(q, u);
                case "/apply_code": return promoAction(q, u, true);
                case "/delete_code": return promoAction(q, u, false);
                case "/referral_bonus": return ok("message", "Success", "referral_code", u.referral, "bonusType", "0",
                        "bonusAmount", Store.money(Store.REFERRAL_BONUS), "referral_bonus_image", img("referral.png?v=1"));
                case "/create_reservation": return createReservation(q, u);
                case "/reservations": return reservations(q, u);
                case "/reservation_detail": return reservationDetail(q);
                case "/cancel_reservation": return cancelReservation(q, u);
                default: return null;
            }
        }
    }

    // ---- images, pages, app configuration ----

    private String img(String name) { return store.base + "/static/" + name; }

    private String car(TaxiType t) { return img("car" + t.id + ".png?v=1"); }

    private String sel(TaxiType t) { return img("sel" + t.id + ".png?v=1"); }

    private Reply image(String name) {
        byte[] b;
        synchronized (store) {
            b = store.uploads.get(name);
        }
        if (b == null) b = drawn.computeIfAbsent(name, this::draw);
        if (b == null) return null;
        Reply r = new Reply();
        r.type = Png.contentType(b);
        r.body = b;
        return r;
    }

    private static final Pattern PICTURE = Pattern.compile("([a-z]+)(\\d*)\\.png");

    private byte[] draw(String name) {
        Matcher m = PICTURE.matcher(name);
        if (!m.matches()) return null;
        TaxiType t = m.group(2).isEmpty() ? null : store.type(m.group(2));
        switch (m.group(1)) {
            case "banner": return Png.solid(360, 120, 0x1E5AA8);
            case "checklist": return Png.solid(360, 120, 0x00897B);
            case "referral": return Png.solid(360, 160, 0xEF6C00);
            case "map": return Png.solid(400, 200, 0xC5E1A5);
            case "driver": return Png.solid(64, 64, 0x78909C);
            case "car": return t == null ? null : Png.solid(96, 64, t.rgb);
            case "sel": return t == null ? null : Png.solid(96, 64, (t.rgb >> 1) & 0x7F7F7F);
            case "pin": return t == null ? null : Png.solid(24, 40, 0xD32F2F);
            default: return null;
        }
    }

    private Reply page(String id) {
        String html = id.equals("1") ? "<h2>Terms and Conditions</h2><p>Rides are booked with independent drivers. "
                + "Fares are estimated before booking and charged after the trip. A cancellation fee applies once a driver "
                + "has been assigned.</p>"
                : id.equals("2") ? "<h2>About Us</h2><p style=\"color:#1E5AA8\">Book a ride now or reserve one for later, pay by card or cash, "
                + "and keep every trip in your history.</p>"
                : id.equals("3") ? "<h2>Contact Us</h2><p>Email: support@fenrelix.example<br>Phone: +1 415 555 0199</p>"
                : "<p>Page not found.</p>";
        Reply r = text(200, html);
        r.type = "text/html; charset=utf-8";
        r.headers.add(new String[]{"is_success", html.startsWith("<h2>") ? "1" : "0"});
        return r;
    }

    private Reply features() {
        return ok("message", "Success", "response", obj(
                "project_id", "1", "time_zone", "America/Los_Angeles", "language_name", "English", "language_code", "en",
                "color_code_hexa_medium", "#1E5AA8", "color_code_rgb_medium", "30,90,168",
                "color_code_hexa_light", "#4A90D9", "color_code_rgb_light", "74,144,217",
                "payment_mode", store.paymentMode, "skip_card", "1", "reservation", "1", "tip", "1", "additional_charges", "0",
                "promocode", "1", "watermark", "0", "car_types", id(store.types.size()), "travel_mode", Store.TRAVEL_MODE,
                "booking_timer", "60", "currency", "USD", "currency_sign", "$",
                "banner_image", img("banner.png?v=1"), "checkListBannerImage", img("checklist.png?v=1"),
                "checkListText", "Before you ride: check the plate number, buckle up, and keep your belongings with you.",
                "app_version_message", "A new version of the app is available. Please update to continue.",
                "app_version", store.appVersion));
    }

    // ---- account; HTTPUtils routes fail with is_success 0 plus a message header ----

    private Reply login(JsonObject q) {
        User u = store.byEmail(s(q, "email"));
        if (u == null || !u.password.equals(s(q, "password"))) return fail("Invalid email or password.");
        Card c = store.primaryCard(u);
        return ok("message", "Login successful.", "referral_code", u.referral, "uid", id(u.id),
                "card_id", c == null ? "" : id(c.id), "cardNum", c == null ? "" : c.number, "card_type", c == null ? "" : c.type,
                "verify_status", u.verified, "app_version_message", "", "app_version", 0,
                "country_code", u.countryCode, "phone", u.phone, "country", u.country);
    }

    private Reply verifyOtp(JsonObject q, User u) {
        if (u.otp.isEmpty() || !u.otp.equals(s(q, "otp").trim())) return fail("Invalid verification code.");
        u.verified = "1";
        return ok("message", "Phone number verified successfully.", "uid", id(u.id));
    }

    private Reply changePhone(JsonObject q, User u) {
        String phone = s(q, "phone_number").trim();
        if (!phone.matches("[0-9 ()+-]{7,}")) return fail("Please enter a valid phone number.");
        setPhone(q, u, phone);
        return ok("message", "Verification code sent to your new number.");
    }

    private void setPhone(JsonObject q, User u, String phone) {
        u.phone = phone;
        if (!s(q, "country_code").isEmpty()) u.countryCode = s(q, "country_code");
        u.verified = "0";
        store.issueOtp(u);
    }

    private Reply forgotPassword(JsonObject q) {
        User u = store.byEmail(s(q, "email_address"));
        if (u == null) return fail("No account found for this email address.");
        System.out.println("[backend stand-in] mail to " + u.email + ": password reset instructions");
        return ok("message", "Password reset instructions have been sent to your email.", "uid", id(u.id));
    }

    private Reply editProfile(JsonObject q, User u) {
        String first = s(q, "first_name").trim(), email = s(q, "email").trim(), phone = s(q, "phone_number").trim();
        User other = store.byEmail(email);
        byte[] picture = s(q, "img_byte").isEmpty() ? null : Png.decode(s(q, "img_byte"));
        if (first.isEmpty() || !email.contains("@")) return fail("Please fill in your name and a valid email.");
        if (other != null && other != u) return fail("This email is already registered.");
        if (!s(q, "img_byte").isEmpty() && picture == null) return fail("Invalid image.");
        u.first = first; u.last = s(q, "last_name").trim(); u.email = email;
        if (picture != null) u.img = store.saveImage(u, picture);
        if (!s(q, "country").isBlank()) u.country = s(q, "country");
        if (!phone.isEmpty() && !(phone.equals(u.phone) && s(q, "country_code").equals(u.countryCode))) setPhone(q, u, phone);
        return ok("message", "Profile updated successfully.");
    }

    private Reply changePassword(JsonObject q, User u) {
        if (!u.password.equals(s(q, "oldpassword"))) return fail("Old password is incorrect.");
        if (s(q, "newpassword").length() < 6) return fail("New password must be at least 6 characters.");
        u.password = s(q, "newpassword");
        return ok("message", "Password changed successfully.");
    }

    // ---- Retrofit routes: always 200, the outcome is in the body as each client tests it ----

    private Reply signup(JsonObject q) {
        String email = s(q, "email").trim(), password = s(q, "password"), coupon = s(q, "couponCode").trim();
        boolean card = s(q, "skip_bit").equals("0");
        User referrer = coupon.isEmpty() ? null : store.byReferral(coupon);
        byte[] picture = s(q, "img_byte").isEmpty() ? null : Png.decode(s(q, "img_byte"));
        String err = !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+") ? "Please enter a valid email address."
                : password.length() < 6 ? "Password must be at least 6 characters."
                : s(q, "first_name").isBlank() ? "Please enter your first name."
                : s(q, "phone_number").isBlank() ? "Please enter your phone number."
                : store.byEmail(email) != null ? "This email is already registered."
                : !coupon.isEmpty() && referrer == null ? "Invalid referral code."
                : !s(q, "img_byte").isEmpty() && picture == null ? "Invalid image."
                : card ? Store.checkCard(s(q, "card_number"), s(q, "exp_month"), s(q, "exp_year"), s(q, "cvv"), s(q, "zipcode"))
                : null;
        if (err != null) return json(false, obj("message", err, "uid", 0));
        User u = store.newUser(s(q, "first_name").trim(), s(q, "last_name").trim(), email, password, s(q, "phone_number").trim());
        if (!s(q, "country_code").isEmpty()) u.countryCode = s(q, "country_code");
        if (!s(q, "country").isBlank()) u.country = s(q, "country").trim();
        if (picture != null) u.img = store.saveImage(u, picture);
        if (card) store.addCard(u, s(q, "card_number"), s(q, "exp_month"), s(q, "exp_year"), s(q, "zipcode"));
        if (referrer != null) store.creditReferral(referrer, u);
        store.issueOtp(u);
        return ok("message", "Registered successfully. Enter the code sent to your phone.", "uid", u.id);
    }

    private Reply profile(User u) {
        Card c = store.primaryCard(u);
        long trips = store.bookings.values().stream().filter(b -> b.uid == u.id && (b.state == Store.COMPLETED || b.state == Store.CLOSED)).count();
        List<Reservation> open = store.reservations(u).stream().filter(r -> r.status.equals("1") || r.status.equals("2")).collect(Collectors.toList());
        return ok("message", "Success", "profile_data", obj("f_name", u.first, "l_name", u.last, "img", u.img,
                "email", u.email, "phone", u.phone, "country_code", u.countryCode, "cardnum", c == null ? "" : c.number,
                "trip_count", String.valueOf(trips), "reser_count", id(open.size()),
                "reser_schedule", open.isEmpty() ? "" : open.get(0).datetime, "user_rating", u.rating, "country", u.country));
    }

    private Map<String, Object> type(TaxiType t, String timeText) {
        return obj("taxiTypeId", id(t.id), "taxi_type", t.name, "base_fare", Store.money(t.base),
                "fare_mile", Store.money(t.perUnit), "fare_min", Store.money(t.perMin), "min_fare", Store.money(t.min),
                "cancel_fare", Store.money(t.cancel), "persons", id(t.persons), "and_image_name", car(t), "ios_image_name", car(t),
                "and_selected_image_name", sel(t), "ios_selected_image_name", sel(t),
                "is_delivery_description", "", "is_delivery", "0", "timeText", timeText, "map_pin", img("pin" + t.id + ".png?v=1"));
    }

    private Reply taxiDetails(JsonObject q) {
        TaxiType t = store.type(s(q, "taxi_type_id"));
        double lat = num(s(q, "latitude")), lng = num(s(q, "longitude"));
        if (t == null) return fail("Invalid taxi type.");
        List<Driver> near = store.freeNear(t, lat, lng);
        return ok("message", "Success", "taxi_details", type(t, near.isEmpty() ? "No cabs" : Store.eta(near.get(0).km(lat, lng))));
    }

    private Reply fareQuote(JsonObject q) {
        TaxiType t = store.type(s(q, "taxi_type_id"));
        double lat = num(s(q, "latitude")), lng = num(s(q, "longitude"));
        double dlat = num(s(q, "destination_latitude")), dlng = num(s(q, "destination_longitude"));
        if (t == null) return fail("Invalid taxi type.");
        if (Double.isNaN(lat + lng)) return fail("Please choose a pickup location.");
        if (Double.isNaN(dlat + dlng)) return ok("message", "Minimum fare; choose a drop-off for an estimate.", "fare_quote", "$" + Store.money(t.min));
        return ok("message", "Success", "fare_quote", "$" + Store.money(Store.quote(t, Store.km(lat, lng, dlat, dlng))));
    }

    // ---- book now and the trip ----

    private Reply bookCab(JsonObject q, User u) {
        TaxiType t = store.type(s(q, "taxitype"));
        double lat = num(s(q, "pickuplatitude")), lng = num(s(q, "pickuplongitude"));
        Booking open = store.active(u);
        String err = t == null ? "Please choose a vehicle type." : Double.isNaN(lat + lng) ? "Please choose a pickup location."
                : open != null && open.state < Store.COMPLETED ? "You already have a booking in progress."
                : s(q, "payvia").equals("1") && store.primaryCard(u) == null ? "Please add a card to pay by card."
                : store.freeNear(t, lat, lng).isEmpty() ? "No drivers available nearby." : null;
        if (err != null) return fail(err);
        if (open != null) open.state = Store.CLOSED; // a finished trip left unrated
        Booking b = store.newBooking(u, t, System.currentTimeMillis());
        b.plat = lat; b.plng = lng; b.dlat = num(s(q, "dropofflatitude")); b.dlng = num(s(q, "dropofflongitude"));
        b.paddr = s(q, "pickupaddress"); b.daddr = b.hasDrop() ? s(q, "dropoffaddress") : "";
        b.payvia = s(q, "payvia").equals("1") ? "1" : "0";
        return ok("message", "Requesting.", "bookcab", id(b.id));
    }

    /** v, or "" while no driver is assigned. */
    private static String has(Driver d, String v) { return d == Store.NOBODY ? "" : v; }

    private Map<String, Object> taxi(Booking b) {
        Driver d = b.shown();
        return obj("taxi_id", has(d, id(d.id)), "taxi_name", d.make, "taxi_model", d.model, "interior_color", has(d, "Black"),
                "taxi_number", d.number, "taxi_type", b.type.name, "taxi_type_id", id(b.type.id), "and_image_name", car(b.type),
                "ios_image_name", car(b.type), "and_selected_image_name", sel(b.type), "ios_selected_image_name", sel(b.type));
    }

    private Map<String, Object> payment(Booking b) {
        if (b.state == Store.CANCELLED)
            return obj("start_trip_time", b.created, "endTripTime", b.endTrip, "startTime", b.created, "endTime", b.endTrip,
                    "pickup_location", b.paddr, "dropoff_location", b.daddr, "cancel_fare", b.cancelFare);
        return obj("start_trip_time", b.startTrip, "cancel_fare", "0.00", "userdiscount", Store.money(b.discount),
                "totalfare", Store.money(b.total()), "startTime", b.startTrip, "endTime", b.endTrip, "endTripTime", b.endTrip,
                "pickup_location", b.paddr, "dropoff_location", b.daddr, "basefare", Store.money(b.base),
                "trip_fare", Store.money(b.tripFare), "distance", String.format(Locale.US, "%.1f", b.distance),
                "duration", String.valueOf(b.minutes), "travel_mode", Store.TRAVEL_MODE, "mapURL", img("map.png?v=" + b.id),
                "toll", "0.00", "others", "0.00", "rating", b.rating, "comment", b.comment,
                "ratingBit", b.rating.isEmpty() ? "0" : "1", "paymentbit", b.paid ? "1" : "0");
    }

    private Map<String, Object> bookingArr(Booking b) {
        Driver d = b.shown();
        Map<String, Object> m = obj("driver_id", has(d, id(d.id)), "id", id(b.id),
                "booking_status", b.state == Store.CANCELLED ? "5" : id(Math.min(b.state, Store.COMPLETED)),
                "start_trip_time", b.startTrip, "cancellation_bit", b.cancelBit, "taxi_id", has(d, id(d.id)),
                "latitude", Store.coord(b.plat), "longitude", Store.coord(b.plng), "pickup_location", b.paddr,
                "dropoff_lat", b.hasDrop() ? Store.coord(b.dlat) : "", "dropoff_long", b.hasDrop() ? Store.coord(b.dlng) : "",
                "dropoff_location", b.daddr, "payvia", b.payvia, "first_name", d.first, "last_name", d.last,
                "driver_image", has(d, img("driver.png?v=" + d.id)), "driverPhone", d.phone, "country_code", "+1",
                "user_rating", has(d, d.rating()), "driver_lat", has(d, Store.coord(d.lat)), "driver_lng", has(d, Store.coord(d.lng)),
                "taxiDetails", taxi(b));
        if (b.state >= Store.COMPLETED) m.put("paymentArr", payment(b));
        return m;
    }

    private Booking booking(JsonObject q, User u) {
        Booking b = store.bookings.get(key(q, "bookingid"));
        return b == null || u == null || b.uid != u.id ? null : b;
    }

    private Reply getDrivers(JsonObject q, User u) {
        Booking asked = booking(q, u), open = store.active(u);
        Map<String, Object> m = obj("app_version_message", "", "app_version", 0);
        if (asked != null && asked.state == Store.REQUESTING) { // the app then polls /arriving_driver
            m.putAll(obj("message", "Requesting.", "booking_id", "0", "driverarr", List.of(), "bookingArr", bookingArr(asked)));
        } else if (asked != null && asked.state != Store.CLOSED) {
            Driver d = asked.driver;
            m.putAll(obj("message", asked.state == Store.ACCEPTED ? "Your driver is on the way."
                            : asked.state == Store.ON_SITE ? "Your driver has arrived." : asked.state == Store.STARTED ? "Your trip has started."
                            : asked.state == Store.COMPLETED ? "Your trip is complete."
                            : asked.cancelBit.equals("2") ? "No driver available. Your booking was cancelled." : "Your booking was cancelled.",
                    "booking_id", id(asked.id), "bookingArr", bookingArr(asked)));
            if (asked.state < Store.COMPLETED)
                m.putAll(eta(asked.state == Store.STARTED && asked.hasDrop() ? d.km(asked.dlat, asked.dlng) : d.km(asked.plat, asked.plng)));
        } else if (open != null) { // the app asks again with this id
            m.putAll(obj("message", "Booking in progress.", "booking_id", id(open.id)));
        } else {
            double lat = num(s(q, "latitude")), lng = num(s(q, "longitude"));
            List<Driver> near = store.freeNear(store.type(s(q, "taxitype")), lat, lng);
            near = near.subList(0, Math.min(10, near.size()));
            m.put("message", asked != null || !s(q, "bookingid").matches("0?") ? "In-valid Booking."
                    : near.isEmpty() ? "No drivers available." : "Success");
            m.put("driverarr", near.stream().map(d -> obj("id", id(d.id), "first_name", d.first, "last_name", d.last,
                    "old_lat", Store.coord(d.oldLat), "old_long", Store.coord(d.oldLng), "cur_lat", Store.coord(d.lat),
                    "cur_long", Store.coord(d.lng), "taxi_type", id(d.type.id), "user_status", "1", "login_status", "1",
                    "booking_status", "0", "driver_status", "1", "is_deleted", "0",
                    "distance", String.format(Locale.US, "%.2f", d.km(lat, lng) / Store.KM_PER_UNIT))).collect(Collectors.toList()));
            if (!near.isEmpty()) m.putAll(eta(near.get(0).km(lat, lng)));
        }
        return json(true, m);
    }

    private static Map<String, Object> eta(double km) {
        double units = km / Store.KM_PER_UNIT;
        return obj("timeText", Store.eta(km), "timeValue", (int) Store.minutes(km),
                "distanceText", String.format(Locale.US, "%.1f mi", units), "distance", (float) units);
    }

    private Reply arrivingDriver(JsonObject q, User u) {
        Booking b = booking(q, u);
        String end = b == null ? "In-valid Booking." : b.state != Store.CANCELLED ? null
                : b.cancelBit.equals("2") ? "No driver available." : "Your booking was cancelled.";
        if (end != null) return json(false, obj("message", end, "statusCode", "1")); // header is_success 0 + "1": request over
        if (b.state == Store.REQUESTING) return ok("message", "Pending Request.", "statusCode", "0");
        Driver d = b.driver;
        String eta = Store.eta(d.km(b.plat, b.plng));
        return ok("message", "Driver assigned.", "statusCode", "0", "driverData", obj(
                "driverName", d.first + " " + d.last, "driverPhone", d.phone, "driverLatitude", Store.coord(d.lat),
                "driverLongitude", Store.coord(d.lng), "taxiModel", d.make + " " + d.model, "taxiNumber", d.number,
                "taxiType", b.type.name, "driverImage", img("driver.png?v=" + d.id), "rating", d.rating(),
                "estimationTime", eta, "ETA", eta, "taxi_type", b.type.name));
    }

    private Reply cancelBooking(JsonObject q, User u) {
        Booking b = booking(q, u);
        if (b == null) return fail("In-valid Booking.");
        if (b.state == Store.CANCELLED) return fail("This booking is already cancelled.");
        if (b.state >= Store.STARTED) return fail("The trip has already started.");
        store.cancel(b, "1", System.currentTimeMillis());
        return ok("message", "Booking cancelled successfully.", "status", "1", "paymentArr", payment(b));
    }

    private Reply updateTip(JsonObject q, User u) {
        Booking b = booking(q, u);
        double tip = num(s(q, "tipvalue"));
        if (b == null) return fail("In-valid Booking.");
        if (b.state != Store.COMPLETED) return fail("A tip can be given only for a finished trip.");
        if (!(tip >= 0)) return fail("Please choose a valid tip.");
        b.tip = Store.cents(tip);
        b.paid = true;
        return ok("message", "Tip updated successfully.");
    }

    private Reply rating(JsonObject q, User u) {
        Booking b = booking(q, u);
        int stars = (int) num(s(q, "rating"));
        if (b == null) return fail("In-valid Booking.");
        if (b.state == Store.CLOSED && !b.rating.isEmpty()) return fail("Rating already given.");
        if (b.state != Store.COMPLETED) return fail("Only a finished trip can be rated.");
        if (stars < 1 || stars > 5) return fail("Please choose a rating from 1 to 5.");
        b.rating = id(stars);
        b.comment = s(q, "comment");
        b.state = Store.CLOSED;
        b.driver.ratingSum += stars;
        b.driver.ratings++;
        return ok("message", "Rating submitted successfully.", "rating", b.rating);
    }

    // ---- history ----

    private Reply history(JsonObject q, User u) {
        boolean done = s(q, "list_type").equals("1");
        DateTimeFormatter date = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US), time = DateTimeFormatter.ofPattern("hh:mm a", Locale.US);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Booking b : store.bookings.values()) {
            if (b.uid != u.id || (done ? b.state != Store.COMPLETED && b.state != Store.CLOSED : b.state != Store.CANCELLED)) continue;
            LocalDateTime at = LocalDateTime.parse(b.created, Store.SERVER_TIME);
            Driver d = b.shown();
            list.add(0, obj("bookingId", id(b.id), "datetime", b.created, "pickup_location", b.paddr, "dropoff_location", b.daddr,
                    "taxi_name", d.make, "taxi_model", d.model, "taxi_number", d.number, "taxiTypeName", b.type.name,
                    "date", at.format(date), "time", at.format(time),
                    "total_fare", done ? Store.money(b.total()) : b.cancelFare.equals("0.00") ? null : b.cancelFare));
        }
        return ok("message", list.isEmpty() ? "No trips found." : "Success", "history", list);
    }

    private Reply tripDetail(JsonObject q, User u) {
        Booking b = booking(q, u);
        if (b == null || b.state < Store.COMPLETED) return fail("In-valid Booking.");
        boolean billed = b.state != Store.CANCELLED; // no totalfare: the app shows the trip as expired
        Driver d = b.shown();
        return ok("message", "Success", "tripdetail", obj(
                "start_trip_time", billed ? b.startTrip : b.created, "endTripTime", b.endTrip,
                "pickup_location", b.paddr, "dropoff_location", b.daddr, "mapURL", billed ? img("map.png?v=" + b.id) : "",
                "ios_image_name", car(b.type), "driverimage", has(d, img("driver.png?v=" + d.id)),
                "driverfirstname", d.first, "driverlastname", d.last, "drivercountryCode", has(d, "+1"), "driverphone", d.phone,
                "exterior_color", d.colour, "taxi_model", d.model, "taxi_number", d.number, "taxiTypeName", b.type.name,
                "tripdetails", obj("basefare", billed ? Store.money(b.base) : b.cancelFare,
                        "totalfare", billed ? Store.money(b.total()) : null, "trip_fare", Store.money(b.tripFare),
                        "promo_discount", Store.money(b.discount), "payvia", b.payvia, "toll", "0.00", "others", "0.00",
                        "comment", b.comment, "distance", String.format(Locale.US, "%.1f", b.distance),
                        "duration", String.valueOf(b.minutes), "rating", b.rating.isEmpty() ? "0" : b.rating)));
    }

    // ---- cards ----

    private Reply addCard(JsonObject q, User u) {
        String number = s(q, "card_number").replaceAll("[ -]", "");
        String err = Store.checkCard(number, s(q, "exp_month"), s(q, "exp_year"), s(q, "cvv"), s(q, "zipcode"));
        if (err == null && store.cards(u).stream().anyMatch(c -> c.number.equals(number))) err = "This card is already added.";
        if (err != null) return fail(err);
        return ok("message", "Card added successfully.", "cardId", id(store.addCard(u, number, s(q, "exp_month"), s(q, "exp_year"), s(q, "zipcode")).id));
    }

    private Reply cardList(User u) {
        List<Map<String, Object>> list = store.cards(u).stream().map(c -> obj("id", id(c.id), "card_number", c.number,
                "card_type", c.type, "month", c.month, "year", c.year, "zip_code", c.zip, "primary_card", c.primary ? "1" : "0"))
                .collect(Collectors.toList());
        return ok("message", list.isEmpty() ? "No cards found." : "Success", "cardlist", list);
    }

    private Card card(User u, String id) {
        return store.cards(u).stream().filter(c -> id(c.id).equals(id.trim())).findFirst().orElse(null);
    }

    private Reply deleteCard(JsonObject q, User u) {
        Card c = card(u, s(q, "card_id"));
        if (c == null) return fail("Card not found.");
        store.cards.remove(c);
        List<Card> left = store.cards(u);
        if (c.primary && !left.isEmpty()) left.get(0).primary = true;
        Card primary = store.primaryCard(u);
        return ok("message", "Card deleted successfully.", "primaryCardId", primary == null ? "0" : id(primary.id), "uid", id(u.id));
    }

    private Reply makePrimary(JsonObject q, User u) {
        Card c = card(u, s(q, "cardId"));
        if (c == null) return fail("Card not found.");
        for (Card other : store.cards(u)) other.primary = other == c;
        return ok("message", "Primary card updated successfully.", "card_id", id(c.id));
    }

    // ---- promo codes ----

    private Reply promoList(User u) {
        List<Map<String, Object>> list = store.promos(u).stream().map(p -> obj("id", id(p.id), "promoCodeId", p.offer.code,
                "promoCode", p.offer.code, "amount", p.offer.text(), "amountType", p.offer.percent ? "1" : "0",
                "activePromo", p.active ? "1" : "0", "promoExpDate", p.offer.expires)).collect(Collectors.toList());
        return ok("message", list.isEmpty() ? "No promo codes yet." : "Success", "promocodes", list);
    }

    private Reply addPromo(JsonObject q, User u) {
        String code = s(q, "promoCode").trim().toUpperCase(Locale.US);
        Offer offer = store.offers.get(code);
        String err = offer == null ? "Invalid promo code."
                : LocalDate.parse(offer.expires).isBefore(LocalDate.now()) ? "This promo code has expired."
                : store.promos(u).stream().anyMatch(p -> p.offer == offer) ? "Promo code already added."
                : store.usedOffers.contains(u.id + ":" + code) ? "You have already used this promo code." : null;
        if (err != null) return json(false, obj("message", err, "code_id", 0));
        UserPromo p = store.addPromo(u, offer);
        if (s(q, "btnType").equals("1")) store.activate(u, p);
        return ok("message", "Promo code added successfully.", "code_id", p.id);
    }

    private Reply promoAction(JsonObject q, User u, boolean apply) {
        UserPromo p = store.promos(u).stream().filter(x -> id(x.id).equals(s(q, "promo_code_id").trim())).findFirst().orElse(null);
        if (p == null) return fail("Promo code not found.");
        if (apply) store.activate(u, p);
        else store.promos.remove(p);
        return ok("message", "Success");
    }

    // ---- reservations ----

    private Reply createReservation(JsonObject q, User u) {
        TaxiType t = store.type(s(q, "car_type"));
        LocalDateTime at;
        try {
            at = LocalDateTime.of(LocalDate.parse(s(q, "pick_up_date").trim(), DateTimeFormatter.ofPattern("y-M-d")),
                    LocalTime.parse(s(q, "pick_up_time").trim(), DateTimeFormatter.ofPattern("H:mm[:ss]")));
        } catch (RuntimeException e) {
            at = null;
        }
        double lat = num(s(q, "pick_up_latitude")), lng = num(s(q, "pick_up_longitude"));
        double dlat = num(s(q, "drop_off_latitude")), dlng = num(s(q, "drop_off_longitude"));
        String err = t == null ? "Please choose a vehicle type."
                : s(q, "pick_up_location").isBlank() || Double.isNaN(lat + lng) ? "Please choose a pickup location."
                : at == null ? "Please choose a pickup date and time."
                : at.isBefore(LocalDateTime.now().plusHours(3)) ? "Reservations must be made at least 3 hours in advance."
                : s(q, "name").isBlank() || s(q, "phone").isBlank() ? "Please enter the rider's name and phone number."
                : s(q, "payvia").equals("1") && store.primaryCard(u) == null ? "Please add a card to pay by card." : null;
        if (err != null) return fail(err);
        Reservation r = new Reservation();
        r.id = store.next(); r.uid = u.id; r.type = t; r.at = at; r.datetime = at.format(Store.SERVER_TIME);
        r.name = s(q, "name").trim(); r.phone = s(q, "phone").trim(); r.countryCode = s(q, "country_code").isEmpty() ? "+1" : s(q, "country_code");
        r.pickup = s(q, "pick_up_location"); r.drop = s(q, "drop_off_location"); r.date = s(q, "pick_up_date"); r.time = s(q, "pick_up_time");
        r.airline = s(q, "airline"); r.flight = s(q, "flight_number");
        r.lat = lat; r.lng = lng; r.since = System.currentTimeMillis();
        r.payvia = s(q, "payvia").equals("1") ? "1" : "0";
        r.fareQuote = "$" + Store.money(Double.isNaN(dlat + dlng) ? t.min : Store.quote(t, Store.km(lat, lng, dlat, dlng)));
        store.reservations.put(r.id, r);
        return ok("is_success", 1, "reservation", r.id, "message", "Reservation created successfully.", "fare_quote", r.fareQuote);
    }

    private Reply reservations(JsonObject q, User u) {
        String status = s(q, "status").trim();
        List<Map<String, Object>> list = store.reservations(u).stream().filter(r -> r.status.equals(status)).map(r -> obj(
                "id", id(r.id), "pick_up_location", r.pickup, "drop_off_location", r.drop, "pick_up_time", r.time,
                "pick_up_date", r.date, "reserv_status", r.status, "taxi_type", r.type.name, "ios_image_name", car(r.type),
                "ios_selected_image_name", sel(r.type), "rider_name", r.name, "driver_name", driverName(r), "pick_up_datetime", r.datetime))
                .collect(Collectors.toList());
        return ok("is_success", 1, "message", list.isEmpty() ? "No reservations found." : "Success", "reservations", list);
    }

    private Reply reservationDetail(JsonObject q) {
        Reservation r = store.reservations.get(key(q, "reservation_id"));
        if (r == null) return fail("Reservation not found.");
        Driver d = r.driver == null ? Store.NOBODY : r.driver;
        return ok("is_success", 1, "message", "Success", "reservation_detail", obj("reserv_status", r.status,
                "driver_name", driverName(r), "taxi_type", r.type.name, "driver_image", has(d, img("driver.png?v=" + d.id)),
                "ios_selected_image_name", sel(r.type), "driver_rating", has(d, d.rating()), "driver_phone", d.phone,
                "flight_number", r.flight, "airline", r.airline,
                "pick_up_datetime", r.datetime, "fare_quote", r.fareQuote, "name", r.name, "country_code", r.countryCode,
                "phone", r.phone, "payvia", r.payvia, "pick_up_location", r.pickup, "drop_off_location", r.drop));
    }

    private static String driverName(Reservation r) { return r.driver == null ? "" : r.driver.first + " " + r.driver.last; }

    private Reply cancelReservation(JsonObject q, User u) {
        Reservation r = store.reservations.get(key(q, "reservation_id"));
        if (r == null || r.uid != u.id) return fail("Reservation not found.");
        if (!r.status.equals("1") && !r.status.equals("2"))
            return fail(r.status.equals("3") ? "This reservation is already cancelled." : "This reservation is already finished.");
        r.status = "3";
        return ok("is_success", 1, "cancel_reservation", "1", "message", "Reservation cancelled successfully.");
    }
}
