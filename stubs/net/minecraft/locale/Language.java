// Stand-in for Minecraft 1.21.1: the English translations of every assets/<ns>/lang/en_us.json on
// the class path.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Stream;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> translations = new HashMap<>();

    private Language() {
        for (String entry : System.getProperty("java.class.path").split(java.io.File.pathSeparator)) {
            Path root = Path.of(entry);
            try {
                if (Files.isDirectory(root)) {
                    readAll(root);
                } else if (entry.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (FileSystem jar = FileSystems.newFileSystem(root)) {
                        readAll(jar.getPath("/"));
                    }
                }
            } catch (IOException exception) {
                throw new UncheckedIOException(exception);
            }
        }
    }

    private void readAll(Path root) throws IOException {
        Path assets = root.resolve("assets");
        if (!Files.isDirectory(assets)) {
            return;
        }
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path file : namespaces.map(namespace -> namespace.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                // Values are stored as written; Minecraft's loader also rewrites %d and %f
                // placeholders to %s, which this stub's renderer does not match.
                JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject()
                        .entrySet().forEach(line -> translations.put(line.getKey(), line.getValue().getAsString()));
            }
        }
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    public boolean has(String key) {
        return translations.containsKey(key);
    }

    public String getOrDefault(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
