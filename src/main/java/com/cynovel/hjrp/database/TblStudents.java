/*
 * Maps the students table to a Java object. The constants name each column, getAllColumns lists
 * the projection to query, and setValueFromCursor copies one cursor row into the private fields
 * through their setters. The getters then return those values, and a few of them decode stored
 * values: gender and category codes become words in Gujarati or English, and the stored birth,
 * join and leave date strings are passed through DateUtils to give a Date or a formatted string.
 * The object holds one student at a time, so reading a new row replaces the values from the
 * previous one.
 */
package com.cynovel.hjrp.database;

import android.content.Context;
import android.database.Cursor;

import com.cynovel.hjrp.util.DateUtils;

import java.util.Date;

public class TblStudents extends Dataset{

    public static final String TABLE_NAME = "students";

    // Columns
    public static final String STUDENTID = "student_id";
    /**
     * Some column strings differ from the constant names, for example ROLLNO is roll, GRNO is gr
     * and BIRTHDATE is bdt, so raw SQL must use the strings.
     */
    public static final String CLASSID = "class_id";
    public static final String NAME = "name";
    public static final String FATHER_NAME = "father_name";
    public static final String MOTHER_NAME = "mother_name";
    public static final String PROFPICT = "prof_pict";
    public static final String GENDER = "gender";
    public static final String CATEGORY = "category";
    public static final String ROLLNO = "roll";
    public static final String GRNO = "gr";
    public static final String CASTE = "caste";
    public static final String BIRTHDATE = "bdt";
    public static final String JOINDATE = "join_dt";
    public static final String LEAVEDATE = "leave_dt";
    public static final String ADDRESS = "address";
    public static final String CONTACT = "contact";
    public static final String CONTACT2 = "contact2";
    public static final String BANKACCNO = "bank_acc";
    public static final String BANKNAME = "bank_name";
    public static final String BANK_IFSC = "bank_ifsc";
    public static final String AADHAR = "aadhar";
    public static final String RATION_CARD = "ration_card";
    public static final String CHILDUID = "child_uid";
    public static final String OTHER1 = "other1";
    public static final String OTHER1_LBL = "other1_lbl";
    public static final String OTHER2 = "other2";
    public static final String OTHER2_LBL = "other2_lbl";
    public static final String OTHER3 = "other3";
    public static final String OTHER3_LBL = "other3_lbl";
    public static final String ACTIVE = "active_status";
    public static final String STARTING_ATTENDANCE = "starting_attendance";
    public static final String STARTING_TOTAL_DAYS = "starting_total_days";

    // Variables
    private int studentId;
    private int classId;
    /**
     * String fields start as empty text, so a new object returns blanks instead of null until
     * values are set.
     */
    private String studentName = "";
    private String fatherName = "";
    private String motherName = "";
    /**
     * profPict has no initial value, unlike the other strings, so getProfPict returns null on a
     * new object until setProfPict or setValueFromCursor runs.
     */
    private String profPict;
    /**
     * gender and category hold numeric codes that the InWord getters decode. As int fields they
     * start at 0, which those getters read as the first code: a new object gives the boy label and
     * SC.
     */
    private int gender;
    private int category;
    private int rollNo;
    private int grNo;
    private String caste = "";
    private String birthdate = "";
    private String joindate = "";
    private String leaveDate = "";
    private String address = "";
    private String contact = "";
    private String contact2 = "";
    private String bankAccNo = "";
    private String bankName = "";
    private String bankIfsc = "";
    private String aadhar = "";
    private String rationCard = "";
    private String childUid = "";
    /**
     * Each of the three other values has a label field read from its own _lbl column, so a value
     * and its label always come from the same row.
     */
    private String other1Lbl = "";
    private String other1 = "";
    private String other2Lbl = "";
    private String other2 = "";
    private String other3Lbl = "";
    private String other3 = "";
    private int activeStatus;
    /**
     * startingAttn and startingTotDays are copied as stored from starting_attendance and
     * starting_total_days; nothing in this class adds to them or derives them.
     */
    private int startingAttn;
    private int startingTotDays;





    /**
     * Passes TABLE_NAME as both name arguments of the Dataset constructor.
     */
    public TblStudents() {
        super(TABLE_NAME, DatasetType.TABLE, TABLE_NAME);
    }

    @Override
    public String[] getAllColumns() {
        // Unlike the other tables, student_id itself is renamed to _id instead of ROWID, and
        // student_id is also listed under its own name because setValueFromCursor looks it up by
        // that name. That gives 33 entries in all.
        return new String[]{STUDENTID + " AS _id", STUDENTID, CLASSID, NAME, FATHER_NAME,
        MOTHER_NAME, PROFPICT, GENDER, CATEGORY, ROLLNO, GRNO, CASTE, BIRTHDATE, JOINDATE, LEAVEDATE, ADDRESS,
                CONTACT, CONTACT2, BANKACCNO, BANKNAME, BANK_IFSC, AADHAR, RATION_CARD, CHILDUID, OTHER1_LBL, OTHER1,
                OTHER2_LBL, OTHER2, OTHER3_LBL, OTHER3, ACTIVE, STARTING_ATTENDANCE, STARTING_TOTAL_DAYS};
    }

