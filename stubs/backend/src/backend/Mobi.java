// Stand-in for the app's backend, part 2 (see Server): the rest/mobi family (events list, schedule,
// on-stage, breaks, media lists, photos, access codes, forgot password) and the studio API.
package backend;

import static backend.Server.*;

import com.google.gson.*;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

final class Mobi {
    static final DateTimeFormatter HMS = DateTimeFormatter.ofPattern("HH:mm:ss");

    static JsonElement handle(Server s, Req r, String p) {
        if (p.equals("forgot_password/index.php")) {
            JsonObject u = s.byEmail(r.q("username"));
            return u != null ? o("response", "Password Reset", "message", "We sent the instructions to reset your password to " + s(u, "email") + ".")
                    : o("response", "Password Reset Failed", "message", "No account was found for " + r.q("username") + ".");
        }
        JsonObject u = s.mobiUser(r);
        if (p.equals("events/index.php")) return o("events", s.db.get("events"));
        if (p.equals("codes/index.php")) return offer(s, r.q("code"));
        if (p.equals("codes/idreturn.php")) return redeem(s, r, u);
        if (p.startsWith("metadata/")) return media(s, r, u, p.substring(9));
        JsonObject ev = s.find("events", "eventsID", r.q("eventsid"));
        if (ev == null) return o("message", "Event not found");
        String eid = s(ev, "eventsID");
        boolean staff = s(roles(u), "competition").equals(s(ev, "competitionsID"));
        List<JsonObject> l = new ArrayList<>();
        switch (p) {
            case "events/details.php": // today's rows, from the entry on stage
                l = rows(s, ev, 0);
                int i = 0;
                while (i < l.size() && !s(l.get(i), "entrycode").equals(s(ev, "onstage"))) i++;
                if (i < l.size()) l = l.subList(i, l.size());
                return l.isEmpty() ? o("message", "No schedule") : o("ENTRIES", keyed(l));
            case "events/full_schedule.php": {
                if (!s(ev, "allow_full").equals("1") && !staff) return o("message", "Not allowed");
                JsonObject days = new JsonObject();
                for (int d = 0; d < 7; d++) if (!rows(s, ev, d).isEmpty()) days.add(day(d, "EEEE, MMMM d"), o("ENTRIES", keyed(rows(s, ev, d))));
                return days.size() == 0 ? o("message", "No schedule") : days;
            }
            case "events/on_stage.php":
                if (!staff) return o("message", "Not allowed");
                for (JsonObject x : routines(s, eid, null))
                    if (s(x, "entrycode").equals(r.q("entrycode").trim()) && s(x, "day").equals("0")) {
                        ev.addProperty("onstage", s(x, "entrycode"));
                        return o("message", "Entry " + s(x, "entrycode") + " is now on stage");
                    }
                return o("message", "Entry " + r.q("entrycode") + " is not on today's schedule");
            case "events/studios.php":
                for (JsonObject st : s.all("studios")) if (!routines(s, eid, s(st, "studiosID")).isEmpty()) l.add(st);
                return l.isEmpty() ? o("message", "No studios for this event") : o("STUDIOS", keyed(l));
            case "events/routines_studio.php":
                for (JsonObject x : routines(s, eid, r.q("studiosid")))
                    l.add(put(pick(x, "entrycode", "entryname", "starttime"), "dancers", names(s, x), "position", l.size() + 1, "start_day", day(x.get("day").getAsInt(), "MM-dd-yyyy")));
                return l.isEmpty() ? o("message", "No routines for this studio") : o("ENTRIES", keyed(l));
            case "events/setstudio.php":
                if (!r.q("guardiansid").equals(s(roles(u), "guardians"))) return o("message", "Not allowed");
                JsonObject gs = o("guardiansid", r.q("guardiansid"), "studioid", r.q("studioid"), "eventsid", eid);
                s.db.getAsJsonArray("guardian_studios").add(gs);
                return o("STUDIO", gs);
            case "events/break_list.php":
                if (!staff) return o("message", "Not allowed");
                for (JsonObject b : s.all("breaks"))
                    if (s(b, "eventsID").equals(eid) && day(b.get("day").getAsInt(), "yyyy-MM-dd").equals(r.q("search_day"))) l.add(pick(b, "titles", "starttime", "length", "itemsid"));
                return l.isEmpty() ? o("message", "No breaks on this day") : o("BREAKS", keyed(l));
            case "events/break_edit.php": {
                JsonObject b = s.find("breaks", "itemsid", r.q("itemsid"));
                if (!staff || b == null || !s(b, "eventsID").equals(eid)) return o("message", "This break cannot be edited");
                try {
                    String[] t = r.q("schedulestarttime").split(":");
                    LocalTime start = LocalTime.of(Integer.parseInt(t[0].trim()), Integer.parseInt(t[1].trim()));
                    int len = Integer.parseInt(r.q("length").trim());
                    if (len <= 0) throw new NumberFormatException();
                    put(b, "starttime", start.format(HMS), "length", String.valueOf(len));
                    return o("message", "The break was updated");
                } catch (RuntimeException e) {
                    return o("message", "Invalid time or length");
                }
            }
            default:
                return null;
        }
    }

