// Stand-in for Fabric Loader: the config folder, the loaded mods, and the entrypoints named in
// every fabric.mod.json on the class path.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of(".");
    private final Set<String> loadedMods = new HashSet<>();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** What the launcher hands the loader: the game folder and the ids of the mods present. */
    public void launch(Path gameDir, Set<String> modIds) {
        this.gameDir = gameDir;
        loadedMods.clear();
        loadedMods.addAll(modIds);
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    public boolean isModLoaded(String id) {
        return loadedMods.contains(id);
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        try {
            for (URL metadata : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
                try (var reader = new InputStreamReader(metadata.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypointLists = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypointLists != null && entrypointLists.has(key)) {
                        for (JsonElement name : entrypointLists.getAsJsonArray(key)) {
                            // Each entry must be a plain class name, built with its no-argument
                            // constructor; unlike Fabric Loader, this stub accepts no adapter
                            // objects or Class::member references, and a failure becomes
                            // IllegalStateException rather than EntrypointException.
                            entrypoints.add(type.cast(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance()));
                        }
                    }
                }
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException("Could not create entrypoint " + key, exception);
        }
        return entrypoints;
    }
}
