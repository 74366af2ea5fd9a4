package com.dalreren.autokey;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the Autokey API. Implementations are found through the "autokey" entrypoint.
 */
public interface AutokeyAPI {
	/**
	 * Runs action once for each "autokey" entrypoint that is an instance of apiType; other
	 * entrypoints are skipped. Anything thrown by the action is reported as an ERROR naming the
	 * providing mod, and iteration continues.
	 */
	static <T extends AutokeyAPI> void iterateAPIs(@NotNull Class<T> apiType, @NotNull EntrypointAction<T> action,
										@NotNull Autokey.MessageConsumer consumer) {
		FabricLoader.getInstance()
				.getEntrypointContainers("autokey", AutokeyAPI.class)
				.forEach(entrypoint -> {
					ModMetadata metadata = entrypoint.getProvider().getMetadata();
					AutokeyAPI api = entrypoint.getEntrypoint();

					try {
						if (apiType.isInstance(api)) {
							action.run(apiType.cast(api), metadata);
						}
					} catch (Throwable e) {
						consumer.consume(metadata.getName() + " provides a broken implementation of AutokeyAPI. Message:\n" + e.getMessage(), Autokey.MessageConsumer.Severity.ERROR);
					}
				});
	}

	/**
	 * Joins the maps that the entrypoints of apiType provide, reporting each providing mod with the
	 * names it gave; a later mod's entry replaces an earlier one of the same name.
	 */
	static <T extends AutokeyAPI, V> @NotNull Map<String, V> collectMaps(@NotNull Class<T> apiType,
										@NotNull Function<T, Map<String, ? extends V>> getter, @NotNull String kind,
										@NotNull Autokey.MessageConsumer consumer) {
		Map<String, V> loaded = new HashMap<>();
		iterateAPIs(apiType, (api, metadata) -> {
			Map<String, ? extends V> provided = getter.apply(api);
			loaded.putAll(provided);
			consumer.consume("Loaded " + kind + " from " + metadata.getName() + ": " + String.join(", ", provided.keySet()),
					Autokey.MessageConsumer.Severity.INFO);
		}, consumer);
		return loaded;
	}

	interface EntrypointAction<T extends AutokeyAPI> {
		void run(@NotNull T api, @NotNull ModMetadata metadata);
	}
}
