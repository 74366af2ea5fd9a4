/*
 * Overload lists are kept per name as add calls arrive, and build() turns each list into one
 * Function. addROverload wraps the runnable's result in an Optional, while addNROverload runs its
 * runnable for its side effects, always yields an empty Optional and passes null as the return
 * type.
 */
package com.dalreren.autokey.language.functions;

import com.dalreren.autokey.language.functions.runnables.NoReturnRunnable;
import com.dalreren.autokey.language.functions.runnables.ReturnRunnable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Collects overloads by function name; overloads of one name form one Function, in the order they
 * were added.
 */
public final class LibraryBuilder {
	/**
	 * A LinkedHashMap, so build() lists names in the order each was first added.
	 */
	private final Map<String, List<Overload>> overloads = new LinkedHashMap<>();
	
	/**
	 * A null result of the runnable counts as no result.
	 */
	public void addROverload(@NotNull String name, @NotNull ReturnRunnable<?> runnable, @Nullable Class<?> returnType,
							 @NotNull Class<?> @NotNull ... argumentTypes) {
		add(name, new Overload(arguments -> Optional.ofNullable(runnable.run(arguments)), returnType, argumentTypes));
	}
	
	public void addNROverload(@NotNull String name, @NotNull NoReturnRunnable runnable, @NotNull Class<?> @NotNull ... argumentTypes) {
		add(name, new Overload(arguments -> {
			runnable.run(arguments);
			return Optional.empty();
		}, null, argumentTypes));
	}
	
	private void add(String name, Overload overload) {
		overloads.computeIfAbsent(name, unused -> new ArrayList<>()).add(overload);
	}
	
	@NotNull
	public Map<String, Function> build() {
		Map<String, Function> functions = new LinkedHashMap<>();
		// Each build() makes new arrays and Functions, so adds after it do not reach a map already
		// returned.
		overloads.forEach((name, list) -> functions.put(name, new Function(list.toArray(Overload[]::new))));
		return functions;
	}
	
}
