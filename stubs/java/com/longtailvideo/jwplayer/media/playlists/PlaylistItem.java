// Stand-in for the JW Player Android SDK's PlaylistItem: a media file and its poster image.
package com.longtailvideo.jwplayer.media.playlists;

import com.longtailvideo.jwplayer.media.ads.dai.ImaDaiSettings;

import org.json.JSONException;
import org.json.JSONObject;

public class PlaylistItem {
    private String file;
    private String image;

    public PlaylistItem(String file) {
        this.file = file;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    // Items of the stand-in carry no IMA DAI settings.
    public ImaDaiSettings getImaDaiSettings() {
        return null;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("file", file).put("image", image);
    }

    public static PlaylistItem parseJson(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        PlaylistItem item = new PlaylistItem(object.optString("file", null));
        item.setImage(object.optString("image", null));
        return item;
    }
}
