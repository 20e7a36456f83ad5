// Stand-in server for the app's backend: the XML API (paths under /api/). Answers are shaped like
// the app's XML models (ad:ad, ad:ads, ad:alerts, loc:locations, pic:picture, stats) with the
// prefixed element names its parsers match on.
package stubserver;

import org.w3c.dom.Element;

import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Router.Api.CAPI;

final class CapiApi {

    private final Store store;

    CapiApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // ads: search, single ad, similar ads, posting
        r.add(CAPI, "GET", "ads", this::searchAds);
        r.add(CAPI, "POST", "ads", req -> postAd(req, null));
        r.add(CAPI, "GET", "ads/{adId}", req -> Router.Res.xml(adDoc(store.ad(req.p("adId")), req.origin())));
        r.add(CAPI, "GET", "ads/{adId}/similar-items", this::similarAds);
        r.add(CAPI, "POST", "replies/reply-to-ad", this::replyToAd);
        r.add(CAPI, "GET", "ads/{adId}/extended-info/automatic_repost_ad", req -> {
            store.ad(req.p("adId"));
            return Router.Res.xml(Xml.doc("ad:extended-info").leaf("ad:property-value", "false").toString());
        });
        r.add(CAPI, "GET", "ads/phone/{adId}", req -> {
            Store.Ad a = store.ad(req.p("adId"));
            a.phoneClicks++;
            return Router.Res.xml(Xml.doc("ad:ad-phone").attr("id", a.id).open("ad:phone").leaf("ad:local", a.phone).close().toString());
        });
        r.add(CAPI, "PUT", "counters/ads/{counterType}/{adId}", this::countAd);
        r.add(CAPI, "GET", "flags/ads/reasons", req -> flagReasons());
        r.add(CAPI, "PUT", "flags/ads/{adId}", req -> {
            store.ad(req.p("adId"));
            store.flaggedAds.add(req.p("adId"));
            return Router.Res.empty(204);
        });

