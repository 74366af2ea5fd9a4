/*
 * Turns akey source into AASM text: the lexer's lines go to the parser, and the Generator walks
 * the resulting statement list twice, first to learn the function names and then to append output
 * lines to one buffer. IF, WHILE and FUNCTION statements push a Block, and each later CLOSE
 * statement pops the innermost one to emit its ending. One counter numbers the if, while and call
 * labels and every temporary, so no two of these share a name within a compilation.
 */
package com.dalreren.akeylang;

import com.dalreren.autokey.language.ICompiler;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Scanner;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Compiles akey to AASM version 1. The compiler's own temporaries, labels and variables contain a
 * '-', which the akey lexer always splits off, so they never clash with a script's names.
 */
public final class Compiler implements ICompiler {
    @Override
    public @NotNull String compile(@NotNull Scanner source) throws AKeyException {
        return new Generator().generate(Parser.parseTokens(Lexer.getTokens(source)));
    }

    private static final class Generator {
        private final StringBuilder aasm = new StringBuilder("!version 1\n");
        /**
         * Names of the top-level functions, filled before any line is emitted; a call to one of
         * these compiles to a jump, and any other name compiles to a library call.
         */
        private final HashSet<String> functions = new HashSet<>();
        // Open blocks with the label their code is named by, innermost first.
        private final ArrayDeque<Block> blocks = new ArrayDeque<>();
        private int counter = 0;
        /**
         * Set when a return outside any function emits jmp end-, so the end- label is written only
         * when something jumps to it.
         */
        private boolean endUsed = false;

        private @NotNull String generate(@NotNull Node @NotNull [] roots) throws AKeyException {
            // Functions may be called before they are defined.
            for (Node root : roots) {
                if (root.getType() == Node.Type.FUNCTION) {
                    functions.add(root.getToken().value());
                }
            }
            for (Node root : roots) {
                statement(root);
            }
            // A block still on the stack was never closed, and peek gives the innermost one. For
            // "while 1", "if 2", "}" the if is closed, so the error points at the while.
            if (!blocks.isEmpty()) {
                Token open = blocks.peek().node().getToken();
                throw new AKeyException("autokey.language.exception.unclosed_block", open, open.value());
            }
            if (endUsed) {
                line("end-:");
            }
            return aasm.toString();
        }

        private void statement(@NotNull Node node) throws AKeyException {
            switch (node.getType()) {
                case VAR -> {
                    // A VAR node wraps an assignment; "var x 5" has some other child and is
                    // rejected at that child's token.
                    Node assign = node.getChild(0);
                    if (assign.getType() != Node.Type.ASSIGN) {
                        throw AKeyException.unexpectedTokenException(assign.getToken());
                    }
                    line("var " + assign.getChild(0).getToken().value() + " " + value(assign.getChild(1)));
                }
                case ASSIGN -> line("set " + node.getChild(0).getToken().value() + " " + value(node.getChild(1)));
                case METHOD -> call(node, false);
                case IF -> {
                    // value() runs while the argument string is built, so the condition's lines
                    // come before the jmpif. A true condition jumps into the body; otherwise
                    // control reaches the jump past it. The body's newStack is undone by the stack
                    // that the CLOSE emits.
                    String label = "if-" + counter++;
                    line("jmpif " + value(node.getChild(0)) + " " + label);
                    line("jmp " + label + "-end");
                    line(label + ":");
                    line("newStack");
                    blocks.push(new Block(node, label));
                }
                case WHILE -> {
                    String label = "while-" + counter++;
                    // The head label precedes the condition's lines, so the jump back at the close
                    // recomputes the condition on every pass.
                    line(label + ":");
                    line("jmpif " + value(node.getChild(0)) + " " + label + "-body");
                    line("jmp " + label + "-end");
                    line(label + "-body:");
                    line("newStack");
                    blocks.push(new Block(node, label));
                }
                case FUNCTION -> {
                    // The definition is jumped over where it stands and runs only through a call's
                    // jump. stackAmount fills entry-, which the return sequence later hands to
                    // stack entry-.
                    String label = "function-" + node.getToken().value();
                    line("jmp " + label + "-end");
                    line(label + ":");
                    line("stackAmount entry-");
                    blocks.push(new Block(node, label));
                }
                case RETURN -> {
                    // Any open FUNCTION counts, not only the innermost, so a return inside an if
                    // or while of a function still leaves through entry- and the caller's return-
                    // label.
                    if (blocks.stream().anyMatch(block -> block.node().getType() == Node.Type.FUNCTION)) {
                        line("stack entry-");
                        line("jmp return-");
                    } else {
                        endUsed = true;
                        line("jmp end-");
                    }
                }
                case CLOSE -> {
                    if (blocks.isEmpty()) {
                        throw AKeyException.unexpectedTokenException(node.getToken());
                    }
                    Block block = blocks.pop();
                    switch (block.node().getType()) {
                        case IF -> line("stack");
                        case WHILE -> {
                            line("stack");
                            line("jmp " + block.label());
                        }
                        // Only FUNCTION blocks reach here, and reaching the closing brace returns
                        // the same way an explicit return does.
                        default -> {
                            line("stack entry-");
                            line("jmp return-");
                        }
                    }
                    line(block.label() + "-end:");
                }
                // An expression alone on a line is evaluated and its result dropped.
                default -> value(node);
            }
        }

