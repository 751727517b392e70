package com.cyrito.android.render;

import com.cyrito.android.BitmapStore;
import java.nio.Buffer;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

// Animated board quad and the state setters for dialogs, panels, menus and listed entries.
final class BoardAnimator extends Effect {
	private static final float PAGE_CURL_RATIO = 0.5625F;
	private static final int PAGE_CORNER_TAP_PAD = 65;
	private static final int PAGE_SIDE_HOTZONE_PAD = 104;
	private static final int UI_CELL_STEPS = 25;
	private static final int LAYOUT_TEX_LARGE = 0;
	private static final int LAYOUT_TEX_SMALL = 1;
	private static final int LAYOUT_TEX_LARGE2 = 3;
	private static final int LAYOUT_TEX_MEDIUM1 = 4;
	private static final int LAYOUT_TEX_MEDIUM2 = 5;
	private static final int LAYOUT_TEX_MEDIUM3 = 6;

	static int selectionIndex;
	static int selectionCount;
	static int selectionOffset;
	static boolean selectionLocked;
	static int gridOffset;
	static boolean isPaused2;
	static boolean menuVisible;
	static String messageText;
	static boolean messageVisible;
	static boolean isHard;
	static boolean settingsVisible;
	static String[][] labels;
	static String[][] altLines;
	static String[][] clueTexts;
	private static int activeSide;
	private static int baseOffset;
	private static int entryIndex;
	private static int rowCount;
	private static boolean hasFocus;
	private static boolean isDirty;
	private static boolean isCompact;
	private static int currentStage;
	private static String[] bodyLines;
	private static int leftMargin;
	private static int dragOffset;
	static int activeSlot;
	private static int scrollOffset;
	private static List pendingActions;
	private static String pageNumber;
	private static String heading;
	private static int headingId;
	private static int holdTimer;
	private static boolean hasPending;
	private static boolean finishedFlag2;
	private static boolean isShaking;
	private static boolean extraFlag;
	private static boolean isExpanded;
	private static int lastStage;
	private static boolean indexChanged;
	private static boolean flipFlag;
	private static String bodyText;
	private static String counterLabel;
	private static String stageTitle;
	private static boolean isActive;
	private static int bitmapIndex;
	private static int pageCount;
	private static int cursorX;
	private static int cursorY;
	private static int enemyCount;
	private static boolean hasPending2;
	private static int textColor;
	private static float lineSpacing;
	private static int columnOffset;
	private static int posY2;
	static boolean dirty;
	static boolean helpVisible;
	static List[] cachedItems;
	static int modeIndex;
	static boolean soundEnabled;
	static boolean musicEnabled;
	static boolean vibrationEnabled;
	static boolean hoverFlag;
	static int currentEvent;
	static int eventCount;
	static int selectedRow;
	static boolean cancelFlag;
	static boolean tutorialShown;
	static boolean isHidden;
	static boolean rankingShown;
	static boolean rankingLoaded;
	static boolean reviewShown;
	static GameBoard currentHost;
	private static int[] entryWidths;
	private static String[][] cellLabels;
	static int[] pageIndexes;
	private static int[] counters;
	static int[] slotValues;
	static boolean isPaused;
	private boolean isHintVisible;

