// Stand-in for the app's backend, part 3 (see Server): rest/api/shop (lookups, entries, price
// list, cart, coupons, payment), rest/api/guardians (membership, saved cards, all-access pass)
// and rest/api/app-push-notifications. Payment, membership and pass are declined (see Server.paid).
package backend;

import static backend.Server.*;

import com.google.gson.*;
import java.util.*;

final class Shop {
    static JsonElement handle(Server s, Req r, String[] seg) {
        JsonObject u = s.me(r);
        String gid = s(roles(u), "guardians"), m = r.method, q = seg.length > 1 ? seg[1] : "";
        if (seg[0].equals("app-push-notifications")) return m.equals("POST") ? push(s, r, u) : null;
        if (seg[0].equals("guardians")) return guardians(s, r, u, gid, seg);
        if (q.equals("lookup") && seg.length == 3) return lookup(s, r, seg[2]);
        if (q.equals("country_codes")) return o("status", 1, "countries", s.db.get("countries"));
        if (q.equals("state_codes")) return o("status", 1, "countries", Objects.requireNonNullElse(s.db.getAsJsonObject("states").get(r.q("countryCode")), new JsonArray()));
        if (gid.isEmpty()) throw fail(403, "Guardian accounts only");
        JsonObject cart = cart(s, u);
        JsonArray items = cart.getAsJsonArray("items"), coupons = cart.getAsJsonArray("coupons");
        switch (m + " " + q) {
            case "GET recent_events": { // events the guardian's dancers danced at
                List<JsonObject> l = new ArrayList<>();
                Set<String> seen = new HashSet<>();
                for (JsonObject d : s.all("dancers"))
                    for (JsonObject x : s.all("routines"))
                        if (s(d, "guardians_id").equals(gid) && x.getAsJsonArray("dancers").contains(d.get("dancersID")) && seen.add(s(x, "eventsID") + "/" + s(d, "dancersID"))) {
                            JsonObject ev = s.find("events", "eventsID", s(x, "eventsID"));
                            l.add(put(pick(ev, "eventsID", "city", "province", "startDate"), "studiosID", s(x, "studiosID"), "dancersID", s(d, "dancersID"), "dancer_name", s(d, "name"),
                                    "competition_logos", s(ev, "comp_logo"), "CompetitionName", s(ev, "competition_name")));
                        }
                return l.isEmpty() ? o("status", 1, "message", "No events") : o("status", 1, "message", "", "data", a(l));
            }
            case "GET entries": {
                JsonObject data = new JsonObject();
                for (JsonObject x : Mobi.routines(s, r.q("eventsID"), r.q("studiosID")))
                    if (x.getAsJsonArray("dancers").contains(new JsonPrimitive(r.q("dancersID")))) {
                        String id = s(x, "id");
                        JsonArray photos = new JsonArray();
                        for (int i = 0; i < x.get("photos").getAsInt(); i++) {
                            String url = "{base}/files/photo.jpg?entry=" + id + "&n=" + i;
                            photos.add(o("thumb", url + "&size=thumb", "image", url, "big", url + "&size=full"));
                        }
                        data.add(String.valueOf(data.size()), o("entriesID", id, "entryCode", s(x, "entrycode"), "name", s(x, "entryname"), "thumb_image", "{base}/files/photo.jpg",
                                "photo_val", state(u, cart, "p", x), "video_val", state(u, cart, "v", x), "photos", photos));
                    }
                return o("status", 1, "message", "", "data", data);
            }
            case "GET price-list":
                if (seg.length != 3 || s.find("events", "eventsID", seg[2]) == null) throw fail(404, "Unknown event");
                return o("status", 1, "message", "", "data", put(s.db.getAsJsonObject("price_list").deepCopy(), "eventsID", seg[2]));
            case "GET cart": return cartJson(s, u, cart);
            case "POST cart": return add(s, r, u, cart);
            case "DELETE cart":
                for (JsonElement e : items)
                    if (s(e.getAsJsonObject(), "shoppingCartID").equals(r.q("shoppingCartID"))) {
                        items.remove(e);
                        return o("status", 1, "message", "Item removed");
                    }
                return o("status", 0, "message", "Item not in cart");
            case "POST cc_codes": { // {code}; a membership coupon asks first (coupon_error 1), then adds the membership on update_cart=1
                JsonObject c = null;
                for (JsonObject x : s.all("coupons")) if (seg.length == 3 && s(x, "coupon_code").equalsIgnoreCase(seg[2].trim())) c = x;
                if (c == null) return o("status", 0, "message", "This coupon code is not valid");
                if (coupons.contains(c.get("cc_codes_id"))) return o("status", 0, "message", "This coupon is already applied");
                if (items.size() == 0 && cart.get("subscription").getAsInt() == 0) return o("status", 0, "message", "Your cart is empty");
                if (c.get("needs_membership").getAsBoolean() && cart.get("subscription").getAsInt() == 0 && !s.paid(u)) {
                    if (!r.q("update_cart").equals("1"))
                        return o("status", 0, "message", "This coupon needs a Purple Membership", "coupon_error", o("error_code", 1, "message", "This coupon needs a Purple Membership. Add one to your cart?"));
                    cart.addProperty("subscription", 1);
                }
                double sum = total(s, u, cart, false);
                coupons.add(c.get("cc_codes_id"));
                return o("status", 1, "message", "The coupon was applied", "data", o("cc_code", c, "pricing", o("oldPrice", fmt(sum), "newPrice", fmt(total(s, u, cart, true)), "discountPrice", s(c, "discount"))));
            }
            case "DELETE cc_codes":
                return seg.length == 3 && coupons.remove(new JsonPrimitive(seg[2])) ? o("status", 1, "message", "The coupon was removed") : o("status", 0, "message", "This coupon is not applied");
            case "POST payment": return pay(s, r, u, gid, cart);
            default: return null;
        }
    }

