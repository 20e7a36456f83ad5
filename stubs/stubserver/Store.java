// Stand-in server for the app's backend: the in-memory data store. Holds categories, locations,
// users and their tokens, ads, pictures, watchlists, saved searches, recent searches,
// conversations and messages, ratings and orders. Seeded with a small set at start; every write
// is read back by later calls.
package stubserver;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

final class Store {

    // ---- model ----

    static final class Category {
        final String id, name, idName, parentId;
        final List<Category> children = new ArrayList<>();

        Category(String id, String name, String idName, String parentId) {
            this.id = id;
            this.name = name;
            this.idName = idName;
            this.parentId = parentId;
        }
    }

    static final class Location {
        final String id, name, idName, parentId;
        final double lat, lng;
        final int postCode;
        final List<Location> children = new ArrayList<>();

        Location(String id, String name, String idName, String parentId, double lat, double lng, int postCode) {
            this.id = id;
            this.name = name;
            this.idName = idName;
            this.parentId = parentId;
            this.lat = lat;
            this.lng = lng;
            this.postCode = postCode;
        }
    }

    static final class User {
        String id, email, password, displayName, phone, postcode;
        /** The phone the user last proved with a code (null: the identity is not verified). */
        String verifiedPhone;
        String token;
        boolean activated = true;
        boolean twoFactor;
        long registered = System.currentTimeMillis();
        long lastActive = System.currentTimeMillis();
        Map<String, Boolean> notificationSettings = new LinkedHashMap<>();
        /** Seller payments: opted in with the payout name given at opt-in. */
        boolean paymentsOptedIn;
        String payoutFirstName, payoutLastName;
    }

    static final class Ad {
        String id, userId, title, description, categoryId, locationId;
        Double price;
        String priceType = "SPECIFIED_AMOUNT";
        String adType = "OFFERED";
        String status = "ACTIVE";
        String posterType = "PRIVATE";
        String phone, contactName, contactEmail, street, zip;
        String videoProvider, videoPath; // a video of the ad: its player (JW_PLAYER, YOUTUBE) and file path
        String priceSubText; // what the price includes, shown under it (e.g. "Excl. Govt. Charges")
        long created, modified;
        int views, phoneClicks, mapViews;
        final List<String> pictureIds = new ArrayList<>();
        final Map<String, String> attributes = new LinkedHashMap<>();
        /** A property's open-for-inspection times: date, start, end. */
        final List<String[]> inspectionTimes = new ArrayList<>();
    }

    /** A customer's review of a seller's service (an ad in a services category). */
    static final class ServiceReview {
        String id, sellerId, adId, title, content, reviewerEmail, reviewerName;
        int overall, reliability, quality, friendliness;
        long created = System.currentTimeMillis();
    }

    static final class SavedSearch {
        String id, userId, description;
        String frequency = "1", status = "ACTIVE";
        Map<String, String> params = new LinkedHashMap<>();
        long created = System.currentTimeMillis();
    }

    static final class Conversation {
        String id, adId, buyerId, sellerId;
        long created = System.currentTimeMillis();
        final List<Message> messages = new ArrayList<>();
        /** Per member: how many messages they have read; the members who deleted it from their list. */
        final Map<String, Integer> read = new HashMap<>();
        final Set<String> deletedFor = new HashSet<>();
    }

    static final class Message {
        String id, senderId, text;
        /** Pictures sent with the message (their URLs). */
        final List<String> images = new ArrayList<>();
        long time = System.currentTimeMillis();
    }

    /** A message sent to an ad's poster through the reply-to-ad form. */
    static final class Reply {
        String id, adId, senderName, senderEmail, senderPhone, message;
        boolean copyToSender, tradeIn, autoRecord;
        long created = System.currentTimeMillis();
    }

    static final class Rating {
        String id, raterId, ratedUserId, conversationId, adId, role, comment;
        int score;
        List<String> tags = new ArrayList<>();
        long created = System.currentTimeMillis();
        String flagReasonId, flagMessage;
        long flagged;
    }

    static final class Order {
        String ref, adId, buyerId, sellerId, channelCid, status = "CREATED";
        double amount;
        String contactEmail;
        long created = System.currentTimeMillis();
        // shipping: the seller's tracking number and carrier; the end of the buyer's inspection once delivered
        String trackingNumber, providerCode;
        long inspectionUntil;
        // the seller's delivery choice in a payment request (SHIPPING or IN_PERSON) and the shipping cost the buyer pays on top
        String deliveryMethod;
        double shippingAmount;
    }

    static final class Offer {
        String id, adId, buyerId, sellerId, channelCid, status = "PENDING";
        double amount;
        long created = System.currentTimeMillis();
    }

