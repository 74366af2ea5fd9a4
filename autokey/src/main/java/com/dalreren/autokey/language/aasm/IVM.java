/*
 * Contract for a versioned aasm VM: run it against an Environment, or interrupt it.
 */
package com.dalreren.autokey.language.aasm;

public interface IVM {
    void run(Environment environment) throws Exception;
    void interrupt();
}
