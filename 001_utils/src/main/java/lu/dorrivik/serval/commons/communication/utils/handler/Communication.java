package lu.dorrivik.serval.commons.communication.utils.handler;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.Socket;

import lu.dorrivik.serval.commons.communication.utils.frame.Frame;

/**
 * Class that defines the way to send a frame.
 *
 */
public class Communication {
	/**
	 * Constructor of the class.
	 */
	private Communication() {}
	
	/**
	 * Sends a frame to the given destination.
	 * @param host Host (IP address) of the destination.
	 * @param port Port of the destination.
	 * @param frame Frame to send.
	 * @throws IOException
	 */
	public static void sendFrame(final String host, final int port, final Frame frame) throws IOException {
		try (Socket socket = new Socket(host, port)) {
			final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(frame);
			out.flush();
		}
	}
}