    /** photo_val/video_val of a routine: "No Photo"/"No Video", "purchased", "incart" or "" (selectable). */
    static String state(JsonObject u, JsonObject cart, String kind, JsonObject x) {
        String id = s(x, "id");
        if (kind.equals("v") ? !s(x, "video").equals("1") : x.get("photos").getAsInt() == 0) return kind.equals("v") ? "No Video" : "No Photo";
        if (owns(u, kind + ":" + id)) return "purchased";
        for (JsonElement e : cart.getAsJsonArray("items")) if (e.getAsJsonObject().getAsJsonArray(kind).contains(new JsonPrimitive(id))) return "incart";
        return "";
    }

    /** seasons -> competitions?seasonsID -> events?competitionsID -> studios?eventsID -> routines?studiosID -> dancers?entriesID */
    static JsonElement lookup(Server s, Req r, String what) {
        List<JsonObject> l = new ArrayList<>();
        String season = r.q("seasonsID"), comp = r.q("competitionsID"), ev = r.q("eventsID");
        switch (what) {
            case "seasons": l = s.all("seasons"); break;
            case "competitions":
                for (JsonObject c : s.all("competitions"))
                    for (JsonObject e : s.all("events"))
                        if (s(e, "competitionsID").equals(s(c, "id")) && season.matches("|" + s(e, "seasonsID")) && !l.contains(c)) l.add(c);
                break;
            case "events":
                for (JsonObject e : s.all("events"))
                    if (season.matches("|" + s(e, "seasonsID")) && comp.matches("|" + s(e, "competitionsID")))
                        l.add(put(pick(e, "startDate", "location"), "id", s(e, "eventsID"), "event_name", s(e, "events_name")));
                break;
            case "studios":
                for (JsonObject x : s.all("studios")) if (!Mobi.routines(s, ev, s(x, "studiosID")).isEmpty()) l.add(o("id", s(x, "studiosID"), "name", s(x, "studioname")));
                break;
            case "routines":
                for (JsonObject x : Mobi.routines(s, ev, r.q("studiosID"))) l.add(o("id", s(x, "id"), "name", s(x, "entrycode") + " - " + s(x, "entryname")));
                break;
            case "dancers":
                JsonObject x = s.find("routines", "id", r.q("entriesID"));
                if (x != null) for (JsonElement d : x.getAsJsonArray("dancers")) l.add(pick(s.find("dancers", "dancersID", d.getAsString()), "dancersID", "name", "dob"));
                break;
            default: return null;
        }
        return o("status", 1, "message", "", "data", a(l));
    }

    // ---- cart ----

    static JsonObject cart(Server s, JsonObject u) {
        JsonObject carts = s.db.getAsJsonObject("carts");
        if (!carts.has(s(u, "users_id"))) carts.add(s(u, "users_id"), o("items", new JsonArray(), "subscription", 0, "coupons", new JsonArray()));
        return carts.getAsJsonObject(s(u, "users_id"));
    }

    static double num(String v) { return v.isEmpty() ? 0 : Double.parseDouble(v); }

    static String fmt(double v) { return String.format(Locale.US, "%.2f", v); }

