/*
 * Stand-in for the phone's IR emitter, a device that Robolectric hasn't got: a shadow of
 * ConsumerIrManager, named in robolectric.properties, so that getSystemService(CONSUMER_IR_SERVICE)
 * gives a manager. It has an emitter unless told otherwise, and records and prints each
 * transmitted frequency and pattern.
 */
package ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Implements(ConsumerIrManager.class)
public class ShadowConsumerIrManager {

    /** One transmit call. */
    public static class Transmission {
        public final int frequency;
        public final int[] pattern;

        Transmission(int frequency, int[] pattern) {
            this.frequency = frequency;
            this.pattern = pattern;
        }
    }

    private static boolean hasEmitter = true;
    private static final List<Transmission> transmissions = new ArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return hasEmitter;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        transmissions.add(new Transmission(carrierFrequency, pattern.clone()));
        System.out.println("IR transmit: " + carrierFrequency + " Hz " + Arrays.toString(pattern));
    }

    public static void setHasIrEmitter(boolean value) {
        hasEmitter = value;
    }

    public static List<Transmission> getTransmissions() {
        return transmissions;
    }

    @Resetter
    public static void reset() {
        hasEmitter = true;
        transmissions.clear();
    }
}
