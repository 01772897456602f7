package com.dalritix.doctor_hepler.common;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Chinese resident ID numbers (GB 11643): checking and masking. */
public class IdCardVerification {
    private static final String VALID = "该身份证有效！";

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    /**
     * Checks an 18-digit number (or an old 15-digit one): digits, province code, birth date (a real
     * day, not in the future, not before 1900) and the check digit. Returns VALID ("该身份证有效！")
     * or the reason it is not.
     */
    public static String IDCardValidate(String idNumber) throws ParseException {
        if (idNumber == null) return "身份证号码不能为空";
        String id = idNumber.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 15 && id.length() != 18) return "身份证号码长度应该为15位或18位。";
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6, 15);
        if (!body.matches("\\d{17}")) return "身份证15位号码都应为数字 ; 18位号码除最后一位外，都应为数字。";
        if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) return "身份证地区编码错误。";

        String birth = body.substring(6, 14);
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        format.setLenient(false);
        Date date;
        try {
            date = format.parse(birth);
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        Calendar min = Calendar.getInstance();
        min.set(1900, Calendar.JANUARY, 1, 0, 0, 0);
        min.set(Calendar.MILLISECOND, 0);
        if (date.after(new Date()) || date.before(min.getTime())) return "身份证生日不在有效范围。";

        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * WEIGHTS[i];
            if (CHECK_CODES[sum % 11] != id.charAt(17)) return "身份证无效，不是合法的身份证号码";
        }
        return VALID;
    }

    /** Keeps the first 4 and last 4 characters and masks the rest, e.g. 1101**********1234. */
    public static String desensitizedIdCard(String idNumber) {
        if (TextUtils.isEmpty(idNumber) || idNumber.length() <= 8) return idNumber;
        StringBuilder sb = new StringBuilder(idNumber.substring(0, 4));
        for (int i = 4; i < idNumber.length() - 4; i++) sb.append('*');
        return sb.append(idNumber.substring(idNumber.length() - 4)).toString();
    }
}