    /** Price of one cart item from the archive video and photo prices (purple ones for paid members). */
    static double price(Server s, JsonObject u, JsonObject item) {
        JsonObject pr = s.db.getAsJsonObject("price_list").getAsJsonObject("pricing");
        String kind = s.paid(u) ? "purple" : "regular";
        return item.getAsJsonArray("v").size() * num(s(pr.getAsJsonObject("price_video").getAsJsonObject("archive"), kind))
                + item.getAsJsonArray("p").size() * num(s(pr.getAsJsonObject("price_photo").getAsJsonObject("archive"), kind));
    }

    /** Items total, less the applied coupons if asked. */
    static double total(Server s, JsonObject u, JsonObject cart, boolean discounted) {
        double sum = 0;
        for (JsonElement e : cart.getAsJsonArray("items")) sum += price(s, u, e.getAsJsonObject());
        if (discounted) for (JsonElement c : cart.getAsJsonArray("coupons")) sum -= num(s(s.find("coupons", "cc_codes_id", c.getAsString()), "discount"));
        return Math.max(0, Math.round(sum * 100) / 100.0);
    }

    static JsonArray entries(Server s, JsonObject item) {
        JsonArray l = new JsonArray();
        for (String kind : new String[]{"v", "p"})
            for (JsonElement id : item.getAsJsonArray(kind)) {
                JsonObject x = s.find("routines", "id", id.getAsString());
                l.add(o("name", s(x, "entrycode") + " - " + s(x, "entryname"), "thumbanil", "{base}/files/photo.jpg", "is_video", kind.equals("v") ? 1 : 0, "is_photo", kind.equals("p") ? 1 : 0));
            }
        return l;
    }

