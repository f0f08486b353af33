package lu.dorrivik.serval.commons.communication.utils.frame;

/**
 * Frame that ends the listener that receives it.
 *
 */
public class EndFrame implements Frame {
	/**
	 * Code of the frame.
	 */
	public static final int CODE = 0;

	@Override
	public int getCode() {
		return CODE;
	}
}
