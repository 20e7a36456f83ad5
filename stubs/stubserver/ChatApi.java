// Stand-in server for the app's backend: conversations and messages (reply to an ad, chat
// channels, canned replies, chat tokens), ratings between buyer and seller, offers and orders.
// Replies to ads go through the XML API; the rest is JSON.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.map;
import static stubserver.Router.Api.CAPI;
import static stubserver.Router.Api.FILES;
import static stubserver.Router.Api.PAPI;

final class ChatApi {

    static final String[][] TAGS = {
            {"FRIENDLY", "Friendly", "POSITIVE"},
            {"PUNCTUAL", "On time", "POSITIVE"},
            {"AS_DESCRIBED", "Item as described", "POSITIVE"},
            {"QUICK_REPLY", "Quick to reply", "POSITIVE"},
            {"LATE", "Late", "NEGATIVE"},
            {"NO_SHOW", "Did not show up", "NEGATIVE"},
            {"NOT_AS_DESCRIBED", "Item not as described", "NEGATIVE"},
    };

    /** Reasons a review can be reported for: id, text. */
    static final String[][] FLAG_REASONS = {
            {"OFFENSIVE", "Offensive or abusive language"},
            {"NOT_GENUINE", "Not a genuine review"},
            {"PERSONAL_INFO", "Contains personal information"},
            {"OTHER", "Something else"},
    };

    private final Store store;

    ChatApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        // conversations and messages
        r.add(CAPI, "POST", "replies/reply-to-ad", this::replyToAd);
        r.add(PAPI, "POST", "message/conversation", this::createChannel);
        r.add(PAPI, "POST", "message/token", req -> {
            Store.User u = StubServer.requireUser(store, req);
            return Json.ok(map("userId", u.id, "token", u.token, "message", null));
        });
        r.add(PAPI, "GET", "message/canned-replies/{adId}", this::cannedReplies);
        // a picture for a chat message (multipart); answers its URLs by size
        r.add(PAPI, "POST", "imagesUpload", req -> {
            StubServer.requireUser(store, req);
            if (req.body.length == 0) throw new Router.HttpError(400, "Picture body required");
            String id = "up" + store.nextId();
            store.uploadedPictures.put(id, CapiApi.imageBytes(req.body));
            Map<String, Object> urls = new LinkedHashMap<>();
            for (String[] size : Store.SIZES) urls.put(size[0], Store.pictureUrl(req.origin(), id, size[0]));
            urls.put("fullUrl", Store.pictureUrl(req.origin(), id, "extraExtraLarge"));
            return Json.ok(urls);
        });
        r.add(PAPI, "GET", "listing/listing-info/{adId}", this::listingInfo);
        // the chat server the chat client talks to (with the token from message/token): channels and their messages
        r.add(FILES, "GET", "chat/channels", this::channels);
        r.add(FILES, "POST", "chat/channels/{id}/messages", this::postMessage);
        r.add(FILES, "POST", "chat/channels/{id}/read", req -> {
            Store.Conversation c = memberOf(req);
            c.read.put(StubServer.requireUser(store, req).id, c.messages.size());
            return Router.Res.empty(204);
        });
        // deleting takes the conversation out of the member's list only; the other member keeps it
        r.add(FILES, "DELETE", "chat/channels/{id}", req -> {
            memberOf(req).deletedFor.add(StubServer.requireUser(store, req).id);
            return Router.Res.empty(204);
        });

        // ratings
        r.add(PAPI, "GET", "ratings/tags", req -> Json.ok(tagList(null)));
        r.add(PAPI, "GET", "profile-rating/ratings/attributes", req -> Json.ok(tagList(req.q("role"))));
        r.add(PAPI, "POST", "ratings/users/{userId}/conversations/{conversationId}", this::submitRating);
        r.add(PAPI, "POST", "ratings/users/{userId}/channel/{conversationId}", this::submitRating);
        r.add(PAPI, "POST", "profile-rating/ratings/users/{userId}/conversations/{conversationId}", this::submitRating);
        r.add(PAPI, "GET", "ratings/users/{userId}", this::ratingSummary);
        r.add(PAPI, "GET", "ratings/users/{userId}/channel/{channelId}/permission", this::ratingPermission);
        r.add(PAPI, "GET", "ratings/users/{userId}/ads/{adId}/potential-buyers", this::potentialBuyers);
        r.add(PAPI, "GET", "user-profile-service/user-profile-rating/users/{userId}/ads/{adId}/potential-buyers", this::potentialBuyers);
        r.add(PAPI, "GET", "user-profile-service/{userId}/rating-details", this::ratingDetails);
        r.add(PAPI, "GET", "profile-rating/ratings/flag-reasons", req -> {
            List<Object> out = new ArrayList<>();
            for (String[] f : FLAG_REASONS) out.add(map("id", f[0], "content", f[1]));
            return Json.ok(out);
        });
        r.add(PAPI, "POST", "profile-rating/ratings/{ratingId}/flag", this::flagRating);
        r.add(PAPI, "GET", "profile-rating/ratings/{ratingId}/flag-exists", this::flagExists);

        // offers
        r.add(PAPI, "POST", "offer", this::makeOffer);
        r.add(PAPI, "PUT", "offer", this::offerAction);
        r.add(PAPI, "GET", "offer/meta-info/{adId}", this::offerMetaInfo);
        r.add(PAPI, "GET", "offer/{cid}", this::offerForChannel);

