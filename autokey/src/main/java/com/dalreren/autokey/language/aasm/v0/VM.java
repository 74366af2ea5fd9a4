package com.dalreren.autokey.language.aasm.v0;

import com.dalreren.autokey.language.Data;
import com.dalreren.autokey.language.Library;
import com.dalreren.autokey.language.aasm.AasmException;
import com.dalreren.autokey.language.aasm.Environment;
import com.dalreren.autokey.language.aasm.IVM;
import com.dalreren.autokey.language.exceptions.RuntimeException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Optional;
import java.util.Scanner;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * Interpreter of AASM version 1. All lines are read when it is built, so the scanner may be
 * closed afterwards.
 */
public final class VM implements IVM {
    private static final String UNEXPECTED_TOKEN = "autokey.language.exception.unexpected_token";
    private static final String MISSING_TOKEN = "autokey.language.exception.missing_token";

    /**
     * One token array per source line, in source order, so a line's index is its line number minus
     * 1.
     */
    private final Token[][] lines;
    /**
     * Maps each label name to its line number counted from 1. label() subtracts 1 to get an index
     * into lines.
     */
    private final HashMap<String, Integer> labels;
    private VariableMapStack stack;
    /**
     * Volatile so that a call to interrupt() from another thread is seen by the loop in run().
     */
    private volatile boolean interrupted;

    /**
     * flagLines is the number of flag lines already read from the top of the text.
     */
    public VM(@NotNull Scanner aasm, int flagLines) {
        var data = Lexer.getTokens(aasm, flagLines);
        lines = data.lines();
        labels = data.labels();
    }

    /**
     * Runs the lines from the top, with the environment's variables in the root scope, until the
     * last line or an interrupt.
     */
    @Override
    public void run(@NotNull Environment environment) throws AasmException, RuntimeException {
        // Each run gets a fresh stack, so variables left by an earlier run do not carry over.
        stack = new VariableMapStack();
        stack.push(new VariableMap());
        stack.peek().pushAll(environment.getVariables());

        int line = 0;
        while (line < lines.length && !interrupted) {
            // execute is given the index of the following line as the default next line. A jump
            // returns the label's index instead.
            line = execute(lines[line], line + 1);
        }
    }

    /**
     * Stops the run before its next line; a VM once interrupted runs no more lines.
     */
    @Override
    public void interrupt() {
        interrupted = true;
    }

    /**
     * Runs one line and returns the index of the line to run next.
     */
    private int execute(Token[] tokens, int next) throws AasmException, RuntimeException {
        // A label only marks its line as a jump target; the rest of the line runs.
        int first = tokens.length > 0 && tokens[0].type() == TokenType.LABEL ? 1 : 0;
        // An empty line, or a line holding only a label, does nothing.
        if (first == tokens.length) {
            return next;
        }

        switch (tokens[first].type()) {
            case VAR -> {
                // VAR NAME VALUE takes exactly three tokens, and any token after them is rejected.
                end(tokens, first + 3);
                // VAR always declares in the innermost scope. SET below updates the innermost
                // scope that already has the name.
                stack.pushToTop(name(tokens, first + 1), value(operand(tokens, first + 2)));
            }
            case SET -> {
                end(tokens, first + 3);
                stack.push(name(tokens, first + 1), value(operand(tokens, first + 2)));
            }
            case FREE -> {
                end(tokens, first + 2);
                // The name token is passed so that a missing variable is reported at its position.
                stack.pop(name(tokens, first + 1), tokens[first + 1]);
            }
            case NEW_STACK -> {
                end(tokens, first + 1);
                stack.push(new VariableMap());
            }
            case STACK -> {
                // A bare STACK pops one scope. STACK n pops until n scopes remain, so with 5
                // scopes STACK 2 pops 3, and with n at or above the size nothing is popped.
                end(tokens, first + 2);
                if (first + 1 == tokens.length) {
                    stack.pop();
                } else {
                    int remaining = value(Integer.class, tokens[first + 1]);
                    while (stack.size() > remaining) {
                        stack.pop();
                    }
                }
            }
            case STACK_AMOUNT -> {
                end(tokens, first + 2);
                // Stores the current scope count as an Integer in the innermost scope.
                stack.pushToTop(name(tokens, first + 1), stack.size());
            }
            case JUMP -> {
                end(tokens, first + 2);
                return label(operand(tokens, first + 1));
            }
            case JUMPIF -> {
                end(tokens, first + 3);
                // The target is read before the condition is tested, so a missing target fails
                // even when the jump is not taken.
                var target = operand(tokens, first + 2);
                if (value(Boolean.class, operand(tokens, first + 1))) {
                    return label(target);
                }
            }
            case IDENTIFIER -> call(tokens, first);
            default -> throw unexpected(tokens[first]);
        }
        return next;
    }

