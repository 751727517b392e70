/*
 * Renders one 200-by-30-pixel strip of text onto BitmapStore.smallCanvas1: side 0 at the top, any
 * other side 30 pixels lower. setState chooses a display state and builds its message as parallel
 * text and colour segments, measuring their total width. Each draw clears the strip, places and
 * draws the segments, then advances that state's animation. State 0 centres the terminal name, 1
 * scrolls the next-station message alternating with a service notice, 2 cycles announcement lines
 * on a timer, 3 shows out of service, 4 blinks the terminal name before holding it, and 5 flickers
 * a suspension notice.
 */
package com.cyrito.android.render;

import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Region;

import com.cyrito.android.BitmapStore;

import java.util.Random;

final class TrainSign {
	private int mode;
	/**
	 * Sub-step of the current state: in state 1, which of the two scrolling messages is showing;
	 * in state 2, which of the four announcement lines.
	 */
	private int phase;
	/**
	 * State 2: draws left before the next line; state 5: draw counter driving the flicker.
	 */
	private int timer;
	/**
	 * State 1: horizontal text offset; state 4: countdown index into stopFlags.
	 */
	private int scrollX;
	private int state;
	private int side;
	private int doorSide;
	private String lineName;
	private String terminalName;
	private String nextName;
	private String destName;
	private Paint paint;
	private RectF rect;
	// Blink pattern for state 4: the text is shown on frames whose flag is true
	private static boolean[] stopFlags;
	/**
	 * When set, the next draw that reaches the text step paints only the background and clears the
	 * flag.
	 */
	private boolean needsRedraw;
	private boolean hasTerminal;
	private String[] segText;
	/**
	 * Rows are replaced by references to the shared static colour arrays, so changing a row in
	 * place changes every sign.
	 */
	private int[][] segColors;
	private int segmentCount;
	private float textWidth;
	private static int[] textColor;
	private static int[] nameColor;
	private static int[] alertColor;
	private static Random random;

	static {
		TrainSign.random = new Random();
		TrainSign.stopFlags = new boolean[] { false, false, true, true, false, false, true, true, false, false, false, false, false, false, false, false, false, false };
		TrainSign.textColor = new int[] { 165, 222, 0, 255 };
		TrainSign.nameColor = new int[] { 247, 107, 0, 255 };
		TrainSign.alertColor = new int[] { 230, 10, 0, 255 };
	}


	private static int randomIndex(final int bound) {
		return Math.abs(TrainSign.random.nextInt()) % bound;
	}

	TrainSign(final String lineName, final int side) {
		this.segText = new String[10];
		this.segColors = new int[10][4];
		this.paint = new Paint();
		this.paint.setAntiAlias(false);
		// Colour 0 with alpha 255 is opaque black, used to clear the strip on each draw.
		this.paint.setColor(0);
		this.paint.setAlpha(255);
		this.rect = new RectF();
		this.lineName = lineName;
		this.side = side;
		this.state = 0;
	}

	final void setHasTerminal(final boolean hasTerminal) {
		this.hasTerminal = hasTerminal;
	}

	/**
	 * Only stores the names; the segments are rebuilt from them on the next setState or message
	 * change.
	 */
	final void setStations(final String terminalName, final String nextName, final String destName, final boolean hasTerminal) {
		this.terminalName = terminalName;
		this.nextName = nextName;
		this.destName = destName;
		this.hasTerminal = hasTerminal;
	}

	final void setDoorSide(final int doorSide) {
		this.doorSide = doorSide;
	}

