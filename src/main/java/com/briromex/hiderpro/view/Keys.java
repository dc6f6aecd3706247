/*
 * Holds string constants shared across the view package as keys, tags and fixed values. In the
 * code shown, NAME_ALBUM is the Bundle key under which album menus pass an album name to the
 * delete and rename dialogs, and DIALOG is the tag those dialogs are shown with. The values are
 * compared as exact, case-sensitive strings, so any code that stores and later reads one must go
 * through the same constant.
 */
package com.briromex.hiderpro.view;

/**
 * Has only static final fields, so it is used through static imports or as Keys.NAME, never
 * through instances.
 */
public class Keys {

        public static final String FORMAT_INFO = "FORMATINFOR";
        public static final String RESOLUTION_INFO ="RESOLUTIONINFOR";
        public static final String TIME_VIDEO_INFO ="TIMEVIDEOINFOR";

        public static final String NO_NAME_ALBUM = "NONAMEALBUMmnbhjk";
        public static final String CHECK_MOVE_TO_OTHER_FOLDER_DIALOG = "CHECKMOVETOOTHERFOLDERDIALOG";

        public static final String CHECK_ADD_FOLDER = "CHECKADDFOLDER";
        public static final String JUST_ADD_FOLDER = "JUSTADDFOLDER";
        public static final String ADD_FOLDER_AFTER_SELECT_IMAGE_OR_VIDEO = "ADDFOLDERAFTERSELECTIMAGEORVIDEO";
        public static final String ADD_FOLDER_AFTER_MOVE = "ADDFOLDERAFTERMOVE";

        public static final String LIST_FORM_OPEN_ALBUM = "LISTFORMOPENALBUM";
        public static final String GRID_OPEN_ALBUM = "GRIDOPENALBUM";
        public static final String CHECK_LIST_FORM_OR_GRID_OPEN_ALBUM = "CHECKLISTFORMORGRIDOPENALBUM";


        public static final String CHECK_TOP_SORT_OPEN_MENU = "CHECKTOPSORTOPENMENU";
        public static final String CHECK_BOTTOM_SORT_OPEN_MENU = "CHECKBOTTOMSORTOPENMENU";
        public static final String ALBUM_NAME_INFO = "ALBUMNAMEINFOR";

        public static final String INCLUDE_INFO = "INCLUDEINFOR";
        /**
         * This value ends in a space, as do SIZE_IMAGE through DATE_IMAGE, NAME_VIDEO_OR_IMAGE,
         * PATH_VIDEO and NAME_VIDEO; a key typed by hand without the space would not match.
         */
        public static final String TOTAL_CAPACITY_INFO = "TOTALCAPACITYINFOR ";

       public static final String SIZE_IMAGE = "SIZEIMAGE ";
        public static final String PATH_IMAGE = "PATHIMAGE ";
        public static final String NAME_IMAGE = "NAMEIMAGE ";
        public static final String EXPORT_IMAGE = "EXPORTIMAGE ";
        public static final String DATE_IMAGE = "DATEIMAGE ";
        /**
         * Lowercase extension strings with no leading dot, so a suffix test such as endsWith(JPG)
         * also matches names that merely end in those letters.
         */
        public static final String JPG = "jpg";
        public static final String PNG = "png";
        public static final String MP4 = "mp4";
        public static final String GIF = "gif";

        public static final String KEYWORD = "KEYWORD";
        public static final String NAME_VIDEO_OR_IMAGE = "NAMEVIDEOORIMAGE ";
        public static final String PATH_VIDEO = "PATHVIDEO ";
        public static final String NAME_VIDEO = "NAMEVIDEO ";

        public static final String PIN_SHARED_PREFERENCES = "PINSHAREDPREFERENCES";
        public static final String PIN_CODE = "PINCODE";
        public static final String EMAIL = "EMAIL";
        public static final String CHECK_CODE_PIN_AND_EMAIL = "CHECKCODEPINANDEMAIL";
        public static final String PROTECTION = "PROTECTION";
        public static final String CHECK_PROTECTION = "CHECKPROTECTION";

        public static final String NAME_ALBUM = "NAMEALBUM";

        public static final String LIST_FORM_OR_GRID = "LISTFORMORGRID";
        public static final String CHECK_LIST_FORM_OR_GRID = "CHECKLISTFORMORGRID";

        /**
         * The string "0", not an int; it equals only that exact text.
         */
        public static final String ZERO = "0";

        public static final String SORT = "SORT";
        public static final String CHECK_TOP_SORT = "CHECKTOPSORT";
        public static final String CHECK_BOTTOM_SORT = "CHECKBOTTOMSORT";

        public static final String NAME = "NAME";
        public static final String DATE = "DATE";
        public static final String SIZE = "SIZE";
        /**
         * Mixed case, so a case-sensitive comparison with "atoz" would not match.
         */
        public static final String A_TO_Z = "AtoZ";
        public static final String Z_TO_A = "ZtoA";

        /**
         * Used as the fragment tag when the album adapters show their dialogs.
         */
        public static final String DIALOG = "Dialog";

        public static final String NAME_TITLE_IMAGE_OR_VIDEO = "NAMETITLEIMAGEORVIDEO";

        public static final String PATH_FOLDER = "PATHFOLDER";
        public static final String VIDEO_OR_IMAGE = "VIDEOORIMAGE";

        public static final String FILE_NAME_INFO = "FILENAMEINFOR";
        public static final String SIZE_INFO = "SIZEINFOR";
        public static final String DATE_INFO = "DATEINFOR";
}