    /**
     * NAME ARG... [> OUT]: the overload is picked by the classes of the argument values, and each
     * value is cast to the overload's type.
     */
    private void call(Token[] tokens, int first) throws AasmException, RuntimeException {
        var name = tokens[first];
        var argumentTokens = new ArrayList<Token>();
        String out = null;
        // OUTPUT must be followed by exactly one name and nothing else. Tokens before it are the
        // arguments.
        for (int i = first + 1; i < tokens.length; i++) {
            if (tokens[i].type() == TokenType.OUTPUT) {
                end(tokens, i + 2);
                out = name(tokens, i + 1);
                break;
            }
            argumentTokens.add(tokens[i]);
        }

        var function = Library.getFunction(name.value()).orElseThrow(() ->
                new AasmException("autokey.language.aasm.unknown_function", name.line(), name.start(), name.value()));

        var arguments = new Object[argumentTokens.size()];
        var types = new Class<?>[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = value(argumentTokens.get(i));
            types[i] = arguments[i].getClass();
        }
        // The overload is matched on the runtime classes of the values, not on the declared types.
        var overload = function.getOverload(types).orElseThrow(() ->
                new AasmException("autokey.language.aasm.no_overload", name.line(), name.start(), name.value(),
                        Arrays.stream(types).map(Class::getSimpleName).collect(Collectors.joining(", "))));
        var argumentTypes = overload.getArgumentTypes();
        for (int i = 0; i < arguments.length; i++) {
            arguments[i] = cast(argumentTypes[i], arguments[i], argumentTokens.get(i));
        }

        Optional<Object> result;
        try {
            result = overload.run(arguments);
        } catch (RuntimeException e) {
            // A failure inside the function is reported at the position of the function name.
            e.setLocation(name.line(), name.start());
            throw e;
        }
        if (out != null) {
            // An output target on a call that gives no result is an error rather than storing
            // nothing.
            if (result.isEmpty()) {
                throw new AasmException("autokey.language.aasm.no_result", name.line(), name.start(), name.value());
            }
            // The output uses SET rules: it updates an existing variable in any scope, or else
            // creates one in the top scope.
            stack.push(out, result.get());
        }
    }

    /**
     * The index of the line of the label named by the token, else of the label named by the String
     * in the variable of that name.
     */
    private int label(Token target) throws AasmException {
        var name = target.value();
        // A label name wins over a variable of the same name. Only an IDENTIFIER token is tried as
        // a variable holding a label name.
        if (!labels.containsKey(name) && target.type() == TokenType.IDENTIFIER) {
            try {
                name = value(String.class, target);
            } catch (AasmException ignored) {
                // No such variable, or not a String: reported as an unknown label below.
            }
        }
        var line = labels.get(name);
        if (line == null) {
            throw new AasmException("autokey.language.aasm.unknown_label", target.line(), target.start(), name);
        }
        // Label lines count from 1, and the result is an index into lines.
        return line - 1;
    }

    /**
     * A literal's value, or the value of the variable the token names.
     */
    private Object value(Token token) throws AasmException {
        return switch (token.type()) {
            case DATA -> Data.getValue(token.value());
            case IDENTIFIER -> stack.get(token);
            default -> throw unexpected(token);
        };
    }

    private <T> T value(Class<T> type, Token token) throws AasmException {
        return cast(type, value(token), token);
    }

    private static <T> T cast(Class<T> type, Object value, Token token) throws AasmException {
        try {
            return Cast.cast(type, value);
        } catch (ClassCastException ignored) {
            throw new AasmException("autokey.language.aasm.cast_exception", token.line(), token.start(), value.getClass().getSimpleName(), type.getSimpleName());
        }
    }

    /**
     * The name an IDENTIFIER token at index gives.
     */
    private static String name(Token[] tokens, int index) throws AasmException {
        var token = operand(tokens, index);
        if (token.type() != TokenType.IDENTIFIER) {
            throw unexpected(token);
        }
        return token.value();
    }

    /**
     * The token at index; a missing one is reported just after the last token of the line.
     */
    private static Token operand(Token[] tokens, int index) throws AasmException {
        if (index < tokens.length) {
            return tokens[index];
        }
        // tokens is never empty here, because every caller has already read the instruction token.
        var last = tokens[tokens.length - 1];
        // The position just past the end of the last token, given as start plus length.
        throw new AasmException(MISSING_TOKEN, last.line(), last.start() + last.length());
    }

    /**
     * Fails when the line has a token at index or after it.
     */
    private static void end(Token[] tokens, int index) throws AasmException {
        if (index < tokens.length) {
            throw unexpected(tokens[index]);
        }
    }

    private static AasmException unexpected(Token token) {
        return new AasmException(UNEXPECTED_TOKEN, token.line(), token.start(), token.value(), token.type());
    }
}