	/**
	 * This rebuilds only the texture coordinates for the given stats index. The texture width is
	 * picked from layout, and layouts 2 and any value above 6 keep the current width.
	 */
	private void updateTexCoords(int index) {
		selectStats(index);
		if (layout == 0)
			textureWidth = 1024;
		else if (layout == 1)
			textureWidth = 256;
		else if (layout == 3)
			textureWidth = 1024;
		else if (layout == 4)
			textureWidth = 512;
		else if (layout == 5)
			textureWidth = 512;
		else if (layout == 6)
			textureWidth = 512;

		// Texture coordinates are 16.16 fixed point (value * 65536), matching the GL_FIXED
		// texcoord pointer used in draw. The half-texel insets (-0.5 on the right and bottom
		// edges, +0.5 on the left and top edges) keep linear filtering from sampling neighbouring
		// atlas cells. For example, with stageX 100, stageWidth 200 and a texture 1024 wide, the
		// right edge is (300 - 0.5) / 1024 * 65536 = 19168.
		scratchB[0 * 2 + 0] = (int) (((float) (0 + stageX + (int) stageWidth) - 0.5f) / (float) textureWidth * 65536);
		// The vertical coordinate is also divided by textureWidth, so every atlas page is taken to
		// be square.
		scratchB[0 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		scratchB[1 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		scratchB[1 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		scratchB[2 * 2 + 0] = (int) (((float) (0 + stageX + (int) stageWidth) - 0.5f) / (float) textureWidth * 65536);
		scratchB[2 * 2 + 1] = (int) (((float) (0 + stageY + (int) stageHeight) - 0.5f) / (float) textureWidth * 65536);
		scratchB[3 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		scratchB[3 * 2 + 1] = (int) (((float) (0 + stageY + (int) stageHeight) - 0.5f) / (float) textureWidth * 65536);

		// The buffer is rewound after the put so GL reads from the first coordinate; without the
		// rewind it would read past the data just written.
		colorBuf.put(scratchB);
		((Buffer) colorBuf).position(0);
		// textureWidth is reset to 1024 after every update, so draw's bind branch is the only
		// place that leaves it at the bound canvas width.
		textureWidth = 1024;
	}

	/**
	 * This rebuilds both the quad vertices and the texture coordinates from the current size,
	 * screen and stage rectangle.
	 */
	private void updateVertices2() {
		for (int i = 0; i < 12; i += 3) {
			// The vertices are in 16.16 fixed point NDC: half the quad size divided by half the
			// screen size. directionSigns supplies the corner signs, three values per vertex for
			// four vertices (12 entries), with z always 0.
			vertexData[i] = (int) (directionSigns[i] * (sizeW / 2.0f) * 65536 / (screenWidth / 2.0f));
			vertexData[1 + i] = (int) (directionSigns[i + 1] * (sizeH / 2.0f) * 65536 / (screenHeight / 2.0f));
			vertexData[2 + i] = (int) ((0) * 65536);
		}
		vertexBuf.put(vertexData);
		((Buffer) vertexBuf).position(0);

		if (layout == 0)
			textureWidth = 1024;
		else if (layout == 1)
			textureWidth = 256;
		else if (layout == 3)
			textureWidth = 1024;
		else if (layout == 4)
			textureWidth = 512;
		else if (layout == 5)
			textureWidth = 512;
		else if (layout == 6)
			textureWidth = 512;

		scratchB[0 * 2 + 0] = (int) (((float) (0 + stageX + (int) stageWidth) - 0.5f) / (float) textureWidth * 65536);
		scratchB[0 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		scratchB[1 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		scratchB[1 * 2 + 1] = (int) (((float) (0 + stageY) + 0.5f) / (float) textureWidth * 65536);
		scratchB[2 * 2 + 0] = (int) (((float) (0 + stageX + (int) stageWidth) - 0.5f) / (float) textureWidth * 65536);
		scratchB[2 * 2 + 1] = (int) (((float) (0 + stageY + (int) stageHeight) - 0.5f) / (float) textureWidth * 65536);
		scratchB[3 * 2 + 0] = (int) (((float) (0 + stageX) + 0.5f) / (float) textureWidth * 65536);
		scratchB[3 * 2 + 1] = (int) (((float) (0 + stageY + (int) stageHeight) - 0.5f) / (float) textureWidth * 65536);

		colorBuf.put(scratchB);
		((Buffer) colorBuf).position(0);
		textureWidth = 1024;
	}

	@Override
	final void draw(GL11 gl11) {
		// Nothing is drawn, and no GL state is touched, unless the quad is both marked for refresh
		// and in view.
		if (!refresh || !inView) {
			return;
		}
		if (stageIndex != -1) {
			// drawnCount caches the last layout bound, so the texture bind and its parameter calls
			// only happen when the layout changes.
			if (drawnCount != layout) {
				drawnCount = layout;

				// Bind the texture according to the new texture id.
				switch (drawnCount) {
					case LAYOUT_TEX_LARGE:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[0]);
						textureWidth = BitmapStore.largeCanvas.getWidth();
						break;
					case LAYOUT_TEX_SMALL:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[1]);
						textureWidth = BitmapStore.smallCanvas1.getWidth();
						break;
					case LAYOUT_TEX_LARGE2:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[3]);
						textureWidth = BitmapStore.largeCanvas2.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM1:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[4]);
						textureWidth = BitmapStore.mediumCanvas1.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM2:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[5]);
						textureWidth = BitmapStore.mediumCanvas2.getWidth();
						break;
					case LAYOUT_TEX_MEDIUM3:
						gl11.glBindTexture(GL11.GL_TEXTURE_2D, BitmapStore.textureIds[6]);
						textureWidth = BitmapStore.mediumCanvas3.getWidth();
						break;
				}

				// Set texture filter values and so on.
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
				gl11.glTexParameterf(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
				gl11.glTexEnvx(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
			}
		}

		gl11.glPushMatrix();

		// In hint mode the quad is tilted about the x axis (angle kept within 0..359) instead of
		// being spun in plane, and it is shifted and enlarged slightly.
		if (isHintVisible) {
			gl11.glTranslatef(ndcX * PAGE_CURL_RATIO, ndcY, 0);
			gl11.glTranslatef(-15.0f / (screenWidth / 2.0f), -50.0f / (screenHeight / 2.0f), -sizeH / screenHeight);
			gl11.glScalef(1.08f, 1.08f, 0.5f);
			gl11.glRotatef((angle + 360) % 360, 1.0f, 0, 0);
			gl11.glScalef(scale, scale, 1.0f);
		} else {
			gl11.glTranslatef(ndcX * PAGE_CURL_RATIO, ndcY, 0);
			gl11.glScalef(scale, scale, 1.0f);
			gl11.glRotatef(angle, 0, 0, 1.0f);
		}

		// The final x scale of 0.5625 squashes the quad horizontally, and the same ratio is
		// applied to ndcX above, so positions and shape stay consistent.
		gl11.glScalef(PAGE_CURL_RATIO, 1.0f, 1.0f);

		gl11.glVertexPointer(3, GL10.GL_FIXED, 0, vertexBuf);

		// Per-vertex colours come from texBuf when pending is set. Otherwise one fixed-point
		// colour is used for the whole quad.
		if (pending) {
			gl11.glEnableClientState(GL10.GL_COLOR_ARRAY);
			gl11.glShadeModel(GL10.GL_SMOOTH);
			gl11.glColorPointer(4, GL10.GL_FIXED, 0, texBuf);
		} else {
			gl11.glColor4x(tick1, tick2, tick3, alphaFixed);
		}

		if (stageIndex != -1) {
			gl11.glTexCoordPointer(2, GL10.GL_FIXED, 0, colorBuf);
		} else {
			// Untextured quads (stageIndex -1) switch texturing off for this draw, and the block
			// after glDrawArrays switches it back on. The shared state relies on that pairing.
			gl11.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl11.glDisable(GL10.GL_TEXTURE_2D);
		}
		gl11.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);

		// The colour array and smooth shading are turned back off so later quads drawn with one
		// flat colour are not affected.
		if (pending) {
			gl11.glDisableClientState(GL10.GL_COLOR_ARRAY);
			gl11.glShadeModel(GL10.GL_FLAT);
		}

		if (stageIndex == -1) {
			gl11.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl11.glEnable(GL10.GL_TEXTURE_2D);
		}

		gl11.glPopMatrix();
	}

	static void hideOverlays() {
		isHidden = false;
		markRefresh(3);
		markRefresh(5);
		markRefresh(40);
		markRefresh(41);
		markRefresh(42);
	}

	static boolean isEntryVisible(int state) {
		// The first effect whose state matches decides the result. false means no effect with that
		// state exists.
		for (Effect e : (List<Effect>) effects) {
			if (e.state == state) {
				return e.inView;
			}
		}
		return false;
	}

	static void disableEntry(int state) {
		markSkipRequested(state);
	}

	static boolean hasEventEntry(int edge) {
		for (Effect e : (List<Effect>) effects) {
			// Entries with state 51 are told apart by edge, so one edge can appear independently
			// of the others.
			if (e.state == 51 && e.edge == edge) {
				return true;
			}
		}
		return false;
	}

	static void showEventEntry(int edge) {
		obtainBack(51, edge);
		markRefresh(51);
	}

	static void markEventDone(int edge) {
		for (Effect e : (List<Effect>) effects) {
			if (e.state == 51 && e.edge == edge) {
				e.skipRequested = true;
				// Only the first matching entry is flagged; a duplicate entry with the same edge
				// would stay up.
				break;
			}
		}
	}

	static void showPanel(int e) {
		currentEvent = e;
		obtainBack(4, 0);
		markRefresh(4);
		hoverFlag = false;
	}

	static void showPanelAlt(int e) {
		currentEvent = e;
		obtainBack(4, 1);
		markRefresh(4);
	}

	static void hidePanel2() {
		markFinished(4);
	}

	static void showDialog(GameBoard b, int row, int bitmap) {
		// The dialog is only set up while SaveData.musicOn is true. Otherwise the call does
		// nothing at all.
		if (SaveData.musicOn) {
			currentHost = b;
			selectedRow = row;
			rowCount = row;
			bitmapIndex = bitmap;
			markSkipRequested(5);
		}
	}

	static void showDialogAt(GameBoard b, int row, int bitmap) {
		if (SaveData.musicOn) {
			currentHost = b;
			// This differs from showDialog only in offsetting selectedRow by 4, while rowCount
			// keeps the unshifted row.
			selectedRow = row + 4;
			rowCount = row;
			bitmapIndex = bitmap;
			markSkipRequested(5);
		}
	}

	static void layoutMenu(int page) {
		switch (page) {
			case 0:
				pageCount = 0;
				cursorX = 0;
				columnOffset = screenWidth - 360 + 20 - 65 + 50 - 5 + 2 + 30;
				posY2 = 269;
				break;
			case 1:
				pageCount = 1;
				cursorY = 0;
				columnOffset = screenWidth - 360 + 20 - 65 + 50 - 5 + 2 + 30;
				posY2 = screenHeight - 60 + 4 - 10 - 2 - 6 - 3 + 2 - 1 + 6;
				break;
		}
		lineSpacing = 0.6f;
		textColor = 0xffffff;
		obtainFront(0, 9, -1);
		markRefresh(9);
		obtainBack(19, 20);
		markRefresh(19);
		// The extra entry 62 is added only when the active stage is locked or short of its slot,
		// and only on the page that matches activeEffect.hidden.
		if ((SaveData.stages[activeEffect.state].locked || activeEffect.scale < SaveData.stages[activeEffect.state].slot)
				&& ((!activeEffect.hidden && page == 0) || (activeEffect.hidden && page == 1))) {
			obtainBack(62, page);
			markRefresh(62);
		}
	}

	static void updateMenuSelection(int page) {
		switch (page) {
			case 0:
				pageCount = 0;
				break;
			case 1:
				pageCount = 1;
				break;
		}
		markSkipRequested(9);
		markSkipRequested(19);
		// This must repeat layoutMenu's condition exactly, so that entry 62 is skipped only when
		// it was actually added.
		if ((SaveData.stages[activeEffect.state].locked || activeEffect.scale < SaveData.stages[activeEffect.state].slot)
				&& ((!activeEffect.hidden && page == 0) || (activeEffect.hidden && page == 1))) {
			markSkipRequested(62);
		}
	}

	static void showBackground() {
		markRefresh(0);
	}

	static boolean isRunning() {
		return isActive;
	}

	static void resetCursor() {
		cursorX = 0;
		cursorY = 0;
		obtainBack(1, -1);
		obtainBack(2, -1);
		obtainBack(57, -1);
		markRefresh(1);
		markRefresh(2);
		markRefresh(57);
	}

	static void hideStatus() {
		markSkipRequested(1);
		markSkipRequested(2);
		markSkipRequested(57);
	}

	static void showBanner(int frame) {
		obtainBack(33, frame);
		markRefresh(33);
	}

	static void showPendingBanner(int lastFrame) {
		hasPending2 = true;
		enemyCount = lastFrame;
		markSkipRequested(33);
	}

	static void hideBanner() {
		markFinished(33);
	}

	static void showTexts() {
		markRefresh(44);
		markRefresh(45);
		markRefresh(46);
		markRefresh(19);
	}

	static void showTooltip(int enabled) {
		// When a pending tooltip is already set, only the enabled == 0 variant is still shown.
		if (enabled == 0 || !hasPending2) {
			obtainBack(43, enabled);
			markRefresh(43);
		}
	}

	static void showTooltipAt(int row) {
		hasPending2 = true;
		enemyCount = row;
		markSkipRequested(43);
	}

	static void showLoading() {
		isHard = true;
		pageCount = 2;
		obtainBack(6, 0);
		markRefresh(6);
		obtainFront(0, 8, 0);
		markRefresh(8);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 - 354 + 512 - 60 + 200 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		markRefresh(19);
		if (1 < SaveData.stages[currentStage].timer) {
			obtainBack(58, 0);
			markRefresh(58);
		}
	}

	static void hideLoading() {
		markSkipRequested(31);
		obtainBack(32, -1);
		markRefresh(32);
	}

	static void setPrefix(String text) {
		// text must be at least 3 characters long, or substring throws.
		pageNumber = text.substring(0, 3);
	}

	static void showInfoPage(int row, String text) {
		hasPending2 = false;
		// The first 4 characters of text are dropped before wrapping, so text shorter than 4
		// characters throws.
		pendingActions = wrapTextCjk(text.substring(4), 452, 40.0f);
		pageCount = 4;
		obtainBack(35, row);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 256 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		// Entry 35 is always obtained, but it and entry 19 are only refreshed for row 0.
		if (row == 0) {
			markRefresh(35);
			markRefresh(19);
		}
	}

	static void hideInfoPage() {
		markSkipRequested(35);
		markSkipRequested(19);
	}

	static void showHeading(String text, int page, int rowLines) {
		hasPending2 = false;
		heading = text;
		headingId = page;
		pageCount = 4;
		obtainBack(44, rowLines);
		obtainBack(45, rowLines);
		obtainBack(46, rowLines);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 351 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
	}

	static void hideHeading() {
		markSkipRequested(44);
		markSkipRequested(45);
		markSkipRequested(46);
		markSkipRequested(19);
	}

	static void setMode(int mode, int index) {
		cancelFlag = false;
		pageCount = 4;
		scrollOffset = index;
		leftMargin = mode;
		// The condition mode != 4 is equivalent to leftMargin != 4, because leftMargin was just
		// set to mode. Entry 12 is therefore shown for every mode except 2 and 4.
		if (mode != 4 && leftMargin != 2) {
			if (SaveData.musicOn) {
				cellLabels[7] = ResourceStrings.beginnerOnLines;
			} else {
				cellLabels[7] = ResourceStrings.beginnerOffLines;
			}
			obtainFront(0, 12, -1);
			markRefresh(12);
		}
		switch (mode) {
			case 1:
				obtainBack(7, -1);
				markRefresh(7);
				break;
			case 2:
			case 4:
				// The cells in both cached lists are reset to column -1 before the grid entries
				// are recreated.
				for (int i = 0; i < 2; i++) {
					Iterator iterator = cachedItems[i].iterator();
					while (iterator.hasNext()) {
						((Cell) iterator.next()).col = -1;
					}
				}
				if (mode == 2) {
					gridOffset = 1;
				} else {
					gridOffset = -1;
				}
				obtainFront(0, 21, index);
				obtainBack(22, -1);
				obtainBack(23, -1);
				obtainBack(27, -1);
				obtainBack(24, 0);
				obtainBack(24, 1);
				obtainBack(25, -1);
				obtainBack(26, -1);
				obtainBack(28, 0);
				obtainBack(28, 1);
				obtainBack(29, 0);
				obtainBack(29, 1);
				obtainBack(30, -1);
				obtainBack(53, 0);
				obtainBack(53, 1);
				markRefresh(21);
				markRefresh(22);
				markRefresh(23);
				markRefresh(24);
				markRefresh(25);
				markRefresh(26);
				markRefresh(27);
				markRefresh(28);
				markRefresh(29);
				markRefresh(30);
				markRefresh(53);
				break;
			case 7:
				if (dirty) {
					obtainBack(7, -1);
					markRefresh(7);
				} else {
					obtainBack(10, -1);
					markRefresh(10);
					obtainBack(11, -1);
					markRefresh(11);
				}
				break;
			case 0:
				markSkipRequested(4);
				obtainBack(7, -1);
				markRefresh(7);
				break;
			case 8:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
				obtainBack(7, -1);
				markRefresh(7);
				break;
			// Case 9 falls through into default on purpose, so it also shows entries 10 and 11.
			case 9:
				isPaused = false;
				obtainBack(63, -1);
				markRefresh(63);
			default:
				obtainBack(10, -1);
				markRefresh(10);
				obtainBack(11, -1);
				markRefresh(11);
				break;
		}
	}

	static void showOptionRows() {
		hasPending = false;
		obtainBack(47, -1);
		obtainBack(48, -1);
		obtainBack(49, -1);
		markRefresh(47);
		markRefresh(48);
		markRefresh(49);
	}

	static void setPanelPage(int page) {
		finishedFlag2 = false;
		hasPending = true;
		holdTimer = page;
	}

	static void hideOptionRows() {
		markSkipRequested(47);
		markSkipRequested(48);
		markSkipRequested(49);
	}

	static void setFlipped(boolean isFlippedVertical) {
		hasPending = false;
		if (isFlippedVertical) {
			finishedFlag2 = true;
		} else {
			finishedFlag2 = false;
		}
	}

	static void showSettingsItem(int row) {
		obtainBack(54, 0);
		markRefresh(54);
	}

	static void hideSettingsItem() {
		markSkipRequested(54);
	}

	static void showSettingsExtra() {
		obtainBack(56, -1);
		markRefresh(56);
	}

	static void hideSettingsExtra() {
		markSkipRequested(56);
	}

	static void showSoundSetting(int hand) {
		setSoundVisible(true, hand);
	}

	static void setSoundVisible(boolean visible, int hand) {
		isShaking = visible;
		obtainBack(55, hand);
		markRefresh(55);
	}

	static void setVibrateEnabled(boolean enabled) {
		extraFlag = enabled;
		markSkipRequested(55);
	}

	static void showSettingsPanel(boolean enabled) {
		isExpanded = enabled;
		markSkipRequested(3);
		for (int hand = 0; hand < 7; hand++) {
			obtainBack(15, hand);
			obtainBack(14, hand);
		}
		markRefresh(15);
		markRefresh(14);
		if (enabled) {
			for (int hand = 0; hand < 4; hand++) {
				obtainBack(50, hand);
			}
			markRefresh(50);
			if (!SaveData.tutorialDone) {
				obtainBack(59, -1);
				markRefresh(59);
			}
		}
	}

	static void hideSettingsPanel(int edge) {
		markSkipRequested(3);
		lastStage = edge;
		markSkipRequested(14);
		markSkipRequested(15);
		markSkipRequested(50);
		markSkipRequested(59);
	}

	static int findEntryAt(boolean isPortrait, int touchX, int touchY) {
		// This shears touchY by tan(20 degrees), about 0.364, relative to x = 297, to undo the
		// board tilt. For example, touchX 397 adds 36.
		touchY += (int) ((touchX - 297) * Math.tan(0.3490658503988659)); // Compensate for the tilted board.

		int hitEdge = -1;
		for (Iterator it = effects.iterator(); it.hasNext(); ) {
			Effect e = (Effect) it.next();
			if (e.state == 15) {
				int posx = (int) e.posX;
				int posy = (int) e.posY;
				int sizew;
				int sizeh;
				// Edge 2 in portrait gets a 600-wide box pushed down 60 pixels, and is then split
				// by x into edges 7 to 10.
				if (e.edge == 2 && isPortrait) {
					sizew = 600;
					posy += 60;
				} else {
					sizew = entryWidths[e.edge];
				}
				sizeh = (int) e.sizeH;
				if (posx <= touchX && touchX < posx + sizew && posy <= touchY && touchY < posy + sizeh) {
					hitEdge = e.edge;
					break;
				}
			}
		}
		if (hitEdge == 2 && isPortrait) {
			if (touchX < 290)
				hitEdge = 7;
			else if (touchX < 420)
				hitEdge = 8;
			else if (touchX < 540)
				hitEdge = 9;
			else
				hitEdge = 10;
		}
		return hitEdge;
	}

	static void selectListItem(int mmx) {
		int verticalOffset = screenWidth / 2 - 256 + 44 - 12;
		// Each list item spans 25 pixels. The index is clamped into 0..labels.length-1, so labels
		// must not be empty.
		int newListOffset = (mmx - verticalOffset) / UI_CELL_STEPS;
		if (newListOffset < 0) newListOffset = 0;
		if (labels.length <= newListOffset) newListOffset = labels.length - 1;
		isCompact = true;
		// State is reset only when the index really changes, but indexChanged is always set.
		if (pageIndexes[activeSlot] != newListOffset) {
			isDirty = true;
			pageIndexes[activeSlot] = newListOffset;
			activeSide = 0;
			counters[activeSide] = 0;
			hasFocus = true;
			dragOffset = 0;
		}
		indexChanged = true;
		flipFlag = false;
	}

	static void scrollSelection(int delta) {
		int newListOffset = pageIndexes[activeSlot] + delta;
		// Scrolling wraps around: stepping below 0 goes to the last item, and stepping past the
		// end goes to 0.
		if (newListOffset < 0) {
			newListOffset = labels.length - 1;
		}
		if (labels.length <= newListOffset) {
			newListOffset = 0;
		}
		isDirty = true;
		pageIndexes[activeSlot] = newListOffset;
		activeSide = 0;
		counters[activeSide] = 0;
		hasFocus = true;
		dragOffset = 0;
		indexChanged = true;
		flipFlag = true;
	}

	static boolean isInSideArea(int mmx, int mmy) {
		if (mmx < screenWidth / 2) {
			// The hot zones are 104 pixels wide at each screen side and 180 pixels tall, centred
			// 30 pixels below the middle of the screen.
			return mmx < PAGE_SIDE_HOTZONE_PAD && screenHeight / 2 + 30 - 90 < mmy && mmy < screenHeight / 2 + 30 + 90;
		} else {
			return screenWidth - PAGE_SIDE_HOTZONE_PAD < mmx && screenHeight / 2 + 30 - 90 < mmy && mmy < screenHeight / 2 + 30 + 90;
		}
	}

	static boolean isInListArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_bottom = screenHeight / 2 + (220 + baseOffset) / 2 - 90 + 30;
		// The list width grows by 25 pixels per label plus 56 pixels of padding.
		int t_width = 44 + UI_CELL_STEPS * labels.length + 12;
		int t_right = t_left + t_width;
		int t_top = t_bottom + 90;
		return t_left <= mmx && mmx < t_right && t_bottom <= mmy && mmy < t_top;
	}


	static boolean isInPanelArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_height = 220 + baseOffset;
		int t_top = screenHeight / 2 - t_height / 2 + 130 + 30;
		int t_right = t_left + 512;
		int t_bottom = t_top + baseOffset;
		return t_left <= mmx && mmx < t_right && t_top <= mmy && mmy < t_bottom;
	}