    // ---- state ----

    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Location> locations = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Ad> ads = new LinkedHashMap<>();
    final Map<String, byte[]> uploadedPictures = new HashMap<>();
    final Map<String, Set<String>> watchlists = new HashMap<>();
    final Map<String, SavedSearch> savedSearches = new LinkedHashMap<>();
    final Map<String, List<Map<String, String>>> recentSearches = new HashMap<>();
    final Map<String, Conversation> conversations = new LinkedHashMap<>();
    final Map<String, Rating> ratings = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Whether the payment service approves card payments (only a test turns it on). */
    volatile boolean paymentsApproved;
    final Map<String, Offer> offers = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();
    final Map<String, String> activationTokens = new HashMap<>();
    /** Two-factor sign-in: verification token -> user id, and the codes "sent by SMS" (phone -> last code). */
    final Map<String, String> verificationTokens = new HashMap<>();
    final Map<String, String> sentCodes = new HashMap<>();
    final Set<String> flaggedAds = new LinkedHashSet<>();
    /** The vehicle register the sell flow's rego lookup reads: "STATE/REGO" -> the car's details. */
    final Map<String, Map<String, Object>> vehicles = new LinkedHashMap<>();
    final List<Reply> replies = new ArrayList<>();
    final List<ServiceReview> serviceReviews = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final AtomicLong adIds = new AtomicLong(1300000000L);
    private final AtomicLong userIds = new AtomicLong(5000);
    final String rootCategoryId = "0";
    final String rootLocationId = "0";

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    // ---- dates ----

