package com.dalreren.autokey;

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

	interface EntrypointAction<T extends AutokeyAPI> {
		void run(@NotNull T api, @NotNull ModMetadata metadata);
	}
}
