package com.dalritix.doctor_hepler.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dalritix.doctor_hepler.consultation.ConsultationHelper;
import com.dalritix.doctor_hepler.flutter.MeetingFlutterActivity;
import com.dalritix.doctor_hepler.http.ApiService;
import com.dalritix.doctor_hepler.model.AppVersion;
import com.dalritix.doctor_hepler.model.ElecMedRecord;
import com.dalritix.doctor_hepler.model.JoinTeamModel;
import com.dalritix.doctor_hepler.model.PatientInfo;
import com.dalritix.doctor_hepler.model.PushNotification;
import com.dalritix.doctor_hepler.model.RecentContactModel;
import com.dalritix.doctor_hepler.model.User;
import com.dalritix.doctor_hepler.model.UserMedicalInfo;
import com.dalritix.doctor_hepler.sign.SignGroupManageActivity;
import com.dalritix.doctor_hepler.ui.activity.ElectricRecordActivity;
import com.dalritix.doctor_hepler.ui.authentication.AuthActivity4;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.yunxin.nertc.ui.CallKitUI;
import com.netease.yunxin.nertc.ui.base.CallParam;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.exception.ApiException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Going elsewhere: pickers, other apps (dialer, share sheet, WeChat, app store), the gallery, and
 * the app's own screens reached from pushes, chats and the workbench.
 *
 * Files handed to other apps go through androidx FileProvider with the authority
 * "&lt;package&gt;.fileprovider" (declared in the manifest with a paths resource covering the cache
 * folder and external storage).
 */
public class IntentHelper {
    private static final String WECHAT = "com.tencent.mm";
    /** The page the app's download QR code leads to. */
    private static final String DOWNLOAD_URL = "https://download.example/doctor_helper";

    /* ---------------------------------------------------------------- pictures and files */

    /** Opens the image picker for up to count images; the picked items come back to onActivityResult. */
    public static void fromImage(Activity activity, int count, int requestCode) {
        Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(count).forResult(requestCode);
    }

    /** Compresses the image at path into the cache folder; the listener gets the smaller file. */
    public static void compress(Context context, String path, OnCompressListener listener) {
        Luban.with(context).load(path).ignoreBy(100)
                .setTargetDir(context.getCacheDir().getAbsolutePath())
                .setCompressListener(listener).launch();
    }

