/*
 * Sends a prebuilt IR pattern when its view is clicked: transmitIr gets ConsumerIrManager,
 * transmits at the stored frequency and shows the R.id.working and R.id.notworking views. With no
 * IR service or no emitter it hides those views and starts ProjectorNonIRMessage, as it also does
 * for any exception inside the try. Unlike IrSendClickListener it takes an int array directly and
 * does not vibrate, show a toast or count sends.
 */
package com.fensalia.universalprojectorremotecontrol.remotecontrol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.fensalia.universalprojectorremotecontrol.R;

public class IrTransmitClickListener implements View.OnClickListener {

    private int frequency;
    private int[] pattern;
    private Activity activity;
    private View view;

    IrTransmitClickListener(int frequency, int[] pattern, View view, FragmentActivity activity) {
        this.frequency = frequency;
        // The array is stored as given and reused on every click.
        this.pattern = pattern;
        this.activity = activity;
        this.view = view;
    }
    private void startNonIrMessage(){
        Intent nonIR = new Intent(activity, ProjectorNonIRMessage.class);
        activity.startActivity(nonIR);
    }
    public void transmitIr() {
        ConsumerIrManager mCIR = (ConsumerIrManager) activity.getSystemService(Context.CONSUMER_IR_SERVICE);
        try {
            if (mCIR == null) {
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                startNonIrMessage();
            }

            else if (!mCIR.hasIrEmitter()) {
                view.findViewById(R.id.working).setVisibility(View.GONE);
                view.findViewById(R.id.notworking).setVisibility(View.GONE);
                startNonIrMessage();
            } else {
                mCIR.transmit(frequency, pattern);
                view.findViewById(R.id.working).setVisibility(View.VISIBLE);
                view.findViewById(R.id.notworking).setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
            startNonIrMessage();
        }
    }

    @Override
    public void onClick(View v) {
        transmitIr();
    }
}
