/*
 * Tracks one pointer gesture from press through drag to release and publishes it as snapshots.
 * onDown, onMove and onUp update a live tracker. copyFrom copies it into a second instance whose
 * fields callers read, rebases the velocity baseline, and returns the live tracker to idle once a
 * release has been copied, so each release appears in exactly one snapshot. A tap is recognised
 * only when the pointer never strays more than hitRadius pixels from where it went down. Point
 * fields are either null or aliases of per-instance buffers, and the static dragging flag is
 * shared by all instances.
 */
package com.cyrito.android.render;

import android.graphics.PointF;
import android.graphics.Rect;

final class TouchTracker {
	/**
	 * Where the gesture went down; unlike downPoint, later events never move it or set it to null.
	 */
	PointF pressPoint;
	// Bits: 0x2 velocity tracking, 0x4 moved, 0x8 released, 0x10 released too slowly to fling
	int flags;
	/**
	 * Pointer position when the current run of movement began; onMove sets it while it is null or
	 * after copyFrom has cleared dragging.
	 */
	private PointF anchor;
	/**
	 * Latest pointer position while held, null after release or reset; isDown tests it.
	 */
	PointF downPoint;
	PointF tapPoint;
	/**
	 * The press position, kept only while every move stays within hitRadius of it; once dropped it
	 * stays null until the next press.
	 */
	private PointF hitPoint;
	private PointF pivot;
	private PointF dragPoint;
	PointF currentPoint;
	private PointF rawPoint;
	private long timestamp;
	private int holdTicks;
	/**
	 * -1 idle, 0 pressed, 1 moved, 2 released; onDown acts only at -1, onMove and onUp only
	 * otherwise.
	 */
	private int phase;
	private long prevTime;
	private long lastTime;
	private long lastPrevTime;
	private PointF prevMove;
	PointF lastPoint;
	PointF prevPoint;
	PointF velocity;
	/**
	 * Per-instance storage that the nullable point fields alias, so updates reuse these objects
	 * instead of allocating.
	 */
	private PointF anchorBuf;
	private PointF downBuf;
	private PointF tapBuf;
	private PointF targetBuf;
	private PointF pivotBuf;
	private PointF dragBuf;
	private PointF tipBuf;
	private PointF rawBuf;
	/**
	 * Shared by every instance: onDown sets it, copyFrom clears it, and onMove re-anchors when it
	 * finds it cleared.
	 */
	private static boolean dragging;
	private static int hitRadius;

	static {
		TouchTracker.dragging = false;
		TouchTracker.hitRadius = 50;
	}

	static void resetOf(final TouchTracker tracker) {
		tracker.reset();
	}

	/**
	 * Copies into copy's own buffers, so the snapshot never aliases the source's points, then
	 * rebases the source's sampling so the next snapshot measures from here.
	 */
	static void copyFrom(final TouchTracker copy, final TouchTracker source) {
		TouchTracker.dragging = false;
		copy.anchor = null;
		copy.downPoint = null;
		copy.tapPoint = null;
		copy.hitPoint = null;
		copy.pivot = null;
		copy.dragPoint = null;
		copy.currentPoint = null;
		copy.rawPoint = null;
		if (source.anchor != null) {
			copy.anchor = setPoint(copy.anchorBuf, source.anchor.x, source.anchor.y);
		}
		if (source.downPoint != null) {
			copy.downPoint = setPoint(copy.downBuf, source.downPoint.x, source.downPoint.y);
		}
		if (source.tapPoint != null) {
			copy.tapPoint = setPoint(copy.tapBuf, source.tapPoint.x, source.tapPoint.y);
		}
		if (source.hitPoint != null) {
			copy.hitPoint = setPoint(copy.targetBuf, source.hitPoint.x, source.hitPoint.y);
		}
		if (source.pivot != null) {
			copy.pivot = setPoint(copy.pivotBuf, source.pivot.x, source.pivot.y);
		}
		if (source.dragPoint != null) {
			copy.dragPoint = setPoint(copy.dragBuf, source.dragPoint.x, source.dragPoint.y);
		}
		if (source.currentPoint != null) {
			copy.currentPoint = setPoint(copy.tipBuf, source.currentPoint.x, source.currentPoint.y);
		}
		if (source.rawPoint != null) {
			copy.rawPoint = setPoint(copy.rawBuf, source.rawPoint.x, source.rawPoint.y);
		}
		copy.timestamp = source.timestamp;
		// Counts snapshots taken since the press; onDown restarts it at zero.
		if (0 <= source.holdTicks) {
			++source.holdTicks;
		}
		copy.holdTicks = source.holdTicks;
		copy.phase = source.phase;
		// Bit 0x1, set by onDown, is never carried into the snapshot.
		copy.flags = (source.flags & 0xFFFFFFFE);
		copy.prevTime = source.prevTime;
		copy.lastTime = source.lastTime;
		copy.pressPoint.x = source.pressPoint.x;
		copy.pressPoint.y = source.pressPoint.y;
		copy.lastPoint.x = source.lastPoint.x;
		copy.lastPoint.y = source.lastPoint.y;
		// The snapshot's prevPoint is the position at the previous snapshot, not the previous move
		// sample.
		copy.prevPoint.x = source.prevMove.x;
		copy.prevPoint.y = source.prevMove.y;
		copy.velocity.x = source.velocity.x;
		copy.velocity.y = source.velocity.y;
		// Rebasing after the copy makes onUp's velocity cover only the time since this snapshot.
		source.lastPrevTime = source.lastTime;
		source.prevMove.x = source.lastPoint.x;
		source.prevMove.y = source.lastPoint.y;
		// The snapshot keeps phase 2 and its release flags while the source goes idle, so the
		// release is not reported twice.
		if (copy.phase == 2) {
			source.reset();
		}
	}

