/*
 * Client entry point that wires the mod into Fabric: the constructor registers one menu key
 * binding and nine action bindings, and onInitializeClient hooks the end of each client tick, the
 * /autokey and /akey commands and the chat listener. Each tick first runs TickScheduler. It then
 * turns presses of the menu key into a scheduled MenuScreen opening, and presses of an action key
 * into a scheduled run or cancel of the File that setAction stored in the matching ACTION_FILES
 * slot. Reloading goes through updateAll, which reports through a MessageConsumer: to the log at
 * start-up and to chat for /autokey reload.
 */
package com.dalreren.autokey;

import com.dalreren.autokey.file.ExecutionManager;
import com.dalreren.autokey.file.File;
import com.dalreren.autokey.gui.MenuScreen;
import com.dalreren.autokey.language.KeyBindings;
import com.dalreren.autokey.language.Languages;
import com.dalreren.autokey.language.Library;
import com.dalreren.autokey.language.aasm.AasmVM;
import com.dalreren.autokey.util.Feedback;
import com.dalreren.autokey.util.TickScheduler;
import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.logging.LogUtils;

import java.util.Optional;
import java.util.Scanner;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.message.v1.ClientReceiveMessageEvents;
import net.minecraft.class_156;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_5250;
import net.minecraft.class_7157;

import org.jetbrains.annotations.NotNull;
import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;

@Environment(EnvType.CLIENT)
public final class Autokey implements ClientModInitializer {
	/**
	 * Thrown by a bare /autokey run, which has no script text to compile.
	 */
	private static final SimpleCommandExceptionType RUN_COMMAND_MISSING_EXCEPTION = new SimpleCommandExceptionType(class_2561.method_43471("command.autokey.run.command_missing"));
	/**
	 * Its translated string is the script name handed to both the compiler and the VM for /autokey
	 * run.
	 */
	private static final class_5250 RUN_COMMAND_SCRIPT_NAME_TEXT = class_2561.method_43471("command.autokey.run.script_name");
	private static class_304 OPEN_MENU_KEYBINDING;
	/**
	 * Slot i of ACTIONS pairs with slot i of ACTION_FILES; both hold nine entries, indices 0 to 8.
	 */
	private static final class_304[] ACTIONS = new class_304[9];
	private static final File[] ACTION_FILES = new File[9];

	private static final Logger LOGGER = LogUtils.getLogger();

