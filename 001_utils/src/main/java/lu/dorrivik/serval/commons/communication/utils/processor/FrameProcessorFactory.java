package lu.dorrivik.serval.commons.communication.utils.processor;

import lu.dorrivik.serval.commons.communication.utils.frame.EndFrame;

/**
 * Class that define the processor to associate to each frame.
 *
 */
public class FrameProcessorFactory {
	/**
	 * Constructor of the class.
	 */
	public FrameProcessorFactory() { }
	
	/**
	 * Returns the processor to associate to a code frame.
	 * @param frameCode Frame code.
	 * @return The processor or null if the code is unknown (not listed in this function).
	 */
	public FrameProcessor getFrameProcessor(final int frameCode) {
		if (frameCode == EndFrame.CODE) {
			return new EndFrameProcessor();
		}
		return null;
	}
}
