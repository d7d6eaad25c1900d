// Stand-in for the app's backend, part 4 (see Server): rest/api/tv (channels, shows, videos,
// live stream, favourites, channel and show subscriptions, views, watch history).
package backend;

import static backend.Server.*;

import com.google.gson.*;
import java.util.*;

final class Tv {
    static JsonElement handle(Server s, Req r, String[] seg) {
        String uid = s(s.me(r), "users_id"), who = r.q("usersID"), id = seg.length > 1 ? seg[1] : "";
        if (!who.isEmpty() && !who.equals(uid)) throw fail(403, "These lists are private");
        JsonObject watching = s.db.getAsJsonObject("watching");
        if (!watching.has(uid)) watching.add(uid, new JsonObject());
        JsonObject mine = watching.getAsJsonObject(uid);
        List<JsonObject> l = new ArrayList<>();
        switch (seg[0] + "/" + seg.length + " " + r.method + (seg.length > 2 ? " " + seg[2] : "")) {
            case "stream/1 GET": return ok(s.db.getAsJsonArray("tv_stream"));
            case "channels/1 GET": // all, or ?usersID= the subscribed ones
                for (JsonObject c : s.all("channels")) if (who.isEmpty() || has(c, "subscribers", uid)) l.add(channel(s, c));
                return ok(a(l));
            case "channels/2 GET": return ok(a(List.of(channel(s, get(s, "channels", "tv_channelsID", id)))));
            case "channels/3 PUT subscribe": return toggle(get(s, "channels", "tv_channelsID", id), "subscribers", uid, "Subscribed", "Unsubscribed");
            case "shows/1 GET": // ?tv_channelsID= or ?usersID= (subscribed)
                for (JsonObject x : s.all("shows"))
                    if ((who.isEmpty() || has(x, "subscribers", uid)) && r.q("tv_channelsID").matches("|" + s(x, "tv_channelsID"))) l.add(show(x));
                return ok(a(l));
            case "shows/2 GET": {
                JsonObject x = get(s, "shows", "tv_showsID", id);
                for (JsonObject v : s.all("videos")) if (s(v, "tv_showsID").equals(id)) l.add(video(s, v, mine));
                return ok(a(List.of(put(show(x), "channel_name", s(s.find("channels", "tv_channelsID", s(x, "tv_channelsID")), "name"),
                        "seasons", x.get("seasons"), "videos_count", String.valueOf(l.size()), "videos", a(l)))));
            }
            case "shows/3 PUT subscribe": return toggle(get(s, "shows", "tv_showsID", id), "subscribers", uid, "Subscribed", "Unsubscribed");
            case "videos/1 GET": { // ?tv_channelsID=, ?usersID=&users_relation=favorites|watching, ?order[0][dir]=desc
                String rel = r.q("users_relation");
                for (JsonObject v : s.all("videos"))
                    if (r.q("tv_channelsID").matches("|" + s(v, "tv_channelsID")) && (!rel.equals("favorites") || has(v, "favorites", uid))
                            && (!rel.equals("watching") || mine.has(s(v, "tv_videosID")))) l.add(video(s, v, mine));
                if (r.q("order[0][dir]").equals("desc")) l.sort(Comparator.comparing((JsonObject v) -> s(v, "dateCreated")).reversed());
                return ok(a(l));
            }
            case "videos/2 GET": return ok(a(List.of(video(s, get(s, "videos", "tv_videosID", id), mine))));
            case "videos/2 PUT": { // one more view
                JsonObject v = get(s, "videos", "tv_videosID", id);
                v.addProperty("video_views", String.valueOf(v.get("video_views").getAsInt() + 1));
                return o("status", 1, "message", "View counted", "video_views", s(v, "video_views"));
            }
            case "videos/3 PUT favorites": return toggle(get(s, "videos", "tv_videosID", id), "favorites", uid, "Added to favorites", "Removed from favorites");
            case "videos/3 POST watching": // form tv_videosID, time_watched (seconds), demo
                get(s, "videos", "tv_videosID", id);
                if (!r.q("time_watched").matches("\\d+")) return o("status", 0, "message", "Invalid time_watched");
                mine.addProperty(id, r.q("time_watched"));
                return o("status", 1, "message", "Watching time saved");
            default: return null;
        }
    }

    static JsonObject ok(JsonArray data) { return o("status", 1, "message", "", "data", data); }

    static JsonObject get(Server s, String coll, String key, String id) {
        JsonObject x = s.find(coll, key, id);
        if (x == null) throw fail(404, "Not found");
        return x;
    }

    static boolean has(JsonObject x, String list, String uid) { return x.getAsJsonArray(list).contains(new JsonPrimitive(uid)); }

    static JsonElement toggle(JsonObject x, String list, String uid, String added, String removed) {
        boolean on = !x.getAsJsonArray(list).remove(new JsonPrimitive(uid));
        if (on) x.getAsJsonArray(list).add(uid);
        return o("status", 1, "message", on ? added : removed);
    }

    static JsonObject channel(Server s, JsonObject c) {
        String id = s(c, "tv_channelsID");
        return put(pick(c, "tv_channelsID", "name", "description", "logo_url", "background_url"), "subscribers_count", String.valueOf(c.getAsJsonArray("subscribers").size()),
                "videos_count", String.valueOf(s.all("videos").stream().filter(v -> s(v, "tv_channelsID").equals(id)).count()),
                "shows_count", String.valueOf(s.all("shows").stream().filter(v -> s(v, "tv_channelsID").equals(id)).count()));
    }

    static JsonObject show(JsonObject x) { return pick(x, "tv_showsID", "tv_channelsID", "name", "description", "logo_url", "dateCreated"); }

    static JsonObject video(Server s, JsonObject v, JsonObject watching) {
        String id = s(v, "tv_videosID");
        return put(pick(v, "tv_videosID", "name", "description", "video_duration", "video_views", "dateCreated", "tv_showsID", "tv_channelsID",
                "thumb_url", "video_url"), "id", id, "time_watched", watching.has(id) ? s(watching, id) : "0",
                "tv_channels", pick(s.find("channels", "tv_channelsID", s(v, "tv_channelsID")), "name", "logo_url"));
    }
}
