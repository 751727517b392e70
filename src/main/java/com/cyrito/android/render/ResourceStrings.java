/*
 * Loads the app's localized display strings from Android string resources into package-private
 * static fields of ResourceStrings, so render code can read them without holding an Activity.
 * loadStrings must run before any field is read: until then most fields are null, and
 * firstHintLines holds five null rows. Text meant to be drawn on several lines is split on newline
 * characters into String arrays. Single-use labels stay as whole Strings. Guide and hint pages are
 * gathered into jagged two-dimensional arrays whose row order is fixed by the initializers. A flag
 * records whether the resource language marker is the Japanese one.
 */
package com.cyrito.android.render;

import android.app.Activity;

import com.cyrito.android.metrokeeper.R;

/**
 * A holder of static state only: nothing creates an instance, and every field is written by
 * loadStrings. Because the fields are static, a later call to loadStrings (for example from a
 * re-created Activity) overwrites the values for all readers at once. Any code that kept a
 * reference to an older array keeps the old text.
 */
final class ResourceStrings {
  /**
   * Each element is one display line of the text_daily_ok resource. It stays null until
   * loadStrings runs.
   */
  static String[] dailyOkLines = null;
  /**
   * Same layout as dailyOkLines, taken from the text_daily_ng resource.
   */
  static String[] dailyNgLines = null;
  /**
   * The outer array of five rows is created at class initialization, and loadStrings only replaces
   * its rows. Anyone holding the outer array therefore sees the new rows after a reload. Row
   * indexes follow the load order: 0 judge, 1 final, 2 target, 3 answer, 4 next. A read before
   * loading finds a null row, not an empty array.
   */
  static String[][] firstHintLines = new String[5][];

  /**
   * These five policy labels are kept as whole Strings without splitting, so any newline in the
   * resource stays inside the one String.
   */
  static String policyButtonText;
  static String policyTitleText;
  static String policyYesText;
  static String policyNoText;
  static String policyCloseText;

  /**
   * Line-split fields hold one element per newline-separated segment of their resource. These
   * fields have no initializer, so they are null by default until loadStrings assigns them.
   */
  static String[] useMedalCheckBoxLines;

  static String[] levelLines;
  static String[] timeLines;
  static String[] newLines;
  static String[] stepsRestLines;
  static String[] stepsOverLines;
  static String[] stepsLimitLines;
  static String[] stepsNoLimitLines;

  /**
   * These four exit texts come in left and right halves, with separate initial and later variants.
   * Each half is split on newlines on its own, so the two halves can have different line counts.
   */
  static String[] exitInitLeftLines;
  static String[] exitInitRightLines;
  static String[] exitLeftLines;
  static String[] exitRightLines;

  static String[] beginnerOnLines;
  static String[] beginnerOffLines;
  static String[] pauseLines;
  static String[] retryLines;
  static String[] retryOffLines;
  static String[] incorrectLimitLines;
  static String[] incorrectNoLimitLines;
  /**
   * errorText is one of the few fields in this group that is kept unsplit. Its neighbours are
   * split into lines.
   */
  static String errorText;
  static String[] hintErrorLines;
  static String[] alreadyAnswerLines;
  static String[] undoErrorLines;
  static String[] undoErrorFirstLines;
  static String[] redoErrorLines;
  static String[] matchingLines;
  static String[] alreadyMovedLines;
  static String[] medalLines;
  /**
   * The medal ask and error texts each come as a before and after String pair. They are not split,
   * unlike medalLines.
   */
  static String medalAskBeforeText;
  static String medalAskAfterText;
  static String medalErrorBeforeText;
  static String medalErrorAfterText;
  static String[] restartLines;
  /**
   * There are seven caution line arrays, numbered 0 to 6. Each pairs by number with the matching
   * cautionNReplyText below, for example caution3Lines with caution3ReplyText.
   */
  static String[] caution0Lines;
  static String[] caution1Lines;
  static String[] caution2Lines;
  static String[] caution3Lines;
  static String[] caution4Lines;
  static String[] caution5Lines;
  static String[] caution6Lines;
  /**
   * The reply texts are kept whole rather than split, unlike their caution line arrays.
   */
  static String caution0ReplyText;
  static String caution1ReplyText;
  static String caution2ReplyText;
  static String caution3ReplyText;
  static String caution4ReplyText;
  static String caution5ReplyText;
  static String caution6ReplyText;

