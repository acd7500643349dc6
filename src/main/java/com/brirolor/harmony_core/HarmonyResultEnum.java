/*
 * Despite its name this is a plain interface of int constants, not a Java enum, so a result is
 * just an int and nothing in the type system stops an unrelated int from being used as one. A
 * class can implement it to use the names unqualified, or refer to them as HarmonyResultEnum.NAME.
 * Zero is the single success value and every other code is negative. The codes are grouped into
 * blocks by tens and hundreds, and the names in a block share a prefix such as LOCL, SNMP,
 * ADDRESS, SFTP, SCAN, PRINTME, CORP, MFP, PSERVER or AUTH. Each name has a distinct value, and
 * callers can tell results apart only by comparing ints, so a new constant needs a value not
 * already taken here.
 */
package com.brirolor.harmony_core;

/**
 * Enums describing Harmony results
 */
public interface HarmonyResultEnum
{
    /**
     * A caller can test for success with == HARMONY_RESULT_OK. Every failure declared here is
     * below zero, so a result < 0 test separates the same cases. These are compile-time constants,
     * so their values are copied into the classes that use them, and those classes must be
     * recompiled if a value changes.
     */
    public static final int HARMONY_RESULT_OK                                  = 0;
    /**
     * The general block runs from -1 to -26. No name has the value -4, so a returned -4 matches
     * none of these constants.
     */
    public static final int HARMONY_RESULT_BAD_PARAM                           = -1;
    public static final int HARMONY_RESULT_ACCESS_DENIED                       = -2;
    public static final int HARMONY_RESULT_SYSTEM_ERROR                        = -3;
    public static final int HARMONY_RESULT_FILE_NOT_FOUND                      = -5;
    public static final int HARMONY_RESULT_BUSY                                = -6;
    public static final int HARMONY_RESULT_HOST_NOT_FOUND                      = -7;
    public static final int HARMONY_RESULT_HOST_UNREACHABLE                    = -8;
    public static final int HARMONY_RESULT_CONNECTION_FAILED                   = -9;
    public static final int HARMONY_RESULT_PROTOCOL_ERROR                      = -10;
    public static final int HARMONY_RESULT_GENERAL_FAILURE                     = -11;
    public static final int HARMONY_RESULT_INVALID_HANDLE                      = -12;
    public static final int HARMONY_RESULT_LP_NOT_FOUND                        = -13;
    public static final int HARMONY_RESULT_LP_EXISTS                           = -14;
    public static final int HARMONY_RESULT_ITEM_NOT_FOUND                      = -15;
    public static final int HARMONY_RESULT_BAD_DEVICE_INDEX                    = -16;
    public static final int HARMONY_RESULT_NO_SUCH_SCOPE                       = -17;
    public static final int HARMONY_RESULT_KEY_NOT_FOUND                       = -18;
    public static final int HARMONY_RESULT_VALUE_NOT_FOUND                     = -19;
    public static final int HARMONY_RESULT_MALFORMED_ATTRIBUTES                = -20;
    public static final int HARMONY_RESULT_INVALID_SCOPE                       = -21;
    public static final int HARMONY_RESULT_CONSTRAINTS_VIOLATED                = -22;
    public static final int HARMONY_RESULT_FILE_LOCKED                         = -23;
    public static final int HARMONY_RESULT_OUT_OF_MEMORY                       = -24;
    public static final int HARMONY_RESULT_CANNOT_ACCESS_LOCAL_PATH            = -25;
    public static final int HARMONY_RESULT_CANNOT_FIND_REMOTE_MEDIA_PATH       = -26;
    
    /**
     * The LOCL-prefixed codes occupy -30 to -37 with no gaps. That leaves -27 to -29 unassigned
     * between this group and the general block.
     */
    public static final int HARMONY_RESULT_LOCL_PARMERR                        = -30;
    public static final int HARMONY_RESULT_LOCL_NOMEMERR                       = -31;
    public static final int HARMONY_RESULT_LOCL_INVALID_HANDLE                 = -32;
    public static final int HARMONY_RESULT_LOCL_UNKNOWN_KEY                    = -33;
    public static final int HARMONY_RESULT_LOCL_INVALID_LOCALE                 = -34;
    public static final int HARMONY_RESULT_LOCL_INVALID_ENCODING               = -35;
    public static final int HARMONY_RESULT_LOCL_INTERNAL_ERROR                 = -36;
    public static final int HARMONY_RESULT_LOCL_UNSUPPORTED                    = -37;

