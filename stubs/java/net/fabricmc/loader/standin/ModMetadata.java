// Stand-in for Fabric Loader's reading of fabric.mod.json: the mixin configs and entrypoints of every mod on the classpath.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ModMetadata {
    final String id;
    private final JsonObject json;

    private ModMetadata(JsonObject json) {
        this.json = json;
        this.id = json.get("id").getAsString();
    }

    /** Every fabric.mod.json the class loader can see. */
    static List<ModMetadata> loadAll(ClassLoader loader) {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    /** Names of the mixin configs ("mixins": plain names or {"config": name}). */
    List<String> mixinConfigs() {
        return names(json.getAsJsonArray("mixins"), "config");
    }

    /** Class names of one entrypoint kind ("main", "client", ...: plain names or {"value": name}). */
    List<String> entrypoints(String kind) {
        JsonObject entrypoints = json.getAsJsonObject("entrypoints");
        return names(entrypoints == null ? null : entrypoints.getAsJsonArray(kind), "value");
    }

    private static List<String> names(Iterable<JsonElement> array, String field) {
        List<String> names = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) {
                names.add(element.isJsonObject() ? element.getAsJsonObject().get(field).getAsString() : element.getAsString());
            }
        }
        return names;
    }
}