    static String date(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    // ---- seed ----

    Store() {
        seedCategories();
        seedLocations();
        seedUsers();
        seedAds();
        seedConversations();
        seedVehicles();
    }

    private void cat(String id, String name, String idName, String parent) {
        Category c = new Category(id, name, idName, parent);
        categories.put(id, c);
        if (parent != null) categories.get(parent).children.add(c);
    }

    private void seedCategories() {
        cat("0", "All Categories", "all-categories", null);
        cat("18400", "Cars & Vehicles", "cars-vehicles", "0");
        cat("18320", "Cars, Vans & Utes", "cars-vans-utes", "18400");
        cat("18626", "Motorcycles & Scooters", "motorcycles-scooters", "18400");
        cat("18630", "Caravans & Campervans", "caravans-campervans", "18400");
        cat("18420", "Boats & Jet Skis", "boats-jet-skis", "18400");
        cat("9302", "Jobs", "jobs", "0");
        cat("18600", "Hospitality", "hospitality-jobs", "9302");
        cat("18601", "IT", "it-jobs", "9302");
        cat("9296", "Real Estate", "real-estate", "0");
        cat("18602", "Flatshare & Houseshare", "flatshare-houseshare", "9296");
        cat("18603", "Property for Rent", "property-for-rent", "9296");
        cat("20045", "Electronics & Computer", "electronics", "0");
        cat("18552", "Phones", "phones", "20045");
        cat("18553", "Computers & Software", "computers-software", "20045");
        cat("18397", "Home & Garden", "home-garden", "0");
        cat("18398", "Furniture", "furniture", "18397");
        cat("18399", "Tools & DIY", "tools-diy", "18397");
        cat("18560", "Sport & Fitness", "sport-fitness", "0");
        cat("18561", "Bicycles", "bicycles", "18560");
        cat("9299", "Community", "community", "0");
        cat("18604", "Garage Sales", "garage-sales", "9299");
        cat("18605", "Trades & Services", "trades-services", "18397");
    }

    private void loc(String id, String name, String idName, String parent, double lat, double lng, int postCode) {
        Location l = new Location(id, name, idName, parent, lat, lng, postCode);
        locations.put(id, l);
        if (parent != null) locations.get(parent).children.add(l);
    }

    private void seedLocations() {
        loc("0", "Australia", "australia", null, -25.274398, 133.775136, 0);
        loc("3008839", "New South Wales", "nsw", "0", -31.840233, 145.612793, 0);
        loc("3003435", "Sydney", "sydney", "3008839", -33.868820, 151.209290, 2000);
        loc("3003436", "Newcastle", "newcastle", "3008839", -32.928270, 151.781680, 2300);
        loc("3008844", "Victoria", "vic", "0", -37.471308, 144.785153, 0);
        loc("3001317", "Melbourne", "melbourne", "3008844", -37.813629, 144.963058, 3000);
        loc("3001318", "Geelong", "geelong", "3008844", -38.149918, 144.361719, 3220);
        loc("3008841", "Queensland", "qld", "0", -20.917574, 142.702789, 0);
        loc("3005721", "Brisbane", "brisbane", "3008841", -27.469771, 153.025124, 4000);
        loc("3005722", "Gold Coast", "gold-coast", "3008841", -28.016666, 153.400000, 4217);
        loc("3008845", "Western Australia", "wa", "0", -27.672817, 121.628310, 0);
        loc("3008303", "Perth", "perth", "3008845", -31.950527, 115.860457, 6000);
        loc("3008842", "South Australia", "sa", "0", -30.000233, 136.209152, 0);
        loc("3006878", "Adelaide", "adelaide", "3008842", -34.928499, 138.600746, 5000);
    }

    private void seedUsers() {
        addUser("alex@example.com", "password1", "Alex", "0400000001", "2000");
        addUser("sam@example.com", "password2", "Sam", "0400000002", "3000");
        addUser("jo@example.com", "password3", "Jo's Motors", "0400000003", "4000");
        addUser("kim@example.com", "password4", "Kim", "0400000004", "5000").twoFactor = true;
    }

    User addUser(String email, String password, String displayName, String phone, String postcode) {
        User u = new User();
        u.id = String.valueOf(userIds.incrementAndGet());
        u.email = email;
        u.password = password;
        u.displayName = displayName;
        u.phone = phone;
        u.postcode = postcode;
        u.registered = System.currentTimeMillis() - 400L * 86_400_000L;
        for (String name : new String[]{"SUBSCRIBE_PROMOTIONAL_EMAIL", "SUBSCRIBE_NEWSLETTER_EMAIL",
                "SUBSCRIBE_SURVEY_EMAIL", "SUBSCRIBE_INVITE_EMAIL", "SUBSCRIBE_WATCHLIST_EMAIL",
                "SUBSCRIBE_THIRD_PARTY_EMAIL"}) {
            u.notificationSettings.put(name, name.contains("WATCHLIST"));
        }
        users.put(u.id, u);
        return u;
    }

    private void seedAds() {
        Object[][] rows = {
                // title, description, category, location, price, priceType, user index
                {"2015 Toyota Corolla Ascent", "Automatic hatch, 98,000 km, full service history, rego till March.", "18320", "3003435", 13990.0, "SPECIFIED_AMOUNT", 2},
                {"2018 Mazda CX-5 Maxx Sport", "One owner, logbooks, new tyres. Roadworthy supplied.", "18320", "3001317", 27500.0, "NEGOTIABLE", 2},
                {"2009 Ford Falcon XR6 ute", "Manual, tow bar, tidy tray. Minor scratches.", "18320", "3005721", 8900.0, "SPECIFIED_AMOUNT", 2},
                {"2020 Hyundai i30 Active", "Low km, reversing camera, Apple CarPlay.", "18320", "3008303", 21000.0, "SPECIFIED_AMOUNT", 0},
                {"Honda CBR500R 2017", "LAMS approved, 21,000 km, garaged.", "18626", "3006878", 6500.0, "SPECIFIED_AMOUNT", 1},
                {"Vespa Primavera 150", "Great city scooter, helmet included.", "18626", "3003436", 4200.0, "NEGOTIABLE", 0},
                {"Pop-top caravan 16ft", "Sleeps four, annex and gas stove included.", "18630", "3001318", 18500.0, "SPECIFIED_AMOUNT", 1},
                {"Barista wanted - weekend shifts", "Busy cafe looking for an experienced barista. Immediate start.", "18600", "3003435", null, "PLEASE_CONTACT", 1},
                {"Junior Android developer", "Kotlin and Compose. Hybrid role, mentoring provided.", "18601", "3001317", null, "PLEASE_CONTACT", 2},
                {"Room in sunny share house", "Furnished room, bills included, close to train.", "18602", "3001317", 260.0, "SPECIFIED_AMOUNT", 0},
                {"Two bedroom unit for rent", "Balcony, car space, walk to beach.", "18603", "3005722", 520.0, "SPECIFIED_AMOUNT", 1},
                {"iPhone 13 128GB", "Unlocked, battery health 89%, with case.", "18552", "3003435", 650.0, "SPECIFIED_AMOUNT", 0},
                {"Samsung Galaxy S21", "Minor scuff on the back, works perfectly.", "18552", "3005721", 420.0, "NEGOTIABLE", 1},
                {"Gaming PC Ryzen 5 RTX 3060", "16GB RAM, 1TB SSD, runs everything at 1080p.", "18553", "3008303", 1100.0, "SPECIFIED_AMOUNT", 0},
                {"MacBook Air M1", "8GB/256GB, space grey, charger included.", "18553", "3001317", 900.0, "SPECIFIED_AMOUNT", 1},
                {"Mechanical keyboard", "Brown switches, USB-C.", "18553", "3003436", 60.0, "SPECIFIED_AMOUNT", 0},
                {"Three seater fabric sofa", "Grey, pet free and smoke free home.", "18398", "3003435", 350.0, "SPECIFIED_AMOUNT", 1},
                {"Solid oak dining table", "Seats six, chairs not included.", "18398", "3001317", 480.0, "NEGOTIABLE", 0},
                {"Queen bed frame", "Free to a good home, must pick up.", "18398", "3006878", 0.0, "FREE", 1},
                {"Bookshelf - white", "Five shelves, easy to move.", "18398", "3005721", 40.0, "SPECIFIED_AMOUNT", 0},
                {"Cordless drill set", "Two batteries, charger and case.", "18399", "3008303", 120.0, "SPECIFIED_AMOUNT", 2},
                {"Lawn mower - petrol", "Starts first pull, recently serviced.", "18399", "3001318", 180.0, "SPECIFIED_AMOUNT", 1},
                {"Ladder 3.8m aluminium", "Swap for a smaller step ladder.", "18399", "3003435", null, "SWAP_TRADE", 0},
                {"Road bike 56cm carbon", "Shimano 105 groupset, new chain.", "18561", "3003435", 1250.0, "SPECIFIED_AMOUNT", 0},
                {"Kids bike 20 inch", "Outgrown, good condition.", "18561", "3005722", 70.0, "SPECIFIED_AMOUNT", 1},
                {"Mountain bike dual suspension", "Hydraulic brakes, tubeless tyres.", "18561", "3001317", 950.0, "NEGOTIABLE", 2},
                {"Adjustable dumbbells 24kg", "Pair, with stand.", "18560", "3006878", 300.0, "SPECIFIED_AMOUNT", 0},
                {"Garage sale Saturday 8am", "Furniture, toys, tools and kitchenware.", "18604", "3003436", null, "PLEASE_CONTACT", 1},
                {"Wanted: second hand fridge", "Looking for a working fridge, under 500L.", "18397", "3005721", 150.0, "SPECIFIED_AMOUNT", 0},
                {"Vintage record player", "Belt drive, new stylus, sounds great.", "20045", "3003435", 220.0, "SPECIFIED_AMOUNT", 2},
        };
        List<User> userList = new ArrayList<>(users.values());
        long now = System.currentTimeMillis();
        for (int i = 0; i < rows.length; i++) {
            Object[] r = rows[i];
            Ad a = new Ad();
            a.id = String.valueOf(adIds.incrementAndGet());
            User owner = userList.get((Integer) r[6]);
            a.userId = owner.id;
            a.title = (String) r[0];
            a.description = (String) r[1];
            a.categoryId = (String) r[2];
            a.locationId = (String) r[3];
            a.price = (Double) r[4];
            a.priceType = (String) r[5];
            a.adType = a.title.startsWith("Wanted") ? "WANTED" : "OFFERED";
            a.posterType = owner.displayName.contains("Motors") ? "COMMERCIAL" : "PRIVATE";
            a.phone = owner.phone;
            a.contactName = owner.displayName;
            a.contactEmail = owner.email;
            a.created = now - (long) (i + 1) * 3_600_000L * 7;
            a.modified = a.created;
            a.views = 10 + (i * 37) % 200;
            // a wanted ad comes without pictures (its page offers the call button)
            int pics = "WANTED".equals(a.adType) ? 0 : 1 + i % 3;
            for (int p = 0; p < pics; p++) a.pictureIds.add("seed" + a.id + "-" + p);
            if (isUnder(a.categoryId, "18320")) {
                a.attributes.put("cars.carmake", a.title.split(" ")[1].toLowerCase(Locale.ROOT));
                a.attributes.put("cars.caryear", a.title.split(" ")[0]);
            }
            // the Mazda's seller chose the free PPSR report when posting it (its VIN is on the register)
            if (a.title.startsWith("2018 Mazda")) {
                a.attributes.put("cars.ppsr_selected_s", "y");
                a.attributes.put("cars.vin_s", "JM0KF4W7A00123456");
            }
            ads.put(a.id, a);
        }
        // alex's bike rack ran its time and expired (My ads' Expired tab; reposting it)
        Ad rack = new Ad();
        rack.id = String.valueOf(adIds.incrementAndGet());
        User alex = userList.get(0);
        rack.userId = alex.id;
        rack.title = "Bike rack for two bikes";
        rack.description = "Towbar mounted, folds down, fits most cars.";
        rack.categoryId = "18561";
        rack.locationId = "3003435";
        rack.price = 90.0;
        rack.priceType = "SPECIFIED_AMOUNT";
        rack.adType = "OFFERED";
        rack.posterType = "PRIVATE";
        rack.phone = alex.phone;
        rack.contactName = alex.displayName;
        rack.contactEmail = alex.email;
        rack.created = now - 70L * 86_400_000L;
        rack.modified = rack.created;
        rack.pictureIds.add("seed" + rack.id + "-0");
        rack.status = "EXPIRED";
        ads.put(rack.id, rack);
        // the dealer's Mazda has a walk-around video, shown after its first picture
        Ad mazda = new ArrayList<>(ads.values()).get(1);
        mazda.videoProvider = "JW_PLAYER";
        mazda.videoPath = "videos/cx5-walkaround.mp4";
        // the rental unit's open-for-inspection times (the ad page shows three and links to all)
        Ad unit = ads.values().stream().filter(x -> x.title.startsWith("Two bedroom unit")).findFirst().orElseThrow();
        for (String[] t : new String[][]{{"Sat 19 Dec", "10:00am", "10:30am"}, {"Wed 23 Dec", "5:30pm", "6:00pm"},
                {"Sat 26 Dec", "11:00am", "11:30am"}, {"Tue 29 Dec", "6:00pm", "6:30pm"}}) {
            unit.inspectionTimes.add(t);
        }
        // a handyman's service (a services category: its page shows the seller's service reviews), with one review
        Ad handyman = new Ad();
        handyman.id = String.valueOf(adIds.incrementAndGet());
        User kim = userList.get(3);
        handyman.userId = kim.id;
        handyman.title = "Handyman - repairs and small jobs";
        handyman.description = "Reliable local handyman with fifteen years of experience. I fix doors, hang shelves and "
                + "pictures, patch plaster, repair fences and decks, assemble flat-pack furniture, replace taps and "
                + "tapware washers, clean gutters and pressure wash driveways. Fully insured, police checked and happy "
                + "to quote before any work starts. Weekend and after-hours visits are available at the same hourly rate. "
                + "Seniors get ten percent off every job.";
        handyman.categoryId = "18605";
        handyman.locationId = "3006878";
        handyman.price = 60.0;
        handyman.priceType = "SPECIFIED_AMOUNT";
        handyman.phone = kim.phone;
        handyman.contactName = kim.displayName;
        handyman.contactEmail = kim.email;
        handyman.created = now - 3L * 86_400_000L;
        handyman.modified = handyman.created;
        handyman.pictureIds.add("seed" + handyman.id + "-0");
        ads.put(handyman.id, handyman);
        ServiceReview review = new ServiceReview();
        review.id = nextId();
        review.sellerId = kim.id;
        review.adId = handyman.id;
        review.title = "Fixed our fence in an hour";
        review.content = "Turned up on time, explained the job and left everything tidy.";
        review.reviewerEmail = "sam@example.com";
        review.reviewerName = "Sam";
        review.overall = 5;
        review.reliability = 5;
        review.quality = 4;
        review.friendliness = 5;
        serviceReviews.add(review);
        // a boat whose price leaves out the government charges (its page's price subtext opens the price information)
        Ad boat = new Ad();
        boat.id = String.valueOf(adIds.incrementAndGet());
        User sam = userList.get(1);
        boat.userId = sam.id;
        boat.title = "Quintrex 420 tinnie with 30hp outboard";
        boat.description = "Registered boat and trailer, low hours, fish finder and safety gear included.";
        boat.categoryId = "18420";
        boat.locationId = "3005722";
        boat.price = 9500.0;
        boat.priceSubText = "Excl. Govt. Charges";
        boat.phone = sam.phone;
        boat.contactName = sam.displayName;
        boat.contactEmail = sam.email;
        boat.created = now - 20L * 86_400_000L;
        boat.modified = boat.created;
        boat.pictureIds.add("seed" + boat.id + "-0");
        ads.put(boat.id, boat);
    }

    /** Registered cars (as the rego lookup returns them; "location" holds the price guide's low and high). */
    private void seedVehicles() {
        vehicles.put("NSW/ABC123", Json.map("year", 2015, "make", "Toyota", "model", "Corolla", "variant", "Ascent",
                "series", "ZRE182R", "bodyType", "Hatchback", "transmission", "Automatic", "driveType", "Front Wheel Drive",
                "engine", "4 cyl", "engineCapacity", "1.8L", "fuelType", "Petrol", "colour", "Silver", "releaseDate", "2015-01",
                "averageKm", 98000.0, "vin", "JTDKB3FU403123456", "nvic", "GUS15A",
                "location", Json.map("latLng", Json.map("lat", 12500, "lng", 15000))));
        vehicles.put("VIC/XYZ789", Json.map("year", 2018, "make", "Mazda", "model", "CX-5", "variant", "Maxx Sport",
                "series", "KF", "bodyType", "SUV", "transmission", "Automatic", "driveType", "All Wheel Drive",
                "engine", "4 cyl", "engineCapacity", "2.5L", "fuelType", "Petrol", "colour", "Blue", "releaseDate", "2018-03",
                "averageKm", 61000.0, "vin", "JM0KF4W7A00123456", "nvic", "JZB18C",
                "location", Json.map("latLng", Json.map("lat", 26000, "lng", 30500))));
    }

    /** The registered car of a state's plate (spaces and case ignored), or null. */
    Map<String, Object> vehicle(String state, String rego) {
        return vehicles.get((state + "/" + rego.replace(" ", "")).toUpperCase(Locale.ROOT));
    }

    /** Sam asked Alex about Alex's Hyundai, and Alex answered. */
    private void seedConversations() {
        List<User> userList = new ArrayList<>(users.values());
        User alex = userList.get(0), sam = userList.get(1);
        Ad ad = null;
        for (Ad a : ads.values()) if (a.title.startsWith("2020 Hyundai")) ad = a;
        Conversation c = new Conversation();
        c.id = "c" + nextId();
        c.adId = ad.id;
        c.buyerId = sam.id;
        c.sellerId = alex.id;
        c.created = System.currentTimeMillis() - 2 * 3_600_000L;
        String[][] lines = {{sam.id, "Hi, is the i30 still available?"}, {alex.id, "Yes, it is. Come and see it on Saturday."}};
        for (int i = 0; i < lines.length; i++) {
            Message m = new Message();
            m.id = nextId();
            m.senderId = lines[i][0];
            m.text = lines[i][1];
            m.time = c.created + (i + 1) * 600_000L;
            c.messages.add(m);
        }
        conversations.put(c.id, c);
    }

    // ---- users ----

    /** Sends a fresh 6-digit sign-in code to the phone (kept as the SMS gateway's last message to it). */
    String sendCode(String phone) {
        String code = String.format(java.util.Locale.ROOT, "%06d", new java.util.Random().nextInt(1_000_000));
        sentCodes.put(phone, code);
        return code;
    }

    User userByEmail(String email) {
        if (email == null) return null;
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** A user given by numeric id or by e-mail (the XML API puts the e-mail in the path). */
    User userByIdOrEmail(String key) {
        if (key == null) return null;
        User u = users.get(key);
        return u != null ? u : userByEmail(key);
    }

    User userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        String id = tokens.get(token);
        return id == null ? null : users.get(id);
    }

    /** A new sign-in token; earlier tokens of the user stay valid until logout. */
    String issueToken(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.lastActive = System.currentTimeMillis();
        tokens.put(u.token, u.id);
        return u.token;
    }

    void revokeToken(String token) {
        if (token != null) tokens.remove(token);
    }

    // ---- categories and locations ----

    boolean isUnder(String categoryId, String ancestorId) {
        String c = categoryId;
        while (c != null) {
            if (c.equals(ancestorId)) return true;
            Category cat = categories.get(c);
            c = cat == null ? null : cat.parentId;
        }
        return false;
    }

    boolean isInLocation(String locationId, String ancestorId) {
        String c = locationId;
        while (c != null) {
            if (c.equals(ancestorId)) return true;
            Location l = locations.get(c);
            c = l == null ? null : l.parentId;
        }
        return false;
    }

    Location nearest(double lat, double lng, int depth) {
        Location best = locations.get(rootLocationId);
        double bestD = Double.MAX_VALUE;
        for (Location l : locations.values()) {
            if (l.parentId == null || levelOf(l) > Math.max(depth, 1)) continue;
            double d = Math.pow(l.lat - lat, 2) + Math.pow(l.lng - lng, 2);
            // Cities beat their states when they are about as near.
            if (d < bestD) {
                bestD = d;
                best = l;
            }
        }
        return best;
    }

    int levelOf(Location l) {
        int n = 0;
        for (Location c = l; c.parentId != null; c = locations.get(c.parentId)) n++;
        return n;
    }

    /** Path from the root down to this location, root excluded. */
    List<Location> locationPath(String id) {
        List<Location> path = new ArrayList<>();
        for (Location l = locations.get(id); l != null && l.parentId != null; l = locations.get(l.parentId)) {
            path.add(0, l);
        }
        return path;
    }

    // ---- ads ----

    Ad newAd(User owner) {
        Ad a = new Ad();
        a.id = String.valueOf(adIds.incrementAndGet());
        a.userId = owner.id;
        a.created = System.currentTimeMillis();
        a.modified = a.created;
        a.phone = owner.phone;
        a.contactName = owner.displayName;
        a.contactEmail = owner.email;
        return a;
    }

    /**
     * Ads matching the usual search parameters: q/keyword, categoryId, locationId, minPrice/maxPrice,
     * adType, pictureRequired, userIds, ad-status (ACTIVE by default), ids, attribute[NAME], distance (km around the
     * location, or around latitude/longitude); sorted by sortType.
     */
    List<Ad> search(Map<String, String> p) {
        String words = first(p, "q", "keyword", "keywords", "searchTerm");
        String categoryId = first(p, "categoryId");
        String locationId = first(p, "locationId");
        Double min = num(first(p, "minPrice", "min_price", "priceMin", "price.min"));
        Double max = num(first(p, "maxPrice", "max_price", "priceMax", "price.max"));
        String adType = first(p, "adType");
        String userIds = first(p, "userIds", "userId");
        String ids = first(p, "ids");
        String status = first(p, "ad-status", "adStatus");
        boolean pictures = "true".equalsIgnoreCase(first(p, "pictureRequired"));
        Set<String> userSet = split(userIds);
        Set<String> idSet = split(ids);
        // distance (km) around the picked location, or around latitude/longitude when no location is given
        Double distance = num(first(p, "distance"));
        Location centre = locationId == null || locationId.isEmpty() ? null : locations.get(locationId);
        Double lat = centre != null ? Double.valueOf(centre.lat) : num(first(p, "latitude"));
        Double lng = centre != null ? Double.valueOf(centre.lng) : num(first(p, "longitude"));
        boolean near = distance != null && distance > 0 && lat != null && lng != null;
        List<Ad> out = new ArrayList<>();
        for (Ad a : ads.values()) {
            if (status == null ? !"ACTIVE".equals(a.status) : !status.equalsIgnoreCase(a.status)) continue;
            if (categoryId != null && !categoryId.isEmpty() && !isUnder(a.categoryId, categoryId)) continue;
            if (near) {
                Location at = locations.get(a.locationId);
                boolean inside = locationId != null && !locationId.isEmpty() && isInLocation(a.locationId, locationId);
                if (!inside && (at == null || km(lat, lng, at.lat, at.lng) > distance)) continue;
            } else if (locationId != null && !locationId.isEmpty() && !isInLocation(a.locationId, locationId)) continue;
            if (!attributesMatch(a, p)) continue;
            if (min != null && (a.price == null || a.price < min)) continue;
            if (max != null && (a.price == null || a.price > max)) continue;
            if (adType != null && !adType.isEmpty() && !adType.equalsIgnoreCase(a.adType)) continue;
            if (pictures && a.pictureIds.isEmpty()) continue;
            if (!userSet.isEmpty() && !userSet.contains(a.userId)) continue;
            if (!idSet.isEmpty() && !idSet.contains(a.id)) continue;
            if (words != null && !words.isBlank() && !matchesWords(a, words)) continue;
            out.add(a);
        }
        String sort = first(p, "sortType", "sort");
        Comparator<Ad> byDate = Comparator.comparingLong((Ad a) -> a.created).reversed();
        Comparator<Ad> byPrice = Comparator.comparingDouble(a -> a.price == null ? 0 : a.price);
        if (sort != null && sort.toUpperCase(Locale.ROOT).startsWith("PRICE_ASC")) out.sort(byPrice);
        else if (sort != null && sort.toUpperCase(Locale.ROOT).startsWith("PRICE_DESC")) out.sort(byPrice.reversed());
        else if (sort != null && sort.toUpperCase(Locale.ROOT).startsWith("DATE_ASC")) out.sort(byDate.reversed());
        else out.sort(byDate);
        return out;
    }

    /** The attribute[NAME]=VALUE search parameters: the ad's attribute NAME has the value. */
    private static boolean attributesMatch(Ad a, Map<String, String> p) {
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (!k.startsWith("attribute[") || !k.endsWith("]") || e.getValue().isEmpty()) continue;
            if (!e.getValue().equalsIgnoreCase(a.attributes.get(k.substring(10, k.length() - 1)))) return false;
        }
        return true;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static boolean matchesWords(Ad a, String words) {
        String hay = (a.title + " " + a.description).toLowerCase(Locale.ROOT);
        for (String w : words.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!w.isEmpty() && !hay.contains(w)) return false;
        }
        return true;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        if (size <= 0) return Collections.emptyList();
        int from = Math.max(0, page) * size;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + size));
    }

    /** Number of matching ads per category id, counted up the tree. */
    Map<String, Integer> categoryHistogram(List<Ad> found) {
        Map<String, Integer> h = new LinkedHashMap<>();
        for (Ad a : found) {
            for (String c = a.categoryId; c != null; c = categories.get(c) == null ? null : categories.get(c).parentId) {
                h.merge(c, 1, Integer::sum);
            }
        }
        return h;
    }

    Map<String, Integer> locationHistogram(List<Ad> found) {
        Map<String, Integer> h = new LinkedHashMap<>();
        for (Ad a : found) {
            for (String c = a.locationId; c != null; c = locations.get(c) == null ? null : locations.get(c).parentId) {
                h.merge(c, 1, Integer::sum);
            }
        }
        return h;
    }

    Map<String, Integer> attributeHistogram(List<Ad> found) {
        Map<String, Integer> h = new LinkedHashMap<>();
        for (Ad a : found) {
            for (Map.Entry<String, String> e : a.attributes.entrySet()) h.merge(e.getKey() + "=" + e.getValue(), 1, Integer::sum);
        }
        return h;
    }

    List<Ad> adsOf(String userId, boolean includeInactive) {
        return ads.values().stream()
                .filter(a -> a.userId.equals(userId))
                .filter(a -> includeInactive ? !"DELETED".equals(a.status) : "ACTIVE".equals(a.status))
                .sorted(Comparator.comparingLong((Ad a) -> a.created).reversed())
                .collect(Collectors.toList());
    }

    /** Ads like this one: same category first, then same parent category. */
    List<Ad> similar(Ad ad) {
        Category c = categories.get(ad.categoryId);
        String parent = c == null ? null : c.parentId;
        List<Ad> out = new ArrayList<>();
        for (Ad a : ads.values()) {
            if (a == ad || !"ACTIVE".equals(a.status)) continue;
            if (a.categoryId.equals(ad.categoryId)) out.add(0, a);
            else if (parent != null && !"0".equals(parent) && isUnder(a.categoryId, parent)) out.add(a);
        }
        return out;
    }

    Ad ad(String id) {
        Ad a = ads.get(id);
        if (a == null || "DELETED".equals(a.status)) throw new Router.HttpError(404, "Ad not found: " + id);
        return a;
    }

    void rememberSearch(String userId, Map<String, String> params) {
        if (userId == null) return;
        Map<String, String> p = new LinkedHashMap<>();
        for (String k : new String[]{"keyword", "q", "categoryId", "locationId"}) {
            String v = params.get(k);
            if (v != null && !v.isEmpty()) p.put(k.equals("q") ? "keyword" : k, v);
        }
        if (p.isEmpty()) return;
        List<Map<String, String>> list = recentSearches.computeIfAbsent(userId, k -> new ArrayList<>());
        list.remove(p);
        list.add(0, p);
        while (list.size() > 10) list.remove(list.size() - 1);
    }

    Set<String> watchlist(String userId) {
        return watchlists.computeIfAbsent(userId, k -> new LinkedHashSet<>());
    }

    // ---- pictures ----

    /** Picture URL for one of the sizes the app asks for. */
    static String pictureUrl(String origin, String pictureId, String size) {
        return origin + "/pictures/" + pictureId + "/" + size + ".png";
    }

    static final String[][] SIZES = {
            {"thumbnail", "64"}, {"normal", "200"}, {"large", "400"}, {"extraLarge", "640"}, {"extraExtraLarge", "800"},
    };

    byte[] picture(String pictureId, String size) throws IOException {
        byte[] up = uploadedPictures.get(pictureId);
        if (up != null) return up;
        int px = 64;
        for (String[] s : SIZES) if (s[0].equalsIgnoreCase(size)) px = Math.min(Integer.parseInt(s[1]), 160);
        int h = pictureId.hashCode();
        Color color = new Color(60 + (h & 0x7f), 60 + ((h >> 8) & 0x7f), 60 + ((h >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(px, px * 3 / 4, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(color.brighter());
        g.fillOval(img.getWidth() / 4, img.getHeight() / 4, img.getWidth() / 2, img.getHeight() / 2);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- small helpers ----

    static String first(Map<String, String> p, String... names) {
        for (String n : names) {
            String v = p.get(n);
            if (v != null && !v.isEmpty()) return v;
        }
        return null;
    }

    static Double num(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Set<String> split(String csv) {
        Set<String> s = new LinkedHashSet<>();
        if (csv == null) return s;
        for (String part : csv.split("[,\\s]+")) if (!part.isEmpty()) s.add(part);
        return s;
    }
}