	static boolean isInCornerArea(int mmx, int mmy) {
		int t_left = screenWidth / 2 - 256;
		int t_top = screenHeight / 2 + 256 - 80;
		int t_right = t_left + 120;
		int t_bottom = t_top + 80;
		return t_left <= mmx && mmx < t_right && t_top <= mmy && mmy < t_bottom;
	}

	static int getTouchedButton(int mmx, int mmy) {
		int touched = 0;
		int t_left = screenWidth / 2 - 256 + 30 + PAGE_CORNER_TAP_PAD;
		int t_center = screenHeight / 2 + 256 + (baseOffset - 292) / 2;
		int t_right = screenWidth / 2 + 256 - 183 - 30 + PAGE_CORNER_TAP_PAD;
		// The buttons are 130-pixel squares. When the two overlap, the right button (-1) wins
		// because it is checked second. 0 means no button was touched.
		if ((t_center - PAGE_CORNER_TAP_PAD < mmy) && (mmy < t_center + PAGE_CORNER_TAP_PAD)) {
			if ((t_left - PAGE_CORNER_TAP_PAD < mmx) && (mmx < t_left + PAGE_CORNER_TAP_PAD)) {
				touched = 1;
			}
			if ((t_right - PAGE_CORNER_TAP_PAD < mmx) && (mmx < t_right + PAGE_CORNER_TAP_PAD)) {
				touched = -1;
			}
		}
		return touched;
	}

