package lu.dorrivik.serval.commons.runner.utils.process;

import java.util.Optional;

/**
 * Lets callers look up the thread tied to each synchronization step.
 */
public interface Synchronizable {

	/**
	 * Returns the thread of the step.
	 * @param step the step which describes the thread to get.
	 * @return a Thread optionally because all steps do not need a dedicated thread.
	 */
	Optional<Thread> getThread(Synchronization.Step step);
	
}
