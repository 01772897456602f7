package com.dalritix.doctor_hepler.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.dalritix.doctor_hepler.consultation.ConsultationActivity;
import com.dalritix.doctor_hepler.model.Consultation;
import com.dalritix.doctor_hepler.nim.SessionHelper;

/**
 * The messages of a past consultation with its patient: the consultation's chat, always with the
 * panel of a finished consultation.
 */
public class MsgHistoryActivity extends ConsultationActivity {

    public static void start(Context context, Consultation consultation) {
        Intent intent = new Intent(context, MsgHistoryActivity.class);
        intent.putExtra("account", consultation.getPatientId());
        intent.putExtra("type", "P2P");
        intent.putExtra("customization", SessionHelper.consultationSessionTab(consultation.getType(), true));
        intent.putExtra(EXTRA_CONSULTATION, consultation);
        intent.putExtra(EXTRA_CONTACT_ID, consultation.getId());
        intent.putExtra(EXTRA_MSG_TYPE, consultation.getType());
        context.startActivity(intent);
    }
}
