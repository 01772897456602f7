package com.dalritix.doctor_hepler.consultation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.nim.uikit.business.session.activity.P2PMessageActivity;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.nim.SessionHelper;

/**
 * The chat of one consultation (image-text, phone or video) with its patient. The panel comes from
 * SessionHelper.consultationSessionTab for the consultation's type; it is finished when its status
 * is "2". The chat actions read the extras: EXTRA_CONSULTATION (the consultation), extra_contact_id
 * (its id) and extra_msg_type (its type).
 */
public class ConsultationActivity extends P2PMessageActivity {
    public static final String EXTRA_CONSULTATION = "EXTRA_CONSULTATION";
    public static final String EXTRA_CONTACT_ID = "extra_contact_id";
    public static final String EXTRA_MSG_TYPE = "extra_msg_type";

    private Consultation consultation;

    /** Opens the chat with the consultation's patient (its patientId is the patient's IM account). */
    public static void start(Context context, Consultation consultation) {
        Intent intent = new Intent(context, ConsultationActivity.class);
        intent.putExtra("account", consultation.getPatientId());
        intent.putExtra("type", "P2P");
        intent.putExtra("customization",
                SessionHelper.consultationSessionTab(consultation.getType(), "2".equals(consultation.getStatus())));
        intent.putExtra(EXTRA_CONSULTATION, consultation);
        intent.putExtra(EXTRA_CONTACT_ID, consultation.getId());
        intent.putExtra(EXTRA_MSG_TYPE, consultation.getType());
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        consultation = (Consultation) getIntent().getSerializableExtra(EXTRA_CONSULTATION);
        super.onCreate(savedInstanceState);
    }

    /** The patient's name as the title, once the chat (which titles itself with the account) is up. */
    @Override
    protected void onStart() {
        super.onStart();
        if (consultation != null && !TextUtils.isEmpty(consultation.getPatientName())) {
            setTitle(consultation.getPatientName());
        }
    }

    /** The consultation of this chat, or null when the screen was opened without one. */
    public Consultation getConsultation() {
        return consultation;
    }
}
