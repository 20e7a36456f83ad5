// Stand-in server for the app's backend: the JSON API (paths under /api/papi/, v1 and v2).
// Categories and locations, ad search and histograms, the home feed and its carousels, users
// (register, log in, profile), the watchlist, saved searches and notification settings.
// Field names follow the app's Gson models.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.Json.map;
import static stubserver.Router.Api.PAPI;

final class PapiApi {

    private final Store store;

    PapiApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // catalogue
        r.add(PAPI, "GET", "categories", req -> withEtag(req, categoryJson(store.categories.get(store.rootCategoryId))));
        r.add(PAPI, "GET", "locations", req -> withEtag(req, locationJson(store.locations.get(store.rootLocationId))));
        r.add(PAPI, "GET", "location/suggest", this::locationSuggest);
        r.add(PAPI, "GET", "suggestedCategories", this::suggestedCategories);
        r.add(PAPI, "GET", "auto-suggest", this::autoSuggest);

        // search and home
        r.add(PAPI, "GET", "ads/search", this::searchAds);
        r.add(PAPI, "GET", "ads", this::adCluster);
        r.add(PAPI, "GET", "ads/histograms", this::histograms);
        r.add(PAPI, "GET", "homePageFeed", this::homePageFeed);
        r.add(PAPI, "GET", "search/listings", this::listingsByIds);
        r.add(PAPI, "GET", "vip/v2/data/{adId}", this::adDetails);
        r.add(PAPI, "POST", "rea/enquiry", this::enquiry);
        r.add(PAPI, "GET", "vip/snapshot-tabs/{adId}", this::snapshotTabs);
        r.add(PAPI, "GET", "ppsr/data/retrieve/{reportId}", this::ppsrReport);
        r.add(PAPI, "GET", "vip/user-reviews", this::serviceReviews);
        r.add(PAPI, "POST", "vip/user-reviews", this::addServiceReview);
        r.add(PAPI, "GET", "user/recent-searches", this::recentSearches);
        r.add(PAPI, "GET", "search/listings/trending-searches", this::trendingSearches);
        r.add(PAPI, "POST", "search/listings/related-searches", this::relatedSearches);
        r.add(PAPI, "POST", "users/recommendations", this::recommendations);
        r.add(PAPI, "POST", "ads/{adId}/event/{reactionType}", req -> {
            store.ad(req.p("adId")).views++;
            return Router.Res.empty(204);
        });

        // users
        r.add(PAPI, "POST", "users/login", this::login);
        r.add(PAPI, "POST", "users/social/login", req -> {
            throw new Router.HttpError(401, "Social sign-in is not available on this server");
        });
        r.add(PAPI, "POST", "users/logout", req -> {
            store.revokeToken(StubServer.tokenOf(req));
            return Router.Res.empty(204);
        });
        r.add(PAPI, "POST", "users/actions/register", this::register);
        // two-factor codes: with the verification token of a sign-in, or (secure/) for the signed-in user
        r.add(PAPI, "POST", "v2/user-verification/send-otp", req -> sendOtp(req, otpUser(req, false)));
        r.add(PAPI, "POST", "v2/user-verification/secure/send-otp", req -> sendOtp(req, otpUser(req, true)));
        r.add(PAPI, "POST", "v2/user-verification/verify-otp", req -> verifyOtp(req, otpUser(req, false)));
        r.add(PAPI, "POST", "v2/user-verification/secure/verify-otp", req -> verifyOtp(req, otpUser(req, true)));
        // the signed-in user's identity: a proven phone, a phone not yet proven, or none
        r.add(PAPI, "GET", "v2/user-verification/status", req -> {
            Store.User u = StubServer.requireUser(store, req);
            String status = u.phone == null ? "UNVERIFIED" : u.phone.equals(u.verifiedPhone) ? "VERIFIED" : "PENDING_VERIFICATION";
            return Json.ok(map("status", status));
        });
        r.add(PAPI, "POST", "users/actions/activate", this::activate);
        r.add(PAPI, "GET", "users/myProfile", req -> Json.ok(profileJson(StubServer.requireUser(store, req), true)));
        r.add(PAPI, "PUT", "users/myProfile", this::updateProfile);
        r.add(PAPI, "GET", "users/{userId}/profile", req -> Json.ok(profileJson(user(req.p("userId")), false)));
        r.add(PAPI, "GET", "user-profile-service/{userId}", req -> Json.ok(publicProfile(user(req.p("userId")))));
        r.add(PAPI, "GET", "user-profile-service/{userId}/listings", req -> profileListings(req, "ACTIVE"));
        r.add(PAPI, "GET", "user-profile-service/{userId}/listings/sold", req -> profileListings(req, "SOLD"));
        r.add(PAPI, "POST", "users/delete", this::deleteAccount);
        r.add(PAPI, "GET", "user/notification-settings", this::notificationSettings);
        r.add(PAPI, "PUT", "user/notification-settings", this::saveNotificationSettings);

