package com.dalritix.doctor_hepler.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.provider.CallLog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalritix.doctor_hepler.DApplication;
import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.model.BasePageModel;
import com.dalritix.doctor_hepler.model.ResponseResult;
import com.dalritix.doctor_hepler.model.User;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.zhouyou.http.subsciber.IProgressDialog;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Pattern;

/** The app's small helpers: toasts, dialogs, empty views, reply parsing, amounts, dates, checks. */
public class Utils {
    private static final Gson GSON = new Gson();
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /* ---------------------------------------------------------------- toasts */

    /** A short toast; an empty message shows nothing. */
    public static void showToast(String msg) {
        if (TextUtils.isEmpty(msg)) return;
        Toast.makeText(DApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void toast(String msg) {
        showToast(msg);
    }

    /** The failure's message as a toast. */
    public static void toast(Throwable e) {
        if (e != null) showToast(e.getMessage());
    }

    public static void showErrorToast(String msg) {
        showToast(msg);
    }

    /** A toast with an icon above the message (e.g. a tick for "重新分组成功"). */
    public static void showGroupToast(int iconRes, String msg) {
        Context context = DApplication.getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(context, 20);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        layout.setBackground(background);
        ImageView icon = new ImageView(context);
        icon.setImageResource(iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setText(msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, dp(context, 10), 0, 0);
        layout.addView(text);
        Toast toast = new Toast(context);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /* ---------------------------------------------------------------- dialogs and views */

    /**
     * The loading dialog a request's ProgressDialogCallBack shows while it runs. The dialog is made
     * on first use and the same one is returned each time.
     */
    public static IProgressDialog createProgress(Activity activity) {
        return new IProgressDialog() {
            private Dialog dialog;

            @Override
            public Dialog getDialog() {
                if (dialog == null) dialog = loadingDialog(activity, null, true);
                return dialog;
            }
        };
    }

    /** Shows a loading dialog with msg (or "加载中...") and returns it. */
    public static Dialog showLoading(Activity activity, String msg, boolean cancelable) {
        Dialog dialog = loadingDialog(activity, msg, cancelable);
        dialog.show();
        return dialog;
    }

    private static Dialog loadingDialog(Activity activity, String msg, boolean cancelable) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        int padding = dp(activity, 20);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(activity, 8));
        layout.setBackground(background);
        layout.addView(new ProgressBar(activity));
        TextView text = new TextView(activity);
        text.setText(TextUtils.isEmpty(msg) ? "加载中..." : msg);
        text.setTextColor(Color.WHITE);
        text.setPadding(0, dp(activity, 10), 0, 0);
        layout.addView(text);

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0f);
        }
        return dialog;
    }

    /** The "暂无数据" view for an empty list; its text is the TextView R.id.tv_empty. */
    public static View createEmptyView(Context context) {
        return LayoutInflater.from(context).inflate(R.layout.layout_empty_view, null, false);
    }

    /** A small "暂无" placeholder for an empty picture or prescription strip. */
    public static View createHolderView(Context context) {
        TextView view = new TextView(context);
        view.setText("暂无");
        view.setTextColor(0xFF999999);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int padding = dp(context, 10);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Inflates layoutRes for parent (not attached), heightDp tall, with text in its TextView
     * R.id.tv_empty.
     */
    public static View createView(Context context, int layoutRes, int heightDp, ViewGroup parent, String text) {
        return createView(context, layoutRes, parent, text, (float) heightDp);
    }

    public static View createView(Context context, int layoutRes, ViewGroup parent, String text, float heightDp) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        TextView textView = view.findViewById(R.id.tv_empty);
        if (textView != null) textView.setText(text);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = dp(context, heightDp);
        view.setLayoutParams(params);
        return view;
    }

    /** Makes a TextView's text bold (fake bold, which also works for Chinese fonts without a bold face). */
    public static void setBolder(TextView textView) {
        textView.getPaint().setFakeBoldText(true);
        textView.invalidate();
    }

    /** The status bar's height in pixels. */
    public static int getStatusBarHeight(Window window, Context context) {
        Rect frame = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) return frame.top;
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /* ---------------------------------------------------------------- replies */

