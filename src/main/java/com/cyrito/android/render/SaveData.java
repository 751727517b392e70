/*
 * Persists game progress in app-private files: a fixed 25-byte global record named SAVEDATA and,
 * per stage, a head record plus optional continue and retry data under the keys built by stageKey.
 * load must run first, because it stores the Context used for all file access and builds the
 * stages array that the other methods index, mostly through currentStage. The setters and update
 * methods change memory only. Nothing reaches disk until save, saveStage, saveCurrentStage,
 * recordStageResult, saveRetryData or a detected date change calls writeFile. Every field is
 * static and ioBuffer is shared, so calls belong on one thread.
 */
package com.cyrito.android.render;

import android.content.Context;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Calendar;
import java.util.Locale;

final class SaveData {
	// context used for file access
	private static Context appContext;

	static boolean newGame;
	static int coins;
	static boolean beginnerMode;
	static boolean hintShown;
	static boolean cleared;
	static boolean bonusTaken;
	static boolean extraLife;
	static boolean adsRemoved;
	static boolean rated;
	static boolean unlocked;
	static boolean askBeforeMedals;
	static int stageCount;
	static boolean[] stageOpen;
	private static boolean dateChanged;
	private static int difficulty;
	private static int currentStage;
	private static int day;
	private static int month;
	private static int year;
	static SaveState[] stages;

	// byte buffer
	private static byte[] ioBuffer = new byte[1024];

	/**
	 * Variant 0 is the stage head, 1 is the continue (continueData) and 2 is the retry (retryData).
	 * Any other variant returns null.
	 */
	private static String stageKey(int variant, int index) {
		String path = null;

		switch (variant) {
		case 0:
			// Locale.ENGLISH keeps the digits ASCII whatever the device locale, so keys stay
			// stable; stageKey(1, 3) gives STAGE_3_CONTINUE.
			path = String.format(Locale.ENGLISH, "STAGE_%d_HEAD", index);
			break;
		case 1:
			path = String.format(Locale.ENGLISH, "STAGE_%d_CONTINUE", index);
			break;
		case 2:
			path = String.format(Locale.ENGLISH, "STAGE_%d_RETRY", index);
			break;
		}
		return path;
	}

