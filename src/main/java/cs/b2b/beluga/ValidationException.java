package cs.b2b.beluga;

/**
 * Thrown when EDI or XML data, a definition or a setting fails validation. The message is the
 * text shown to the caller.
 */
public class ValidationException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidationException(String message) {
		super(message);
	}
}
