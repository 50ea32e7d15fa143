/*
 * Draws a 400×400 analog clock with a date and digital time readout, redrawing every frame, and
 * saves a timestamped PNG on any key press. Each draw() call moves the origin to the window centre
 * and clears the screen. It then prints the text, computes the three hand endpoints from the
 * current time, strokes the hands and finally adds tick marks through the two helpers, which
 * assume that centred origin.
 */
import processing.core.PApplet;
import processing.core.PFont;

public class TOKEI3_400_400 extends PApplet {
	final int SR = 150;
	final int MR = 135;
	final int HR = 90;
	final int R = 150;

	public void setup() {
		size(400, 400);
		smooth();
		noFill();
	}

	public void keyPressed() {
		save("TOKEI3" + year() + nf(month(), 2) + nf(day(), 2) + "_" + nf(hour(), 2)
				+ nf(minute(), 2) + nf(second(), 2) + ".png");
	}

	public void MEMORI_rect() {
		// One square every thirty degrees at radius R; they are filled grey because fill(128) from
		// draw() is still active.
		for (float theta = (PI / 6.0f); theta <= (TWO_PI); theta += PI / 6.0f) {
			rectMode(CENTER);
			rect(R * cos(theta), R * sin(theta), 9, 9);
		}
	}

	public void MEMORI_ellipse() {
		// Six-degree steps give one dot per minute position around the same circle.
		for (float theta = 0.0f; theta <= (TWO_PI); theta += PI / 30.0f) {
			strokeWeight(5);
			ellipse(R * cos(theta), R * sin(theta), 2, 2);
		}
	}

	public void draw() {
		float x_s = 0.0f;
		float x_m = 0.0f;
		float x_h = 0.0f;
		float y_s = 0.0f;
		float y_m = 0.0f;
		float y_h = 0.0f;

		translate(width / 2, height / 2);
		background(0);
		strokeWeight(10);
		point(x_s, y_s);

		int month = month();
		int day = day();
		int hour = hour();
		int minute = minute();
		int second = second();

		PFont BigFont = loadFont("ComicSansMS-Bold-48.vlw");
		textFont(BigFont);
		textAlign(CENTER);
		fill(192);
		textSize(20);
		text(month + "/" + day, x_s, y_s + 40);
		fill(128);
		textSize(30);
		text(nf(hour, 2) + ":" + nf(minute, 2) + ":" + nf(second, 2), x_s,
				y_s + 70);

		// Subtracting HALF_PI puts zero at the top; with y pointing down the angle runs clockwise,
		// so second 15 gives angle 0 and the point (150, 0) at three o'clock.
		float theta_s = (PI / 30.0f) * second();
		x_s = SR * cos(theta_s - HALF_PI);
		y_s = SR * sin(theta_s - HALF_PI);

		float theta_m = (PI / 30.0f) * minute() + (PI / 1800.0f) * second();
		x_m = MR * cos(theta_m - HALF_PI);
		y_m = MR * sin(theta_m - HALF_PI);

		// hour() runs 0–23, but 13 gives 13π/6, which cos and sin treat the same as one o'clock.
		float theta_h = (PI / 6.0f) * hour() + (PI / 360.0f) * minute()
				+ (PI / 21600.0f) * second();
		x_h = HR * cos(theta_h - HALF_PI);
		y_h = HR * sin(theta_h - HALF_PI);

		stroke(255);
		strokeWeight(1);
		line(0, 0, x_s, y_s);
		strokeWeight(2);
		line(0, 0, x_m, y_m);
		strokeWeight(6);
		line(0, 0, x_h, y_h);

		MEMORI_rect();
		MEMORI_ellipse();
	}

	static public void main(String args[]) {
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "TOKEI3_400_400" });
	}
}
