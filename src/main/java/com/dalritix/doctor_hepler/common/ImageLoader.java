package com.dalritix.doctor_hepler.common;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalritix.doctor_hepler.model.User;

/**
 * Loads pictures into image views with Glide: plain, cropped, circular or with rounded corners, and
 * avatars that fall back to the man or woman picture when there is no address.
 */
public class ImageLoader {

    /** Loads the picture (an address, a Uri, a File or a resource id) as it is. */
    public static void load(ImageView view, Object model) {
        if (view == null) return;
        Glide.with(view).load(model).into(view);
    }

    /** Loads the picture, showing errorRes while it loads and when it fails or is missing. */
    public static void load(ImageView view, Object model, int errorRes) {
        if (view == null) return;
        Glide.with(view).load(model)
                .apply(new RequestOptions().placeholder(errorRes).error(errorRes).fallback(errorRes))
                .into(view);
    }

    /** Loads a doctor's head picture, cropped to fill the view, with the default avatar. */
    public static void load2(ImageView view, String url) {
        if (view == null) return;
        int def = avatarRes(view.getContext(), "1");
        Glide.with(view).load(url)
                .apply(new RequestOptions().centerCrop().placeholder(def).error(def).fallback(def))
                .into(view);
    }

    /** Loads the picture cropped to fill the view. */
    public static void into(ImageView view, Object model) {
        if (view == null) return;
        Glide.with(view).load(model).apply(RequestOptions.centerCropTransform()).into(view);
    }

    public static void loadImageCircle(ImageView view, String url) {
        if (view == null) return;
        Glide.with(view).load(url).apply(RequestOptions.circleCropTransform()).into(view);
    }

    /** Cropped to fill the view, with corners rounded by radiusDp. */
    public static void loadImageRound(ImageView view, Object model, int radiusDp) {
        if (view == null) return;
        Glide.with(view).load(model).apply(round(view.getContext(), radiusDp)).into(view);
    }

    public static void loadImageRound(ImageView view, Object model, int errorRes, int radiusDp) {
        if (view == null) return;
        Glide.with(view).load(model)
                .apply(round(view.getContext(), radiusDp).placeholder(errorRes).error(errorRes).fallback(errorRes))
                .into(view);
    }

    public static void loadPatientAvatar(ImageView view, Object sex, String url) {
        loadPatientAvatar(view, sex, url, true);
    }

    /** A patient's avatar; circle false leaves the shape to the view (e.g. a CircleImageView). */
    public static void loadPatientAvatar(ImageView view, Object sex, String url, boolean circle) {
        avatar(view, sex, url, circle ? RequestOptions.circleCropTransform() : RequestOptions.centerCropTransform());
    }

    /** A patient's avatar with rounded corners. */
    public static void loadPatientAvatarRound(ImageView view, Object sex, String url) {
        if (view == null) return;
        avatar(view, sex, url, round(view.getContext(), 4));
    }

    /** The logged-in doctor's own head picture. */
    public static void loadSelfAvatar(ImageView view) {
        User self = User.getSelf();
        if (self == null) {
            avatar(view, "1", null, RequestOptions.circleCropTransform());
            return;
        }
        Object sex = self.getUserMedicalInfo() == null ? "1" : self.getUserMedicalInfo().getSex();
        avatar(view, sex, self.getHeadIcon(), RequestOptions.circleCropTransform());
    }

    public static void loadTeamDoctorAvatar(ImageView view, Object sex, String url) {
        loadTeamDoctorAvatar(view, sex, url, true);
    }

    public static void loadTeamDoctorAvatar(ImageView view, Object sex, String url, boolean circle) {
        avatar(view, sex, url, circle ? RequestOptions.circleCropTransform() : RequestOptions.centerCropTransform());
    }

    private static void avatar(ImageView view, Object sex, String url, RequestOptions options) {
        if (view == null) return;
        int def = avatarRes(view.getContext(), sex);
        Glide.with(view).load(url).apply(options.placeholder(def).error(def).fallback(def)).into(view);
    }

    private static RequestOptions round(Context context, int radiusDp) {
        int px = Math.max(1, Math.round(radiusDp * context.getResources().getDisplayMetrics().density));
        return new RequestOptions().transform(new CenterCrop(), new RoundedCorners(px));
    }

    /**
     * The default avatar for a sex: "0", "2" or "女" is the woman picture, anything else the man
     * picture (mipmap icon_women / icon_man, looked up by name; 0 when the app has none).
     */
    private static int avatarRes(Context context, Object sex) {
        String s = sex == null ? "" : String.valueOf(sex);
        String name = "0".equals(s) || "2".equals(s) || "女".equals(s) ? "icon_women" : "icon_man";
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }
}