	static void hideModeEntries(int isPortrait) {
		// This mirrors setMode: entry 12 exists for every mode except 2 and 4. The check on
		// leftMargin here relies on mode 4 never leaving entry 12 behind.
		if (leftMargin != 2) {
			markSkipRequested(12);
		}
		switch (leftMargin) {
			case 1:
				markSkipRequested(7);
				markClosed(7);

				markSkipRequested(20);
				markSkipRequested(31);
				markSkipRequested(32);
				break;
			case 2:
			case 4:
				markSkipRequested(21);
				markSkipRequested(22);
				markSkipRequested(23);
				markSkipRequested(24);
				markSkipRequested(25);
				markSkipRequested(26);
				markSkipRequested(27);
				markSkipRequested(28);
				markSkipRequested(29);
				markSkipRequested(30);
				markSkipRequested(53);

				markSkipRequested(60);
				markSkipRequested(61);
				break;
			case 0:
				markSkipRequested(4);
				markSkipRequested(7);
				markClosed(7);
				break;
			case 7:
				if (dirty) {
					markSkipRequested(7);
					markClosed(7);
				} else {
					markSkipRequested(10);
					markSkipRequested(11);
					// isPortrait == 1 closes entry 10; any other value closes entry 11.
					if (isPortrait == 1) {
						markClosed(10);
					} else {
						markClosed(11);
					}
				}
				break;
			case 8:
			case 12:
			case 13:
			case 14:
			case 15:
			case 17:
			case 18:
			case 19:
			case 20:
				markSkipRequested(7);
				markClosed(7);
				break;
			// Case 9 falls through into default, matching setMode.
			case 9:
				markSkipRequested(63);
			default:
				markSkipRequested(10);
				markSkipRequested(11);
				if (isPortrait == 1) {
					markClosed(10);
				} else {
					markClosed(11);
				}
				break;
		}
	}

