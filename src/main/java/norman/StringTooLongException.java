package norman;

/**
 * Thrown when a string does not fit its fixed-width field.
 */
public class StringTooLongException extends Exception {
}
