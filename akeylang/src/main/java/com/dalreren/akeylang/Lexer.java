package com.dalreren.akeylang;

import com.dalreren.autokey.language.Data;
import com.dalreren.autokey.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

public final class Lexer {
    private Lexer() {
        throw new IllegalStateException("Lexer cannot be instantiated");
    }

    // Characters that should be ignored
    private static final Character[] IGNORED_CHARS = new Character[]{
            '{',
            ';'
    };

    // Characters here require special attention like padding
    private static final Character[] SPECIAL_CHARS = new Character[]{
            '(',
            ')',
            '+',
            '-',
            '*',
            '/',
            '%',
            ','
    };

    // Reads the scanner to its end, closes it and returns the tokens line by line
    @Contract("_ -> new")
    public static Token @NotNull [] @NotNull [] getTokens(@NotNull Scanner scanner) throws AKeyException {
        // As the list of lines is dynamic, we use ArrayList instead of array
        ArrayList<ArrayList<Token>> tokens = new ArrayList<>();

        // Counts every physical line, empty ones too, so token line numbers match the source.
        int lineCount = 0;
        ArrayList<Token> currentLine = new ArrayList<>();
        StringBuilder lexeme = new StringBuilder();
        // Stays true across line ends so a string can span several lines; its lexeme then keeps
        // growing.
        boolean isString = false;

        while(scanner.hasNextLine()) {
            lineCount++;
            StringBuilder line = new StringBuilder(scanner.nextLine());
            // An empty line inside a string still adds a newline to the string's content.
            if (isString) {
                // If we are inside a string then main character
                // that needs consideration is the "\n", which requires
                // good difference between what is the content of string
                // and was is the actual newline character.
                lexeme.append('\n');
            } else {
                // If we are here, we are outside of a string value
                // That means, all lines are essentially, just lines
                // which need to be tokenized. Let's skip empty lines
                // for efficiency
                if (line.isEmpty()) continue;
            }

            // Now we scan all the string and character
            // by character ignoring some and adding
            // the valid ones to the lexeme
            Integer[] spacePositions = StringUtil.getSpacePositions(line);
            // Spaces inserted into this line, which no source column holds
            int padding = 0;
            // The line grows as padding spaces are inserted, so the length is read again on each
            // pass.
            for(int j=0; j<line.length(); j++) {
                char character = line.charAt(j);

                // A special character ends the current lexeme just as whitespace does, so "a+b"
                // splits into three tokens.
                boolean isSpecialChar = Arrays.asList(SPECIAL_CHARS).contains(character);

                if (Character.isWhitespace(character) || isSpecialChar) {
                    // If it's not inside the string and a whitespace
                    // it should be ignored and lexeme should be
                    // converted to a token
                    if (!isString) {
                        // Whitespace with nothing collected produces no token.
                        if (!lexeme.isEmpty()) {
                            // Rebuilds the column from the spaces present in the source, ignoring
                            // padding inserted during the scan; the token's end is this length and
                            // its start is the end minus the lexeme's length.
                            String subLine = line.substring(0, j).replace(" ", "");
                            StringBuilder subOriginalBuilder = new StringBuilder(subLine);
                            for (int position: spacePositions) {
                                if (position < subOriginalBuilder.length()) {
                                    subOriginalBuilder.insert(position, ' ');
                                } else {
                                    break;
                                }
                            }
                            currentLine.add(getToken(lexeme.toString(), lineCount, subOriginalBuilder.length()));
                            // Reset the lexeme
                            lexeme = new StringBuilder();
                        }

                        // A special character is kept in the lexeme and a space is inserted after
                        // it, so it is emitted alone at the next step; plain whitespace is
                        // dropped.
                        if (isSpecialChar) {
                            line.insert(j + 1, ' ');
                            padding++;
                        } else {
                            continue;
                        }
                    }
                } else {
                    if (Arrays.asList(IGNORED_CHARS).contains(character)
                            && !isString) {
                        // We can safely ignore
                        continue;
                    } else if (character == '#'
                            && !isString) {
                        // Comment encountered, ignore rest of the line
                        line.setLength(j);
                        break;
                    } else if (character == '"') {
                        // A quote opens or closes a string, which may span several lines
                        isString = !isString;
                        // On an opening quote, any lexeme collected before it is emitted first, so
                        // the string's token starts at the quote.
                        if (isString) {
                            if (!lexeme.isEmpty()) {
                                // Same column rebuild as for whitespace above.
                                String subLine = line.substring(0, j).replace(" ", "");
                                StringBuilder subOriginalBuilder = new StringBuilder(subLine);
                                for (int position: spacePositions) {
                                    if (position < subOriginalBuilder.length()) {
                                        subOriginalBuilder.insert(position, ' ');
                                    } else {
                                        break;
                                    }
                                }
                                currentLine.add(getToken(lexeme.toString(), lineCount, subOriginalBuilder.length()));
                                // Reset the lexeme
                                lexeme = new StringBuilder();
                            }
                        } else {
                            // After a closing quote a space is inserted, so the whole quoted text,
                            // quotes included, is emitted as one token.
                            line.insert(j + 1, ' ');
                            padding++;
                        }
                    }
                }
                // Runs for every character not skipped above, including quotes, special characters
                // and whitespace inside a string.
                lexeme.append(character);
            }

            // A string still open when the input ends misses its closing quote
            if (isString && !scanner.hasNextLine()) {
                throw AKeyException.missingTokenException(getToken(lexeme.toString(), lineCount, line.length() - padding));
            }

            // After each line, any remaining lexeme outside
            // of a string is added to the tokens
            // and the lexeme is reset.
            if (!lexeme.isEmpty()
                    && !isString) {
                // The end position is the line's length without the comment and the inserted
                // spaces.
                currentLine.add(getToken(lexeme.toString(), lineCount, line.length() - padding));
                lexeme = new StringBuilder();
            }

            // We only add lines which have some tokens in them
            if (currentLine.size() != 0 && !isString) {
                tokens.add(currentLine);
                currentLine = new ArrayList<>();
            }
        }
        // Closing the scanner
        scanner.close();

        // At the end, we return the tokens in 2d Array format
        return tokens.stream()
                .map(lineTokens -> lineTokens.toArray(Token[]::new))
                .toArray(Token[][]::new);
    }

