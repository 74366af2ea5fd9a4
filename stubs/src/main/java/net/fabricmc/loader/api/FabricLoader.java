// Stand-in for Fabric loader's FabricLoader: the mods are the fabric.mod.json files on the class path, in class-path order.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.fabricmc.loader.api.metadata.ModMetadata;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Unlike Fabric Loader, which also lists built-in mods such as Minecraft, this loader's mods are
 * only the fabric.mod.json files that the system class loader finds.
 */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private final Map<ModContainer, JsonObject> mods = new LinkedHashMap<>();
    /** Entrypoint objects by class name: each class is created once, whatever keys name it. */
    private final Map<String, Object> entrypoints = new HashMap<>();

    private FabricLoader() {
        try {
            Enumeration<URL> files = ClassLoader.getSystemResources("fabric.mod.json");
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    String id = json.get("id").getAsString();
                    String name = json.has("name") ? json.get("name").getAsString() : id;
                    mods.put(new ModContainer(new ModMetadata(id, name)), json);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Collection<ModContainer> getAllMods() {
        return mods.keySet();
    }

    public Path getGameDir() {
        return Path.of("").toAbsolutePath();
    }

    public synchronized <T> List<EntrypointContainer<T>> getEntrypointContainers(String key, Class<T> type) {
        List<EntrypointContainer<T>> result = new ArrayList<>();
        mods.forEach((mod, json) -> {
            JsonObject keys = json.getAsJsonObject("entrypoints");
            if (keys == null || !keys.has(key)) {
                return;
            }
            // Entries must be class name strings; Fabric Loader's object form with a language
            // adapter fails here.
            for (JsonElement className : keys.getAsJsonArray(key)) {
                Object entrypoint = entrypoints.computeIfAbsent(className.getAsString(), FabricLoader::create);
                result.add(new EntrypointContainer<>(type.cast(entrypoint), mod));
            }
        });
        return result;
    }

    private static Object create(String className) {
        try {
            return Class.forName(className, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not create entrypoint " + className, e);
        }
    }
}
