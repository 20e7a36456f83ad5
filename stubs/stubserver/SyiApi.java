// Stand-in server for the app's backend: the sell flow's JSON API (under /api/papi/). The ad form
// of a category (listing/metadata/component/mobile/...), empty for a new ad and filled from the ad
// when editing; posting and editing an ad through the form's values; the signed-in user's draft;
// the promotion page of a posted ad (no paid features: billing stand-ins answer unpaid); the rego
// lookup of a car (vehicle-data/{state}/{rego}) from the store's vehicle register.
// The form follows the app's Gson models (app.component.SyiResponse / Component).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.map;
import static stubserver.Router.Api.PAPI;

final class SyiApi {

    private final Store store;
    /** The signed-in user's draft ad (one per user): the form values last saved, by field name. */
    private final Map<String, Map<String, JsonElement>> drafts = new HashMap<>();
    private final Map<String, String> draftCategories = new HashMap<>();
    /** The card sheet's fingerprints and the one-time nonces of cards taken, each with its user's id. */
    private final Map<String, String> fingerprints = new HashMap<>();
    private final Map<String, String> nonces = new HashMap<>();
    private int orders;

    SyiApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add(PAPI, "GET", "listing/metadata/component/mobile/{categoryId}", req -> {
            Store.User u = StubServer.requireUser(store, req);
            // a new ad's form starts the user's draft (replacing an older one), kept until the ad is posted
            draftCategories.put(u.id, req.p("categoryId"));
            drafts.put(u.id, new HashMap<>());
            // looked up by rego: the form comes with the registered car's title
            Map<String, Object> car = req.q("registration") == null ? null
                    : store.vehicle(req.q("state", ""), req.q("registration"));
            return Json.ok(form(req.p("categoryId"), u, null, car == null ? null : carTitle(car), req.origin()));
        });
        r.add(PAPI, "GET", "listing/metadata/component/mobile/{categoryId}/{adId}", req -> {
            Store.User u = StubServer.requireUser(store, req);
            return Json.ok(form(req.p("categoryId"), u, ownAd(u, req.p("adId")), null, req.origin()));
        });
        r.add(PAPI, "POST", "listing/metadata/component/mobile/{categoryId}/values", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Store.Ad a = store.newAd(u);
            a.categoryId = req.p("categoryId");
            apply(a, u, values(req));
            store.ads.put(a.id, a);
            drafts.remove(u.id);
            return Json.ok(postAdResponse(a, req.origin()));
        });
        r.add(PAPI, "PUT", "listing/metadata/component/mobile/{categoryId}/{adId}/values", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Store.Ad a = ownAd(u, req.p("adId"));
            a.categoryId = req.p("categoryId");
            apply(a, u, values(req));
            a.modified = System.currentTimeMillis();
            return Json.ok(postAdResponse(a, req.origin()));
        });
        // the draft: saved when the form is left unposted, offered again on the next post
        r.add(PAPI, "PATCH", "draft-listing", req -> {
            Store.User u = StubServer.requireUser(store, req);
            drafts.put(u.id, values(req));
            return Json.ok(true);
        });
        r.add(PAPI, "DELETE", "draft-listing", req -> {
            drafts.remove(StubServer.requireUser(store, req).id);
            return Router.Res.empty(204);
        });
        r.add(PAPI, "GET", "vehicle-data/{state}/{rego}", this::vehicle);
        // a posted car ad's PPSR (vehicle background report) choice and VIN: kept among the ad's attributes
        r.add(PAPI, "PUT", "listing/{adId}", req -> {
            Store.Ad a = ownAd(StubServer.requireUser(store, req), req.p("adId"));
            for (Map.Entry<String, JsonElement> e : Json.body(req).getAsJsonObject("attributeMap").entrySet()) {
                if (!e.getValue().isJsonNull()) a.attributes.put(e.getKey(), e.getValue().getAsString());
            }
            a.modified = System.currentTimeMillis();
            return Router.Res.empty(204);
        });
        r.add(PAPI, "GET", "draft-listing/metadata", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Map<String, JsonElement> d = drafts.get(u.id);
            if (d == null) throw new Router.HttpError(404, "No draft");
            Store.Ad a = new Store.Ad();
            a.categoryId = draftCategories.getOrDefault(u.id, store.rootCategoryId);
            apply(a, u, d, false);
            return Json.ok(form(a.categoryId, u, a, null, req.origin()));
        });
        r.add(PAPI, "GET", "draftAd", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Map<String, JsonElement> d = drafts.get(u.id);
            if (d == null) throw new Router.HttpError(404, "No draft");
            Store.Ad a = new Store.Ad();
            apply(a, u, d, false);
            Store.Category c = store.categories.get(draftCategories.get(u.id));
            return Json.ok(map("userId", u.id, "title", a.title, "description", a.description,
                    "categoryId", c == null ? null : Long.parseLong(c.id), "categoryName", c == null ? null : c.name));
        });
        // the categories suggested for a new ad's title: the leaf categories of the ads whose titles share a word
        // with it (three letters or more), most shared words first
        r.add(PAPI, "GET", "suggestedCategories", req -> {
            List<String> words = words(req.q("title", ""));
            Map<String, Integer> hits = new java.util.LinkedHashMap<>();
            for (Store.Ad a : store.ads.values()) {
                if (!"ACTIVE".equals(a.status) || a.categoryId == null) continue;
                int n = 0;
                for (String w : words(a.title)) if (words.contains(w)) n++;
                Store.Category c = store.categories.get(a.categoryId);
                if (n > 0 && c != null && c.children.isEmpty()) hits.merge(c.id, n, Integer::sum);
            }
            List<String> ids = new ArrayList<>(hits.keySet());
            ids.sort((x, y) -> hits.get(y) - hits.get(x));
            return Json.ok(map("categories", ids));
        });
        // whether an ad can be bumped up when it is reposted: an expired ad of the user's own can
        r.add(PAPI, "GET", "listing/addons/{listingId}", req -> {
            Store.Ad a = ownAd(StubServer.requireUser(store, req), req.p("listingId"));
            boolean asked = java.util.Arrays.asList(req.q("addOns", "").split(",")).contains("AD_BUMP_UP");
            return Json.ok(map("isBumpUpAvailable", asked && "EXPIRED".equals(a.status)));
        });
        // the promotion page after posting: the ad itself and one priced add-on (a highlight for 7 days)
        r.add(PAPI, "GET", "listing/metadata/component/feature/mobile/{adId}", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Store.Ad a = ownAd(u, req.p("adId"));
            Map<String, Object> highlight = component(a.categoryId, "ADD_ON", "adHighlight", null, null, null,
                    map("title", "Highlight", "subTitle", "Stand out from other results", "addOnType", "AD_HIGHLIGHT",
                            "sellingOptions", List.of(map("option", 7, "displayOption", "7 days", "price", 7.5,
                                    "displayPrice", "$7.50", "featureType", "AD_HIGHLIGHT")),
                            "status", "ENABLED", "selected", false, "editable", true));
            return Json.ok(map("components", List.of(component(a.categoryId, "LISTING_AD", "ad", "Your ad",
                    a.title, null, map("adId", a.id)), section(a.categoryId, "ad_package", "Add-ons",
                    List.of(group(a.categoryId, "ADDON_GROUP", highlight))))));
        });
        // paying for add-ons: the billing stand-in refuses the card sheet's token (no card can be taken here)
        // unless StubServer.approvePayments was called. An approved token is what the card sheet decodes
        // (base64 JSON: its configuration URL and the fingerprint it sends back); the card sheet's
        // gateway calls come here too: its configuration, the saved cards (none) and a card exchanged
        // for a one-time nonce; the order is paid only with a nonce issued here.
        r.add(PAPI, "POST", "payment/braintree/clientToken", req -> {
            Store.User u = StubServer.requireUser(store, req);
            if (!store.paymentsApproved) throw new Router.HttpError(402, "Payment refused");
            String fingerprint = java.util.UUID.randomUUID().toString();
            // The fingerprint stays valid for as long as this server runs, whereas the
            // authorization in a Braintree client token expires.
            fingerprints.put(fingerprint, u.id);
            String token = new com.google.gson.Gson().toJson(map("configUrl", req.origin()
                    + "/api/papi/payment/braintree/gateway/configuration", "authorizationFingerprint", fingerprint));
            // The token holds only the configuration URL and the fingerprint; a Braintree client
            // token carries more fields, such as its version and environment.
            return Json.ok(map("clientToken", java.util.Base64.getEncoder().encodeToString(token.getBytes(java.nio.charset.StandardCharsets.UTF_8))));
        });
        r.add(PAPI, "GET", "payment/braintree/gateway/configuration", req -> {
            gatewayUser(req.q("authorizationFingerprint"));
            return Json.ok(map("clientApiUrl", req.origin() + "/api/papi/payment/braintree/gateway",
                    "environment", "development", "merchantId", "stand-in", "challenges", List.of("cvv"),
                    "creditCards", map("supportedCardTypes", List.of("Visa", "MasterCard"))));
        });
        r.add(PAPI, "GET", "payment/braintree/gateway/v1/payment_methods", req -> {
            gatewayUser(req.q("authorizationFingerprint"));
            return Json.ok(map("paymentMethods", List.of()));
        });
        r.add(PAPI, "POST", "payment/braintree/gateway/v1/payment_methods/credit_cards", req -> {
            JsonObject body = Json.body(req);
            String userId = gatewayUser(body.has("authorizationFingerprint") ? body.get("authorizationFingerprint").getAsString() : null);
            JsonObject card = body.getAsJsonObject("creditCard");
            String number = card == null || !card.has("number") ? "" : card.get("number").getAsString();
            // The card number is checked only for length (twelve characters or more), unlike
            // Braintree, which also rejects a number that fails the Luhn checksum. Here any such
            // string, digits or not, is exchanged for a nonce.
            if (number.length() < 12) throw new Router.HttpError(422, "Credit card number is invalid");
            String nonce = java.util.UUID.randomUUID().toString();
            nonces.put(nonce, userId);
            String last4 = number.substring(number.length() - 4);
            return Json.ok(map("creditCards", List.of(map("nonce", nonce, "type", "CreditCard",
                    "description", "ending in " + last4.substring(2), "default", false, "details",
                    map("cardType", number.startsWith("4") ? "Visa" : "MasterCard", "lastTwo", last4.substring(2), "lastFour", last4)))));
        });
        r.add(PAPI, "POST", "payment/braintree/checkout", req -> {
            Store.User u = StubServer.requireUser(store, req);
            JsonObject body = Json.body(req);
            String nonce = body.has("nonce") ? body.get("nonce").getAsString() : "";
            if (!u.id.equals(nonces.remove(nonce))) throw new Router.HttpError(402, "Payment refused");
            return Json.ok(map("orderId", ++orders));
        });
    }

    private static List<String> words(String text) {
        List<String> out = new ArrayList<>();
        for (String w : text.toLowerCase(java.util.Locale.ROOT).split("[^\\p{L}\\p{N}]+")) if (w.length() >= 3) out.add(w);
        return out;
    }

    /** The user a card sheet's fingerprint was issued to (401 for any other). */
    private String gatewayUser(String fingerprint) {
        String userId = fingerprint == null ? null : fingerprints.get(fingerprint);
        if (userId == null) throw new Router.HttpError(401, "Unknown authorization fingerprint");
        return userId;
    }

    private Store.Ad ownAd(Store.User u, String adId) {
        Store.Ad a = store.ad(adId);
        if (!a.userId.equals(u.id)) throw new Router.HttpError(403, "Not your ad");
        return a;
    }

    /** The form's values as sent (dslComponentList), by field name. */
    private static Map<String, JsonElement> values(Router.Req req) {
        Map<String, JsonElement> v = new HashMap<>();
        JsonObject body = Json.body(req);
        if (body.has("dslComponentList")) {
            for (JsonElement e : body.getAsJsonArray("dslComponentList")) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("name") && c.has("value")) v.put(c.get("name").getAsString(), c.get("value"));
            }
        }
        return v;
    }

    private static String text(Map<String, JsonElement> v, String name) {
        JsonElement e = v.get(name);
        if (e == null || e.isJsonNull()) return null;
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private void apply(Store.Ad a, Store.User u, Map<String, JsonElement> v) {
        apply(a, u, v, true);
    }

    /** Stores the form's values in the ad; the form's own checks are checked again here (not for a draft). */
    private void apply(Store.Ad a, Store.User u, Map<String, JsonElement> v, boolean check) {
        String title = text(v, "title"), description = text(v, "description");
        if (title != null) a.title = title.trim();
        if (description != null) a.description = description.trim();
        if (check && (a.title == null || a.title.length() < 8 || a.title.length() > 70)) {
            throw new Router.HttpError(400, "Title should be between 8 and 70 characters");
        }
        if (a.description == null) a.description = "";
        String contact = text(v, "contactName");
        if (contact != null && !contact.isBlank()) a.contactName = contact.trim();
        String type = text(v, "price.type"), amount = text(v, "price.amount");
        if (type != null) a.priceType = "FIXED".equals(type) ? "SPECIFIED_AMOUNT" : type;
        if (amount != null && !amount.isBlank()) a.price = new BigDecimal(amount.replace(",", "")).doubleValue();
        if ("FREE".equals(type) || "SWAP_TRADE".equals(type)) a.price = null;
        JsonElement loc = v.get("mapAddress");
        if (loc != null && loc.isJsonObject() && loc.getAsJsonObject().has("locationId")
                && !loc.getAsJsonObject().get("locationId").isJsonNull()) {
            a.locationId = loc.getAsJsonObject().get("locationId").getAsString();
        }
        if (a.locationId == null || !store.locations.containsKey(a.locationId)) a.locationId = home(u).id;
        // the photos: the URLs of pictures uploaded to this server (POST pictures), in the form's order
        JsonElement images = v.get("images");
        if (images != null && images.isJsonArray()) {
            a.pictureIds.clear();
            for (JsonElement e : images.getAsJsonArray()) {
                String id = e.isJsonPrimitive() ? CapiApi.pictureIdOf(e.getAsString()) : null;
                if (id != null) a.pictureIds.add(id);
            }
        }
    }

    private Store.Location home(Store.User u) {
        for (Store.Location l : store.locations.values()) {
            if (l.parentId != null && String.valueOf(l.postCode).equals(u.postcode)) return l;
        }
        for (Store.Location l : store.locations.values()) if (l.children.isEmpty()) return l;
        return store.locations.get(store.rootLocationId);
    }

    private Map<String, Object> postAdResponse(Store.Ad a, String origin) {
        List<String> images = new ArrayList<>();
        for (String p : a.pictureIds) images.add(Store.pictureUrl(origin, p, "large"));
        Store.Location l = store.locations.get(a.locationId);
        return map("id", Long.parseLong(a.id), "title", a.title, "description", a.description,
                "adPriceData", map("amount", a.price, "currency", "AUD", "priceType", a.priceType),
                "adLocationData", map("locationId", a.locationId),
                "categoryId", a.categoryId, "adState", a.status, "images", images,
                "seoUrl", origin + "/s-ad/" + a.id);
    }

    // ---------------------------------------------------------------- the form

    private static Map<String, Object> component(String cat, String type, String name, String label, Object value,
                                                 List<Object> constraints, Map<String, Object> attributes) {
        Map<String, Object> c = map("id", cat + "_" + type + "_" + name, "componentType", type, "name", name,
                "label", label, "editable", true);
        if (value != null) c.put("value", value);
        if (constraints != null) c.put("constraintList", constraints);
        if (attributes != null) c.put("componentAttributes", attributes);
        return c;
    }

    private static Map<String, Object> group(String cat, String name, Map<String, Object> child) {
        return map("id", cat + "_GROUP_" + name, "componentType", "GROUP", "groupName", name, "editable", true,
                "childComponents", List.of(child));
    }

    private static Map<String, Object> section(String cat, String name, String label, List<Object> groups) {
        return map("id", cat + "_SECTION_" + name, "componentType", "SECTION", "label", label,
                "childComponents", groups);
    }

    private static List<Object> required(String label, int min, int max) {
        return List.of(map("constraintType", "REQUIRED", "errorMessage", label + " is required"),
                map("constraintType", "LENGTH_RANGE", "constraintAttributes", map("min", min, "max", max),
                        "errorMessage", label + " should be between " + min + " and " + max + " characters"));
    }

    private static Map<String, Object> priceOption(String type, boolean amount, String label) {
        return map("priceType", type, "includeAmount", amount, "priceTypeLabel", label,
                "priceTypeSubmitName", "price.type", "priceTypeSubmitValue", type);
    }

    /** The rego lookup: a registered car's details; an unknown plate is a 404 whose body the app's "not found" page shows. */
    private Router.Res vehicle(Router.Req req) {
        Map<String, Object> car = store.vehicle(req.p("state"), req.p("rego"));
        if (car != null) return Json.ok(car);
        return Router.Res.json(404, Json.GSON.toJson(map("message", "We couldn't find your car", "content", List.of(
                map("message", "No car is registered in " + req.p("state") + " under " + req.p("rego")
                        + ". Check the registration or enter your car's details manually.", "logref", "vehicle-not-found")))));
    }

    private static List<String> pictureUrls(Store.Ad ad, String origin) {
        List<String> urls = new ArrayList<>();
        for (String p : ad.pictureIds) urls.add(Store.pictureUrl(origin, p, "extraExtraLarge"));
        return urls;
    }

    private static String carTitle(Map<String, Object> car) {
        return car.get("year") + " " + car.get("make") + " " + car.get("model") + " " + car.get("variant");
    }

    /** The ad form of a category: empty for a new ad, filled from [ad] when editing, titled [title] when given. */
    private Map<String, Object> form(String cat, Store.User u, Store.Ad ad, String title, String origin) {
        Store.Category category = store.categories.get(cat);
        if (category == null) throw new Router.HttpError(404, "No category " + cat);
        Store.Location l = store.locations.get(ad != null && ad.locationId != null ? ad.locationId : home(u).id);
        String priceType = ad == null || "SPECIFIED_AMOUNT".equals(ad.priceType) ? "FIXED" : ad.priceType;
        Map<String, Object> defaultPrice = priceOption(priceType, true, "Fixed Price");
        if (ad != null && ad.price != null) defaultPrice.put("amount", ad.price);
        List<Object> sections = List.of(
                section(cat, "ad_mobile_primary", "", List.of(
                        group(cat, "TITLE", component(cat, "TEXT_FIELD", "title", "Title*", ad == null ? title : ad.title,
                                required("Title", 8, 70), map("inputType", "TEXT", "placeHolder", "Enter title"))),
                        group(cat, "CATEGORY", component(cat, "CATEGORY_FIELD", "level2CategoryId", "Category", null,
                                null, map("defaultCategory", category.name))))),
                section(cat, "ad_mobile_picture", "Photos", List.of(
                        group(cat, "add_pictures", component(cat, "UPLOAD_FIELD", "images", "Photos",
                                ad == null ? null : pictureUrls(ad, origin), null, map("photoCount", 10))))),
                section(cat, "ad_mobile_description", "", List.of(
                        group(cat, "DESCRIPTIONS", component(cat, "TEXT_AREA", "description", "Description*",
                                ad == null ? null : ad.description, required("Description", 20, 4000),
                                map("enableRichText", false, "maxWords", 4000, "placeHolder", "Enter description"))))),
                section(cat, "ad_detail_mobile_price", "", List.of(
                        group(cat, "PRICE", component(cat, "PRICE_FIELD", "price", "Your price*", null,
                                List.of(map("constraintType", "REQUIRED", "errorMessage", "Your price is required")),
                                map("pricePlaceHolder", "Enter your price", "priceTypePlaceHolder", "Choose price type",
                                        "priceAmountSubmitName", "price.amount",
                                        "priceOptions", List.of(priceOption("FREE", false, "Free"),
                                                priceOption("FIXED", true, "Fixed Price"),
                                                priceOption("NEGOTIABLE", true, "Negotiable"),
                                                priceOption("SWAP_TRADE", false, "Swap/Trade")),
                                        "defaultPriceOption", defaultPrice))))),
                section(cat, "ad_contact_details_mobile", "", List.of(
                        group(cat, "CONTACT_NAME", component(cat, "TEXT_FIELD", "contactName", "Contact name*",
                                ad != null && ad.contactName != null ? ad.contactName : u.displayName,
                                required("Contact name", 2, 50), map("inputType", "TEXT", "placeHolder", "Enter contact name"))),
                        group(cat, "CONTACT_LOCATION", component(cat, "LOCATION_FIELD", "mapAddress", "Location*", null,
                                List.of(map("constraintType", "REQUIRED", "errorMessage", "Location* is required")),
                                map("placeHolder", "Enter location", "mapAddress", l.name + " " + l.postCode,
                                        "locationId", Long.parseLong(l.id), "latitude", l.lat, "longitude", l.lng,
                                        "postcode", l.postCode, "localityName", l.name))))));
        return map("components", sections);
    }
}
