package com.cyrito.android.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import com.cyrito.android.Screen;

import java.nio.Buffer;
import java.util.List;
import java.util.Locale;

/**
 * Per-frame animator for board and menu elements. prepare() steps the element selected by "state",
 * with "extraX" as the phase inside that state and "frameIndex" as the position in the current
 * curve table.
 */
final class BoardAnimator extends Effect {
	static boolean lastHighlightOn;
	static int selectedMode;
	static int buttonCount;
	static boolean hoverFlag;
	static boolean slideInVertical;
	static boolean slideOutVertical;
	static int resultCode;
	static String statusText;
	static boolean scoreShown;
	static boolean enabled;
	static boolean timeWarnReset;
	static boolean snapMoves;
	static boolean isStage;
	static boolean holdPosition;
	static boolean isCompact;
	static boolean hasBonus;
	static String[][] labels;
	static String[][] descriptions;
	private static RectF dstRect2;
	private static Rect srcRect2;
	private static Bitmap bitmapNormal;
	private static Bitmap bitmapHover;
	private static Bitmap bitmapLocked;
	private static Bitmap bitmapMeter;
	private static Bitmap bitmapPanelOff;
	private static Bitmap bitmapPanelOn;
	private static Bitmap bitmapPanelBlink;
	private static Paint bitmapPaint;
	private static Paint accentPaint;
	private static Paint darkPaint;
	private static int frontBuffer;
	private static int baseOffset;
	private static boolean backPending;
	private static boolean touchHeld;
	private static boolean pageJumped;
	private static int backPage;
	private static float flingX;
	private static boolean opening;
	private static int dragIndex;
	private static Paint blackPaint;
	private static Paint greenPaint;
	private static int currentStage;
	private static int leftMargin;
	private static int dragOffset;
	private static Canvas[] canvases;
	static int activeSlot;
	private static int waitFrames;
	private static boolean counterShown;
	private static boolean counterHidden;
	private static boolean isHidden2;
	private static int lastStage;
	private static boolean pressPending;
	private static boolean isPlaying;
	private static boolean pageChanged;
	private static boolean pressFlag;
	private static int scoreMode;
	private static boolean hasPending;
	private static float flingY;
	private static boolean isActive;
	private static int bitmapIndex;
	private static boolean firstHeld;
	private static boolean secondHeld;
	private static boolean isCrossed;
	private static int layoutMode;
	private static int downTimer;
	private static int endIndex;
	static int flashFrames;
	private static int pendingCount;
	private static int cursorX;
	private static int cursorY;
	private static int stepCount2;
	private static int enemyCount;
	private static boolean skipScore;
	private static int funds;
	private static int levelNumber;
	private static int movesLeft;
	private static int colorIndex;
	static boolean flashEnabled;
	private static int slideOffset;
	private static int wobblePhase;
	static boolean hidden;
	static List[] pageLists;
	static boolean isEditable;
	static boolean closingFlag;
	static boolean canRetry;
	static boolean bounceDone;
	static int currentEvent;
	static int colorMode;
	static int selectedRow;
	static boolean cancelFlag;
	static boolean clearFlag;
	static boolean isHidden;
	static boolean hasHint;
	static boolean isBoldText;
	static boolean flashRequested;
	static GameBoard board;
	static boolean highlightOn;
	private static float[] bodyStyle;
	static int[] pageIndexes;
	private static int[] pageHeights;
	private static int[] counters;
	private static int[] thumbHeights;
	private static int[][] cellLayout;
	static int[] columnWidths;
	private static int[][][] cautionRects;
	static boolean[] dirtyFlags;
	static boolean hintVisible;
	private static int[] gridX;
	private static int[] levelTable;
	private static int[] gridWidths;
	private static int[] gridHeights;
	private static int[] ramps;
	private static int[] riseOffsets;
	private static int[] bounceOffsets;
	private static int[][] levelPairs;
	private static int[] bounceTable;
	private static int[] centerIndexes;
	private static int[] returnWeights;
	private static int[] angles;
	private static int[] answerIndexes;
	private static int[] angleLimits;
	private static int[][] curveG;
	private static int[][] popCurve;
	private static int[][] successCurve;
	private static int[][] curveD;
	private static int[][] curveA;
	private static int[][] scoreCurve;
	private static int[][] showCurve;
	private static int[][] hideCurve;
	private static int[] masks;
	private static int[] slideInOffsets;
	private static int[] entryOffsets;
	private static int[][] slideCurve;
	private static int[] heightSteps;
	private static int[] durations;
	private static float[] scaleTable;
	private static float[][] zoomSteps;
	private static int[] columnSpans;
	private static int[] colorPalette2;
	private static int[][] textColors;
	private int hintRow;
	private int hintColumn;
	private int displayedStars;
	private RectF fullRect;
	private RectF bottomRectF;
	private int lastPage;
	private int lastDelta;
	private boolean isPageLocked;
	private int blinkFrames;
	private int flashTimer;
	private boolean lastPanelOn;
	private int appliedMode;
	private boolean isTouchable;
	private int moveCount;
	private int fadeLevel;
	private int blinkCounter;
	private int dialIndex;
	private int[][] cellMatrixE;
	private int[][] cellMatrixF;

