/*
 * Shows one patient image request that start() passes in as a serialized PatientImageVideo; init()
 * returns early when it is absent. init() turns the model into a Gson JSON tree and reads each
 * field by name through field(). The picture list is built from "picture" split on "|" or ",",
 * then img1 to img5, and goes to ImagesAdapter in a three-column grid. A tapped cell opens
 * ImageViewActivity with the whole list and that index.
 */
package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalritix.doctor_hepler.R;
import com.dalritix.doctor_hepler.base.BaseActivity;
import com.dalritix.doctor_hepler.common.ImageLoader;
import com.dalritix.doctor_hepler.model.PatientImageVideo;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.util.ArrayList;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * A patient's request to read their images (the chat's "接受解读" message): who, where, when, the
 * description, and the pictures; a tap on a picture shows it large.
 */
public class PatientImageVideoActivity extends BaseActivity {
    /**
     * start() puts the model under this key and init() reads it back with getSerializableExtra, so
     * the model must travel as a Serializable extra.
     */
    private static final String EXTRA_DATA = "data";

    QMUITopBarLayout mTopBar;
    TextView time;
    TextView hosp;
    TextView dept;
    TextView name;
    TextView details;
    RecyclerView recyclerView;

    public static void start(Context context, PatientImageVideo video) {
        Intent intent = new Intent(context, PatientImageVideoActivity.class);
        intent.putExtra(EXTRA_DATA, video);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_image_video;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        mTopBar.addLeftBackImageButton().setOnClickListener(v -> finish());
        mTopBar.setTitle(getString(R.string.screens1_image_video));
        // With no extra the screen keeps only its top bar: the labels stay unset and no adapter is
        // attached.
        PatientImageVideo video = (PatientImageVideo) getIntent().getSerializableExtra(EXTRA_DATA);
        if (video == null) return;
        // The message's fields, read by name (the model is filled by the chat bubble).
        JsonObject fields = new Gson().toJsonTree(video).getAsJsonObject();
        name.setText(getString(R.string.screens1_label_name) + field(fields, "name"));
        hosp.setText(getString(R.string.screens1_label_hosp) + field(fields, "hosp"));
        dept.setText(getString(R.string.screens1_label_dept) + field(fields, "dept"));
        time.setText(getString(R.string.screens1_label_time) + field(fields, "time"));
        details.setText(getString(R.string.screens1_label_details) + field(fields, "details"));

        ArrayList<String> images = new ArrayList<>();
        // Example: "a.jpg|b.jpg,c.jpg" gives three entries; empty pieces from "a||b", a trailing
        // separator or an empty field are dropped by the isEmpty check.
        for (String s : field(fields, "picture").split("[|,]")) {
            if (!TextUtils.isEmpty(s)) images.add(s);
        }
        // The single-image fields come after the picture entries, in the order img1 to img5, each
        // only when non-empty.
        for (String key : new String[]{"img1", "img2", "img3", "img4", "img5"}) {
            if (!TextUtils.isEmpty(field(fields, key))) images.add(field(fields, key));
        }
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new ImagesAdapter(images));
    }

    private static String field(JsonObject fields, String key) {
        JsonElement value = fields.get(key);
        // An absent key or a JSON null gives an empty string. getAsString turns numbers and
        // booleans into text but throws for an object or array, so the named fields must be
        // primitives.
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** The pictures, three a row. */
    private static class ImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Held by reference and passed as is to the viewer on tap, so the grid and the viewer
         * index the same list.
         */
        private final ArrayList<String> images;

        ImagesAdapter(ArrayList<String> images) {
            this.images = images;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView image = new ImageView(parent.getContext());
            // Each cell is a plain ImageView built in code: column width, 100 dp tall after
            // AutoSize conversion, a 4 dp margin on every side, centre-cropped.
            int size = AutoSizeUtils.dp2px(parent.getContext(), 100);
            int margin = AutoSizeUtils.dp2px(parent.getContext(), 4);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size);
            params.setMargins(margin, margin, margin, margin);
            image.setLayoutParams(params);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageView image = (ImageView) holder.itemView;
            ImageLoader.load(image, images.get(position));
            // The position is read when the cell is tapped, through getAdapterPosition, not
            // captured at bind time.
            image.setOnClickListener(v -> ImageViewActivity.start(v.getContext(), images, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
