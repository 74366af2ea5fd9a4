// Stand-in for Minecraft's MutableText (class_5250): a literal or translatable text whose style can be changed.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class class_5250 implements class_2561 {
    private final String literal;
    private final String key;
    private class_2583 style = class_2583.field_24360;

    class_5250(String literal, String key) {
        this.literal = literal;
        this.key = key;
    }

    @Override
    public String getString() {
        // Translations come only from en_us, gathered once on first use, whatever language is
        // chosen, unlike Minecraft, which follows the language option; a missing key shows the key
        // itself, as in Minecraft.
        return literal != null ? literal : Language.TRANSLATIONS.getOrDefault(key, key);
    }

    @Override
    public class_2583 method_10866() {
        return style;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        style = style.withFormatting(formatting);
        return this;
    }

    /** setStyle */
    public class_5250 method_10862(class_2583 style) {
        this.style = style;
        return this;
    }

    /** The en_us translations of the game and of every loaded mod, read once. */
    private static final class Language {
        static final Map<String, String> TRANSLATIONS = new HashMap<>();

        static {
            read("minecraft");
            for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
                read(mod.getMetadata().getId());
            }
        }

        private static void read(String namespace) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
                if (in == null) {
                    return;
                }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                json.entrySet().forEach(entry -> TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString()));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }
}