    /**
     * -38 and -39 take the next free values after the LOCL group instead of starting a new block
     * of ten.
     */
    public static final int HARMONY_RESULT_OFFSET_OUT_OF_RANGE                 = -38;
    public static final int HARMONY_RESULT_BAD_LIMIT                           = -39;

    /**
     * -40 to -44 are consecutive, and -45 to -49 are unassigned.
     */
    public static final int HARMONY_RESULT_ACTION_UNNECESSARY                  = -40;
    public static final int HARMONY_RESULT_PARAMETER_MAY_NOT_BE_NULL           = -41;
    public static final int HARMONY_RESULT_NO_DEFAULT                          = -42;
    public static final int HARMONY_RESULT_NO_CONSTRAINTS                      = -43;
    public static final int HARMONY_RESULT_BAD_ARRAY_SIZE                      = -44;

    /**
     * -50 to -54 form the next run of five consecutive codes.
     */
    public static final int HARMONY_RESULT_JOB_NOT_FOUND                       = -50;
    public static final int HARMONY_RESULT_BAD_PATH                            = -51;
    public static final int HARMONY_RESULT_ARCHIVE_NOT_FOUND                   = -52;
    public static final int HARMONY_RESULT_DISK_FULL                           = -53;
    public static final int HARMONY_RESULT_TAB_EXISTS                          = -54;

    /**
     * Only -60 and -61 are assigned between -55 and -69.
     */
    public static final int HARMONY_RESULT_NO_RETURN                           = -60;
    public static final int HARMONY_RESULT_CANNOT_REUSE_NBTICKET               = -61;

    /**
     * The SNMP codes run from -70 to -75, one per name. They are plain ints like the rest, so only
     * their value tells them apart from other failures.
     */
    public static final int HARMONY_RESULT_SNMP_PDU_ERROR                      = -70;
    public static final int HARMONY_RESULT_SNMP_TOO_BIG                        = -71;
    public static final int HARMONY_RESULT_SNMP_NO_SUCH_NAME                   = -72;
    public static final int HARMONY_RESULT_SNMP_BAD_VALUE                      = -73;
    public static final int HARMONY_RESULT_SNMP_READ_ONLY                      = -74;
    public static final int HARMONY_RESULT_SNMP_GENERAL_ERROR                  = -75;

    /**
     * Between -76 and -100 only -98, -99 and -100 are assigned.
     */
    public static final int HARMONY_RESULT_LIBRARIES_NOT_COMPATIBLE            = -98;
    public static final int HARMONY_RESULT_FUNCTION_NOT_COMPATIBLE             = -99;
    public static final int HARMONY_RESULT_FUNCTION_NOT_AVAILABLE              = -100;
    
    /**
     * PENDING, TIMEOUT and CANCELED are negative, just like hard failures. A caller that treats
     * any result below zero as an error also treats these three that way, so telling them apart
     * needs a test against the specific name.
     */
    public static final int HARMONY_RESULT_PENDING                             = -101;
    public static final int HARMONY_RESULT_TIMEOUT                             = -102;
    public static final int HARMONY_RESULT_CANCELED                            = -103;
    public static final int HARMONY_RESULT_ACTION_NOT_SUPPORTED                = -104;
    public static final int HARMONY_RESULT_AUTH_NOT_AVAILABLE                  = -105;

    /**
     * The ADDRESS codes start at -110.
     */
    public static final int HARMONY_RESULT_ADDRESS_DATABASE_OPEN_ERROR         = -110;
    public static final int HARMONY_RESULT_ADDRESS_DATABASE_WRITE_ERROR        = -111;
    public static final int HARMONY_RESULT_ADDRESS_SERVICE_ERROR               = -112;
    public static final int HARMONY_RESULT_ADDRESS_DUPLICATE_ENTRY             = -113;
    public static final int HARMONY_RESULT_ADDRESS_DATABASE_FULL               = -114;
    /**
     * -115 is skipped, so the ADDRESS codes are -110 to -114 followed by -116 and -117. A range
     * test from -110 to -117 still matches -115, even though no name has that value.
     */
    public static final int HARMONY_RESULT_ADDRESS_MAXENTRIES_ERROR            = -116;
    public static final int HARMONY_RESULT_ADDRESS_NOT_PRESENT                 = -117;

