/*
 * Tests the listener end to end over a local TCP port: each test runs Listener.listen on a
 * background thread with a factory that records the words of word frames, sends frames through
 * Communication.sendFrame, then sends an end frame. It then checks that the listener thread
 * stopped and which words arrived, in order. The received list is written by the listener thread
 * and read by the test thread only after join, which orders those accesses.
 */
package lu.dorrivik.serval.commons.communication.utils.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import lu.dorrivik.serval.commons.communication.utils.frame.EndFrame;
import lu.dorrivik.serval.commons.communication.utils.frame.Frame;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessor;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessorFactory;

public class ListenerTest {
	private record WordFrame(String word) implements Frame {
		private static final int CODE = 1;

		@Override
		public int getCode() {
			return CODE;
		}
	}

	/**
	 * Its code 2 matches no branch of the test's factory, so it goes to the inherited
	 * getFrameProcessor.
	 */
	private record UnknownFrame() implements Frame {
		@Override
		public int getCode() {
			return 2;
		}
	}

	private final List<String> received = new ArrayList<>();
	private int port;
	private Thread listener;

	@Before
	public void startListener() throws IOException {
		// Binding port 0 lets the system pick a free port; the socket is closed at once so that
		// the listener can bind the same number.
		try (ServerSocket socket = new ServerSocket(0)) {
			port = socket.getLocalPort();
		}
		listener = new Thread(() -> {
			try {
				Listener.listen(port, new FrameProcessorFactory() {
					@Override
					public FrameProcessor getFrameProcessor(final int frameCode) {
						if (frameCode == WordFrame.CODE) {
							return frame -> received.add(((WordFrame) frame).word());
						}
						return super.getFrameProcessor(frameCode);
					}
				});
			} catch (final IOException exception) {
				throw new UncheckedIOException(exception);
			}
		});
		listener.start();
	}

	private void send(final Frame frame) throws Exception {
		// The listener thread may not have bound the port yet, so a refused connection is retried
		// up to 100 times, 50 ms apart (about five seconds in all), before the last
		// ConnectException is thrown.
		for (int tries = 1;; tries++) {
			try {
				Communication.sendFrame("localhost", port, frame); //$NON-NLS-1$
				return;
			} catch (final ConnectException exception) {
				if (tries == 100) {
					throw exception;
				}
				Thread.sleep(50);
			}
		}
	}

	private void endAndExpect(final String... words) throws Exception {
		send(new EndFrame());
		// The 10 s timeout keeps a listener that ignores the end frame from hanging the test; the
		// next assertion then fails instead.
		listener.join(10000);
		assertFalse(listener.isAlive());
		assertEquals(List.of(words), received);
	}

	@Test
	public void framesReachTheProcessorInOrderUntilEndFrame() throws Exception {
		send(new WordFrame("one")); //$NON-NLS-1$
		send(new WordFrame("two")); //$NON-NLS-1$
		send(new WordFrame("three")); //$NON-NLS-1$
		endAndExpect("one", "two", "three"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

	@Test
	public void objectThatIsNotAFrameIsRefused() throws Exception {
		send(new WordFrame("before")); //$NON-NLS-1$
		try (Socket socket = new Socket("localhost", port)) { //$NON-NLS-1$
			final ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(Integer.valueOf(7));
			out.flush();
		} catch (final SocketException exception) {
			// The listener may close the connection as soon as it refuses the object.
		}
		send(new WordFrame("after")); //$NON-NLS-1$
		endAndExpect("before", "after"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void frameWithUnknownCodeIsSkipped() throws Exception {
		// The test expects the listener to keep running after this frame, so the later word still
		// arrives.
		send(new UnknownFrame());
		send(new WordFrame("after")); //$NON-NLS-1$
		endAndExpect("after"); //$NON-NLS-1$
	}
}
