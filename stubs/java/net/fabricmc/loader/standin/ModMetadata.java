// Stand-in for Fabric Loader's reading of fabric.mod.json: the mixin configs and entrypoints of every mod on the classpath.
package net.fabricmc.loader.standin;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class ModMetadata {
    final String id;
    /** Where the mod's classes are: the folder or jar holding its fabric.mod.json. */
    final Path location;
    private final JsonObject json;

    private ModMetadata(JsonObject json, Path location) {
        this.json = json;
        this.id = json.get("id").getAsString();
        this.location = location;
    }

    /** Every fabric.mod.json the class loader can see. */
    static List<ModMetadata> loadAll(ClassLoader loader) {
        List<ModMetadata> mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(new ModMetadata(JsonParser.parseReader(reader).getAsJsonObject(), locationOf(url, "fabric.mod.json")));
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }

    /** The folder or jar a resource was found in (file:/dir/name or jar:file:/x.jar!/name). */
    static Path locationOf(URL url, String resourceName) throws URISyntaxException, IOException {
        String spec = url.toString();
        String root = spec.startsWith("jar:") ? spec.substring(4, spec.indexOf("!/")) : spec.substring(0, spec.length() - resourceName.length());
        return Path.of(new URL(root).toURI());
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