	@Override
	final void prepare() {
		// Only runs when refresh is set, so every state machine below freezes while refresh is
		// clear.
		if(refresh) {
			int again;
			// Advances the animation of the current state; a nonzero "again" runs it once more in the same frame.
			do {
				// Each state handles its own phase. "break update" ends the frame's step with
				// again forced to 0. "continue" re-tests the loop with whatever again holds.
				update: switch(state) {
					case 0:
						switch(extraX) {
							case 0:
								// canRetry is set on every pass through phase 0, which allows
								// states 33 and 43 to start their slide-ins.
								canRetry = true;
								// Without closingFlag the element takes the alternate entry in
								// phase 9. That entry sits a further 85 px left, uses a lower
								// alpha, and skips the wait in phases 1 and 2.
								if(!closingFlag) {
									extraX = 9;
									again = 1;
									continue;
								}
								// Slides in from the left along gridWidths. The element ends 35 px
								// from the left edge, less the table value.
								posX = -35 - gridWidths[frameIndex];
								// Converts the pixel position to normalized device X in the range
								// -1..1, measured at the element's center. For example, with
								// screenWidth 800, sizeW 100 and posX 350, the center is at 400,
								// which gives 0.
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								// alphaFixed is 16.16 fixed point, so 65536 is fully opaque.
								alphaFixed = 65536;
								frameIndex++;
								// frameIndex has already been advanced, so this ends the slide
								// right after the last table entry has been used.
								if(frameIndex == gridWidths.length) {
									closingFlag = false;
									isActive = true;
									// Holds for about three frames in phase 1 before the slide-out
									// continues. The element moves on once stepCount drops below
									// 0.
									stepCount = 2;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								stepCount--;
								if(!skipRequested && stepCount >= 0) {
									break update;
								}
								frameIndex = 0;
								// On the first pass edge is 0, so it is only set to 1. From the
								// second pass onward, loadStage(15) runs, and a failure that was
								// not cancelled sets clearFlag.
								if(edge != 0) {
									if(!loadStage(15) && !cancelFlag) {
										clearFlag = true;
									}
								} else {
									edge = 1;
								}
								// A skip replays the next phase within the same frame, so skipping
								// does not cost a visible frame.
								again = skipRequested ? 1 : 0;
								extraX++;
								continue;
							case 2:
								// Runs in 4 steps of 10 up to 40. posX moves a further 85 px left
								// and alpha drops from 100% to 90%. For example, at frameIndex 40,
								// posX is -120 and alpha is 58982.
								frameIndex += 10;
								posX = -35 - frameIndex * 85 / 40;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = (100 - frameIndex * 10 / 40) * 65536 / 100;
								// frameIndex only ever lands on 10, 20, 30 or 40, so the != test
								// ends the slide exactly at 40.
								if(!skipRequested && frameIndex != 40) {
									break update;
								}
								// A skip can leave the slide partway, so the end position is
								// written again here.
								frameIndex = 40;
								posX = -35 - frameIndex * 85 / 40;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = (100 - frameIndex * 10 / 40) * 65536 / 100;
								again = skipRequested ? 1 : 0;
								extraX++;
								continue;
							case 3:
								// clearFlag chooses whether the element fades in or fades out
								// while it waits in this phase.
								if(!clearFlag) {
									fadeOutAlpha(false);
								} else {
									fadeInAlpha(false);
								}
								// The element stays in phase 3 until it is hidden or a skip
								// arrives.
								if(!isHidden && !skipRequested) {
									break update;
								}
								isActive = false;
								skipRequested = false;
								fadeInAlpha(true);
								frameIndex = 0;
								// When the element is being dismissed rather than hidden, the
								// linked elements 8, 6 and 19 are acquired. If enemies remain, the
								// flow jumps to the gridX slide in phase 7.
								if(!isHidden) {
									pendingCount = 2;
									obtainBack(8, 1);
									obtainBack(6, 1);
									obtainBack(19, 20);
									if(enemyCount > 0) {
										extraX = 7;
										again = 1;
										continue;
									}
								}
								extraX++;
								break;
							case 4:
								// Phase 4 falls through to the shared slide-out below the switch.
								break;
							case 5:
								if(skipRequested) {
									markSkipRequested(8);
									markSkipRequested(6);
									// Element 58 exists only when the current stage has more than
									// one entry.
									if(1 < SaveData.stages[currentStage].entryCount) {
										markSkipRequested(58);
									}
									skipRequested = false;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 6:
								if(skipRequested) {
									skipRequested = false;
									frameIndex = 0;
									extraX = 0;
									again = 0;
									continue;
								}
								break update;
							case 7:
								frameIndex++;
								// frameIndex is pre-incremented, so gridX[0] is never shown. The
								// slide finishes on the last entry.
								posX = gridX[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								if(frameIndex == gridX.length - 1) {
									markRefresh(8);
									markRefresh(6);
									markRefresh(19);
									if(1 < SaveData.stages[currentStage].entryCount) {
										obtainBack(58, entryOffsets.length - 4);
										markRefresh(58);
									}
									// Goes back to phase 5 to wait for a skip, with the linked
									// elements refreshed.
									extraX = 5;
									again = 0;
									continue;
								}
								break update;
							case 8:
								if(!isHidden) {
									frameIndex = 0;
									extraX = 0;
									again = 1;
									continue;
								}
								break update;
							case 9:
								// This is the same slide as phase 0 but 85 px further left and at
								// 90% alpha (58982), which matches where phase 2 leaves off.
								posX = -35 - gridWidths[frameIndex] - 85;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								alphaFixed = 58982;
								frameIndex++;
								if(frameIndex == gridWidths.length) {
									if(edge != 0) {
										if(!loadStage(15) && !cancelFlag) {
											clearFlag = true;
										}
									} else {
										edge = 1;
									}
									isActive = true;
									// Skips phases 1 and 2 and starts waiting in phase 3 straight
									// away.
									extraX = 3;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						// Shared slide-out used by phase 4 and by the fall-through from phase 3.
						// It moves 38 px per frame from -120, over 5 frames.
						frameIndex++;
						posX = -120 - frameIndex * 38;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// After 5 frames a hidden element parks in phase 8 until it is shown
						// again. Otherwise the linked elements are refreshed and the flow moves
						// on.
						if(frameIndex == 5) {
							if(isHidden) {
								frameIndex = 0;
								extraX = 8;
								again = 0;
								continue;
							}
							markRefresh(8);
							markRefresh(6);
							markRefresh(19);
							if(1 < SaveData.stages[currentStage].entryCount) {
								obtainBack(58, 0);
								markRefresh(58);
							}
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 1:
						panelExit: {
							switch(extraX) {
								case 0:
									// Right-edge panel slide-in. When pendingCount is 1, the panel
									// is pulled left by cursorY.
									posX = screenWidth - sizeW + gridHeights[frameIndex];
									if(pendingCount == 1) {
										posX -= cursorY;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									if(frameIndex == gridHeights.length) {
										frameIndex = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 1:
									frameIndex++;
									// Fades from 100% to 90% over 10 frames, since frameIndex * 10
									// / 10 equals frameIndex. At frame 10, alpha is 58982.
									alphaFixed = (100 - frameIndex * 10 / 10) * 65536 / 100;
									if(pendingCount == 1) {
										posX = screenWidth - sizeW - cursorY;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(frameIndex == 10) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 2:
									if(pendingCount == 1) {
										posX = screenWidth - sizeW - cursorY;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									// The panel fades out only while cursorY is 0 and nothing is
									// cleared. Any other case keeps it faded in.
									if(cursorY == 0 && !clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(skipRequested) {
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 3:
									break;
								default:
									break panelExit;
							}
							// Slide-out to the right, 20 px per frame over 5 frames. The state
							// finishes on the fifth frame.
							frameIndex++;
							posX = screenWidth - sizeW + frameIndex * 20;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex != 5) {
								break;
							}
							finished = true;
						}
						again = 0;
						continue;
					case 2:
					case 57:
						levelExit: {
							switch(extraX) {
								case 0:
									// State 57 shares this sequence but ends at once when editing
									// is off. Phase 2 also exits early for it.
									if(state == 57 && !isEditable) {
										finished = true;
										again = 0;
										continue;
									}
									posX = screenWidth - sizeW + gridHeights[frameIndex];
									// This mirrors state 1, but uses cursorX and pendingCount 0 in
									// place of cursorY and pendingCount 1.
									if(pendingCount == 0) {
										posX -= cursorX;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									if(frameIndex == gridHeights.length) {
										frameIndex = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 1:
									frameIndex++;
									alphaFixed = (100 - frameIndex * 10 / 10) * 65536 / 100;
									if(pendingCount == 0) {
										posX = screenWidth - sizeW - cursorX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(frameIndex == 10) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 2:
									if(pendingCount == 0) {
										posX = screenWidth - sizeW - cursorX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									if(cursorX == 0 && !clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(state == 57 && !isEditable || skipRequested) {
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 3:
									break;
								default:
									break levelExit;
							}
							frameIndex++;
							posX = screenWidth - sizeW + frameIndex * 20;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex != 5) {
								break;
							}
							finished = true;
						}
						again = 0;
						continue;
					case 3:
						{
							// zoom defaults to 1 for phases that do not set it. It feeds the
							// pulsing scale applied below.
							float zoom = 1.0f;
							zoomTail: {
								zoomEnter: {
									zoomGrow: {
										switch(extraX) {
											case 0:
												// A visible element slides in first (phase 1). A
												// hidden one stays in phase 0.
												if(!isHidden) {
													extraX++;
													break zoomEnter;
												}
												break zoomTail;
											case 1:
												break zoomEnter;
											case 2:
												if(!clearFlag) {
													fadeOutAlpha(false);
												} else {
													fadeInAlpha(false);
												}
												if(isHidden) {
													// Hiding during the wait jumps to phase 8 with
													// frameIndex 6. That phase then steps frameIndex
													// down to 0, retracting the element diagonally.
													extraX = 8;
													frameIndex = 6;
													break zoomTail;
												}
												if(skipRequested) {
													isCompact = false;
													fadeInAlpha(true);
													skipRequested = false;
													frameIndex = 0;
													extraX++;
													break zoomGrow;
												}
												break zoomTail;
											case 3:
												break zoomGrow;
											case 4:
												alphaFixed = 65536;
												frameIndex++;
												// Steps zoomSteps forward. Each row holds an angle,
												// a zoom and a brightness that is applied equally to
												// all three tick channels. Row 6 is the last one
												// read here.
												angle = zoomSteps[frameIndex][0];
												zoom = zoomSteps[frameIndex][1];
												tick1 = (int) zoomSteps[frameIndex][2];
												tick2 = tick1;
												tick3 = tick1;
												if(frameIndex == 6) {
													isCompact = true;
													hasBonus = false;
													extraX++;
												}
												break zoomTail;
											case 5:
												zoom = 0.75f;
												if(skipRequested) {
													isCompact = false;
													skipRequested = false;
													extraX++;
													break;
												}
												break zoomTail;
											case 6:
												break;
											case 7:
												alphaFixed = 65536;
												// Plays zoomSteps backwards to row 0. At row 0 it
												// re-arms the wait in phase 2 and queues a sound.
												frameIndex--;
												angle = zoomSteps[frameIndex][0];
												zoom = zoomSteps[frameIndex][1];
												tick1 = (int) zoomSteps[frameIndex][2];
												tick2 = tick1;
												tick3 = tick1;
												if(frameIndex == 0) {
													if(hasBonus) {
														clearFlag = true;
													}
													if(AppHolder.soundOn) {
														AppHolder.soundQueued = true;
													}
													isCompact = true;
													extraX = 2;
												}
												break zoomTail;
											case 8:
												// Retracts 38 px per frame both left and down. For
												// example, at frameIndex 5 the offset is 38.
												posX = 15 - (6 - frameIndex) * 38;
												ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
												posY = screenHeight - sizeH - 20.0f + (6 - frameIndex) * 38;
												ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
												alphaFixed = 65536;
												frameIndex--;
												if(frameIndex == 0) {
													extraX = 0;
												}
												break zoomTail;
											default:
												break zoomTail;
										}
										// Shrink path reached from phase 6. It walks the zoom
										// table down, and at row 3 it applies the final alpha
										// choice, hides the layer and triggers effect 3.
										frameIndex--;
										angle = zoomSteps[frameIndex][0];
										zoom = zoomSteps[frameIndex][1];
										tick1 = (int) zoomSteps[frameIndex][2];
										tick2 = tick1;
										tick3 = tick1;
										if(frameIndex == 3) {
											if(!clearFlag) {
												fadeOutAlpha(true);
											} else {
												fadeInAlpha(true);
											}
											alphaFixed = 0;
											drawLayer = 0;
											playEffect(3);
											extraX++;
										}
										break zoomTail;
									}
									// Grow path reached from phase 3. At row 3 it switches to draw
									// layer 3 and triggers effect 26.
									frameIndex++;
									angle = zoomSteps[frameIndex][0];
									zoom = zoomSteps[frameIndex][1];
									tick1 = (int) zoomSteps[frameIndex][2];
									tick2 = tick1;
									tick3 = tick1;
									if(frameIndex == 3) {
										alphaFixed = 0;
										drawLayer = 3;
										playEffect(26);
										extraX++;
									}
									break zoomTail;
								}
								// Diagonal slide-in along gridWidths to the bottom-left corner, 20
								// px above the bottom edge.
								posX = 15 - gridWidths[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								posY = screenHeight - sizeH - 20.0f + gridWidths[frameIndex];
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								alphaFixed = 58982;
								frameIndex++;
								if(frameIndex == gridWidths.length) {
									frameIndex = 0;
									extraX++;
									cancelFlag = false;
									isCompact = true;
								}
							}
							if(!isHidden) {
								// Pulses the scale by ±0.05 around zoom + 0.05. extraY is a phase
								// in degrees, and the % 360 keeps Math.sin's argument small.
								scale = zoom + 0.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
								// The phase advances only while waiting cleared in phase 2, or in
								// phase 5. stepCount2 mirrors it so that other elements can pulse
								// in sync.
								if(clearFlag && extraX == 2 || extraX == 5) {
									extraY += 10;
								}
								stepCount2 = extraY;
								again = 0;
								continue;
							}
							break;
						}
					case 4:
						bounceTail: {
							bounceReturn: {
								switch(extraX) {
									case 0:
										if(currentEvent == 1) {
											angle = 180.0f;
										} else {
											angle = 0.0f;
										}
										// Spins in. Each earlier row adds 30° on top of the base
										// angle, which is 180° for event 1 and 0° otherwise.
										angle = (angle + (levelPairs.length - frameIndex - 1) * 30) % 360.0f;
										scale = 1.0f + levelPairs[frameIndex][0] / 100.0f;
										// 62259 is about 95% opacity in 16.16 fixed point.
										// levelPairs supplies the percentage of that value.
										alphaFixed = 62259 * levelPairs[frameIndex][1] / 100;
										frameIndex++;
										if(frameIndex == levelPairs.length) {
											extraX++;
											frameIndex = 0;
										}
										break bounceTail;
									case 1:
										{
											int offset = centerIndexes[frameIndex];
											// Interpolates from the side anchor toward "speed" by
											// a percentage from centerIndexes. At 0 the element is
											// at the anchor; at 100 it is at speed.
											posX = ((currentEvent == 0 ? 15.0f : screenWidth - 15 - sizeW) * (100 - offset) + speed * offset) / 100.0f;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
											extraY += 30;
											frameIndex++;
											if(frameIndex == centerIndexes.length) {
												extraX = 3;
												// Jumps to phase 3 with frameIndex at the table
												// length, so the fade reads bounceTable from the end
												// down to 0.
												frameIndex = bounceTable.length;
											}
											break bounceTail;
										}
									case 2:
									case 3:
										frameIndex--;
										alphaFixed = 62259 * bounceTable[frameIndex] / 100;
										if(frameIndex == 0) {
											extraX++;
											bounceDone = true;
											inView = false;
											isBoldText = false;
										}
										break bounceTail;
									case 4:
										// Waits hidden until a flash is requested or bold text is
										// turned on, then re-enters at phase 5.
										if(!flashRequested && !isBoldText) {
											break bounceTail;
										}
										if(currentEvent == 1) {
											angle = 180.0f;
										} else {
											angle = 0.0f;
										}
										inView = true;
										alphaFixed = 0;
										scale = 1.0f;
										frameIndex = 0;
										extraY = 0;
										extraX++;
										break bounceReturn;
									case 5:
										break bounceReturn;
									case 6:
										if(!isBoldText) {
											frameIndex = 3;
											extraX++;
											break;
										}
										break bounceTail;
									case 7:
										break;
									case 8:
										stepCount--;
										if(stepCount < 0) {
											frameIndex = 3;
											extraX = 7;
										}
										break bounceTail;
									default:
										break bounceTail;
								}
								// A three-frame fade to zero. After it the element returns to
								// waiting in phase 4.
								frameIndex--;
								alphaFixed = 62259 * frameIndex / 3;
								if(frameIndex == 0) {
									isBoldText = false;
									alphaFixed = 0;
									inView = false;
									extraX = 4;
								}
								break bounceTail;
							}
							// Reads the last 4 entries of returnWeights. This requires the table
							// to hold at least 4 entries.
							int offset = returnWeights[returnWeights.length - 4 + frameIndex];
							posX = ((currentEvent == 0 ? 15.0f : screenWidth - 15 - sizeW) * offset + speed * (100 - offset)) / 100.0f;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							frameIndex++;
							alphaFixed = 62259 * frameIndex / 4;
							if(frameIndex == 4) {
								// A pending flash holds the element for 5 frames in phase 8 before
								// it fades.
								if(flashRequested) {
									flashRequested = false;
									extraX = 8;
									stepCount = 5;
								} else {
									extraX++;
								}
							}
						}
						// Phases 4 to 8 keep the pulsing scale running.
						if(4 <= extraX && extraX <= 8) {
							scale = 1.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 10;
							again = 0;
							continue;
						}
						break;
					case 5:
						markerTail: {
							switch(extraX) {
								case 0:
									if(skipRequested) {
										// Places the marker at one of eight fixed spots, four
										// quarter positions near the edges and four near the
										// center. Any other row leaves the position unchanged.
										switch(selectedRow) {
											case 0:
												posX = 75.0f;
												posY = screenHeight * 3 / 4 - sizeH / 2.0f;
												break;
											case 1:
												posX = 75.0f;
												posY = screenHeight / 4 - sizeH / 2.0f;
												break;
											case 2:
												posX = screenWidth - sizeW - 75.0f;
												posY = screenHeight * 3 / 4 - sizeH / 2.0f;
												break;
											case 3:
												posX = screenWidth - sizeW - 75.0f;
												posY = screenHeight / 4 - sizeH / 2.0f;
												break;
											case 4:
												posX = 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f + 100.0f;
												break;
											case 5:
												posX = 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f - 100.0f;
												break;
											case 6:
												posX = screenWidth - sizeW - 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f + 100.0f;
												break;
											case 7:
												posX = screenWidth - sizeW - 150.0f;
												posY = screenHeight / 2 - sizeH / 2.0f - 100.0f;
												break;
											default:
												break;
										}
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
										skipRequested = false;
										inView = true;
										stepCount = 5;
										extraY = 0;
										alphaFixed = 62259;
										scale = 1.0f;
										extraX++;
									}
									break markerTail;
								case 1:
									if(skipRequested) {
										skipRequested = false;
										stepCount = 5;
									}
									extraY++;
									// Blinks on even frames for about 6 frames. A repeated skip
									// restarts the count.
									inView = (extraY & 1) == 0;
									stepCount--;
									if(stepCount < 0) {
										inView = true;
										extraY = 0;
										extraX++;
									}
									break markerTail;
								case 2:
									// A selectedRow of -1 dismisses the marker with a 5-frame
									// fade.
									if(selectedRow == -1) {
										frameIndex = 5;
										extraX++;
										break;
									}
									break markerTail;
								case 3:
									break;
								default:
									break markerTail;
							}
							frameIndex--;
							alphaFixed = 62259 * frameIndex / 5;
							if(frameIndex == 0) {
								inView = false;
								skipRequested = false;
								extraX = 0;
							}
						}
						// Phases 2 and 3 pulse with a ±0.1 scale at 30° per frame.
						if(2 <= extraX && extraX < 4) {
							scale = 1.1f + (float) (0.1f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 30;
							again = 0;
							continue;
						}
						break;
					case 6:
					case 8:
					case 35:
						switch(extraX) {
							case 0:
								if(state == 35) {
									// State 35 slides in from the left or the right depending on
									// edge. States 6 and 8 fade in when edge is 0.
									if(edge == 0) {
										posX = screenWidth / 2 - sizeW / 2.0f + entryOffsets[frameIndex];
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									} else {
										posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									}
									frameIndex++;
									if(frameIndex == entryOffsets.length) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								}
								if(edge == 0) {
									// Four steps of 16384 reach exactly 65536. This assumes
									// alphaFixed starts at 0 or at a multiple of 16384.
									alphaFixed += 16384;
									if(alphaFixed == 65536) {
										extraX++;
										again = 0;
										continue;
									}
									break update;
								}
								posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == entryOffsets.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									frameIndex = 0;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								// Slides off to the left at 150 px per frame over 5 frames.
								posX = screenWidth / 2 - sizeW / 2.0f - frameIndex * 150;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									// What happens on completion depends on the state and edge:
									// state 6 with edge 0 disables, state 6 otherwise skips
									// element 0, and state 35 with edge 1 shows a banner.
									if(state == 6) {
										if(edge == 0) {
											enabled = false;
										} else {
											markSkipRequested(0);
										}
									} else if(state == 35 && edge == 1) {
										showBanner(1);
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 7:
					case 10:
					case 11:
						switch(extraX) {
							case 0:
								stepCount--;
								// stepCount acts as a start delay. The pop curve begins once
								// stepCount is 0 or less.
								if(stepCount <= 0) {
									scale = popCurve[frameIndex][0] / 100.0f;
									// The curve's second column is 0..256, and shifting it left by
									// 8 gives 16.16 alpha. For example, 256 gives 65536.
									alphaFixed = popCurve[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == popCurve.length) {
										// Starts the pulse 180° out of phase.
										extraY += 180;
										extraX++;
									}
								}
								break;
							case 1:
								if(skipRequested) {
									// With blinkExit set, the element flashes once (phase 3)
									// before fading out (phase 2).
									if(blinkExit) {
										alphaFixed = 0;
										stepCount = 1;
										extraX = 3;
										break;
									}
									extraX++;
								}
								break;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
								}
								break;
							case 3:
								stepCount--;
								// Alternates between opaque and transparent on stepCount parity.
								// When stepCount reaches 0 the element fades out.
								if((stepCount & 1) == 0) {
									alphaFixed = 65536;
								} else {
									alphaFixed = 0;
								}
								if(stepCount == 0) {
									extraX = 2;
								}
								break;
							default:
								break;
						}
						if(extraX > 0) {
							scale = 1.0f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							extraY += 10;
						}
						if(state == 7) {
							// State 7 is centered vertically on the panel below, which is
							// baseOffset plus 220 px tall.
							posY = screenHeight / 2 + (baseOffset + 220) / 2 - sizeH / 2.0f;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							again = 0;
							continue;
						}
						break;
					case 9:
						switch(extraX) {
							case 0:
								// Walks answerIndexes backwards. The initial frameIndex is
								// expected to be the table length.
								frameIndex--;
								if(pendingCount == 0) {
									cursorX = answerIndexes[frameIndex];
								} else {
									cursorY = answerIndexes[frameIndex];
								}
								if(frameIndex == 0) {
									extraX++;
								}
								break;
							case 1:
								// Makes sure appliedMode and selectedMode agree. If there is no
								// selection, the applied mode is adopted; otherwise the selection
								// is applied and the page is redrawn.
								if(pendingCount == 0 && (selectedMode == -1 || appliedMode != selectedMode)) {
									if(selectedMode == -1) {
										selectedMode = appliedMode;
									} else {
										appliedMode = selectedMode;
									}
									updateModeLabel();
									drawPageFrame();
									// Restarts the dial animation from the end of angles.
									dialIndex = angles.length;
									setTimerReady();
								}
								if(dialIndex > 0) {
									dialIndex--;
								}
								if(skipRequested) {
									dialIndex = 0;
									extraX++;
								}
								if(pendingCount == 0) {
									cursorX = angles[dialIndex];
								}
								break;
							case 2:
								frameIndex++;
								if(pendingCount == 0) {
									cursorX = angleLimits[frameIndex];
								} else {
									cursorY = angleLimits[frameIndex];
								}
								// Ends on the last angleLimits entry. frameIndex is
								// pre-incremented, so entry 0 is skipped.
								if(frameIndex == angleLimits.length - 1) {
									clearFlag = true;
									finished = true;
								}
								break;
							default:
								break;
						}
						if(pendingCount == 0) {
							posX = screenWidth - cursorX;
						} else {
							posX = screenWidth - cursorY;
						}
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						again = 0;
						continue;
					case 12:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount < 0) {
									extraX++;
									break;
								}
								break update;
							case 1:
								break;
							case 2:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 3:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									if(!cancelFlag) {
										clearFlag = true;
									}
									finished = true;
									AppHolder.soundQueued = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						scale = successCurve[frameIndex][0] / 100.0f;
						alphaFixed = successCurve[frameIndex][1] << 8;
						frameIndex++;
						if(frameIndex == successCurve.length) {
							// With leftMargin 1, the extra element 31 appears (if enabled) and one
							// element 20 appears per caution rect of the current bitmap.
							if(leftMargin == 1) {
								if(AppHolder.hasExtra) {
									obtainBack(31, -1);
									markRefresh(31);
								}
								for(int row = 0; row < cautionRects[bitmapIndex].length; row++) {
									obtainBack(20, row);
									markRefresh(20);
								}
							}
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 13:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount < 0) {
									// The enter curve either slides vertically (column 2 as a Y
									// offset from weight) or scales (column 0 as a percentage).
									if(slideInVertical) {
										posY = weight + curveD[frameIndex][2];
										ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									} else {
										scale = curveD[frameIndex][0] / 100.0f;
									}
									alphaFixed = curveD[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveD.length) {
										extraX++;
										again = 0;
										continue;
									}
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									frameIndex = 0;
									again = 0;
									continue;
								}
								break update;
							case 2:
								if(slideOutVertical) {
									posY = weight + curveA[frameIndex][2];
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								} else {
									scale = curveA[frameIndex][0] / 100.0f;
								}
								alphaFixed = curveA[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveA.length) {
									// clearFlag is set except when edge is 1.
									if(edge != 1) {
										clearFlag = true;
									}
									AppHolder.soundQueued = true;
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 14:
					case 15:
					case 50:
					case 59:
						slideTail: {
							slideWait: {
								switch(extraX) {
									case 0:
										stepCount--;
										if(stepCount < 0) {
											// State 50 waits until its dirty flag is set. In the
											// meantime a skip finishes it, or it becomes touchable
											// and polls every frame.
											if(state != 50 || dirtyFlags[edge]) {
												frameIndex = 0;
												inView = true;
												extraX++;
												break;
											}
											if(skipRequested) {
												finished = true;
											} else {
												isTouchable = true;
												stepCount = 0;
											}
										}
										break slideTail;
									case 1:
										break;
									case 2:
										break slideWait;
									case 3:
										alphaFixed -= 16384;
										if(alphaFixed == 0) {
											// A touchable element restarts from phase 0 after
											// fading out, rather than finishing.
											if(isTouchable) {
												stepCount = 0;
												extraX = 0;
											} else {
												finished = true;
											}
										}
										break slideTail;
									case 4:
										stepCount--;
										if((stepCount & 1) == 0) {
											alphaFixed = 65536;
										} else {
											alphaFixed = 0;
										}
										if(stepCount == 0) {
											extraX = 3;
										}
										break slideTail;
									default:
										break slideTail;
								}
								// Slides along slideCurve. Column 0 moves the element left and
								// down by the same amount; column 1 is the 0..256 alpha.
								alphaFixed = slideCurve[frameIndex][1] << 8;
								if(!holdPosition && !isTouchable) {
									int offset = slideCurve[frameIndex][0];
									posX = speed - offset;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									posY = offset + weight;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								frameIndex++;
								if(frameIndex != slideCurve.length) {
									break slideTail;
								}
								extraX++;
							}
							if(skipRequested) {
								isTouchable = false;
								// A matching lastStage flashes once before the fade. For state 50
								// the matching values are 2 or edge + 7; for the others it is edge
								// itself.
								if(state == 50) {
									if(lastStage != 2 && lastStage != edge + 7) {
										extraX++;
									} else {
										alphaFixed = 0;
										stepCount = 1;
										extraX = 4;
									}
								} else if(lastStage == edge) {
									alphaFixed = 0;
									stepCount = 1;
									extraX = 4;
								} else {
									extraX++;
								}
							} else if(state == 50 && !dirtyFlags[edge]) {
								isTouchable = true;
								extraX++;
							}
						}
						if(state == 14) {
							// When flashing is on with edge 5, the element is tinted red for
							// flashFrames frames and then faded out.
							if(edge == 5 && flashEnabled) {
								if(flashFrames > 0) {
									flashFrames--;
									tick1 = 61440;
									tick2 = 0;
									tick3 = 0;
									again = 0;
									continue;
								}
								fadeOutAlpha(true);
								again = 0;
								continue;
							}
							scale = 1.05f + (float) (0.05f * Math.sin(extraY % 360 * Math.PI / 180.0));
							// This pulse runs in reverse, with the phase decreasing by 10° each
							// frame.
							extraY -= 10;
							again = 0;
							continue;
						}
						break;
					case 16:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount <= 0) {
									scale = curveD[frameIndex][0] / 100.0f;
									alphaFixed = curveD[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveD.length) {
										// Holds for a random 10 or more frames before the exit, or
										// until a skip. hasPending then lets state 17 leave as
										// well.
										stepCount = randomInt(10) + 10;
										extraX++;
										again = 0;
										continue;
									}
								}
								break update;
							case 1:
								stepCount--;
								if(stepCount >= 0 && !skipRequested) {
									break update;
								}
								hasPending = true;
								extraX++;
								frameIndex = 0;
								again = 0;
								continue;
							case 2:
								scale = curveA[frameIndex][0] / 100.0f;
								alphaFixed = curveA[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveA.length) {
									if(stepCount < 0) {
										boolean skipped = skipRequested;
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 17:
						switch(extraX) {
							case 0:
								stepCount--;
								if(stepCount <= 0) {
									scale = curveG[frameIndex][0] / 100.0f;
									alphaFixed = curveG[frameIndex][1] << 8;
									frameIndex++;
									if(frameIndex == curveG.length) {
										extraX++;
									}
								}
								break;
							case 1:
								if(!hasPending && !skipRequested) {
									break;
								}
								extraX++;
								break;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// The angle rotates 45° back on every second frame. The + 360 keeps the %
						// result non-negative.
						stepCount++;
						if((stepCount & 1) == 0) {
							angle = (angle - 45.0f + 360.0f) % 360.0f;
							again = 0;
							continue;
						}
						break;
					case 19:
						if(stepCount > 0) {
							stepCount--;
						}
						// After the delay the element blinks on a 4-frame-on, 4-frame-off cycle
						// using bit 2 of frameIndex.
						if(stepCount == 0 && (frameIndex & 4) == 0) {
							inView = true;
						} else {
							inView = false;
						}
						if(stepCount == 0) {
							frameIndex++;
						}
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						break;
					case 20:
						switch(extraX) {
							// The element alternates between hidden for hintRow frames and shown
							// for hintColumn frames. Phase 0 does nothing, so something else has
							// to start phase 1.
							case 1:
								stepCount--;
								if(stepCount == 0) {
									stepCount = hintColumn;
									inView = true;
									frameIndex = 0;
									extraX++;
								}
								break;
							case 2:
								stepCount--;
								if(stepCount == 0) {
									stepCount = hintRow;
									inView = false;
									extraX--;
								}
								break;
							default:
								break;
						}
						// Hidden on frames 14 and 15 of every 16, which gives a short flicker.
						if((frameIndex & 0xe) == 14) {
							alphaFixed = 0;
						} else {
							alphaFixed = 65536;
						}
						frameIndex++;
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						break;
					case 21:
						{
							pageTail: {
								pageSlideIn: {
									switch(extraX) {
										case 0:
											if(opening) {
												// The page opens by growing its visible height from
												// 292 px along heightSteps. The scroll counter is
												// clamped so it cannot go past the end of the
												// content or below 0.
												baseOffset = heightSteps[frameIndex] + 292;
												if(pageHeights[frontBuffer] - baseOffset < counters[frontBuffer]) {
													counters[frontBuffer] = pageHeights[frontBuffer] - baseOffset;
												}
												if(counters[frontBuffer] < 0) {
													counters[frontBuffer] = 0;
												}
												AppHolder.needsRedraw = true;
												frameIndex++;
												if(frameIndex == heightSteps.length) {
													// A stepCount of 0 makes the slide-in start at
													// frameIndex 5 of slideInOffsets.
													if(stepCount == 0) {
														frameIndex = 5;
													} else {
														frameIndex = 0;
													}
													extraX++;
												}
											} else if(skipRequested) {
												finished = true;
											}
											if(extraX != 0) {
												break pageSlideIn;
											}
											break pageTail;
										case 1:
											break pageSlideIn;
										case 2:
											if(skipRequested) {
												extraX++;
												frameIndex = 0;
												break;
											}
											break pageTail;
										case 3:
											break;
										default:
											break pageTail;
									}
									// Slides off at 150 px per frame in the direction given by
									// edge's sign. Setting slideOffset to 1000 marks the page as
									// gone for states 22 to 30.
									if(edge >= 0) {
										slideOffset = frameIndex * 150;
									} else {
										slideOffset = frameIndex * -150;
									}
									frameIndex++;
									if(frameIndex == 5) {
										slideOffset = 1000;
										clearFlag = true;
										finished = true;
									}
									break pageTail;
								}
								if(edge >= 0) {
									slideOffset = slideInOffsets[frameIndex];
								} else {
									slideOffset = -slideInOffsets[frameIndex];
								}
								frameIndex++;
								if(frameIndex == slideInOffsets.length) {
									extraX++;
									// Slot 1 also brings in overlays 60 and 61 once the slide-in
									// completes, unless it was skipped.
									if(activeSlot == 1 && !skipRequested) {
										obtainBack(60, -1);
										obtainBack(61, -1);
										markRefresh(60);
										markRefresh(61);
										AppHolder.needsRedraw = true;
									}
								}
							}
							// isPlaying is true only for the single frame after a press is queued.
							isPlaying = pressPending;
							if(pressPending) {
								pressPending = false;
							}
							if(flingX != 0.0f) {
								// Horizontal fling is clamped to ±150. Below that it decays by 25%
								// per frame and stops under 1 px. For example, 40 becomes 30 and
								// then 22.
								if(flingX < -150.0f) {
									flingX = -150.0f;
								} else if(150.0f < flingX) {
									flingX = 150.0f;
								} else {
									flingX = (flingX = (int) flingX) * 0.75f;
									if(-1.0f < flingX && flingX < 1.0f) {
										flingX = 0.0f;
									}
								}
								// Stops flinging once the drag is more than 384 px, three quarters
								// of a page, from rest.
								if(384 < dragOffset) {
									flingX = 0.0f;
								} else if(dragOffset < -384) {
									flingX = 0.0f;
								}
							}
							if(flingX != 0.0f) {
								dragBy((int) flingX);
								touchHeld = false;
							}
							// A held touch leaves dragOffset alone. Otherwise the drag either
							// snaps or settles.
							if(touchHeld) {
								touchHeld = false;
							} else if(dragOffset != 0) {
								int settled;
								if(dragOffset > 0) {
									// Past half a page, 256 px, the offset halves its remaining
									// distance toward 512. At 512 the page turns and the buffers
									// swap. For example, 300 becomes 406, then 459.
									if(256 < dragOffset) {
										if(!hidden) {
											dragOffset = 512 - (512 - dragOffset) / 2;
										}
										if(dragOffset == 512) {
											flingX = 0.0f;
											dragOffset = 0;
											pageIndexes[activeSlot]++;
											// The page index wraps past the last label back to
											// page 0.
											if(pageIndexes[activeSlot] == labels.length) {
												pageIndexes[activeSlot] = 0;
											}
											pageChanged = true;
											// frontBuffer alternates between 0 and 1. The new
											// front page starts scrolled to the top.
											frontBuffer = (frontBuffer + 1) % 2;
											counters[frontBuffer] = 0;
											settled = 0;
										} else {
											settled = 0;
										}
									} else if(flingX == 0.0f && !hidden && (dragOffset /= 2) == 0) {
										settled = 1;
									} else {
										settled = 0;
									}
								} else if(dragOffset < -256) {
									if(!hidden) {
										// Mirrors the positive case toward -512. For example, -300
										// becomes -406.
										dragOffset = (dragOffset + 512) / 2 - 512;
									}
									if(dragOffset == -512) {
										flingX = 0.0f;
										dragOffset = 0;
										pageIndexes[activeSlot]--;
										if(pageIndexes[activeSlot] < 0) {
											pageIndexes[activeSlot] = labels.length - 1;
										}
										pageChanged = true;
										frontBuffer = (frontBuffer + 1) % 2;
										counters[frontBuffer] = 0;
										settled = 0;
									} else {
										settled = 0;
									}
								} else if(flingX == 0.0f && !hidden && (dragOffset /= 2) == 0) {
									settled = 1;
								} else {
									settled = 0;
								}
								if(settled != 0) {
									backPending = true;
									backPage = pageIndexes[activeSlot];
									flingX = 0.0f;
								}
							}
							int step;
							// Vertical fling scrolls the page by up to 150 px per frame and decays
							// by 25% per frame.
							if(flingY != 0.0f) {
								if(flingY < -150.0f) {
									step = -150;
								} else if(150.0f < flingY) {
									step = 150;
								} else {
									step = (int) flingY;
									flingY *= 0.75f;
									if(-1.0f < flingY && flingY < 1.0f) {
										flingY = 0.0f;
									}
								}
							} else {
								step = 0;
							}
							// Scrolling is clamped to 0..(pageHeight - baseOffset). A page that
							// fits in the view is pinned at 0.
							if(baseOffset < pageHeights[frontBuffer]) {
								if(step >= 0) {
									counters[frontBuffer] += step;
									if(pageHeights[frontBuffer] - baseOffset < counters[frontBuffer]) {
										counters[frontBuffer] = pageHeights[frontBuffer] - baseOffset;
										flingY = 0.0f;
									}
								} else {
									counters[frontBuffer] += step;
									if(counters[frontBuffer] < 0) {
										counters[frontBuffer] = 0;
										flingY = 0.0f;
									}
								}
							} else {
								counters[frontBuffer] = 0;
								flingY = 0.0f;
							}
							wobblePhase += 10;
							again = 0;
							continue;
						}
					case 22:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// The header sits above the page panel. The panel is baseOffset plus 220
						// px tall and centered, with a 30 px downward shift.
						posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						again = 0;
						continue;
					case 23:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						again = 0;
						continue;
					case 24:
						switch(extraX) {
							case 0:
								isPageLocked = false;
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// A page change rebuilds the front buffer's layout. isPageLocked then
						// forces one section relayout once the page has been scrolled.
						if(lastPage != pageIndexes[activeSlot]) {
							lastPage = pageIndexes[activeSlot];
							counters[frontBuffer] = 0;
							lastDelta = -1;
							columnWidths[frontBuffer] = pageIndexes[activeSlot];
							pageHeights[frontBuffer] = layoutPage(frontBuffer, canvases[frontBuffer], pageIndexes[activeSlot]);
							refreshSlot(frontBuffer);
							isPageLocked = true;
						}
						// Rebuilds the back buffer for the page that was settled on, so the
						// neighbouring page is ready for the next drag.
						if(backPending) {
							backPending = false;
							columnWidths[(frontBuffer + 1) % 2] = backPage;
							pageHeights[(frontBuffer + 1) % 2] = layoutPage((frontBuffer + 1) % 2, canvases[(frontBuffer + 1) % 2], backPage);
							refreshSlot((frontBuffer + 1) % 2);
							isPageLocked = true;
						}
						if(frontBuffer == edge) {
							// The section relayout runs once, only after the page is at rest and
							// scrolled down.
							if(dragOffset == 0 && counters[frontBuffer] > 0 && isPageLocked) {
								columnWidths[frontBuffer] = pageIndexes[activeSlot];
								pageHeights[frontBuffer] = layoutSection(frontBuffer, canvases[frontBuffer], pageIndexes[activeSlot]);
								refreshSlot(frontBuffer);
								isPageLocked = false;
							}
							// The slide is redrawn only when cached bitmaps changed or the page
							// moved.
							if(drawCachedBitmaps(canvases[edge], edge) || dragOffset != 0 || lastDelta != counters[frontBuffer]) {
								lastDelta = counters[frontBuffer];
								drawPageSlide(edge);
								AppHolder.needsRedraw = true;
							}
						} else if(drawCachedBitmaps(canvases[edge], edge) || dragOffset != 0) {
							drawPageSlide(edge);
							AppHolder.needsRedraw = true;
						}
						if(frontBuffer == edge) {
							if(extraX == 1) {
								// The front page fades out linearly over the last 256 px of a
								// drag. For example, at dragOffset 384 the alpha is 32768.
								if(256 < dragOffset) {
									alphaFixed = (512 - dragOffset) * 65536 / 256;
								} else if(dragOffset < -256) {
									alphaFixed = (dragOffset + 512) * 65536 / 256;
								} else {
									alphaFixed = 65536;
								}
							}
							posX = screenWidth / 2 - 256 - dragOffset;
							speed = posX;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							inView = true;
						} else if(dragOffset == 0) {
							inView = false;
						} else {
							inView = true;
							if(dragOffset > 0) {
								posX = screenWidth / 2 + 256 - dragOffset;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							} else {
								// The incoming page sits one full page (512 px) to the left or
								// right of the front page and fades in over the first 256 px.
								posX = screenWidth / 2 - 256 - 512 - dragOffset;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							}
							speed = posX;
							if(extraX == 1) {
								if(dragOffset > 0) {
									if(256 < dragOffset) {
										alphaFixed = 65536;
									} else {
										alphaFixed = dragOffset * 65536 / 256;
									}
								} else if(dragOffset < 0) {
									if(dragOffset < -256) {
										alphaFixed = 65536;
									} else {
										alphaFixed = -dragOffset * 65536 / 256;
									}
								} else {
									alphaFixed = 0;
								}
							}
						}
						if(isPlaying) {
							boolean pressed = pressFlag;
							// While pressed the page is dimmed to 75%. After release it brightens
							// by 1/16 per frame back to full.
							tick1 = 49152;
							tick2 = tick1;
							tick3 = tick1;
						} else {
							if(tick1 != 65536) {
								tick1 += 4096;
								if(65536 < tick1) {
									tick1 = 65536;
								}
							}
							tick2 = tick1;
							tick3 = tick1;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						// The panel is as tall as the visible page height, and stageHeight mirrors
						// it for the vertex update.
						sizeH = baseOffset;
						posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 30;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						stageHeight = (int) sizeH;
						updateVertices2();
						again = 0;
						continue;
					case 25:
						switch(extraX) {
							case 0:
								frameIndex = 4;
								extraX++;
							case 1:
								if(frameIndex < 4) {
									frameIndex++;
								}
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						// The scroll track fades to at most 50% over 4 frames. It is shown only
						// while the page is idle, unpressed and taller than the view.
						alphaFixed = 32768 * frameIndex / 4;
						if(!isPlaying && dragOffset == 0 && pageHeights[frontBuffer] > baseOffset) {
							inView = true;
							sizeH = baseOffset - 12;
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = screenHeight / 2 - (baseOffset + 220) / 2 + 130 + 6 + 30;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							updateVertices();
							again = 0;
							continue;
						}
						frameIndex = 0;
						inView = false;
						again = 0;
						continue;
					case 26:
						switch(extraX) {
							case 0:
								frameIndex = 3;
								extraX++;
							case 1:
								if(frameIndex < columnSpans.length - 1) {
									frameIndex++;
								}
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						if(!isPlaying && dragOffset == 0 && pageHeights[frontBuffer] > baseOffset) {
							inView = true;
							if(hidden) {
								frameIndex = 4;
							}
							// The thumb height is proportional to the visible fraction of the
							// page. For example, with baseOffset 400 and pageHeight 800, the thumb
							// is 384 * 400 / 800 = 192.
							thumbHeights[frontBuffer] = (baseOffset - 12 - 4) * baseOffset / pageHeights[frontBuffer];
							sizeH = thumbHeights[frontBuffer];
							// The thumb position is proportional to the scroll, starts 8 px down,
							// and is clamped so the thumb stays inside the track.
							int pos = counters[frontBuffer] * baseOffset / pageHeights[frontBuffer] + 8;
							if(baseOffset - 6 - 2 - thumbHeights[frontBuffer] < pos) {
								pos = baseOffset - 6 - 2 - thumbHeights[frontBuffer];
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = pos + (screenHeight / 2 - (baseOffset + 220) / 2 + 130) + 30;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							updateVertices();
						} else {
							frameIndex = 0;
							inView = false;
						}
						// columnSpans maps the fade step to alpha. Phase 0 starts at step 3, and
						// hidden forces step 4.
						alphaFixed = columnSpans[frameIndex];
						again = 0;
						continue;
					case 27:
						switch(extraX) {
							case 0:
								extraX++;
							case 1:
								if(skipRequested) {
									extraX++;
								}
								break;
							case 2:
								if(slideOffset == 1000) {
									finished = true;
								}
								break;
							default:
								break;
						}
						if(lastPage != pageIndexes[activeSlot]) {
							lastPage = pageIndexes[activeSlot];
							// The page dot moves 25 px per page index and replays the scaleTable
							// pop whenever the page changes or jumps.
							posX = screenWidth / 2 - 256 + 44 + pageIndexes[activeSlot] * 25 - sizeW / 2.0f;
							speed = posX;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							frameIndex = scaleTable.length;
						}
						if(pageJumped) {
							frameIndex = scaleTable.length;
							pageJumped = false;
						}
						posX = speed + slideOffset;
						ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
						posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 + 39 - sizeH / 2.0f + 30.0f;
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						if(frameIndex > 0) {
							frameIndex--;
							scale = scaleTable[frameIndex];
							extraY = 180;
							again = 0;
							continue;
						}
						scale = 0.8f + (float) (0.2f * Math.sin(extraY % 360 * Math.PI / 180.0));
						extraY += 10;
						again = 0;
						continue;
					case 28:
						{
							switch(extraX) {
								case 0:
									frameIndex = 4;
									extraX++;
								case 1:
									if(skipRequested) {
										extraX++;
									}
									break;
								case 2:
									if(slideOffset == 1000) {
										finished = true;
									}
									break;
								default:
									break;
							}
							// A negative dragIndex fades the top edge shadow in 2 steps per frame
							// over 20 units, with all color channels at full.
							if(dragIndex < 0) {
								dragIndex += 2;
								if(dragIndex > 0) {
									dragIndex = 0;
								}
								bounds[0] = 65536;
								bounds[1] = 65536;
								bounds[2] = 65536;
								bounds[4] = 65536;
								bounds[5] = 65536;
								bounds[6] = 65536;
								bounds[8] = 65536;
								bounds[9] = 65536;
								bounds[10] = 65536;
								bounds[12] = 65536;
								bounds[13] = 65536;
								bounds[14] = 65536;
								alphaFixed = -dragIndex * 65536 / 20;
								if(frontBuffer == edge) {
									inView = true;
								} else {
									inView = false;
								}
								posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + 30;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							} else {
								if(pageHeights[frontBuffer] <= baseOffset) {
									inView = false;
								} else {
									if(frontBuffer == edge) {
										int pixel = counters[frontBuffer];
										if(pixel < 0) {
											pixel = 0;
										}
										// The top shadow's strength grows with the scroll
										// distance, capped at the shadow's own height, and is then
										// scaled by the 4-frame fade.
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										posX = screenWidth / 2 - 256 + 10 - dragOffset;
										speed = posX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										inView = true;
									} else if(dragOffset == 0) {
										inView = false;
									} else {
										inView = true;
										int pixel = counters[(frontBuffer + 1) % 2];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										if(dragOffset > 0) {
											posX = screenWidth / 2 + 256 + 10 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										} else {
											posX = screenWidth / 2 - 256 + 10 - 512 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										}
										speed = posX;
									}
									posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + 30;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								// Once idle, the color channels are zeroed so that only the alpha
								// in bounds[3] and bounds[7] takes effect.
								bounds[0] = 0;
								bounds[1] = 0;
								bounds[2] = 0;
								bounds[4] = 0;
								bounds[5] = 0;
								bounds[6] = 0;
								bounds[8] = 0;
								bounds[9] = 0;
								bounds[10] = 0;
								bounds[12] = 0;
								bounds[13] = 0;
								bounds[14] = 0;
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							// Only the top-vertex alphas (3 and 7) are scaled by
							// computeScrollOffset, out of 256.
							int rel = computeScrollOffset();
							bounds[3] = alphaFixed * rel / 256;
							bounds[7] = rel * alphaFixed / 256;
							for(int i = 0; i < 16; i++) {
								scratchA[i] = bounds[i];
							}
							texBuf.put(scratchA);
							((Buffer) texBuf).position(0);
							again = 0;
							continue;
						}
					case 29:
						{
							switch(extraX) {
								case 0:
									frameIndex = 4;
									extraX++;
								case 1:
									if(skipRequested) {
										extraX++;
									}
									break;
								case 2:
									if(slideOffset == 1000) {
										finished = true;
									}
									break;
								default:
									break;
							}
							if(dragIndex > 0) {
								dragIndex -= 2;
								if(dragIndex < 0) {
									dragIndex = 0;
								}
								bounds[0] = 65536;
								bounds[1] = 65536;
								bounds[2] = 65536;
								bounds[4] = 65536;
								bounds[5] = 65536;
								bounds[6] = 65536;
								bounds[8] = 65536;
								bounds[9] = 65536;
								bounds[10] = 65536;
								bounds[12] = 65536;
								bounds[13] = 65536;
								bounds[14] = 65536;
								alphaFixed = dragIndex * 65536 / 20;
								if(frontBuffer == edge) {
									inView = true;
								} else {
									inView = false;
								}
								posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 - sizeH + 30.0f;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							} else {
								if(pageHeights[edge] <= baseOffset) {
									inView = false;
								} else {
									if(frontBuffer == edge) {
										// The bottom shadow uses the distance still left to
										// scroll, so it fades out as the end of the page is
										// reached.
										int pixel = pageHeights[frontBuffer] - baseOffset - counters[frontBuffer];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										posX = screenWidth / 2 - 256 + 10 - dragOffset;
										speed = posX;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										inView = true;
									} else if(dragOffset == 0) {
										inView = false;
									} else {
										inView = true;
										int pixel = pageHeights[(frontBuffer + 1) % 2] - baseOffset - counters[(frontBuffer + 1) % 2];
										if(pixel < 0) {
											pixel = 0;
										}
										if(sizeH < pixel) {
											pixel = (int) sizeH;
										}
										alphaFixed = (int) (pixel * (32768 * frameIndex / 4) / sizeH);
										if(dragOffset > 0) {
											posX = screenWidth / 2 + 256 + 10 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										} else {
											posX = screenWidth / 2 - 256 + 10 - 512 - dragOffset - 10;
											ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										}
										speed = posX;
									}
									posY = screenHeight / 2 + (baseOffset + 130 + 90) / 2 - 90 - sizeH + 30.0f;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								}
								bounds[0] = 0;
								bounds[1] = 0;
								bounds[2] = 0;
								bounds[4] = 0;
								bounds[5] = 0;
								bounds[6] = 0;
								bounds[8] = 0;
								bounds[9] = 0;
								bounds[10] = 0;
								bounds[12] = 0;
								bounds[13] = 0;
								bounds[14] = 0;
							}
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							int rel = computeScrollOffset();
							// This is the bottom-vertex counterpart of state 28, writing alphas 11
							// and 15.
							bounds[11] = alphaFixed * rel / 256;
							bounds[15] = rel * alphaFixed / 256;
							for(int i = 0; i < 16; i++) {
								scratchA[i] = bounds[i];
							}
							texBuf.put(scratchA);
							((Buffer) texBuf).position(0);
							again = 0;
							continue;
						}
					case 30:
						{
							switch(extraX) {
								case 0:
									if(pageChanged) {
										pageChanged = false;
										frameIndex = 0;
									}
									// Pressing or dragging hides the counter at once. It then
									// fades back in over 4 frames.
									if(isPlaying && pressFlag || dragOffset != 0) {
										frameIndex = 0;
									} else if(frameIndex < 4) {
										frameIndex++;
									}
									if(skipRequested) {
										extraX++;
									}
									break;
								case 1:
									if(slideOffset == 1000) {
										frameIndex = 0;
										finished = true;
									}
									break;
								default:
									break;
							}
							dstRect2.left = stageX;
							dstRect2.top = stageY;
							dstRect2.right = dstRect2.left + stageWidth;
							dstRect2.bottom = dstRect2.top + stageHeight;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							// A transparent SRC fill clears the stage area before the rounded
							// backdrop is drawn.
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
							Screen.DisplayCanvas.drawRect(dstRect2, paint);
							paint.setAntiAlias(true);
							paint.setAlpha(112);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							Screen.DisplayCanvas.drawRoundRect(dstRect2, 20.0f, 20.0f, paint);
							dstRect2.left += 8.0f;
							dstRect2.top += 8.0f;
							dstRect2.right -= 8.0f;
							dstRect2.bottom -= 8.0f;
							// The inner rounded panel is inset by 8 px and colored from the
							// current margin's cell layout.
							paint.setColor(cellLayout[leftMargin][0]);
							paint.setAlpha(240);
							Screen.DisplayCanvas.drawRoundRect(dstRect2, 13.0f, 13.0f, paint);
							bodyStyle[0] = 28.0f;
							bodyStyle[1] = 1.0f;
							int shift;
							// Slot 0 puts the counter 15 px further right than the other slots.
							if(activeSlot == 0) {
								shift = -1;
							} else {
								shift = -16;
							}
							// Page counter, drawn once offset as a shadow and once on top.
							AppHolder.drawOutlinedText(Screen.DisplayCanvas,
									(int) (dstRect2.right + 8.0f - 40.0f + 21.0f + 2.0f - 1.0f + shift + 1.0f),
									(int) (dstRect2.top + 17.0f - 1.0f + 1.0f), 9,
									(pageIndexes[activeSlot] + 1) + " / " + labels.length, bodyStyle, cellMatrixF);
							AppHolder.drawOutlinedText(Screen.DisplayCanvas,
									(int) (dstRect2.right + 8.0f - 40.0f + 21.0f + 2.0f - 1.0f + shift),
									(int) (dstRect2.top + 17.0f - 1.0f), 9,
									(pageIndexes[activeSlot] + 1) + " / " + labels.length, bodyStyle, cellMatrixE);
							alphaFixed = frameIndex * 65536 / 4;
							inView = true;
							posX = speed + slideOffset;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							posY = screenHeight / 2 - (baseOffset + 130 + 90) / 2 + 130 + baseOffset / 2 - sizeH / 2.0f + 30.0f - 212.0f;
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							again = 0;
							continue;
						}
					case 31:
						switch(extraX) {
							case 0:
								alphaFixed = curveG[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveG.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 32:
						switch(extraX) {
							case 0:
								alphaFixed = curveG[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == curveG.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								alphaFixed -= 16384;
								if(alphaFixed == 0) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 33:
						menuExit: {
							switch(extraX) {
								case 0:
									if(canRetry) {
										inView = true;
										// Slides in from -210 px along gridWidths. This waits for
										// canRetry, which state 0 sets.
										posX = -gridWidths[frameIndex] - 210;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										alphaFixed = 58982;
										frameIndex++;
										if(frameIndex == gridWidths.length) {
											if(edge == 1 && !cancelFlag) {
												clearFlag = true;
											}
											extraX = 3;
											again = 0;
											continue;
										}
									}
									break update;
								case 3:
									{
										boolean blinkOn;
										// The element blinks on bit 2 of extraY until stage
										// progress exists, and stays shown after that.
										if(SaveData.hasStageProgress()) {
											blinkOn = true;
										} else {
											extraY++;
											blinkOn = (extraY & 4) != 0;
										}
										inView = blinkOn;
										if(!clearFlag) {
											fadeOutAlpha(false);
										} else {
											fadeInAlpha(false);
										}
										if(skipRequested) {
											inView = true;
											fadeInAlpha(true);
											skipRequested = false;
											frameIndex = 0;
											if(enemyCount > 0) {
												extraX = 5;
												again = 1;
												continue;
											}
											extraX++;
											break;
										}
										break update;
									}
								case 4:
									break;
								case 5:
									frameIndex++;
									// Exit path used when enemies remain. It slides along
									// levelTable and ends two entries before the end.
									posX = levelTable[frameIndex] - 90;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(frameIndex == levelTable.length - 2) {
										markRefresh(35);
										markRefresh(19);
										finished = true;
										break menuExit;
									}
									break update;
								default:
									break menuExit;
							}
							frameIndex++;
							// Plain exit: moves 25 px per frame further left over 4 frames, then
							// refreshes 35 and 19.
							posX = -210 - frameIndex * 25;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex == 4) {
								markRefresh(35);
								markRefresh(19);
								finished = true;
								again = 0;
								continue;
							}
							break;
						}
						again = 0;
						continue;
					case 34:
					case 36:
						switch(extraX) {
							case 0:
								posX = speed + entryOffsets[frameIndex];
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex != entryOffsets.length && !skipRequested) {
									break update;
								}
								// Starts a countdown through durations, which state 36 uses as its
								// stageX. A skip cuts it short.
								frameIndex = durations.length;
								extraX++;
								break;
							case 1:
								break;
							case 2:
								// Slides off to the left at 120 px per frame over 5 frames.
								posX = speed - frameIndex * 120;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									if(state == 34) {
										showBanner(1);
									}
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						frameIndex--;
						if(frameIndex <= 0 || skipRequested) {
							frameIndex = 0;
							extraX++;
						}
						if(state == 36) {
							alphaFixed = 65536;
							stageX = durations[frameIndex];
							updateVertices2();
							again = 0;
							continue;
						}
						break;
					case 37:
						switch(extraX) {
							case 0:
								frameIndex++;
								scale = scoreCurve[frameIndex][0] / 100.0f;
								alphaFixed = scoreCurve[frameIndex][1] << 8;
								if(!skipScore && frameIndex != scoreCurve.length - 1) {
									break update;
								}
								frameIndex = scoreCurve.length - 1;
								scale = scoreCurve[frameIndex][0] / 100.0f;
								alphaFixed = scoreCurve[frameIndex][1] << 8;
								// Delays the reveal of the score parts. A resultCode of -2 in
								// score mode 0 delays 5 frames; all other cases delay 8.
								if(scoreMode == 0) {
									if(resultCode == -2) {
										stepCount = 5;
									} else {
										stepCount = 8;
									}
								} else {
									stepCount = 8;
								}
								extraX++;
								break;
							case 1:
								break;
							case 2:
								alphaFixed = hideCurve[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == hideCurve.length) {
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						if(stepCount > 0) {
							stepCount--;
							// Reveals elements 19, 38 and 39 once, when the delay ends or a skip
							// is requested.
							if(skipScore || stepCount == 0) {
								scoreShown = true;
								stepCount = 0;
								markRefresh(19);
								markRefresh(38);
								markRefresh(39);
							}
						}
						if(skipRequested) {
							extraX++;
							frameIndex = 0;
							again = 0;
							continue;
						}
						break;
					case 38:
					case 39:
						switch(extraX) {
							case 0:
								// Score mode 1 shows these elements at full alpha right away,
								// without the show curve.
								if(scoreMode == 1) {
									alphaFixed = 65536;
								} else {
									alphaFixed = showCurve[frameIndex][1] << 8;
									frameIndex++;
									if(!skipRequested && frameIndex != showCurve.length) {
										break update;
									}
								}
								extraX++;
								break;
							case 1:
								break;
							case 2:
								alphaFixed = hideCurve[frameIndex][1] << 8;
								frameIndex++;
								if(frameIndex == hideCurve.length) {
									finished = true;
									again = 0;
									continue;
								}
								break update;
							default:
								again = 0;
								continue;
						}
						alphaFixed = 65536;
						if(skipRequested) {
							extraX++;
							frameIndex = 0;
							again = 0;
							continue;
						}
						break;
					case 40:
						firstButtonTail: {
							switch(extraX) {
								case 0:
									// The first button appears only outside stage mode, with no
									// hint showing, when something is held or touch is active, and
									// while not locked out.
									if(!isStage && !hasHint && !isHidden && (firstHeld || secondHeld || AppHolder.touchActive) && !AppHolder.lockedOut) {
										inView = true;
										extraX++;
										break;
									}
									break firstButtonTail;
								case 1:
									break;
								case 2:
									if(AppHolder.touchActive) {
										// The button shifts left in proportion to cursorY, at
										// 85/370 of it under touch and 70/370 otherwise. For
										// example, a cursorY of 370 gives 85 px.
										posX = speed - cursorY * 85 / 370;
									} else {
										posX = speed - cursorY * 70 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(isHidden) {
										frameIndex = 6;
										extraX++;
									}
									break firstButtonTail;
								case 3:
									// When hidden, it drops 38 px per frame over 6 frames and then
									// waits in phase 0.
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break firstButtonTail;
								default:
									break firstButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							if(firstHeld) {
								// Holding the button brightens it. Releasing dims it by up to 3/5
								// alpha, 1/5 per step. For example, a fadeLevel of 3 gives 40%.
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(layoutMode > 0) {
								layoutMode--;
							}
							// For the first frames of a layoutMode countdown the button blinks off
							// on bit 1.
							if(layoutMode >= 4 && (layoutMode & 2) == 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = firstHeld;
							if(!firstHeld && layoutMode > 0 && layoutMode < 6) {
								fadeOutAlpha(true);
								held = false;
							} else if(clearFlag && downTimer == 0 && endIndex == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								// Pulses while held, 90° apart from the other two buttons. visible
								// defers the pulse until the scale comes round to the wave's
								// current value.
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 90) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							// Tints the button red with 60% alpha for one frame to acknowledge the
							// press.
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 41:
						secondButtonTail: {
							switch(extraX) {
								case 0:
									if(!isStage && !isHidden && !hasHint && (firstHeld || secondHeld || AppHolder.touchActive) && !AppHolder.lockedOut) {
										inView = true;
										extraX++;
										break;
									}
									break secondButtonTail;
								case 1:
									break;
								case 2:
									if(AppHolder.touchActive) {
										posX = speed - cursorY * 170 / 370;
									} else {
										posX = speed - cursorY * 140 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(isHidden) {
										frameIndex = 6;
										extraX++;
									}
									break secondButtonTail;
								case 3:
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break secondButtonTail;
								default:
									break secondButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							// The second button brightens only when history has steps to move
							// through and the button is held. hasKeyC must be off.
							if((!GameBoard.hasKeyC & GameBoard.historyCount != GameBoard.historyPos) && secondHeld && endIndex == 0) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(downTimer > 0) {
								downTimer--;
							}
							// Blinks through the downTimer countdown, the counterpart of
							// layoutMode for this button.
							if(downTimer >= 4 && (downTimer & 2) == 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = secondHeld;
							if(!secondHeld && downTimer > 0 && downTimer < 6) {
								fadeOutAlpha(true);
								held = false;
							} else if(clearFlag && layoutMode == 0 && endIndex == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 180) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 42:
						thirdButtonTail: {
							switch(extraX) {
								case 0:
									if(endIndex > 0) {
										endIndex--;
									}
									if(!isHidden && !hasHint && AppHolder.touchActive && !AppHolder.lockedOut) {
										inView = true;
										if(isStage) {
											// Stage mode places the third button at 135 px and
											// other modes at 375 px. Its cursor shift is 25/370
											// and 255/370 respectively.
											speed = 135.0f;
										} else {
											speed = 375.0f;
										}
										posX = speed;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										extraX++;
										break;
									}
									break thirdButtonTail;
								case 1:
									break;
								case 2:
									if(isStage) {
										posX = speed - cursorY * 25 / 370;
									} else {
										posX = speed - cursorY * 255 / 370;
									}
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									frameIndex++;
									// While locked out, the button blinks on bit 1 of frameIndex.
									if(AppHolder.lockedOut && (frameIndex & 2) == 0) {
										inView = false;
									} else {
										inView = true;
									}
									if(AppHolder.touchActive && !isHidden) {
										break thirdButtonTail;
									}
									frameIndex = 6;
									inView = true;
									extraX++;
									break thirdButtonTail;
								case 3:
									posY = weight + (6 - frameIndex) * 38;
									ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
									frameIndex--;
									if(frameIndex == 0) {
										extraX = 0;
									}
									break thirdButtonTail;
								default:
									break thirdButtonTail;
							}
							posY = weight + gridWidths[frameIndex];
							ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
							frameIndex++;
							if(frameIndex == gridWidths.length) {
								frameIndex = 0;
								extraX++;
							}
						}
						if(extraX > 0) {
							if(isCrossed) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else if(fadeLevel < 3) {
								fadeLevel++;
							}
							if(endIndex > 0) {
								endIndex--;
							}
							// The bit test here is the reverse of the other two buttons' blink.
							if(endIndex >= 4 && (endIndex & 2) != 0) {
								alphaFixed = 0;
							} else {
								alphaFixed = (100 - fadeLevel * 100 / 5) * 65536 / 100;
							}
							boolean held = isCrossed;
							if(clearFlag && layoutMode == 0 && downTimer == 0) {
								fadeInAlpha(false);
							} else {
								fadeOutAlpha(false);
								held = false;
							}
							if(held) {
								float wave = 1.05f + (float) (0.05f * Math.sin((stepCount2 + 270) % 360 * Math.PI / 180.0));
								if(visible) {
									if(wave == scale) {
										visible = false;
									}
								} else {
									scale = wave;
								}
							} else {
								visible = true;
							}
							if(skipRequested) {
								skipRequested = false;
								tick1 = 61440;
								tick2 = 0;
								tick3 = 0;
								alphaFixed = 39321;
								again = 0;
								continue;
							}
						}
						break;
					case 43:
						menuExit2: {
							switch(extraX) {
								case 0:
									if(canRetry) {
										inView = true;
										posX = -gridWidths[frameIndex] - 210;
										ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
										alphaFixed = 58982;
										frameIndex++;
										if(frameIndex == gridWidths.length) {
											if(edge == 1 && !cancelFlag) {
												clearFlag = true;
											}
											extraX = 3;
											again = 0;
											continue;
										}
									}
									break update;
								case 3:
									if(!clearFlag) {
										fadeOutAlpha(false);
									} else {
										fadeInAlpha(false);
									}
									if(skipRequested) {
										fadeInAlpha(true);
										skipRequested = false;
										frameIndex = 0;
										if(enemyCount > 0) {
											extraX = 5;
											again = 1;
											continue;
										}
										extraX++;
										break;
									}
									break update;
								case 4:
									break;
								case 5:
									frameIndex++;
									// Exit path when enemies remain, moving along gridX 90 px to
									// the left of it. It ends two entries before the end.
									posX = gridX[frameIndex] - 90;
									ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
									if(frameIndex == gridX.length - 2) {
										markRefresh(44);
										markRefresh(45);
										markRefresh(46);
										markRefresh(19);
										finished = true;
										break menuExit2;
									}
									break update;
								default:
									break menuExit2;
							}
							frameIndex++;
							posX = -210 - frameIndex * 25;
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(frameIndex == 4) {
								markRefresh(44);
								markRefresh(45);
								markRefresh(46);
								markRefresh(19);
								finished = true;
								again = 0;
								continue;
							}
							break;
						}
						again = 0;
						continue;
					case 44:
					case 45:
					case 46:
						switch(extraX) {
							case 0:
								// stepCount holds back the slide-in. The wait ends this frame's
								// step right away.
								if(stepCount > 0) {
									stepCount--;
									again = 0;
									continue;
								}
								inView = true;
								if(edge == 1) {
									posX = screenWidth / 2 - sizeW / 2.0f - entryOffsets[frameIndex];
								} else {
									posX = screenWidth / 2 - sizeW / 2.0f + entryOffsets[frameIndex];
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == entryOffsets.length) {
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 1:
								if(skipRequested) {
									frameIndex = 0;
									extraX++;
									again = 0;
									continue;
								}
								break update;
							case 2:
								posX = screenWidth / 2 - sizeW / 2.0f - frameIndex * 150;
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								frameIndex++;
								if(frameIndex == 5) {
									// Finishing state 45 clears the cancel flag and shows tooltip
									// 1.
									if(state == 45) {
										cancelFlag = false;
										showTooltip(1);
									}
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 47:
					case 48:
					case 49:
						counterDone: {
							counterTail: {
								counterRise: {
									switch(extraX) {
										case 0:
											if(counterShown) {
												extraX++;
												break;
											}
											break counterTail;
										case 1:
											break;
										case 2:
											break counterRise;
										case 3:
											// Count the displayed value toward the stored total in steps of 100, 10 and 1.
											if(displayedStars != SaveData.stars) {
												if(displayedStars < SaveData.stars) {
													// Steps by 100, then 10, then 1 toward the total.
													// The 110 and 11 margins stop the big steps from
													// overshooting. For example, a gap of 250 closes
													// with steps of 111, 111, 11, 11, 1, 1, 1, 1, 1, 1
													// and 1.
													if(displayedStars < SaveData.stars - 110) {
														displayedStars += 100;
													}
													if(displayedStars < SaveData.stars - 11) {
														displayedStars += 10;
													}
													if(displayedStars < SaveData.stars) {
														displayedStars++;
													}
												} else {
													if(SaveData.stars < displayedStars - 110) {
														displayedStars -= 100;
													}
													if(SaveData.stars < displayedStars - 11) {
														displayedStars -= 10;
													}
													if(SaveData.stars < displayedStars) {
														displayedStars--;
													}
												}
												// extraY marks counting as in progress for 10
												// frames, which drives state 48's tick sound.
												extraY = 10;
											}
											if(extraY > 0) {
												extraY--;
											}
											if(displayedStars == SaveData.stars) {
												// Once the count settles, a counter that is not
												// pinned shown drops away in phase 4. A skip instead
												// plays the bounceOffsets bounce.
												if(!counterShown) {
													frameIndex = 0;
													extraX = 4;
													again = 1;
													break counterDone;
												}
												if(skipRequested) {
													skipRequested = false;
													frameIndex = 0;
													extraX = 5;
													again = 1;
													break counterDone;
												}
											}
											break counterTail;
										case 4:
											// Becoming shown while still at rest returns the
											// counter to counting.
											if(frameIndex == 0 && counterShown) {
												extraX = 3;
												again = 1;
												break counterDone;
											}
											// Waits out the tick window, then lifts 30 px per
											// frame over 5 frames and hides.
											extraY--;
											if(extraY < 0) {
												frameIndex++;
												posY = weight - frameIndex * 30;
												ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
												if(frameIndex == 5) {
													if(state == 47) {
														waitFrames = 0;
													}
													extraX = 0;
													inView = false;
													again = 0;
													break counterDone;
												}
											}
											break counterTail;
										case 5:
											posY = weight - bounceOffsets[frameIndex];
											ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
											frameIndex++;
											if(frameIndex == bounceOffsets.length) {
												extraX = 3;
												again = 1;
												break counterDone;
											}
											break counterTail;
										default:
											break counterTail;
									}
									// Only state 47 counts its own wait down. States 48 and 49
									// start once state 47 has released it.
									if(state == 47) {
										waitFrames--;
									}
									if(waitFrames > 0) {
										break counterTail;
									}
									frameIndex = 0;
									extraY = 0;
									inView = true;
									extraX++;
								}
								posY = weight - riseOffsets[frameIndex];
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								frameIndex++;
								if(frameIndex == riseOffsets.length) {
									frameIndex = 0;
									extraX++;
									again = 0;
									break counterDone;
								}
							}
							again = 0;
						}
						// The tick effect varies by count: 57 when more than 1 star is shown, 58
						// otherwise.
						if(state == 48 && extraY != 0) {
							if(1 < displayedStars) {
								playEffect(57);
							} else {
								playEffect(58);
							}
						}
						// counterHidden overrides all of the above, hiding the counter and
						// resetting its phase every frame.
						if(counterHidden) {
							if(state == 47) {
								waitFrames = 0;
							}
							inView = false;
							extraX = 0;
						}
						continue;
					case 51:
						switch(extraX) {
							case 0:
								alphaFixed = ramps[frameIndex];
								// A skip restarts the ramp from the beginning rather than
								// finishing it.
								if(skipRequested) {
									frameIndex = 0;
									alphaFixed = ramps[frameIndex];
									skipRequested = false;
								} else {
									frameIndex++;
								}
								if(frameIndex == ramps.length) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 53:
						{
							switch(extraX) {
								case 0:
									// The page arrow appears only once the page slide is within 30
									// px of rest.
									if(slideOffset >= -30 && 30 >= slideOffset) {
										inView = true;
										frameIndex = 0;
										extraX++;
										break;
									}
									break update;
								case 1:
									break;
								case 2:
									// On this path the exit ends once alpha goes below 0, that is
									// after 3 steps from 65536, not when it reaches 0.
									alphaFixed -= 32768;
									if(alphaFixed < 0) {
										finished = true;
										again = 0;
										continue;
									}
									break update;
								case 3:
									alphaFixed -= 32768;
									if(alphaFixed <= 0) {
										alphaFixed = 0;
										extraX++;
										again = 0;
										continue;
									}
									break update;
								case 4:
									// A hidden arrow comes back only when its page is no longer at
									// the end: the first page for edge 0, the last page otherwise.
									if(edge == 0) {
										if(pageIndexes[activeSlot] != 0) {
											extraX++;
											again = 1;
											continue;
										}
										break update;
									}
									if(pageIndexes[activeSlot] != labels.length - 1) {
										extraX++;
										again = 1;
										continue;
									}
									break update;
								case 5:
									alphaFixed += 32768;
									if(65536 <= alphaFixed) {
										alphaFixed = 65536;
										extraX = 1;
										again = 0;
										continue;
									}
									break update;
								default:
									again = 0;
									continue;
							}
							// At rest the arrow fades up through masks and restarts its wobble.
							// While dragging it fades back down.
							if(dragOffset == 0) {
								if(frameIndex < masks.length - 1) {
									frameIndex++;
									alphaFixed = masks[frameIndex];
									wobblePhase = 0;
								}
							} else if(frameIndex > 0) {
								frameIndex--;
								alphaFixed = masks[frameIndex];
							} else {
								wobblePhase = 0;
							}
							// Wobbles ±5 px, pointing outward on its own side.
							float wobble = (float) (Math.sin(wobblePhase % 360 * Math.PI / 180.0) * 5.0);
							if(edge == 0) {
								posX = wobble + speed;
							} else {
								posX = speed - wobble;
							}
							ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
							if(edge == 0) {
								// Reaching the first or last page fades the arrow out in phase 3.
								if(pageIndexes[activeSlot] == 0) {
									extraX = 3;
									again = 1;
								} else {
									again = 0;
								}
							} else if(pageIndexes[activeSlot] == labels.length - 1) {
								extraX = 3;
								again = 1;
							} else {
								again = 0;
							}
							if(skipRequested) {
								extraX++;
							}
							continue;
						}
					case 54:
						dropIn: {
							dropTail: {
								switch(extraX) {
									case 0:
										stepCount--;
										if(stepCount <= 0) {
											inView = true;
											extraX++;
											break dropIn;
										}
										break update;
									case 1:
										break dropIn;
									case 2:
										if(skipRequested) {
											frameIndex = 0;
											extraX++;
											break;
										}
										break update;
									case 3:
										break;
									default:
										break dropTail;
								}
								frameIndex++;
								// Drops 20 px per frame over 5 frames, then finishes.
								posY = weight + frameIndex * 20;
								ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
								if(frameIndex != 5) {
									break;
								}
								finished = true;
							}
							again = 0;
							continue;
						}
						// Rises into place along riseOffsets, measured from weight.
						posY = weight + riseOffsets[frameIndex];
						ndcY = (screenHeight / 2.0f - posY - sizeH / 2.0f) / (screenHeight / 2.0f);
						frameIndex++;
						if(frameIndex == riseOffsets.length) {
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 55:
						fadeTail: {
							fadeIn: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											break fadeTail;
										}
										AppHolder.needsRedraw = true;
										inView = true;
										extraX++;
										break fadeIn;
									case 1:
										break fadeIn;
									case 2:
										extraY++;
										if(skipRequested) {
											// Without isHidden2, a skip jumps straight to the
											// blink sequence in phases 4 to 7 and then fades out
											// in phase 8.
											if(isHidden2) {
												extraX++;
												break;
											}
											extraX += 2;
										}
										break fadeTail;
									case 3:
										break;
									case 4:
										inView = false;
										extraX++;
										break fadeTail;
									case 5:
										inView = true;
										extraX++;
										break fadeTail;
									case 6:
										inView = false;
										extraX++;
										break fadeTail;
									case 7:
										inView = true;
										extraX++;
										break fadeTail;
									case 8:
										frameIndex--;
										if(frameIndex == 0) {
											finished = true;
										}
										break fadeTail;
									default:
										break fadeTail;
								}
								// This fade steps by 2 and reaches exactly 0 only when frameIndex
								// is even. After the fade-in it is 4, which gives 4, 2, 0.
								frameIndex -= 2;
								if(frameIndex == 0) {
									finished = true;
								}
								break fadeTail;
							}
							frameIndex++;
							if(frameIndex == 4) {
								extraX++;
							}
						}
						// Alpha reaches about 90% at frameIndex 4.
						alphaFixed = 58982 * frameIndex / 4;
						extraY = 0;
						// When cleared, the scale follows the shared stepCount2 pulse. Otherwise
						// it follows angleDeg.
						if(clearFlag) {
							scale = 1.0f + (float) (0.02f * Math.sin((stepCount2 + 180) % 360 * Math.PI / 180.0));
							again = 0;
							continue;
						}
						scale = 1.0f + (float) (0.02f * Math.sin((angleDeg + 180) % 360 * Math.PI / 180.0));
						again = 0;
						continue;
					case 56:
						{
							fadeTail2: {
								fadeIn2: {
									switch(extraX) {
										case 0:
											if(stepCount > 0) {
												stepCount--;
												break fadeTail2;
											}
											fadeLevel = 0;
											inView = true;
											extraX++;
											break fadeIn2;
										case 1:
											break fadeIn2;
										case 2:
											extraY++;
											if(skipRequested) {
												extraX++;
												break;
											}
											break fadeTail2;
										case 3:
											break;
										default:
											break fadeTail2;
									}
									frameIndex--;
									if(frameIndex == 0) {
										finished = true;
									}
									break fadeTail2;
								}
								frameIndex++;
								if(frameIndex == 4) {
									extraX++;
								}
							}
							alphaFixed = 58982 * frameIndex / 4;
							if(GameBoard.attacking2 && extraY != 0) {
								// While attacking, alpha flickers between 4/8 and 8/8, cycling
								// with extraY mod 5.
								alphaFixed = alphaFixed * (extraY % 5 + 4) / 8;
							} else {
								extraY = 0;
							}
							if(GameBoard.attacking2) {
								// fadeLevel 4 makes the scale ease back over 4 frames once
								// attacking stops, blending from the old scale to the pulse.
								fadeLevel = 4;
								again = 0;
								continue;
							}
							float wave = 1.0f + (float) (0.02f * Math.sin((angleDeg + 180) % 360 * Math.PI / 180.0));
							if(fadeLevel == 0) {
								scale = wave;
								again = 0;
								continue;
							}
							fadeLevel--;
							float weighted = scale * fadeLevel;
							scale = (wave * (4 - fadeLevel) + weighted) / 4.0f;
							again = 0;
							continue;
						}
					case 58:
						fadeTail3: {
							fadeIn3: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											break fadeTail3;
										}
										AppHolder.needsRedraw = true;
										inView = true;
										extraX++;
										break fadeIn3;
									case 1:
										break fadeIn3;
									case 2:
										if(skipRequested) {
											extraX++;
											break;
										}
										break fadeTail3;
									case 3:
										break;
									default:
										break fadeTail3;
								}
								frameIndex--;
								if(frameIndex == 0) {
									finished = true;
								}
								break fadeTail3;
							}
							frameIndex++;
							if(frameIndex == 4) {
								extraX++;
							}
						}
						alphaFixed = frameIndex * 65536 / 4;
						again = 0;
						continue;
					case 60:
					case 61:
						fadeIn4: {
							fadeTail4: {
								switch(extraX) {
									case 0:
										if(stepCount > 0) {
											stepCount--;
											again = 0;
											continue;
										}
										if(state == 61) {
											// Overlay 61 is shown only when the tutorial is done,
											// and it re-syncs if that setting changes.
											inView = SaveData.tutorialDone;
										} else {
											inView = true;
										}
										extraX++;
										break fadeIn4;
									case 1:
										break fadeIn4;
									case 2:
										if(state == 61) {
											if(inView != SaveData.tutorialDone) {
												// When 61 becomes visible it replays a short blink,
												// shown, hidden, hidden, then shown, by counting
												// frameIndex down from 4.
												if(!inView) {
													frameIndex = 4;
												}
												inView = SaveData.tutorialDone;
											} else if(SaveData.tutorialDone && frameIndex > 0) {
												frameIndex--;
												switch(frameIndex) {
													case 0:
														alphaFixed = 65536;
														break;
													case 1:
													case 2:
														alphaFixed = 0;
														break;
													case 3:
													case 4:
														alphaFixed = 65536;
														break;
													default:
														break;
												}
											}
										}
										if(skipRequested) {
											frameIndex = 4;
											extraX++;
											break;
										}
										break update;
									case 3:
										break;
									default:
										break fadeTail4;
								}
								frameIndex--;
								if(state == 61) {
									alphaFixed = frameIndex * 65536 / 4;
								} else {
									alphaFixed = 58982 * frameIndex / 4;
								}
								if(frameIndex != 0) {
									break;
								}
								finished = true;
							}
							again = 0;
							continue;
						}
						// The fade-in targets differ: 61 reaches full alpha and 60 reaches about
						// 94% (61440).
						frameIndex++;
						if(state == 61) {
							alphaFixed = frameIndex * 65536 / 4;
						} else {
							alphaFixed = 61440 * frameIndex / 4;
						}
						if(frameIndex == 4) {
							if(state == 61) {
								inView = SaveData.tutorialDone;
							}
							frameIndex = 0;
							extraX++;
							again = 0;
							continue;
						}
						break;
					case 62:
						switch(extraX) {
							case 0:
								if(skipRequested) {
									extraX++;
									again = 0;
									continue;
								}
								// With pendingCount 0 the element follows cursorX and fades in
								// only while mode 1 is selected.
								if(pendingCount == 0) {
									if(selectedMode == 1) {
										posX = screenWidth - cursorX;
										if(frameIndex < 4) {
											frameIndex++;
										}
									} else if(frameIndex > 0) {
										frameIndex--;
									}
									alphaFixed = 58982 * frameIndex / 4;
								} else {
									posX = screenWidth - cursorY;
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								again = 0;
								continue;
							case 1:
								if(pendingCount == 0) {
									if(frameIndex == 4) {
										posX = screenWidth - cursorX;
									} else if(frameIndex > 0) {
										frameIndex--;
									}
									alphaFixed = 58982 * frameIndex / 4;
								} else {
									posX = screenWidth - cursorY;
								}
								ndcX = (-screenWidth / 2.0f + posX + sizeW / 2.0f) / (screenWidth / 2.0f);
								// Finishes once the element has been pushed fully off the right
								// edge.
								if(posX == screenWidth) {
									finished = true;
									break;
								}
								break update;
							default:
								break;
						}
						again = 0;
						continue;
					case 63:
						if(skipRequested) {
							finished = true;
							again = 0;
							continue;
						}
						if(hintVisible) {
							if(frameIndex < 4) {
								// Jumps straight to full or empty, since 4 steps clamp in a single
								// frame. Full alpha here is 62.5% (40960).
								frameIndex += 4;
								if(4 < frameIndex) {
									frameIndex = 4;
								}
							}
						} else if(frameIndex > 0) {
							frameIndex -= 4;
							if(frameIndex < 0) {
								frameIndex = 0;
							}
						}
						alphaFixed = 40960 * frameIndex / 4;
						again = 0;
						continue;
					default:
						updateAnimation();
						break;
				}
				again = 0;
			} while(again != 0);
			// After the animation step, states 1, 2 and 49 redraw their panels directly onto the
			// display canvas.
			switch(state) {
				case 1:
					{
						// In stage mode the moves panel shows a flash message while the value
						// settles. A change in moves or bitmap restarts a 40-frame countdown.
						if(isStage) {
							if(AppHolder.currentBitmap == null && moveCount == GameBoard.difficulty2) {
								if(fadeLevel > 0) {
									fadeLevel--;
								}
							} else {
								moveCount = GameBoard.difficulty2;
								fadeLevel = 40;
							}
							// A panel fully slid out with cursorY at 370 starts the 40-frame blink
							// cycle.
							if(extraX == 2 && pendingCount == 1 && cursorY == 370) {
								fadeLevel = 0;
								flashTimer++;
							} else {
								flashTimer = 0;
							}
							dstRect2.left = stageX;
							dstRect2.top = stageY;
							dstRect2.right = stageX + stageWidth;
							dstRect2.bottom = stageY + stageHeight;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
							Screen.DisplayCanvas.drawRect(dstRect2, paint);
							Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
							Screen.DisplayCanvas.drawBitmap(bitmapMeter, stageX, stageY, null);
							if(flashTimer > 0) {
								int frame = flashTimer % 40;
								// The first frame uses step 2 so that it does not start on a
								// blanked frame.
								if(flashTimer == 1) {
									frame = 2;
								}
								// Frames 0, 1, 20 and 21 of each cycle draw nothing beyond the
								// meter, which gives a blink.
								if(moveCount != 0 && (frame == 0 || frame == 1 || frame == 20 || frame == 21)) {
									break;
								}
								if(moveCount != 0 && frame >= 20) {
									blue[0] = 255;
									blue[1] = 255;
									blue[2] = 255;
									if(frame < 37) {
										blue[3] = 255;
									} else {
										// Over frames 37 to 39 the text fades out in quarters. For
										// example, frame 38 gives 127.
										blue[3] = (40 - frame) * 255 / 4;
									}
									if(moveCount == 0) {
										textScale = 0.7f;
										drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "NO", textScale, blue);
									} else {
										textScale = 0.8f;
										drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, blue);
									}
									if(1 < moveCount) {
										textScale = 0.63333f;
										drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, blue);
										break;
									}
									textScale = 0.7f;
									drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, blue);
									break;
								}
								blue[0] = 255;
								blue[1] = 255;
								blue[2] = 255;
								if(moveCount != 0 && frame >= 17) {
									blue[3] = (20 - frame) * 255 / 4;
								} else {
									blue[3] = 255;
								}
								textScale = 0.7f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "NO", textScale, blue);
								textScale = 0.8f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "LIMIT", textScale, blue);
								break;
							}
							if(fadeLevel == 0) {
								blue[0] = 255;
								blue[1] = 255;
								blue[2] = 255;
								blue[3] = 255;
								textScale = 0.7f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "NO", textScale, blue);
								textScale = 0.8f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "LIMIT", textScale, blue);
								break;
							}
							blue[0] = 255;
							blue[1] = 255;
							blue[2] = 255;
							if(fadeLevel == 1) {
								blue[3] = 0;
							} else if(fadeLevel <= 5) {
								// fadeLevel 2 to 5 fades the text in. For example, 3 gives alpha
								// 60, and anything above 5 caps at 240.
								blue[3] = (fadeLevel - 2) * 240 / 4;
							} else {
								blue[3] = 240;
							}
							if(moveCount == 0) {
								textScale = 0.7f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "NO", textScale, blue);
							} else {
								textScale = 0.8f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, blue);
							}
							if(1 < moveCount) {
								textScale = 0.65f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, blue);
								break;
							}
							textScale = 0.7f;
							drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, blue);
							break;
						}
						if(fadeLevel > 0) {
							fadeLevel--;
						}
						// A highlight toggle restarts a 5-frame blink. The parity is inverted when
						// the highlight is off.
						if(lastHighlightOn != highlightOn) {
							blinkFrames = 5;
						}
						boolean flag;
						if(blinkFrames > 0) {
							blinkFrames--;
							if((blinkFrames & 1) == 0) {
								flag = true;
							} else {
								flag = false;
							}
							if(!highlightOn) {
								if(flag) {
									flag = false;
								} else {
									flag = true;
								}
							}
							if(cursorY != 0) {
								flag = highlightOn;
							}
						} else {
							// blinkFrames stops at -1 after one idle frame. A value of 0 or more
							// forces one more redraw below.
							if(blinkFrames == 0) {
								blinkFrames--;
							}
							flag = highlightOn;
						}
						// A difficulty2 of -100 means the element cannot move. It blinks on bit 1
						// of blinkCounter and uses the locked bitmap.
						if(GameBoard.difficulty2 == -100) {
							blinkCounter++;
							if((blinkCounter & 2) == 0) {
								flag = true;
							} else {
								flag = false;
							}
							if(cursorY != 0) {
								flag = true;
							}
						} else {
							blinkCounter = 0;
						}
						// The background is redrawn only when locked, when the count is still
						// changing, or when a blink is running.
						if(GameBoard.difficulty2 == -100 || moveCount != movesLeft || blinkFrames >= 0) {
							if(snapMoves) {
								moveCount = movesLeft;
								snapMoves = false;
							} else if(moveCount != movesLeft) {
								if(moveCount < movesLeft) {
									moveCount++;
								} else {
									moveCount--;
								}
							}
							if(flag) {
								dstRect2.left = stageX;
								dstRect2.top = stageY;
								dstRect2.right = stageX + stageWidth;
								dstRect2.bottom = stageY + stageHeight;
								Paint paint = new Paint();
								paint.setAntiAlias(false);
								paint.setColor(0);
								paint.setAlpha(0);
								paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
								Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
								Screen.DisplayCanvas.drawRect(dstRect2, paint);
								Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
								Screen.DisplayCanvas.drawBitmap(bitmapHover, stageX, stageY, null);
							} else {
								dstRect2.left = stageX;
								dstRect2.top = stageY;
								dstRect2.right = stageX + stageWidth;
								dstRect2.bottom = stageY + stageHeight;
								Paint paint = new Paint();
								paint.setAntiAlias(false);
								paint.setColor(0);
								paint.setAlpha(0);
								paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
								Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
								Screen.DisplayCanvas.drawRect(dstRect2, paint);
								Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
								if(GameBoard.difficulty2 == -100) {
									Screen.DisplayCanvas.drawBitmap(bitmapLocked, stageX, stageY, null);
								} else {
									Screen.DisplayCanvas.drawBitmap(bitmapNormal, stageX, stageY, null);
								}
							}
							if(!flag && GameBoard.difficulty2 != -100) {
								if(useColorTable) {
									frameColor = colorPalette2[colorIndex];
								}
								blue[0] = 0;
								blue[1] = 0;
								blue[2] = 0;
								blue[3] = 255;
							} else {
								frameColor = 7;
								blue[0] = 255;
								blue[1] = 255;
								blue[2] = 255;
								blue[3] = 255;
							}
							// fadeLevel 20 is full strength and decays 1 per frame afterwards,
							// dimming the colored digits.
							fadeLevel = 20;
						}
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
						if(!flag) {
							if(GameBoard.difficulty2 == -100) {
								Screen.DisplayCanvas.drawRect(fullRect, blackPaint);
							} else {
								Screen.DisplayCanvas.drawRect(fullRect, darkPaint);
							}
							// Dims the palette color linearly by fadeLevel out of 20.
							orange[0] = textColors[frameColor][0] * fadeLevel / 20;
							orange[1] = textColors[frameColor][1] * fadeLevel / 20;
							orange[2] = textColors[frameColor][2] * fadeLevel / 20;
						} else {
							Screen.DisplayCanvas.drawRect(fullRect, accentPaint);
							orange[0] = 255;
							orange[1] = 255;
							orange[2] = 255;
						}
						// A moveCount of -100 is shown as "CAN'T MOVE". Other negative counts show
						// the excess with "OVER".
						if(moveCount == -100) {
							textScale = 0.7f;
							drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "CAN'T", textScale, blue);
							drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, blue);
						} else {
							textScale = 0.8f;
							if(moveCount < 0) {
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "" + -moveCount, textScale, orange);
							} else if(moveCount == 0) {
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "NO", textScale, blue);
							} else {
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "" + moveCount, textScale, orange);
							}
							if(moveCount < 0) {
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "OVER", textScale, blue);
							} else if(moveCount == 0) {
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "REST", textScale, blue);
							} else if(1 < moveCount) {
								textScale = 0.65f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVES", textScale, blue);
							} else {
								textScale = 0.65f;
								drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + stageHeight - 24, 4, "MOVE", textScale, blue);
							}
						}
						lastHighlightOn = highlightOn;
						break;
					}
				case 2:
					{
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
						textScale = 0.8f;
						blue[0] = 255;
						blue[1] = 255;
						blue[2] = 255;
						blue[3] = 255;
						Screen.DisplayCanvas.drawRect(fullRect, greenPaint);
						drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 26, 0, "LEVEL", textScale, blue);
						drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 105 - 24, 4, "" + levelNumber, textScale, blue);
						int cash = funds;
						// The idle blink state (-1) re-arms a 5-frame blink once funds drop below
						// 30000. A time warning reset cancels it and shows the panel steadily
						// instead.
						if(blinkFrames == -1) {
							if(timeWarnReset) {
								if(cash < 30000) {
									blinkFrames = 0;
								}
								timeWarnReset = false;
							} else if(cash < 30000) {
								blinkFrames = 5;
							}
						}
						boolean flag;
						if(blinkFrames > 0) {
							blinkFrames--;
							boolean blinkOn = (blinkFrames & 1) == 0;
							if(cursorX != 0) {
								flag = true;
							} else {
								flag = blinkOn;
							}
						} else if(blinkFrames == 0) {
							flag = true;
						} else {
							flag = false;
						}
						// Below 10000, flashTimer drives a blink on bit 1 and forces a redraw
						// every frame.
						if(funds < 10000) {
							flashTimer++;
						} else {
							flashTimer = 0;
						}
						// The lower panel is redrawn only when its on/off state changes or while
						// the warning flashes.
						if(lastPanelOn != flag || funds < 10000) {
							dstRect2.left = stageX;
							dstRect2.top = stageY + 105;
							dstRect2.right = stageX + stageWidth;
							dstRect2.bottom = dstRect2.top + 70.0f;
							Paint paint = new Paint();
							paint.setAntiAlias(false);
							paint.setColor(0);
							paint.setAlpha(0);
							paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
							Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
							Screen.DisplayCanvas.drawRect(dstRect2, paint);
							if(flag) {
								if(cursorX == 0 && (flashTimer & 2) != 0) {
									Screen.DisplayCanvas.drawBitmap(bitmapPanelBlink, stageX, stageY + 105, null);
								} else {
									Screen.DisplayCanvas.drawBitmap(bitmapPanelOn, stageX, stageY + 105, null);
								}
							} else {
								Screen.DisplayCanvas.drawBitmap(bitmapPanelOff, stageX, stageY + 105, null);
							}
						}
						if(!flag && funds >= 10000) {
							Screen.DisplayCanvas.drawRect(bottomRectF, darkPaint);
							orange[0] = textColors[0][0];
							orange[1] = textColors[0][1];
							orange[2] = textColors[0][2];
						} else {
							if(cursorX == 0 && (flashTimer & 2) != 0) {
								Screen.DisplayCanvas.drawRect(bottomRectF, blackPaint);
							} else {
								Screen.DisplayCanvas.drawRect(bottomRectF, accentPaint);
							}
							orange[0] = textColors[7][0];
							orange[1] = textColors[7][1];
							orange[2] = textColors[7][2];
						}
						// funds is read as milliseconds. For example, 754321 gives 12 minutes and
						// 34 seconds, shown as "12#34".
						int min = cash / 60000;
						int sec = (cash - 60000 * min) / 1000;
						// Left-pads the seconds with 0 and keeps the last two digits. For example,
						// 5 becomes "05".
						String secText = String.format(Locale.ENGLISH, "0%d", Integer.valueOf(sec));
						String timeText = String.format(Locale.ENGLISH, "%s%s%s", Integer.valueOf(min), "#",
								secText.substring(secText.length() - 2));
						drawTextAt(Screen.DisplayCanvas, stageX + 30, stageY + 175 - 24, 4, timeText, textScale, orange);
						lastPanelOn = flag;
						break;
					}
				case 49:
					{
						Paint paint = new Paint();
						paint.setAntiAlias(false);
						paint.setColor(0);
						paint.setAlpha(0);
						paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
						dstRect2.left = stageX;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						Screen.DisplayCanvas.clipRect(dstRect2, Region.Op.REPLACE);
						Screen.DisplayCanvas.drawRect(dstRect2, paint);
						textScale = 1.1f;
						// Width of the icon plus the widest text of the same digit count, used to center both.
						float width = measureText(1000 <= displayedStars ? "2222" : 100 <= displayedStars ? "222" : 10 <= displayedStars ? "22" : "2") + 36.0f + 8.0f;
						// Copies a 36 px icon from fontBitmap and places it 1 px down.
						srcRect2.left = 977;
						srcRect2.top = 482;
						srcRect2.right = srcRect2.left + 36;
						srcRect2.bottom = srcRect2.top + 36;
						dstRect2.left = stageX + stageWidth / 2 - width / 2.0f;
						dstRect2.top = stageY + 1;
						dstRect2.right = dstRect2.left + 36.0f;
						dstRect2.bottom = dstRect2.top + 36.0f;
						Screen.DisplayCanvas.drawBitmap(fontBitmap, srcRect2, dstRect2, bitmapPaint);
						// The text starts 10 px after the icon, which is 2 px wider than the gap
						// included in the centering width.
						dstRect2.left = stageX + stageWidth / 2 - width / 2.0f + 36.0f + 10.0f;
						dstRect2.top = stageY;
						dstRect2.right = stageX + stageWidth;
						dstRect2.bottom = stageY + stageHeight;
						blue[0] = 255;
						blue[1] = 255;
						blue[2] = 255;
						blue[3] = 255;
						drawTextAligned(Screen.DisplayCanvas, dstRect2.left, dstRect2.bottom - 20.0f + 1.0f, 8, "" + displayedStars, textScale, blue, false);
						break;
					}
				default:
					break;
			}
		}
	}
}
