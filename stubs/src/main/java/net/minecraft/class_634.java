// Stand-in for Minecraft's ClientPlayNetworkHandler (class_634), joined to a stand-in server: chat messages come back
// to everyone (the local player included) as chat from their sender, commands are printed as "[SERVER] /command".
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;

import java.time.Instant;

public class class_634 {
    private final class_310 client;

    public class_634(class_310 client) {
        this.client = client;
    }

    /** sendChatMessage */
    public void method_45729(String content) {
        GameProfile sender = client.field_1724.method_7334();
        client.execute(() -> onChatMessage(sender, content));
    }

    /** sendChatCommand (without the slash) */
    public void method_45730(String command) {
        System.out.println("[SERVER] /" + command);
    }

    /** A chat message from the server: shown as "<sender> content", then given to the mods as the plain content. */
    public void onChatMessage(GameProfile sender, String content) {
        client.field_1705.method_1743().method_1812(class_2561.method_43470("<" + sender.getName() + "> " + content));
        ClientReceiveMessageEvents.CHAT.invoker().onReceiveChatMessage(class_2561.method_43470(content), null, sender,
                new class_2556.class_7602(), Instant.now());
    }
}