    /**
     * The SFTP codes occupy -120 to -123.
     */
    public static final int HARMONY_RESULT_SFTP_ADDRBOOK_ERROR                 = -120;
    public static final int HARMONY_RESULT_SFTP_ADDR_NOT_FOUND                 = -121;
    public static final int HARMONY_RESULT_SFTP_ADDRBOOK_FULL                  = -122;
    public static final int HARMONY_RESULT_SFTP_ADDRBOOK_DUPLICATE             = -123;

    /**
     * From here on the blocks step by hundreds: SCAN uses -200 to -204, PRINTME -300 to -305, CTP
     * -500 alone, CORP -600 to -717, MFP -800 to -811, PSERVER -900 to -914 and AUTH -1000 to
     * -1002.
     */
    public static final int HARMONY_RESULT_SCAN_DEST_NOT_SUPPORTED             = -200;
    public static final int HARMONY_RESULT_SCAN_DEST_FAILED                    = -201;
    public static final int HARMONY_RESULT_SCAN_DISK_PARTITION_FULL            = -202;
    public static final int HARMONY_RESULT_SCAN_IDLE                           = -203;
    public static final int HARMONY_RESULT_SCAN_INIT_LOCKED                    = -204;
    
    /**
     * Nothing is assigned from -400 to -499, so no code falls between the PRINTME block and the
     * CTP code.
     */
    public static final int HARMONY_RESULT_PRINTME_NOT_CONNECTED               = -300;
    public static final int HARMONY_RESULT_PRINTME_SPAM_LIMIT                  = -301;
    public static final int HARMONY_RESULT_PRINTME_DOCID_INVALID               = -302;
    public static final int HARMONY_RESULT_PRINTME_DOCID_EXPIRED               = -303;
    public static final int HARMONY_RESULT_PRINTME_PRINTER_DENIED              = -304;
    public static final int HARMONY_RESULT_PRINTME_COPIES_DENIED              = -305;

    /**
     * The CTP group has this single member.
     */
    public static final int HARMONY_RESULT_CTP_PATH_NOT_FOUND                  = -500;

