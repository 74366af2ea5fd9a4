// Stand-in for Fabric API's ClientReceiveMessageEvents: called when the client receives a chat message.
package net.fabricmc.fabric.api.client.message.v1;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_2556;
import net.minecraft.class_2561;
import net.minecraft.class_7471;
import org.jetbrains.annotations.Nullable;

import java.time.Instant;

public final class ClientReceiveMessageEvents {
    public static final Event<Chat> CHAT = EventFactory.createArrayBacked(Chat.class, callbacks -> (message, signedMessage, sender, params, receptionTimestamp) -> {
        for (Chat callback : callbacks) {
            callback.onReceiveChatMessage(message, signedMessage, sender, params, receptionTimestamp);
        }
    });

    private ClientReceiveMessageEvents() {
    }

    @FunctionalInterface
    public interface Chat {
        void onReceiveChatMessage(class_2561 message, @Nullable class_7471 signedMessage, @Nullable GameProfile sender,
                                  class_2556.class_7602 params, Instant receptionTimestamp);
    }
}
