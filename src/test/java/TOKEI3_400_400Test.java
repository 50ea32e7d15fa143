/*
 * Starts a 400x400 Processing clock sketch in a temporary sketch folder, keeps its third frame and
 * the minute and hour hand angles worked out at that frame, then checks pixels of that frame:
 * strong red along both hand angles, tick marks around the ring and black corners. A second test
 * moves the default time zone, sends a key press and expects one PNG named by padded date and time
 * digits. The teardown disposes the sketch and its window and restores the default time zone.
 */
import static org.junit.Assert.*;

import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import processing.core.PApplet;
import processing.core.PImage;

public class TOKEI3_400_400Test {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Volatile because the animation thread writes these and the test thread reads them.
	 */
	volatile PImage shot;
	volatile float theta_m, theta_h;

	TOKEI3_400_400 sketch = new TOKEI3_400_400() {
		public void draw() {
			super.draw();
			if (frameCount == 3) {
				// Six degrees per minute plus a tenth per second; at 15:30 this gives PI/2 +
				// PI/60.
				theta_m = (PI / 30.0f) * minute() + (PI / 1800.0f) * second();
				theta_h = (PI / 6.0f) * hour() + (PI / 360.0f) * minute();
				shot = get();
			}
		}
	};

	void run() throws Exception {
		PApplet.runSketch(new String[] {
				"--sketch-path=" + folder.getRoot(), "TOKEI3_400_400" }, sketch);
		waitFor(4);
	}

	void waitFor(int frames) throws Exception {
		// Polls at most 200 times 50 ms, about ten seconds, before the assertion fails.
		for (int i = 0; i < 200 && sketch.frameCount < frames; i++) {
			Thread.sleep(50);
		}
		assertTrue(sketch.frameCount >= frames);
	}

	@After
	public void stop() {
		sketch.dispose();
		sketch.frame.dispose();
		TimeZone.setDefault(null);
	}

	// Brightest red value in the 3x3 pixels around the point r away from the centre at angle theta.
	int bright(float r, float theta) {
		// Subtracting HALF_PI puts angle 0 at twelve o'clock, growing clockwise because y runs
		// downward.
		int x = Math.round(200 + r * PApplet.cos(theta - PApplet.HALF_PI));
		int y = Math.round(200 + r * PApplet.sin(theta - PApplet.HALF_PI));
		int max = 0;
		for (int dx = -1; dx <= 1; dx++) {
			for (int dy = -1; dy <= 1; dy++) {
				max = Math.max(max, (shot.get(x + dx, y + dy) >> 16) & 0xFF);
			}
		}
		return max;
	}

	@Test
	public void drawsFaceAndHandsAtTheCurrentTime() throws Exception {
		run();
		assertTrue(bright(110, theta_m) > 240);
		assertTrue(bright(60, theta_h) > 240);
		for (int i = 0; i < 60; i++) {
			assertTrue(bright(150, PApplet.PI / 30 * i) > 0);
			// Only the square hour marks reach 6 px beyond the ring.
			assertEquals(i % 5 == 0, bright(156, PApplet.PI / 30 * i) > 200);
		}
		for (int[] p : new int[][] { { 0, 0 }, { 399, 0 }, { 0, 399 }, { 399, 399 } }) {
			assertEquals(0xFF000000, shot.get(p[0], p[1]));
		}
	}

	@Test
	public void keyPressSavesTheFrameAsPng() throws Exception {
		run();
		// A one-digit hour: the name has all its digits only when each field is padded to two.
		int utc = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
		// Puts local time at hour 5 modulo 24; for example, UTC hour 20 gives an offset of -15
		// hours.
		TimeZone.setDefault(new SimpleTimeZone((5 - utc) * 3600000, "T5"));
		sketch.keyPressed(new KeyEvent(sketch, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
		waitFor(sketch.frameCount + 3);
		File[] saved = folder.getRoot().listFiles(
				(dir, name) -> name.matches("TOKEI3\\d{8}_\\d{6}\\.png"));
		assertEquals(1, saved.length);
		BufferedImage png = ImageIO.read(saved[0]);
		assertEquals(400, png.getWidth());
		assertEquals(400, png.getHeight());
	}
}