    @Contract("_, _, _ -> new")
    private static @NotNull Token getToken(@NotNull String lexeme, int line, int position) {

        // Here we define the type using switch cases
        // This is technically one way to do it
        // Other is to define all possible values in
        // map with types as keys and then compare the
        // lexeme with keys in map.
        Token.Type type = switch (lexeme) {
            // Matching is exact and case sensitive; anything not listed becomes an identifier.
            case "var" -> Token.Type.VAR;
            case "if" -> Token.Type.IF;
            case "while" -> Token.Type.WHILE;
            case "function" -> Token.Type.FUNCTION;
            case "return" -> Token.Type.RETURN;
            // Only a closing brace becomes a token; an opening brace never reaches here because it
            // is skipped as an ignored character.
            case "}" -> Token.Type.CLOSE;
            case "," -> Token.Type.ARGUMENT_SEPARATOR;
            case "(" -> Token.Type.OPENING_PARENTHESIS;
            case ")" -> Token.Type.CLOSING_PARENTHESIS;
            case "=" -> Token.Type.EQUALS;
            case "_" -> Token.Type.UNDERSCORE;

            // Now we use maths operators
            case "+" -> Token.Type.PLUS;
            case "-" -> Token.Type.MINUS;
            case "/" -> Token.Type.SLASH;
            case "*" -> Token.Type.ASTRIX;
            case "%" -> Token.Type.PERCENT;

            // Now we use logical operators
            case "&&" -> Token.Type.AND;
            case "||" -> Token.Type.OR;

            // Now we get the bitwise operators
            case "&" -> Token.Type.BIT_AND;
            case "|" -> Token.Type.BIT_OR;
            case "^" -> Token.Type.BIT_XOR;

            // Now we get the comparison operators
            case "<=" -> Token.Type.SMALLER_EQUALS;
            case ">=" -> Token.Type.GREATER_EQUALS;
            case "<" -> Token.Type.SMALLER;
            case ">" -> Token.Type.GREATER;
            case "==" -> Token.Type.EQUAL;
            case "!=" -> Token.Type.NOT_EQUAL;
            default ->
                    Token.Type.IDENTIFIER; // For all other unknown values in code, declaring it as identifier
        };

        // Now we start calculating the start position of the lexeme
        int pos = position - lexeme.length();

        // If it's a data token, we handle them here
        if (Data.isData(lexeme)) {
             // Data overrides any keyword or identifier type found above.
             type = Token.Type.DATA;
        }

        // Here we finally create the token
        return new Token(type, lexeme, line, pos, lexeme.length());
    }
}