    /**
     * The CORP block opens with eight general codes, -600 to -607. The LDAP-named codes begin at
     * -621, which leaves -608 to -620 unassigned.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_INIT_ERROR                = -600;
    public static final int HARMONY_RESULT_CORP_LDAP_BIND_ERROR                = -601;
    public static final int HARMONY_RESULT_CORP_ENCRYPTION_ERROR               = -602;
    public static final int HARMONY_RESULT_CORP_LDAP_SEARCH_ERROR              = -603;
    public static final int HARMONY_RESULT_CORP_ERROR                          = -604;
    public static final int HARMONY_RESULT_CORP_INTERNAL_ERROR                 = -605;
    public static final int HARMONY_RESULT_CORP_CANNOT_RESOLVE_HOST            = -606;
    public static final int HARMONY_RESULT_CORP_CLOCK_SKEW_ERROR               = -607;

    /**
     * The CORP LDAP codes come in runs separated by unassigned values: -621 to -633, -636 to -641,
     * -652 to -656, -668 to -674, -684 to -691 and -700 to -717.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_OPERATIONS_ERROR          = -621;
    public static final int HARMONY_RESULT_CORP_LDAP_PROTOCOL_ERROR            = -622;
    public static final int HARMONY_RESULT_CORP_LDAP_TIMELIMIT_EXCEEDED        = -623;
    public static final int HARMONY_RESULT_CORP_LDAP_SIZELIMIT_EXCEEDED        = -624;
    /**
     * COMPARE_FALSE and COMPARE_TRUE are both negative, so a result < 0 test alone cannot read the
     * outcome of a comparison. These two names have to be matched explicitly.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_COMPARE_FALSE             = -625;
    public static final int HARMONY_RESULT_CORP_LDAP_COMPARE_TRUE              = -626;
    public static final int HARMONY_RESULT_CORP_LDAP_AUTH_METHOD_NOT_SUPPORTED = -627;
    public static final int HARMONY_RESULT_CORP_LDAP_STRONG_AUTH_REQUIRED      = -628;
    public static final int HARMONY_RESULT_CORP_LDAP_PARTIAL_RESULTS           = -629;
    public static final int HARMONY_RESULT_CORP_LDAP_REFERRAL                  = -630;
    public static final int HARMONY_RESULT_CORP_LDAP_ADMIN_LIMIT_EXCEEDED      = -631;
    public static final int HARMONY_RESULT_CORP_LDAP_UNAVAILABLE_CRIT_EXTENSION= -632;
    public static final int HARMONY_RESULT_CORP_LDAP_CONFIDENTIALITY_REQUIRED  = -633;

    /**
     * -634 and -635 are unassigned before this run of -636 to -641.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_NO_SUCH_ATTRIBUTE        = -636;
    public static final int HARMONY_RESULT_CORP_LDAP_UNDEFINED_TYPE            = -637;
    public static final int HARMONY_RESULT_CORP_LDAP_INAPPROPRIATE_MATCHING     = -638;
    public static final int HARMONY_RESULT_CORP_LDAP_CONSTRAINT_VIOLATION       = -639;
    public static final int HARMONY_RESULT_CORP_LDAP_ATTRIBUTE_OR_VALUE_EXISTS  = -640;
    public static final int HARMONY_RESULT_CORP_LDAP_INVALID_SYNTAX            = -641;
        

    /**
     * No name uses -642 to -651.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_NO_SUCH_OBJECT            = -652;
    public static final int HARMONY_RESULT_CORP_LDAP_ALIAS_PROBLEM             = -653;
    public static final int HARMONY_RESULT_CORP_LDAP_INVALID_DN_SYNTAX         = -654;
    public static final int HARMONY_RESULT_CORP_LDAP_IS_LEAF                   = -655;
    public static final int HARMONY_RESULT_CORP_LDAP_ALIAS_DEREF_PROBLEM       = -656;

    /**
     * No name uses -657 to -667.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_INAPPROPRIATE_AUTH        = -668;
    public static final int HARMONY_RESULT_CORP_LDAP_INVALID_CREDENTIALS       = -669;
    public static final int HARMONY_RESULT_CORP_LDAP_INSUFFICIENT_RIGHTS       = -670;
    public static final int HARMONY_RESULT_CORP_LDAP_BUSY                      = -671;
    public static final int HARMONY_RESULT_CORP_LDAP_UNAVAILABLE               = -672;
    public static final int HARMONY_RESULT_CORP_LDAP_UNWILLING_TO_PERFORM      = -673;
    public static final int HARMONY_RESULT_CORP_LDAP_LOOP_DETECT               = -674;

    /**
     * No name uses -675 to -683.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_NAMING_VIOLATION          = -684;
    public static final int HARMONY_RESULT_CORP_LDAP_OBJECT_CLASS_VIOLATION    = -685;
    public static final int HARMONY_RESULT_CORP_LDAP_NOT_ALLOWED_ON_NONLEAF    = -686;
    public static final int HARMONY_RESULT_CORP_LDAP_NOT_ALLOWED_ON_RDN        = -687;
    public static final int HARMONY_RESULT_CORP_LDAP_ALREADY_EXISTS            = -688;
    public static final int HARMONY_RESULT_CORP_LDAP_NO_OBJECT_CLASS_MODS      = -689;
    public static final int HARMONY_RESULT_CORP_LDAP_RESULTS_TOO_LARGE         = -690;
    public static final int HARMONY_RESULT_CORP_LDAP_AFFECTS_MULTIPLE_DSAS     = -691;


    /**
     * No name uses -692 to -699. This final LDAP run is contiguous from -700 to -717.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_OTHER                     = -700;
    public static final int HARMONY_RESULT_CORP_LDAP_SERVER_DOWN               = -701;
    public static final int HARMONY_RESULT_CORP_LDAP_LOCAL_ERROR               = -702;
    public static final int HARMONY_RESULT_CORP_LDAP_ENCODING_ERROR            = -703;
    public static final int HARMONY_RESULT_CORP_LDAP_DECODING_ERROR            = -704;
    public static final int HARMONY_RESULT_CORP_LDAP_TIMEOUT                   = -705;
    public static final int HARMONY_RESULT_CORP_LDAP_AUTH_UNKNOWN              = -706;
    public static final int HARMONY_RESULT_CORP_LDAP_FILTER_ERROR              = -707;
    public static final int HARMONY_RESULT_CORP_LDAP_USER_CANCELLED            = -708;
    public static final int HARMONY_RESULT_CORP_LDAP_PARAM_ERROR               = -709;
    public static final int HARMONY_RESULT_CORP_LDAP_NO_MEMORY                 = -710;
    public static final int HARMONY_RESULT_CORP_LDAP_CONNECT_ERROR             = -711;
    public static final int HARMONY_RESULT_CORP_LDAP_NOT_SUPPORTED             = -712;
    public static final int HARMONY_RESULT_CORP_LDAP_NO_RESULTS_RETURNED       = -713;
    public static final int HARMONY_RESULT_CORP_LDAP_CONTROL_NOT_FOUND         = -714;
    /**
     * MORE_RESULTS_TO_RETURN is negative like the failures around it, so a caller that treats
     * every value below zero as fatal also stops on this code.
     */
    public static final int HARMONY_RESULT_CORP_LDAP_MORE_RESULTS_TO_RETURN    = -715;
    public static final int HARMONY_RESULT_CORP_LDAP_CLIENT_LOOP               = -716;
    public static final int HARMONY_RESULT_CORP_LDAP_REFERRAL_LIMIT_EXCEEDED   = -717;


