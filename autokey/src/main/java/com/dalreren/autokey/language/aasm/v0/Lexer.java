/*
 * Splits aasm text into tokens, one Token array per source line, and records the line number of
 * each label. getTokens walks each line character by character and builds a lexeme until
 * whitespace, a comment or the line end closes it; getToken then classifies the lexeme as keyword,
 * label, data or identifier and computes its start column. A double-quoted string may span lines,
 * because isString and the lexeme carry over, joined by a newline. Result rows are indexed by line
 * number minus one, so they line up with the label line numbers.
 */
package com.dalreren.autokey.language.aasm.v0;

import com.dalreren.autokey.language.Data;
import com.dalreren.autokey.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Scanner;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

final class Lexer {
    private Lexer() {
        throw new IllegalStateException("Lexer cannot be instantiated");
    }

    /**
     * skippedLines lines were already read from the top of the text (its flags); they stay as
     * empty lines so that line numbers and labels match the text.
     */
    @Contract("_, _ -> new")
    static @NotNull LexerData getTokens(@NotNull Scanner aasm, int skippedLines) {
        var tokens = new ArrayList<ArrayList<Token>>();
        HashMap<String, Integer> labels = new HashMap<>();

        // Numbering continues after the flag lines, so the first line read here is number
        // skippedLines + 1, counting from 1.
        int lineCount = skippedLines;
        for (int i = 0; i < skippedLines; i++) {
            tokens.add(new ArrayList<>());
        }
        var lexeme = new StringBuilder();
        // True while inside a double-quoted string, where whitespace, '>' and '#' are kept as
        // ordinary characters; it persists across lines.
        boolean isString = false;
        while (aasm.hasNextLine()) {
            lineCount++;
            var line = new StringBuilder(aasm.nextLine());

            // An open string continues from the previous line, so the line break is kept inside
            // it.
            if (isString) {
                lexeme.append('\n');
            }
            var currentLine = new ArrayList<Token>();
            tokens.add(currentLine);

            // Empty lines still get their empty row, so row indices keep matching line numbers.
            if (line.isEmpty()) {
                continue;
            }

            final var spacePositions = StringUtil.getSpacePositions(line);
            // Spaces inserted into this line, which no source column holds
            int padding = 0;
            for (int position = 0; position < line.length(); position++) {
                var character = line.charAt(position);
                // Outside a string, whitespace ends the current lexeme; a run of whitespace is
                // simply skipped because the lexeme is then empty.
                if (Character.isWhitespace(character) && !isString) {
                    if (!lexeme.isEmpty()) {
                        // Rebuild the original column by re-inserting the removed spaces
                        var subLine = line.substring(0, position).replace(" ", "");
                        // Removing every space also drops the spaces inserted after '>' and
                        // quotes. Putting back only the space positions taken before any insertion
                        // makes the length the lexeme's end column in the source text.
                        var subOriginalBuilder = new StringBuilder(subLine);
                        for (int pos : spacePositions) {
                            if (pos >= subOriginalBuilder.length()) {
                                break;
                            }
							subOriginalBuilder.insert(pos, ' ');
                        }
                        final var token = getToken(lexeme.toString(), lineCount, subOriginalBuilder.length());
                        // Only the first token on a line can define a label. It maps to this line
                        // number, and a repeated name keeps the last line.
                        if (currentLine.size() == 0 && token.type() == TokenType.LABEL) {
                            labels.put(token.value(), lineCount);
                        }
                        currentLine.add(token);
                        lexeme = new StringBuilder();
                    }
                    continue;
                }

                // The space inserted after '>' is seen as whitespace on the next pass, so the
                // lexeme ends right after the '>'. padding counts the insert so the end-of-line
                // step can subtract it.
                if (character == '>' && !isString) {
                    line.insert(position + 1, ' ');
                    padding++;
                } else if (character == '#' && !isString) {
                    // A '#' outside a string starts a comment. The rest of the line is cut off and
                    // the loop stops, leaving any pending lexeme to the end-of-line step.
                    line.setLength(position);
                    break;
                } else if (character == '"') {
                    isString = !isString;
                    // Text touching an opening quote, as in abc"x", is emitted as its own token
                    // before the string starts.
                    if (isString && !lexeme.isEmpty()) {
                        var subLine = line.substring(0, position).replace(" ", "");
                        var subOriginalBuilder = new StringBuilder(subLine);
                        for (int pos : spacePositions) {
                            if (pos >= subOriginalBuilder.length()) {
                                break;
                            }
							subOriginalBuilder.insert(pos, ' ');
                        }
                        final var token = getToken(lexeme.toString(), lineCount, subOriginalBuilder.length());
                        if (currentLine.size() == 0 && token.type() == TokenType.LABEL) {
                            labels.put(token.value(), lineCount);
                        }
                        currentLine.add(token);
                        lexeme = new StringBuilder();
                    } else if (!isString) {
                        line.insert(position + 1, ' ');
                        padding++;
                    }
                }
                // Every character not skipped above is appended, including '>' and the quote
                // characters themselves.
                lexeme.append(character);
            }

            // A string still open at the end of the line is kept in the lexeme and carried to the
            // next line. The end position is the line's length without the comment and the
            // inserted spaces.
            if (!lexeme.isEmpty() && !isString) {
                final var token = getToken(lexeme.toString(), lineCount, line.length() - padding);
                if (currentLine.size() == 0 && token.type() == TokenType.LABEL) {
                    labels.put(token.value(), lineCount);
                }
                currentLine.add(token);
                lexeme = new StringBuilder();
            }
        }

        // Rows are copied into arrays; row i holds the tokens of line i + 1.
        Token[][] lines = tokens.stream()
                .map(lineTokens -> lineTokens.toArray(Token[]::new))
                .toArray(Token[][]::new);

        return new LexerData(lines, labels);
    }

    @Contract("_, _, _ -> new")
    private static @NotNull Token getToken(@NotNull String lexeme, int line, int position) {
        // position arrives as the end column, so the start is the end minus the length; for
        // example, jmp ending at column 7 starts at 4. For a label the subtracted length still
        // includes the colon, which is dropped only below.
        position -= lexeme.length();
        // Keywords match exactly and case-sensitively; anything else stays an identifier until
        // checked below.
        var type = switch (lexeme) {
            case ">" -> TokenType.OUTPUT;
            case "jmpif" -> TokenType.JUMPIF;
            case "jmp" -> TokenType.JUMP;
            case "free" -> TokenType.FREE;
            case "set" -> TokenType.SET;
            case "newStack" -> TokenType.NEW_STACK;
            case "stackAmount" -> TokenType.STACK_AMOUNT;
            case "stack" -> TokenType.STACK;
            case "var" -> TokenType.VAR;
            default -> TokenType.IDENTIFIER;
        };
        if (type != TokenType.IDENTIFIER) {
            return new Token(type, lexeme, line, position, lexeme.length());
        }
        // A trailing colon marks a label, which is stored without it, so loop: becomes LABEL loop.
        // Otherwise Data.isData decides whether the lexeme is a data literal.
        if (lexeme.endsWith(":")) {
            type = TokenType.LABEL;
            lexeme = lexeme.substring(0, lexeme.length() - 1);
        } else if (Data.isData(lexeme)) {
            type = TokenType.DATA;
        }
        return new Token(type, lexeme, line, position, lexeme.length());
    }

    /**
     * Token rows by line, plus label names mapped to their line numbers.
     */
    record LexerData(@NotNull Token[] @NotNull [] lines,
                     @NotNull HashMap<String, Integer> labels) {
    }
}