	/**
	 * Each state resets phase and builds its first message; the flag set at the end blanks the
	 * text on the first draw.
	 */
	final void setState(final int state) {
		this.state = state;
		switch (state) {
		case 0: {
			this.buildSegments(0);
			this.phase = 0;
			this.scrollX = 0;
			break;
		}
		case 1: {
			this.buildSegments(1);
			this.phase = 0;
			// Starting at 200 puts drawX at 210, just past the strip's right edge.
			this.scrollX = 200;
			break;
		}
		case 2: {
			this.buildSegments(3);
			this.phase = 0;
			// The timer runs from 15 down to -1, so each announcement line lasts 16 draws.
			this.timer = 15;
			break;
		}
		case 3: {
			this.buildSegments(8);
			this.phase = 0;
			this.scrollX = 0;
			break;
		}
		case 4: {
			this.buildSegments(0);
			this.phase = 0;
			// Counts down through stopFlags from its end, one entry per draw.
			this.scrollX = TrainSign.stopFlags.length;
			break;
		}
		case 5: {
			this.buildSegments(9);
			this.phase = 0;
			this.timer = 0;
			this.scrollX = 0;
			break;
		}
		}
		this.needsRedraw = true;
	}

	/**
	 * Picks a random negative offset; for text wider than the 200-pixel strip the bound is the
	 * overflow, e.g. width 350 calls randomIndex(150), otherwise the full width.
	 */
	final int computeScroll() {
		if (200 < (int)this.textWidth) {
			this.scrollX = -randomIndex((int)this.textWidth - 200);
		}
		else {
			this.scrollX = -randomIndex((int)this.textWidth);
		}
		return this.scrollX;
	}

	final void setScrollX(int scrollX) {
		this.scrollX = scrollX;
	}

