/*
 * Turns one tab-separated job log line into a flat list of byte-array key/value attributes stored
 * in a HarmonyAttributes. The constructor maps each column to a key through a column order and
 * JOBLOG_TITLE. It rewrites the three clock-time columns as epoch seconds, using the date column
 * seen before them, and then appends five derived entries. The result reaches the caller only
 * through the passed-in jobAttrs: its arrays are replaced, and num_attributes marks how many slots
 * were filled.
 */
package com.brirolor.harmony_bridge.tool;

import com.brirolor.harmony_core.HarmonyAttributes;

import java.util.Calendar;
import java.util.StringTokenizer;

public class SPJobLog
{
	/**
	 * Field indexes into JOBLOG_TITLE; an order array lists them to say which field each
	 * tab-separated column holds.
	 */
	public static final int JOBLOG_PRINT_STATUS = 0;
	public static final int JOBLOG_DOCUMENT = 1;
	public static final int JOBLOG_USERNAME = 2;
	public static final int JOBLOG_CUSTOM1 = 3;
	public static final int JOBLOG_CUSTOM2 = 4;
	public static final int JOBLOG_DATE = 5;
	public static final int JOBLOG_STARTTIME = 6;
	public static final int JOBLOG_ENDTIME = 7;
	public static final int JOBLOG_PRINTTIME = 8;
	public static final int JOBLOG_JOBSIZE = 9;
	public static final int JOBLOG_DEVICE = 10;
	public static final int JOBLOG_PAPERSIZE = 11;
	public static final int JOBLOG_MEDIA = 12;
	public static final int JOBLOG_ORIGINALS = 13;
	public static final int JOBLOG_COLORPAGES = 14;
	public static final int JOBLOG_BWPAGES = 15;
	public static final int JOBLOG_TOTALPAGES = 16;
	public static final int JOBLOG_INVISIBLEERROR = 17;
	public static final int JOBLOG_VISIBLEERROR = 18;
	public static final int JOBLOG_PDL = 19;
	public static final int JOBLOG_PRINTMODE = 20;
	/**
	 * Identity order 0 to 20, used when the caller passes a null or empty order.
	 */
	protected static final int[] JOBLOGORDER_DEFAULT = {
	                    JOBLOG_PRINT_STATUS, JOBLOG_DOCUMENT,  JOBLOG_USERNAME,    JOBLOG_CUSTOM1,
	                    JOBLOG_CUSTOM2,      JOBLOG_DATE,      JOBLOG_STARTTIME,   JOBLOG_ENDTIME,
	                    JOBLOG_PRINTTIME,    JOBLOG_JOBSIZE,   JOBLOG_DEVICE,      JOBLOG_PAPERSIZE,
	                    JOBLOG_MEDIA,        JOBLOG_ORIGINALS, JOBLOG_COLORPAGES,  JOBLOG_BWPAGES,
	                    JOBLOG_TOTALPAGES,   JOBLOG_INVISIBLEERROR,        JOBLOG_VISIBLEERROR, JOBLOG_PDL, JOBLOG_PRINTMODE
	    };
	/**
	 * The keys status, time, num copies, fiery, device name and device pretty name are not in
	 * JOBLOG_TITLE, so no column supplies them; the constructor writes them itself.
	 */
	public static final String  JOBLOG_KEY_STATUS	    = "status";  //done printing
	public static final String JOBLOG_KEY_PRINT_STATUS = "print status";
	public static final String JOBLOG_KEY_TITLE         = "title";
	public static final String JOBLOG_KEY_USER          = "username";
	public static final String JOBLOG_KEY_NOTE1         = "Note1";
	public static final String JOBLOG_KEY_NOTE2         = "Note2";
	public static final String JOBLOG_KEY_DATE          = "date";
	/**
	 * The trailing space is part of the key, both when it is matched and when it is written out.
	 */
	public static final String JOBLOG_KEY_STARTTIME     = "timestamp spooling ";
    public static final String JOBLOG_KEY_TIME          = "time";
	public static final String JOBLOG_KEY_ENDTIME       = "timestamp done ripping";
	public static final String JOBLOG_KEY_PROCESSTIME   = "timestamp done printing";
	public static final String JOBLOG_KEY_SIZE          = "size";
	public static final String JOBLOG_KEY_DEVICE        = "logical printer";
	public static final String JOBLOG_KEY_PAGESIZE      = "media size";
	public static final String JOBLOG_KEY_MEDIA         = "media type";
	public static final String JOBLOG_KEY_ORIGINALS     = "num originals";
	public static final String JOBLOG_KEY_COLOR         = "num color pages";
	public static final String JOBLOG_KEY_BW            = "num bw pages";
	public static final String JOBLOG_KEY_TOTAL         = "num pages";
	public static final String JOBLOG_KEY_NUMCOPIES     = "num copies";    
	public static final String JOBLOG_KEY_INVISIBLE     = "pdl error";
	public static final String JOBLOG_KEY_VISIBLE       = "visible error";
	public static final String JOBLOG_KEY_PDL           = "pdl";
	public static final String JOBLOG_KEY_TYPE          = "output mode";
	public static final String JOBLOG_KEY_DEVICENAME    = "device name";
	public static final String JOBLOG_KEY_DEVICEPRETTYNAME    = "device pretty name";
	public static final String JOBLOG_KEY_DEVICEINDEX   = "device index";
	public static final String JOBLOG_KEY_FIERY         = "fiery";
	/**
	 * Maps each field index to its key, so it must stay aligned with the index constants; for
	 * example, index 5 (JOBLOG_DATE) gives "date".
	 */
	public static final String JOBLOG_TITLE[] = {
	                                JOBLOG_KEY_PRINT_STATUS,JOBLOG_KEY_TITLE,        JOBLOG_KEY_USER,        JOBLOG_KEY_NOTE1,        JOBLOG_KEY_NOTE2,
	                                JOBLOG_KEY_DATE,        JOBLOG_KEY_STARTTIME,    JOBLOG_KEY_ENDTIME,      JOBLOG_KEY_PROCESSTIME,  JOBLOG_KEY_SIZE,
	                                JOBLOG_KEY_DEVICE,      JOBLOG_KEY_PAGESIZE,     JOBLOG_KEY_MEDIA,        JOBLOG_KEY_ORIGINALS,    JOBLOG_KEY_COLOR,
	                                JOBLOG_KEY_BW,          JOBLOG_KEY_TOTAL,        JOBLOG_KEY_INVISIBLE,    JOBLOG_KEY_VISIBLE,      JOBLOG_KEY_PDL, JOBLOG_KEY_TYPE
	    };