        // the signed-in user's ads (v2)
        r.add(PAPI, "GET", "users/{userId}/ads", this::myAds);
        r.add(PAPI, "GET", "users/{userId}/ads/delete-survey", req -> {
            StubServer.requireSelf(store, req, req.p("userId"));
            boolean sold = "true".equals(req.q("isSold"));
            List<Object> reasons = new ArrayList<>();
            // "SUCCESS" / "SUCCESS_SHIPPED": sold on this app (the app then offers to rate a buyer)
            String[][] texts = sold
                    ? new String[][]{{"SUCCESS", "Sold on this app"}, {"SUCCESS_SHIPPED", "Sold on this app and shipped"},
                            {"SOLD_ELSEWHERE", "Sold somewhere else"}, {"OTHER", "Other"}}
                    : new String[][]{{"SUCCESS", "Sold on this app"}, {"NO_LONGER_AVAILABLE", "No longer available"},
                            {"NO_INTEREST", "Not getting enough interest"}, {"OTHER", "Other"}};
            for (String[] t : texts) reasons.add(map("id", t[0], "content", t[1]));
            return Json.ok(map("contentTitle", sold ? "Where did you sell it?" : "Why are you deleting this ad?",
                    "description", "Your answer helps us improve.", "reasons", reasons));
        });
        r.add(PAPI, "GET", "users/{userId}/ads/{adId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
            Store.Ad a = store.ad(req.p("adId"));
            if (!a.userId.equals(u.id)) throw new Router.HttpError(403, "Ad belongs to another user");
            return Json.ok(myAdJson(req, a, 0));
        });
        r.add(PAPI, "GET", "api/v1/mobile/seller-vip/{adId}", this::sellerVip);
        r.add(PAPI, "PUT", "users/{userId}/ads/{adId}/pause", req -> setStatus(req, "PAUSED"));
        r.add(PAPI, "PUT", "users/{userId}/ads/{adId}/unpause", req -> setStatus(req, "ACTIVE"));
        r.add(PAPI, "DELETE", "users/{userId}/ads/{adId}/delete", req ->
                setStatus(req, "true".equals(req.q("isSold")) ? "SOLD" : "DELETED"));

        // watchlist and saved searches
        r.add(PAPI, "GET", "v2/users/v2/watchlist", this::watchlist);
        r.add(PAPI, "DELETE", "saved-searches/users/{userId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
            for (String id : Store.split(req.q("ids"))) {
                Store.SavedSearch s = store.savedSearches.get(id);
                if (s != null && s.userId.equals(u.id)) store.savedSearches.remove(id);
            }
            return Router.Res.empty(204);
        });
    }

    // ---------------------------------------------------------------- catalogue

    private static Router.Res withEtag(Router.Req req, Object body) {
        String json = Json.GSON.toJson(body);
        String etag = "\"" + Integer.toHexString(json.hashCode()) + "\"";
        if (etag.equals(req.header("If-None-Match"))) return Router.Res.empty(304).withHeader("ETag", etag);
        return Router.Res.json(json).withHeader("ETag", etag);
    }

    private Map<String, Object> categoryJson(Store.Category c) {
        List<Object> children = new ArrayList<>();
        for (Store.Category child : c.children) children.add(categoryJson(child));
        return map("id", c.id, "localizedName", c.name, "externalId", c.idName,
                "maxLocationLevel", "2", "children", children);
    }

    private Map<String, Object> locationJson(Store.Location l) {
        List<Object> children = new ArrayList<>();
        for (Store.Location child : l.children) children.add(locationJson(child));
        return map("id", l.id, "externalId", l.idName, "localizedName", l.name,
                "latitude", l.lat, "longitude", l.lng, "postCode", l.postCode, "children", children);
    }

    /** Map of location id to "City, STATE" for names starting with the query. */
    private Router.Res locationSuggest(Router.Req req) {
        String q = req.q("query", "").toLowerCase(Locale.ROOT);
        Map<String, String> out = new LinkedHashMap<>();
        for (Store.Location l : store.locations.values()) {
            if (l.parentId == null || q.isEmpty() || !l.name.toLowerCase(Locale.ROOT).startsWith(q)) continue;
            Store.Location parent = store.locations.get(l.parentId);
            out.put(l.id, parent.parentId == null ? l.name : l.name + ", " + parent.idName.toUpperCase(Locale.ROOT));
        }
        return Json.ok(out);
    }

    /** Leaf categories whose ads share words with the title, best first. */
    private Router.Res suggestedCategories(Router.Req req) {
        List<String> ids = categoriesFor(req.q("title", ""));
        return Json.ok(map("suggestedCategories", ids, "categories", ids)); // the older client reads the first name, the sell flow the second
    }

    private List<String> categoriesFor(String text) {
        Map<String, Integer> score = new LinkedHashMap<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("\\W+")) {
            if (w.length() < 3) continue;
            for (Store.Ad a : store.ads.values()) {
                if ((a.title + " " + a.description).toLowerCase(Locale.ROOT).contains(w)) score.merge(a.categoryId, 1, Integer::sum);
            }
            for (Store.Category c : store.categories.values()) {
                if (c.children.isEmpty() && c.name.toLowerCase(Locale.ROOT).contains(w)) score.merge(c.id, 2, Integer::sum);
            }
        }
        List<String> ids = new ArrayList<>(score.keySet());
        ids.sort((x, y) -> score.get(y) - score.get(x));
        return ids.size() > 5 ? ids.subList(0, 5) : ids;
    }

    /** Keyword suggestions from ad titles plus the categories those ads are in. */
    private Router.Res autoSuggest(Router.Req req) {
        String term = req.q("searchTerm", "").trim();
        String lower = term.toLowerCase(Locale.ROOT);
        List<Object> keywords = new ArrayList<>();
        Map<String, Integer> cats = new LinkedHashMap<>();
        if (!lower.isEmpty()) {
            for (Store.Ad a : store.search(Map.of("q", term))) {
                String t = a.title.toLowerCase(Locale.ROOT);
                if (keywords.size() < 8 && keywords.stream().noneMatch(k -> ((Map<?, ?>) k).get("term").equals(t))) {
                    keywords.add(map("term", t));
                }
                cats.merge(a.categoryId, 1, Integer::sum);
            }
        }
        List<Object> categories = new ArrayList<>();
        cats.keySet().stream().limit(5).forEach(id -> {
            Store.Category c = store.categories.get(id);
            categories.add(map("id", Integer.parseInt(id), "name", c.name));
        });
        return Json.ok(map("suggestionCategories", map("term", term, "categories", categories), "keywords", keywords));
    }

    // ---------------------------------------------------------------- search and home

    private Router.Res searchAds(Router.Req req) {
        Map<String, String> params = CapiApi.flat(req);
        List<Store.Ad> found = store.search(params);
        Store.User u = StubServer.currentUser(store, req);
        if (u != null) store.rememberSearch(u.id, params);
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 20);
        List<Object> ads = new ArrayList<>();
        for (Store.Ad a : Store.page(found, page, size)) ads.add(searchAdJson(a, req.origin()));
        String keyword = Store.first(params, "q", "keyword");
        Map<String, Object> options = map(
                "categoryId", longOrNull(params.get("categoryId")),
                "pictureRequired", "true".equals(params.get("pictureRequired")),
                "categoryRedirected", false,
                "keyword", keyword,
                "keywords", keyword,
                "locationId", longOrNull(params.get("locationId")));
        List<Object> links = new ArrayList<>();
        if ((long) (page + 1) * size < found.size()) {
            links.add(map("rel", "next", "url", req.origin() + "/api/papi/ads/search?page=" + (page + 1) + "&size=" + size));
        }
        List<Object> suggestions = new ArrayList<>();
        if (keyword != null && params.get("categoryId") == null) {
            store.categoryHistogram(found).forEach((id, n) -> {
                Store.Category c = store.categories.get(id);
                if (c != null && c.children.isEmpty()) {
                    suggestions.add(map("distance", 0, "count", n, "categoryName", c.name, "categoryId", Long.parseLong(id)));
                }
            });
        }
        return Json.ok(map(
                "correlationId", UUID.randomUUID().toString(),
                "adSearchOptions", options,
                "adsSearchOptions", options,
                "ads", ads,
                "paging", map("numFound", found.size(), "links", links),
                "keywordCategorySearchSuggestions", suggestions,
                "hybridSearchResult", false));
    }

    private static Long longOrNull(String s) {
        try {
            return s == null || s.isEmpty() ? null : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private Map<String, Object> searchAdJson(Store.Ad a, String origin) {
        List<Object> pictures = new ArrayList<>();
        for (String pid : a.pictureIds) {
            List<Object> sizes = new ArrayList<>();
            // Sizes in the app's order; index 2 is "large".
            for (String[] s : Store.SIZES) {
                sizes.add(map("size", s[0].toLowerCase(Locale.ROOT), "pictureUrl", Store.pictureUrl(origin, pid, s[0])));
            }
            pictures.add(sizes);
        }
        List<Object> attributes = new ArrayList<>();
        a.attributes.forEach((k, v) -> attributes.add(map("name", k, "type", "STRING", "value", v)));
        Store.Location loc = store.locations.get(a.locationId);
        return map(
                "id", a.id,
                "adListingType", "STANDARD",
                "adType", a.adType,
                "posterType", a.posterType,
                "title", a.title,
                "description", a.description,
                "categoryId", Long.parseLong(a.categoryId),
                "locationId", Long.parseLong(a.locationId),
                "creationDate", Store.date(a.created),
                "startDate", Store.date(a.created),
                "endDate", Store.date(a.created + 60L * 86_400_000L),
                "price", map("amount", a.price, "priceDisplay", priceText(a), "highestPrice", null, "priceType", a.priceType),
                "pictures", pictures,
                "attributes", attributes,
                "featureList", new ArrayList<>(),
                "links", List.of(map("rel", "self", "url", origin + "/api/papi/ads/search?ids=" + a.id)),
                "searchOrchestrationAttributes", map("adSource", "SEARCH", "id", a.id,
                        "locationName", loc == null ? null : loc.name, "url", origin + "/s-ad/" + a.id),
                "hasVideo", false);
    }

    static String priceText(Store.Ad a) {
        if (a.price == null || a.price == 0) {
            return switch (a.priceType) {
                case "FREE", "GIVE_AWAY" -> "Free";
                case "SWAP_TRADE" -> "Swap/Trade";
                case "NEGOTIABLE", "PLEASE_CONTACT" -> "Negotiable";
                default -> "";
            };
        }
        return a.price % 1 == 0 ? String.format(Locale.ROOT, "$%,d", a.price.longValue())
                : String.format(Locale.ROOT, "$%,.2f", a.price);
    }

    /** GET ads with pageNum/size: an ad cluster page. */
    private Router.Res adCluster(Router.Req req) {
        Map<String, String> params = CapiApi.flat(req);
        List<Store.Ad> found = store.search(params);
        int page = req.intQ("pageNum", 0);
        int size = req.intQ("size", 20);
        List<Object> ads = new ArrayList<>();
        for (Store.Ad a : Store.page(found, page, size)) ads.add(searchAdJson(a, req.origin()));
        return Json.ok(map("pagingInfo", map("pageNum", page, "pageSize", size, "totalCount", found.size()), "ads", ads));
    }

    private Router.Res histograms(Router.Req req) {
        Map<String, String> params = CapiApi.flat(req);
        List<Store.Ad> found = store.search(params);
        return Json.ok(map(
                "categoryHistogram", store.categoryHistogram(found),
                "locationHistogram", store.locationHistogram(found),
                "attributeHistogram", store.attributeHistogram(found)));
    }

    /** Newest ads near the given location (state-wide), paged by pageNum/pageSize. */
    private Router.Res homePageFeed(Router.Req req) {
        Map<String, String> params = CapiApi.flat(req);
        params.remove("pageNum");
        params.remove("pageSize");
        String locationId = params.get("locationId");
        if (locationId != null) {
            List<Store.Location> path = store.locationPath(locationId);
            if (!path.isEmpty()) params.put("locationId", path.get(0).id);
        }
        List<Store.Ad> found = store.search(params);
        if (found.isEmpty() && locationId != null) {
            params.remove("locationId");
            found = store.search(params);
        }
        int page = req.intQ("pageNum", 0);
        int size = req.intQ("pageSize", 20);
        List<Object> ads = new ArrayList<>();
        for (Store.Ad a : Store.page(found, page, size)) {
            ads.add(map(
                    "id", a.id,
                    "userId", a.userId,
                    "title", a.title,
                    "price", map("currency", "AUD", "type", a.priceType, "amount", a.price, "highestPrice", null),
                    "pictureUrl", a.pictureIds.isEmpty() ? null : Store.pictureUrl(req.origin(), a.pictureIds.get(0), "large"),
                    "features", new ArrayList<>()));
        }
        return Json.ok(map("ads", ads));
    }

    /** Listing cards for a comma-separated id list, in the order given. */
    /**
     * The ad page's data (v2): heading, price, description, location, poster, pictures, the
     * summary and listing info rows, report reasons and up to similarListingsSize similar ads.
     * Field names follow the app's ad-details model (app.ad.details).
     */
    private Router.Res adDetails(Router.Req req) {
        Store.Ad a = store.ads.get(req.p("adId"));
        if (a == null || "DELETED".equals(a.status)) {
            throw new Router.HttpError(404, "Ad for this ID " + req.p("adId") + " not found.");
        }
        String origin = req.origin();
        boolean ppsr = "y".equals(a.attributes.get("cars.ppsr_selected_s")) && a.attributes.get("cars.vin_s") != null;
        Store.Category category = store.categories.get(a.categoryId);
        Store.Location location = store.locations.get(a.locationId);
        List<Store.Location> path = store.locationPath(a.locationId);
        Store.User poster = store.userByIdOrEmail(a.userId);
        Store.User viewer = StubServer.currentUser(store, req);
        Set<String> watched = viewer == null ? Set.of() : store.watchlists.getOrDefault(viewer.id, Set.of());

        List<Object> images = new ArrayList<>();
        for (String pid : a.pictureIds) {
            images.add(map("href", Store.pictureUrl(origin, pid, "large"),
                    "thumbnailUrl", Store.pictureUrl(origin, pid, "thumbnail"),
                    "url", Store.pictureUrl(origin, pid, "large"),
                    "mediaType", "IMAGE"));
        }
        List<Object> similar = new ArrayList<>();
        for (Store.Ad s : Store.page(store.similar(a), 0, req.intQ("similarListingsSize", 4))) {
            similar.add(map("adId", Long.parseLong(s.id), "categoryId", Long.parseLong(s.categoryId),
                    "title", s.title, "subTitle", locationName(s.locationId),
                    "image", s.pictureIds.isEmpty() ? null : Store.pictureUrl(origin, s.pictureIds.get(0), "large"),
                    "priceInfo", s.price == null ? null : String.valueOf(s.price),
                    "shortListed", watched.contains(s.id)));
        }
        // a professional seller's page lists the seller's other active ads instead ("More from this seller")
        boolean pro = "COMMERCIAL".equals(a.posterType);
        List<Object> sellerAds = new ArrayList<>();
        if (pro && poster != null) {
            for (Store.Ad s : Store.page(store.adsOf(poster.id, false).stream().filter(s -> s != a).toList(), 0,
                    req.intQ("similarListingsSize", 4))) {
                sellerAds.add(map("adId", Long.parseLong(s.id), "categoryId", Long.parseLong(s.categoryId),
                        "title", s.title, "subTitle", locationName(s.locationId), "suburbState", locationName(s.locationId),
                        "image", s.pictureIds.isEmpty() ? null : Store.pictureUrl(origin, s.pictureIds.get(0), "large"),
                        "priceInformation", s.price == null ? null : "$" + String.format(Locale.US, "%,.0f", s.price),
                        "watchlisted", watched.contains(s.id)));
            }
        }
        List<Object> summary = new ArrayList<>();
        summary.add(map("name", "Location", "label", "Location", "value", locationName(a.locationId), "icon", "location"));
        summary.add(map("name", "Views", "label", "Views", "value", String.valueOf(a.views), "icon", "views"));
        for (Map.Entry<String, String> e : a.attributes.entrySet()) {
            String label = attributeLabel(e.getKey());
            summary.add(map("name", e.getKey(), "label", label, "value", e.getValue(), "icon", label.toLowerCase(Locale.ROOT)));
        }
        int maxSummary = req.intQ("maxNumberOfSummary", summary.size());
        List<Object> listing = new ArrayList<>();
        // shown as sent ("Listed: 14/12/2026")
        listing.add(map("name", "Date Listed", "label", "Date Listed",
                "value", new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date(a.created))));
        listing.add(map("name", "Last Edited", "label", "Last Edited", "value", Store.date(a.modified)));
        List<Object> reasons = new ArrayList<>();
        for (String[] r : new String[][]{{"SCAM", "Fraud or scam", "true"}, {"WRONG_CATEGORY", "Wrong category", "false"},
                {"PROHIBITED", "Prohibited item", "true"}, {"DUPLICATE", "Duplicate ad", "false"}, {"OTHER", "Other", "true"}}) {
            reasons.add(map("name", r[1], "value", r[0], "requiresComment", Boolean.parseBoolean(r[2])));
        }
        String priceText = a.price == null ? null : "$" + String.format(Locale.US, "%,.2f", a.price);
        List<Object> inspections = new ArrayList<>();
        for (String[] t : a.inspectionTimes) inspections.add(map("date", t[0], "startTime", t[1], "endTime", t[2]));

        return Json.ok(map(
                "id", Long.parseLong(a.id),
                "title", a.title,
                "description", a.description,
                "categoryId", Long.parseLong(a.categoryId),
                "categoryName", category == null ? null : category.name,
                "status", a.status,
                "watchListed", watched.contains(a.id),
                "shareLink", origin + "/ads/" + a.id,
                "adHeadingData", map("title", a.title, "subTitle", locationName(a.locationId),
                        "negotiable", "NEGOTIABLE".equals(a.priceType)),
                "adPriceData", map("amount", a.price, "currency", "AUD", "type", a.priceType, "priceText", priceText,
                        "priceSubText", a.priceSubText),
                "adLocationData", map("locationId", location == null ? 0 : Integer.parseInt(location.id),
                        "locationPath", joinNames(path), "suburb", location == null ? null : location.name,
                        "state", path.isEmpty() ? null : path.get(0).name,
                        "postcode", location == null ? null : String.valueOf(location.postCode),
                        "mapAddress", a.street,
                        "longitude", location == null ? 0.0 : location.lng, "latitude", location == null ? 0.0 : location.lat),
                "adPosterData", map("randomUserId", poster == null ? 0L : Long.parseLong(poster.id),
                        "userId", poster == null ? 0L : Long.parseLong(poster.id),
                        "proseller", pro, "moreFromSeller", !sellerAds.isEmpty(),
                        "carDealer", "COMMERCIAL".equals(a.posterType) && store.isUnder(a.categoryId, "18320"),
                        "posterType", a.posterType, "name", a.contactName != null ? a.contactName : poster == null ? "" : poster.displayName,
                        "phoneNumberExists", a.phone != null,
                        "memberSince", poster == null ? "" : new java.text.SimpleDateFormat("MMMM yyyy", Locale.US).format(new java.util.Date(poster.registered))),
                "summaryInfo", summary.subList(0, Math.max(0, Math.min(maxSummary, summary.size()))),
                "listingInfo", listing,
                "categoryInfo", List.of(),
                "media", map("images", images, "videos", a.videoPath == null ? List.of() : List.of(map("provider", a.videoProvider,
                        "url", origin + "/" + a.videoPath, "reference", a.id, "position", 1,
                        "posterUrl", a.pictureIds.isEmpty() ? null : Store.pictureUrl(origin, a.pictureIds.get(0), "large")))),
                "similarListings", similar,
                "sellerListings", sellerAds,
                "reportAdReasons", reasons,
                "flags", map("realEstateCategory", store.isUnder(a.categoryId, "9296"), "externalRealEstateListing", false,
                        "homelyListing", false, "velbeMex", false, "enquiryEnabled", "COMMERCIAL".equals(a.posterType),
                        "servicesForHireCategory", store.isUnder(a.categoryId, "18605")),
                "externalProviderData", inspections.isEmpty() ? null : map("additionalReaData",
                        map("listingSource", "", "inspectionTimes", inspections)),
                // a car whose seller asked for a PPSR report when posting carries it (its id) and its card
                "motorsInfo", !ppsr ? null : map("ppsr", true, "ppsrUuid", "ppsr-" + a.id),
                // a priced car offers the finance calculator (its rate is the calculator's starting rate)
                "ancillaryInfo", !store.isUnder(a.categoryId, "18320") || a.price == null && !ppsr ? null : map(
                        "title", map("financeAndInsurance", "Finance"),
                        "buyWithConfidence", !ppsr ? List.of() : List.of(map("type", "PPSR", "title", "Free PPSR report",
                                "description", "Check this car's background")),
                        "financeAndInsurance", a.price == null ? List.of() : List.of(map("type", "FINANCE_CALCULATOR",
                                "title", "Finance calculator", "description", "Estimate your repayments",
                                "additionalData", map("rate", 8.5))))));
    }

    /** A PPSR report ("ppsr-" + the ad id): the ad's VIN checked against the vehicle register. */
    private Router.Res ppsrReport(Router.Req req) {
        String id = req.p("reportId");
        Store.Ad a = id.startsWith("ppsr-") ? store.ads.get(id.substring(5)) : null;
        if (a == null || !"y".equals(a.attributes.get("cars.ppsr_selected_s"))) throw new Router.HttpError(404, "No report " + id);
        String vin = a.attributes.get("cars.vin_s");
        Map<String, Object> car = null;
        for (Map<String, Object> v : store.vehicles.values()) if (vin.equals(v.get("vin"))) car = v;
        String on = car == null ? "unchecked" : "checked";
        String none = car == null ? "The VIN " + vin + " is not on the register" : null;
        return Json.ok(map("reportDate", String.valueOf(a.modified), "documentUrl", req.origin() + "/ppsr/" + id + ".pdf",
                "items", List.of(
                        map("name", "Stolen vehicle status", "status", on, "message", none != null ? none : "Not reported stolen"),
                        map("name", "Written off status", "status", on, "message", none != null ? none : "No write-off recorded"),
                        map("name", "Make, model and colour", "status", on, "message", none != null ? none
                                : car.get("make") + " " + car.get("model") + ", " + car.get("colour")),
                        map("name", "Money owing", "status", on, "message", none != null ? none : "No security interest registered"))));
    }

    private static String attributeLabel(String key) {
        return key.endsWith("make") ? "Make" : key.endsWith("year") ? "Year" : key;
    }

    /** The ad page's "View all details" tabs, from the ad's own data: its details, specs and listing info. */
    private Router.Res snapshotTabs(Router.Req req) {
        Store.Ad a = store.ads.get(req.p("adId"));
        if (a == null || "DELETED".equals(a.status)) {
            throw new Router.HttpError(404, "Ad for this ID " + req.p("adId") + " not found.");
        }
        Store.Category category = store.categories.get(a.categoryId);
        List<Object> details = new ArrayList<>();
        details.add(map("name", "Category", "values", List.of(map("text", category == null ? "" : category.name, "highlight", false))));
        details.add(map("name", "Location", "values", List.of(map("text", joinNames(store.locationPath(a.locationId)), "highlight", false))));
        List<Object> specValues = new ArrayList<>();
        for (Map.Entry<String, String> e : a.attributes.entrySet()) {
            specValues.add(map("name", attributeLabel(e.getKey()), "value", e.getValue()));
        }
        List<Object> listing = new ArrayList<>();
        listing.add(map("name", "Ad ID", "value", a.id));
        listing.add(map("name", "Date Listed",
                "value", new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date(a.created))));
        listing.add(map("name", "Views", "value", String.valueOf(a.views)));
        return Json.ok(map("details", details, "features", List.of(),
                "specs", specValues.isEmpty() ? List.of() : List.of(map("name", "Overview", "values", specValues)),
                "listingInfo", listing));
    }

    /** A seller's service reviews, newest first, with the summary of their scores. */
    private Router.Res serviceReviews(Router.Req req) {
        String sellerId = req.q("userId", "");
        List<Store.ServiceReview> all = new ArrayList<>();
        for (Store.ServiceReview r : store.serviceReviews) if (r.sellerId.equals(sellerId)) all.add(0, r);
        if ("HIGHEST_RATED".equals(req.q("sortingStrategy"))) all.sort((x, y) -> y.overall - x.overall);
        List<Object> reviews = new ArrayList<>();
        for (Store.ServiceReview r : Store.page(all, req.intQ("page", 0), req.intQ("pageSize", 10))) {
            Store.User reviewer = store.userByIdOrEmail(r.reviewerEmail);
            reviews.add(map("reviewId", Integer.parseInt(r.id), "overallScore", r.overall, "title", r.title,
                    "description", r.content, "quality", r.quality, "reliability", r.reliability,
                    "friendliness", r.friendliness, "user", r.reviewerName,
                    "userMemberSince", reviewer == null ? "" : new java.text.SimpleDateFormat("MMMM yyyy", Locale.US)
                            .format(new java.util.Date(reviewer.registered)),
                    "reviewDate", new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new java.util.Date(r.created))));
        }
        return Json.ok(map("summary", map("totalReviews", all.size(),
                "averageScore", average(all, r -> r.overall), "quality", average(all, r -> r.quality),
                "reliability", average(all, r -> r.reliability), "friendliness", average(all, r -> r.friendliness),
                "reviews", reviews)));
    }

    private static int average(List<Store.ServiceReview> reviews, java.util.function.ToIntFunction<Store.ServiceReview> score) {
        return (int) Math.round(reviews.stream().mapToInt(score).average().orElse(0));
    }

    /** A review of the service of an ad's seller (the form's multipart fields). */
    private Router.Res addServiceReview(Router.Req req) {
        Map<String, String> f = multipartFields(req);
        Store.Ad ad = store.ad(f.getOrDefault("adId", ""));
        String title = f.getOrDefault("title", "").trim();
        String content = f.getOrDefault("content", "").trim();
        if (title.length() < 10 || content.length() < 10) {
            return Json.ok(map("status", "ERROR", "errmsg", "Summary and review need at least 10 characters"));
        }
        Store.ServiceReview r = new Store.ServiceReview();
        r.id = store.nextId();
        r.sellerId = ad.userId;
        r.adId = ad.id;
        r.title = title;
        r.content = content;
        r.reviewerEmail = f.get("reviewerEmail");
        Store.User reviewer = r.reviewerEmail == null ? null : store.userByIdOrEmail(r.reviewerEmail);
        r.reviewerName = reviewer == null ? "Customer" : reviewer.displayName;
        r.overall = Integer.parseInt(f.getOrDefault("scoreOverall", "0"));
        r.reliability = Integer.parseInt(f.getOrDefault("scoreReliability", "0"));
        r.quality = Integer.parseInt(f.getOrDefault("scoreQuality", "0"));
        r.friendliness = Integer.parseInt(f.getOrDefault("scoreFriendliness", "0"));
        store.serviceReviews.add(r);
        return Json.ok(map("status", "OK", "successMsg", "Thank you for your review!"));
    }

    /** The text fields of a multipart/form-data body: name -> value. */
    private static Map<String, String> multipartFields(Router.Req req) {
        Map<String, String> out = new LinkedHashMap<>();
        String type = req.header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) return out;
        String boundary = "--" + type.substring(b + 9).replace("\"", "");
        for (String part : new String(req.body, java.nio.charset.StandardCharsets.UTF_8).split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (head < 0 || name < 0 || name > head) continue;
            String value = part.substring(head + 4);
            out.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                    value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
        }
        return out;
    }

    /** The ad page's enquiry form: the message to the poster is kept with the sender's contact details. */
    private Router.Res enquiry(Router.Req req) {
        JsonObject body = Json.body(req);
        Store.Ad ad = store.ad(body.has("adId") ? body.get("adId").getAsString() : "");
        String email = body.has("email") ? body.get("email").getAsString() : null;
        String message = body.has("message") ? body.get("message").getAsString() : null;
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Router.HttpError(400, "Valid e-mail address required");
        if (message == null || message.isBlank()) throw new Router.HttpError(400, "Message required");
        Store.Reply reply = new Store.Reply();
        reply.id = store.nextId();
        reply.adId = ad.id;
        reply.senderName = body.has("name") ? body.get("name").getAsString() : null;
        reply.senderPhone = body.has("phone") ? body.get("phone").getAsString() : null;
        reply.senderEmail = email;
        reply.message = message;
        store.replies.add(reply);
        return Router.Res.empty(204);
    }

    private String locationName(String locationId) {
        Store.Location l = store.locations.get(locationId);
        return l == null ? null : l.name;
    }

    private static String joinNames(List<Store.Location> path) {
        StringBuilder b = new StringBuilder();
        for (Store.Location l : path) b.append(b.length() == 0 ? "" : " > ").append(l.name);
        return b.toString();
    }

    private Router.Res listingsByIds(Router.Req req) {
        List<Object> out = new ArrayList<>();
        for (String id : Store.split(req.q("ids"))) {
            Store.Ad a = store.ads.get(id);
            if (a != null && !"DELETED".equals(a.status)) out.add(listingJson(a, req.origin()));
        }
        return Json.ok(out);
    }

    private Map<String, Object> listingJson(Store.Ad a, String origin) {
        List<String> images = new ArrayList<>();
        for (String pid : a.pictureIds) images.add(Store.pictureUrl(origin, pid, "large"));
        return map(
                "id", Long.parseLong(a.id),
                "title", a.title,
                "price", a.price == null ? null : String.valueOf(a.price),
                "adPriceType", a.priceType,
                "images", images,
                "locationId", a.locationId,
                "categoryId", a.categoryId);
    }

    /**
     * The user's last searches, each with a few current results. Each entry carries both the
     * parameters/listings form and the label/items form of a search group.
     */
    private Router.Res recentSearches(Router.Req req) {
        String userId = req.q("userId");
        Store.User u = userId == null ? StubServer.currentUser(store, req) : store.userByIdOrEmail(userId);
        List<Object> out = new ArrayList<>();
        if (u != null) {
            for (Map<String, String> p : store.recentSearches.getOrDefault(u.id, List.of())) {
                List<Store.Ad> found = Store.page(store.search(p), 0, 8);
                String title = describe(p);
                out.add(group(req, p, title, found));
            }
        }
        return Json.ok(out);
    }

    private Map<String, Object> group(Router.Req req, Map<String, String> p, String title, List<Store.Ad> found) {
        List<Object> listings = new ArrayList<>();
        List<Object> items = new ArrayList<>();
        for (Store.Ad a : found) {
            listings.add(listingJson(a, req.origin()));
            Store.Location loc = store.locations.get(a.locationId);
            items.add(map(
                    "id", Long.parseLong(a.id),
                    "title", a.title,
                    "description", a.description,
                    "subtitle", loc == null ? null : loc.name,
                    "price", a.price == null ? null : String.valueOf(a.price),
                    "priceText", a.price == null ? null : String.valueOf(a.price),
                    "imageUrl", a.pictureIds.isEmpty() ? null : Store.pictureUrl(req.origin(), a.pictureIds.get(0), "large")));
        }
        Map<String, Object> parameters = map(
                "keyword", p.get("keyword"), "categoryId", p.get("categoryId"), "locationId", p.get("locationId"));
        return map(
                "parameters", parameters,
                "listings", listings,
                "label", map("title", title, "subtitle", found.size() + " ads", "icon", null,
                        "key", String.valueOf(p.hashCode()), "trackingKey", title),
                "items", items);
    }

    private String describe(Map<String, String> p) {
        List<String> parts = new ArrayList<>();
        if (p.get("keyword") != null) parts.add(p.get("keyword"));
        Store.Category c = store.categories.get(p.getOrDefault("categoryId", ""));
        if (c != null) parts.add(c.name);
        Store.Location l = store.locations.get(p.getOrDefault("locationId", ""));
        if (l != null) parts.add(l.name);
        return parts.isEmpty() ? "All ads" : String.join(" in ", parts);
    }

    /** The busiest leaf categories in the location, each with its newest ads. */
    private Router.Res trendingSearches(Router.Req req) {
        String locationId = req.q("locationId");
        Map<String, String> base = new LinkedHashMap<>();
        if (locationId != null && store.locations.containsKey(locationId)) base.put("locationId", locationId);
        Map<String, Integer> histogram = store.categoryHistogram(store.search(base));
        List<String> leaves = new ArrayList<>();
        histogram.forEach((id, n) -> {
            if (store.categories.get(id).children.isEmpty()) leaves.add(id);
        });
        leaves.sort((x, y) -> histogram.get(y) - histogram.get(x));
        List<Object> out = new ArrayList<>();
        for (String id : leaves.subList(0, Math.min(3, leaves.size()))) {
            Map<String, String> p = new LinkedHashMap<>(base);
            p.put("categoryId", id);
            out.add(group(req, p, store.categories.get(id).name, Store.page(store.search(p), 0, 8)));
        }
        return Json.ok(out);
    }

    /** Searches related to the posted parameters: sibling categories of the one searched. */
    private Router.Res relatedSearches(Router.Req req) {
        JsonObject body = Json.body(req);
        JsonObject params = body.has("parameters") && body.get("parameters").isJsonObject()
                ? body.getAsJsonObject("parameters") : body;
        String categoryId = Json.str(params, "categoryId");
        String locationId = Json.str(params, "locationId");
        String keyword = Json.str(params, "keyword", "q");
        Store.Category c = store.categories.get(categoryId == null ? "" : categoryId);
        Store.Category parent = c == null ? store.categories.get(store.rootCategoryId)
                : store.categories.get(c.parentId == null ? c.id : c.parentId);
        List<Object> out = new ArrayList<>();
        for (Store.Category sibling : parent.children) {
            if (c != null && sibling.id.equals(c.id)) continue;
            Map<String, String> p = new LinkedHashMap<>();
            if (keyword != null) p.put("keyword", keyword);
            p.put("categoryId", sibling.id);
            if (locationId != null) p.put("locationId", locationId);
            List<Store.Ad> found = store.search(p);
            if (!found.isEmpty()) out.add(group(req, p, describe(p), Store.page(found, 0, 8)));
        }
        return Json.ok(out);
    }

    /**
     * Recommendations: ads from the categories of the user's watchlist and recent searches
     * first, then popular (most viewed) ads; both paged by skip number / token.
     */
    private Router.Res recommendations(Router.Req req) {
        JsonObject body = Json.body(req);
        int limit = body.has("limit") ? body.get("limit").getAsInt() : 10;
        int skip = body.has("recommendation_skip_no") && !body.get("recommendation_skip_no").isJsonNull()
                ? (int) body.get("recommendation_skip_no").getAsDouble() : 0;
        String token = Json.str(body, "popular_pagination_token");
        int popularFrom = token == null || token.isEmpty() ? 0 : Integer.parseInt(token);
        Store.User u = StubServer.currentUser(store, req);
        List<String> likedCategories = new ArrayList<>();
        if (u != null) {
            for (String id : store.watchlist(u.id)) {
                Store.Ad a = store.ads.get(id);
                if (a != null) likedCategories.add(a.categoryId);
            }
            for (Map<String, String> p : store.recentSearches.getOrDefault(u.id, List.of())) {
                if (p.get("categoryId") != null) likedCategories.add(p.get("categoryId"));
            }
        }
        List<Store.Ad> recommended = new ArrayList<>();
        for (Store.Ad a : store.search(Map.of())) {
            if (likedCategories.stream().anyMatch(c -> store.isUnder(a.categoryId, c))
                    && (u == null || !a.userId.equals(u.id))) recommended.add(a);
        }
        List<Store.Ad> popular = store.search(Map.of());
        popular.sort((x, y) -> y.views - x.views);
        List<Object> rec = new ArrayList<>();
        for (Store.Ad a : Store.page(recommended.subList(Math.min(skip, recommended.size()), recommended.size()), 0, limit)) {
            if (!a.pictureIds.isEmpty()) rec.add(recommendationJson(a, req.origin()));
        }
        List<Object> pop = new ArrayList<>();
        for (Store.Ad a : Store.page(popular.subList(Math.min(popularFrom, popular.size()), popular.size()), 0, limit)) {
            if (!a.pictureIds.isEmpty()) pop.add(recommendationJson(a, req.origin()));
        }
        return Json.ok(map(
                "recommended_listings", rec,
                "popular_listings", pop,
                "recommendation_skip_no", (double) (skip + rec.size()),
                "popular_pagination_token", String.valueOf(popularFrom + pop.size())));
    }

    private Map<String, Object> recommendationJson(Store.Ad a, String origin) {
        List<String> images = new ArrayList<>();
        for (String pid : a.pictureIds) images.add(Store.pictureUrl(origin, pid, "large"));
        return map("id", Long.parseLong(a.id), "price_amount", a.price, "price_type", a.priceType, "title", a.title,
                "category_id", Integer.parseInt(a.categoryId), "location_id", Integer.parseInt(a.locationId),
                "images", images);
    }

    // ---------------------------------------------------------------- users

    private Store.User user(String id) {
        Store.User u = store.userByIdOrEmail(id);
        if (u == null) throw new Router.HttpError(404, "No such user: " + id);
        return u;
    }

    /** Body: username, password. Answers the user id, e-mail and tokens. */
    private Router.Res login(Router.Req req) {
        JsonObject body = Json.body(req);
        Store.User u = store.userByEmail(Json.str(body, "username", "email"));
        if (u == null || !u.password.equals(Json.str(body, "password"))) {
            throw new Router.HttpError(401, "Wrong e-mail or password");
        }
        if (!u.activated) throw new Router.HttpError(403, "Account not activated");
        if (u.twoFactor) {
            // Two-factor account: no token yet; a verification token and, with a known phone, a code sent to it.
            String vt = UUID.randomUUID().toString();
            store.verificationTokens.put(vt, u.id);
            if (u.phone != null) store.sendCode(u.phone);
            return Json.ok(map("userId", u.id, "email", u.email, "verificationToken", vt,
                    "phoneNumber", u.phone, "otpSent", u.phone != null, "displayName", u.displayName));
        }
        return Json.ok(authJson(u, store.issueToken(u)));
    }

    private Store.User otpUser(Router.Req req, boolean secure) {
        String verificationToken = Json.str(Json.body(req), "verificationToken");
        // the signed-in user (the profile's phone check sends no verification token)
        if (secure || verificationToken == null) return StubServer.requireUser(store, req);
        String id = store.verificationTokens.get(verificationToken);
        if (id == null) throw new Router.HttpError(401, "Unknown verification token");
        return user(id);
    }

    /** Body: phoneNumber (optional, becomes the account's phone). Sends a code to the phone. */
    private Router.Res sendOtp(Router.Req req, Store.User u) {
        String phone = Json.str(Json.body(req), "phoneNumber");
        if (phone != null && !phone.isBlank()) u.phone = phone;
        if (u.phone == null) throw new Router.HttpError(400, "A phone number is required");
        store.sendCode(u.phone);
        return Json.ok(map("phoneNumber", u.phone, "message", "Code sent", "isOtpSent", true));
    }

    /** Body: otpCode (or otp). The code last sent to the user's phone gives a session token; the code is used up. */
    private Router.Res verifyOtp(Router.Req req, Store.User u) {
        String code = Json.str(Json.body(req), "otpCode", "otp");
        if (u.phone == null || code == null || !code.equals(store.sentCodes.get(u.phone))) {
            throw new Router.HttpError(400, "The code is not right");
        }
        store.sentCodes.remove(u.phone);
        u.verifiedPhone = u.phone;
        store.verificationTokens.values().removeIf(id -> id.equals(u.id));
        return Json.ok(map("token", store.issueToken(u)));
    }

    static Map<String, Object> authJson(Store.User u, String token) {
        return map("userId", u.id, "email", u.email, "accessToken", token, "token", token,
                "userAuthToken", token, "verificationToken", null, "phoneNumber", u.phone, "otpSent", false,
                "displayName", u.displayName);
    }

    /** Body: email, password, displayName. The account waits for activation with the returned token. */
    private Router.Res register(Router.Req req) {
        JsonObject body = Json.body(req);
        String email = Json.str(body, "email", "username");
        String password = Json.str(body, "password");
        if (email == null || !email.contains("@")) throw new Router.HttpError(400, "A valid e-mail is required");
        if (password == null || password.length() < 6) throw new Router.HttpError(400, "Password too short");
        if (store.userByEmail(email) != null) throw new Router.HttpError(409, "E-mail already registered");
        String name = Json.str(body, "displayName");
        Store.User u = store.addUser(email.trim(), password, name == null ? email.split("@")[0] : name, null, null);
        u.registered = System.currentTimeMillis();
        u.activated = false;
        // The activation token stands in for the e-mailed link; it is handed back in a header.
        String token = UUID.randomUUID().toString();
        store.activationTokens.put(token, u.id);
        return Router.Res.empty(201).withHeader("X-Activation-Token", token);
    }

    private Router.Res activate(Router.Req req) {
        String token = Json.str(Json.body(req), "token");
        Store.User u = token == null ? null : store.users.get(store.activationTokens.remove(token));
        if (u == null) throw new Router.HttpError(404, "Unknown activation token");
        u.activated = true;
        return Router.Res.empty(204);
    }

    private Map<String, Object> profileJson(Store.User u, boolean self) {
        int active = store.adsOf(u.id, false).size();
        int all = store.adsOf(u.id, true).size();
        Map<String, Object> m = map(
                "userId", u.id,
                "displayName", u.displayName,
                "nickname", u.displayName,
                "registrationDate", Store.date(u.registered),
                "latestActivityDate", Store.date(u.lastActive),
                "profilePhotoEnabled", false,
                "profilePhotoUrl", null,
                "userActiveAdCount", active,
                "userHistoricalAdCount", all,
                "emailVerified", u.activated,
                "socialProviders", new ArrayList<>());
        if (self) {
            m.put("email", u.email);
            m.put("phoneNumber", u.phone);
            m.put("postcode", u.postcode);
            m.put("userPhoneVerification", map("verified", u.verifiedPhone != null));
        }
        return m;
    }

    private Router.Res updateProfile(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        String name = Json.str(body, "displayName", "nickname");
        if (name != null && !name.isBlank()) u.displayName = name.trim();
        String phone = Json.str(body, "phoneNumber");
        // a verified user's new phone gets a code to prove it
        if (phone != null && !phone.equals(u.phone) && u.verifiedPhone != null) store.sendCode(phone);
        if (phone != null) u.phone = phone;
        String postcode = Json.str(body, "postcode");
        if (postcode != null) u.postcode = postcode;
        return Json.ok(profileJson(u, true));
    }

    private Map<String, Object> publicProfile(Store.User u) {
        List<Store.Rating> received = new ArrayList<>();
        for (Store.Rating r : store.ratings.values()) if (r.ratedUserId.equals(u.id)) received.add(r);
        Store.Location home = null;
        for (Store.Location l : store.locations.values()) if (String.valueOf(l.postCode).equals(u.postcode)) home = l;
        long sold = store.ads.values().stream().filter(a -> a.userId.equals(u.id) && "SOLD".equals(a.status)).count();
        return map(
                "userId", Long.parseLong(u.id),
                "displayName", u.displayName,
                "suburb", home == null ? null : home.name,
                "emailVerified", u.activated,
                "latestActivityDate", Store.date(u.lastActive),
                "registrationDate", Store.date(u.registered),
                "profilePhotoEnabled", false,
                "profilePhotoUrl", null,
                "proseller", u.displayName.contains("Motors"),
                "acceptsPaypal", false,
                "paymentsOptedIn", u.paymentsOptedIn,
                "paypalP2PLinked", false,
                "activeListingCount", store.adsOf(u.id, false).size(),
                "soldListingCount", sold,
                "userPhoneVerification", map("otpSent", false, "phoneVerified", u.phone != null),
                "userProfileRating", map("userId", Long.parseLong(u.id), "badges", new ArrayList<>(),
                        "tags", ChatApi.tagCounts(received)),
                "verificationLevel", u.phone != null ? 2 : 1);
    }

    private Router.Res profileListings(Router.Req req, String status) {
        Store.User u = user(req.p("userId"));
        List<Store.Ad> list = new ArrayList<>();
        for (Store.Ad a : store.adsOf(u.id, true)) if (status.equals(a.status)) list.add(a);
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 20);
        List<Object> out = new ArrayList<>();
        for (Store.Ad a : Store.page(list, page, size)) {
            Store.Location loc = store.locations.get(a.locationId);
            out.add(map(
                    "id", Long.parseLong(a.id),
                    "image", a.pictureIds.isEmpty() ? null : Store.pictureUrl(req.origin(), a.pictureIds.get(0), "large"),
                    "price", priceText(a),
                    "suburb", loc == null ? null : loc.name,
                    "title", a.title,
                    "highestPrice", null,
                    "shortListed", false,
                    "priceDrop", false,
                    "categoryId", Long.parseLong(a.categoryId),
                    "priceInformation", a.priceType));
        }
        return Json.ok(map("profileListingList", out, "totalCount", list.size()));
    }

    private Router.Res deleteAccount(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        String password = Json.str(Json.body(req), "password");
        if (password != null && !password.equals(u.password)) throw new Router.HttpError(401, "Wrong password");
        for (Store.Ad a : store.ads.values()) if (a.userId.equals(u.id)) a.status = "DELETED";
        store.watchlists.remove(u.id);
        store.savedSearches.values().removeIf(s -> s.userId.equals(u.id));
        store.tokens.values().removeIf(id -> id.equals(u.id));
        store.users.remove(u.id);
        return Router.Res.empty(204);
    }

    private Router.Res notificationSettings(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        List<Object> out = new ArrayList<>();
        u.notificationSettings.forEach((name, value) -> out.add(map("channel", "EMAIL", "name", name, "value", value)));
        return Json.ok(out);
    }

    private Router.Res saveNotificationSettings(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        JsonElement body = JsonParser.parseString(req.bodyText().isBlank() ? "[]" : req.bodyText());
        // the app sends {"notificationSettings": [...]}; a bare list is read the same way
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray()
                : body.isJsonObject() && body.getAsJsonObject().get("notificationSettings") instanceof JsonArray
                        ? body.getAsJsonObject().getAsJsonArray("notificationSettings") : new JsonArray();
        for (JsonElement e : list) {
            if (!e.isJsonObject()) continue;
            String name = Json.str(e.getAsJsonObject(), "name");
            String value = Json.str(e.getAsJsonObject(), "value");
            if (name != null && u.notificationSettings.containsKey(name)) u.notificationSettings.put(name, "true".equals(value));
        }
        return Router.Res.empty(204);
    }

    /**
     * One page of the signed-in user's ads of one tab (listingType ACTIVE, EXPIRED, SOLD or PENDING, the last being
     * paused or otherwise not live), newest first unless sortType is OLDEST.
     */
    private Router.Res myAds(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
        String type = req.q("listingType", "ACTIVE").toUpperCase(Locale.ROOT);
        List<Store.Ad> mine = new ArrayList<>();
        for (Store.Ad a : store.adsOf(u.id, true)) {
            boolean pending = !List.of("ACTIVE", "EXPIRED", "SOLD", "DELETED").contains(a.status);
            if (type.equals(a.status) || (type.equals("PENDING") && pending)) mine.add(a);
        }
        mine.sort((x, y) -> Long.compare(y.created, x.created));
        if ("OLDEST".equalsIgnoreCase(req.q("sortType", ""))) Collections.reverse(mine);
        int page = req.intQ("page", 0);
        List<Object> ads = new ArrayList<>();
        for (Store.Ad a : Store.page(mine, page, req.intQ("size", 20))) {
            ads.add(myAdJson(req, a, page));
        }
        boolean cars = mine.stream().anyMatch(a -> store.isUnder(a.categoryId, "18320"));
        return Json.ok(map("ads", ads, "totalCount", mine.size(), "hasCarListings", cars));
    }

    /** One of the signed-in user's ads as the my-ads list and the seller's ad screen read it (AdResponse). */
    private Map<String, Object> myAdJson(Router.Req req, Store.Ad a, int page) {
        List<Object> images = new ArrayList<>();
        for (String pic : a.pictureIds) images.add(Store.pictureUrl(req.origin(), pic, "large"));
        Store.Category c = store.categories.get(a.categoryId);
        Store.Location l = store.locations.get(a.locationId);
        Map<String, Object> m = map("id", Long.parseLong(a.id), "title", a.title, "status", a.status,
                "displayPrice", a.price == null ? "" : String.format(Locale.ROOT, "$%,.0f", a.price),
                "photo", images.isEmpty() ? null : images.get(0),
                "viewCount", a.views, "replyCount", store.conversations.values().stream().filter(cv -> a.id.equals(cv.adId)).count(), "pageNum", page,
                "categoryId", Long.parseLong(a.categoryId), "locationId", Long.parseLong(a.locationId));
        m.put("description", a.description);
        m.put("images", images);
        m.put("categoryName", c == null ? null : c.name);
        m.put("locationName", l == null ? null : l.name);
        m.put("phoneViews", a.phoneClicks);
        m.put("postDate", java.time.Instant.ofEpochMilli(a.created).atOffset(java.time.ZoneOffset.UTC).toString());
        return m;
    }

    /**
     * The newer seller's view of an own ad (VelbeMexResponse): the ad, its figures (views, and its conversations as
     * replies) and the actions its status allows.
     */
    private Router.Res sellerVip(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        Store.Ad a = store.ads.get(req.p("adId"));
        if (a == null || "DELETED".equals(a.status)) throw new Router.HttpError(404, "Ad not found");
        if (!a.userId.equals(u.id)) throw new Router.HttpError(403, "Ad belongs to another user");
        List<Object> images = new ArrayList<>();
        for (String pic : a.pictureIds) {
            images.add(map("small", Store.pictureUrl(req.origin(), pic, "thumbnail"), "large", Store.pictureUrl(req.origin(), pic, "large"),
                    "xlarge", Store.pictureUrl(req.origin(), pic, "large"), "type", "IMAGE"));
        }
        Store.Category c = store.categories.get(a.categoryId);
        Store.Location l = store.locations.get(a.locationId);
        boolean active = "ACTIVE".equals(a.status), paused = "PAUSED".equals(a.status);
        long replies = store.conversations.values().stream().filter(cv -> a.id.equals(cv.adId)).count();
        return Json.ok(map("id", Long.parseLong(a.id), "title", a.title, "description", a.description, "status", a.status,
                "categoryId", Long.parseLong(a.categoryId), "categoryName", c == null ? null : c.name,
                "adPriceData", a.price == null ? null : map("amount", a.price, "currency", "AUD", "type", a.priceType),
                "media", map("images", images),
                "summaryInfo", List.of(map("name", "Category", "value", c == null ? "" : c.name),
                        map("name", "Location", "value", l == null ? "" : l.name)),
                "performance", map("views", map("count", a.views, "level", 0), "replies", map("count", replies, "level", 0)),
                "actions", map("canEdit", active || paused, "canPause", active, "paused", paused,
                        "canMarkAsSold", active || paused, "canDelete", true),
                "shareLink", req.origin() + "/s-ad/" + a.id));
    }

    private Router.Res setStatus(Router.Req req, String status) {
        Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
        Store.Ad a = store.ad(req.p("adId"));
        if (!a.userId.equals(u.id)) throw new Router.HttpError(403, "Ad belongs to another user");
        a.status = status;
        a.modified = System.currentTimeMillis();
        return Router.Res.empty(204);
    }

    // ---------------------------------------------------------------- watchlist

    /** Watched ads split into active and sold tabs. */
    private Router.Res watchlist(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        List<Object> active = new ArrayList<>();
        List<Object> sold = new ArrayList<>();
        Set<String> ids = store.watchlist(u.id);
        for (String id : ids) {
            Store.Ad a = store.ads.get(id);
            if (a == null || "DELETED".equals(a.status)) continue;
            (("SOLD".equals(a.status)) ? sold : active).add(0, watchlistListing(a, req.origin()));
        }
        return Json.ok(map(
                "active", map("listings", active, "pager", map("pageNumber", 0, "pageSize", active.size(), "total", active.size())),
                "sold", map("listings", sold, "pager", map("pageNumber", 0, "pageSize", sold.size(), "total", sold.size()))));
    }

    private Map<String, Object> watchlistListing(Store.Ad a, String origin) {
        Store.Location loc = store.locations.get(a.locationId);
        List<Object> images = new ArrayList<>();
        for (String pid : a.pictureIds) {
            images.add(map("small", Store.pictureUrl(origin, pid, "thumbnail"), "large", Store.pictureUrl(origin, pid, "large")));
        }
        long ageHours = (System.currentTimeMillis() - a.created) / 3_600_000L;
        return map(
                "id", Long.parseLong(a.id),
                "categoryId", Integer.parseInt(a.categoryId),
                "url", origin + "/s-ad/" + a.id,
                "heading", a.title,
                "mainHeading", priceText(a),
                "mainHeadingInfo", null,
                "dropPriceText", null,
                "description", a.description,
                "age", ageHours < 24 ? ageHours + "h" : (ageHours / 24) + "d",
                "shippingInfo", null,
                "featured", new ArrayList<>(),
                "flags", map("onWatchlist", true, "highlighted", false),
                "location", map("text", loc == null ? null : loc.name, "distance", null),
                "media", map("count", images.size(), "images", images, "mediaInfo", new ArrayList<>()),
                "listingDetails", new ArrayList<>(),
                "template", "DEFAULT");
    }
}
