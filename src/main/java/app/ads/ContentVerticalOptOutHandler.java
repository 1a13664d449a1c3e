/*
 * Reads the "content_vertical_opted_out" string from a config map into the content settings as a
 * boolean. Boolean.parseBoolean turns a missing key or any text other than "true" (any case) into
 * false.
 */
package app.ads;

import adconfig.ContentSettings;
import adconfig.ContentSettingsImpl;
import java.util.HashMap;

public final class ContentVerticalOptOutHandler implements ConfigHandler {
    public final ContentSettings target;

    public ContentVerticalOptOutHandler(ContentSettingsImpl target) {
        this.target = target;
    }

    @Override
    public final void applyConfig(HashMap map) {
        this.target.setContentVerticalOptedOut(Boolean.parseBoolean((String) map.get("content_vertical_opted_out")));
    }
}