	static void load(Context context) {
		// set context
		appContext = context;

		// fetch the globals
		byte[] data = readFile("SAVEDATA");

		if (data != null) {
			// The byte layout matches save: bytes 0-8 hold flags and difficulty, 9-10 coins, 11
			// the current stage, 12 the stage count, 13-14 flags, 15-19 stageOpen, 20-21 day and
			// month, 22-23 year, and 24 dateChanged.
			newGame = data[0] != 0;
			difficulty = data[1];
			beginnerMode = data[2] != 0;
			hintShown = data[3] != 0;
			cleared = data[4] != 0;
			bonusTaken = data[5] != 0;
			extraLife = data[6] != 0;
			adsRemoved = data[7] != 0;
			rated = data[8] != 0;
			// Little-endian 16-bit value, with & 0xFF undoing sign extension: bytes 44 and 1 give
			// 44 | 256 = 300. Single-byte fields such as difficulty are read signed, so they
			// round-trip only for 0..127.
			coins = (data[9] & 0xFF) | ((data[10] & 0xFF) << 8);
			currentStage = data[11];
			stageCount = data[12];
			unlocked = data[13] != 0;
			askBeforeMedals = data[14] != 0;
			stageOpen = new boolean[5];
			for (int i = 0; i < 5; i++) {
				stageOpen[i] = data[15 + i] != 0;
			}
			day = data[20];
			month = data[21];
			year = (data[22] & 0xFF) | ((data[23] & 0xFF) << 8);
			dateChanged = data[24] != 0;
		} else {
			// readFile returns null when SAVEDATA cannot be opened, and the defaults then start a
			// new game with 10 coins and 4 stages. The stored date is set to today, so no change
			// is reported.
			newGame = true;
			currentStage = 0;
			difficulty = AppHolder.defaultDifficulty;
			beginnerMode = true;
			hintShown = false;
			cleared = false;
			bonusTaken = false;
			extraLife = false;
			adsRemoved = false;
			rated = false;
			unlocked = false;
			coins = 10;
			stageCount = 4;
			askBeforeMedals = true;
			stageOpen = new boolean[5];
			dateChanged = false;

			Calendar now = Calendar.getInstance();
			day = now.get(Calendar.DATE);
			month = now.get(Calendar.MONTH);
			year = now.get(Calendar.YEAR);
		}

		// On a differing date it stores today, raises dateChanged and writes SAVEDATA at once;
		// clearing the flag through consumeDateChanged reaches disk only with a later save().
		if (!dateChanged) {
			Calendar now = Calendar.getInstance();
			int nowDay = now.get(Calendar.DATE);
			int nowMonth = now.get(Calendar.MONTH);
			int nowYear = now.get(Calendar.YEAR);

			if (year != nowYear || month != nowMonth || day != nowDay) {
				day = nowDay;
				month = nowMonth;
				year = nowYear;

				dateChanged = true;
				save();
			}
		}

		// create the stage save states
		stages = new SaveState[stageCount];

		for (int i = 0; i < stageCount; i++) {
			// Stages are rebuilt from stageCount on every load, and only stage 0 receives true as
			// the constructor's second argument.
			stages[i] = new SaveState(i, i == 0);
		}

		// load the stage save data
		if (!newGame) {
			// A new game reads no stage files and keeps the freshly constructed states.
			for (int i = 0; i < stageCount; i++) {
				SaveState stage = stages[i];

				// load stage head
				data = readFile(stageKey(0, i));

				if (data != null) {
					// Offsets: 13 single bytes at 0-12, then score (short) at 13, timer 15, delay
					// (short) 19, hits 21, misses 25, limit 29, total 33, frameCount 37, and
					// frames from 41; with frameCount 3 the frames sit at 41, 45 and 49.
					int o = 0;

					stage.visible = SaveState.readBoolean(data, o++);
					stage.enabled = SaveState.readBoolean(data, o++);
					stage.locked = SaveState.readBoolean(data, o++);
					stage.hidden = SaveState.readBoolean(data, o++);
					stage.active = SaveState.readBoolean(data, o++);
					stage.health = data[o++];
					stage.slot = data[o++];
					stage.group = data[o++];
					stage.dirty = SaveState.readBoolean(data, o++);
					stage.ready = SaveState.readBoolean(data, o++);
					stage.paused = SaveState.readBoolean(data, o++);
					stage.flagged = SaveState.readBoolean(data, o++);
					stage.boss = SaveState.readBoolean(data, o++);
					stage.score = SaveState.readShort(data, o);
					o += 2;
					stage.timer = SaveState.readInt(data, o);
					o += 4;
					stage.delay = SaveState.readShort(data, o);
					o += 2;
					stage.hits = SaveState.readInt(data, o);
					o += 4;
					stage.misses = SaveState.readInt(data, o);
					o += 4;
					stage.limit = SaveState.readInt(data, o);
					o += 4;
					stage.total = SaveState.readInt(data, o);
					o += 4;
					stage.frameCount = SaveState.readInt(data, o);
					o += 4;

					if (stage.frameCount > 0) {
						for (int f = 0; f < stage.frameCount; f++) {
							stage.frames[f] = SaveState.readInt(data, o);
							o += 4;
						}
					}

					// When the stage definition has more than one section, frameCount is
					// overwritten with sections minus one, so the stored count only decides how
					// many frames were read.
					if (AppHolder.stageDefinitions[stage.level].sections.length - 1 > 0) {
						stage.frameCount = AppHolder.stageDefinitions[stage.level].sections.length - 1;
					}
				}

				// load stage continue
				data = readFile(stageKey(1, i));

				if (data != null) {
					// Continue and retry files are optional; when one is absent, the field keeps
					// whatever the constructor set.
					stage.continueData = new SpriteData(data);
				}

				// load stage retry
				data = readFile(stageKey(2, i));

				if (data != null) {
					stage.retryData = new SpriteData(data);
				}
			}
		}
	}