	private static PointF setPoint(final PointF pointF, final float x, final float y) {
		pointF.x = x;
		pointF.y = y;
		return pointF;
	}

	final boolean isDownIn(final Rect rect) {
		return contains(this.downPoint, rect);
	}

	final boolean isTapIn(final Rect rect) {
		return contains(this.tapPoint, rect);
	}

	final boolean isPressIn(final Rect rect) {
		return contains(this.pressPoint, rect);
	}

	/**
	 * Half-open test: points on the right or bottom edge fall outside, and a null point is never
	 * inside.
	 */
	private static boolean contains(final PointF p, final Rect r) {
		return p != null && r.left <= p.x && p.x < r.right && r.top <= p.y && p.y < r.bottom;
	}

	/**
	 * Returns hitPoint if its distance to (x, y) is at most hitRadius, else null; e.g. hitPoint
	 * (100,100) and (130,140) are 50 apart, which still counts.
	 */
	private PointF nearestTarget(final int x, final int y) {
		PointF hitPoint = null;
		if (this.hitPoint != null) {
			final float sqrt = (float)Math.sqrt(Math.abs(this.hitPoint.x - x) * Math.abs(this.hitPoint.x - x) + Math.abs(this.hitPoint.y - y) * Math.abs(this.hitPoint.y - y));
			if (sqrt <= TouchTracker.hitRadius) {
				hitPoint = this.hitPoint;
			}
		}
		return hitPoint;
	}

	final void onDown(final int x, final int y) {
		// A press while a gesture is active is ignored until cancel, or a copied release, resets
		// phase.
		if (this.phase == -1) {
			TouchTracker.dragging = true;
			this.holdTicks = 0;
			this.phase = 0;
			this.anchor = null;
			this.downPoint = setPoint(this.downBuf, x, y);
			this.pivot = setPoint(this.pivotBuf, x, y);
			this.dragPoint = null;
			this.hitPoint = setPoint(this.targetBuf, x, y);
			this.tapPoint = null;
			this.currentPoint = null;
			this.rawPoint = setPoint(this.rawBuf, x, y);
			this.lastTime = System.currentTimeMillis();
			this.lastPrevTime = this.lastTime;
			this.prevMove.x = x;
			this.prevMove.y = y;
			this.pressPoint.x = x;
			this.pressPoint.y = y;
			this.lastPoint.x = x;
			this.lastPoint.y = y;
			// Sets bit 0x2 for velocity tracking along with bit 0x1, clearing all other bits.
			this.flags = 3;
		}
	}

