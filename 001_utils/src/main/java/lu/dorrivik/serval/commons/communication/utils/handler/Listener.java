/*
 * Runs a blocking loop that accepts one connection at a time, reads one serialized object from it,
 * rejects it unless its root class is a Frame, and passes it to the processor the factory gives
 * for its code. A processor returning false ends the loop and closes the server socket; failures
 * on a single connection are logged and skipped.
 */
package lu.dorrivik.serval.commons.communication.utils.handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.ServerSocket;
import java.net.Socket;

import lu.dorrivik.serval.commons.communication.utils.frame.Frame;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessor;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessorFactory;

/**
 * Class that defines the way to listen to the given port.
 *
 */
public class Listener {
	
	public static void listen(final int port, final FrameProcessorFactory frameProcessorFactory) throws IOException {
		try (final ServerSocket serverSocket = new ServerSocket(port)) {
			boolean isContinue = true;
			while (isContinue) {
				try (final Socket socket = serverSocket.accept()) {
					isContinue = processMessage(socket.getInputStream(), frameProcessorFactory);
				} catch (final IOException exception) {
					System.err.printf("Failed to accept packet while listening on port %d: [%s] %s%n", //$NON-NLS-1$
							port, exception.getClass().getSimpleName(), exception.getMessage());
					// Once the server socket is closed, every later accept would fail too, so the
					// exception is rethrown instead of looping.
					if (serverSocket.isClosed()) {
						throw exception;
					}
				}
			}
		}
	}
	
	private static boolean processMessage(final InputStream inputStream, final FrameProcessorFactory frameProcessorFactory) {
		boolean isContinue = true;
		try (final ObjectInputStream in = new ObjectInputStream(inputStream) {
			private boolean isRootResolved;

			@Override
			protected Class<?> resolveClass(final ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				final Class<?> resolvedClass = super.resolveClass(desc);
				// Only the first class resolved belongs to the stream's root object; classes of
				// its fields are resolved afterwards and are not checked.
				if (!isRootResolved) {
					if (!Frame.class.isAssignableFrom(resolvedClass)) {
						throw new InvalidClassException(desc.getName(), "Received object is not a frame"); //$NON-NLS-1$
					}
					isRootResolved = true;
				}
				return resolvedClass;
			}

			@Override
			protected Class<?> resolveProxyClass(final String[] interfaces) throws IOException, ClassNotFoundException {
				// A proxy as the root object would skip the Frame check, so proxies are rejected
				// until a root class has passed it.
				if (!isRootResolved) {
					throw new InvalidClassException("Received object is not a frame"); //$NON-NLS-1$
				}
				return super.resolveProxyClass(interfaces);
			}
		}) {
			final Frame frame = (Frame) in.readObject();
			final FrameProcessor frameProcessor = frameProcessorFactory.getFrameProcessor(frame.getCode());
			if (frameProcessor == null) {
				throw new IllegalArgumentException("Unknown frame code " + frame.getCode()); //$NON-NLS-1$
			}
			isContinue = frameProcessor.process(frame);
		} catch (final IOException | IllegalArgumentException | ClassNotFoundException exception) {
			System.err.printf("Failed to process message: [%s] %s%n", exception.getClass().getSimpleName(), exception.getMessage()); //$NON-NLS-1$
		}
		return isContinue;
	}
}
