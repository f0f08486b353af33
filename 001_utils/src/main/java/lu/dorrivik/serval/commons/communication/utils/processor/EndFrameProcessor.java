/*
 * Processes any frame by returning false, which makes Listener stop accepting connections.
 */
package lu.dorrivik.serval.commons.communication.utils.processor;

import lu.dorrivik.serval.commons.communication.utils.frame.Frame;

public class EndFrameProcessor implements FrameProcessor {
	@Override
	public boolean process(final Frame frame) {
		return false;
	}
}