    static JsonElement cartJson(Server s, JsonObject u, JsonObject cart) {
        JsonArray data = new JsonArray(), codes = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), ev = s.find("events", "eventsID", s(item, "eventsID"));
            double price = Math.round(price(s, u, item) * 100) / 100.0;
            data.add(o("event", put(pick(ev, "city", "province", "startDate"), "name", s(ev, "events_name")), "entries", entries(s, item),
                    "price", price, "original_price", price, "shoppingCartID", item.get("shoppingCartID").getAsInt()));
        }
        double sum = total(s, u, cart, false), total = total(s, u, cart, true);
        for (JsonElement c : cart.getAsJsonArray("coupons")) codes.add(s.find("coupons", "cc_codes_id", c.getAsString()));
        JsonArray totals = a(List.of(o("name", "Subtotal", "display_value", "$" + fmt(sum), "value", fmt(sum))));
        if (total < sum) totals.add(o("name", "Coupon", "display_value", "-$" + fmt(sum - total), "value", fmt(total - sum)));
        double sub = membership(s, cart);
        if (sub > 0) totals.add(o("name", "Purple Membership", "display_value", "$" + fmt(sub), "value", fmt(sub)));
        boolean paid = s.paid(u);
        return o("status", 1, "message", "", "shipping_price", s.db.has("shipping_price") ? s(s.db, "shipping_price") : "0", "sub_total", fmt(total + sub), "totalCard", total + sub, "data", data,
                "bill_addresses", a(List.of(put(pick(u, "phone", "email", "address", "city", "postal_code"), "fName", s(u, "first_name"), "lName", s(u, "last_name")))),
                "ship_addresses", a(List.of(o("sh_fname", s(u, "first_name") + " " + s(u, "last_name"), "sh_phone", s(u, "phone"), "sh_email", s(u, "email"),
                        "sh_address", s(u, "address"), "sh_city", s(u, "city"), "sh_postalCode", s(u, "postal_code")))),
                "subscription", o("subscription_in_cart", cart.get("subscription").getAsInt(), "expire_date_message", paid ? "Active until " + paidUntil() : "",
                        "current_applied_price", paid ? "purple" : "regular", "message", "Purple members save 20%", "show_subscription", !paid),
                "tax_obj", o("HST", s(s.db, "tax_percent")), "tax", a(List.of(o("percent", s.db.get("tax_percent")))), "totals_section", totals, "cc_codes", codes);
    }

    /** Form eventsID, dancers_name, entrieID (videos) and ph_entrieID (photos), ids ", "-separated; or multipart add_subscription 1|2|-1. */
    static JsonElement add(Server s, Req r, JsonObject u, JsonObject cart) {
        if (r.in.has("add_subscription")) {
            String v = r.q("add_subscription");
            if (!v.matches("-1|1|2")) return o("status", 0, "message", "Unknown membership type");
            if (!v.equals("-1") && s.paid(u)) return o("status", 0, "message", "Membership already active");
            cart.addProperty("subscription", Math.max(0, Integer.parseInt(v)));
            return o("status", 1, "message", v.equals("-1") ? "Membership removed" : "Membership added");
        }
        JsonObject ev = s.find("events", "eventsID", r.q("eventsID"));
        if (ev == null) return o("status", 0, "message", "Unknown event");
        JsonObject item = o("shoppingCartID", ++s.seq, "eventsID", s(ev, "eventsID"), "dancers_name", r.q("dancers_name"), "v", new JsonArray(), "p", new JsonArray());
        int n = 0;
        for (String kind : new String[]{"v", "p"})
            for (String id : r.q(kind.equals("v") ? "entrieID" : "ph_entrieID").split(",")) {
                JsonObject x = s.find("routines", "id", id.trim());
                if (x != null && s(x, "eventsID").equals(s(ev, "eventsID")) && state(u, cart, kind, x).isEmpty() && !item.getAsJsonArray(kind).contains(x.get("id"))) {
                    item.getAsJsonArray(kind).add(x.get("id"));
                    n++;
                }
            }
        if (n == 0) return o("status", 0, "message", "Nothing new was selected");
        JsonObject aap = s.db.getAsJsonObject("info").getAsJsonObject("aap");
        if (s(ev, "aap").equals("1") && !cart.has("offered" + s(ev, "eventsID"))) { // a pass event first offers the pass; the same request again adds
            cart.addProperty("offered" + s(ev, "eventsID"), true);
            return o("status", 1, "message", "", "aap_header", "Get it all with the " + s(aap, "title"), "aap_price_line", "Only $" + s(aap, "price") + " for every video and photo",
                    "aap_mess", "<p>" + s(aap, "intro") + "</p>", "aap_button_text", "Get " + s(aap, "title"));
        }
        cart.getAsJsonArray("items").add(item);
        return o("status", 1, "message", n + " item(s) were added to your cart");
    }

    /** Price of the membership in the cart (1 annual, 2 monthly), 0 without one. */
    static double membership(Server s, JsonObject cart) {
        int sub = cart.get("subscription").getAsInt();
        return sub == 0 ? 0 : num(s(s.db.getAsJsonObject("info"), sub == 1 ? "subscription_annual_price" : "subscription_monthly_price"));
    }

    /** Declined unless the account is paid; then the order is made, its media become the guardian's and the cart empties. */
    static JsonElement pay(Server s, Req r, JsonObject u, String gid, JsonObject cart) {
        if (!s.paid(u)) return o("status", "0", "message", "Your card was declined.", "txnResult", "DECLINED");
        int sub = cart.get("subscription").getAsInt();
        if (cart.getAsJsonArray("items").size() == 0 && sub == 0) return o("status", "0", "message", "Your cart is empty", "txnResult", "ERROR");
        JsonObject card = s.find("cards", "guardians_cc_id", r.q("selected_card_id"));
        if (card == null ? !r.q("cc_number").replace(" ", "").matches("\\d{12,19}") : !s(card, "guardians_id").equals(gid))
            return o("status", "0", "message", "Invalid card", "txnResult", "ERROR");
        double total = total(s, u, cart, true) + membership(s, cart);
        JsonArray products = new JsonArray();
        for (JsonElement e : cart.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject(), ev = s.find("events", "eventsID", s(item, "eventsID"));
            products.add(o("title", s(ev, "events_name") + " - " + s(item, "dancers_name"), "location", s(ev, "location"), "entries", entries(s, item)));
            for (String kind : new String[]{"v", "p"}) for (JsonElement id : item.getAsJsonArray(kind)) own(u, kind + ":" + id.getAsString());
        }
        JsonObject order = o("code", "DB" + (++s.seq), "grandTotal", fmt(total * (100 + s.db.get("tax_percent").getAsInt()) / 100), "products", products);
        s.db.getAsJsonArray("orders").add(o("users_id", s(u, "users_id"), "order", order));
        s.db.getAsJsonObject("carts").remove(s(u, "users_id"));
        return o("status", "1", "message", "", "order_data", order);
    }

    // ---- guardians: membership, cards, all-access pass ----

    static JsonElement guardians(Server s, Req r, JsonObject u, String gid, String[] seg) {
        if (gid.isEmpty()) throw fail(403, "Guardian accounts only");
        String m = r.method, op = seg.length + " " + m + " " + (seg.length > 2 ? seg[2] : "");
        if (seg.length > 1 && seg[1].equals("cc")) {
            if (op.equals("2 GET ")) {
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject c : s.all("cards")) if (s(c, "guardians_id").equals(gid)) l.add(c);
                return o("status", 1, "message", "", "data", a(l));
            }
            if (!op.startsWith("3 POST")) return null;
            if (!seg[2].equals("0")) { // {guardians_cc_id} with default_card 1: that card becomes the default
                JsonObject card = s.find("cards", "guardians_cc_id", seg[2]);
                if (card == null || !s(card, "guardians_id").equals(gid)) return o("status", 0, "message", "Unknown card");
                if (r.q("default_card").equals("1"))
                    for (JsonObject c : s.all("cards")) if (s(c, "guardians_id").equals(gid)) c.addProperty("default_card", c == card ? "1" : "0");
                return o("status", 1, "message", "Your card was updated", "data", card);
            }
            String num = r.q("card_number").replace(" ", ""), first = r.q("first_name").trim(), last = r.q("last_name").trim();
            if (!num.matches("\\d{12,19}") || !r.q("card_expiry_month").matches("0?[1-9]|1[0-2]") || !r.q("card_expiry_year").matches("\\d\\d(\\d\\d)?") || first.isEmpty() || last.isEmpty())
                return o("status", 0, "message", "Invalid card");
            boolean none = s.all("cards").stream().noneMatch(c -> s(c, "guardians_id").equals(gid));
            JsonObject card = o("card_expiry_month", r.q("card_expiry_month"), "card_expiry_year", r.q("card_expiry_year"), "address", r.q("address"), "zip_code", r.q("zip_code"), "guardians_cc_id", String.valueOf(++s.seq), "guardians_id", gid,
                    "users_id", s(u, "users_id"), "card_type", num.startsWith("4") ? "VISA" : num.startsWith("5") ? "MASTER" : num.startsWith("6") ? "DISCOVER" : "AMEX",
                    "default_card", none ? "1" : "0", "card_number", "************" + num.substring(num.length() - 4), "first_name", first, "last_name", last, "cvv", "***");
            s.db.getAsJsonArray("cards").add(card);
            return o("status", 1, "message", "Your card was saved", "data", card);
        }
        if (seg.length < 2 || !seg[1].equals(gid)) throw fail(403, "This is not your account");
        boolean paid = s.paid(u);
        switch (op) {
            case "2 GET ": { // past memberships, then the active one
                JsonArray l = u.has("subscriptions") ? u.getAsJsonArray("subscriptions").deepCopy() : new JsonArray();
                if (paid) l.add(o("active_subscription", 1, "expire_date", paidUntil(), "subscription_type", 1));
                return o("status", 1, "message", "", "data", l);
            }
            case "3 POST extend-subscription": return paid ? o("status", 1, "message", "Your membership was extended") : o("status", 0, "message", "You have no membership to extend");
            case "3 POST all-acces-pass": { // every video and photo of dancerID at events_id
                if (!paid) return o("status", 0, "message", "Your card was declined.");
                List<JsonObject> rs = Mobi.routines(s, r.q("events_id"), null);
                rs.removeIf(x -> !x.getAsJsonArray("dancers").contains(new JsonPrimitive(r.q("dancerID"))));
                if (rs.isEmpty()) return o("status", 0, "message", "No routines for this dancer");
                for (JsonObject x : rs) { own(u, "v:" + s(x, "id")); own(u, "p:" + s(x, "id")); }
                return o("status", 1, "message", "Your All Access Pass is active");
            }
            default: return null;
        }
    }

    /** Form sudios_id, send_to, subject, message, events_id; kept in state "notifications". */
    static JsonElement push(Server s, Req r, JsonObject u) {
        JsonObject ev = s.find("events", "eventsID", r.q("events_id"));
        if (ev == null || !s(roles(u), "competition").equals(s(ev, "competitionsID"))) return o("status", 0, "message", "Not your event");
        if (r.q("subject").trim().isEmpty() || r.q("message").trim().isEmpty()) return o("status", 0, "message", "Subject or message missing");
        s.db.getAsJsonArray("notifications").add(put(pick(r.in, "events_id", "send_to", "subject", "message"), "studios_id", r.q("sudios_id"),
                "date", day(0, "yyyy-MM-dd HH:mm:ss"), "users_id", s(u, "users_id")));
        return o("status", 1, "message", "Your message was sent");
    }
}
