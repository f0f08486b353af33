/*
 * Runs a listener thread that prints the word of each word frame. From the main thread it sends
 * one frame per command-line word, then an end frame, and then joins the listener. The constructor
 * creates the listener thread, but main only starts it after getThread hands it out for the
 * LISTENING step; the retry in send covers frames sent before the port is bound.
 */
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ConnectException;
import java.util.Optional;

import lu.dorrivik.serval.commons.communication.utils.frame.EndFrame;
import lu.dorrivik.serval.commons.communication.utils.frame.Frame;
import lu.dorrivik.serval.commons.communication.utils.handler.Communication;
import lu.dorrivik.serval.commons.communication.utils.handler.Listener;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessor;
import lu.dorrivik.serval.commons.communication.utils.processor.FrameProcessorFactory;
import lu.dorrivik.serval.commons.runner.utils.process.Synchronizable;
import lu.dorrivik.serval.commons.runner.utils.process.Synchronization;

/**
 * Example that sends words in frames to a listener, which prints them.
 *
 */
public class Example implements Synchronizable {
	private enum Step implements Synchronization.Step {
		LISTENING, SENDING
	}

	private record WordFrame(String word) implements Frame {
		private static final int CODE = 1;

		@Override
		public int getCode() {
			return CODE;
		}
	}

	private final int port;
	private final Thread listener;

	/**
	 * Builds the listener thread without starting it; frame codes other than WordFrame.CODE go to
	 * the inherited getFrameProcessor.
	 */
	private Example(final int port) {
		this.port = port;
		listener = new Thread(() -> {
			try {
				Listener.listen(port, new FrameProcessorFactory() {
					@Override
					public FrameProcessor getFrameProcessor(final int frameCode) {
						if (frameCode == WordFrame.CODE) {
							return frame -> {
								System.out.println(((WordFrame) frame).word());
								return true;
							};
						}
						return super.getFrameProcessor(frameCode);
					}
				});
			} catch (final IOException exception) {
				throw new UncheckedIOException(exception);
			}
		});
	}

	@Override
	public Optional<Thread> getThread(final Synchronization.Step step) {
		// Only the LISTENING step has a thread; SENDING and any other step get an empty Optional.
		return step == Step.LISTENING ? Optional.of(listener) : Optional.empty();
	}

	private void send(final Frame frame) throws IOException, InterruptedException {
		// A refused connection is taken to mean the listener has not bound the port yet, so
		// sending is retried every 100 ms with no limit while the thread is alive; once it has
		// died, the ConnectException is rethrown.
		while (true) {
			try {
				Communication.sendFrame("localhost", port, frame);
				return;
			} catch (final ConnectException exception) {
				if (!listener.isAlive()) {
					throw exception;
				}
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Starts the listener, sends it each word then an end frame, and waits for it to stop.
	 * @param args The port, then one or more words.
	 */
	public static void main(final String[] args) throws IOException, InterruptedException {
		if (args.length < 2) {
			System.out.println("Usage: java Example PORT WORD...");
			return;
		}
		// A non-numeric port makes Integer.parseInt throw NumberFormatException.
		final Example example = new Example(Integer.parseInt(args[0]));
		final Thread listening = example.getThread(Step.LISTENING).orElseThrow();
		listening.start();
		for (int index = 1; index < args.length; index++) {
			example.send(new WordFrame(args[index]));
		}
		example.send(new EndFrame());
		listening.join();
		System.out.println("Listener stopped");
	}
}