    /**
     * Copies each column of the cursor's current row into the matching field. The cursor must
     * already be on a row, for example after moveToFirst, and must contain every column named
     * here, which a query projected with getAllColumns provides.
     */
    @Override
    public void setValueFromCursor(Cursor row) {
        // A null cursor leaves every field unchanged, so the object keeps its defaults or the
        // values from an earlier row.
        if (row == null) {
            return;
        }
        // Each value is looked up by column name, not by position, so the order in getAllColumns
        // can change without breaking this method. Changing a constant's string, however, changes
        // both the query and this lookup.
        setStudentId(row.getInt(row.getColumnIndex(STUDENTID)));
        setClassId(row.getInt(row.getColumnIndex(CLASSID)));
        setStudentName(row.getString(row.getColumnIndex(NAME)));
        setFatherName(row.getString(row.getColumnIndex(FATHER_NAME)));
        setMotherName(row.getString(row.getColumnIndex(MOTHER_NAME)));
        setProfPict(row.getString(row.getColumnIndex(PROFPICT)));
        setGender(row.getInt(row.getColumnIndex(GENDER)));
        setCategory(row.getInt(row.getColumnIndex(CATEGORY)));
        setRollNo(row.getInt(row.getColumnIndex(ROLLNO)));
        setGrNo(row.getInt(row.getColumnIndex(GRNO)));
        setCaste(row.getString(row.getColumnIndex(CASTE)));
        setBirthdate(row.getString(row.getColumnIndex(BIRTHDATE)));
        setJoindate(row.getString(row.getColumnIndex(JOINDATE)));
        setLeaveDate(row.getString(row.getColumnIndex(LEAVEDATE)));

        // The text columns, including each other value and its label, are read as strings and
        // stored without any checking or trimming.
        setAddress(row.getString(row.getColumnIndex(ADDRESS)));
        setContact(row.getString(row.getColumnIndex(CONTACT)));
        setContact2(row.getString(row.getColumnIndex(CONTACT2)));
        setBankAccNo(row.getString(row.getColumnIndex(BANKACCNO)));
        setBankName(row.getString(row.getColumnIndex(BANKNAME)));
        setBankIfsc(row.getString(row.getColumnIndex(BANK_IFSC)));
        setAadhar(row.getString(row.getColumnIndex(AADHAR)));
        setRationCard(row.getString(row.getColumnIndex(RATION_CARD)));
        setChildUid(row.getString(row.getColumnIndex(CHILDUID)));
        setOther1Lbl(row.getString(row.getColumnIndex(OTHER1_LBL)));
        setOther1(row.getString(row.getColumnIndex(OTHER1)));
        setOther2Lbl(row.getString(row.getColumnIndex(OTHER2_LBL)));
        setOther2(row.getString(row.getColumnIndex(OTHER2)));
        setOther3Lbl(row.getString(row.getColumnIndex(OTHER3_LBL)));
        setOther3(row.getString(row.getColumnIndex(OTHER3)));

        // The three counters are read as ints; active_status is stored as its raw number, with no
        // decoding in this class.
        setActiveStatus(row.getInt(row.getColumnIndex(ACTIVE)));
        setStartingAttn(row.getInt(row.getColumnIndex(STARTING_ATTENDANCE)));
        setStartingTotDays(row.getInt(row.getColumnIndex(STARTING_TOTAL_DAYS)));
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getProfPict() {
        return profPict;
    }

    public void setProfPict(String profPict) {
        this.profPict = profPict;
    }

    public int getGender() {
        return gender;
    }

    /**
     * Code 1 gives the Gujarati girl label; any other code, such as 2 or -1, gives an empty
     * string, not an error.
     */
    public String getGenderInWord() {
        if (gender == 0) {
            return "કુમાર"; // boy
        } else if (gender == 1) {
            return "કન્યા"; // girl
        } else return "";
    }

    /**
     * English version using the same codes as getGenderInWord, so a new gender code must be added
     * to both methods to keep them matching.
     */
    public String getGenderInWordEng() {
        if (gender == 0) {
            return "Boy";
        } else if (gender == 1) {
            return "Girl";
        } else return "";
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getCategory() {
        return category;
    }

    /**
     * Codes 0 to 2 return SC, ST and OBC, and code 3 returns a Gujarati label. Any other code,
     * such as 4, falls through to an empty string.
     */
    public String getCategoryInWord() {
        if (category == 0) {
            return "SC";
        } else if (category == 1) {
            return "ST";
        } else if (category == 2) {
            return "OBC";
        } else if (category == 3) {
            return "અન્ય";
        }
        return "";
    }

    /**
     * English version of getCategoryInWord: codes 0 to 2 give the same strings in both methods,
     * and only code 3 differs, giving Other here.
     */
    public String getCategoryInWordEng() {
        if (category == 0) {
            return "SC";
        } else if (category == 1) {
            return "ST";
        } else if (category == 2) {
            return "OBC";
        } else if (category == 3) {
            return "Other";
        }
        return "";
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRollNo() {
        return rollNo;
    }

    public void setRollNo(int rollNo) {
        this.rollNo = rollNo;
    }

    public int getGrNo() {
        return grNo;
    }

    public void setGrNo(int grNo) {
        this.grNo = grNo;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public void setBirthdate(String birthdate) {
        this.birthdate = birthdate;
    }

    /**
     * Parses the stored birthdate through DateUtils, then formats it again with DateUtils. When
     * parsing yields null, the result is an empty string, not null, so the returned value can be
     * used directly as text.
     */
    public String getBirthdateDMY(Context context){
        Date bdt = DateUtils.getDateFromDbString(context, birthdate);
        if (bdt != null)   return DateUtils.getStringFromDate(context, bdt);
        else    return "";
    }

    /**
     * Returns DateUtils' result unchanged, which can be null (the DMY getter checks for that), so
     * a caller should test it before use.
     */
    public Date getBirthdateAsDate(Context context){
        return DateUtils.getDateFromDbString(context, birthdate);
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }


    public String getBankAccNo() {
        return bankAccNo;
    }

    public void setBankAccNo(String bankAccNo) {
        this.bankAccNo = bankAccNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getAadhar() {
        return aadhar;
    }

    public void setAadhar(String aadhar) {
        this.aadhar = aadhar;
    }

    public String getChildUid() {
        return childUid;
    }

    public void setChildUid(String childUid) {
        this.childUid = childUid;
    }


    public int getActiveStatus() {
        return activeStatus;
    }

    public void setActiveStatus(int activeStatus) {
        this.activeStatus = activeStatus;
    }

    public int getStartingAttn() {
        return startingAttn;
    }

    public void setStartingAttn(int startingAttn) {
        this.startingAttn = startingAttn;
    }

    public String getCaste() {
        return caste;
    }

    public void setCaste(String caste) {
        this.caste = caste;
    }

    public String getRationCard() {
        return rationCard;
    }

    public void setRationCard(String rationCard) {
        this.rationCard = rationCard;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContact2() {
        return contact2;
    }

    public void setContact2(String contact2) {
        this.contact2 = contact2;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getMotherName() {
        return motherName;
    }

    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    public String getJoindate() {
        return joindate;
    }

    public void setJoindate(String joindate) {
        this.joindate = joindate;
    }

    /**
     * Same parse-then-format steps as getBirthdateDMY, applied to joindate, giving an empty string
     * when parsing yields null.
     */
    public String getJoindateDMY(Context context){
        Date date = DateUtils.getDateFromDbString(context, joindate);
        if (date != null)   return DateUtils.getStringFromDate(context, date);
        else    return "";
    }

    /**
     * Can return null in the same way as getBirthdateAsDate.
     */
    public Date getJoindateAsDate(Context context){
        return DateUtils.getDateFromDbString(context, joindate);
    }

    public int getStartingTotDays() {
        return startingTotDays;
    }

    public void setStartingTotDays(int startingTotDays) {
        this.startingTotDays = startingTotDays;
    }


    public String getOther1Lbl() {
        return other1Lbl;
    }

    public void setOther1Lbl(String other1Lbl) {
        this.other1Lbl = other1Lbl;
    }

    public String getBankIfsc() {
        return bankIfsc;
    }

    public void setBankIfsc(String bankIfsc) {
        this.bankIfsc = bankIfsc;
    }

    public String getOther1() {
        return other1;
    }

    public void setOther1(String other1) {
        this.other1 = other1;
    }

    public String getOther2Lbl() {
        return other2Lbl;
    }

    public void setOther2Lbl(String other2Lbl) {
        this.other2Lbl = other2Lbl;
    }

    public String getOther2() {
        return other2;
    }

    public void setOther2(String other2) {
        this.other2 = other2;
    }

    public String getOther3Lbl() {
        return other3Lbl;
    }

    public void setOther3Lbl(String other3Lbl) {
        this.other3Lbl = other3Lbl;
    }

    public String getOther3() {
        return other3;
    }

    public void setOther3(String other3) {
        this.other3 = other3;
    }

    public String getLeaveDate() {
        return leaveDate;
    }

    public void setLeaveDate(String leaveDate) {
        this.leaveDate = leaveDate;
    }

    /**
     * Formats leaveDate in the same way as the other DMY getters; an empty string comes back
     * whenever DateUtils yields no Date for the stored text.
     */
    public String getLeaveDateDMY(Context context){
        Date date = DateUtils.getDateFromDbString(context, leaveDate);
        if (date != null)   return DateUtils.getStringFromDate(context, date);
        else    return "";
    }
}