	final void onMove(final int x, final int y) {
		if (this.phase != -1) {
			if (!TouchTracker.dragging) {
				this.anchor = setPoint(this.anchorBuf, this.downPoint.x, this.downPoint.y);
				TouchTracker.dragging = true;
			}
			else if (this.anchor == null) {
				this.anchor = setPoint(this.anchorBuf, this.downPoint.x, this.downPoint.y);
			}
			this.phase = 1;
			// Because nearestTarget returns null once hitPoint is null, a single move beyond
			// hitRadius loses the tap for the rest of the gesture.
			this.hitPoint = this.nearestTarget(x, y);
			this.downPoint = setPoint(this.downBuf, x, y);
			this.currentPoint = setPoint(this.tipBuf, x, y);
			if ((this.flags & 0x2) != 0x0) {
				this.prevTime = this.lastTime;
				this.lastTime = System.currentTimeMillis();
				this.prevPoint.x = this.lastPoint.x;
				this.prevPoint.y = this.lastPoint.y;
				this.lastPoint.x = x;
				this.lastPoint.y = y;
				this.flags |= 0x4;
			}
		}
	}

	final void onUp(final int x, final int y) {
		if (this.phase != -1) {
			if (this.anchor == null) {
				this.anchor = setPoint(this.anchorBuf, this.downPoint.x, this.downPoint.y);
			}
			this.phase = 2;
			// pivot still holds the press point, so a surviving hitPoint is at distance zero and
			// becomes tapPoint.
			if (this.pivot != null) {
				this.hitPoint = this.nearestTarget((int)this.pivot.x, (int)this.pivot.y);
			}
			else {
				this.hitPoint = null;
			}
			if (this.hitPoint != null) {
				this.tapPoint = setPoint(this.tapBuf, this.hitPoint.x, this.hitPoint.y);
			}
			else {
				this.tapPoint = null;
			}
			this.dragPoint = setPoint(this.dragBuf, x, y);
			this.downPoint = null;
			this.currentPoint = setPoint(this.tipBuf, x, y);
			if ((this.flags & 0x2) != 0x0) {
				if ((this.flags & 0x4) == 0x0) {
					this.velocity.x = 0.0f;
					this.velocity.y = 0.0f;
				}
				else {
					// Adds the move since the last snapshot to the final move step, scaled to 50
					// ms; e.g. 100 ms elapsed, lastPoint.x 200, prevMove.x 100 and prevPoint.x 180
					// give 0.5 × (100 + 20) = 60.
					final float scale = 50.0f / (System.currentTimeMillis() - this.lastPrevTime);
					this.velocity.x = scale * (this.lastPoint.x - this.prevMove.x + this.lastPoint.x - this.prevPoint.x);
					this.velocity.y = scale * (this.lastPoint.y - this.prevMove.y + this.lastPoint.y - this.prevPoint.y);
					final int speed = (int)Math.sqrt(this.velocity.x * this.velocity.x + this.velocity.y * this.velocity.y);
					// Speeds under 5 are zeroed and marked with 0x10.
					if (speed < 5) {
						this.velocity.x = 0.0f;
						this.velocity.y = 0.0f;
						this.flags |= 0x10;
					}
				}
				this.flags |= 0x8;
			}
		}
	}

	/**
	 * Returns to idle; anchor, currentPoint, rawPoint and holdTicks keep their values.
	 */
	final void cancel() {
		this.hitPoint = null;
		this.tapPoint = null;
		this.dragPoint = null;
		this.pivot = null;
		this.downPoint = null;
		this.phase = -1;
		this.flags = 0;
	}

	private void reset() {
		this.hitPoint = null;
		this.tapPoint = null;
		this.dragPoint = null;
		this.pivot = null;
		this.downPoint = null;
		this.phase = -1;
		this.flags = 0;
	}

	final int getHoldTicks() {
		return this.holdTicks;
	}

	final boolean hasTap() {
		return this.tapPoint != null;
	}

	final boolean isDown() {
		return this.downPoint != null;
	}

	TouchTracker() {
		this.pressPoint = new PointF();
		this.timestamp = 0L;
		this.prevMove = new PointF();
		this.lastPoint = new PointF();
		this.prevPoint = new PointF();
		this.velocity = new PointF();
		this.anchorBuf = new PointF();
		this.downBuf = new PointF();
		this.tapBuf = new PointF();
		this.targetBuf = new PointF();
		this.pivotBuf = new PointF();
		this.dragBuf = new PointF();
		this.tipBuf = new PointF();
		this.rawBuf = new PointF();
		this.phase = -1;
	}
}
