/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package lu.dorrivik.serval.diff.parser.parser;

public class MalformedDiffException extends Exception {
    /**
     * No cause is attached.
     */
    public MalformedDiffException(String message) {
        super(message);
    }
}