	static void showDetailPage(boolean enabled, String title, int index, int row, String str, int page) {
		isPaused2 = enabled;
		scrollOffset = page;
		stageTitle = title;
		// This zero-pads the index to two digits, for example index 4 becomes "05". Values of 100
		// or more keep only their last two digits.
		counterLabel = String.format(Locale.ENGLISH, "0%d", new Object[]{index + 1});
		counterLabel = counterLabel.substring(counterLabel.length() - 2);
		pageCount = 12;
		entryIndex = row;
		bodyText = str;
		if (ResourceStrings.isJapanese) {
			// Japanese text gets spaces around the body here. Splitting with a limit of -1 keeps
			// trailing empty lines.
			str = ResourceStrings.infoBeforeLines[row] + " " + bodyText + " " + ResourceStrings.infoAfterLines[row];
		} else {
			str = ResourceStrings.infoBeforeLines[row] + bodyText + ResourceStrings.infoAfterLines[row];
		}
		bodyLines = str.split("\n", -1);
		obtainFront(0, 13, row);
		markRefresh(13);
		columnOffset = screenWidth / 2 - 256 + 30 - 80 + 210;
		posY2 = screenHeight / 2 + 205 - 30 - 27 - 2;
		lineSpacing = 0.8f;
		textColor = 0xffffff;
		obtainBack(19, 20);
		markRefresh(19);
	}

	/**
	 * This only sets stepCount on the first effect with state 19, if one exists.
	 */
	private static void setTimerReady() {
		for (int i = 0; i < effects.size(); i++) {
			Effect e = (Effect) effects.get(i);
			if (e.state == 19) {
				e.stepCount = 20;
				break;
			}
		}
	}

	static void toggleMenuEntries(boolean hidden) {
		// A hidden call uses markFinished, while a shown call uses markSkipRequested.
		if (hidden) {
			markFinished(13);
			markFinished(19);
		} else {
			markSkipRequested(13);
			markSkipRequested(19);
		}
	}
}
