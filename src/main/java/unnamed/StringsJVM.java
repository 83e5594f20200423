/*
 * Splits text on any of several single-character delimiters and keeps empty tokens, so n
 * delimiters always give n + 1 tokens.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class StringsJVM {
    private StringsJVM() {
    }

    /**
     * The tokens between the given delimiters, empty ones kept: "1,,2" gives "1", "" and "2", and
     * "" gives one empty token.
     */
    public static List<String> split(String text, char[] delimiters) {
        List<String> tokens = new ArrayList<>();
        String delimiterSet = new String(delimiters);
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            if (delimiterSet.indexOf(text.charAt(i)) >= 0) {
                tokens.add(text.substring(start, i));
                start = i + 1;
            }
        }
        // The rest after the last delimiter is always added, so "a," gives "a" and a final empty
        // token.
        tokens.add(text.substring(start));
        return tokens;
    }
}