    /**
     * The MFP codes run from -800 to -811 without gaps.
     */
    public static final int HARMONY_RESULT_MFP_XML_INVALID                     = -800;
    public static final int HARMONY_RESULT_MFP_XML_PARSE_FAILED                = -801;
    public static final int HARMONY_RESULT_MFP_ATTR_SET_FAILED                 = -802;
    public static final int HARMONY_RESULT_MFP_INITIATE_FAILED                 = -803;
    public static final int HARMONY_RESULT_MFP_PAUSE_PRINT_FAILED              = -804;
    public static final int HARMONY_RESULT_MFP_RESUME_PRINT_FAILED             = -805;
    public static final int HARMONY_RESULT_MFP_PAUSE_COPY_FAILED               = -806;
    public static final int HARMONY_RESULT_MFP_RESUME_COPY_FAILED              = -807;
    public static final int HARMONY_RESULT_MFP_END_JOB_FAILED                  = -808;
    public static final int HARMONY_RESULT_MFP_CANCEL_COPY_FAILED              = -809;
    public static final int HARMONY_RESULT_MFP_INVALID_SETTING_NAME            = -810;
    public static final int HARMONY_RESULT_MFP_DIAGS_FAILED                    = -811;

    /**
     * The PSERVER codes run from -900 to -914 without gaps. The wider padding in these
     * declarations does not affect the values.
     */
    public static final int HARMONY_RESULT_PSERVER_NO_IPX_FRAMES                     = -900;
    public static final int HARMONY_RESULT_PSERVER_BIND_FRAMES_FAILED                = -901;
    public static final int HARMONY_RESULT_PSERVER_LOAD_LIBS_FAILED                  = -902;
    public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_RESTRICTED           = -903;
    public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_DISABLED             = -904;
    public static final int HARMONY_RESULT_PSERVER_AUTH_PASSWORD_EXPIRED             = -905;
    public static final int HARMONY_RESULT_PSERVER_AUTH_BAD_PASSWORD                 = -906;
    public static final int HARMONY_RESULT_PSERVER_AUTH_ACCOUNT_EXPIRED              = -907;
    public static final int HARMONY_RESULT_PSERVER_AUTH_FAILED                       = -908;
    public static final int HARMONY_RESULT_PSERVER_AUTH_NO_SUCH_OBJECT               = -909;
    public static final int HARMONY_RESULT_PSERVER_UNKNOWN_FILE_SERVER               = -910;
    public static final int HARMONY_RESULT_PSERVER_INVALID_CONNECTION_TYPE           = -911;
    public static final int HARMONY_RESULT_PSERVER_INVALID_TREE                      = -912;
    public static final int HARMONY_RESULT_PSERVER_NO_SUCH_OBJECT                    = -913;
    public static final int HARMONY_RESULT_PSERVER_NOT_LOGGED_IN                     = -914;

    /**
     * This block goes beyond -999, so code that stores or formats results at a fixed width must
     * allow for -1000 to -1002. HARMONY_RESULT_AUTH_NOT_AVAILABLE shares the AUTH_ prefix but sits
     * at -105, so grouping by prefix and grouping by value disagree for that name.
     */
    public static final int HARMONY_RESULT_AUTH_ITEM_EXISTS                     = -1000;
    public static final int HARMONY_RESULT_AUTH_ITEM_NOT_FOUND                  = -1001;
    public static final int HARMONY_RESULT_AUTH_INVALID_TYPE                    = -1002;


}