	/**
	 * Fills the segment arrays for a message mode and caches their summed width, which draw uses
	 * for centring and for the scroll wrap.
	 */
	private void buildSegments(final int mode) {
		this.mode = mode;
		this.segmentCount = 0;
		switch (this.mode) {
		case 0: {
			this.segText[this.segmentCount] = this.terminalName;
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			break;
		}
		case 1: {
			this.segText[this.segmentCount] = "Next ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = this.nextName;
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			if (this.hasTerminal) {
				this.segText[this.segmentCount] = " terminal";
				this.segColors[this.segmentCount++] = TrainSign.alertColor;
			}
			this.segText[this.segmentCount] = ". For ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = this.destName;
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = ".";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 2: {
			this.segText[this.segmentCount] = "Thank you very much for using the Franken-Metro. This is ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = this.lineName;
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = " line train. There may be cases in which ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = "the train stops suddenly ";
			this.segColors[this.segmentCount++] = TrainSign.alertColor;
			this.segText[this.segmentCount] = "in order to avoid an accident.";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 3: {
			this.segText[this.segmentCount] = "The next station is...";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 4: {
			this.segText[this.segmentCount] = this.terminalName;
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			if (this.hasTerminal) {
				this.segText[this.segmentCount] = " terminal";
				this.segColors[this.segmentCount++] = TrainSign.alertColor;
			}
			this.segText[this.segmentCount] = ".";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 5: {
			this.segText[this.segmentCount] = "Watch your step.";
			this.segColors[this.segmentCount++] = TrainSign.alertColor;
			break;
		}
		case 6: {
			this.segText[this.segmentCount] = "This side ";
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = "will ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = "open";
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = ".";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 7: {
			this.segText[this.segmentCount] = "Opposite side ";
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = "will ";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			this.segText[this.segmentCount] = "open";
			this.segColors[this.segmentCount++] = TrainSign.nameColor;
			this.segText[this.segmentCount] = ".";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 8: {
			this.segText[this.segmentCount] = "Out of Service";
			this.segColors[this.segmentCount++] = TrainSign.textColor;
			break;
		}
		case 9: {
			this.segText[this.segmentCount] = "Operation suspended.";
			this.segColors[this.segmentCount++] = TrainSign.alertColor;
			break;
		}
		}
		float w = 0;
		// Effect's static scale and metrics are set here rather than passed in, overwriting
		// whatever another caller left there.
		Effect.textScale = 1.0f;
		Effect.smallFontMetrics = AppHolder.smallFontMetrics;
		for (int i = 0; i < this.segmentCount; ++i) {
			w += Effect.measureSmallText(this.segText[i]);
		}
		textWidth = w;
	}

	final void draw() {
		final int y = (this.side == 0) ? 0 : 30;
		boolean shouldDraw = true;
		float drawX = 10.0f;
		this.rect.left = 0.0f;
		this.rect.top = (float)y;
		this.rect.right = 200.0f;
		this.rect.bottom = (float)(y + 30);
		// REPLACE discards any earlier clip, confining drawing to this side's strip.
		BitmapStore.smallCanvas1.clipRect(this.rect, Region.Op.REPLACE);
		BitmapStore.smallCanvas1.drawRect(this.rect, this.paint);
		switch (this.state) {
		case 0: {
			// Centres on the 200-pixel strip: a 120-pixel message starts at x 40.
			drawX = 100.0f - this.textWidth / 2.0f;
			break;
		}
		case 1: {
			drawX = 10.0f + this.scrollX;
			break;
		}
		case 2: {
			drawX = 100.0f - this.textWidth / 2.0f;
			break;
		}
		case 3: {
			drawX = 100.0f - this.textWidth / 2.0f;
			break;
		}
		case 4: {
			drawX = 100.0f - this.textWidth / 2.0f;
			// Trace: successive draws set scrollX to 17, 16, …, 0. The flag is true only at 7, 6,
			// 3 and 2, so the text shows on draws 11, 12, 15 and 16, then stays on from draw 19.
			if (0 < this.scrollX) {
				--this.scrollX;
				if (TrainSign.stopFlags[this.scrollX]) {
					break;
				}
				this.needsRedraw = true;
				break;
			}
			break;
		}
		case 5: {
			drawX = 100.0f - this.textWidth / 2.0f;
			++this.timer;
			// The mask is zero for counts 1, 16, 17, 32, 33 and so on, so the text is hidden on
			// those draws while the background is still painted.
			if ((this.timer & 0xE) == 0x0) {
				shouldDraw = false;
				break;
			}
			break;
		}
		}
		if (shouldDraw && this.state != -1) {
			// A pending needsRedraw skips the text for this draw only.
			if (!this.needsRedraw) {
				Effect.smallFontMetrics = AppHolder.smallFontMetrics;
				Effect.smallFontBitmap = AppHolder.smallFontBitmap;
				Effect.baseWidth = 16;
				for (int i = 0; i < this.segmentCount; ++i) {
					drawX += Effect.drawSmallText(BitmapStore.smallCanvas1, drawX, y + 17, 8, this.segText[i], 16.0f, this.segColors[i]);
				}
			}
			this.needsRedraw = false;
		}
		switch (this.state) {
		case 1: {
			// Moves 4 pixels left per draw. Once the text's right end passes x 10, it restarts at
			// 200 and switches between the next-station and service messages.
			this.scrollX -= 4;
			if (this.scrollX < -this.textWidth) {
				this.scrollX = 200;
				if (this.phase == 0) {
					this.buildSegments(2);
					this.phase = 1;
					break;
				}
				this.buildSegments(1);
				this.phase = 0;
				break;
			}
			break;
		}
		case 2: {
			--this.timer;
			if (this.timer < 0) {
				switch (this.phase) {
				case 0: {
					this.buildSegments(4);
					this.phase = 1;
					break;
				}
				case 1: {
					this.buildSegments(5);
					this.phase = 2;
					break;
				}
				case 2: {
					// The strip whose side matches doorSide gets the this-side message; the other
					// strip gets the opposite-side one.
					if (this.side == this.doorSide) {
						this.buildSegments(6);
					}
					else {
						this.buildSegments(7);
					}
					this.phase = 3;
					break;
				}
				case 3: {
					this.buildSegments(3);
					this.phase = 0;
					break;
				}
				}
				this.needsRedraw = true;
				this.timer = 15;
			}
			break;
		}
		}
	}
}
