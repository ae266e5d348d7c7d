/*
 * Stand-in for the microphone (there is none here): MediaRecorder.getMaxAmplitude gives the
 * amplitudes it is given, one a call, then 0 for silence. Like the platform's, prepare refuses a
 * recorder whose source and format are not set (a new, stopped or reset one). The rest of the
 * recorder is Robolectric's.
 */
package host;

import android.media.MediaRecorder;

import java.util.ArrayDeque;
import java.util.Deque;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {

    private static final Deque<Integer> amplitudes = new ArrayDeque<Integer>();

    public static void give(int... values) {
        amplitudes.clear();
        for (int value : values) {
            amplitudes.add(value);
        }
    }

    @Override
    @Implementation
    protected void prepare() {
        if (getState() != STATE_DATA_SOURCE_CONFIGURED) {
            throw new IllegalStateException("prepare called in state " + getState());
        }
        super.prepare();
    }

    @Implementation
    protected int getMaxAmplitude() {
        final Integer amplitude = amplitudes.poll();
        return amplitude == null ? 0 : amplitude;
    }
}