        // the signed-in user's ads
        r.add(CAPI, "GET", "users/{username}/ads", this::userAds);
        r.add(CAPI, "POST", "users/{username}/ads", req -> postAd(req, req.p("username")));
        r.add(CAPI, "GET", "users/{username}/ads/{adId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("username"));
            return Router.Res.xml(adDoc(ownAd(u, req.p("adId")), req.origin()));
        });
        r.add(CAPI, "PUT", "users/{username}/ads/{adId}", this::updateAd);
        r.add(CAPI, "DELETE", "users/{username}/ads/{adId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("username"));
            Store.Ad a = ownAd(u, req.p("adId"));
            a.status = "DELETED";
            a.modified = System.currentTimeMillis();
            return Router.Res.empty(204);
        });
        r.add(CAPI, "PUT", "users/{username}/ads/repost/{adId}", this::repost);
        r.add(CAPI, "POST", "users/{username}/ads/repost/{adId}", this::repost);
        r.add(CAPI, "PUT", "users/{username}/ads/{status}/{adId}", this::setStatus);
        r.add(CAPI, "GET", "users/{username}/stats", this::stats);

        // watchlist
        r.add(CAPI, "GET", "users/{username}/watchlist", this::watchlist);
        r.add(CAPI, "PUT", "users/{username}/watchlist/{adId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("username"));
            store.ad(req.p("adId"));
            store.watchlist(u.id).add(req.p("adId"));
            return Router.Res.empty(204);
        });
        r.add(CAPI, "DELETE", "users/{username}/watchlist/{adId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("username"));
            store.watchlist(u.id).remove(req.p("adId"));
            return Router.Res.empty(204);
        });

        // saved searches
        r.add(CAPI, "GET", "users/{username}/alerts", req -> alerts(req, StubServer.requireSelf(store, req, req.p("username"))));
        r.add(CAPI, "GET", "alerts", req -> alerts(req, StubServer.requireUser(store, req)));
        r.add(CAPI, "POST", "alerts", req -> saveAlert(req, null));
        r.add(CAPI, "PUT", "alerts/{alertId}", req -> saveAlert(req, req.p("alertId")));
        r.add(CAPI, "DELETE", "alerts/{alertId}", req -> {
            Store.User u = StubServer.requireUser(store, req);
            Store.SavedSearch s = store.savedSearches.get(req.p("alertId"));
            if (s == null || !s.userId.equals(u.id)) throw new Router.HttpError(404, "No such saved search");
            store.savedSearches.remove(s.id);
            return Router.Res.empty(204);
        });

        // search metadata: the filters a category's search supports (the refine screen's rows)
        r.add(CAPI, "GET", "ads/search-metadata/{categoryId}", this::searchMetadata);

        // locations
        r.add(CAPI, "GET", "locations", this::locations);
        r.add(CAPI, "GET", "suggestions/locations", this::locationSuggestions);

        // users
        r.add(CAPI, "POST", "users/login", this::login);
        r.add(CAPI, "GET", "users/registered/{id}", req ->
                Router.Res.empty(store.userByIdOrEmail(req.p("id")) != null ? 200 : 404));
        r.add(CAPI, "POST", "users/{emailAddress}/forgotpassword", req ->
                Router.Res.empty(store.userByEmail(req.p("emailAddress")) != null ? 204 : 404));

        // pictures
        r.add(CAPI, "POST", "pictures", this::uploadPicture);
    }

    // ---------------------------------------------------------------- ads

    private Router.Res searchAds(Router.Req req) {
        Map<String, String> params = flat(req);
        List<Store.Ad> found = store.search(params);
        Store.User u = StubServer.currentUser(store, req);
        if (u != null) store.rememberSearch(u.id, params);
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 20);
        Xml x = Xml.doc("ad:ads");
        for (Store.Ad a : Store.page(found, page, size)) writeAd(x, a, req.origin());
        writePaging(x, found.size(), page, size, req, "ads");
        String expand = req.q("histogramsExpand");
        if (expand != null || size == 0) {
            x.open("ad:ads-search-histograms").open("ad:ads-category-histogram");
            String parent = req.q("categoryId", store.rootCategoryId);
            Map<String, Integer> h = store.categoryHistogram(found);
            Store.Category c = store.categories.get(parent);
            if (c != null) {
                for (Store.Category child : c.children) {
                    Integer n = h.get(child.id);
                    if (n != null) x.open("ad:ads-category").attr("id", child.id).text(n).close();
                }
            }
            x.close().close();
        }
        x.open("ad:ads-search-options");
        x.leaf("ad:categoryId", req.q("categoryId"));
        x.leaf("ad:locationId", req.q("locationId"));
        x.leaf("ad:q", req.q("q"));
        x.leaf("ad:page", page).leaf("ad:size", size);
        x.leaf("ad:userIds", req.q("userIds"));
        x.close();
        return Router.Res.xml(x.toString());
    }

    /**
     * A message to an ad's poster. Body: reply-to-ad with ad-id, username (the sender's name),
     * phone, reply-from-email and reply-message; the headers copyMe, tradeInCheck and auto_record
     * carry the form's flags. The reply is kept with the ad; answers 201 with the sender's hashed
     * e-mail address.
     */
    private Router.Res replyToAd(Router.Req req) throws Exception {
        Element body = Xml.parse(req.body);
        if (body == null) throw new Router.HttpError(400, "Reply body required");
        Store.Ad ad = store.ad(Xml.childText(body, "ad-id"));
        if (!"ACTIVE".equals(ad.status)) throw new Router.HttpError(409, "Ad is not active: " + ad.id);
        String email = Xml.childText(body, "reply-from-email");
        String message = Xml.childText(body, "reply-message");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new Router.HttpError(400, "Valid e-mail address required");
        if (message == null || message.isBlank()) throw new Router.HttpError(400, "Message required");
        Store.Reply reply = new Store.Reply();
        reply.id = store.nextId();
        reply.adId = ad.id;
        reply.senderName = Xml.childText(body, "username");
        reply.senderPhone = Xml.childText(body, "phone");
        reply.senderEmail = email;
        reply.message = message;
        reply.copyToSender = "true".equals(req.header("copyMe"));
        reply.tradeIn = "true".equals(req.header("tradeInCheck"));
        reply.autoRecord = "true".equals(req.header("auto_record"));
        store.replies.add(reply);
        byte[] digest = java.security.MessageDigest.getInstance("SHA-256")
                .digest(email.toLowerCase(java.util.Locale.ROOT).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) hex.append(String.format("%02x", b));
        Xml x = new Xml("reply:reply-to-ad").attr("xmlns:reply", "http://www.marketplace.example/schema/reply/v1");
        x.leaf("reply:hashed-user-email-hex", hex.toString());
        return Router.Res.xml(201, x.toString());
    }

    private Router.Res similarAds(Router.Req req) {
        Store.Ad ad = store.ad(req.p("adId"));
        List<Store.Ad> similar = store.similar(ad);
        int size = req.intQ("size", 10);
        Xml x = Xml.doc("ad:ads");
        for (Store.Ad a : Store.page(similar, 0, size)) writeAd(x, a, req.origin());
        writePaging(x, similar.size(), 0, size, req, "ads/" + ad.id + "/similar-items");
        return Router.Res.xml(x.toString());
    }

    private Router.Res countAd(Router.Req req) {
        Store.Ad a = store.ad(req.p("adId"));
        String type = req.p("counterType").toLowerCase();
        if (type.contains("phone")) a.phoneClicks++;
        else if (type.contains("map")) a.mapViews++;
        else a.views++;
        return Router.Res.empty(204);
    }

    private Router.Res flagReasons() {
        Xml x = new Xml("flag:flagAdReasons").attr("xmlns:flag", "http://www.marketplace.example/schema/flag/v1");
        String[][] reasons = {
                {"SCAM", "Fraud or scam", "true", "false"},
                {"WRONG_CATEGORY", "Wrong category", "false", "false"},
                {"PROHIBITED", "Prohibited item", "true", "false"},
                {"DUPLICATE", "Duplicate ad", "false", "false"},
                {"OTHER", "Other", "true", "true"},
        };
        for (String[] r : reasons) {
            x.open("flag:reason").leaf("flag:id-name", r[0]).leaf("flag:localized-name", r[1])
                    .leaf("flag:requires-additional-comment", r[2]).leaf("flag:requires-email", r[3]).close();
        }
        return Router.Res.xml(x.toString());
    }

    private Router.Res userAds(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        List<Store.Ad> mine = store.adsOf(u.id, true);
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 20);
        Xml x = Xml.doc("ad:ads");
        for (Store.Ad a : Store.page(mine, page, size)) writeAd(x, a, req.origin());
        writePaging(x, mine.size(), page, size, req, "users/" + req.p("username") + "/ads");
        return Router.Res.xml(x.toString());
    }

    private Store.Ad ownAd(Store.User u, String adId) {
        Store.Ad a = store.ad(adId);
        if (!a.userId.equals(u.id)) throw new Router.HttpError(403, "Ad belongs to another user");
        return a;
    }

    private Router.Res postAd(Router.Req req, String pathUser) {
        Store.User u = StubServer.requireSelf(store, req, pathUser);
        Element body = Xml.parse(req.body);
        if (body == null) throw new Router.HttpError(400, "Ad body required");
        Store.Ad a = store.newAd(u);
        readAd(body, a);
        if (a.title == null || a.title.isBlank()) throw new Router.HttpError(400, "Title required");
        if (a.categoryId == null || !store.categories.containsKey(a.categoryId)) throw new Router.HttpError(400, "Unknown category");
        if (a.locationId == null || !store.locations.containsKey(a.locationId)) throw new Router.HttpError(400, "Unknown location");
        store.ads.put(a.id, a);
        return Router.Res.xml(201, adDoc(a, req.origin()));
    }

    private Router.Res updateAd(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        Store.Ad a = ownAd(u, req.p("adId"));
        Element body = Xml.parse(req.body);
        if (body == null) throw new Router.HttpError(400, "Ad body required");
        readAd(body, a);
        a.modified = System.currentTimeMillis();
        return Router.Res.xml(adDoc(a, req.origin()));
    }

    private Router.Res repost(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        Store.Ad a = ownAd(u, req.p("adId"));
        a.status = "ACTIVE";
        a.created = System.currentTimeMillis();
        a.modified = a.created;
        return Router.Res.empty(204);
    }

    /** PUT users/{u}/ads/{status}/{adId}: e.g. pause, resume/activate, sold. */
    private Router.Res setStatus(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        Store.Ad a = ownAd(u, req.p("adId"));
        String s = req.p("status").toUpperCase();
        a.status = switch (s) {
            case "PAUSE", "PAUSED" -> "PAUSED";
            case "RESUME", "UNPAUSE", "ACTIVATE", "ACTIVE" -> "ACTIVE";
            case "SOLD", "MARK-SOLD", "MARKSOLD" -> "SOLD";
            default -> s;
        };
        a.modified = System.currentTimeMillis();
        return Router.Res.empty(204);
    }

    private Router.Res stats(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        Set<String> wanted = Store.split(req.q("adIds"));
        Xml x = new Xml("stat:stats").attr("xmlns:stat", "http://www.marketplace.example/schema/stat/v1");
        for (Store.Ad a : store.adsOf(u.id, true)) {
            if (!wanted.isEmpty() && !wanted.contains(a.id)) continue;
            long watchers = store.watchlists.values().stream().filter(w -> w.contains(a.id)).count();
            Object[][] rows = {{"VIEW", a.views}, {"PHONE_CLICK", a.phoneClicks}, {"MAP_VIEW", a.mapViews}, {"WATCHLIST", watchers}};
            for (Object[] row : rows) {
                x.open("stat:stat").leaf("stat:adId", a.id).leaf("stat:type", row[0]).leaf("stat:value", row[1]).close();
            }
        }
        return Router.Res.xml(x.toString());
    }

    // ---------------------------------------------------------------- watchlist

    private Router.Res watchlist(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("username"));
        List<Store.Ad> list = new ArrayList<>();
        for (String id : store.watchlist(u.id)) {
            Store.Ad a = store.ads.get(id);
            if (a != null && !"DELETED".equals(a.status)) list.add(0, a);
        }
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 100);
        Xml x = Xml.doc("ad:ads");
        for (Store.Ad a : Store.page(list, page, size)) writeAd(x, a, req.origin());
        writePaging(x, list.size(), page, size, req, "users/" + req.p("username") + "/watchlist");
        return Router.Res.xml(x.toString());
    }

    // ---------------------------------------------------------------- saved searches

    private Router.Res alerts(Router.Req req, Store.User u) {
        List<Store.SavedSearch> mine = new ArrayList<>();
        for (Store.SavedSearch s : store.savedSearches.values()) if (s.userId.equals(u.id)) mine.add(0, s);
        int page = req.intQ("page", 0);
        int size = req.intQ("size", 50);
        Xml x = Xml.doc("ad:alerts");
        for (Store.SavedSearch s : Store.page(mine, page, size)) writeAlert(x, s, u, req.origin());
        writePaging(x, mine.size(), page, size, req, "alerts");
        return Router.Res.xml(x.toString());
    }

    private Router.Res saveAlert(Router.Req req, String id) {
        Store.User u = StubServer.requireUser(store, req);
        Element body = Xml.parse(req.body);
        if (body == null) throw new Router.HttpError(400, "Saved search body required");
        Store.SavedSearch s;
        if (id == null) {
            s = new Store.SavedSearch();
            s.id = store.nextId();
            s.userId = u.id;
        } else {
            s = store.savedSearches.get(id);
            if (s == null || !s.userId.equals(u.id)) throw new Router.HttpError(404, "No such saved search");
        }
        String href = Xml.attr(Xml.child(body, "search-link"), "href");
        if (href != null) s.params = queryOf(href);
        String description = Xml.childText(body, "search-description");
        if (description != null) s.description = description;
        if (s.description == null) s.description = describe(s.params);
        String frequency = Xml.deepText(body, "alert-frequency");
        if (frequency != null && !frequency.isEmpty()) s.frequency = frequency;
        String status = Xml.deepText(body, "status");
        if (status != null && !status.isEmpty()) s.status = status;
        store.savedSearches.put(s.id, s);
        Xml x = Xml.doc("ad:alert");
        writeAlertBody(x, s, u, req.origin());
        return Router.Res.xml(id == null ? 201 : 200, x.toString());
    }

    private void writeAlert(Xml x, Store.SavedSearch s, Store.User u, String origin) {
        x.open("ad:alert");
        writeAlertBody(x, s, u, origin);
        x.close();
    }

    private void writeAlertBody(Xml x, Store.SavedSearch s, Store.User u, String origin) {
        x.attr("id", s.id);
        StringBuilder q = new StringBuilder();
        s.params.forEach((k, v) -> q.append(q.length() == 0 ? "?" : "&").append(enc(k)).append('=').append(enc(v)));
        x.open("ad:search-link").attr("rel", "self").attr("href", origin + "/api/ads" + q).close();
        x.valueLeaf("ad:alert-type", "ad:value", "SEARCH");
        x.leaf("ad:alert-frequency", s.frequency);
        x.leaf("ad:search-description", s.description);
        x.open("ad:alert-destinations").open("ad:alert-destination");
        x.valueLeaf("ad:destination-type", "ad:value", "EMAIL");
        x.leaf("ad:destination", u.email);
        x.valueLeaf("ad:status", "ad:value", s.status);
        x.leaf("ad:alert-frequency", s.frequency);
        x.close().close();
    }

    private String describe(Map<String, String> p) {
        List<String> parts = new ArrayList<>();
        String words = Store.first(p, "q", "keyword");
        if (words != null) parts.add(words);
        Store.Category c = store.categories.get(p.getOrDefault("categoryId", ""));
        if (c != null) parts.add(c.name);
        Store.Location l = store.locations.get(p.getOrDefault("locationId", ""));
        if (l != null) parts.add(l.name);
        return parts.isEmpty() ? "All ads" : String.join(" in ", parts);
    }

    // ---------------------------------------------------------------- search metadata

    /**
     * Sort orders, price types, a min/max price and the ads' make/year attributes for any known category (Store.search
     * sorts by these and filters by min/max price and attribute[NAME]).
     */
    private Router.Res searchMetadata(Router.Req req) {
        if (!store.categories.containsKey(req.p("categoryId"))) throw new Router.HttpError(404, "No such category");
        Xml x = Xml.doc("ad:ads-search-options");
        x.open("ad:sortType").attr("search-param", "sortType").attr("write", "optional");
        for (String[] v : new String[][]{{"DATE_DESCENDING", "Most recent first"}, {"PRICE_ASCENDING", "Lowest price first"},
                {"PRICE_DESCENDING", "Highest price first"}}) {
            x.open("types:supported-value").attr("localized-label", v[1]).text(v[0]).close();
        }
        x.close();
        x.open("ad:priceType").attr("search-param", "priceType").attr("write", "optional");
        for (String[] v : new String[][]{{"PRICE_RANGE", "Price Range"}, {"FREE", "Free"}, {"SWAP_TRADE", "Swap/Trade"}}) {
            x.open("types:supported-value").attr("localized-label", v[1]).text(v[0]).close();
        }
        x.close();
        x.open("ad:minPrice").attr("search-param", "minPrice").attr("write", "optional").close();
        x.open("ad:maxPrice").attr("search-param", "maxPrice").attr("write", "optional").close();
        // the searchable attributes (make, year) the category's ads carry, each value the ads have one choice
        Map<String, java.util.TreeSet<String>> attrs = new java.util.TreeMap<>();
        if (!"0".equals(req.p("categoryId"))) {
            for (Store.Ad a : store.search(Map.of("categoryId", req.p("categoryId")))) {
                a.attributes.forEach((k, v) -> {
                    if (k.endsWith("make") || k.endsWith("year")) attrs.computeIfAbsent(k, n -> new java.util.TreeSet<>()).add(v);
                });
            }
        }
        x.open("attr:attributes");
        attrs.forEach((k, values) -> {
            x.open("attr:attribute").attr("name", k).attr("type", "ENUM").attr("localized-label", k.endsWith("make") ? "Make" : "Year")
                    .attr("search-param", "optional");
            for (String v : values) {
                x.open("attr:supported-value").attr("localized-label", v.substring(0, 1).toUpperCase() + v.substring(1)).text(v).close();
            }
            x.close();
        });
        x.close();
        return Router.Res.xml(x.toString());
    }

    // ---------------------------------------------------------------- locations

    private Router.Res locations(Router.Req req) {
        String lat = req.q("latitude"), lng = req.q("longitude");
        Xml x = Xml.doc("loc:locations");
        if (lat != null && lng != null) {
            Store.Location n = store.nearest(Double.parseDouble(lat), Double.parseDouble(lng), req.intQ("depth", 2));
            // The path root->nearest, both as direct children and wrapped, for the app's two readers.
            List<Store.Location> path = store.locationPath(n.id);
            for (Store.Location l : path) writeLocation(x, l);
            x.open("loc:locations");
            for (Store.Location l : path) writeLocation(x, l);
            x.close();
        } else {
            for (Store.Location l : store.locations.get(store.rootLocationId).children) writeLocation(x, l);
        }
        return Router.Res.xml(x.toString());
    }

    private Router.Res locationSuggestions(Router.Req req) {
        String q = req.q("q", "").toLowerCase();
        Xml x = Xml.doc("loc:locations");
        for (Store.Location l : store.locations.values()) {
            if (l.parentId != null && !q.isEmpty() && l.name.toLowerCase().startsWith(q)) writeLocation(x, l);
        }
        return Router.Res.xml(x.toString());
    }

    private void writeLocation(Xml x, Store.Location l) {
        x.open("loc:location").attr("id", l.id)
                .leaf("loc:id-name", l.idName)
                .leaf("loc:localized-name", l.name)
                .leaf("loc:latitude", l.lat)
                .leaf("loc:longitude", l.lng)
                .leaf("loc:parent-id", l.parentId)
                .leaf("loc:children-count", l.children.size())
                .close();
    }

    // ---------------------------------------------------------------- users

    /** Form login: username, password. Answers the user id, e-mail and token. */
    private Router.Res login(Router.Req req) {
        Store.User u = store.userByEmail(req.q("username"));
        if (u == null || !u.password.equals(req.q("password"))) throw new Router.HttpError(401, "Wrong e-mail or password");
        if (!u.activated) throw new Router.HttpError(403, "Account not activated");
        String token = store.issueToken(u);
        Xml x = Xml.doc("user:user-logins").open("user:user-login")
                .leaf("user:id", u.id)
                .leaf("user:email", u.email)
                .leaf("user:token", token)
                .leaf("user:display-name", u.displayName)
                .close();
        return Router.Res.xml(x.toString());
    }

    // ---------------------------------------------------------------- pictures

    private Router.Res uploadPicture(Router.Req req) {
        if (req.body.length == 0) throw new Router.HttpError(400, "Picture body required");
        String id = "up" + store.nextId();
        store.uploadedPictures.put(id, imageBytes(req.body));
        Xml x = Xml.doc("pic:picture");
        writePictureLinks(x, id, req.origin());
        return Router.Res.xml(201, x.toString());
    }

    /** The image part of a multipart body, or the body itself. */
    static byte[] imageBytes(byte[] body) {
        for (int i = 0; i + 8 < body.length; i++) {
            boolean png = (body[i] & 0xff) == 0x89 && body[i + 1] == 'P' && body[i + 2] == 'N' && body[i + 3] == 'G';
            boolean jpg = (body[i] & 0xff) == 0xFF && (body[i + 1] & 0xff) == 0xD8 && (body[i + 2] & 0xff) == 0xFF;
            if (png || jpg) return java.util.Arrays.copyOfRange(body, i, body.length);
        }
        return body;
    }

    // ---------------------------------------------------------------- ad XML

    private String adDoc(Store.Ad a, String origin) {
        Xml x = Xml.doc("ad:ad");
        writeAdBody(x, a, origin);
        return x.toString();
    }

    private void writeAd(Xml x, Store.Ad a, String origin) {
        x.open("ad:ad");
        writeAdBody(x, a, origin);
        x.close();
    }

    private void writeAdBody(Xml x, Store.Ad a, String origin) {
        Store.Category cat = store.categories.get(a.categoryId);
        List<Store.Location> path = store.locationPath(a.locationId);
        Store.Location city = path.isEmpty() ? null : path.get(path.size() - 1);
        Store.Location state = path.isEmpty() ? null : path.get(0);
        x.attr("id", a.id);
        x.leaf("ad:title", a.title);
        x.leaf("ad:description", a.description);
        if (cat != null) {
            x.open("cat:category").attr("id", cat.id)
                    .leaf("cat:id-name", cat.idName).leaf("cat:localized-name", cat.name).close();
        }
        x.open("loc:locations");
        for (Store.Location l : path) {
            x.open("loc:location").attr("id", l.id)
                    .leaf("loc:id-name", l.idName).leaf("loc:localized-name", l.name)
                    .leaf("loc:longitude", l.lng).leaf("loc:latitude", l.lat)
                    .leaf("loc:parent-id", l.parentId).close();
        }
        x.close();
        x.valueLeaf("ad:ad-type", "ad:value", a.adType);
        x.leaf("ad:phone", a.phone);
        x.leaf("ad:poster-contact-name", a.contactName);
        x.leaf("ad:poster-contact-email", a.contactEmail);
        x.leaf("ad:visible-on-map", "true");
        if (city != null) {
            x.open("ad:ad-address")
                    .leaf("types:full-address", (a.street != null ? a.street + ", " : "") + city.name + ", " + state.idName.toUpperCase())
                    .leaf("types:street", a.street)
                    .leaf("types:city", city.name)
                    .leaf("types:state", state.idName.toUpperCase())
                    .leaf("types:zip-code", a.zip != null ? a.zip : (city.postCode > 0 ? String.valueOf(city.postCode) : null))
                    .leaf("types:visible-on-map", "true")
                    .leaf("types:country", "AU")
                    .leaf("types:longitude", city.lng)
                    .leaf("types:latitude", city.lat)
                    .close();
        }
        x.open("ad:price");
        if (a.price != null) x.leaf("types:amount", String.format(java.util.Locale.ROOT, "%.2f", a.price));
        x.valueLeaf("types:price-type", "types:value", a.priceType);
        x.valueLeaf("types:currency-iso-code", "types:value", "AUD");
        x.close();
        x.open("pic:pictures");
        for (String pid : a.pictureIds) {
            x.open("pic:picture");
            writePictureLinks(x, pid, origin);
            x.close();
        }
        x.close();
        x.open("attr:attributes");
        for (Map.Entry<String, String> e : a.attributes.entrySet()) {
            x.open("attr:attribute").attr("name", e.getKey()).attr("type", "STRING")
                    .attr("localized-label", e.getKey()).leaf("attr:value", e.getValue()).close();
        }
        x.close();
        x.leaf("ad:creation-date-time", Store.date(a.created));
        x.leaf("ad:start-date-time", Store.date(a.created));
        x.leaf("ad:end-date-time", Store.date(a.created + 60L * 86_400_000L));
        x.leaf("ad:modification-date-time", Store.date(a.modified));
        x.leaf("ad:user-id", a.userId);
        x.leaf("ad:rank", 0);
        x.leaf("ad:view-ad-count", a.views);
        x.leaf("ad:phone-click-count", a.phoneClicks);
        x.leaf("ad:map-view-count", a.mapViews);
        x.valueLeaf("ad:ad-status", "ad:value", a.status);
        x.open("ad:link").attr("rel", "self-public-website").attr("href", origin + "/s-ad/" + a.id).close();
        x.open("ad:link").attr("rel", "self").attr("href", origin + "/api/ads/" + a.id).close();
    }

    private static void writePictureLinks(Xml x, String pictureId, String origin) {
        for (String[] size : Store.SIZES) {
            x.open("pic:link").attr("rel", size[0]).attr("href", Store.pictureUrl(origin, pictureId, size[0])).close();
        }
    }

    /** Fills an ad from a posted ad:ad document; absent parts keep their values. */
    private void readAd(Element body, Store.Ad a) {
        String title = Xml.childText(body, "title");
        if (title != null) a.title = title;
        String description = Xml.childText(body, "description");
        if (description != null) a.description = description;
        String cat = Xml.attr(Xml.child(body, "category"), "id");
        if (cat != null) a.categoryId = cat;
        Element locs = Xml.child(body, "locations");
        List<Element> locList = Xml.children(locs, "location");
        if (!locList.isEmpty()) a.locationId = Xml.attr(locList.get(locList.size() - 1), "id");
        Element price = Xml.child(body, "price");
        if (price != null) {
            a.price = Store.num(Xml.childText(price, "amount"));
            String type = Xml.deepText(Xml.child(price, "price-type"), "value");
            if (type != null) a.priceType = type;
        }
        String adType = Xml.deepText(Xml.child(body, "ad-type"), "value");
        if (adType != null) a.adType = adType;
        String phone = Xml.childText(body, "phone");
        if (phone != null) a.phone = phone;
        String name = Xml.childText(body, "poster-contact-name");
        if (name != null) a.contactName = name;
        Element address = Xml.child(body, "ad-address");
        if (address != null) {
            a.street = Xml.childText(address, "street");
            a.zip = Xml.childText(address, "zip-code");
        }
        Element pics = Xml.child(body, "pictures");
        if (pics != null) {
            a.pictureIds.clear();
            for (Element pic : Xml.children(pics, "picture")) {
                for (Element link : Xml.children(pic, "link")) {
                    String id = pictureIdOf(Xml.attr(link, "href"));
                    if (id != null) {
                        a.pictureIds.add(id);
                        break;
                    }
                }
            }
        }
        Element attrs = Xml.child(body, "attributes");
        if (attrs != null) {
            a.attributes.clear();
            for (Element at : Xml.children(attrs, "attribute")) {
                String v = Xml.childText(at, "value");
                if (Xml.attr(at, "name") != null && v != null) a.attributes.put(Xml.attr(at, "name"), v);
            }
        }
    }

    /** Picture id from one of this server's picture URLs. */
    static String pictureIdOf(String href) {
        if (href == null) return null;
        int i = href.indexOf("/pictures/");
        if (i < 0) return null;
        String rest = href.substring(i + "/pictures/".length());
        int slash = rest.indexOf('/');
        return slash < 0 ? rest : rest.substring(0, slash);
    }

    // ---------------------------------------------------------------- helpers

    private void writePaging(Xml x, int total, int page, int size, Router.Req req, String path) {
        x.open("types:paging").attr("numFound", total);
        x.leaf("types:numFound", total);
        if (size > 0 && (long) (page + 1) * size < total) {
            Map<String, String> q = flat(req);
            q.put("page", String.valueOf(page + 1));
            q.put("size", String.valueOf(size));
            StringBuilder sb = new StringBuilder();
            q.forEach((k, v) -> sb.append(sb.length() == 0 ? "?" : "&").append(enc(k)).append('=').append(enc(v)));
            x.open("types:link").attr("rel", "next").attr("href", req.origin() + "/api/" + path + sb).close();
        }
        x.close();
    }

    /** First value of each query parameter. */
    static Map<String, String> flat(Router.Req req) {
        Map<String, String> m = new LinkedHashMap<>();
        req.query.forEach((k, v) -> {
            if (!v.isEmpty()) m.put(k, v.get(0));
        });
        return m;
    }

    static Map<String, String> queryOf(String href) {
        Map<String, String> m = new LinkedHashMap<>();
        String raw = URI.create(href.replace(" ", "%20")).getRawQuery();
        if (raw == null) return m;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq <= 0) continue;
            m.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        m.remove("page");
        m.remove("size");
        m.remove("_in");
        return m;
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }
}