    /**
     * Reads a reply {"responseCode":0,"responseMsg":"...","responseBody":...}. A responseBody that
     * is an object or a list is kept as its JSON text, which callers parse further. A null or empty
     * reply gives null.
     */
    public static ResponseResult parseResponseResult(String json) {
        if (TextUtils.isEmpty(json)) return null;
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            JsonElement body = o.get("responseBody");
            if (body != null && (body.isJsonObject() || body.isJsonArray())) o.addProperty("responseBody", body.toString());
        }
        return GSON.fromJson(element, ResponseResult.class);
    }

    /** Reads a page reply {"code":0,"data":[...],"count":..,"pages":..,"pageIndex":..} with rows of type clazz. */
    public static <T> BasePageModel<T> parsePageResult(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(BasePageModel.class, clazz).getType());
    }

    /* ---------------------------------------------------------------- the user */

    /** Whether the signed-in doctor's data has passed review (status "1"). */
    public static boolean isAuth() {
        User self = User.getSelf();
        return self != null && "1".equals(self.getStatus());
    }

    /** The notice shown when a feature needs passed review, by the doctor's review status. */
    public static String authText() {
        User self = User.getSelf();
        String status = self == null ? null : self.getStatus();
        if ("2".equals(status)) return "您的资料审核未通过，请重新上传资料";
        if ("4".equals(status)) return "资料审核中,请耐心等候...";
        return "您还未完成资料认证，认证后才能使用该功能";
    }

    /* ---------------------------------------------------------------- amounts (kept in fen) */

    /** An amount in fen as yuan with two decimals, e.g. "1250" gives "12.50"; no number gives "0.00". */
    public static String formatMoney(String fen) {
        return yuan(fen).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** An amount in fen as yuan without trailing zeros, e.g. "1250" gives "12.5" and "3000" gives "30". */
    public static String formatMoneyCN(String fen) {
        BigDecimal yuan = yuan(fen).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return yuan.signum() == 0 ? "0" : yuan.toPlainString();
    }

    /** An amount in fen as a price in yuan with the sign, e.g. "1250" gives "￥12.50". */
    public static String formatMoneyCNY(String fen) {
        return "￥" + formatMoney(fen);
    }

    private static BigDecimal yuan(String fen) {
        try {
            return new BigDecimal(fen.trim()).movePointLeft(2);
        } catch (RuntimeException e) {
            return BigDecimal.ZERO;
        }
    }

    /* ---------------------------------------------------------------- checks and text */

    /** The 32-character lowercase hex MD5 of text's UTF-8 bytes. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) sb.append(String.format(Locale.ROOT, "%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A mainland mobile number: 11 digits starting 13 to 19. */
    public static boolean isMobilePhone(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    /** "1" is 男, anything else 女, as the rest of the app shows sex. */
    public static String getSexShowString(String sex) {
        return "1".equals(sex) ? "男" : "女";
    }

    /** A new business number: the time to the millisecond and three random digits. */
    public static String getBusinessCode() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%03d", new Random().nextInt(1000));
    }

    /* ---------------------------------------------------------------- the app and the device */

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** One call in the phone's call log. */
    public static class CallLogInfo {
        public String number;
        /** Seconds; 0 for a call that did not connect. */
        public int duration;
    }

    /** The latest count calls of the call log, newest first (needs READ_CALL_LOG). */
    public static List<CallLogInfo> getContentCallLog(int count) {
        List<CallLogInfo> list = new ArrayList<>();
        try (Cursor cursor = DApplication.getContext().getContentResolver().query(CallLog.Calls.CONTENT_URI,
                new String[]{CallLog.Calls.NUMBER, CallLog.Calls.DURATION}, null, null, CallLog.Calls.DATE + " DESC")) {
            while (cursor != null && cursor.moveToNext() && list.size() < count) {
                CallLogInfo info = new CallLogInfo();
                info.number = cursor.getString(0);
                info.duration = cursor.getInt(1);
                list.add(info);
            }
        }
        return list;
    }

    /* ---------------------------------------------------------------- dates ("yyyy-MM-dd") */

    public static String getTodayDate() {
        return day(Calendar.getInstance());
    }

    /** The Monday of the week that date falls in. */
    public static String getFirstDayOfWeek(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -back);
        return day(c);
    }

    public static String getCurrentMonthFirstDay() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return day(c);
    }

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static int dp(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }
}