        // orders
        r.add(PAPI, "POST", "order-service/order", this::createOrder);
        r.add(PAPI, "GET", "order-service/order", req -> {
            Store.User u = StubServer.requireUser(store, req);
            String cid = req.q("channelCid");
            for (Store.Order o : store.orders.values()) {
                // the chat client names a channel "type:id"
                if (cid != null && bare(cid).equals(bare(o.channelCid)) && involved(u, o)) return Json.ok(orderJson(o));
            }
            // no order yet: an order without details (the chat then offers to pay or make an offer)
            return Json.ok(map());
        });
        r.add(PAPI, "GET", "order-service/order/info/{orderRef}", req -> Json.ok(orderJson(order(req, req.p("orderRef")))));
        r.add(PAPI, "GET", "order-service/order/ribbon-text/{orderRef}", req -> {
            Store.Order o = order(req, req.p("orderRef"));
            // once paid, the chat's ribbon opens the order (ORDER_INFO); the order page shows its own ribbon
            boolean paid = List.of("PAID", "SHIPPED", "DELIVERED", "DISPUTED", "COMPLETED").contains(o.status);
            String colour = !paid ? null : "DISPUTED".equals(o.status) ? "WARNING" : "POSITIVE";
            Map<String, Object> ribbon = map("title", "Order " + o.status.toLowerCase(Locale.ROOT),
                    "message", "Order " + o.ref + " for $" + String.format(Locale.ROOT, "%.2f", o.amount),
                    "icon", null, "ribbonColorCode", colour, "action", paid ? "ORDER_INFO" : null);
            return Json.ok(map("channelRibbon", ribbon, "orderDetailsRibbon", ribbon));
        });
        // the buyer takes the order before paying (again before another try after a refused payment)
        r.add(PAPI, "PUT", "order-service/order/accept/{orderRef}", req -> {
            Store.Order o = order(req, req.p("orderRef"));
            orderStep(req, "ACCEPTED".equals(o.status) ? "ACCEPTED" : "CREATED", "ACCEPTED", "BUYER");
            return Json.ok(orderJson(o));
        });
        r.add(PAPI, "PUT", "order-service/order/cancel/{orderRef}", req -> orderStep(req, null, "CANCELLED", null));
        r.add(PAPI, "POST", "order-service/order/release-funds/{orderRef}", req -> orderStep(req, "DELIVERED", "COMPLETED", "BUYER"));
        r.add(PAPI, "GET", "order-service/order/motors-history-validation/{adId}", req -> {
            Store.Ad ad = store.ad(req.p("adId"));
            boolean ok = "ACTIVE".equals(ad.status);
            return Json.ok(map("statusCode", ok ? "200" : "409", "valid", ok,
                    "title", ok ? null : "Listing unavailable", "message", ok ? null : "This listing is no longer active."));
        });
        r.add(PAPI, "POST", "order-service/amount-breakdown", this::amountBreakdown);
        // payments: the methods offered and the buyer's payment of an accepted order (the payment service refuses
        // unless StubServer.approvePayments was called; no payment asks for a further action)
        r.add(PAPI, "GET", "payment-service/payment/payment-methods", req -> {
            StubServer.requireUser(store, req);
            return Json.ok(map("paymentMethods", List.of(map("type", "scheme", "name", "Credit or debit card"),
                    map("type", "paypal", "name", "PayPal"))));
        });
        r.add(PAPI, "POST", "payment-service/payment/{orderRef}", this::pay);
        r.add(PAPI, "POST", "payment-service/payment/{orderRef}/details", req -> {
            order(req, req.p("orderRef"));
            throw new Router.HttpError(409, "No payment action is pending");
        });
        // seller payments: the opt-in keeps the payout name per user; the identity check's page is issued after it
        r.add(PAPI, "POST", "payment-service/opt-in", req -> {
            Store.User u = StubServer.requireSelf(store, req, Json.str(Json.body(req), "user_id"));
            JsonObject body = Json.body(req);
            String first = Json.str(body, "first_name"), last = Json.str(body, "last_name");
            if (first == null || first.isBlank() || last == null || last.isBlank()) throw new Router.HttpError(400, "First and last name required");
            u.payoutFirstName = first.trim();
            u.payoutLastName = last.trim();
            u.paymentsOptedIn = true;
            return Json.ok(map());
        });
        r.add(PAPI, "GET", "payment-service/onboarding-link/{userId}", req -> {
            Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
            if (!u.paymentsOptedIn) throw new Router.HttpError(409, "Opt in to payments first");
            return Json.ok(map("url", req.origin() + "/payments/onboarding/" + u.id));
        });
        r.add(PAPI, "POST", "order-service/order/dispute/{orderRef}", req -> {
            Router.Res res = orderStep(req, "DELIVERED", "DISPUTED", "BUYER");
            store.orders.get(req.p("orderRef")).contactEmail = req.q("contactEmail");
            return res;
        });
        // shipping: the carriers a seller picks from, and the seller's tracking number for a paid order
        r.add(PAPI, "GET", "shipping-service/shipping/delivery-providers", req -> Json.ok(List.of(
                map("id", "1", "code", "AUSPOST", "name", "Australia Post"),
                map("id", "2", "code", "STARTRACK", "name", "StarTrack"),
                map("id", "3", "code", "SENDLE", "name", "Sendle"))));
        r.add(PAPI, "POST", "shipping-service/shipping/shipping-info", req -> {
            JsonObject body = Json.body(req);
            String tracking = Json.str(body, "tracking_number");
            if (tracking == null || tracking.isBlank()) throw new Router.HttpError(400, "Tracking number required");
            Router.Res res = orderStep(req, body, "PAID", "SHIPPED", "SELLER");
            Store.Order o = store.orders.get(Json.str(body, "order_ref"));
            o.trackingNumber = tracking;
            o.providerCode = Json.str(body, "shipping_provider_code");
            return res;
        });
    }

    // ---------------------------------------------------------------- conversations

    /** Reply to an ad: starts (or continues) the buyer's conversation with the seller. */
    private Router.Res replyToAd(Router.Req req) {
        Element body = Xml.parse(req.body);
        if (body == null) throw new Router.HttpError(400, "Reply body required");
        Store.Ad ad = store.ad(Xml.childText(body, "ad-id"));
        String text = Xml.childText(body, "reply-message");
        if (text == null || text.isBlank()) throw new Router.HttpError(400, "Message required");
        Store.User buyer = StubServer.currentUser(store, req);
        if (buyer == null) {
            String email = Xml.childText(body, "reply-from-email");
            if (email == null || !email.contains("@")) throw new Router.HttpError(400, "E-mail required");
            buyer = store.userByEmail(email);
            if (buyer == null) {
                String name = Xml.childText(body, "username");
                buyer = store.addUser(email, "", name == null ? email.split("@")[0] : name, Xml.childText(body, "phone"), null);
            }
        }
        Store.Conversation c = conversationFor(ad, buyer);
        addMessage(c, buyer.id, text);
        Xml x = new Xml("reply:reply-to-ad-response").attr("xmlns:reply", "http://www.marketplace.example/schema/reply/v1")
                .attr("id", c.id).leaf("reply:ad-id", ad.id).leaf("reply:conversation-id", c.id).leaf("reply:status", "SENT");
        return Router.Res.xml(201, x.toString());
    }

    /** Body: adId (plus optional message). Answers the conversation (channel) id as a JSON string. */
    private Router.Res createChannel(Router.Req req) {
        Store.User buyer = StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        Store.Ad ad = store.ad(Json.str(body, "adId", "listingId"));
        if (ad.userId.equals(buyer.id)) throw new Router.HttpError(400, "Cannot message yourself");
        Store.Conversation c = conversationFor(ad, buyer);
        String text = Json.str(body, "message", "text");
        if (text != null && !text.isBlank()) addMessage(c, buyer.id, text);
        return Json.ok(c.id);
    }

    private Store.Conversation conversationFor(Store.Ad ad, Store.User buyer) {
        for (Store.Conversation c : store.conversations.values()) {
            if (c.adId.equals(ad.id) && c.buyerId.equals(buyer.id)) return c;
        }
        Store.Conversation c = new Store.Conversation();
        c.id = "c" + store.nextId();
        c.adId = ad.id;
        c.buyerId = buyer.id;
        c.sellerId = ad.userId;
        store.conversations.put(c.id, c);
        return c;
    }

    private Store.Message addMessage(Store.Conversation c, String senderId, String text) {
        Store.Message m = new Store.Message();
        m.id = store.nextId();
        m.senderId = senderId;
        m.text = text == null ? "" : text.trim();
        c.messages.add(m);
        // a new message brings the conversation back to a member who deleted it; the sender has read it all
        c.deletedFor.clear();
        c.read.put(senderId, c.messages.size());
        return m;
    }

    /** The signed-in user's conversations as chat channels, each with its messages (oldest first). */
    private Router.Res channels(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        List<Object> out = new ArrayList<>();
        for (Store.Conversation c : store.conversations.values()) {
            if (!u.id.equals(c.buyerId) && !u.id.equals(c.sellerId) || c.deletedFor.contains(u.id)) continue;
            Store.Ad ad = store.ads.get(c.adId);
            List<Object> messages = new ArrayList<>();
            for (Store.Message m : c.messages) messages.add(messageJson(m));
            List<Object> members = new ArrayList<>();
            for (String id : List.of(c.buyerId, c.sellerId)) {
                Store.User m = store.users.get(id);
                members.add(map("id", id, "name", m == null ? "" : m.displayName));
            }
            out.add(map("id", c.id, "type", "messaging", "name", ad == null ? "" : ad.title,
                    "image", ad == null || ad.pictureIds.isEmpty() ? "" : Store.pictureUrl(req.origin(), ad.pictureIds.get(0), "large"),
                    "createdAt", c.created,
                    "lastMessageAt", c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1).time,
                    "members", members, "messages", messages, "unreadCount", unread(c, u.id),
                    "extraData", map("adId", Double.valueOf(c.adId), "sellerId", c.sellerId, "buyerId", c.buyerId,
                            "adInfo", map("adTitle", ad == null ? null : ad.title,
                                    "adPriceData", map("amount", ad == null ? null : ad.price, "type", ad == null ? null : ad.priceType)))));
        }
        return Json.ok(out);
    }

    /** Messages of the other member after what [userId] has read and after their own last message. */
    private static int unread(Store.Conversation c, String userId) {
        int n = 0;
        for (int i = c.read.getOrDefault(userId, 0); i < c.messages.size(); i++) {
            n = userId.equals(c.messages.get(i).senderId) ? 0 : n + 1;
        }
        return n;
    }

    private Store.Conversation memberOf(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        Store.Conversation c = store.conversations.get(req.p("id"));
        if (c == null) throw new Router.HttpError(404, "No such conversation");
        if (!u.id.equals(c.buyerId) && !u.id.equals(c.sellerId)) throw new Router.HttpError(403, "Not a member of this conversation");
        return c;
    }

    /** A member posts a message in a conversation. Body: text. */
    private Router.Res postMessage(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        Store.Conversation c = memberOf(req);
        JsonObject body = Json.body(req);
        String text = Json.str(body, "text");
        List<String> images = new ArrayList<>();
        if (body.has("images")) body.getAsJsonArray("images").forEach(e -> images.add(e.getAsString()));
        if ((text == null || text.isBlank()) && images.isEmpty()) throw new Router.HttpError(400, "Message required");
        Store.Message m = addMessage(c, u.id, text);
        m.images.addAll(images);
        return Json.ok(messageJson(m));
    }

    private static Map<String, Object> messageJson(Store.Message m) {
        return map("id", m.id, "userId", m.senderId, "text", m.text, "createdAt", m.time, "images", m.images);
    }

    private Router.Res cannedReplies(Router.Req req) {
        Store.Ad ad = store.ad(req.p("adId"));
        boolean seller = "true".equals(req.q("sellerToBuyer"));
        List<String> texts = seller
                ? List.of("Yes, it's still available.", "Sorry, it has been sold.", "When would you like to see it?")
                : List.of("Is this still available?", "What's your best price?",
                "Can I pick it up in " + store.locations.get(ad.locationId).name + "?");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < texts.size(); i++) out.add(map("id", String.valueOf(i + 1), "text", texts.get(i), "message", texts.get(i)));
        return Json.ok(out);
    }

    private Router.Res listingInfo(Router.Req req) {
        Store.Ad a = store.ad(req.p("adId"));
        Store.User seller = store.users.get(a.userId);
        return Json.ok(map(
                "adId", a.id, "title", a.title, "price", a.price == null ? null : String.valueOf(a.price),
                "priceType", a.priceType, "priceText", PapiApi.priceText(a), "status", a.status,
                "categoryId", a.categoryId, "locationId", a.locationId,
                "locationName", store.locations.containsKey(a.locationId) ? store.locations.get(a.locationId).name : null,
                "sellerId", a.userId, "sellerName", seller == null ? null : seller.displayName,
                "imageUrl", a.pictureIds.isEmpty() ? null : Store.pictureUrl(req.origin(), a.pictureIds.get(0), "large")));
    }

    // ---------------------------------------------------------------- ratings

    private static List<Object> tagList(String role) {
        List<Object> out = new ArrayList<>();
        for (String[] t : TAGS) {
            out.add(map("id", t[0], "displayName", t[1], "description", t[1], "ratingTypes", List.of(t[2]),
                    "role", role, "name", t[0], "label", t[1]));
        }
        return out;
    }

    /**
     * Rating of {userId} by the signed-in user for a conversation they share. Body: ratingType
     * (POSITIVE/NEUTRAL/NEGATIVE) or score (starRating), tags (attributes), comment (ratingComment).
     */
    private Router.Res submitRating(Router.Req req) {
        Store.User rater = StubServer.requireUser(store, req);
        Store.User rated = store.userByIdOrEmail(req.p("userId"));
        if (rated == null) throw new Router.HttpError(404, "No such user");
        JsonObject body = Json.body(req);
        Store.Conversation c = store.conversations.get(req.p("conversationId"));
        // userId in the path may name either side; the rated one is the other party.
        if (c != null && rated.id.equals(rater.id)) {
            rated = store.users.get(c.buyerId.equals(rater.id) ? c.sellerId : c.buyerId);
            String receiving = Json.str(body, "receivingUserId", "ratedUserId");
            if (receiving != null && store.users.containsKey(receiving)) rated = store.users.get(receiving);
        }
        if (rated.id.equals(rater.id)) throw new Router.HttpError(400, "Cannot rate yourself");
        for (Store.Rating existing : store.ratings.values()) {
            if (existing.raterId.equals(rater.id) && existing.ratedUserId.equals(rated.id)
                    && existing.conversationId.equals(req.p("conversationId"))) {
                throw new Router.HttpError(409, "Already rated");
            }
        }
        Store.Rating r = new Store.Rating();
        r.id = store.nextId();
        r.raterId = rater.id;
        r.ratedUserId = rated.id;
        r.conversationId = req.p("conversationId");
        r.adId = c != null ? c.adId : Json.str(body, "adId");
        r.role = c == null ? null : (c.sellerId.equals(rated.id) ? "SELLER" : "BUYER");
        String type = Json.str(body, "ratingType", "type");
        String score = Json.str(body, "score", "rating", "starRating");
        r.score = type != null ? switch (type.toUpperCase(Locale.ROOT)) {
            case "POSITIVE" -> 5;
            case "NEGATIVE" -> 1;
            default -> 3;
        } : (score != null ? (int) Double.parseDouble(score) : 3);
        r.comment = Json.str(body, "comment", "review", "ratingComment");
        JsonElement tags = body.get("tags");
        if (tags == null) tags = body.get("attributes");
        if (tags != null && tags.isJsonArray()) {
            for (JsonElement t : tags.getAsJsonArray()) {
                r.tags.add(t.isJsonObject() ? Json.str(t.getAsJsonObject(), "id", "name") : t.getAsString());
            }
        }
        store.ratings.put(r.id, r);
        return Router.Res.empty(201);
    }

    private static String typeOf(int score) {
        return score >= 4 ? "POSITIVE" : score <= 2 ? "NEGATIVE" : "NEUTRAL";
    }

    static List<Object> tagCounts(List<Store.Rating> received) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Store.Rating r : received) for (String t : r.tags) counts.merge(t, 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        counts.forEach((t, n) -> out.add(map("id", t, "count", n)));
        return out;
    }

    private List<Store.Rating> receivedBy(String userId) {
        List<Store.Rating> out = new ArrayList<>();
        for (Store.Rating r : store.ratings.values()) if (r.ratedUserId.equals(userId)) out.add(r);
        return out;
    }

    private Router.Res ratingSummary(Router.Req req) {
        Store.User u = store.userByIdOrEmail(req.p("userId"));
        if (u == null) throw new Router.HttpError(404, "No such user");
        List<Store.Rating> received = receivedBy(u.id);
        int positive = 0, neutral = 0, negative = 0;
        double sum = 0;
        for (Store.Rating r : received) {
            sum += r.score;
            switch (typeOf(r.score)) {
                case "POSITIVE" -> positive++;
                case "NEGATIVE" -> negative++;
                default -> neutral++;
            }
        }
        return Json.ok(map(
                "userId", u.id,
                "totalRatings", received.size(),
                "averageRating", received.isEmpty() ? 0.0 : sum / received.size(),
                "positiveCount", positive, "neutralCount", neutral, "negativeCount", negative,
                "tags", tagCounts(received)));
    }

    /** The signed-in user reports a review (once per review). Body: flagReasonId, randomUserId, message. */
    private Router.Res flagRating(Router.Req req) {
        StubServer.requireUser(store, req);
        Store.Rating r = store.ratings.get(req.p("ratingId"));
        if (r == null) throw new Router.HttpError(404, "No such rating");
        if (r.flagReasonId != null) throw new Router.HttpError(409, "Already reported");
        JsonObject body = Json.body(req);
        String reasonId = Json.str(body, "flagReasonId");
        String reason = null;
        for (String[] f : FLAG_REASONS) if (f[0].equals(reasonId)) reason = f[1];
        if (reason == null) throw new Router.HttpError(400, "Unknown flag reason");
        r.flagReasonId = reasonId;
        r.flagMessage = Json.str(body, "message");
        r.flagged = System.currentTimeMillis();
        return Json.ok(flagInfo(r));
    }

    private Router.Res flagExists(Router.Req req) {
        Store.Rating r = store.ratings.get(req.p("ratingId"));
        if (r == null) throw new Router.HttpError(404, "No such rating");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("flagPresent", r.flagReasonId != null);
        if (r.flagReasonId != null) out.putAll(flagInfo(r));
        return Json.ok(out);
    }

    private static Map<String, Object> flagInfo(Store.Rating r) {
        String reason = null;
        for (String[] f : FLAG_REASONS) if (f[0].equals(r.flagReasonId)) reason = f[1];
        return map("creationDate", Store.date(r.flagged), "flagReason", reason, "flagMessage", r.flagMessage,
                "title", "Review reported", "subTitle", "We will look into this review.",
                "helpText", "Reported reviews are checked against our review guidelines.");
    }

    private Router.Res ratingDetails(Router.Req req) {
        Store.User u = store.userByIdOrEmail(req.p("userId"));
        if (u == null) throw new Router.HttpError(404, "No such user");
        List<Store.Rating> received = receivedBy(u.id);
        received.sort((a, b) -> "OLDEST".equalsIgnoreCase(req.q("sortType"))
                ? Long.compare(a.created, b.created) : Long.compare(b.created, a.created));
        List<Object> out = new ArrayList<>();
        for (Store.Rating r : Store.page(received, req.intQ("page", 0), req.intQ("size", 20))) {
            Store.User rater = store.users.get(r.raterId);
            out.add(map("id", r.id, "raterId", r.raterId, "raterName", rater == null ? null : rater.displayName,
                    "ratingType", typeOf(r.score), "score", r.score, "tags", r.tags, "comment", r.comment,
                    "role", r.role, "adId", r.adId, "date", Store.date(r.created),
                    // the names the profile's reviews panel reads (a reported review can't be reported again)
                    "reviewerRandomId", Long.parseLong(r.raterId), "userName", rater == null ? null : rater.displayName,
                    "reviewRating", r.score, "reviewText", r.comment, "reviewDate", Store.date(r.created),
                    "flaggable", r.flagReasonId == null));
        }
        return Json.ok(map("ratings", out, "totalCount", received.size()));
    }

    private Router.Res ratingPermission(Router.Req req) {
        Store.User u = StubServer.requireSelf(store, req, req.p("userId"));
        Store.Conversation c = store.conversations.get(req.p("channelId"));
        String other = req.q("receivingUserId");
        boolean shared = c != null && (c.buyerId.equals(u.id) || c.sellerId.equals(u.id))
                && (other == null || c.buyerId.equals(other) || c.sellerId.equals(other))
                && c.messages.size() >= 1;
        Store.Rating done = null;
        for (Store.Rating r : store.ratings.values()) {
            if (r.raterId.equals(u.id) && r.conversationId.equals(req.p("channelId"))) done = r;
        }
        return Json.ok(map("ratingPermitted", shared && done == null, "alreadyRated", done != null,
                "ratingType", done == null ? null : typeOf(done.score)));
    }

    /** People who messaged the seller about the ad. */
    private Router.Res potentialBuyers(Router.Req req) {
        Store.User seller = StubServer.requireSelf(store, req, req.p("userId"));
        Store.Ad ad = store.ads.get(req.p("adId"));
        if (ad == null || !ad.userId.equals(seller.id)) throw new Router.HttpError(404, "No such ad of yours");
        List<Object> buyers = new ArrayList<>();
        for (Store.Conversation c : store.conversations.values()) {
            if (!c.adId.equals(ad.id)) continue;
            Store.User buyer = store.users.get(c.buyerId);
            Store.Message last = c.messages.isEmpty() ? null : c.messages.get(c.messages.size() - 1);
            Store.Rating rated = null;
            for (Store.Rating r : store.ratings.values()) {
                if (r.raterId.equals(seller.id) && r.conversationId.equals(c.id)) rated = r;
            }
            buyers.add(map("buyerRandomUserId", c.buyerId, "buyerName", buyer == null ? null : buyer.displayName,
                    "buyerProfilePhotoUrl", null, "conversationId", c.id,
                    "lastMessage", last == null ? null : last.text,
                    "lastMessageReceivedDate", last == null ? null : Store.date(last.time),
                    "ratingType", rated == null ? null : typeOf(rated.score),
                    "sellerAlreadyRated", rated != null, "userSelected", false));
        }
        return Json.ok(map("adId", ad.id, "potentialBuyers", buyers, "sellerRandomUserId", seller.id));
    }

    // ---------------------------------------------------------------- offers

    /** Body: adId, price (or amount), channelCid. */
    private Router.Res makeOffer(Router.Req req) {
        Store.User buyer = StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        Store.Ad ad = store.ad(Json.str(body, "adId"));
        Double amount = Store.num(Json.str(body, "price", "amount", "offerPrice"));
        if (amount == null || amount <= 0) throw new Router.HttpError(400, "Offer price required");
        Store.Offer o = new Store.Offer();
        o.id = store.nextId();
        o.adId = ad.id;
        o.buyerId = buyer.id;
        o.sellerId = ad.userId;
        o.amount = amount;
        o.status = "OFFERED";
        o.channelCid = Json.str(body, "channelCid", "cid");
        if (o.channelCid == null) o.channelCid = conversationFor(ad, buyer).id;
        store.offers.put(o.id, o);
        return Json.ok(offerJson(o));
    }

    /** Body: offerId or channelCid, action ACCEPT/REJECT/CANCEL/COUNTER, price for a counter. */
    private Router.Res offerAction(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        Store.Offer o = store.offers.get(String.valueOf(Json.str(body, "offerId", "id")));
        String cid = Json.str(body, "channelCid", "cid");
        // the chat client names a channel "type:id"
        if (o == null && cid != null) o = latestOffer(cid.substring(cid.indexOf(':') + 1));
        if (o == null || !(o.buyerId.equals(u.id) || o.sellerId.equals(u.id))) throw new Router.HttpError(404, "No such offer");
        String action = String.valueOf(Json.str(body, "action", "status")).toUpperCase(Locale.ROOT);
        switch (action) {
            case "ACCEPT", "ACCEPTED" -> {
                o.status = "ACCEPTED";
                orderForAcceptedOffer(o);
            }
            case "REJECT", "REJECTED", "DECLINE" -> o.status = "REJECTED";
            case "CANCEL", "CANCELLED" -> o.status = "CANCELLED";
            case "COUNTER", "COUNTERED" -> {
                Double price = Store.num(Json.str(body, "price", "amount"));
                if (price == null) throw new Router.HttpError(400, "Counter price required");
                o.amount = price;
                o.status = "COUNTERED";
            }
            default -> throw new Router.HttpError(400, "Unknown offer action: " + action);
        }
        return Json.ok(offerJson(o));
    }

    /** An accepted offer makes the conversation's order: the buyer pays the agreed amount from the chat. */
    private void orderForAcceptedOffer(Store.Offer offer) {
        for (Store.Order x : store.orders.values()) {
            if (bare(offer.channelCid).equals(bare(x.channelCid)) && !"CANCELLED".equals(x.status)) return;
        }
        newOrder(offer.adId, offer.buyerId, offer.sellerId, offer.channelCid, offer.amount).status = "ACCEPTED";
    }

    /** A new order of the conversation, kept in the store under a fresh reference. */
    private Store.Order newOrder(String adId, String buyerId, String sellerId, String channelCid, double amount) {
        Store.Order o = new Store.Order();
        o.ref = "ORD" + store.nextId();
        o.adId = adId;
        o.buyerId = buyerId;
        o.sellerId = sellerId;
        o.channelCid = channelCid;
        o.amount = amount;
        store.orders.put(o.ref, o);
        return o;
    }

    private static String bare(String cid) {
        return cid == null ? "" : cid.substring(cid.indexOf(':') + 1);
    }

    /** The ad page's offer summary: the caller's latest offer on the ad, the highest one, the count, and
     *  whether the caller may offer (a priced, active ad of someone else). */
    private Router.Res offerMetaInfo(Router.Req req) {
        Store.User u = StubServer.currentUser(store, req);
        Store.Ad ad = store.ad(req.p("adId"));
        Store.Offer mine = null, highest = null;
        int count = 0;
        for (Store.Offer o : store.offers.values()) {
            if (!ad.id.equals(o.adId)) continue;
            count++;
            if (u != null && u.id.equals(o.buyerId)) mine = o;
            if (highest == null || o.amount > highest.amount) highest = o;
        }
        boolean allowed = ad.price != null && "ACTIVE".equals(ad.status) && (u == null || !u.id.equals(ad.userId));
        return Json.ok(map("offer", mine == null ? null : offerJson(mine), "highestOffer", highest == null ? null : offerJson(highest),
                "minimumOfferPrice", null, "offerAllowed", allowed, "totalOfferCount", count));
    }

    private Store.Offer latestOffer(String cid) {
        Store.Offer found = null;
        if (cid == null) return null;
        for (Store.Offer o : store.offers.values()) if (cid.equals(o.channelCid)) found = o;
        return found;
    }

    private Router.Res offerForChannel(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        // the chat client names a channel "type:id"
        String cid = req.p("cid");
        Store.Offer o = latestOffer(cid.substring(cid.indexOf(':') + 1));
        if (o == null || !(o.buyerId.equals(u.id) || o.sellerId.equals(u.id))) throw new Router.HttpError(404, "No offer");
        Store.Ad ad = store.ads.get(o.adId);
        Store.Offer highest = o;
        for (Store.Offer x : store.offers.values()) if (x.adId.equals(o.adId) && x.amount > highest.amount) highest = x;
        // the conversation's offers as the chat's offer ribbon reads them
        return Json.ok(map("offerPrice", offerJson(o), "currentOffer", offerJson(o), "highestOffer", offerJson(highest),
                "minimumOfferPrice", null, "isVisible", true,
                "listPrice", ad == null || ad.price == null ? null : String.valueOf(ad.price)));
    }

    private Map<String, Object> offerJson(Store.Offer o) {
        return map("offerId", o.id, "adId", o.adId, "status", o.status,
                "price", String.format(Locale.ROOT, "%.2f", o.amount),
                "offerExpiryDate", Store.date(o.created + 2L * 86_400_000L),
                "buyerId", o.buyerId, "sellerId", o.sellerId, "channelCid", o.channelCid);
    }

    // ---------------------------------------------------------------- orders

    /** Body: adId, channelCid; the amount is the accepted offer or the ad's price. From the ad's owner it is the
     *  seller's payment request: the order of that conversation for the itemAmount typed. */
    private Router.Res createOrder(Router.Req req) {
        Store.User buyer = StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        Store.Ad ad = store.ad(Json.str(body, "adId"));
        if (ad.userId.equals(buyer.id)) return requestPayment(buyer, ad, body);
        if (!"ACTIVE".equals(ad.status)) throw new Router.HttpError(409, "Item no longer available");
        String channelCid = Json.str(body, "channelCid", "cid");
        if (channelCid == null) channelCid = conversationFor(ad, buyer).id;
        Store.Offer offer = latestOffer(channelCid);
        double amount = offer != null && "ACCEPTED".equals(offer.status) ? offer.amount : (ad.price == null ? 0 : ad.price);
        return Json.ok(orderJson(newOrder(ad.id, buyer.id, ad.userId, channelCid, amount)));
    }

    /** The seller (opted in) asks the buyer of the conversation to pay the amount; the buyer's chat then offers to pay. */
    private Router.Res requestPayment(Store.User seller, Store.Ad ad, JsonObject body) {
        if (!seller.paymentsOptedIn) throw new Router.HttpError(403, "Payments not set up");
        Store.Conversation c = store.conversations.get(bare(Json.str(body, "channelCid", "cid")));
        if (c == null || !ad.id.equals(c.adId)) throw new Router.HttpError(404, "Conversation not found");
        Double amount = Store.num(Json.str(body, "itemAmount"));
        if (amount == null || amount <= 0) throw new Router.HttpError(400, "Amount required");
        String deliveryMethod = Json.str(body, "deliveryMethod");
        Double shipping = Store.num(Json.str(body, "shippingAmount"));
        boolean shipped = "SHIPPING".equals(deliveryMethod);
        if (shipped && (shipping == null || shipping < 0)) throw new Router.HttpError(400, "Shipping cost required");
        Store.Order o = newOrder(ad.id, c.buyerId, seller.id, c.id, amount);
        o.deliveryMethod = deliveryMethod;
        if (shipped) {
            o.shippingAmount = shipping;
            o.providerCode = Json.str(body, "shippingProviderCode");
        }
        return Json.ok(orderJson(o));
    }

    /** Body: paymentMethod {type}, amount {currency, value in cents}; the buyer pays an accepted order's total (item and shipping). */
    private Router.Res pay(Router.Req req) {
        Store.User u = StubServer.requireUser(store, req);
        Store.Order o = order(req, req.p("orderRef"));
        if (!o.buyerId.equals(u.id)) throw new Router.HttpError(403, "Only the buyer can pay");
        if (!"ACCEPTED".equals(o.status)) throw new Router.HttpError(409, "Order is " + o.status);
        JsonObject body = Json.body(req);
        JsonObject method = body.has("paymentMethod") ? body.getAsJsonObject("paymentMethod") : null;
        JsonObject amount = body.has("amount") ? body.getAsJsonObject("amount") : null;
        if (method == null || Json.str(method, "type") == null) throw new Router.HttpError(400, "Payment method required");
        if (amount == null || Store.num(Json.str(amount, "value")) == null) throw new Router.HttpError(400, "Amount required");
        if (Math.round(Store.num(Json.str(amount, "value"))) != Math.round((o.amount + o.shippingAmount) * 100)) {
            return Json.ok(map("resultCode", "Error", "refusalReasonCode", null));
        }
        if (!store.paymentsApproved) return Json.ok(map("resultCode", "Refused", "refusalReasonCode", "2"));
        o.status = "PAID";
        return Json.ok(map("resultCode", "Authorised", "pspReference", "PSP" + store.nextId()));
    }

    /** Body: fee_type (SELLER or BUYER), amount, shipping_amount: the amounts that make up the total (no fees). */
    private Router.Res amountBreakdown(Router.Req req) {
        StubServer.requireUser(store, req);
        JsonObject body = Json.body(req);
        Double amount = Store.num(Json.str(body, "amount"));
        if (amount == null || amount <= 0) throw new Router.HttpError(400, "Amount required");
        Double shipping = Store.num(Json.str(body, "shipping_amount"));
        List<Map<String, Object>> lines = new ArrayList<>();
        lines.add(fee("ITEM_AMOUNT", "Item price", amount));
        if (shipping != null && shipping > 0) lines.add(fee("SHIPPING_AMOUNT", "Shipping", shipping));
        double total = amount + (shipping == null ? 0 : shipping);
        String provider = Json.str(body, "shipping_provider_code");
        return Json.ok(map("itemAmount", money(amount), "shippingAmount", shipping == null ? null : money(shipping),
                "shippingProviderCode", provider, "shippingProviderName", provider == null ? null : providerName(provider),
                "baseAmount", money(amount), "baseAmountInMinorUnits", Math.round(amount * 100),
                "amountBreakdown", lines, "fees", List.of(), "totalAmount", money(total),
                "totalAmountInMinorUnits", Math.round(total * 100)));
    }

    private static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    private static Map<String, Object> fee(String type, String name, double v) {
        return map("feeSubType", type, "displayName", name, "amount", money(v), "amountInMinorUnits", Math.round(v * 100));
    }

    private boolean involved(Store.User u, Store.Order o) {
        return o.buyerId.equals(u.id) || o.sellerId.equals(u.id);
    }

    private Store.Order order(Router.Req req, String ref) {
        Store.User u = StubServer.requireUser(store, req);
        Store.Order o = store.orders.get(ref);
        if (o == null || !involved(u, o)) throw new Router.HttpError(404, "No such order");
        return o;
    }

    /** Moves an order on; a step with a role may only be taken by that side (SELLER or BUYER). */
    private Router.Res orderStep(Router.Req req, String from, String to, String role) {
        return orderStep(req, order(req, req.p("orderRef")), from, to, role);
    }

    /** The same for an order named in the body (order_ref). */
    private Router.Res orderStep(Router.Req req, JsonObject body, String from, String to, String role) {
        return orderStep(req, order(req, Json.str(body, "order_ref")), from, to, role);
    }

    private Router.Res orderStep(Router.Req req, Store.Order o, String from, String to, String role) {
        Store.User u = StubServer.requireUser(store, req);
        if ("SELLER".equals(role) && !o.sellerId.equals(u.id)) throw new Router.HttpError(403, "Only the seller can do this");
        if ("BUYER".equals(role) && !o.buyerId.equals(u.id)) throw new Router.HttpError(403, "Only the buyer can do this");
        if (from != null && !from.equals(o.status)) throw new Router.HttpError(409, "Order is " + o.status);
        if ("CANCELLED".equals(o.status) || "COMPLETED".equals(o.status)) throw new Router.HttpError(409, "Order is " + o.status);
        o.status = to;
        if ("COMPLETED".equals(to)) {
            Store.Ad ad = store.ads.get(o.adId);
            if (ad != null) ad.status = "SOLD";
        }
        // the app reads a body: the order after the step
        return Json.ok(orderJson(o));
    }

    private Map<String, Object> orderJson(Store.Order o) {
        String amount = String.format(Locale.ROOT, "%.2f", o.amount);
        Store.Ad ad = store.ads.get(o.adId);
        return map("adId", o.adId, "buyerId", o.buyerId, "sellerId", o.sellerId, "channelCid", o.channelCid,
                "orderRef", o.ref, "orderStatus", o.status,
                "orderDetails", List.of(map("title", ad == null ? null : ad.title, "amount", amount)),
                "items", o.shippingAmount > 0 ? List.of(map("type", "ITEM_AMOUNT", "amount", amount), map("type", "SHIPPING_AMOUNT", "amount", money(o.shippingAmount)))
                        : List.of(map("type", "ITEM_AMOUNT", "amount", amount)),
                "deliveryMethod", o.deliveryMethod, "creationDate", o.created, "itemAmount", amount,
                "shippingDetails", o.trackingNumber == null ? null : map("trackingNumber", o.trackingNumber,
                        "providerCode", o.providerCode, "providerName", providerName(o.providerCode), "trackingUrl", null,
                        "inspectionDate", o.inspectionUntil == 0 ? null : Store.date(o.inspectionUntil)),
                "shippingAmount", money(o.shippingAmount), "totalFees", "0.00");
    }

    private static String providerName(String code) {
        return switch (String.valueOf(code)) {
            case "AUSPOST" -> "Australia Post";
            case "STARTRACK" -> "StarTrack";
            case "SENDLE" -> "Sendle";
            default -> code;
        };
    }
}
