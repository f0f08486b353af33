package lu.dorrivik.serval.commons.communication.utils.frame;

import java.io.Serializable;

/**
 * Interface that represents a frame that will be sent over a socket.
 *
 */
public interface Frame extends Serializable {
	int getCode();
}
