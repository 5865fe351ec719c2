/*
 * Checks SmartLogger's printed line format and its enable switch by capturing what it writes to
 * standard output.
 */
package es.valtavia.pros.tatami.osgi.utils.logger;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * SmartLogger on standard output (the tests run without log4j)
 */
class SmartLoggerTest {

	/**
	 * Swaps System.out for an auto-flushing buffer while logging runs, restores it in finally even
	 * if logging throws, then returns everything printed.
	 */
	static String printed(Runnable logging) {
		PrintStream theOut = System.out;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		System.setOut(new PrintStream(captured, true));
		try {
			logging.run();
		} finally {
			System.setOut(theOut);
		}
		return captured.toString();
	}

	@Test
	void lineShowsTheLevelAndTheShortenedName() {
		SmartLogger theLogger = SmartLogger.getLogger("es.valtavia.pros.tatami.osgi.utils.logger.SmartLoggerTest");
		String line = printed(() -> theLogger.warn("too hot"));

		// the name keeps its last 32 characters behind "...", 35 in all
		assertTrue(line.matches("\\d{18} \\[WARN \\] \\.\\.\\.sgi\\.utils\\.logger\\.SmartLoggerTest: too hot\\R"), line);
		// A short name is padded on the left to the same width, so the message starts in the same
		// column.
		assertTrue(printed(() -> SmartLogger.getLogger("short").error("x")).endsWith("[ERROR]                               short: x" + System.lineSeparator()));
	}

	@Test
	void disabledLoggerPrintsNothing() {
		SmartLogger theLogger = SmartLogger.getLogger(SmartLoggerTest.class);
		// Disabled before logging, so even error prints nothing.
		theLogger.enable(false);
		assertEquals("", printed(() -> theLogger.error("too hot")));
	}

}
