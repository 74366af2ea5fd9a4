// Stand-in for the game's launcher: starts the client with the mods on the class path, ticks it 20 times a second and
// plays the user from standard input, one line at a time (a chat line, a /command, or an @ line of the host).
package host;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.Message;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.entrypoint.EntrypointContainer;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_329;
import net.minecraft.class_332;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_634;
import net.minecraft.class_7157;
import net.minecraft.class_746;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Unlike the game, which takes input from its window and renders frames apart from its 20 ticks a
 * second, this host reads every input as a line from standard input and draws a screen only once
 * per tick.
 */
public final class Main {
    private static final FabricClientCommandSource SOURCE = new FabricClientCommandSource() {
    };
    private static class_310 client;
    private static CommandDispatcher<FabricClientCommandSource> dispatcher;
    private static int mouseX;
    private static int mouseY;

    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        for (int i = 0; i < 20; i++) {
            tick();
            Thread.sleep(50);
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("@quit");
        });
        reader.setDaemon(true);
        reader.start();

        long nextTick = System.nanoTime();
        while (true) {
            String line = lines.poll(nextTick - System.nanoTime(), TimeUnit.NANOSECONDS);
            if (line == null) {
                tick();
                // The next tick is due 50 ms after this one, and missed ticks are not made up,
                // unlike the game, which runs several ticks in one frame to catch up.
                nextTick = System.nanoTime() + 50_000_000;
                continue;
            }
            try {
                if (!input(line)) {
                    System.exit(0);
                }
            } catch (RuntimeException e) {
                System.out.println("[HOST] " + line + ": " + e);
            }
        }
    }

    /** Creates the client with its player, loads the mods and registers their client commands; once per JVM. */
    public static synchronized void start() {
        if (client != null) {
            return;
        }
        client = new class_310(new File("").getAbsoluteFile());
        client.field_1705 = new class_329();
        client.field_1724 = new class_746(new class_634(client), profile("Player"), 0.5, 64, 0.5);
        for (EntrypointContainer<ClientModInitializer> mod : FabricLoader.getInstance().getEntrypointContainers("client", ClientModInitializer.class)) {
            mod.getEntrypoint().onInitializeClient();
        }
        dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157());
    }

    /** Handles one input line on the calling thread; false for "@quit". */
    public static boolean input(String line) {
        if (line.isBlank()) {
            return true;
        }
        if (line.startsWith("/")) {
            command(line.substring(1));
            return true;
        }
        String[] words = line.split(" ");
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "@quit" -> {
                return false;
            }
            case "@say" -> {
                String[] parts = line.split(" ", 3);
                client.method_1562().onChatMessage(profile(parts[1]), parts[2]);
            }
            case "@key" -> key(Integer.parseInt(words[1]));
            case "@type" -> {
                for (char chr : line.substring(Math.min(line.length(), 6)).toCharArray()) {
                    if (client.field_1755 != null) {
                        client.field_1755.method_25400(chr, 0);
                    }
                }
            }
            case "@click" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen == null) {
                    press(class_3675.class_307.field_1672.method_1447(0));
                    return true;
                }
                screen.method_25402(mouseX, mouseY, 0);
                if (client.field_1755 != null) {
                    client.field_1755.method_25406(mouseX, mouseY, 0);
                }
            }
            case "@scroll" -> {
                mouseX = Integer.parseInt(words[1]);
                mouseY = Integer.parseInt(words[2]);
                if (screen != null) {
                    screen.method_25401(mouseX, mouseY, Double.parseDouble(words[3]));
                }
            }
            case "@mouse" -> {
                client.field_1729.field_1789 += Double.parseDouble(words[1]);
                client.field_1729.field_1787 += Double.parseDouble(words[2]);
                client.field_1729.method_1606();
            }
            case "@bind" -> {
                class_304 binding = class_304.byTranslationKey(words[1]);
                if (binding == null) {
                    System.out.println("[HOST] unknown key binding " + words[1]);
                    return true;
                }
                binding.method_1422(class_3675.class_307.field_1668.method_1447(Integer.parseInt(words[2])));
                class_304.method_1426();
            }
            case "@screen" -> printScreen(screen);
            case "@player" -> {
                class_746 player = client.field_1724;
                System.out.printf(Locale.ROOT, "[PLAYER] x=%.2f y=%.2f z=%.2f yaw=%.1f pitch=%.1f slot=%d maxFps=%d%n",
                        player.method_23317(), player.method_23318(), player.method_23321(), player.method_36454(),
                        player.method_36455(), player.method_31548().field_7545, client.field_1690.method_42524().method_41753());
            }
            case "@wait" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        throw new IllegalStateException(e);
                    }
                    tick();
                }
            }
            default -> client.method_1562().method_45729(line);
        }
        return true;
    }

    /** One client tick, then a frame of the open screen, as the game renders it between ticks. */
    private static void tick() {
        client.method_1574();
        if (client.field_1755 != null) {
            client.field_1755.method_25394(new class_4587(), mouseX, mouseY, 0);
            class_332.DRAW_LOG.clear();
        }
    }

    /** A client command runs here (a failure shows its message in chat); any other command goes to the server. */
    private static void command(String command) {
        if (dispatcher.getRoot().getChild(command.split(" ", 2)[0]) == null) {
            client.method_1562().method_45730(command);
            return;
        }
        try {
            dispatcher.execute(command, SOURCE);
        } catch (CommandSyntaxException e) {
            Message message = e.getRawMessage();
            client.field_1705.method_1743().method_1812(message instanceof class_2561 text ? text : class_2561.method_43470(message.getString()));
        }
    }

    /** A key goes to the open screen (with its character when it types one), else to the key bindings. */
    private static void key(int code) {
        if (client.field_1755 == null) {
            press(class_3675.class_307.field_1668.method_1447(code));
            return;
        }
        client.field_1755.method_25404(code, 0, 0);
        // Only codes 32 to 96 also type a character, and 65 to 90 are lowered by 32, so code 65
        // types 'a' and no key types an upper-case letter. The game gets typed characters from
        // separate text input instead.
        if (code >= 32 && code <= 96 && client.field_1755 != null) {
            client.field_1755.method_25400((char) (code >= 65 && code <= 90 ? code + 32 : code), 0);
        }
        if (client.field_1755 != null) {
            client.field_1755.method_16803(code, 0, 0);
        }
    }

    private static void press(class_3675.class_306 key) {
        // Press and release come in one call with no tick between them, whereas in the game a held
        // key stays down across ticks.
        class_304.method_1416(key, true);
        class_304.method_1420(key);
        class_304.method_1416(key, false);
    }

    private static void printScreen(class_437 screen) {
        if (screen == null) {
            System.out.println("[SCREEN] no screen");
            return;
        }
        System.out.println("[SCREEN] " + screen.getClass().getSimpleName());
        class_332.DRAW_LOG.clear();
        screen.method_25394(new class_4587(), mouseX, mouseY, 0);
        for (String entry : class_332.DRAW_LOG) {
            System.out.println("  " + entry);
        }
    }

    /** An offline player's profile. */
    private static GameProfile profile(String name) {
        return new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }
}
