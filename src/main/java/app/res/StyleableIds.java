/*
 * Collects attribute lookup tables as public static constants: literal int arrays, 141 int
 * constants named resourceIndex1 to resourceIndex141, and fields that re-export arrays and
 * positions from the generated R.styleable class. Nothing is computed beyond copying those values
 * during class initialization, and the class declares no methods. A reader pairs an array with a
 * position from the same group, because the same position read against a different array lands on
 * a different value or past the end. The literal arrays keep their written values whatever R
 * holds, while the re-exported fields follow R.
 */
package app.res;

import com.syteza.contacts.R;

/**
 * Final, so it cannot be subclassed, and every member is static; with no constructor declared,
 * Java supplies a public no-argument one, though an instance offers nothing the static fields do
 * not. Each array field is final only as a reference: its elements can still be written, and such
 * a write is seen by every other reader of that field.
 */
public final class StyleableIds {

    /**
     * 29 entries, valid positions 0 to 28. In this array, as in every literal array in this class,
     * values rise strictly from first to last with no repeats, so inserting or removing a value
     * shifts every later position, and any position number used with the array has to move with
     * it. Five of its values also appear in styleableGroupM at other positions: 2130969104 sits at
     * position 13 here but at position 3 there.
     */
    public static final int[] styleableMain = {
            2130968648, 2130968655, 2130968656, 2130968851, 2130968852,
            2130968853, 2130968854, 2130968855, 2130968856, 2130968896,
            2130968937, 2130968938, 2130968974, 2130969104, 2130969112,
            2130969120, 2130969122, 2130969127, 2130969140, 2130969171,
            2130969344, 2130969471, 2130969525, 2130969535, 2130969536,
            2130969667, 2130969671, 2130969792, 2130969806
    };

    /**
     * One entry, so 0 is the only valid position. The same value opens styleableGroupQ0 and
     * styleableGroupW0, but each initializer builds its own array, so writing into one of those
     * leaves this one unchanged.
     */
    public static final int[] styleableSingle = { 16842931 };

    /**
     * Nine entries, positions 0 to 8. Its first value, 16842994, is also the first value of
     * styleableGroupO, styleableGroupS0, styleableGroupT0, styleableGroupN0Big and
     * styleableGroupK1.
     */
    public static final int[] styleableGroupC = {
            16842994, 16843284, 2130968919, 2130969296, 2130969413,
            2130969414, 2130969466, 2130969620, 2130969816
    };

    /**
     * Single entry whose value also sits at position 3 of styleableGroupT0, so reading position 0
     * here gives the same number as reading position 3 there.
     */
    public static final int[] styleableFlag = { 16843071 };

    /**
     * Zero length: a loop over it runs no times, and reading any position, 0 included, throws
     * ArrayIndexOutOfBoundsException. One such array is created at class initialization and all
     * readers share it.
     */
    public static final int[] styleableEmpty = {};

    /**
     * Six entries, positions 0 to 5. Its one value not found in styleableMain, 2130968784, sits at
     * position 2, between the shared values 2130968655 and 2130969104, keeping the ascending
     * order.
     */
    public static final int[] styleableGroupM = {
            2130968648, 2130968655, 2130968784, 2130969104, 2130969671, 2130969806
    };

    /**
     * Two entries; 1 is the last valid position.
     */
    public static final int[] styleableGroupN = { 2130969003, 2130969148 };

    /**
     * Eight entries: one value below 2130968576 at position 0, then seven larger ones at positions
     * 1 to 7.
     */
    public static final int[] styleableGroupO = {
            16842994, 2130968716, 2130968719, 2130969295, 2130969299,
            2130969465, 2130969610, 2130969619
    };

    /**
     * 21 entries, positions 0 to 20: twelve smaller values fill positions 0 to 11 and nine larger
     * ones fill 12 to 20, so any position of 12 or more reads a value of 2130969031 or above.
     */
    public static final int[] styleableGroupP = {
            16842901, 16842904, 16842930, 16842966, 16842967, 16842968,
            16842969, 16843173, 16843245, 16843256, 16843699, 16843700,
            2130969031, 2130969076, 2130969077, 2130969078, 2130969115,
            2130969118, 2130969119, 2130969163, 2130969190
    };

    /**
     * Same six values in the same order as styleableGroupBigC2, yet the two fields hold separate
     * array objects: Arrays.equals on them returns true while == returns false, and writing an
     * element of one does not change the other.
     */
    public static final int[] styleableGroupL = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Two entries. Its second value, 16843161, is also the first value of styleableGroupBigN and
     * the only value of styleableGroupBigD2, so position 1 here and position 0 in each of those
     * read the same number.
     */
    public static final int[] styleableGroupBigM = { 16842960, 16843161 };