        /**
         * Emits the lines computing the node and gives the value to use: a literal or variable as
         * it is, else the temporary holding the result.
         */
        private @NotNull String value(@NotNull Node node) throws AKeyException {
            if (node.getType() == Node.Type.VARIABLE) {
                return node.getToken().value();
            }
            if (node.getType() == Node.Type.METHOD) {
                // User functions return nothing, so they cannot give a value.
                if (functions.contains(node.getToken().value())) {
                    throw AKeyException.unexpectedTokenException(node.getToken());
                }
                return call(node, true);
            }
            // An OPERATOR: one child is a unary minus.
            if (node.getChildCount() == 1) {
                String operand = value(node.getChild(0));
                String out = "tmp-" + counter++;
                line("subtract 0 " + operand + " > " + out);
                return out;
            }
            // Left lines precede right lines. For x = -a * 2 - -1 with the counter at 0, this
            // gives subtract 0 a > tmp-0, multiply tmp-0 2 > tmp-1, subtract 0 1 > tmp-2 and
            // subtract tmp-1 tmp-2 > tmp-3, after which the statement adds set x tmp-3.
            String left = value(node.getChild(0));
            String right = value(node.getChild(1));
            String out = "tmp-" + counter++;
            String function = switch (node.getToken().type()) {
                case PLUS -> "add";
                case MINUS -> "subtract";
                case ASTRIX -> "multiply";
                case SLASH -> "divide";
                case PERCENT -> "modulo";
                case SMALLER -> "smaller";
                case GREATER -> "greater";
                case SMALLER_EQUALS -> "smallerEquals";
                case GREATER_EQUALS -> "greaterEquals";
                case BIT_AND -> "bitAnd";
                case BIT_OR -> "bitOr";
                case BIT_XOR -> "bitXor";
                case AND -> "and";
                case OR -> "or";
                default -> "equals";
            };
            line(function + " " + left + " " + right + " > " + out);
            // NOT_EQUAL falls into the default equals above, and that result is then inverted into
            // a second temporary.
            if (node.getToken().type() == Token.Type.NOT_EQUAL) {
                String inverted = "tmp-" + counter++;
                line("invert " + out + " > " + inverted);
                return inverted;
            }
            return out;
        }

        // A call of a user function, or a library call with its result into a new temporary when
        // result is true; gives that temporary.
        private @Nullable String call(@NotNull Node node, boolean result) throws AKeyException {
            String name = node.getToken().value();
            // Inside a fresh stack the caller declares return- holding the name of the label right
            // after the jump, which is where the function's return sequence jumps. The stack after
            // that label ends the scope. The argument nodes are not evaluated.
            if (functions.contains(name)) {
                String label = "call-" + counter++;
                line("newStack");
                line("var return- \"" + label + "\"");
                line("jmp function-" + name);
                line(label + ":");
                line("stack");
                return null;
            }
            StringBuilder call = new StringBuilder(name);
            // Arguments are computed left to right, and their lines come before the call line. For
            // example, print(i, "a b") becomes print i "a b".
            for (int i = 0; i < node.getChildCount(); i++) {
                call.append(' ').append(value(node.getChild(i)));
            }
            if (!result) {
                line(call.toString());
                return null;
            }
            String out = "tmp-" + counter++;
            line(call + " > " + out);
            return out;
        }

        private void line(@NotNull String line) {
            aasm.append(line).append('\n');
        }
    }

    /**
     * An open block: the node that opened it, giving its type and its error token, and the label
     * its jumps are built from.
     */
    private record Block(@NotNull Node node, @NotNull String label) {
    }
}