	/**
	 * Fills jobAttrs from strJobLog; jobLogOrder gives the field index of each column in turn, and
	 * strFiery is stored unchanged under the fiery key.
	 */
	public SPJobLog(String strFiery, String strJobLog, int[] jobLogOrder, HarmonyAttributes jobAttrs){
	    SPMyStrTokenizer st = new SPMyStrTokenizer(strJobLog, EIQueryConstant.STR_TAB);
        String date="";
        String device="";
        int totalPage=0, nPage=0;

        if(jobLogOrder == null ||  jobLogOrder.length == 0){
            jobLogOrder = JOBLOGORDER_DEFAULT;
        }
        int attributeNum = jobLogOrder.length;
        // Capacity is the column count plus six: one slot per column, one extra "time" slot from
        // the start-time column, and five appended entries. With the default order that makes 21 +
        // 6 = 27 slots.
        jobAttrs.keys = new byte[attributeNum+3+3][];
        jobAttrs.values  = new byte[attributeNum+3+3][];
        jobAttrs.locked = new boolean[attributeNum+3+3];
        jobAttrs.subattrs  = new HarmonyAttributes[attributeNum+3+3];
        int i=0, j=0, nIndex=0, nDate=0;
        while (st.hasMoreTokens()) {
            String value = st.nextToken();
            String key = null;
            // The token at position i takes field jobLogOrder[i], so the order needs at least as
            // many entries as there are columns.
            nIndex = jobLogOrder[i++];
            key = JOBLOG_TITLE[nIndex];
            // i has already advanced, so later columns keep their positions; a skipped column
            // fills no slot, so j falls behind i.
            if(value.equals("")) // skip empty fields
            	continue;
            jobAttrs.keys[j]   = new byte[key.length()];
            // nDate records which slot holds the date, so start-time handling can overwrite its
            // value later. This needs the date column to come before the time columns, as in the
            // default order (date 5, times 6 to 8).
            if(key.equals(JOBLOG_KEY_DATE)) {
                date = value; nDate = j; }
            if(key.equals(JOBLOG_KEY_DEVICE))
                device = value;
            // Both page counts go through parseInt, which throws NumberFormatException on
            // non-numeric text.
            if(key.equals(JOBLOG_KEY_TOTAL))
                totalPage = Integer.parseInt(value);
            if(key.equals(JOBLOG_KEY_ORIGINALS))
                nPage = Integer.parseInt(value);
            //          update date and time
            int hour = 0;
            int min = 0;
            int sec = 0;
            int month = 0;
            int day = 0;
            int year = 0;
            // A value such as "14:05:09" gives hour 14, min 5, sec 9; fewer than three
            // colon-separated parts makes nextToken throw NoSuchElementException.
            if(key.equals(JOBLOG_KEY_STARTTIME) || key.equals(JOBLOG_KEY_ENDTIME)|| key.equals(JOBLOG_KEY_PROCESSTIME)){
                StringTokenizer stt = new StringTokenizer(value.trim(), ":");
                hour = Integer.parseInt(stt.nextToken().trim());
                min = Integer.parseInt(stt.nextToken().trim());
                sec = Integer.parseInt(stt.nextToken().trim());
                String dateArray[] = EIResource.separateMDY(date);
                month = Integer.parseInt(dateArray[1])-1;
                day = Integer.parseInt(dateArray[2]);
                year = Integer.parseInt(dateArray[0]);
                Calendar cal = Calendar.getInstance();
                // The year comes from the parsed date, as the month and day do.
                cal.set(year, month, day, hour, min, sec);
                // getInstance starts from the current instant, and set() leaves its milliseconds
                // in place, so dividing by 1000 drops them. The result is whole epoch seconds,
                // read in the default time zone.
                value = String.valueOf(cal.getTime().getTime()/1000);
                // Only the start time adds a "time" entry and rewrites the date; the end and
                // process times just store their epoch seconds.
                if(key.equals(JOBLOG_KEY_STARTTIME)){
                    String dateTime = EIResource.formatDate(year, cal.get(Calendar.MONTH)+1, cal.get(Calendar.DATE), cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE));
                    // Overwrites the date's own entry with a formatted date and time.
                    jobAttrs.values[nDate] = new byte[dateTime.length()];
                    System.arraycopy(dateTime.getBytes(), 0, jobAttrs.values[nDate], 0, dateTime.length());
                    
                    // The "time" entry takes slot j with the same epoch seconds; j then advances,
                    // and the start-time entry gets a fresh key array in the next slot.
                    jobAttrs.keys[j]   = new byte[JOBLOG_KEY_TIME.length()];
                    jobAttrs.locked[j]          = true;
                    jobAttrs.subattrs[j]        = null;
                    jobAttrs.values[j] = new byte[value.length()];
                    System.arraycopy(JOBLOG_KEY_TIME.getBytes(), 0, jobAttrs.keys[j], 0, JOBLOG_KEY_TIME.length());// time
                    System.arraycopy(value.getBytes(), 0, jobAttrs.values[j], 0, value.length());
                    
                    j++;
                    jobAttrs.keys[j]   = new byte[key.length()];
                }
             }
            jobAttrs.locked[j]          = true;
            jobAttrs.subattrs[j]        = null;
            // Values are sized by their default-charset bytes, while keys are sized by character
            // count, which matches only for single-byte text such as these key constants.
            jobAttrs.values[j] = new byte[value.getBytes().length];
            System.arraycopy(key.getBytes(), 0, jobAttrs.keys[j], 0, key.length());
            System.arraycopy(value.getBytes(), 0, jobAttrs.values[j], 0, jobAttrs.values[j].length);
            j++;
        }
        // Integer division: 12 total pages over 4 originals gives 3 copies, and 10 over 4 gives 2.
        // A missing or zero originals column leaves 0.
        int nCopy = 0;
        if(nPage != 0)
        	nCopy = totalPage/nPage;
        jobAttrs.keys[j]   = JOBLOG_KEY_NUMCOPIES.getBytes();
        jobAttrs.values[j] = String.valueOf(nCopy).getBytes();
        jobAttrs.locked[j]          = true;
        jobAttrs.subattrs[j]        = null;
        j++;
    	jobAttrs.keys[j]   = JOBLOG_KEY_FIERY.getBytes();
	    jobAttrs.values[j] = strFiery.getBytes();
	    jobAttrs.locked[j]          = true;
	    jobAttrs.subattrs[j]        = null;
	    j++;
    	// Device name and pretty name both hold the device column's value, or empty bytes when
    	// that column was absent or empty.
    	jobAttrs.keys[j]   = JOBLOG_KEY_DEVICENAME.getBytes();
    	jobAttrs.values[j] = device.getBytes();
    	jobAttrs.locked[j]          = true;
    	jobAttrs.subattrs[j]        = null;
    	j++;

        jobAttrs.keys[j]   = JOBLOG_KEY_DEVICEPRETTYNAME.getBytes();
        jobAttrs.values[j] = device.getBytes();
        jobAttrs.locked[j]          = true;
        jobAttrs.subattrs[j]        = null;
        j++;

        jobAttrs.keys[j]   = JOBLOG_KEY_STATUS.getBytes();
        jobAttrs.values[j] = "done printing".getBytes();
        jobAttrs.locked[j]          = true;
        jobAttrs.subattrs[j]        = null;
        j++;

        // Slots past num_attributes stay null, for example when empty columns were skipped.
        jobAttrs.num_attributes = j;

	}

}
