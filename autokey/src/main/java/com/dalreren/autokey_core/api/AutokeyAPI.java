/*
 * Lets mods find the Fabric entrypoints registered under a mod ID. Each entrypoint that is an
 * instance of the requested interface is passed, with its providing mod's metadata, to a callback.
 */
package com.dalreren.autokey_core.api;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.metadata.ModMetadata;

import org.jetbrains.annotations.NotNull;

public final class AutokeyAPI {
	@SuppressWarnings("unchecked")
	public static<T> void iterateAPIs(String modID, @NotNull Class<T> apiType, @NotNull EntrypointAction<T> action){
		FabricLoader.getInstance().getEntrypointContainers(modID, Object.class).forEach(entrypoint -> {
			ModMetadata metadata = entrypoint.getProvider().getMetadata();
			Object api = entrypoint.getEntrypoint();

			// Entrypoints that are not instances of apiType are skipped without error.
			if(apiType.isInstance(api))
				action.run(apiType.cast(api), metadata);
		});

	}

	public interface EntrypointAction<T>{
		void run(@NotNull T api, @NotNull ModMetadata metadata);
	}
}
