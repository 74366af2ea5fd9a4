/*
 * Client entrypoint that registers a menu key and nine action keys, polls them each client tick,
 * and registers the /autokey and /akey commands. Menu opening and action handling are queued
 * through TickScheduler rather than run inside the tick callback. A reload, run once at startup
 * and again by command, cancels executions and then rebuilds languages, library functions and
 * LoadAPI extensions, reporting through a MessageConsumer. Each action key acts on the File that
 * setAction stored in its slot.
 */
package com.dalreren.autokey_core.entrypoints;

import com.dalreren.autokey_core.api.AutokeyAPI;
import com.dalreren.autokey_core.api.LoadAPI;
import com.dalreren.autokey_core.file.ExecutionManager;
import com.dalreren.autokey_core.file.File;
import com.dalreren.autokey_core.gui.MenuScreen;
import com.dalreren.autokey_core.language.Languages;
import com.dalreren.autokey_core.language.Library;
import com.dalreren.autokey_core.language.aasm.AasmVM;
import com.dalreren.autokey_core.util.Feedback;
import com.dalreren.autokey_core.util.TickScheduler;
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
	 * Thrown by /autokey run with no argument, so the user sees a translated error.
	 */
	private static final SimpleCommandExceptionType RUN_COMMAND_MISSING_EXCEPTION = new SimpleCommandExceptionType(class_2561.method_43471("command.autokey_core.run.command_missing"));
	/**
	 * Its translated string is the script name passed to both the compiler and the VM for inline
	 * commands.
	 */
	private static final class_5250 RUN_COMMAND_SCRIPT_NAME_TEXT = class_2561.method_43471("command.autokey_core.run.script_name");
	/**
	 * Slot i of ACTIONS pairs with slot i of ACTION_FILES; both arrays are fixed at nine.
	 */
	private static final class_304[] ACTIONS = new class_304[9];
	/**
	 * Null until setAction fills a slot; a null slot makes its key do nothing.
	 */
	private static final File[] ACTION_FILES = new File[9];
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Assigned in the constructor, so it is non-null only after Fabric has created this
	 * entrypoint.
	 */
	private static class_304 OPEN_MENU_KEYBINDING;

	/**
	 * Key bindings are registered at construction, before onInitializeClient, so they exist before
	 * the tick handler reads them.
	 */
	public Autokey() {
		OPEN_MENU_KEYBINDING = KeyBindingHelper.registerKeyBinding(new class_304(
			"key.autokey_core.openMenu",                                    // The translation key of the keybinding's name
			class_3675.class_307.field_1668,                        // The type of the keybinding, KEYSYM for keyboard, MOUSE for mouse.
			GLFW.GLFW_KEY_B,                                        // The keycode of the key
			"category.autokey_core.category") // The translation key of the keybinding's category.
		);

		// Translation keys count from one: i = 0 registers key.autokey_core.action1 and i = 8
		// registers action9, all with the same default key code.
		for (int i = 0; i < ACTIONS.length; i++) {
			ACTIONS[i] = KeyBindingHelper.registerKeyBinding(new class_304(
				"key.autokey_core.action" + (i+1),
				class_3675.class_307.field_1668,
				class_3675.field_16237.method_1444(),
				"category.autokey_core.category")
			);
		}
	}

	/**
	 * Executions are cancelled before languages and functions are replaced, and LoadAPI
	 * entrypoints run after both; each loaded extension and the final success line go to the
	 * consumer.
	 */
	private static void updateAll(@NotNull MessageConsumer consumer){
		ExecutionManager.cancelAll();
		Languages.updateLanguages(consumer);
		Library.updateFunctions(consumer);

		AutokeyAPI.iterateAPIs("autokey_core", LoadAPI.class, (api, metadata) -> {
			String name = api.onLoad(consumer);
			consumer.consume("Loaded " + name + " from " + metadata.getName() + ".", MessageConsumer.Severity.INFO);
		});

		consumer.consume("Successfully reloaded Autokey!", MessageConsumer.Severity.INFO);
	}

	/**
	 * index must be 0 to 8 or the array access throws; passing null clears the slot.
	 */
	public static void setAction(int index, File file) {
		ACTION_FILES[index] = file;
	}


	public static void openDirectory() {
		class_156.method_668().method_672(
			File.getDirectory()
		);
	}

	@Override
	public void onInitializeClient() {
		// TickScheduler.tick runs before this tick's key handling queues new tasks.
		ClientTickEvents.END_CLIENT_TICK.register(client -> {
			TickScheduler.tick();

			// Repeats while method_1436 returns true, scheduling one menu open per true result.
			while (OPEN_MENU_KEYBINDING.method_1436()) {
				TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
			}
			for (int i = 0; i < ACTIONS.length; i++) {
				// The file is read once here, so tasks queued this tick use it even if setAction
				// changes the slot before they run.
				final File actionFile = ACTION_FILES[i];

				while (ACTIONS[i].method_1436()) {
					TickScheduler.schedule(unused -> {
						if(actionFile == null)
							return;
						// A press toggles the file: EXECUTABLE starts it, CANCELABLE cancels it,
						// and NOT_EXECUTABLE does nothing.
						switch(actionFile.getStateManager().getExecutionState()){
							case EXECUTABLE:
								actionFile.getExecutionManager().execute(false, null);
								break;
							case CANCELABLE:
								actionFile.getExecutionManager().cancel();
								break;
							default:
								break;
						}
					});
				}
			}
		});

		// The first reload is queued through TickScheduler and reports to the SLF4J logger rather
		// than chat.
		TickScheduler.schedule(unused -> updateAll(MessageConsumer.LOG),true);

		ClientCommandRegistrationCallback.EVENT.register(this::registerCommands);
	}

	private void registerCommands(@NotNull CommandDispatcher<FabricClientCommandSource> dispatcher, class_7157 registry){
		LiteralArgumentBuilder<FabricClientCommandSource> mainCommand = ClientCommandManager.literal("autokey");

		mainCommand.executes(context -> {
			TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
			return 1;
		});

		// Brigadier merges this run literal with the one added below, so run alone throws and run
		// with an argument compiles.
		mainCommand.then((
			ClientCommandManager.literal("run").executes(context -> {
				throw RUN_COMMAND_MISSING_EXCEPTION.create();
			}))
		);

		mainCommand.then((
			ClientCommandManager.literal("run")
				.then(ClientCommandManager.argument("command", StringReader::readString)
					.executes(context -> {
						String command = context.getArgument("command", String.class);
						String runCommandScriptName = RUN_COMMAND_SCRIPT_NAME_TEXT.getString();
						// The text is compiled as the akey language; an empty result returns 1
						// without running anything.
						Optional<String> aasm = Languages.compile("akey", runCommandScriptName, new Scanner(command));

						if(aasm.isEmpty())
							return 1;

						// The compiled text is read by a fresh AasmVM, one per command.
						AasmVM vm = new AasmVM(new Scanner(aasm.get()), runCommandScriptName);
						vm.run(true, null, null);
						return 1;
					})
				)
		));

		mainCommand.then(ClientCommandManager.literal("reload").executes(context -> {
			updateAll((message, severity) -> {
				// This switch expression must cover every Severity, so adding a constant breaks
				// compilation here until a case is added.
				char prefix = switch (severity) {
					case INFO -> '7';
					case WARN -> '6';
					case ERROR -> '4';
				};
				// The severity picks the formatting code character placed after the fixed prefix.
				Feedback.sendClientMessage("§c§" + prefix + message);
			});
			return 1;
		}));

		// The registered node is the redirect target below, so the main command must be registered
		// first.
		final LiteralCommandNode<FabricClientCommandSource> mainRegistered = dispatcher.register(mainCommand);
		LiteralArgumentBuilder<FabricClientCommandSource> secondaryCommand = ClientCommandManager.literal("akey");

		// The redirect gives /akey the same run and reload children, while its own executes
		// handles /akey with no arguments.
		secondaryCommand.redirect(mainRegistered);
		secondaryCommand.executes(context -> {
			TickScheduler.schedule(unused -> class_310.method_1551().method_1507(new MenuScreen()));
			return 1;
		});

		dispatcher.register(secondaryCommand);
	}

	public interface MessageConsumer {
		/**
		 * Routes each message to the matching SLF4J level; this arrow switch statement need not be
		 * exhaustive, so a new Severity would be dropped here.
		 */
		MessageConsumer LOG = (message, severity) -> {
			switch (severity) {
				case INFO -> LOGGER.info(message);
				case WARN -> LOGGER.warn(message);
				case ERROR -> LOGGER.error(message);
			}
		};

		public static enum Severity {
			INFO, WARN, ERROR;
		}

		void consume(@NotNull String message, @NotNull Severity severity);
	}
}
