package lu.dorrivik.serval.commons.communication.utils.processor;

import lu.dorrivik.serval.commons.communication.utils.frame.Frame;

/**
 * Interface of the frame processors.
 *
 */
public interface FrameProcessor {
	boolean process(final Frame frame);
}
