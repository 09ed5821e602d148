/*
 * Shared constants for the plug-in. They cover file names and extensions matched when coverage
 * output is cleaned, and the marker and annotation type ids that tag and display covered and
 * uncovered lines. They also hold icon paths inside the bundle, a preference name with its
 * default, and the launch attribute key and value used to pick out target runs. Everything is
 * static and final, so classes read the values directly without an instance.
 */
package com.sybebex.coverage.gcov;

public class ICoverageConstants {
    /**
     * Compared by exact equality against lower-cased file names, and also resolved at the project
     * root as the file whose presence means coverage data already exists.
     */
    public static final String FILE_COVERAGE = ".coverage"; //$NON-NLS-1$


    /**
     * Compared with the name of the project's default managed-build configuration to decide
     * whether the project builds for the target.
     */
    public static final String     CONFIG_TARGET_GCONV_NAME        = "Target-Debug";  //$NON-NLS-1$
    public static final String     CONFIG_TARGET_GCONV_DIR        = ".Target-Debug";  //$NON-NLS-1$

    public static final String     EXT_GCDA                = "gcda"; //$NON-NLS-1$
    /**
     * Includes the leading dot, so endsWith matches only the extension; for example "main.c"
     * matches, but a name ending in "c" without a dot does not.
     */
    public static final String     EXT_C                   = "." + "c";   //$NON-NLS-1$ //$NON-NLS-2$
    public static final String     EXT_CPP                 = "." + "cpp"; //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * Built from EXT_GCDA so the two stay consistent; the result is the same extension with a
     * leading dot.
     */
    public static final String     POSTFIX_EXT_GCDA        = "." + EXT_GCDA;        //$NON-NLS-1$
    public static final String     POSTFIX_EXT_GCNO        = ".gcno"; //$NON-NLS-1$
    public static final String     POSTFIX_EXT_GCOV        = ".gcov"; //$NON-NLS-1$
    /**
     * These two marker types are removed from C and C++ files whenever coverage is cleaned.
     */
    public static final String     UNCOVER_MARKER_TYPE     = "com.sybebex.coverage.gcov.lineUnCoverMarker"; //$NON-NLS-1$
    public static final String     COVER_MARKER_TYPE       = "com.sybebex.coverage.gcov.lineCoverMarker"; //$NON-NLS-1$
    public static final String     COVERAGE_MARKER_TYPE           = "com.sybebex.coverage.gcov.coverageMarker";    //$NON-NLS-1$
    /**
     * The editor preferences of both annotation types are switched together to show or hide
     * coverage highlighting.
     */
    public static final String ANNOTATION_TYPE_COVER   = "com.sybebex.coverage.gcov.lineCoverAnnotationType"; //$NON-NLS-1$
    public static final String ANNOTATION_TYPE_UNCOVER = "com.sybebex.coverage.gcov.lineUnCoverAnnotationType"; //$NON-NLS-1$



    public static final String     IMG_METHOD              = "icons/method.gif";                 //$NON-NLS-1$
    public static final String     IMG_FILE               = "icons/c_file.gif";                 //$NON-NLS-1$
    public static final String     IMG_FOLDER             = "icons/folder.gif";                 //$NON-NLS-1$
    public static final String     IMG_VIEW_SHOW           = "icons/show.gif";                 //$NON-NLS-1$
    public static final String     IMG_VIEW_HIDE           = "icons/hide.gif";                 //$NON-NLS-1$
    public static final String     IMG_VIEW_CLEAN          = "icons/clean.gif";                //$NON-NLS-1$
    public static final String     IMG_VIEW_IMPORT         = "icons/import.gif";               //$NON-NLS-1$
    public static final String     IMG_VIEW_EXPORT         = "icons/export.gif";               //$NON-NLS-1$



    public static final String     PREP_ID_SHOW_COVERAGE            = "Show Coverage"; //$NON-NLS-1$
    public static final boolean    DEFAULT_SHOW_COVERAGE   = true;

    /**
     * Launch attribute key whose value is compared with BADA_LAUNCH_TARGET to recognise target
     * launches.
     */
    public static final String  ATTR_BADA_LAUNCH_TYPE = "com.sybebex.launch.BADA_LAUNCH_TYPE"; //$NON-NLS-1$
    public static final String BADA_LAUNCH_TARGET = "Target"; //$NON-NLS-1$

    public static final boolean showFuncInfo = false;
    public static final boolean showBranch = false;

    /**
     * Read once when the class is initialised and lower-cased with the default locale; class
     * initialisation throws if the os.name property is absent.
     */
    public static final String PROPERTY_OS_NAME = System.getProperty("os.name").toLowerCase();

}