    public static final int[] styleableGroupBigN = {
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Four entries: one smaller value at position 0 followed by three larger ones at positions 1
     * to 3; styleableGroupBigP has the same shape with different values.
     */
    public static final int[] styleableGroupBigO = {
            16843033, 2130969635, 2130969789, 2130969790
    };

    public static final int[] styleableGroupBigP = {
            16843074, 2130969783, 2130969784, 2130969785
    };

    /**
     * Seven entries, all below 2130968576; its first value, 16842804, also opens
     * styleableGroupBigR and styleableGroupC2.
     */
    public static final int[] styleableGroupBigQ = {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * 22 entries, positions 0 to 21, with only position 0 below 2130968642. It contains the four
     * values 2130969080, 2130969090, 2130969714 and 2130969763 that close styleableGroupK2, but
     * here 2130969204 and 2130969288 sit between the second and third, so they occupy positions
     * 16, 17, 20 and 21 rather than a consecutive run.
     */
    public static final int[] styleableGroupBigR = {
            16842804, 2130968642, 2130968643, 2130968644, 2130968645, 2130968646,
            2130968951, 2130968952, 2130968953, 2130968954, 2130968956, 2130968957,
            2130968958, 2130968959, 2130968978, 2130969039, 2130969080, 2130969090,
            2130969204, 2130969288, 2130969714, 2130969763
    };

    /**
     * The largest literal array, with 127 entries and positions 0 to 126, so even 27, the largest
     * resourceIndex value, reads inside it. Its first two values are the only ones below
     * 2130968579, and later values skip numbers: 2130968591 and 2130968592 are absent between
     * 2130968590 and 2130968593, so neighbours are not always one apart.
     */
    public static final int[] styleableGroupBigS = {
            16842839, 16842926, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590,
            2130968593, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607,
            2130968608, 2130968609, 2130968610, 2130968611, 2130968612, 2130968613, 2130968618,
            2130968620, 2130968621, 2130968622, 2130968623, 2130968640, 2130968686, 2130968708,
            2130968709, 2130968710, 2130968711, 2130968712, 2130968720, 2130968721, 2130968738,
            2130968749, 2130968797, 2130968798, 2130968799, 2130968801, 2130968802, 2130968803,
            2130968804, 2130968823, 2130968825, 2130968835, 2130968866, 2130968916, 2130968920,
            2130968921, 2130968940, 2130968945, 2130968963, 2130968964, 2130968968, 2130968969,
            2130968972, 2130969120, 2130969137, 2130969291, 2130969292, 2130969293, 2130969294,
            2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306,
            2130969307, 2130969308, 2130969501, 2130969503, 2130969504, 2130969524, 2130969526,
            2130969547, 2130969549, 2130969550, 2130969551, 2130969574, 2130969579, 2130969582,
            2130969583, 2130969632, 2130969633, 2130969679, 2130969737, 2130969739, 2130969740,
            2130969741, 2130969743, 2130969744, 2130969745, 2130969746, 2130969752, 2130969753,
            2130969809, 2130969810, 2130969812, 2130969813, 2130969851, 2130969862, 2130969863,
            2130969864, 2130969865, 2130969866, 2130969867, 2130969868, 2130969869, 2130969870,
            2130969871
    };

    /**
     * Six entries ending with 2130969081, the single value of styleableGroupL2; position 5 here
     * and position 0 there read the same number.
     */
    public static final int[] styleableGroupBigT = {
            16842901, 16842904, 16842908, 16843033, 16843087, 2130969081
    };

    /**
     * Five entries, every one of which also appears in styleableGroupG0. G0 inserts 16842994
     * before 16842998, so from 16842998 on each shared value sits one position later there:
     * 16843049 is at 3 here and 4 in G0, 16843093 at 4 here and 5 in G0.
     */
    public static final int[] styleableGroupA0 = {
            16842801, 16842904, 16842998, 16843049, 16843093
    };

    /**
     * Seven entries; apart from 16842994 at position 2, the only value not shared with
     * styleableGroupA0 is 16843639 at position 6.
     */
    public static final int[] styleableGroupG0 = {
            16842801, 16842904, 16842994, 16842998, 16843049, 16843093, 16843639
    };

    /**
     * Single entry; only position 0 is valid.
     */
    public static final int[] styleableGroupM0 = { 2130968624 };

    /**
     * Five entries: three smaller values at positions 0 to 2 and two larger ones at 3 and 4. Its
     * first value, 16843173, is also at position 7 of styleableGroupP and position 0 of
     * styleableGroupM0Big.
     */
    public static final int[] styleableGroupN0 = {
            16843173, 16843551, 16844359, 2130968625, 2130969200
    };

    /**
     * Four entries: one smaller value at position 0, then three larger ones.
     */
    public static final int[] styleableGroupO0 = {
            16843015, 2130968713, 2130968722, 2130968723
    };

    /**
     * Two entries; 1 is the last valid position.
     */
    public static final int[] styleableGroupP0 = { 2130969199, 2130969656 };

    /**
     * Seven entries; position 0 holds 16842931, the value of styleableSingle and the first value
     * of styleableGroupW0.
     */
    public static final int[] styleableGroupQ0 = {
            16842931, 2130969210, 2130969211, 2130969212, 2130969257, 2130969266, 2130969267
    };

    /**
     * Eight entries, positions 0 to 7, all of them 2130968637 or above; none comes from the
     * smaller range that most other arrays start with.
     */
    public static final int[] styleableGroupR0 = {
            2130968637, 2130968638, 2130968665, 2130968796, 2130968955,
            2130969097, 2130969631, 2130969768
    };

    /**
     * Eight entries, all below 2130968576, at positions 0 to 7.
     */
    public static final int[] styleableGroupS0 = {
            16842994, 16843088, 16843233, 16843240, 16843241, 16843245, 16843250, 16843251
    };

    /**
     * 15 entries, positions 0 to 14. Values 16842994, 16843284 and 2130969296 also appear in
     * styleableGroupC, at positions 0, 1 and 3 there but 0, 4 and 9 here.
     */
    public static final int[] styleableGroupT0 = {
            16842994, 16843039, 16843040, 16843071, 16843284, 2130968629,
            2130968689, 2130968875, 2130968914, 2130969296, 2130969297,
            2130969352, 2130969589, 2130969818, 2130969850
    };

    /**
     * Seven consecutive values, each one more than the last, so the value at position p equals
     * 2130969082 plus p; position 4, for example, holds 2130969086.
     */
    public static final int[] styleableGroupJ0 = {
            2130969082, 2130969083, 2130969084, 2130969085, 2130969086,
            2130969087, 2130969088
    };

    /**
     * Ten entries: five smaller values at positions 0 to 4 and five larger ones at 5 to 9.
     */
    public static final int[] styleableGroupK0 = {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130969079,
            2130969089, 2130969090, 2130969091, 2130969842
    };

    /**
     * Twelve entries, positions 0 to 11; the run 16843169 to 16843172 fills positions 2 to 5, one
     * apart.
     */
    public static final int[] styleableGroupL0 = {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
            16843275, 16844048, 16844049, 16844050, 16844051
    };

    /**
     * Two entries, unlike styleableGroupM0, which has one: reading position 1 is valid here but
     * throws ArrayIndexOutOfBoundsException there.
     */
    public static final int[] styleableGroupM0Big = { 16843173, 16844052 };

    /**
     * Five entries, all below 2130968576.
     */
    public static final int[] styleableGroupN0Big = {
            16842994, 16843087, 16843088, 16843100, 16843233
    };

    /**
     * Six consecutive values, so the value at position p equals 2130969193 plus p; position 5
     * holds 2130969198.
     */
    public static final int[] styleableGroupO0Big = {
            2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198
    };

    /**
     * Nine entries; 2130968938 at position 5 also sits at position 11 of styleableMain.
     */
    public static final int[] styleableGroupV0 = {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130968938,
            2130968943, 2130969407, 2130969606
    };

    /**
     * Four entries, the first being 16842931, the single value of styleableSingle.
     */
    public static final int[] styleableGroupW0 = {
            16842931, 16842996, 16842997, 16843137
    };

    /**
     * Two consecutive values at positions 0 and 1.
     */
    public static final int[] styleableGroupX0 = { 16843436, 16843437 };

    /**
     * Same two values as styleableGroupZ1 but a separate array object, so == between them is false
     * and writes to one do not reach the other.
     */
    public static final int[] styleableGroupY0 = { 16842930, 16843256 };

    /**
     * Five entries whose first four equal the first four of styleableGroupN2, so positions 0 to 3
     * read the same numbers in both, while position 4 holds 16843752 here and 2130968591 there.
     */
    public static final int[] styleableGroupB1 = {
            16842966, 16842968, 16843699, 16843700, 16843752
    };

    /**
     * Six entries; five of them also appear in styleableGroupI1 at later positions: 16842766 is at
     * 0 here and 1 there, 16843156 at 2 here and 4 there. Its last value, 16843232, is not in I1.
     */
    public static final int[] styleableGroupH1 = {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };

    /**
     * 23 entries: thirteen smaller values at positions 0 to 12 and ten larger ones at 13 to 22.
     */
    public static final int[] styleableGroupI1 = {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231,
            16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968594,
            2130968614, 2130968616, 2130968627, 2130968850, 2130969133, 2130969134,
            2130969481, 2130969604, 2130969815
    };

    /**
     * Nine entries; the run 16843052 to 16843057 fills positions 1 to 6, so there the value equals
     * 16843051 plus the position.
     */
    public static final int[] styleableGroupJ1 = {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
            16843057, 2130969533, 2130969661
    };

    /**
     * 15 entries, positions 0 to 14: three smaller values, then twelve larger ones.
     */
    public static final int[] styleableGroupK1 = {
            16842994, 16843040, 16843602, 2130968923, 2130968970, 2130968973,
            2130969100, 2130969135, 2130969147, 2130969499, 2130969500,
            2130969516, 2130969765, 2130969847, 2130969855
    };

    /**
     * Same two values as styleableGroupY0; see there for how the two separate arrays compare.
     */
    public static final int[] styleableGroupZ1 = { 16842930, 16843256 };

    /**
     * Two consecutive values at positions 0 and 1.
     */
    public static final int[] styleableGroupA1 = { 2130969479, 2130969480 };

    /**
     * 14 entries; the run 2130969150 to 2130969154 fills positions 4 to 8.
     */
    public static final int[] styleableGroupD1 = {
            16842901, 16842904, 16842905, 16843316, 2130969150, 2130969151,
            2130969152, 2130969153, 2130969154, 2130969584, 2130969585,
            2130969586, 2130969629, 2130969861
    };

    /**
     * Three entries; 16843126 at position 0 is also at position 1 of styleableGroupY2.
     */
    public static final int[] styleableGroupS1 = {
            16843126, 16843465, 2130969488
    };

    /**
     * Single entry; only position 0 is valid.
     */
    public static final int[] styleableGroupT1 = { 2130969647 };

    /**
     * Six entries: five smaller values, then 2130968730 at position 5.
     */
    public static final int[] styleableGroupU1 = {
            16842920, 16842994, 16843233, 16843238, 16843241, 2130968730
    };

    public static final int[] styleableGroupY1 = { 2130969623 };

    /**
     * Two entries, not consecutive.
     */
    public static final int[] styleableGroupA2 = { 2130969490, 2130969497 };

    /**
     * Twelve entries; the run 2130969032 to 2130969036 fills positions 3 to 7.
     */
    public static final int[] styleableGroupB2 = {
            16842948, 16842987, 16842993, 2130969032, 2130969033,
            2130969034, 2130969035, 2130969036, 2130969209, 2130969562,
            2130969630, 2130969636
    };

    /**
     * 27 entries, positions 0 to 26; 27, the largest resourceIndex value, equals its length and so
     * is one past its last entry, while 26 reads 2130969853.
     */
    public static final int[] styleableGroupC2 = {
            16842804, 16842970, 16843039, 16843087, 16843088, 16843296,
            16843364, 2130968630, 2130968631, 2130968641, 2130968777,
            2130968838, 2130968907, 2130969099, 2130969103, 2130969111,
            2130969136, 2130969206, 2130969544, 2130969545, 2130969571,
            2130969572, 2130969573, 2130969666, 2130969675, 2130969844,
            2130969853
    };

    /**
     * 20 entries; the run 16844024 to 16844031 fills positions 10 to 17, and the two larger values
     * close the array at 18 and 19.
     */
    public static final int[] styleableGroupD2 = {
            16842927, 16843093, 16843233, 16843473, 16843531, 16843616,
            16843822, 16843823, 16843859, 16843860, 16844024, 16844025,
            16844026, 16844027, 16844028, 16844029, 16844030, 16844031,
            2130969121, 2130969467
    };

    /**
     * Five entries; its last value, 2130969525, also sits at position 22 of styleableMain and
     * appears in styleableGroupU2.
     */
    public static final int[] styleableGroupY2 = {
            16842930, 16843126, 16843131, 16843362, 2130969525
    };

    /**
     * Two consecutive values at positions 0 and 1.
     */
    public static final int[] styleableGroupZ2 = { 2130969638, 2130969639 };

    /**
     * Same six values as styleableGroupL but a separate array object; see there.
     */
    public static final int[] styleableGroupBigC2 = {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Single entry, equal to the first value of styleableGroupBigN.
     */
    public static final int[] styleableGroupBigD2 = { 16843161 };

    /**
     * Four entries; 2130968576 to 2130968578 at positions 0 to 2 are the smallest of the
     * larger-range values in any literal array here.
     */
    public static final int[] styleableGroupE2 = {
            2130968576, 2130968577, 2130968578, 2130969563
    };

    /**
     * 14 entries: three smaller values at positions 0 to 2, then eleven larger ones.
     */
    public static final int[] styleableGroupJ2 = {
            16843044, 16843045, 16843074, 2130969609, 2130969634, 2130969677,
            2130969678, 2130969680, 2130969777, 2130969778, 2130969779,
            2130969822, 2130969832, 2130969833
    };

    /**
     * 16 entries: twelve smaller values at positions 0 to 11, then four larger ones at 12 to 15.
     */
    public static final int[] styleableGroupK2 = {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907,
            16843105, 16843106, 16843107, 16843108, 16843692, 16844165,
            2130969080, 2130969090, 2130969714, 2130969763
    };

    /**
     * Single entry, equal to the last value of styleableGroupBigT.
     */
    public static final int[] styleableGroupL2 = { 2130969081 };

    /**
     * 37 entries, positions 0 to 36; it includes 2130968591 and 2130968592, the two values
     * styleableGroupBigS skips.
     */
    public static final int[] styleableGroupN2 = {
            16842966, 16842968, 16843699, 16843700, 2130968591, 2130968592,
            2130968626, 2130968694, 2130968695, 2130968839, 2130968899,
            2130968900, 2130968915, 2130968917, 2130968918, 2130968922,
            2130968971, 2130969040, 2130969041, 2130969138, 2130969155,
            2130969298, 2130969343, 2130969411, 2130969412, 2130969478,
            2130969502, 2130969527, 2130969528, 2130969529, 2130969537,
            2130969538, 2130969539, 2130969618, 2130969767, 2130969787,
            2130969788
    };

    /**
     * 30 entries; the six consecutive values 2130968851 to 2130968856 sit at positions 5 to 10
     * here and 3 to 8 in styleableMain.
     */
    public static final int[] styleableGroupU2 = {
            16842927, 16843072, 2130968714, 2130968785, 2130968786,
            2130968851, 2130968852, 2130968853, 2130968854, 2130968855,
            2130968856, 2130969344, 2130969346, 2130969400, 2130969408,
            2130969468, 2130969469, 2130969525, 2130969667, 2130969669,
            2130969670, 2130969792, 2130969796, 2130969797, 2130969798,
            2130969799, 2130969800, 2130969801, 2130969803, 2130969804
    };

    /**
     * Five entries: two smaller values, then three larger ones.
     */
    public static final int[] styleableGroupV2 = {
            16842752, 16842970, 2130969492, 2130969495, 2130969766
    };

    public static final int[] styleableGroupW2 = { 16842964, 2130968657, 2130968658 };

    /**
     * Three entries, all below 2130968576.
     */
    public static final int[] styleableGroupX2 = { 16842960, 16842994, 16842995 };

    /**
     * Two entries; a different array from styleableGroupY2, which has five.
     */
    public static final int[] styleableGroupY2Big = { 2130969125, 2130969540 };

    /**
     * Each resourceIndex field is a primitive static final field with a literal initializer, so it
     * is a compile-time constant: javac copies its value into any class that reads it, a change
     * here reaches such a class only after it is recompiled, and reading one does not trigger
     * initialization of StyleableIds. Values run from 0 to 27 and many repeat; the number in a
     * name says nothing about its value, since resourceIndex1 holds 10 and resourceIndex3 holds 0.
     */
    public static final int resourceIndex1 = 10;
    /**
     * Several rising sequences interleave: resourceIndex1, 4, 8 and 11 hold 10, 11, 12 and 13,
     * while resourceIndex2, 5, 9 and 12 hold 6, 7, 8 and 9.
     */
    public static final int resourceIndex2 = 6;
    public static final int resourceIndex3 = 0;
    public static final int resourceIndex4 = 11;
    public static final int resourceIndex5 = 7;
    public static final int resourceIndex6 = 0;
    public static final int resourceIndex7 = 1;
    public static final int resourceIndex8 = 12;
    public static final int resourceIndex9 = 8;
    public static final int resourceIndex10 = 1;
    public static final int resourceIndex11 = 13;
    public static final int resourceIndex12 = 9;
    public static final int resourceIndex13 = 14;
    public static final int resourceIndex14 = 10;
    public static final int resourceIndex15 = 0;
    public static final int resourceIndex16 = 15;
    public static final int resourceIndex17 = 11;
    public static final int resourceIndex18 = 1;
    public static final int resourceIndex19 = 0;
    public static final int resourceIndex20 = 16;
    public static final int resourceIndex21 = 12;
    public static final int resourceIndex22 = 2;
    public static final int resourceIndex23 = 1;
    public static final int resourceIndex24 = 17;
    public static final int resourceIndex25 = 13;
    public static final int resourceIndex26 = 3;
    public static final int resourceIndex27 = 2;
    public static final int resourceIndex28 = 18;
    public static final int resourceIndex29 = 14;
    public static final int resourceIndex30 = 4;
    public static final int resourceIndex31 = 3;
    public static final int resourceIndex32 = 19;
    public static final int resourceIndex33 = 5;
    public static final int resourceIndex34 = 20;
    public static final int resourceIndex35 = 6;
    public static final int resourceIndex36 = 7;
    public static final int resourceIndex37 = 8;
    /**
     * Zero is a valid position in every array here except styleableEmpty, where reading it throws.
     */
    public static final int resourceIndex38 = 0;
    public static final int resourceIndex39 = 9;
    public static final int resourceIndex40 = 10;
    public static final int resourceIndex41 = 0;
    public static final int resourceIndex42 = 0;
    public static final int resourceIndex43 = 11;
    public static final int resourceIndex44 = 1;
    public static final int resourceIndex45 = 1;
    public static final int resourceIndex46 = 12;
    public static final int resourceIndex47 = 2;
    public static final int resourceIndex48 = 2;
    public static final int resourceIndex49 = 13;
    public static final int resourceIndex50 = 3;
    public static final int resourceIndex51 = 3;
    /**
     * A value of 20 is in range only for arrays with at least 21 entries; in styleableGroupP,
     * which has exactly 21, it is the last position.
     */
    public static final int resourceIndex52 = 20;
    public static final int resourceIndex53 = 4;
    /**
     * Among the literal arrays, 27 is in range only for styleableMain (29 entries),
     * styleableGroupU2 (30), styleableGroupN2 (37) and styleableGroupBigS (127); styleableGroupC2,
     * with 27 entries, is one short.
     */
    public static final int resourceIndex54 = 27;
    public static final int resourceIndex55 = 0;
    public static final int resourceIndex56 = 5;
    public static final int resourceIndex57 = 1;
    public static final int resourceIndex58 = 1;
    public static final int resourceIndex59 = 2;
    public static final int resourceIndex60 = 3;
    public static final int resourceIndex61 = 3;
    public static final int resourceIndex62 = 5;
    public static final int resourceIndex63 = 4;
    public static final int resourceIndex64 = 5;
    public static final int resourceIndex65 = 0;
    public static final int resourceIndex66 = 0;
    public static final int resourceIndex67 = 0;
    public static final int resourceIndex68 = 1;
    public static final int resourceIndex69 = 1;
    public static final int resourceIndex70 = 0;
    public static final int resourceIndex71 = 1;
    public static final int resourceIndex72 = 0;
    public static final int resourceIndex73 = 0;
    public static final int resourceIndex74 = 2;
    public static final int resourceIndex75 = 1;
    public static final int resourceIndex76 = 1;
    public static final int resourceIndex77 = 3;
    public static final int resourceIndex78 = 2;
    public static final int resourceIndex79 = 0;
    public static final int resourceIndex80 = 2;
    public static final int resourceIndex81 = 4;
    public static final int resourceIndex82 = 3;
    public static final int resourceIndex83 = 1;
    public static final int resourceIndex84 = 3;
    public static final int resourceIndex85 = 4;
    public static final int resourceIndex86 = 2;
    public static final int resourceIndex87 = 4;
    public static final int resourceIndex88 = 0;
    public static final int resourceIndex89 = 3;
    public static final int resourceIndex90 = 5;
    public static final int resourceIndex91 = 1;
    public static final int resourceIndex92 = 4;
    public static final int resourceIndex93 = 8;
    public static final int resourceIndex94 = 2;
    public static final int resourceIndex95 = 5;
    public static final int resourceIndex96 = 3;
    public static final int resourceIndex97 = 6;
    public static final int resourceIndex98 = 6;
    public static final int resourceIndex99 = 0;
    public static final int resourceIndex100 = 7;
    public static final int resourceIndex101 = 2;
    public static final int resourceIndex102 = 8;
    public static final int resourceIndex103 = 3;
    public static final int resourceIndex104 = 9;
    public static final int resourceIndex105 = 4;
    /**
     * From here four rising sequences interleave: resourceIndex106, 108, 111 and 114 hold 10 to 13
     * and continue to 19 at resourceIndex136; resourceIndex107, 110, 113 hold 5, 6, 7 and reach 14
     * at resourceIndex139; resourceIndex109, 112, 115 hold 0, 1, 2 and reach 9 at
     * resourceIndex140; resourceIndex122, 126, 130 hold 0, 1, 2 and end at 5 with
     * resourceIndex141.
     */
    public static final int resourceIndex106 = 10;
    public static final int resourceIndex107 = 5;
    public static final int resourceIndex108 = 11;
    public static final int resourceIndex109 = 0;
    public static final int resourceIndex110 = 6;
    public static final int resourceIndex111 = 12;
    public static final int resourceIndex112 = 1;
    public static final int resourceIndex113 = 7;
    public static final int resourceIndex114 = 13;
    public static final int resourceIndex115 = 2;
    public static final int resourceIndex116 = 8;
    public static final int resourceIndex117 = 14;
    public static final int resourceIndex118 = 3;
    public static final int resourceIndex119 = 9;
    public static final int resourceIndex120 = 15;
    public static final int resourceIndex121 = 4;
    public static final int resourceIndex122 = 0;
    public static final int resourceIndex123 = 10;
    public static final int resourceIndex124 = 16;
    public static final int resourceIndex125 = 5;
    public static final int resourceIndex126 = 1;
    public static final int resourceIndex127 = 11;
    public static final int resourceIndex128 = 17;
    public static final int resourceIndex129 = 6;
    public static final int resourceIndex130 = 2;
    public static final int resourceIndex131 = 12;
    public static final int resourceIndex132 = 18;
    public static final int resourceIndex133 = 7;
    public static final int resourceIndex134 = 3;
    public static final int resourceIndex135 = 13;
    public static final int resourceIndex136 = 19;
    public static final int resourceIndex137 = 8;
    public static final int resourceIndex138 = 4;
    public static final int resourceIndex139 = 14;
    public static final int resourceIndex140 = 9;
    public static final int resourceIndex141 = 5;

    /**
     * From here every field copies from the generated R.styleable class, where each Name_attr int
     * is the position of attr within the Name array. An array field copies the reference, not the
     * elements, so it is the same object as the R array and element writes through either are seen
     * through both. Reading any field here first initializes StyleableIds, which in turn
     * initializes R.styleable.
     */
    public static final int[] dialogAttrs = R.styleable.dialogAttrs;
    /**
     * Positions in the dialogAttrs group are meaningful only against dialogAttrs above;
     * styleableMaxHeight and styleableTheme below belong to the same group although their names
     * lack a dialog prefix.
     */
    public static final int styleableDialogLayout = R.styleable.dialogAttrs_dialogLayout;
    public static final int styleableItemLayout = R.styleable.dialogAttrs_dialogItemLayout;
    public static final int styleableInputLayout = R.styleable.dialogAttrs_dialogInputLayout;
    public static final int styleableMessageLayout = R.styleable.dialogAttrs_dialogMessageLayout;
    public static final int styleableSectionLayout = R.styleable.dialogAttrs_dialogSectionLayout;
    public static final int styleableSingleChoiceLayout = R.styleable.dialogAttrs_dialogSingleChoiceLayout;
    public static final int styleableMultiChoiceLayout = R.styleable.dialogAttrs_dialogMultiChoiceLayout;
    public static final int styleableRowLayout = R.styleable.dialogAttrs_dialogRowLayout;
    public static final int styleableIconLayout = R.styleable.dialogAttrs_dialogIconLayout;
    public static final int styleableMargin = R.styleable.dialogAttrs_dialogMargin;
    public static final int styleableMaxHeight = R.styleable.dialogAttrs_maxHeight;
    public static final int styleableNormalBackground = R.styleable.dialogAttrs_dialogNormalBackground;
    public static final int styleableErrorBackground = R.styleable.dialogAttrs_dialogErrorBackground;
    public static final int styleableTheme = R.styleable.dialogAttrs_theme;
    /**
     * Six positions for the KeyboardViewX array, each keeping its R name after the array name.
     */
    public static final int[] keyboardViewX = R.styleable.KeyboardViewX;
    public static final int KeyboardViewX_keyboardType = R.styleable.KeyboardViewX_keyboardType;
    public static final int KeyboardViewX_keyboardEditTextMinLength = R.styleable.KeyboardViewX_keyboardEditTextMinLength;
    public static final int KeyboardViewX_keyboardEditTextMaxLength = R.styleable.KeyboardViewX_keyboardEditTextMaxLength;
    public static final int KeyboardViewX_keyboardImageViewPuckerShow = R.styleable.KeyboardViewX_keyboardImageViewPuckerShow;
    public static final int KeyboardViewX_keyboardKeyPressVibration = R.styleable.KeyboardViewX_keyboardKeyPressVibration;
    public static final int KeyboardViewX_keyboardKeyPressSound = R.styleable.KeyboardViewX_keyboardKeyPressSound;
    /**
     * Min and max length positions belong to NumberKeyboardViewX and are separate from the
     * same-named ones in StandardKeyboardViewX.
     */
    public static final int[] NumberKeyboardViewX = R.styleable.NumberKeyboardViewX;
    public static final int NumberKeyboardViewX_bindEditTextMinLength = R.styleable.NumberKeyboardViewX_bindEditTextMinLength;
    public static final int NumberKeyboardViewX_bindEditTextMaxLength = R.styleable.NumberKeyboardViewX_bindEditTextMaxLength;
    /**
     * The local name differs from the R group, StandardKeyboardViewX; its two positions below
     * index this array only, so reading them against NumberKeyboardViewX can hit a different slot
     * or throw.
     */
    public static final int[] styleableKeyboardView = R.styleable.StandardKeyboardViewX;
    public static final int styleableEditTextMinLength = R.styleable.StandardKeyboardViewX_bindEditTextMinLength;
    public static final int styleableEditTextMaxLength = R.styleable.StandardKeyboardViewX_bindEditTextMaxLength;
    public static final int[] ProgressBar = R.styleable.ProgressBar;
    public static final int ProgressBar_progressBarStyle = R.styleable.ProgressBar_progressBarStyle;
    /**
     * Local names drop the Switch_ prefix; all four positions index styleableSwitch.
     */
    public static final int[] styleableSwitch = R.styleable.Switch;
    public static final int styleableLeftAligned = R.styleable.Switch_leftAligned;
    public static final int styleableRightAligned = R.styleable.Switch_rightAligned;
    public static final int styleableThumbPaddingLeft = R.styleable.Switch_thumbPaddingLeft;
    public static final int styleableThumbPaddingRight = R.styleable.Switch_thumbPaddingRight;
    public static final int[] styleableTextView = R.styleable.TextView;
    /**
     * Position within R's TextView group; BottomBarItem_fontMaxScale further down is a different
     * position in a different array.
     */
    public static final int styleableMaxFontScale = R.styleable.TextView_maxFontScale;
    /**
     * The Override positions and the android_paddingStart and android_paddingEnd positions are
     * four separate slots in the same PreferenceItem array.
     */
    public static final int[] styleablePreferenceItem = R.styleable.PreferenceItem;
    public static final int styleableHighlight = R.styleable.PreferenceItem_highlight;
    public static final int styleableStartOverride = R.styleable.PreferenceItem_paddingStartOverride;
    public static final int styleableStart = R.styleable.PreferenceItem_android_paddingStart;
    public static final int styleableEndOverride = R.styleable.PreferenceItem_paddingEndOverride;
    public static final int styleableEnd = R.styleable.PreferenceItem_android_paddingEnd;
    public static final int[] styleablePreferenceCategory = R.styleable.PreferenceCategory;
    public static final int styleableCardStyle = R.styleable.PreferenceCategory_cardStyle;
    public static final int styleableRoundedCorners = R.styleable.PreferenceCategory_cardStyle;
    /**
     * styleableLayoutId reads PreferenceCategory_layout and styleableLayoutResource reads
     * PreferenceCategory_android_layout, two different positions in the same array.
     */
    public static final int styleableLayoutId = R.styleable.PreferenceCategory_layout;
    public static final int styleableLayoutResource = R.styleable.PreferenceCategory_android_layout;
    public static final int styleableSelectable = R.styleable.PreferenceCategory_android_selectable;
    /**
     * Local names repeat R's names one for one, so each field can be traced to its R entry by
     * name; all 21 positions index this array.
     */
    public static final int[] AlphabeticIndexBar = R.styleable.AlphabeticIndexBar;
    public static final int AlphabeticIndexBar_doi_textSize = R.styleable.AlphabeticIndexBar_doi_textSize;
    public static final int AlphabeticIndexBar_doi_textColor = R.styleable.AlphabeticIndexBar_doi_textColor;
    public static final int AlphabeticIndexBar_doi_itemLabels = R.styleable.AlphabeticIndexBar_doi_itemLabels;
    public static final int AlphabeticIndexBar_android_paddingLeft = R.styleable.AlphabeticIndexBar_android_paddingLeft;
    public static final int AlphabeticIndexBar_android_paddingTop = R.styleable.AlphabeticIndexBar_android_paddingTop;
    public static final int AlphabeticIndexBar_android_paddingRight = R.styleable.AlphabeticIndexBar_android_paddingRight;
    public static final int AlphabeticIndexBar_android_paddingBottom = R.styleable.AlphabeticIndexBar_android_paddingBottom;
    public static final int AlphabeticIndexBar_doi_bgColor = R.styleable.AlphabeticIndexBar_doi_bgColor;
    public static final int AlphabeticIndexBar_doi_defaultFocus = R.styleable.AlphabeticIndexBar_doi_defaultFocus;
    public static final int AlphabeticIndexBar_doi_validItems = R.styleable.AlphabeticIndexBar_doi_validItems;
    public static final int AlphabeticIndexBar_doi_paddingStart = R.styleable.AlphabeticIndexBar_doi_paddingStart;
    public static final int AlphabeticIndexBar_doi_paddingEnd = R.styleable.AlphabeticIndexBar_doi_paddingEnd;
    public static final int AlphabeticIndexBar_doi_fallbackUpward = R.styleable.AlphabeticIndexBar_doi_fallbackUpward;
    public static final int AlphabeticIndexBar_doi_focusedBgColor = R.styleable.AlphabeticIndexBar_doi_focusedBgColor;
    public static final int AlphabeticIndexBar_doi_focusedCircleRadius = R.styleable.AlphabeticIndexBar_doi_focusedCircleRadius;
    public static final int AlphabeticIndexBar_doi_focusedTextColor = R.styleable.AlphabeticIndexBar_doi_focusedTextColor;
    public static final int AlphabeticIndexBar_doi_hintCircleRadius = R.styleable.AlphabeticIndexBar_doi_hintCircleRadius;
    public static final int AlphabeticIndexBar_doi_hintTextColor = R.styleable.AlphabeticIndexBar_doi_hintTextColor;
    public static final int AlphabeticIndexBar_doi_hintTextSize = R.styleable.AlphabeticIndexBar_doi_hintTextSize;
    public static final int AlphabeticIndexBar_doi_itemHeight = R.styleable.AlphabeticIndexBar_doi_itemHeight;
    public static final int AlphabeticIndexBar_doi_barWidth = R.styleable.AlphabeticIndexBar_doi_barWidth;
    /**
     * FloatDialog_listDivider and FloatDialog_minWidth read R's android_ entries, and
     * maxListHeight through cornerRadius read floatDialog-prefixed ones, so searching R by the
     * local name can miss; FloatDialog_layout and FloatDialog_maxWidth keep R's names.
     */
    public static final int[] FloatDialog = R.styleable.FloatDialog;
    public static final int FloatDialog_layout = R.styleable.FloatDialog_layout;
    public static final int FloatDialog_listItemLayout = R.styleable.FloatDialog_listItemLayout;
    public static final int FloatDialog_listDivider = R.styleable.FloatDialog_android_listDivider;
    public static final int FloatDialog_maxListHeight = R.styleable.FloatDialog_floatDialogMaxListHeight;
    public static final int FloatDialog_anchorGap = R.styleable.FloatDialog_floatDialogAnchorGap;
    public static final int FloatDialog_minWidth = R.styleable.FloatDialog_android_minWidth;
    public static final int FloatDialog_maxWidth = R.styleable.FloatDialog_maxWidth;
    public static final int FloatDialog_topSpace = R.styleable.FloatDialog_floatDialogTopSpace;
    public static final int FloatDialog_bottomSpace = R.styleable.FloatDialog_floatDialogBottomSpace;
    public static final int FloatDialog_popupLayout = R.styleable.FloatDialog_floatDialogPopupLayout;
    public static final int FloatDialog_shadow = R.styleable.FloatDialog_floatDialogShadow;
    public static final int FloatDialog_dimColor = R.styleable.FloatDialog_floatDialogDimColor;
    public static final int FloatDialog_shadowPadding = R.styleable.FloatDialog_floatDialogShadowPadding;
    public static final int FloatDialog_listPadding = R.styleable.FloatDialog_floatDialogListPadding;
    public static final int FloatDialog_cornerRadius = R.styleable.FloatDialog_floatDialogCornerRadius;
    /**
     * styleableLayout reads actionDialog_layout, a position in this array that is unrelated to
     * FloatDialog_layout despite the shared attribute name.
     */
    public static final int[] actionDialog = R.styleable.actionDialog;
    public static final int styleableAltLayout = R.styleable.actionDialog_actionDialogAltLayout;
    public static final int styleableLayout = R.styleable.actionDialog_layout;
    public static final int styleableListLayout = R.styleable.actionDialog_listLayout;
    public static final int styleableBackground = R.styleable.actionDialog_background;
    public static final int styleableIconSize = R.styleable.actionDialog_actionDialogIconSize;
    public static final int styleableItemStyle = R.styleable.actionDialog_actionDialogItemStyle;
    public static final int styleableMenuWidth = R.styleable.actionDialog_actionDialogMenuWidth;
    /**
     * A single position in the toolbarAttrs group.
     */
    public static final int[] toolbarAttrs = R.styleable.toolbarAttrs;
    public static final int toolbarAttrsHorizon = R.styleable.toolbarAttrs_horizon;
    /**
     * The local name differs from R's SimpleToolbar; the 20 positions below all index this array,
     * and styleableNavigationIcon reads R's android_homeAsUpIndicator entry.
     */
    public static final int[] styleableToolbar = R.styleable.SimpleToolbar;
    public static final int styleableGravity = R.styleable.SimpleToolbar_android_gravity;
    public static final int styleableHeight = R.styleable.SimpleToolbar_android_height;
    public static final int styleableTitle = R.styleable.SimpleToolbar_android_title;
    public static final int styleableSubtitle = R.styleable.SimpleToolbar_android_subtitle;
    public static final int styleableNavigationIcon = R.styleable.SimpleToolbar_android_homeAsUpIndicator;
    public static final int styleableMenuTextAppearance = R.styleable.SimpleToolbar_android_actionMenuTextAppearance;
    public static final int styleableTitleTextAppearance = R.styleable.SimpleToolbar_android_titleTextAppearance;
    public static final int styleableSubtitleTextAppearance = R.styleable.SimpleToolbar_android_subtitleTextAppearance;
    public static final int styleableContentInsetStart = R.styleable.SimpleToolbar_android_contentInsetStart;
    public static final int styleableContentInsetEnd = R.styleable.SimpleToolbar_android_contentInsetEnd;
    public static final int styleableTitleMargin = R.styleable.SimpleToolbar_android_titleMargin;
    public static final int styleableTitleMarginStart = R.styleable.SimpleToolbar_android_titleMarginStart;
    public static final int styleableTitleMarginEnd = R.styleable.SimpleToolbar_android_titleMarginEnd;
    public static final int styleableTitleMarginTop = R.styleable.SimpleToolbar_android_titleMarginTop;
    public static final int styleableTitleMarginBottom = R.styleable.SimpleToolbar_android_titleMarginBottom;
    public static final int styleableMaxButtonHeight = R.styleable.SimpleToolbar_android_maxButtonHeight;
    public static final int styleableButtonGravity = R.styleable.SimpleToolbar_android_buttonGravity;
    public static final int styleableCollapseIcon = R.styleable.SimpleToolbar_android_collapseIcon;
    public static final int styleableNavigationIconRtl = R.styleable.SimpleToolbar_navigationIconRtl;
    public static final int styleableNavigationButtonStyle = R.styleable.SimpleToolbar_navigationButtonStyle;
    /**
     * bottomTabBarBackground, bottomTabBarItemTextColor and bottomTabBarHorizontalPadding read R's
     * android_colorBackground, android_textColor and android_layout_margin entries of this group.
     */
    public static final int[] bottomTabBar = R.styleable.BottomTabBar;
    public static final int bottomTabBarBackground = R.styleable.BottomTabBar_android_colorBackground;
    public static final int bottomTabBarItemTextColor = R.styleable.BottomTabBar_android_textColor;
    public static final int bottomTabBarHorizontalPadding = R.styleable.BottomTabBar_android_layout_margin;
    public static final int bottomTabBarDivider = R.styleable.BottomTabBar_android_divider;
    public static final int bottomTabBarHeight = R.styleable.BottomTabBar_android_height;
    /**
     * BottomToolBar has entries with the same R names as BottomTabBar, but it is a separate array,
     * so its positions must not be read against bottomTabBar.
     */
    public static final int[] styleableBottomToolBar = R.styleable.BottomToolBar;
    public static final int styleableBackgroundColor = R.styleable.BottomToolBar_android_colorBackground;
    public static final int styleableItemTextColor = R.styleable.BottomToolBar_android_textColor;
    public static final int styleableMenuLayout = R.styleable.BottomToolBar_android_layout;
    public static final int styleableBarHPadding = R.styleable.BottomToolBar_android_layout_margin;
    /**
     * Reads R's android_columnCount entry under a different local name.
     */
    public static final int styleableMaxItemCount = R.styleable.BottomToolBar_android_columnCount;
    /**
     * BottomBarItem_selected reads R's android_state_focused entry and BottomBarItem_image reads
     * android_src.
     */
    public static final int[] BottomBarItem = R.styleable.BottomBarItem;
    public static final int BottomBarItem_textSize = R.styleable.BottomBarItem_android_textSize;
    public static final int BottomBarItem_textColor = R.styleable.BottomBarItem_android_textColor;
    public static final int BottomBarItem_selected = R.styleable.BottomBarItem_android_state_focused;
    public static final int BottomBarItem_image = R.styleable.BottomBarItem_android_src;
    public static final int BottomBarItem_text = R.styleable.BottomBarItem_android_text;
    public static final int BottomBarItem_fontMaxScale = R.styleable.BottomBarItem_fontMaxScale;
    /**
     * ItemLayout, orientationStyle and styleableOrientation all hold the same
     * R.styleable.ItemLayout object, so == between any two is true and a write through one shows
     * through all three; the three index fields below hold one shared position.
     */
    public static final int[] ItemLayout = R.styleable.ItemLayout;
    public static final int ItemLayout_horizontal = R.styleable.ItemLayout_horizontal;
    public static final int[] orientationStyle = R.styleable.ItemLayout;
    public static final int orientationStyleHorizontal = R.styleable.ItemLayout_horizontal;
    public static final int[] styleableOrientation = R.styleable.ItemLayout;
    public static final int styleableIsHorizontal = R.styleable.ItemLayout_horizontal;
}