	/**
	 * Re-checks the date only while no change is pending, then reports the flag once and clears it
	 * in memory; the cleared value is written only by a later save().
	 */
	static boolean consumeDateChanged() {
		// re-check the date while no change is pending
		if (!dateChanged) {
			Calendar now = Calendar.getInstance();
			int nowDay = now.get(Calendar.DATE);
			int nowMonth = now.get(Calendar.MONTH);
			int nowYear = now.get(Calendar.YEAR);

			if (year != nowYear || month != nowMonth || day != nowDay) {
				day = nowDay;
				month = nowMonth;
				year = nowYear;

				dateChanged = true;
				save();
			}
		}

		boolean changed = dateChanged;
		dateChanged = false;
		return changed;
	}

	static void setStageOpen(boolean open) {
		stages[currentStage].boss = open;
	}

	static void setStageCount(int count) {
		stages[currentStage].delay = count;
	}

	static boolean hasStageProgress() {
		SaveState state = stages[currentStage];
		// An entry at Integer.MAX_VALUE counts as no progress; updateBestScore only lowers
		// entries, so any recorded score replaces that value.
		return state.boss || state.frames[state.group] != Integer.MAX_VALUE;
	}

	static void applyStageToGame() {
		SaveState stage = stages[currentStage];
		AppHolder.stageDirty = stage.dirty;
		AppHolder.stageReady = stage.ready;
		AppHolder.stagePaused = stage.paused;
		AppHolder.stageScore = stage.score;
		AppHolder.stageDelay = stage.delay;
		AppHolder.stageFlagged = stage.flagged;
	}

	static int getBestScore(int stage, int song) {
		return stages[stage].frames[song];
	}

	static boolean updateBestScore(int stage, int song, int score) {
		boolean changed = false;

		// Lower wins: with 500 stored, a score of 450 is stored and returns true, while 500
		// returns false. The change stays in memory until the stage is saved.
		if (score < stages[stage].frames[song]) {
			stages[stage].frames[song] = score;
			changed = true;
		}

		return changed;
	}

	static void save() {
		byte[] data = new byte[25];
		data[0] = (byte) (newGame ? 1 : 0);
		data[1] = (byte) difficulty;
		data[2] = (byte) (beginnerMode ? 1 : 0);
		data[3] = (byte) (hintShown ? 1 : 0);
		data[4] = (byte) (cleared ? 1 : 0);
		data[5] = (byte) (bonusTaken ? 1 : 0);
		data[6] = (byte) (extraLife ? 1 : 0);
		data[7] = (byte) (adsRemoved ? 1 : 0);
		data[8] = (byte) (rated ? 1 : 0);
		data[9] = (byte) coins;
		data[10] = (byte) (coins >> 8);
		data[11] = (byte) currentStage;
		data[12] = (byte) stageCount;
		data[13] = (byte) (unlocked ? 1 : 0);
		data[14] = (byte) (askBeforeMedals ? 1 : 0);
		for (int i = 0; i < 5; i++) {
			data[15 + i] = (byte) (stageOpen[i] ? 1 : 0);
		}
		data[20] = (byte) day;
		data[21] = (byte) month;
		data[22] = (byte) year;
		data[23] = (byte) (year >> 8);
		data[24] = (byte) (dateChanged ? 1 : 0);

		writeFile("SAVEDATA", data);
	}

	static void saveStage(int stage) {
		writeFile(stageKey(0, stage), stages[stage].toBytes());
	}

	static void setStageFlags(boolean dirty, boolean ready, boolean paused, int score, int delay) {
		SaveState stage = stages[currentStage];
		stage.dirty = dirty;
		stage.ready = ready;
		stage.paused = paused;
		stage.score = score;
		stage.delay = delay;
	}

	static void setStageRetry(boolean flagged) {
		stages[currentStage].flagged = flagged;
	}

	static void addStageValue(int scoreDelta) {
		stages[currentStage].total = stages[currentStage].total + scoreDelta;
	}

	static void saveCurrentStage() {
		writeFile(stageKey(0, currentStage), stages[currentStage].toBytes());
	}

	static void setCurrentStage(int stage) {
		// stage must lie in 0..stageCount-1; otherwise the next line throws after currentStage has
		// already been changed.
		currentStage = stage;
		stages[currentStage].enabled = false;
	}

	static int getCurrentDifficulty() {
		return stages[currentStage].health;
	}

	static int getStageDifficulty(int stage) {
		return stages[stage].health;
	}

