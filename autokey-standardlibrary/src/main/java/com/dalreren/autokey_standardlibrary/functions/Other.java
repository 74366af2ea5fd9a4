/*
 * Registers miscellaneous functions. ping and print send text to the local client through
 * Feedback.sendClientMessage, while printPublic and printCommand hand text to the network handler
 * from class_310.method_1551().method_1562(). wait pauses the calling thread, and throw raises a
 * script error with the given message. Arguments become text through toString, so any object can
 * be passed to the printing functions.
 */
package com.dalreren.autokey_standardlibrary.functions;

import com.dalreren.autokey.language.functions.LibraryBuilder;
import com.dalreren.autokey.util.Feedback;
import com.mojang.logging.LogUtils;

import net.minecraft.class_310;
import net.minecraft.class_634;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

/**
 * A collection of different functions that are either useless to add to other sections or
 * hard to categorize because of their low number of occurrences.
 */
public final class Other {
  private Other()
  { throw new IllegalStateException("Other cannot be instantiated"); }

  public static void initialize(@NotNull LibraryBuilder libraryBuilder)
  {
    // ping is registered as a returning overload with a null return type, and it yields null after
    // sending its fixed message.
    libraryBuilder.addROverload("ping", arguments -> {
      Feedback.sendClientMessage("Pong!");
      return null;
    }, null);

    libraryBuilder.addNROverload("print", arguments -> {
      String content = arguments[0].toString();
      Feedback.sendClientMessage(content);
    }, Object.class);

    //The network handler is null while the client is not connected.
    libraryBuilder.addNROverload("printPublic", arguments -> {
      String content = arguments[0].toString();
      class_634 networkHandler = class_310.method_1551().method_1562();
      if(networkHandler == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.other.network_handler_null"
        );
      networkHandler.method_45729(content);
    }, Object.class);

    libraryBuilder.addNROverload("printCommand", arguments -> {
      String content = arguments[0].toString();
      class_634 networkHandler = class_310.method_1551().method_1562();
      if(networkHandler == null)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException(
                "autokey_standardlibrary.other.network_handler_null"
        );
      networkHandler.method_45730(content);
    }, Object.class);

    libraryBuilder.addNROverload("wait", arguments -> {
      @Range(from = 0, to = Long.MAX_VALUE)
              long time = (long)arguments[0];

      // The Range annotation only documents the bound and does not enforce it, so this check is
      // still needed: -5 throws, while 0 returns at once.
      if(time < 0)
        throw new com.dalreren.autokey.language.exceptions.RuntimeException("autokey_standardlibrary.other.negative_time_amount"
        );

      // On interruption the error is logged and the function returns normally, so the script
      // carries on after a shorter wait.
      try {
        Thread.sleep(time);
      } catch(InterruptedException exception) {
        LogUtils.getLogger().error("An InterruptionException was thrown while calling 'wait'.", exception);
      }
    }, Long.class);

    libraryBuilder.addNROverload("throw", arguments -> {
      throw new com.dalreren.autokey.language.exceptions.RuntimeException(arguments[0].toString());
    } ,String.class);
  }
}