	public Autokey() {
		OPEN_MENU_KEYBINDING = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.autokey.openMenu",
				class_3675.class_307.field_1668,
				GLFW.GLFW_KEY_B,
				"category.autokey.category"
		));

		// Bindings are named action1 to action9 (i + 1), and all share the same default key from
		// class_3675.field_16237.
		for (int i = 0; i < ACTIONS.length; i++) {
			ACTIONS[i] = KeyBindingHelper.registerKeyBinding(new class_304(
					"key.autokey.action" + (i + 1),
					class_3675.class_307.field_1668,
					class_3675.field_16237.method_1444(),
					"category.autokey.category"
			));
		}
	}

	@SuppressWarnings("resource")
	@Override
	public void onInitializeClient() {
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			TickScheduler.tick();

			// Each true result of method_1436 schedules its own menu opening.
			while (OPEN_MENU_KEYBINDING.method_1436()) {
				TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
			}

			for (int i = 0; i < ACTIONS.length; i++) {
				// The slot is read before its presses are handled, so each scheduled task acts on
				// the file set when the press was seen, and a null slot makes the task do nothing.
				File actionFile = ACTION_FILES[i];

				while (ACTIONS[i].method_1436()) {
					TickScheduler.schedule(unused -> {
						if (actionFile == null) {
							return;
						}

						// An EXECUTABLE file is started and a CANCELABLE one is cancelled;
						// NOT_EXECUTABLE matches no case, so the press is ignored.
						switch (actionFile.getStateManager().getExecutionState()) {
							case EXECUTABLE -> actionFile.getExecutionManager().execute(false, null);
							case CANCELABLE -> actionFile.getExecutionManager().cancel();
						}
					});
				}
			}
		});

		// The start-up reload reports only to the log, through MessageConsumer.LOG.
		TickScheduler.schedule(unused -> updateAll(MessageConsumer.LOG), true);

		ClientCommandRegistrationCallback.EVENT.register(this::registerCommands);
		// The scripts are found at start, so their action keys work before the menu is opened.
		TickScheduler.schedule(unused -> File.updateFiles());
		ClientReceiveMessageEvents.CHAT.register(ExecutionManager::onChatMessage);
	}

	private void registerCommands(@NotNull CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registry) {
		LiteralArgumentBuilder<FabricClientCommandSource> mainCommand = ClientCommandManager.literal("autokey");
		mainCommand.executes(context -> {
			TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
			return Command.SINGLE_SUCCESS;
		});
		// Brigadier merges both run literals into one node, so run with no argument throws
		// RUN_COMMAND_MISSING_EXCEPTION and run with an argument compiles it.
		mainCommand.then(ClientCommandManager.literal("run")
				.executes(context -> {
					throw RUN_COMMAND_MISSING_EXCEPTION.create();
				}));
		// StringReader::readString reads one Brigadier string, so script text with spaces must be
		// quoted, e.g. /autokey run "a b".
		mainCommand.then(ClientCommandManager.literal("run")
				.then(ClientCommandManager.argument("command", StringReader::readString)
						.executes(context -> {
							String command = context.getArgument("command", String.class);
							String runCommandScriptName = RUN_COMMAND_SCRIPT_NAME_TEXT.getString();

							// With an empty result nothing is run, yet the command still reports
							// success.
							Optional<String> aasm = Languages.compile("akey", runCommandScriptName, new Scanner(command));
							if (aasm.isEmpty()) {
								return Command.SINGLE_SUCCESS;
							}

							// The compiled text is read back through a Scanner and run at once by
							// a fresh AasmVM.
							AasmVM vm = new AasmVM(new Scanner(aasm.get()), runCommandScriptName);
							vm.run(true, null, null);
							return Command.SINGLE_SUCCESS;
						})));

		mainCommand.then(ClientCommandManager.literal("reload").executes(context -> {
			// Chat feedback gets a section-sign prefix whose second code character depends on
			// severity, e.g. WARN sends §c§6 followed by the message.
			updateAll((message, severity) -> {
				char prefix = switch (severity) {
					case INFO -> '7';
					case WARN -> '6';
					case ERROR -> '4';
				};

				Feedback.sendClientMessage("§c§" + prefix + message);
			});
			return Command.SINGLE_SUCCESS;
		}));

		// The akey alias redirects to the registered autokey node, so its subcommands match; used
		// on its own, it opens the menu like autokey does.
		LiteralCommandNode<FabricClientCommandSource> mainRegistered = dispatcher.register(mainCommand);
		dispatcher.register(ClientCommandManager.literal("akey")
				.redirect(mainRegistered)
				.executes(context -> {
					TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
					return Command.SINGLE_SUCCESS;
				}));
	}

	private static void updateAll(@NotNull MessageConsumer consumer) {
		// Every running execution is cancelled first; then languages, library functions and key
		// bindings are reloaded in that order, and the success line is sent after all three
		// return.
		ExecutionManager.cancelAll();

		Languages.updateLanguages(consumer);
		Library.updateFunctions(consumer);
		KeyBindings.updateKeyBindings(consumer);
		consumer.consume("Successfully reloaded Autokey!", MessageConsumer.Severity.INFO);
	}

	/**
	 * index must lie in 0 to 8, or the array store throws; passing null clears the slot, so its
	 * key then does nothing.
	 */
	public static void setAction(int index, File file) {
		ACTION_FILES[index] = file;
	}

	public static void openDirectory() {
		class_156.method_668().method_672(File.getDirectory());
	}

	public interface MessageConsumer {
		/**
		 * Default consumer that maps each severity to the slf4j level of the same name.
		 */
		MessageConsumer LOG = (message, severity) -> {
			switch (severity) {
				case INFO -> LOGGER.info(message);
				case WARN -> LOGGER.warn(message);
				case ERROR -> LOGGER.error(message);
			}
		};

		/**
		 * @param message  the message to show.
		 * @param severity the severity of the message. Use this for colouring your messages and communicating
		 *                 the importance of the message.
		 */
		void consume(@NotNull String message, @NotNull Severity severity);

		enum Severity {
			INFO,
			WARN,
			ERROR
		}
	}
}