    /** Loads the picture at url and hands the Bitmap to callback as args[0]. */
    public static void getImage(Activity activity, String url, CallbackZ callback) {
        Glide.with(activity).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                callback.call(resource);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });
    }

    /** Saves bitmap in the gallery under name, as PNG or JPEG, and says whether it worked. */
    public static void savePic(Activity activity, Bitmap bitmap, String name, boolean isPng) {
        String path = BitmapHelper.saveImage(bitmap, name, isPng);
        Utils.toast(TextUtils.isEmpty(path) ? "图片保存失败" : "图片已保存到相册");
    }

    public static void savePic(Activity activity, Bitmap bitmap, String fileName) {
        savePic(activity, bitmap, fileName, fileName.toLowerCase().endsWith(".png"));
    }

    /** Saves what view shows in the gallery. */
    public static void savePic(Activity activity, View view) {
        savePic(activity, BitmapHelper.getBitmapFromView(view), "pic_" + System.currentTimeMillis() + ".jpg", false);
    }

    /** Saves what view shows in the gallery as fileName (".jpg" is added when it has no extension). */
    public static void savePic(View view, String fileName) {
        String name = fileName.contains(".") ? fileName : fileName + ".jpg";
        String path = BitmapHelper.saveImage(BitmapHelper.getBitmapFromView(view), name, name.toLowerCase().endsWith(".png"));
        Utils.toast(TextUtils.isEmpty(path) ? "图片保存失败" : "图片已保存到相册");
    }

    /** Offers bitmap to the apps that take pictures (WeChat among them). */
    public static void sharePicToWxDialog(Context context, Bitmap bitmap) {
        Uri uri = shareUri(context, bitmap);
        if (uri == null) return;
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(context, Intent.createChooser(send, "分享到"));
    }

    /** Sends bitmap straight to WeChat: to a chat when session, else to Moments. */
    public static void sharePicToWxPath(Context context, boolean session, Bitmap bitmap) {
        Uri uri = shareUri(context, bitmap);
        if (uri == null) return;
        String target = session ? "com.tencent.mm.ui.tools.ShareImgUI" : "com.tencent.mm.ui.tools.ShareToTimeLineUI";
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)
                .setComponent(new ComponentName(WECHAT, target))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(context, send);
        } catch (ActivityNotFoundException e) {
            Utils.toast("您还没有安装微信");
        }
    }

    /** Shares the QR code of the app's download page. */
    public static void shareDownloadQr(Context context) {
        sharePicToWxDialog(context, QRCodeUtil.createQRCodeBitmap(DOWNLOAD_URL, 600, 600));
    }

    /** Offers the file at path (or the address, before it is downloaded) to the apps that open it. */
    public static void shareOpenFile(Activity activity, String path, String mimeType) {
        if (TextUtils.isEmpty(path)) {
            Utils.toast("文件不存在");
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW);
        if (path.startsWith("http")) {
            view.setData(Uri.parse(path));
        } else {
            view.setDataAndType(fileUri(activity, new File(path)), mimeType).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        try {
            start(activity, Intent.createChooser(view, "选择打开方式"));
        } catch (ActivityNotFoundException e) {
            Utils.toast("没有可以打开该文件的应用");
        }
    }

    /** Sends the file at path to another app. */
    public static void shareFile(Activity activity, String path) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            Utils.toast("文件不存在");
            return;
        }
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(file.getName()));
        Intent send = new Intent(Intent.ACTION_SEND).setType(mime == null ? "*/*" : mime)
                .putExtra(Intent.EXTRA_STREAM, fileUri(activity, file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(activity, Intent.createChooser(send, "分享文件"));
    }

    /** Puts text on the clipboard. */
    public static void putTextIntoClip(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
        Utils.toast("已复制到剪贴板");
    }

    /* ---------------------------------------------------------------- calls */

    /** Opens the dialer on the customer-service number. */
    public static void callService(Context context) {
        dial(context, Config.SERVICE_PHONE);
    }

    /** Opens the dialer on phone. */
    public static void call(String phone, Activity activity) {
        dial(activity, phone);
    }

    /** Starts a video call (callType 2) with the patient of a consultation. */
    public static void videoCall(String patientId, String consultId, int callType, Activity activity) {
        List<String> called = new ArrayList<>();
        called.add(patientId);
        JsonObject ext = new JsonObject();
        ext.addProperty("businessId", consultId);
        CallKitUI.startGroupCall(activity,
                CallParam.CREATOR.createGroupCallParam(callType, User.getSelf().getId(), called, null, ext.toString()));
    }

    /* ---------------------------------------------------------------- the app's screens */

    /** Opens a page of the Flutter module at route (e.g. "/mine/walletMain"). */
    public static void startFlutterActivity(Context context, String route) {
        start(context, new Intent(context, MeetingFlutterActivity.class).putExtra("route", route));
    }

    /** Opens a consultation (phone, video or image-text) by its id, on the Flutter module's detail page. */
    public static void startConsultationForId(Context context, String id) {
        startFlutterActivity(context, "/consultation/detail?id=" + id);
    }

    /** Opens the chat that a push names. */
    public static void jumpSession(Context context, RecentContactModel model) {
        if (model == null || TextUtils.isEmpty(model.getImSessionId())) return;
        NimUIKit.startTeamSession(context, model.getImSessionId());
    }

    /** Opens the sign groups, after a push says a patient signed. */
    public static void jumpGroup(Context context, PushNotification notification) {
        SignGroupManageActivity.start(context);
    }

    /** Loads the teams the doctor belongs to, then opens the team manager as the other overload does. */
    public static void jumpTeamManager(Context context, boolean isOpenTeamMember) {
        User self = User.getSelf();
        if (self == null) return;
        ApiService.getMyJoinTeamListNew(self.getId(), new ProgressDialogCallBack<ArrayList<JoinTeamModel>>(null) {
            @Override
            public void onSuccess(ArrayList<JoinTeamModel> teams) {
                jumpTeamManager(teams, self.getId(), context, isOpenTeamMember);
            }

            @Override
            public void onError(ApiException e) {
                Utils.toast(e);
            }
        });
    }

    /**
     * Opens the team manager on the selected team of teams (the first when none is selected); the
     * doctor owns it when its userId is userId.
     */
    public static void jumpTeamManager(List<JoinTeamModel> teams, String userId, Context context, boolean isOpenTeamMember) {
        if (teams == null || teams.isEmpty()) {
            Utils.toast("您还没有加入团队");
            return;
        }
        JoinTeamModel team = teams.get(0);
        for (JoinTeamModel t : teams) {
            if (t.isSelect()) {
                team = t;
                break;
            }
        }
        ConsultationHelper.startTeamManager(context, userId != null && userId.equals(team.getUserId()),
                team.getUserId(), team.getId(), team.getTeamChatId(), isOpenTeamMember);
    }

    /** Opens the electronic medical record of the patient in a team chat. */
    public static void startPatientElecMedRecord(Context context, String sessionId) {
        ApiService.fetchPatientByImTeamId(sessionId, new ProgressDialogCallBack<PatientInfo>(progress(context)) {
            @Override
            public void onSuccess(PatientInfo patient) {
                if (patient == null || TextUtils.isEmpty(patient.getEmrId())) {
                    Utils.toast("暂无电子病历");
                    return;
                }
                ApiService.fetchPatientElecMedRecord(patient.getEmrId(), new ProgressDialogCallBack<ElecMedRecord>(progress(context)) {
                    @Override
                    public void onSuccess(ElecMedRecord record) {
                        // A patient with a sign team in force has this chat as the sign's chat.
                        if (!TextUtils.isEmpty(patient.getSignTeamId())) record.setChatId(sessionId);
                        ElectricRecordActivity.start(context, record);
                    }

                    @Override
                    public void onError(ApiException e) {
                        Utils.toast(e);
                    }
                });
            }

            @Override
            public void onError(ApiException e) {
                Utils.toast(e);
            }
        });
    }

    /**
     * Runs callback when the doctor's job title and ID number are on file; otherwise asks for them
     * and opens the data page.
     */
    public static void checkJobAndIdNumber(Context context, Callback callback) {
        User self = User.getSelf();
        UserMedicalInfo info = self == null ? null : self.getUserMedicalInfo();
        if (info != null && !TextUtils.isEmpty(info.getJobTitle()) && !TextUtils.isEmpty(info.getIdNumber())) {
            callback.call();
        } else {
            Utils.toast("请先完善职称和身份证号信息");
            AuthActivity4.start(context);
        }
    }

    /**
     * Asks the server for the newest Android version. A newer one than this build is offered in a
     * dialog (which cannot be dismissed when the update is forced); with showToast a check that
     * finds none says so.
     */
    public static void checkVersion(Activity activity, boolean showToast) {
        ApiService.checkUpdate("android", new ProgressDialogCallBack<String>(showToast ? Utils.createProgress(activity) : null) {
            @Override
            public void onSuccess(String json) {
                JsonElement body = JsonParser.parseString(json).getAsJsonObject().get("responseBody");
                AppVersion version = body == null || body.isJsonNull() ? null : new Gson().fromJson(body, AppVersion.class);
                if (version != null && version.getVersionCode() > Utils.getVersionCode(activity)) {
                    showUpdateDialog(activity, version);
                } else if (showToast) {
                    Utils.toast("当前已是最新版本");
                }
            }

            @Override
            public void onError(ApiException e) {
                if (showToast) Utils.toast(e);
            }
        });
    }

    private static void showUpdateDialog(Activity activity, AppVersion version) {
        if (activity.isFinishing()) return;
        boolean force = Boolean.TRUE.equals(version.isForce());
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("发现新版本 " + (version.getVersion() == null ? "" : version.getVersion()))
                .setMessage(version.getVersionDesc())
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> {
                    Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
                    try {
                        activity.startActivity(market);
                    } catch (ActivityNotFoundException e) {
                        Utils.toast("未找到应用商店");
                    }
                    if (force) showUpdateDialog(activity, version);
                });
        if (!force) builder.setNegativeButton("以后再说", null);
        builder.show();
    }

    /* ---------------------------------------------------------------- plumbing */

    private static void dial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static com.zhouyou.http.subsciber.IProgressDialog progress(Context context) {
        return context instanceof Activity ? Utils.createProgress((Activity) context) : null;
    }

    private static Uri fileUri(Context context, File file) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    /** Writes bitmap to the cache folder for sharing and returns its content URI, or null. */
    private static Uri shareUri(Context context, Bitmap bitmap) {
        if (bitmap == null) return null;
        File dir = new File(context.getCacheDir(), "share");
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Utils.toast("图片分享失败");
            return null;
        }
        return fileUri(context, file);
    }
}
