/*
 * Contract for entrypoints called on each reload; the returned name appears in the load message.
 */
package com.dalreren.autokey_core.api;

import com.dalreren.autokey_core.entrypoints.Autokey;

public interface LoadAPI {

	String onLoad(Autokey.MessageConsumer consumer);

}