	static SpriteData getCurrentReplay() {
		return stages[currentStage].continueData;
	}

	static SpriteData getCurrentRetry() {
		return stages[currentStage].retryData;
	}

	static void recordStageResult(int difficulty, int group, int score, SpriteData replay) {
		String key;
		byte[] data;
		key = stageKey(0, currentStage);
		SaveState state = stages[currentStage];
		state.enabled = false;
		state.health = difficulty;
		// Difficulty 0 also resets the accumulated total.
		if (difficulty == 0) {
			state.total = 0;
		}
		state.group = group;
		state.hits = score;
		// The head is written before the continue file; replay must be non-null because toBytes is
		// called on it.
		data = state.toBytes();
		writeFile(key, data);
		key = stageKey(1, currentStage);
		stages[currentStage].continueData = replay;
		data = replay.toBytes();
		writeFile(key, data);
	}

	static void saveRetryData(SpriteData retry) {
		String key;
		byte[] data;
		key = stageKey(2, currentStage);
		stages[currentStage].retryData = retry;
		data = retry.toBytes();
		writeFile(key, data);
	}

	static boolean updateStage(int currentStage1, int group, boolean cleared, int scoreDelta) {
		boolean openedNext = false;
		SaveState stage = stages[currentStage1];
		stage.group = group;
		// Computed before locked is set below, so a clear returns true only the first time this
		// stage is cleared.
		openedNext = cleared && !stage.locked;
		stage.total = stage.total + scoreDelta;
		if (cleared) {
			stage.misses = stage.misses + 1;

			// Example: total 100 and scoreDelta 20 give total and playTime 120; with limit 150 the
			// stage becomes hidden and limit drops to 120.
			stage.playTime = stage.total;

			if (stage.playTime < stage.limit) {
				stage.hidden = true;
				stage.limit = stage.playTime;
			}

			stage.active = true;
			stage.locked = true;
			stage.group = 0;
			// The last line has no next line to open.
			if (currentStage1 + 1 < stageCount) {
				stages[currentStage1 + 1].visible = true;
			}
		}
		// slot keeps the largest group seen; after a clear group has just been reset to 0, so slot
		// stays as it was.
		if (stage.slot < stage.group) {
			stage.slot = stage.group;
		}

		return openedNext;
	}

	/**
	 * The data is written to a temporary file that replaces the file only once all of it is
	 * written, so a failure (which is swallowed) leaves the last complete file in place. ioBuffer
	 * is shared with readFile, so calls must not overlap across threads.
	 */
	private static void writeFile(String filename, byte[] data) {
		ByteArrayInputStream in = null;
		FileOutputStream out = null;

		try {
			in = new ByteArrayInputStream(data);
			out = appContext.openFileOutput(filename + ".tmp", Context.MODE_PRIVATE);

			// write it
			int len;
			try {
				while ((len = in.read(ioBuffer)) > 0) {
					out.write(ioBuffer, 0, len);
				}
			} catch (Exception | Error err) {
				// Returning here skips the rename, so the previous file is kept; the finally block
				// still closes both streams.
				return;
			}
			// Closed before the rename so every byte is flushed to the temporary file first.
			out.close();
			appContext.getFileStreamPath(filename + ".tmp").renameTo(appContext.getFileStreamPath(filename));
		} catch (Exception err) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception err) {
			}
		}
	}

	private static byte[] readFile(String filename) {
		FileInputStream in = null;
		ByteArrayOutputStream out = null;
		byte[] data = null;

		// If the file cannot be opened, the exception is caught and null is returned, which load
		// treats as a missing save; a failure while reading returns the bytes copied so far
		// instead.
		try {
			in = appContext.openFileInput(filename);
			out = new ByteArrayOutputStream();

			// read it
			int len = 0;
			try {
				while ((len = in.read(ioBuffer)) > 0) {
					out.write(ioBuffer, 0, len);
				}
			} catch (Exception | Error err) {
			}

			data = out.toByteArray();
		} catch (Exception err) {
		} finally {
			try {
				if (out != null) {
					out.toByteArray();
					out.close();
				}

				if (in != null) {
					in.close();
				}
			} catch (Exception err) {
			}
		}

		return data;
	}
}