    /** Routines of an event (of one studio if given), by day and start time. */
    static List<JsonObject> routines(Server s, String eventsID, String studio) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject x : s.all("routines"))
            if (s(x, "eventsID").equals(eventsID) && (studio == null || s(x, "studiosID").equals(studio))) l.add(x);
        l.sort(Comparator.comparing(x -> s(x, "day") + s(x, "starttime")));
        return l;
    }

    static String names(Server s, JsonObject routine) {
        StringJoiner j = new StringJoiner(", ");
        for (JsonElement d : routine.getAsJsonArray("dancers")) j.add(s(s.find("dancers", "dancersID", d.getAsString()), "name"));
        return j.toString();
    }

    /** Schedule rows (routines, and breaks with entrycode "0") of day offset d of an event. */
    static List<JsonObject> rows(Server s, JsonObject ev, int d) {
        List<JsonObject> l = new ArrayList<>();
        String date = day(d, "MM-dd-yyyy"), now = day(0, "HH:mm:ss");
        for (JsonObject x : routines(s, s(ev, "eventsID"), null))
            if (x.get("day").getAsInt() == d)
                l.add(put(pick(x, "entrycode", "entryname", "starttime"), "dancers", names(s, x), "studio_name", s(s.find("studios", "studiosID", s(x, "studiosID")), "studioname"),
                        "start_back_time", "", "start_day", date, "local_time", now, "compare", ""));
        for (JsonObject b : s.all("breaks"))
            if (s(b, "eventsID").equals(s(ev, "eventsID")) && b.get("day").getAsInt() == d)
                l.add(o("entrycode", "0", "entryname", s(b, "titles"), "dancers", "", "studio_name", "", "starttime", s(b, "starttime"),
                        "start_back_time", LocalTime.parse(s(b, "starttime")).plusMinutes(Long.parseLong(s(b, "length"))).format(HMS), "start_day", date, "local_time", now, "compare", ""));
        l.sort(Comparator.comparing(x -> s(x, "starttime")));
        return l;
    }

    // ---- media ----

    static JsonElement media(Server s, Req r, JsonObject u, String p) {
        if (p.equals("live.php"))
            return o("MEDIAS", s.db.getAsJsonArray("streams").size() == 0 ? o("message", "No live stream") : o("STREAMS", o("STREAM", s.db.get("streams"))));
        // the view is the first id sent (guardian, studio, competition); it must be the caller's
        String g = r.q("guardiansid"), st = r.q("studioid").isEmpty() ? r.q("studiosid") : r.q("studioid");
        String view = !g.isEmpty() ? "guardians" : !st.isEmpty() ? "studio" : "competition", id = !g.isEmpty() ? g : !st.isEmpty() ? st : r.q("compid");
        boolean mine = !id.isEmpty() && s(roles(u), view).equals(id);
        switch (p) {
            case "check_media.php":
                return o("recitals", mine && !items(s, u, "recital", view, id).isEmpty() ? "1" : "0", "comp", mine && !items(s, u, "comp", view, id).isEmpty() ? "1" : "0");
            case "photo_entry.php": {
                JsonArray photos = new JsonArray();
                for (String kind : new String[]{"recital", "comp"}) {
                    if (!mine || !r.q("IDTYPE").isEmpty() && !r.q("IDTYPE").equals(kind)) continue;
                    for (JsonObject item : items(s, u, kind, view, id))
                        for (JsonElement e : item.getAsJsonArray("ENTRY")) {
                            String eid = s(e.getAsJsonObject(), "ID");
                            if (!eid.equals(r.q("ID")) || view.equals("guardians") && !owns(u, "p:" + eid) && !(kind.equals("comp") && s.paid(u))) continue;
                            for (int i = 0; i < e.getAsJsonObject().get("photos").getAsInt(); i++) {
                                String url = "{base}/files/photo.jpg?entry=" + eid + "&n=" + i;
                                photos.add(o("PHOTOURL", url, "THUMBURL", url + "&size=thumb", "FULLURL", url + "&size=full"));
                            }
                        }
                }
                JsonArray res = new JsonArray();
                res.add(o("PHOTOURLS", photos));
                return res;
            }
            case "recitals.php":
            case "comp.php": {
                String kind = p.equals("comp.php") ? "comp" : "recital", key = kind.toUpperCase();
                List<JsonObject> items = mine ? items(s, u, kind, view, id) : List.of();
                int size = s.db.get("page_size").getAsInt(), n = items.size(), from = Math.max(0, (r.q("page").matches("\\d+") ? Integer.parseInt(r.q("page")) : 1) - 1) * size;
                JsonObject list = new JsonObject();
                if (from < n) list.add(key, a(items.subList(from, Math.min(from + size, n))));
                JsonObject res = o("MEDIAS", n == 0 ? o("message", "No Media Items") : o(key + "S", list));
                if (kind.equals("comp") && view.equals("guardians")) res.add("subscription_details", subscription(s, u));
                return res;
            }
            default:
                return null;
        }
    }

    /** Media items a view sees. Guardians: their comps, locked unless paid or bought; the recital entries they redeemed. */
    static List<JsonObject> items(Server s, JsonObject u, String kind, String view, String id) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject m : s.all("media")) {
            if (!s(m, "kind").equals(kind) || (view.equals("studio") ? !s(m, "studiosID").equals(id) : view.equals("competition") ? !s(m, "competitionsID").equals(id)
                    : kind.equals("comp") && !m.getAsJsonArray("guardians").contains(new JsonPrimitive(id)))) continue;
            JsonArray entries = new JsonArray();
            for (JsonElement e : m.getAsJsonArray("ENTRY")) {
                JsonObject x = o("THUMBSM", "{base}/files/photo.jpg", "VIDEOURL", "{base}/files/video.mp4", "IDTYPE", kind, "hd_video", "1", "STATUS", 1);
                e.getAsJsonObject().entrySet().forEach(en -> x.add(en.getKey(), en.getValue()));
                String eid = s(x, "ID");
                if (view.equals("guardians")) {
                    x.remove("VJ");
                    if (kind.equals("recital") && !owns(u, "v:" + eid) && !owns(u, "p:" + eid)) continue;
                    if (!owns(u, "v:" + eid) && (kind.equals("recital") || !s.paid(u))) x.addProperty("VIDEOURL", "");
                    if (!owns(u, "v:" + eid) && kind.equals("comp") && !s.paid(u)) put(x, "STATUS", 0, "MESSAGE", "Purple Membership needed");
                }
                entries.add(x);
            }
            if (entries.size() > 0) items.add(o("NAME", s(m, "NAME"), "DATE", s(m, "DATE"), "ENTRY", entries));
        }
        return items;
    }

    static JsonObject subscription(Server s, JsonObject u) {
        boolean p = s.paid(u);
        return o("subscription_status", p ? "active" : "inactive", "active_subscription", p ? "1" : "0", "expire_date", p ? paidUntil() : "", "email", s(u, "email"),
                "subscription_status_note", p ? "Your Purple Membership is active" : "You have no active Purple Membership", "subscription_name", "Purple Membership",
                "subscription_type", p ? "1" : "", "extension_information", o("renew_button", "Get Purple Membership", "expire_note",
                        p ? "" : "<p>Get a Purple Membership to watch.</p>", "extension_note", "", "extend_button", "Extend", "extension_available", s(u, "extension_available").equals("1") ? 1 : 0));
    }

    // ---- access codes ----

    static JsonObject code(Server s, String code) {
        for (JsonObject c : s.all("codes")) if (s(c, "code").equalsIgnoreCase(code.trim()) && !c.get("used").getAsBoolean()) return c;
        return null;
    }

    static JsonArray codeEntries(Server s, JsonObject c) {
        JsonArray l = new JsonArray();
        for (JsonElement e : s.find("media", "id", s(c, "media")).getAsJsonArray("ENTRY"))
            l.add(o("entriesID", s(e.getAsJsonObject(), "ID"), "entryCode", s(e.getAsJsonObject(), "ID"), "name", s(e.getAsJsonObject(), "ENTRYNAME")));
        return l;
    }

    static JsonElement offer(Server s, String code) {
        JsonObject c = code(s, code);
        if (c == null) return o("message", "Invalid or used code");
        String name = s(s.find("media", "id", s(c, "media")), "NAME");
        return o("videorequest", o("number", s(c, "videos"), "response", "Choose " + s(c, "videos") + " video(s) of " + name, "entries", codeEntries(s, c)),
                "photorequest", o("number", s(c, "photos"), "response", "Choose " + s(c, "photos") + " photo set(s) of " + name, "entries", codeEntries(s, c)));
    }

    /** request: [{type: videorequest|photorequest, code, entriesid: [...], number}]: the chosen entries become the guardian's. */
    static JsonElement redeem(Server s, Req r, JsonObject u) {
        JsonElement req = r.in.get("request");
        if (s(roles(u), "guardians").isEmpty()) return o("message", "Not allowed");
        if (req == null || !req.isJsonArray() || req.getAsJsonArray().size() == 0) return o("message", "Nothing was chosen");
        List<JsonObject> codes = new ArrayList<>();
        List<String> add = new ArrayList<>();
        for (JsonElement e : req.getAsJsonArray()) {
            JsonObject q = e.getAsJsonObject(), c = code(s, s(q, "code"));
            String kind = s(q, "type").equals("videorequest") ? "videos" : "photos";
            if (c == null) return o("message", "Invalid or used code");
            JsonArray chosen = q.get("entriesid") instanceof JsonArray ? q.getAsJsonArray("entriesid") : new JsonArray();
            if (chosen.size() != c.get(kind).getAsInt()) return o("message", "Please choose exactly " + s(c, kind) + " " + kind);
            Set<String> offered = new HashSet<>();
            codeEntries(s, c).forEach(x -> offered.add(s(x.getAsJsonObject(), "entriesID")));
            for (JsonElement id : chosen) {
                if (!offered.contains(id.getAsString())) return o("message", "This entry is not part of the code");
                add.add(kind.charAt(0) + ":" + id.getAsString());
            }
            codes.add(c);
        }
        codes.forEach(c -> c.addProperty("used", true));
        add.forEach(x -> own(u, x));
        return o("Success", o("message", "Your media was added"));
    }

    // ---- studio API (rest/api/studio/...), ResponseWrapper replies ----

    static JsonElement studio(Server s, Req r, String[] seg) {
        String mine = s(roles(s.me(r)), "studio"), m = r.method;
        if (mine.isEmpty()) throw fail(403, "Studio accounts only");
        List<JsonObject> l = new ArrayList<>();
        if (seg[0].equals("register-events") && seg.length >= 2 && m.equals("GET")) { // {studios_id}/{competitions_id, may be "" or "null"}
            if (!seg[1].equals(mine)) throw fail(403, "Not your studio");
            for (JsonObject ev : s.all("events")) {
                List<JsonObject> rs = routines(s, s(ev, "eventsID"), mine);
                if (rs.isEmpty() || seg.length > 2 && !seg[2].matches("|null|" + s(ev, "competitionsID"))) continue;
                l.add(put(pick(ev, "eventsID", "competitionsID", "startDate", "venue"), "studiosID", mine, "name", s(ev, "events_name"), "CompetitionName", s(ev, "competition_name"),
                        "competition_logos", s(ev, "comp_logo"), "num_of_routines", String.valueOf(rs.size())));
            }
        } else if (seg[0].equals("event-entries") && seg.length == 3 && m.equals("GET")) { // {event_id}/{studios_id}
            JsonObject ev = s.find("events", "eventsID", seg[1]);
            if (ev == null || !seg[2].equals(mine)) throw fail(404, "No such event for your studio");
            for (JsonObject x : routines(s, seg[1], mine))
                l.add(o("routinesID", s(x, "id"), "routines_videos_id", s(x, "default_video"), "title", s(x, "entryname"), "is_music_file", 0,
                        "categories", a(List.of(o("optionTitle", s(x, "age"), "categoryTitle", s(x, "category")))), "dancers", new Gson().toJsonTree(names(s, x).split(", ")),
                        "video", a(s(x, "video").equals("1") ? List.of(video(ev, x)) : List.of())));
        } else if (seg[0].equals("routines") && seg.length == 4 && seg[2].equals("videos") && m.matches("POST|DELETE")) { // {routines_id}/videos/{video_id}
            JsonObject x = s.find("routines", "id", seg[1]);
            if (x == null || !s(x, "studiosID").equals(mine) || !s(x, "video").equals("1") || !seg[3].equals(s(x, "id") + "1")) throw fail(404, "No such video for your studio");
            if (m.equals("DELETE")) {
                x.addProperty("video", 0);
                if (s(x, "default_video").equals(seg[3])) x.addProperty("default_video", "");
                return o("status", 1, "message", "Video deleted", "data", video(s.find("events", "eventsID", s(x, "eventsID")), x));
            }
            x.addProperty("default_video", r.q("default_video_flag").equals("0") ? "" : seg[3]);
            return o("status", 1, "message", "Default video set", "data", video(s.find("events", "eventsID", s(x, "eventsID")), x));
        } else return null;
        return o("status", 1, "message", "", "data", a(l));
    }

    static JsonObject video(JsonObject ev, JsonObject x) {
        return o("routines_videos_id", s(x, "id") + "1", "video_path", "{base}/files/video.mp4", "events_id", s(ev, "eventsID"), "vj_video", "0", "video_length", "150",
                "thumbnail_path", "{base}/files/photo.jpg");
    }
}
