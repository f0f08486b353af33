package lu.dorrivik.serval.commons.runner.utils.process;

/**
 * Class that holds the type of the synchronization steps.
 *
 */
public final class Synchronization {
	/**
	 * Constructor of the class.
	 */
	private Synchronization() {}

	/**
	 * Interface of a synchronization step, implemented by the steps of the caller.
	 */
	public interface Step {}
}