  /**
   * After loading, stageLines holds exactly two rows, index 0 from text_stage_0 and index 1 from
   * text_stage_1. Each row is split into lines.
   */
  static String[][] stageLines = null;

  /**
   * After loading, infoBeforeLines and infoAfterLines each hold seven unsplit Strings. Index i
   * holds text_info_i_before or text_info_i_after, so the same index pairs the two.
   */
  static String[] infoBeforeLines = null;
  static String[] infoAfterLines = null;

  /**
   * This flag is set by loadStrings from the lang resource and stays false until then.
   */
  static boolean isJapanese = false;

  /**
   * guideLines is a jagged array of fifteen pages, and each element is one whole, unsplit resource
   * String. Row order does not follow the numbers in the resource names: row 3 holds the guide_12
   * set, row 5 the guide_13 set, and row 11 the guide_14 set. Code that indexes by row must use
   * the position in the initializer.
   */
  static String[][] guideLines = null;
  /**
   * hintLines is a jagged array of eight rows of unsplit Strings. Row 3 holds the hint_8 set, and
   * rows 4 to 7 hold hint sets 4 to 7, so a row index is not the number in the resource name.
   */
  static String[][] hintLines = null;

  /**
   * Reads every string through the Activity's Resources, so the values follow the configuration
   * the Activity currently resolves (for example its locale). Each assignment depends on no other,
   * so the order of statements does not matter for the result. If a resource lookup throws, such
   * as Resources.NotFoundException for an unknown id, the fields already assigned keep their new
   * values. Fields after that point keep whatever they held before.
   */
  static void loadStrings(final Activity activity) {
    // split("\n", -1) keeps trailing empty segments. "A\nB" gives ["A", "B"], and "A\n" gives
    // ["A", ""] with length 2, where a plain split would drop the empty tail and give ["A"]. A
    // resource with no newline gives a one-element array. Blank lines in the resource therefore
    // survive as empty elements that callers may count.
    dailyOkLines
        = activity.getResources().getString(R.string.text_daily_ok).split("\n", -1);
    dailyNgLines
        = activity.getResources().getString(R.string.text_daily_ng).split("\n", -1);
    // These assignments replace the rows of the existing five-slot array rather than allocating a
    // new outer array.
    firstHintLines[0]
        = activity.getResources().getString(R.string.text_first_hint_judge).split("\n", -1);
    firstHintLines[1]
        = activity.getResources().getString(R.string.text_first_hint_final).split("\n", -1);
    firstHintLines[2]
        = activity.getResources().getString(R.string.text_first_hint_target).split("\n", -1);
    firstHintLines[3]
        = activity.getResources().getString(R.string.text_first_hint_answer).split("\n", -1);
    firstHintLines[4]
        = activity.getResources().getString(R.string.text_first_hint_next).split("\n", -1);
    // Plain getString with no split: the policy dialog texts are used as whole Strings.
    policyButtonText
        = activity.getResources().getString(R.string.button_policy);
    policyTitleText
        = activity.getResources().getString(R.string.policy_title);
    policyYesText
        = activity.getResources().getString(R.string.policy_yes);
    policyNoText
        = activity.getResources().getString(R.string.policy_no);
    policyCloseText
        = activity.getResources().getString(R.string.policy_close);
    // From here to the caution texts, each Lines field is split on newlines and each Text field is
    // kept whole. Resource names pair with field names one to one.
    useMedalCheckBoxLines
        = activity.getResources().getString(R.string.text_useMedalCheckBox).split("\n", -1);
    levelLines
        = activity.getResources().getString(R.string.text_level).split("\n", -1);
    timeLines
        = activity.getResources().getString(R.string.text_time).split("\n", -1);
    newLines
        = activity.getResources().getString(R.string.text_new).split("\n", -1);
    stepsRestLines
        = activity.getResources().getString(R.string.text_steps_rest).split("\n", -1);
    stepsOverLines
        = activity.getResources().getString(R.string.text_steps_over).split("\n", -1);
    stepsLimitLines
        = activity.getResources().getString(R.string.text_steps_limit).split("\n", -1);
    stepsNoLimitLines
        = activity.getResources().getString(R.string.text_steps_nolimit).split("\n", -1);
    exitInitLeftLines
        = activity.getResources().getString(R.string.text_exit_init_left).split("\n", -1);
    exitInitRightLines
        = activity.getResources().getString(R.string.text_exit_init_right).split("\n", -1);
    exitLeftLines
        = activity.getResources().getString(R.string.text_exit_left).split("\n", -1);
    exitRightLines
        = activity.getResources().getString(R.string.text_exit_right).split("\n", -1);
    beginnerOnLines
        = activity.getResources().getString(R.string.text_beginner_on).split("\n", -1);
    beginnerOffLines
        = activity.getResources().getString(R.string.text_beginner_off).split("\n", -1);
    retryLines
        = activity.getResources().getString(R.string.text_retry).split("\n", -1);
    retryOffLines
        = activity.getResources().getString(R.string.text_retry_off).split("\n", -1);
    incorrectLimitLines
        = activity.getResources().getString(R.string.text_incorrect_limit).split("\n", -1);
    incorrectNoLimitLines
        = activity.getResources().getString(R.string.text_incorrect_nolimit).split("\n", -1);
    // Only errorText in this run is kept whole. The neighbouring hint, undo, redo and related
    // messages are split into lines.
    errorText
        = activity.getResources().getString(R.string.text_error);
    hintErrorLines
        = activity.getResources().getString(R.string.text_hint_error).split("\n", -1);
    alreadyAnswerLines
        = activity.getResources().getString(R.string.text_already_answer).split("\n", -1);
    undoErrorLines
        = activity.getResources().getString(R.string.text_undo_error).split("\n", -1);
    undoErrorFirstLines
        = activity.getResources().getString(R.string.text_undo_error_first).split("\n", -1);
    redoErrorLines
        = activity.getResources().getString(R.string.text_redo_error).split("\n", -1);
    matchingLines
        = activity.getResources().getString(R.string.text_matching).split("\n", -1);
    alreadyMovedLines
        = activity.getResources().getString(R.string.text_already_moved).split("\n", -1);
    medalLines
        = activity.getResources().getString(R.string.text_medal).split("\n", -1);
    // These four medal Strings are assigned without splitting, just after medalLines is split.
    medalAskBeforeText
        = activity.getResources().getString(R.string.text_medal_ask_before);
    medalAskAfterText
        = activity.getResources().getString(R.string.text_medal_ask_after);
    medalErrorBeforeText
        = activity.getResources().getString(R.string.text_medal_error_before);
    medalErrorAfterText
        = activity.getResources().getString(R.string.text_medal_error_after);
    restartLines
        = activity.getResources().getString(R.string.text_restart).split("\n", -1);
    // pauseLines is assigned here, after restartLines, though it is declared earlier. The order
    // has no effect because no assignment reads another field.
    pauseLines
        = activity.getResources().getString(R.string.text_pause).split("\n", -1);
    // All seven caution texts are split on newlines in the same way as the other Lines fields.
    caution0Lines
        = activity.getResources().getString(R.string.text_caution_0).split("\n", -1);
    caution1Lines
        = activity.getResources().getString(R.string.text_caution_1).split("\n", -1);
    caution2Lines
        = activity.getResources().getString(R.string.text_caution_2).split("\n", -1);
    caution3Lines
        = activity.getResources().getString(R.string.text_caution_3).split("\n", -1);
    caution4Lines
        = activity.getResources().getString(R.string.text_caution_4).split("\n", -1);
    caution5Lines
        = activity.getResources().getString(R.string.text_caution_5).split("\n", -1);
    caution6Lines
        = activity.getResources().getString(R.string.text_caution_6).split("\n", -1);
    // The seven reply texts are kept whole. Each one sits at the same number as the caution lines
    // assigned just above.
    caution0ReplyText
        = activity.getResources().getString(R.string.text_caution_0_r);
    caution1ReplyText
        = activity.getResources().getString(R.string.text_caution_1_r);
    caution2ReplyText
        = activity.getResources().getString(R.string.text_caution_2_r);
    caution3ReplyText
        = activity.getResources().getString(R.string.text_caution_3_r);
    caution4ReplyText
        = activity.getResources().getString(R.string.text_caution_4_r);
    caution5ReplyText
        = activity.getResources().getString(R.string.text_caution_5_r);
    caution6ReplyText
        = activity.getResources().getString(R.string.text_caution_6_r);


    // A fresh two-row array is built on each call, replacing any earlier stageLines reference.
    // Each row is an independently split line array, so the two rows may differ in length.
    stageLines = new String[][]{
        activity.getResources().getString(R.string.text_stage_0).split("\n", -1),
        activity.getResources().getString(R.string.text_stage_1).split("\n", -1)
    };

    // A new seven-slot array is allocated, then filled by index. Every slot 0 to 6 is assigned
    // below, so none stays null once loading finishes.
    infoBeforeLines = new String[7];
    infoBeforeLines[0]
        = activity.getResources().getString(R.string.text_info_0_before);
    infoBeforeLines[1]
        = activity.getResources().getString(R.string.text_info_1_before);
    infoBeforeLines[2]
        = activity.getResources().getString(R.string.text_info_2_before);
    infoBeforeLines[3]
        = activity.getResources().getString(R.string.text_info_3_before);
    infoBeforeLines[4]
        = activity.getResources().getString(R.string.text_info_4_before);
    infoBeforeLines[5]
        = activity.getResources().getString(R.string.text_info_5_before);
    infoBeforeLines[6]
        = activity.getResources().getString(R.string.text_info_6_before);
    // This mirrors infoBeforeLines: seven slots, filled by index from the matching after
    // resources.
    infoAfterLines = new String[7];
    infoAfterLines[0]
        = activity.getResources().getString(R.string.text_info_0_after);
    infoAfterLines[1]
        = activity.getResources().getString(R.string.text_info_1_after);
    infoAfterLines[2]
        = activity.getResources().getString(R.string.text_info_2_after);
    infoAfterLines[3]
        = activity.getResources().getString(R.string.text_info_3_after);
    infoAfterLines[4]
        = activity.getResources().getString(R.string.text_info_4_after);
    infoAfterLines[5]
        = activity.getResources().getString(R.string.text_info_5_after);
    infoAfterLines[6]
        = activity.getResources().getString(R.string.text_info_6_after);

    // The comparison is exact and case-sensitive, so isJapanese is true only when the lang
    // resource is exactly "JP". Any other value, such as "jp", leaves it false. The value follows
    // whichever localized resource set the Activity resolves.
    isJapanese
        = activity.getResources().getString(R.string.lang).equals("JP");

    // Row sizes, in initializer order, are 6, 15, 11, 9, 9, 10, 10, 12, 8, 9, 11, 9, 19, 15 and 3,
    // so a page count must come from each row's length. Entries are whole Strings, not split, so
    // one entry may still contain embedded newlines. Adding a page means inserting a row here.
    // Every row after the insertion point then moves to a new index.
    guideLines = new String[][]{
        {
            activity.getResources().getString(R.string.text_guide_1_0),
            activity.getResources().getString(R.string.text_guide_1_1),
            activity.getResources().getString(R.string.text_guide_1_2),
            activity.getResources().getString(R.string.text_guide_1_3),
            activity.getResources().getString(R.string.text_guide_1_4),
            activity.getResources().getString(R.string.text_guide_1_5)
        },
        {
            activity.getResources().getString(R.string.text_guide_2_0),
            activity.getResources().getString(R.string.text_guide_2_1),
            activity.getResources().getString(R.string.text_guide_2_2),
            activity.getResources().getString(R.string.text_guide_2_2_0),
            activity.getResources().getString(R.string.text_guide_2_2_1),
            activity.getResources().getString(R.string.text_guide_2_2_2),
            activity.getResources().getString(R.string.text_guide_2_3),
            activity.getResources().getString(R.string.text_guide_2_4),
            activity.getResources().getString(R.string.text_guide_2_5),
            activity.getResources().getString(R.string.text_guide_2_5_2),
            activity.getResources().getString(R.string.text_guide_2_5_3),
            activity.getResources().getString(R.string.text_guide_2_6),
            activity.getResources().getString(R.string.text_guide_2_7),
            activity.getResources().getString(R.string.text_guide_2_8),
            activity.getResources().getString(R.string.text_guide_2_9)
        },
        {
            activity.getResources().getString(R.string.text_guide_3_0),
            activity.getResources().getString(R.string.text_guide_3_1),
            activity.getResources().getString(R.string.text_guide_3_2),
            activity.getResources().getString(R.string.text_guide_3_3),
            activity.getResources().getString(R.string.text_guide_3_4),
            activity.getResources().getString(R.string.text_guide_3_5),
            activity.getResources().getString(R.string.text_guide_3_6),
            activity.getResources().getString(R.string.text_guide_3_7),
            activity.getResources().getString(R.string.text_guide_3_8),
            activity.getResources().getString(R.string.text_guide_3_9),
            activity.getResources().getString(R.string.text_guide_3_10)
        },
        {
            activity.getResources().getString(R.string.text_guide_12_0),
            activity.getResources().getString(R.string.text_guide_12_1),
            activity.getResources().getString(R.string.text_guide_12_2),
            activity.getResources().getString(R.string.text_guide_12_3),
            activity.getResources().getString(R.string.text_guide_12_4),
            activity.getResources().getString(R.string.text_guide_12_4_1),
            activity.getResources().getString(R.string.text_guide_12_5),
            activity.getResources().getString(R.string.text_guide_12_6),
            activity.getResources().getString(R.string.text_guide_12_7)
        },
        {
            activity.getResources().getString(R.string.text_guide_4_0),
            activity.getResources().getString(R.string.text_guide_4_0_1),
            activity.getResources().getString(R.string.text_guide_4_0_2),
            activity.getResources().getString(R.string.text_guide_4_1),
            activity.getResources().getString(R.string.text_guide_4_2),
            activity.getResources().getString(R.string.text_guide_4_3),
            activity.getResources().getString(R.string.text_guide_4_6),
            activity.getResources().getString(R.string.text_guide_4_7),
            activity.getResources().getString(R.string.text_guide_4_8)
        },
        {
            activity.getResources().getString(R.string.text_guide_13_0),
            activity.getResources().getString(R.string.text_guide_13_1),
            activity.getResources().getString(R.string.text_guide_13_2),
            activity.getResources().getString(R.string.text_guide_13_3),
            activity.getResources().getString(R.string.text_guide_13_4),
            activity.getResources().getString(R.string.text_guide_13_5),
            activity.getResources().getString(R.string.text_guide_13_6),
            activity.getResources().getString(R.string.text_guide_13_7),
            activity.getResources().getString(R.string.text_guide_13_8),
            activity.getResources().getString(R.string.text_guide_13_9)
        },
        {
            activity.getResources().getString(R.string.text_guide_5_0),
            activity.getResources().getString(R.string.text_guide_5_1),
            activity.getResources().getString(R.string.text_guide_5_2),
            activity.getResources().getString(R.string.text_guide_5_3),
            activity.getResources().getString(R.string.text_guide_5_4),
            activity.getResources().getString(R.string.text_guide_5_5),
            activity.getResources().getString(R.string.text_guide_5_6),
            activity.getResources().getString(R.string.text_guide_5_7),
            activity.getResources().getString(R.string.text_guide_5_8),
            activity.getResources().getString(R.string.text_guide_5_9)
        },
        {
            activity.getResources().getString(R.string.text_guide_6_0),
            activity.getResources().getString(R.string.text_guide_6_1),
            activity.getResources().getString(R.string.text_guide_6_2),
            activity.getResources().getString(R.string.text_guide_6_3),
            activity.getResources().getString(R.string.text_guide_6_4),
            activity.getResources().getString(R.string.text_guide_6_5),
            activity.getResources().getString(R.string.text_guide_6_6),
            activity.getResources().getString(R.string.text_guide_6_7),
            activity.getResources().getString(R.string.text_guide_6_8),
            activity.getResources().getString(R.string.text_guide_6_9),
            activity.getResources().getString(R.string.text_guide_6_10),
            activity.getResources().getString(R.string.text_guide_6_11)
        },
        {
            activity.getResources().getString(R.string.text_guide_7_0),
            activity.getResources().getString(R.string.text_guide_7_1),
            activity.getResources().getString(R.string.text_guide_7_2),
            activity.getResources().getString(R.string.text_guide_7_3),
            activity.getResources().getString(R.string.text_guide_7_4),
            activity.getResources().getString(R.string.text_guide_7_5),
            activity.getResources().getString(R.string.text_guide_7_6),
            activity.getResources().getString(R.string.text_guide_7_7)
        },
        {
            activity.getResources().getString(R.string.text_guide_8_0),
            activity.getResources().getString(R.string.text_guide_8_1),
            activity.getResources().getString(R.string.text_guide_8_2),
            activity.getResources().getString(R.string.text_guide_8_3),
            activity.getResources().getString(R.string.text_guide_8_4),
            activity.getResources().getString(R.string.text_guide_8_5),
            activity.getResources().getString(R.string.text_guide_8_6),
            activity.getResources().getString(R.string.text_guide_8_7),
            activity.getResources().getString(R.string.text_guide_8_8)
        },
        {
            activity.getResources().getString(R.string.text_guide_9_0),
            activity.getResources().getString(R.string.text_guide_9_1),
            activity.getResources().getString(R.string.text_guide_9_2),
            activity.getResources().getString(R.string.text_guide_9_3),
            activity.getResources().getString(R.string.text_guide_9_4),
            activity.getResources().getString(R.string.text_guide_9_5),
            activity.getResources().getString(R.string.text_guide_9_6),
            activity.getResources().getString(R.string.text_guide_9_7),
            activity.getResources().getString(R.string.text_guide_9_8),
            activity.getResources().getString(R.string.text_guide_9_9),
            activity.getResources().getString(R.string.text_guide_9_10)
        },
        {
            activity.getResources().getString(R.string.text_guide_14_0),
            activity.getResources().getString(R.string.text_guide_14_1),
            activity.getResources().getString(R.string.text_guide_14_2),
            activity.getResources().getString(R.string.text_guide_14_3),
            activity.getResources().getString(R.string.text_guide_14_4),
            activity.getResources().getString(R.string.text_guide_14_5),
            activity.getResources().getString(R.string.text_guide_14_6),
            activity.getResources().getString(R.string.text_guide_14_7),
            activity.getResources().getString(R.string.text_guide_14_8)
        },
        {
            activity.getResources().getString(R.string.text_guide_10_0),
            activity.getResources().getString(R.string.text_guide_10_1),
            activity.getResources().getString(R.string.text_guide_10_2),
            activity.getResources().getString(R.string.text_guide_10_3),
            activity.getResources().getString(R.string.text_guide_10_4),
            activity.getResources().getString(R.string.text_guide_10_5),
            activity.getResources().getString(R.string.text_guide_10_6),
            activity.getResources().getString(R.string.text_guide_10_7),
            activity.getResources().getString(R.string.text_guide_10_8),
            activity.getResources().getString(R.string.text_guide_10_9),
            activity.getResources().getString(R.string.text_guide_10_10),
            activity.getResources().getString(R.string.text_guide_10_11),
            activity.getResources().getString(R.string.text_guide_10_12),
            activity.getResources().getString(R.string.text_guide_10_13),
            activity.getResources().getString(R.string.text_guide_10_14),
            activity.getResources().getString(R.string.text_guide_10_15),
            activity.getResources().getString(R.string.text_guide_10_16),
            activity.getResources().getString(R.string.text_guide_10_17),
            activity.getResources().getString(R.string.text_guide_10_18)
        },
        {
            activity.getResources().getString(R.string.text_guide_11_0),
            activity.getResources().getString(R.string.text_guide_11_1),
            activity.getResources().getString(R.string.text_guide_11_2),
            activity.getResources().getString(R.string.text_guide_11_3),
            activity.getResources().getString(R.string.text_guide_11_4),
            activity.getResources().getString(R.string.text_guide_11_5),
            activity.getResources().getString(R.string.text_guide_11_6),
            activity.getResources().getString(R.string.text_guide_11_7),
            activity.getResources().getString(R.string.text_guide_11_8),
            activity.getResources().getString(R.string.text_guide_11_9),
            activity.getResources().getString(R.string.text_guide_11_10),
            activity.getResources().getString(R.string.text_guide_11_11),
            activity.getResources().getString(R.string.text_guide_11_12),
            activity.getResources().getString(R.string.text_guide_11_13),
            activity.getResources().getString(R.string.text_guide_11_14)
        },
        {
            activity.getResources().getString(R.string.text_guide_15_1),
            activity.getResources().getString(R.string.text_guide_15_1_0_0),
            activity.getResources().getString(R.string.text_guide_15_1_0_0_body)
        }
    };

    // There are eight hint rows with sizes 5, 11, 6, 3, 6, 5, 6 and 5. The row that holds the
    // hint_8 set sits at index 3, between the hint_3 and hint_4 sets. As with guideLines, each
    // entry is an unsplit String, and a new array replaces the old one on every call.
    hintLines = new String[][]{
        {
            activity.getResources().getString(R.string.text_hint_1_0),
            activity.getResources().getString(R.string.text_hint_1_1),
            activity.getResources().getString(R.string.text_hint_1_2),
            activity.getResources().getString(R.string.text_hint_1_3),
            activity.getResources().getString(R.string.text_hint_1_4)
        },
        {
            activity.getResources().getString(R.string.text_hint_2_0),
            activity.getResources().getString(R.string.text_hint_2_1),
            activity.getResources().getString(R.string.text_hint_2_2),
            activity.getResources().getString(R.string.text_hint_2_3),
            activity.getResources().getString(R.string.text_hint_2_4),
            activity.getResources().getString(R.string.text_hint_2_5),
            activity.getResources().getString(R.string.text_hint_2_6),
            activity.getResources().getString(R.string.text_hint_2_7),
            activity.getResources().getString(R.string.text_hint_2_8),
            activity.getResources().getString(R.string.text_hint_2_8_1),
            activity.getResources().getString(R.string.text_hint_2_9)
        },
        {
            activity.getResources().getString(R.string.text_hint_3_0),
            activity.getResources().getString(R.string.text_hint_3_1),
            activity.getResources().getString(R.string.text_hint_3_2),
            activity.getResources().getString(R.string.text_hint_3_3),
            activity.getResources().getString(R.string.text_hint_3_4),
            activity.getResources().getString(R.string.text_hint_3_5)
        },
        {
            activity.getResources().getString(R.string.text_hint_8_0),
            activity.getResources().getString(R.string.text_hint_8_1),
            activity.getResources().getString(R.string.text_hint_8_2)
        },
        {
            activity.getResources().getString(R.string.text_hint_4_0),
            activity.getResources().getString(R.string.text_hint_4_1),
            activity.getResources().getString(R.string.text_hint_4_2),
            activity.getResources().getString(R.string.text_hint_4_3),
            activity.getResources().getString(R.string.text_hint_4_4),
            activity.getResources().getString(R.string.text_hint_4_5)
        },
        {
            activity.getResources().getString(R.string.text_hint_5_0),
            activity.getResources().getString(R.string.text_hint_5_1),
            activity.getResources().getString(R.string.text_hint_5_2),
            activity.getResources().getString(R.string.text_hint_5_3),
            activity.getResources().getString(R.string.text_hint_5_4)
        },
        {
            activity.getResources().getString(R.string.text_hint_6_0),
            activity.getResources().getString(R.string.text_hint_6_1),
            activity.getResources().getString(R.string.text_hint_6_2),
            activity.getResources().getString(R.string.text_hint_6_3),
            activity.getResources().getString(R.string.text_hint_6_4),
            activity.getResources().getString(R.string.text_hint_6_5)
        },
        {
            activity.getResources().getString(R.string.text_hint_7_0),
            activity.getResources().getString(R.string.text_hint_7_1),
            activity.getResources().getString(R.string.text_hint_7_2),
            activity.getResources().getString(R.string.text_hint_7_3),
            activity.getResources().getString(R.string.text_hint_7_4)
        }
    };
  }
}
